/*
 * Checks a server for a hot patch that matches this app and installs it through Tinker.
 * checkUpdate downloads a descriptor file whose URL is built from the app's version code, parses
 * it as a PatchBean, and compares it with the local patch version. On a match, applyPatch
 * downloads the patch, loads any listed native libraries, and hands the file to TinkerInstaller.
 * The optional callback's onResult is called when no patch is needed, on download or parse
 * failure, and after an install attempt.
 */
package com.elbevik.app.sst.tinker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.elbevik.android.app.base.net.ApiManager;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.FileNameUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.DateUtils;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.common.api.AppApiCenter;
import com.elbevik.app.sst.common.listener.OnCallback;
import com.elbevik.app.sst.module.common.model.PatchBean;
import com.tencent.tinker.lib.library.TinkerLoadLibrary;
import com.tencent.tinker.lib.tinker.TinkerInstaller;

import java.io.File;
import java.io.FileInputStream;

/**
 * 补丁升级工具类
 *
 */
public class PatchManager {
    /**
     * Holds only the application context (see constructor), so the static singleton does not keep
     * an Activity alive.
     */
    @SuppressLint("StaticFieldLeak")
    private static PatchManager instance;
    final String tag = "Tinker.PatchManager";
    private Context context;
    private ApiManager downloader;
    private int appVersion;
 
    private PatchManager(Context context) {
        this.context = context.getApplicationContext();
        downloader = ApiManager.getInstance();
        // Read once and used both to build the descriptor URL and to match the descriptor's app
        // versions.
        appVersion = NetworkUtil.getVersionCode(context);
    }
 
    /**
     * Lazily created under a class lock; the context argument is used only on the first call.
     */
    public static PatchManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PatchManager.class) {
                if (instance == null) {
                    instance = new PatchManager(context);
                }
            }
        }
        return instance;
    }
 
    /**
     * 从服务器上检查补丁更新
     */
    public void checkUpdate(final OnCallback callback) {
        // The version code is substituted as text into the configured URL format, then resolved
        // against the server base URL.
        final String url = AppApiCenter.serverUrl(String.format(AppConfig.patchVersionUrlFormat, appVersion+""));

        final String fileName = FileNameUtil.getFileName(url);
        final String savePath = AppConfig.getDownloadDir(context, "");
        downloader.downloadFile(tag, url, savePath, fileName, null, new com.elbevik.android.common.listener.OnDownloadListener() {
            @Override
            public void onDownloadComplete() {
                Log.d("Tinker", "@@Tinker check begin");
                try {
                    File file = new File(savePath + fileName);
                    String text = FileNameUtil.readString(new FileInputStream(file), "UTF-8");
                    PatchBean patchBean = JSON.parseObject(text, PatchBean.class);
                    // Local patch version: PATCH_VERSION parsed as an int, with the second
                    // argument as the default when it does not parse.
                    int patchV = StringUtils.toInt(BuildInfo.PATCH_VERSION, StringUtils.toInt(DateUtils.formatNow("yyyy-MM-dd"))-1);
                    Log.d("Tinker", "@@Tinker oldPatchVersion:" + patchV);
 
                    // All three must hold: same package name, the descriptor's app-version text
                    // contains this version code as a substring, and the server patch version is
                    // strictly newer. For example, local 3 with server 4 applies, while server 3
                    // does not.
                    if (patchBean.getPackageName().equals(context.getPackageName())
                            && patchBean.getAppV().contains(""+appVersion)
                            && patchV < patchBean.getPatchV()) {
                        applyPatch(patchBean, callback);
                    } else {
                        Log.d("Tinker", "@@Tinker not fix");
                        if(callback!=null) callback.onResult();
                    }
                } catch (Exception e) {
                    // A missing file, bad JSON or a null descriptor field all end here, reporting
                    // completion without patching.
                    Log.d("Tinker", "@@Tinker check error...");
                    if(callback!=null) callback.onResult();
                }
            }
 
            @Override
            public void onProgress(long current, long count) {
 
            }
 
            @Override
            public void onError(int errorCode, String message, String savePath) {
                if (callback != null) callback.onResult();
            }
        });
    }
 
    /**
     * 应用补丁
     * @param bean 补丁版本
     */
    private void applyPatch(final PatchBean bean, final OnCallback callback) {
        String patchUrl = bean.getPatchUrl();
        final String saveDir = AppConfig.getDownloadDir(context, "");
        final String fileName = FileNameUtil.getFileName(patchUrl);
 
        downloader.downloadFile(tag, patchUrl, saveDir, fileName, null, new com.elbevik.android.common.listener.OnDownloadListener() {
            @Override
            public void onDownloadComplete() {

                // 下载成功后加载对应的so库
                try {
                    if (!TextUtils.isEmpty(bean.getSoLibs())) {
                        // Library names come as a comma-separated list, and each is loaded as an
                        // armeabi-v7a library.
                        for (String soName : bean.getSoLibs().split(",")) {
                            TinkerLoadLibrary.loadArmV7Library(context, soName);    //v7a

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Library load failures are caught separately, so the patch is still handed to
                // Tinker.
                try {
                    Log.d("Tinker", "@@Tinker download complete...");
                    File file = new File(saveDir + fileName);
                    // The downloaded patch path is handed to Tinker's installer; failures here are
                    // only logged.
                    TinkerInstaller.onReceiveUpgradePatch(context, file.getPath());
                    Log.d("Tinker", "@@Tinker patch load complete...");
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("Tinker", "@@Tinker load error...");
                }

                if (callback != null) callback.onResult();
            }
 
            @Override
            public void onProgress(long current, long count) {
 
            }
 
            @Override
            public void onError(int errorCode, String message, String savePath) {
                // A failed patch download still calls the callback, so the caller is not left
                // waiting on this path.
                if (callback != null) callback.onResult();
            }
        });
    }
}
