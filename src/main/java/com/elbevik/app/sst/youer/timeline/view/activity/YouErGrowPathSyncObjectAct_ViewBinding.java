/*
 * Binds the sync-object screen's header views, empty layout, refresh layout and RecyclerView into
 * the activity's fields by resource id. The back and confirm buttons get debounced listeners that
 * call the activity's onClick(View). Those two clickable views are kept privately so unbind can
 * remove their listeners. unbind clears every field, and a second call throws
 * IllegalStateException because target is already null.
 */
package com.elbevik.app.sst.youer.timeline.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.EmptyLayout;

public class YouErGrowPathSyncObjectAct_ViewBinding<T extends YouErGrowPathSyncObjectAct> implements Unbinder {
    protected T target;

    /**
     * Held only so unbind can detach the listener.
     */
    private View viewHeadBack;

    private View viewHeadRight;

    /**
     * Each lookup throws if the id is missing from source or the view is not of the expected
     * class.
     */
    @UiThread
    public YouErGrowPathSyncObjectAct_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
        target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
        viewHeadBack = view;
        // Both buttons share target.onClick, which switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
        target.btnHeadRight = Utils.castView(view, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
        viewHeadRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ibHeadBack = null;
        target.tvHeadTitle = null;
        target.btnHeadRight = null;
        target.emptyLayout = null;
        target.swipeToLoadLayout = null;
        target.recyclerView = null;

        // The listeners capture target, so they are removed before the views are released.
        viewHeadBack.setOnClickListener(null);
        viewHeadBack = null;
        viewHeadRight.setOnClickListener(null);
        viewHeadRight = null;

        this.target = null;
    }
}
