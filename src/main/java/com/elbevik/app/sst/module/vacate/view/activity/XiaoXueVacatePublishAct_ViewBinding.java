/*
 * Connects the activity's annotated fields and click handler to the views of its layout. The
 * constructor looks up each id under source, casts the view to the field's type and stores it on
 * target. For the six clickable views it also registers a debouncing listener that forwards to
 * target.onClick. Those six views are kept in private fields so that unbind can detach their
 * listeners, after which every bound target field is set to null.
 */
package com.elbevik.app.sst.module.vacate.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;

public class XiaoXueVacatePublishAct_ViewBinding<T extends XiaoXueVacatePublishAct> implements Unbinder {
  /**
   * Holds the activity until unbind; a null target marks the binding as cleared.
   */
  protected T target;

  /**
   * References to the clickable views, kept only so unbind can remove their listeners without
   * looking them up again.
   */
  private View ibHeadBackView;

  private View btnHeadRightView;

  private View tvYcView;

  private View tvNoYcView;

  private View startTimeLinearLayoutView;

  private View endTimeLinearLayoutView;

  /**
   * Must run on the UI thread. A required view that is absent or of the wrong type makes the
   * ButterKnife lookup throw, with the quoted field description in its message, so a layout change
   * that drops or retypes one of these ids fails here rather than later in initView.
   */
  @UiThread
  public XiaoXueVacatePublishAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    // For a clickable view the plain lookup comes first, so the same View can be cast for the
    // field, stored for unbind and given the listener.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    ibHeadBackView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession before target.onClick
    // sees them; target is final so the listener can capture it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
    target.btnHeadRight = Utils.castView(view, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
    btnHeadRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // rootView and viewSquare are plain View fields, so no cast is done for them.
    target.rootView = Utils.findRequiredView(source, R.id.layout_root, "field 'rootView'");
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tvStartTime, "field 'tvStartTime'", TextView.class);
    target.tvStartDate = Utils.findRequiredViewAsType(source, R.id.tvStartDate, "field 'tvStartDate'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tvEndTime, "field 'tvEndTime'", TextView.class);
    target.tvEndDate = Utils.findRequiredViewAsType(source, R.id.tvEndDate, "field 'tvEndDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvYc, "field 'tvYc' and method 'onClick'");
    target.tvYc = Utils.castView(view, R.id.tvYc, "field 'tvYc'", TextView.class);
    tvYcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNoYc, "field 'tvNoYc' and method 'onClick'");
    target.tvNoYc = Utils.castView(view, R.id.tvNoYc, "field 'tvNoYc'", TextView.class);
    tvNoYcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.startTimeLinearLayout, "field 'startTimeLinearLayout' and method 'onClick'");
    target.startTimeLinearLayout = Utils.castView(view, R.id.startTimeLinearLayout, "field 'startTimeLinearLayout'", LinearLayout.class);
    startTimeLinearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.endTimeLinearLayout, "field 'endTimeLinearLayout' and method 'onClick'");
    target.endTimeLinearLayout = Utils.castView(view, R.id.endTimeLinearLayout, "field 'endTimeLinearLayout'", LinearLayout.class);
    endTimeLinearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These rows are only shown or hidden by the activity, so they get fields but no listeners.
    target.layoutSendUser = Utils.findRequiredViewAsType(source, R.id.sendUserRelativeLayout, "field 'layoutSendUser'", RelativeLayout.class);
    target.layoutSync = Utils.findRequiredViewAsType(source, R.id.syncRelativeLayout, "field 'layoutSync'", RelativeLayout.class);
    target.layoutSms = Utils.findRequiredViewAsType(source, R.id.smsRelativeLayout, "field 'layoutSms'", RelativeLayout.class);
    target.cbSmsSend = Utils.findRequiredViewAsType(source, R.id.cbSmsSend, "field 'cbSmsSend'", CheckBox.class);
    target.viewSquare = Utils.findRequiredView(source, R.id.view_square, "field 'viewSquare'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvHeadTitle = null;
    target.ibHeadBack = null;
    target.btnHeadRight = null;
    target.rootView = null;
    target.tvStartTime = null;
    target.tvStartDate = null;
    target.tvEndTime = null;
    target.tvEndDate = null;
    target.tvYc = null;
    target.tvNoYc = null;
    target.editText = null;
    target.startTimeLinearLayout = null;
    target.endTimeLinearLayout = null;
    target.layoutSendUser = null;
    target.layoutSync = null;
    target.layoutSms = null;
    target.cbSmsSend = null;
    target.viewSquare = null;

    // Listeners are removed through the stored views, not through the target fields, because those
    // were set to null just above.
    ibHeadBackView.setOnClickListener(null);
    ibHeadBackView = null;
    btnHeadRightView.setOnClickListener(null);
    btnHeadRightView = null;
    tvYcView.setOnClickListener(null);
    tvYcView = null;
    tvNoYcView.setOnClickListener(null);
    tvNoYcView = null;
    startTimeLinearLayoutView.setOnClickListener(null);
    startTimeLinearLayoutView = null;
    endTimeLinearLayoutView.setOnClickListener(null);
    endTimeLinearLayoutView = null;

    // Clearing target last is what makes a later unbind call throw.
    this.target = null;
  }
}
