/*
 * Gives the school screens the numeric grade and whether the current identity may switch classes,
 * both read from AccountPreferences.
 */
package com.elbevik.app.sst.module.account.manager;

import android.content.Context;

/**
 * The logged-in account's values, as AccountPreferences keeps them, for the school screens.
 */
public class AccountManager extends AccountPreferences {

    /** 年级（GradeGBK） */
    public static int getGrade(Context context) {
        // Returns the stored numeric GradeGBK, not the Grade or GradeName strings.
        return getGradeGBK(context);
    }

    /** Everyone but students and parents (identities 3, 4) may switch classes. */
    public static boolean canSelectClass(Context context) {
        return !isIdentityGroupD(getIdentity(context));
    }
}
