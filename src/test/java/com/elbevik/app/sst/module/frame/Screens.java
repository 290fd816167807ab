package com.elbevik.app.sst.module.frame;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.elbevik.app.sst.JobKit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support for the start, login, account and frame tests: JobKit's stub server, one for the JVM
 * (the app is pointed at it through the sst.server setting), the permissions the app asks for
 * granted as a user would, and a driver that opens each screen the app starts, the way the system
 * would. What a screen shows is read and tapped with JobKit.
 */
public final class Screens {

    /** Every screen opened so far, in order. */
    public final List<Activity> opened = new ArrayList<>();

    private Screens() {
    }

    /**
     * A fresh stub server with the seed records (on a free loopback port, replacing the one of an
     * earlier test) and a fresh screen driver.
     */
    public static Screens start() {
        if (JobKit.server != null) {
            JobKit.server.stop();
        }
        try {
            JobKit.startServer();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // the start video as the device's player knows it: longer than any test, since the shadow
        // player doubles its pending events each time a looping video ends
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(
                org.robolectric.shadows.util.DataSource.toDataSource("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/2131099649"),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3600000, 0));
        // A test stands for a fresh start of the app's process: its singletons are made anew.
        for (String singleton : new String[]{"com.elbevik.app.sst.module.common.api.CommonApi",
                "com.elbevik.android.app.base.net.ApiManager", "com.elbevik.app.sst.tinker.PatchManager"}) {
            try {
                java.lang.reflect.Field f = Class.forName(singleton).getDeclaredField("instance");
                f.setAccessible(true);
                f.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        // taps are let through again (the previous test may have ended before the view re-armed them)
        JobKit.rearmTaps();
        try {
            java.lang.reflect.Field f = com.elbevik.android.app.core.ActivityStack.class.getDeclaredField("activities");
            f.setAccessible(true);
            ((List<?>) f.get(com.elbevik.android.app.core.ActivityStack.getInstance())).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        JobKit.grantPermissions();
        return new Screens();
    }

    /** Opens a screen with the given intent, as the system does for a started activity. */
    public <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller.get());
        showSurfaces(controller.get().getWindow().getDecorView());
        return controller.get();
    }

    /** The surfaces of a shown screen are created, as the window system does (the video views wait for it). */
    private static void showSurfaces(View v) {
        if (v instanceof android.view.SurfaceView) {
            org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((android.view.SurfaceView) v).getFakeSurfaceHolder();
            for (android.view.SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                callback.surfaceCreated(holder);
            }
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                showSurfaces(((android.view.ViewGroup) v).getChildAt(i));
            }
        }
    }

    /** Logs in on the login screen with a seeded account and waits for the main frame. */
    public com.elbevik.app.sst.module.frame.view.activity.MainFrameAct logIn(String user, String password) {
        Activity login = open(com.elbevik.app.sst.module.account.view.activity.LoginAct.class,
                new Intent(RuntimeEnvironment.getApplication(), com.elbevik.app.sst.module.account.view.activity.LoginAct.class));
        JobKit.type(login, com.elbevik.app.sst.R.id.et_login_username, user);
        JobKit.type(login, com.elbevik.app.sst.R.id.et_login_password, password);
        JobKit.click(login, com.elbevik.app.sst.R.id.btn_login_login);
        com.elbevik.app.sst.module.frame.view.activity.MainFrameAct frame = until(com.elbevik.app.sst.module.frame.view.activity.MainFrameAct.class);
        answered();
        return frame;
    }

    /**
     * Lets the main frame's first requests be answered on the main thread (for at most 5 s), so
     * that none is left to land on its lists once the test has ended, in the next test's start.
     */
    static void answered() {
        java.util.concurrent.ThreadPoolExecutor pool;
        try {
            java.lang.reflect.Field f = com.elbevik.android.app.base.net.ApiManager.class.getDeclaredField("executor");
            f.setAccessible(true);
            pool = (java.util.concurrent.ThreadPoolExecutor) f.get(com.elbevik.android.app.base.net.ApiManager.getInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        long end = System.currentTimeMillis() + 5000;
        while ((pool.getActiveCount() > 0 || !shadowOf(Looper.getMainLooper()).isIdle()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * The VIP page's script buys package 1 with Alipay, and the test's own call makes it paid: Alipay
     * answers 9000, and the order the app creates is marked paid on the server before the app's main
     * thread handles the server's reply.
     */
    public void payPaid(Activity vipPage, String userId) {
        com.alipay.sdk.app.PayTask.answerNextPayForTest("9000", "paid");
        int orders = JobKit.server.store.all("orders").size();
        new com.elbevik.app.sst.module.account.manager.OpenVipJs(vipPage).openVip("1", "zhifubao");
        for (int i = 0; i < 1000 && JobKit.server.store.all("orders").size() == orders; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        JobKit.server.commands.markPaid(userId);
    }

    /** Opens a screen of the app with no extras. */
    public <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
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
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (service != null && service.getComponent() != null) {
            runService(service);
        }
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private final java.util.Map<String, org.robolectric.android.controller.ServiceController<?>> services = new java.util.HashMap<>();
    private int startId;

    /** Runs a started service as the system would: created once, then each start delivered to it. */
    @SuppressWarnings("unchecked")
    private void runService(Intent intent) {
        org.robolectric.android.controller.ServiceController<?> controller = services.get(intent.getComponent().getClassName());
        if (controller == null) {
            try {
                controller = Robolectric.buildService((Class<? extends android.app.Service>) Class.forName(intent.getComponent().getClassName()), intent).create();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            services.put(intent.getComponent().getClassName(), controller);
        }
        controller.withIntent(intent).startCommand(0, ++startId);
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

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
