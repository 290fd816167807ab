package com.elbevik.app.sst.module.sportsbracelet;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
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

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
