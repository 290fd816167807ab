/*
 * Connects the fragment's four view fields to the views with matching ids, and sets them back to
 * null on unbind. findRequiredViewAsType fails when the id is absent or the view has another type,
 * and its message names the field.
 */
package com.elbevik.app.sst.youer.classalbum.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.sst.R;

public class YouErClassPhotoRecentlyFragment_ViewBinding<T extends YouErClassPhotoRecentlyFragment> implements Unbinder {
    /**
     * Kept until unbind, and its null value afterwards marks the bindings as cleared.
     */
    protected T target;

    @UiThread
    public YouErClassPhotoRecentlyFragment_ViewBinding(T target, View source) {
        this.target = target;
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
        target.layoutNoData = Utils.findRequiredViewAsType(source, R.id.layout_no_data, "field 'layoutNoData'", LinearLayout.class);
        target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // unbind may run only once, because a second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.swipeToLoadLayout = null;
        target.recyclerView = null;
        target.layoutNoData = null;
        target.tvInfo = null;

        this.target = null;
    }
}
