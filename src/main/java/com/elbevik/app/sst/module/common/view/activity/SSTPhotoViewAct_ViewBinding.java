/*
 * Attaches the four header and pager views of SSTPhotoViewAct by id and clears them again. The
 * constructor looks up each view in the given root and stores it in the activity's field, and
 * unbind nulls those fields.
 */
package com.elbevik.app.sst.module.common.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.android.common.widget.HackyViewPager;
import com.elbevik.app.sst.R;

public class SSTPhotoViewAct_ViewBinding<T extends SSTPhotoViewAct> implements Unbinder {
  protected T target;

  @UiThread
  public SSTPhotoViewAct_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or has the wrong type, naming the field in
    // its message.
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", HackyViewPager.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind is rejected because target has already been nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headBack = null;
    target.headRight = null;
    target.headTitle = null;
    target.mViewPager = null;

    this.target = null;
  }
}
