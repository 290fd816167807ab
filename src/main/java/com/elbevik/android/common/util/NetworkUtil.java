/*
 * Static helpers over Android system services: connectivity state, package and device facts, free
 * storage, screen metrics and dp conversion, the soft keyboard and a confirm dialog. Each method
 * fetches its service from the Context on every call and holds no state; only BASE_URL is fixed.
 * Many public methods are plain aliases of another one (isNetworkAvailable, getAppVersion, dp2px
 * and others), so a change to the main method reaches all of them. Failed lookups mostly become a
 * neutral value such as false, 0 or "" rather than an exception.
 */
package com.elbevik.android.common.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.elbevik.android.common.callback.ConfirmListener;
import com.elbevik.android.common.widget.ToastUtil;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * Network, device, screen and package helpers.
 */
public class NetworkUtil {

    /**
     * Address the app's relative web links are resolved against.
     */
    private static final String BASE_URL = "http://www.school.example/";

    // ---------------------------------------------------------------- network

    private static NetworkInfo activeNetwork(Context context) {
        // A null context gives null, which every caller below reads as no network.
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and that null passes
        // through unchanged.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * true when a network is connected.
     */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * Another name for isNetworkConnected, with the same null handling.
     */
    public static boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }

    public static boolean isConnected(Context context) {
        return isNetworkConnected(context);
    }

    /**
     * 0 no network, 1 wifi, 2 mobile, 3 other.
     */
    public static int getNetworkState(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Connection is checked first, so a known but disconnected wifi network still gives 0.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        // Any connected type that is neither wifi nor mobile, for example ethernet, falls to 3.
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 3;
    }

    /**
     * "none", "wifi", "mobile" or the network's own type name.
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? "mobile" : info.getTypeName();
    }

    /**
     * First IPv4 address of a non-loopback interface, "" when there is none.
     */
    public static String getLocalIpAddress(Context context) {
        try {
            // getNetworkInterfaces can return null when no interface is found; Collections.list
            // then throws, and the catch below turns that into "".
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface ni : interfaces) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // Loopback and IPv6 addresses are skipped; interfaces are walked in the
                    // system's order, so with several active ones the first with an IPv4 address
                    // wins.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no interface can be read
        }
        return "";
    }

    /**
     * The context is not read; the same constant is always returned.
     */
    public static String getBaseUrl(Context context) {
        return BASE_URL;
    }

    // ---------------------------------------------------------------- package and device

    private static PackageInfo packageInfo(Context context) {
        try {
            // Flags 0 ask for no extra fields; any failure, including an unknown package, gives
            // null.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        // Never null: a missing PackageInfo and a missing versionName both give "".
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    public static String getVersion(Context context) {
        return getVersionName(context);
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        // An empty name is answered false without asking the package manager.
        if (StringUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Only the lookup's success matters; the returned PackageInfo is discarded, and only
            // NameNotFoundException is caught.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * true when a process of the package runs in the foreground.
     */
    public static boolean isAppOnForeground(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing ActivityManager or a null process list both count as not in the foreground.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // The process name must equal the package name exactly, so a secondary process named
            // "pkg:remote" does not count, and a null packageName never matches.
            if (process.processName.equals(packageName)
                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the package's page in the installed app market.
     */
    public static void gotoAppMarket(Context context, String packageName) {
        try {
            // The market: scheme is handled by whatever store app is installed; with none,
            // startActivity throws and the toast is shown instead.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            // NEW_TASK lets this start from a non-activity context such as the application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.showToast(context, "未找到应用市场", false);
        }
    }

    /**
     * true below Android 3.0, where a view has no alpha of its own.
     */
    public static boolean isLowVersion() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;
    }

    public static String getDeviceId(Context context) {
        // ANDROID_ID can come back null; it is turned into "".
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * Maker, model and Android release, e.g. "Google Pixel 5 Android 11".
     */
    public static String getDeviceInfo(Context context) {
        // The context is not read; the text comes from Build fields alone.
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }

    /**
     * The SIM's own number when the system gives it, else "".
     */
    public static String getPhoneNumber(Context context) {
        try {
            // Without phone-state permission getLine1Number throws SecurityException, giving ""; a
            // SIM that does not store its number gives null, also "".
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String number = tm == null ? null : tm.getLine1Number();
            return number == null ? "" : number;
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * Opens the dialer with the number filled in.
     */
    public static void callPhone(Context context, String phone) {
        // An empty number opens nothing.
        if (StringUtils.isEmpty(phone)) {
            return;
        }
        // ACTION_DIAL only fills in the dialer; the user still places the call, so no call
        // permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static long getExternalAvailableSize() {
        return availableBytes(Environment.getExternalStorageDirectory().getPath());
    }

    public static long getInternalAvailableSize() {
        return availableBytes(Environment.getDataDirectory().getPath());
    }

    private static long availableBytes(String path) {
        try {
            StatFs stat = new StatFs(path);
            // Free blocks times block size gives bytes, e.g. 1000 blocks of 4096 bytes is
            // 4,096,000; an unreadable path gives 0.
            return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
        } catch (Exception e) {
            return 0;
        }
    }

    // ---------------------------------------------------------------- screen

    private static DisplayMetrics metrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            // The default display fills dm; without a WindowManager the resources' metrics are
            // used instead.
            wm.getDefaultDisplay().getMetrics(dm);
        } else {
            dm = context.getResources().getDisplayMetrics();
        }
        return dm;
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static Point getScreenSize(Context context) {
        DisplayMetrics dm = metrics(context);
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    /**
     * Height of a 16:9 player as wide as the screen.
     */
    public static int getPlayerHeight(Context context) {
        // Integer math truncates: a width of 1080 gives 1080 * 9 / 16 = 607, not 607.5.
        return getScreenWidth(context) * 9 / 16;
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to nearest: 10 dp at density 2.75 is
        // 27.5 + 0.5, cast to 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dipToPx(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    public static int dp2px(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    public static int dpToPx(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding the other way: 28 px at density 2.75 is 10.18 + 0.5, cast to 10 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int pxToDp(Context context, float pxValue) {
        return px2dip(context, pxValue);
    }

    /**
     * Height the view takes when laid out with no limit.
     */
    public static int measureViewHeight(View view) {
        // The width is left unconstrained as well, so for content that wraps the height can differ
        // from the one the view gets at its laid-out width.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return view.getMeasuredHeight();
    }

    // ---------------------------------------------------------------- keyboard and dialogs

    public static void hideSoftInput(Context context, View view) {
        // A null context or view does nothing.
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The keyboard is hidden for the window the view is attached to, found through its
            // window token.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(Context context, View view) {
        hideSoftInput(context, view);
    }

    /**
     * A two-button dialog: "确定" calls onSure, "取消" onCancel.
     */
    public static void showConfirmDialog(final ConfirmListener listener, Activity activity, String message) {
        // A finishing or missing activity gets no dialog, so no window is added to an activity on
        // its way out.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Closing the dialog with the back key or an outside touch calls neither onSure nor
        // onCancel.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismissed before the listener runs, so the listener can open another
                        // dialog or finish the activity; a null listener only dismisses.
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onSure();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                })
                .show();
    }
}
