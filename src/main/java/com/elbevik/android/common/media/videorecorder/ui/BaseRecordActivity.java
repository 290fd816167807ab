/*
 * Shared base for the recorder screens. onCreate gives the recorder a video folder. showLoading
 * and hideLoading share one dialog that is made on first use and that onDestroy closes.
 * requestRuntimePermissions either answers at once or asks the system. The system's answer reaches
 * onRequestPermissionsResult, which EasyPermissions turns into calls of onPermissionsGranted or
 * onPermissionsDenied; both are empty here so that subclasses can override them.
 */
package com.elbevik.android.common.media.videorecorder.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.elbevik.android.app.config.AppPreferences;
import com.elbevik.android.common.widget.LoadingDialog;
import com.elbevik.app.framework.R;

import java.util.Arrays;
import java.util.List;

import mabeijianxi.camera.VCamera;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Base of the recorder screens: a loading box and runtime permissions through EasyPermissions.
 */
public abstract class BaseRecordActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Simple name of the concrete subclass, so each screen logs under its own name.
     */
    protected final String tag = getClass().getSimpleName();

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recordings go to the app's "medias/video/" folder unless the app set another one.
        if (TextUtils.isEmpty(VCamera.getVideoCachePath())) {
            VCamera.setVideoCachePath(AppPreferences.getAppPath(this, "medias/video/"));
        }
    }

    /**
     * Shows the loading box with the message (the title when the message is empty); back does not
     * close it.
     */
    public void showLoading(String title, String message) {
        // A finishing activity can no longer show a window, so the call is dropped then.
        if (isFinishing()) {
            return;
        }
        // One dialog is made on first use and then reused, so repeated calls update the same box
        // instead of stacking new ones.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.setMessage(TextUtils.isEmpty(message) ? title : message);
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Closing the dialog before the activity goes keeps its window from outliving the
        // activity.
        hideLoading();
        super.onDestroy();
    }

    /**
     * Asks for the permissions still missing; when all are granted onPermissionsGranted runs at
     * once.
     */
    protected void requestRuntimePermissions(String reason, int requestCode, String[] permissions) {
        // When every permission is already held, the callback runs synchronously with the full
        // list, so callers handle both paths in onPermissionsGranted.
        if (EasyPermissions.hasPermissions(this, permissions)) {
            onPermissionsGranted(requestCode, Arrays.asList(permissions));
        } else {
            EasyPermissions.requestPermissions(this, reason, requestCode, permissions);
        }
    }

    /**
     * Explains the refused permission and offers the app's settings.
     */
    protected void showPermissionDeniedDialog(String reason, int requestCode) {
        // The request code comes back with the activity result when the user returns from the
        // settings screen, so the subclass can check the permissions again there.
        new AppSettingsDialog.Builder(this, reason)
                .setTitle(getString(R.string.permission_deny_again_title))
                .setPositiveButton(getString(R.string.permission_deny_again_positive))
                .setNegativeButton(getString(R.string.permission_deny_again_nagative), null)
                .setRequestCode(requestCode)
                .build()
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions reads the grant results and calls onPermissionsGranted and
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Empty by default; subclasses override these two to act on the answer for their request code.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> permissions) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> permissions) {
    }
}
