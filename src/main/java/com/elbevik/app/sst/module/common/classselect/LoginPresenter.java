/*
 * Drives password login and account switching for a view. onLoginWithPassword snapshots the
 * previous login from AccountPreferences, registers push and then requests the user configuration.
 * The reply applies that config and, during the login flow, finishLogin saves the account and
 * opens the next screen. Every network reply arrives in the inner ResponseCallback, where the
 * request type number picks the handling branch in both handleResult and onError. PushHandler and
 * TagCallbackHolder set the JPush alias and tags through handler messages and resend them a minute
 * later when the result code matches their message code and the network is up.
 */
package com.elbevik.app.sst.module.common.classselect;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.elbevik.android.app.core.ActivityStack;
import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.constant.enums.PackageEnum;
import com.elbevik.app.sst.common.constant.enums.PackageHJYEnum;
import com.elbevik.app.sst.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.sst.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.CommonToast;
import com.elbevik.app.sst.module.account.manager.AccountApi;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.account.model.Config;
import com.elbevik.app.sst.module.account.view.activity.LoginAct;
import com.elbevik.app.sst.module.account.view.activity.OpenVipWebViewAct;
import com.elbevik.app.sst.module.common.api.CommonApi;
import com.elbevik.app.sst.module.common.model.ConfigInfo;
import com.elbevik.app.sst.module.frame.view.activity.MainFrameAct;
import com.elbevik.app.sst.module.homework.view.activity.HappyLearningAct;

import java.lang.ref.WeakReference;
import java.util.LinkedHashSet;
import java.util.Set;

@SuppressWarnings("unchecked")
public abstract class LoginPresenter<V extends ViewContract.MvpView> extends BasePresenter<V>
        implements LoginContract.LoginCallback {

    /**
     * Message codes for PushHandler. TagCallbackHolder also compares the JPush result code against
     * these same values to decide whether to resend.
     */
    private static final int ALIAS_SET_CODE = 1001;
    private static final int TAGS_SET_CODE = 1002;

    protected Context context;
    protected CommonApi db;
    protected AccountApi accountManager;

    /**
     * pushAlias is the device id, read once at construction and sent with every heartbeat call.
     * registerPush uses the user id as the JPush alias instead.
     */
    private Handler pushHandler;
    private String pushAlias;
    /**
     * rememberAccount is set by onLoginWithPassword and read later in finishLogin, so both must
     * run on the same presenter instance. isVip is set in finishLogin and passed to the VIP web
     * page when the type-275 reply arrives.
     */
    private boolean rememberAccount = false;
    private boolean isVip = false;
    /**
     * Only the four-argument constructor sets learningUrl and showLearningPage. When both apply
     * and the user is not VIP, finishLogin opens the learning page instead of the main frame.
     */
    protected String learningUrl;
    protected boolean showLearningPage;

    /**
     * The three constructors share the same setup. Only the later two pass a view to
     * BasePresenter, and only the last sets the learning-page fields.
     */
    public LoginPresenter(Context context) {
        this.context = context;
        db = CommonApi.getInstance(apiCenter);
        accountManager = new AccountApi(apiCenter);
        pushHandler = new PushHandler(context);
        pushAlias = AccountPreferences.getDeviceId(context);

    }

    public LoginPresenter(V view, Context context) {
        super(view);
        this.context = context;
        db = CommonApi.getInstance(apiCenter);
        accountManager = new AccountApi(apiCenter);
        pushHandler = new PushHandler(context);
        pushAlias = AccountPreferences.getDeviceId(context);
    }

    public LoginPresenter(V view, Context context, String learningUrl,boolean showLearningPage) {
        super(view);
        this.context = context;
        db = CommonApi.getInstance(apiCenter);
        accountManager = new AccountApi(apiCenter);
        pushHandler = new PushHandler(context);
        pushAlias = AccountPreferences.getDeviceId(context);
        this.learningUrl=learningUrl;
        this.showLearningPage=showLearningPage;
    }

    @Override
    public void createView() {
    }

    @Override
    public void onLogin(Account account) {
        // Reports heartbeat status 0 for this device under request type 133, with logoutOnFail set
        // to true.
        db.updateHeartbeatStatus(TAG, pushAlias, account, 0, new ResponseCallback(133, true));
    }

    @Override
    public void onLogout(Account account) {
        // Reports status 1 under the same request type, with logoutOnFail false. finishLogin calls
        // this before saving the new account.
        db.updateHeartbeatStatus(TAG, pushAlias, account, 1, new ResponseCallback(133, false));
    }

    @Override
    public void onPushLog(String alias, String content) {
        // The type-263 reply is only logged under the pushback tag.
        db.submitPushValidate(TAG, alias, content, new ResponseCallback<String>(263));
    }

    @Override
    public void onRefreshStatus() {
        // Nothing is sent when no account is saved. Both the reply's result code and an error
        // number are broadcast as the online status through broadcastOnlineStatus.
        Account account = AccountPreferences.loadAccount(context);
        if (account != null) {
            db.getHeartbeatStatus(TAG, account, pushAlias, new ResponseCallback(132));
        }
    }

    @Override
    public void onLoginWithPassword(Account account, String userCode, String password, boolean isRemember) {
        this.rememberAccount = isRemember;
        try {
            // The credentials are written into the passed account so that finishLogin can later
            // store them through saveLoginInfo.
            account.setYhm(userCode);
            account.setMm(password);

            // The loading text depends on whether multiple accounts are stored. hideLoading is
            // called in finishLogin.
            if (AccountPreferences.isMultiAccount(context)) {
                getView().showLoading("账号切换中");
            } else {
                getView().showLoading("登录中");
            }


            //获取上一次用户信息
            String lastUserId = AccountPreferences.getLastLoginUserCode(context);
            String lastClassCode = AccountPreferences.getLastLoginClassCode(context);
            String lastCampusCode = AccountPreferences.getLastLoginSchoolCode(context);
            int lastUserAccountType = AccountPreferences.getLastLoginUserAccountType(context);
            String lastSchoolType = AccountPreferences.getLastLoginSchoolType(context);
            String lastFamliyStudentUserId = AccountPreferences.getLastLoginFamilyStudentUserId(context);
            // The previous login is rebuilt only from the last-login preferences and sent as
            // oldAccount with the config request. finishLogin overwrites these preferences
            // afterwards.
            Account lastAccount = new Account();
            lastAccount.setUserId(lastUserId);
            lastAccount.setClassCode(lastClassCode);
            lastAccount.setScholCode(lastCampusCode);
            lastAccount.setUserAccountType(lastUserAccountType);
            lastAccount.setSchoolType(lastSchoolType);
            lastAccount.setFamilyStudentUserId(lastFamliyStudentUserId);

            // Push registration runs before the config request. It is called again in the catch
            // block, so an exception above still leads to registration even when the config
            // request is not reached.
            registerPush(account);
            onSwitchAccount(account, lastAccount, true);

        } catch (Exception e) {
            e.printStackTrace();
            registerPush(account);
        }
    }


    @Override
    public void onSwitchAccount(Account account, Account oldAccount, boolean isLoginFlow) {
        // Whether a specific package is installed is sent with the config request. The type-147
        // callback carries the account and isLoginFlow, and both its reply and its error end in
        // finishLogin when isLoginFlow is true.
        boolean isPkgInstalled = NetworkUtil.isAppInstalled(context,
                PackageEnum.TIANYIN_XUEQU.getPackageName());
        accountManager.getUserConfigInfo(TAG, account, oldAccount, isPkgInstalled, new ResponseCallback(147, account, isLoginFlow));
    }

    /**
     * Runs on a type-147 reply whose value is a non-null ConfigInfo. It stores the school server,
     * account, portal flag and display settings, then calls onConfigApplied.
     */
    private void applyConfig(ConfigInfo config) {
        int latestAreaVersion = config.getAreaVersion();
        Config cfgUrl = config.getUrl();

        boolean hasWMH = false;

        String tempWmh = cfgUrl.getWMH();
        if (!StringUtils.isEmpty(tempWmh)) {
            if (!tempWmh.startsWith("http://")) {
                tempWmh = "http://" + tempWmh;
            }
            AccountPreferences.saveSchoolServer(context, tempWmh);
            hasWMH = true;
        }
        // The user info from the config replaces the saved account here. On the login flow,
        // finishLogin runs afterwards and saves the login account again, so the latter is what
        // remains stored.
        AccountPreferences.saveAccount(context, config.getUserInfo());

        AccountPreferences.saveOpenPortal(context, hasWMH);

        //切换孩子配置
        AccountPreferences.saveChildrenClassIndex(context, cfgUrl.getChildrenClassIndex());

        //设置区域版本号
        AccountPreferences.saveLastAreaListVersion(context, latestAreaVersion);

        //app初始图路径配置
        AccountPreferences.saveSchoolAppStartImageUrl(context, config.getSchoolAppStartImageUrl());

        AccountPreferences.saveUserProfile(context, cfgUrl.getUserProfile());

        AccountPreferences.saveAddUserProfile(context, cfgUrl.getAddUserProfile());

        //是否显示成长手册
        AccountPreferences.saveGrowthManageConfig(context, cfgUrl.getGrowthManage());

        //是否显示主页广告
        AccountPreferences.saveHomeSpaceAd(context, cfgUrl.getHomeSpaceAD());


        onConfigApplied();
    }

    /**
     * Empty hook called at the end of applyConfig, before finishLogin runs for the login flow;
     * subclasses override it.
     */
    public void onConfigApplied() {

    }

    /**
     * Resumes push if it is stopped and initialises JPush when no registration id exists yet. It
     * then queues the alias (the user id) and the tags (class and school codes) through
     * PushHandler.
     */
    private void registerPush(Account data) {
        try {
            if (JPushInterface.isPushStopped(context))
                JPushInterface.resumePush(context);
            String registerId = JPushInterface.getRegistrationID(context);
            if (TextUtils.isEmpty(registerId))
                JPushInterface.init(context);

            // LinkedHashSet keeps insertion order and holds one entry when the class and school
            // codes are equal.
            Set<String> set = new LinkedHashSet<String>();
            set.add(data.getClassCode());
            set.add(data.getScholCode());
            pushHandler.sendMessage(pushHandler.obtainMessage(ALIAS_SET_CODE, data.getUserId()));
            pushHandler.sendMessage(pushHandler.obtainMessage(TAGS_SET_CODE, set));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block reads the registration id again and sends the token only when it
            // is non-empty, so a device not yet registered sends nothing here. The type-146
            // callback does nothing with either the reply or an error.
            String registrationId = JPushInterface.getRegistrationID(context);
            if (!StringUtils.isEmpty(registrationId)) {
                accountManager.setUserToken(TAG, data, registrationId, PackageHJYEnum.getPackageId(context) + "", new ResponseCallback(146, data, true));
            }
        }
    }

    /**
     * Called from the type-147 reply or error when continueLogin is true. It saves the account as
     * the new last login, then picks the next screen.
     */
    private void finishLogin(Account account) {
        onLogout(account);
        getView().hideLoading();
        AccountPreferences.saveLastLoginUserCode(context, account.getUserId());
        AccountPreferences.saveLastLoginSchoolCode(context, account.getScholCode());
        AccountPreferences.saveLastLoginClassCode(context, account.getClassCode());
        AccountPreferences.saveLastLoginUserAccountType(context, account.getUserAccountType());
        //学校类型
        AccountPreferences.saveLastLoginSchoolType(context, account.getSchoolType());
        //家长APP绑定的学生
        AccountPreferences.saveLastLoginFamilyStudentUserId(context, account.getFamilyStudentUserId());
        AccountPreferences.saveAccountNewVersion(context);
        //将账号信息保存到AccountPreference中
        AccountPreferences.saveLoginInfo(context, account.getYhm(), account.getMm());
        //缓存当前登陆的用户信息
        AccountPreferences.saveAccount(context, account);

        // The account is added to the remembered accounts only when the user chose to remember it
        // in onLoginWithPassword.
        if (rememberAccount) {
            AccountPreferences.saveMfAccount(context, account);
        }
        // A VIP account requests a URL with type 275 and opens it in OpenVipWebViewAct when the
        // reply arrives. Otherwise the learning page opens if a URL was given and showLearningPage
        // is true. If not, a toast is shown, all activities are finished and the main frame
        // starts.
        isVip = AccountPreferences.isVip(account.getVIP());
        if (isVip) {
            fetchAvatarUrl(account.getSchoolCode(), account.getUserId());
        } else {
            if (!StringUtils.isEmpty(learningUrl)&& showLearningPage) {
                // The stored user code is appended with an ampersand, so learningUrl must already
                // contain a query string.
                String url = learningUrl + "&user=" + AccountPreferences.getUserCode(context);
                HappyLearningAct.start(context, "伴读", url, false, 5, false);
            } else {
                CommonToast.showToast(context, R.drawable.bg_prompt_complete, "登录成功");
                AppConfig.onLoginSuccess(context);
                ActivityStack.getInstance().finishAllActivities();
                MainFrameAct.start(context, null,0);
            }
        }
    }

    /**
     * Broadcasts the given code under the key status. Callers pass either a reply's result code or
     * an error number.
     */
    private void broadcastOnlineStatus(int resultCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("status", resultCode);
        AppUtil.sendBroadcast2(context, ReceiverActionEnum.ACTION_ONLIE_STATUS,
                ReceiverModuleEnum.RECV_MUDULE_ONLINE_STATUS, bundle);
    }

    /**
     * Clears the activity stack and the saved account before launching the login screen.
     */
    public void redirectToLogin() {
        ActivityStack.getInstance().clearActivities();
        AccountPreferences.clearAccount(context);
        LoginAct.launch(context, "", false);
    }

    public void fetchAvatarUrl(String schoolCode, String userId) {
        db.getGotoPayUrl(TAG, schoolCode, userId, new ResponseCallback<String>(275));
    }

    /**
     * One callback class serves every request. requestType selects the branch, and the other
     * fields are set only by the constructor that matches that request.
     */
    private class ResponseCallback<T> extends BaseRequestCallback {
        private int requestType;
        private Account account;
        private boolean continueLogin;
        private boolean logoutOnFail;

        public ResponseCallback(int type, Account account, boolean continueLogin) {
            this.requestType = type;
            this.account = account;
            this.continueLogin = continueLogin;
        }

        public ResponseCallback(int code, boolean logoutOnFail) {
            this.requestType = code;
            this.logoutOnFail = logoutOnFail;
        }

        public ResponseCallback(int code) {
            this.requestType = code;
        }

        @Override
        public void onResponse(Object response) {
            // The unchecked cast assumes every reply is an ApiResponse. handleResult then branches
            // on requestType.
            ApiResponse<T> base = (ApiResponse<T>) response;
            handleResult(base);
        }

        @Override
        public void onStart() {
        }

        @Override
        public boolean isShowErrorMsg() {
            return false;
        }

        @Override
        public void onError(int errorNo, String strMsg, String responseBody) {
            if (requestType == 132) {
                broadcastOnlineStatus(errorNo);
            } else if (requestType == 133) {
                if (logoutOnFail)
                    redirectToLogin();
            } else if (requestType == 147) {
                // A failed config request saves the portal flag as false and still completes login
                // when continueLogin is set.
                AccountPreferences.saveOpenPortal(context, false);
                if (continueLogin)
                    finishLogin(account);
            } else if (requestType == 146) {
            }

        }

        public void handleResult(ApiResponse<T> base) {
            //用户配置
            if (requestType == 147) {
                ConfigInfo data = null;
                try {
                    // A value of another type makes the cast throw. The exception is caught, data
                    // stays null and applyConfig is skipped, but finishLogin still runs.
                    data = (ConfigInfo) base.getValue();
                } catch (Exception ex) {

                }
                if (data != null)
                    applyConfig(data);
                if (continueLogin)
                    finishLogin(account);
            } else if (requestType == 146) {
            } else if (requestType == 132) {
                broadcastOnlineStatus(base.getResultCode());
            } else if (requestType == 133) {
                if (logoutOnFail)
                    redirectToLogin();
            } else if (requestType == 263) {
                try {
                    String data = String.valueOf(base.getValue());
                    Log.d("pushback", data);
                } catch (Exception ex) {
                }
            } else if (requestType == 275) {
                try {
                    String url = (String) base.getValue();
                    OpenVipWebViewAct.start(context, url, isVip);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Holds only a weak reference to the context and drops messages once it is gone. Being a
     * Handler, it is bound to the Looper of the thread that constructs the presenter.
     */
    private static class PushHandler extends Handler {
        WeakReference<Context> contextRef;

        public PushHandler(Context context) {
            contextRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (contextRef == null) return;
            Context mContext = contextRef.get();
            if (mContext == null) return;

            switch (msg.what) {
                case ALIAS_SET_CODE:
                    // Alias and tags are set in separate calls, each message setting one of them
                    // and passing null for the other.
                    JPushInterface.setAliasAndTags(mContext, (String) msg.obj, null, new TagCallbackHolder(mContext, this));
                    break;
                case TAGS_SET_CODE:
                    JPushInterface.setAliasAndTags(mContext, null, (Set<String>) msg.obj, new TagCallbackHolder(mContext, this));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Both references are weak so that a pending JPush callback does not keep the context or the
     * handler alive.
     */
    private static class TagCallbackHolder implements TagAliasCallback {
        WeakReference<Context> contextRef;
        WeakReference<PushHandler> handlerRef;

        public TagCallbackHolder(Context activity, PushHandler handler) {
            contextRef = new WeakReference<>(activity);
            handlerRef = new WeakReference<PushHandler>(handler);
        }

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            if (contextRef == null || handlerRef == null) return;
            Context mContext = contextRef.get();
            PushHandler mHandler = handlerRef.get();
            if (mContext == null || mHandler == null) return;

            // The result code is compared against the handler's own message codes. On a match with
            // the network available, the same alias or tags are resent after 1000 * 60 = 60000 ms,
            // so results that keep matching repeat every minute.
            switch (code) {
                case ALIAS_SET_CODE:
                    if (NetworkUtil.isNetworkAvailable(mContext)) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(ALIAS_SET_CODE, alias), 1000 * 60);
                    }
                    break;

                case TAGS_SET_CODE:
                    if (NetworkUtil.isNetworkAvailable(mContext)) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(TAGS_SET_CODE, tags), 1000 * 60);
                    }
                    break;

                default:
                    break;
            }
        }
    }
}
