/*
 * Fills LiveCamerasAct's annotated view fields from an inflated view tree and wires the back
 * button to goBack through a debouncing listener. unbind reverses this and may run once per
 * binding.
 */
package com.elbevik.app.sst.module.videoclass.view.activity;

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

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.EmptyLayout;

public class LiveCamerasAct_ViewBinding<T extends LiveCamerasAct> implements Unbinder {
    protected T target;

    private View headBackView;

    @UiThread
    public LiveCamerasAct_ViewBinding(T target, View source) {
        this.target = target;

        target.layoutHead = Utils.findRequiredView(source, R.id.layout_head, "field 'layoutHead'");
        // The back button is looked up on its own because the same view is both stored in a field
        // and given a click listener. The description string names both uses in the error raised
        // when the view is missing.
        headBackView = Utils.findRequiredView(source, R.id.ib_head_back, "field 'headBack' and method 'goBack'");
        target.headBack = Utils.castView(headBackView, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
        // DebouncingOnClickListener filters rapid repeat clicks, so goBack runs once per burst.
        headBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.goBack(view);
            }
        });
        target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
        target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.list_cameras, "field 'listView'", RecyclerView.class);
        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is nulled at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.layoutHead = null;
        target.headBack = null;
        target.headTitle = null;
        target.headRight = null;
        target.listView = null;
        target.emptyLayout = null;

        // Removing the listener drops its reference to the activity before the view reference is
        // released.
        headBackView.setOnClickListener(null);
        headBackView = null;

        this.target = null;
    }
}
