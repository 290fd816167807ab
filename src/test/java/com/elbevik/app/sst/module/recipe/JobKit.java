package com.elbevik.app.sst.module.recipe;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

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
 * Test support: the stub server the app is pointed at, a seeded account signed in through the
 * server's Login, and the main thread run until the app has done what a test waits for.
 */
final class JobKit {

    static StubServer server;

    static void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("sst.server", server.url());
    }

    static void stopServer() {
        server.stop();
        System.clearProperty("sst.server");
    }

    /** Signs the seeded user in (Login on the stub server) and keeps the account and login as the app does. */
    static Account login(String username, String password) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.CAMERA", "android.permission.RECORD_AUDIO");
        JSONObject params = new JSONObject();
        params.put("username", username);
        params.put("password", password);
        ApiResponse<ArrayList<Account>> r = new AppApiCenter().syncRequest("JobKit", "Login", params,
                new TypeToken<ApiResponse<ArrayList<Account>>>() {
                });
        Account account = r.getValue().get(0);
        AccountPreferences.saveAccount(app, account);
        AccountPreferences.saveLoginInfo(app, username, password);
        return account;
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main thread until the condition holds; fails after 20 s. */
    static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** A tap as a user makes it: not right after the last one (the app drops double taps). */
    static void click(android.view.View view) {
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
    }

    /** Runs the main thread for a while of clock time, for "nothing else happens". */
    static void settle(long millis) {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The next screen the app started, opened as the system would. */
    static Activity openStarted() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("no screen was started");
        }
        try {
            return open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
