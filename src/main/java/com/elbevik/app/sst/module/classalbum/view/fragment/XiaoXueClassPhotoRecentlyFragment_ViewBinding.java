/*
 * Wires the four layout views into the fragment's fields and clears them again. The constructor
 * looks up each view by id and fails if one is missing or of the wrong type. unbind nulls the
 * fields and can be called only once.
 */
package com.elbevik.app.sst.module.classalbum.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.sst.R;

/**
 * Holds its target only until unbind, and uses that to detect a second unbind.
 */
public class XiaoXueClassPhotoRecentlyFragment_ViewBinding<T extends XiaoXueClassPhotoRecentlyFragment> implements Unbinder {
  protected T target;

  @UiThread
  public XiaoXueClassPhotoRecentlyFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup checks that the view exists and has the expected class; the quoted field name is
    // used in the error text.
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
    target.layoutNoData = Utils.findRequiredViewAsType(source, R.id.layout_no_data, "field 'layoutNoData'", LinearLayout.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swipeToLoadLayout = null;
    target.recyclerView = null;
    target.layoutNoData = null;
    target.tvInfo = null;

    // Dropping the target stops the binding from keeping the fragment reachable.
    this.target = null;
  }
}
