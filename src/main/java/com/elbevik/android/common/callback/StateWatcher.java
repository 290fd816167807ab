/*
 * Wraps a broadcast receiver so a screen can react to the display turning off or on. startWatch
 * registers the receiver once on the application context, and stopWatch unregisters it; each start
 * needs a matching stop. The listener is not told which of the two events came.
 */
package com.elbevik.android.common.callback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Watches the screen going off and on, and tells its listener of each change while watching.
 */
public class StateWatcher {

    public interface OnChangeListener {
        void onChange();
    }

    private final Context context;
    private OnChangeListener listener;
    private BroadcastReceiver receiver;

    public StateWatcher(Context context) {
        // Only the application context is kept, so the registration does not hold an activity.
        this.context = context.getApplicationContext();
    }

    public void setListener(OnChangeListener listener) {
        this.listener = listener;
    }

    public void startWatch() {
        // A second start while already watching does nothing, so the receiver is never registered
        // twice.
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The listener is read on each event, so it can be set or changed after start.
                if (listener != null) {
                    listener.onChange();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        context.registerReceiver(receiver, filter);
    }

    public void stopWatch() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
