/*
 * ButterKnife binding for SendChildTaskAct: the constructor looks up each required view in the
 * source view, assigns it to the activity's fields, and attaches debounced click listeners that
 * call goBack, goSendTask, goSelSms and goSelClass. The class-picker row is bound only for its
 * click, so it has no field on the activity. unbind reverses this by nulling the activity's fields
 * and detaching each listener, and a second call throws because the target has already been
 * cleared.
 */
package com.elbevik.app.sst.youer.onlinelearning.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.android.common.widget.CustomGridView;
import com.elbevik.app.sst.R;

public class SendChildTaskAct_ViewBinding<T extends SendChildTaskAct> implements Unbinder {
  protected T target;

  /**
   * Clicked views are kept here so unbind can detach their listeners after the activity's fields
   * are set to null.
   */
  private View viewHeadBack;

  private View viewHeadRight;

  private View viewSelClass;

  private View viewSelSms;

  @UiThread
  public SendChildTaskAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.layoutHead = Utils.findRequiredView(source, R.id.layout_head, "field 'layoutHead'");
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    // One lookup serves both the field and the click handler, so the error message names both.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'headBack' and method 'goBack'");
    target.headBack = Utils.castView(view, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    viewHeadBack = view;
    // DebouncingOnClickListener drops taps that come in too quickly one after another, on top of
    // the activity's own fast-click checks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goBack(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'rightBtn' and method 'goSendTask'");
    target.rightBtn = Utils.castView(view, R.id.btn_head_right, "field 'rightBtn'", Button.class);
    viewHeadRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goSendTask(v);
      }
    });
    target.line = Utils.findRequiredView(source, R.id.view_line, "field 'line'");
    target.gridview = Utils.findRequiredViewAsType(source, R.id.gv_task_img, "field 'gridview'", CustomGridView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.et_task_content, "field 'content'", EditText.class);
    target.selClass = Utils.findRequiredViewAsType(source, R.id.tv_sel_class, "field 'selClass'", TextView.class);
    target.selSms = Utils.findRequiredViewAsType(source, R.id.tv_sel_sms, "field 'selSms'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_sel_sms, "field 'layoutSms' and method 'goSelSms'");
    target.layoutSms = Utils.castView(view, R.id.ll_sel_sms, "field 'layoutSms'", LinearLayout.class);
    viewSelSms = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goSelSms(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sel_class, "method 'goSelClass'");
    viewSelClass = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goSelClass(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran; the exception stops a second pass from reaching the
    // listener views that are now null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.layoutHead = null;
    target.headTitle = null;
    target.headBack = null;
    target.rightBtn = null;
    target.line = null;
    target.gridview = null;
    target.content = null;
    target.selClass = null;
    target.selSms = null;
    target.layoutSms = null;

    // Listeners are detached before the references are dropped, so the views no longer call back
    // into the activity.
    viewHeadBack.setOnClickListener(null);
    viewHeadBack = null;
    viewHeadRight.setOnClickListener(null);
    viewHeadRight = null;
    viewSelSms.setOnClickListener(null);
    viewSelSms = null;
    viewSelClass.setOnClickListener(null);
    viewSelClass = null;

    this.target = null;
  }
}
