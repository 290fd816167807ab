/*
 * Dispatches JPush broadcasts by action string. Each branch takes data from the intent's extras
 * and hands it on, either as an in-app broadcast to the main frame, to AppUtil's parser or to
 * MainFrameAct, and does no work itself. Nothing is stored between calls.
 */
package com.elbevik.app.sst.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.sst.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.module.frame.view.activity.MainFrameAct;

/**
 * Receives JPush's broadcasts. The registration id goes to the main frame to be bound to the
 * account; a message or shown notification is parsed with actionType 0 (receipt and in-app
 * display); a tapped notification opens the main frame, which parses it with actionType 1 and
 * opens the screen it names.
 */
public class JPushMessageReceiver extends BroadcastReceiver {

    /**
     * Action strings JPush broadcasts with; they are matched exactly against intent.getAction(),
     * so any other action falls through every branch and is ignored.
     */
    static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.EXTRA_REGISTRATION_ID";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents with no action or no extras are dropped, since every branch reads from the
        // extras bundle.
        String action = intent.getAction();
        Bundle bundle = intent.getExtras();
        if (action == null || bundle == null) {
            return;
        }
        if (ACTION_REGISTRATION_ID.equals(action)) {
            String token = bundle.getString(EXTRA_REGISTRATION_ID);
            // An empty or missing id is never forwarded, so the main frame only ever gets a
            // non-empty token.
            if (!StringUtils.isEmpty(token)) {
                Bundle data = new Bundle();
                data.putString("token", token);
                // The token travels under the key "token" in an in-app broadcast tagged
                // ACTION_PUSH and RECV_MUDULE_PUSH_TOKEN; the receiving side must read that same
                // key.
                AppUtil.sendBroadcast2(context, ReceiverActionEnum.ACTION_PUSH,
                        ReceiverModuleEnum.RECV_MUDULE_PUSH_TOKEN, data);
            }
        } else if (ACTION_MESSAGE_RECEIVED.equals(action) || ACTION_NOTIFICATION_RECEIVED.equals(action)) {
            // Received messages and received notifications take the same path with mode 0, and the
            // whole extras bundle is passed on unchanged.
            AppUtil.parsePushMessage(context, bundle, 0);
        } else if (ACTION_NOTIFICATION_OPENED.equals(action)) {
            // Opening is left to the main frame, which gets mode 1 and the original extras;
            // nothing is parsed here.
            MainFrameAct.start(context, bundle, 1);
        }
    }
}
