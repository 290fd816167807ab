/*
 * Lets a web page report the outcome of a save back to the activity that hosts it. The page calls
 * appGoPersonalInfo with a status, which is posted as a message to a handler created with that
 * activity. The handler shows a toast and, on status 1, returns RESULT_OK and closes the activity.
 * Weak references keep the handler from holding the activity alive.
 */
package com.elbevik.app.sst.youer.personinfo.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.elbevik.android.common.widget.ToastUtil;
import com.elbevik.app.sst.base.BaseAppJs;
import com.elbevik.app.sst.youer.personinfo.view.activity.YouErPersonalInfoAct;

import java.lang.ref.WeakReference;

public class HealthRecordJs extends BaseAppJs {
    final String className = this.getClass().getSimpleName();
    static final int MSG_SAVE_RESULT = 21;
    private Handler handler;

    public HealthRecordJs(Activity activity) {
        // The no-argument Handler constructor binds to the looper of the constructing thread, so
        // this object has to be built on the UI thread for handleMessage to act on the activity
        // there.
        this.handler = new HealthRecordJs.ResultHandler(activity, this);
    }

    /**
     * Called from JavaScript on a WebView bridge thread, not the UI thread, so the status goes
     * through the handler instead of acting on the activity directly.
     */
    @JavascriptInterface
    public void appGoPersonalInfo(int status) {
        Message message = this.handler.obtainMessage();
        // 21 is the value of MSG_SAVE_RESULT and the one handleMessage checks; the int status is
        // boxed to an Integer in obj.
        message.what = 21;
        message.obj = status;
        this.handler.sendMessage(message);
    }

    private static class ResultHandler extends Handler {
        private WeakReference<Activity> activityRef;
        @SuppressWarnings("unused")
        private WeakReference<HealthRecordJs> jsRef;

        public ResultHandler(Activity activity, HealthRecordJs js) {
            this.activityRef = new WeakReference(activity);
            this.jsRef = new WeakReference(js);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = this.activityRef.get();
            // Drops the message if the activity was collected or is already finishing, so a late
            // callback does not show a toast on a screen that is closing or finish it again.
            if (activity != null && !activity.isFinishing()) {
                if (msg.what == 21) {
                    // status 1 means the web page saved successfully
                    switch((Integer)msg.obj) {
                        case 1:
                            ToastUtil.show(activity, "保存成功", false);
                            // -1 is Activity.RESULT_OK, which reports success to the activity that
                            // started this one for a result.
                            activity.setResult(-1, new Intent(activity, YouErPersonalInfoAct.class));
                            activity.finish();
                            break;
                        default:
                            ToastUtil.show(activity, "保存失败", false);
                    }
                }

            }
        }
    }
}
