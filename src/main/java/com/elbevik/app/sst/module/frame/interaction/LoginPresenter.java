/*
 * Logs the user in from parameters that another app passes in an Intent; which parameters are read
 * depends on the package the app was built as. Each login variant sends one request through
 * InteractionApi with its own request code. The shared LoginCallback takes the first returned
 * account, saves it to preferences and hands it to the view. clearCache runs storage cleanup on
 * the executor, off the calling thread.
 */
package com.elbevik.app.sst.module.frame.interaction;

import android.content.Context;
import android.content.Intent;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.android.common.task.TaskExecutor;
import com.elbevik.android.common.util.FileNameUtil;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.common.constant.enums.PackageEnum;
import com.elbevik.app.sst.common.constant.enums.PackageHJYEnum;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.frame.manager.InteractionApi;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class LoginPresenter extends BasePresenter<LoginContract.View2> implements LoginContract.Presenter {
    private Context context;
    private InteractionApi interactionApi;

    /**
     * Read once in the constructor and compared with the partner package names in handleIntent to
     * choose the login variant.
     */
    private String packageName;

    public LoginPresenter(LoginContract.View2 view, Context context) {
        super(view);
        this.context = context;
        interactionApi = new InteractionApi(apiCenter);
        packageName = NetworkUtil.getPackageName(context);
    }

    @Override
    public void createView() {
    }

    @Override
    public void clearCache() {
        executor.execute(new TaskExecutor.Task() {
            @Override
            protected Object doInBackground() {
                return doClearCache();
            }

            protected Boolean doClearCache() {
                try {
                    // Folders are created before the cleanup. The media cache limit is half of the
                    // free space, using external storage when it exists and internal storage
                    // otherwise.
                    AppUtil.createAppFolders(context);

                    // 计算可用的缓存
                    long maxCache = FileNameUtil.hasExternalStorage(context.getApplicationContext()) ?
                            NetworkUtil.getExternalAvailableSize() / 2 : NetworkUtil.getInternalAvailableSize() / 2;

                    // 清除日志文件
                    File folder = new File(AppConfig.getFolderPath(context.getApplicationContext(), "sys/"));
                    // Passes the current time as the cutoff for the sys folder.
                    FileNameUtil.deleteFilesBefore(folder, System.currentTimeMillis());

                    // 清除过多的缓存
                    AppUtil.autoClearMaxCache(context.getApplicationContext(),
                            AppConfig.getFolderPath(context.getApplicationContext(), "medias/"), maxCache);
                } catch (Exception e) {
                    // Any failure during cleanup is reported as false instead of being thrown from
                    // the background task.
                    return false;
                }

                return true;
            }
        });
    }

    @Override
    public boolean handleIntent(Intent intent) {
        // Becomes true when a login request was started or an external app was opened, so the
        // caller knows the intent was consumed.
        boolean isChange = false;

        // The branches are exclusive; a package that matches none of them skips login entirely and
        // goes straight to the external-app check.
        if (PackageHJYEnum.HJY_ZJ.getCpPackageName().equals(packageName)) {
            String user = intent.getStringExtra("user");
            String appToken = intent.getStringExtra("app_token");
            String userType = intent.getStringExtra("user_type");

            // A missing user_type falls back to "2".
            if (StringUtils.isEmpty(userType)) {
                userType = "2";
            }

            // Login starts only when both user and app_token are present, so encodeParam never
            // sees an empty value here.
            if (!StringUtils.isEmpty(user) && !StringUtils.isEmpty(appToken)) {
                isChange = true;
                loginWithZj(user, appToken, userType);
            }
        } else if (PackageHJYEnum.HJY_SD.getCpPackageName().equals(packageName)) {
            String token = intent.getStringExtra("token");

            if (!StringUtils.isEmpty(token)) {
                isChange = true;
                loginWithSd(token, null);
            }
        } else if (PackageHJYEnum.HJY_NX.getCpPackageName().equals(packageName)) {
            String token = intent.getStringExtra("token");

            if (!StringUtils.isEmpty(token)) {
                isChange = true;
                loginWithNx(token);
            }
        }

        // The external-app check runs even after a login was started, so one intent can do both.
        if (intent != null) {
            String appId = intent.getStringExtra("appid");
            String url = intent.getStringExtra("url");
            if (PackageEnum.EXTERNAL_BANDU.getPackageName().equals(url)
                    || "me.happybandu.talk.android.phone".equals(url)) {
                getView().openExternalApp(appId, url);
                isChange = true;
            }
        }

        return isChange;
    }

    private void loginWithZj(String user, String appToken, String userType) {
        String url = "https://www.school.example/newindex/index/ZJAPPAuthor" +
                "?user=" + encodeParam(user) + "&app_token=" + encodeParam(appToken)
                + "&user_type=" + encodeParam(userType) + "&source=1";
        // Only this variant passes the user name, which the callback later writes into the account
        // with setYhm.
        interactionApi.getAccountList(TAG, new LoginCallback(257, user), url);
    }

    private void loginWithSd(String token, String extend) {
        // Passes a null extend value; the token goes to the API call as is, without being
        // URL-encoded here.
        interactionApi.luAppAuthorize(TAG, token, extend, new LoginCallback<>(258));
    }

    private void loginWithNx(String token) {
        String url = "https://www.school.example/index/NXSSTAuthor"
                + "?source=1&token=" + encodeParam(token);
        interactionApi.getAccountListAlt(TAG, new LoginCallback(273), url);
    }

    /**
     * Encodes form-style with UTF-8, so "a b&c" becomes "a+b%26c".
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this branch only turns the checked exception into an
            // unchecked one.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Shared by all three login variants. userName is set only by the two-argument constructor.
     */
    class LoginCallback<T> extends BaseRequestCallback {
        private int requestCode;
        private String userName;

        public LoginCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        public LoginCallback(int requestCode, String userName) {
            this.requestCode = requestCode;
            this.userName = userName;
        }

        @Override
        public void onStart() {
            getView().showLoading("认证登录中，请稍候");
        }

        @Override
        public void onError(int errorCode, String errorMessage, String errorDetail) {
            getView().hideLoading();

            // Any transport or server error is reported as failure type -99, which the view can
            // tell apart from an empty result (-1).
            getView().onLoginFailed(-99);
        }

        @Override
        public void onResponse(Object response) {
            handleResponse((ApiResponse<T>) response);
        }

        public void handleResponse(ApiResponse<T> response) {
            getView().hideLoading();

            // 三种认证登录请求
            if (requestCode == 257
                    || requestCode == 258
                    || requestCode == 273) {
                // Handles codes 257, 258 and 273 the same way. A null value, a wrong type or an
                // empty list throws inside the try, which leaves account null.
                Account account = null;

                try {
                    List<Account> list = (List<Account>) response.getValue();
                    account = list.get(0);
                } catch (Exception e) {
                }
                if (account != null) {

                    // Overrides the account's yhm only when a user name came with the request.
                    if (!StringUtils.isEmpty(userName)) {
                        account.setYhm(userName);
                    }

                    // 保存用户信息
                    AccountPreferences.saveAccount(context, account);

                    // 登录成功
                    getView().onLogin(account);
                } else {
                    // A response without a usable account is reported as failure type -1.
                    getView().onLoginFailed(-1);
                }
            }
        }
    }
}
