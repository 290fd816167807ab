package com.elbevik.app.sst.module.sportsbracelet;

import android.view.View;

import com.elbevik.app.sst.JobKit;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.module.sportsbracelet.manager.BongUpgrade;
import com.elbevik.app.sst.module.sportsbracelet.view.activity.SportBraceletAct;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import static com.elbevik.app.sst.JobKit.login;
import static com.elbevik.app.sst.JobKit.open;
import static com.elbevik.app.sst.JobKit.text;
import static com.elbevik.app.sst.JobKit.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 71: the sports bracelet page (the local H5 package in a JsBridge web view) and the native
 * handlers it calls.
 */
@RunWith(RobolectricTestRunner.class)
public class SportBraceletJobTest {

    @BeforeClass
    public static void startServer() throws Exception {
        JobKit.startServer();
    }

    @AfterClass
    public static void stopServer() {
        JobKit.stopServer();
    }

    /** The page calls a native handler through the bridge; returns the script that answers it. */
    private static String callNative(ShadowWebView web, String handler, String data, String callbackId) throws Exception {
        Object bridge = web.getJavascriptInterface("JsBridgeNative");
        Method send = bridge.getClass().getMethod("send", String.class, String.class, String.class);
        send.setAccessible(true);
        send.invoke(bridge, handler, data, callbackId);
        until(() -> web.getLastEvaluatedJavascript() != null && web.getLastEvaluatedJavascript().contains(callbackId));
        return web.getLastEvaluatedJavascript();
    }

    @Test
    public void braceletPageTalksToTheApp() throws Exception {
        login("teacher1", "teach123");
        SportBraceletAct page = open(SportBraceletAct.class);
        final ShadowWebView web = shadowOf((BridgeWebView) page.findViewById(R.id.wv_sport_bracelet));
        // the server's H5 package, unpacked on the phone; its page asks these handlers
        until(() -> web.getLastLoadedUrl() != null && web.getLastLoadedUrl().matches("file://.*/bong/v1/index\\.htm"));
        String html = new String(Files.readAllBytes(Paths.get(web.getLastLoadedUrl().substring("file://".length()))), StandardCharsets.UTF_8);
        assertTrue(html.contains("'hadPair', 'getLoginInfo'"));

        // no bracelet paired on this phone yet
        assertTrue(callNative(web, "hadPair", "", "cb1").contains("_handleResponse(\"cb1\",\"0\")"));
        assertTrue(callNative(web, "showMobileType", "", "cb2").contains("_handleResponse(\"cb2\",\"2\")"));
        assertTrue(callNative(web, "getLoginInfo", "", "cb3").contains("31001"));
        // the page's error envelope when asked for data with no bracelet
        assertTrue(callNative(web, "readSummary", "{\"date\":\"2024-09-01 00:00:00\"}", "cb4").contains("retCode"));

        Method send = web.getJavascriptInterface("JsBridgeNative").getClass().getMethod("send", String.class, String.class, String.class);
        send.setAccessible(true);
        send.invoke(web.getJavascriptInterface("JsBridgeNative"), "pushBoard",
                "{\"htmlUrl\":\"file:///bong/pair.htm\",\"title\":\"绑定手环\",\"useBackButton\":\"0\"}", "");
        until(() -> "file:///bong/pair.htm".equals(web.getLastLoadedUrl()));
        assertEquals("绑定手环", text(page, R.id.tv_head_center_title));
        assertEquals(View.GONE, page.findViewById(R.id.tv_back).getVisibility());
    }

    /** The band's upgrade, not seen at its DFU address: it connects on its own address, and with no band there its two tries end. */
    @Test
    public void upgradeNotSeenInDfuModeTriesTheBandsOwnAddress() {
        android.bluetooth.BluetoothAdapter adapter = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        new BongUpgrade("C8:0F:10:00:00:0A", JobKit.app()).startUpdate();
        // no band here answers on its own address, so the second try scans again
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertEquals(1, shadowOf(adapter).getLeScanCallbacks().size());
        // after the second try the upgrade ends: no scan, nothing left to run
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
        assertEquals(java.time.Duration.ZERO, shadowOf(android.os.Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}
