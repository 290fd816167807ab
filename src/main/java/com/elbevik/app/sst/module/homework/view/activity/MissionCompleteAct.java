/*
 * Lists students' completed submissions for one mission in a pull-to-refresh, load-more
 * RecyclerView, and lets the viewer comment, recommend, and copy or delete comments.
 * createPresenter, reached through injectDependencies, reads Intent extras and account values into
 * fields that later presenter calls pass along. The presenter owns the list returned by
 * getMissions. The adapter reads that same list, and callbacks such as showResult, onEditSuccess
 * and onLikeSuccess edit its entries in place and then notify the adapter. selectedPosition, set
 * by the last comment click, ties each callback to its row, and both back paths go through
 * onEmpty.
 */
package com.elbevik.app.sst.module.homework.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.common.media.AudioPlayer;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.constant.enums.CategoryEnum;
import com.elbevik.app.sst.common.constant.enums.PublishCategory;
import com.elbevik.app.sst.common.dialog.ActionBottomDialog;
import com.elbevik.app.sst.common.dialog.ActionItem;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.common.widget.SimpleDividerItemDecoration;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.common.model.Comment;
import com.elbevik.app.sst.module.common.view.adapter.CommentAdapter;
import com.elbevik.app.sst.module.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.homework.model.MissionCompleted;
import com.elbevik.app.sst.module.homework.presenter.CompletedContract;
import com.elbevik.app.sst.module.homework.presenter.CompletedPresenter;
import com.elbevik.app.sst.module.homework.view.adapter.MissionCompletedAdapter;
import com.elbevik.app.sst.module.timeline.model.GrowPathLike;

import java.util.ArrayList;
import java.util.List;

public class MissionCompleteAct extends BaseAppMVPActivity<CompletedPresenter> implements OnLoadMoreListener, OnRefreshListener, CompletedContract.CompletedView {

    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView lvComplete;

    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;

    /**
     * State shared across callbacks: the ids read in createPresenter, plus completedId,
     * deleteTargetId and commentContent, which the last comment action leaves for the presenter
     * calls and callbacks that follow.
     */
    private String missionId, classCode, deleteTargetId, completedId, userId, personId, commentContent;
    private int totalCount, selectedPosition;
    /**
     * isSpotCheck is true for teacher accounts and is passed to the adapter and to every
     * loadMissionList call.
     */
    private boolean isSpotCheck, recommend;
    /**
     * Shared with the adapter so that onPause can stop whatever it is playing.
     */
    private AudioPlayer mediaPlayer = new AudioPlayer();
    private ActionBottomDialog actionDialog;
    private MissionCompletedAdapter adapter;
    /**
     * Set only in onLikeSuccess, and it decides whether onEmpty reports RESULT_OK.
     */
    private boolean hasChanged = false;

    @Override
    public CompletedPresenter injectDependencies() {
        return createPresenter();
    }

    /**
     * When needResult is true, the caller gets the result under requestCode; otherwise requestCode
     * is ignored. total becomes totalCount, which is passed unchanged to every loadMissionList
     * call.
     */
    public static void start(Activity activity, String missionId, String classCode, int total, boolean needResult, int requestCode) {
        Intent intent = new Intent(activity, MissionCompleteAct.class);
        intent.putExtra("missionId", missionId);
        intent.putExtra("classCode", classCode);
        intent.putExtra("totalCount", total);
        if (needResult) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.act_mission_complete;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The title depends on isSpotCheck, which createPresenter sets from the account type.
        headTitle.setText(isSpotCheck ? "抽查作业" : "同学的作业");
    }

    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onEmpty();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping here keeps audio from playing after the screen leaves the foreground.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop(true);
        }
    }

    @Override
    public void onBackPressed() {
        onEmpty();
        super.onBackPressed();
    }

    @Override
    protected void processLogic() {
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // The listeners are attached first so that the refresh started here reaches onRefresh.
        ViewUtils.beginRefresh(swipeToLoadLayout);

    }

    public CompletedPresenter createPresenter() {
        // personId holds the user code and userId holds the school code, and both are passed to
        // the presenter under those names.
        personId = AccountPreferences.getUserCode(mAppContext);
        userId = AccountPreferences.getSchoolCode(mAppContext);
        missionId = getIntent().getStringExtra("missionId");
        classCode = getIntent().getStringExtra("classCode");
        totalCount = getIntent().getIntExtra("totalCount", 0);
        isSpotCheck = AppConfig.isTeacherAccount(this);
        return new CompletedPresenter(this, mAppContext);
    }

    @Override
    public void refreshList() {
        // The first call builds the adapter over the presenter's list and wires the comment
        // listener. Later calls only notify, since the adapter already reads that same list.
        if (adapter == null) {
            adapter = new MissionCompletedAdapter(this, ((CompletedPresenter) getPresenter()).getMissions(), isSpotCheck, mediaPlayer);
            lvComplete.setLayoutManager(new LinearLayoutManager(mAppContext));
            lvComplete.addItemDecoration(new SimpleDividerItemDecoration(mAppContext));
            lvComplete.setAdapter(adapter);
            adapter.setListener(new CommentAdapter.CommentActionListener() {
                @Override
                public void onCommentClick(int position, Comment comment) {
                    selectedPosition = position;
                    MissionCompleted completed = (MissionCompleted) ((CompletedPresenter) getPresenter()).getMissions().get(selectedPosition);
                    completedId = completed.getId();
                    // The comment's category picks the action: 32 (comment) publishes
                    // commentContent through updateItem, 37 (recommend) sends the toggled
                    // recommend value, and 34 and 33 start presenter loads.
                    if (comment.getCategory() == 32) {
                        // 评论
                        commentContent = comment.getContent();
                        updateItem(32, completed);

                    } else if (comment.getCategory() == 37) {
                        recommend = comment.getRecommend();
                        // 推荐
                        ((CompletedPresenter) getPresenter()).setRecommended(completedId, recommend, 37);

                    } else if (comment.getCategory() == 34) {
                        ((CompletedPresenter) getPresenter()).loadSubmissionsByCategory(userId, personId, completedId, PublishCategory.USER_HOMEWORK.getValue(), 34);

                    } else if (comment.getCategory() == 33) {
                        ((CompletedPresenter) getPresenter()).loadSubmissions("", deleteTargetId, "", 33);
                    }
                }

                @Override
                public void onCommentLongClick(int position, Comment bean) {
                    // Copy is always offered, and delete only when the comment allows deletion.
                    List<ActionItem> mData = new ArrayList<>();
                    mData.add(new ActionItem(R.color.common_color_333333, "复制"));
                    if (bean.isCanDelete()) {
                        mData.add(new ActionItem(R.color.common_color_f46337, "删除"));
                    }
                    showCommentMenu(position, bean, mData);
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
    }


    private void showCommentMenu(final int position, final Comment comment, List<ActionItem> mData) {
        if (actionDialog == null) {
            actionDialog = new ActionBottomDialog(this);
        }
        // If the shared dialog is already showing, this long click only dismisses it and shows no
        // new menu.
        boolean isDismiss = actionDialog.isShowing();
        if (isDismiss) {
            actionDialog.dismiss();
        } else {
            // A null or empty item list shows nothing.
            if (mData != null && mData.size() > 0) {
                actionDialog.setDataList(mData);
                actionDialog.setActionItemClickListener(new ActionBottomDialog.ActionItemClickListener() {
                    @Override
                    public void onItemClick(int itemPosition, ActionItem bean) {
                        String content = bean.text;
                        // Actions are matched by their visible label text, so renaming a label in
                        // onCommentLongClick must be mirrored here.
                        if (content.equals("删除")) {
                            // deleteTargetId is kept in a field that the category 33 click path
                            // also reads.
                            deleteTargetId = comment.getId();
                            ((CompletedPresenter) getPresenter()).loadSubmissions("", deleteTargetId, "", 33);
                        } else if (content.equals("复制")) {
                            String text = comment != null ? comment.getContext() : null;
                            AppUtil.copyText(mAppContext, text);
                        }

                    }
                });
                actionDialog.setShowTitle(false);
                actionDialog.setShowCancelBtn(false);
                actionDialog.show(false, Gravity.CENTER);
            }
        }
    }

    @Override
    public void onLoadEnd() {
        ViewUtils.endRefresh(swipeToLoadLayout);
    }

    /**
     * Applies the recommend value saved by the click to the selected row. refreshList then only
     * notifies the adapter, because the adapter already exists.
     */
    @Override
    public void onEditSuccess() {
        // 更新推荐状态
        showToast(recommend ? "推荐成功！" : "取消成功！", true);
        ((MissionCompleted) ((CompletedPresenter) getPresenter()).getMissions().get(selectedPosition)).setIsRecommend(recommend);
        refreshList();
    }

    @Override
    public void showResult(String id) {
        // Appends a locally built comment carrying the given id, so the row updates without
        // reloading the list. A null comment list is replaced by a new one.
        MissionCompleted item = (MissionCompleted) ((CompletedPresenter) getPresenter()).getMissions().get(selectedPosition);
        Comment add = new Comment();
        add.setContext(commentContent);
        add.setTrueName(AccountPreferences.getTrueNameValue(mAppContext));
        add.setUserId(userId);
        add.setId(id);
        List<Comment> comments = item.getCommentList();
        if (comments == null) {
            comments = new ArrayList<>();
        }
        comments.add(add);
        item.setCommentList(comments);
        adapter.notifyItemChanged(selectedPosition);
    }

    @Override
    public void onLikeSuccess() {
        // Any exception while updating the row, for example an out-of-range selectedPosition, is
        // printed and swallowed.
        try {
            MissionCompleted item = (MissionCompleted) ((CompletedPresenter) getPresenter()).getMissions().get(selectedPosition);
            List<GrowPathLike> likes = item.getZanList();
            if (likes == null) {
                likes = new ArrayList<>();
            }
            GrowPathLike add = new GrowPathLike();
            add.setUserId(userId);
            add.setTrueName(AccountPreferences.getTrueNameValue(mAppContext));
            likes.add(add);
            item.setZanList(likes);
            item.setIsZan("1");
            adapter.notifyItemChanged(selectedPosition);
            // hasChanged becomes true only when isSameUserCode matches userId against the stored
            // account.
            hasChanged = AccountPreferences.isSameUserCode(mAppContext, userId);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onEmpty() {
        // Without a change, the activity finishes with its default result.
        if (hasChanged) {
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

    /**
     * Publishes commentContent on completedId, both left by the last comment click, under the
     * user-homework category, with type as the last argument.
     */
    @Override
    public void updateItem(int type, MissionCompleted bean) {
        ((CompletedPresenter) getPresenter()).publishSubmission(completedId, personId, userId, "", commentContent, CategoryEnum.USER_HOMEWORK.getValue() + "", type);
    }

    @Override
    public void onRequestFinished() {
        // Runs after each request and shows the empty view when the adapter has no rows.
        if (adapter.getItemCount() > 0) {
            emptyLayout.hideEmptyLayout();
        } else {
            emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.icon_empty);
        }
    }

    /**
     * 预览多张图片
     */
    public void previewImages(List<String> imgPaths, int currentIndex) {
        // The list is cast to ArrayList for putExtra, so callers must pass an ArrayList, or a
        // ClassCastException is thrown.
        Intent intent = new Intent(this, SSTPhotoViewAct.class);
        intent.putExtra("imgPaths", (ArrayList<String>) imgPaths);
        intent.putExtra("imageRootDir", "medias/image/");
        intent.putExtra("isView", true);
        intent.putExtra("currentIndex", currentIndex);
        startActivity(intent);
    }

    /**
     * Differs from onRefresh only in the second-to-last argument, which is 2 here and 1 there.
     */
    @Override
    public void onLoadMore() {
        ((CompletedPresenter) getPresenter()).loadMissionList(missionId, classCode, isSpotCheck, userId, totalCount, 2, 41);
    }

    @Override
    public void onRefresh() {
        ((CompletedPresenter) getPresenter()).loadMissionList(missionId, classCode, isSpotCheck, userId, totalCount, 1, 41);
    }
}
