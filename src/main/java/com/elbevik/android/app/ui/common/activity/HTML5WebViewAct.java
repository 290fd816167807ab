/*
 * Shows one web page in an HTML5WebView, set up wholly from intent extras: a title and a URL are
 * required, and if either is empty the activity shows a toast and finishes. Boolean extras choose
 * whether the header right view shows, whether the bottom back/forward/reload bar shows, and
 * whether a loading dialog covers each page load. initView reads the extras and then loads the URL
 * or restores saved state. initEvent wires the clicks, web client and load listener to the views
 * found there, so initView must run first. onSaveInstanceState, onStop and onDestroy save, pause
 * and tear down the web view.
 */
package com.elbevik.android.app.ui.common.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.android.app.base.activity.BaseActivity;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.widget.ToastUtil;
import com.elbevik.android.common.widget.h5webview.HTML5WebView;
import com.elbevik.android.common.widget.h5webview.LoadListener;
import com.elbevik.app.framework.R;

@SuppressLint("NewApi")
public class HTML5WebViewAct extends BaseActivity {

	/**
	 * web page url.
	 */
	public static final String EXTRA_WEB_URL = "weburl";

	/**
	 * web page title.
	 */
	public static final String EXTRA_WEB_TITLE = "webtitle";

	/**
	 * right button.
	 */
	public static final String EXTRA_IS_RIGHT = "isright";

	/**
	 * loading.
	 */
	public static final String EXTRA_SHOW_LOADING = "showLoading";
	
	/**
	 * 显示标题
	 */
	public static final String EXTRA_WEB_TITLE_BAR = "webtitlebar";
	
	/**
	 * 显示底部栏
	 */
	public static final String EXTRA_WEB_BOTTOM_BAR = "webtbottombar";
	
	/**
	 * 显示底部栏控件
	 */
	public static final String EXTRA_WEB_BOTTOM_BAR_SHOW = "webtbottombarshow";

	/**
	 * Header views are looked up in initViews, and headRightView is visible only when
	 * EXTRA_IS_RIGHT is true.
	 */
	protected View headLayout;

	protected View headBackView;

	protected TextView titleView;

	protected View headRightView;

	protected Button headRightButton;

	/**
	 * The bottom bar holds the back, forward and reload buttons whose clicks are set in initEvent.
	 */
	protected LinearLayout bottomBar;

	protected ImageView backView;

	protected ImageView forwardView;

	protected ImageView reloadView;

	protected HTML5WebView webView;

	protected boolean isRight;

	/**
	 * This is read in initView with its own current value as the default, so it stays false unless
	 * the extra or earlier code sets it.
	 */
	protected boolean showLoading;

	/**
	 * The page opens without any login check, and goLogin does nothing.
	 */
	@Override
	protected boolean needLogin() {
		return false;
	}

	@Override
	protected boolean isLogin() {
		return false;
	}

	@Override
	protected void goLogin() {

	}

	@Override
	protected void setupLayout() {
		setContentView(R.layout.act_html5_webview);
	}

	/**
	 * initView calls this first, and the later steps and initEvent use these fields, so the ids
	 * must exist in act_html5_webview.
	 */
	protected void initViews() {
		headLayout = findViewById(R.id.layout_head);
		headBackView = findViewById(R.id.ib_head_back);
		titleView = (TextView) findViewById(R.id.tv_head_center_title);
		headRightView = findViewById(R.id.ib_head_right);
		headRightButton = (Button) findViewById(R.id.btn_head_right);
	}

	@Override
	protected void initContentView() {

	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void initView(Bundle savedInstanceState) {
		initViews();
		bottomBar = (LinearLayout) findViewById(R.id.layout_bottom_bar);
		backView = (ImageView) findViewById(R.id.web_back);
		forwardView = (ImageView) findViewById(R.id.goForward);
		reloadView = (ImageView) findViewById(R.id.reload);
		webView = (HTML5WebView) findViewById(R.id.webView);
		// A color value of 0 is fully transparent, so the layout behind shows until the page
		// paints.
		webView.setBackgroundColor(0);

		Intent intent = getIntent();
		final String url = intent.getStringExtra(EXTRA_WEB_URL);
		final String title = intent.getStringExtra(EXTRA_WEB_TITLE);
		isRight = intent.getBooleanExtra(EXTRA_IS_RIGHT, false);
		showLoading = intent.getBooleanExtra(EXTRA_SHOW_LOADING, showLoading);
		boolean tvisible = intent.getBooleanExtra(EXTRA_WEB_TITLE_BAR, false);
		boolean bottomBarVisible = intent.getBooleanExtra(EXTRA_WEB_BOTTOM_BAR, false);
		// This defaults to true, so the bottom bar is visible unless the extra is false;
		// EXTRA_WEB_BOTTOM_BAR only adds a call to the showBottomBar hook.
		boolean bottomBarShowButton = intent.getBooleanExtra(EXTRA_WEB_BOTTOM_BAR_SHOW, true);
		// The title is checked before the URL, so when both are missing only the title toast
		// appears; finish() does not return, and the else chain is what skips loading.
		if(StringUtils.isEmpty(title)){
			ToastUtil.showToast(appContext, "参数[" + EXTRA_WEB_TITLE + "]必传", false);
			finish();
		}else if(StringUtils.isEmpty(url)){
			ToastUtil.showToast(appContext, "参数[" + EXTRA_WEB_URL + "]必传", false);
			finish();
		}else{
			titleView.setText(title);
			if (isRight) {
				headRightView.setVisibility(View.VISIBLE);
			}else {
				headRightView.setVisibility(View.GONE);
			}
			if (tvisible) {
				showTitleBar();
			}
			if (bottomBarShowButton) {
				bottomBar.setVisibility(View.VISIBLE);
				if (bottomBarVisible) {
					showBottomBar();
				}
			}else {
				bottomBar.setVisibility(View.GONE);
			}
			// A recreated activity restores the saved back/forward history instead of reloading
			// the start URL.
			if (savedInstanceState != null) {
				webView.restoreState(savedInstanceState);
			}else {
				webView.loadUrl(url);
			}
		}
	}

	@Override
	protected void initEvent() {
		headBackView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Each link is loaded in this same web view, and returning true keeps navigation inside
		// the activity.
		WebViewClient webViewClient = new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		};
		// 设置Web视图
		webView.setWebViewClient(webViewClient);
		// The bottom back button steps back through page history and closes the activity once no
		// history is left.
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (webView.canGoBack()) {
					webView.goBack();
				}else{
					finish();
				}
			}
		});
		forwardView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				webView.goForward();
			}
		});
		reloadView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				webView.reload();
			}
		});
		// The loading dialog is shown at the start of each load and dismissed at its end, but only
		// while showLoading is true.
		webView.setmLoadListener(new LoadListener() {

			@Override
			public void onLoadStart() {
				if (showLoading) {
					showLoading("加载中，请稍候...", true);
				}
			}

			@Override
			public void onLoadProgress(int progress) {

			}

			@Override
			public void onLoadFinish() {
				if (showLoading) {
					dismissLoading();
				}
			}
		});
	}

	@Override
	protected void processLogic() {
	}

	/**
	 * These are empty hooks for subclasses, called from initView only when their extras are true.
	 */
	protected void showTitleBar() {
	}

	protected void showBottomBar() {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The web view's state goes into the same bundle that initView passes to restoreState.
		webView.saveState(outState);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Loading stops whenever the activity is no longer visible.
		webView.stopLoading();
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed before the web view is released, so no loading view outlives the
		// page.
		dismissLoading();
		releaseWebView();
		super.onDestroy();
	}

	/**
	 * The view is detached from its parent, cleared and destroyed, then the field is set to null
	 * so a second call does nothing.
	 */
	private void releaseWebView() {
		if (webView != null) {
			webView.removeAllViews();
			((ViewGroup) webView.getParent()).removeView(webView);
			webView.setTag(null);
			webView.clearHistory();
			webView.destroy();
			webView.clearCache(true); // 回收缓冲
			webView = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the web view reports a custom view, back hides that view and consumes the key
		// instead of leaving the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.inCustomView()) {
			webView.hideCustomView();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

}
