/*
 * Static checks read at call time. The server rules come from shared preferences through isRuleOn,
 * and the identity and account-type checks come from helpers inherited from AccountPreferences. A
 * few methods only test a value the caller passes in. Nothing is cached, so changed saved values
 * apply on the next call.
 */
package com.elbevik.app.sst.module.account.manager;

import android.content.Context;

import com.elbevik.android.common.util.SharedPrefUtil;

/**
 * 账号功能开关: what the logged-in account may see and do, from its identity, its account type and
 * the per-account rules (UserRule) the server sent at login.
 */
public class AccountFeatureManager extends AccountPreferences {

    private static boolean isRuleOn(Context context, String rule) {
        // A rule is on only when stored as 1; for example, IsCanSendNotice is read from
        // account.UserRule.IsCanSendNotice, and a missing key counts as 0, which is off.
        return SharedPrefUtil.getData(context, "account.UserRule." + rule, 0) == 1;
    }

    /** 老师账号: identities 2, 5, 6 and 1 */
    public static boolean isTeacherAccount(Context context) {
        return isIdentityGroupA(context) || isIdentityOne(context);
    }

    public static boolean isTeacher(Context context) {
        // Same result as isTeacherAccount.
        return isTeacherAccount(context);
    }

    /** 幼儿园里孩子的账号 (account type 0; 1 is a relative's account) */
    public static boolean isStudentType(int userAccountType) {
        // Takes the type as an argument rather than reading the stored account.
        return userAccountType == 0;
    }

    /** 可以发通知 */
    public static boolean hasNoticePermission(Context context) {
        return isRuleOn(context, "IsCanSendNotice");
    }

    /** 考勤卡绑定: accounts that may see attendance */
    public static boolean isAttendanceCardEnabled(Context context) {
        return isRuleOn(context, "IsShowKaoQing");
    }

    /** 帮助与反馈 */
    public static boolean isFeedbackEnabled(Context context) {
        return isRuleOn(context, "IsShowHelp");
    }

    /** 发成长记录 */
    public static boolean canPublishTrends(Context context) {
        return isRuleOn(context, "IsCanSendGrowing");
    }

    /** 生成成长档案 */
    public static boolean canGenerateGrowth(Context context) {
        return isRuleOn(context, "IsCanSendGrowth");
    }

    /** A relative's account (type 1) only looks; the main account invites, manages and edits. */
    public static boolean canInviteFamily(Context context) {
        // These three methods give the same answer from the same check.
        return !isUserAccountTypeOne(context);
    }

    public static boolean hasManagePermission(Context context) {
        return !isUserAccountTypeOne(context);
    }

    public static boolean isFeatureEnabled(Context context) {
        return !isUserAccountTypeOne(context);
    }

    /**
     * Attendance photos and videos show only while the person's attendance card is activated
     * (KqState 1).
     */
    public static boolean isAttendanceMediaHidden(int kqState) {
        // Any value other than 1, such as 0 or an unknown state, hides the media.
        return kqState != 1;
    }

    /** 关联状态正常: an account linked to the login (IsRelationAccount 1), which may be unlinked. */
    public static boolean isRelationNormal(int isRelationAccount) {
        return isRelationAccount == 1;
    }

    /** Kindergarten accounts show the relationship (妈妈, 爸爸, ...) with the name. */
    public static boolean isShowRelationship(String schoolType) {
        // A null school type returns false before the helper is asked.
        return schoolType != null && isSchoolTypeSpecialValue(schoolType);
    }
}
