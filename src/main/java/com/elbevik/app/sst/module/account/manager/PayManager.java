/*
 * Drives an in-app purchase, for Alipay and WeChat Pay, from order creation to result delivery.
 * createOrder stores school, userId and payType and requests an order, and PayCallback passes the
 * returned string to handleOrderInfo. That either runs Alipay's PayTask on a TaskExecutor or sends
 * a WeChat PayReq. Alipay results return through PayHandler to onAlipayResult, which reports to
 * the caller and confirms with PayOrderCallBack, while WeChat results arrive as a local broadcast
 * to WxPayReceiver. isWxPayAvailable must run before a WeChat order, since only it sets wxAppId
 * and wxApi and registers the receiver.
 */
package com.elbevik.app.sst.module.account.manager;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.android.common.task.TaskExecutor;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseBroadcastReceiver;
import com.elbevik.app.sst.common.api.AppApiCenter;
import com.elbevik.app.sst.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.sst.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.sst.common.widget.CommonToast;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.account.model.AliPayOrderInfo;
import com.elbevik.app.sst.module.account.model.PayResult;
import com.elbevik.app.sst.module.account.model.WeixinPayOrderInfo;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.Map;

public class PayManager {
    private static final String TAG="PayUtil";

    private Context context;
    /**
     * This is the caller's Handler and may be null. It receives what 1 with the Alipay result text
     * and 0 on any other Alipay status. It receives 2 with the WeixinPayOrderInfo on WeChat
     * success, 3 on WeChat failure, and 274 with the Account from a successful confirmation.
     */
    private Handler callbackHandler;
    private PayHandler handler;
    private TaskExecutor taskRunner;
    private AccountApi accountApi;

    /**
     * Starts empty and is written only in onAlipayResult.
     */
    private String payResult;
    /**
     * payType, school and userId are set by createOrder and reused by notifyPayCallback. A
     * confirmation therefore reports the values of the most recent order.
     */
    private String payType;
    private String school;
    private String userId;
    //region 微信支付
    private WxPayReceiver wxPayReceiver;
    private IWXAPI wxApi;
    /**
     * This stays empty until isWxPayAvailable reads it from resources, and createOrder sends it as
     * is.
     */
    private String wxAppId = "";
    private WeixinPayOrderInfo weixinOrderInfo;
    //endregion

    /**
     *
     * @param handler 用于支付结果回调,不传则不会回调
     */
    public PayManager(Context context, Handler handler) {
        this.payResult="";
        this.context = context;
        this.callbackHandler=handler;

        accountApi = new AccountApi(new AppApiCenter());
        this.handler = new PayHandler(this);
        this.taskRunner = new TaskExecutor();
    }

    /**
     * 判断微信支付是否可用
     */
    public boolean isWxPayAvailable() {
        boolean result = false;
        wxAppId = context.getString(R.string.wxpay_app_id);
        wxApi = WXAPIFactory.createWXAPI(context, null);
        wxApi.registerApp(wxAppId);
        // WeChat counts as usable only when the app is installed and its supported API level
        // reaches the SDK's pay minimum. The receiver is registered only in that case.
        boolean isPaySupported = wxApi.isWXAppInstalled()
                && wxApi.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT;

        if (isPaySupported) {
            result =true;
            registerWxReceiver();
        }else {
            result =false;
        }
        return result;
    }

    /**
     * 创建订单
     * @param parts         支付商品内容
     */
    public void createOrder(String school, String userId, String parts, String payType) {
        this.payType=payType;
        this.school=school;
        this.userId=userId;
        // The value 273 marks this as the order-creation callback. PayCallback branches on it for
        // the start toast, the error text and the response handling.
        accountApi.createPayOrder(TAG, school, userId, payType, parts, wxAppId, new PayCallback(273));
    }

    /**
     *  支付回掉
     * @param payResultMsg 是支付结果 true：成功 false：失败
     */
    private void notifyPayCallback(final String parts, final boolean payResultMsg) {
        // On success, parts carries the Alipay result text; on failure it is an empty string. The
        // value 274 together with the flag selects the confirmation path in PayCallback.
        accountApi.payOrderCallBack(TAG, school, userId, payType, parts, new PayCallback(274,payResultMsg));
    }

    // region ==============支付宝支付

    /**
     * 调用阿里支付
     */
    private void payByAlipay(final String signString) {
        taskRunner.execute(new TaskExecutor.Task<Map<String, String>>() {
            @Override
            protected void onPostExecute(Map<String, String> result) {
                super.onPostExecute(result);
                if (result != null) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = result;
                    handler.sendMessage(msg);
                }
            }

            @Override
            protected Map<String, String> doInBackground() {
                try {
                    // The context is cast to Activity, so any other Context throws here. The
                    // exception is caught, null is returned and no message is posted, which is
                    // also what happens for an empty signString.
                    PayTask alipay = new PayTask((Activity) context);
                    if (!StringUtils.isEmpty(signString)) {
                        return alipay.payV2(signString, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        });
    }

    /**
     * 支付宝返回状态处理
     */
    private void onAlipayResult(String resultStatus, String resultMsg){
        payResult=resultMsg;
        // 判断resultStatus 为9000则代表支付成功
        if (TextUtils.equals(resultStatus, "9000")) {
            if (callbackHandler!=null) {
                Message msg = new Message();
                msg.what = 1;
                msg.obj = payResult;
                callbackHandler.sendMessage(msg);
            }
            // The confirmation is sent after the caller has been told. Only this path passes true,
            // the one case in which PayCallback forwards the returned Account.
            notifyPayCallback(payResult,true);//支付成功

        } else {
            if (callbackHandler!=null) {
                callbackHandler.sendEmptyMessage(0);
            }

            // 判断resultStatus 为非9000则代表可能支付失败
            // 支付结果确认中
            if (TextUtils.equals(resultStatus, "8000")) {
                // Status 8000 only shows a toast and sends no confirmation; every other non-9000
                // status confirms with false.
                CommonToast.showToast(context, R.drawable.bg_prompt_tip, "支付结果确认中");
            } else {
                notifyPayCallback("",false);//支付失败
            }
        }
    }

    /**
     * 处理支付宝支付结果
     */
    static class PayHandler extends Handler {
        /**
         * The reference is weak so a pending Alipay result does not keep the manager alive. If the
         * manager has been collected, the result is dropped.
         */
        WeakReference<PayManager> managerRef;
        public PayHandler(PayManager manager) {
            super();
            this.managerRef = new WeakReference<PayManager>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 阿里支付
                case 1: {

                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    PayManager manager = managerRef.get();
                    if (manager != null) {
                        manager.onAlipayResult(resultStatus,resultInfo);
                    }
                    break;
                }
            }
        }
    }
    //endregion 支付宝支付

    //region ==============微信支付
    private void sendWxPayRequest() {
        // Nothing is sent without parsed order info, and wxApi must already exist from
        // isWxPayAvailable.
        if (weixinOrderInfo != null) {
            PayReq payReq = new PayReq();
            payReq.appId = weixinOrderInfo.getAppId();
            payReq.partnerId = weixinOrderInfo.getPartnerId();
            payReq.prepayId = weixinOrderInfo.getPrepayid();
            payReq.packageValue = weixinOrderInfo.getPackage();
            payReq.nonceStr = weixinOrderInfo.getNonceStr();
            payReq.timeStamp = weixinOrderInfo.getTimestamp();
            payReq.sign = weixinOrderInfo.getSign();

            wxApi.sendReq(payReq);
        }
    }
    /**
     * 处理后台返回的订单信息
     */
    private void handleOrderInfo(final String outTradeNo) {
        // outTradeNo is the raw String value from the createPayOrder response and is parsed
        // according to payType. Any other payType does nothing, and parse errors are only printed.
        if ("weixin".equals(payType)) {
            try {
                if (!StringUtils.isEmpty(outTradeNo)) {
                    weixinOrderInfo = JSONObject.parseObject(outTradeNo, WeixinPayOrderInfo.class);
                    sendWxPayRequest();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("zhifubao".equals(payType)) {
            try {
                AliPayOrderInfo aliPayOrderInfo = JSONObject.parseObject(outTradeNo, AliPayOrderInfo.class);
                if (aliPayOrderInfo != null) {
                    payByAlipay(aliPayOrderInfo.getSignString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 注册微信支付广播
     */
    private void registerWxReceiver() {
        // One receiver instance is reused across calls. It listens only for the WeChat pay action
        // on the app-local broadcast bus.
        if (wxPayReceiver == null) {
            wxPayReceiver = new WxPayReceiver();
        }
        IntentFilter intentFilter = new IntentFilter(ReceiverActionEnum.ACTION_WXPAY.getAction());
        LocalBroadcastManager.getInstance(context).registerReceiver(wxPayReceiver, intentFilter);
    }

    /**
     * 注销微信支付广播
     */
    public void unregisterWxReceiver() {
        // Owners should call this when done, because isWxPayAvailable registers the receiver with
        // LocalBroadcastManager.
        if (wxPayReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(wxPayReceiver);
        }
    }

    class WxPayReceiver extends BaseBroadcastReceiver {
        @Override
        public void onAction(String action, String module_action, Bundle bundle) {
            if (action.equals(ReceiverActionEnum.ACTION_WXPAY.getAction())
                    && module_action.equals(ReceiverModuleEnum.RECV_MUDULE_WXPAY.getModule())) {
                // A missing code reads as 0, the same value as success.
                int resultCode = bundle.getInt("wxpayResultCode", 0);//0代表支付成功
                if (resultCode==0) {
                    if (callbackHandler!=null) {
                        Message msg = new Message();
                        msg.what = 2;
                        msg.obj = weixinOrderInfo;
                        callbackHandler.sendMessage(msg);
                    }
                } else {
                    if (callbackHandler!=null) {
                        callbackHandler.sendEmptyMessage(3);
                    }
                }
            }
        }
    }
    //endregion 微信支付

    //region 支付相关api回调
    private class PayCallback<T> extends BaseRequestCallback {
        private int requestCode;
        private boolean sendResult;//仅在支付回掉成功时有用

        @Override
        public void onResponse(Object response) {
            // The callback is declared raw, so the response is cast to ApiResponse without a type
            // check.
            handleResponse((ApiResponse<T>) response);
        }

        public PayCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        public PayCallback(int requestCode,boolean sendResult) {
            this.requestCode = requestCode;
            this.sendResult=sendResult;
        }

        @Override
        public void onStart() {
            if (requestCode==273) {
                CommonToast.showToast(context, 0, "正在创建订单，请稍后..");
            }
        }

        @Override
        public void onError(int errorNo, String errorType, String errorMessage) {
            // Errors on order creation are shown to the user; errors on the confirmation call are
            // only logged.
            if (requestCode==273) {
                CommonToast.showToast(context, 0, "创建订单失败:" + errorMessage);
            } else {
                Log.e("PayUtil","payOrderCallBack 失败: "+errorMessage);
            }
        }

        public void handleResponse(ApiResponse<T> response) {
            if (requestCode==273) {
                try {
                    // A non-empty String value is treated as order info; an empty one shows the
                    // server's result message instead.
                    if (!StringUtils.isEmpty((String) response.getValue())) {
                        handleOrderInfo((String) response.getValue());
                    } else {
                        CommonToast.showToast(context, R.drawable.bg_prompt_tip, response.getResultMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Only a successful confirmation, where sendResult is true, forwards the Account;
                // a failed one ends here.
                if (callbackHandler!=null&&sendResult){
                    try {
                        Account me = (Account) response.getValue();
                        Message msg = new Message();
                        msg.what = 274;
                        msg.obj = me;
                        callbackHandler.sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    //endregion 支付相关api回调
}
