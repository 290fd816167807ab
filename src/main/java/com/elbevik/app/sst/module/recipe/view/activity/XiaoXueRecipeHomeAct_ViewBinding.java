/*
 * Binds the recipe home screen's views onto an XiaoXueRecipeHomeAct and routes taps on the back
 * and right header buttons to its onClick through debouncing listeners. The constructor fills the
 * target's fields and keeps both clickable views so that unbind can detach their listeners later.
 * unbind then clears every field, and it may run only once per binding.
 */
package com.elbevik.app.sst.module.recipe.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.EmptyLayout;

public class XiaoXueRecipeHomeAct_ViewBinding<T extends XiaoXueRecipeHomeAct> implements Unbinder {
  protected T target;
  /**
   * Kept only so unbind can remove the back button's click listener after the target's field is
   * cleared; rightClickView is held for the same reason.
   */
  private View backClickView;
  private View rightClickView;

  @UiThread
  public XiaoXueRecipeHomeAct_ViewBinding(final T target, View source) {
    this.target = target;
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    View view;
    // findRequiredView throws when the id is missing, and the description names both the field and
    // the onClick method that depend on it. The same view serves as the field value and as the
    // click target.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
    target.btnHeadRight = Utils.castView(view, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
    rightClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'listView'", RecyclerView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because the last step below nulls target, a second unbind on the same binding hits this
    // check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvHeadTitle = null;
    target.ibHeadBack = null;
    target.btnHeadRight = null;
    target.emptyLayout = null;
    target.listView = null;
    target.swipeToLoadLayout = null;

    backClickView.setOnClickListener(null);
    backClickView = null;
    rightClickView.setOnClickListener(null);
    rightClickView = null;

    this.target = null;
  }
}
