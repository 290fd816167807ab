/*
 * Exercises settings jobs of logged-in users against the in-process server. The jobs are changing
 * the password, sending feedback from the school and kindergarten settings screens, showing the
 * account, clearing the cache and logging out. Each test logs in through Screens and opens the
 * settings screen directly. It then checks the toasts shown and what reached the server's store
 * and AccountPreferences. password reads a user's stored password, so a test can tell whether a
 * change was saved on the server.
 */
package com.elbevik.app.sst.module.account;

import android.widget.EditText;
import android.widget.TextView;

import com.elbevik.app.sst.JobKit;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.account.view.activity.FeedBackAct;
import com.elbevik.app.sst.module.account.view.activity.LoginAct;
import com.elbevik.app.sst.module.account.view.activity.PasswordChangeAct;
import com.elbevik.app.sst.module.account.view.activity.SettingsAct;
import com.elbevik.app.sst.module.frame.Screens;
import com.elbevik.app.sst.youer.account.view.activity.YouErFeedBackAct;
import com.elbevik.app.sst.youer.account.view.activity.YouErSettingsAct;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 5, 8, 9 and 10 from the settings screen of a logged-in teacher. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /**
     * Finds the user record by UserId and returns its Password field as a string.
     */
    private static String password(String userId) {
        return JobKit.server.store.find("users", "UserId", userId).get("Password").getAsString();
    }

    @Test
    public void changePasswordNeedsTheOldOne() {
        Screens s = Screens.start();
        s.logIn("teacher1", "teach123");
        SettingsAct settings = s.open(SettingsAct.class);
        JobKit.click(settings, R.id.tv_setting_update_password);
        PasswordChangeAct change = s.until(PasswordChangeAct.class);

        // The new and confirming passwords match, so only the wrong old password can cause the
        // refusal.
        JobKit.type(change, R.id.et_pwd_old, "wrong123");
        JobKit.type(change, R.id.et_pwd_new, "newpass12");
        JobKit.type(change, R.id.et_pwd_confirm, "newpass12");
        JobKit.click(change, R.id.btn_head_right);
        s.until(() -> "密码输入错误,请重新输入".equals(JobKit.lastToast()), 10000);
        // The refused change left the server's password as seeded.
        assertEquals("teach123", password("31001"));

        // Only the old field is retyped; the two new fields keep their text from the first
        // attempt.
        JobKit.type(change, R.id.et_pwd_old, "teach123");
        JobKit.click(change, R.id.btn_head_right);
        // A successful change closes the screen. After that, both the server and the saved
        // preferences hold the new password.
        s.until(change::isFinishing, 10000);
        assertEquals("newpass12", password("31001"));
        assertEquals("newpass12", AccountPreferences.getPassword(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void feedbackIsSentAndAnEmptyOneIsNot() {
        Screens s = Screens.start();
        s.logIn("teacher1", "teach123");
        SettingsAct settings = s.open(SettingsAct.class);
        JobKit.click(settings, R.id.tv_setting_feedback);
        FeedBackAct feedback = s.until(FeedBackAct.class);

        // Empty feedback is refused before any request, so the toast is checked without waiting.
        JobKit.click(feedback, R.id.btn_head_right);
        assertEquals("请输入反馈内容！", JobKit.lastToast());

        JobKit.type(feedback, R.id.et_seggustion, "希望增加夜间模式");
        JobKit.click(feedback, R.id.btn_head_right);
        s.until(feedback::isFinishing, 10000);
        // The first stored suggestion is taken as the one just sent, with no other sent before it
        // in this test.
        JsonObject sent = JobKit.server.store.all("suggests").get(0);
        assertEquals("希望增加夜间模式", sent.get("Desc").getAsString());
        // The school is not typed; it comes from the logged-in account, S1001 for teacher1.
        assertEquals("S1001", sent.get("School").getAsString());
    }

    /** Back on the feedback screen with nothing typed closes it. */
    @Test
    public void backLeavesAnEmptyFeedback() {
        Screens s = Screens.start();
        s.logIn("teacher1", "teach123");
        SettingsAct settings = s.open(SettingsAct.class);
        JobKit.click(settings, R.id.tv_setting_feedback);
        FeedBackAct feedback = s.until(FeedBackAct.class);
        // With nothing typed, back closes the screen right away; isFinishing is checked straight
        // after the click.
        JobKit.click(feedback, R.id.ib_head_back);
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void kindergartenFeedbackCarriesTheAccountsOwnFields() {
        Screens s = Screens.start();
        // teacher2 is the kindergarten account, so the kindergarten settings and feedback screens
        // are used.
        s.logIn("teacher2", "teach123");
        YouErSettingsAct settings = s.open(YouErSettingsAct.class);
        JobKit.click(settings, R.id.tv_setting_feedback);
        YouErFeedBackAct feedback = s.until(YouErFeedBackAct.class);
        JobKit.type(feedback, R.id.et_seggustion, "希望增加食谱图片");
        JobKit.click(feedback, R.id.btn_head_right);
        s.until(feedback::isFinishing, 10000);
        JsonObject sent = JobKit.server.store.all("suggests").get(0);
        assertEquals("S2001", sent.get("School").getAsString());
        assertEquals("zhang@example.com", sent.get("MailNum").getAsString());
        assertEquals("13800000011", sent.get("Phone").getAsString());
        // The user id sent must equal the user code saved at login, not a fixed value.
        assertEquals(AccountPreferences.getUserCode(RuntimeEnvironment.getApplication()), sent.get("UserId").getAsString());
        assertEquals("张老师", sent.get("TrueName").getAsString());
    }

    @Test
    public void settingsShowTheAccountAndClearTheCache() {
        Screens s = Screens.start();
        s.logIn("teacher1", "teach123");
        SettingsAct settings = s.open(SettingsAct.class);
        assertEquals("王老师", ((TextView) settings.findViewById(R.id.tv_setting_uname)).getText().toString());
        // The account line shows the user name behind a fixed prefix.
        assertEquals("账号: teacher1", ((TextView) settings.findViewById(R.id.tv_setting_account)).getText().toString());

        JobKit.click(settings, R.id.ll_settings_qkhc);
        // Clearing needs the confirmation in the dialog window. The toast arrives later, hence the
        // wait.
        JobKit.clickText(JobKit.dialogWindow(), "清空");
        s.until(() -> "缓存已清空".equals(JobKit.lastToast()), 10000);
    }

    @Test
    public void logoutReportsOfflineAndReturnsToLogin() {
        Screens s = Screens.start();
        s.logIn("teacher1", "teach123");
        // The work started by the login gets a second to run before the logout begins.
        s.settle(1000);
        SettingsAct settings = s.open(SettingsAct.class);
        JobKit.click(settings, R.id.btn_setting_logout);
        // The confirmation is found by its text on the settings screen.
        JobKit.clickText(settings, "确定");

        s.until(() -> s.current() instanceof LoginAct, 10000);
        assertFalse(AccountPreferences.hasMailAccount(RuntimeEnvironment.getApplication()));
        // Logging out empties the user's OnlineUuid on the server and removes the saved account
        // from the device.
        assertTrue(JobKit.server.store.find("users", "UserId", "31001").get("OnlineUuid").getAsString().isEmpty());
    }
}
