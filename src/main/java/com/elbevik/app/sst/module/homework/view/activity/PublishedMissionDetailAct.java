/*
 * Shows one published homework mission and, for a student, that student's own submitted work. The
 * isTeacher flag, set when the presenter is created, switches between the teacher and student
 * views. Each pull-to-refresh asks the presenter to reload, and the View2 methods here fill in
 * text, media, comments and likes from the mission detail and user work the presenter holds; click
 * handlers read those same objects back. One ViewStub is inflated on demand into an image, sound
 * or video section, and a single AudioPlayer with one AnimationDrawable serves both audio covers.
 * Results from child screens set a submitted flag, mark the work liked, or send a recording on to
 * the submit screen.
 */
package com.elbevik.app.sst.module.homework.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.android.common.media.AudioPlayer;
import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.MediaUtil;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.android.common.widget.CircleImageView;
import com.elbevik.android.common.widget.CustomListView;
import com.elbevik.android.common.widget.switchbutton.SwitchButton;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.constant.enums.CategoryEnum;
import com.elbevik.app.sst.common.constant.enums.MissionPublishType;
import com.elbevik.app.sst.common.constant.enums.PublishCategory;
import com.elbevik.app.sst.common.dialog.ActionBottomDialog;
import com.elbevik.app.sst.common.dialog.ActionItem;
import com.elbevik.app.sst.common.popup.inputbox.CommentView;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.widget.MultiImageView;
import com.elbevik.app.sst.common.widget.favortview.FavortListView;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.common.model.Comment;
import com.elbevik.app.sst.module.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.common.view.adapter.CommentAdapter;
import com.elbevik.app.sst.module.homework.model.Accomplished;
import com.elbevik.app.sst.module.homework.presenter.MissionDetailContract;
import com.elbevik.app.sst.module.homework.presenter.MissionDetailPresenter;
import com.elbevik.app.sst.module.homework.view.adapter.AccomplishedAdapter;
import com.elbevik.app.sst.module.timeline.model.GrowPathLike;
import com.elbevik.app.sst.youer.timeline.view.adapter.FavortAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 已布置作业详情
 *
 */
public class PublishedMissionDetailAct extends BaseAppMVPActivity<MissionDetailPresenter> implements OnRefreshListener,
        MissionDetailContract.View2 {

    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.layout_more)
    LinearLayout layoutMore;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.tv_mission_type)
    TextView tvType;
    @BindView(R.id.iv_mission_type)
    ImageView ivType;
    @BindView(R.id.iv_mission_state)
    ImageView ivState;
    @BindView(R.id.tv_mission_teacher)
    TextView tvTeacher;
    @BindView(R.id.tv_mission_date)
    TextView tvDate;
    @BindView(R.id.tv_mission_content)
    TextView tvContent;
    @BindView(R.id.tv_mission_upload)
    TextView tvUpload;
    @BindView(R.id.tv_mission_viewed)
    TextView tvViewed;
    @BindView(R.id.tv_mission_view_classmates)
    TextView tvViewClassmates;
    @BindView(R.id.tv_mission_explain)
    TextView tvTeacherNeedExplain;
    @BindView(R.id.sb_mission_need_explain)
    SwitchButton sbNeedExplain;

    @BindView(R.id.layout_submitted_mission)
    View layoutSubmittedMission;
    @BindView(R.id.layout_mission_not_submitted)
    View layoutNotSubmitted;
    @BindView(R.id.layout_mission_not_word)
    View layoutNotWord;
    @BindView(R.id.layout_mission_word_only)
    View layoutWordOnly;
    @BindView(R.id.lv_mission_accomplished)
    CustomListView lvAccomplished;

    @BindView(R.id.layot_mission_comment)
    View layoutMessages;
    @BindView(R.id.list_comment)
    CustomListView lvMessages;
    @BindView(R.id.compose)
    CommentView mCommentView;
    @BindView(R.id.line_one)
    View LineOne;

    @BindView(R.id.ll_praisecomment)
    View layoutPraiseAndComment;

    @BindView(R.id.divid_line)
    View DividLine;

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    ScrollView svRefresh;

    @BindView(R.id.rootView)
    View rootView;

    /**
     * Text of the comment being sent. onSendText sets it, and so does the reply click handler.
     * sendComment sends it, and showSubmitResult later reads it again to build the local copy, so
     * it must not change between the send and the success callback.
     */
    private String commentContent;

    private String ownerId; // 班级编号
    private String missionId;
    private String userMissionId;
    private String currentUserId;
    private String accountId;
    /**
     * Reply target. It starts as "" and is set together with replyUserName when a comment is
     * clicked. sendComment and showSubmitResult both read it, and showSubmitResult and
     * onDeleteSuccess reset it to "".
     */
    private String replyUserId = "";
    private String replyUserName;
    private String deleteCommentId;
    /**
     * Pending deletion: showCommentActions sets deleteCommentId, this comment and the list it
     * belongs to together. onCommentSuccess removes the comment from that list and then clears the
     * two fields so a later success cannot remove it again.
     */
    private Comment deletedComment;
    private List<Comment> deletedCommentList;

    private CommentAdapter messageAdapter;

    private ActionBottomDialog actionDialog;

    private boolean needExplain;
    private boolean isTeacher;
    /**
     * Starts true so that check changes made while the screen is being filled do not reach
     * updateExplain. setExplainChecked clears it only after it has applied the loaded value.
     */
    private boolean skipExplainChange = true;
    /**
     * Becomes true after a successful submission (result code 80). The back button and
     * onBackPressed then return RESULT_OK to the launching activity.
     */
    private boolean hasSubmitted = false;

    @BindView(R.id.rl_video)
    View layoutShareVideo;
    @BindView(R.id.iv_video_play)
    ImageView ivSharePlay;
    @BindView(R.id.iv_share_pop)
    ImageView ivSharePop;
    @BindView(R.id.tv_share_title)
    TextView tvShareTitle;
    @BindView(R.id.tv_share_time)
    TextView tvShareTime;

    @BindView(R.id.ll_schre_picture)
    View layoutSharePhoto;
    @BindView(R.id.gv_share_picture)
    MultiImageView gvShareImages;
    @BindView(R.id.ll_music)
    View layoutShareAudio;
    @BindView(R.id.tv_schare_name)
    TextView tvShareName;
    @BindView(R.id.gv_shcare_single_picture)
    ImageView ivShareSingleImage;
    @BindView(R.id.iv_trends_usericon)
    CircleImageView ivhead;
    @BindView(R.id.iv_share_video)
    ImageView ivShareCover; // 视频封面
    @BindView(R.id.iv_share_music)
    ImageView ivShareAudioCover; // 音频动图
    @BindView(R.id.tv_praise_text)
    TextView tvPraiseText;

    @BindView(R.id.iv_arrow)
    ImageView ivArrow;

    /**
     * These views exist only after the shared ViewStub has been inflated by setSoundVisible or
     * showVideoThumb. Until then they are null, which is why onPause checks audioCover before
     * using it.
     */
    private ImageView audioCover;
    private ImageView videoCover;
    private ImageView videoPlayButton;
    private View videoLayout;
    private View soundLayout;

    /**
     * Animation of whichever audio cover was started last. The only two play paths both assign it
     * just before calling play, so it is non-null whenever audioPlayer reports that it is playing.
     */
    private AnimationDrawable audioAnimation;
    /**
     * One player is shared by the submitted-work cover and the mission sound cover. Tapping either
     * cover while the player is playing pauses it rather than starting the other recording.
     */
    private AudioPlayer audioPlayer = new AudioPlayer();

    @BindView(R.id.flv_trends_like)
    FavortListView flvPraise;
    /**
     * Null until the first showPraiseList call creates it. initView makes that first call with
     * null so that every later call takes the update branch.
     */
    private FavortAdapter praiseAdapter;
    private MultiImageView trendsImages; // 图片
    private View trendsImageRoot;
    @BindView(R.id.viewstub_difference)
    ViewStub viewStub;

    @BindView(R.id.lv_comment)
    CustomListView lvComments; // 评论列表
    @BindView(R.id.line)
    View PraiseAndCommentDividLine; // 赞和评论之间的分割线

    /**
     * Adapter for the comments on the user's submitted work (lvComments). It is separate from
     * messageAdapter, which drives the mission comment list (lvMessages) and the reply and delete
     * actions.
     */
    private CommentAdapter commentAdapter;

    public static final int DEFAULT_COUNT = 5;

    /**
     * Equals the literal 6 passed to MissionCompleteAct.start from the classmates link. A
     * RESULT_OK for this code marks the user's work as liked in onActivityResult.
     */
    final int missionRequestCode = 6;

    public PublishedMissionDetailAct() {
    }

    @Override
    public MissionDetailPresenter injectDependencies() {
        // createPresenter also assigns isTeacher as a side effect, so this call decides which view
        // branch the rest of the activity takes.
        return createPresenter();
    }

    public static void start(Activity activity, String missionId, String userMissionId) {
        // The extra keys "userMissionId" and "missionId" must match the keys initView reads back.
        Intent intent = new Intent(activity, PublishedMissionDetailAct.class);
        intent.putExtra("userMissionId", userMissionId);
        intent.putExtra("missionId", missionId);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_mission_detail_of_published;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // School, user and class codes come from the stored account. They are reused as the
        // account, author and owner arguments in every presenter call below.
        accountId = AccountPreferences.getSchoolCode(mAppContext);
        currentUserId = AccountPreferences.getUserCode(mAppContext);
        ownerId = AccountPreferences.getClassCode(mAppContext);

        headTitle.setText("详情");
        layoutMore.setVisibility(View.GONE);

        mCommentView.setTextHint("留言");

        mCommentView.setVisibility(View.GONE);

        missionId = getIntent().getStringExtra("missionId");
        userMissionId = getIntent().getStringExtra("userMissionId");

        // The first call only creates and attaches the FavortAdapter, because praiseAdapter is
        // still null. Passing null is therefore safe here; later calls with a list go to the
        // update branch instead.
        showPraiseList(null);

        // isTeacher is assigned only in createPresenter. If the presenter had not been created
        // yet, it would still hold Java's default false and the student branch would run.
        if (!isTeacher) {
            tvTeacherNeedExplain.setText("要求老师课堂讲解");
            sbNeedExplain.setVisibility(View.VISIBLE);
            ivState.setVisibility(View.VISIBLE);
        } else {
            sbNeedExplain.setVisibility(View.GONE);
            ivState.setVisibility(View.GONE);
        }


        swipeToLoadLayout.setOnRefreshListener(this);
        // Only pull-to-refresh is used, and every refresh reloads the whole detail in onRefresh.
        swipeToLoadLayout.setLoadMoreEnabled(false);
    }

    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The keyboard is hidden before finishing so the input does not stay open over the
                // previous screen.
                if (mCommentView != null) {
                    mCommentView.hideKeyboard();
                }
                if (hasSubmitted) {
                    setResult(RESULT_OK);
                }
                finish();
            }
        });

        sbNeedExplain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ignores changes until setExplainChecked has applied the server value. After
                // that, each user toggle is stored in needExplain and sent to updateExplain with
                // the current missionId.
                if (!skipExplainChange) {
                    needExplain = isChecked;
                    ((MissionDetailPresenter) getPresenter()).updateExplain(missionId, currentUserId, needExplain);
                }
            }
        });

        ivSharePlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Plays the video of the user's submitted work, not the mission's own video; that
                // one is handled by the play button inflated in showVideoThumb.
                MediaUtil.playVideo(PublishedMissionDetailAct.this,
                        ((MissionDetailPresenter) getPresenter()).getUserWork().getVideoUrl());
            }
        });

        gvShareImages.setOnItemClickListener(new MultiImageView.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // The fast-click guard prevents a quick double tap from opening two preview
                // screens.
                if (!ViewUtils.isFastClick()) {
                    // 预览图片
                    List<String> images = ((MissionDetailPresenter) getPresenter()).getUserWork().getImages();
                    previewImages(images, position);
                }
            }
        });

        ivShareSingleImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!ViewUtils.isFastClick()) {
                    // 预览图片
                    List<String> images = ((MissionDetailPresenter) getPresenter()).getUserWork().getImages();
                    previewImages(images, 0);
                }
            }
        });

        tvViewClassmates.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!ViewUtils.isFastClick()) {
                    // The request code 6 is the same value as missionRequestCode, so the result of
                    // this screen is handled by the like branch of onActivityResult.
                    MissionCompleteAct.start(PublishedMissionDetailAct.this, missionId,
                            AccountPreferences.getClassCode(mAppContext), 0, true, 6);
                }
            }
        });

        ivShareAudioCover.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggle: if audio is playing, pause it and show the static icon. Otherwise switch
                // to the animated drawable, start it, and play the user work's sound URL.
                if (audioPlayer.isPlaying()) {
                    audioPlayer.pause(); // 暂停
                    audioAnimation.stop();
                    ivShareAudioCover.setImageResource(R.drawable.chatfrom_voice_playing);
                } else {
                    ivShareAudioCover.setImageResource(R.drawable.voice_from_icon_anim);
                    // The cast requires voice_from_icon_anim to produce an AnimationDrawable. The
                    // drawable is read back after setImageResource so that the animation being
                    // started is the one the view now shows.
                    audioAnimation = (AnimationDrawable) ivShareAudioCover.getDrawable();
                    audioAnimation.start();

                    // 开始播放语音
                    audioPlayer.play(((MissionDetailPresenter) getPresenter()).getUserWork().getSoundUrl());

                    // On completion the animation stops and the static icon returns. The null
                    // check covers completion arriving after the view has gone.
                    audioPlayer.setOnPlayCompleteListener(new AudioPlayer.OnPlayCompleteListener() {

                        @Override
                        public void onPlayComplete() {
                            audioAnimation.stop();
                            if (ivShareAudioCover != null) {
                                ivShareAudioCover.setImageResource(R.drawable.chatfrom_voice_playing);
                            }
                        }
                    });
                }
            }
        });

        ivSharePop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A like is sent only while the work's isZan flag is "0". After onPraiseSuccess
                // sets it to "1", further taps do nothing.
                if ("0".equals(((MissionDetailPresenter) getPresenter()).getUserWork().getIsZan())) {
                    ((MissionDetailPresenter) getPresenter()).praise(currentUserId, accountId,
                            ((MissionDetailPresenter) getPresenter()).getUserWork().getId(),
                            PublishCategory.USER_HOMEWORK.getValue());
                }
            }
        });

        lvAccomplished.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // The position indexes getWorkSituationList, the same list showWordLayout handed
                // to AccomplishedAdapter, so rows and entries line up. The selected class's code,
                // name and join count go to the student chooser.
                if (!ViewUtils.isFastClick()) {
                    // 显示学生列表
                    Accomplished accomplished = ((MissionDetailPresenter) getPresenter()).getMissionDetail()
                            .getWorkSituationList().get(position);
                    MissionChooseStudentAct.start(PublishedMissionDetailAct.this, missionId,
                            ((MissionDetailPresenter) getPresenter()).getMissionDetail().getDescription(),
                            accomplished.getClassCode(), accomplished.getClassName(),
                            accomplished.getJoinUserCount());
                }
            }
        });

        mCommentView.setOperationDelegate(new CommentView.OnComposeOperationDelegate() {

            @Override
            public void onSendText(String content) {
                commentContent = content;
                // Empty input shows a tip and sends nothing. commentContent still keeps the empty
                // value until the next send.
                if (StringUtils.isEmpty(commentContent)) {
                    showToast(R.drawable.bg_prompt_tip, "请输入内容！");
                } else {
                    sendComment();
                }
            }

            @Override
            public void onSendLocationClicked(View view) {

            }

            @Override
            public void onSendImageClicked(View view) {

            }

            @Override
            public void onSendVoice(String recordFile, int recordTime) {

            }
        });

        tvUpload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!ViewUtils.isFastClick()) {
                    // Audio missions open the recorder first; its result arrives in the code 8
                    // branch below. Other types go straight to MissionSubmitAct with no audio path
                    // and 0 seconds. Both branches need the presenter's user mission to be loaded.
                    if (((MissionDetailPresenter) getPresenter()).getMissionType() == MissionPublishType.AUDIO) { // 语音作业
                        AudioRecordAct.start(PublishedMissionDetailAct.this,
                                AudioRecordAct.MAX_TIME);
                    } else { // 文字或者拍照作业
                        // 添加作业
                        MissionSubmitAct.launch(PublishedMissionDetailAct.this, null, 0,
                                ((MissionDetailPresenter) getPresenter()).getMissionType(), missionId,
                                ((MissionDetailPresenter) getPresenter()).getUserMission().getId(), true);
                    }
                }
            }
        });
    }

    @Override
    protected void processLogic() {
        // Only the refresh indicator is started here; the data itself is loaded by onRefresh,
        // which initView registered as the refresh listener.
        ViewUtils.startRefresh(swipeToLoadLayout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A successful submission marks the work as submitted and reloads the detail through the
        // same teacher or student path that onRefresh uses.
        if (requestCode == 80 && resultCode == RESULT_OK) {
            hasSubmitted = true;
            ivState.setImageResource(R.drawable.icon_submit);
            if (isTeacher) {
                ((MissionDetailPresenter) getPresenter()).loadMissionDetail(missionId, currentUserId);
            } else {
                ((MissionDetailPresenter) getPresenter()).loadUserMissionDetail(userMissionId, ownerId,
                        currentUserId, missionId);
            }
        }

        // A like made on the classmates screen is reflected here without a reload: the flag is set
        // to "1" and the liked icon and text are shown.
        if (requestCode == missionRequestCode && resultCode == RESULT_OK) {
            ((MissionDetailPresenter) getPresenter()).getUserWork().setIsZan("1");
            setZanState(true);
        }

        // The returned Intent must carry "audioPath", and audioTime defaults to 0. The recording
        // is forwarded to MissionSubmitAct with the same arguments that the upload button uses.
        if (requestCode == 8 && resultCode == RESULT_OK) {
            // 提交录音
            MissionSubmitAct.launch(this, data.getStringExtra("audioPath"), data.getIntExtra("audioTime", 0),
                    ((MissionDetailPresenter) getPresenter()).getMissionType(), missionId,
                    ((MissionDetailPresenter) getPresenter()).getUserMission().getId(), true);
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed so that it is already in place when the
        // activity finishes.
        if (hasSubmitted) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen pauses playback and resets both covers to the static icon, since it
        // is not recorded which cover started the audio.
        if (audioPlayer.isPlaying()) {
            audioPlayer.pause();
            audioAnimation.stop();
            if (audioCover != null) {
                audioCover.setImageResource(R.drawable.chatfrom_voice_playing);
            }
            if (ivShareAudioCover != null) {
                ivShareAudioCover.setImageResource(R.drawable.chatfrom_voice_playing);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The cast needs the caller's list to really be an ArrayList, otherwise a ClassCastException
     * is thrown. The same list object is handed to the photo viewer starting at the given
     * position.
     */
    private void previewImages(List<String> images, int position) {
        SSTPhotoViewAct.start(this, "", null, (ArrayList<String>) images, position, true,
                false);
    }

    /**
     * The category value is joined with "" to turn it into the string the presenter expects.
     * replyUserId is "" unless a comment was clicked first.
     */
    private void sendComment() {
        ((MissionDetailPresenter) getPresenter()).addComment(missionId, accountId, currentUserId, replyUserId,
                commentContent, CategoryEnum.USER_HOMEWORK.getValue() + "");
    }

    public MissionDetailPresenter createPresenter() {
        // isTeacher is fixed here, once per presenter, from the account type. Every later teacher
        // or student branch reads this value.
        isTeacher = AppConfig.isTeacherAccount(this);
        return new MissionDetailPresenter(this, mAppContext, isTeacher);
    }

    @Override
    public void showCommentsAndZans(List<Comment> comments, List<GrowPathLike> likes) {
        // Four cases. With both comments and likes, both lists, the divider and the container
        // show. With one kind only, that list shows and the divider hides. With neither, the
        // container, the arrow and both lists hide. ivArrow is hidden in the last case and never
        // shown again here.
        boolean hasComments = !StringUtils.isEmpty(comments);
        boolean hasLikes = !StringUtils.isEmpty(likes);

        if (hasComments && hasLikes) {
            lvComments.setVisibility(View.VISIBLE);
            flvPraise.setVisibility(View.VISIBLE);
            // showPraiseList is called only when likes is non-empty, which meets its rule that
            // later calls must pass a list.
            showPraiseList(likes);
            PraiseAndCommentDividLine.setVisibility(View.VISIBLE);
            layoutPraiseAndComment.setVisibility(View.VISIBLE);
        } else {
            PraiseAndCommentDividLine.setVisibility(View.GONE);
            layoutPraiseAndComment.setVisibility(View.VISIBLE);
            if (hasComments) {
                lvComments.setVisibility(View.VISIBLE);
                flvPraise.setVisibility(View.GONE);
            } else if (hasLikes) {
                flvPraise.setVisibility(View.VISIBLE);
                showPraiseList(likes);
                lvComments.setVisibility(View.GONE);
            } else { // 赞数量和列表都为空
                layoutPraiseAndComment.setVisibility(View.GONE);
                ivArrow.setVisibility(View.GONE);
                flvPraise.setVisibility(View.GONE);
                lvComments.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The first call creates the adapter and does not apply the likes it was given. Every later
     * call reads likes.size(), so it needs a non-null list; refreshText then updates the shown
     * names.
     */
    private void showPraiseList(List<GrowPathLike> likes) {
        if (null == praiseAdapter) {
            praiseAdapter = new FavortAdapter(this, 0);
            flvPraise.setAdapter(praiseAdapter);
        } else {
            praiseAdapter.setLikes(likes, likes.size());
            praiseAdapter.refreshText();
        }
    }

    @Override
    public void onStudentInfoLoaded() {
        // Replaces the id from the Intent with the user mission's work id. Later explain updates,
        // comments, the classmates link and submissions all use this new value.
        missionId = ((MissionDetailPresenter) getPresenter()).getUserMission().getWorkId();
    }

    @Override
    public void hideStudentActions() {
        // Ends the refresh indicator that processLogic or a pull started.
        ViewUtils.stopRefresh(swipeToLoadLayout);
    }

    @Override
    public void showSubmitResult(String commentId) {
        // Builds a local copy of the comment just accepted by the server: the id returned by the
        // server, then the author from stored preferences, the text and reply target held by this
        // activity, and the current time, so the list can update without a reload.
        Comment comment = new Comment();
        comment.setId(commentId);
        comment.setUserAvatar(AccountPreferences.getAvatarValue(mAppContext));
        comment.setContext(commentContent);
        comment.setTrueName(AccountPreferences.getTrueNameValue(mAppContext));
        comment.setUserId(currentUserId);
        comment.setTargetUserId(replyUserId);
        comment.setTargetUserName(replyUserName);

        comment.setCreateDate(DateUtils.formatCurrentTime("yyyy-MM-dd HH:mm:ss"));

        List<Comment> comments = ((MissionDetailPresenter) getPresenter()).getMissionDetail().getCommentList();
        // When the mission had no comments, a new list is stored on the detail and
        // showPhotoComments builds messageAdapter on it. Otherwise the comment is inserted at
        // index 0, so the newest appears first in the existing adapter's list.
        if (comments == null) {
            comments = new ArrayList<Comment>();
            comments.add(comment);
            ((MissionDetailPresenter) getPresenter()).getMissionDetail().setCommentList(comments);
            showPhotoComments(((MissionDetailPresenter) getPresenter()).getMissionDetail().getCommentList());
        } else {
            comments.add(0, comment);
        }
        // Shows the comment list and its separator now that the list holds at least one entry.
        showWordComments(comments);

        // 隐藏键盘
        NetworkUtil.hideKeyboard(this, mCommentView);

        mCommentView.clearText();
        mCommentView.setTextHint("留言");
        // Clearing the reply target makes the next comment a plain message again unless another
        // comment is clicked.
        replyUserId = "";
        replyUserName = "";

        // messageAdapter must exist here. It does after the null branch above, or after an earlier
        // showPhotoComments call for the existing list.
        messageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDeleteSuccess() {
        // Only the input is reset here: text, hint and reply target. The pending deletion itself
        // is applied in onCommentSuccess.
        mCommentView.clearText();
        mCommentView.setTextHint("留言");
        replyUserId = "";
        replyUserName = "";
    }

    @Override
    public void onCommentSuccess() {
        showToast(getString(R.string.del_data_success), true);
        // Removes the pending comment from the list captured at long-click time, which is the
        // adapter's list, then clears the pending state. For WORD missions the adapter's list is
        // written back to the detail and the list's visibility is checked again.
        if (deletedCommentList != null) {
            deletedCommentList.remove(deletedComment);
            deletedCommentList = null;
            deletedComment = null;
        }
        if (((MissionDetailPresenter) getPresenter()).getMissionType() == MissionPublishType.WORD) {
            ((MissionDetailPresenter) getPresenter()).getMissionDetail().setCommentList(messageAdapter.getComments());
            showWordComments(((MissionDetailPresenter) getPresenter()).getMissionDetail().getCommentList());
        }
        messageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPraiseSuccess() {
        ((MissionDetailPresenter) getPresenter()).getUserWork().setIsZan("1");
        setZanState(true);

        // The current user is added as a like using only id and name. When the work has no like
        // list, a fresh list is built just for this display.
        List<GrowPathLike> likes = ((MissionDetailPresenter) getPresenter()).getUserWork().getZanList();
        if (likes == null) {
            likes = new ArrayList<GrowPathLike>();
        }
        GrowPathLike like = new GrowPathLike();
        like.setUserId(currentUserId);
        like.setTrueName(AccountPreferences.getTrueNameValue(mAppContext));
        likes.add(like);

        showCommentsAndZans(((MissionDetailPresenter) getPresenter()).getUserWork().getCommentList(), likes);
    }

    @Override
    public void showDetailLoaded() {
        // The image section comes from the shared ViewStub. Android inflates a ViewStub only once,
        // so this, setSoundVisible and showVideoThumb can each run their inflate branch only if no
        // other section has used the stub.
        if (null == trendsImageRoot) {
            viewStub.setLayoutResource(R.layout.list_item_xiaoxue_trends_image);
            View inflate = viewStub.inflate();
            trendsImageRoot = inflate.findViewById(R.id.ll_trends_image_root);
            trendsImages = (MultiImageView) inflate.findViewById(R.id.miv_trends_pic);
            trendsImages.setOnItemClickListener(new MultiImageView.OnItemClickListener() {

                @Override
                public void onItemClick(View view, int position) {
                    if (!ViewUtils.isFastClick()) {
                        List<String> images = ((MissionDetailPresenter) getPresenter()).getImages();
                        previewImages(images, position);
                    }
                }
            });
        }

        // Both the images and the count come from the presenter, so the grid shows every image the
        // presenter returns.
        trendsImages.setList(((MissionDetailPresenter) getPresenter()).getImages(),
                ((MissionDetailPresenter) getPresenter()).getImages().size());
        trendsImageRoot.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNoImage() {
        // Nothing has to be hidden if the image section was never inflated.
        if (trendsImageRoot != null) {
            trendsImageRoot.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSingleImage(List<String> images) {
        ivShareSingleImage.setVisibility(View.VISIBLE);
        gvShareImages.setVisibility(View.GONE);

        // The single view is made visible even when the list is empty; in that case no image is
        // loaded into it.
        if (images != null && images.size() > 0) {
            String imageUrl = images.get(0);
            ImageLoader.getInstance().displayImage(imageUrl,
                    ivShareSingleImage, ImageOptionsUtil.optImageBigUncompressed());
        }
    }

    @Override
    public void showImageGrid(List<String> images) {
        ivShareSingleImage.setVisibility(View.GONE);
        gvShareImages.setVisibility(View.VISIBLE);
        gvShareImages.setList(images, images.size());

        // The grid width is the screen width minus the pixel value dip2px gives for 70. The height
        // wraps the content. FrameLayout params are used, which suits a FrameLayout parent.
        int gvWidth = NetworkUtil.getScreenWidth(this) - NetworkUtil.dip2px(this, 70F);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(gvWidth,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        gvShareImages.setLayoutParams(layoutParams);
    }

    @Override
    public void showMultiImages(List<String> images) {
        // Hides both the single image and the grid; no image view here is filled for this case.
        ivShareSingleImage.setVisibility(View.GONE);
        gvShareImages.setVisibility(View.GONE);
    }

    @Override
    public void setSoundVisible(boolean visible) {
        // The sound section is inflated from the shared stub on first use. Its cover uses the same
        // toggle as the work audio but plays the mission detail's sound URL.
        if (null == soundLayout) {
            viewStub.setLayoutResource(R.layout.list_item_pubulished_mission_detail_sound);
            View inflate = viewStub.inflate();
            soundLayout = inflate.findViewById(R.id.soundLinearLayout);
            audioCover = (ImageView) inflate.findViewById(R.id.iv_audio_cover); // 动画
            audioCover.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (audioPlayer.isPlaying()) {
                        audioPlayer.pause(); // 暂停
                        audioAnimation.stop();
                        audioCover.setImageResource(R.drawable.chatfrom_voice_playing);
                    } else {
                        audioCover.setImageResource(R.drawable.voice_from_icon_anim);
                        audioAnimation = (AnimationDrawable) audioCover.getDrawable();
                        audioAnimation.start();

                        // 开始播放语音
                        audioPlayer.play(((MissionDetailPresenter) getPresenter()).getMissionDetail().getSoundUrl());

                        audioPlayer.setOnPlayCompleteListener(new AudioPlayer.OnPlayCompleteListener() {

                            @Override
                            public void onPlayComplete() {
                                audioAnimation.stop();
                                if (audioCover != null) {
                                    audioCover.setImageResource(R.drawable.chatfrom_voice_playing);
                                }
                            }
                        });
                    }
                }
            });
        }

        // Only the visibility changes on later calls; the click listener is attached once when the
        // section is inflated.
        if (visible) {
            soundLayout.setVisibility(View.VISIBLE);
        } else {
            soundLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showVideoThumb(boolean visible, String videoUrl) {
        // The video section is inflated from the shared stub once. Its play button plays the
        // mission detail's video URL.
        if (null == videoLayout) {
            viewStub.setLayoutResource(R.layout.list_item_pubulished_mission_detail_video);
            View inflate = viewStub.inflate();
            videoLayout = inflate.findViewById(R.id.layout_mission_video);
            videoCover = (ImageView) inflate.findViewById(R.id.iv_mission_video_cover); // 视频封面
            videoPlayButton = (ImageView) inflate.findViewById(R.id.iv_mission_play); // 视频播放按钮
            videoPlayButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    MediaUtil.playVideo(PublishedMissionDetailAct.this,
                            ((MissionDetailPresenter) getPresenter()).getMissionDetail().getVideoUrl());
                }
            });
        }

        if (visible) {
            videoLayout.setVisibility(View.VISIBLE);
            String path = ((MissionDetailPresenter) getPresenter()).getMissionDetail().getVideoUrl();
            // The cover shows videoUrl when it is non-empty. Otherwise the mission's video URL is
            // handed to the image loader as the image source.
            if (!StringUtils.isEmpty(videoUrl)) { // 视频缩略图不为空
                ImageLoader.getInstance().displayImage(videoUrl, videoCover,
                        ImageOptionsUtil.optImageBig());
            } else { // 取视频的第一帧
                ImageLoader.getInstance().displayImage(path, videoCover,
                        ImageOptionsUtil.optImageBig());
            }
        } else {
            videoLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setPhotoVisible(boolean visible) {
        if (visible) {
            layoutSharePhoto.setVisibility(View.VISIBLE);
        } else {
            layoutSharePhoto.setVisibility(View.GONE);
        }
    }

    @Override
    public void setVideoVisible(boolean visible) {
        if (visible) {
            // Shows or hides layoutShareAudio, the audio part of the submitted-work card.
            layoutShareAudio.setVisibility(View.VISIBLE);
        } else {
            layoutShareAudio.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPhotoThumb(boolean visible, String videoUrl) {
        if (visible) {
            // Shows or hides layoutShareVideo, the video part of the submitted-work card. Its
            // cover uses the given thumbnail, or else the work's own video URL.
            layoutShareVideo.setVisibility(View.VISIBLE);
            String path = ((MissionDetailPresenter) getPresenter()).getUserWork().getVideoUrl();
            if (!StringUtils.isEmpty(videoUrl)) { // 视频缩略图不为空
                ImageLoader.getInstance().displayImage(videoUrl, ivShareCover,
                        ImageOptionsUtil.optImageBig());
            } else { // 取视频的第一帧
                ImageLoader.getInstance().displayImage(path, ivShareCover,
                        ImageOptionsUtil.optImageBig());
            }
        } else {
            layoutShareVideo.setVisibility(View.GONE);
        }
    }

    @Override
    public void showTeacherName(String teacherName) {
        // The teacherName argument is not used; the name shown is the mission detail's true name.
        tvTeacher.setText(((MissionDetailPresenter) getPresenter()).getMissionDetail().getTrueName());
    }

    @Override
    public void showDescription(boolean visible, String description) {
        if (visible) {
            tvContent.setVisibility(View.VISIBLE);
            // The description is rendered as HTML by AppUtil.setTextByHtml, with an empty prefix.
            AppUtil.setTextByHtml(this, tvContent, "", description);
        } else {
            tvContent.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideAttachments() {
        // Closes the activity instead of hiding anything.
        finish();
    }

    @Override
    public void showCreateDate(String createDate) {
        tvDate.setText(createDate);
    }

    @Override
    public void showExplainTip(String explainTip) {
        // Teachers see the tip the presenter supplies; students always see the fixed request text.
        if (isTeacher) {
            tvTeacherNeedExplain.setText(explainTip);
        } else {
            tvTeacherNeedExplain.setText("要求老师课堂上讲解");
        }
    }

    @Override
    public void setExplainChecked(boolean checked) {
        // The checked argument is ignored; the switch takes the detail's isIsAddWorkExplained. The
        // flag is cleared only after setChecked, so this programmatic change is not sent back to
        // updateExplain. Doing it the other way round would send the loaded value back to the
        // server.
        sbNeedExplain.setChecked(((MissionDetailPresenter) getPresenter()).getMissionDetail().isIsAddWorkExplained());
        skipExplainChange = false;
    }

    @Override
    public void showMissionType(MissionPublishType type) {
        ((MissionDetailPresenter) getPresenter()).getMissionDetail().setMissionType(type);
        // The type is also stored on the detail. Its value is used as a drawable resource id for
        // the icon and its name as the label.
        ivType.setImageResource(type.getValue());
        tvType.setText(type.getName());
    }

    @Override
    public void hideComments() {
        // Hides the comment input and the word-only section; the teacher path turns them back on
        // in showTeacherActions.
        mCommentView.setVisibility(View.GONE);
        layoutWordOnly.setVisibility(View.GONE);
    }

    @Override
    public void showWordLayout() {
        layoutNotWord.setVisibility(View.VISIBLE);
        // A new adapter is built on each call from the current work-situation list, which is the
        // list the row click handler indexes.
        AccomplishedAdapter adapter = new AccomplishedAdapter(this,
                ((MissionDetailPresenter) getPresenter()).getMissionDetail().getWorkSituationList());
        lvAccomplished.setAdapter(adapter);
    }

    @Override
    public void showMediaSection() {
        DividLine.setVisibility(View.VISIBLE);
    }

    @Override
    public void showStudentActions() {
        // Student who has not submitted: the not-submitted layout shows and the state icon
        // changes. showSubmitCount is the reverse.
        layoutSubmittedMission.setVisibility(View.GONE);
        layoutNotSubmitted.setVisibility(View.VISIBLE);
        ivState.setImageResource(R.drawable.icon_submit_not);
    }

    @Override
    public void showTeacherActions() {
        mCommentView.setVisibility(View.VISIBLE);
        layoutWordOnly.setVisibility(View.VISIBLE);
        layoutMessages.setVisibility(View.VISIBLE);
        layoutNotWord.setVisibility(View.GONE);
        ivState.setVisibility(View.GONE);
        // When the browse count is non-empty the line reads like "已有12/40人浏览", with 12 as the
        // browse count and 40 as the join count; otherwise the line is empty.
        tvViewed.setText(!StringUtils.isEmpty(((MissionDetailPresenter) getPresenter()).getMissionDetail()
                .getBrowseCount()) ? "已有"
                + ((MissionDetailPresenter) getPresenter()).getMissionDetail().getBrowseCount() + "/"
                + ((MissionDetailPresenter) getPresenter()).getMissionDetail().getJoinUserCount() + "人浏览" : "");
    }

    @Override
    public void showWordComments(List<Comment> comments) {
        // The comment list and its separator line show or hide together, based only on whether the
        // list has entries.
        boolean hasComments = !StringUtils.isEmpty(comments);

        lvMessages.setVisibility(hasComments ? View.VISIBLE : View.GONE);
        LineOne.setVisibility(hasComments ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showPhotoComments(final List<Comment> comments) {
        // The adapter and its listeners keep this exact comments list. Long-click deletions remove
        // items from it, and showSubmitResult adds new ones to the same list.
        messageAdapter = new CommentAdapter(this, comments);
        messageAdapter.setListener(new CommentAdapter.CommentActionListener() {

            @Override
            public void onCommentClick(int position, Comment comment) {
                // A click sets the reply target. The ids are compared without their first
                // character, so "T5" and "S5" count as the same user, and the hint becomes "回复
                // name：" only for someone else's comment. Both ids need at least one character.
                commentContent = comment.getContent();
                replyUserId = comment.getUserId();
                replyUserName = comment.getTrueName();
                ((MissionDetailPresenter) getPresenter()).getMissionDetail().setCommentList(messageAdapter.getComments());
                if (!currentUserId.substring(1).equals(comment.getUserId().substring(1))) {
                    mCommentView.setTextHint("回复 " + comment.getTrueName() + "：");
                } else {
                    mCommentView.setTextHint("留言");
                }
                mCommentView.requestFocus(true);
            }

            @Override
            public void onCommentLongClick(int position, Comment comment) {
                List<ActionItem> items = new ArrayList<ActionItem>();
                items.add(new ActionItem(R.color.common_color_333333, "复制"));
                // Copy is always offered; delete is added only for the user's own comments, using
                // the same first-character-insensitive id match.
                if (currentUserId.substring(1).equals(comment.getUserId().substring(1))) {
                    items.add(new ActionItem(R.color.common_color_f46337, "删除"));
                }
                showCommentActions(position, comment, items, comments);
            }
        });
        lvMessages.setAdapter(messageAdapter);
    }

    /**
     * 长按评论
     */
    private void showCommentActions(final int position, final Comment comment, List<ActionItem> items, final List<Comment> comments) {
        // The dialog is created once and reused. A long press while it is showing only dismisses
        // it.
        if (actionDialog == null) {
            actionDialog = new ActionBottomDialog(this);
        }

        if (actionDialog.isShowing()) {
            actionDialog.dismiss();
        } else if (items != null && items.size() > 0) {
            actionDialog.setDataList(items);
            actionDialog.setActionItemClickListener(new ActionBottomDialog.ActionItemClickListener() {

                @Override
                public void onItemClick(int which, ActionItem item) {
                    // Actions are matched by their label text, so the labels here must equal the
                    // ones built in onCommentLongClick.
                    String text = item.text;
                    if (text.equals("删除")) { // 删除
                        deleteCommentId = comment.getId();
                        // The comment is removed locally only once the server confirms, in
                        // onCommentSuccess, which then refreshes the views.
                        deletedComment = comment;
                        deletedCommentList = comments;
                        ((MissionDetailPresenter) getPresenter()).deleteComment("", deleteCommentId, "");
                    } else if (text.equals("复制")) { // 复制
                        // Copies comment.getContext() and passes null if the comment itself is
                        // null.
                        String content = comment != null ? comment.getContext() : null;
                        AppUtil.copyText(mAppContext, content);
                    }
                }
            });

            actionDialog.setShowTitle(false);
            actionDialog.setShowCancelBtn(false);
            actionDialog.show(false, Gravity.CENTER);
        }
    }

    @Override
    public void showSubmitComments(List<Comment> comments) {

        // A new adapter is built for the work's comments on each call; its click and long-click
        // handlers do nothing.
        commentAdapter = new CommentAdapter(this, comments);
        commentAdapter.setListener(new CommentAdapter.CommentActionListener() {

            @Override
            public void onCommentClick(int position, Comment comment) {
            }

            @Override
            public void onCommentLongClick(int position, Comment comment) {

            }
        });

        lvComments.setAdapter(commentAdapter);
    }

    @Override
    public void onRefresh() {
        // Teachers load the mission by id; students load their own user mission with the class and
        // mission ids. The same choice is repeated after a submission in onActivityResult.
        if (isTeacher) {
            ((MissionDetailPresenter) getPresenter()).loadMissionDetail(missionId, currentUserId);
        } else {
            ((MissionDetailPresenter) getPresenter()).loadUserMissionDetail(userMissionId, ownerId,
                    currentUserId, missionId);
        }
    }

    @Override
    public void showSubmitCount(int count) {
        tvViewClassmates.setVisibility(View.VISIBLE);
        // Negative counts are shown as 0, so -1 gives "看一看同学的 (0)". It also switches to the
        // submitted layout and icon.
        tvViewClassmates.setText("看一看同学的 ("
                + (count < 0 ? 0 : count) + ")");
        ivState.setImageResource(R.drawable.icon_submit);
        layoutSubmittedMission.setVisibility(View.VISIBLE);
        layoutNotSubmitted.setVisibility(View.GONE);
    }

    @Override
    public void setZanState(boolean isZan) {
        // The like button swaps its background and its label between the liked and unliked states.
        if (isZan) {
            ivSharePop.setBackgroundResource(R.drawable.icon_details_like);
            tvPraiseText.setText("已赞");
        } else {
            ivSharePop.setBackgroundResource(R.drawable.btn_like_detail_def_small);
            tvPraiseText.setText("赞");
        }
    }

    @Override
    public void showCompletedLayout() {
        // The avatar comes from stored preferences, with a default head chosen from currentUserId.
        // The name and time come from the user work. tvDelete is set to INVISIBLE, so it still
        // keeps its space in the layout.
        ImageLoader.getInstance().displayImage(AccountPreferences.getAvatarValue(mAppContext), ivhead,
                ImageOptionsUtil.optDefaultUserHead(currentUserId));
        tvShareName.setText(((MissionDetailPresenter) getPresenter()).getUserWork().getTrueName());
        tvShareTitle.setText("我的作业");
        tvShareTime.setText(DateUtils.getFriendlyTime(((MissionDetailPresenter) getPresenter()).getUserWork()
                .getCreateDate()));
        tvDelete.setVisibility(View.INVISIBLE);
        tvPraiseText.setVisibility(View.VISIBLE);
    }

}
