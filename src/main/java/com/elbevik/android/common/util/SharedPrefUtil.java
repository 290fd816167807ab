/*
 * Wraps the one SharedPreferences instance that AppPreferences supplies with typed reads and
 * writes. Every read returns the default when the key is missing; every write opens a fresh editor
 * and commits it at once, so each call is its own disk write and its result tells whether that
 * write succeeded.
 */
package com.elbevik.android.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.elbevik.android.app.config.AppPreferences;

/**
 * Typed reads and writes of the app's preferences store (AppPreferences.getPreferences).
 */
public class SharedPrefUtil {

    /**
     * Every method here goes through this, so changing the store here changes it for SPUtils too.
     */
    public static SharedPreferences getSharedPreferences(Context context) {
        return AppPreferences.getPreferences(context);
    }

    public static String getData(Context context, String key, String defValue) {
        return getSharedPreferences(context).getString(key, defValue);
    }

    public static int getData(Context context, String key, int defValue) {
        return getSharedPreferences(context).getInt(key, defValue);
    }

    public static long getData(Context context, String key, long defValue) {
        return getSharedPreferences(context).getLong(key, defValue);
    }

    public static boolean getData(Context context, String key, boolean defValue) {
        return getSharedPreferences(context).getBoolean(key, defValue);
    }

    /**
     * @return true when the value was written
     */
    public static boolean putData(Context context, String key, String value) {
        // commit blocks the calling thread until the write finishes; a null value removes the key
        // instead of storing it.
        return getSharedPreferences(context).edit().putString(key, value).commit();
    }

    public static boolean putData(Context context, String key, int value) {
        return getSharedPreferences(context).edit().putInt(key, value).commit();
    }

    public static boolean putData(Context context, String key, long value) {
        return getSharedPreferences(context).edit().putLong(key, value).commit();
    }

    public static boolean putData(Context context, String key, boolean value) {
        return getSharedPreferences(context).edit().putBoolean(key, value).commit();
    }

    public static boolean removeData(Context context, String key) {
        // Removing a key that is absent is no error.
        return getSharedPreferences(context).edit().remove(key).commit();
    }
}
