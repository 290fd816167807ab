/*
 * Connects the publish screen's annotated fields to views in its layout and routes taps on four of
 * those views to its onClick. The constructor looks up each required view by id, casts it to the
 * field's type and stores it on the target. The four clickable views are also kept here so that
 * unbind can remove their listeners. unbind clears every field and listener and then the target,
 * so a second call throws.
 */
package com.elbevik.app.sst.module.classalbum.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.GridImageEditView;

public class XiaoXueClassPhotoPublishAct_ViewBinding<T extends XiaoXueClassPhotoPublishAct>
  implements Unbinder {
  /**
   * Set in the constructor and cleared last in unbind; null means the bindings are gone.
   */
  protected T target;

  /**
   * Kept only so that unbind can remove the click listener set on it.
   */
  private View headBackView;

  private View headRightView;

  private View setAlbumView;

  private View syncView;

  @UiThread
  public XiaoXueClassPhotoPublishAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Fails with the quoted field name when the id is not in the layout or the view has the wrong
    // type.
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    headBackView = view;
    // DebouncingOnClickListener filters repeated taps before target.onClick applies its own
    // isFastClick check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
    target.btnHeadRight = Utils.castView(view, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
    headRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridImageEditView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_set_album, "field 'layoutSetAlbum' and method 'onClick'");
    target.layoutSetAlbum = Utils.castView(view, R.id.layout_set_album, "field 'layoutSetAlbum'", RelativeLayout.class);
    setAlbumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_sync, "field 'layoutSync' and method 'onClick'");
    target.layoutSync = Utils.castView(view, R.id.layout_sync, "field 'layoutSync'", RelativeLayout.class);
    syncView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvAlbumName = Utils.findRequiredViewAsType(source, R.id.tv_album_name, "field 'tvAlbumName'", TextView.class);
    target.ivAlbumCover = Utils.findRequiredViewAsType(source, R.id.iv_album_cover, "field 'ivAlbumCover'", ImageView.class);
    target.tvSyncUser = Utils.findRequiredViewAsType(source, R.id.tv_sync_user, "field 'tvSyncUser'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since the first one nulls target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvHeadTitle = null;
    target.ibHeadBack = null;
    target.btnHeadRight = null;
    target.gridView = null;
    target.tvNum = null;
    target.layoutSetAlbum = null;
    target.layoutSync = null;
    target.tvAlbumName = null;
    target.ivAlbumCover = null;
    target.tvSyncUser = null;

    // Listeners are removed through the stored views because the target's fields were already set
    // to null above.
    headBackView.setOnClickListener(null);
    headBackView = null;
    headRightView.setOnClickListener(null);
    headRightView = null;
    setAlbumView.setOnClickListener(null);
    setAlbumView = null;
    syncView.setOnClickListener(null);
    syncView = null;

    this.target = null;
  }
}
