/*
 * Binds the photo-detail screen's views to its fields and sends three clicks to its single
 * onClick. The constructor looks up each id in the given root view and casts it to the field's
 * type. It keeps the back, right and upload buttons in fields so that unbind can later detach
 * their listeners. unbind may run only once after construction: it nulls every bound field,
 * removes the three listeners and clears target, so a second call throws.
 */
package com.elbevik.app.sst.module.classalbum.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.sst.R;

public class XiaoXueClassPhotoDetailAct_ViewBinding<T extends XiaoXueClassPhotoDetailAct> implements Unbinder {
  /**
   * Stays non-null from construction until unbind, so it also serves as the "already unbound" flag
   * checked there.
   */
  protected T target;

  /**
   * Kept only so unbind can remove its click listener; rightView and uploadView are held for the
   * same reason.
   */
  private View backView;

  private View rightView;

  private View uploadView;

  @UiThread
  public XiaoXueClassPhotoDetailAct_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    View view;
    // findRequiredView throws if the id is absent from the layout, so a layout missing this button
    // fails at bind time rather than on the first click. The view is fetched untyped first because
    // it is both stored in a typed field and given a listener.
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    backView = view;
    // The debouncing wrapper drops repeated clicks that arrive before its reset is posted back. It
    // then passes the view to the activity's shared onClick, which branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
    target.btnHeadRight = Utils.castView(view, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
    target.layoutNoData = Utils.findRequiredViewAsType(source, R.id.layout_no_data, "field 'layoutNoData'", LinearLayout.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_upload_photo, "field 'tvUploadPhoto' and method 'onClick'");
    target.tvUploadPhoto = Utils.castView(view, R.id.tv_upload_photo, "field 'tvUploadPhoto'", TextView.class);
    uploadView = view;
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

    target.tvHeadTitle = null;
    target.ibHeadBack = null;
    target.btnHeadRight = null;
    target.swipeToLoadLayout = null;
    target.recyclerView = null;
    target.layoutNoData = null;
    target.tvInfo = null;
    target.tvUploadPhoto = null;

    // Removing the listeners drops the anonymous classes' hold on target, so the activity is not
    // kept reachable through its views after unbind.
    backView.setOnClickListener(null);
    backView = null;
    rightView.setOnClickListener(null);
    rightView = null;
    uploadView.setOnClickListener(null);
    uploadView = null;

    this.target = null;
  }
}
