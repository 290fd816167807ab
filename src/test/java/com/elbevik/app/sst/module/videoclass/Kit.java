package com.elbevik.app.sst.module.videoclass;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.app.sst.common.api.AppApiCenter;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.account.model.Account;
import com.google.gson.reflect.TypeToken;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: the stub server the app is pointed at, a seeded account signed in through Login
 * and saved as the app saves it, screens opened as the system opens them, the main thread run
 * until the app is done.
 */
final class Kit {

    static StubServer server;

    static void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("sst.server", server.url());
    }

    static void stopServer() {
        server.stop();
        System.clearProperty("sst.server");
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static Account login(String username, String password) {
        shadowOf(app()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.ACCESS_COARSE_LOCATION");
        JSONObject params = new JSONObject();
        params.put("username", username);
        params.put("password", password);
        ApiResponse<ArrayList<Account>> r = new AppApiCenter().syncRequest("Kit", "Login", params,
                new TypeToken<ApiResponse<ArrayList<Account>>>() {
                });
        Account account = r.getValue().get(0);
        AccountPreferences.saveAccount(app(), account);
        return account;
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(app(), type));
    }

    /** The next screen the app started, opened as the system would. */
    static Activity openStarted() {
        Intent next = shadowOf(app()).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("no screen was started");
        }
        try {
            return open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Hands the result a finished screen set back to the screen that started it for one. */
    static void deliverResult(Activity from, Activity to) {
        org.robolectric.shadows.ShadowActivity shadow = shadowOf(from);
        shadowOf(to).receiveResult(from.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
    }

    static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; last toast: " + lastToast());
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The text of the latest toast (the app's toast or a plain one), or null. */
    static String lastToast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() != null) {
            TextView text = toast.getView().findViewById(com.elbevik.app.sst.R.id.tv_toast_text);
            if (text != null) {
                return text.getText().toString();
            }
        }
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** A tap as a user makes it: not right after the last one (the app drops double taps). */
    static void click(View view) {
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
    }

    /** The shown view with the text, under root. */
    static View withText(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
