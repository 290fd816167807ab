/*
 * Base activity giving each screen a fixed startup order, a login gate, toasts, a reusable loading
 * dialog and runtime permission requests through EasyPermissions. onCreate registers the activity
 * with ActivityStack, caches the application context and preferences, and calls setupLayout. It
 * then runs either the login gate or initContentView, initView, initEvent and processLogic in that
 * order. Permission results are passed to EasyPermissions, which calls back the
 * onPermissionsGranted and onPermissionsDenied hooks on this activity; both are empty unless
 * overridden. onDestroy closes any loading dialog before unregistering the activity.
 */
package com.elbevik.android.app.base.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.elbevik.android.app.core.ActivityStack;
import com.elbevik.android.app.config.AppPreferences;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.widget.LoadingDialog;
import com.elbevik.android.common.widget.ToastUtil;
import com.elbevik.app.framework.R;

import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

@SuppressLint("NewApi")
public abstract class BaseActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    protected final String TAG = this.getClass().getSimpleName();

    /**
     * Set together with sharedPreferences in initAppContext; showToast passes this context, so it
     * is null if a toast is shown before onCreate.
     */
    protected Context appContext;
    protected SharedPreferences sharedPreferences;
    // 页面加载框
    protected LoadingDialog loadingDialog;

    /**
     * 判断登录，需要在processLogic之前，并根据情况决定是否调用goLogin函数
     *
     * @return true = 账号有效！
     */
    protected abstract boolean isLogin();

    /**
     * 跳转登录
     */
    protected abstract void goLogin();

    /**
     * 设置布局
     */
    protected abstract void setupLayout();

    /**
     * 加载ContentView
     */
    protected abstract void initContentView();

    /**
     * 初始化控件事件监听
     */
    protected abstract void initEvent();

    /**
     * 业务处理，具体请求
     */
    protected abstract void processLogic();

    @Override
    @CallSuper
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
        initAppContext();
        // setupLayout runs before the login check, even for a user who is sent to login;
        // initContentView runs only once the screen is actually built.
        setupLayout();
        // 只有开启登录时，才判断是否需要登录，并进行登录逻辑
        if (needLogin()) {
            // When needLogin is true, isLogin decides whether the screen is built or goLogin is
            // called and the activity finished.
            processLogin(savedInstanceState);
        } else {
            initContentView();
            initView(savedInstanceState);
            initEvent();
            processLogic();
        }
    }

    protected void processLogin(Bundle savedInstanceState) {
        // On a failed login, none of initContentView, initView, initEvent or processLogic run.
        if (isLogin()) {
            initContentView();
            initView(savedInstanceState);
            initEvent();
            processLogic();
        } else {
            goLogin();
            finish();
        }
    }

    /**
     * 是否需要判断登录状态，子类覆盖
     *
     * @return true - 判断 false - 不判断
     */
    protected boolean needLogin() {
        // Defaults to checking login, so subclasses must implement isLogin meaningfully unless
        // they override this.
        return true;
    }

    /**
     * 初始化View，子类覆盖
     */
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    @CallSuper
    protected void onResume() {
        super.onResume();

    }

    @Override
    @CallSuper
    protected void onPause() {
        super.onPause();

    }

    @Override
    @CallSuper
    protected void onDestroy() {
        // Closes the loading dialog first so that no dialog remains attached to a window that is
        // being destroyed.
        dismissLoading();
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /***
     * 当应用在后台运行时,如果其他应用程序消耗了大量内存,该应用程序可能会被清除。
     * 当该程序再次打开需要显示之前用户退出前所看到的画面时,可以通过下面实现需要保存的内容.
     *
     * 此方法中保存当前页面UI状态的值，并在 onCreate() 或 onRestoreInstanceState() 回调方法中还原状态，
     * 为了方便理解，需要注意的是 onPause() 和 onStop() 方法 在 onSaveInstanceState() 之前被调用,
     *
     */
    @Override
    @CallSuper
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    /**
     * 处理当前页面UI的状态
     * 当系统销毁本应用当前页面时,需要保存当前页面UI状态的值,
     * 当下次进入本次页面时,执行onRestoreInstanceState函数，获得保存的UI数据。
     */
    @Override
    @CallSuper
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        initAppContext();
    }

    @Override
    @CallSuper
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 提示：判断当前网络情况
     */
    public boolean hasNetwork() {
        boolean isNetwork = NetworkUtil.isNetworkAvailable(this);
        return isNetwork;
    }

    /**
     * 初始化ApplicationContext
     */
    protected void initAppContext() {
        try {
            appContext = getApplicationContext();
            // Loaded inside the same try as the context; if getApplicationContext throws, both
            // fields stay unchanged.
            sharedPreferences = getAppPreferences();
        } catch (Exception e) {
        }
    }

    /**
     * 初始化preferences
     */
    protected SharedPreferences getAppPreferences() {
        // Reads through getApplicationContext, not appContext, so it works even before appContext
        // has been set.
        SharedPreferences preferences = AppPreferences.getPreferences(getApplicationContext());
        return preferences;
    }

    /**
     * 提示：吐丝消息
     */
    public void showToast(String message) {
        // Short duration; the two-argument form lets callers choose a long one.
        ToastUtil.show(appContext, message, false);
    }

    /**
     * 提示：吐丝消息
     */
    public void showToast(String message, boolean longTime) {
        ToastUtil.show(appContext, message, longTime);
    }


    /**
     * 创建加载loading
     *
     * @param message   正在加载的信息
     * @param isBackKey 加载过程中是否可以回退
     */
    public void showLoading(String message, boolean isBackKey) {
        // No dialog is created or shown once finishing has begun, for example right after finish
        // in the login branch.
        if (!isFinishing()) {
            // One dialog is reused across calls until dismissLoading clears it, so repeated calls
            // only update the message and cancelability.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            }
            loadingDialog.show();
            // Message and cancelability are applied after show, so they also take effect on an
            // already visible dialog.
            loadingDialog.setMessage(message);
            loadingDialog.setCancelable(isBackKey);
        }
    }

    /**
     * 添加加载
     */
    public void showLoading(String massage) {
        // Back key can cancel the dialog by default.
        showLoading(massage, true);
    }

    /**
     * 取消加载
     */
    public void dismissLoading() {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
            // Clearing the field makes the next showLoading build a fresh dialog.
            loadingDialog = null;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions sorts the results and calls onPermissionsGranted or onPermissionsDenied
        // on this activity with the matching request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * 权限申请成功
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    /**
     * 权限申请失败
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    /**
     * 弹出权限请求
     *
     * @param reason      说明
     * @param requestCode 回调请求码
     */
    protected void showPermissionSettingsDialog(String reason, int requestCode) {
        // Builds a dialog pointing the user to the app's system settings; the negative button has
        // no listener, so it only closes the dialog, and requestCode is attached for the result.
        new AppSettingsDialog.Builder(this, reason)
                .setTitle(getString(R.string.permission_deny_again_title))
                .setPositiveButton(getString(R.string.permission_deny_again_positive))
                .setNegativeButton(getString(R.string.permission_deny_again_nagative), null)
                .setRequestCode(requestCode)
                .build()
                .show();
    }

    /**
     * 申请权限
     *
     * @param reason      说明
     * @param requestCode 回调请求码
     * @param perms       申请的权限
     */
    protected void requestPermissionsWithCheck(@NonNull String reason, int requestCode, @NonNull String[] perms) {
        // If every permission is already held, the grant hook runs at once with the full list and
        // no system prompt; for example, a held camera permission gives
        // onPermissionsGranted(requestCode, [camera]).
        if (EasyPermissions.hasPermissions(this, perms)) {
            onPermissionsGranted(requestCode, Arrays.asList(perms));
        } else {
            // Otherwise the system prompt is shown with reason as the explanation, and the outcome
            // comes back through onRequestPermissionsResult.
            EasyPermissions.requestPermissions(this, reason, requestCode, perms);
        }
    }
}
