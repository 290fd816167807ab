/*
 * Binds ResignAct's header, list, refresh layout and empty layout by id onto its package-visible
 * fields, and clears them on unbind. Every lookup is required, so a layout without one of these
 * ids fails when the binding is built. A second unbind throws.
 */
package com.elbevik.app.sst.module.attendance.view.activity;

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

/**
 * T may be a subclass of ResignAct, so such activities can reuse this binding.
 */
public class ResignAct_ViewBinding<T extends ResignAct> implements Unbinder {
  protected T target;

  /**
   * Looks each id up under source and casts it to the field's type.
   */
  @UiThread
  public ResignAct_ViewBinding(T target, View source) {
    this.target = target;

    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.lvAttendance = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'lvAttendance'", RecyclerView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headTitle = null;
    target.headBack = null;
    target.lvAttendance = null;
    target.swipeToLoadLayout = null;
    target.emptyLayout = null;

    // Dropping the reference marks the binding as cleared and releases the activity.
    this.target = null;
  }
}
