/*
 * Turns JavaScript calls from a web page into native screens. Each JavascriptInterface method
 * packs its argument into a Message with a kind code and posts it to a MessageHandler, which runs
 * on the Looper of the thread that built this object. By code, the handler shows a
 * delete-confirmation dialog, opens a photo viewer or starts a video player. Messages that arrive
 * after the activity has been collected or is finishing are dropped.
 */
package com.elbevik.app.sst.youer.onlinelearning.manager;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.widget.ToastUtil;
import com.elbevik.app.sst.base.BaseAppJs;
import com.elbevik.app.sst.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.sst.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.sst.common.dialog.CommonDialogUtils;
import com.elbevik.app.sst.common.listener.OnDialogListener;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.module.common.model.PlayList;
import com.elbevik.app.sst.module.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.common.view.activity.TYh5VideoPlayerAct;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChildTaskJs extends BaseAppJs {
    /**
     * Message kind codes used by handleMessage to dispatch; the values only need to be distinct
     * from each other.
     */
    static final int MSG_DELETE_TASK = 9;
    static final int MSG_LOOK_PICTURE = 18;

    static final int MSG_PLAY_VIDEO = 2;


    final String TAG = getClass().getSimpleName();

    /**
     * Created in the constructor and shared by all the bridge methods, so every request goes
     * through the same queue and is handled in posting order.
     */
    private Handler handler;

    /**
     * The activity is held only weakly by the handler, so this bridge does not keep a closed
     * screen alive.
     */
    public ChildTaskJs(Activity context) {
        handler = new MessageHandler(context, this);
    }

    /**
     * msg.obj must be the task id as a String; confirming does not delete anything here but
     * broadcasts an HTML5-module delete request carrying the id under "taskId", while cancel and
     * the neutral button do nothing.
     */
    private static void showDeleteDialog(Message msg, final Activity mContext) {
        final String taskId = (String) msg.obj;
        new CommonDialogUtils(mContext, 1, false, Gravity.CENTER, "提示", "是否删除该任务", -1, "取消", "确定", "", new OnDialogListener() {

            @Override
            public void onSure() {
                Bundle data = new Bundle();
                data.putSerializable("taskId", taskId);
                AppUtil.sendBroadcast(mContext, ReceiverActionEnum.ACTION_HTML5, ReceiverModuleEnum.RECV_MUDULE_DEL_CHILDTASK, data);

            }

            @Override
            public void onNeutralButton() {
            }

            @Override
            public void onCancel() {
            }
        }, false, true);
    }


    /**
     * Expects a JSONObject with an int "index" and a comma-separated "imgurlstr"; a null object,
     * which is what a failed parse in lookBigPicture posts, or a blank url string only shows a
     * toast.
     */
    private static void showBigPicture(Message msg, final Activity mContext) {
        JSONObject jsonObject = (JSONObject) msg.obj;
        if (jsonObject == null) {
            ToastUtil.showToast(mContext, "参数[lookBigPicture - json]错误", false);
        } else {
            int index = jsonObject.getIntValue("index");
            if (StringUtils.isEmpty(index + "")) {
                ToastUtil.showToast(mContext, "参数格式[index字段]错误", false);
            } else {
                String imgurlstr = jsonObject.getString("imgurlstr");
                if (StringUtils.isEmpty(imgurlstr)) {
                    ToastUtil.showToast(mContext, "参数格式[urls字段]错误", false);
                } else {
                    // For example "a.jpg,b.jpg" with index 1 yields the list [a.jpg, b.jpg] and
                    // passes 1 with it. The list is copied into an ArrayList because Arrays.asList
                    // returns a fixed-size List, not an ArrayList.
                    List<String> strs = Arrays.asList(imgurlstr.split(","));
                    ArrayList<String> imgUrls = new ArrayList<>();
                    imgUrls.addAll(strs);
                    SSTPhotoViewAct.start(mContext, "", null, imgUrls, index, true, false);
                }
            }
        }
    }

    @JavascriptInterface
    public void delChildTaskById(String msgId) {
        Message msg = handler.obtainMessage();
        msg.what = MSG_DELETE_TASK;
        msg.obj = msgId;
        handler.sendMessage(msg);
    }

    @JavascriptInterface
    public void lookBigPicture(String param) {
        JSONObject jsonObj = null;
        try {
            jsonObj = JSONObject.parseObject(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Message msg = handler.obtainMessage();
        msg.what = MSG_LOOK_PICTURE;
        msg.obj = jsonObj;
        handler.sendMessage(msg);
    }


    @JavascriptInterface
    public void callPlayer(String param) {
        Log.d(TAG, "---callPlayer---param:" + param);
        PlayList playList = null;
        try {
            playList = JSONObject.parseObject(param, PlayList.class);
        } catch (Exception e) {
        }
        Message msg = handler.obtainMessage();
        msg.what = MSG_PLAY_VIDEO;
        msg.obj = playList;
        handler.sendMessage(msg);
    }


    /**
     * Runs the JavaScript requests on the UI thread while the activity is still alive.
     */
    private static class MessageHandler extends Handler {
        /**
         * Weak references let queued messages outlive the activity without holding it in memory.
         */
        private WeakReference<Activity> activityRef;
        private WeakReference<ChildTaskJs> jsRef;

        public MessageHandler(Activity activity, ChildTaskJs js) {
            activityRef = new WeakReference<>(activity);
            jsRef = new WeakReference<>(js);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = activityRef.get();
            // Skipping finishing activities avoids showing dialogs or starting screens on top of a
            // window that is closing.
            if (activity != null && !activity.isFinishing()) {
                if (msg.what == MSG_DELETE_TASK) {
                    showDeleteDialog(msg, activity);
                } else if (msg.what == MSG_LOOK_PICTURE) {
                    showBigPicture(msg, activity);
                } else if (msg.what == MSG_PLAY_VIDEO) {
                    PlayList playList = (PlayList) msg.obj;
                    // A list object with no inner playlist counts as bad input, just like a failed
                    // parse.
                    if (playList == null || playList.getPlaylist() == null) {
                        ToastUtil.showToast(activity, "参数错误", false);
                    } else {
                        TYh5VideoPlayerAct.start(activity, playList);
                    }
                }
            }
        }
    }

}
