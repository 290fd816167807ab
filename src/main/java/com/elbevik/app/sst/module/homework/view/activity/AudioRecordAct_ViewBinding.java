/*
 * Butter Knife binding for AudioRecordAct. The constructor looks up each annotated view in the
 * inflated layout and stores it in the activity's fields, and unbind clears those fields and the
 * binding's own target.
 */
package com.elbevik.app.sst.module.homework.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;

public class AudioRecordAct_ViewBinding<T extends AudioRecordAct> implements Unbinder {
  protected T target;

  @UiThread
  public AudioRecordAct_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted field name appears in that error.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
    target.layoutHead = Utils.findRequiredView(source, R.id.layout_head, "field 'layoutHead'");
    target.ivRecord = Utils.findRequiredViewAsType(source, R.id.iv_mission_record, "field 'ivRecord'", ImageView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_mission_play, "field 'ivPlay'", ImageView.class);
    target.tvAudioTime = Utils.findRequiredViewAsType(source, R.id.tv_mission_audio_time, "field 'tvAudioTime'", TextView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_mission_delete, "field 'tvDelete'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails instead of passing silently. Afterwards the activity's view fields are
    // null, which the checks in updateTime and in the completion listener allow for.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headTitle = null;
    target.headBack = null;
    target.headRight = null;
    target.layoutHead = null;
    target.ivRecord = null;
    target.ivPlay = null;
    target.tvAudioTime = null;
    target.tvDelete = null;

    this.target = null;
  }
}
