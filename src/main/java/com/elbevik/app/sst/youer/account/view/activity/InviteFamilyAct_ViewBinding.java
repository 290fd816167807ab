/*
 * Connects InviteFamilyAct's six view fields to the views inside a given root, then clears them
 * again. The constructor looks up each id with findRequiredViewAsType, which fails and names the
 * field if the view is missing or of another type; unbind sets the same fields and the stored
 * target to null.
 */
package com.elbevik.app.sst.youer.account.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.EmptyLayout;

public class InviteFamilyAct_ViewBinding<T extends InviteFamilyAct> implements Unbinder {
  protected T target;

  @UiThread
  public InviteFamilyAct_ViewBinding(T target, View source) {
    // The target is kept so that unbind can null its fields later.
    this.target = target;

    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.ib_head_right, "field 'headRight'", ImageButton.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.lvFamily = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'lvFamily'", RecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call finds target already null and throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headTitle = null;
    target.headBack = null;
    target.headRight = null;
    target.swipeToLoadLayout = null;
    target.lvFamily = null;
    target.emptyLayout = null;

    // Clearing target last lets the check above catch any repeated unbind.
    this.target = null;
  }
}
