/*
 * Looks up every view a MissionOnlineFragment field needs in the given root, stores each in that
 * field, and clears them all again on unbind. Each lookup goes through
 * Utils.findRequiredViewAsType, which fails at once, naming the quoted field, if the id is absent
 * or the view has another type. A layout change therefore surfaces when the view is bound, not on
 * first use. No click listeners are attached here, so all behaviour stays in the fragment.
 */
package com.elbevik.app.sst.module.frame.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.common.widget.CustomGridView;
import com.elbevik.android.common.widget.RemindView;
import com.elbevik.app.sst.R;

public class MissionOnlineFragment_ViewBinding<T extends MissionOnlineFragment> implements Unbinder {
  /**
   * Null once unbind has run; that is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * source is the inflated root and must contain every id below; the found views are written
   * straight into target's fields.
   */
  @UiThread
  public MissionOnlineFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // These header ids are the same ones SelectContactsAct looks up, so code relying on them
    // should keep the types declared here.
    target.headLeft = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headLeft'", ImageButton.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'headRight'", Button.class);
    target.bvCount = Utils.findRequiredViewAsType(source, R.id.bv_count, "field 'bvCount'", RemindView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    // swipe_target is a ScrollView in this layout but a RecyclerView in the two other bindings in
    // this package, so the declared type follows each layout.
    target.svRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'svRefresh'", ScrollView.class);
    // The current-mission containers are bound as plain View, so only generic view calls such as
    // visibility work on them without a cast.
    target.layoutMissionCurrent = Utils.findRequiredViewAsType(source, R.id.layout_mission_current, "field 'layoutMissionCurrent'", View.class);
    target.layoutMissionNoMore = Utils.findRequiredViewAsType(source, R.id.layout_mission_no_more, "field 'layoutMissionNoMore'", View.class);
    target.layoutMissionCount = Utils.findRequiredViewAsType(source, R.id.layout_mission_count, "field 'layoutMissionCount'", View.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_mission_count, "field 'tvCount'", TextView.class);
    target.ivState = Utils.findRequiredViewAsType(source, R.id.iv_mission_state, "field 'ivState'", ImageView.class);
    target.tvParticipater = Utils.findRequiredViewAsType(source, R.id.tv_mission_participater, "field 'tvParticipater'", TextView.class);
    target.tvPublish = Utils.findRequiredViewAsType(source, R.id.tv_mission_publish, "field 'tvPublish'", TextView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_mission_cover, "field 'ivCover'", ImageView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_mission_content, "field 'tvContent'", TextView.class);
    target.tvTeacher = Utils.findRequiredViewAsType(source, R.id.tv_mission_teacher, "field 'tvTeacher'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_mission_type, "field 'tvType'", TextView.class);
    target.ivType = Utils.findRequiredViewAsType(source, R.id.iv_mission_type, "field 'ivType'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_mission_time, "field 'tvTime'", TextView.class);
    target.tvNeedExplain = Utils.findRequiredViewAsType(source, R.id.tv_mission_need_explain, "field 'tvNeedExplain'", TextView.class);
    // Audio and video each get a container and a cover image; ivPlay is bound on its own, outside
    // both.
    target.layoutMissionAudio = Utils.findRequiredViewAsType(source, R.id.layout_mission_audio, "field 'layoutMissionAudio'", View.class);
    target.ivAudioCover = Utils.findRequiredViewAsType(source, R.id.iv_mission_audio_cover, "field 'ivAudioCover'", ImageView.class);
    target.layoutMissionVideo = Utils.findRequiredViewAsType(source, R.id.layout_mission_video, "field 'layoutMissionVideo'", View.class);
    target.ivVideoCover = Utils.findRequiredViewAsType(source, R.id.iv_mission_video_cover, "field 'ivVideoCover'", ImageView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_mission_play, "field 'ivPlay'", ImageView.class);
    // The ids lauout_mission_cover and layout_missiont_no_record must keep exactly these spellings
    // to match R and the layout.
    target.layoutMissionCover = Utils.findRequiredViewAsType(source, R.id.lauout_mission_cover, "field 'layoutMissionCover'", View.class);
    target.layoutMissionNoRecord = Utils.findRequiredViewAsType(source, R.id.layout_missiont_no_record, "field 'layoutMissionNoRecord'", View.class);
    // Record section: the latest record's text, content, icon and time, plus the link to more
    // records.
    target.layoutMissionRecord = Utils.findRequiredViewAsType(source, R.id.layout_mission_record, "field 'layoutMissionRecord'", View.class);
    target.tvRecordMore = Utils.findRequiredViewAsType(source, R.id.tv_mission_more_record, "field 'tvRecordMore'", TextView.class);
    target.tvRecordText = Utils.findRequiredViewAsType(source, R.id.tv_mission_record_text, "field 'tvRecordText'", TextView.class);
    target.tvRecordContent = Utils.findRequiredViewAsType(source, R.id.tv_mission_record_content, "field 'tvRecordContent'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_mission_record_icon, "field 'ivIcon'", ImageView.class);
    target.tvRecordTime = Utils.findRequiredViewAsType(source, R.id.tv_mission_record_time, "field 'tvRecordTime'", TextView.class);
    // gvLearning is the app's CustomGridView, so the fragment field must be declared with that
    // type or a supertype.
    target.gvLearning = Utils.findRequiredViewAsType(source, R.id.gv_mission_learning, "field 'gvLearning'", CustomGridView.class);
    target.tvLearning = Utils.findRequiredViewAsType(source, R.id.tv_mission_learning, "field 'tvLearning'", TextView.class);
    target.tvRemindOne = Utils.findRequiredViewAsType(source, R.id.tv_mission_remind_one, "field 'tvRemindOne'", TextView.class);
    target.tvRemindTwo = Utils.findRequiredViewAsType(source, R.id.tv_mission_remind_two, "field 'tvRemindTwo'", TextView.class);
    // Guide and need-explain views close the list; a field added to the fragment needs a line here
    // and a matching one in unbind.
    target.layoutOperationGuide = Utils.findRequiredViewAsType(source, R.id.layout_operation_guide, "field 'layoutOperationGuide'", View.class);
    target.layoutNeedExplain = Utils.findRequiredViewAsType(source, R.id.layout_mission_need_explain, "field 'layoutNeedExplain'", View.class);
    target.tvOperateGuide = Utils.findRequiredViewAsType(source, R.id.tv_mission_operate_guide, "field 'tvOperateGuide'", TextView.class);
  }

  /**
   * Resets every field set in the constructor, so the fragment keeps no views after unbinding; the
   * two lists must stay in step.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.headLeft = null;
    target.headTitle = null;
    target.headRight = null;
    target.bvCount = null;
    target.swipeToLoadLayout = null;
    target.svRefresh = null;
    target.layoutMissionCurrent = null;
    target.layoutMissionNoMore = null;
    target.layoutMissionCount = null;
    target.tvCount = null;
    target.ivState = null;
    target.tvParticipater = null;
    target.tvPublish = null;
    target.ivCover = null;
    target.tvContent = null;
    target.tvTeacher = null;
    target.tvType = null;
    target.ivType = null;
    target.tvTime = null;
    target.tvNeedExplain = null;
    target.layoutMissionAudio = null;
    target.ivAudioCover = null;
    target.layoutMissionVideo = null;
    target.ivVideoCover = null;
    target.ivPlay = null;
    target.layoutMissionCover = null;
    target.layoutMissionNoRecord = null;
    target.layoutMissionRecord = null;
    target.tvRecordMore = null;
    target.tvRecordText = null;
    target.tvRecordContent = null;
    target.ivIcon = null;
    target.tvRecordTime = null;
    target.gvLearning = null;
    target.tvLearning = null;
    target.tvRemindOne = null;
    target.tvRemindTwo = null;
    target.layoutOperationGuide = null;
    target.layoutNeedExplain = null;
    target.tvOperateGuide = null;

    // Clearing target last marks this binding as spent.
    this.target = null;
  }
}
