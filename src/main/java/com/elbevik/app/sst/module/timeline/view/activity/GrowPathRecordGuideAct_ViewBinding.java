/*
 * Binds GrowPathRecordGuideAct's views: the constructor finds the required guide layout, stores it
 * in layoutRoot and forwards its debounced clicks to onClick, and unbind reverses this and may be
 * called only once.
 */
package com.elbevik.app.sst.module.timeline.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;

public class GrowPathRecordGuideAct_ViewBinding<T extends GrowPathRecordGuideAct> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener it attached.
   */
  private View view2131624205;

  @UiThread
  public GrowPathRecordGuideAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.layoutRoot = Utils.castView(view = Utils.findRequiredView(source, R.id.layout_growpath_record_guide, "field 'layoutRoot' and method 'onClick'"), R.id.layout_growpath_record_guide, "field 'layoutRoot'", LinearLayout.class);
    view2131624205 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.layoutRoot = null;

    // Removing the listener drops the view's reference back to the activity.
    view2131624205.setOnClickListener(null);
    view2131624205 = null;

    this.target = null;
  }
}
