/*
 * Shows a health detail page in the WebView inherited from BrowserViewAct, with a JavaScript
 * bridge named AppJSContext backed by HealthRecordJs. startWebDetail passes the page URL and
 * display flags as Intent extras. setupWebView and initListeners then adjust the inherited
 * WebView, and onDestroy tears it down before the base does. The custom client keeps same-host
 * links in the view, hands other hosts to the system, shows a loading message while pages load and
 * refuses certificate errors.
 */
package com.elbevik.app.sst.youer.personinfo.view.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.module.common.view.activity.BrowserViewAct;
import com.elbevik.app.sst.youer.personinfo.manager.HealthRecordJs;

/**
 * 幼儿健康详情
 */

public class YouErHealthRecodeDetailAct extends BrowserViewAct {


    /**
     * Started for a result; tapping closeView returns RESULT_OK. The right button and bottom bar
     * flags are always passed as false.
     */
    public static void startWebDetail(Activity mActivity, String qUrl, String title, boolean needShowloading) {
        Intent intent = new Intent(mActivity, YouErHealthRecodeDetailAct.class);
        intent.putExtra("weburl", qUrl);
        intent.putExtra("webtitle", title);
        intent.putExtra("isright", false);
        intent.putExtra("needShowLoading", needShowloading);
        intent.putExtra("showBottomBar", false);
        mActivity.startActivityForResult(intent, 0x116);
    }

    @Override
    protected void setupWebView(Bundle savedInstanceState) {
        super.setupWebView(savedInstanceState);

        // Runs after super.setupWebView, so this setting overrides whatever the base applied.
        webView.getSettings().setDomStorageEnabled(false);
        HealthRecordJs js = new HealthRecordJs(this);
        // The bridge is available to every page this WebView keeps, which shouldOverrideUrlLoading
        // limits to the starting host.
        webView.addJavascriptInterface(js,"AppJSContext");
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
        // Replaces any WebViewClient set during super.initListeners.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showLoading("正在加载中");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideLoading();

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Refuse pages whose certificate cannot be verified
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Links on the starting page's host stay inside this WebView; links to any other
                // host open outside it, away from the page bridge.
                String homeUrl = getIntent().getStringExtra("weburl");
                // Hosts are compared ignoring case. A null home URL, or a link without a host,
                // never matches, so that link leaves the WebView.
                String homeHost = homeUrl == null ? null : Uri.parse(homeUrl).getHost();
                String host = Uri.parse(url).getHost();
                if (homeHost != null && homeHost.equalsIgnoreCase(host)) {
                    return false;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Hides the loading message on an error so it does not stay up when a load fails.
                hideLoading();
            }

        });
    }

    @Override
    protected void onDestroy() {
        // The WebView is released before super.onDestroy runs.
        releaseWebView();

        super.onDestroy();
    }

    private void releaseWebView() {
        if (webView != null) {
            AppUtil.releaseAllWebViewCallback();
            webView.removeAllViews();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.setTag(null);
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
    }

}
