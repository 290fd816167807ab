/*
 * Shows one activity received as the "activity" extra: its title, author, address, time range,
 * cover images, HTML content, like state and a comment list that can be paged. injectDependencies
 * builds the NewsDetailPresenter and reads the account values along the way; initView then hands
 * the presenter's comment list to the adapter, initEvent wires the buttons, and processLogic fills
 * the views. Each user action goes to presenter.performAction as a numeric code: 25 loads
 * comments, 32 posts one, 34 likes and 36 deletes. The presenter answers through the View2
 * callbacks below. A preview mode ("yulan") hides the like, comment and delete controls and shows
 * images from the "FileUrl" list extra.
 */
package com.elbevik.app.sst.module.news.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.android.common.widget.CustomListView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.popup.inputbox.CommentDialog;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.common.model.Comment;
import com.elbevik.app.sst.module.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.common.view.adapter.CommentAdapter;
import com.elbevik.app.sst.module.news.model.Activitis;
import com.elbevik.app.sst.module.news.mvp.NewsDetailContract;
import com.elbevik.app.sst.module.news.mvp.NewsDetailPresenter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 活动详情
 * </p>
 */
public class ActivitiesDetailAct extends BaseAppMVPActivity<NewsDetailPresenter> implements OnLoadMoreListener, OnRefreshListener,
		NewsDetailContract.View2 {
	private TextView							headTitleView;
	private ImageButton						backButton;
	private Button								rightButton;
	private TextView							titleText;
	private TextView							nameText;
	private TextView							publishTimeText;
	private TextView							addressText;
	private TextView							timeText;
	private TextView							approvalCountText;
	private TextView							commentText;
	private TextView							praiseText;
	private TextView							imageCountText;
	private WebView							contentWebView;
	private ImageView							coverImage;
	private ImageView							approvalIcon;
	private CustomListView   commentListView;
	private LinearLayout						approvalLayout;
	private LinearLayout						countLayout;
	private LinearLayout						bottomLayout;
	private RelativeLayout					coverLayout;
	private SwipeToLoadLayout				swipeLayout;
	private CommentAdapter					commentAdapter;
	/**
	 * The record on screen; the like callbacks change its IsZan and ZanCount, and the back button
	 * returns it to the caller.
	 */
	private Activitis activity;

	private CommentDialog					commentDialog;
	/**
	 * Text of the last comment sent to the presenter with action 32.
	 */
	private String								pendingComment;

	/**
	 * Image paths in display order; entry 0 is the cover, and the whole list goes to the photo
	 * viewer.
	 */
	private List<String>						imageUrls			= new ArrayList<String>();
	/**
	 * Local like count: taken from ZanCount in processLogic and raised by one in refreshZanState.
	 */
	private int								zanCount				= 0;
	private String								school;
	private String								userId;
	private String								userType;
	private String								username;

	@Override
	public NewsDetailPresenter injectDependencies() {
		return createPresenter();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.act_activities_home_detail;
	}

	/**
	 * Also stores the account values in fields, because processLogic compares school later; the
	 * presenter gets the stored username as userType and the true name as username.
	 */
	public NewsDetailPresenter createPresenter() {
		this.school = AccountPreferences.getSchoolCode(mAppContext);
		this.userId = AccountPreferences.getUserCode(mAppContext);
		this.userType = AccountPreferences.getUsername(mAppContext);
		this.username = AccountPreferences.getTrueNameValue(mAppContext);
		// Null when the extra is missing; processLogic checks this and shows a toast.
		activity = (Activitis) getIntent().getSerializableExtra("activity");
		return new NewsDetailPresenter(this, mAppContext, school, userId, userType, username,activity);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		headTitleView = (TextView) findViewById(R.id.tv_head_center_title);
		backButton = (ImageButton) findViewById(R.id.ib_head_back);
		rightButton = (Button) findViewById(R.id.btn_head_right);
		headTitleView.setText("活动详情");
		rightButton.setText("删除");
		titleText = (TextView) findViewById(R.id.tv_activity_title);
		nameText = (TextView) findViewById(R.id.tv_activity_name);
		publishTimeText = (TextView) findViewById(R.id.tv_activity_publish_time);
		addressText = (TextView) findViewById(R.id.tv_activity_address);
		timeText = (TextView) findViewById(R.id.tv_activity_time);
		approvalCountText = (TextView) findViewById(R.id.tv_activity_approval_count);
		commentText = (TextView) findViewById(R.id.tv_activity_comment);
		praiseText = (TextView) findViewById(R.id.tv_activity_praise);
		imageCountText = (TextView) findViewById(R.id.tv_activity_image_count);
		contentWebView = (WebView) findViewById(R.id.wv_activity_content);
		coverImage = (ImageView) findViewById(R.id.iv_activity_cover);
		approvalIcon = (ImageView) findViewById(R.id.iv_activity_approval_icon);
		approvalLayout = (LinearLayout) findViewById(R.id.layout_activity_approval);
		countLayout = (LinearLayout) findViewById(R.id.layout_activity_count);
		bottomLayout = (LinearLayout) findViewById(R.id.layout_activity_bottom);
		coverLayout = (RelativeLayout) findViewById(R.id.layout_activity_cover);
		commentListView = (CustomListView) findViewById(R.id.lv_activity_comments);
		swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setOnLoadMoreListener(this);
		// addComment appends to the list returned by getComments and then notifies this adapter,
		// so the presenter must exist before initView runs.
		commentAdapter = new CommentAdapter(this, ((NewsDetailPresenter) getPresenter()).getComments());
		commentAdapter.setShowHead(false);
		commentListView.setAdapter(commentAdapter);
		// A single dialog, created once and reused for every comment.
		commentDialog = new CommentDialog(ActivitiesDetailAct.this);
	}

	@Override
	protected void initEvent() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns the record, which may carry an updated IsZan and ZanCount, with
				// RESULT_OK.
				Intent intent = new Intent();
				intent.putExtra("activity", activity);
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks for which ViewUtils.isFastClick returns true are dropped; without a
				// network, a toast is shown instead of the dialog.
				if(!ViewUtils.isFastClick()){
					if(hasNetwork()){
						AlertDialog.Builder builder = new AlertDialog.Builder(ActivitiesDetailAct.this);
						builder.setMessage("确认删除吗？");
						builder.setTitle("提示");
						builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// 36: 删除
								((NewsDetailPresenter) getPresenter()).performAction(36, "");
							}
						});
						builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						// Showing a dialog on an activity that is finishing can fail on Android,
						// so the check skips it then.
						if(!isFinishing())
							builder.create().show();
					}else{
						showToast(getString(R.string.http_exception_error));
					}
				}

			}
		});

		coverImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!ViewUtils.isFastClick()) {
					// Opens the viewer on index 0 with the whole image list.
					SSTPhotoViewAct.start(mAppContext, "", null, (ArrayList<String>) imageUrls, 0, true, false);
				}
			}
		});

		praiseText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!ViewUtils.isFastClick()){
					if(hasNetwork()){
						// 34: 点赞
						((NewsDetailPresenter) getPresenter()).performAction(34, "");
					}else{
						showToast(getString(R.string.http_exception_error));
					}

				}
			}
		});

		commentText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!ViewUtils.isFastClick()){
					if(hasNetwork()){
                        // The send listener is set again each time the dialog opens; when the
                        // dialog is already showing, the click does nothing.
                        if (!commentDialog.isShowing()) {
                            commentDialog.setOnClickSendListener(new CommentDialog.OnClickSendListener() {
                                @Override
                                public void onClickSend(String comment) {
                                    pendingComment = comment;
									// 32: 发表评论
									((NewsDetailPresenter) getPresenter()).performAction(32, pendingComment);
                                }
                            });
                            commentDialog.setTextHint("评论");
                            commentDialog.show();
                        }
					}else{
						showToast(getString(R.string.http_exception_error));
					}
				}
			}
		});
	}

	@Override
	protected void processLogic() {
		if (activity==null) {
			showToast("参数activity传入错误！");
		} else {
			// Preview mode: no delete, no like row, no bottom bar and no comment request; images
			// come from the "FileUrl" string list extra.
			if (getIntent().getBooleanExtra("yulan", false)) {
				approvalLayout.setVisibility(View.GONE);
				bottomLayout.setVisibility(View.GONE);
				rightButton.setVisibility(View.GONE);
				List<String> urls = getIntent().getStringArrayListExtra("FileUrl");
				if (urls != null && urls.size() != 0) {
					imageUrls.addAll(urls);
				}
				showCover();
			} else {
				// The delete button is shown for identity-one accounts, or when the stored school
				// and username both match the record; in any other case the layout's own
				// visibility stays.
				if(AccountPreferences.isIdentityOne(mAppContext)){
					rightButton.setVisibility(View.VISIBLE);
				}else if(school.equals(activity.getSchool())&&AccountPreferences.getUsername(mAppContext).equals(activity.getUsername())){
					rightButton.setVisibility(View.VISIBLE);
				}

				if (!StringUtils.isEmpty(activity.getFileUrl())) {
					// Splits on a literal '|' (escaped for the regex) and skips empty pieces, so
					// "a.jpg||b.jpg|" gives two images, a.jpg and b.jpg.
					String[] tempUrls = activity.getFileUrl().split("\\|");
					for (String url : tempUrls) {
						if (!StringUtils.isEmpty(url)) {
							imageUrls.add(url);
						}
					}
					showCover();
				}
				// Requests the first page of comments, action 25.
				if (hasNetwork()) {
					// 25: 加载评论
					((NewsDetailPresenter) getPresenter()).performAction(25, "");
				} else {
					showToast(getString(R.string.http_exception_error));
				}
			}

			titleText.setText(activity.getTitle());
			nameText.setText(activity.getTrueName());
			publishTimeText.setText(activity.getCreateDateString());
			addressText.setText(activity.getAddress());

			// When ZanCount is empty, the icon, the "赞一下" text and the like row keep the layout
			// defaults.
			if (!StringUtils.isEmpty(activity.getZanCount())) {
				zanCount = StringUtils.toInt(activity.getZanCount(), 0);
				approvalCountText.setText(activity.getZanCount());
				if (!StringUtils.isEmpty(activity.getIsZan()) && activity.getIsZan().equals("1")) {
					approvalIcon.setBackgroundResource(R.drawable.btn_like_detail_pre);
					praiseText.setText("已赞");
				} else {
					approvalIcon.setBackgroundResource(R.drawable.btn_like_detail_def);
					praiseText.setText("赞一下");
				}
				// The like row stays hidden at zero likes, so "0" or a value that does not parse
				// hides it.
				if (zanCount > 0) {
					approvalLayout.setVisibility(View.VISIBLE);
				} else {
					approvalLayout.setVisibility(View.GONE);
				}
			}

			// The range starts with the first 10 characters of CreateDateString, not StartDate,
			// and ends with the first 10 of EndDate, joined by "至"; a value formatted "yyyy-MM-dd
			// HH:mm" keeps only "yyyy-MM-dd". Any non-empty value shorter than 10 characters makes
			// substring throw.
			timeText.setText(!StringUtils.isEmpty(activity.getCreateDateString()) ? activity
					.getCreateDateString().substring(0, 10) : "");
			timeText.append("至"
					+ (!StringUtils.isEmpty(activity.getEndDate()) ? activity.getEndDate()
							.substring(0, 10) : ""));

			if (!StringUtils.isEmpty(activity.getContent())) {
				// Loads the HTML with a placeholder base URL; when Content is empty, nothing is
				// loaded.
				contentWebView.loadDataWithBaseURL("fake://not/needed", activity.getContent(),
						"text/html", "utf-8", "");
			}
		}
	}

	private void showCover() {
		if (imageUrls.size() > 0) {
			coverLayout.setVisibility(View.VISIBLE);
			if (StringUtils.isUrl(imageUrls.get(0))) {
				ImageLoader.getInstance().displayImage(imageUrls.get(0), coverImage);
			} else {
				ImageLoader.getInstance().displayImage("file://" + imageUrls.get(0), coverImage);
			}
		}
		if (imageUrls.size() > 1) {
			countLayout.setVisibility(View.VISIBLE);
			imageCountText.setText("" + imageUrls.size());
		}
		// The listener is never removed and returns true, so before every draw it sizes
		// countLayout to the cover's current width, at the bottom and centred; the width taken
		// from countLayout is overwritten at once. It is registered even when the list is empty.
		coverImage.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						countLayout.getWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				layoutParams.width = coverImage.getWidth();
				countLayout.setLayoutParams(layoutParams);
				return true;
			}
		});
	}

	@Override
	public void finishLoad() {
		// Ends the swipe layout's refresh or load-more state when a comment request finishes.
		ViewUtils.finishSwipe(swipeLayout);
	}

	@Override
	public void showContent() {
		commentListView.setVisibility(View.VISIBLE);
		commentAdapter.notifyDataSetChanged();
	}

	@Override
	public void showZanCount(int zan) {
		if (!approvalLayout.isShown()) {
			approvalLayout.setVisibility(View.VISIBLE);
			approvalIcon.setBackgroundResource(R.drawable.btn_like_detail_pre);
		}
		activity.setIsZan("1");
		approvalCountText.setText(String.valueOf(zan));
	}

	@Override
	public void addComment(Comment comment) {
		// The list may be hidden before the first comment arrives, so it is made visible before
		// the append.
		if (!commentListView.isShown()) {
			commentListView.setVisibility(View.VISIBLE);
		}
		((NewsDetailPresenter) getPresenter()).getComments().add(comment);
		commentAdapter.notifyDataSetChanged();
	}

	@Override
	public void stopLoadMore() {
		setResult(36);
		finish();
	}

	@Override
	public void refreshZanState() {
		approvalLayout.setVisibility(View.VISIBLE);
		zanCount++;
		approvalCountText.setText(String.valueOf(zanCount));
		praiseText.setText("已赞");
		approvalIcon.setBackgroundResource(R.drawable.btn_like_detail_pre);
		activity.setIsZan("1");
		activity.setZanCount("" + zanCount);
	}

	@Override
	public void onLoadMore() {
		((NewsDetailPresenter) getPresenter()).setRefresh(false);
		((NewsDetailPresenter) getPresenter()).performAction(25, "");
	}

	@Override
	public void onRefresh() {
		((NewsDetailPresenter) getPresenter()).setRefresh(true);
		((NewsDetailPresenter) getPresenter()).performAction(25, "");
	}

	@Override
	protected void onDestroy() {
		releaseWebView();
		imageUrls.clear();
		super.onDestroy();
	}

	private void releaseWebView() {
		// The WebView is taken off its parent before destroy, and the field is set to null so a
		// second call does nothing.
		if (contentWebView != null) {
			AppUtil.releaseAllWebViewCallback();
			contentWebView.removeAllViews();
			ViewGroup parent = (ViewGroup) contentWebView.getParent();
			parent.removeView(contentWebView);
			contentWebView.setTag(null);
			contentWebView.clearHistory();
			contentWebView.destroy();
			contentWebView = null;
		}
	}
}
