package com.elbevik.app.sst.module.vacate;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.app.sst.common.api.AppApiCenter;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.account.model.Account;
import com.google.gson.reflect.TypeToken;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support for the leave and attendance jobs: the stub server the app is pointed at, a seeded
 * account signed in through the server's Login, screens opened as the system opens them, and the
 * taps a user makes (wheels of the date pickers included).
 */
public final class LeaveKit {

    public static StubServer server;

    private LeaveKit() {
    }

    public static void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("sst.server", server.url());
    }

    public static void stopServer() {
        server.stop();
        System.clearProperty("sst.server");
    }

    /** Signs the seeded user in (Login on the stub server) and saves the account as the app does. */
    public static Account login(String username, String password) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        JSONObject params = new JSONObject();
        params.put("username", username);
        params.put("password", password);
        ApiResponse<ArrayList<Account>> r = new AppApiCenter().syncRequest("LeaveKit", "Login", params,
                new TypeToken<ApiResponse<ArrayList<Account>>>() {
                });
        Account account = r.getValue().get(0);
        AccountPreferences.saveAccount(app, account);
        return account;
    }

    public static <T extends Activity> ActivityController<T> open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    public static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The next screen the app started, opened as the system would. */
    public static Activity openStarted() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("no screen was started");
        }
        try {
            return open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Hands the result a finished screen set back to the screen that started it for one. */
    public static void deliverResult(Activity from, Activity to) {
        org.robolectric.shadows.ShadowActivity shadow = shadowOf(from);
        shadowOf(to).receiveResult(from.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
    }

    /** Runs the main thread until the condition holds; fails after 20 s. */
    public static void until(BooleanSupplier condition) {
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
    public static void click(View view) {
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        // lets the click debouncer of the view bindings enable clicks again before the test can end
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    /** The rows a list shows. */
    public static int rows(Activity a, int listId) {
        return rows(a.getWindow().getDecorView(), listId);
    }

    public static int rows(View root, int listId) {
        RecyclerView list = root.findViewById(listId);
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The page a view pager shows (its fragment's view). */
    public static View page(Activity a, int pagerId) {
        android.support.v4.view.ViewPager pager = a.findViewById(pagerId);
        Object fragment = pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        return ((android.support.v4.app.Fragment) fragment).getView();
    }

    /** The list's item at the position (the record the row shows). */
    @SuppressWarnings("unchecked")
    public static <T> T item(Activity a, int listId, int position) {
        return item(a.getWindow().getDecorView(), listId, position);
    }

    @SuppressWarnings("unchecked")
    public static <T> T item(View root, int listId, int position) {
        return (T) ((com.elbevik.app.sst.base.BaseRecyclerAdapter<?, ?>) ((RecyclerView) root.findViewById(listId)).getAdapter()).getItem(position);
    }

    /** The position of the first item the test accepts, or -1. */
    public static <T> int find(Activity a, int listId, java.util.function.Predicate<T> test) {
        return find(a.getWindow().getDecorView(), listId, test);
    }

    public static <T> int find(View root, int listId, java.util.function.Predicate<T> test) {
        for (int i = 0; i < rows(root, listId); i++) {
            if (test.test(LeaveKit.<T>item(root, listId, i))) {
                return i;
            }
        }
        return -1;
    }

    /** The row on screen for the position, the list laid out as on a phone screen. */
    public static View row(Activity a, int listId, int position) {
        return row(a.getWindow().getDecorView(), listId, position);
    }

    public static View row(View root, int listId, int position) {
        RecyclerView list = root.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * In the date picker on screen: turns the year wheel (if any) one on and every other wheel to
     * its last value, so the time picked is later than now; then taps "确定".
     */
    public static void pickLaterTime() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup == null || !popup.isShowing()) {
            throw new AssertionError("no picker on screen");
        }
        List<NumberPicker> wheels = new ArrayList<>();
        collect(popup.getContentView(), wheels, NumberPicker.class);
        for (NumberPicker w : wheels) {
            w.setValue(w.getValue() > 1000 ? w.getValue() + 1 : w.getMaxValue());
        }
        click(withText(popup.getContentView(), "确定"));
    }

    /** In the date picker on screen: turns the wheels to the values given, in order; then taps "确定". */
    public static void pickDate(int... values) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup == null || !popup.isShowing()) {
            throw new AssertionError("no picker on screen");
        }
        List<NumberPicker> wheels = new ArrayList<>();
        collect(popup.getContentView(), wheels, NumberPicker.class);
        for (int i = 0; i < values.length; i++) {
            wheels.get(i).setValue(values[i]);
        }
        click(withText(popup.getContentView(), "确定"));
    }

    /** The text of the latest toast (the app's toast or a plain one), or null. */
    public static String lastToast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast != null && toast.getView() != null) {
            TextView text = toast.getView().findViewById(com.elbevik.app.sst.R.id.tv_toast_text);
            if (text != null) {
                return text.getText().toString();
            }
        }
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** Taps the view showing the text on the screen (the app's dialogs add their views to the screen's window). */
    public static void tapText(Activity a, String text) {
        View v = withText(a.getWindow().getDecorView(), text);
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        click(v);
    }

    /** The shown view with the text, in the view tree. */
    public static View withText(View v, String text) {
        List<TextView> all = new ArrayList<>();
        collect(v, all, TextView.class);
        for (TextView t : all) {
            if (t.isShown() && text.contentEquals(t.getText())) {
                return t;
            }
        }
        throw new AssertionError("no view shows " + text);
    }

    private static <T> void collect(View v, List<T> out, Class<T> type) {
        if (type.isInstance(v)) {
            out.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out, type);
            }
        }
    }
}
