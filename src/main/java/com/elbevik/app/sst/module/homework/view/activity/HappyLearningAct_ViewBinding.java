/*
 * Butter Knife binding that routes taps on the head back button to HappyLearningAct.goBack through
 * a debouncing listener, and removes that listener on unbind.
 */
package com.elbevik.app.sst.module.homework.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;

public class HappyLearningAct_ViewBinding<T extends HappyLearningAct> implements Unbinder {
  protected T target;

  private View headBackView;

  @UiThread
  public HappyLearningAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'goBack'");
    headBackView = view;
    // DebouncingOnClickListener ignores a repeat click made before the first one has been handled,
    // so a double tap does not call goBack twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goBack(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the listener drops its reference to the activity, and a second unbind throws
    // because target is already null.
    headBackView.setOnClickListener(null);
    headBackView = null;

    this.target = null;
  }
}
