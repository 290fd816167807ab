/*
 * Shows one portal item in a WebView, either a module notice fetched through IntroPresenter or a
 * photo entry whose text arrives in Intent extras. createPresenter runs via injectDependencies and
 * reads the DataId and type extras into fields that processLogic branches on later, so it must run
 * first. For type 1 the presenter is asked for the content and answers through showContent; for
 * type 2 the extras are displayed directly. The header delete button asks for confirmation in a
 * dialog before calling the presenter, and onDeleted closes the screen. onDestroy detaches and
 * destroys the WebView.
 */
package com.elbevik.app.sst.module.portal.view.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.dialog.CommonDialogUtils;
import com.elbevik.app.sst.common.listener.OnDialogListener;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.portal.mvp.IntroContract;
import com.elbevik.app.sst.module.portal.mvp.IntroPresenter;

/**
 * 专题消息（详情和风采照片）
 * 先分析，判断是否为风采照片的单个详情。若是则进行对应的显示；否则为消息模块内容。在判断消息模块内的界面来源
 */
public class PortalDetailAct extends BaseAppMVPActivity<IntroPresenter> implements IntroContract.IntroView {

    private View headLayout;
    private TextView titleView;
    private TextView titleTextView, nameTextView, timeTextView;
    private WebView contentWebView;
    private LinearLayout titleAndAuthorLayout, contentLayout;
    private ImageButton backButton;
    private Button deleteButton;
    private String userId;
    private String dataId;
    private int pageType;//页面来源类型：0为未传入参数；1为专题模块消息内容；2为风采照片单个详情

    /**
     * Called by the base class to obtain the presenter; delegating to createPresenter also fills
     * userId, dataId and pageType as a side effect.
     */
    @Override
    public IntroPresenter injectDependencies() {
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_portal_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        headLayout = findViewById(R.id.layout_head);
        titleView = (TextView) findViewById(R.id.tv_head_center_title);
        backButton = (ImageButton) findViewById(R.id.ib_head_back);
        deleteButton = (Button) findViewById(R.id.btn_head_right);

        // Header title and delete label are fixed text here, and showContent may later replace the
        // title.
        titleView.setText("内容详情");
        deleteButton.setText("删除");

        titleTextView = (TextView) findViewById(R.id.act_xxtactivitieshomedata_title);
        nameTextView = (TextView) findViewById(R.id.act_xxtactivitieshomedata_name);
        timeTextView = (TextView) findViewById(R.id.act_xxtactivitieshomedata_time);
        contentWebView = (WebView) findViewById(R.id.act_xxtactivitieshomedata_context);
        titleAndAuthorLayout = (LinearLayout) findViewById(R.id.layout_title_and_author);
        contentLayout = (LinearLayout) findViewById(R.id.ll_xxtactivitieshomedata);
    }

    @Override
    protected void initEvent() {

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that ViewUtils.isFastClick reports as fast are ignored, so no dialog opens
                // for them.
                if (!ViewUtils.isFastClick()) {
                    // 提示是否删除
                    new CommonDialogUtils(PortalDetailAct.this, 1, false, Gravity.CENTER, "提示"
                            , "是否确定删除", -1, "取消", "确定", "",
                            new OnDialogListener() {
                                // Only the confirm button triggers deletion, by passing action
                                // code 36 to the presenter; onDeleted is the view callback that
                                // closes the screen afterwards.
                                @Override
                                public void onSure() {
                                    ((IntroPresenter) getPresenter()).performAction(36);
                                }

                                @Override
                                public void onNeutralButton() {

                                }

                                @Override
                                public void onCancel() {

                                }
                            }, false, true);
                }
            }
        });
    }

    @Override
    protected void processLogic() {
        // With pageType 0 only a toast is shown and the views keep their layout defaults.
        if (pageType == 0) {// 参数错误
            showToast(R.drawable.bg_prompt_tip, "参数type传入错误");
        } else if (pageType == 1) {
            // Notices show the title and author row and then request action 40; the fetched text
            // arrives later through showContent.
            titleAndAuthorLayout.setVisibility(View.VISIBLE);
            ((IntroPresenter) getPresenter()).performAction(40);
        } else if (pageType == 2) {
            // Photo entries fetch nothing: title, author, date and HTML content all come from the
            // Intent extras.
            String title = getIntent().getStringExtra("title");
            String author = getIntent().getStringExtra("TrueName");
            String date = getIntent().getStringExtra("CreateDateString");
            String content = getIntent().getStringExtra("Content");
            titleTextView.setText(title);
            // Author is set only when non-empty, so otherwise the layout's default text remains.
            if (!StringUtils.isEmpty(author))
                nameTextView.setText(getIntent().getStringExtra("TrueName"));
            timeTextView.setText(date);
            // HTML is loaded only when present, so an empty body leaves the WebView blank. It is
            // rendered as UTF-8 text/html with the SINGLE_COLUMN layout algorithm.
            if (!StringUtils.isEmpty(content)) {
                contentWebView.loadDataWithBaseURL("fake://not/needed",
                        getIntent().getStringExtra("Content"), "text/html", "utf-8", "");
                contentWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            }
        }
    }

    @Override
    public void onDeleted() {
        finish();
    }

    @Override
    public void showContent(String content, String title) {
        // Presenter callback: puts the given title in the header, hides the title text and the
        // content layout, then renders the HTML body in the WebView.
        titleView.setText(title);
        titleTextView.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        contentWebView.loadDataWithBaseURL("fake://not/needed", content, "text/html", "utf-8", "");
        contentWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    }

    /**
     * Reads the extras before building the presenter. userId comes from
     * AccountPreferences.getSchoolServer, a missing DataId extra yields null, and a missing type
     * yields 0.
     */
    public IntroPresenter createPresenter() {
        userId = AccountPreferences.getSchoolServer(mAppContext);
        dataId = getIntent().getStringExtra("DataId");
        pageType = getIntent().getIntExtra("type", 0);
        IntroPresenter presenter = new IntroPresenter(this, mAppContext, userId, dataId);
        return presenter;
    }

    @Override
    protected void onDestroy() {
        // WebView is released before super.onDestroy runs.
        releaseWebView();
        super.onDestroy();
    }

    /**
     * Detaches the WebView from its parent, clears its tag and history and destroys it. The field
     * is then nulled, so a second call does nothing.
     */
    private void releaseWebView() {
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
