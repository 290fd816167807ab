/*
 * Connects LoginAct's view fields and click handlers to an inflated layout, and clears them again
 * on unbind. The constructor looks up each view by id, casts it to the field's type, and gives the
 * login button and the forgot-password link debouncing click listeners that both call
 * target.onClick. unbind nulls the same fields and listeners; a second call throws
 * IllegalStateException because target is already null.
 */
package com.elbevik.app.sst.module.account.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.android.common.media.videorecorder.widget.SurfaceVideoView;
import com.elbevik.android.common.widget.ClearEditText;
import com.elbevik.app.sst.R;

public class LoginAct_ViewBinding<T extends LoginAct> implements Unbinder {
  protected T target;

  /**
   * Both clickable views are kept so unbind can remove their listeners.
   */
  private View btnLoginView;

  private View forgetPwdView;

  @UiThread
  public LoginAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // These lookups are required: a missing view or a wrong type fails at bind time instead of
    // leaving a null field.
    target.etUsername = Utils.findRequiredViewAsType(source, R.id.et_login_username, "field 'etUsername'", ClearEditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_login_password, "field 'etPassword'", ClearEditText.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_default_bg, "field 'ivBg'", ImageView.class);
    // The login button is both a field and a click target, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.btn_login_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_login_login, "field 'btnLogin'", TextView.class);
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.videoView = Utils.findRequiredViewAsType(source, R.id.surface_videoview, "field 'videoView'", SurfaceVideoView.class);
    view = Utils.findRequiredView(source, R.id.tv_login_forget_pwd, "method 'onClick'");
    forgetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etUsername = null;
    target.etPassword = null;
    target.ivBg = null;
    target.btnLogin = null;
    target.videoView = null;

    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    forgetPwdView.setOnClickListener(null);
    forgetPwdView = null;

    this.target = null;
  }
}
