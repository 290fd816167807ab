/*
 * Ties the class album screen's layout views to the activity's fields and routes clicks on the two
 * header buttons to its onClick, which switches on the view id. unbind clears the fields, detaches
 * the click listeners and then nulls the target, so a second call throws.
 */
package com.elbevik.app.sst.youer.classalbum.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.android.common.widget.HackyViewPager;
import com.elbevik.android.common.widget.segmented.SegmentedGroup;
import com.elbevik.app.sst.R;

public class YouErClassPhotoFragmentAct_ViewBinding<T extends YouErClassPhotoFragmentAct> implements Unbinder {
  /**
   * Null after unbind; the null check in unbind relies on it.
   */
  protected T target;

  /**
   * Kept so unbind can remove the click listeners from these two views.
   */
  private View viewHeadBack;

  private View viewHeadRight;

  @UiThread
  public YouErClassPhotoFragmentAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The lookup fails with an exception naming the field if the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    viewHeadBack = view;
    // The debouncing listener ignores a second click that comes before the first is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_head_right, "field 'ibHeadRight' and method 'onClick'");
    target.ibHeadRight = Utils.castView(view, R.id.ib_head_right, "field 'ibHeadRight'", ImageButton.class);
    viewHeadRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These views get no listeners; the activity attaches its own tab and page listeners in
    // initView.
    target.rgTab = Utils.findRequiredViewAsType(source, R.id.rg_tab, "field 'rgTab'", SegmentedGroup.class);
    target.rbList = Utils.findRequiredViewAsType(source, R.id.rb_left, "field 'rbList'", RadioButton.class);
    target.rbCenter = Utils.findRequiredViewAsType(source, R.id.rb_center, "field 'rbCenter'", RadioButton.class);
    target.rbRecently = Utils.findRequiredViewAsType(source, R.id.rb_right, "field 'rbRecently'", RadioButton.class);
    target.vpContainer = Utils.findRequiredViewAsType(source, R.id.vp_classphoto_container, "field 'vpContainer'", HackyViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ibHeadBack = null;
    target.tvHeadTitle = null;
    target.ibHeadRight = null;
    target.rgTab = null;
    target.rbList = null;
    target.rbCenter = null;
    target.rbRecently = null;
    target.vpContainer = null;

    // Detaching the listeners drops their captured reference to the activity.
    viewHeadBack.setOnClickListener(null);
    viewHeadBack = null;
    viewHeadRight.setOnClickListener(null);
    viewHeadRight = null;

    // Cleared last, so the check at the top rejects any further unbind.
    this.target = null;
  }
}
