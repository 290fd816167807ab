/*
 * Connects XiaoXueVacateDetailAct to its layout. The constructor looks up each view by id, stores
 * it in the matching field of the target, and attaches a debouncing click listener that forwards
 * to target.onClick for the back button, confirm and cancel. unbind reverses this: it nulls the
 * target's view fields, removes the three listeners and drops the target. A later second call to
 * unbind throws.
 */
package com.elbevik.app.sst.module.vacate.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.android.common.widget.CircleImageView;
import com.elbevik.app.sst.R;

public class XiaoXueVacateDetailAct_ViewBinding<T extends XiaoXueVacateDetailAct> implements Unbinder {
  protected T target;

  /**
   * The three clickable views are kept here, rather than read back from the target, so unbind can
   * still detach their listeners after the target fields are nulled.
   */
  private View ibHeadBackView;

  private View tvConfirmView;

  private View tvCancelView;

  @UiThread
  public XiaoXueVacateDetailAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Looks up the view and checks its type in one step; the clickable views below instead use
    // findRequiredView plus castView, because the plain View is also needed for the listener.
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    ibHeadBackView = view;
    // DebouncingOnClickListener drops a click that follows another too closely, before it reaches
    // onClick's own isFastClick check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.ivHead, "field 'ivHead'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tvStartTime, "field 'tvStartTime'", TextView.class);
    target.tvStartDate = Utils.findRequiredViewAsType(source, R.id.tvStartDate, "field 'tvStartDate'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tvEndTime, "field 'tvEndTime'", TextView.class);
    target.tvEndDate = Utils.findRequiredViewAsType(source, R.id.tvEndDate, "field 'tvEndDate'", TextView.class);
    target.tvYCInfo = Utils.findRequiredViewAsType(source, R.id.tvYCInfo, "field 'tvYCInfo'", TextView.class);
    target.tvQKMSInfo = Utils.findRequiredViewAsType(source, R.id.tvQKMSInfo, "field 'tvQKMSInfo'", TextView.class);
    target.tvJSHZInfo = Utils.findRequiredViewAsType(source, R.id.tvJSHZInfo, "field 'tvJSHZInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvConfirm, "field 'tvConfirm' and method 'onClick'");
    target.tvConfirm = Utils.castView(view, R.id.tvConfirm, "field 'tvConfirm'", TextView.class);
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCancel, "field 'tvCancel' and method 'onClick'");
    target.tvCancel = Utils.castView(view, R.id.tvCancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The separator lines are only toggled for visibility, so they stay plain View without a type
    // cast.
    target.viewLine3 = Utils.findRequiredView(source, R.id.line3, "field 'viewLine3'");
    target.viewLine4 = Utils.findRequiredView(source, R.id.line4, "field 'viewLine4'");
    target.layoutJSHZ = Utils.findRequiredViewAsType(source, R.id.layout_jshz, "field 'layoutJSHZ'", LinearLayout.class);
    target.layoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layoutBottom'", LinearLayout.class);
  }

  /**
   * Must run at most once per binding. The null check on target turns a repeated call into an
   * IllegalStateException instead of a NullPointerException further down.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvHeadTitle = null;
    target.ibHeadBack = null;
    target.ivHead = null;
    target.tvName = null;
    target.tvStartTime = null;
    target.tvStartDate = null;
    target.tvEndTime = null;
    target.tvEndDate = null;
    target.tvYCInfo = null;
    target.tvQKMSInfo = null;
    target.tvJSHZInfo = null;
    target.tvConfirm = null;
    target.tvCancel = null;
    target.viewLine3 = null;
    target.viewLine4 = null;
    target.layoutJSHZ = null;
    target.layoutBottom = null;

    // Removing the listeners stops the anonymous classes, which hold target, from keeping the
    // activity reachable through the views.
    ibHeadBackView.setOnClickListener(null);
    ibHeadBackView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;

    // Clearing target last is what makes a second unbind fail at the check above.
    this.target = null;
  }
}
