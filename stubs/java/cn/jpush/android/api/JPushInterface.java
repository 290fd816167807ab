// Plain stand-in for the JPush client (cn.jpush.android.api, not on Maven Central). There is no push service in this
// build: the client only keeps its stopped/resumed state, never receives a registration id (getRegistrationID gives
// ""), and alias/tag requests get no answer.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {

    /** Intent extra holding a notification's custom JSON. */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    /** Intent extra holding a message id. */
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";

    private static boolean stopped = true;

    /**
     * Here init only marks push as running, whereas the real JPush client also starts its service
     * and registers the device.
     */
    public static void init(Context context) {
        stopped = false;
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static boolean isPushStopped(Context context) {
        return stopped;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    /** The id the push service assigned to this device; "" while none was assigned. */
    public static String getRegistrationID(Context context) {
        return "";
    }

    /** Without a push service the request is dropped and callback is never called. */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
    }
}
