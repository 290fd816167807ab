/*
 * Wires the album-selection activity's views to its fields and its two header buttons to its
 * onClick, then undoes that wiring in unbind. The constructor looks up each view by id under
 * source and assigns it to the target. The two clickable views are also kept in this binding, so
 * unbind can detach their listeners. unbind may run only once per binding, and afterwards the
 * target's view fields are null.
 */
package com.elbevik.app.sst.module.classalbum.view.activity;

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

public class XiaoXueClassPhotoSelectAlbumAct_ViewBinding<T extends XiaoXueClassPhotoSelectAlbumAct> implements Unbinder {
  protected T target;

  /**
   * Kept here so unbind can still remove the click listener after the target's own field has been
   * cleared.
   */
  private View ibHeadBackView;

  private View btnHeadRightView;

  @UiThread
  public XiaoXueClassPhotoSelectAlbumAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    // The button is looked up once as a plain View, so the same instance fills the typed field and
    // receives the listener. Utils.findRequiredView throws if the id is not found under source.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    ibHeadBackView = view;
    // ButterKnife's DebouncingOnClickListener drops a click that arrives right after an earlier
    // one, so a double tap does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
    target.btnHeadRight = Utils.castView(view, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
    btnHeadRightView = view;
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
    // A second call fails here, because the last step of unbind sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvHeadTitle = null;
    target.ibHeadBack = null;
    target.btnHeadRight = null;
    target.emptyLayout = null;
    target.swipeToLoadLayout = null;
    target.recyclerView = null;

    // Listeners are removed before the references are dropped; otherwise these views would keep
    // listeners that call the target's onClick.
    ibHeadBackView.setOnClickListener(null);
    ibHeadBackView = null;
    btnHeadRightView.setOnClickListener(null);
    btnHeadRightView = null;

    this.target = null;
  }
}
