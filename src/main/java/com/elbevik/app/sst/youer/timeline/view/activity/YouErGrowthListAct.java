/*
 * Shows the growth record list web page and offers a header button that opens the add-growth page.
 * The button is visible only when the account has a mail account; when tapped, it starts
 * YouErGrowthAddAct with a URL that carries the user code. A result of RESULT_OK with request code
 * 103 sets the refresh flag, shows a toast and reloads the page. The WebView is released when the
 * activity is destroyed.
 */
package com.elbevik.app.sst.youer.timeline.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.sst.common.api.AppApiCenter;
import com.elbevik.app.sst.common.js.JavaScriptInterface;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.module.account.manager.AccountFeatureManager;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.common.view.activity.BrowserViewAct;

/**
 * 成长档案
 */

public class YouErGrowthListAct extends BrowserViewAct {

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, YouErGrowthListAct.class);
        intent.putExtra("webtitle", "成长档案");
        intent.putExtra("weburl", url);
        intent.putExtra("isright", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void initBrowserView(Bundle savedInstanceState) {
        super.initBrowserView(savedInstanceState);
        JavaScriptInterface js = new JavaScriptInterface(this);
        webView.addJavascriptInterface(js, "AppJSContext");
        webView.getSettings().setDomStorageEnabled(false);
        // With GONE, the button also takes no space in the header, so accounts without a mail
        // account never see it.
        headRight.setVisibility(AccountFeatureManager.hasMailAccount(context) ? View.VISIBLE : View.GONE);
        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ViewUtils.isFastDoubleClick()) {
                    // The user code is appended to the loginUserId query as it is, and the result
                    // is passed through serverUrl before use.
                    String url = AppApiCenter.serverUrl("http://www.school-app.example/preschool/apph5/addgrowth?loginUserId=" + AccountPreferences.getUserCode(context));
                    YouErGrowthAddAct.start(YouErGrowthListAct.this, url, true);
                }
            }
        });
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 103 with RESULT_OK triggers the refresh; a cancelled result or any
        // other code leaves the page as it is.
        if (resultCode == RESULT_OK && requestCode == 103) {
            hideLoading();
            // The refresh flag is saved through AppSpUtil before the page reloads.
            AppSpUtil.setRefreshGrowth(context, true);
            showToast("生成成功");
            webView.reload();
        }
    }

    private void closePage() {
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closePage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseWebView();
    }

    // 释放webView
    private void releaseWebView() {
        // Unlike the detail screen, this runs after super.onDestroy; nulling the field at the end
        // keeps repeated calls harmless.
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
