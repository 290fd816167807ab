/*
 * Bridges a web page's JavaScript to native growth-archive screens. The @JavascriptInterface
 * methods and the action menu only pack a message code plus a Bundle or an id into a Message and
 * post it to MessageHandler. MessageHandler then chooses the screen to open, or calls
 * confirmDeleteGrowth, on the thread whose Looper it was built on. A confirmed delete does not
 * remove anything here: it broadcasts the growth id to a receiver. MessageHandler holds the
 * activity and this bridge only weakly, so a queued message does nothing once either is gone or
 * the activity is finishing.
 */
package com.elbevik.app.sst.youer.frame.manager;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.widget.ToastUtil;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppJs;
import com.elbevik.app.sst.common.api.AppApiCenter;
import com.elbevik.app.sst.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.sst.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.sst.common.dialog.ActionBottomDialog;
import com.elbevik.app.sst.common.dialog.ActionItem;
import com.elbevik.app.sst.common.dialog.CommonDialogUtils;
import com.elbevik.app.sst.common.listener.OnDialogListener;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.youer.timeline.view.activity.EditGrowthAct;
import com.elbevik.app.sst.youer.timeline.view.activity.YouErGrowthAddAct;
import com.elbevik.app.sst.youer.timeline.view.activity.YouErGrowthDetailAct;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ArchivesFragmentJs extends BaseAppJs {

    final String simpleName = getClass().getSimpleName();

    /*
    *
    * 查看
    * */
    static final int MSG_VIEW_GROWTH = 0x0005;

    /*
    * 添加
    * */
    static final int MSG_ADD_GROWTH = 0x0007;

    /*
    * 删除
    * */
    static final int MSG_DELETE_GROWTH = 0x0008;

    /*
                  * 删除
                  * */
    static final int MSG_REMOVE_GROWTH = 0x0009;

    /*
                * 编辑
                * */
    static final int MSG_EDIT_GROWTH = 0x0010;

    /**
     * Posts every request from the JavaScript methods and the menu callbacks; it is built once in
     * the constructor and never replaced.
     */
    private Handler handler;
    private Activity activity;
    /**
     * Created lazily on the first showActionMenu call and reused afterwards; each later call
     * installs a new item list and a new click listener on the same dialog.
     */
    private ActionBottomDialog actionDialog;

    /**
     * The no-arg Handler constructor used by MessageHandler binds to the Looper of the thread
     * running this constructor, so every posted message is handled on that thread.
     */
    public ArchivesFragmentJs(Activity activity) {
        this.activity = activity;
        handler = new MessageHandler(activity, this);
    }

    /**
     * Reads UserId and Url from the message Bundle; LoginUserId is in the Bundle but not read
     * here. The detail screen is told the record is the viewer's own only when UserId is non-null
     * and equals the stored user code. For example, UserId "u7" with a stored code "u7" gives
     * true, and a missing UserId gives false.
     */
    public void openGrowthDetail(Message msg, Activity activity) {
        Bundle bundle = msg.getData();
        String userId = bundle.getString("UserId");
        String url = bundle.getString("Url");
        boolean myself = userId != null && userId.equals(AccountPreferences.getUserCode(activity));
        YouErGrowthDetailAct.start(activity, url, myself);
    }

    /**
     * Carries no data: the handler builds the add-page URL itself from the stored user code.
     */
    @JavascriptInterface
    public void AppGoAddGrowth() {
        Message message = handler.obtainMessage();
        message.what = MSG_ADD_GROWTH;
        handler.sendMessage(message);
    }

    /**
     * Expects a JSON object with UserId, LoginUserId and Url. A parse exception is swallowed, so
     * malformed text and a null parse result both end in the toast branch, and nothing is posted.
     */
    @JavascriptInterface
    public void AppGoGrowthDeatils(String data) {
        JSONObject json = null;
        try {
            json = JSONObject.parseObject(data);
        } catch (Exception e) {
        }
        if (json == null) {
            ToastUtil.showToast(activity, "", false);
        } else {
            String userId = json.getString("UserId");
            String loginUserId = json.getString("LoginUserId");
            String url = json.getString("Url");
            Message message = handler.obtainMessage();
            message.what = MSG_VIEW_GROWTH;
            Bundle bundle = new Bundle();
            bundle.putString("UserId", userId);
            bundle.putString("LoginUserId", loginUserId);
            bundle.putString("Url", url);
            message.setData(bundle);
            handler.sendMessage(message);
        }
    }

    /**
     * Takes the same confirmation path as a delete chosen from the menu; the handler drops the
     * request when the id is null or empty.
     */
    @JavascriptInterface
    public void RemoveGrowth(String id) {
        Message message = handler.obtainMessage();
        message.what = MSG_REMOVE_GROWTH;
        message.obj = id;
        handler.sendMessage(message);
    }

    /**
     * Parses the same fields as AppGoGrowthDeatils plus EditUrl, CanDelete and GrowthId. It builds
     * two menu items, plus a third only when CanDelete is true. The fields are final so the click
     * listener can capture them.
     */
    private void showActionMenu(String data) {
        JSONObject json = null;
        try {
            json = JSONObject.parseObject(data);
        } catch (Exception e) {
        }
        if (json == null) {
            ToastUtil.showToast(activity, "", false);
        } else {
            final String userId = json.getString("UserId");
            final String loginUserId = json.getString("LoginUserId");
            final String url = json.getString("Url");
            final String editUrl = json.getString("EditUrl");
            final boolean canDelete = json.getBoolean("CanDelete");
            final String growthId = json.getString("GrowthId");
            List<ActionItem> pickerItems = new ArrayList<ActionItem>();
            if (actionDialog == null)
                actionDialog = new ActionBottomDialog(activity);
            // Tapping while the dialog is already showing dismisses it and skips rebuilding the
            // items; the show calls below still run on both branches.
            if (actionDialog.isShowing()) {
                actionDialog.dismiss();
            } else {
                ActionItem item1 = new ActionItem(R.color.common_color_333333, "");
                pickerItems.add(item1);
                ActionItem item2 = new ActionItem(R.color.common_color_333333, "");
                pickerItems.add(item2);
                if (canDelete) {
                    ActionItem item3 = new ActionItem(R.color.common_color_333333, "");
                    pickerItems.add(item3);
                }
                if (pickerItems.size() > 0) {
                    actionDialog.setDataList(pickerItems);
                    actionDialog.setActionItemClickListener(new ActionBottomDialog.ActionItemClickListener() {
                        @Override
                        public void onItemClick(int position, ActionItem item) {
                            // Chooses the action by comparing the item's text with the view,
                            // delete and edit labels. A delete dismisses the dialog before posting
                            // the growth id, and an edit posts EditUrl as the message object.
                            String mTitle = item.text;
                            Message message = handler.obtainMessage();
                            switch (mTitle) {
                                case "查看":
                                    message.what = MSG_VIEW_GROWTH;
                                    Bundle bundle = new Bundle();
                                    bundle.putString("UserId", userId);
                                    bundle.putString("LoginUserId", loginUserId);
                                    bundle.putString("Url", url);
                                    message.setData(bundle);
                                    handler.sendMessage(message);
                                    break;
                                case "删除":
                                    actionDialog.dismiss();
                                    message.what = MSG_DELETE_GROWTH;
                                    message.obj = growthId;
                                    handler.sendMessage(message);
                                    break;
                                case "编辑":
                                    message.what = MSG_EDIT_GROWTH;
                                    message.obj = editUrl;
                                    handler.sendMessage(message);
                                    break;
                            }
                        }
                    });
                }
            }
            actionDialog.setShowTitle(false);
            actionDialog.setShowCancelBtn(true);
            actionDialog.show(true, Gravity.BOTTOM);
        }
    }

    /**
     * Only onSure acts: it puts the id into a Bundle and broadcasts it with the HTML5 action and
     * the delete-growth module constant. The neutral and cancel callbacks do nothing, so declining
     * leaves the record alone.
     */
    public void confirmDeleteGrowth(final String growthId) {
        new CommonDialogUtils(activity, 2, true, Gravity.CENTER, "",
                "确定删除成长档案吗?", R.drawable.img_layer1, "", "", "", new OnDialogListener() {

            @Override
            public void onNeutralButton() {
            }

            @Override
            public void onSure() {
                Bundle bundle = new Bundle();
                bundle.putSerializable("growthId", growthId);
                AppUtil.sendBroadcast(activity, ReceiverActionEnum.ACTION_HTML5,
                        ReceiverModuleEnum.RECV_MUDULE_DEL_GROWTH, bundle);
            }

            @Override
            public void onCancel() {
            }
        }, false, true);
    }

    /**
     * Static, and holding only weak references, so queued messages keep neither the activity nor
     * the bridge alive.
     */
    private static class MessageHandler extends Handler {
        private WeakReference<Activity> activityRef;
        private WeakReference<ArchivesFragmentJs> jsRef;

        public MessageHandler(Activity activity, ArchivesFragmentJs js) {
            this.activityRef = new WeakReference<>(activity);
            this.jsRef = new WeakReference<>(js);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = activityRef.get();
            // Drops the message when the activity has been collected or is finishing, so no screen
            // or dialog opens on a dying activity.
            if (activity == null || activity.isFinishing())
                return;
            if (msg.what == MSG_VIEW_GROWTH) {
                ArchivesFragmentJs jsUtil = jsRef.get();
                if (jsUtil != null) {
                    jsUtil.openGrowthDetail(msg, activity);
                }
            } else if (msg.what == MSG_ADD_GROWTH) {
                // The add page's URL takes the current user code as its loginUserId query value
                // and is passed through AppApiCenter.serverUrl before the screen opens.
                YouErGrowthAddAct.start(activity, AppApiCenter.serverUrl("http://www.school.example/preschool/apph5/addgrowth?loginUserId="
                        + AccountPreferences.getUserCode(activity)), false);
            } else if (msg.what == MSG_DELETE_GROWTH || msg.what == MSG_REMOVE_GROWTH) {
                ArchivesFragmentJs jsUtil = jsRef.get();
                if (jsUtil != null) {
                    String growthId = (String) msg.obj;
                    if (!StringUtils.isEmpty(growthId)) {
                        jsUtil.confirmDeleteGrowth(growthId);
                    }
                }
            } else if (msg.what == MSG_EDIT_GROWTH) {
                // An empty edit URL is ignored silently, so the edit screen opens only with a
                // usable address.
                String url = (String) msg.obj;
                if (!StringUtils.isEmpty(url)) {
                    EditGrowthAct.start(activity, url);
                }
            }
        }
    }
}
