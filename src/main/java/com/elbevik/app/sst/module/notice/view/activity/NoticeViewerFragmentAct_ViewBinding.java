/*
 * Connects the activity's annotated fields to views in the inflated layout and routes back-button
 * clicks to goBack. The constructor looks up every view and fails if one is missing or of the
 * wrong type. unbind reverses this and may be called only once.
 */
package com.elbevik.app.sst.module.notice.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.android.common.widget.segmented.SegmentedGroup;
import com.elbevik.app.sst.R;

public class NoticeViewerFragmentAct_ViewBinding<T extends NoticeViewerFragmentAct> implements Unbinder {
  protected T target;

  private View backView;

  @UiThread
  public NoticeViewerFragmentAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type. The
    // description string goes into that error message.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
    target.rgTab = Utils.findRequiredViewAsType(source, R.id.rg_tab, "field 'rgTab'", SegmentedGroup.class);
    target.rbLeft = Utils.findRequiredViewAsType(source, R.id.rb_left, "field 'rbLeft'", RadioButton.class);
    target.rbCenter = Utils.findRequiredViewAsType(source, R.id.rb_center, "field 'rbCenter'", RadioButton.class);
    target.rbRight = Utils.findRequiredViewAsType(source, R.id.rb_right, "field 'rbRight'", RadioButton.class);
    target.vpContainer = Utils.findRequiredViewAsType(source, R.id.vp_noticeviewer_container, "field 'vpContainer'", ViewPager.class);
    // The back button has no field on the target; it is kept in backView only so that unbind can
    // detach its listener.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'goBack'");
    backView = view;
    // DebouncingOnClickListener guards against double taps, so a quick second tap does not call
    // goBack twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goBack(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headTitle = null;
    target.headRight = null;
    target.rgTab = null;
    target.rbLeft = null;
    target.rbCenter = null;
    target.rbRight = null;
    target.vpContainer = null;

    // Removing the listener drops the anonymous class's hold on the activity.
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
