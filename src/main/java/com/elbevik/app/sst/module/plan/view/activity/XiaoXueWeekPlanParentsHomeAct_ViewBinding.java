/*
 * Connects a XiaoXueWeekPlanParentsHomeAct to its inflated layout. Five views are looked up by id
 * and stored in the activity's fields. The back and right header buttons get debouncing listeners
 * that forward to the activity's onClick. The right button is looked up only to attach its
 * listener and is never stored in the activity, but the lookup is still required, so the layout
 * must contain it. The two clickable views are kept here so unbind can remove their listeners;
 * unbind clears everything it set and throws if it is called again.
 */
package com.elbevik.app.sst.module.plan.view.activity;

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

public class XiaoXueWeekPlanParentsHomeAct_ViewBinding<T extends XiaoXueWeekPlanParentsHomeAct> implements Unbinder {
  protected T target;

  private View viewHeadBack;

  private View viewHeadRight;

  @UiThread
  public XiaoXueWeekPlanParentsHomeAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    viewHeadBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'listView'", RecyclerView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    // The description names only the method, because no field receives this view; the lookup still
    // fails if the id is absent.
    view = Utils.findRequiredView(source, R.id.btn_head_right, "method 'onClick'");
    viewHeadRight = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvHeadTitle = null;
    target.ibHeadBack = null;
    target.emptyLayout = null;
    target.listView = null;
    target.swipeToLoadLayout = null;

    viewHeadBack.setOnClickListener(null);
    viewHeadBack = null;
    viewHeadRight.setOnClickListener(null);
    viewHeadRight = null;

    this.target = null;
  }
}
