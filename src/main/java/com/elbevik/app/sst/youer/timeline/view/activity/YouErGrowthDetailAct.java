/*
 * Shows a growth record web page inside the shared browser screen and lets the user share it once
 * the page has supplied share data. The page sends that data as a local broadcast with the HTML5
 * action and the growth-share module. ShareReceiver stores the school and class flags and the
 * share bean, and the header's right button opens the share popup only after a bean has arrived.
 * Leaving through the header back button or the back key first asks the page to close its audio
 * through a javascript: URL. The WebView is paused and resumed with the activity, and onDestroy
 * tears it down and unregisters the receiver.
 */
package com.elbevik.app.sst.youer.timeline.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;

import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.sst.base.BaseBroadcastReceiver;
import com.elbevik.app.sst.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.sst.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.UmShareUtil;
import com.elbevik.app.sst.module.common.model.UmShareBean;
import com.elbevik.app.sst.module.common.view.activity.BrowserViewAct;
import com.elbevik.app.sst.youer.timeline.manager.GrowthDetailJs;
import com.umeng.socialize.UMShareAPI;

/**
 * 成长档案详情
 */

public class YouErGrowthDetailAct extends BrowserViewAct {

    /**
     * Forwarded unchanged to the share popup; only ShareReceiver sets them, and they stay false
     * until a matching broadcast arrives.
     */
    private boolean shareSchool;
    private boolean shareClass;
    /**
     * Stays null until the page broadcasts share data, and while it is null a tap on the share
     * button does nothing.
     */
    private UmShareBean shareBean;
    private YouErGrowthDetailAct.ShareReceiver shareReceiver;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity Context start this screen; the extras carry the
     * title and URL and switch off the loading indicator and bottom bar.
     */
    public static void start(Context context, String url, boolean isRight) {
        Intent intent = new Intent(context, YouErGrowthDetailAct.class);
        intent.putExtra("webtitle", "成长档案");
        intent.putExtra("weburl", url);
        intent.putExtra("isright", isRight);
        intent.putExtra("needShowLoading", false);
        intent.putExtra("showBottomBar", false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void initBrowserView(Bundle savedInstanceState) {
        super.initBrowserView(savedInstanceState);
        initViews();
    }

    @Override
    protected void initBrowserEvent() {
        super.initBrowserEvent();
    }

    /**
     * Runs after super.initBrowserView because it needs the header views and webView to exist; the
     * receiver registered here is unregistered in onDestroy.
     */
    private void initViews() {
        headTitle.setText("成长档案");
        headRight.setText("分享");
        GrowthDetailJs js = new GrowthDetailJs(this);
        // Scripts in the page reach GrowthDetailJs under the name AppJSContext.
        webView.addJavascriptInterface(js, "AppJSContext");
        registerShareReceiver();
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAudioAndFinish();
                finish();
            }
        });
        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is ignored whenever isFastDoubleClick returns true.
                if (!ViewUtils.isFastDoubleClick()) {
                    // 分享数据由网页通过广播传入
                    if (shareBean != null) {
                        UmShareUtil.showSharePop(YouErGrowthDetailAct.this, shareSchool, shareClass, shareBean, true, false);
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closeAudioAndFinish();
    }

    /**
     * The script call targets AppJSContext2, a page-side object distinct from the AppJSContext
     * interface added in initViews, so the page must define it for the audio to stop.
     */
    private void closeAudioAndFinish() {
        webView.loadUrl("javascript:AppJSContext2.CloseAudio();");
        finish();
    }

    /**
     * Reuses an existing receiver instance; LocalBroadcastManager delivers only broadcasts sent
     * inside this app process.
     */
    private void registerShareReceiver() {
        if (shareReceiver == null) {
            shareReceiver = new YouErGrowthDetailAct.ShareReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ReceiverActionEnum.ACTION_HTML5.getAction());
        LocalBroadcastManager.getInstance(context).registerReceiver(shareReceiver, filter);
    }

    private void unregisterShareReceiver() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(shareReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to UMShareAPI so that share flows started from the popup can
        // complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            // WebView.onResume and onPause exist only from API level 11, hence the version check
            // here and in onPause.
            if (Build.VERSION.SDK_INT >= 11) {
                webView.onResume();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            if (Build.VERSION.SDK_INT >= 11) {
                webView.onPause();
            }
        }
    }

    @Override
    protected void onDestroy() {
        releaseWebView();
        super.onDestroy();
        unregisterShareReceiver();
    }

    // 释放webView
    private void releaseWebView() {
        if (webView != null) {
            AppUtil.releaseAllWebViewCallback();
            webView.removeAllViews();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.setTag(null);
            webView.clearHistory();
            webView.destroy();
            // Nulling the field makes any later releaseWebView call a no-op through the null check
            // above.
            webView = null;
        }
    }

    private class ShareReceiver extends BaseBroadcastReceiver {
        @Override
        public void onAction(String action, String module, Bundle intent) {
            // Only broadcasts carrying the growth-share module update the share state, and any
            // other module sending the same action is ignored. Missing keys give false for the
            // flags and null for the bean, which keeps the share button inactive.
            if (action.equals(ReceiverActionEnum.ACTION_HTML5.getAction()) && module.equals(ReceiverModuleEnum.RECV_MUDULE_GROWTH_SHARE.getModule())) {
                shareSchool = intent.getBoolean("isSchool");
                shareClass = intent.getBoolean("isClass");
                shareBean = (UmShareBean) intent.getSerializable("umShareBean");
            }
        }
    }
}
