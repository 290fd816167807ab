/*
 * Looks up the child bound to a parent account by reading the stored family-student user id
 * through AccountPreferences.
 */
package com.elbevik.app.sst.module.account.manager;

import android.content.Context;

/**
 * The logged-in account's values, as AccountPreferences keeps them, for the kindergarten screens.
 */
public class AccountInfoManager extends AccountPreferences {

    /** 家长账号绑定的孩子 */
    public static String getChildId(Context context) {
        return getFamilyStudentUserId(context);
    }
}
