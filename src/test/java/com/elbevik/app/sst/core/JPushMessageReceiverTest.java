/*
 * Feeds hand-built JPush intents straight into JPushMessageReceiver.onReceive and observes what
 * the receiver emits. A registration broadcast must be re-sent as a PushAction broadcast carrying
 * the module name and the id inside a bundle. An opened notification must start MainFrameAct with
 * an action type and the original extra passed through unchanged. The intents only copy JPush's
 * action names and extra keys; no JPush SDK code runs.
 */
package com.elbevik.app.sst.core;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.elbevik.app.sst.module.frame.view.activity.MainFrameAct;
import com.elbevik.app.sst.receiver.JPushMessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * JPush's broadcasts reach the app: a new registration id is handed to the main frame to bind, and a
 * tapped notification opens the main frame, which then shows the pushed screen.
 */
@RunWith(RobolectricTestRunner.class)
public class JPushMessageReceiverTest {

    @Test
    public void registrationIdIsHandedToTheMainFrame() {
        Application app = RuntimeEnvironment.getApplication();
        // Collects every PushAction broadcast so the test can count them. Registering before
        // onReceive ensures none is missed.
        final List<Intent> received = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("com.elbevik.app.sst.action.PushAction"));

        Intent intent = new Intent("cn.jpush.android.intent.REGISTRATION");
        intent.putExtra("cn.jpush.android.EXTRA_REGISTRATION_ID", "reg-1");
        new JPushMessageReceiver().onReceive(app, intent);
        // Robolectric delivers registered broadcasts on the main looper, so the looper must be
        // idled before received is read.
        ShadowLooper.idleMainLooper();

        // Exactly one broadcast is expected, so both a duplicate and a missing one fail here.
        assertEquals(1, received.size());
        assertEquals("module.push.token", received.get(0).getStringExtra("action.module"));
        assertEquals("reg-1", received.get(0).getBundleExtra("action.data").getString("token"));
    }

    @Test
    public void openedNotificationStartsMainFrameWithThePush() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        // The extra is a JSON string whose Custom field is itself the string of an empty JSON
        // object.
        intent.putExtra("cn.jpush.android.EXTRA", "{\"Custom\":\"{}\"}");
        new JPushMessageReceiver().onReceive(app, intent);

        // getNextStartedActivity returns the activity started from the application context and
        // takes it off the shadow's queue.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(MainFrameAct.class.getName(), started.getComponent().getClassName());
        // The default of -1 tells a missing actionType apart from the expected 1.
        assertEquals(1, started.getIntExtra("actionType", -1));
        // The JSON extra must arrive unchanged inside the bundle extra, under the same key it came
        // with.
        assertEquals("{\"Custom\":\"{}\"}", started.getBundleExtra("bundle").getString("cn.jpush.android.EXTRA"));
    }
}
