/*
 * Butter Knife binding for the mission publishing screen: the constructor looks up every view in
 * source by id and writes it straight into the matching field of the activity, and unbind writes
 * null into the same fields. Binding must happen once, after the layout is in source, and unbind
 * can run only once per binding, since it clears target and refuses a second call.
 */
package com.elbevik.app.sst.module.homework.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.GridImageEditView;

/**
 * Assigns each bound view to its field on MissionPublishAct and releases them in unbind.
 */
public class MissionPublishAct_ViewBinding<T extends MissionPublishAct> implements Unbinder {
    /**
     * The activity being bound; set by the constructor and nulled by unbind, which uses it to
     * detect a repeated call.
     */
    protected T target;

    /**
     * Runs on the UI thread; every lookup below is required, so a layout missing any of these ids
     * fails here with an IllegalStateException naming the field from its description string,
     * rather than later with a null field.
     */
    @UiThread
    public MissionPublishAct_ViewBinding(T target, View source) {
        this.target = target;

        target.ibBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'ibBack'", ImageButton.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvTitle'", TextView.class);
        target.btnHeadRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
        target.ivMissionType = Utils.findRequiredViewAsType(source, R.id.iv_mission_type, "field 'ivMissionType'", ImageView.class);
        target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_mission_type, "field 'tvType'", TextView.class);
        // layoutType, layoutReciever, layoutSms and layoutSynchrous are looked up untyped, so any
        // view class works at these ids; the others are cast to the class given and fail if the
        // view at the id has another type.
        target.layoutType = Utils.findRequiredView(source, R.id.layout_mission_type, "field 'layoutType'");
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_mission_desc, "field 'tvDesc'", TextView.class);
        target.ivMicro = Utils.findRequiredViewAsType(source, R.id.iv_micro, "field 'ivMicro'", ImageView.class);
        // The content field is bound to the generic editText id, so the layout must keep that id
        // on this view.
        target.etContent = Utils.findRequiredViewAsType(source, R.id.editText, "field 'etContent'", EditText.class);
        target.soundLinearLayout = Utils.findRequiredViewAsType(source, R.id.soundLinearLayout, "field 'soundLinearLayout'", LinearLayout.class);
        target.ivSoundCover = Utils.findRequiredViewAsType(source, R.id.ivSoundCover, "field 'ivSoundCover'", ImageView.class);
        target.tvSoundSeconds = Utils.findRequiredViewAsType(source, R.id.tvSoundSeconds, "field 'tvSoundSeconds'", TextView.class);
        target.ivAudioDel = Utils.findRequiredViewAsType(source, R.id.iv_mission_audio_delete, "field 'ivAudioDel'", ImageView.class);
        target.videoLinearLayout = Utils.findRequiredViewAsType(source, R.id.videoLinearLayout, "field 'videoLinearLayout'", LinearLayout.class);
        target.ivVideoCover = Utils.findRequiredViewAsType(source, R.id.ivVideoCover, "field 'ivVideoCover'", ImageView.class);
        target.ivVideoPlay = Utils.findRequiredViewAsType(source, R.id.ivVideoPlay, "field 'ivVideoPlay'", ImageView.class);
        target.tvVideoSeconds = Utils.findRequiredViewAsType(source, R.id.tvVideoSeconds, "field 'tvVideoSeconds'", TextView.class);
        target.ivVideoDel = Utils.findRequiredViewAsType(source, R.id.iv_mission_video_delete, "field 'ivVideoDel'", ImageView.class);
        // The image grid is GridImageEditView, so the view at gv_images must be of that class.
        target.gvImages = Utils.findRequiredViewAsType(source, R.id.gv_images, "field 'gvImages'", GridImageEditView.class);
        target.tvContentLength = Utils.findRequiredViewAsType(source, R.id.tv_content_length, "field 'tvContentLength'", TextView.class);
        target.layoutReciever = Utils.findRequiredView(source, R.id.sendUserRelativeLayout, "field 'layoutReciever'");
        target.layoutSms = Utils.findRequiredView(source, R.id.smsRelativeLayout, "field 'layoutSms'");
        target.cbSmsSend = Utils.findRequiredViewAsType(source, R.id.cbSmsSend, "field 'cbSmsSend'", CheckBox.class);
        target.layoutSynchrous = Utils.findRequiredView(source, R.id.syncRelativeLayout, "field 'layoutSynchrous'");
        target.tvSendClass = Utils.findRequiredViewAsType(source, R.id.tvSendUser, "field 'tvSendClass'", TextView.class);
        target.tvReciever = Utils.findRequiredViewAsType(source, R.id.tv_notice_receiver, "field 'tvReciever'", TextView.class);
    }

    /**
     * Marked CallSuper, so a subclass that overrides it must still call this for the views to be
     * released.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind, or one after target was cleared, throws here instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Dropping every view reference leaves the activity holding no views after unbind; this
        // list must stay in step with the fields set in the constructor.
        target.ibBack = null;
        target.tvTitle = null;
        target.btnHeadRight = null;
        target.ivMissionType = null;
        target.tvType = null;
        target.layoutType = null;
        target.tvDesc = null;
        target.ivMicro = null;
        target.etContent = null;
        target.soundLinearLayout = null;
        target.ivSoundCover = null;
        target.tvSoundSeconds = null;
        target.ivAudioDel = null;
        target.videoLinearLayout = null;
        target.ivVideoCover = null;
        target.ivVideoPlay = null;
        target.tvVideoSeconds = null;
        target.ivVideoDel = null;
        target.gvImages = null;
        target.tvContentLength = null;
        target.layoutReciever = null;
        target.layoutSms = null;
        target.cbSmsSend = null;
        target.layoutSynchrous = null;
        target.tvSendClass = null;
        target.tvReciever = null;

        this.target = null;
    }
}
