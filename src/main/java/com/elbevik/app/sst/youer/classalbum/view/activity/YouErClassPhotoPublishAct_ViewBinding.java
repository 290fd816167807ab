/*
 * Binds the publish screen's views by id and routes clicks on the back button, the done button,
 * the album row and the sync row to the activity's onClick. The constructor assigns each field and
 * keeps the four clickable views so that unbind can detach their listeners. unbind then nulls the
 * fields and the target, and it may run only once.
 */
package com.elbevik.app.sst.youer.classalbum.view.activity;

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

public class YouErClassPhotoPublishAct_ViewBinding<T extends YouErClassPhotoPublishAct> implements Unbinder {
  protected T target;

  private View viewIbHeadBack;

  private View viewBtnHeadRight;

  private View viewLayoutSetAlbum;

  private View viewLayoutSync;

  @UiThread
  public YouErClassPhotoPublishAct_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    viewIbHeadBack = view;
    // The debouncing listener drops a click that follows right after another, on top of the
    // activity's own fast-double-click check.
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
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridImageEditView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_set_album, "field 'layoutSetAlbum' and method 'onClick'");
    target.layoutSetAlbum = Utils.castView(view, R.id.layout_set_album, "field 'layoutSetAlbum'", RelativeLayout.class);
    viewLayoutSetAlbum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_sync, "field 'layoutSync' and method 'onClick'");
    target.layoutSync = Utils.castView(view, R.id.layout_sync, "field 'layoutSync'", RelativeLayout.class);
    viewLayoutSync = view;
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
    // A cleared target means unbind has already run, and a second call throws instead of failing
    // later on null views.
    T target = this.target;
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

    // Listeners are removed before the references are dropped, so these views no longer call back
    // into the activity.
    viewIbHeadBack.setOnClickListener(null);
    viewIbHeadBack = null;
    viewBtnHeadRight.setOnClickListener(null);
    viewBtnHeadRight = null;
    viewLayoutSetAlbum.setOnClickListener(null);
    viewLayoutSetAlbum = null;
    viewLayoutSync.setOnClickListener(null);
    viewLayoutSync = null;

    this.target = null;
  }
}
