/*
 * Binds the leave form activity's views: the constructor looks up each view by id in the source
 * view, stores it in the target's field, and attaches a debouncing click listener to the five
 * clickable views that forwards to the target's onClick. Those five views are also kept here so
 * unbind can detach their listeners. unbind clears every bound field, removes the listeners and
 * drops the target, so calling it a second time throws.
 */
package com.elbevik.app.sst.module.leavemanage.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.android.common.widget.switchbutton.SwitchButton;
import com.elbevik.app.sst.R;

public class XiaoXueLeaveManagePublishAct_ViewBinding<T extends XiaoXueLeaveManagePublishAct> implements Unbinder {
    protected T target;
    /**
     * Kept only so unbind can detach the click listeners installed on these views.
     */
    private View headBackView;
    private View headRightView;
    private View startTimeView;
    private View endTimeView;
    private View leaveTypeView;

    @UiThread
    public XiaoXueLeaveManagePublishAct_ViewBinding(final T target, View source) {
        this.target = target;

        // A view that is missing or of the wrong type makes the lookup throw, with this
        // description naming the field in the message.
        target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
        View view;
        // Lookup and cast are separate for clickable views so the same View reference serves the
        // field, the listener and the saved copy.
        view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
        target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
        headBackView = view;
        // Butter Knife's debouncing listener ignores further clicks until the main thread's next
        // pass, on top of the fast-click check in the target's onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Every clickable view forwards to the same onClick, which tells them apart by
                // view id.
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
        target.btnHeadRight = Utils.castView(view, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
        headRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // layoutRoot gets no listener; the target uses it as the parent for its date-time picker
        // dialogs.
        target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_start_time, "field 'tvStartTime' and method 'onClick'");
        target.tvStartTime = Utils.castView(view, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
        startTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_end_time, "field 'tvEndTime' and method 'onClick'");
        target.tvEndTime = Utils.castView(view, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
        endTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // Duration and reason fields are bound without listeners; the target reads their text only
        // when submitting.
        target.etDay = Utils.findRequiredViewAsType(source, R.id.et_day, "field 'etDay'", EditText.class);
        target.etHour = Utils.findRequiredViewAsType(source, R.id.et_hour, "field 'etHour'", EditText.class);
        view = Utils.findRequiredView(source, R.id.layout_leave_type, "field 'layoutLeaveType' and method 'onClick'");
        target.layoutLeaveType = Utils.castView(view, R.id.layout_leave_type, "field 'layoutLeaveType'", RelativeLayout.class);
        leaveTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.tvLeaveType = Utils.findRequiredViewAsType(source, R.id.tv_leave_type, "field 'tvLeaveType'", TextView.class);
        target.etReason = Utils.findRequiredViewAsType(source, R.id.et_reason, "field 'etReason'", EditText.class);
        target.layoutSmsRemind = Utils.findRequiredViewAsType(source, R.id.layout_sms_remind, "field 'layoutSmsRemind'", RelativeLayout.class);
        target.sbSmsRemind = Utils.findRequiredViewAsType(source, R.id.sb_sms_remind, "field 'sbSmsRemind'", SwitchButton.class);
    }

    /**
     * Must run once, on the main thread; target is nulled at the end, so a repeated call hits the
     * IllegalStateException.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the target's fields releases the view tree from the activity once binding ends.
        target.tvHeadTitle = null;
        target.ibHeadBack = null;
        target.btnHeadRight = null;
        target.layoutRoot = null;
        target.tvStartTime = null;
        target.tvEndTime = null;
        target.etDay = null;
        target.etHour = null;
        target.layoutLeaveType = null;
        target.tvLeaveType = null;
        target.etReason = null;
        target.layoutSmsRemind = null;
        target.sbSmsRemind = null;

        // Detaching each listener drops its reference to target, and the saved view is then
        // released.
        headBackView.setOnClickListener(null);
        headBackView = null;
        headRightView.setOnClickListener(null);
        headRightView = null;
        startTimeView.setOnClickListener(null);
        startTimeView = null;
        endTimeView.setOnClickListener(null);
        endTimeView = null;
        leaveTypeView.setOnClickListener(null);
        leaveTypeView = null;

        this.target = null;
    }
}
