/*
 * Binds the parent recipe screen's title, back button, empty layout, list and swipe layout onto an
 * XiaoXueRecipeParentsHomeAct, and routes back-button taps to its onClick through a debouncing
 * listener. unbind reverses this: it clears the fields, detaches the listener held in
 * backClickView and nulls the target, so a second call throws.
 */
package com.elbevik.app.sst.module.recipe.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.EmptyLayout;

public class XiaoXueRecipeParentsHomeAct_ViewBinding<T extends XiaoXueRecipeParentsHomeAct> implements Unbinder {
  protected T target;
  /**
   * Held so unbind can still detach the back button's listener after the target's ibHeadBack field
   * has been cleared.
   */
  private View backClickView;

  @UiThread
  public XiaoXueRecipeParentsHomeAct_ViewBinding(final T target, View source) {
    this.target = target;
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    View view;
    // A missing id makes findRequiredView throw, with the description naming the field and the
    // onClick method that depend on it.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'listView'", RecyclerView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvHeadTitle = null;
    target.ibHeadBack = null;
    target.emptyLayout = null;
    target.listView = null;
    target.swipeToLoadLayout = null;

    backClickView.setOnClickListener(null);
    backClickView = null;

    this.target = null;
  }
}
