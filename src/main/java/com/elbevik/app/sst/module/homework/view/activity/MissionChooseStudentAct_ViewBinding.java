/*
 * Binds the view fields of MissionChooseStudentAct to views found by id under a source view, and
 * clears them again on unbind. The constructor looks up each field through the Butterknife
 * helpers, passing a field description for error messages. unbind nulls every bound field and the
 * stored target, so the activity stops holding the views.
 */
package com.elbevik.app.sst.module.homework.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.android.common.widget.segmented.SegmentedGroup;
import com.elbevik.app.sst.R;

public class MissionChooseStudentAct_ViewBinding<T extends MissionChooseStudentAct> implements Unbinder {
  protected T target;

  @UiThread
  public MissionChooseStudentAct_ViewBinding(T target, View source) {
    this.target = target;

    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    // layoutHead is looked up as a plain View with no type check, unlike the other fields.
    target.layoutHead = Utils.findRequiredView(source, R.id.layout_head, "field 'layoutHead'");
    target.tvCheck = Utils.findRequiredViewAsType(source, R.id.tv_mission_check, "field 'tvCheck'", TextView.class);
    target.rgTab = Utils.findRequiredViewAsType(source, R.id.rg_tab, "field 'rgTab'", SegmentedGroup.class);
    target.rbCompleted = Utils.findRequiredViewAsType(source, R.id.rb_left, "field 'rbCompleted'", RadioButton.class);
    target.rbViewed = Utils.findRequiredViewAsType(source, R.id.rb_center, "field 'rbViewed'", RadioButton.class);
    target.rbUnfinished = Utils.findRequiredViewAsType(source, R.id.rb_right, "field 'rbUnfinished'", RadioButton.class);
    target.vpContainer = Utils.findRequiredViewAsType(source, R.id.vp_attendance_container, "field 'vpContainer'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headTitle = null;
    target.headBack = null;
    target.layoutHead = null;
    target.tvCheck = null;
    target.rgTab = null;
    target.rbCompleted = null;
    target.rbViewed = null;
    target.rbUnfinished = null;
    target.vpContainer = null;

    this.target = null;
  }
}
