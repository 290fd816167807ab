/*
 * Binds the five view fields of MissionCompleteAct by id from a source view, using the Butterknife
 * helpers that fail with a named field when a view is missing or of the wrong type. unbind nulls
 * those fields and the stored target, so the activity no longer holds the views.
 */
package com.elbevik.app.sst.module.homework.view.activity;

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

public class MissionCompleteAct_ViewBinding<T extends MissionCompleteAct> implements Unbinder {
  protected T target;

  @UiThread
  public MissionCompleteAct_ViewBinding(T target, View source) {
    this.target = target;

    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    // lvComplete is the RecyclerView bound to the swipe_target id.
    target.lvComplete = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'lvComplete'", RecyclerView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means bindings were already cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headTitle = null;
    target.headBack = null;
    target.lvComplete = null;
    target.swipeToLoadLayout = null;
    target.emptyLayout = null;

    this.target = null;
  }
}
