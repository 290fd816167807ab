/*
 * Binds YouErGradeMgmtDeptAct's title, refresh layout and list fields to views under the given
 * root, and sends back-button clicks to onClick through a debouncing listener. A missing or
 * wrongly typed required view makes the constructor throw. unbind clears the three fields, the
 * listener and then the target, so calling it twice throws IllegalStateException.
 */
package com.elbevik.app.sst.youer.account.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.sst.R;

public class YouErGradeMgmtDeptAct_ViewBinding<T extends YouErGradeMgmtDeptAct> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can remove its click listener.
   */
  private View headBackView;

  @UiThread
  public YouErGradeMgmtDeptAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'onClick'");
    headBackView = view;
    // Clicks arriving in quick succession are dropped, and each accepted click reaches the
    // activity's onClick.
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
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.headTitle = null;
    target.swipeToLoadLayout = null;
    target.swipeTarget = null;

    headBackView.setOnClickListener(null);
    headBackView = null;

    // The target is cleared last, so any later unbind fails at the check above.
    this.target = null;
  }
}
