/*
 * Connects the activity's annotated view fields to the inflated layout and disconnects them again.
 * The constructor looks up each id in the source view and assigns the result directly to the
 * target's package-visible field, so this class must stay in the activity's package. unbind sets
 * every one of those fields to null and then drops the target. A second unbind call throws.
 */
package com.elbevik.app.sst.module.homework.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.common.widget.CircleImageView;
import com.elbevik.android.common.widget.CustomListView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.MultiImageView;
import com.elbevik.app.sst.common.widget.favortview.FavortListView;

public class SubmittedMissionDetailAct_ViewBinding<T extends SubmittedMissionDetailAct> implements Unbinder {
  /**
   * Holds the bound activity until unbind; null afterwards marks the bindings as cleared.
   */
  protected T target;

  @UiThread
  public SubmittedMissionDetailAct_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field description appears in the error when the view is missing or has the wrong
    // class.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
    target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
    // Fields typed as plain View use the lookup without a type check.
    target.layoutHead = Utils.findRequiredView(source, R.id.common_head, "field 'layoutHead'");
    target.rootView = Utils.findRequiredView(source, R.id.rootView, "field 'rootView'");
    target.layoutMissionVideo = Utils.findRequiredView(source, R.id.layout_mission_video, "field 'layoutMissionVideo'");
    target.layoutMissionAudio = Utils.findRequiredView(source, R.id.layout_mission_audio, "field 'layoutMissionAudio'");
    target.layoutPraiseAndComment = Utils.findRequiredView(source, R.id.ll_praisecomment, "field 'layoutPraiseAndComment'");
    // The assigned name must match the field's capitalized name exactly.
    target.PraiseAndCommentDividLine = Utils.findRequiredView(source, R.id.line, "field 'PraiseAndCommentDividLine'");
    target.svRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'svRefresh'", ScrollView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.gvImages = Utils.findRequiredViewAsType(source, R.id.gv_mission_images, "field 'gvImages'", MultiImageView.class);
    target.lvComments = Utils.findRequiredViewAsType(source, R.id.lv_comment, "field 'lvComments'", CustomListView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_mission_head, "field 'ivHead'", CircleImageView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_mission_video_cover, "field 'ivCover'", ImageView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_mission_play, "field 'ivPlay'", ImageView.class);
    target.ivAudioCover = Utils.findRequiredViewAsType(source, R.id.iv_audio_cover, "field 'ivAudioCover'", ImageView.class);
    target.ivSingleImage = Utils.findRequiredViewAsType(source, R.id.iv_mission_single_image, "field 'ivSingleImage'", ImageView.class);
    target.ivPop = Utils.findRequiredViewAsType(source, R.id.iv_share_pop, "field 'ivPop'", ImageView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    target.ivRecommend = Utils.findRequiredViewAsType(source, R.id.iv_mission_recommend, "field 'ivRecommend'", ImageView.class);
    target.tvTeacher = Utils.findRequiredViewAsType(source, R.id.tv_mission_teacher, "field 'tvTeacher'", TextView.class);
    target.tvShareTime = Utils.findRequiredViewAsType(source, R.id.tv_share_time, "field 'tvShareTime'", TextView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    // The layout's view under this id must be a FavortListView.
    target.flvPraise = Utils.findRequiredViewAsType(source, R.id.flv_trends_like, "field 'flvPraise'", FavortListView.class);
    target.layoutOperate = Utils.findRequiredView(source, R.id.layout_operate, "field 'layoutOperate'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the fields are cleared on this target before the member is nulled.
    T target = this.target;
    // Guards against a double unbind; the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing each field drops the activity's references to the views, so the field list here
    // must match the constructor's.
    target.headTitle = null;
    target.headBack = null;
    target.layoutHead = null;
    target.rootView = null;
    target.layoutMissionVideo = null;
    target.layoutMissionAudio = null;
    target.layoutPraiseAndComment = null;
    target.PraiseAndCommentDividLine = null;
    target.svRefresh = null;
    target.swipeToLoadLayout = null;
    target.gvImages = null;
    target.lvComments = null;
    target.ivHead = null;
    target.ivCover = null;
    target.ivPlay = null;
    target.ivAudioCover = null;
    target.ivSingleImage = null;
    target.ivPop = null;
    target.ivArrow = null;
    target.ivRecommend = null;
    target.tvTeacher = null;
    target.tvShareTime = null;
    target.tvDelete = null;
    target.flvPraise = null;
    target.layoutOperate = null;

    // Marks the binding as used so the guard above rejects any later call.
    this.target = null;
  }
}
