/*
 * Wires an InteractionFragment's title text, swipe-to-load container, list and empty-state view to
 * views found under a given root, then clears them again. The constructor looks up each id with
 * Utils.findRequiredViewAsType and assigns the typed view to the matching field of the target.
 * unbind nulls those fields and drops the target, so it works once per construction.
 */
package com.elbevik.app.sst.module.frame.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.EmptyLayout;

public class InteractionFragment_ViewBinding<T extends InteractionFragment> implements Unbinder {
  protected T target;

  @UiThread
  public InteractionFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call ends here, because the last step below leaves this.target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headTitle = null;
    target.swipeToLoadLayout = null;
    target.recyclerView = null;
    target.emptyLayout = null;

    this.target = null;
  }
}
