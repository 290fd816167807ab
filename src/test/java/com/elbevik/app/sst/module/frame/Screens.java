package com.elbevik.app.sst.module.frame;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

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
 * Test support for the start, login, account and frame tests: one stub server for the JVM (the app
 * is pointed at it through the sst.server setting), the permissions the app asks for granted as a
 * user would, and a driver that opens each screen the app starts, the way the system would.
 */
public final class Screens {

    private static StubServer server;

    /** Every screen opened so far, in order. */
    public final List<Activity> opened = new ArrayList<>();

    private Screens() {
    }

    /** The stub server (started on a free loopback port on first use) and a fresh screen driver. */
    public static Screens start() {
        if (server == null) {
            try {
                server = StubServer.start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("sst.server", server.url());
        Application app = RuntimeEnvironment.getApplication();
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                shadowOf(app).grantPermissions(info.requestedPermissions);
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return new Screens();
    }

    public static StubServer server() {
        return server;
    }

    /** Opens a screen with the given intent, as the system does for a started activity. */
    public <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller.get());
        return controller.get();
    }

    /** The launcher activity the manifest declares, opened with its launch intent. */
    public Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return open(activityClass(intent), intent);
    }

    /**
     * Runs the main thread (its clock moving on) until the condition holds, opening every screen
     * that gets started meanwhile. Fails after the timeout.
     */
    public void until(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; screens: " + names());
            }
            step();
        }
    }

    /** Waits until a screen of the type is open and returns it. */
    public <T extends Activity> T until(Class<T> type) {
        until(() -> last(type) != null, 20000);
        return last(type);
    }

    /** Runs the main thread for a while of clock time, opening started screens; for "nothing else happens". */
    public void settle(long clockMillis) {
        for (long t = 0; t < clockMillis; t += 100) {
            step();
        }
    }

    private void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            open(activityClass(next), next);
        }
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The latest screen of the type (or a subtype) that is not finishing, or null. */
    public <T extends Activity> T last(Class<T> type) {
        for (int i = opened.size() - 1; i >= 0; i--) {
            Activity a = opened.get(i);
            if (type.isInstance(a) && !a.isFinishing()) {
                return type.cast(a);
            }
        }
        return null;
    }

    /** The latest screen that is not finishing: where the app has landed. */
    public Activity current() {
        return last(Activity.class);
    }

    public String names() {
        StringBuilder s = new StringBuilder();
        for (Activity a : opened) {
            s.append(s.length() == 0 ? "" : " -> ").append(a.getClass().getSimpleName());
        }
        return s.toString();
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static void click(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
