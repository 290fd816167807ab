/*
 * Hosts a plan-selection web page and runs payment for the plan the page picks. initView loads the
 * account, exposes an OpenVipJs bridge to page scripts and registers a local broadcast receiver. A
 * broadcast naming a plan id and payment type reaches startPay, which asks PayManager to create an
 * order. PayManager is given this activity's handler, and dispatchMessage routes that handler's
 * messages either to a failure dialog or to saving the new VIP state and opening PaySuccessAct.
 * When that screen returns RESULT_OK, this activity passes RESULT_OK to its own caller and
 * finishes.
 */
package com.elbevik.app.sst.module.account.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseBroadcastReceiver;
import com.elbevik.app.sst.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.sst.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.sst.common.dialog.CommonDialogUtils;
import com.elbevik.app.sst.common.listener.OnDialogListener;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.account.manager.OpenVipJs;
import com.elbevik.app.sst.module.account.manager.PayManager;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.account.model.WeixinPayOrderInfo;
import com.elbevik.app.sst.module.common.view.activity.BrowserViewAct;

import java.lang.ref.WeakReference;

/**
 * APP内打开网页
 */
public class OpenVipWebViewAct extends BrowserViewAct {

    /**
     * Read from the isCloseAccount extra and passed unchanged to PaySuccessAct, which decides
     * there whether to restart at the main frame.
     */
    private boolean closeAccount;

    /**
     * Created in initView and handed to PayManager; it holds the activity only weakly.
     */
    private OpenVipHandler handler;
    /**
     * Created on the first payment request and reused after that; cleared in onDestroy once its
     * WeChat receiver is unregistered.
     */
    private PayManager payManager;
    /**
     * Loaded once in initView; its school code and user id go into every order request.
     */
    private Account account;
    private Html5Receiver html5Receiver;
		/**
		 * Picks the artwork shown in both dialogs.
		 */
		private boolean isSecondarySchool;

    /**
     * The context must be an Activity, because the launch casts it so it can start for a result
     * with request 276; the extras configure the parent browser screen and carry the close flag
     * that initView reads.
     */
    public static void start(Context context, String weburl,boolean closeAccount) {
        Intent intent = new Intent(context, OpenVipWebViewAct.class);
        intent.putExtra("webtitle", "选择套餐");
        intent.putExtra("weburl", weburl);
        intent.putExtra("isright", false);
        intent.putExtra("showLoading", true);
        intent.putExtra("isCloseAccount", closeAccount);
        ((Activity) context).startActivityForResult(intent, 276);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The parent's setup runs first, so webView exists before its settings change and the
        // bridge is added.
        super.initView(savedInstanceState);
        account = AccountPreferences.loadAccount(mContext);
				isSecondarySchool = AccountPreferences.isSchoolTypeSpecial(mContext);
        closeAccount = getIntent().getBooleanExtra("isCloseAccount",false);
        handler = new OpenVipHandler(this);
        webView.getSettings().setDomStorageEnabled(false);
		    OpenVipJs js = new OpenVipJs(this);
		    // Page scripts reach the bridge object under the name Androidh5.
		    webView.addJavascriptInterface(js,"Androidh5");
        // Registered last, after account and handler are set, because a broadcast leads to
        // startPay, which reads both.
        registerHtml5Receiver();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Back walks the page history first and closes the screen only when there is nothing left
        // to go back to.
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()){
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Static, so a pending message keeps no strong reference to the activity; messages that arrive
     * after the activity is collected or is finishing are dropped.
     */
    static class OpenVipHandler extends Handler {

        WeakReference<OpenVipWebViewAct> activityRef;

        public OpenVipHandler(OpenVipWebViewAct activity) {
            this.activityRef = new WeakReference<OpenVipWebViewAct>(activity);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            final OpenVipWebViewAct activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.dispatchMessage(msg);
            }
        }
    }

    /**
     * Routes by what: 0 and 3 show the payment-failed dialog, 2 carries a WeixinPayOrderInfo and
     * 274 an Account; any other value is ignored. A wrong obj type is caught and only printed, so
     * the screen stays open and PaySuccessAct is not started.
     */
    private void dispatchMessage(Message msg){
        switch (msg.what){
            case 0:
            case 3:
                showPayFailedDialog();
                break;
            case 2:
                try {
                    handlePayOrderResult((WeixinPayOrderInfo) msg.obj);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case 274:
                try {
                    handleAccountResult((Account)msg.obj);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Saves expiry and VIP flag before starting PaySuccessAct, because that screen shows the
     * expiry date read back from AccountPreferences.
     */
    private void handleAccountResult(Account account) {
        //更新缓存中账号信息
        AccountPreferences.saveEndExpDate(mContext, account.getEExpDate());
        AccountPreferences.saveIsVip(mContext, account.getIsVip());
        PaySuccessAct.start(this, closeAccount);
    }

    /**
     * Same result path as handleAccountResult, fed from a WeixinPayOrderInfo instead.
     */
    private void handlePayOrderResult(WeixinPayOrderInfo resp) {
        //更新缓存中账号信息
        AccountPreferences.saveEndExpDate(mContext, resp.getEExpDate());
        AccountPreferences.saveIsVip(mContext, resp.getIsVip());
        PaySuccessAct.start(this, closeAccount);
    }

    /**
     * Centered one-button dialog; all three listener callbacks are empty.
     */
    private void showPayFailedDialog(){
        CommonDialogUtils dialogUtils = new CommonDialogUtils(this, 2, isSecondarySchool, Gravity.CENTER, "","温馨提示:付款失败，请重新支付。",
            isSecondarySchool ? R.drawable.int_elastic : R.drawable.int_elastic_xiaoxue, "", "", "确定", new OnDialogListener() {
            @Override
            public void onSure() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onNeutralButton() {

            }
        }, true, false);

    }

    /**
     * Shown in place of an order when WeChat pay is chosen and PayManager reports it unavailable.
     */
    private void showWeixinNotInstalledDialog(){
        CommonDialogUtils dialogUtils = new CommonDialogUtils(this, 2, isSecondarySchool, Gravity.CENTER, "", "请安装微信后进行支付，或改用支付宝支付",
            isSecondarySchool ? R.drawable.int_elastic : R.drawable.int_elastic_xiaoxue, "", "", "确定", new OnDialogListener() {
            @Override
            public void onSure() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onNeutralButton() {

            }
        }, true, false);

    }

    /**
     * Builds the receiver once but registers it on each call, through the local broadcast manager,
     * for the ACTION_HTML5 action.
     */
    private void registerHtml5Receiver(){
        if(html5Receiver == null){
            html5Receiver = new Html5Receiver(this);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ReceiverActionEnum.ACTION_HTML5.getAction());
        LocalBroadcastManager.getInstance(mContext).registerReceiver(html5Receiver,filter);
    }

    /**
     * Static with a weak reference for the same reason as OpenVipHandler.
     */
    static class Html5Receiver extends BaseBroadcastReceiver{

        WeakReference<OpenVipWebViewAct> activityRef;

        public Html5Receiver(OpenVipWebViewAct act){
            this.activityRef = new WeakReference<>(act);
        }

        @Override
        public void onAction(String action, String module, Bundle data) {
            // Both action and module must match; taocanId and type from the Bundle go to startPay
            // only while the activity is alive and not finishing.
            if(action.equals(ReceiverActionEnum.ACTION_HTML5.getAction())
                && module.equals(ReceiverModuleEnum.RECV_MUDULE_OPEN_VIP.getModule())){
                String taocanId = data.getString("taocanId");
                String type = data.getString("type");
                OpenVipWebViewAct act = activityRef.get();
                if(act != null && !act.isFinishing()){
                    act.startPay(taocanId,type);
                }
            }
        }
    }

    /**
     * type must not be null, since equals is called on it. Only "weixin" is checked for an
     * available WeChat; any other type goes straight to createOrder.
     */
    private void startPay(String taocanId,String type){
        if(payManager == null){
            payManager = new PayManager(this,handler);
        }
        //只有使用微信支付才考虑微信未安装的状况
        if(type.equals("weixin")){
            if(!payManager.isWxPayAvailable()){
                showWeixinNotInstalledDialog();
            } else {
                payManager.createOrder(account.getSchoolCode(),account.getUserId(),taocanId,type);
            }
        } else {
            payManager.createOrder(account.getSchoolCode(),account.getUserId(),taocanId,type);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 277 is the request code PaySuccessAct.start uses; RESULT_OK from it is forwarded to this
        // screen's caller before closing.
        if(requestCode == 277
            && resultCode == RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is torn down before the parent's onDestroy runs.
        releaseWebView();
        if(html5Receiver != null){
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(html5Receiver);
            html5Receiver = null;
        }
        if(payManager != null){
            payManager.unregisterWxReceiver();
            payManager = null;
        }
        super.onDestroy();
    }

    /**
     * Clears app-wide WebView callbacks, detaches the view from its parent, clears history and
     * destroys it; nulling the field makes a later call do nothing.
     */
    private void releaseWebView(){
        if (webView != null) {
            AppUtil.releaseAllWebViewCallback();
            webView.removeAllViews();
            ((ViewGroup)webView.getParent()).removeView(webView);
            webView.setTag(null);
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
