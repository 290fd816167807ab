/*
 * Connects the activity's annotated view fields to views in the inflated layout. The constructor
 * looks up each view by id and assigns it to the target's matching field. unbind clears those
 * fields and then drops the target, so a second unbind throws.
 */
package com.elbevik.app.sst.youer.account.view.activity;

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

public class BindAttendanceCardAct_ViewBinding<T extends BindAttendanceCardAct> implements Unbinder {
  protected T target;

  @UiThread
  public BindAttendanceCardAct_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required and checked against the given type; the quoted field name is used in
    // the error if the view is missing.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.attendanceRecyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'attendanceRecyclerView'", RecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so calling it again fails instead of quietly
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headTitle = null;
    target.headBack = null;
    target.swipeToLoadLayout = null;
    target.attendanceRecyclerView = null;
    target.emptyLayout = null;

    // Clearing the target last is what makes a repeated unbind hit the check above.
    this.target = null;
  }
}
