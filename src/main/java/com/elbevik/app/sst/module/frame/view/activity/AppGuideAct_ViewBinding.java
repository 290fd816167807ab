/*
 * Binds AppGuideAct's view pager and indicator by looking each one up by id in the source view and
 * casting it to its required type. unbind sets both fields to null and clears the target, so a
 * second unbind call throws IllegalStateException.
 */
package com.elbevik.app.sst.module.frame.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.android.common.widget.viewpagerindicator.indicator.Indicator;
import com.elbevik.app.sst.R;

public class AppGuideAct_ViewBinding<T extends AppGuideAct> implements Unbinder {
  protected T target;

  @UiThread
  public AppGuideAct_ViewBinding(T target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.guide_viewpager, "field 'mViewPager'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.guide_indicator, "field 'indicator'", Indicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Clearing target first is what makes a repeated unbind fail instead of silently nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.indicator = null;
  }
}
