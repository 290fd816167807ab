/*
 * Binds ForgotPwdInputNewPassAct's six @BindView fields to views in its layout with ButterKnife
 * and clears them on unbind. No click listeners are set here; the activity attaches its own in
 * initEvent.
 */
package com.elbevik.app.sst.module.account.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;

public class ForgotPwdInputNewPassAct_ViewBinding<T extends ForgotPwdInputNewPassAct> implements Unbinder {
  protected T target;

  @UiThread
  public ForgotPwdInputNewPassAct_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if the id is missing or the view has another
    // type.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.etPass = Utils.findRequiredViewAsType(source, R.id.et_new_pass, "field 'etPass'", EditText.class);
    target.etRepeatPass = Utils.findRequiredViewAsType(source, R.id.et_repeat_new_pass, "field 'etRepeatPass'", EditText.class);
    target.btn_update_pwd = Utils.findRequiredViewAsType(source, R.id.btn_update_pwd, "field 'btn_update_pwd'", Button.class);
    target.tvPsdNotice = Utils.findRequiredViewAsType(source, R.id.tv_psd_notice, "field 'tvPsdNotice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws IllegalStateException because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the activity's references to its views.
    target.headTitle = null;
    target.headBack = null;
    target.etPass = null;
    target.etRepeatPass = null;
    target.btn_update_pwd = null;
    target.tvPsdNotice = null;

    this.target = null;
  }
}
