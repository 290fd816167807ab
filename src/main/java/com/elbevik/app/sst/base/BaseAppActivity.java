/*
 * Base activity that picks a theme from the account's school type, binds views with ButterKnife,
 * and reports resume and pause to JPush, MobclickAgent and ProcessRestarter. It also offers toast
 * and loading-dialog helpers and a permission flow built on EasyPermissions. A subclass calls
 * performCodeWithPermission with a request code and a callback. When permissions are missing, the
 * callback is stored under that code, and the system result arrives in onRequestPermissionsResult.
 * EasyPermissions then routes it to onPermissionsGranted or onPermissionsDenied, which look the
 * callback up again. If any denied permission is in AppConfig.requiredPermissions, the user is
 * sent to AppStartAct instead of reaching the callback.
 */
package com.elbevik.app.sst.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.SparseArray;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.jpush.android.api.JPushInterface;

import com.elbevik.android.app.base.activity.BaseAbstractActivity;
import com.elbevik.android.common.widget.LoadingDialog;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.SstTinkerApplicationLike;
import com.elbevik.app.sst.common.listener.AppPermissionCallbacks;
import com.elbevik.app.sst.common.widget.CommonToast;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.account.view.activity.LoginAct;
import com.elbevik.app.sst.module.frame.view.activity.AppStartAct;
import com.elbevik.app.sst.tinker.manager.ProcessRestarter;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public abstract class BaseAppActivity extends BaseAbstractActivity implements AppPermissionCallbacks {
    protected Unbinder unbinder;
    private LoadingDialog loadingDialog;

    /**
     * Callbacks keyed by request code. An entry is added only when a request actually goes to the
     * system, and a later request with the same code replaces it.
     */
    private SparseArray<PermissionCallback> permissionCallbacks = new SparseArray<>();

    /**
     * The permissions of the result being handled, so a partly granted request is not reported
     * as granted.
     */
    private String[] resultPermissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set ahead of super.onCreate because Android applies a theme only to views
        // inflated after setTheme.
        if(AccountPreferences.isSchoolTypeSpecial(this)){
            setTheme(R.style.AppThemeYouEr);
        }else{
            setTheme(R.style.AppThemeXiaoXue);
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Binding happens here, so unbinder stays null if the activity is destroyed before
        // initView runs.
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected boolean isLogin() {
        // The user counts as logged in when AccountPreferences holds a mail account.
        return AccountPreferences.hasMailAccount(mAppContext);
    }

    @Override
    protected void goLogin() {
        LoginAct.launch(this, "", false);
    }

    @Override
    protected void onResume() {
        // The foreground flag is set before super and the SDK calls; onPause sets the background
        // flag first in the same way.
        ProcessRestarter.setInBackground(false);
        super.onResume();
        JPushInterface.onResume(this);
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        ProcessRestarter.setInBackground(true);
        super.onPause();
        JPushInterface.onPause(this);
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when initView never ran.
        if(unbinder != null){
            unbinder.unbind();
        }
        SstTinkerApplicationLike.addWatch(this);
    }

    public void showToast(String content) {
        CommonToast.showToast(mAppContext, content);
    }

    public void showToast(String content, boolean showFinish) {
        // Icon 0 is passed when showFinish is false, giving text without the completion drawable.
        CommonToast.showToast(mAppContext, showFinish ? R.drawable.bg_prompt_complete : 0, content);
    }

    public void showToast(int icon, String content) {
        CommonToast.showToast(mAppContext, icon, content);
    }

    public void showLoading(String message, boolean cancelable) {
        // Skipped while the activity is finishing, since a dialog cannot be shown on a window that
        // is going away.
        if (!isFinishing()) {
            // The dialog is created once and reused while it is showing; hideLoading drops it, so
            // the next call builds a new one.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            }
            loadingDialog.show();
            loadingDialog.setMessage(message);
            loadingDialog.setCancelable(cancelable);
        }
    }

    public void showLoading(String message) {
        // Defaults to cancelable, so back can dismiss it.
        showLoading(message, true);
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Saved before dispatch because EasyPermissions calls onPermissionsGranted from inside the
        // call below, and that method checks the whole request.
        resultPermissions = permissions;
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Example: CAMERA is granted and RECORD_AUDIO is denied. hasPermissions fails on the full
        // array, so only onPermissionsDenied reaches the callback.
        if (resultPermissions != null && !EasyPermissions.hasPermissions(this, resultPermissions)) {
            return;
        }
        PermissionCallback callback = permissionCallbacks.get(requestCode);
        if (callback != null) {
            callback.onPermissionGranted();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Checks the denied permissions against AppConfig.requiredPermissions; one match is
        // enough.
        if (perms != null && perms.size() > 0){
            boolean requiredPermissionDenied = false;
            for (String perm : perms) {
                if (AppConfig.requiredPermissions.contains(perm)) {
                    requiredPermissionDenied = true;
                    break;
                }
            }

            if (requiredPermissionDenied){
                // CLEAR_TOP with NEW_TASK brings up AppStartAct and closes any activities above it
                // in its task. The stored callback is not called.
                Intent intent = new Intent(this, AppStartAct.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                return;
            }
        }

        PermissionCallback callback = permissionCallbacks.get(requestCode);
        if (callback != null && perms != null){
            // isThrough is true when at least one denied permission is marked never ask again; the
            // caller can then offer alertAppSetPermission.
            callback.onPermissionDenied(EasyPermissions.somePermissionPermanentlyDenied(this, perms));
        }
    }

    /**
     * When every permission is already held, the callback runs at once and nothing is stored.
     * Otherwise the outcome arrives later through onRequestPermissionsResult.
     */
    protected void performCodeWithPermission(@NonNull String rationale, int requestCode, @NonNull String[] perms, @NonNull PermissionCallback callback) {
        if (EasyPermissions.hasPermissions(this, perms)) {
            callback.onPermissionGranted();
        } else {
            permissionCallbacks.put(requestCode, callback);
            EasyPermissions.requestPermissions(this, rationale, requestCode, perms);
        }
    }

    protected void alertAppSetPermission(String rationale) {
        // Shows a dialog whose positive button opens the app's system settings page; the result
        // returns under the library's default request code.
        new AppSettingsDialog.Builder(this, rationale)
                .setTitle(getString(R.string.permission_deny_again_title))
                .setPositiveButton(getString(R.string.permission_deny_again_positive))
                .setNegativeButton(getString(R.string.permission_deny_again_nagative), null)
                .build()
                .show();
    }

    /**
     * Same dialog, but the settings result comes back to onActivityResult with requestCode, so the
     * caller can tell which prompt it came from.
     */
    protected void alertAppSetPermission(String rationale, int requestCode) {
        new AppSettingsDialog.Builder(this, rationale)
                .setTitle(getString(R.string.permission_deny_again_title))
                .setPositiveButton(getString(R.string.permission_deny_again_positive))
                .setNegativeButton(getString(R.string.permission_deny_again_nagative), null)
                .setRequestCode(requestCode)
                .build()
                .show();
    }

    /**
     * Receives the outcome of performCodeWithPermission. Neither method runs when a denied
     * permission is in AppConfig.requiredPermissions.
     */
    public interface PermissionCallback {
        void onPermissionGranted();
        /**
         * isThrough carries somePermissionPermanentlyDenied for the denied list.
         */
        void onPermissionDenied(Boolean isThrough);
    }
}
