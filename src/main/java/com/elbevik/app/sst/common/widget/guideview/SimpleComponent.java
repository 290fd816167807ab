/*
 * Inflating with no parent drops the layout's root parameters, so Guide's own centred wrap-content
 * parameters apply.
 */
package com.elbevik.app.sst.common.widget.guideview;

import android.view.LayoutInflater;
import android.view.View;

import com.elbevik.app.sst.R;

/**
 * The trends guide: a hint that the list shows the space's posts, which can be praised, commented
 * and shared, and that a tap closes the guide.
 */
public class SimpleComponent implements Component {

    @Override
    public View getView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.layout_guide_simple, null);
    }
}
