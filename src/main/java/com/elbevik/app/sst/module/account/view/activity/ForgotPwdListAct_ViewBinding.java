/*
 * Butter Knife style binding for ForgotPwdListAct. The constructor finds the header title, the
 * back button and the account RecyclerView in the given root view and writes them into the
 * activity's fields; a missing id makes the lookup throw. unbind clears those fields and the
 * stored target.
 */
package com.elbevik.app.sst.module.account.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;

public class ForgotPwdListAct_ViewBinding<T extends ForgotPwdListAct> implements Unbinder {
  protected T target;

  @UiThread
  public ForgotPwdListAct_ViewBinding(final T target, View source) {
    this.target = target;

    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_account_list, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because target is set to null below, a second unbind throws here instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headTitle = null;
    target.headBack = null;
    target.recyclerView = null;

    this.target = null;
  }
}
