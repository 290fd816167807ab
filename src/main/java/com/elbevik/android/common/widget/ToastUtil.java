/*
 * Keeps the last Toast in a static field and cancels it before making the next, so rapid calls
 * replace each other instead of queueing.
 */
package com.elbevik.android.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * One toast at a time: a new message replaces the one on screen.
 */
public class ToastUtil {

    private static Toast toast;

    /**
     * @param longTime true shows it for Toast.LENGTH_LONG
     */
    public static void showToast(Context context, String message, boolean longTime) {
        // A null context, or a null or empty message, shows nothing and leaves the current toast
        // on screen.
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        // Uses the application context, so the static field never holds an Activity.
        toast = Toast.makeText(context.getApplicationContext(), message, longTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void show(Context context, String message, boolean longTime) {
        showToast(context, message, longTime);
    }
}
