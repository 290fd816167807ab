/*
 * Links the four bound fields of AttendanceVacateDetailAct and its back button to views found by
 * id in a source view. Back-button clicks pass through a DebouncingOnClickListener into the
 * activity's onClick, and unbind reverses every assignment and removes that listener.
 */
package com.elbevik.app.sst.youer.attendance.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.EmptyLayout;

public class AttendanceVacateDetailAct_ViewBinding<T extends AttendanceVacateDetailAct> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can detach the click listener from the back button.
     */
    private View headBackView;

    @UiThread
    public AttendanceVacateDetailAct_ViewBinding(final T target, View source) {
        this.target = target;
        target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
        View view;
        // Found as a plain View because only its click is bound, not a field.
        view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'onClick'");
        this.headBackView = view;
        // The debouncing listener filters repeated taps before they reach onClick, which also runs
        // its own isFastDoubleClick check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.tvHeadTitle = null;
        target.swipeToLoadLayout = null;
        target.recyclerView = null;
        target.emptyLayout = null;

        // The listener is removed before the reference is dropped, so the button stops calling
        // into the activity.
        this.headBackView.setOnClickListener(null);
        this.headBackView = null;

        this.target = null;
    }
}
