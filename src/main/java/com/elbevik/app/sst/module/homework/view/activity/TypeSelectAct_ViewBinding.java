/*
 * Connects TypeSelectAct's view fields to the views of an inflated layout and later disconnects
 * them. The constructor looks up each id in the source view and writes the match straight into the
 * target's fields. unbind nulls those fields and drops the target so the activity's views can be
 * released. The constructor must run before unbind, and unbind may run only once.
 */
package com.elbevik.app.sst.module.homework.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.sst.R;

public class TypeSelectAct_ViewBinding<T extends TypeSelectAct> implements Unbinder {
    protected T target;

    @UiThread
    public TypeSelectAct_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws when the id is missing from the layout or the view has another class,
        // so a layout change fails at bind time rather than as a later null field.
        target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
        target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
        target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
        target.layoutHead = Utils.findRequiredView(source, R.id.layout_head, "field 'layoutHead'");
        target.lvType = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'lvType'", RecyclerView.class);
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.headTitle = null;
        target.headBack = null;
        target.headRight = null;
        target.layoutHead = null;
        target.lvType = null;
        target.swipeToLoadLayout = null;

        this.target = null;
    }
}
