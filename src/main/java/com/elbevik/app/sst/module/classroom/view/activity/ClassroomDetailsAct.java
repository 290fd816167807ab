/*
 * Shows one second-classroom entry with its theme, text, images, counts and comments. The user can
 * praise it, comment or reply, and, as author, remove the text, the images or their own comments.
 * The Classroom comes from the intent and is held by ClassDetailPresenter. The screen edits that
 * object directly and redraws at once, then tells the presenter, which answers through the View2
 * callbacks. Entering the refresh state starts the detail load. finish hands the edited entry back
 * when the caller asked for it.
 */
package com.elbevik.app.sst.module.classroom.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.android.common.widget.CustomListView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.dialog.ActionBottomDialog;
import com.elbevik.app.sst.common.dialog.ActionItem;
import com.elbevik.app.sst.common.popup.inputbox.CommentDialog;
import com.elbevik.app.sst.common.widget.MultiImageView;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.classroom.model.Classroom;
import com.elbevik.app.sst.module.classroom.presenter.ClassDetailContract;
import com.elbevik.app.sst.module.classroom.presenter.ClassDetailPresenter;
import com.elbevik.app.sst.module.common.model.Comment;
import com.elbevik.app.sst.module.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.timeline.view.activity.UserHomeAct;
import com.elbevik.app.sst.youer.timeline.view.adapter.CommentAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 第二课堂详情: one entry with its praise and comments. Opened from the list (from 1, which gets the
 * updated entry back under "classroomDetail") or from a trends card (from 0).
 */
public class ClassroomDetailsAct extends BaseAppMVPActivity<ClassDetailPresenter> implements OnRefreshListener, ClassDetailContract.View2 {

    /**
     * The request code that launch uses, so the caller can tell this result apart from others.
     */
    public static final int REQUEST_DETAIL = 18;

    private TextView tvTitle;
    private TextView tvIntroduction;
    private TextView tvContent;
    private MultiImageView imagesView;
    private TextView tvViews;
    private TextView tvPraise;
    private TextView tvComment;
    private SwipeToLoadLayout swipeToLoadLayout;
    private CommentAdapter commentAdapter;
    private CommentDialog commentDialog;
    private ActionBottomDialog actionDialog;

    /**
     * Loaded once in injectDependencies; its user id is sent with comment deletions.
     */
    private Account account;
    /**
     * 1 when the caller expects the updated entry back, otherwise 0, which is also the default.
     */
    private int from;

    /**
     * Starts the screen without a result. A context that is not an Activity has no task to start
     * into, so the new-task flag is added for it.
     */
    public static void start(Context context, Classroom classroom, int from) {
        Intent intent = new Intent(context, ClassroomDetailsAct.class);
        intent.putExtra("classroom", classroom);
        intent.putExtra("from", from);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Starts the screen for a result under REQUEST_DETAIL. Pass from 1, or finish sets no result.
     */
    public static void launch(Activity activity, Classroom classroom, int from) {
        Intent intent = new Intent(activity, ClassroomDetailsAct.class);
        intent.putExtra("classroom", classroom);
        intent.putExtra("from", from);
        activity.startActivityForResult(intent, REQUEST_DETAIL);
    }

    @Override
    public ClassDetailPresenter injectDependencies() {
        account = AccountPreferences.loadAccount(mAppContext);
        from = getIntent().getIntExtra("from", 0);
        Classroom classroom = (Classroom) getIntent().getSerializableExtra("classroom");
        // A missing extra calls goDetailError, but the presenter is still built, on an empty
        // Classroom, so the views never get a null entry.
        if (classroom == null) {
            goDetailError();
            classroom = new Classroom();
        }
        return new ClassDetailPresenter(this, mAppContext, classroom, account);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_classroom_details;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ((TextView) findViewById(R.id.tv_head_center_title)).setText(R.string.classroom_detail_title);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvIntroduction = (TextView) findViewById(R.id.tv_introduction);
        tvContent = (TextView) findViewById(R.id.tv_feel_content);
        imagesView = (MultiImageView) findViewById(R.id.miv_trends_pic);
        tvViews = (TextView) findViewById(R.id.tv_recommend_count);
        tvPraise = (TextView) findViewById(R.id.tv_price_count);
        tvComment = (TextView) findViewById(R.id.tv_comment_count);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        // Only refresh is wired; this screen has no load-more handler.
        swipeToLoadLayout.setLoadMoreEnabled(false);

        // The adapter gets the presenter's comment list. Edits to that list appear after
        // refreshComments notifies the adapter.
        commentAdapter = new CommentAdapter(mAppContext, presenter().getComments());
        ((CustomListView) findViewById(R.id.lv_comment)).setAdapter(commentAdapter);
        // Fills the views from the intent's entry at once, before the network detail arrives.
        showClassroomDetail();
    }

    @Override
    protected void initEvent() {
        swipeToLoadLayout.setOnRefreshListener(this);
        ((ImageButton) findViewById(R.id.ib_head_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ViewUtils.isFastClick()) {
                    togglePraise();
                }
            }
        });
        tvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ViewUtils.isFastClick()) {
                    showCommentDialog(null);
                }
            }
        });
        // Always returns true, so the long press is consumed even when the user is not the author
        // and no menu opens.
        tvContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only the author may take the text or the images off the entry.
                if (AccountPreferences.isSameUserCode(mAppContext, presenter().getClassroom().getUserId())) {
                    List<ActionItem> items = new ArrayList<ActionItem>();
                    items.add(new ActionItem(R.color.common_color_f46337, "删除文字"));
                    // The image item is offered only when there are images to remove.
                    if (presenter().getClassroom().hasImages()) {
                        items.add(new ActionItem(R.color.common_color_f46337, "删除图片"));
                    }
                    // A null comment and position -1 mark an action on the entry rather than on a
                    // comment.
                    showActionMenu(null, -1, items);
                }
                return true;
            }
        });
        commentAdapter.setListener(new CommentAdapter.CommentActionListener() {
            @Override
            public void onCommentClick(int position, Comment comment, CommentAdapter adapter) {
                // Tapping someone else's comment opens a reply to it. Taps on the user's own
                // comment do nothing here; those are removed by long press.
                if (!ViewUtils.isFastClick() && !AccountPreferences.isSameUserCode(mAppContext, comment.getUserId())) {
                    showCommentDialog(comment);
                }
            }

            @Override
            public void onNameClick(SpannableString span, String userId, String familyUserId, int accountType, CommentAdapter adapter) {
                // Opens the commenter's home page using only userId; the other span details are
                // not used.
                UserHomeAct.start(ClassroomDetailsAct.this, userId, 0, "");
            }

            @Override
            public void onCommentLongClick(int position, Comment comment, CommentAdapter adapter) {
                // Only the comment's author gets the delete menu. position is passed so the action
                // removes that row.
                if (AccountPreferences.isSameUserCode(mAppContext, comment.getUserId())) {
                    List<ActionItem> items = new ArrayList<ActionItem>();
                    items.add(new ActionItem(R.color.common_color_f46337, "删除"));
                    showActionMenu(comment, position, items);
                }
            }
        });
    }

    @Override
    protected void processLogic() {
        // Entering the refreshing state is what leads to onRefresh and the first loadDetail;
        // nothing else here loads the detail.
        ViewUtils.startRefreshing(swipeToLoadLayout);
    }

    @Override
    public void onRefresh() {
        // With no network the spinner is stopped here, since no request will end it.
        if (!NetworkUtil.isNetworkAvailable(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            ViewUtils.stopRefreshing(swipeToLoadLayout);
        } else {
            presenter().loadDetail();
        }
    }

    @Override
    public void finish() {
        // Only a caller with from 1 gets the entry back. The presenter check keeps finish from
        // failing if it runs before a presenter exists.
        if (from == 1 && getPresenter() != null) {
            Intent data = new Intent();
            // The result carries the locally edited Classroom, so the caller sees the praise, the
            // counts and any removed text or images.
            data.putExtra("classroomDetail", presenter().getClassroom());
            setResult(RESULT_OK, data);
        }
        super.finish();
    }

    private ClassDetailPresenter presenter() {
        return (ClassDetailPresenter) getPresenter();
    }

    /**
     * Flips praise locally first, then sends the new state. Example: liked with 5 praises becomes
     * IsZan 0 and count 4; not liked with 0 becomes 1 and 1. Math.max keeps the count from going
     * below 0.
     */
    private void togglePraise() {
        Classroom classroom = presenter().getClassroom();
        boolean liked = classroom.isLiked();
        classroom.setIsZan(liked ? 0 : 1);
        classroom.setGoodCount(Math.max(0, classroom.getGoodCount() + (liked ? -1 : 1)));
        bindCounts(classroom);
        // Sends the new state, 1 to praise and 0 to withdraw, not the old one.
        presenter().loadPublishList(liked ? 0 : 1);
    }

    /**
     * One dialog is reused. A null comment comments on the entry; otherwise the text replies to
     * that comment. While the dialog is showing, the call does nothing, so the hint and target
     * stay those of the first call.
     */
    private void showCommentDialog(final Comment comment) {
        if (commentDialog == null) {
            commentDialog = new CommentDialog(this);
        }
        if (!commentDialog.isShowing()) {
            // The listener is replaced on each opening so that send uses the comment captured for
            // this call. Empty text is never sent.
            commentDialog.setOnClickSendListener(new CommentDialog.OnClickSendListener() {
                @Override
                public void onClickSend(String text) {
                    if (!StringUtils.isEmpty(text)) {
                        presenter().addComment(comment, text);
                    }
                }
            });
            commentDialog.setTextHint(comment == null ? "评论" : "回复 " + comment.getTrueName() + "：");
            commentDialog.show();
        }
    }

    /**
     * A reused bottom menu; calling this while it shows only closes it. comment and position
     * matter only for the 删除 item; the other items act on the entry.
     */
    private void showActionMenu(final Comment comment, final int position, List<ActionItem> items) {
        if (actionDialog == null) {
            actionDialog = new ActionBottomDialog(this);
        }
        if (actionDialog.isShowing()) {
            actionDialog.dismiss();
            return;
        }
        actionDialog.setDataList(items);
        actionDialog.setActionItemClickListener(new ActionBottomDialog.ActionItemClickListener() {
            @Override
            public void onItemClick(int pos, ActionItem item) {
                Classroom classroom = presenter().getClassroom();
                if ("删除".equals(item.text)) {
                    // The row is removed and the count lowered before the request. Example: count
                    // 3 becomes 2, and a count of 0 stays 0.
                    presenter().getComments().remove(position);
                    classroom.setCommentCount(Math.max(0, classroom.getCommentCount() - 1));
                    refreshComments();
                    // Sends the entry id, the removed comment's id and the user's id.
                    presenter().praiseComment(classroom.getId(), comment.getId(), account.getUserId());
                } else {
                    // State 3 takes the images off the entry, state 4 the text.
                    HashMap<String, String> map = new HashMap<String, String>();
                    // Clearing the images or the text locally and then redrawing hides the image
                    // grid or empties the content at once, before saveClassroomState sends the
                    // change.
                    if ("删除图片".equals(item.text)) {
                        map.put("type", "3");
                        classroom.setImgList(null);
                    } else {
                        map.put("type", "4");
                        classroom.setContext("");
                    }
                    showClassroomDetail();
                    presenter().saveClassroomState(map);
                }
            }
        });
        actionDialog.setShowTitle(false);
        actionDialog.setShowCancelBtn(true);
        actionDialog.show(true, Gravity.BOTTOM);
    }

    /**
     * Example: when liked with 5 praises the button reads 已赞 5, otherwise 赞 5.
     */
    private void bindCounts(Classroom classroom) {
        tvViews.setText("浏览 " + classroom.getViewCount());
        tvPraise.setText((classroom.isLiked() ? "已赞 " : "赞 ") + classroom.getGoodCount());
        tvComment.setText("评论 " + classroom.getCommentCount());
    }

    @Override
    public void showClassroomDetail() {
        final Classroom classroom = presenter().getClassroom();
        // Uses the theme object's title only when ZhuTiName is empty and ZhuTiInfo exists;
        // otherwise ZhuTiName is shown, even if it is empty.
        tvTitle.setText(StringUtils.isEmpty(classroom.getZhuTiName()) && classroom.getZhuTiInfo() != null
                ? classroom.getZhuTiInfo().getTitle() : classroom.getZhuTiName());
        tvIntroduction.setText(StringUtils.toText(classroom.getPostDate()) + "    来自:"
                + StringUtils.toText(classroom.getTrueName()) + "  " + StringUtils.toText(classroom.getClassName()));
        // The content is HTML and is rendered through Html.fromHtml; empty content shows blank.
        tvContent.setText(StringUtils.isEmpty(classroom.getContext()) ? "" : Html.fromHtml(classroom.getContext()));
        if (classroom.hasImages()) {
            // The list is captured for the click listener; tapping image n opens the viewer at n
            // over all images.
            final ArrayList<String> images = classroom.getImgList();
            imagesView.setVisibility(View.VISIBLE);
            imagesView.setList(images, images.size());
            imagesView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    SSTPhotoViewAct.start(mAppContext, "", null, images, position, true, false);
                }
            });
        } else {
            // GONE also hides images left from an earlier draw after they have been removed.
            imagesView.setVisibility(View.GONE);
        }
        bindCounts(classroom);
    }

    @Override
    public void onRequestComplete() {
        // Ends a detail load: redraws the comments and counts, then stops the spinner.
        refreshComments();
        ViewUtils.stopRefreshing(swipeToLoadLayout);
    }

    @Override
    public void onPraiseSuccess() {
        showToast(getString(R.string.del_data_success), true);
    }

    /**
     * Gets the answer to an added comment: the new comment's id, which lets it be deleted.
     */
    @Override
    public void showMessage(String msg) {
        List<Comment> comments = presenter().getComments();
        // The id is written only when the last comment has none yet, which is the locally added
        // one. Example: last comment id empty and msg 57 gives it id 57. A reply that arrives when
        // the last comment already has an id is ignored.
        if (!StringUtils.isEmpty(msg) && !comments.isEmpty() && StringUtils.isEmpty(comments.get(comments.size() - 1).getId())) {
            comments.get(comments.size() - 1).setId(msg);
        }
    }

    /**
     * The presenter calls this when the detail request ends, whether or not it succeeded.
     */
    @Override
    public void showError() {
        ViewUtils.stopRefreshing(swipeToLoadLayout);
    }

    @Override
    public void onDeleteSuccess() {
        showToast(getString(R.string.del_data_success), true);
    }

    @Override
    public void refreshComments() {
        Classroom classroom = presenter().getClassroom();
        // Raises the count to the number of loaded comments when the stored count is lower, and
        // never lowers it. Example: count 2 with 3 loaded becomes 3; count 5 with 3 loaded stays
        // 5.
        if (classroom.getCommentCount() < presenter().getComments().size()) {
            classroom.setCommentCount(presenter().getComments().size());
        }
        bindCounts(classroom);
        commentAdapter.notifyDataSetChanged();
    }
}
