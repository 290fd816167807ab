/*
 * Forwards short-named get, put and remove calls one for one to SharedPrefUtil, so every value
 * lands in the same preferences store under the same rules. The overload is picked by the Java
 * type of the default or value, and SharedPreferences does not convert: a key put as int and read
 * with get(..., 0L) throws ClassCastException.
 */
package com.elbevik.android.common.util;

import android.content.Context;

/**
 * The short names of SharedPrefUtil's reads and writes, on the same store.
 */
public class SPUtils {

    public static String get(Context context, String key, String defValue) {
        return SharedPrefUtil.getData(context, key, defValue);
    }

    public static int get(Context context, String key, int defValue) {
        return SharedPrefUtil.getData(context, key, defValue);
    }

    public static long get(Context context, String key, long defValue) {
        return SharedPrefUtil.getData(context, key, defValue);
    }

    public static boolean get(Context context, String key, boolean defValue) {
        return SharedPrefUtil.getData(context, key, defValue);
    }

    /**
     * Writes synchronously through commit; true means the store was saved.
     */
    public static boolean put(Context context, String key, String value) {
        return SharedPrefUtil.putData(context, key, value);
    }

    public static boolean put(Context context, String key, int value) {
        return SharedPrefUtil.putData(context, key, value);
    }

    public static boolean put(Context context, String key, long value) {
        return SharedPrefUtil.putData(context, key, value);
    }

    public static boolean put(Context context, String key, boolean value) {
        return SharedPrefUtil.putData(context, key, value);
    }

    public static boolean remove(Context context, String key) {
        return SharedPrefUtil.removeData(context, key);
    }
}
