/*
 * Sets YouErGrowPathMessageAct's five view fields and connects its two header buttons to the
 * activity's onClick, then undoes both in unbind. Each click listener is a
 * DebouncingOnClickListener that passes the clicked view along, so onClick can switch on the view
 * id. The clicked views are also kept in private fields, which lets unbind detach their listeners
 * even though the back button has no field in the activity. Every lookup is required, and unbind
 * can run only once.
 */
package com.elbevik.app.sst.youer.timeline.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.EmptyLayout;

public class YouErGrowPathMessageAct_ViewBinding<T extends YouErGrowPathMessageAct> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can remove the click listener from the right-hand header button.
     */
    private View headRightView;
    private View headBackView;

    @UiThread
    public YouErGrowPathMessageAct_ViewBinding(final T target, View source) {
        this.target = target;
        target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
        // One lookup serves both the field and the click. The error text names both, so a missing
        // view points to either use.
        View headRightStub = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
        // castView checks that the found view is a Button before assigning the field.
        target.btnHeadRight = Utils.castView(headRightStub, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
        headRightView = headRightStub;
        // DebouncingOnClickListener ignores clicks that arrive in quick succession before passing
        // the view on to onClick.
        headRightStub.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
        // The back button is bound only for its click, so no activity field is assigned here.
        View backStub = Utils.findRequiredView(source, R.id.ib_head_back, "method 'onClick'");
        headBackView = backStub;
        backStub.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind has already cleared this binding.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        target.tvHeadTitle = null;
        target.btnHeadRight = null;
        target.emptyLayout = null;
        target.swipeToLoadLayout = null;
        target.recyclerView = null;

        // The listeners are removed so the views no longer call into an activity whose bindings
        // have been cleared.
        headRightView.setOnClickListener(null);
        headRightView = null;
        headBackView.setOnClickListener(null);
        headBackView = null;

        // Clearing target makes any second unbind call throw.
        this.target = null;
    }
}
