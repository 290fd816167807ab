package com.elbevik.app.sst.module.classcard;

import com.elbevik.app.sst.module.classcard.view.activity.ClassCard;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import android.webkit.WebView;
import android.view.View;
import android.view.ViewGroup;

import static com.elbevik.app.sst.module.timeline.TrendsTestSupport.*;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 电子班牌 (job 39): the page the server names for the school and user is loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassCardJobTest {

    @Before
    public void signIn() throws Exception {
        startServer();
        login("teacher1", "teach123");
    }

    @After
    public void stop() {
        stopServer();
    }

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

    @Test
    public void loadsTheClassCardPageOfTheSchool() {
        final ClassCard act = open(ClassCard.class);
        final ShadowWebView web = shadowOf(webView(act.getWindow().getDecorView()));
        until(() -> web.getLastLoadedUrl() != null && web.getLastLoadedUrl().contains("classcard"));
        assertTrue(web.getLastLoadedUrl().contains("school=S1001"));
        assertTrue(shows(act, "电子班牌"));
    }
}
