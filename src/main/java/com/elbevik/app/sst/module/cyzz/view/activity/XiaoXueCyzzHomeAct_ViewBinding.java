/*
 * Connects XiaoXueCyzzHomeAct's @BindView fields and its @OnClick method to views in the inflated
 * layout. The constructor looks up five views by id and stores them in the activity's fields. It
 * gives the back button and the title area a DebouncingOnClickListener that forwards to the
 * activity's onClick. unbind reverses all of this and clears the target, so a second unbind
 * throws.
 */
package com.elbevik.app.sst.module.cyzz.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.EmptyLayout;

public class XiaoXueCyzzHomeAct_ViewBinding<T extends XiaoXueCyzzHomeAct> implements Unbinder {
  protected T target;

  /**
   * References to the two clickable views are kept so that unbind can detach their listeners
   * later.
   */
  private View viewHeadBack;

  private View viewTitleCenter;

  @UiThread
  public XiaoXueCyzzHomeAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the layout lacks the id or the view has a different type.
    // The quoted text names the field in that error.
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    target.ivHeadArrow = Utils.findRequiredViewAsType(source, R.id.iv_action_arrow, "field 'ivHeadArrow'", ImageView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'onClick'");
    viewHeadBack = view;
    // The debouncing listener suppresses rapid repeated clicks before forwarding the view to
    // onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_title_center, "method 'onClick'");
    viewTitleCenter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of unbind, so calling unbind again fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvHeadTitle = null;
    target.ivHeadArrow = null;
    target.emptyLayout = null;
    target.swipeToLoadLayout = null;
    target.recyclerView = null;

    // Removing the listeners drops the anonymous listeners, which hold the activity through the
    // captured target.
    viewHeadBack.setOnClickListener(null);
    viewHeadBack = null;
    viewTitleCenter.setOnClickListener(null);
    viewTitleCenter = null;

    this.target = null;
  }
}
