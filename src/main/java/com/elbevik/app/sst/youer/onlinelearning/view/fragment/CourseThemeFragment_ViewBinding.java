/*
 * Binds CourseThemeFragment's swipe layout, list and empty view by id with ButterKnife's
 * findRequiredViewAsType, which throws if a view is missing or of the wrong type. unbind clears
 * those three fields and the stored target.
 */
package com.elbevik.app.sst.youer.onlinelearning.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.EmptyLayout;

public class CourseThemeFragment_ViewBinding<T extends CourseThemeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CourseThemeFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The ids match the fragment's @BindView annotations and must exist in the inflated layout
    // passed as source.
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'listview'", RecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, since the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields drops the fragment's references to views that no longer belong to a live
    // layout.
    target.swipeToLoadLayout = null;
    target.listview = null;
    target.emptyLayout = null;

    this.target = null;
  }
}
