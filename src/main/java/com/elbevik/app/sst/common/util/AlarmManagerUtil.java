/*
 * setAlarmTime and canalAlarm both build their PendingIntent through servicePendingIntent, which
 * keeps the two in step: any change to the intent there applies to setting and cancelling alike.
 */
package com.elbevik.app.sst.common.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.elbevik.app.sst.service.CoreDataService;

/**
 * Repeating alarms that start CoreDataService with an action (e.g. the online-status polling).
 * An alarm is identified by its action and request code.
 */
public class AlarmManagerUtil {

    private static PendingIntent servicePendingIntent(Context context, String action, int requestCode) {
        Intent intent = new Intent(context, CoreDataService.class);
        intent.setAction(action);
        // FLAG_UPDATE_CURRENT reuses a matching PendingIntent, so setting the same action and code
        // again replaces the earlier alarm instead of adding a second one.
        return PendingIntent.getService(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Starts the service with the action after delayMillis, and then every intervalMillis.
     */
    public static void setAlarmTime(Context context, String action, int requestCode, long delayMillis, long intervalMillis) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            // ELAPSED_REALTIME counts from boot, so wall-clock changes do not shift the alarm, and
            // it does not wake a sleeping device. Example: a delay of 0 and an interval of 60000
            // start the service now and then about once a minute.
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + delayMillis,
                    intervalMillis, servicePendingIntent(context, action, requestCode));
        }
    }

    /** Cancels the alarm set with the same action and request code. */
    public static void canalAlarm(Context context, String action, int requestCode) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(servicePendingIntent(context, action, requestCode));
        }
    }
}
