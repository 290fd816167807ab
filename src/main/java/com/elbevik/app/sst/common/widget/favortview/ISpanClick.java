/*
 * FavortItemClickable calls onClick with the position given to its constructor.
 */
package com.elbevik.app.sst.common.widget.favortview;

/**
 * A tap on a name in a likes or comments text; position tells which name.
 */
public interface ISpanClick {
    void onClick(int position);
}
