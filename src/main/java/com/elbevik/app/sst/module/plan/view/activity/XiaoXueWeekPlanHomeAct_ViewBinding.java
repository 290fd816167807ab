/*
 * Connects a XiaoXueWeekPlanHomeAct instance to the views of an inflated layout. The constructor
 * looks up six views by id and writes them into the activity's fields. It also attaches debouncing
 * click listeners to the back and right header buttons, and both forward to the activity's
 * onClick. The two clickable views are kept in this object's own fields so that unbind can detach
 * their listeners later. unbind clears every bound field and the stored target, and a second call
 * throws.
 */
package com.elbevik.app.sst.module.plan.view.activity;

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

public class XiaoXueWeekPlanHomeAct_ViewBinding<T extends XiaoXueWeekPlanHomeAct> implements Unbinder {
  protected T target;

  private View viewHeadBack;

  private View viewHeadRight;

  @UiThread
  public XiaoXueWeekPlanHomeAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Required lookups fail as soon as an id is missing from the layout, so the source view must
    // contain every id used here.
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
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
    target.btnHeadRight = Utils.castView(view, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
    viewHeadRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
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
    target.btnHeadRight = null;
    target.emptyLayout = null;
    target.listView = null;
    target.swipeToLoadLayout = null;

    // Listeners are removed so the views no longer keep the anonymous listeners, each of which
    // captures the activity through target.
    viewHeadBack.setOnClickListener(null);
    viewHeadBack = null;
    viewHeadRight.setOnClickListener(null);
    viewHeadRight = null;

    this.target = null;
  }
}
