/*
 * Gives a WebView page a bridge method that takes a JSON object for one growth entry and shows a
 * reusable bottom action sheet with "查看" (view) and "编辑" (edit). Picking an item puts the
 * page-supplied Url or EditUrl into a Message and posts it to DetailActionHandler. The handler
 * starts YouErGrowthDetailAct or EditGrowthAct, but only while the Activity is still alive. The
 * sheet is created on the first call and kept in actionDialog. A later call made while it is
 * showing dismisses it and shows it again, keeping the items and click listener set earlier.
 */
package com.elbevik.app.sst.youer.timeline.manager;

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
import com.elbevik.app.sst.common.dialog.ActionBottomDialog;
import com.elbevik.app.sst.common.dialog.ActionItem;
import com.elbevik.app.sst.youer.timeline.view.activity.EditGrowthAct;
import com.elbevik.app.sst.youer.timeline.view.activity.YouErGrowthDetailAct;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class GrowthDetailDialogJs {
    final String simpleName = getClass().getSimpleName();

    /**
     * Message codes that link the sheet's click listener to DetailActionHandler; the what value
     * alone decides which screen is started.
     */
    static final int MSG_VIEW_DETAIL = 5;
    static final int MSG_EDIT_GROWTH = 16;//编辑操作

    /**
     * Used both to reach the UI thread and as the context for the action sheet and toasts.
     */
    private Activity activity;
    private Handler handler;
    private ActionBottomDialog actionDialog;

    /**
     * Handler's no-arg constructor binds to the current thread's Looper, so this object must be
     * built on a thread that has one, normally the main thread.
     */
    public GrowthDetailDialogJs(Activity mContext) {
        this.activity = mContext;
        handler = new DetailActionHandler(mContext, this);
    }

    /**
     * Called from page script with a JSON string shaped like {"Url": ..., "EditUrl": ...,
     * "GrowthId": ...}.
     */
    @JavascriptInterface
    public void AppGoGrowthDeatils(final String json) {
        // Bridge calls come in on the WebView's own thread; the sheet is built and shown on the main thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showActionDialog(json);
            }
        });
    }

    /**
     * 成长状态详情
     */
    private void showActionDialog(String json) {
        // A parse exception, or input that yields no object, leaves jsonObjects null and ends in
        // the "参数错误" toast instead of a sheet.
        JSONObject jsonObjects = null;
        try {
            jsonObjects = JSONObject.parseObject(json);
        } catch (Exception ex) {
            //忽略
        }
        if (jsonObjects == null) {
            ToastUtil.showToast(activity, "参数错误", false);
        } else {
            // Missing keys come back as null. The handler drops a null or empty EditUrl, but it
            // passes Url to the detail screen without checking it.
            final String url = jsonObjects.getString("Url");
            final String EditUrl = jsonObjects.getString("EditUrl");
            String GrowthId = jsonObjects.getString("GrowthId");
            List<ActionItem> actionitems = new ArrayList<ActionItem>();
            // Built lazily and kept, so the isShowing check below can see a sheet left open by an
            // earlier call.
            if (actionDialog == null) {
                actionDialog = new ActionBottomDialog(activity);
            }
            if (actionDialog.isShowing()) {
                actionDialog.dismiss();
            } else {
                // The item text is also the key that the click listener switches on, so these
                // labels and the case strings must stay identical.
                actionitems.add(new ActionItem(R.color.common_color_333333, "查看"));
                actionitems.add(new ActionItem(R.color.common_color_333333, "编辑"));

                if (actionitems.size() > 0) {
                    actionDialog.setDataList(actionitems);
                    actionDialog.setActionItemClickListener(new ActionBottomDialog.ActionItemClickListener() {
                        @Override
                        public void onItemClick(int position, ActionItem actionBottomDialogItemBean) {
                            String resName = actionBottomDialogItemBean.text;
                            // obtainMessage takes a pooled Message that already targets this
                            // handler, so sendMessage delivers it to
                            // DetailActionHandler.handleMessage.
                            Message msg = handler.obtainMessage();
                            switch (resName) {
                                case "查看":
                                    msg.what = MSG_VIEW_DETAIL;
                                    Bundle b = new Bundle();
                                    msg.obj = url;
                                    msg.setData(b);
                                    handler.sendMessage(msg);
                                    break;
                                case "编辑":
                                    msg.what = MSG_EDIT_GROWTH;
                                    msg.obj = EditUrl;
                                    handler.sendMessage(msg);
                                    break;
                            }
                        }
                    });
                }
            }
            // These settings and show run on both branches, so a sheet that was just dismissed is
            // shown again at once.
            actionDialog.setShowTitle(false);
            actionDialog.setShowCancelBtn(true);
            actionDialog.show(true, Gravity.BOTTOM);
        }
    }

    /**
     * Static nested class that holds only a WeakReference to the Activity, so queued messages do
     * not keep a destroyed screen in memory. The GrowthDetailDialogJs argument is not stored.
     */
    private static class DetailActionHandler extends
            Handler {
        private WeakReference<Activity> activityRef;

        public DetailActionHandler(Activity activity, GrowthDetailDialogJs growthDetailDialogJs) {
            this.activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity handleContext = activityRef.get();
            // Messages that arrive after the Activity has gone or started finishing are dropped
            // without any action.
            if (handleContext != null && !handleContext.isFinishing()) {
                if (msg.what == MSG_VIEW_DETAIL) {
                    String url = (String) msg.obj;
                    YouErGrowthDetailAct.start(handleContext, url, false);
                } else if (msg.what == MSG_EDIT_GROWTH) {
                    //编辑
                    String editUrl = (String) msg.obj;
                    // Edit opens only when the page supplied a non-empty EditUrl; otherwise the
                    // choice does nothing.
                    if (!StringUtils.isEmpty(editUrl)) {
                        EditGrowthAct.start(handleContext, editUrl);
                    }
                }
            }
        }
    }

}
