/*
 * Static helpers shared by the Robolectric job tests. A test class calls startServer first, which
 * runs StubServer on a free port and exposes its address as the sst.server system property. login
 * then signs in through AppApiCenter against that server and saves the account through
 * AccountPreferences, where screens read it. Screens are built with Robolectric, and until and
 * settle drive the main looper. Views are found by their shown text and tapped through click,
 * clickItem or clickText, each waiting 600 ms first. records reads what the server stored, so a
 * test can check what a screen sent.
 */
package com.elbevik.app.sst;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.app.model.ImageItem;
import com.elbevik.app.sst.common.api.AppApiCenter;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.account.model.Config;
import com.elbevik.app.sst.module.common.model.ConfigInfo;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import stubs.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: the stub server the app is pointed at, a seeded account signed in through Login
 * and saved as the app saves it, screens opened as the system opens them, the main thread run
 * until the app is done, what a screen shows read and tapped as a user does, the server's records.
 */
public final class JobKit {

    /**
     * Shared by every helper and static across tests. It is null until startServer runs, so
     * records or stopServer throw on null before that.
     */
    public static StubServer server;

    public static void startServer() throws Exception {
        server = StubServer.start(0);
        // Set after the server is up, so url() carries the chosen port.
        System.setProperty("sst.server", server.url());
    }

    public static void stopServer() {
        server.stop();
        System.clearProperty("sst.server");
    }

    /** The page the server serves at the address (a page it doesn't serve fails). */
    public static String served(String url) throws java.io.IOException {
        // Reads the whole response as UTF-8. openStream throws an IOException for an HTTP error
        // status, so a page the server does not serve fails the test.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** Records of one kind on the server whose field has the value (read under the store's lock, as the server changes them). */
    public static List<JsonObject> records(String kind, String field, String value) {
        // A record lacking the field never matches. The field is compared as a string, so a
        // numeric 5 matches the value "5".
        return server.store.where(kind, o -> o.has(field) && value.equals(o.get(field).getAsString()));
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Signs the seeded user in (Login on the stub server) and keeps the account and login as the app does,
     * the user having granted every permission the app asks for.
     */
    public static Account login(String username, String password) {
        // Permissions are granted before anything else, so every screen a test opens afterwards
        // finds them granted.
        grantPermissions();
        JSONObject params = new JSONObject();
        params.put("username", username);
        params.put("password", password);
        // A blocking request made on the test thread. The first account in the answer's list is
        // taken, so an empty list throws.
        ApiResponse<ArrayList<Account>> r = new AppApiCenter().syncRequest("JobKit", "Login", params,
                new TypeToken<ApiResponse<ArrayList<Account>>>() {
                });
        Account account = r.getValue().get(0);
        // Saved the way screens read it back through AccountPreferences, such as the user and
        // school codes a list presenter is built with.
        AccountPreferences.saveAccount(app(), account);
        AccountPreferences.saveLoginInfo(app(), username, password);
        return account;
    }

    /** The addresses GetUserConfigInfo hands on to the user at login (the pages the app opens, which it keeps). */
    public static Config config(String userId) {
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        // Blocking, like login; returns the ConfigInfo's getUrl() without saving it.
        return new AppApiCenter().syncRequest("JobKit", "GetUserConfigInfo", params,
                new TypeToken<ApiResponse<ConfigInfo>>() {
                }).getValue().getUrl();
    }

    /** Grants every permission the manifest asks for, as a user who allowed them all. */
    public static void grantPermissions() {
        try {
            // GET_PERMISSIONS fills requestedPermissions, which is null when the manifest asks for
            // none.
            PackageInfo info = app().getPackageManager().getPackageInfo(app().getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                shadowOf(app()).grantPermissions(info.requestedPermissions);
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the screen through create, start and resume and makes it visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(app(), type));
    }

    /** The next screen the app started, or null. */
    public static Intent nextStarted() {
        // Each call takes the next intent off Robolectric's queue, so a second call returns the
        // one after it.
        return shadowOf(app()).getNextStartedActivity();
    }

    /** The next screen the app started, opened as the system would. */
    public static Activity openStarted() {
        Intent next = nextStarted();
        if (next == null) {
            throw new AssertionError("no screen was started");
        }
        try {
            // The class comes from the intent's component, so only explicit intents can be opened
            // here; an implicit one has no component and throws.
            return open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Hands the result a finished screen set back to the screen that started it for one. */
    public static void deliverResult(Activity from, Activity to) {
        org.robolectric.shadows.ShadowActivity shadow = shadowOf(from);
        // The from screen's own intent identifies the request, so Robolectric can find the request
        // code the to screen used when it started from.
        shadowOf(to).receiveResult(from.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
    }

    /** Runs the main thread until the condition holds; fails after 20 s. */
    public static void until(BooleanSupplier condition) {
        // The condition is checked before any waiting, so one that already holds returns at once.
        // Each round runs the looper for 50 ms through settle.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // The latest toast goes into the failure message.
                throw new AssertionError("timed out; last toast: " + lastToast());
            }
            settle(50);
        }
    }

    /** The text of the latest toast (the app's toast or a plain one), or null. */
    public static String lastToast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        // The app's toasts carry their own view with tv_toast_text, which is read first; otherwise
        // the plain toast's text is read.
        if (toast.getView() != null) {
            TextView text = toast.getView().findViewById(R.id.tv_toast_text);
            if (text != null) {
                return text.getText().toString();
            }
        }
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** A tap as a user makes it: not right after the last one (the app drops double taps). */
    public static void click(View view) {
        try {
            // The pause comes before the idle, so work queued during the pause also runs before
            // the tap.
            Thread.sleep(600);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
    }

    /**
     * Taps are let through again: the views re-arm ButterKnife's guard against double taps on the
     * main thread after each tap, which a test that ended right after a tap left undone.
     */
    public static void rearmTaps() {
        try {
            // The guard is the static field enabled of DebouncingOnClickListener, set back to true
            // by reflection.
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps the list's item at the position, as click() does a view. */
    public static void clickItem(AdapterView<?> list, int position) {
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt counts on-screen children, so the tapped row is the one at that position only
        // while the list is shown from its first item.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
    }

    /** Taps the shown text (or the clickable view or list row around it) that equals the text. */
    public static void clickText(Activity activity, String text) {
        clickText(activity.getWindow().getDecorView(), text);
    }

    /** Taps the text shown under the root (a screen's or a dialog's window), as clickText(activity, ...). */
    public static void clickText(View root, String text) {
        // The search is depth first over shown TextViews, so the first exact match in layout order
        // is used. The error lists every shown text.
        View found = withText(root, text);
        if (found == null) {
            throw new AssertionError("no " + text + " in " + texts(root));
        }
        View target = found;
        // Walks up from the text itself to the nearest view with a click listener.
        while (target != null && !target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        // When the walk ends at an AdapterView or finds no listener, the row right under the
        // AdapterView gets an item click at its position. For example, text in the third row of a
        // ListView shown from its top, with no listener of its own, clicks position 2.
        if (target instanceof AdapterView || target == null || !target.hasOnClickListeners()) {
            target = found;
            while (!(target.getParent() instanceof AdapterView) && target.getParent() instanceof View) {
                target = (View) target.getParent();
            }
            if (target.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) target.getParent();
                int position = list.getPositionForView(target);
                list.performItemClick(target, position, list.getItemIdAtPosition(position));
                return;
            }
            // With neither a listener nor a list row found, the text view itself is tapped.
            target = found;
        }
        click(target);
    }

    /** Runs the main thread for a while of clock time, the app's network threads running too, for "nothing else happens". */
    public static void settle(long millis) {
        // One round runs per 50 ms asked for: settle(120) runs rounds at 0, 50 and 100, three in
        // all. Each round advances the main looper's clock by 50 ms and sleeps 5 ms of real time,
        // so network threads can post their answers.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The shown view with the text, under root. */
    public static View withText(View v, String text) {
        // Exact match only; a view counts only if it and all its parents are visible (isShown).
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

    /** Every text shown under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is not VISIBLE, INVISIBLE as well as GONE, is skipped with all its children;
        // empty texts are skipped too.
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

    /** True when some shown text contains the part. */
    public static boolean shows(Activity activity, String part) {
        // A substring match over the texts collected above, unlike withText's exact match.
        for (String text : texts(activity.getWindow().getDecorView())) {
            if (text.contains(part)) {
                return true;
            }
        }
        return false;
    }

    /** The view with the id inside the list row that shows the text. */
    public static View inRow(Activity activity, String text, int id) {
        View row = withText(activity.getWindow().getDecorView(), text);
        // Climbs from the text to the view whose parent is a RecyclerView or AdapterView, which is
        // the row. Running out of parents, or finding no such text, ends in null.
        while (row != null && !(row.getParent() instanceof android.support.v7.widget.RecyclerView)
                && !(row.getParent() instanceof AdapterView)) {
            row = row.getParent() instanceof View ? (View) row.getParent() : null;
        }
        if (row == null) {
            throw new AssertionError("no row showing " + text);
        }
        return row.findViewById(id);
    }

    /** The window of the dialog shown last. */
    public static View dialogWindow() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Taps the screen's view with the id, as click() does a view. */
    public static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    /** Types the text into the screen's field with the id. */
    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Back on the screen when the one started over it has finished: paused and resumed, as the system does. */
    public static void resume(Activity a) {
        android.app.Instrumentation instrumentation = org.robolectric.shadows.ShadowInstrumentation.getInstrumentation();
        instrumentation.callActivityOnPause(a);
        instrumentation.callActivityOnResume(a);
    }

    /** The rows a list shows. */
    public static int rows(Activity a, int listId) {
        return rows(a.getWindow().getDecorView(), listId);
    }

    public static int rows(View root, int listId) {
        RecyclerView list = root.findViewById(listId);
        // Returns 0 both for a missing list and for one without an adapter yet, so a caller cannot
        // tell these apart from an empty list.
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The page a view pager shows (its fragment's view). */
    public static View page(Activity a, int pagerId) {
        android.support.v4.view.ViewPager pager = a.findViewById(pagerId);
        // The pager's adapter is asked for the current page. The result is cast to a support
        // Fragment, so any other page object throws ClassCastException.
        Object fragment = pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        return ((android.support.v4.app.Fragment) fragment).getView();
    }

    /** The list's item at the position (the record the row shows). */
    public static <T> T item(Activity a, int listId, int position) {
        return item(a.getWindow().getDecorView(), listId, position);
    }

    @SuppressWarnings("unchecked")
    public static <T> T item(View root, int listId, int position) {
        // The cast to T is unchecked, so a wrong T surfaces as a ClassCastException where the
        // caller uses the value.
        return (T) ((com.elbevik.app.sst.base.BaseRecyclerAdapter<?, ?>) ((RecyclerView) root.findViewById(listId)).getAdapter()).getItem(position);
    }

    /** The position of the first item the test accepts, or -1. */
    public static <T> int find(Activity a, int listId, Predicate<T> test) {
        return find(a.getWindow().getDecorView(), listId, test);
    }

    public static <T> int find(View root, int listId, Predicate<T> test) {
        // A linear scan from position 0; the first match wins.
        for (int i = 0; i < rows(root, listId); i++) {
            if (test.test(JobKit.<T>item(root, listId, i))) {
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
        // layOut runs first so the holder is bound. A position with no holder gives null and a
        // NullPointerException here.
        return layOut((RecyclerView) root.findViewById(listId)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The list laid out as on a phone screen, tall enough for all its rows to be bound. */
    public static RecyclerView layOut(RecyclerView list) {
        // The EXACTLY specs force 720 by 20000 regardless of the list's own layout params, and
        // layout then places the rows so holders exist for them.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 20000);
        return list;
    }

    /**
     * In the date picker on screen: turns the year wheel (if any) one on and every other wheel to
     * its last value, so the time picked is later than now; then taps "确定".
     */
    public static void pickLaterTime() {
        PopupWindow picker = picker();
        for (NumberPicker wheel : views(picker.getContentView(), NumberPicker.class)) {
            // A wheel above 1000 is taken to be the year and moved on by one, for example 1500 to
            // 1501. Every other wheel goes to its maximum, so a wheel at 3 with maximum 12 goes to
            // 12.
            wheel.setValue(wheel.getValue() > 1000 ? wheel.getValue() + 1 : wheel.getMaxValue());
        }
        clickText(picker.getContentView(), "确定");
    }

    /** In the date picker on screen: turns the wheels to the values given, in order; then taps "确定". */
    public static void pickDate(int... values) {
        PopupWindow picker = picker();
        List<NumberPicker> wheels = views(picker.getContentView(), NumberPicker.class);
        // Values go to the wheels in layout order. More values than wheels throws
        // IndexOutOfBoundsException; fewer leaves the later wheels as they are.
        for (int i = 0; i < values.length; i++) {
            wheels.get(i).setValue(values[i]);
        }
        clickText(picker.getContentView(), "确定");
    }

    /** The date picker on screen (a pop-up window). */
    private static PopupWindow picker() {
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        // Only the most recent pop-up is looked at, and it must still be showing.
        if (popup == null || !popup.isShowing()) {
            throw new AssertionError("no picker on screen");
        }
        return popup;
    }

    /** Every view of the type under the view, in layout order. */
    private static <T> List<T> views(View view, Class<T> type) {
        List<T> out = new ArrayList<>();
        // Pre-order: the view itself comes before its children, so the root is included when it
        // matches.
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return out;
    }

    /** One small photo file, as a picker hands it on. */
    public static ArrayList<ImageItem> pickedPhoto() throws java.io.IOException {
        File photo = File.createTempFile("photo", ".jpg");
        // Three bytes, not a decodable image; the path and the compress path both name this one
        // file.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        ImageItem image = new ImageItem();
        image.setPath(photo.getPath());
        image.setCompressPath(photo.getPath());
        ArrayList<ImageItem> photos = new ArrayList<>();
        photos.add(image);
        return photos;
    }
}
