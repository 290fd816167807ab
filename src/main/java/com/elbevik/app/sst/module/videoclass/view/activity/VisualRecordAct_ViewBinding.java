/*
 * Butter Knife view binding for VisualRecordAct. The constructor looks up each bound id in the
 * source view and assigns the result to the matching target field, failing if a view is missing or
 * has the wrong type. unbind sets every field back to null and can run only once.
 */
package com.elbevik.app.sst.module.videoclass.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.EmptyLayout;

public class VisualRecordAct_ViewBinding<T extends VisualRecordAct> implements Unbinder {

    protected T target;

    @UiThread
    public VisualRecordAct_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup names its field in the text passed along, so a layout without the id fails
        // at bind time instead of leaving a null field.
        target.layoutHead = Utils.findRequiredView(source, R.id.layout_head, "field 'layoutHead'");
        target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
        target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
        target.headRight = Utils.findRequiredViewAsType(source, R.id.ib_head_right, "field 'headRight'", ImageButton.class);
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already cleared and throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.layoutHead = null;
        target.headBack = null;
        target.headTitle = null;
        target.headRight = null;
        target.swipeToLoadLayout = null;
        target.recyclerView = null;
        target.emptyLayout = null;

        // Clearing target is what makes any later unbind call throw.
        this.target = null;
    }
}
