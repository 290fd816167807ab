/*
 * Attaches YouErSingleClassPersonalAct's fields to views in a layout and routes taps on the header
 * back and confirm buttons to its onClick. The constructor performs every lookup, and unbind
 * clears the fields and listeners again.
 */
package com.elbevik.app.sst.module.common.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.EmptyLayout;

public class YouErSingleClassPersonalAct_ViewBinding<T extends YouErSingleClassPersonalAct> implements Unbinder {
  protected T target;
  
  /**
   * Held only so that unbind can clear the listener set on it.
   */
  private View headBackView;
  
  private View headRightView;
  
  @UiThread
  public YouErSingleClassPersonalAct_ViewBinding(final T target, View source) {
    this.target = target;
    // A single lookup binds the back button both as a field and as a click target;
    // findRequiredView throws when the id is absent.
    View view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    this.headBackView = view;
    // The debouncing listener drops a click that comes too soon after the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
    target.btnHeadRight = Utils.castView(view, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
    this.headRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }
        });
    // The refresh layout, the list and the empty view are plain fields with no handlers.
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
  }
  
  @Override
  @CallSuper
  public void unbind() {
    YouErSingleClassPersonalAct youErSingleClassPersonalAct = this.target;
    // Calling unbind twice fails because target is cleared at the end of the first call.
    if (youErSingleClassPersonalAct == null)
      throw new IllegalStateException("Bindings already cleared."); 
    youErSingleClassPersonalAct.ibHeadBack = null;
    youErSingleClassPersonalAct.tvHeadTitle = null;
    youErSingleClassPersonalAct.btnHeadRight = null;
    youErSingleClassPersonalAct.swipeToLoadLayout = null;
    youErSingleClassPersonalAct.recyclerView = null;
    youErSingleClassPersonalAct.emptyLayout = null;
    // Detaches both click listeners so the views stop referring to the activity.
    this.headBackView.setOnClickListener(null);
    this.headBackView = null;
    this.headRightView.setOnClickListener(null);
    this.headRightView = null;
    this.target = null;
  }
}
