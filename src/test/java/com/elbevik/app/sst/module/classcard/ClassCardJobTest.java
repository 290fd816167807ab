/*
 * Checks the electronic class card screen, which hosts a WebView whose page comes from the test
 * server and talks back to the app through a JavaScript bridge. Before every test a fresh server
 * is started, teacher1 signs in and ClassCard is opened, and after every test the server is
 * stopped, so nothing carries over between tests. fromPage imitates page script by invoking the
 * object the activity registered as JsBridgeNative. Replies are read from the last script the
 * ShadowWebView saw evaluated. The audio tests follow the bridge call into an AudioRecordAct
 * started for a result and feed its outcome back through receiveResult.
 */
package com.elbevik.app.sst.module.classcard;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.elbevik.app.sst.module.classcard.view.activity.ClassCard;
import com.elbevik.app.sst.module.homework.view.activity.AudioRecordAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;

import static com.elbevik.app.sst.JobKit.lastToast;
import static com.elbevik.app.sst.JobKit.login;
import static com.elbevik.app.sst.JobKit.open;
import static com.elbevik.app.sst.JobKit.served;
import static com.elbevik.app.sst.JobKit.settle;
import static com.elbevik.app.sst.JobKit.shows;
import static com.elbevik.app.sst.JobKit.startServer;
import static com.elbevik.app.sst.JobKit.stopServer;
import static com.elbevik.app.sst.JobKit.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 电子班牌 (job 39): the page the server names for the school and user is loaded, and the page's
 * bridge calls (login info, recording audio) are served.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ClassCardJobTest {

    /**
     * Opened fresh in signIn for every test.
     */
    private ClassCard act;
    /**
     * Shadow of the one WebView in the activity's view tree. It records the loaded URLs, the
     * evaluated script and the registered JavaScript interfaces.
     */
    private ShadowWebView web;

    @Before
    public void signIn() throws Exception {
        startServer();
        login("teacher1", "teach123");
        act = open(ClassCard.class);
        // The WebView is not looked up by id; webView searches the decor view for it.
        web = shadowOf(webView(act.getWindow().getDecorView()));
    }

    @After
    public void stop() {
        stopServer();
    }

    @Test
    public void loadsTheClassCardPageOfTheSchool() throws Exception {
        // The URL is known only after the server names the page, so the test waits for one that
        // mentions classcard.
        until(() -> web.getLastLoadedUrl() != null && web.getLastLoadedUrl().contains("classcard"));
        assertTrue(web.getLastLoadedUrl().contains("school=S1001"));
        // the server serves the page: the user's class, and the bridge calls ClassCard serves
        String page = served(web.getLastLoadedUrl());
        // served fetches the page body from the test server, so its content can be checked without
        // rendering it.
        assertTrue(page.contains("\"ClassName\":\"一年级(1)班\"") && page.contains("ask('getLoginInfo'"));
        assertTrue(page.contains("ask('selectAudio')") && page.contains("function uploadAudio(d)"));
        assertTrue(shows(act, "电子班牌"));
        // the page asks for the sign-in token that came with the address
        fromPage("getLoginInfo", "", "js_1");
        // js_1 is the callback id, and the answer has to come back tagged with it through
        // _handleResponse.
        until(() -> web.getLastEvaluatedJavascript() != null && web.getLastEvaluatedJavascript().contains("js_1"));
        assertTrue(web.getLastEvaluatedJavascript().contains("_handleResponse"));
    }

    @Test
    public void aRecordingAskedForByThePageIsHandedToIt() throws Exception {
        fromPage("selectAudio", "", "");
        settle(100);
        // The bridge call is answered by starting the recorder for a result; nothing has been sent
        // back to the page yet.
        ShadowActivity.IntentForResult started = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(AudioRecordAct.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(8, started.requestCode);

        File audio = File.createTempFile("card", ".amr");
        try (FileOutputStream out = new FileOutputStream(audio)) {
            out.write(new byte[]{1, 2, 3});
        }
        // audioTime is passed as a string, and the file at audioPath holds the three bytes written
        // above.
        Intent result = new Intent().putExtra("audioPath", audio.getPath()).putExtra("audioTime", "3");
        shadowOf(act).receiveResult(started.intent, Activity.RESULT_OK, result);
        // the recording reaches the page's uploadAudio, Base64-encoded ("AQID")
        until(() -> web.getLastEvaluatedJavascript() != null && web.getLastEvaluatedJavascript().contains("uploadAudio"));
        assertTrue(web.getLastEvaluatedJavascript().contains("AQID"));
    }

    @Test
    public void aCancelledOrEmptyRecordingIsToldAndNotSent() throws Exception {
        fromPage("selectAudio", "", "");
        settle(100);
        Intent recorder = shadowOf(act).getNextStartedActivityForResult().intent;
        // A cancelled result carries no data, so null is passed.
        shadowOf(act).receiveResult(recorder, Activity.RESULT_CANCELED, null);
        settle(100);
        assertEquals("已取消录音", lastToast());

        // The same recorder Intent is reused to deliver an OK result with an empty audioPath,
        // which is the second failure case.
        shadowOf(act).receiveResult(recorder, Activity.RESULT_OK, new Intent().putExtra("audioPath", ""));
        settle(100);
        assertEquals("录音失败", lastToast());
        String js = web.getLastEvaluatedJavascript();
        // Either no script was evaluated at all or the last one was not the upload, so nothing
        // reached the page.
        assertTrue(js == null || !js.contains("uploadAudio"));
    }

    /** The page calls a native bridge handler, as its script does through the bridge's native object. */
    private void fromPage(String handler, String data, String callbackId) throws Exception {
        // The object is fetched by the name the activity registered it under. Only Object is known
        // here, so send is found by reflection.
        Object nativeSide = web.getJavascriptInterface("JsBridgeNative");
        Method send = nativeSide.getClass().getMethod("send", String.class, String.class, String.class);
        // setAccessible lets the call go through even if the object's class is not public.
        send.setAccessible(true);
        send.invoke(nativeSide, handler, data, callbackId);
        // settle lets the main looper run whatever the handler posted.
        settle(100);
    }

    /**
     * Searches the view tree depth first and returns the first WebView it meets, or null if the
     * tree holds none.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
