/*
 * Binds the six annotated view fields of TeacherDetailFragment by id within the source view, and
 * clears them again. Each lookup fails if its id is missing. unbind can succeed only once and
 * throws on any later call.
 */
package com.elbevik.app.sst.module.attendance.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.EmptyLayout;

public class TeacherDetailFragment_ViewBinding<T extends TeacherDetailFragment> implements Unbinder {
  protected T target;

  @UiThread
  public TeacherDetailFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The lookups are by id, so both layouts that getLayoutId can return must contain all six ids.
    target.tvTeacherDate = Utils.findRequiredViewAsType(source, R.id.tv_attendance_teacher_date, "field 'tvTeacherDate'", TextView.class);
    target.tvQuery = Utils.findRequiredViewAsType(source, R.id.tv_attendance_query, "field 'tvQuery'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_attendance_name, "field 'tvName'", TextView.class);
    target.lvAttendance = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'lvAttendance'", RecyclerView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the views are, so a repeated unbind is caught by the null check
    // above.
    this.target = null;

    target.tvTeacherDate = null;
    target.tvQuery = null;
    target.tvName = null;
    target.lvAttendance = null;
    target.swipeToLoadLayout = null;
    target.emptyLayout = null;
  }
}
