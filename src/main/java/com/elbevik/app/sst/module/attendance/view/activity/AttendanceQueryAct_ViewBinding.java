/*
 * Binds AttendanceQueryAct's views by id onto its package-visible fields, and clears them again on
 * unbind, following the ButterKnife Unbinder contract. Every lookup is required, so a missing id
 * or a view of the wrong type fails when the binding is built. unbind may run only once; a second
 * call throws.
 */
package com.elbevik.app.sst.module.attendance.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;

/**
 * T may be a subclass, so the same binding works for activities that extend AttendanceQueryAct.
 */
public class AttendanceQueryAct_ViewBinding<T extends AttendanceQueryAct> implements Unbinder {
  /**
   * Holds the bound activity until unbind, and is null afterwards.
   */
  protected T target;

  @UiThread
  public AttendanceQueryAct_ViewBinding(T target, View source) {
    this.target = target;

    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", TextView.class);
    target.layoutDate = Utils.findRequiredView(source, R.id.layout_attendance_date, "field 'layoutDate'");
    target.layoutName = Utils.findRequiredView(source, R.id.layout_attendance_name, "field 'layoutName'");
    target.layoutType = Utils.findRequiredView(source, R.id.layout_attendance_type, "field 'layoutType'");
    target.rootView = Utils.findRequiredView(source, R.id.layout_root, "field 'rootView'");
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_attendance_date, "field 'tvDate'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_attendance_type, "field 'tvType'", TextView.class);
    target.tvTeacherOrStudent = Utils.findRequiredViewAsType(source, R.id.tv_teacher_or_student, "field 'tvTeacherOrStudent'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_attendance_name, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the null check and the clearing below work on the same reference.
    T target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headBack = null;
    target.headTitle = null;
    target.headRight = null;
    target.layoutDate = null;
    target.layoutName = null;
    target.layoutType = null;
    target.rootView = null;
    target.tvDate = null;
    target.tvType = null;
    target.tvTeacherOrStudent = null;
    target.tvName = null;

    // Dropping the reference marks the binding as cleared and releases the activity.
    this.target = null;
  }
}
