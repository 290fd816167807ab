/*
 * Connects ClassroomAct to its layout. The constructor finds each required view by id, assigns it
 * to the activity's fields and attaches debouncing click listeners for the title, help and back
 * controls, and unbind undoes all of this. The binding keeps the target and the three clickable
 * views so that unbind can detach them, and after one unbind the target is null.
 */
package com.elbevik.app.sst.module.classroom.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.EmptyLayout;

public class ClassroomAct_ViewBinding<T extends ClassroomAct> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can remove this view's click listener.
   */
  private View headTitleView;

  private View rightBackView;

  private View backView;

  /**
   * findRequiredView fails when an id is missing from source, so the layout must hold all six
   * bound views and the back button.
   */
  @UiThread
  public ClassroomAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_head_center_title, "field 'headTitle' and method 'testButtonClick'");
    target.headTitle = Utils.castView(view, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    headTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.testButtonClick(p0);
      }
    });
    target.headArrow = Utils.findRequiredViewAsType(source, R.id.iv_action_arrow, "field 'headArrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'rightBack' and method 'goHelp'");
    target.rightBack = Utils.castView(view, R.id.btn_head_right, "field 'rightBack'", Button.class);
    rightBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goHelp(p0);
      }
    });
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'goBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws, which stops the bindings from being cleared
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headTitle = null;
    target.headArrow = null;
    target.rightBack = null;
    target.emptyLayout = null;
    target.swipeToLoadLayout = null;
    target.recyclerView = null;

    // Removing the listeners drops their references to target, so the views no longer hold the
    // activity after unbinding.
    headTitleView.setOnClickListener(null);
    headTitleView = null;
    rightBackView.setOnClickListener(null);
    rightBackView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
