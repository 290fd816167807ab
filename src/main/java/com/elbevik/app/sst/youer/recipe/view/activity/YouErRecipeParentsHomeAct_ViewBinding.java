/*
 * Binds the activity's view fields to views found by id in the given root. It also routes header
 * back-button clicks to the activity's onClick through a debouncing listener. Each lookup is
 * required, so a missing id or a wrong view type fails while binding instead of leaving a null
 * field. unbind undoes this: it clears the fields, detaches the click listener and drops the
 * target, and a second unbind throws IllegalStateException.
 */
package com.elbevik.app.sst.youer.recipe.view.activity;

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

public class YouErRecipeParentsHomeAct_ViewBinding<T extends YouErRecipeParentsHomeAct> implements Unbinder {
  protected T target;

  /**
   * Keeps the back button so that unbind can remove its click listener.
   */
  private View view2131624797;

  @UiThread
  public YouErRecipeParentsHomeAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    view2131624797 = view;
    // The debouncing listener suppresses rapid repeat clicks before the activity's own isFastClick
    // check runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvHeadTitle = null;
    target.ibHeadBack = null;
    target.emptyLayout = null;
    target.swipeToLoadLayout = null;
    target.recyclerView = null;

    view2131624797.setOnClickListener(null);
    view2131624797 = null;

    this.target = null;
  }
}
