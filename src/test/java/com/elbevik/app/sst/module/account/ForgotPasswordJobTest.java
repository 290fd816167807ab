/*
 * Drives the forgot-password flow under Robolectric, from the login screen's link to the phone
 * screen. A code is requested for a phone number, read back from the test server's SMS log and
 * typed in. After that the user either sets a new password or, when several accounts share the
 * phone, first picks one from a list. Screens opens activities and waits for the next one to
 * start. JobKit types, clicks and exposes the in-process server, whose store is read to see what
 * was saved. Each test starts its own Screens and walks the screens in order: login, phone, code,
 * then the following screen.
 */
package com.elbevik.app.sst.module.account;

import android.content.Intent;

import com.elbevik.app.sst.JobKit;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.module.account.view.activity.ForgotPwdInputNewPassAct;
import com.elbevik.app.sst.module.account.view.activity.ForgotPwdInputPhoneAct;
import com.elbevik.app.sst.module.account.view.activity.ForgotPwdListAct;
import com.elbevik.app.sst.module.account.view.activity.LoginAct;
import com.elbevik.app.sst.module.frame.Screens;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Job 2: forgot password, by an SMS code to the account's phone. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordJobTest {

    /**
     * Opens the login screen, taps its forgotten-password link and returns the phone screen once
     * it has started.
     */
    private static ForgotPwdInputPhoneAct phoneScreen(Screens s) {
        LoginAct login = s.open(LoginAct.class, new Intent(RuntimeEnvironment.getApplication(), LoginAct.class));
        // the user name field has the focus (the screen hides its keyboard before leaving)
        org.robolectric.Shadows.shadowOf(login).setCurrentFocus(login.findViewById(R.id.et_login_username));
        JobKit.click(login, R.id.tv_login_forget_pwd);
        return s.until(ForgotPwdInputPhoneAct.class);
    }

    /**
     * Waits up to ten seconds for the server to record a code for tel, enters that same code and
     * goes on. The code is read twice, so it must not change between the wait and the typing.
     */
    private static void sendAndEnterCode(Screens s, ForgotPwdInputPhoneAct phone, String tel) {
        JobKit.type(phone, R.id.et_account_phone, tel);
        JobKit.click(phone, R.id.tv_send_code);
        // Sending is asynchronous, so typing before the server records the code would enter null.
        s.until(() -> JobKit.server.commands.smsCode(tel) != null, 10000);
        JobKit.type(phone, R.id.et_code, JobKit.server.commands.smsCode(tel));
        JobKit.click(phone, R.id.btn_next);
    }

    @Test
    public void codeFromTheSmsSetsANewPassword() {
        Screens s = Screens.start();
        sendAndEnterCode(s, phoneScreen(s), "13800000002");

        ForgotPwdInputNewPassAct newPass = s.until(ForgotPwdInputNewPassAct.class);
        JobKit.type(newPass, R.id.et_new_pass, "abc12345");
        JobKit.type(newPass, R.id.et_repeat_new_pass, "abc12345");
        JobKit.click(newPass, R.id.btn_update_pwd);

        // More than three opened screens with the login screen on top means login, phone, new
        // password, login again (4 > 3). Without the count, the first login screen would match at
        // once.
        s.until(() -> s.opened.size() > 3 && s.current() instanceof LoginAct, 10000);
        // The seeded phone belongs to user 21201, so that user's stored password shows whether the
        // change was saved.
        assertEquals("abc12345", JobKit.server.store.find("users", "UserId", "21201").get("Password").getAsString());
    }

    @Test
    public void wrongCodeOrMismatchChangesNothing() {
        Screens s = Screens.start();
        ForgotPwdInputPhoneAct phone = phoneScreen(s);
        JobKit.type(phone, R.id.et_account_phone, "13800000002");
        JobKit.click(phone, R.id.tv_send_code);
        s.until(() -> JobKit.server.commands.smsCode("13800000002") != null, 10000);
        // The wrong code is always unlike the real one: "000000", or "111111" when the server
        // happened to send "000000".
        JobKit.type(phone, R.id.et_code, "000000".equals(JobKit.server.commands.smsCode("13800000002")) ? "111111" : "000000");
        JobKit.click(phone, R.id.btn_next);
        s.until(() -> "验证码错误".equals(JobKit.lastToast()), 10000);
        // The new-password screen was never started.
        assertNull(s.last(ForgotPwdInputNewPassAct.class));

        // The phone screen stays open after the refusal, so the right code is entered on the same
        // screen.
        JobKit.type(phone, R.id.et_code, JobKit.server.commands.smsCode("13800000002"));
        JobKit.click(phone, R.id.btn_next);
        ForgotPwdInputNewPassAct newPass = s.until(ForgotPwdInputNewPassAct.class);
        JobKit.type(newPass, R.id.et_new_pass, "abc12345");
        JobKit.type(newPass, R.id.et_repeat_new_pass, "abc12346");
        JobKit.click(newPass, R.id.btn_update_pwd);
        // The mismatch toast is checked right after the click, without waiting, so it is raised
        // before any request.
        assertEquals("输入的两次密码不同", JobKit.lastToast());
        // The stored password is still the seed value, so neither failure reached the server.
        assertEquals("parent123", JobKit.server.store.find("users", "UserId", "21201").get("Password").getAsString());
    }

    @Test
    public void severalAccountsOnOnePhoneArePickedFromAList() {
        Screens s = Screens.start();
        // A copy of user 21202 saved as 21009 on the same phone makes the number match more than
        // one account.
        JsonObject second = JobKit.server.store.find("users", "UserId", "21202").deepCopy();
        second.addProperty("UserId", "21009");
        second.addProperty("Mobile", "13800000002");
        JobKit.server.store.add("users", second);
        sendAndEnterCode(s, phoneScreen(s), "13800000002");

        ForgotPwdListAct list = s.until(ForgotPwdListAct.class);
        android.support.v7.widget.RecyclerView rv = list.findViewById(R.id.rv_account_list);
        // Two account rows plus a third row that holds the next button, which is clicked at
        // position 2 below.
        assertEquals(3, rv.getAdapter().getItemCount());
        java.util.List<?> offered = (java.util.List<?>) list.getIntent().getSerializableExtra("dataList");
        // The test does not fix the order of the offered accounts, so the position of 21009 is
        // read from the intent's dataList: 0 when it comes first, else 1.
        int other = "21009".equals(((com.elbevik.app.sst.module.account.model.Account) offered.get(0)).getUserId()) ? 0 : 1;
        JobKit.click(JobKit.layOut(rv).findViewHolderForAdapterPosition(other).itemView.findViewById(R.id.layout_content));
        JobKit.click(JobKit.layOut(rv).findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.btn_next));

        ForgotPwdInputNewPassAct newPass = s.until(ForgotPwdInputNewPassAct.class);
        // The chosen account, not the first one, is passed on to the new-password screen.
        assertEquals("21009", ((com.elbevik.app.sst.module.account.model.Account) newPass.getIntent().getSerializableExtra("account")).getUserId());
    }
}
