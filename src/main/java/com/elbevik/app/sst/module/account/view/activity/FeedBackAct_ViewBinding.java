/*
 * Connects FeedBackAct's @BindView fields and @OnClick methods to the views of its layout using
 * ButterKnife. The constructor looks up each required view by id, casting where the field has a
 * specific type, and attaches debouncing click listeners that forward to goFinish and goBack;
 * unbind undoes all of it.
 */
package com.elbevik.app.sst.module.account.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;

public class FeedBackAct_ViewBinding<T extends FeedBackAct> implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  protected T target;

  /**
   * Kept so unbind can detach the click listeners set here.
   */
  private View viewHeadRight;

  private View viewHeadBack;

  @UiThread
  public FeedBackAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id throws an exception naming the quoted field, so the layout and the fields must
    // stay in step.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    // btn_head_right serves both the headRight field and the goFinish click, so it is looked up
    // once and then cast for the field.
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'headRight' and method 'goFinish'");
    target.headRight = Utils.castView(view, R.id.btn_head_right, "field 'headRight'", Button.class);
    viewHeadRight = view;
    // ButterKnife's debouncing listener drops extra clicks that arrive before the first is
    // handled, in addition to the isFastClick check inside goFinish.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goFinish(p0);
      }
    });
    target.etSuggestion = Utils.findRequiredViewAsType(source, R.id.et_seggustion, "field 'etSuggestion'", EditText.class);
    target.layoutSend = Utils.findRequiredView(source, R.id.sendUserRelativeLayout, "field 'layoutSend'");
    target.layoutsync = Utils.findRequiredView(source, R.id.syncRelativeLayout, "field 'layoutsync'");
    target.layoutSms = Utils.findRequiredView(source, R.id.smsRelativeLayout, "field 'layoutSms'");
    target.cbSmsSend = Utils.findRequiredViewAsType(source, R.id.cbSmsSend, "field 'cbSmsSend'", CheckBox.class);
    // ib_head_back has no field, only the goBack click handler.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'goBack'");
    viewHeadBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headTitle = null;
    target.headRight = null;
    target.etSuggestion = null;
    target.layoutSend = null;
    target.layoutsync = null;
    target.layoutSms = null;
    target.cbSmsSend = null;

    // Removing the listeners drops the views' references to the activity held through the
    // anonymous handlers.
    viewHeadRight.setOnClickListener(null);
    viewHeadRight = null;
    viewHeadBack.setOnClickListener(null);
    viewHeadBack = null;

    this.target = null;
  }
}
