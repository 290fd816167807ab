/*
 * init() turns on the settings and installs two anonymous clients. The WebViewClient turns page
 * start and finish into LoadListener calls, and the WebChromeClient forwards progress and the
 * page's full-screen requests. showCustomView and hideCustomView share customView and
 * customViewCallback: the first puts the page's view over the activity's content and hides this
 * WebView, the second removes it, shows the WebView again and tells the page through the callback.
 * A caller's later setWebViewClient or setWebChromeClient replaces these clients, and the load
 * reports and full-screen handling then stop.
 */
package com.elbevik.android.common.widget.h5webview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * A WebView for HTML5 pages: JavaScript and DOM storage on, page loading reported to a
 * LoadListener, and a page's full-screen video shown over the activity until hideCustomView.
 */
public class HTML5WebView extends WebView {

    private LoadListener loadListener;
    /**
     * Non-null exactly while a full-screen view is attached; inCustomView reads it.
     */
    private View customView;
    /**
     * Kept so hideCustomView can tell the page that its full-screen view is gone. It is cleared
     * after that call, so the page is told only once.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;

    public HTML5WebView(Context context) {
        super(context);
        init();
    }

    public HTML5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A wide viewport with overview mode makes pages use their viewport meta tag and start
        // zoomed out to fit the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The field is read at each event, so a listener set after construction still gets
                // reports.
                if (loadListener != null) {
                    loadListener.onLoadStart();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (loadListener != null) {
                    loadListener.onLoadFinish();
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (loadListener != null) {
                    loadListener.onLoadProgress(newProgress);
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                showCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }
        });
    }

    /**
     * Replaces any earlier listener; null stops all load reports.
     */
    public void setmLoadListener(LoadListener listener) {
        this.loadListener = listener;
    }

    /**
     * true while a page's full-screen view is shown.
     */
    public boolean inCustomView() {
        return customView != null;
    }

    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // A second request while one view is shown, or a context that is not an Activity, is
        // refused at once by telling the page the view was hidden.
        if (customView != null || !(getContext() instanceof Activity)) {
            callback.onCustomViewHidden();
            return;
        }
        // Added at MATCH_PARENT to the activity's content frame, so it covers the whole content
        // area.
        ViewGroup content = (ViewGroup) ((Activity) getContext()).findViewById(android.R.id.content);
        content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        customView = view;
        customViewCallback = callback;
        // GONE, so the WebView neither draws nor takes space while the full-screen view is up.
        setVisibility(GONE);
    }

    public void hideCustomView() {
        if (customView == null) {
            return;
        }
        // The view is removed from whatever parent it has at this point.
        if (customView.getParent() instanceof ViewGroup) {
            ((ViewGroup) customView.getParent()).removeView(customView);
        }
        // Cleared before the callback runs, so if the callback leads back into hideCustomView,
        // that call returns at the first check.
        customView = null;
        setVisibility(VISIBLE);
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
        }
    }
}
