/*
 * Keeps a per-module bundle of local HTML resources up to date. check downloads a small version
 * file, compares the number in it with the version stored for the module, and then either
 * downloads and unpacks a newer zip or reports the folder already on disk. The single shared
 * instance holds the application context, the download manager and the target directory, which is
 * the root for the version file, the zips and the unpacked module folders. Results reach the
 * caller through OnLoadCallBack as a folder path plus a success flag. Extraction runs on an
 * AsyncTask, so that result is delivered back on the main thread.
 */
package com.elbevik.app.sst.common.hybrid;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.elbevik.android.app.base.net.ApiManager;
import com.elbevik.android.common.listener.OnDownloadListener;
import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.FileNameUtil;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.api.AppApiCenter;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.common.util.Zip4jUtil;

import java.io.File;
import java.io.FileInputStream;

public class NativeHtmlLoader {
    private static final String TAG = "NativeHtmlLoader";

    /**
     * Shared by every caller; only the context passed on the very first call to with is ever used,
     * and later arguments are ignored.
     */
    private static NativeHtmlLoader instance;
    private Context context;
    private String target;
    private ApiManager apiCenter;

    /**
     * 获取单例
     * @param activity
     * @return
     */
    public static NativeHtmlLoader with(Context activity) {
        if (instance == null) {
            synchronized (NativeHtmlLoader.class) {
                if (instance == null) {
                    instance = new NativeHtmlLoader(activity);
                }
            }
        }
        return instance;
    }

    private NativeHtmlLoader(Context context) {
        // The application context is kept so the long-lived singleton does not hold on to the
        // Activity that first called with.
        this.context = context.getApplicationContext();
        this.apiCenter = ApiManager.getInstance();
        this.target = AppConfig.getDirPath(context, "static");
    }

    /**
     * 检测是否需要下载资源更新
     * @param url 检测更新的API
     * @param moduleName 模块名称
     * @param onCallback 从网络下载结果回调
     */
    public void check(String url, final String moduleName, final OnLoadCallBack onCallback) {
        // The url passed to check must contain a format placeholder; String.format puts this query
        // there, e.g. "…/ver%s" becomes "…/ver?os=Android&b=<device id>&t=<timestamp>". The
        // timestamp makes every request distinct.
        StringBuilder builder = new StringBuilder();
        builder.append("?os=Android")
                .append("&b=").append(NetworkUtil.getDeviceId(context))
                .append("&t=").append(DateUtils.getCurrentTimestamp());

        // The version file is saved under a name taken from the unformatted url, so repeated
        // checks overwrite the same file in target.
        final String fileName = FileNameUtil.getFileName(url);
        if (onCallback != null) {
            // The caller may get onStart twice: once here and again from the zip download's
            // callback when an update is found.
            onCallback.onStart();
        }
        apiCenter.downloadFile(TAG, String.format(url, builder.toString()), target, fileName, null, new OnDownloadListener() {
            @Override
            public void onDownloadComplete() {
                try {
                    File checkFile = new File(target, fileName);
                    // Falls back to 1 when the file can't be read or its trimmed content is not an
                    // integer.
                    int newVersion = 1;
                    try {
                        String content = FileNameUtil.readString(new FileInputStream(checkFile), "UTF-8");
                        newVersion = StringUtils.parseIntOrDefault(content.trim(), 1);
                    } catch (Exception e) {
                        Log.d(TAG, Log.getStackTraceString(e));
                    }

                    int oldVersion = AppSpUtil.getNativeHtmlVersion(context, moduleName);

                    String zipUrl = AppApiCenter.serverUrl(String.format("https://i.school-app.example/v1/native/bong/v%d.zip", newVersion));
                    // Only a strictly newer number starts a download; for example, stored 3 and
                    // file 4 downloads the v4 zip, while stored 3 and file 3 (or lower) reports
                    // the local folder instead.
                    if (newVersion > oldVersion) {
                        final int version = newVersion;
                        final String newBaseName = FileNameUtil.getBaseName(zipUrl);
                        downloadZipResources(zipUrl, moduleName, new OnLoadCallBack() {
                            @Override
                            public void onStart() {
                                if (onCallback != null) {
                                    onCallback.onStart();
                                }
                            }

                            @Override
                            public void onResult(File file, boolean success) {
                                // The stored version is raised only when extraction succeeded and
                                // the returned folder name equals the base name computed from
                                // zipUrl, so a failed unzip leaves the old number in place and the
                                // next check retries.
                                if (success && file.getName().equals(newBaseName)) {
                                    AppSpUtil.setNativeHtmlVersion(context, moduleName, version);
                                }
                                if (onCallback != null) {
                                    onCallback.onResult(file, success);
                                }
                            }
                        });
                    } else if (onCallback != null) {
                        loadLocalZipFile(onCallback, moduleName);
                    }
                } catch (Exception e) {
                    if (onCallback != null) {
                        loadLocalZipFile(onCallback, moduleName);
                    }
                }
            }

            @Override
            public void onProgress(long read, long count) {

            }

            @Override
            public void onError(int id, String content, String error) {
                // A failed version download also falls back to local content; loadLocalZipFile
                // does its own null check on the callback.
                loadLocalZipFile(onCallback, moduleName);
            }
        });
    }

    private void downloadZipResources(String url, final String moduleName, final OnLoadCallBack onCallback) {
        // The zip is saved in target under its URL file name, then unpacked into target/moduleName
        // by unZip.
        final String fileName = FileNameUtil.getFileName(url);
        apiCenter.downloadFile(TAG, url, target, fileName, null, new OnDownloadListener() {
            @Override
            public void onDownloadComplete() {
                unZip(target, fileName, moduleName, onCallback);
            }

            @Override
            public void onProgress(long read, long count) {

            }

            @Override
            public void onError(int id, String content, String error) {
                loadLocalZipFile(onCallback, moduleName);
            }
        });
    }

    private void loadLocalZipFile(OnLoadCallBack onCallback, String moduleName) {
        if (onCallback != null) {
            // The path is rebuilt from the stored version, so it points at the last version
            // recorded as successfully unpacked. success is simply whether that path exists, so a
            // first run with nothing downloaded reports false.
            String baseName = FileNameUtil.getBaseName(String.format("https://i.school-app.example/v1/native/bong/v%d.zip", AppSpUtil.getNativeHtmlVersion(context, moduleName)));
            File dstFile = new File(target + File.separator + moduleName + File.separator + baseName);
            onCallback.onResult(dstFile, dstFile.exists());
        }
    }

    /**
     * 解压zip
     *
     * @param target
     * @param fileName
     * @param moduleName
     * @param onCallback
     */
    private void unZip(final String target, final String fileName, final String moduleName, final OnLoadCallBack onCallback) {
        new AsyncTask<Void, Void, Object[]>() {

            @Override
            protected Object[] doInBackground(Void... params) {
                // result[0] holds the path and result[1] a Boolean; if an exception occurs before
                // result[0] is set, onPostExecute receives String.valueOf(null), i.e. a File named
                // "null", with success false.
                Object[] result = new Object[2];
                try {
                    boolean success = false;
                    String baseName = FileNameUtil.getBaseName(fileName);
                    File srcFile = new File(target + File.separator + fileName);
                    File dstFile = new File(target + File.separator + moduleName);
                    File temFile = new File(target + File.separator + moduleName + "_temp");
                    // The temp folder is emptied first so that leftovers from an earlier
                    // extraction don't get mixed into this one.
                    FileNameUtil.deleteFile(temFile);
                    if (!temFile.exists()) {
                        temFile.mkdirs();
                    }
                    //解压文件到一个临时文件夹
                    if (Zip4jUtil.unzip(srcFile, temFile.getPath(), context.getString(R.string.zip_password)) != null) {
                        success = true;
                    }
                    if (success) {
                        //解压成功的话删除原来的文件夹，创建一个新的
                        FileNameUtil.deleteFile(dstFile);
                        if (!dstFile.exists()) {
                            dstFile.mkdirs();
                        }
                    }
                    //解压完之后删除原来的zip文件，把temp下面的东西全部移动到正确地址并删除temp文件
                    FileNameUtil.copyFolder(temFile.getPath(), dstFile.getPath() + File.separator);
                    FileNameUtil.deleteFile(temFile);
                    FileNameUtil.deleteFilePath(srcFile.getPath());
                    // 返回结果分两个部分
                    // 第一部分是跟运行结果无关的路径，第二部分代表该zip包是否解压成功
                    result[0] = dstFile + File.separator + baseName;
                    result[1] = success;
                } catch (Exception e) {
                    Log.d(TAG, Log.getStackTraceString(e));
                    result[1] = false;
                }
                return result;
            }

            @Override
            protected void onPostExecute(Object[] objects) {
                if (onCallback != null) {
                    // Runs on the main thread; the Boolean is unboxed here, so result[1] must
                    // always be set, which both branches of doInBackground do.
                    onCallback.onResult(new File(String.valueOf(objects[0])), (Boolean) objects[1]);
                }
            }
        }.execute();
    }

    public interface OnLoadCallBack {
        void onStart();

        void onResult(File file, boolean success);
    }

}
