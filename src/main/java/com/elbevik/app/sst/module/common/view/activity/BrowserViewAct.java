/*
 * Hosts one web page in an HTML5WebView under a simple header and serves as the base that other
 * web screens extend. initView, initEvent and processLogic each run a fixed chain of hooks, so a
 * subclass overrides a hook rather than a whole step and still gets the views, extras and clicks
 * set up in setupViews. setupViews must run before setupWebView and initData, because those use
 * webView, headTitle and the fields read from the Intent. Page loads drive the optional loading
 * dialog and the close button, and onDestroy hides the dialog and stops loading.
 */
package com.elbevik.app.sst.module.common.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.widget.h5webview.HTML5WebView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppActivity;

/**
 * The app's web page screen. It shows the page given by the "weburl" extra under the "webtitle"
 * title, with JavaScript on; the screens built on it add their JavaScript interfaces to
 * {@link #webView}.
 * <p>
 * Extras: weburl, webtitle, isright (show the right header button), needShowLoading or showLoading
 * (a loading dialog while a page loads), showBottomBar (back / forward / reload bar).
 * <p>
 * Set-up order, each step a hook a screen may override: initContentView / setContentLayout (the
 * layout), setupViews (views, extras, default clicks), setupWebView (settings, clients),
 * initBrowserView; then initListeners and initBrowserEvent; then initData (loads the page).
 * A layout given by a screen needs the ids of act_browser_view: layout_head, ib_head_back,
 * tv_head_center_title, btn_head_right and swipe_target (an HTML5WebView); tv_head_close,
 * ib_head_right and layout_bottom_bar (web_back, goForward, reload) are optional.
 */
public class BrowserViewAct extends BaseAppActivity {

    public static final String EXTRA_WEB_URL = "weburl";
    public static final String EXTRA_WEB_TITLE = "webtitle";
    public static final String EXTRA_IS_RIGHT = "isright";
    /**
     * The extra read for the loading dialog; the older key showLoading is read only as its
     * fallback.
     */
    public static final String EXTRA_SHOW_LOADING = "needShowLoading";
    public static final String EXTRA_SHOW_BOTTOM_BAR = "showBottomBar";

    /**
     * context and mContext are both this activity; likewise webView and mWebView, headRight and
     * headRightText, and headBack and headBackView each hold the same object.
     */
    protected Context context;
    protected Context mContext;

    protected View headLayout;
    protected View headBack;
    protected View headBackView;
    protected TextView headTitle;
    /**
     * The header's right text button (btn_head_right); headRightText is the same view.
     */
    protected Button headRight;
    protected TextView headRightText;
    /**
     * The header's right image button (ib_head_right), hidden until a screen shows it.
     */
    protected View headRightView;
    protected View closeView;
    protected View bottomBar;

    protected HTML5WebView webView;
    protected HTML5WebView mWebView;

    /**
     * Filled from the Intent in setupViews; before that they hold their defaults, null and false.
     */
    protected String url;
    protected String title;
    protected boolean isRight;
    protected boolean showLoading;
    protected boolean showBottomBar;

    /**
     * Opens url under title. isRight shows the header's right button, showBottomBar the
     * back / forward / reload bar, needShowLoading a loading dialog while pages load.
     */
    public static void start(Context context, String url, String title, boolean isRight, boolean showBottomBar,
                             boolean needShowLoading) {
        Intent intent = new Intent(context, BrowserViewAct.class);
        intent.putExtra(EXTRA_WEB_URL, url);
        intent.putExtra(EXTRA_WEB_TITLE, title);
        intent.putExtra(EXTRA_IS_RIGHT, isRight);
        intent.putExtra(EXTRA_SHOW_BOTTOM_BAR, showBottomBar);
        intent.putExtra(EXTRA_SHOW_LOADING, needShowLoading);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * launch and startBrowser only forward to start with the same arguments.
     */
    public static void launch(Context context, String url, String title, boolean isRight, boolean showBottomBar,
                              boolean needShowLoading) {
        start(context, url, title, isRight, showBottomBar, needShowLoading);
    }

    public static void startBrowser(Context context, String url, String title, boolean isRight, boolean showBottomBar,
                                    boolean needShowLoading) {
        start(context, url, title, isRight, showBottomBar, needShowLoading);
    }

    @Override
    protected boolean needLogin() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // context and mContext are set first, so every hook below can use them.
        context = this;
        mContext = this;
        // The layout must be set before setupViews looks up views in it.
        initContentView();
        super.initView(savedInstanceState);
        setupViews(savedInstanceState);
        setupWebView(savedInstanceState);
        initBrowserView(savedInstanceState);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        initListeners();
        initBrowserEvent();
    }

    @Override
    protected void processLogic() {
        super.processLogic();
        initData();
    }

    protected void initContentView() {
        setContentLayout();
    }

    protected void setContentLayout() {
        setContentView(R.layout.act_browser_view);
    }

    /**
     * Finds the views, reads the extras and sets the default header and bar clicks.
     */
    protected void setupViews(Bundle savedInstanceState) {
        headLayout = findViewById(R.id.layout_head);
        headBack = findViewById(R.id.ib_head_back);
        headBackView = headBack;
        headTitle = (TextView) findViewById(R.id.tv_head_center_title);
        // btn_head_right must be a Button and swipe_target an HTML5WebView, because both are cast
        // here.
        headRight = (Button) findViewById(R.id.btn_head_right);
        headRightText = headRight;
        headRightView = findViewById(R.id.ib_head_right);
        closeView = findViewById(R.id.tv_head_close);
        bottomBar = findViewById(R.id.layout_bottom_bar);
        webView = (HTML5WebView) findViewById(R.id.swipe_target);
        mWebView = webView;

        Intent intent = getIntent();
        url = intent.getStringExtra(EXTRA_WEB_URL);
        title = intent.getStringExtra(EXTRA_WEB_TITLE);
        isRight = intent.getBooleanExtra(EXTRA_IS_RIGHT, false);
        // needShowLoading wins when it is present; otherwise showLoading is read, and if both are
        // absent the result is false. For example an Intent carrying only showLoading=true turns
        // the dialog on.
        showLoading = intent.getBooleanExtra(EXTRA_SHOW_LOADING, intent.getBooleanExtra("showLoading", false));
        showBottomBar = intent.getBooleanExtra(EXTRA_SHOW_BOTTOM_BAR, false);

        // A null title shows as empty text, and because title stays empty, onReceivedTitle can
        // replace it with the page's own title.
        headTitle.setText(title == null ? "" : title);
        headRight.setVisibility(isRight ? View.VISIBLE : View.GONE);
        // isRight controls only the text button.
        if (headRightView != null) headRightView.setVisibility(View.GONE);
        if (bottomBar != null) bottomBar.setVisibility(showBottomBar ? View.VISIBLE : View.GONE);

        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back through the page history, and closes the screen on the first page.
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        // Hidden at start; onPageFinished shows it once the page has history, giving a way out
        // without stepping back one page at a time.
        if (closeView != null) {
            closeView.setVisibility(View.GONE);
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        if (bottomBar != null) {
            bottomBar.findViewById(R.id.web_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Back and forward do nothing at the ends of the history instead of closing
                    // the screen.
                    if (webView.canGoBack()) webView.goBack();
                }
            });
            bottomBar.findViewById(R.id.goForward).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (webView.canGoForward()) webView.goForward();
                }
            });
            bottomBar.findViewById(R.id.reload).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    webView.reload();
                }
            });
        }
    }

    /**
     * JavaScript and DOM storage on; links open in this screen; the loading dialog follows page
     * loads when asked for.
     */
    @SuppressLint("SetJavaScriptEnabled")
    protected void setupWebView(Bundle savedInstanceState) {
        // webView must be non-null here; it was found by setupViews just before.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A wide view port with overview mode makes pages that declare a wide layout fit the
        // screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Every page start, including redirects and history steps, shows the dialog;
                // onPageFinished and onReceivedError hide it, so a failed page does not leave it
                // open.
                if (showLoading) showLoading("正在加载中...");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (showLoading) hideLoading();
                if (closeView != null) closeView.setVisibility(view.canGoBack() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (showLoading) hideLoading();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                super.onReceivedTitle(view, pageTitle);
                // The page's own title is used only when the caller gave none.
                if (StringUtils.isEmpty(title) && pageTitle != null) {
                    headTitle.setText(pageTitle);
                }
            }
        });
    }

    /**
     * Empty hooks for subclasses: initBrowserView runs last in initView, and initListeners and
     * initBrowserEvent run after super.initEvent.
     */
    protected void initBrowserView(Bundle savedInstanceState) {
    }

    protected void initListeners() {
    }

    protected void initBrowserEvent() {
    }

    /**
     * Loads the page of the weburl extra.
     */
    protected void initData() {
        // Nothing loads when url is empty, and a subclass that replaces this method, as the live
        // camera screen does, chooses its own page.
        if (webView != null && !StringUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /**
     * Public forwards to showLoading, hideLoading and showToast.
     */
    public void showLoadingDialog(String message, boolean cancelable) {
        showLoading(message, cancelable);
    }

    public void hideLoadingDialog() {
        hideLoading();
    }

    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    protected void onDestroy() {
        // The dialog is hidden and loading is stopped before super.onDestroy, so a page that is
        // still loading does not leave the dialog open.
        hideLoading();
        if (webView != null) {
            webView.stopLoading();
        }
        super.onDestroy();
    }
}
