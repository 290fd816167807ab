/*
 * Receives the two outcomes of the add-growth page from script and acts on them on the handler's
 * thread. On success it sets the growth refresh flag, returns RESULT_OK and finishes the Activity.
 * On failure it rebroadcasts the error text as an ACTION_HTML5 growth-error broadcast. Both bridge
 * methods only post a Message to GrowthAddHandler, which ignores any message once the Activity has
 * gone or is finishing.
 */
package com.elbevik.app.sst.youer.timeline.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.elbevik.app.sst.base.BaseAppJs;
import com.elbevik.app.sst.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.sst.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.youer.timeline.view.activity.YouErGrowthListAct;

import java.lang.ref.WeakReference;

public class YouErGrowthAddJs extends BaseAppJs {
    final String simpleName = getClass().getSimpleName();
    static final int MSG_GO_GROWTH_LIST = 0x6;//发表成长状态响应
    static final int MSG_GROWTH_ERROR = 0x8;//发表成长状态操作错误保存响应
    private Handler handler;

    /**
     * The handler binds to the constructing thread's Looper and holds mContext only weakly.
     */
    public YouErGrowthAddJs(Activity mContext) {
        handler = new GrowthAddHandler(mContext, this);
    }

    /*************************
     * 添加成长
     *********************************/

    @JavascriptInterface
    public void AppGoGrowthList() {
        // Script calls arrive off the main thread, so the work is handed to the handler and not
        // done here.
        Message msg = handler.obtainMessage();
        msg.what = MSG_GO_GROWTH_LIST;
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void AddGrowError(int errorId, String errorMsg) {
        Message msg = handler.obtainMessage();
        msg.what = MSG_GROWTH_ERROR;
        // A null errorMsg reaches the broadcast as the text "null", because String.valueOf turns a
        // null object into "null".
        msg.obj = errorMsg;
        handler.sendMessage(msg);
    }

    private static class GrowthAddHandler extends
            Handler {
        private WeakReference<Activity> activityRef;
        private WeakReference<YouErGrowthAddJs> jsRef;

        public GrowthAddHandler(Activity activity, YouErGrowthAddJs youErGrowthAddJs) {
            this.activityRef = new WeakReference(activity);
            this.jsRef = new WeakReference(youErGrowthAddJs);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity handleContext = activityRef.get();
            if (handleContext != null && !handleContext.isFinishing()) {
                if (msg.what == MSG_GO_GROWTH_LIST) {
                    // The refresh flag is stored before the result is set and the Activity
                    // finishes, so it is already saved when the caller sees RESULT_OK.
                    AppSpUtil.setRefreshGrowth(handleContext, true);
                    Intent intent = new Intent(handleContext, YouErGrowthListAct.class);
                    // The Intent only carries the result back to the caller; nothing here starts
                    // YouErGrowthListAct.
                    handleContext.setResult(Activity.RESULT_OK, intent);
                    handleContext.finish();
                } else if (msg.what == MSG_GROWTH_ERROR) {
                    Bundle b = new Bundle();
                    b.putString("message", String.valueOf(msg.obj));
                    AppUtil.sendBroadcast(handleContext, ReceiverActionEnum.ACTION_HTML5, ReceiverModuleEnum.RECV_MUDULE_GROWTH_ERROR, b);
                }
            }
        }
    }
}
