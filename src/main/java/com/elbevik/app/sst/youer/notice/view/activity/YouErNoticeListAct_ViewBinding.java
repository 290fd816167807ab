/*
 * Binds the notice list activity's header title, publish button, swipe layout and RecyclerView,
 * and sends clicks on the publish and back buttons to the activity's onClick(View). Missing ids
 * fail at bind time. unbind() nulls the four fields, detaches both listeners and can run only
 * once.
 */
package com.elbevik.app.sst.youer.notice.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.sst.R;

public class YouErNoticeListAct_ViewBinding<T extends YouErNoticeListAct> implements Unbinder {
  protected T target;

  private View viewHeadRight;

  private View viewHeadBack;

  /**
   * Both clickable views are kept in private fields only so unbind() can remove their listeners.
   * The back button has no field on the target.
   */
  @UiThread
  public YouErNoticeListAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    // The publish button is fetched as a plain View, then cast with castView. The raw reference
    // stays available for the listener and for unbinding.
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'headRight' and method 'onClick'");
    target.headRight = Utils.castView(view, R.id.btn_head_right, "field 'headRight'", Button.class);
    viewHeadRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'onClick'");
    viewHeadBack = view;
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
    // Once target has been set to null at the end of a previous unbind(), further calls throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headTitle = null;
    target.headRight = null;
    target.swipeToLoadLayout = null;
    target.recyclerView = null;

    // Removing listeners before dropping the references stops the views from holding anonymous
    // classes that capture the activity.
    viewHeadRight.setOnClickListener(null);
    viewHeadRight = null;
    viewHeadBack.setOnClickListener(null);
    viewHeadBack = null;

    this.target = null;
  }
}
