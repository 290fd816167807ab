/*
 * Shows a web page, inside the base browser activity, where the user sets conditions for
 * generating a growth record, and drives the generation through JavaScript. The header's Done text
 * calls a page function with the user code and network type, shows a blocking loading dialog and
 * disables itself. A local broadcast reporting a growth error hides the dialog, shows the message
 * and re-enables Done. While generation is under way, the back button asks for confirmation before
 * closing.
 */
package com.elbevik.app.sst.youer.timeline.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.app.sst.base.BaseBroadcastReceiver;
import com.elbevik.app.sst.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.sst.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.sst.common.dialog.CommonDialogUtils;
import com.elbevik.app.sst.common.listener.OnDialogListener;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.common.view.activity.BrowserViewAct;
import com.elbevik.app.sst.youer.timeline.manager.YouErGrowthAddJs;

public class YouErGrowthAddAct extends BrowserViewAct {
    /**
     * Account user code, passed as the first argument to the page's generate call.
     */
    private String userCode;
    /**
     * Set when Done is tapped; makes back ask for confirmation before leaving.
     */
    private boolean isGenerating;
    private GrowthErrorReceiver receiver;

    /**
     * Opens the screen with a title, the URL and a flag for the right header item. With forResult
     * the caller gets a result under request code 103; otherwise the activity is started with
     * FLAG_ACTIVITY_NEW_TASK.
     */
    public static void start(Activity activity, String url, boolean forResult) {
        Intent intent = new Intent(activity, YouErGrowthAddAct.class);
        intent.putExtra("webtitle", "生成条件");
        intent.putExtra("weburl", url);
        intent.putExtra("isright", true);
        if (forResult) {
            activity.startActivityForResult(intent, 103);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        super.setupViews(savedInstanceState);
        userCode = AccountPreferences.getUserCode(mContext);
        headRightText.setText("完成");

        // The page reaches the app through the object registered under the name AppJSContext.
        YouErGrowthAddJs js = new YouErGrowthAddJs(this);
        webView.addJavascriptInterface(js, "AppJSContext");
        webView.getSettings().setDomStorageEnabled(false);
        registerReceiver();
        headBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 生成中返回时先确认是否放弃
                if (isGenerating) {
                    // Only the confirm button closes the screen; cancel and neutral leave
                    // generation running.
                    new CommonDialogUtils(YouErGrowthAddAct.this, 1, false, Gravity.CENTER, "提示",
                            "是否放弃生成档案", -1, "取消", "确定", "",
                            new OnDialogListener() {
                                @Override
                                public void onNeutralButton() {
                                }

                                @Override
                                public void onSure() {
                                    finish();
                                }

                                @Override
                                public void onCancel() {
                                }
                            }, false, true);
                } else {
                    finish();
                }
            }
        });
        headRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                YouErGrowthAddAct.this.showLoadingDialog("正在生成档案...", false);
                isGenerating = true;
                // With user code U and network type N, this runs
                // javascript:AppJSContext2.AppAddGrowth('U','N'), inserting both values between
                // quotes as given.
                YouErGrowthAddAct.this.webView
                        .loadUrl("javascript:AppJSContext2.AppAddGrowth('"
                                + userCode + "','"
                                + NetworkUtil.getNetworkType(YouErGrowthAddAct.this.mContext) + "')");
                // Stays disabled until an error broadcast re-enables it, so a second tap cannot
                // start another generation.
                headRightText.setClickable(false);
            }
        });
    }

    private void registerReceiver() {
        // The receiver instance is created once and reused.
        if (receiver == null) {
            receiver = new GrowthErrorReceiver();
        }
        IntentFilter filter = new IntentFilter();
        // Listens on the local broadcast manager for the HTML5 action only; the receiver checks
        // the module code.
        filter.addAction(ReceiverActionEnum.ACTION_HTML5.getAction());
        LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver, filter);
    }

    private void unregisterReceiver() {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
    }

    @Override
    protected void onDestroy() {
        // The WebView is released before the base class's onDestroy, and the receiver is
        // unregistered after it.
        releaseWebView();
        super.onDestroy();
        unregisterReceiver();
    }

    private void releaseWebView() {
        if (webView != null) {
            AppUtil.releaseAllWebViewCallback();
            webView.removeAllViews();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.setTag(null);
            webView.clearHistory();
            webView.destroy();
            // Nulled so a later call to releaseWebView skips the block.
            webView = null;
        }
    }

    private class GrowthErrorReceiver extends BaseBroadcastReceiver {

        @Override
        public void onAction(String action, String moduleCode, Bundle bundle) {
            // Only an HTML5 action carrying the growth-error module code is handled; other
            // broadcasts on the same action are ignored.
            if (action.equals(ReceiverActionEnum.ACTION_HTML5.getAction())) {
                if (moduleCode.equals(ReceiverModuleEnum.RECV_MUDULE_GROWTH_ERROR
                        .getModule())) {
                    hideLoadingDialog();
                    // The message text comes from the bundle's "message" entry; Done becomes
                    // tappable again so the user can retry.
                    showMessage(bundle.getString("message"));
                    headRightText.setClickable(true);
                }
            }
        }
    }

}
