/*
 * Base fragment that binds views with ButterKnife, offers toast and loading-dialog helpers,
 * reports page start and end to Umeng analytics, and runs runtime permission requests through
 * EasyPermissions. A request goes through requestPermission, which either answers at once or
 * stores its callbacks by request code. The system result then enters onRequestPermissionsResult,
 * which records the permissions and hands off to EasyPermissions, and that calls
 * onPermissionsGranted or onPermissionsDenied to pick the stored callbacks. The contexts are
 * filled in onAttach, and the ButterKnife binding made in bindViews is released in onDestroyView.
 */
package com.elbevik.app.sst.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elbevik.android.app.base.fragment.AbstractFragment;
import com.elbevik.android.common.widget.LoadingDialog;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.SstTinkerApplicationLike;
import com.elbevik.app.sst.common.listener.AppPermissionCallbacks;
import com.elbevik.app.sst.common.widget.CommonToast;
import com.elbevik.app.sst.module.frame.view.activity.AppStartAct;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public abstract class BaseFragment extends AbstractFragment implements AppPermissionCallbacks {

    protected final String TAG = getClass().getSimpleName();

    /**
     * The host activity and contexts under the names the fragments use; set in onAttach.
     */
    protected Activity mActivity;
    protected Context mContext;
    protected Context mAppContext;
    protected Context appContext;

    @Nullable
    protected Unbinder unbinder;

    private LoadingDialog loadingDialog;

    /**
     * Callbacks waiting for a system result, keyed by request code; a second request with the same
     * code replaces the earlier entry.
     */
    private SparseArray<PermissionCallbacks> permissionCallbacks = new SparseArray<>();

    /**
     * The permissions of the result being handled, so a partly granted request is not reported
     * as granted.
     */
    private String[] resultPermissions;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // unbinder stays null when bindViews never ran, so the guard skips unbinding then.
            if (unbinder != null)
                unbinder.unbind();
        } catch (Exception e) {
            // unbind failures are ignored
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        mContext = context;
        // mAppContext and appContext hold the same application context, which outlives the host
        // activity.
        mAppContext = context.getApplicationContext();
        appContext = mAppContext;
    }

    @Override
    protected int getLayoutId() {
        // Subclasses name their layout by overriding getLayoutResId; the default is 0.
        return getLayoutResId();
    }

    /**
     * The layout under its other name; getLayoutId returns it.
     */
    protected int getLayoutResId() {
        return 0;
    }

    /**
     * Called by the presenter fragments once views are bound and the presenter exists.
     */
    protected void initView(View view) {
    }

    protected void initEvent() {
    }

    @Override
    protected void bindViews(View rootView) {
        // The Unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, rootView);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, both with pageName, so the analytics page span covers
        // the time the fragment is resumed.
        com.umeng.analytics.MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and hands this fragment to the application-level addWatch.
        SstTinkerApplicationLike.addWatch(this);
    }

    public void showToast(String text) {
        CommonToast.showToast(context, text);
    }

    public void showToast(String text, boolean complete) {
        // complete true shows the bg_prompt_complete drawable; false passes 0 as the resource.
        CommonToast.showToast(context, complete ? R.drawable.bg_prompt_complete : 0, text);
    }

    public void showToast(int res, String text) {
        CommonToast.showToast(context, res, text);
    }

    public void showLoading(String text, boolean cancelOutSide) {
        // Showing a dialog on a missing or finishing activity fails on Android, so the call does
        // nothing then.
        if (activity != null && !activity.isFinishing()) {
            // One dialog is reused while it exists; hideLoading drops it, so the next call creates
            // a fresh one on the current activity.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(activity);
            }
            loadingDialog.show();
            loadingDialog.setLoadingText(text);
            // cancelOutSide goes to setCancelable, so true lets the user dismiss the dialog with
            // back.
            loadingDialog.setCancelable(cancelOutSide);
        }
    }

    public void showLoading(String text) {
        showLoading(text, true);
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
        // Stored before EasyPermissions dispatches, because onPermissionsGranted reads it during
        // that same call.
        resultPermissions = permissions;
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // EasyPermissions reports the granted part of a request even when other permissions were
        // denied, so all permissions of the last result must be held. Example: CAMERA and
        // RECORD_AUDIO requested and only CAMERA granted returns here, and onPermissionsDenied
        // handles RECORD_AUDIO.
        if (resultPermissions != null && !EasyPermissions.hasPermissions(getActivity(), resultPermissions)) {
            return;
        }
        PermissionCallbacks callbacks = this.permissionCallbacks.get(requestCode);
        if (callbacks != null) {
            callbacks.onGranted();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (perms != null && perms.size() > 0) {
            for (String perm : perms) {
                if (AppConfig.requiredPermissions.contains(perm)) {
                    // a required permission was denied: go back to the start screen
                    Intent starter = new Intent(getActivity(), AppStartAct.class);
                    // NEW_TASK with CLEAR_TOP brings AppStartAct forward and clears the activities
                    // above it when it is already in the task.
                    starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(starter);
                    // Returning here means the callbacks for this request are not told about the
                    // denial.
                    return;
                }
            }
        }
        PermissionCallbacks callbacks = this.permissionCallbacks.get(requestCode);
        if (callbacks != null && perms != null) {
            // isForbid is true when a denied permission is marked never ask again, the case where
            // showSettingsDialog applies.
            callbacks.onResult(EasyPermissions.somePermissionPermanentlyDenied(this, perms));
        }
    }

    protected void requestPermission(@NonNull String rationale, int requestCode, @NonNull String[] permissions, @NonNull PermissionCallbacks callbacks) {
        // Already granted: onGranted runs at once and nothing is stored, so no result callback
        // follows.
        if (EasyPermissions.hasPermissions(getActivity(), permissions)) {
            callbacks.onGranted();
        } else {
            permissionCallbacks.put(requestCode, callbacks);
            // EasyPermissions shows the rationale first when the system says one should be shown,
            // then asks the system.
            EasyPermissions.requestPermissions(this, rationale, requestCode, permissions);
        }
    }

    protected void showSettingsDialog(String rationale) {
        new AppSettingsDialog.Builder(this, rationale)
                .setTitle(getString(R.string.permission_deny_again_title))
                .setPositiveButton(getString(R.string.permission_deny_again_positive))
                .setNegativeButton(getString(R.string.permission_deny_again_nagative), null)
                .build().show();
    }

    /**
     * Same dialog as showSettingsDialog but with requestCode set, so the return from the settings
     * screen reaches onActivityResult under that code.
     */
    protected void showSettingsDialogForCode(String rationale, int requestCode) {
        new AppSettingsDialog.Builder(this, rationale)
                .setTitle(getString(R.string.permission_deny_again_title))
                .setPositiveButton(getString(R.string.permission_deny_again_positive))
                .setNegativeButton(getString(R.string.permission_deny_again_nagative), null)
                .setRequestCode(requestCode)
                .build().show();
    }

    /**
     * Results of requestPermission: onGranted once every requested permission is held, onResult
     * after a denial that involves no permission in AppConfig.requiredPermissions.
     */
    public interface PermissionCallbacks {

        void onGranted();

        void onResult(Boolean isForbid);

    }

}
