/*
 * Starts the app twice from its launcher activity and prints each screen it passes through and
 * where it lands. The first start has no saved account and lands on login, where the returned
 * screen is used to log in; the second start uses a new Screens.start and relies on the account
 * being saved. The property defaults match a seeded teacher account.
 */
package com.elbevik.app.sst.module.frame;

import android.app.Activity;

import com.elbevik.app.sst.JobKit;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.module.account.view.activity.LoginAct;
import com.elbevik.app.sst.module.frame.view.activity.MainFrameAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (not a test; see README): runs the app under Robolectric from the launcher
 * activity the manifest declares, against the stub server, and prints each screen it passes
 * through and where it lands. Without a saved account it lands on the login screen; it then logs in
 * there with a seeded account (-Dstart.user / -Dstart.password, default teacher1) and starts again,
 * now landing on the main frame.
 *
 *   mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() {
        Screens s = Screens.start();
        // The first start has no saved account, so the returned screen is the login screen into
        // which the credentials are typed.
        Activity landed = run(s, "start, no saved account");

        JobKit.type(landed, R.id.et_login_username, System.getProperty("start.user", "teacher1"));
        JobKit.type(landed, R.id.et_login_password, System.getProperty("start.password", "teach123"));
        JobKit.click(landed, R.id.btn_login_login);
        s.until(MainFrameAct.class);
        s.settle(2000);
        System.out.println("log in: " + s.names() + "  => lands on " + s.current().getClass().getSimpleName());

        // Screens.start resets the server and the singletons but not the saved account, so this
        // second start can land on the main frame.
        run(Screens.start(), "start again, saved account");
    }

    private static Activity run(Screens s, String title) {
        s.launch();
        // Waits up to 30 s for either login or the main frame, then settles 2 s so any later
        // redirect has happened before the landing screen is printed.
        s.until(() -> s.last(LoginAct.class) != null || s.last(MainFrameAct.class) != null, 30000);
        s.settle(2000);
        System.out.println(title + ": " + s.names() + "  => lands on " + s.current().getClass().getSimpleName());
        return s.current();
    }
}
