/*
 * Shows one notice with its sender, date, text, images and view or sign counts, and, when opened
 * from a group, a pull-to-refresh comment list with an input box for comments and replies. The
 * launch extras are read in createPresenter, which also sets the fromGroup flag that every later
 * step branches on. initView renders the passed notice straight away; refresh and load-more then
 * ask the presenter for fresh data. The presenter reports back through showNotice, refreshStats,
 * notifyCommentsChanged and onDataNoMore. replyComment holds the comment being answered; comment
 * clicks set it, and sending or tapping the notice body clears it.
 */
package com.elbevik.app.sst.module.notice.view.activity;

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
import com.nostra13.universalimageloader.core.ImageLoader;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Description:通知详情界面
 */
public class NoticeDetailAct extends BaseAppMVPActivity<NoticeDetailPresenter> implements OnLoadMoreListener,
		OnRefreshListener, NoticeDetailContract.NoticeDetailView{

	/**
	 * Not bound by annotation: initView looks it up by id, so it is null until initView runs.
	 */
	CustomListView commentList;

	@BindView(R.id.tv_head_center_title)
	TextView headTitle;

	@BindView(R.id.tv_notice_sender)
	TextView tvSenderName;
	@BindView(R.id.tv_notice_time)
	TextView tvSendTime;
	@BindView(R.id.tv_notice_content)
	TextView tvNoticeContent;

	@BindView(R.id.tv_notice_viewed_number)
	TextView tvNoticeViewedNum;
	@BindView(R.id.tv_notice_view_detail)
	TextView tvNoticeViewDetail;

	@BindView(R.id.layout_pic)
	RelativeLayout layoutPic;
	@BindView(R.id.iv_pic)
	ImageView ivPic;
	@BindView(R.id.miv_pic)
	MultiImageView mivPic;

	@BindView(R.id.swipeToLoadLayout)
	SwipeToLoadLayout swipeToLoadLayout;

	@BindView(R.id.layout_input_box)
	View layoutInputBox;
	@BindView(R.id.ll_comment)
	View layoutComment;
	@BindView(R.id.v_coment_arrow)
	View vCommentArrow;
	@BindView(R.id.ly_notice_view_vistor)
	View layoutVisitor;
	@BindView(R.id.compose)
	CommentView mCommentView;
	@BindView(R.id.empty_layout)
	EmptyLayout emptyLayout;

	private CommentAdapter commentAdapter;
	private Account account;
	private Notice notice;
	private String noticeId;
	/**
	 * Image URLs split from the notice's fileUrl; the photo-viewer click listeners read this field
	 * at click time, so they see the latest list.
	 */
	private ArrayList<String> picUrls = new ArrayList<>();
	private boolean pendingFlag;
	/**
	 * Comment being replied to, or null for a top-level comment; handed to addComment on send.
	 */
	private Comment replyComment;

	private ActionBottomDialog actionDialog;
	/**
	 * True when a group id was passed or the notice carries a non-empty new-note id; it gates
	 * comments, refresh, load-more and the sign and visitor row.
	 */
	private boolean fromGroup;

	/**
	 * Any of groupId, noticeId and notice may be empty; createPresenter derives fromGroup from
	 * them. FLAG_ACTIVITY_NEW_TASK lets a non-activity context start this screen.
	 */
	public static void start(Context context, String groupId, String noticeId,
			Notice notice) {
		Intent intent = new Intent(context, NoticeDetailAct.class);
		intent.putExtra("groupId", groupId);
		intent.putExtra("noticeId", noticeId);
		intent.putExtra("notice", notice);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	public NoticeDetailPresenter injectDependencies() {
		// createPresenter fills noticeId, notice, fromGroup and account, which initView reads, so
		// it must run first.
		return createPresenter();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.act_notice_detail;
	}



	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		commentList = (CustomListView) findViewById(R.id.list_comment);
		headTitle.setText("通知详情");

		// Without a group context the passed notice is the only data source, so a missing notice
		// ends the screen. With one, a null notice is allowed because refresh loads it.
		if (!fromGroup && notice == null) {
			showToast("参数[notice]错误");
			finish();
			return;
		}

		showNotice(notice);
		onRefreshDone();

		// A notice that needs no sign-off (status 0) is marked read silently, the false flag
		// versus the true from the sign tap, once, when opened from a group by someone other than
		// the sender and not already read.
		if (notice != null && notice.getUserMustSign() == 0 && fromGroup && !isSender()
				&& notice.getIsViewNote() != NoticeStatusEnum.READ.getValue()) {

			((NoticeDetailPresenter) getPresenter()).signNotice(noticeId, false);
		}

		if (fromGroup) {

			// Starting the refresh animation triggers onRefresh, which loads the notice and the
			// first comment page.
			ViewUtils.startRefreshing(swipeToLoadLayout);
		}

	}

	@Override
	public void onRefresh() {

		// When offline the spinner is stopped here, since no presenter callback will stop it.
		if (!NetworkUtil.isNetworkConnected(mAppContext)) {
			showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
			ViewUtils.stopRefreshing(swipeToLoadLayout);
			return;
		}

		if (fromGroup) {
			((NoticeDetailPresenter) getPresenter()).loadNotice();

			// Resetting to page 1 makes a refresh replace the comment list rather than append to
			// it.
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
			ViewUtils.stopRefreshing(swipeToLoadLayout);
			return;
		}

		if (fromGroup) {

			// Unlike onRefresh, the page is not reset, so the presenter goes on from its current
			// page.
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
		// The list is cleared when the screen is destroyed.
		picUrls.clear();
		super.onDestroy();
	}

	public NoticeDetailPresenter createPresenter() {
		String groupId = getIntent().getStringExtra("groupId");
		noticeId = getIntent().getStringExtra("noticeId");
		notice = (Notice) getIntent().getSerializableExtra("notice");
		// Example: an empty groupId with a notice whose new-note id is set still gives fromGroup
		// true.
		fromGroup = !StringUtils.isEmpty(groupId) ||
				(notice != null && !StringUtils.isEmpty(notice.getNewNoteId()));
		account = AccountPreferences.loadAccount(mAppContext);

		return new NoticeDetailPresenter(this, mAppContext, noticeId, notice, account);
	}

	@Override
	public void showNotice(Notice notice) {
		this.notice = notice;

		if (notice != null) {
			String senderName = notice.getSendTrueName();
			// Falls back to the title when the sender's real name is empty.
			if (StringUtils.isEmpty(senderName)) {
				senderName = notice.getTitle();
			}
			tvSenderName.setText(senderName);
			tvSendTime.setText(notice.getSendDateStr("yyyy-MM-dd"));
			refreshStats(notice);

			tvNoticeContent.setText(notice.getContext());

			String fileUrl = notice.getFileUrl();
			if (!StringUtils.isEmpty(fileUrl)) {

				layoutPic.setVisibility(View.VISIBLE);

				picUrls.clear();
				// The pipe is escaped because the separator is a regular expression; "a|b" gives
				// two URLs, and a value without a pipe gives one.
				picUrls = StringUtils.splitToList(fileUrl, "\\|");

				if (picUrls.size() == 1) {
					ivPic.setVisibility(View.VISIBLE);
					mivPic.setVisibility(View.GONE);
					// With a single entry the whole fileUrl is that one URL, so it is loaded as
					// is.
					ImageLoader.getInstance().displayImage(fileUrl, ivPic, ImageOptionsUtil
							.optImageBig());

					ivPic.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The viewer opens at index 0 of the one-item list.
							SSTPhotoViewAct.start(NoticeDetailAct.this, "", null,
									picUrls, 0, true, false);
						}
					});
				} else {
					ivPic.setVisibility(View.GONE);
					mivPic.setVisibility(View.VISIBLE);

					// The grid shows every URL; a tap opens the viewer at the tapped position.
					mivPic.setList(picUrls, picUrls.size());
					mivPic.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
						@Override
						public void onItemClick(View view, int position) {
							SSTPhotoViewAct.start(NoticeDetailAct.this, "", null,
									picUrls, position, true, false);
						}
					});

				}
			} else {

				layoutPic.setVisibility(View.GONE);
			}

			showSignedNotice(notice);
		} else {

			layoutPic.setVisibility(View.GONE);
		}

	}

	@Override
	public void showSignedNotice(Notice notice) {

		if (isSender()) {
			layoutVisitor.setClickable(true);
			tvNoticeViewDetail.setText("查看详情");
			tvNoticeViewDetail.setTextColor(ResourceUtil.getColor(mAppContext,
					R.color.common_color_576b95));
			tvNoticeViewDetail.setVisibility(View.VISIBLE);
		} else if (notice.getUserMustSign() == 1) {
			layoutVisitor.setClickable(true);
			tvNoticeViewDetail.setText("签收");
			tvNoticeViewDetail.setVisibility(View.VISIBLE);
		} else if (notice.getUserMustSign() == 2) {
			layoutVisitor.setClickable(false);
			tvNoticeViewDetail.setText("已签收");
			tvNoticeViewDetail.setTextColor(ResourceUtil.getColor(mAppContext,
					R.color.common_color_999999));
			tvNoticeViewDetail.setVisibility(View.VISIBLE);
		} else {
			tvNoticeViewDetail.setVisibility(View.GONE);
		}
	}

	@Override
	public void refreshStats(Notice notice) {
		// The field is null after the views are unbound, so a late presenter callback does
		// nothing.
		if (tvNoticeViewedNum != null) {
			int signStatus = notice.getUserMustSign();
			// Example: 3 of 10 users gives "3/10". Statuses 1 and 2 word it as sign-offs, other
			// values as views.
			String numStatusAccount = notice.getTotalViewUserCount() + "/" + notice.getTotalUserCount();
			if (signStatus == 1 || signStatus == 2) {
				tvNoticeViewedNum.setText("已有" + numStatusAccount + "人签收");
			} else {
				tvNoticeViewedNum.setText("已有" + numStatusAccount + "人浏览");
			}

		}
	}

	@Override
	public void onRefreshDone() {
		if (fromGroup) {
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
				public void onSendText(String text) {
					if (StringUtils.isEmpty(text)) {
						showToast(R.drawable.bg_prompt_tip, "请填写内容");
						return;
					}

					((NoticeDetailPresenter)getPresenter()).addComment(replyComment, text);

					mCommentView.clearText();
					replyComment = null;
					mCommentView.setTextHint("评论");
				}

				@Override
				public void onSendVoice(String path, int duration) {
				}

				@Override
				public void onSendLocationClicked(View view) {
				}

				@Override
				public void onSendImageClicked(View view) {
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
		// Ends the pull spinner of whichever refresh or load-more fetched the comments.
		ViewUtils.stopRefreshing(swipeToLoadLayout);

		if (commentAdapter == null) {

			// The adapter is built once over the presenter's comment list, so later calls only
			// need notifyDataSetChanged to show changes the presenter made to that list.
			commentAdapter = new CommentAdapter(mAppContext,((NoticeDetailPresenter)getPresenter()).getComments());
			commentAdapter.setListener(new CommentAdapter.CommentActionListener() {
				@Override
				public void onCommentClick(int position, Comment comment) {
					if (ViewUtils.isFastClick()) {
						return;
					}

					replyComment = null;
					// For account type 1 the family user id identifies the author; otherwise the
					// user id does.
					String userCode = comment.getUserAccountType() == 1? comment.getFamilyUserId() : comment.getUserId();
					// Only other users' comments become reply targets; tapping one's own comment
					// resets to plain comment mode.
					if (!AccountPreferences.isSameUserCode(mAppContext, userCode)) {
						replyComment = comment;
						mCommentView.setTextHint("回复 "+ comment.getTrueName() + "：");
						mCommentView.requestFocus(true);
					} else {
						mCommentView.setTextHint("评论");
					}

				}

				@Override
				public void onCommentLongClick(int position, Comment comment) {

					List<ActionItem> dataList = new ArrayList<>();
					dataList.add(new ActionItem(R.color.common_color_333333, "复制"));
					// Copy is always offered; delete only when the comment allows it.
					if (comment.isCanDelete()) {
						dataList.add(new ActionItem(R.color.common_color_f46337, "删除"));
					}
					showCommentMenu(position, comment, dataList);

				}
			});
			commentList.setAdapter(commentAdapter);

			// The empty view shows the no-comments text whenever the adapter has no items.
			emptyLayout.showEmptyLayout(R.string.empty_no_comment, 0);
			commentList.setEmptyView(emptyLayout);

		} else {
			commentAdapter.notifyDataSetChanged();
		}

		// The arrow is shown only when there is at least one comment.
		vCommentArrow.setVisibility(commentAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onDataEmpty() {
		super.onDataEmpty();
	}

	@Override
	public void onDataNoMore() {
		super.onDataNoMore();

		// Shown when the presenter reports no further comment pages.
		showToast(R.drawable.bg_prompt_tip, "没有更多评论！");
	}

	@OnClick({R.id.ib_head_back, R.id.ly_notice_view_vistor, R.id.ll_notice_content})
	public void onClick(View v) {

		// Quick repeat taps are ignored.
		if (ViewUtils.isFastClick()) {
			return;
		}

		switch (v.getId()) {

			case R.id.ib_head_back:

				// The keyboard is hidden before the screen closes.
				if (mCommentView != null) {
					mCommentView.hideKeyboard();
				}

				finish();
				break;

			case R.id.ly_notice_view_vistor:

				// The sender gets the viewer list; a recipient whose status is 1 signs here, the
				// true flag versus the silent sign in initView. Signed notices do nothing.
				if (isSender()) {

					NoticeViewerFragmentAct.start(mAppContext, notice);
				} else if (notice != null && notice.getUserMustSign() == 1) {

					((NoticeDetailPresenter) getPresenter()).signNotice(noticeId, true);
				} else if (notice != null && notice.getUserMustSign() == 2) {

				}

				break;

			case R.id.ll_notice_content:
				if (mCommentView != null) {
					// Tapping the notice body cancels a pending reply.
					replyComment = null;
					mCommentView.setTextHint("评论");
				}
				break;

			default:
				break;
		}
	}

	private boolean isSender() {
		// Compares the notice's sender mail with the logged-in account's mail; needs account and
		// the sender mail to be non-null whenever notice is set.
		return notice != null && notice.getSenderUserMail().equals(account.getMailNum());
	}

	private void showCommentMenu(final int position, final Comment comment, List<ActionItem> dataList) {

		// One dialog is created lazily and reused for every long-press.
		if (actionDialog == null) {
			actionDialog = new ActionBottomDialog(this);
		}

		// If the menu is already open, a long-press closes it instead of opening it again.
		if (actionDialog.isShowing()) {
			actionDialog.dismiss();
		} else {
			if (dataList != null && dataList.size() > 0) {
				actionDialog.setDataList(dataList);

				actionDialog.setActionItemClickListener(new ActionBottomDialog.ActionItemClickListener() {
					@Override
					public void onItemClick(int itemPosition, ActionItem actionItem) {
						String text = actionItem.text;
						// Items are matched by their label text, so these strings must match the
						// labels built in onCommentLongClick.
						if (text.equals("删除")) {
							((NoticeDetailPresenter) getPresenter()).deleteComment(position, noticeId, comment.getId());
						} else if (text.equals("复制")) {
							// Copies the comment's text, or the notice's text when no comment is
							// given.
							String copy = comment != null ? comment.getContext() : notice.getContext();
							AppUtil.copyText(mAppContext, copy);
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
