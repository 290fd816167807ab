/*
 * Passes a page's share request to the app's share flow. AppGrowthShare takes a JSON string from
 * script and posts it to GrowthDetailHandler. While the Activity is alive, the handler calls
 * handleShare on the handler's thread. handleShare parses the JSON into a UmShareBean and sends an
 * ACTION_HTML5 broadcast for the growth-share module, carrying the bean and its isSchool and
 * isClass flags. The handler keeps weak references to the Activity and to this bridge, so pending
 * messages retain neither.
 */
package com.elbevik.app.sst.youer.timeline.manager;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.base.BaseAppJs;
import com.elbevik.app.sst.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.sst.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.module.common.model.UmShareBean;

import java.lang.ref.WeakReference;

public class GrowthDetailJs extends BaseAppJs {
    final String simpleName = getClass().getSimpleName();
    /**
     * The what code that GrowthDetailHandler checks before it calls handleShare.
     */
    static final int MSG_GROWTH_SHARE = 0x4;
    private Handler handler;

    public GrowthDetailJs(Activity mContext) {
        // mContext is kept only by the handler, through a weak reference. The handler binds to the
        // Looper of the constructing thread, so this object must be built where one exists.
        handler = new GrowthDetailHandler(mContext, this);
    }

    /**
     * Runs from GrowthDetailHandler with the raw JSON in msg.obj.
     */
    public void handleShare(Message msg, Activity handleContext) {
        String json = (String) msg.obj;
        UmShareBean umShareBean = null;
        try {
            // If the JSON is malformed, umShareBean stays null and no broadcast is sent.
            umShareBean = JSONObject.parseObject(json, UmShareBean.class);
        } catch (Exception ex) {
            //忽略
        }

        if (umShareBean != null) {
            // Missing flags default to false. For example, a body with only "isSchool": true gives
            // isSchool=true and isClass=false in the bundle.
            Boolean isSchool = umShareBean.getIsSchool() == null ? false : umShareBean.getIsSchool();
            Boolean isClass = umShareBean.getIsClass() == null ? false : umShareBean.getIsClass();
            Bundle b = new Bundle();
            b.putBoolean("isSchool", isSchool);
            b.putBoolean("isClass", isClass);
            b.putSerializable("umShareBean", umShareBean);
            AppUtil.sendBroadcast(handleContext, ReceiverActionEnum.ACTION_HTML5, ReceiverModuleEnum.RECV_MUDULE_GROWTH_SHARE, b);
        }
    }

    /*************************
     * 成长详情
     *********************************/

    @JavascriptInterface
    public void AppGrowthShare(String json) {
        try {
            // Null or empty strings are dropped here, so the handler never receives an empty
            // payload.
            if (!StringUtils.isEmpty(json)) {
                Message msg = handler.obtainMessage();
                msg.what = MSG_GROWTH_SHARE;
                msg.obj = json;
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static class GrowthDetailHandler extends
            Handler {
        private WeakReference<Activity> activityRef;
        private WeakReference<GrowthDetailJs> jsRef;

        public GrowthDetailHandler(Activity activity, GrowthDetailJs growthDetailJs) {
            this.activityRef = new WeakReference(activity);
            this.jsRef = new WeakReference(growthDetailJs);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity handleContext = activityRef.get();
            if (handleContext != null && !handleContext.isFinishing()) {
                if (msg.what == MSG_GROWTH_SHARE) {
                    // The bridge object may already be collected even while the Activity lives; in
                    // that case the share is skipped.
                    GrowthDetailJs growthDetailJs = jsRef.get();
                    if (growthDetailJs != null) {
                        growthDetailJs.handleShare(msg, handleContext);
                    }
                }
            }
        }
    }
}
