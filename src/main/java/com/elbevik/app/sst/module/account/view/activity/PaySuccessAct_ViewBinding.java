/*
 * Binds PaySuccessAct's header and time views and wires the right header button to goBack; unbind
 * undoes both the field bindings and the click listener.
 */
package com.elbevik.app.sst.module.account.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;

public class PaySuccessAct_ViewBinding<T extends PaySuccessAct> implements Unbinder {

    protected T target;

    /**
     * Kept so unbind can remove the click listener installed here.
     */
    private View headRightView;

    @UiThread
    public PaySuccessAct_ViewBinding(final T target, View source) {
        this.target = target;

        target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
        // One lookup serves both the field and the click handler, so the view must exist and be a
        // Button.
        View headRightView =Utils.findRequiredView(source, R.id.btn_head_right, "field 'headRight' and method 'goBack'");
        target.headRight = Utils.castView(headRightView, R.id.btn_head_right, "field 'headRight'", Button.class);

        this.headRightView = headRightView;
        // The debouncing listener ignores further clicks until the main thread has handled the
        // first, so goBack is not run twice from one double tap.
        headRightView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.goBack(view);
            }
        });

        target.headback = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headback'", ImageButton.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.headTitle = null;
        target.headRight = null;
        target.headback = null;
        target.tvTime = null;

        // Removing the listener drops its reference to target before target itself is cleared.
        this.headRightView.setOnClickListener(null);
        this.headRightView = null;

        this.target = null;
    }
}
