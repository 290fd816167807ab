/*
 * Connects the album-selection activity to its inflated layout. The constructor looks up each
 * required view by id in source, casts it to the expected widget type and stores it in the
 * matching field on target. The back button and the right header button both get debouncing click
 * listeners that forward to target.onClick, so that one method handles both buttons. unbind
 * reverses this: it nulls every field, detaches both listeners and drops target, and a second call
 * throws.
 */
package com.elbevik.app.sst.youer.classalbum.view.activity;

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

public class YouErClassPhotoSelectAlbumAct_ViewBinding<T extends YouErClassPhotoSelectAlbumAct> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the back button's listener even after target.ibHeadBack has been
   * nulled.
   */
  private View viewIbHeadBack;

  private View viewBtnHeadRight;

  /**
   * Must run after the layout holding these ids is inflated, because each findRequired call throws
   * instead of returning null when its id is absent.
   */
  @UiThread
  public YouErClassPhotoSelectAlbumAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    viewIbHeadBack = view;
    // The debouncing listener drops a second tap that arrives before the first click has been
    // handled, so onClick does not run twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
    target.btnHeadRight = Utils.castView(view, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
    viewBtnHeadRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice, since the saved views below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvHeadTitle = null;
    target.ibHeadBack = null;
    target.btnHeadRight = null;
    target.emptyLayout = null;
    target.swipeToLoadLayout = null;
    target.recyclerView = null;

    // Listeners are removed before the references are dropped, so the views no longer hold the
    // anonymous listeners, which refer to target.
    viewIbHeadBack.setOnClickListener(null);
    viewIbHeadBack = null;
    viewBtnHeadRight.setOnClickListener(null);
    viewBtnHeadRight = null;

    this.target = null;
  }
}
