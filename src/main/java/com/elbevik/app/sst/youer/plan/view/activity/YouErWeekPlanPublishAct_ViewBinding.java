/*
 * Binds the week-plan publish screen's views into fields of the target activity and routes clicks
 * on four of them to the target's single onClick method. The constructor looks up each view by
 * resource id, casts it to the field's type, and keeps a private reference to every clickable
 * view. unbind reverses this by nulling the target's fields, detaching each stored click listener
 * and clearing the target, so it can succeed only once per binding.
 */
package com.elbevik.app.sst.youer.plan.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.GridImageEditView;

public class YouErWeekPlanPublishAct_ViewBinding<T extends YouErWeekPlanPublishAct> implements Unbinder {
  /**
   * Cleared by unbind. A null value marks the bindings as already released.
   */
  protected T target;

  /**
   * Kept so unbind can remove the click listener after the target's field has been nulled. The
   * other three view fields below serve the same purpose.
   */
  private View ibHeadBackView;

  private View btnHeadRightView;

  private View ivMicroView;

  private View sendUserRelativeLayoutView;

  /**
   * Must run on the UI thread, with source being the inflated root that contains every listed id.
   * A missing id or a view of the wrong class makes the lookup throw with the field named in the
   * message, rather than leaving a null field.
   */
  @UiThread
  public YouErWeekPlanPublishAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    // Clickable views are found once as plain View, so the same instance can be cast into the
    // field, stored for unbind, and given a listener.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    ibHeadBackView = view;
    // Each listener forwards the clicked view to target.onClick, which must tell the four sources
    // apart by the view it receives. The debouncing base class drops repeat clicks that arrive in
    // quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
    target.btnHeadRight = Utils.castView(view, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
    btnHeadRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.tvContentLength = Utils.findRequiredViewAsType(source, R.id.tv_content_length, "field 'tvContentLength'", TextView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_micro, "field 'ivMicro' and method 'onClick'");
    target.ivMicro = Utils.castView(view, R.id.iv_micro, "field 'ivMicro'", ImageView.class);
    ivMicroView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridImageEditView.class);
    target.syncRelativeLayout = Utils.findRequiredViewAsType(source, R.id.syncRelativeLayout, "field 'syncRelativeLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.sendUserRelativeLayout, "field 'sendUserRelativeLayout' and method 'onClick'");
    target.sendUserRelativeLayout = Utils.castView(view, R.id.sendUserRelativeLayout, "field 'sendUserRelativeLayout'", RelativeLayout.class);
    sendUserRelativeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The field ivArrow is bound to the view with id ivArrow1. The names differ, so a rename must
    // keep both sides in step.
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.ivArrow1, "field 'ivArrow'", ImageView.class);
    target.tvSendUser = Utils.findRequiredViewAsType(source, R.id.tvSendUser, "field 'tvSendUser'", TextView.class);
    target.layoutSms = Utils.findRequiredViewAsType(source, R.id.smsRelativeLayout, "field 'layoutSms'", RelativeLayout.class);
    target.cbSmsSend = Utils.findRequiredViewAsType(source, R.id.cbSmsSend, "field 'cbSmsSend'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here instead of touching views that are no longer held.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvHeadTitle = null;
    target.ibHeadBack = null;
    target.btnHeadRight = null;
    target.etTitle = null;
    target.tvContentLength = null;
    target.etContent = null;
    target.ivMicro = null;
    target.gridView = null;
    target.syncRelativeLayout = null;
    target.sendUserRelativeLayout = null;
    target.ivArrow = null;
    target.tvSendUser = null;
    target.layoutSms = null;
    target.cbSmsSend = null;

    // Listeners are removed through the stored views, not through the target's fields, because
    // those were nulled just above.
    ibHeadBackView.setOnClickListener(null);
    ibHeadBackView = null;
    btnHeadRightView.setOnClickListener(null);
    btnHeadRightView = null;
    ivMicroView.setOnClickListener(null);
    ivMicroView = null;
    sendUserRelativeLayoutView.setOnClickListener(null);
    sendUserRelativeLayoutView = null;

    // Cleared last, so the null check at the top only reports a completed unbind.
    this.target = null;
  }
}
