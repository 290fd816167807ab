/*
 * Covers the app's start path and partner sign-on. Each test begins with Screens.start and either
 * launches the app and checks the sequence of screens in opened, or opens the start screen and
 * calls LoginPresenter.handleIntent directly. In the partner tests, a ContextWrapper reports the
 * partner's package name to the presenter while everything else goes to the real application.
 */
package com.elbevik.app.sst.module.frame;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.account.view.activity.LoginAct;
import com.elbevik.app.sst.module.frame.interaction.LoginPresenter;
import com.elbevik.app.sst.module.frame.view.activity.AppStartAct;
import com.elbevik.app.sst.module.frame.view.activity.AppVideoOrImageAct;
import com.elbevik.app.sst.module.frame.view.activity.MainFrameAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 14 (start and splash) and job 15 (partner sign-on at start). */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    @Test
    public void withoutASavedAccountTheStartEndsOnLogin() {
        Screens s = Screens.start();
        s.launch();
        s.until(() -> s.current() instanceof LoginAct, 20000);
        // The first screen opened is the start screen. The splash video screen was opened on the
        // way but has finished by the time login shows.
        assertTrue(s.opened.get(0) instanceof AppStartAct);
        assertTrue(s.last(AppVideoOrImageAct.class) == null && s.names().contains("AppVideoOrImageAct"));
    }

    @Test
    public void withASavedAccountTheStartEndsOnTheMainFrame() {
        Screens s = Screens.start();
        s.logIn("teacher1", "teach123");
        // The count is taken after login, so only screens opened by the new launch are checked.
        // The launch must open more than two screens, land on the main frame, and open no login
        // screen.
        int before = s.opened.size();
        s.launch();
        s.until(() -> s.current() instanceof MainFrameAct && s.opened.size() > before + 2, 20000);
        for (int i = before; i < s.opened.size(); i++) {
            assertTrue(!(s.opened.get(i) instanceof LoginAct));
        }
    }

    /** A partner build (its own package name) signs in with the token it was started with. */
    @Test
    public void partnerTokenSignsInAndOpensTheMainFrame() {
        Screens s = Screens.start();
        AppStartAct start = s.open(AppStartAct.class);
        // Only getPackageName is overridden, so the presenter sees the partner's package while all
        // other calls reach the real application.
        Context partnerBuild = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "com.elbevik.app.sst.zj";
            }
        };
        Intent intent = new Intent().putExtra("user", "teacher1").putExtra("app_token", "zj-token-teacher1");
        // handleIntent must accept the intent, returning true for this user and token pair.
        assertTrue(new LoginPresenter(start, partnerBuild).handleIntent(intent));

        s.until(MainFrameAct.class);
        // The saved account is teacher1's, with user id 31001.
        assertEquals("31001", AccountPreferences.loadAccount(RuntimeEnvironment.getApplication()).getUserId());
    }

    @Test
    public void partnerTokenThatIsNotKnownSignsNoOneIn() {
        Screens s = Screens.start();
        AppStartAct start = s.open(AppStartAct.class);
        Context partnerBuild = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "com.elbevik.app.sst.nx";
            }
        };
        new LoginPresenter(start, partnerBuild).handleIntent(new Intent().putExtra("token", "nx-token-nobody"));
        // Four seconds of clock time pass with an unknown token. No main frame may open, and no
        // account may be saved.
        s.settle(4000);
        assertNull(s.last(MainFrameAct.class));
        assertTrue(!AccountPreferences.hasMailAccount(RuntimeEnvironment.getApplication()));
    }
}
