package com.elbevik.app.sst.module.timeline;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.app.sst.common.api.AppApiCenter;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.account.model.Account;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support for the trends, honor, badge, classroom, homework and class card tests: a stub
 * server the app is pointed at (sst.server), a seeded account signed in through the app's own Login
 * command, and a way to open a screen and let the main thread run until the server has answered.
 */
public final class TrendsTestSupport {

    public static StubServer server;

    private TrendsTestSupport() {
    }

    /** A fresh stub server (fresh seed records) on a free loopback port. */
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("sst.server", server.url());
        // Seed records the app needs and the seed lacks (reported to the stub server's owner): a
        // signed-in account without MailNum counts as signed out, a Birthday is cut at its time
        // part, and a 第二课堂 item shows its theme (ZhuTiInfo). Filled only where missing.
        for (JsonObject u : server.store.all("users")) {
            if (!u.has("MailNum") || u.get("MailNum").isJsonNull() || u.get("MailNum").getAsString().isEmpty()) {
                u.addProperty("MailNum", u.get("UserId").getAsString() + "@example.com");
            }
            if (u.has("Birthday") && !u.get("Birthday").isJsonNull() && u.get("Birthday").getAsString().length() == 10) {
                u.addProperty("Birthday", u.get("Birthday").getAsString() + " 00:00:00");
            }
        }
        for (JsonObject r : server.store.all("classrooms")) {
            if (!r.has("ZhuTiInfo")) {
                JsonObject theme = new JsonObject();
                theme.addProperty("Id", "3801");
                theme.addProperty("Title", r.get("Title").getAsString());
                theme.addProperty("TrueName", "王老师");
                theme.addProperty("PostTime", "2024-09-19 10:00:00");
                r.add("ZhuTiInfo", theme);
            }
        }
    }

    public static void stopServer() {
        server.stop();
        System.clearProperty("sst.server");
    }

    /** Signs the seeded user in with the Login command and saves the account as the app does. */
    public static Account login(String user, String password) {
        Application app = RuntimeEnvironment.getApplication();
        grantPermissions(app);
        JSONObject params = new JSONObject();
        params.put("username", user);
        params.put("password", password);
        ApiResponse<ArrayList<Account>> answer = new AppApiCenter().syncRequest("test", "Login", params,
                new TypeToken<ApiResponse<ArrayList<Account>>>() {
                });
        Account account = answer.getValue().get(0);
        AccountPreferences.saveAccount(app, account);
        return account;
    }

    private static void grantPermissions(Application app) {
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                shadowOf(app).grantPermissions(info.requestedPermissions);
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Runs the main thread, its clock moving on, until the condition holds; fails after 20 s. */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            settle(100);
        }
    }

    /** Runs the main thread for this much clock time. */
    public static void settle(long clockMillis) {
        for (long t = 0; t < clockMillis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Taps the view as a user would: the screens ignore a tap that comes within half a second of
     * the one before it, or before the main thread has run on since.
     */
    public static void tap(View view) {
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        settle(100);
        view.performClick();
    }

    /** Taps the list's item at the position, as tap() does a view. */
    public static void tapItem(android.widget.AdapterView<?> list, int position) {
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        settle(100);
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
    }

    /** The screen the app started last, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Records of one kind on the server whose field has the value. */
    public static List<JsonObject> records(String kind, String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : server.store.all(kind)) {
            if (o.has(field) && value.equals(o.get(field).getAsString())) {
                found.add(o);
            }
        }
        return found;
    }

    /** Every text shown under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Taps the shown text (or the clickable view around it) that equals the text. */
    public static void tapText(Activity activity, String text) {
        tapText(activity.getWindow().getDecorView(), text);
    }

    /** Taps the text shown under the root (a screen's or a dialog's window), as tapText(activity, ...). */
    public static void tapText(View root, String text) {
        View found = findText(root, text);
        if (found == null) {
            throw new AssertionError("no " + text + " in " + texts(root));
        }
        View target = found;
        while (target != null && !target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        if (target instanceof android.widget.AdapterView || target == null || !target.hasOnClickListeners()) {
            target = found;
            while (!(target.getParent() instanceof android.widget.AdapterView) && target.getParent() instanceof View) {
                target = (View) target.getParent();
            }
            if (target.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) target.getParent();
                int position = list.getPositionForView(target);
                list.performItemClick(target, position, list.getItemIdAtPosition(position));
                return;
            }
            target = found;
        }
        tap(target);
    }

    /** The view with the id inside the list row that shows the text. */
    public static View inRow(Activity activity, String text, int id) {
        View row = findText(activity.getWindow().getDecorView(), text);
        while (row != null && !(row.getParent() instanceof android.support.v7.widget.RecyclerView)
                && !(row.getParent() instanceof android.widget.AdapterView)) {
            row = row.getParent() instanceof View ? (View) row.getParent() : null;
        }
        if (row == null) {
            throw new AssertionError("no row showing " + text);
        }
        return row.findViewById(id);
    }

    /** The window of the dialog shown last. */
    public static View dialogWindow() {
        return org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of the toast shown last (the app's toasts carry their text in a view), or "". */
    public static String toast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) {
            return "";
        }
        if (toast.getView() != null) {
            return String.join(" ", texts(toast.getView()));
        }
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** True when some shown text contains the part. */
    public static boolean shows(Activity activity, String part) {
        for (String text : texts(activity.getWindow().getDecorView())) {
            if (text.contains(part)) {
                return true;
            }
        }
        return false;
    }
}
