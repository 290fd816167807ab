/*
 * Connects YouErSelectClassAct's annotated fields to views found in a layout, and sends taps on
 * the header back and confirm buttons to its onClick. The constructor does every lookup at once.
 * unbind clears them again, so the views and listeners no longer hold the activity.
 */
package com.elbevik.app.sst.module.common.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.EmptyLayout;

public class YouErSelectClassAct_ViewBinding<T extends YouErSelectClassAct> implements Unbinder {
  protected T target;
  
  /**
   * Kept so that unbind can detach the listener set on the confirm button.
   */
  private View headRightView;
  
  private View headBackView;
  
  @UiThread
  public YouErSelectClassAct_ViewBinding(final T target, View source) {
    this.target = target;
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    // One lookup serves both the field and the click handler. A missing id makes findRequiredView
    // throw, so every bound id must exist in the layout.
    View view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
    target.btnHeadRight = Utils.castView(view, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
    this.headRightView = view;
    // ButterKnife's debouncing listener ignores a click that follows too soon after another one,
    // on top of the activity's own fast-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
    target.cbAllClass = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'cbAllClass'", CheckBox.class);
    target.layoutSelectAll = Utils.findRequiredView(source, R.id.layout_select_class_all, "field 'layoutSelectAll'");
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
    // The back button has no field, only a click handler, so its view is kept just for unbinding.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'onClick'");
    this.headBackView = view;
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
    YouErSelectClassAct youErSelectClassAct = this.target;
    // A second unbind is rejected because target is already null by then.
    if (youErSelectClassAct == null)
      throw new IllegalStateException("Bindings already cleared."); 
    youErSelectClassAct.tvHeadTitle = null;
    youErSelectClassAct.btnHeadRight = null;
    youErSelectClassAct.swipeToLoadLayout = null;
    youErSelectClassAct.recyclerView = null;
    youErSelectClassAct.cbAllClass = null;
    youErSelectClassAct.layoutSelectAll = null;
    youErSelectClassAct.emptyLayout = null;
    // The listeners are removed before the references to their views are dropped.
    this.headRightView.setOnClickListener(null);
    this.headRightView = null;
    this.headBackView.setOnClickListener(null);
    this.headBackView = null;
    this.target = null;
  }
}
