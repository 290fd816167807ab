/*
 * Connects WhoLinkMeAct's annotated view fields and its back-button handler to views found under
 * the given root, and undoes this in unbind. findRequiredViewAsType and findRequiredView throw if
 * a required id is missing or the view has the wrong type, so the constructor fails fast. unbind
 * clears the four fields, the click listener and the target, so it can run only once.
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
import com.elbevik.app.sst.common.widget.EmptyLayout;

public class WhoLinkMeAct_ViewBinding<T extends WhoLinkMeAct> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener set on it.
   */
  private View headBackView;

  @UiThread
  public WhoLinkMeAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
    // The back button is bound only for its click; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'onClick'");
    headBackView = view;
    // The debouncing listener ignores clicks that arrive in quick succession, and it forwards each
    // click it accepts to the activity's onClick.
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
    target.recyclerView = null;
    target.emptyLayout = null;

    headBackView.setOnClickListener(null);
    headBackView = null;

    // The target is cleared last, so a repeated unbind hits the check above.
    this.target = null;
  }
}
