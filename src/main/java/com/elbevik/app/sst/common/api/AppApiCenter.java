/*
 * Builds signed request envelopes and sends them through the shared ApiManager for the app's
 * command endpoint, its upload endpoint, arbitrary URLs and downloads. getRequestEntity stamps
 * each command with appId, a random nonce, the Unix time in seconds and an MD5 signature over
 * those values plus the app key, then merges login data into the JSON parameters. request,
 * syncRequest and the upload overloads pass every address through serverUrl first. The path-based
 * upload overloads collect existing files under fixed form keys and funnel into the UploadType
 * overload, which adds the identifying form fields before posting to the upload endpoint.
 */
package com.elbevik.app.sst.common.api;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.app.base.net.ApiManager;
import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.android.common.listener.OnDownloadListener;
import com.elbevik.android.common.callback.UploadRequestCallback;
import com.elbevik.android.common.util.Md5Utils;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.SstTinkerApplicationLike;
import com.elbevik.app.sst.common.constant.enums.UploadType;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.account.model.Account;

import java.io.File;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class AppApiCenter {

    /**
     * Uses the runtime class name, so a subclass logs under its own name.
     */
    final String TAG = getClass().getSimpleName();

    private ApiManager apiManager;
    /**
     * Taken from the application instance, so SstTinkerApplicationLike.instance must already be
     * set when an AppApiCenter is constructed, or the getString calls below fail.
     */
    private Context mContext;
    private String appId;
    private String versionName;

    /**
     * The server every address here goes to. The system property "sst.server" (scheme://host:port)
     * points the app at that server: it replaces each address's scheme and host. Unset, each
     * address stays as written.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("sst.server");
        if (StringUtils.isEmpty(server) || url == null) {
            return url;
        }
        // The pattern matches the leading letters, "://" and everything up to the first slash, so
        // only the path and query survive; an address without a scheme does not match and comes
        // back unchanged.
        return url.replaceFirst("^[A-Za-z]+://[^/]*", server);
    }

    public AppApiCenter() {
        mContext = SstTinkerApplicationLike.instance;
        appId = mContext.getString(R.string.app_id);
        versionName = NetworkUtil.getVersionName(mContext);

        apiManager = ApiManager.getInstance();
    }

    /**
     * 请求接口
     *
     * @param tag       请求标识
     * @param cmd       命令
     * @param jsonParts json参数部分
     * @param callback  回调接口
     */
    public <V> void request(String tag, String cmd, JSONObject jsonParts, TypeToken<ApiResponse<V>> token, BaseRequestCallback<ApiResponse<V>> callback) {
        try {
            // Serialising the envelope also adds loginModel, appsource and ver to the caller's
            // jsonParts object.
            String json = JSONObject.toJSONString(getRequestEntity(cmd, jsonParts));
            Log.d(TAG, serverUrl("http://api.school-app.example/v1/rat/EventHandle") + "?json=" + json);
            HashMap<String, String> params = new HashMap<>();
            params.put("json", json);
            // The envelope goes as one form field named "json" rather than as a request body.
            apiManager.postAsync(tag, serverUrl("http://api.school-app.example/v1/rat/EventHandle"), null, params, token, callback);
        } catch (Exception e) {
            // Any exception is only logged; the callback is not invoked from here.
            Log.d(TAG, e.getMessage());
        }
    }

    /**
     * 请求接口
     *
     * @param tag    请求标识
     * @param method 0/get，1/post，2/post上传文件
     * @param url    请求路径
     * @param params 参数
     * @param token  类型映射
     */
    public <V> void request2(String tag, int method, String url, HashMap<String, String> params, List<ImageItem> list, TypeToken<ApiResponse<V>> token, BaseRequestCallback<ApiResponse<V>> callback, UploadRequestCallback<ApiResponse<V>> callback1) {
        try {
            url = serverUrl(url);
            // Method codes other than 0, 1 and 2 send nothing and report nothing.
            if (0 == method) {
                apiManager.getAsync(tag, url, null, token, callback);
            } else if (1 == method) {
                apiManager.postAsync(tag, url, null, params, token, callback);
            } else if (2 == method) {
                // In upload mode list must be non-null, and callback1 replaces callback.
                HashMap<String, File> newMap = new HashMap<>();
                int index = 0;
                for (int i = 0; i < list.size(); i++) {
                    ImageItem pic = list.get(i);
                    File file = new File(pic.getCompressPath());
                    if (file.exists()) {
                        newMap.put("image" + index, file);
                    }
                    // The index advances even when a file is missing, so keys keep list positions:
                    // with three items and the second file absent, the map holds image0 and
                    // image2.
                    index++;
                }
                apiManager.uploadAsync(tag, url, null, params, newMap, token, callback1);
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
    }

    /**
     * 请求接口(同步请求)
     */
    public <V> ApiResponse<V> syncRequest(String tag, String cmd, JSONObject jsonParts, TypeToken<ApiResponse<V>> token) {
        ApiResponse<V> response = null;
        try {
            String json = JSONObject.toJSONString(getRequestEntity(cmd, jsonParts));
            Log.d(TAG, serverUrl("http://api.school-app.example/v1/rat/EventHandle") + "?json=" + json);
            // Unlike request, the envelope travels in the query string, so it is URL-encoded as
            // UTF-8 here.
            String url = serverUrl("http://api.school-app.example/v1/rat/EventHandle") + "?json=" + URLEncoder.encode(json, "UTF-8");
            response = apiManager.getSync(tag, url, null, token);
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
        // Null when any exception occurred, so callers must check before use.
        return response;
    }

    /**
     * 上传文件接口
     *
     * @param tag      唯一标识符
     * @param cmd      命令标识符
     * @param files    上传的文件
     * @param schoolId 学校ID
     * @param userCode 用户代码
     * @param token    类型映射
     * @param callback 回调接口
     */
    public <V> void upload(String tag, UploadType cmd, HashMap<String, File> files, String schoolId, String userCode, TypeToken<ApiResponse<V>> token, UploadRequestCallback<ApiResponse<V>> callback) {
        HashMap<String, String> params = new HashMap<>();
        // These form fields accompany every file upload made through the path-based overloads as
        // well.
        params.put("Cmd", cmd.getValue());
        params.put("School", schoolId);
        params.put("Usercode", userCode);
        params.put("appsource", appId);
        params.put("ver", versionName);
        upload(tag, params, files, token, callback);
    }

    /**
     * 上传文件接口
     *
     * @param tag      唯一标识符
     * @param params   上传参数
     * @param files    上传的文件
     * @param token    类型映射
     * @param callback 回调接口
     */
    public <V> void upload(String tag, HashMap<String, String> params, HashMap<String, File> files, TypeToken<ApiResponse<V>> token, UploadRequestCallback<ApiResponse<V>> callback) {
        try {
            // Upload failures are logged at error level and the callback is not invoked from here.
            apiManager.uploadAsync(tag, serverUrl("http://api.school-app.example/v1/rat/UploadFile"), null, params, files, token, callback);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * 上传文件接口
     *
     * @param tag        唯一标识符
     * @param cmd        命令标识符
     * @param filepaths  文件路径集合
     * @param videopath  视频路径
     * @param audiopath  音频路径
     * @param schoolId   学校ID
     * @param userCode   用户代码
     * @param callback   回调接口
     */
    public void upload(String tag, UploadType cmd, List<ImageItem> filepaths, String videopath, String audiopath, String schoolId, String userCode, UploadRequestCallback<ApiResponse<List<String>>> callback) {
        // Delegates with iscompress false; the flag has no effect on what is sent.
        upload(tag, cmd, false, filepaths, videopath, audiopath, schoolId, userCode, callback);
    }

    /**
     * 上传文件接口
     *
     * @param tag        唯一标识符
     * @param cmd        命令标识符
     * @param iscompress 未使用，图片总是上传压缩后的文件
     * @param filepaths  文件路径集合
     * @param videopath  视频路径
     * @param audiopath  音频路径
     * @param schoolId   学校ID
     * @param userCode   用户代码
     * @param callback   回调接口
     */
    public void upload(String tag, UploadType cmd, boolean iscompress, List<ImageItem> filepaths, String videopath, String audiopath, String schoolId, String userCode, UploadRequestCallback<ApiResponse<List<String>>> callback) {
        // With no images, only the video and audio files are collected; a path that is empty or
        // points at a missing file is left out rather than failing.
        if (filepaths == null || filepaths.size() == 0) {
            HashMap<String, File> newMap = new HashMap<>();
            if (!StringUtils.isEmpty(videopath)) {
                File vFile = new File(videopath);
                if (vFile.exists()) {
                    newMap.put("videoFile", vFile);
                }
            }
            if (!StringUtils.isEmpty(audiopath)) {
                File aFile = new File(audiopath);
                if (aFile.exists()) {
                    newMap.put("audioFile", aFile);
                }
            }
            upload(tag, cmd, newMap, schoolId, userCode, new TypeToken<ApiResponse<List<String>>>() {
            }, callback);
        } else {
            // Images use the same position-based "image" keys as request2, so a missing file
            // leaves a gap in the numbering.
            HashMap<String, File> newMap = new HashMap<>();
            int index = 0;
            if (filepaths != null && filepaths.size() > 0) {
                for (int i = 0; i < filepaths.size(); i++) {
                    ImageItem pic = filepaths.get(i);
                    File file = new File(pic.getCompressPath());
                    if (file.exists()) {
                        newMap.put("image" + index, file);
                    }
                    index++;
                }
            }
            // Video and audio go under fixed keys, so each upload carries at most one of each.
            if (!StringUtils.isEmpty(videopath)) {
                File vFile = new File(videopath);
                if (vFile.exists()) {
                    newMap.put("videoFile", vFile);
                }
            }
            if (!StringUtils.isEmpty(audiopath)) {
                File aFile = new File(audiopath);
                if (aFile.exists()) {
                    newMap.put("audioFile", aFile);
                }
            }
            upload(tag, cmd, newMap, schoolId, userCode, new TypeToken<ApiResponse<List<String>>>() {
            }, callback);
        }
    }

    /**
     * 下载文件
     *
     * @param tag      唯一标示
     * @param url      连接
     * @param dir      路径
     * @param filename 文件名
     * @param callback 回调接口
     */
    public void download(String tag, String url, final String dir, final String filename, OnDownloadListener callback) {
        // No serverUrl mapping here: the download URL is used exactly as given.
        try {
            apiManager.downloadFile(tag, url, dir, filename, null, callback);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * 取消请求
     *
     * @param tag 标记
     */
    public void cancelHttpRequest(String tag) {
        if (apiManager != null) {
            // A null tag cancels every request held by the manager, not just this object's.
            if (tag == null) {
                try {
                    apiManager.cancelAll();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                apiManager.cancel(tag);
            }
        }
    }

    public RequestEntity getRequestEntity(String cmd, JSONObject params) {
        String noce;
        try {
            // The nonce lies in the range 0 to Integer.MAX_VALUE minus one; if SHA1PRNG is
            // unavailable, a plain Random supplies it instead.
            SecureRandom prng = SecureRandom.getInstance("SHA1PRNG");
            noce = "" + prng.nextInt(Integer.MAX_VALUE);
        } catch (NoSuchAlgorithmException ex) {
            noce = "" + new Random().nextInt(Integer.MAX_VALUE);
        }
        // Milliseconds divided by 1000 drop the fraction, so 12345678 ms becomes "12345".
        String unixTime = "" + System.currentTimeMillis() / 1000L;
        // The signature is computed from the same appId, cmd, noce and unixTime stored in the
        // entity, so these must not change after this line.
        String sKey = md5Encode(appId, cmd, noce, unixTime);
        RequestEntity entity = new RequestEntity();
        entity.setAppId(appId);
        entity.setCmd(cmd);
        entity.setNoce(noce);
        entity.setSKey(sKey);
        entity.setUnixTime(unixTime);
        if (params != null) {
            // Every command except Login needs a saved account, since account is dereferenced
            // without a null check.
            if (!cmd.equals("Login")) {
                Account account = AccountPreferences.loadAccount(mContext);
                JSONObject model = new JSONObject();
                model.put("userId", account.getUserId());
                model.put("school", account.getScholCode());
                model.put("schoolType", account.getSchoolType());
                model.put("userAccountType", account.getUserAccountType());
                model.put("studentUserId", account.getFamilyStudentUserId());
                model.put("appsource", mContext.getString(R.string.app_source));
                // The login data sits nested under loginModel, while appsource and ver below are
                // added at the top level for all commands, Login included.
                params.put("loginModel", model);
            }
            params.put("appsource", mContext.getString(R.string.app_source));
            params.put("ver", versionName);
            // When params is null the entity carries no JSON parts and no login data, only the
            // signed header fields.
            entity.setJsonParts(params.toJSONString());
        }
        return entity;
    }

    private String md5Encode(String appId, String cmd, String noce, String unixTime) {
        // The field order in this string matters, since a verifier must rebuild the exact same
        // text before hashing; reordering or renaming a field changes the digest.
        String key = mContext.getString(R.string.app_key);
        return Md5Utils.encode("Methord=MD5&AppID=" + appId + "&Cmd=" + cmd + "&UnixTime=" + unixTime + "&Noce=" + noce + "&AppKey=" + key);
    }
}
