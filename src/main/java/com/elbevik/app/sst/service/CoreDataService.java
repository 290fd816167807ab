/*
 * Runs start requests one at a time on a background thread. onStartCommand packs each Intent's
 * extras and action into a Bundle and posts it, with its start id, to a handler bound to a
 * HandlerThread created in onCreate. The handler dispatches on the action to the timeline upload
 * presenter (image upload) or to the login presenter (status refresh while in the foreground, push
 * receipt logging), then calls stopSelf with that start id. onDestroy quits the thread's looper.
 */
package com.elbevik.app.sst.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.support.annotation.Nullable;
import android.util.Log;

import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.app.model.ImageItem;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.sst.module.common.classselect.LoginPresenterImpl;
import com.elbevik.app.sst.module.common.classselect.TimelineUploadPresenter;
import com.elbevik.app.sst.module.timeline.model.TimeLineItem;

import java.util.ArrayList;

public class CoreDataService extends Service {
    /**
     * Handler on the private worker thread, so requests are handled serially in arrival order.
     */
    private ServiceHandler workHandler;

    private LoginPresenterImpl dataSyncManager;

    private TimelineUploadPresenter imageUploadManager;

    public final static String EXTRA_IMAGE_LIST = "extra.imageList";
    public final static String EXTRA_GROW_ID = "extra.growId";
    public final static String EXTRA_TIME_LINE_ITEM = "extra.timeLineItem";
    public final static String EXTRA_QUEUE_DIR = "extra.queueDir";
    public final static String EXTRA_IS_SMS = "extra.is.sms";

    final String serviceName = getClass().getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        // Background priority keeps upload and sync work from competing with the UI thread.
        HandlerThread thread = new HandlerThread(serviceName, Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        workHandler = new ServiceHandler(thread.getLooper());
        dataSyncManager = new LoginPresenterImpl(this);
        imageUploadManager = new TimelineUploadPresenter();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                bundle = new Bundle();
            }
            // Only the bundle travels in the message, so the action is copied into it under
            // "action". A bundle is created when the Intent has no extras so the action is still
            // carried.
            bundle.putString("action", intent.getAction());

            Message msg = workHandler.obtainMessage();
            // The start id rides in arg1 so the handler can later stop the service for this
            // request only.
            msg.arg1 = startId;
            msg.obj = bundle;
            workHandler.sendMessage(msg);
        }
        // If the process is killed before stopSelf runs for a start, Android restarts the service
        // and redelivers that Intent.
        return START_REDELIVER_INTENT;
    }

    private final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            int startId = msg.arg1;
            Bundle bundle = (Bundle) msg.obj;
            if (bundle != null) {
                String action = bundle.getString("action");
                if (StringUtils.isEmpty(action)) {
                    return;
                }
                if (action.equals(ReceiverActionEnum.ACTION_UPLOAD_IMAGE.getAction())) {
                    // Each branch catches its own exceptions, so a failing request still reaches
                    // stopSelf below.
                    try {
                        ArrayList<ImageItem> imageList = (ArrayList<ImageItem>) bundle.getSerializable(EXTRA_IMAGE_LIST);
                        String growId = bundle.getString(EXTRA_GROW_ID);
                        TimeLineItem timeLineItem = (TimeLineItem) bundle.getSerializable(EXTRA_TIME_LINE_ITEM);
                        String queueDir = bundle.getString(EXTRA_QUEUE_DIR);
                        // getInt yields 0 when the extra is absent.
                        int isSms = bundle.getInt(EXTRA_IS_SMS);
                        imageUploadManager.submitTimelinePublish(imageList, growId, timeLineItem, queueDir, isSms);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (action.equals(ReceiverActionEnum.ACTION_POLLING.getAction())) {
                    try {
                        // The status refresh runs only while the app is in the foreground; other
                        // polls do nothing.
                        if (NetworkUtil.isAppOnForeground(CoreDataService.this, getPackageName())) {
                            dataSyncManager.onRefreshStatus();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (action.equals(ReceiverActionEnum.ACTION_PUSH.getAction())) {
                    try {

                        if (AppConfig.isDebugMode()) {
                            Log.d("CoreDataService", "[JPushMessageReceiver] " + action);
                        }

                        String pushTime = bundle.getString("pushTime");
                        String msgId = bundle.getString("msgId");
                        // The push is logged only when both the message id and the push time are
                        // present.
                        if (!StringUtils.isEmpty(pushTime) && !StringUtils.isEmpty(msgId)) {
                            dataSyncManager.onPushLog(msgId, pushTime);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } 
            }
            // stopSelf(startId) stops the service only if no newer start has arrived, so queued
            // requests keep it running until the last one is handled.
            stopSelf(startId);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only through started Intents.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Quitting the looper ends the worker thread and discards any messages still queued.
        workHandler.getLooper().quit();
    }
}
