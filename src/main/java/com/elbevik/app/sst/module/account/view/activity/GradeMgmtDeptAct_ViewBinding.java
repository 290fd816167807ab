/*
 * Binding for GradeMgmtDeptAct. The constructor writes the title TextView and the ListView into
 * the activity and routes taps on the back button to its onClick. unbind undoes both and may run
 * only once; a second call throws.
 */
package com.elbevik.app.sst.module.account.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.widget.ListView;
import android.widget.TextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;

public class GradeMgmtDeptAct_ViewBinding<T extends GradeMgmtDeptAct> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can remove the click listener set on this view.
   */
  private View viewIbHeadBack;

  @UiThread
  public GradeMgmtDeptAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_grade_dept, "field 'listView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'onClick'");
    viewIbHeadBack = view;
    // The debouncing listener drops a click that follows another too quickly, so finish is not
    // triggered twice.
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headTitle = null;
    target.listView = null;

    viewIbHeadBack.setOnClickListener(null);
    viewIbHeadBack = null;

    this.target = null;
  }
}
