/*
 * Turns system connectivity broadcasts into messages on a caller-supplied Handler, so the owner
 * reacts on that handler's thread; the handler is the receiver's only state.
 */
package com.elbevik.app.sst.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;

import com.elbevik.android.common.util.NetworkUtil;

/**
 * Watches connectivity changes for the main frame: posts 100 to the handler when the network is
 * available and -100 when it is lost.
 */
public class NetworkRecevier extends BroadcastReceiver {

    /**
     * Sent as Message.what, so the handler must switch on these two values.
     */
    public static final int NETWORK_AVAILABLE = 100;
    public static final int NETWORK_LOST = -100;

    private final Handler handler;

    public NetworkRecevier(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only CONNECTIVITY_ACTION is acted on, and the state comes from
        // NetworkUtil.isNetworkAvailable at that moment, not from the intent's extras.
        if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        // With a null handler the receiver does nothing.
        if (handler != null) {
            handler.sendEmptyMessage(NetworkUtil.isNetworkAvailable(context) ? NETWORK_AVAILABLE : NETWORK_LOST);
        }
    }
}
