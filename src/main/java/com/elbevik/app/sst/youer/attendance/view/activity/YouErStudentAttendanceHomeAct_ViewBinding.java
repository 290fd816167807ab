/*
 * Binds the student attendance screen to its layout in ButterKnife style. The constructor fills
 * the activity's four view fields and routes clicks on the two month arrows and the back button to
 * its onClick. unbind reverses both, so the activity no longer holds the views.
 */
package com.elbevik.app.sst.youer.attendance.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;

public class YouErStudentAttendanceHomeAct_ViewBinding<T extends YouErStudentAttendanceHomeAct> implements Unbinder {
    protected T target;

    /**
     * Each clicked view is kept so unbind can remove its listener.
     */
    private View viewNextMonth;

    private View viewPreMonth;

    private View viewHeadBack;

    /**
     * Every lookup is required, so a missing id fails here, naming the field, rather than later as
     * a null field.
     */
    @UiThread
    public YouErStudentAttendanceHomeAct_ViewBinding(final T target, View source) {
        this.target = target;

        target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
        target.flipper = Utils.findRequiredViewAsType(source, R.id.view_flipper, "field 'flipper'", ViewFlipper.class);
        target.showDate = Utils.findRequiredViewAsType(source, R.id.show_date, "field 'showDate'", TextView.class);
        View view;
        // nextMonth is both a bound field and a click source, so the same view is found once,
        // cast, and given a listener.
        view = Utils.findRequiredView(source, R.id.next_month, "field 'nextMonth' and method 'onClick'");
        target.nextMonth = Utils.castView(view, R.id.next_month, "field 'nextMonth'", ImageView.class);
        viewNextMonth = view;
        // DebouncingOnClickListener drops further clicks until the next frame, on top of the
        // activity's own fast-click check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.pre_month, "method 'onClick'");
        viewPreMonth = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'onClick'");
        viewHeadBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws rather than passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvHeadTitle = null;
        target.flipper = null;
        target.showDate = null;
        target.nextMonth = null;

        // Removing the listeners stops the views from referencing the target.
        viewNextMonth.setOnClickListener(null);
        viewNextMonth = null;
        viewPreMonth.setOnClickListener(null);
        viewPreMonth = null;
        viewHeadBack.setOnClickListener(null);
        viewHeadBack = null;

        this.target = null;
    }
}
