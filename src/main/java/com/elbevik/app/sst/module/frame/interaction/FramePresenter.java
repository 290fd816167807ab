/*
 * Drives the app's main frame screen by turning broadcasts and network messages into view updates:
 * push-message display, tab badge counts, online-status outcomes and refresh or empty states.
 * createView registers the receivers, calls db.checkAppUpdate, requests the unread task count,
 * starts heartbeat polling and loads the grade class list. destroyView undoes the registration.
 * Broadcasts reach the presenter through PushReceiver, and connectivity messages reach it through
 * MessageHandler. Both hold only weak references, so a lingering receiver or a queued message does
 * not keep the presenter reachable. Online-status handling depends on a string-resource flag that
 * is read once in the constructor.
 */
package com.elbevik.app.sst.module.frame.interaction;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseBroadcastReceiver;
import com.elbevik.app.sst.common.constant.enums.PackageHJYEnum;
import com.elbevik.app.sst.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.sst.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.common.classselect.LoginPresenter;
import com.elbevik.app.sst.module.common.model.PushMessage;
import com.elbevik.app.sst.module.frame.manager.InteractionApi;
import com.elbevik.app.sst.receiver.NetworkRecevier;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class FramePresenter extends LoginPresenter<PushContract.View2> implements PushContract.Presenter {

    /**
     * A MessageHandler built in the constructor. It runs the delayed intent parsing and is handed
     * to NetworkRecevier, so that receiver's messages end up in dispatchMessage.
     */
    private Handler handler;

    /**
     * 解决BroadcastReceiver内存泄漏
     *
     */
    static class PushReceiver extends BaseBroadcastReceiver {

        /**
         * The reference is weak so that the registered receiver does not keep the presenter alive.
         * Once the presenter is collected, onAction silently does nothing.
         */
        WeakReference<FramePresenter> presenterRef;

        public PushReceiver(FramePresenter presenter) {
            presenterRef = new WeakReference<FramePresenter>(presenter);
        }

        @Override
        public void onAction(String action, String module, Bundle bundle) {
            if (presenterRef != null) {
                FramePresenter presenter = presenterRef.get();
                if (presenter != null) {
                    // Only actions added to the filter in registerReceivers arrive here, and each
                    // one is forwarded to the matching handle method.
                    if (action.equals(ReceiverActionEnum.ACTION_PUSH.getAction())) {
                        presenter.handlePush(module, bundle);
                    } else if (action.equals(ReceiverActionEnum.ACTION_NOTIFY.getAction())) {
                        presenter.handleNotify(module, bundle);
                    } else if (action.equals(ReceiverActionEnum.ACTION_ONLIE_STATUS.getAction())) {
                        // This action is delivered only when onlineStatusEnabled is true, because
                        // the filter adds it conditionally.
                        presenter.handleOnlineStatus(module, bundle);
                    }
                }
            }
        }
    }

    private PushReceiver actionReceiver;
    private NetworkRecevier networkReceiver;


    /**
     * This flag gates both heartbeat polling in createView and the online-status action in the
     * receiver filter.
     */
    private boolean onlineStatusEnabled;
    private Activity activity;
    /**
     * Decides which bottom tab badge handleNotify updates, and whether the unread task count is
     * requested at all.
     */
    private boolean isMissionTab;
    private Account account;

    private InteractionApi frameManager;

    public FramePresenter(PushContract.View2 view, Activity activity, Account account, boolean canMissionTab) {
        super(view, activity);
        this.activity = activity;
        this.account = account;
        this.isMissionTab = canMissionTab;
        handler = new MessageHandler(this);
        frameManager = new InteractionApi(apiCenter);
        // The comparison is an exact, case-sensitive match, so any resource value other than
        // "true" leaves online status disabled.
        onlineStatusEnabled = activity.getString(R.string.action_onlie_status).equals("true");
    }

    @Override
    public void createView() {
        // Receivers registered here are unregistered in destroyView.
        registerReceivers();
        db.checkAppUpdate(activity, false);
        if (isMissionTab && AppConfig.isParentAccount(activity)) {
            // The callback tag 53 routes the reply to the branch in handleResponse that reads
            // UnFinishCount into the interaction tab badge.
            frameManager.getQinZiKeTaskInfo(TAG, account.getClassCode(), account.getUserId(), new UnreadCountCallback(53));
        }
        if (onlineStatusEnabled) {
            // The polling interval comes from the account's heartbeat rate and is used only when
            // online status is enabled.
            AppUtil.pollingSettings(activity, account.getHeartbeatRate());
        }
        db.loadGradeClassList(true, null);
    }

    @Override
    public void destroyView() {
        super.destroyView();
        unregisterReceivers();
    }


    @Override
    public void handleIntent(final Intent intent) {
        // Parsing is deferred by 1500 ms on the handler. An intent without a "bundle" extra is
        // ignored, and actionType defaults to 0 when it is absent.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Bundle extras = intent.getBundleExtra("bundle");
                int actionType = intent.getIntExtra("actionType", 0);
                if (extras != null) {
                    AppUtil.parsePushMessage(activity, extras, actionType);
                }
            }
        }, 1500);
    }

    @Override
    public void onClose() {
        onSwitchAccount(account, account, false);
    }

    @Override
    public void handleToken(String jsonString) {
        // Stays null when parsing throws, because the error is only logged; the view is then never
        // called.
        PushMessage pushMessage = null;
        try {
            pushMessage = com.alibaba.fastjson.JSON.parseObject(jsonString, PushMessage.class);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "推送参数错误:" + jsonString);
        }
        if (pushMessage != null) {
            getView().showPushWithTag(pushMessage, jsonString);
        }
    }


    @Override
    public void handlePush(String module, Bundle bundle) {
        // A non-empty token is saved first. The stored account is then reloaded from preferences,
        // shadowing the field, and sent to the server with the package id converted to a string.
        if (module.equals(ReceiverModuleEnum.RECV_MUDULE_PUSH_TOKEN.getModule())) {
            String pushToken = bundle.getString("token");
            if (!StringUtils.isEmpty(pushToken)) {//推送token绑定
                AccountPreferences.savePushToken(context, pushToken);
                Account account = AccountPreferences.loadAccount(activity);
                accountManager.setUserToken(TAG, account, pushToken, PackageHJYEnum.getPackageId(context) + "",
                        new UnreadCountCallback(146));
            }
        } else if (module.equals(ReceiverModuleEnum.RECV_MUDULE_NAV.getModule())
                || module.equals(ReceiverModuleEnum.RECV_MUDULE_INTERACTION.getModule())) {
            // The default of -1 matches neither branch, so a bundle without actionType shows
            // nothing. A value of 1 goes through handleToken to showPushWithTag, and 0 goes to
            // showPush.
            int actionType = bundle.getInt("actionType", -1);
            String jsonString = bundle.getString("xgMessage");// 信鸽的自定义内容
            if (actionType == 1) {
                handleToken(jsonString);
            } else if (actionType == 0) {
                PushMessage pushMessage = null;
                try {
                    pushMessage = com.alibaba.fastjson.JSON.parseObject(jsonString, PushMessage.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "推送参数错误:" + jsonString);
                }
                if (pushMessage != null) {
                    getView().showPush(pushMessage);
                }
            }
        }
    }

    @Override
    public void handleNotify(String module, Bundle bundle) {
        if (module.equals(ReceiverModuleEnum.RECV_MUDULE_NAV.getModule())) {
            // A missing count yields 0. It lands on bv_mission when isMissionTab is true,
            // otherwise on bv_interaction.
            int count = bundle.getInt("tabRedCnt", 0);
            if (isMissionTab) {
                getView().updateCount(R.id.bv_mission, count);
            } else {
                getView().updateCount(R.id.bv_interaction, count);
            }
        }
    }

    @Override
    public void handleOnlineStatus(String module, Bundle bundle) {
        if (module.equals(ReceiverModuleEnum.RECV_MUDULE_ONLINE_STATUS.getModule())) {
            // A missing status reads as 0, which, like -1 and every other unlisted value, does
            // nothing. -2 calls onReady, and -3 shows a toast and then redirects to login.
            int onlineStatus = bundle.getInt("status", 0);
            if (onlineStatus != -1) {
                if (onlineStatus == -2) {
                    getView().onReady();
                } else if (onlineStatus == -3) {
                    getView().showToast(R.drawable.bg_prompt_tip, "用户不存在!");
                    redirectToLogin();
                }
            }

        }
    }

    private void registerReceivers() {
        // Receiver objects are created once and reused, while the filters are rebuilt on every
        // call.
        if (actionReceiver == null) {
            actionReceiver = new PushReceiver(this);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ReceiverActionEnum.ACTION_PUSH.getAction());
        filter.addAction(ReceiverActionEnum.ACTION_NOTIFY.getAction());
        if (onlineStatusEnabled) {
            filter.addAction(ReceiverActionEnum.ACTION_ONLIE_STATUS.getAction());
        }
        activity.registerReceiver(actionReceiver, filter);

        if (networkReceiver == null) {
            // Messages from this receiver are posted to the handler and dispatched through
            // MessageHandler to dispatchMessage.
            networkReceiver = new NetworkRecevier(handler);
        }
        IntentFilter netFilter = new IntentFilter();
        netFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        activity.registerReceiver(networkReceiver, netFilter);
    }

    private void unregisterReceivers() {
        // The null checks skip receivers that were never created, which is the case when
        // createView was not called.
        if (actionReceiver != null) {
            activity.unregisterReceiver(actionReceiver);
        }
        if (networkReceiver != null) {
            activity.unregisterReceiver(networkReceiver);
        }
    }

    // Messages posted through the handler given to NetworkRecevier
    private void dispatchMessage(Message msg) {
        // Only the codes -100 (onEmpty) and 100 (onRefresh) are acted on; every other code is
        // ignored.
        switch (msg.what) {
            case -100:
                getView().onEmpty();
                break;
            case 100:
                getView().onRefresh();
                break;
        }
    }


    /**
     * 解决Handler对象使用导致内存泄露的引用
     */
    private static class MessageHandler extends Handler {
        /**
         * Weak for the same reason as in PushReceiver: queued messages must not keep the presenter
         * alive.
         */
        WeakReference<FramePresenter> presenterRef;

        public MessageHandler(FramePresenter presenter) {
            presenterRef = new WeakReference<FramePresenter>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (presenterRef != null) {
                FramePresenter fragment = presenterRef.get();
                if (fragment != null) {
                    fragment.dispatchMessage(msg);
                }
            }
        }
    }

    /**
     * An inner, non-static class, so it can read isMissionTab and activity. The requestType passed
     * in picks the branch in handleResponse, and onStart and onError do nothing, so a failed
     * request leaves the badge unchanged.
     */
    class UnreadCountCallback<T> extends BaseRequestCallback {
        private int requestType;

        @Override
        public void onResponse(Object response) {
            handleResponse((ApiResponse<T>) response);
        }

        public UnreadCountCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onError(int code, String msg, String result) {

        }

        public void handleResponse(ApiResponse<T> response) {
            if (requestType == 53) {
                int count = 0;
                try {
                    // Any failure here, such as a value that is not a map, is swallowed and leaves
                    // count at 0, which is still pushed to the badge. For example, "UnFinishCount"
                    // set to "3" gives 3, while a missing or non-numeric entry gives 0.
                    HashMap<String, String> number = (HashMap<String, String>) response.getValue();
                    if (number != null) {
                        count = StringUtils.parseInt(number.get("UnFinishCount"), 0);
                    }
                } catch (Exception e) {
                }
                // Repeats the createView condition, so the interaction badge is set only for a
                // parent account with the mission tab.
                if (isMissionTab && AppConfig.isParentAccount(activity)) {
                    getView().updateCount(R.id.bv_interaction, count);
                }
            } else if (requestType == 146) {

            }
        }
    }

}
