/*
 * Butter Knife binding for YouErOpenDateFragment: the constructor finds the swipe layout, its
 * swipe_target RecyclerView and the empty layout in the source view and assigns them to the
 * fragment's fields, and unbind clears those fields and the target.
 */
package com.elbevik.app.sst.youer.videoclass.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.EmptyLayout;

public class YouErOpenDateFragment_ViewBinding<T extends YouErOpenDateFragment> implements Unbinder {
    protected T target;

    @UiThread
    public YouErOpenDateFragment_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when an id is missing or the view has another type, so the
        // layout must hold all three views.
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, since the first one clears target at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.swipeToLoadLayout = null;
        target.recyclerView = null;
        target.emptyLayout = null;

        this.target = null;
    }
}
