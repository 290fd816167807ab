/*
 * Connects ChildTaskFragment's seven view fields to views looked up by id under a given root view,
 * and disconnects them again on unbind.
 */
package com.elbevik.app.sst.module.frame.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.common.widget.h5webview.HTML5WebView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.EmptyLayout;

public class ChildTaskFragment_ViewBinding<T extends ChildTaskFragment> implements Unbinder {
    /**
     * The bound fragment. unbind clears it, which is how a second unbind is detected.
     */
    protected T target;

    @UiThread
    public ChildTaskFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is missing or the view has another type,
        // so a layout mismatch shows up at bind time rather than as a later null field.
        target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
        target.headLeft = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headLeft'", ImageButton.class);
        target.headIbRight = Utils.findRequiredViewAsType(source, R.id.ib_head_right, "field 'headIbRight'", ImageButton.class);
        target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
        target.webview = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'webview'", HTML5WebView.class);
        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing the fields drops the fragment's references to its views; the fragment's code
        // must not use them after this point.
        target.headTitle = null;
        target.headLeft = null;
        target.headIbRight = null;
        target.headRight = null;
        target.swipeToLoadLayout = null;
        target.webview = null;
        target.emptyLayout = null;

        this.target = null;
    }
}
