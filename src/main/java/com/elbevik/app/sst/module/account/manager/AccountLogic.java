/*
 * Answers yes/no account questions for the shared screens by combining AccountPreferences reads
 * with small rules: the kindergarten school type, the login state and the identity group allowed
 * to publish tasks.
 */
package com.elbevik.app.sst.module.account.manager;

import android.content.Context;

import com.elbevik.android.common.util.StringUtils;

/**
 * Account rules the shared screens ask about, over the values AccountPreferences keeps.
 */
public class AccountLogic extends AccountPreferences {

    /** The sign-in dialog shows the kindergarten picture for a kindergarten account. */
    public static boolean getSignData(Context context) {
        return isSchoolTypeSpecial(context);
    }

    /**
     * Returns isSchoolTypeSpecial, exactly as getSignData does, so the two always agree and
     * changing that check changes both.
     */
    public static boolean isYouEr(Context context) {
        return isSchoolTypeSpecial(context);
    }

    public static boolean isLoggedIn(Context context) {
        // An empty stored user code counts as logged out and any other code as logged in; nothing
        // here asks the server whether the code is still valid.
        return !StringUtils.isEmpty(getUserCode(context));
    }

    /** 亲子任务 are published by teachers (identities 1, 2, 5, 6). */
    public static boolean canPublishTask(Context context) {
        return isIdentityGroupC(getIdentity(context));
    }
}
