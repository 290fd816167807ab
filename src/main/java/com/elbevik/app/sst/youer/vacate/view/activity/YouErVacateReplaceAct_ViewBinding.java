/*
 * Connects the activity's annotated fields to views under the given root and routes taps on five
 * views to the activity's onClick. Each required lookup throws, naming the field, if the id is
 * missing or the view has the wrong type. The clickable views are also kept here so unbind can
 * remove their listeners. unbind then clears every bound field and can run only once.
 */
package com.elbevik.app.sst.youer.vacate.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;

public class YouErVacateReplaceAct_ViewBinding<T extends YouErVacateReplaceAct> implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * Held separately from the target's fields because unbind clears those first but still needs
   * these views to remove their listeners.
   */
  private View viewHeadBack;

  private View viewHeadRight;

  private View viewStartTime;

  private View viewEndTime;

  private View viewReplace;

  @UiThread
  public YouErVacateReplaceAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    viewHeadBack = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been dispatched,
    // on top of the activity's own fast-click check.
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
    // rootView is bound as a plain View with no type cast; the activity passes it to the date
    // picker.
    target.rootView = Utils.findRequiredView(source, R.id.layout_root, "field 'rootView'");
    target.tvInterval = Utils.findRequiredViewAsType(source, R.id.tv_interval, "field 'tvInterval'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_start_time, "field 'layoutStartTime' and method 'onClick'");
    target.layoutStartTime = Utils.castView(view, R.id.layout_start_time, "field 'layoutStartTime'", LinearLayout.class);
    viewStartTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_end_time, "field 'layoutEndTime' and method 'onClick'");
    target.layoutEndTime = Utils.castView(view, R.id.layout_end_time, "field 'layoutEndTime'", LinearLayout.class);
    viewEndTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.rbDinner = Utils.findRequiredViewAsType(source, R.id.rb_dinner, "field 'rbDinner'", RadioButton.class);
    target.rbNoDinner = Utils.findRequiredViewAsType(source, R.id.rb_no_dinner, "field 'rbNoDinner'", RadioButton.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
    target.tvReplaceName = Utils.findRequiredViewAsType(source, R.id.tv_replace_name, "field 'tvReplaceName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_replace, "field 'layoutReplace' and method 'onClick'");
    target.layoutReplace = Utils.castView(view, R.id.layout_replace, "field 'layoutReplace'", LinearLayout.class);
    viewReplace = view;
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
    T target = this.target;
    // A second call throws IllegalStateException because target is null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvHeadTitle = null;
    target.ibHeadBack = null;
    target.btnHeadRight = null;
    target.rootView = null;
    target.tvInterval = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.layoutStartTime = null;
    target.layoutEndTime = null;
    target.radioGroup = null;
    target.rbDinner = null;
    target.rbNoDinner = null;
    target.editText = null;
    target.tvReplaceName = null;
    target.layoutReplace = null;

    // Removing the listeners stops these views from holding a reference back to the activity
    // through the forwarding listeners.
    viewHeadBack.setOnClickListener(null);
    viewHeadBack = null;
    viewHeadRight.setOnClickListener(null);
    viewHeadRight = null;
    viewStartTime.setOnClickListener(null);
    viewStartTime = null;
    viewEndTime.setOnClickListener(null);
    viewEndTime = null;
    viewReplace.setOnClickListener(null);
    viewReplace = null;

    this.target = null;
  }
}
