/*
 * Binds the detail activity's views from the inflated layout and routes clicks on the back,
 * approval and no-approval views to the activity's onClick. The constructor looks up each required
 * view by id and casts it to the field's type. It also keeps the three clickable views so their
 * listeners can be removed later. unbind is meant to run once: it nulls every view field on the
 * target, clears the three click listeners and drops the target, and a second call throws
 * IllegalStateException.
 */
package com.elbevik.app.sst.module.leavemanage.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.android.common.widget.CircleImageView;
import com.elbevik.android.common.widget.CustomListView;
import com.elbevik.app.sst.R;

public class XiaoXueLeaveManageDetailAct_ViewBinding<T extends XiaoXueLeaveManageDetailAct> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null here as a sign that bindings were
   * already cleared.
   */
  protected T target;

  /**
   * Kept only so unbind can detach the click listener; the target's ibHeadBack field is nulled
   * separately.
   */
  private View headBackView;

  private View approvalView;

  private View noApprovalView;

  @UiThread
  public XiaoXueLeaveManageDetailAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is not in source or the view is not of the given
    // class; the quoted text names the field in that failure message.
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    // Clickable views are first found as a plain View so the same reference can be stored for
    // listener removal and then cast for the field.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    headBackView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling doClick, so a quick
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.tvLength = Utils.findRequiredViewAsType(source, R.id.tv_length, "field 'tvLength'", TextView.class);
    target.layoutLeaveType = Utils.findRequiredViewAsType(source, R.id.layout_type, "field 'layoutLeaveType'", RelativeLayout.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.layoutLunch = Utils.findRequiredViewAsType(source, R.id.layout_lunch, "field 'layoutLunch'", RelativeLayout.class);
    target.tvLunch = Utils.findRequiredViewAsType(source, R.id.tv_lunch, "field 'tvLunch'", TextView.class);
    target.layoutContact = Utils.findRequiredViewAsType(source, R.id.layout_contact, "field 'layoutContact'", RelativeLayout.class);
    target.tvContact = Utils.findRequiredViewAsType(source, R.id.tv_contact, "field 'tvContact'", TextView.class);
    target.tvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tvReason'", TextView.class);
    target.tvReceipt = Utils.findRequiredViewAsType(source, R.id.tv_receipt, "field 'tvReceipt'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", CustomListView.class);
    target.layoutAudit = Utils.findRequiredViewAsType(source, R.id.layout_audit, "field 'layoutAudit'", LinearLayout.class);
    // All three listeners call the same target.onClick, so that method has to tell the views apart
    // from the View it receives.
    view = Utils.findRequiredView(source, R.id.tv_approval, "field 'tvApproval' and method 'onClick'");
    target.tvApproval = Utils.castView(view, R.id.tv_approval, "field 'tvApproval'", TextView.class);
    approvalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_no_approval, "field 'tvNoApproval' and method 'onClick'");
    target.tvNoApproval = Utils.castView(view, R.id.tv_no_approval, "field 'tvNoApproval'", TextView.class);
    noApprovalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise reach the nulled listener views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvHeadTitle = null;
    target.ibHeadBack = null;
    target.scrollView = null;
    target.ivHead = null;
    target.tvName = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.tvLength = null;
    target.layoutLeaveType = null;
    target.tvType = null;
    target.layoutLunch = null;
    target.tvLunch = null;
    target.layoutContact = null;
    target.tvContact = null;
    target.tvReason = null;
    target.tvReceipt = null;
    target.listView = null;
    target.layoutAudit = null;
    target.tvApproval = null;
    target.tvNoApproval = null;

    // Removing the listeners stops the views from holding the anonymous listeners, each of which
    // references target.
    headBackView.setOnClickListener(null);
    headBackView = null;
    approvalView.setOnClickListener(null);
    approvalView = null;
    noApprovalView.setOnClickListener(null);
    noApprovalView = null;

    this.target = null;
  }
}
