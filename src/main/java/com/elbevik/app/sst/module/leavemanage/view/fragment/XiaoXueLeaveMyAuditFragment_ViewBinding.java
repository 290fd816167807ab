/*
 * Binds XiaoXueLeaveMyAuditFragment's swipe layout, list and empty layout into its fields, and
 * nulls them in unbind. With no click listeners, unbind only clears those fields, and a second
 * call throws. The order of the lookups only decides which missing view is reported first.
 */
package com.elbevik.app.sst.module.leavemanage.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.EmptyLayout;

public class XiaoXueLeaveMyAuditFragment_ViewBinding<T extends XiaoXueLeaveMyAuditFragment> implements Unbinder {
  protected T target;

  @UiThread
  public XiaoXueLeaveMyAuditFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup raises an error quoting the field description when the id is absent from the
    // layout or the view has another type.
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swipeToLoadLayout = null;
    target.recyclerView = null;
    target.emptyLayout = null;

    this.target = null;
  }
}
