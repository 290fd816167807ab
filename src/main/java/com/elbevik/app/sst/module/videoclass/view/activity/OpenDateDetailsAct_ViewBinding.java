package com.elbevik.app.sst.module.videoclass.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;

/**
 * Binds OpenDateDetailsAct's views and header click handlers; unbind() reverses this once.
 */
public class OpenDateDetailsAct_ViewBinding<T extends OpenDateDetailsAct> implements Unbinder {
  protected T target;

  private View headBackView;

  private View headRightView;

  @UiThread
  public OpenDateDetailsAct_ViewBinding(final T target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent from act_opendate_details.
    target.layoutHead = Utils.findRequiredView(source, R.id.layout_head, "field 'layoutHead'");
    View view;
    view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'headBack' and method 'goBack'");
    target.headBack = Utils.castView(view, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    // Kept only so unbind() can clear the listener that holds target.
    headBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack(p0);
      }
    });
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'headRight' and method 'goAudit'");
    target.headRight = Utils.castView(view, R.id.btn_head_right, "field 'headRight'", Button.class);
    headRightView = view;
    // Debounced, so rapid taps on the audit button call goAudit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goAudit(p0);
      }
    });
    target.className = Utils.findRequiredViewAsType(source, R.id.tv_className, "field 'className'", TextView.class);
    target.camera = Utils.findRequiredViewAsType(source, R.id.tv_camera, "field 'camera'", TextView.class);
    target.liveVideo = Utils.findRequiredView(source, R.id.live_video, "field 'liveVideo'");
    target.videoLayout = Utils.findRequiredViewAsType(source, R.id.video_layout, "field 'videoLayout'", LinearLayout.class);
    target.videoName = Utils.findRequiredViewAsType(source, R.id.tv_video, "field 'videoName'", TextView.class);
    target.startTime = Utils.findRequiredViewAsType(source, R.id.tv_startTime, "field 'startTime'", TextView.class);
    target.endTime = Utils.findRequiredViewAsType(source, R.id.tv_endTime, "field 'endTime'", TextView.class);
    target.soundState = Utils.findRequiredViewAsType(source, R.id.tv_sound, "field 'soundState'", TextView.class);
    target.recordState = Utils.findRequiredViewAsType(source, R.id.tv_record, "field 'recordState'", TextView.class);
    target.openState = Utils.findRequiredViewAsType(source, R.id.tv_open, "field 'openState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind() a second time fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.layoutHead = null;
    target.headBack = null;
    target.headTitle = null;
    target.headRight = null;
    target.className = null;
    target.camera = null;
    target.liveVideo = null;
    target.videoLayout = null;
    target.videoName = null;
    target.startTime = null;
    target.endTime = null;
    target.soundState = null;
    target.recordState = null;
    target.openState = null;

    // Listeners capture target and are removed so the activity can be collected.
    headBackView.setOnClickListener(null);
    headBackView = null;
    headRightView.setOnClickListener(null);
    headRightView = null;

    // Cleared last, which makes later unbind() calls hit the check above.
    this.target = null;
  }
}
