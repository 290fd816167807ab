/*
 * Binds the activity's views with Butter Knife. The constructor looks up each view by id under the
 * source view, casts it and stores it in the activity's field. For the five clickable ids, it also
 * installs a DebouncingOnClickListener that forwards to the activity's onClick. Those five views
 * are kept in this binding so that unbind can remove their listeners, null every field and then
 * clear target, which makes a second unbind throw.
 */
package com.elbevik.app.sst.module.leavemanage.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.android.common.widget.switchbutton.SwitchButton;
import com.elbevik.app.sst.R;

public class XiaoXueLeaveManageReplaceAct_ViewBinding<T extends XiaoXueLeaveManageReplaceAct> implements Unbinder {
  /**
   * A null target marks this binding as already unbound.
   */
  protected T target;

  /**
   * This view and the four below it are kept only so that unbind can detach their click listeners.
   */
  private View ibHeadBackView;

  private View btnHeadRightView;

  private View layoutSelectStudentView;

  private View tvStartTimeView;

  private View tvEndTimeView;

  @UiThread
  public XiaoXueLeaveManageReplaceAct_ViewBinding(final T target, View source) {
    this.target = target;

    // A required lookup throws if the id is missing from the layout or the view has the wrong
    // type, and the message names the field it was meant for.
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    View view;
    // The view is fetched and cast in separate steps here because the same view object also
    // receives the click listener.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    ibHeadBackView = view;
    // The debouncing listener drops a click that arrives before the previous click has been
    // handled, and then hands the view to onClick, where a switch on its id picks the branch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
    target.btnHeadRight = Utils.castView(view, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
    btnHeadRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_select_student, "field 'layoutSelectStudent' and method 'onClick'");
    target.layoutSelectStudent = Utils.castView(view, R.id.layout_select_student, "field 'layoutSelectStudent'", RelativeLayout.class);
    layoutSelectStudentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvStudent = Utils.findRequiredViewAsType(source, R.id.tv_student, "field 'tvStudent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_start_time, "field 'tvStartTime' and method 'onClick'");
    target.tvStartTime = Utils.castView(view, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    tvStartTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvStartPeriod = Utils.findRequiredViewAsType(source, R.id.tv_start_period, "field 'tvStartPeriod'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_end_time, "field 'tvEndTime' and method 'onClick'");
    target.tvEndTime = Utils.castView(view, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    tvEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvEndPeriod = Utils.findRequiredViewAsType(source, R.id.tv_end_period, "field 'tvEndPeriod'", TextView.class);
    target.etDay = Utils.findRequiredViewAsType(source, R.id.et_day, "field 'etDay'", EditText.class);
    target.etLesson = Utils.findRequiredViewAsType(source, R.id.et_lesson, "field 'etLesson'", EditText.class);
    target.rgDinner = Utils.findRequiredViewAsType(source, R.id.rg_dinner, "field 'rgDinner'", RadioGroup.class);
    target.rgContact = Utils.findRequiredViewAsType(source, R.id.rg_contact, "field 'rgContact'", RadioGroup.class);
    target.etReason = Utils.findRequiredViewAsType(source, R.id.et_reason, "field 'etReason'", EditText.class);
    target.layoutSmsRemind = Utils.findRequiredViewAsType(source, R.id.layout_sms_remind, "field 'layoutSmsRemind'", RelativeLayout.class);
    // The switch and its row are bound without a listener; the activity adds the switch's change
    // listener itself in initEvent.
    target.sbSmsRemind = Utils.findRequiredViewAsType(source, R.id.sb_sms_remind, "field 'sbSmsRemind'", SwitchButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, because target is cleared at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvHeadTitle = null;
    target.ibHeadBack = null;
    target.btnHeadRight = null;
    target.layoutRoot = null;
    target.layoutSelectStudent = null;
    target.tvStudent = null;
    target.tvStartTime = null;
    target.tvStartPeriod = null;
    target.tvEndTime = null;
    target.tvEndPeriod = null;
    target.etDay = null;
    target.etLesson = null;
    target.rgDinner = null;
    target.rgContact = null;
    target.etReason = null;
    target.layoutSmsRemind = null;
    target.sbSmsRemind = null;

    // Each listener is removed before its view reference is dropped, so the views no longer hold
    // listeners that point back to the activity.
    ibHeadBackView.setOnClickListener(null);
    ibHeadBackView = null;
    btnHeadRightView.setOnClickListener(null);
    btnHeadRightView = null;
    layoutSelectStudentView.setOnClickListener(null);
    layoutSelectStudentView = null;
    tvStartTimeView.setOnClickListener(null);
    tvStartTimeView = null;
    tvEndTimeView.setOnClickListener(null);
    tvEndTimeView = null;

    // target is cleared last, after all fields and listeners, so that any later call to unbind
    // hits the guard above.
    this.target = null;
  }
}
