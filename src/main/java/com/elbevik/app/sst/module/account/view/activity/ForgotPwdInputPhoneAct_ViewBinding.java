/*
 * Wires ForgotPwdInputPhoneAct's views and click handlers to a view tree with ButterKnife. The
 * constructor looks up the title, phone, code and send-code views, then routes clicks on
 * send-code, back and next to the activity's single onClick. References to the clickable views are
 * kept so unbind can detach their listeners and clear every field. A second unbind after that
 * throws.
 */
package com.elbevik.app.sst.module.account.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.widget.EditText;
import android.widget.TextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;

public class ForgotPwdInputPhoneAct_ViewBinding<T extends ForgotPwdInputPhoneAct> implements Unbinder {
  protected T target;

  private View viewIbHeadBack;

  private View viewBtnNext;

  private View viewTvSendCode;

  @UiThread
  public ForgotPwdInputPhoneAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field when the id is missing
    // or the view has another type, so a layout change fails here on open rather than later.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_account_phone, "field 'etPhone'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_send_code, "field 'sendCode' and method 'onClick'");
    target.sendCode = Utils.castView(view, R.id.tv_send_code, "field 'sendCode'", TextView.class);
    viewTvSendCode = view;
    // DebouncingOnClickListener drops a click that comes right after one already handled, so a
    // quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'onClick'");
    viewIbHeadBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    viewBtnNext = view;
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
    // Guards against a repeated unbind: target is nulled at the end, so a second call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headTitle = null;
    target.etPhone = null;
    target.etCode = null;
    target.sendCode = null;

    // Listeners are removed before the view references are dropped, so the anonymous listeners,
    // which hold target, no longer tie the activity to these views.
    viewIbHeadBack.setOnClickListener(null);
    viewIbHeadBack = null;
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
    viewTvSendCode.setOnClickListener(null);
    viewTvSendCode = null;

    this.target = null;
  }
}
