/*
 * Binds the view fields of StudentDetailFragment to views found by id under a root view, and
 * clears them again afterwards. The constructor fills every field at once. unbind nulls the same
 * set of fields and can succeed only once per binding, because a second call finds target already
 * null and throws IllegalStateException.
 */
package com.elbevik.app.sst.module.attendance.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.EmptyLayout;

public class StudentDetailFragment_ViewBinding<T extends StudentDetailFragment> implements Unbinder {
  protected T target;

  @UiThread
  public StudentDetailFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredView throws if source has no view with this id, and the quoted field name
    // appears in the error message.
    target.layoutStudentQuery = Utils.findRequiredView(source, R.id.layout_attendance_student, "field 'layoutStudentQuery'");
    target.layoutTeacherQuery = Utils.findRequiredView(source, R.id.layout_attendance_teacher, "field 'layoutTeacherQuery'");
    target.lineOfStudent = Utils.findRequiredView(source, R.id.line_of_student, "field 'lineOfStudent'");
    // The AsType variant also casts the found view to the given class, so a view of the wrong type
    // fails here instead of later.
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
    target.tvStudentDate = Utils.findRequiredViewAsType(source, R.id.tv_attenddance_student_date, "field 'tvStudentDate'", TextView.class);
    target.tvTeacherDate = Utils.findRequiredViewAsType(source, R.id.tv_attendance_teacher_date, "field 'tvTeacherDate'", TextView.class);
    target.tvQuery = Utils.findRequiredViewAsType(source, R.id.tv_attendance_query, "field 'tvQuery'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_attendance_name, "field 'tvName'", TextView.class);
    target.ivToday = Utils.findRequiredViewAsType(source, R.id.iv_attendance_today, "field 'ivToday'", ImageView.class);
    target.rootView = Utils.findRequiredView(source, R.id.layout_root, "field 'rootView'");
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before the field is cleared, so that its fields can still be
    // nulled below.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This list must match the constructor's assignments one for one, or a view stays referenced
    // after unbind.
    target.layoutStudentQuery = null;
    target.layoutTeacherQuery = null;
    target.lineOfStudent = null;
    target.swipeToLoadLayout = null;
    target.recyclerView = null;
    target.tvStudentDate = null;
    target.tvTeacherDate = null;
    target.tvQuery = null;
    target.tvName = null;
    target.ivToday = null;
    target.rootView = null;
    target.emptyLayout = null;
  }
}
