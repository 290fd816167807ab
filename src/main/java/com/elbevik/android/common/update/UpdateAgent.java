/*
 * UpdateManager fills the package-private fields and then calls check. The request and the parse
 * run on a TaskExecutor worker thread, and onChecked runs on the main thread with the result. It
 * consults UpdateUtil for ignored versions and builds the dialog. The update button leads to
 * download, whose completion callback calls install. Both the progress and the end of the download
 * use the same notification id.
 */
package com.elbevik.android.common.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;

import com.elbevik.android.app.base.net.ApiManager;
import com.elbevik.android.app.config.AppPreferences;
import com.elbevik.android.app.core.ActivityStack;
import com.elbevik.android.common.listener.OnDownloadListener;
import com.elbevik.android.common.task.TaskExecutor;
import com.elbevik.android.common.util.FileNameUtil;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.widget.ToastUtil;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runs an update check: reads the check address, lets the parser turn the answer into an
 * UpdateInfo, and when a newer version exists asks the user (on the activity in front) to update,
 * later, or ignore the version. Updating downloads the APK with a progress notification and opens
 * the system installer.
 */
public class UpdateAgent {

    public interface UpdateParser {
        UpdateInfo parse(String json) throws Exception;
    }

    private final Context context;
    /**
     * Package-private fields written by UpdateManager's setters and read when check runs and in
     * its callbacks; notifyId starts at 1.
     */
    String checkUrl;
    boolean wifiOnly;
    boolean manual;
    int notifyId = 1;
    UpdateParser parser;

    UpdateAgent(Context context) {
        // The application context outlives any screen, so the download callbacks and toasts keep
        // working after the asking activity closes. It is also why install adds
        // FLAG_ACTIVITY_NEW_TASK.
        this.context = context.getApplicationContext();
    }

    void check() {
        // Without an address or a parser the call returns silently, even for a manual check.
        if (TextUtils.isEmpty(checkUrl) || parser == null) {
            return;
        }
        // With wifiOnly set, the check runs only when NetworkUtil reports state 1; any other state
        // ends it silently.
        if (wifiOnly && NetworkUtil.getNetworkState(context) != 1) {
            return;
        }
        new TaskExecutor().execute(new TaskExecutor.Task<UpdateInfo>() {
            @Override
            protected UpdateInfo doInBackground() {
                try {
                    // Reading and parsing both run off the main thread; any failure becomes null,
                    // which onChecked treats as a failed check.
                    return parser.parse(read(checkUrl));
                } catch (Exception e) {
                    Log.d("UpdateAgent", "check failed: " + e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(UpdateInfo info) {
                onChecked(info);
            }
        });
    }

    private static String read(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // 15 s to connect and 30 s to read, so a server that does not answer ends the check
        // instead of holding a pool thread.
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        try {
            return FileNameUtil.readString(conn.getInputStream(), "UTF-8");
        } finally {
            // The connection is closed even when reading throws.
            conn.disconnect();
        }
    }

    private void onChecked(final UpdateInfo info) {
        // Null means the request or the parse failed; wasUpdate false means the installed version
        // is current. Only a manual check tells the user, with the failure text for null and the
        // up-to-date text otherwise.
        if (info == null || !info.wasUpdate) {
            if (manual) {
                ToastUtil.showToast(context, info == null ? "检查更新失败" : "已是最新版本", false);
            }
            return;
        }
        // An ignored version is skipped only for automatic checks of an optional update; a manual
        // check or a required update shows it anyway.
        if (!manual && !info.hasUpdate && UpdateUtil.isIgnored(context, info.newValue)) {
            return;
        }
        // The dialog needs an activity window, not the application context; with no live activity
        // in front, the result is dropped.
        Activity activity = ActivityStack.getInstance().currentActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // For hasUpdate true the dialog cannot be cancelled and has only the positive button. An
        // optional update adds the negative button, and the neutral one when info.ignore is set.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本" + (TextUtils.isEmpty(info.linkUrl) ? "" : " " + info.linkUrl))
                .setMessage(TextUtils.isEmpty(info.updateLog) ? "有新版本可以更新" : info.updateLog)
                .setCancelable(!info.hasUpdate)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(info);
                    }
                });
        if (!info.hasUpdate) {
            builder.setNegativeButton("以后再说", null);
            if (info.ignore) {
                builder.setNeutralButton("忽略该版", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only one code is stored, so this replaces any version ignored before.
                        UpdateUtil.setIgnoredVersion(context, info.newValue);
                    }
                });
            }
        }
        builder.show();
    }

    private void download(UpdateInfo info) {
        // An empty address ends here with a toast, before any notification appears.
        if (TextUtils.isEmpty(info.downloadUrl)) {
            ToastUtil.showToast(context, "下载地址无效", false);
            return;
        }
        final String dir = AppPreferences.getDownloadDir(context, "");
        // The file name carries the version code, e.g. newValue 42 gives update_42.apk in the
        // download folder.
        final String name = "update_" + info.newValue + ".apk";
        final NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification starts as an ongoing, indeterminate bar, so the user cannot swipe it
        // away while the file loads.
        final NotificationCompat.Builder notification = new NotificationCompat.Builder(context)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle("正在下载新版本")
                .setOngoing(true)
                .setProgress(100, 0, true);
        nm.notify(notifyId, notification.build());
        ApiManager.getInstance().downloadFile("UpdateAgent", info.downloadUrl, dir, name, null, new OnDownloadListener() {
            @Override
            public void onDownloadComplete() {
                // The ongoing notification is removed on both success and failure, since the user
                // cannot remove it.
                nm.cancel(notifyId);
                install(new File(dir, name));
            }

            @Override
            public void onProgress(long current, long count) {
                if (count > 0) {
                    // The product is computed as a long before the cast, e.g. 3,000,000 of
                    // 12,000,000 gives 25. An unknown size (count 0 or less) leaves the bar
                    // indeterminate.
                    notification.setProgress(100, (int) (current * 100 / count), false);
                    nm.notify(notifyId, notification.build());
                }
            }

            @Override
            public void onError(int errorCode, String message, String savePath) {
                nm.cancel(notifyId);
                ToastUtil.showToast(context, "下载失败", false);
            }
        });
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        try {
            // The authority must match a provider that the app declares as the package name plus
            // ".fileprovider". The read grant lets the installer open the content uri.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (RuntimeException e) {
            // the app declares no FileProvider
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Needed because the context is the application context, not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.showToast(context, "无法安装新版本", false);
        }
    }
}
