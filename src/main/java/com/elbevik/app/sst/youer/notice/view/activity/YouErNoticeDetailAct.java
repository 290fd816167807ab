/*
 * Shows one notice with its sender, date, read or sign count, text and attached images, and in
 * group mode also a paged comment list with a reply box. The launching intent is read in
 * createPresenter, which fills noticeId, notice, isGroupMode and account before initView uses
 * them. Pull-to-refresh and load-more ask NoticeDetailPresenter for data, and the presenter calls
 * back through showNotice, refreshStats, showSignedNotice and notifyCommentsChanged. The comment
 * adapter wraps the presenter's own comment list, so the presenter's changes appear after
 * notifyCommentsChanged. replyComment is the one piece of reply state shared by comment clicks,
 * the content click and the send callback.
 */
package com.elbevik.app.sst.youer.notice.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.ResourceUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.android.common.widget.CustomListView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.constant.enums.NoticeStatusEnum;
import com.elbevik.app.sst.common.dialog.ActionBottomDialog;
import com.elbevik.app.sst.common.dialog.ActionItem;
import com.elbevik.app.sst.common.popup.inputbox.CommentView;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.common.widget.MultiImageView;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.common.model.Comment;
import com.elbevik.app.sst.module.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.common.view.adapter.CommentAdapter;
import com.elbevik.app.sst.module.notice.model.Notice;
import com.elbevik.app.sst.module.notice.presenter.NoticeDetailContract;
import com.elbevik.app.sst.module.notice.presenter.NoticeDetailPresenter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class YouErNoticeDetailAct extends BaseAppMVPActivity<NoticeDetailPresenter> implements
        OnLoadMoreListener,
        OnRefreshListener,
        NoticeDetailContract.NoticeDetailView {

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    CustomListView listView;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.compose)
    CommentView mCommentView;
    @BindView(R.id.layout_input_box)
    View layoutInputBox;
    @BindView(R.id.v_coment_arrow)
    View vCommentArrow;
    @BindView(R.id.ll_comment)
    View layoutComment;
    @BindView(R.id.ly_notice_view_vistor)
    View layoutVisitor;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;

    @BindView(R.id.tv_notice_sender)
    TextView tvSenderName;
    @BindView(R.id.tv_notice_time)
    TextView tvSendTime;
    @BindView(R.id.tv_notice_viewed_number)
    TextView tvNoticeViewedNum;
    @BindView(R.id.tv_notice_view_detail)
    TextView tvNoticeViewDetail;

    @BindView(R.id.tv_notice_content)
    TextView tvNoticeContent;
    @BindView(R.id.layout_pic)
    RelativeLayout layoutPic;
    @BindView(R.id.iv_pic)
    ImageView ivPic;
    @BindView(R.id.miv_pic)
    MultiImageView mivPic;

    private ActionBottomDialog actionDialog;
    private CommentAdapter commentAdapter;

    private String noticeId;
    private boolean isGroupMode;
    private Notice notice;
    private Account account;
    /**
     * Comment being replied to, or null for a top-level comment; passed to addComment when text is
     * sent.
     */
    private Comment replyComment;

    /**
     * Image URLs split from the notice's file URL; the photo viewer click listeners read this
     * field when clicked, so they see any later replacement by showNotice.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();

    @Override
    public NoticeDetailPresenter injectDependencies() {
        return createPresenter();
    }

    /**
     * The notice goes in as a serializable extra and is read back with getSerializableExtra.
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the screen.
     */
    public static void start(Context context, String groupId, String noticeId, Notice notice) {
        Intent intent = new Intent(context, YouErNoticeDetailAct.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("noticeId", noticeId);
        intent.putExtra("notice",notice);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_youer_notice_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // listView is not bound by annotation, so it has to be found here before
        // notifyCommentsChanged can set its adapter.
        listView = (CustomListView) findViewById(R.id.list_comment);
        headTitle.setText("通知详情");

        // Only the non-group path needs a passed-in notice; group mode goes on with a null notice
        // and waits for loadNotice to call showNotice.
        if (!isGroupMode) {
            if (notice==null){
                showToast("参数[notice]错误");
                finish();
                return;
            }
        }
        showNotice(notice);
        // Sets up or hides the comment area for the current mode. It must run before startRefresh
        // below, because it installs this activity as the refresh listener.
        onRefreshDone();

        // Auto-marks the notice as viewed when no explicit sign-off is needed (userMustSign 0),
        // the viewer is not the sender and it is not yet read. The false flag sets this apart from
        // the sign button, which passes true.
        if (notice!=null&&notice.getUserMustSign() == 0 && isGroupMode && !isSender()&&notice.getIsViewNote()!= NoticeStatusEnum.READ.getValue()){
            ((NoticeDetailPresenter) getPresenter()).signNotice(noticeId, false);
        }
        if (isGroupMode){
            // Starts the refresh spinner. This drives onRefresh through the listener set in
            // onRefreshDone, which loads the notice and the first page of comments.
            ViewUtils.startRefresh(swipeToLoadLayout);
        }
    }

    @Override
    public void onRefresh() {
        // When offline, the spinner is stopped at once so it does not spin with no request
        // pending.
        if (!NetworkUtil.isNetworkConnected(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            ViewUtils.stopRefresh(swipeToLoadLayout);
            return;
        }

        if (isGroupMode) {
            ((NoticeDetailPresenter) getPresenter()).loadNotice();
            // Resets paging to page 1 before loading, so a refresh replaces comments instead of
            // adding the next page.
            if (mCommentView != null) {
                ((NoticeDetailPresenter) getPresenter()).setCurrentPage(1);
                ((NoticeDetailPresenter) getPresenter()).loadComments();
            }
        }
    }

    @Override
    public void onLoadMore() {
        if (!NetworkUtil.isNetworkConnected(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            ViewUtils.stopRefresh(swipeToLoadLayout);
            return;
        }

        // Unlike onRefresh, the page is not reset, so the presenter's current page decides which
        // comments come next.
        if (isGroupMode) {
            if (mCommentView != null) {
                ((NoticeDetailPresenter) getPresenter()).loadComments();
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (mCommentView != null) {
            mCommentView = null;
        }
        // Drops the image URL list so the photo viewer listeners no longer hold it after the
        // screen is destroyed.
        imageUrls.clear();
        super.onDestroy();
    }

    /**
     * Reached through injectDependencies, and it is also where the intent extras are read into
     * fields. isGroupMode is true if a groupId extra was passed, or if the passed notice has both
     * a group id and a new note id. For example, a null groupId with a notice that has both ids
     * still turns on group mode.
     */
    public NoticeDetailPresenter createPresenter() {
        String groupId = getIntent().getStringExtra("groupId");
        noticeId = getIntent().getStringExtra("noticeId");
        notice = (Notice) getIntent().getSerializableExtra("notice");
        isGroupMode = !StringUtils.isEmpty(groupId) || (notice != null && !StringUtils.isEmpty(notice.getGroupId()) && !StringUtils.isEmpty(notice.getNewNoteId())) ; //打开分组通知，或者有新版id的通知

        account = AccountPreferences.loadAccount(mAppContext);
        NoticeDetailPresenter presenter = new NoticeDetailPresenter(this, mAppContext, noticeId, notice, account);
        return presenter;
    }

    @Override
    public void showNotice(Notice notice) {
        this.notice = notice;
        if (notice != null){
            String senderName = notice.getSendTrueName();
            // Falls back to the notice title when the sender's real name is empty.
            tvSenderName.setText(StringUtils.isEmpty(senderName)?notice.getTitle():senderName);
            tvSendTime.setText(notice.getSendDateStr("yyyy-MM-dd"));
            refreshStats(notice);
            tvNoticeContent.setText(notice.getContext());
            String fileUrl = notice.getFileUrl();
            if (StringUtils.isEmpty(fileUrl)){
                layoutPic.setVisibility(View.GONE);
            }else {
                layoutPic.setVisibility(View.VISIBLE);
                imageUrls.clear();
                // URLs are joined with "|", so "a.jpg|b.jpg" gives two entries and the multi-image
                // grid, while a single entry uses the large single ImageView.
                imageUrls = StringUtils.splitToList(fileUrl,"\\|");
                if (imageUrls.size()==1){
                    ivPic.setVisibility(View.VISIBLE);
                    mivPic.setVisibility(View.GONE);
                    // With one entry the whole fileUrl string is loaded directly.
                    ImageLoader.getInstance().displayImage(fileUrl, ivPic, ImageOptionsUtil.optImageBig());
                    ivPic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SSTPhotoViewAct.start(YouErNoticeDetailAct.this, "", null, imageUrls, 0, true, false);
                        }
                    });
                } else {
                    ivPic.setVisibility(View.GONE);
                    mivPic.setVisibility(View.VISIBLE);
                    mivPic.setList(imageUrls, imageUrls.size());
                    mivPic.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            SSTPhotoViewAct.start(YouErNoticeDetailAct.this, "", null, imageUrls, position, true, false);
                        }
                    });
                }
            }
            // Sign state is redrawn on every showNotice, so the label follows each reloaded
            // notice.
            showSignedNotice(notice);
        }else{
            layoutPic.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSignedNotice(Notice notice) {
        // The sender gets a link to the viewer list. Other users see a label based on
        // userMustSign: 1 means sign-off is needed and the row is clickable, 2 means already
        // signed and the row is not clickable, and any other value hides the label.
        if (isSender()) {
            layoutVisitor.setClickable(true);
            tvNoticeViewDetail.setText("查看详情");
            tvNoticeViewDetail.setTextColor(ResourceUtil.getColor(mAppContext,R.color.common_color_576b95));
            tvNoticeViewDetail.setVisibility(View.VISIBLE);
        } else {
            if (notice.getUserMustSign() == 1){
                layoutVisitor.setClickable(true);
                tvNoticeViewDetail.setText("签收");
                tvNoticeViewDetail.setVisibility(View.VISIBLE);
            } else if (notice.getUserMustSign() == 2){
                layoutVisitor.setClickable(false);
                tvNoticeViewDetail.setText("已签收");
                tvNoticeViewDetail.setTextColor(ResourceUtil.getColor(mAppContext,R.color.common_color_999999));
                tvNoticeViewDetail.setVisibility(View.VISIBLE);
            } else {
                tvNoticeViewDetail.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void refreshStats(Notice notice) {
        if (tvNoticeViewedNum != null){
            int userMustSign = notice.getUserMustSign();
            // Builds a count such as "12/30" from viewed users over total users. Notices that need
            // or have a sign-off (1 or 2) label it as signed, and others as viewed.
            String readNumAll = ""+notice.getTotalViewUserCount()+"/"+notice.getTotalUserCount();
            if (userMustSign == 1 || userMustSign == 2) {
                tvNoticeViewedNum.setText("已有"+readNumAll+"人签收");
            } else {
                tvNoticeViewedNum.setText("已有"+readNumAll+"人浏览");
            }
        }
    }

    @Override
    public void onRefreshDone() {
        // Group mode shows the input box, comment list and visitor row and enables both swipe
        // directions. Other notices hide all of these and turn swiping off.
        if (isGroupMode) {
            layoutInputBox.setVisibility(View.VISIBLE);
            layoutComment.setVisibility(View.VISIBLE);
            layoutVisitor.setVisibility(View.VISIBLE);
            swipeToLoadLayout.setRefreshEnabled(true);
            swipeToLoadLayout.setLoadMoreEnabled(true);
            swipeToLoadLayout.setOnRefreshListener(this);
            swipeToLoadLayout.setOnLoadMoreListener(this);
            mCommentView.setTextHint("评论");
            mCommentView.setOperationDelegate(new CommentView.OnComposeOperationDelegate() {
                @Override
                public void onSendLocationClicked(View v) {

                }

                @Override
                public void onSendImageClicked(View v) {

                }

                @Override
                public void onSendText(String content) {
                    if (StringUtils.isEmpty(content)) {
                        showToast(R.drawable.bg_prompt_tip, "请填写内容");
                    } else {
                        ((NoticeDetailPresenter) getPresenter()).addComment(replyComment, content);
                        mCommentView.clearText();
                        mCommentView.setTextHint("评论");
                    }
                }

                @Override
                public void onSendVoice(String amr, int duration) {

                }
            });
        } else {
            layoutInputBox.setVisibility(View.GONE);
            layoutComment.setVisibility(View.GONE);
            layoutVisitor.setVisibility(View.GONE);
            swipeToLoadLayout.setRefreshEnabled(false);
            swipeToLoadLayout.setLoadMoreEnabled(false);
        }
    }

    @Override
    public void notifyCommentsChanged() {
        // Called after each comment load, so it also ends a refresh or load-more spinner.
        ViewUtils.stopRefresh(swipeToLoadLayout);
        if (commentAdapter == null) {
            // Created once over the presenter's comment list. Later calls only notify, which works
            // because the adapter holds the same list the presenter changes.
            commentAdapter = new CommentAdapter(mAppContext, ((NoticeDetailPresenter) getPresenter()).getComments());
            commentAdapter.setListener(new CommentAdapter.CommentActionListener() {
                @Override
                public void onCommentClick(int position, Comment comment) {
                    if (ViewUtils.isFastDoubleClick()) {
                        return;
                    }

                    replyComment = null;
                    // For account type 1 the family user id identifies the author; otherwise the
                    // user id does. Clicking your own comment resets the input to a plain comment
                    // instead of a reply.
                    String childId = comment.getUserAccountType() == 1 ? comment.getFamilyUserId() : comment.getUserId();
                    boolean isSameUserCode = AccountPreferences.isSameUserCode(mAppContext, childId);
                    if (!isSameUserCode) {
                        replyComment = comment;
                        mCommentView.setTextHint("回复 " + replyComment.getTrueName() + "：");
                        mCommentView.requestFocus(true);
                    } else {
                        mCommentView.setTextHint("评论");
                    }
                }

                @Override
                public void onCommentLongClick(int position, final Comment comment) {
                    List<ActionItem> list = new ArrayList<>();
                    list.add(new ActionItem(R.color.common_color_333333, "复制"));
                    // Copy is always offered, and delete only when the comment allows it. The
                    // label text is matched again in showCommentMenu.
                    if (comment.isCanDelete()) {
                        list.add(new ActionItem(R.color.common_color_f46337, "删除"));
                    }
                    showCommentMenu(position, comment, list);
                }

            });
            listView.setAdapter(commentAdapter);
            // The empty view is attached only when the adapter is first created.
            emptyLayout.showEmptyLayout(R.string.empty_no_comment, 0);
            listView.setEmptyView(emptyLayout);
        } else {
            commentAdapter.notifyDataSetChanged();
        }
        // The arrow above the comments is shown only when there is at least one comment.
        vCommentArrow.setVisibility(commentAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDataEmpty() {
        super.onDataEmpty();
    }

    @Override
    public void onDataNoMore() {
        super.onDataNoMore();
        showToast(R.drawable.bg_prompt_tip, "没有更多评论！");
    }

    @OnClick({R.id.ll_notice_content, R.id.ib_head_back, R.id.ly_notice_view_vistor})
    public void onClick(View v) {
        if (ViewUtils.isFastDoubleClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.ll_notice_content:
                // Tapping the notice body cancels any pending reply target.
                if (mCommentView != null) {
                    replyComment = null;
                    mCommentView.setTextHint("评论");
                }
                break;
            case R.id.ly_notice_view_vistor:
                // The sender opens the viewer list. A recipient can sign only when userMustSign is
                // 1, and the true flag marks this as an explicit sign-off.
                if (isSender()){
                    YouErNoticeViewerFragmentAct.start(this, notice);
                }else if (notice != null) {
                    if (notice.getUserMustSign() == 1){
                        ((NoticeDetailPresenter) getPresenter()).signNotice(noticeId, true);
                    }else if (notice.getUserMustSign() == 2){
                    }
                }
                break;
            case R.id.ib_head_back:
                if (mCommentView != null) {
                    mCommentView.hideKeyboard();
                }
                finish();
                break;
        }
    }

    private boolean isSender(){
        // A notice counts as "mine" when its sender mail equals the logged-in account's mail
        // number; with no notice loaded this is always false.
        return notice != null && notice.getSenderUserMail().equals(account.getMailNum());
    }

    private void showCommentMenu(final int position, final Comment comment, List<ActionItem> list) {
        // Creates the dialog once and reuses it. A long press while it is open dismisses it
        // instead of reopening it.
        if (actionDialog == null) {
            actionDialog = new ActionBottomDialog(this);
        }
        if (actionDialog.isShowing()) {
            actionDialog.dismiss();
        } else {
            if (list != null && list.size() > 0) {
                actionDialog.setDataList(list);
                actionDialog.setActionItemClickListener(new ActionBottomDialog.ActionItemClickListener() {
                    @Override
                    public void onItemClick(int which, ActionItem actionItem) {
                        String menuTitle = actionItem.text;
                        // Items are told apart by their label text, so these strings must match
                        // the ones built in onCommentLongClick. Delete passes the list position
                        // along with the ids.
                        if (menuTitle.equals("删除")) {
                            ((NoticeDetailPresenter) getPresenter()).deleteComment(position, noticeId, comment.getId());
                        } else if (menuTitle.equals("复制")) {
                            String content = comment != null ? comment.getContext() : notice.getContext();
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

}
