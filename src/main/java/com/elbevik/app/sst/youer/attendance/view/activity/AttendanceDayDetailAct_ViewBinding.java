/*
 * Connects the four ButterKnife fields of AttendanceDayDetailAct to views found by id in a source
 * view, and clears them again on unbind.
 */
package com.elbevik.app.sst.youer.attendance.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;

public class AttendanceDayDetailAct_ViewBinding<T extends AttendanceDayDetailAct> implements Unbinder {

    /**
     * Set to null by unbind, which marks the bindings as cleared.
     */
    protected T target;

    @UiThread
    public AttendanceDayDetailAct_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup needs a view of the given type under that id; the quoted text names the
        // field in the error raised when it is missing.
        target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
        target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
        target.lv_attendance_video = Utils.findRequiredViewAsType(source, R.id.lv_attendance_video, "field 'lv_attendance_video'", RecyclerView.class);
        target.noData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'noData'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one nulled target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.headTitle = null;
        target.headBack = null;
        target.lv_attendance_video = null;
        target.noData = null;

        this.target = null;
    }
}
