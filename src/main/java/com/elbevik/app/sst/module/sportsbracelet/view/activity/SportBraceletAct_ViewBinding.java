/*
 * Copies seven views of the bracelet screen's layout into fields of a SportBraceletAct and later
 * clears them. The constructor looks each view up by id under source and assigns it straight into
 * the target's field, so the target's layout must contain all seven ids with the matching widget
 * types. unbind nulls those fields and then the stored target, so it works once per binding; a
 * second call finds target null and throws IllegalStateException.
 */
package com.elbevik.app.sst.module.sportsbracelet.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.elbevik.app.sst.R;

public class SportBraceletAct_ViewBinding<T extends SportBraceletAct> implements Unbinder {
  protected T target;

  @UiThread
  public SportBraceletAct_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted string names the field in the error that findRequiredViewAsType raises when the
    // id is absent or holds another widget type.
    target.bridgeWebView = Utils.findRequiredViewAsType(source, R.id.wv_sport_bracelet, "field 'bridgeWebView'", BridgeWebView.class);
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
    target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinish'", TextView.class);
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_action_left, "field 'ivLeft'", ImageView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_action_right, "field 'ivRight'", ImageView.class);
    target.tvTittle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvTittle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bridgeWebView = null;
    target.tvBack = null;
    target.tvFinish = null;
    target.ivLeft = null;
    target.ivRight = null;
    target.tvTittle = null;
    target.tvRight = null;

    this.target = null;
  }
}
