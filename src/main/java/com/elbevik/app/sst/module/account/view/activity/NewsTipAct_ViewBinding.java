/*
 * Looks up NewsTipAct's header title and back button by id and assigns them to its fields. unbind
 * nulls both fields and throws IllegalStateException if it is called a second time.
 */
package com.elbevik.app.sst.module.account.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;

public class NewsTipAct_ViewBinding<T extends NewsTipAct> implements Unbinder {
  protected T target;

  @UiThread
  public NewsTipAct_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required, so a missing view or a wrong type fails here instead of leaving a
    // null field.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headTitle = null;
    target.headBack = null;

    this.target = null;
  }
}
