/*
 * Guide calls getView on every show and centres the returned view horizontally over its cover.
 */
package com.elbevik.app.sst.common.widget.guideview;

import android.view.LayoutInflater;
import android.view.View;

/**
 * A piece of a guide shown under the highlighted view (a hint and its picture).
 */
public interface Component {
    View getView(LayoutInflater inflater);
}
