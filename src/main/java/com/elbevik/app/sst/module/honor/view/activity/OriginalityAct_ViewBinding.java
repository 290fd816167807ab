/*
 * Connects the activity's seven view fields to views found under a source view, and later clears
 * them. The constructor fills each field by id, and unbind nulls each field and then its own
 * target reference.
 */
package com.elbevik.app.sst.module.honor.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.android.common.widget.viewpagerindicator.indicator.TabIndicator;
import com.elbevik.app.sst.R;

public class OriginalityAct_ViewBinding<T extends OriginalityAct> implements Unbinder {
  protected T target;

  @UiThread
  public OriginalityAct_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup fails with an exception naming the field when the id is absent or has
    // the wrong type, so the layout must hold all seven views.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
    target.fivIndex = Utils.findRequiredViewAsType(source, R.id.fiv_originality_index, "field 'fivIndex'", TabIndicator.class);
    target.vpFragments = Utils.findRequiredViewAsType(source, R.id.vp_originality_fragments, "field 'vpFragments'", ViewPager.class);
    target.layoutOriginality = Utils.findRequiredView(source, R.id.layout_originality, "field 'layoutOriginality'");
    target.lineIndex = Utils.findRequiredView(source, R.id.line_index, "field 'lineIndex'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headTitle = null;
    target.headBack = null;
    target.headRight = null;
    target.fivIndex = null;
    target.vpFragments = null;
    target.layoutOriginality = null;
    target.lineIndex = null;

    // Dropping the reference lets the activity be collected while this binder is still held.
    this.target = null;
  }
}
