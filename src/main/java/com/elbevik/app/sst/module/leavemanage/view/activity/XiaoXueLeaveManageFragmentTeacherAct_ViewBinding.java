/*
 * Wires the teacher activity's header, tab and pager views from the layout. Clicks on the back,
 * publish and search views go to the activity's single onClick, matching the ids in its @OnClick
 * list. Each required view is looked up by id and cast to its field type, and the three clickable
 * views are also kept here so unbind can clear their listeners. unbind nulls all eleven view
 * fields, detaches the three listeners and clears target; calling it again throws
 * IllegalStateException.
 */
package com.elbevik.app.sst.module.leavemanage.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.android.common.widget.HackyViewPager;
import com.elbevik.android.common.widget.actionsheet.ActionSheetLayout;
import com.elbevik.app.sst.R;

public class XiaoXueLeaveManageFragmentTeacherAct_ViewBinding<T extends XiaoXueLeaveManageFragmentTeacherAct> implements Unbinder {
  /**
   * Non-null until unbind; null here marks bindings as already cleared.
   */
  protected T target;

  private View headBackView;

  private View headRightView;

  private View searchView;

  @UiThread
  public XiaoXueLeaveManageFragmentTeacherAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    // Clickable views are fetched as a plain View so the same reference can be both stored for
    // listener removal and cast for the field.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    headBackView = view;
    // The debouncing listener drops rapid repeat clicks before doClick forwards to target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These listeners are what make onClick's btn_head_right and btn_search cases reachable.
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
    target.btnHeadRight = Utils.castView(view, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
    headRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // headArrow is bound only as a field; the activity passes it to
    // ShowPopWinUtil.showSingleSelection.
    target.headArrow = Utils.findRequiredViewAsType(source, R.id.iv_action_arrow, "field 'headArrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_search, "field 'btnSearch' and method 'onClick'");
    target.btnSearch = Utils.castView(view, R.id.btn_search, "field 'btnSearch'", Button.class);
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.actionSheetLayout = Utils.findRequiredViewAsType(source, R.id.as_layout_single_select, "field 'actionSheetLayout'", ActionSheetLayout.class);
    target.rgTab = Utils.findRequiredViewAsType(source, R.id.rg_tab, "field 'rgTab'", RadioGroup.class);
    target.rbLeft = Utils.findRequiredViewAsType(source, R.id.rb_left, "field 'rbLeft'", RadioButton.class);
    target.rbCenter = Utils.findRequiredViewAsType(source, R.id.rb_center, "field 'rbCenter'", RadioButton.class);
    target.rbRight = Utils.findRequiredViewAsType(source, R.id.rb_right, "field 'rbRight'", RadioButton.class);
    target.hackyViewPager = Utils.findRequiredViewAsType(source, R.id.hackyViewPager, "field 'hackyViewPager'", HackyViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise reach the nulled listener views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvHeadTitle = null;
    target.ibHeadBack = null;
    target.btnHeadRight = null;
    target.headArrow = null;
    target.btnSearch = null;
    target.actionSheetLayout = null;
    target.rgTab = null;
    target.rbLeft = null;
    target.rbCenter = null;
    target.rbRight = null;
    target.hackyViewPager = null;

    // Detaching the listeners stops the views from holding the anonymous listeners, each of which
    // references target.
    headBackView.setOnClickListener(null);
    headBackView = null;
    headRightView.setOnClickListener(null);
    headRightView = null;
    searchView.setOnClickListener(null);
    searchView = null;

    this.target = null;
  }
}
