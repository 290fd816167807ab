/*
 * Binds AdvertisementAct's three view fields from the inflated layout and clears them again. The
 * constructor looks each one up by id and expected type and fails if a view is missing or of the
 * wrong class. unbind nulls the fields and drops the target.
 */
package com.elbevik.app.sst.youer.frame.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.android.common.widget.viewpagerindicator.indicator.FixedIndicatorView;
import com.elbevik.app.sst.R;

public class AdvertisementAct_ViewBinding<T extends AdvertisementAct> implements Unbinder {
  protected T target;

  @UiThread
  public AdvertisementAct_ViewBinding(T target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.guide_viewpager, "field 'mViewPager'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.guide_indicator, "field 'indicator'", FixedIndicatorView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewPager = null;
    target.indicator = null;
    target.ivClose = null;

    this.target = null;
  }
}
