/*
 * Butter Knife binding for OpenDateAct. The constructor finds each annotated view in the source
 * view, casts it to the field's type, stores it on the activity and routes back-button clicks to
 * goBack. unbind reverses this by clearing the fields and the click listener. It works only once:
 * a second call finds target null and throws.
 */
package com.elbevik.app.sst.module.videoclass.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.android.common.widget.segmented.SegmentedGroup;
import com.elbevik.app.sst.R;

public class OpenDateAct_ViewBinding<T extends OpenDateAct> implements Unbinder {
  protected T target;

  /**
   * The back button is also kept here, so unbind can still remove its listener after clearing the
   * activity's headBack field.
   */
  private View headBackView;

  @UiThread
  public OpenDateAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is missing from the layout, so
    // a layout without these views cannot bind.
    target.layoutHead = Utils.findRequiredView(source, R.id.layout_head, "field 'layoutHead'");
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'headBack' and method 'goBack'");
    target.headBack = Utils.castView(view, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    headBackView = view;
    // The debouncing listener passes the click on to the activity's goBack.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goBack(v);
      }
    });
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
    target.layoutHeadTab = Utils.findRequiredView(source, R.id.layout_head_tab, "field 'layoutHeadTab'");
    target.rgTab = Utils.findRequiredViewAsType(source, R.id.rg_tab, "field 'rgTab'", SegmentedGroup.class);
    target.rbLeft = Utils.findRequiredViewAsType(source, R.id.rb_left, "field 'rbLeft'", RadioButton.class);
    target.rbCenter = Utils.findRequiredViewAsType(source, R.id.rb_center, "field 'rbCenter'", RadioButton.class);
    target.rbRight = Utils.findRequiredViewAsType(source, R.id.rb_right, "field 'rbRight'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.layoutHead = null;
    target.headBack = null;
    target.headTitle = null;
    target.headRight = null;
    target.layoutHeadTab = null;
    target.rgTab = null;
    target.rbLeft = null;
    target.rbCenter = null;
    target.rbRight = null;

    headBackView.setOnClickListener(null);
    headBackView = null;

    // A null target marks the binding as cleared, which is what makes a repeated unbind throw.
    this.target = null;
  }
}
