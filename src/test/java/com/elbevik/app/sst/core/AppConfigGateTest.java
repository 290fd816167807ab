/*
 * Exercises AppConfig's role checks and its login hook against an account stored through
 * AccountPreferences. Each test calls login, which saves a minimal account into the Robolectric
 * application, and then passes that same context to AppConfig's static methods. The second test
 * depends on order: the account-version flag is set right after saving and cleared only once
 * onLoginSuccess runs.
 */
package com.elbevik.app.sst.core;

import android.content.Context;

import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.account.model.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The role gates the screens read through AppConfig, from the identity of the saved account.
 */
@RunWith(RobolectricTestRunner.class)
public class AppConfigGateTest {

    /**
     * Returns the context the account was saved into, so later AppConfig calls read this account.
     * Fields not set here keep Account's defaults.
     */
    private Context login(int identity, String schoolType) {
        Context context = RuntimeEnvironment.getApplication();
        Account account = new Account();
        account.setUserId("u1");
        account.setIdentity(identity);
        account.setSchoolType(schoolType);
        account.setEExpDate("2030-01-01");
        AccountPreferences.saveAccount(context, account);
        return context;
    }

    @Test
    public void teacherPublishesAndSeesAttendanceStatistics() {
        // Identity 2 with school type "小" must count as a teacher, not a parent, and leave
        // publishing, auditing and writing enabled.
        Context context = login(2, "小");
        assertTrue(AppConfig.isTeacherAccount(context));
        assertFalse(AppConfig.isParentAccount(context));
        assertFalse(AppConfig.isReadOnly(context));
        assertFalse(AppConfig.isPublishDisabled(context));
        assertFalse(AppConfig.isAuditFlagDisabled(context));
    }

    @Test
    public void loginSuccessKeepsAccountForNextStartAndAppliesSchoolTheme() {
        // Saving an account marks the account version as changed; school type "幼" is the case
        // whose theme is checked.
        Context context = login(3, "幼");
        assertTrue(AccountPreferences.isAccountVersionChanged(context));
        // onLoginSuccess must clear the changed flag and store the theme matching the school type,
        // read back through AppSpUtil.
        AppConfig.onLoginSuccess(context);
        assertFalse(AccountPreferences.isAccountVersionChanged(context));
        assertEquals(R.style.AppThemeYouEr, AppSpUtil.getThemeStyle(context));
    }
}
