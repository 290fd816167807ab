/*
 * Butter Knife binding for the published mission detail screen: the constructor looks up each view
 * in source by id and stores it in the matching field of the activity, and unbind writes null into
 * the same fields and clears target. The views cover the header, the mission body and its
 * submission states, the comment lists and input, the pull-to-refresh scroll area, a shared video,
 * photo or audio block, and the praise row. Construct once per inflated layout; unbind may run
 * only once, since a second call finds target null and throws.
 */
package com.elbevik.app.sst.module.homework.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.common.widget.CircleImageView;
import com.elbevik.android.common.widget.CustomListView;
import com.elbevik.android.common.widget.switchbutton.SwitchButton;
import com.elbevik.app.sst.common.popup.inputbox.CommentView;
import com.elbevik.app.sst.common.widget.MultiImageView;
import com.elbevik.app.sst.common.widget.favortview.FavortListView;

/**
 * Assigns each bound view to its field on PublishedMissionDetailAct and releases them in unbind.
 */
public class PublishedMissionDetailAct_ViewBinding<T extends PublishedMissionDetailAct> implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; its null state is how unbind tells that
     * bindings were already cleared.
     */
    protected T target;

    /**
     * Every lookup is required, so a layout without one of these ids, or with a view of another
     * class at a typed id, fails here with an IllegalStateException that names the field.
     */
    @UiThread
    public PublishedMissionDetailAct_ViewBinding(T target, View source) {
        this.target = target;

        // headBack and headTitle bind the shared header ids ib_head_back and tv_head_center_title,
        // which the layout must include.
        target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
        target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
        target.layoutMore = Utils.findRequiredViewAsType(source, R.id.layout_more, "field 'layoutMore'", LinearLayout.class);
        target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
        target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_mission_type, "field 'tvType'", TextView.class);
        target.ivType = Utils.findRequiredViewAsType(source, R.id.iv_mission_type, "field 'ivType'", ImageView.class);
        target.ivState = Utils.findRequiredViewAsType(source, R.id.iv_mission_state, "field 'ivState'", ImageView.class);
        target.tvTeacher = Utils.findRequiredViewAsType(source, R.id.tv_mission_teacher, "field 'tvTeacher'", TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_mission_date, "field 'tvDate'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_mission_content, "field 'tvContent'", TextView.class);
        target.tvUpload = Utils.findRequiredViewAsType(source, R.id.tv_mission_upload, "field 'tvUpload'", TextView.class);
        target.tvViewed = Utils.findRequiredViewAsType(source, R.id.tv_mission_viewed, "field 'tvViewed'", TextView.class);
        target.tvViewClassmates = Utils.findRequiredViewAsType(source, R.id.tv_mission_view_classmates, "field 'tvViewClassmates'", TextView.class);
        target.tvTeacherNeedExplain = Utils.findRequiredViewAsType(source, R.id.tv_mission_explain, "field 'tvTeacherNeedExplain'", TextView.class);
        target.sbNeedExplain = Utils.findRequiredViewAsType(source, R.id.sb_mission_need_explain, "field 'sbNeedExplain'", SwitchButton.class);
        // The submission-state blocks are bound as plain View, so any view class works at those
        // ids and the activity can use only View methods on them.
        target.layoutSubmittedMission = Utils.findRequiredView(source, R.id.layout_submitted_mission, "field 'layoutSubmittedMission'");
        target.layoutNotSubmitted = Utils.findRequiredView(source, R.id.layout_mission_not_submitted, "field 'layoutNotSubmitted'");
        target.layoutNotWord = Utils.findRequiredView(source, R.id.layout_mission_not_word, "field 'layoutNotWord'");
        target.layoutWordOnly = Utils.findRequiredView(source, R.id.layout_mission_word_only, "field 'layoutWordOnly'");
        // The accomplished list, message list and comment list are CustomListView, so the layout
        // must use that class at lv_mission_accomplished, list_comment and lv_comment.
        target.lvAccomplished = Utils.findRequiredViewAsType(source, R.id.lv_mission_accomplished, "field 'lvAccomplished'", CustomListView.class);
        target.layoutMessages = Utils.findRequiredView(source, R.id.layot_mission_comment, "field 'layoutMessages'");
        target.lvMessages = Utils.findRequiredViewAsType(source, R.id.list_comment, "field 'lvMessages'", CustomListView.class);
        target.mCommentView = Utils.findRequiredViewAsType(source, R.id.compose, "field 'mCommentView'", CommentView.class);
        // LineOne, DividLine and PraiseAndCommentDividLine are bound untyped; their field names
        // are used as they stand, with a capital first letter.
        target.LineOne = Utils.findRequiredView(source, R.id.line_one, "field 'LineOne'");
        target.layoutPraiseAndComment = Utils.findRequiredView(source, R.id.ll_praisecomment, "field 'layoutPraiseAndComment'");
        target.DividLine = Utils.findRequiredView(source, R.id.divid_line, "field 'DividLine'");
        // SwipeToLoadLayout looks for its scrolling child by the swipe_target id, so the
        // ScrollView bound as svRefresh must keep that id.
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
        target.svRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'svRefresh'", ScrollView.class);
        target.rootView = Utils.findRequiredView(source, R.id.rootView, "field 'rootView'");
        // The share block has separate containers for video at rl_video, photos at
        // ll_schre_picture and audio at ll_music, each with its own cover, title or image views
        // bound below.
        target.layoutShareVideo = Utils.findRequiredView(source, R.id.rl_video, "field 'layoutShareVideo'");
        target.ivSharePlay = Utils.findRequiredViewAsType(source, R.id.iv_video_play, "field 'ivSharePlay'", ImageView.class);
        target.ivSharePop = Utils.findRequiredViewAsType(source, R.id.iv_share_pop, "field 'ivSharePop'", ImageView.class);
        target.tvShareTitle = Utils.findRequiredViewAsType(source, R.id.tv_share_title, "field 'tvShareTitle'", TextView.class);
        target.tvShareTime = Utils.findRequiredViewAsType(source, R.id.tv_share_time, "field 'tvShareTime'", TextView.class);
        target.layoutSharePhoto = Utils.findRequiredView(source, R.id.ll_schre_picture, "field 'layoutSharePhoto'");
        // gvShareImages is a MultiImageView grid, while ivShareSingleImage at
        // gv_shcare_single_picture is a plain ImageView.
        target.gvShareImages = Utils.findRequiredViewAsType(source, R.id.gv_share_picture, "field 'gvShareImages'", MultiImageView.class);
        target.layoutShareAudio = Utils.findRequiredView(source, R.id.ll_music, "field 'layoutShareAudio'");
        target.tvShareName = Utils.findRequiredViewAsType(source, R.id.tv_schare_name, "field 'tvShareName'", TextView.class);
        target.ivShareSingleImage = Utils.findRequiredViewAsType(source, R.id.gv_shcare_single_picture, "field 'ivShareSingleImage'", ImageView.class);
        target.ivhead = Utils.findRequiredViewAsType(source, R.id.iv_trends_usericon, "field 'ivhead'", CircleImageView.class);
        target.ivShareCover = Utils.findRequiredViewAsType(source, R.id.iv_share_video, "field 'ivShareCover'", ImageView.class);
        target.ivShareAudioCover = Utils.findRequiredViewAsType(source, R.id.iv_share_music, "field 'ivShareAudioCover'", ImageView.class);
        target.tvPraiseText = Utils.findRequiredViewAsType(source, R.id.tv_praise_text, "field 'tvPraiseText'", TextView.class);
        target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
        target.flvPraise = Utils.findRequiredViewAsType(source, R.id.flv_trends_like, "field 'flvPraise'", FavortListView.class);
        // A ViewStub removes itself from the hierarchy when inflated, so after that this field
        // still points at the detached stub rather than at the inflated content.
        target.viewStub = Utils.findRequiredViewAsType(source, R.id.viewstub_difference, "field 'viewStub'", ViewStub.class);
        target.lvComments = Utils.findRequiredViewAsType(source, R.id.lv_comment, "field 'lvComments'", CustomListView.class);
        target.PraiseAndCommentDividLine = Utils.findRequiredView(source, R.id.line, "field 'PraiseAndCommentDividLine'");
    }

    /**
     * Marked CallSuper, so an override must still call it for the views to be released.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Throws on a repeated unbind instead of ignoring it.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Each field set in the constructor is nulled here so the activity keeps no view
        // references after unbind; a field added above must be added here too.
        target.headBack = null;
        target.headTitle = null;
        target.layoutMore = null;
        target.tvDelete = null;
        target.tvType = null;
        target.ivType = null;
        target.ivState = null;
        target.tvTeacher = null;
        target.tvDate = null;
        target.tvContent = null;
        target.tvUpload = null;
        target.tvViewed = null;
        target.tvViewClassmates = null;
        target.tvTeacherNeedExplain = null;
        target.sbNeedExplain = null;
        target.layoutSubmittedMission = null;
        target.layoutNotSubmitted = null;
        target.layoutNotWord = null;
        target.layoutWordOnly = null;
        target.lvAccomplished = null;
        target.layoutMessages = null;
        target.lvMessages = null;
        target.mCommentView = null;
        target.LineOne = null;
        target.layoutPraiseAndComment = null;
        target.DividLine = null;
        target.swipeToLoadLayout = null;
        target.svRefresh = null;
        target.rootView = null;
        target.layoutShareVideo = null;
        target.ivSharePlay = null;
        target.ivSharePop = null;
        target.tvShareTitle = null;
        target.tvShareTime = null;
        target.layoutSharePhoto = null;
        target.gvShareImages = null;
        target.layoutShareAudio = null;
        target.tvShareName = null;
        target.ivShareSingleImage = null;
        target.ivhead = null;
        target.ivShareCover = null;
        target.ivShareAudioCover = null;
        target.tvPraiseText = null;
        target.ivArrow = null;
        target.flvPraise = null;
        target.viewStub = null;
        target.lvComments = null;
        target.PraiseAndCommentDividLine = null;

        // Clearing target last makes any later unbind fail at the check above.
        this.target = null;
    }
}
