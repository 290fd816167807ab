/*
 * Binds the views of a XiaoXueTimeLineFragment and routes taps on its three header controls to
 * target.onClick, then undoes both on unbind. The click views are found untyped, cast for the
 * field, and the untyped view is kept so unbind can detach its listener. DebouncingOnClickListener
 * filters rapid repeat clicks and passes the tapped view to doClick, so one onClick serves all
 * three and receives the view that was hit.
 */
package com.elbevik.app.sst.module.frame.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.EmptyLayout;

public class XiaoXueTimeLineFragment_ViewBinding<T extends XiaoXueTimeLineFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove their listeners; cleared there.
   */
  private View viewIbHeadBack;

  private View viewBtnHeadLeft;

  private View viewBtnHeadRight;

  @UiThread
  public XiaoXueTimeLineFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused in turn for each of the three click targets.
    View view;
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
    target.layoutHead = Utils.findRequiredViewAsType(source, R.id.layout_head, "field 'layoutHead'", View.class);
    // The message names both the field and the method, so a missing id reports both.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'headLeft' and method 'onClick'");
    target.headLeft = Utils.castView(view, R.id.ib_head_back, "field 'headLeft'", ImageButton.class);
    viewIbHeadBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Each listener captures target, so it keeps calling into the fragment until unbind
        // removes it.
        target.onClick(p0);
      }
    });
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_head_left, "field 'headBtnLeft' and method 'onClick'");
    target.headBtnLeft = Utils.castView(view, R.id.btn_head_left, "field 'headBtnLeft'", Button.class);
    viewBtnHeadLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'headBtnRight' and method 'onClick'");
    target.headBtnRight = Utils.castView(view, R.id.btn_head_right, "field 'headBtnRight'", Button.class);
    viewBtnHeadRight = view;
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

    target.swipeToLoadLayout = null;
    target.emptyLayout = null;
    target.recyclerView = null;
    target.layoutHead = null;
    target.headLeft = null;
    target.headTitle = null;
    target.headBtnLeft = null;
    target.headBtnRight = null;

    // Listeners are removed before the references are dropped, so the views stop calling the
    // fragment once it is unbound.
    viewIbHeadBack.setOnClickListener(null);
    viewIbHeadBack = null;
    viewBtnHeadLeft.setOnClickListener(null);
    viewBtnHeadLeft = null;
    viewBtnHeadRight.setOnClickListener(null);
    viewBtnHeadRight = null;

    this.target = null;
  }
}
