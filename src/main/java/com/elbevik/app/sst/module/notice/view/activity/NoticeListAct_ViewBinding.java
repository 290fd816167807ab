/*
 * Connects NoticeListAct's annotated fields to views in its layout and routes header clicks to its
 * onClick. Each click goes through a DebouncingOnClickListener, which ignores repeat clicks that
 * arrive in quick succession. unbind reverses this work: it clears the fields and listeners and
 * drops the target, and it throws if the bindings were already cleared.
 */
package com.elbevik.app.sst.module.notice.view.activity;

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

public class NoticeListAct_ViewBinding<T extends NoticeListAct> implements Unbinder {
    protected T target;

    private View headRightView;
    private View headBackView;

    @UiThread
    public NoticeListAct_ViewBinding(final T target, View source) {
        this.target = target;

        target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
        // The publish button is both a field and a click target, so it is looked up once as a
        // plain View, then cast for the field and given the listener.
        headRightView = Utils.findRequiredView(source, R.id.btn_head_right, "field 'headRight' and method 'onClick'");
        target.headRight = Utils.castView(headRightView, R.id.btn_head_right, "field 'headRight'", Button.class);
        headRightView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.headBack = Utils.findRequiredViewAsType(source, R.id.btn_head_left, "field 'headBack'", Button.class);

        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);

        // The back view is only a click target, so it is kept here rather than stored on the
        // activity; its id differs from the one bound to headBack.
        headBackView = Utils.findRequiredView(source, R.id.ib_head_back, "method 'onClick'");
        headBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind has already run, so a second call fails fast instead of
        // touching cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.headTitle = null;
        target.headRight = null;
        target.headBack = null;

        target.swipeToLoadLayout = null;
        target.recyclerView = null;
        target.emptyLayout = null;

        // Removing the listeners drops the views' references to the activity.
        headRightView.setOnClickListener(null);
        headRightView = null;
        headBackView.setOnClickListener(null);
        headBackView = null;

        this.target = null;
    }
}
