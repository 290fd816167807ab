/*
 * Bridge object handed to a WebView so page JavaScript can call into the app. The
 * @JavascriptInterface methods run on the WebView's bridge thread. They parse their string
 * arguments and post a Message to H5Handler, which runs on the looper of the thread that built the
 * interface and dispatches on msg.what: route operations go to an H5Callback, while the other
 * operations start activities or send broadcasts. The handler and the callback are held through
 * weak references, so a page still posting messages does not keep a finished Activity alive.
 * AppInfoList is the only synchronous call and returns its JSON straight to the page.
 */
package com.elbevik.app.sst.common.js;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.widget.ToastUtil;
import com.elbevik.app.sst.SstTinkerApplicationLike;
import com.elbevik.app.sst.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.sst.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.module.common.model.PlayList;
import com.elbevik.app.sst.module.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.common.view.activity.TYh5VideoPlayerAct;
import com.elbevik.app.sst.youer.onlinelearning.model.AppInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * js接口，不要混淆
 */
public class JavaScriptInterface {
    final String TAG = getClass().getSimpleName();

    // 路由
    public final String OPER_CLOSE = "close";
    public final String OPER_REFRESH = "refresh";
    public final String OPER_NEXT = "next";
    public final String OPER_FORWARD = "forward";
    public final String OPER_TITLE = "title";

    /**
     * Each message code posted by a bridge method picks one branch in H5Handler.handleMessage; the
     * codes must stay distinct.
     */
    static final int MSG_WHAT_ROUTE = 0x1;
    static final int MSG_WHAT_PLAYER = 0x2;
    static final int MSG_WHAT_OPEN_POST_GROWING = 0x11;//成长档案
    static final int MSG_WHAT_OPEN_SHARE_WEI_XIN = 0x12;//分享微信
    static final int MSG_WHAT_LOOKBIGPICTURE = 0x15;// 查看大图
    static final int MSG_WHAT_OPEN_BANDU = 0x17;// 打开扳读应用
    private Handler h5Handler;

    /**
     * Static nested class, so the handler keeps no implicit reference to its outer instance; it
     * reaches the Activity and the interface only through weak references.
     */
    private static class H5Handler extends Handler {
        private WeakReference<Activity> mWeakRef1;
        private WeakReference<JavaScriptInterface> mWeakRef2;

        public H5Handler(Activity act, JavaScriptInterface jsi) {
            mWeakRef1 = new WeakReference<Activity>(act);
            mWeakRef2 = new WeakReference<JavaScriptInterface>(jsi);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = mWeakRef1.get();
            // Messages arriving after the Activity is collected or finishing are dropped silently.
            if (activity == null || activity.isFinishing())
                return;

            if (msg.what == MSG_WHAT_ROUTE) {
                JavaScriptInterface jsi = mWeakRef2.get();
                if (jsi != null) {
                    // Routing needs the interface instance because the H5Callback reference lives
                    // on it.
                    jsi.handleRoute(msg, activity);
                }
            } else if (msg.what == MSG_WHAT_PLAYER) {
                PlayList playList = (PlayList) msg.obj;
                // playList is null when callPlayer failed to parse its JSON.
                if (playList == null || playList.getPlaylist() == null) {
                    ToastUtil.showToast(activity, "参数错误", false);
                } else {
                    TYh5VideoPlayerAct.start(activity, playList);
                }
            } else if (msg.what == MSG_WHAT_OPEN_POST_GROWING) {
                // The keys read here are exactly the ones openPostGrowing puts into the map.
                HashMap<String, String> map = (HashMap<String, String>) msg.obj;
                Bundle extras = new Bundle();
                extras.putString("dataY", map.get("dataY"));
                extras.putString("dataM", map.get("dataM"));
                AppUtil.sendBroadcast(activity, ReceiverActionEnum.ACTION_HTML5, ReceiverModuleEnum.RECV_MODULE_OPEN_POST_GROWING, extras);
            } else if (msg.what == MSG_WHAT_OPEN_SHARE_WEI_XIN) {
                HashMap<String, String> map = (HashMap<String, String>) msg.obj;
                Bundle extras = new Bundle();
                extras.putString("data", map.get("data"));
                AppUtil.sendBroadcast(activity, ReceiverActionEnum.ACTION_HTML5, ReceiverModuleEnum.RECV_MODULE_OPEN_SHARE_WEI_XIN, extras);
            } else if (msg.what == MSG_WHAT_LOOKBIGPICTURE) {
                handleLookPicture(msg, activity);
            } else if (msg.what == MSG_WHAT_OPEN_BANDU) {
                handleOpenBanDu(msg, activity);
            }
        }
    }

    public JavaScriptInterface(Activity activity) {
        // A Handler built with no Looper argument binds to the constructing thread's looper, so
        // this must be constructed on a thread with a Looper (normally the UI thread); messages
        // are then handled there.
        h5Handler = new H5Handler(activity, this);
    }

    public JavaScriptInterface(Activity activity, H5Callback h5Callback) {
        h5Handler = new H5Handler(activity, this);
        // Only this constructor sets the callback; with the other one, route messages are ignored
        // in handleRoute.
        mH5CallbackWeakRef = new WeakReference<H5Callback>(h5Callback);
    }

    private WeakReference<H5Callback> mH5CallbackWeakRef;

    /**
     * 页面更新标题
     */
    @JavascriptInterface
    public void updateH5Title(String title) {

    }

    @JavascriptInterface
    public void route(String json) {
        JSONObject param = null;
        try {
            // On malformed JSON param stays null and is still posted, so the handler shows an
            // error toast instead of the bridge throwing.
            param = JSONObject.parseObject(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Posting to the handler moves the work off the bridge thread and onto the handler's
        // looper, where Activity calls can be made.
        Message msg = h5Handler.obtainMessage();
        msg.what = MSG_WHAT_ROUTE;
        msg.obj = param;
        h5Handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void callPlayer(String json) {
        Log.d(TAG, "---callPlayer---param:" + json);
        PlayList playList = null;
        try {
            // Parse errors are swallowed; the resulting null playlist produces a toast in the
            // handler.
            playList = JSONObject.parseObject(json, PlayList.class);
        } catch (Exception e) {
        }
        Message msg = h5Handler.obtainMessage();
        msg.what = MSG_WHAT_PLAYER;
        msg.obj = playList;
        h5Handler.sendMessage(msg);
    }

    /**
     * 查看大图
     *
     * @param json
     */
    @JavascriptInterface
    public void lookBigPicture(String json) {
        JSONObject param = null;
        try {
            param = JSONObject.parseObject(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Message msg = h5Handler.obtainMessage();
        msg.what = MSG_WHAT_LOOKBIGPICTURE;
        msg.obj = param;
        h5Handler.sendMessage(msg);
    }

    @JavascriptInterface
    public String AppInfoList(String json) {
        List<AppInfo> appInfoList = null;
        try {
            appInfoList = JSON.parseArray(json, AppInfo.class);
            for (AppInfo info : appInfoList) {
                info.setAppStatus(NetworkUtil.isAppInstalled(SstTinkerApplicationLike.instance, info.getAppAndroidPkgName()) ? 1 : 0);
            }
            json = JSON.toJSONString(appInfoList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    @JavascriptInterface
    public void MediaStoped() {

    }

    /**
     * 打开成长档案
     *
     * @param dataY
     * @param dataM
     */
    @JavascriptInterface
    public void openPostGrowing(String dataY, String dataM) {
        // Kept as plain strings; the handler copies them into broadcast extras under the same
        // keys.
        HashMap<String, String> map = new HashMap<>();
        map.put("dataY", dataY);
        map.put("dataM", dataM);
        Message msg = h5Handler.obtainMessage();
        msg.what = MSG_WHAT_OPEN_POST_GROWING;
        msg.obj = map;
        h5Handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void openShareWeixin(String data) {
        HashMap<String, String> map = new HashMap<>();
        map.put("data", data);
        Message msg = h5Handler.obtainMessage();
        msg.what = MSG_WHAT_OPEN_SHARE_WEI_XIN;
        msg.obj = map;
        h5Handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void openExternalApp(String json) {
        JSONObject param = null;
        // An empty or null argument skips parsing; the null message object then makes
        // handleOpenBanDu return without doing anything.
        if (!StringUtils.isEmpty(json)) {
            try {
                param = JSONObject.parseObject(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Message msg = h5Handler.obtainMessage();
        msg.what = MSG_WHAT_OPEN_BANDU;
        msg.obj = param;
        h5Handler.sendMessage(msg);
    }

    // 控制外面打开本地扳读应用
    private static void handleOpenBanDu(Message msg, Activity activity) {
        JSONObject res = (JSONObject) msg.obj;
        if (res == null) {
            return;
        }
        // "url" is used as the package name to check and launch, "link" as the URI opened when
        // that package is absent, and "data" as an extra passed to the launched app.
        String url = res.getString("url");
        String link = res.getString("link");
        String data = res.getString("data");
        // 判断应用是否安装
        if (NetworkUtil.isAppInstalled(activity, url)) {
            // 打开应用
            Intent localIntent = activity.getPackageManager().getLaunchIntentForPackage(url);
            // An installed package with no launch intent leads to no action at all.
            if (localIntent != null) {
                localIntent.putExtra("data", data);
                activity.startActivity(localIntent);
            }
        } else {
            // 跳转下载界面
            Intent it = new Intent();
            it.setAction("android.intent.action.VIEW");
            it.setData(Uri.parse(link));
            // The VIEW intent is started with FLAG_ACTIVITY_NEW_TASK.
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(it);
        }
    }

    //获取图片的大图
    private static void handleLookPicture(Message msg, Activity activity) {
        JSONObject json = (JSONObject) msg.obj;
        if (json == null) {
            ToastUtil.showToast(activity, "参数[lookBigPicture - json]错误", false);
            return;
        }
        // Fastjson's getIntValue yields 0 when "index" is missing, so the viewer then opens at the
        // first image.
        int index = json.getIntValue("index");
        if (StringUtils.isEmpty("" + index)) {
            ToastUtil.showToast(activity, "参数格式[index字段]错误", false);
            return;
        }
        String imgurlstr = json.getString("imgurlstr");
        if (StringUtils.isEmpty(imgurlstr)) {
            ToastUtil.showToast(activity, "参数格式[urls字段]错误", false);
            return;
        }
        // The URLs arrive as one comma-separated string, e.g. "a.jpg,b.jpg" becomes two entries.
        // Arrays.asList is fixed-size, so it is copied into an ArrayList for the viewer.
        List<String> imgurlstrList = Arrays.asList(imgurlstr.split(","));
        ArrayList<String> urls = new ArrayList<>();
        urls.addAll(imgurlstrList);


        SSTPhotoViewAct.start(activity, "", null, urls, index, true, false);

    }

    // 页面路由逻辑
    public void handleRoute(Message msg, Activity activity) {
        // Without a registered callback, or once it has been collected, route requests are ignored
        // with no toast.
        if (mH5CallbackWeakRef == null) {
            return;
        }
        H5Callback h5Callback = mH5CallbackWeakRef.get();
        if (h5Callback == null)
            return;

        if (activity == null || activity.isFinishing())
            return;
        JSONObject json = (JSONObject) msg.obj;
        if (json == null) {
            ToastUtil.showToast(activity, "参数[json]错误", false);
            return;
        }
        String oper = json.getString("oper");
        if (StringUtils.isEmpty(oper)) {
            ToastUtil.showToast(activity, "参数格式[无oper字段]错误", false);
            return;
        }
        if (!StringUtils.isEmpty(oper)) {
            switch (oper) {
                case OPER_CLOSE:
                    h5Callback.close();
                    break;
                case OPER_REFRESH:
                    h5Callback.refresh();
                    break;
                case OPER_NEXT:
                    h5Callback.next();
                    break;
                case OPER_FORWARD:
                    h5Callback.foward();
                    break;
                case OPER_TITLE:
                    // The title operation reads param.title; a missing param object is ignored
                    // silently.
                    JSONObject param = json.getJSONObject("param");
                    if (param != null) {
                        h5Callback.updateH5Title(param.getString("title"));
                    }
                    break;
                // Any other oper value, including differences in case, only shows an
                // unsupported-operation toast.
                default:
                    ToastUtil.showToast(activity, "暂不支持[oper:" + oper + "]操作", false);
                    break;
            }
        }
    }
}
