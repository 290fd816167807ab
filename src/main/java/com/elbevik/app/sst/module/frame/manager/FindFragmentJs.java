/*
 * Bridges a WebView page to native navigation. Methods annotated with @JavascriptInterface parse
 * the page's JSON, wrap the result in a Message and post it to a FindFragmentHandler, which runs
 * the matching native action on that handler's looper. The handler holds the Activity and this
 * bridge only weakly, and it drops every message once the Activity is gone or finishing. Three
 * actions are handled: opening an in-app screen chosen by an "oper" code, passing the stored
 * account profile to the app named by PackageEnum.TIANYIN_XUEQU, and launching or downloading an
 * app described by an AppInfo. AppInfoList answers synchronously and tags each app with the
 * install status that openAppInfo later branches on.
 */
package com.elbevik.app.sst.module.frame.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.widget.ToastUtil;
import com.elbevik.app.sst.SstTinkerApplicationLike;
import com.elbevik.app.sst.base.BaseAppJs;
import com.elbevik.app.sst.common.constant.enums.PackageEnum;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.youer.onlinelearning.model.AppInfo;
import com.elbevik.app.sst.youer.onlinelearning.view.activity.ChildTaskHtmlAct;
import com.elbevik.app.sst.youer.onlinelearning.view.activity.SendChildTaskAct;

import java.lang.ref.WeakReference;
import java.util.List;

public class FindFragmentJs extends BaseAppJs {
    final String tag = getClass().getSimpleName();

    /**
     * These are the message codes for the handler. Each must stay distinct, because handleMessage
     * dispatches on msg.what alone.
     */
    static final int MSG_START_ACT = 3;
    static final int MSG_XUEQU = 19;
    static final int MSG_APP_INFO = 16;

    /**
     * The handler is created in the constructor. FindFragmentHandler uses the implicit no-argument
     * Handler constructor, so it binds to the Looper of the thread that constructs this object,
     * and all native actions run there.
     */
    private Handler handler;

    public FindFragmentJs(Activity activity) {
        handler = new FindFragmentHandler(activity, this);
    }

    /**
     * Runs on the handler's thread with the JSON built by startNewAct. msg.obj is null when that
     * parse failed, and in that case an error toast is shown instead of navigating.
     */
    public void dispatchStartAct(Message msg, Activity activity) {
        JSONObject json = (JSONObject) msg.obj;
        if (json == null) {
            ToastUtil.show(activity, "参数[callNewAct - json]错误", false);
            return;
        }
        String oper = json.getString("oper");
        if (StringUtils.isEmpty(oper)) {
            ToastUtil.show(activity, "参数格式[oper字段]错误", false);
            return;
        }
        // url may be null. It is passed on unchecked.
        String url = json.getString("url");
        // Code "6" opens the send screen and ignores url. Every other code opens ChildTaskHtmlAct
        // with oper and url. Codes 1, 2, 4 and 5 pass false as the second argument, and only 4
        // uses its own title. Any other value, for example "3" or "7", falls to the default
        // branch, which passes true.
        if(oper.equals("6")){
            SendChildTaskAct.start(activity);
        }
        else{
            switch (oper) {
            case "1":
                ChildTaskHtmlAct.start(activity, false, oper, url, "亲子任务");
                break;
            case "2":
                ChildTaskHtmlAct.start(activity, false, oper, url, "亲子任务");
                break;
            case "4":
                ChildTaskHtmlAct.start(activity, false, oper, url, "成长中心");
                break;
            case "5":
                ChildTaskHtmlAct.start(activity, false, oper, url, "亲子任务");
                break;
            default:
                ChildTaskHtmlAct.start(activity, true, oper, url, "亲子任务");
                break;
            }
        }

    }

    /**
     * Reads the signed-in user's profile from AccountPreferences and sends it in a Bundle through
     * the authorize action of the app named by PackageEnum.TIANYIN_XUEQU. If that package is not
     * installed, it sets two AppSpUtil flags and opens the download URL instead. Any exception,
     * such as no activity resolving either intent, falls back to NetworkUtil.gotoAppMarket for the
     * same package.
     */
    private static void launchXueQu(Activity activity) {
        try {
            if (NetworkUtil.isAppInstalled(activity,
                    PackageEnum.TIANYIN_XUEQU.getPackageName())) {
                // 已安装
                int sex = AccountPreferences.getSex(activity);
                int usertype = AccountPreferences.getUserType(activity);
                String schoolCode = AccountPreferences.getSchoolCode(activity);
                String userCode = AccountPreferences.getUserCode(activity);
                String userName = AccountPreferences.getTrueName(activity);
                String schoolName = AccountPreferences.getSchoolName(activity);
                String mail = AccountPreferences.getMailNum(activity);
                String moblie = AccountPreferences.getMobile(activity);

                String userSex="";
                // Any sex value other than 1, including 0 or an unset default, gets the second
                // label.
                if (sex == 1) {
                    userSex = "男";
                } else {
                    userSex = "女";
                }

                // 用户类型映射为学趣的角色类型
                String roleType = "";
                // User types 1 and 2 both map to role "1", type 3 maps to "2" and type 4 maps to
                // "3". Any other type sends an empty role string.
                if (usertype == 1
                        || usertype == 2) {
                    roleType = "1";
                } else if (usertype == 3) {
                    roleType = "2";
                } else if (usertype == 4) {
                    roleType = "3";
                }

                // 进入学趣
                Intent intent1 = new Intent();
                intent1.setAction(PackageEnum.TIANYIN_XUEQU.getActionAuthorize());
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                bundle.putString("userInfo.userid", userCode);
                bundle.putString("userInfo.schoolid", schoolCode);
                bundle.putString("userInfo.roletype", roleType);
                bundle.putString("userInfo.email", mail);
                bundle.putString("userInfo.sex", userSex);
                bundle.putString("userInfo.username", userName);
                bundle.putString("userInfo.schoolName", schoolName);
                bundle.putString("userInfo.cityname", "");
                bundle.putString("userInfo.countyname", "");
                bundle.putString("userInfo.mobile", moblie);
                bundle.putString("userInfo.oauthType", "1");
                // All profile keys travel together as one nested Bundle under the "userInfo"
                // extra. The city and county keys are always sent empty.
                intent1.putExtra("userInfo", bundle);

                activity.startActivity(intent1);
            } else {
                // 未安装
                AppSpUtil.setChilOpenXuequ(activity, true);
                AppSpUtil.setChilDownXuequ(activity, false);

                // 去下载
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(PackageEnum.TIANYIN_XUEQU.getDownLoadUrl());
                intent.setData(content_url);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);

            }
        } catch (Exception e1) {
            NetworkUtil.gotoAppMarket(activity,
                    PackageEnum.TIANYIN_XUEQU.getPackageName());
        }
    }

    /**
     * Acts on an AppInfo parsed by AppInfoTap. Status 1 starts the package's launch intent, status
     * 0 sets the refresh flag and opens getAppUrl, and any other status does nothing.
     * getLaunchIntentForPackage returns null for a package that has no launcher entry or is not
     * installed, and then nothing starts.
     */
    private static void openAppInfo(Message msg, Activity activity) {
        AppInfo appInfo = (AppInfo) msg.obj;

        if (appInfo.getAppStatus() == 1) {
            // 已安装
            Intent mIntent = activity.getPackageManager()
                    .getLaunchIntentForPackage(
                            appInfo.getAppAndroidPkgName());
            if (mIntent != null) {
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(mIntent);
            }

        } else if (appInfo.getAppStatus() == 0) {
            // 未安装
            AppSpUtil.setRefreshChildUp(activity,true);
            // 去下载
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(appInfo.getAppUrl());
            intent.setData(content_url);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    /**
     * This is a static nested class holding only weak references, so messages still waiting in the
     * queue do not keep the Activity or the bridge reachable.
     */
    private static class FindFragmentHandler extends Handler {
        private WeakReference<Activity> activityRef;
        private WeakReference<FindFragmentJs> jsRef;

        public FindFragmentHandler(Activity activity, FindFragmentJs js) {
            this.activityRef = new WeakReference<Activity>(activity);
            this.jsRef = new WeakReference<FindFragmentJs>(js);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = activityRef.get();
            // Drops the message when the Activity has been collected or is finishing, so nothing
            // is started from a dead screen.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            if (msg.what == MSG_START_ACT) {
                // Only the start-activity path needs the bridge instance. The other two actions
                // are static and need just the Activity.
                FindFragmentJs js = jsRef.get();
                if (js != null) {
                    js.dispatchStartAct(msg, activity);
                }
            } else if (msg.what == MSG_XUEQU) {
                launchXueQu(activity);

            } else if (msg.what == MSG_APP_INFO) {
                openAppInfo(msg, activity);

            }
        }

    }

    /**
     * 界面跳转, json = { oper:XXX , url:XXX }
     */
    @JavascriptInterface
    public void startNewAct(String jsondata) {
        // JavaScript interface calls arrive on a WebView background thread. If parsing fails, json
        // stays null but the message is still sent, so dispatchStartAct reports the error on the
        // handler's thread.
        JSONObject json = null;
        try {
            json = JSONObject.parseObject(jsondata);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Message msg = handler.obtainMessage();
        msg.what = MSG_START_ACT;
        msg.obj = json;
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void openXueQu() {
        // The message carries no payload, because launchXueQu reads everything it needs from
        // AccountPreferences.
        Message msg = handler.obtainMessage();
        msg.what = MSG_XUEQU;
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void AppInfoTap(String jsondata) {
        // 确定是否要安装
        // 没安装则下载

        AppInfo appInfo = null;
        // Unlike startNewAct, a parse failure here is only logged and no message is sent, so the
        // tap has no effect.
        try {
            appInfo = JSONObject.parseObject(jsondata, AppInfo.class);
            Message msg = handler.obtainMessage();
            msg.what = MSG_APP_INFO;
            msg.obj = appInfo;
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public String AppInfoList(String jsondata) {
        // 是否已安装

        try {
            // The page calls this synchronously. Each entry's status is set to 1 if its package is
            // installed and 0 otherwise, which are the codes openAppInfo branches on, and the list
            // is serialized back to JSON. The application instance stands in for an Activity, so
            // the handler is not involved. On any exception, including malformed or null input,
            // the original string is returned unchanged.
            List<AppInfo> list = com.alibaba.fastjson.JSONArray.parseArray(jsondata, AppInfo.class);

            for (AppInfo appInfo : list) {
                if (NetworkUtil.isAppInstalled(
                        SstTinkerApplicationLike.instance, appInfo.getAppAndroidPkgName())) {
                    appInfo.setAppStatus(1);
                } else {
                    appInfo.setAppStatus(0);
                }
            }
            return com.alibaba.fastjson.JSONArray.toJSONString(list);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsondata;
    }
}
