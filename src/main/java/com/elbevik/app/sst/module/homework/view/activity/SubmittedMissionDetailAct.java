/*
 * Shows one submitted homework mission and lets the viewer recommend it, review it, and copy or
 * delete its comments. It is started with a mission id extra; processLogic checks the id and
 * starts a pull-to-refresh, and onRefresh asks MissionDetailPresenter2 to load the mission. The
 * View2 callbacks then fill in the author, date, media, images, comments and likes. The
 * presenter's getMission() object is shared state: click handlers read it, and success callbacks
 * update its recommend flag and comment list in place. Each write goes in two steps: a field such
 * as isRecommend, commentContent or deletedComment is set before the presenter call, and the
 * matching success callback reads it.
 */
package com.elbevik.app.sst.module.homework.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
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
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.VideoUtil;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.android.common.widget.CircleImageView;
import com.elbevik.android.common.widget.CustomListView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.constant.enums.CategoryEnum;
import com.elbevik.app.sst.common.constant.enums.OperatePopItem;
import com.elbevik.app.sst.common.dialog.ActionBottomDialog;
import com.elbevik.app.sst.common.dialog.ActionItem;
import com.elbevik.app.sst.common.popup.MyPopupWindow;
import com.elbevik.app.sst.common.popup.inputbox.CommentDialog;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.util.ShowPopWinUtil;
import com.elbevik.app.sst.common.widget.MultiImageView;
import com.elbevik.app.sst.common.widget.favortview.FavortListView;
import com.elbevik.app.sst.module.account.manager.AccountManager;
import com.elbevik.app.sst.module.common.model.Comment;
import com.elbevik.app.sst.module.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.common.view.adapter.CommentAdapter;
import com.elbevik.app.sst.module.homework.presenter.MissionDetailContract2;
import com.elbevik.app.sst.module.homework.presenter.MissionDetailPresenter2;
import com.elbevik.app.sst.module.timeline.model.GrowPathLike;
import com.elbevik.app.sst.youer.timeline.view.adapter.FavortAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes its own refresh events and the presenter's view callbacks, so every refresh reloads the
 * whole mission into the same views.
 */
public class SubmittedMissionDetailAct extends BaseAppMVPActivity<MissionDetailPresenter2> implements OnRefreshListener, MissionDetailContract2.View2 {
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.common_head)
    View layoutHead;//头部组件
    @BindView(R.id.rootView)
    View rootView;
    @BindView(R.id.layout_mission_video)
    View layoutMissionVideo;
    @BindView(R.id.layout_mission_audio)
    View layoutMissionAudio;
    @BindView(R.id.ll_praisecomment)
    View layoutPraiseAndComment;
    @BindView(R.id.line)
    View PraiseAndCommentDividLine;//点赞与评论之间的分割线
    @BindView(R.id.swipe_target)
    ScrollView svRefresh;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.gv_mission_images)
    MultiImageView gvImages;
    @BindView(R.id.lv_comment)
    CustomListView lvComments;

    @BindView(R.id.iv_mission_head)
    CircleImageView ivHead;
    @BindView(R.id.iv_mission_video_cover)
    ImageView ivCover;
    @BindView(R.id.iv_mission_play)
    ImageView ivPlay;
    @BindView(R.id.iv_audio_cover)
    ImageView ivAudioCover;
    @BindView(R.id.iv_mission_single_image)
    ImageView ivSingleImage;
    @BindView(R.id.iv_share_pop)
    ImageView ivPop;
    @BindView(R.id.iv_arrow)
    ImageView ivArrow;
    @BindView(R.id.iv_mission_recommend)
    ImageView ivRecommend;

    @BindView(R.id.tv_mission_teacher)
    TextView tvTeacher;
    @BindView(R.id.tv_share_time)
    TextView tvShareTime;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.flv_trends_like)
    FavortListView flvPraise;
    @BindView(R.id.layout_operate)
    View layoutOperate;
    /**
     * One player for the mission's sound; the audio cover toggles it and onPause stops it.
     */
    private AudioPlayer audioPlayer = new AudioPlayer();

    /**
     * Read from the launch intent in processLogic and used for loading, recommending and
     * publishing.
     */
    private String submittedMissionId;
    /**
     * Pending-delete state, set on a long-press delete in showCommentActions and used then cleared
     * by onCommentDeleted.
     */
    private String deletedCommentId;
    private Comment deletedComment;
    private List<Comment> deletedCommentList;
    /**
     * Set before updateRecommend so onRecommendUpdated knows which state was applied;
     * showDetailContent also syncs it from the loaded mission.
     */
    private boolean isRecommend;
    /**
     * Holds the text just sent so onCommentPublished can build the local comment once the server
     * returns its id.
     */
    private String commentContent;
    private String schoolId;
    private String userId;
    /**
     * Created on first long-press and reused afterwards.
     */
    private ActionBottomDialog actionDialog;

    /**
     * Replaced on every showComments call; the publish and delete callbacks call
     * notifyDataSetChanged on whichever adapter is current.
     */
    private CommentAdapter commentAdapter;
    private FavortAdapter praiseAdapter;
    private CommentDialog commentDialog;

    @Override
    public MissionDetailPresenter2 injectDependencies() {
        return createPresenter();
    }

    /**
     * Uses request code 1; the back button always returns RESULT_OK to the caller.
     */
    public static void launch(Activity activity, String missionId) {
        Intent intent = new Intent(activity, SubmittedMissionDetailAct.class);
        intent.putExtra("submittedMissionId", missionId);
        activity.startActivityForResult(intent, 1);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_mission_detail_of_submitted;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // These account codes are sent with every load and comment and pick the default avatar.
        schoolId = AccountManager.getSchoolCode(mAppContext);
        userId = AccountManager.getUserCode(mAppContext);
        flvPraise.setVisibility(View.GONE);
        commentDialog = new CommentDialog(this);
        // With no adapter yet, this call only creates and attaches FavortAdapter; the null list
        // never reaches setLikes.
        refreshPraiseList(null);

        swipeToLoadLayout.setOnRefreshListener(this);
        // Only pull-down refresh is used; there is no paging.
        swipeToLoadLayout.setLoadMoreEnabled(false);
    }

    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        ivPlay.setOnClickListener(new View.OnClickListener() {//播放视频
            @Override
            public void onClick(View v) {
                // Reads the video URL at click time, so the mission must already be loaded.
                VideoUtil.playVideo(SubmittedMissionDetailAct.this,
                        ((MissionDetailPresenter2) getPresenter()).getMission().getVideoUrl());
            }
        });
        ivAudioCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap on the cover stops playback instead of restarting it.
                if (audioPlayer.isPlaying()) {
                    audioPlayer.stop(true);
                } else {
                    audioPlayer.play(((MissionDetailPresenter2) getPresenter()).getMission().getSoundUrl(),
                            ivAudioCover, false);
                }
            }
        });
        ivPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final List<OperatePopItem> popItems = new ArrayList<>();
                // Index 0 is TOP or CANCELTOP depending on the mission's current flag, and index 1
                // is REVIEW; the popup's position indexes this list.
                popItems.add(((MissionDetailPresenter2) getPresenter()).getMission().isIsRecommend()
                        ? OperatePopItem.CANCELTOP : OperatePopItem.TOP);
                popItems.add(OperatePopItem.REVIEW);

                ShowPopWinUtil.showOperatePop(SubmittedMissionDetailAct.this, ivPop, popItems, new MyPopupWindow.OnclickListner() {
                    @Override
                    public void onClick(int position) {
                        OperatePopItem item = popItems.get(position);
                        if (OperatePopItem.TOP == item) {
                            isRecommend = true;
                            ((MissionDetailPresenter2) getPresenter()).updateRecommend(submittedMissionId, isRecommend);
                        } else if (OperatePopItem.CANCELTOP == item) {
                            isRecommend = false;
                            ((MissionDetailPresenter2) getPresenter()).updateRecommend(submittedMissionId, isRecommend);
                        } else if (!isFinishing() && !commentDialog.isShowing()) {
                            // The send listener is set again on each open, and it stores the text
                            // before sendComment reads it.
                            commentDialog.setOnClickSendListener(new CommentDialog.OnClickSendListener() {
                                @Override
                                public void onClickSend(String text) {
                                    commentContent = text;
                                    sendComment();
                                }
                            });
                            commentDialog.setTextHint("写点评");
                            commentDialog.show();
                        }
                    }
                });
            }
        });
        gvImages.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!ViewUtils.isFastClick()) {
                    List<String> images = ((MissionDetailPresenter2) getPresenter()).getMission().getImages();
                    // The cast needs getImages to return an ArrayList instance.
                    SSTPhotoViewAct.start(SubmittedMissionDetailAct.this, "", null, (ArrayList<String>) images,
                            position, true, false);
                }
            }
        });
        ivSingleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ViewUtils.isFastClick()) {
                    List<String> images = ((MissionDetailPresenter2) getPresenter()).getMission().getImages();
                    // A single-image mission always opens the viewer at index 0.
                    SSTPhotoViewAct.start(SubmittedMissionDetailAct.this, "", null, (ArrayList<String>) images,
                            0, true, false);
                }
            }
        });
    }

    @Override
    protected void processLogic() {
        submittedMissionId = getIntent().getStringExtra("submittedMissionId");
        // A null or empty id only shows a toast; no load starts and the page stays empty.
        if (StringUtils.isEmpty(submittedMissionId)) {
            showToast(R.drawable.bg_prompt_tip, "作业ID传入错误");
        } else {
            tvDelete.setVisibility(View.INVISIBLE);
            // Starting the refresh calls onRefresh, since this activity is the layout's refresh
            // listener.
            ViewUtils.startRefresh(swipeToLoadLayout);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback whenever the screen leaves the foreground.
        if (audioPlayer.isPlaying()) {//停止
            audioPlayer.stop(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The category enum value becomes a string by concatenating it with an empty string.
     */
    private void sendComment() {
        ((MissionDetailPresenter2) getPresenter()).publishComment(submittedMissionId, schoolId, userId, "", commentContent,
                CategoryEnum.USER_HOMEWORK.getValue() + "");
    }


    public MissionDetailPresenter2 createPresenter() {
        return new MissionDetailPresenter2(this, this);
    }

    @Override
    public void showCommentsAndZan(List<Comment> commentList, List<GrowPathLike> likeList) {
        // Picks one of four layouts. With 2 comments and 0 likes: divider hidden, panel shown,
        // comment list shown, likes hidden. With both empty, the whole panel and the arrow are
        // hidden.
        layoutOperate.setVisibility(View.VISIBLE);
        boolean hasComments = !StringUtils.isEmpty(commentList);
        boolean hasZan = !StringUtils.isEmpty(likeList);
        if (hasComments && hasZan) {
            lvComments.setVisibility(View.VISIBLE);
            flvPraise.setVisibility(View.VISIBLE);
            refreshPraiseList(likeList);
            PraiseAndCommentDividLine.setVisibility(View.VISIBLE);
            layoutPraiseAndComment.setVisibility(View.VISIBLE);
        } else {
            PraiseAndCommentDividLine.setVisibility(View.GONE);
            layoutPraiseAndComment.setVisibility(View.VISIBLE);
            if (hasComments){
                lvComments.setVisibility(View.VISIBLE);
                flvPraise.setVisibility(View.GONE);
            } else if (hasZan){
                flvPraise.setVisibility(View.VISIBLE);
                refreshPraiseList(likeList);
                lvComments.setVisibility(View.GONE);
            } else {
                layoutPraiseAndComment.setVisibility(View.GONE);
                ivArrow.setVisibility(View.GONE);
                flvPraise.setVisibility(View.GONE);
                lvComments.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The first call only creates and attaches the adapter. Later calls push the likes and their
     * count, so likeList must not be null then.
     */
    private void refreshPraiseList(List<GrowPathLike> likeList) {
        if (praiseAdapter == null) {
            praiseAdapter = new FavortAdapter(this, 0);
            flvPraise.setAdapter(praiseAdapter);
        } else {
            praiseAdapter.setLikes(likeList, likeList.size());
            praiseAdapter.refreshText();
        }
    }

    @Override
    public void showLoadError() {
        // A failed load closes the screen.
        finish();
    }

    /*下拉刷新停止*/
    @Override
    public void stopRefreshing() {
        // Scrolls back to the top before ending the refresh animation.
        svRefresh.scrollTo(0, 0);
        ViewUtils.stopRefresh(swipeToLoadLayout);
    }

    @Override
    public void onCommentPublished(String commentId) {
        // Builds the new comment locally from the stored text, the server's id and the current
        // account, so no reload is needed.
        Comment comment = new Comment();
        comment.setId(commentId);
        comment.setContext(commentContent);
        comment.setTrueName(AccountManager.getTrueName(mAppContext));
        comment.setUserId(userId);
        comment.setUserAvatar(AccountManager.getAvatar(mAppContext));

        List<Comment> commentList = ((MissionDetailPresenter2) getPresenter()).getMission().getCommentList();
        // When the mission had no list yet, a new one is stored on the mission and showComments
        // builds an adapter over it.
        if (commentList == null) {
            commentList = new ArrayList<Comment>();
            commentList.add(comment);
            ((MissionDetailPresenter2) getPresenter()).getMission().setCommentList(commentList);
            showComments(((MissionDetailPresenter2) getPresenter()).getMission().getCommentList());
        } else {
            // Inserted at index 0 so the newest comment shows first; the current adapter must hold
            // this same list instance to see it.
            commentList.add(0, comment);
        }
        showCommentsAndZan(commentList, ((MissionDetailPresenter2) getPresenter()).getMission().getZanList());
        commentAdapter.notifyDataSetChanged();//评论一条，添加数据。
    }

    @Override
    public void showCommentError() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.operation_fail));
    }

    @Override
    public void onCommentDeleted() {
        showToast(getString(R.string.del_data_success), true);
        // Removes by object from the list captured at long-press time, then clears the pending
        // state so a later callback can't remove it again.
        if (deletedCommentList != null) {
            deletedCommentList.remove(deletedComment);
            deletedCommentList = null;
            deletedComment = null;
        }
        // The deleted item is removed from the list just above, so a count of 0 here means no
        // comments are left.
        if (commentAdapter.getCount() == 0) {//最后一条评论已删除，显示相应的视图
            showCommentsAndZan(new ArrayList<Comment>(), ((MissionDetailPresenter2) getPresenter()).getMission().getZanList());
        }
        // Runs in both cases so the removed row disappears even when comments remain.
        commentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRecommendUpdated() {
        // The same flag drives the toast, the badge, and the mission copy that the next popup
        // reads to offer the opposite item.
        showToast(isRecommend ? "推荐成功！" : "取消成功！", true);
        ivRecommend.setVisibility(isRecommend ? View.VISIBLE : View.GONE);
        ((MissionDetailPresenter2) getPresenter()).getMission().setIsRecommend(isRecommend);
    }

    @Override
    public void onRecommendFailed() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.operation_fail));
    }

    @Override
    public void clearDetailViews() {
        // Fills author name, avatar (falling back to a default keyed by userId) and a title built
        // from the name plus a fixed suffix.
        tvTeacher.setText(((MissionDetailPresenter2) getPresenter()).getMission().getTrueName());
        ImageLoader.getInstance().displayImage(((MissionDetailPresenter2) getPresenter()).getMission().getAvater(), ivHead,
                ImageOptionsUtil.optDefaultUserHead(userId));
        headTitle.setText(((MissionDetailPresenter2) getPresenter()).getMission().getTrueName() + "的作业");
    }

    @Override
    public void showCreateDate(String createDate) {
        tvShareTime.setText(createDate);
    }

    @Override
    public void showDetailContent() {
        // Re-syncs the pending flag with the loaded mission so the next toggle starts from the
        // server's state.
        isRecommend = ((MissionDetailPresenter2) getPresenter()).getMission().isIsRecommend();
        ivRecommend.setVisibility(isRecommend ? View.VISIBLE : View.GONE);
    }

    /**
     * 加载单张图片
     *
     * @param imagePath
     *            图片地址列表，显示第一张
     */
    @Override
    public void showSingleImage(List<String> imagePath) {
        ivSingleImage.setVisibility(View.VISIBLE);
        gvImages.setVisibility(View.GONE);
        // An empty list still leaves the single image view visible, with nothing loaded into it.
        if (imagePath != null && imagePath.size() > 0) {
            String filePath = imagePath.get(0);
            ImageLoader.getInstance().displayImage(filePath, ivSingleImage, ImageOptionsUtil.optImageBig());
        }
    }

    /**
     * 加载多张图片
     */
    @Override
    public void showMultipleImages(List<String> imagePaths) {
        ivSingleImage.setVisibility(View.GONE);
        gvImages.setVisibility(View.VISIBLE);

        // imagePaths must not be null. The grid width is screen width minus 70dp; if 70dp is 210px
        // on a 1080px screen, the grid gets 870px.
        gvImages.setList(imagePaths, imagePaths.size());
        int screenW = NetworkUtil.getScreenWidth(this);
        int outW = screenW - NetworkUtil.dip2px(this, 70.0F);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                outW, LinearLayout.LayoutParams.WRAP_CONTENT);
        gvImages.setLayoutParams(params);
    }

    @Override
    public void showNoImages(List<String> images) {
        // Both image views are hidden; the list argument is not read.
        ivSingleImage.setVisibility(View.GONE);
        gvImages.setVisibility(View.GONE);
    }

    @Override
    public void toggleSound(boolean show) {
        if (show) {
            layoutMissionAudio.setVisibility(View.VISIBLE);
        } else {
            layoutMissionAudio.setVisibility(View.GONE);
        }
    }

    @Override
    public void showVideo(boolean show, String coverPath) {
        if (show) {
            layoutMissionVideo.setVisibility(View.VISIBLE);
            String videoPath = ((MissionDetailPresenter2) getPresenter()).getMission().getVideoUrl();
            // With no cover path, the video URL itself is given to the image loader as the cover
            // source.
            if (!StringUtils.isEmpty(coverPath)) {
                ImageLoader.getInstance().displayImage(coverPath, ivCover, ImageOptionsUtil.optImageBig());
            } else {
                ImageLoader.getInstance().displayImage(videoPath, ivCover, ImageOptionsUtil.optImageBig());
            }
        } else {
            layoutMissionVideo.setVisibility(View.GONE);
        }
    }

    @Override
    public void showComments(final List<Comment> commentList) {
        // The list passed here is captured by the long-press handler, and a later delete removes
        // from it.
        commentAdapter = new CommentAdapter(this, commentList);
        commentAdapter.setListener(new CommentAdapter.CommentActionListener() {
            @Override
            public void onCommentClick(int position, Comment comment) {
                //无操作
            }

            @Override
            public void onCommentLongClick(int position, Comment comment) {
                List<ActionItem> dataList = new ArrayList<ActionItem>();
                dataList.add(new ActionItem(R.color.common_color_333333, "复制"));
                dataList.add(new ActionItem(R.color.common_color_f46337, "删除"));
                showCommentActions(position, comment, dataList, commentList);
            }
        });
        lvComments.setAdapter(commentAdapter);
    }

    /**
     * Toggles the bottom dialog: if it is already showing, this call only dismisses it. An empty
     * or null action list shows nothing.
     */
    private void showCommentActions(final int position, final Comment comment, List<ActionItem> dataSource,
                                    final List<Comment> comments) {
        if (actionDialog == null) {
            actionDialog = new ActionBottomDialog(this);
        }

        if (actionDialog.isShowing()) {
            actionDialog.dismiss();
        } else {
            if (dataSource != null && dataSource.size() > 0) {
                actionDialog.setDataList(dataSource);
                actionDialog.setActionItemClickListener(new ActionBottomDialog.ActionItemClickListener() {
                    @Override
                    public void onItemClick(int itemPosition, ActionItem actionItem) {
                        String text = actionItem.text;
                        // Actions are matched by their label text, so these strings must match
                        // those added in showComments.
                        if (text.equals("删除")) {
                            deletedCommentId = comment.getId();
                            // The comment is removed locally only once the server confirms, in
                            // onCommentDeleted, which then refreshes the views.
                            deletedComment = comment;
                            deletedCommentList = comments;
                            ((MissionDetailPresenter2) getPresenter()).deleteComment("", deletedCommentId, "");
                        } else if (text.equals("复制")) {//复制
                            // A null comment copies null content.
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
    }

    /**
     * Reloads the whole mission for this id and user on every pull-down.
     */
    @Override
    public void onRefresh() {
        ((MissionDetailPresenter2) getPresenter()).loadMission(submittedMissionId,userId);
    }
}
