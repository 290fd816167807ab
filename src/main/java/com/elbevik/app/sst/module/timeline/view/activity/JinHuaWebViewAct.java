/*
 * Hosts a web page in the base browser screen, with DOM storage, a JavaScript bridge named
 * Androidh5 and fullscreen video support. Actions from the page arrive as local ACTION_HTML5
 * broadcasts. One opens a post-publishing screen and, when that succeeds, loads a follow-up URL.
 * The other opens a share popup. The chrome client moves a fullscreen video into videoContainer
 * and forces landscape, and onConfigurationChanged switches the window's fullscreen flags to
 * match. The receiver is registered in initView and unregistered in onDestroy, after the web view
 * has been torn down.
 */
package com.elbevik.app.sst.module.timeline.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseBroadcastReceiver;
import com.elbevik.app.sst.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.sst.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.sst.common.js.JavaScriptInterface;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.UmShareUtil;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.common.model.UmShareBean;
import com.elbevik.app.sst.module.common.view.activity.BrowserViewAct;

public class JinHuaWebViewAct extends BrowserViewAct {
    private FrameLayout videoContainer;
    private String userId;
    private HtmlBroadcastReceiver receiver;
    private UmShareBean shareBean;
    private String pendingUrl;
    /**
     * Only the URL varies between launches; the title, loading indicator and bottom-bar extras are
     * fixed. FLAG_ACTIVITY_NEW_TASK lets a non-activity Context, such as the application context,
     * start this screen.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, JinHuaWebViewAct.class);
        intent.putExtra("weburl", url);
        intent.putExtra("webtitle", "朗诵大赛");
        intent.putExtra("isright",false);
        intent.putExtra("needShowLoading", true);
        intent.putExtra("showBottomBar", false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.act_video_webview);
    }
    
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        videoContainer = (FrameLayout) findViewById(R.id.mFrameLayout);
        // Read once here; the receiver appends it as the user query parameter of pendingUrl.
        userId = AccountPreferences.getUserCode(context);
        webView.getSettings().setDomStorageEnabled(true);
        JavaScriptInterface jsi = new JavaScriptInterface(this);
        // Page script reaches the methods of jsi through the global name Androidh5.
        webView.addJavascriptInterface(jsi, "Androidh5");
        webView.setWebChromeClient(new WebChromeClient() {
            // customView is non-null exactly while a fullscreen view is on screen, and
            // customViewCallback belongs to that view.
            private View customView;
            private CustomViewCallback customViewCallback;

            @Override
            public void onShowCustomView(View view, CustomViewCallback callBack) {
                super.onShowCustomView(view, callBack);
                // Only one fullscreen view is allowed at a time, so a second request is refused at
                // once by reporting it as already hidden.
                if (this.customView != null) {
                    callBack.onCustomViewHidden();
                } else {
                    this.customView = view;
                    videoContainer.addView(this.customView);
                    this.customViewCallback = callBack;
                    webView.setVisibility(View.GONE);
                    headLayout.setVisibility(View.GONE);
                    // Once landscape is applied and the configuration change reaches
                    // onConfigurationChanged, the window also gets FLAG_FULLSCREEN.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }

            /** 视频播放退出全屏会被调用的 */
            @Override
            public void onHideCustomView() {
                // Visibility is restored before the null check, so the page and header return even
                // when no custom view was recorded.
                webView.setVisibility(View.VISIBLE);
                headLayout.setVisibility(View.VISIBLE);
                if (customView == null) {
                    return;
                } else {
                    customView.setVisibility(View.GONE);
                    videoContainer.removeView(customView);
                    // Tells the WebView that the fullscreen view is gone; clearing customView
                    // afterwards lets the next onShowCustomView be accepted.
                    customViewCallback.onCustomViewHidden();
                    customView = null;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    super.onHideCustomView();
                }
            }
        });
        registerHtml5Receiver();
    }

    private void registerHtml5Receiver() {
        // Reuses one receiver instance. Registering it through LocalBroadcastManager means only
        // broadcasts sent inside this app process reach it.
        if (receiver == null) {
            receiver = new HtmlBroadcastReceiver();
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ReceiverActionEnum.ACTION_HTML5.getAction());

        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 80 matches the startActivityForResult call in the receiver, so only a
        // successful publish loads pendingUrl.
        if (resultCode == RESULT_OK && requestCode == 80) {
            webView.loadUrl(pendingUrl);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientations other than landscape or portrait leave the window flags unchanged.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                // The opposite flag is cleared before the new one is added, so FLAG_FULLSCREEN and
                // FLAG_FORCE_NOT_FULLSCREEN are never set together.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;

            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;

            default:
                break;
        }
    }

    private void unregisterHtml5Receiver() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses and resumes the WebView's own processing together with the activity lifecycle.
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back first walks the page history; the activity closes only when no earlier page
        // remains.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The web view is torn down before the base class is destroyed, and the receiver is
        // unregistered last.
        releaseWebView();
        super.onDestroy();
        unregisterHtml5Receiver();
    }

    /**
     * 销毁视图
     */
    private void releaseWebView() {
        // webView is set to null at the end, so a second call does nothing; the view is detached
        // from its parent before destroy.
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

    /**
     * Reacts only to ACTION_HTML5 with one of two module values; any other action or module is
     * ignored.
     */
    class HtmlBroadcastReceiver extends BaseBroadcastReceiver {

        @Override
        public void onAction(String action, String module, Bundle data) {
            if (action.equals(ReceiverActionEnum.ACTION_HTML5.getAction())) {
                if (module.equals(ReceiverModuleEnum.RECV_MODULE_OPEN_POST_GROWING.getModule())) {
                    // dataY is a '|'-separated string. The text between the first and last '|'
                    // becomes the post content, and the text after the last '|' plus "?user=" and
                    // userId becomes pendingUrl. For example, "x|hi|u" gives indexOf 1 and
                    // lastIndexOf 4, so content is "hi" and pendingUrl is "u?user=" followed by
                    // userId.
                    String str = (String) data.get("dataY");
                    String dataM = (String) data.get("dataM");

                    String content = "";
                    if (!StringUtils.isEmpty(str)) {
                        content = str.substring(str.indexOf("|") + 1, str.lastIndexOf("|"));
                        pendingUrl = str.substring(str.lastIndexOf("|") + 1) + "?user=" + userId;
                    }
                    // When dataY is empty, content stays "" and pendingUrl keeps whatever value it
                    // had before.
                    Intent courseDetailIntent = new Intent(JinHuaWebViewAct.this.context, XiaoXueGrowPathPublishAct.class);
                    courseDetailIntent.putExtra("isPersonal", true);
                    courseDetailIntent.putExtra("title", "发足迹");
                    courseDetailIntent.putExtra("sendType", 3);
                    courseDetailIntent.putExtra("from", "AdManager");
                    courseDetailIntent.putExtra("content", content);
                    courseDetailIntent.putExtra("active", dataM);
                    JinHuaWebViewAct.this.startActivityForResult(courseDetailIntent, 80);
                } else if (module.equals(ReceiverModuleEnum.RECV_MODULE_OPEN_SHARE_WEI_XIN.getModule())) {
                    String str = (String) data.get("data");
                    //字段为：分享标题|内容|分享连接|分享图片
                    String[] parameters = str.split("\\|", 4);
                    shareBean = new UmShareBean();
                    shareBean.setTitle(parameters[0]);
                    shareBean.setText(parameters[1]);
                    shareBean.setUrl(parameters[2]);
                    shareBean.setImage(parameters[3]);
                    UmShareUtil.showSharePop(JinHuaWebViewAct.this, false, false, shareBean, false, true);
                }
            }
        }
    }

}
