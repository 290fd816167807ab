/*
 * Checks that AccountFeatureManager's static gates follow whichever Account was last written with
 * AccountPreferences.saveAccount into the Robolectric application context. The account helper
 * fixes the user, school and expiry date and varies only identity, account type and the two rule
 * flags. The test saves two accounts in turn, so every gate is read again after the second save
 * overwrites the first.
 */
package com.elbevik.app.sst.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.elbevik.app.sst.module.account.manager.AccountFeatureManager;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.account.model.UserAccountRule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The feature gates the screens read from the saved account. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AccountGateTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Only the four parameters differ between calls, and the expiry date lies well in the future.
     * In this test, a rule flag of 1 goes with granted gates and 0 with denied ones.
     */
    private Account account(int identity, int userAccountType, int canSendNotice, int showKaoQing) {
        Account account = new Account();
        account.setUserId("3001");
        account.setSchoolCode("S1");
        account.setSchoolType("小");
        account.setIdentity(identity);
        account.setUserAccountType(userAccountType);
        account.setEExpDate("2030-01-01");
        UserAccountRule rule = new UserAccountRule();
        rule.setIsCanSendNotice(canSendNotice);
        rule.setIsShowKaoQing(showKaoQing);
        account.setUserRule(rule);
        return account;
    }

    @Test
    public void gatesFollowTheSavedAccount() {
        // Identity 2, account type 0 and both rule flags at 1: all four gates, including the
        // family invite, must report true.
        AccountPreferences.saveAccount(context, account(2, 0, 1, 1));
        assertTrue(AccountFeatureManager.isTeacherAccount(context));
        assertTrue(AccountFeatureManager.hasNoticePermission(context));
        assertTrue(AccountFeatureManager.isAttendanceCardEnabled(context));
        assertTrue(AccountFeatureManager.canInviteFamily(context));

        // A relative's account of a parent: no teacher screens, no notice sending, only looks.
        AccountPreferences.saveAccount(context, account(4, 1, 0, 0));
        // The second save replaces the stored account, so these reads see identity 4, type 1 and
        // both flags at 0, and every gate must flip to false.
        assertFalse(AccountFeatureManager.isTeacherAccount(context));
        assertFalse(AccountFeatureManager.hasNoticePermission(context));
        assertFalse(AccountFeatureManager.isAttendanceCardEnabled(context));
        assertFalse(AccountFeatureManager.canInviteFamily(context));
    }
}
