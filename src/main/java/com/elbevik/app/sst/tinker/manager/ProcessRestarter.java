/*
 * One static flag, shared by all threads, records the background state; callers set it and read it
 * back with no other locking. ScreenWaiter starts a one-shot screen-off wait as soon as it is
 * constructed.
 */
package com.elbevik.app.sst.tinker.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Knows whether the app is in the background (the base activity marks it on pause and resume), so a
 * newly merged patch can restart the process at once, or only once the screen goes off.
 */
public class ProcessRestarter {

    /**
     * Volatile, so a write on one thread is seen by whichever thread reads it next; it starts
     * false, meaning foreground.
     */
    private static volatile boolean background = false;

    public static void setInBackground(boolean inBackground) {
        background = inBackground;
    }

    public static boolean isBackground() {
        return background;
    }

    /**
     * Waits for the screen to turn off, then calls the listener once.
     */
    public static class ScreenWaiter {

        public interface Listener {
            void restart();
        }

        /**
         * Registration happens in the constructor, so building the object is what starts the wait.
         */
        public ScreenWaiter(final Context context, final Listener listener) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context ctx, Intent intent) {
                    // The receiver unregisters itself before calling the listener, so a later
                    // screen-off never calls restart again; with a null listener the first
                    // screen-off is still used up.
                    if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                        context.unregisterReceiver(this);
                        if (listener != null) {
                            listener.restart();
                        }
                    }
                }
            }, filter);
        }
    }
}
