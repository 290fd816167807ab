/*
 * Binds the views of a XiaoXueSchoolTrendsFragment from a given root into its fields and clears
 * them on unbind. Every lookup is required and typed, so a missing id or a different view class
 * fails while binding, naming the field. No listeners are set, and unbind throws if it is called a
 * second time.
 */
package com.elbevik.app.sst.module.frame.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.EmptyLayout;

public class XiaoXueSchoolTrendsFragment_ViewBinding<T extends XiaoXueSchoolTrendsFragment> implements Unbinder {
  protected T target;

  /**
   * source must contain all ten ids; the views go straight into target's fields.
   */
  @UiThread
  public XiaoXueSchoolTrendsFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // emptyLayout is the app's EmptyLayout widget, so the field must accept that type.
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
    target.headLeft = Utils.findRequiredViewAsType(source, R.id.ib_trends_head_left, "field 'headLeft'", ImageButton.class);
    // This header uses trends-specific ids: the title is a Button with an arrow ImageView beside
    // it, and headRight is a TextView.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.btn_trends_head_title, "field 'headTitle'", Button.class);
    target.headArrow = Utils.findRequiredViewAsType(source, R.id.iv_trends_action_arrow, "field 'headArrow'", ImageView.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.tv_trends_head_right, "field 'headRight'", TextView.class);
    target.layoutHead = Utils.findRequiredViewAsType(source, R.id.layout_head, "field 'layoutHead'", View.class);
    target.layoutCenter = Utils.findRequiredViewAsType(source, R.id.ll_trends_center, "field 'layoutCenter'", View.class);
    target.pbRefresh = Utils.findRequiredViewAsType(source, R.id.pb_trends_refresh, "field 'pbRefresh'", ProgressBar.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    // swipe_target is a RecyclerView in this layout.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Clearing target at the end lets a repeated call be detected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.emptyLayout = null;
    target.headLeft = null;
    target.headTitle = null;
    target.headArrow = null;
    target.headRight = null;
    target.layoutHead = null;
    target.layoutCenter = null;
    target.pbRefresh = null;
    target.swipeToLoadLayout = null;
    target.recyclerView = null;

    this.target = null;
  }
}
