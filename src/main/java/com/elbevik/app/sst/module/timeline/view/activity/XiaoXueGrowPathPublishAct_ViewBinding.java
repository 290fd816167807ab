/*
 * Binds the publish screen's views from a layout into the fields of an activity of type T and
 * routes clicks on nine of them to that activity's single onClick method. The constructor looks up
 * every view by id in the given root, stores it on the target, and keeps a private reference to
 * each clickable view. unbind undoes all of this: it nulls the target's view fields, removes the
 * click listeners through the kept references, and then drops the target. The constructor must run
 * before unbind, and unbind may run only once.
 */
package com.elbevik.app.sst.module.timeline.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.GridImageEditView;

/**
 * T may be the activity class or any subclass of it, so the same binding serves subclasses that
 * keep these fields.
 */
public class XiaoXueGrowPathPublishAct_ViewBinding<T extends XiaoXueGrowPathPublishAct> implements Unbinder {
  /**
   * Set in the constructor and cleared at the end of unbind; a null value is how unbind detects
   * that the bindings were already cleared.
   */
  protected T target;

  /**
   * This and the eight View fields below hold only the views that received click listeners, so
   * unbind can detach each listener without looking the views up again.
   */
  private View ibHeadBackView;

  private View btnHeadRightView;

  private View ivMicroView;

  private View layoutVideoContentView;

  private View ivVideoDelView;

  private View ivVideAddView;

  private View layoutPublishUserView;

  private View layoutWhoCanSeeView;

  private View layoutTypeView;

  @UiThread
  public XiaoXueGrowPathPublishAct_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for every clickable view: it holds the view long enough to cast it, store it, and
    // attach a listener.
    View view;
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
    target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
    ibHeadBackView = view;
    // ButterKnife's debouncing listener drops a second click that arrives before it re-enables
    // itself, so a quick double tap reaches target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All nine listeners call the same method with the clicked view, so the activity has to
        // tell them apart by the view itself, for example by its id.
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
    // Views from here without a listener are only stored on the target; nothing in this class
    // needs to keep them.
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", LinearLayout.class);
    target.tvContentLength = Utils.findRequiredViewAsType(source, R.id.tv_content_length, "field 'tvContentLength'", TextView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_micro, "field 'ivMicro' and method 'onClick'");
    target.ivMicro = Utils.castView(view, R.id.iv_micro, "field 'ivMicro'", ImageView.class);
    ivMicroView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.layoutPhoto = Utils.findRequiredViewAsType(source, R.id.layout_photo, "field 'layoutPhoto'", LinearLayout.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridImageEditView.class);
    target.layoutVideo = Utils.findRequiredViewAsType(source, R.id.layout_video, "field 'layoutVideo'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_video_content, "field 'layoutVideoContent' and method 'onClick'");
    target.layoutVideoContent = Utils.castView(view, R.id.layout_video_content, "field 'layoutVideoContent'", RelativeLayout.class);
    layoutVideoContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvVideoSeconds = Utils.findRequiredViewAsType(source, R.id.tvVideoSeconds, "field 'tvVideoSeconds'", TextView.class);
    target.ivVideoCover = Utils.findRequiredViewAsType(source, R.id.ivVideoCover, "field 'ivVideoCover'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ivVideoDel, "field 'ivVideoDel' and method 'onClick'");
    target.ivVideoDel = Utils.castView(view, R.id.ivVideoDel, "field 'ivVideoDel'", ImageView.class);
    ivVideoDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The layout id is ivVideoAdd but the field is ivVideAdd; both spellings must stay as they are
    // to match the layout and the activity.
    view = Utils.findRequiredView(source, R.id.ivVideoAdd, "field 'ivVideAdd' and method 'onClick'");
    target.ivVideAdd = Utils.castView(view, R.id.ivVideoAdd, "field 'ivVideAdd'", ImageView.class);
    ivVideAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.layoutPublishCondition = Utils.findRequiredViewAsType(source, R.id.layout_publish_condition, "field 'layoutPublishCondition'", LinearLayout.class);
    // The layout id and the field name differ, so renaming either side means updating both the id
    // and the field string here.
    view = Utils.findRequiredView(source, R.id.sendUserRelativeLayout, "field 'layoutPublishUser' and method 'onClick'");
    target.layoutPublishUser = Utils.castView(view, R.id.sendUserRelativeLayout, "field 'layoutPublishUser'", RelativeLayout.class);
    layoutPublishUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvSendUser = Utils.findRequiredViewAsType(source, R.id.tvSendUser, "field 'tvSendUser'", TextView.class);
    view = Utils.findRequiredView(source, R.id.syncRelativeLayout, "field 'layoutWhoCanSee' and method 'onClick'");
    target.layoutWhoCanSee = Utils.castView(view, R.id.syncRelativeLayout, "field 'layoutWhoCanSee'", RelativeLayout.class);
    layoutWhoCanSeeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvSync = Utils.findRequiredViewAsType(source, R.id.tv_skyk, "field 'tvSync'", TextView.class);
    target.tvSyncUser = Utils.findRequiredViewAsType(source, R.id.tvSyncUser, "field 'tvSyncUser'", TextView.class);
    view = Utils.findRequiredView(source, R.id.typeRelativeLayout, "field 'layoutType' and method 'onClick'");
    target.layoutType = Utils.castView(view, R.id.typeRelativeLayout, "field 'layoutType'", RelativeLayout.class);
    layoutTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tvType, "field 'tvType'", TextView.class);
    target.layoutSms = Utils.findRequiredViewAsType(source, R.id.smsRelativeLayout, "field 'layoutSms'", RelativeLayout.class);
    // The check box is stored without a click listener, so it gets no unbind cleanup beyond
    // nulling the field.
    target.cbSmsSend = Utils.findRequiredViewAsType(source, R.id.cbSmsSend, "field 'cbSmsSend'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Protects against double unbinding, which would otherwise call setOnClickListener on the
    // already nulled private view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target's fields lets the views be released even if the activity object stays
    // alive longer than its layout.
    target.tvHeadTitle = null;
    target.ibHeadBack = null;
    target.btnHeadRight = null;
    target.layoutRoot = null;
    target.tvContentLength = null;
    target.etContent = null;
    target.ivMicro = null;
    target.layoutPhoto = null;
    target.gridView = null;
    target.layoutVideo = null;
    target.layoutVideoContent = null;
    target.tvVideoSeconds = null;
    target.ivVideoCover = null;
    target.ivVideoDel = null;
    target.ivVideAdd = null;
    target.layoutPublishCondition = null;
    target.layoutPublishUser = null;
    target.tvSendUser = null;
    target.layoutWhoCanSee = null;
    target.tvSync = null;
    target.tvSyncUser = null;
    target.layoutType = null;
    target.tvType = null;
    target.layoutSms = null;
    target.cbSmsSend = null;

    // Each anonymous listener captures target, so clearing the listener removes the path from the
    // view back to the activity.
    ibHeadBackView.setOnClickListener(null);
    ibHeadBackView = null;
    btnHeadRightView.setOnClickListener(null);
    btnHeadRightView = null;
    ivMicroView.setOnClickListener(null);
    ivMicroView = null;
    layoutVideoContentView.setOnClickListener(null);
    layoutVideoContentView = null;
    ivVideoDelView.setOnClickListener(null);
    ivVideoDelView = null;
    ivVideAddView.setOnClickListener(null);
    ivVideAddView = null;
    layoutPublishUserView.setOnClickListener(null);
    layoutPublishUserView = null;
    layoutWhoCanSeeView.setOnClickListener(null);
    layoutWhoCanSeeView = null;
    layoutTypeView.setOnClickListener(null);
    layoutTypeView = null;

    // Cleared last, after all cleanup has succeeded, so only a completed unbind makes later calls
    // fail the guard.
    this.target = null;
  }
}
