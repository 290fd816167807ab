/*
 * Attaches the week plan list screen's header title, back button, empty layout, swipe layout and
 * RecyclerView to the activity's fields. Back-button clicks go through a debouncing listener to
 * the activity's onClick. unbind clears all of this and may run only once.
 */
package com.elbevik.app.sst.youer.plan.view.activity;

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

public class YouErWeekPlanParentsHomeAct_ViewBinding<T extends YouErWeekPlanParentsHomeAct> implements Unbinder {
  protected T target;

  private View headBackView;

  @UiThread
  public YouErWeekPlanParentsHomeAct_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is not in the layout; the quoted text names the
    // field in that error.
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    // The view is kept so unbind can still remove its click listener after the target's ibHeadBack
    // field has been nulled.
    headBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.emptyLayout = Utils.findRequiredViewAsType(source,R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source,R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source,R.id.swipe_target,
        "field 'recyclerView'", RecyclerView.class);

  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first call sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvHeadTitle = null;
    target.ibHeadBack = null;
    target.emptyLayout = null;
    target.swipeToLoadLayout = null;
    target.recyclerView = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    headBackView.setOnClickListener(null);
    headBackView = null;

    this.target = null;
  }
}
