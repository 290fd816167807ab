/*
 * Checks logging in from the login screen against the test server. The right password reaches the
 * main frame and saves the account in AccountPreferences. An empty field or a wrong password keeps
 * the user on the login screen. Several identities under one user name open the account choice,
 * and an account that must pay gets the pay page first. logIn only fills both fields and taps the
 * button; each test then waits through Screens for the screen that the server's answer leads to.
 */
package com.elbevik.app.sst.module.account;

import com.elbevik.app.sst.JobKit;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.account.view.activity.AccountManageAct;
import com.elbevik.app.sst.module.account.view.activity.LoginAct;
import com.elbevik.app.sst.module.account.view.activity.OpenVipWebViewAct;
import com.elbevik.app.sst.module.account.view.activity.PaySuccessAct;
import com.elbevik.app.sst.module.frame.Screens;
import com.elbevik.app.sst.module.frame.view.activity.MainFrameAct;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 1: log in with user name and password, and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    private static LoginAct loginScreen(Screens s) {
        return s.open(LoginAct.class, new android.content.Intent(RuntimeEnvironment.getApplication(), LoginAct.class));
    }

    /**
     * Typing replaces the fields' text, so repeated calls on one screen start from the given
     * values.
     */
    private static void logIn(LoginAct login, String user, String password) {
        JobKit.type(login, R.id.et_login_username, user);
        JobKit.type(login, R.id.et_login_password, password);
        JobKit.click(login, R.id.btn_login_login);
    }

    @Test
    public void loginOpensTheMainFrameAndSavesTheAccount() {
        Screens s = Screens.start();
        logIn(loginScreen(s), "teacher1", "teach123");

        s.until(MainFrameAct.class);
        // teacher1 is seeded as UserId 31001, and the account saved on the device is read back to
        // compare.
        assertEquals("31001", AccountPreferences.loadAccount(RuntimeEnvironment.getApplication()).getUserId());
        assertTrue(AccountPreferences.hasMailAccount(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void wrongPasswordOrEmptyFieldStaysOnLogin() {
        Screens s = Screens.start();
        LoginAct login = loginScreen(s);

        // An empty user name is refused before any request, so the toast is checked at once.
        logIn(login, "", "teach123");
        assertEquals("请输入用户名", JobKit.lastToast());

        logIn(login, "teacher1", "wrong99");
        s.until(() -> "密码错误".equals(JobKit.lastToast()), 10000);
        // One more second of pending work after the toast would let a late start of the main frame
        // show up in the check below.
        s.settle(1000);
        assertNull(s.last(MainFrameAct.class));
        assertTrue(!AccountPreferences.hasMailAccount(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void severalIdentitiesOpenTheAccountChoice() {
        Screens s = Screens.start();
        // A copy of user 32001 given teacher1's user name makes that name match two users, with
        // the same password.
        JsonObject second = JobKit.server.store.find("users", "UserId", "32001").deepCopy();
        second.addProperty("UserId", "32009");
        second.addProperty("Yhm", "teacher1");
        second.addProperty("Mobile", "13800000001");
        JobKit.server.store.add("users", second);

        logIn(loginScreen(s), "teacher1", "teach123");

        AccountManageAct choice = s.until(AccountManageAct.class);
        assertNull(s.last(MainFrameAct.class));
        // Both identities are handed to the choice screen in its dataList extra.
        assertEquals(2, ((java.util.List<?>) choice.getIntent().getSerializableExtra("dataList")).size());
    }

    /** The VIP check stays in force: an account the school asks to pay gets the pay page, not the main frame. */
    @Test
    public void accountAskedToPayGetsThePayPageInsteadOfTheMainFrame() {
        Screens s = Screens.start();
        logIn(loginScreen(s), "parent3", "parent123");

        OpenVipWebViewAct pay = s.until(OpenVipWebViewAct.class);
        // Waiting two seconds before checking for the main frame catches a delayed navigation past
        // the pay page.
        s.settle(2000);
        assertNull(s.last(MainFrameAct.class));

        // the main frame comes once the billing reports the payment paid
        s.payPaid(pay, "21202");
        // s.payPaid marks user 21202's payment paid, and only then does the success page follow.
        PaySuccessAct paid = s.until(PaySuccessAct.class);
        // The header's right button leaves the success page for the main frame.
        JobKit.click(paid, R.id.btn_head_right);
        s.until(MainFrameAct.class);
    }
}
