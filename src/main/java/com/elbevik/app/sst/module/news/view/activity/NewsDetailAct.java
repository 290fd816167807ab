/*
 * Shows one news item passed in the launching Intent under "journalism": its title, author, time,
 * like count, a cover image taken from a pipe-separated URL list, an HTML body in a WebView, and a
 * comment list. createPresenter reads the account values and the item. initView binds the views
 * and hands the presenter's comment list to the adapter, so initView needs the presenter to exist
 * already. processLogic fills the views and asks for comments. Clicks go to the presenter as
 * numeric performAction codes, and the presenter answers through the View2 callbacks. onDestroy
 * tears the WebView down before the activity is destroyed.
 */
package com.elbevik.app.sst.module.news.view.activity;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import android.app.AlertDialog;
import android.content.DialogInterface;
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

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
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

import java.util.ArrayList;
import java.util.List;

public class NewsDetailAct extends BaseAppMVPActivity<NewsDetailPresenter> implements OnLoadMoreListener,
        OnRefreshListener, NewsDetailContract.View2 {

    private String username;
    private String accountType;
    private String schoolId;
    private String accountToken;

    private TextView titleView;
    private ImageButton backButton;
    private Button rightButton;
    private View headLayout;

    private TextView journalismTitleView;
    private TextView authorNameView;
    private TextView publishTimeView;
    private TextView approvalCountView;
    private TextView imageCountView;
    private TextView commentCountView;
    private TextView praiseView;

    private ImageView coverImageView;
    private WebView contentWebView;

    private RelativeLayout coverLayout;
    private LinearLayout countLayout;
    private LinearLayout bottomLayout;
    private LinearLayout approvalLayout;

    private ImageView approvalIconView;

    private CustomListView commentListView;
    private SwipeToLoadLayout swipeToLoadLayout;
    private CommentAdapter commentAdapter;

    private CommentDialog commentDialog;

    /**
     * Null when the Intent has no "journalism" extra; processLogic then does nothing.
     */
    private Activitis journalism;
    /**
     * Built as an ArrayList, so the cast to ArrayList when opening the photo viewer holds.
     */
    private List<String> imageUrls = new ArrayList<String>();
    private String pendingComment;
    /**
     * Local copy of the item's like count; refreshZanState increments it and writes it back into
     * journalism as a string.
     */
    private int zanCount = 0;

    @Override
    public NewsDetailPresenter injectDependencies() {
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_news_detail;
    }

    /**
     * Fills schoolId and username here; processLogic later compares them with the item to decide
     * whether the delete button shows.
     */
    public NewsDetailPresenter createPresenter() {
        schoolId = AccountPreferences.getSchoolCode(mAppContext);
        accountToken = AccountPreferences.getUserCode(mAppContext);
        accountType = AccountPreferences.getUsername(mAppContext);
        username = AccountPreferences.getUsername(mAppContext);
        journalism = (Activitis) getIntent().getSerializableExtra("journalism");
        return new NewsDetailPresenter(this, mAppContext, schoolId, accountToken, accountType, AccountPreferences.getTrueNameValue(mAppContext), journalism);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        titleView = (TextView) findViewById(R.id.tv_head_center_title);
        backButton = (ImageButton) findViewById(R.id.ib_head_back);
        rightButton = (Button) findViewById(R.id.btn_head_right);
        headLayout = findViewById(R.id.layout_head);
        titleView.setText("新闻详情");
        rightButton.setText("删除");
        journalismTitleView = (TextView) findViewById(R.id.tv_journalism_title);
        authorNameView = (TextView) findViewById(R.id.tv_journalism_name);
        publishTimeView = (TextView) findViewById(R.id.tv_journalism_publish_time);
        approvalCountView = (TextView) findViewById(R.id.tv_journalism_approval_count);
        imageCountView = (TextView) findViewById(R.id.tv_journalism_image_count);
        commentCountView = (TextView) findViewById(R.id.tv_journalism_comment);
        praiseView = (TextView) findViewById(R.id.tv_journalism_praise);

        contentWebView = (WebView) findViewById(R.id.wb_journalism_content);

        approvalIconView = (ImageView) findViewById(R.id.iv_journalism_approval_icon);
        coverImageView = (ImageView) findViewById(R.id.iv_journalism_cover);

        approvalLayout = (LinearLayout) findViewById(R.id.layout_activity_approval);
        bottomLayout = (LinearLayout) findViewById(R.id.layout_journalism_bottom);
        countLayout = (LinearLayout) findViewById(R.id.layout_journalism_count);
        coverLayout = (RelativeLayout) findViewById(R.id.layout_journalism_cover);

        commentListView = (CustomListView) findViewById(R.id.lv_journalism_comments);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // The adapter and addComment work on the same presenter-owned list, so adding to that list
        // plus notifyDataSetChanged is enough to show a new comment.
        commentAdapter = new CommentAdapter(this, ((NewsDetailPresenter) getPresenter()).getComments());
        commentAdapter.setShowHead(false);
        commentListView.setAdapter(commentAdapter);

        // A single dialog is reused; its send listener is set again on every comment click.
        commentDialog = new CommentDialog(this);
    }

    @Override
    protected void initEvent() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The positive button sends code 36. This class's stopLoadMore sets result 36 and
                // finishes, and NewsHomeAct drops the item at its clicked position when it gets
                // result 36.
                AlertDialog.Builder builder = new AlertDialog.Builder(NewsDetailAct.this);
                builder.setMessage("确认删除吗？");
                builder.setTitle("提示");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ((NewsDetailPresenter) getPresenter()).performAction(36, "");
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // Showing a dialog on an activity that is finishing would fail, because its window
                // is going away.
                if (!isFinishing()) {
                    builder.create().show();
                }
            }
        });
        coverImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ViewUtils.isFastClick()) {
                    // Always opens the viewer at index 0 with the full URL list.
                    SSTPhotoViewAct.start(mAppContext, "", null, (ArrayList<String>) imageUrls, 0, true, false);
                }
            }
        });

        praiseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ViewUtils.isFastClick()) {
                    // Code 34 is sent only when there is network; otherwise a toast is shown and
                    // nothing is sent.
                    if (hasNetwork()) {
                        ((NewsDetailPresenter) getPresenter()).performAction(34, "");
                    } else {
                        showToast(getString(R.string.http_exception_error));
                    }
                }
            }
        });
        commentCountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ViewUtils.isFastClick()) {
                    if (hasNetwork()) {
                        commentDialog.setOnClickSendListener(new CommentDialog.OnClickSendListener() {
                            @Override
                            public void onClickSend(String comment) {
                                // Keeps the typed text in pendingComment and forwards the same
                                // text with code 32.
                                pendingComment = comment;
                                ((NewsDetailPresenter) getPresenter()).performAction(32, pendingComment);
                            }
                        });
                        commentDialog.setTextHint("评论");
                        commentDialog.show();
                    } else {
                        showToast(getString(R.string.http_exception_error));
                    }
                }
            }
        });
    }

    @Override
    protected void processLogic() {
        if (journalism != null) {
            // The delete button shows for isIdentityOne accounts, or when both the school and the
            // username equal the item's.
            if (AccountPreferences.isIdentityOne(mAppContext)
                    || ((schoolId.equals(journalism.getSchool()))
                    && username.equals(journalism.getUsername()))) {
                rightButton.setVisibility(View.VISIBLE);
            }

            if (!StringUtils.isEmpty(journalism.getFileUrl())) {
                // split takes a regex, so the pipe is escaped. Empty pieces are skipped:
                // "a.jpg||b.jpg" yields [a.jpg, b.jpg].
                String[] urls = journalism.getFileUrl().split("\\|");
                for (String url : urls) {
                    if (!StringUtils.isEmpty(url)) {
                        imageUrls.add(url);
                    }
                }
                loadCoverImages();
            }

            // Uses the same code 25 as pull-to-refresh and load-more to fetch the first page of
            // comments.
            if (hasNetwork()) {
                ((NewsDetailPresenter) getPresenter()).performAction(25, "");
            } else {
                showToast(getString(R.string.http_exception_error));
            }

            journalismTitleView.setText(journalism.getTitle());
            authorNameView.setText(journalism.getTrueName());
            publishTimeView.setText(journalism.getCreateDateString());
            // getZanCount must hold a decimal integer string; parseInt throws otherwise.
            zanCount = Integer.parseInt(journalism.getZanCount());
            // With 0 the like row is hidden. With a positive count it shows, and the icon and
            // praise text follow isZan "1". A negative count still sets the text, but the row
            // stays hidden.
            if (zanCount != 0) {
                approvalCountView.setText(zanCount + "");
                if (!StringUtils.isEmpty(journalism.getIsZan())
                        && journalism.getIsZan().equals("1")) {
                    approvalIconView.setBackgroundResource(R.drawable.btn_like_detail_pre);
                    praiseView.setText("已赞");
                } else {
                    approvalIconView.setBackgroundResource(R.drawable.btn_like_detail_def);
                    praiseView.setText("赞一下");
                }

                if (zanCount > 0) {
                    approvalLayout.setVisibility(View.VISIBLE);
                } else {
                    approvalLayout.setVisibility(View.GONE);
                }

            } else {
                approvalLayout.setVisibility(View.GONE);
            }
            if (!StringUtils.isEmpty(journalism.getContent())) {
                // The content is handed over as HTML text in UTF-8 with an empty history URL.
                contentWebView.loadDataWithBaseURL("fake://not/needed", journalism.getContent(),
                        "text/html", "utf-8", "");
            }
        }
    }

    private void loadCoverImages() {
        if (imageUrls.size() != 0) {
            coverLayout.setVisibility(View.VISIBLE);
            if (!StringUtils.isUrl(imageUrls.get(0))) {
                ImageLoader.getInstance().displayImage("file://" + imageUrls.get(0), coverImageView);
            } else {
                ImageLoader.getInstance().displayImage(imageUrls.get(0), coverImageView);
            }

        }

        // The count bar appears only with two or more images; for example, 3 URLs show "3".
        if (imageUrls.size() > 1) {
            countLayout.setVisibility(View.VISIBLE);
            imageCountView.setText(imageUrls.size() + "");
        }

        // 图片数量栏与封面图同宽，贴底居中
        coverImageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener is never removed, so before every draw it resets the bar's params.
                // The width given to the constructor is replaced by the cover's width two lines
                // later. Returning true lets the draw go ahead.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(countLayout.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params.width = coverImageView.getWidth();
                countLayout.setLayoutParams(params);
                return true;
            }
        });
    }

    @Override
    public void finishLoad() {
        ViewUtils.stopLoading(swipeToLoadLayout);
    }

    @Override
    public void showContent() {
        commentListView.setVisibility(View.VISIBLE);
        commentAdapter.notifyDataSetChanged();
    }

    @Override
    public void showZanCount(int count) {
        // Shows the row and the liked icon only when the row is hidden. Unlike refreshZanState, it
        // leaves zanCount and praiseView unchanged.
        if (!approvalLayout.isShown()) {
            approvalLayout.setVisibility(View.VISIBLE);
            approvalIconView.setBackgroundResource(R.drawable.btn_like_detail_pre);
        }
        journalism.setIsZan("1");
        approvalCountView.setText(count + "");
    }

    @Override
    public void addComment(Comment comment) {
        if (!commentListView.isShown()) {
            commentListView.setVisibility(View.VISIBLE);
        }
        ((NewsDetailPresenter) getPresenter()).getComments().add(comment);
        commentAdapter.notifyDataSetChanged();
    }

    @Override
    public void stopLoadMore() {
        // Result 36 tells NewsHomeAct to remove this item from its list.
        setResult(36);
        NewsDetailAct.this.finish();
    }

    @Override
    public void refreshZanState() {
        approvalLayout.setVisibility(View.VISIBLE);
        // For example, 4 becomes 5, and the item then stores isZan "1" and zanCount "5".
        zanCount++;
        approvalCountView.setText(String.valueOf(zanCount));
        praiseView.setText("已赞");
        approvalIconView.setBackgroundResource(R.drawable.btn_like_detail_pre);
        journalism.setIsZan("1");
        journalism.setZanCount("" + zanCount);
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
        // Runs before super.onDestroy() while the WebView is still attached.
        releaseWebView();
        imageUrls.clear();
        super.onDestroy();
    }

    /**
     * 释放WebView及其回调
     */
    private void releaseWebView() {
        // Detaches the WebView from its parent before destroy() and nulls the field, so a second
        // call does nothing.
        if (contentWebView != null) {
            AppUtil.releaseAllWebViewCallback();
            contentWebView.removeAllViews();
            ((ViewGroup) contentWebView.getParent()).removeView(contentWebView);
            contentWebView.setTag(null);
            contentWebView.clearHistory();
            contentWebView.destroy();
            contentWebView = null;
        }
    }


}
