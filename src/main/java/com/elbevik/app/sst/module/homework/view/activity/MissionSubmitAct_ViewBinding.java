/*
 * Connects each annotated view field of MissionSubmitAct to its view in the given layout, and
 * later disconnects it. The constructor looks up every view by id in source and stores it on
 * target. unbind sets those fields back to null and drops target.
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
import com.elbevik.app.sst.common.widget.GridImageEditView;

public class MissionSubmitAct_ViewBinding<T extends MissionSubmitAct> implements Unbinder {
    protected T target;

    @UiThread
    public MissionSubmitAct_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup names the field in its error text, so a layout missing one of these ids
        // fails with a message that says which field.
        target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
        target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
        target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
        target.layoutAudio = Utils.findRequiredView(source, R.id.soundLinearLayout, "field 'layoutAudio'");
        target.layoutVideo = Utils.findRequiredView(source, R.id.videoLinearLayout, "field 'layoutVideo'");
        target.gvImages = Utils.findRequiredViewAsType(source, R.id.gv_images, "field 'gvImages'", GridImageEditView.class);
        target.ivAudioCover = Utils.findRequiredViewAsType(source, R.id.ivSoundCover, "field 'ivAudioCover'", ImageView.class);
        target.ivAudioDelete = Utils.findRequiredViewAsType(source, R.id.iv_mission_audio_delete, "field 'ivAudioDelete'", ImageView.class);
        target.ivVideoCover = Utils.findRequiredViewAsType(source, R.id.ivVideoCover, "field 'ivVideoCover'", ImageView.class);
        target.ivVideoPlay = Utils.findRequiredViewAsType(source, R.id.ivVideoPlay, "field 'ivVideoPlay'", ImageView.class);
        target.ivVideoDelete = Utils.findRequiredViewAsType(source, R.id.iv_mission_video_delete, "field 'ivVideoDelete'", ImageView.class);
        target.tvAudioTime = Utils.findRequiredViewAsType(source, R.id.tv_mission_audio_time, "field 'tvAudioTime'", TextView.class);
        target.tvVideoTime = Utils.findRequiredViewAsType(source, R.id.tvVideoSeconds, "field 'tvVideoTime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.headTitle = null;
        target.headBack = null;
        target.headRight = null;
        target.layoutAudio = null;
        target.layoutVideo = null;
        target.gvImages = null;
        target.ivAudioCover = null;
        target.ivAudioDelete = null;
        target.ivVideoCover = null;
        target.ivVideoPlay = null;
        target.ivVideoDelete = null;
        target.tvAudioTime = null;
        target.tvVideoTime = null;

        // Dropping target marks the bindings as cleared, which the check above depends on.
        this.target = null;
    }
}
