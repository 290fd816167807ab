/*
 * Stores and reads the signed-in user's account data as key/value entries in SharedPreferences
 * through SharedPrefUtil, using static methods only, with no instance state. saveAccount copies an
 * Account into "account.*" keys, and loadAccount rebuilds an Account from the same keys with fixed
 * defaults; clearAccount removes most of those keys in one commit. Single-value getters and
 * setters each touch one key, and the identity helpers compare the stored "account.Identity"
 * number against fixed groups. The preference store is the only shared state, so any getter
 * returns what the latest save or clear left there, or its own default when the key is absent.
 */
package com.elbevik.app.sst.module.account.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.elbevik.android.app.base.model.ModelBase;
import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.SharedPrefUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.common.constant.SharedPrefKey;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.account.model.UserAccountRule;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * 账号管理，SharedPreferences实现
 */
public class AccountPreferences extends ModelBase {

    /*************************************************
     * 保存登陆信息，保存账号和密码
     *************************************************/
    public static void saveLoginInfo(Context context, String yhm, String mm) {
        // Writes the login name and password under "account.yhm" and "account.mm". saveAccount
        // never writes these two keys, so loadAccount, getUsername and getPassword only see them
        // after this call, or after savePassword for the password alone.
        SharedPrefUtil.putData(context, "account.yhm", yhm);
        SharedPrefUtil.putData(context, "account.mm", mm);
    }

    /*************************************************
     * 账号信息
     *************************************************/
    /**
     * 保存账号信息
     */
    public static void saveAccount(Context context, Account account) {
        // A null account writes nothing and leaves every stored key as it was.
        if (account != null) {
            SharedPreferences sp = SharedPrefUtil.getSharedPreferences(context);
            // One editor is reused for every key, and each put is followed by commit(), which
            // writes synchronously. Each value is therefore persisted as soon as its line runs,
            // not all together at the end.
            SharedPreferences.Editor editor = sp.edit();
            // If any getter throws, the catch below stops the copy at that point. Keys committed
            // earlier stay written, and all later keys keep their old values; for example, a null
            // getUserRule() leaves the UserRule, FamilyStudentUserId, expiry and VIP keys
            // untouched.
            try {
                editor.putInt("account.UserType", account.getUserType()).commit();
                editor.putString("account.TrueName", account.getTrueName()).commit();
                editor.putString("account.Avatar", account.getAvatar()).commit();
                editor.putString("account.MailNum", account.getMailNum()).commit();// 邮箱信息
                editor.putString("account.MailPass", account.getMailPass()).commit();
                // getUserId() is stored under "account.UserCode". getUserCode, hasMailAccount and
                // loadAccount's setUserId all read this same key.
                editor.putString("account.UserCode", account.getUserId()).commit();
                editor.putString("account.ClassCode", account.getClassCode()).commit();
                editor.putString("account.ClassName", account.getClassName()).commit();
                editor.putString("account.Mobile", account.getMobile()).commit();
                editor.putString("account.SchoolFunCode", account.getSchoolFunCode()).commit();
                editor.putString("account.SchoolType", account.getSchoolType()).commit();
                editor.putString("account.SchoolCode", account.getSchoolCode()).commit();
                editor.putString("account.SchoolName", account.getSchoolName()).commit();
                editor.putInt("account.Sex", account.getSex()).commit();// 1:male
                editor.putInt("account.IsVip", account.getIsVip()).commit();
                editor.putString("account.Birthday", account.getBirthday()).commit();
                editor.putString("account.Blood", account.getBlood()).commit();
                editor.putString("account.XueNian", account.getXueNian()).commit();
                editor.putString("account.XueQi", account.getXueQi()).commit();
                editor.putString("account.Grade", account.getGrade()).commit();// 年级
                editor.putString("account.GradeName", account.getGradeName()).commit();// 年级名称
                editor.putInt("account.GradeGBK", account.getGradeGBK()).commit();
                editor.putInt("account.Identity", account.getIdentity()).commit();
                editor.putString("account.GradeCode", account.getGradeCode()).commit();
                editor.putString("account.StudentAndFamilyCode", account.getStudentAndFamilyCode()).commit();
                editor.putInt("account.Jifen", account.getJifen()).commit();

                String[] sts = account.getStudentTimeList();
                String[] tts = account.getTeacherTimeList();

                // Null or empty time lists are skipped rather than cleared, so a list from an
                // earlier save stays stored and loadAccount still returns it. loadAccount splits
                // the stored text on commas, so StringUtils.join must produce comma-separated text
                // for the round trip to hold.
                if (sts != null && sts.length > 0) {
                    editor.putString("account.StudentTimeList", StringUtils.join(sts)).commit();
                }
                if (tts != null && tts.length > 0) {
                    editor.putString("account.TeacherTimeList", StringUtils.join(tts)).commit();
                }
                editor.putInt("account.SSTJsqxdtfx", account.getSSTJsqxdtfx()).commit();
                editor.putInt("account.SSTJsbjdtfx", account.getSSTJsbjdtfx()).commit();
                editor.putInt("account.SSTJzqxdtfx", account.getSSTJzqxdtfx()).commit();
                editor.putInt("account.SSTJzbjdtfx", account.getSSTJzbjdtfx()).commit();
                editor.putInt("account.SSTJzjp", account.getSSTJzjp()).commit();
                editor.putInt("account.GrowState", account.getGrowState()).commit();
                editor.putInt("account.CommmentState", account.getCommmentState()).commit();
                editor.putString("account.OldClassCode", account.getOldClassCode()).commit();
                editor.putInt("account.GrowthStatus", account.getGrowthStatus()).commit();
                editor.putInt("account.CloseSSTFoodDX", account.getCloseSSTFoodDX()).commit();
                editor.putInt("account.CloseSSTWekPlan", account.getCloseSSTWekPlan()).commit();
                editor.putInt("account.CloseSSTLeave", account.getCloseSSTLeave()).commit();
                editor.putInt("account.CloseSSTNote", account.getCloseSSTNote()).commit();
                editor.putInt("account.CloseSSTWork", account.getCloseSSTWork()).commit();
                editor.putInt("account.CloseSSTGroing", account.getCloseSSTGroing()).commit();
                editor.putInt("account.CloseLiucQingJiaDx", account.getCloseLiucQingJiaDx()).commit();
                editor.putBoolean("account.IsSendRecipes", account.isIsSendRecipes()).commit();
                editor.putBoolean("account.IsSendWeekPlan", account.isIsSendWeekPlan()).commit();
                editor.putInt("account.KaoqingViewDay", account.getKaoqingViewDay()).commit();
                editor.putInt("account.UserAccountType", account.getUserAccountType()).commit();
                editor.putString("account.Relationship", account.getRelationship()).commit();
                editor.putString("account.RelationUserId", account.getRelationUserId()).commit();
                editor.putString("account.RelationUserAccountType", account.getRelationUserAccountType()).commit();
                editor.putString("account.role", account.getRole()).commit();
                // Each rule flag calls getUserRule() again and gets its own key. loadAccount
                // rebuilds a fresh UserAccountRule from these keys rather than keeping this
                // object.
                editor.putInt("account.UserRule.IsOnlyLookProfile", account.getUserRule().getIsOnlyLookProfile()).commit();
                editor.putInt("account.UserRule.IsOnlyLookUserFamily", account.getUserRule().getIsOnlyLookUserFamily()).commit();
                editor.putInt("account.UserRule.IsShowMessageRemind", account.getUserRule().getIsShowMessageRemind()).commit();
                editor.putInt("account.UserRule.IsCanSendGrowing", account.getUserRule().getIsCanSendGrowing()).commit();
                editor.putInt("account.UserRule.IsCanSendGrowth", account.getUserRule().getIsCanSendGrowth()).commit();
                editor.putInt("account.UserRule.IsShowHelp", account.getUserRule().getIsShowHelp()).commit();
                editor.putInt("account.UserRule.IsCanSendNotice", account.getUserRule().getIsCanSendNotice()).commit();
                editor.putInt("account.UserRule.KaoQingLevel", account.getUserRule().getKaoQingLevel()).commit();
                editor.putInt("account.UserRule.IsShowCommunication", account.getUserRule().getIsShowCommunication()).commit();
                editor.putInt("account.UserRule.IsShowKaoQing", account.getUserRule().getIsShowKaoQing()).commit();
                editor.putString("account.FamilyStudentUserId", account.getFamilyStudentUserId()).commit();
                editor.putInt("account.HeartbeatRate", account.getHeartbeatRate()).commit();
                editor.putInt("account.IsRelationAccount", account.getIsRelationAccount()).commit();
                editor.putInt("account.KqState", account.getKqState()).commit();
                editor.putInt("account.IsShowVip", account.getIsShowVip()).commit();
                editor.putString("account.SExpDate", account.getSExpDate()).commit();
                // The end date goes through saveEndExpDate, which stores it with its own write,
                // reformatted as yyyy-MM-dd rather than as received. An exception there also skips
                // VIP and VIP2 below.
                saveEndExpDate(context, account.getEExpDate());
                editor.putString("account.VIP", account.getVIP()).commit();
                editor.putString("account.VIP2", account.getVIP2()).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取保存账号信息
     */
    public static Account loadAccount(Context context) {
        // Builds a new Account from stored keys only, and absent keys take the defaults given
        // here. Some of these differ from the single getters: Sex is 1 here but -1 in getSex,
        // GradeGBK is 16 here but 0 in getGradeGBK, and Identity is 0 here but -1 in getIdentity.
        SharedPreferences sp = SharedPrefUtil.getSharedPreferences(context);
        Account account = new Account();
        // The login name and password come from saveLoginInfo's keys, not from saveAccount.
        account.setYhm(sp.getString("account.yhm", ""));
        account.setMm(sp.getString("account.mm", ""));
        account.setUserType(sp.getInt("account.UserType", 0));
        account.setTrueName(sp.getString("account.TrueName", ""));
        account.setAvatar(sp.getString("account.Avatar", ""));
        account.setMailNum(sp.getString("account.MailNum", ""));
        account.setMailPass(sp.getString("account.MailPass", ""));
        account.setUserId(sp.getString("account.UserCode", ""));
        account.setClassCode(sp.getString("account.ClassCode", ""));
        account.setClassName(sp.getString("account.ClassName", ""));
        account.setMobile(sp.getString("account.Mobile", ""));
        account.setSchoolFunCode(sp.getString("account.SchoolFunCode", ""));
        account.setSchoolType(sp.getString("account.SchoolType", ""));
        account.setSchoolCode(sp.getString("account.SchoolCode", ""));
        // Both school-code setters receive the same "account.SchoolCode" value.
        account.setScholCode(sp.getString("account.SchoolCode", ""));
        account.setSchoolName(sp.getString("account.SchoolName", ""));
        account.setSex(sp.getInt("account.Sex", 1));// 1:male
        account.setIsVip(sp.getInt("account.IsVip", 0));
        account.setBirthday(sp.getString("account.Birthday", ""));
        account.setBlood(sp.getString("account.Blood", ""));
        account.setXueNian(sp.getString("account.XueNian", ""));
        account.setXueQi(sp.getString("account.XueQi", ""));
        account.setGrade(sp.getString("account.Grade", ""));
        account.setGradeName(sp.getString("account.GradeName", ""));
        account.setGradeGBK(sp.getInt("account.GradeGBK", 16));
        account.setIdentity(sp.getInt("account.Identity", 0));
        account.setGradeCode(sp.getString("account.GradeCode", ""));
        account.setStudentAndFamilyCode(sp.getString("account.StudentAndFamilyCode", ""));
        account.setJifen(sp.getInt("account.Jifen", 0));

        // The null default lets StringUtils.isEmpty skip the split, so with nothing saved the
        // Account keeps whatever time lists its constructor set. A stored "a,b" becomes the array
        // {"a", "b"}.
        String sts = sp.getString("account.StudentTimeList", null);
        String tts = sp.getString("account.TeacherTimeList", null);

        if (!StringUtils.isEmpty(sts)) {
            account.setStudentTimeList(sts.split(","));
        }
        if (!StringUtils.isEmpty(tts)) {
            account.setTeacherTimeList(tts.split(","));
        }
        account.setSSTJsqxdtfx(sp.getInt("account.SSTJsqxdtfx", 0));
        account.setSSTJsbjdtfx(sp.getInt("account.SSTJsbjdtfx", 0));
        account.setSSTJzqxdtfx(sp.getInt("account.SSTJzqxdtfx", 0));
        account.setSSTJzbjdtfx(sp.getInt("account.SSTJzbjdtfx", 0));
        account.setSSTJzjp(sp.getInt("account.SSTJzjp", 0));
        account.setGrowState(sp.getInt("account.GrowState", 0));
        account.setCommmentState(sp.getInt("account.CommmentState", 0));
        account.setOldClassCode(sp.getString("account.OldClassCode", ""));
        account.setGrowthStatus(sp.getInt("account.GrowthStatus", 0));
        account.setCloseSSTFoodDX(sp.getInt("account.CloseSSTFoodDX", 0));
        account.setCloseSSTWekPlan(sp.getInt("account.CloseSSTWekPlan", 0));
        account.setCloseSSTLeave(sp.getInt("account.CloseSSTLeave", 0));
        account.setCloseSSTNote(sp.getInt("account.CloseSSTNote", 0));
        account.setCloseSSTWork(sp.getInt("account.CloseSSTWork", 0));
        account.setCloseSSTGroing(sp.getInt("account.CloseSSTGroing", 0));
        account.setCloseLiucQingJiaDx(sp.getInt("account.CloseLiucQingJiaDx", 0));
        account.setIsSendRecipes(sp.getBoolean("account.IsSendRecipes", false));
        account.setIsSendWeekPlan(sp.getBoolean("account.IsSendWeekPlan", false));
        account.setKaoqingViewDay(sp.getInt("account.KaoqingViewDay", 0));
        account.setUserAccountType(sp.getInt("account.UserAccountType", 0));
        account.setRelationship(sp.getString("account.Relationship", ""));
        account.setRelationUserId(sp.getString("account.RelationUserId", ""));
        account.setRelationUserAccountType(sp.getString("account.RelationUserAccountType", ""));
        account.setRole(sp.getString("account.role", ""));
        // The rule object is always created, so getUserRule() on the result is never null, even
        // when no rule keys were saved; every flag then reads 0.
        UserAccountRule userAccountRule = new UserAccountRule();
        userAccountRule.setIsOnlyLookProfile(sp.getInt("account.UserRule.IsOnlyLookProfile", 0));
        userAccountRule.setIsOnlyLookUserFamily(sp.getInt("account.UserRule.IsOnlyLookUserFamily", 0));
        userAccountRule.setIsShowMessageRemind(sp.getInt("account.UserRule.IsShowMessageRemind", 0));
        userAccountRule.setIsCanSendGrowth(sp.getInt("account.UserRule.IsCanSendGrowth", 0));
        userAccountRule.setIsCanSendGrowing(sp.getInt("account.UserRule.IsCanSendGrowing", 0));
        userAccountRule.setIsShowHelp(sp.getInt("account.UserRule.IsShowHelp", 0));
        userAccountRule.setIsCanSendNotice(sp.getInt("account.UserRule.IsCanSendNotice", 0));
        userAccountRule.setKaoQingLevel(sp.getInt("account.UserRule.KaoQingLevel", 0));
        userAccountRule.setIsShowCommunication(sp.getInt("account.UserRule.IsShowCommunication", 0));
        userAccountRule.setIsShowKaoQing(sp.getInt("account.UserRule.IsShowKaoQing", 0));

        account.setUserRule(userAccountRule);
        account.setFamilyStudentUserId(sp.getString("account.FamilyStudentUserId", ""));
        // A missing HeartbeatRate reads as 120 rather than 0.
        account.setHeartbeatRate(sp.getInt("account.HeartbeatRate", 120));
        account.setIsRelationAccount(sp.getInt("account.IsRelationAccount", 0));
        account.setSExpDate(sp.getString("account.SExpDate", ""));
        // EExpDate holds the yyyy-MM-dd form written by saveEndExpDate. KqState is written by
        // saveAccount but is not read back here, so use getKqState for it.
        account.setEExpDate(sp.getString("account.EExpDate", ""));
        account.setIsShowVip(sp.getInt("account.IsShowVip", 0));
        account.setVIP(sp.getString("account.VIP", ""));
        account.setVIP2(sp.getString("account.VIP2", ""));

        return account;
    }

    /**
     * 清除账号信息
     */
    public static void clearAccount(Context context) {
        // Removals collect in one editor and take effect together at the single commit at the end.
        SharedPreferences sp = SharedPrefUtil.getSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        // Only the listed keys are removed. Among others, "account.yhm", "account.mm", TrueName,
        // Avatar, UserCode, SchoolCode, SchoolType, IsSendRecipes, IsSendWeekPlan,
        // UserAccountType, FamilyStudentUserId, HeartbeatRate, IsRelationAccount, KqState, the
        // time lists, the mf keys and the last-login keys stay stored, and loadAccount still
        // returns them after this call.
        editor.remove("account.UserType");
        editor.remove("account.MailNum");
        editor.remove("account.MailPass");
        editor.remove("account.ClassCode");
        editor.remove("account.ClassName");
        editor.remove("account.Mobile");
        editor.remove("account.SchoolFunCode");
        editor.remove("account.SchoolName");
        editor.remove("account.Sex");
        editor.remove("account.IsVip");
        editor.remove("account.Birthday");
        editor.remove("account.Blood");
        editor.remove("account.XueNian");
        editor.remove("account.XueQi");
        editor.remove("account.Grade");
        editor.remove("account.GradeName");
        editor.remove("account.GradeGBK");
        editor.remove("account.Identity");
        editor.remove("account.GradeCode");
        editor.remove("account.StudentAndFamilyCode");
        editor.remove("account.Jifen");
        editor.remove("account.SSTJsqxdtfx");
        editor.remove("account.SSTJsbjdtfx");
        editor.remove("account.SSTJzqxdtfx");
        editor.remove("account.SSTJzbjdtfx");
        editor.remove("account.SSTJzjp");
        editor.remove("account.GrowState");
        editor.remove("account.CommmentState");
        // Besides account keys, this also drops the day's invited-user list, the push token and
        // the last home request time, so those read empty for the next account.
        editor.remove("invited.CreateDate");
        editor.remove("invited.UserCodes");
        editor.remove("push.token");
        editor.remove("home.lastReqTime");
        editor.remove("account.OldClassCode");
        editor.remove("account.GrowthStatus");
        editor.remove("account.CloseSSTFoodDX");
        editor.remove("account.CloseSSTWekPlan");
        editor.remove("account.CloseSSTLeave");
        editor.remove("account.CloseSSTNote");
        editor.remove("account.CloseSSTWork");
        editor.remove("account.CloseSSTGroing");
        editor.remove("account.CloseLiucQingJiaDx");
        editor.remove("account.KaoqingViewDay");
        editor.remove("account.Relationship");
        editor.remove("account.RelationUserId");
        editor.remove("account.RelationUserAccountType");
        editor.remove("account.role");
        editor.remove("account.UserRule.IsOnlyLookProfile");
        editor.remove("account.UserRule.IsShowKaoQing");
        editor.remove("account.UserRule.IsShowMessageRemind");
        editor.remove("account.UserRule.IsCanSendNotice");
        editor.remove("account.UserRule.KaoQingLevel");
        editor.remove("account.UserRule.IsShowCommunication");
        editor.remove("account.UserRule.IsOnlyLookUserFamily");
        editor.remove("account.UserRule.IsCanSendGrowth");
        editor.remove("account.UserRule.IsCanSendGrowing");
        editor.remove("account.UserRule.IsShowHelp");
        editor.remove("account.SExpDate");
        editor.remove("account.EExpDate");
        editor.remove("account.IsShowVip");
        editor.remove("account.VIP");
        editor.remove("account.VIP2");
        editor.commit();
    }

    /**
     * 保存mf前缀的账号信息
     */
    public static void saveMfAccount(Context context, Account account) {
        // Writes five fields to a separate "account.mf*" key set, which clearAccount leaves in
        // place. A null account writes nothing.
        if (account != null) {
            try {
                SharedPrefUtil.putData(context, "account.mfUserId", account.getUserId());
                SharedPrefUtil.putData(context, "account.mfRelationUserId", account.getRelationUserId());
                SharedPrefUtil.putData(context, "account.mfUserAccountType", account.getUserAccountType());
                SharedPrefUtil.putData(context, "account.mfSchoolType", account.getSchoolType());
                SharedPrefUtil.putData(context, "account.mfFamilyStudentUserId", account.getFamilyStudentUserId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /***
     * 读取保存的mf前缀的账号信息
     */
    public static Account loadMfAccount(Context context) {
        // Returns a new Account holding only the five mf fields; every other field keeps the
        // Account constructor's value. Missing keys read as "" or 0.
        Account account = new Account();
        account.setUserId(SharedPrefUtil.getData(context, "account.mfUserId", ""));
        account.setRelationUserId(SharedPrefUtil.getData(context, "account.mfRelationUserId", ""));
        account.setUserAccountType(SharedPrefUtil.getData(context, "account.mfUserAccountType", 0));
        account.setSchoolType(SharedPrefUtil.getData(context, "account.mfSchoolType", ""));
        account.setFamilyStudentUserId(SharedPrefUtil.getData(context, "account.mfFamilyStudentUserId", ""));
        return account;
    }

    /**
     * 保存当前用户信息（与saveMfAccount相同的键）
     */
    public static void saveMfAccountFields(Context context, Account account) {
        // Writes exactly the same five keys as saveMfAccount, so whichever of the two runs last
        // decides the stored values.
        if (account != null) {
            try {
                SharedPrefUtil.putData(context, "account.mfUserId", account.getUserId());
                SharedPrefUtil.putData(context, "account.mfRelationUserId", account.getRelationUserId());
                SharedPrefUtil.putData(context, "account.mfUserAccountType", account.getUserAccountType());
                SharedPrefUtil.putData(context, "account.mfSchoolType", account.getSchoolType());
                SharedPrefUtil.putData(context, "account.mfFamilyStudentUserId", account.getFamilyStudentUserId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /***
     * 读取保存的当前账号信息
     */
    public static Account loadMfAccountFields(Context context) {
        // Reads the same keys as loadMfAccount, so both return equal field values.
        Account account = new Account();
        account.setUserId(SharedPrefUtil.getData(context, "account.mfUserId", ""));
        account.setRelationUserId(SharedPrefUtil.getData(context, "account.mfRelationUserId", ""));
        account.setUserAccountType(SharedPrefUtil.getData(context, "account.mfUserAccountType", 0));
        account.setSchoolType(SharedPrefUtil.getData(context, "account.mfSchoolType", ""));
        account.setFamilyStudentUserId(SharedPrefUtil.getData(context, "account.mfFamilyStudentUserId", ""));
        return account;
    }

    public static boolean hasMailAccount(Context context) {
        // True only when both a mail number and a user code are stored. The local named token
        // holds the "account.UserCode" value. After clearAccount this returns false, because
        // MailNum is removed.
        String userMail = SharedPrefUtil.getData(context, "account.MailNum", "");
        String token = SharedPrefUtil.getData(context, "account.UserCode", "");
        return !StringUtils.isEmpty(userMail) && !StringUtils.isEmpty(token);
    }

    /**
     * 判断账号版本是否发生了变化，或身份尚未保存
     */
    public static boolean isAccountVersionChanged(Context context) {
        // Returns true when the version code last stored by saveAccountNewVersion differs from
        // NetworkUtil.getVersionCode, or when no identity is stored (getIdentity gives -1).
        // Example: with nothing saved, the stored code reads 0 and the current one is 12, so true;
        // once saveAccountNewVersion stores 12 and an identity of 3 is saved, false.
        boolean flag = false;
        int oldVersion = SharedPrefUtil.getData(context, SharedPrefKey.ACCOUNT_NEW_VERSION, 0);
        int newVersion = NetworkUtil.getVersionCode(context);
        boolean isIdentityNone = getIdentity(context) == -1;
        if (oldVersion != newVersion || isIdentityNone) {
            flag = true;
        }
        return flag;
    }

    /**
     * 保存当前账号版本信息
     */
    public static boolean saveAccountNewVersion(Context context) {
        // Stores the running app's version code, which isAccountVersionChanged compares against on
        // its next check.
        return SharedPrefUtil.putData(context, SharedPrefKey.ACCOUNT_NEW_VERSION, NetworkUtil.getVersionCode(context));
    }

    /**
     * 保存上一次的请求时间
     */
    public static boolean saveLastReqTime(Context context, String time) {
        // The time text is stored as given, with no parsing. clearAccount removes this key.
        return SharedPrefUtil.putData(context, "home.lastReqTime", time);
    }

    /**
     * 得到上一次的请求时间
     */
    public static String getLastReqTime(Context context) {
        return SharedPrefUtil.getData(context, "home.lastReqTime", "");
    }
    /**
     * clearAccount removes this token together with the account keys.
     */
    public static void savePushToken(Context context, String token) {
        SharedPrefUtil.putData(context, "push.token", token);
    }

    /**
     * 得到获取的推送token
     */
    public static String getPushToken(Context context) {
        return SharedPrefUtil.getData(context, "push.token", "");
    }
    /*************************************************
     * 保存最后一次登陆账号信息
     *************************************************/
    /** 保存最后一次登陆的账号ID */
    public static boolean saveLastLoginUserCode(Context context, String usercode) {
        // The last-login keys are separate from the account keys and are not removed by
        // clearAccount, so they survive sign-out.
        return SharedPrefUtil.putData(context, "account.LastLoginUserCode", usercode);
    }

    /** 最后一次登陆账号的班级 */
    public static boolean saveLastLoginClassCode(Context context, String classcode) {
        return SharedPrefUtil.putData(context, "account.LastLoginClassCode", classcode);
    }

    /** 最后一次登陆账号的学校 */
    public static boolean saveLastLoginSchoolCode(Context context, String schoolcode) {
        return SharedPrefUtil.putData(context, "account.LastLoginSchoolCode", schoolcode);
    }

    /** 保存最后一次登陆的账号类型 */
    public static boolean saveLastLoginUserAccountType(Context context, int UserAccountType) {
        return SharedPrefUtil.putData(context, "account.LastLoginUserAccountType", UserAccountType);
    }

    /** 保存最后一次登陆的账号学校类型 */
    public static boolean saveLastLoginSchoolType(Context context, String lastLoginSchoolType) {
        return SharedPrefUtil.putData(context, "account.LastLoginSchoolType", lastLoginSchoolType);
    }

    /** 保存最后一次登陆的账号小孩的信息 */
    public static boolean saveLastLoginFamilyStudentUserId(Context context, String lastLoginFamilyStudentUserId) {
        return SharedPrefUtil.putData(context, "account.LastLoginFamilyStudentUserId", lastLoginFamilyStudentUserId);
    }

    /** 得到获取的最后一次登陆的账号ID */
    public static String getLastLoginUserCode(Context context) {
        return SharedPrefUtil.getData(context, "account.LastLoginUserCode", "");
    }

    /** 最后一次登陆的班号 */
    public static String getLastLoginClassCode(Context context) {
        return SharedPrefUtil.getData(context, "account.LastLoginClassCode", "");
    }

    /** 最后一次登陆的账号类型 */
    public static int getLastLoginUserAccountType(Context context) {
        // A missing value reads as 0.
        return SharedPrefUtil.getData(context, "account.LastLoginUserAccountType", 0);
    }

    /** 最后一次登陆的学校 */
    public static String getLastLoginSchoolCode(Context context) {
        return SharedPrefUtil.getData(context, "account.LastLoginSchoolCode", "");
    }

    public static String getLastLoginSchoolType(Context context) {
        return SharedPrefUtil.getData(context, "account.LastLoginSchoolType", "");
    }

    /** 最后一次登陆的账号小孩的信息 */
    public static String getLastLoginFamilyStudentUserId(Context context) {
        return SharedPrefUtil.getData(context, "account.LastLoginFamilyStudentUserId", "");
    }

    /*************************************************
     * 账号信息
     *************************************************/
    /** 用户名 */
    public static String getUsername(Context context) {
        // Reads the name written by saveLoginInfo; it is empty when never saved.
        return SharedPrefUtil.getData(context, "account.yhm", "");
    }

    /** 密码 */
    public static String getPassword(Context context) {
        return SharedPrefUtil.getData(context, "account.mm", "");
    }

    /**
     * Overwrites only the password key; the name saved by saveLoginInfo stays as it is.
     */
    public static boolean savePassword(Context context, String mm) {
        return SharedPrefUtil.putData(context, "account.mm", mm);
    }

    /** 真实姓名 */
    public static String getTrueName(Context context) {
        return SharedPrefUtil.getData(context, "account.TrueName", "");
    }

    /** 头像 */
    public static String getAvatar(Context context) {
        return SharedPrefUtil.getData(context, "account.Avatar", "");
    }

    /**
     * Writes the same key as saveAccount, so a later saveAccount replaces this avatar.
     */
    public static boolean saveAvatar(Context context, String avatar) {
        return SharedPrefUtil.putData(context, "account.Avatar", avatar);
    }

    public static String getSchoolFunCode(Context context) {
        return SharedPrefUtil.getData(context, "account.SchoolFunCode", "");
    }

    public static String getSchoolCode(Context context) {
        return SharedPrefUtil.getData(context, "account.SchoolCode", "");
    }

    /**
     * Changes only this key. The mf and last-login school codes are separate keys and keep their
     * values.
     */
    public static boolean saveSchoolCode(Context context, String value) {
        return SharedPrefUtil.putData(context, "account.SchoolCode", value);
    }

    /** 用户身份ID */
    public static String getUserCode(Context context) {
        return SharedPrefUtil.getData(context, "account.UserCode", "");
    }

    public static String getBirthday(Context context) {
        return SharedPrefUtil.getData(context, "account.Birthday", "");
    }

    /** 用户类型 */
    public static int getUserType(Context context) {
        return SharedPrefUtil.getData(context, "account.UserType", 0);
    }

    /** 用户班级 */
    public static String getClassCode(Context context) {
        return SharedPrefUtil.getData(context, "account.ClassCode", "");
    }

    /** 身份是否为5（未保存时按3处理） */
    public static boolean isIdentityFive(Context context) {
        // Uses 3 as the default, unlike getIdentity's -1, so with no identity stored this returns
        // false.
        return SharedPrefUtil.getData(context, "account.Identity", 3) == 5;
    }

    /**
     * Reads the same key as getSchoolFunCode and returns the same value.
     */
    public static String getSchoolFunCodeValue(Context context) {
        return SharedPrefUtil.getData(context, "account.SchoolFunCode", "");
    }

    /**
     * The school server is a separate key; saveAccount does not write it and clearAccount does not
     * remove it.
     */
    public static boolean saveSchoolServer(Context context, String value) {
        return SharedPrefUtil.putData(context, "account.SchoolServer", value);
    }

    public static String getSchoolServer(Context context) {
        return SharedPrefUtil.getData(context, "account.SchoolServer", "");
    }

    /**
     * Reads the same key as getTrueName, so both return the same value.
     */
    public static String getTrueNameValue(Context context) {
        return SharedPrefUtil.getData(context, "account.TrueName", "");
    }

    public static String getClassName(Context context) {
        return SharedPrefUtil.getData(context, "account.ClassName", "");
    }

    /**
     * Reads the same key as getAvatar, so both return the same value.
     */
    public static String getAvatarValue(Context context) {
        return SharedPrefUtil.getData(context, "account.Avatar", "");
    }

    /** 用户手机号 */
    public static String getMobile(Context context) {
        return SharedPrefUtil.getData(context, "account.Mobile", "");
    }

    /** 用户学校类型 */
    public static String getSchoolType(Context context) {
        return SharedPrefUtil.getData(context, "account.SchoolType", "");
    }

    /** 用户学校名称 */
    public static String getSchoolName(Context context) {
        return SharedPrefUtil.getData(context, "account.SchoolName", "");
    }

    public static String getMailNum(Context context) {
        return SharedPrefUtil.getData(context, "account.MailNum", "");
    }

    /** 同getUserType */
    public static int getUserTypeAlias(Context context) {
        // Delegates to getUserType, so both return the same value, 0 when unset.
        return getUserType(context);
    }

    /**
     * 【门户开通状态】
     */
    public static boolean saveOpenPortal(Context context, boolean value) {
        return SharedPrefUtil.putData(context, "account.OpenPortal", value);
    }

    public static boolean isOpenPortal(Context context) {
        // Reads false when saveOpenPortal was never called.
        return SharedPrefUtil.getData(context, "account.OpenPortal", false);
    }

    /**
     * 【多账号】
     */
    public static boolean saveMultiAccount(Context context, boolean value) {
        return SharedPrefUtil.putData(context, "account.MultiAccount", value);
    }

    public static boolean isMultiAccount(Context context) {
        // Defaults to true, so an install that never called saveMultiAccount is treated as
        // multi-account.
        return SharedPrefUtil.getData(context, "account.MultiAccount", true);
    }

    /**
     * 身份是否为1
     */
    public static boolean isIdentityOne(Context context) {
        // With no identity stored, getIdentity returns -1, so this check and the other
        // single-identity checks return false.
        return getIdentity(context) == 1;
    }

    /**
     * 身份是否为2、5或6
     */
    public static boolean isIdentityGroupA(Context context) {
        // Example: identity 5 gives true, 1 gives false, and unset (-1) gives false.
        boolean flag = false;
        int id = getIdentity(context);
        if (id == 2 || id == 5 || id == 6) {
            flag = true;
        }
        return flag;
    }

    /**
     * True for identity 2, 5 or 1, the same set as isIdentityGroupE; unlike isIdentityGroupA it
     * excludes 6 and includes 1.
     */
    public static boolean isIdentityGroupB(Context context) {
        boolean flag = false;
        int id = getIdentity(context);
        if (id == 2 || id == 5 || id == 1) {
            flag = true;
        }
        return flag;
    }

    /**
     * Takes the identity as an argument instead of reading it, so any value can be tested; true
     * for 1, 2, 5 and 6. getUserIdentity and isSelectable pass the stored identity here.
     */
    public static boolean isIdentityGroupC(int t) {
        boolean flag = false;
        if (t == 2 || t == 5 || t == 6 || t == 1) {
            flag = true;
        }
        return flag;
    }

    /**
     * True only for 3 and 4. The class, invite and role checks near the end all pass the stored
     * identity here, so with nothing stored (-1) they return false.
     */
    public static boolean isIdentityGroupD(int t) {
        boolean flag = false;
        if (t == 3 || t == 4) {
            flag = true;
        }
        return flag;
    }

    /**
     * Checks only the first character: "301" gives true and "201" gives false, and an empty code
     * gives false without reaching startsWith.
     */
    public static boolean isValidCodePrefix(String code) {
        boolean flag = false;
        if (!StringUtils.isEmpty(code)) {
            if (code.startsWith("3") || code.startsWith("4") || code.startsWith("5")) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 身份是否为2
     */
    public static boolean isIdentityTwo(Context context) {
        return getIdentity(context) == 2;
    }

    /**
     * 身份是否为6
     */
    public static boolean isIdentitySix(Context context) {
        return getIdentity(context) == 6;
    }

    /**
     * 身份是否为3
     */
    public static boolean isIdentityThree(Context context) {
        return getIdentity(context) == 3;
    }

    /**
     * 身份是否为4
     */
    public static boolean isIdentityFour(Context context) {
        return getIdentity(context) == 4;
    }

    /** 登录账号类型是否为1 */
    public static boolean isUserAccountTypeOne(Context context) {
        // Reads "account.UserAccountType", which is 0 when unset, so unset gives false.
        return getUserAccountType(context) == 1;
    }

    /** 比较去掉首字符后的编码是否为本人或本人孩子的编码 */
    public static boolean isSameUserCode(Context context, String value) {

        // Each code drops its first character before the comparison, so codes that differ only in
        // that character count as the same user. Example: stored "T123" and value "S123" both
        // reduce to "123", so the result is true.
        String myUsercode = getUserCode(context);
        // The guard keeps substring from running on an empty code.
        if (!StringUtils.isEmpty(myUsercode)) {
            myUsercode = myUsercode.substring(1, myUsercode.length());
        }

        String myStudentUserCode = getFamilyStudentUserId(context);
        if (!StringUtils.isEmpty(myStudentUserCode)) {
            myStudentUserCode = myStudentUserCode.substring(1, myStudentUserCode.length());
        }

        boolean flag = false;
        if (!StringUtils.isEmpty(value)) {
            String oppositeUserCode = value.substring(1, value.length());
            // The value is trimmed the same way, and an empty value returns false. The child's
            // code is compared only when one is stored.
            flag = oppositeUserCode.equals(myUsercode) || (!StringUtils.isEmpty(myStudentUserCode) && myStudentUserCode.equals(oppositeUserCode));
        }
        return flag;
    }

    public static boolean isSchoolTypeSpecial(Context context) {
        // getSchoolType returns "" when unset, so a missing key gives false rather than throwing.
        return getSchoolType(context).equals("幼");
    }

    public static boolean isSchoolTypeSpecialValue(String mySchoolType) {
        // equals is called on the argument, so mySchoolType must not be null.
        return mySchoolType.equals("幼");
    }

    /**
     * -1 marks an identity that was never saved. isAccountVersionChanged and all the identity
     * checks built on this getter rely on that value.
     */
    public static int getIdentity(Context context) {
        return SharedPrefUtil.getData(context, "account.Identity", -1);
    }

    public static int getSSTJsqxdtfx(Context context) {
        return SharedPrefUtil.getData(context, "account.SSTJsqxdtfx", 0);
    }

    public static int getSSTJsbjdtfx(Context context) {
        return SharedPrefUtil.getData(context, "account.SSTJsbjdtfx", 0);
    }

    public static int getSSTJzqxdtfx(Context context) {
        return SharedPrefUtil.getData(context, "account.SSTJzqxdtfx", 0);
    }

    public static int getSSTJzbjdtfx(Context context) {
        return SharedPrefUtil.getData(context, "account.SSTJzbjdtfx", 0);
    }

    @SuppressLint("NewApi")
    public static void addInvitedUserCode(Context context, String code) {
        // Keeps a comma-separated list of codes together with the date it was written, so the list
        // covers one day only. If the stored date is not today, the old list is deleted before the
        // new code is added, which starts a fresh list.
        String createDate = SharedPrefUtil.getData(context, "invited.CreateDate", "");
        if (!StringUtils.isEmpty(createDate)) {
            String today = DateUtils.formatDate(new Date(), "yyyy-MM-dd");
            if (!today.equals(createDate)) {
                SharedPrefUtil.removeData(context, "invited.UserCodes");
            }
        }

        Set<String> set = new HashSet<String>();
        // userCodes保存成一个字符串
        String userCodes = SharedPrefUtil.getData(context, "invited.UserCodes", "");
        // split drops trailing empty strings, so the trailing comma written below adds no element.
        // An empty stored string splits into one empty element, which the loop below filters out.
        if (userCodes != null) {
            String[] array = userCodes.split(",");
            HashSet<String> setA = new HashSet<String>(Arrays.asList(array));
            set.clear();
            set.addAll(setA);
        }
        // The set removes duplicates, so adding a code that is already present leaves the same
        // codes stored.
        set.add(code);

        StringBuilder builder = new StringBuilder();
        // HashSet order is unspecified, so the stored order may change on every write, and null or
        // empty entries are skipped. Example: stored "a,b," plus code "c" gives "a,b,c," in some
        // order.
        for (String s : set) {
            if (s != null && !"".equals(s)) {
                builder.append(s).append(",");
            }
        }
        SharedPrefUtil.putData(context, "invited.UserCodes", builder.toString());
        // The date is rewritten to today on every add, so the list stays valid until the day
        // changes.
        SharedPrefUtil.putData(context, "invited.CreateDate", DateUtils.formatDate(new Date(), "yyyy-MM-dd"));
    }

    /**
     * 得到当天已邀请的用户编码
     */
    @SuppressLint("NewApi")
    public static Set<String> getInvitedUserCodes(Context context) {
        // Returns an empty set when no date is stored or when the stored date is not today. In the
        // second case it also deletes the stale list, so this getter can change stored data.
        Set<String> set = new HashSet<String>();
        String createDate = SharedPrefUtil.getData(context, "invited.CreateDate", "");
        if (!StringUtils.isEmpty(createDate)) {
            String today = DateUtils.formatDate(new Date(), "yyyy-MM-dd");
            if (today.equals(createDate)) {
                String userCodes = SharedPrefUtil.getData(context, "invited.UserCodes", "");
                if (userCodes != null) {
                    // split drops the trailing comma's empty element, so "a,b," gives the set {a,
                    // b}.
                    String[] array = userCodes.split(",");
                    set = new HashSet<String>(Arrays.asList(array));
                }
            } else {
                SharedPrefUtil.removeData(context, "invited.UserCodes");
            }
        }
        return set;
    }

    /**
     * 选项卡互动提醒数目
     */
    public static boolean saveTabInteractionCount(Context context, int count) {
        return SharedPrefUtil.putData(context, "tab.interaction.count", count);
    }

    public static int getTabInteractionCount(Context context) {
        return SharedPrefUtil.getData(context, "tab.interaction.count", 0);
    }

    /**
     * 班级审核状态
     */
    public static boolean saveClassAuditState(Context context, boolean state) {
        // The flag is stored as given; clearAccount does not remove it, and isClassAuditState
        // reads false until it is saved.
        return SharedPrefUtil.putData(context, "class.audit.state", state);
    }

    public static boolean isClassAuditState(Context context) {
        return SharedPrefUtil.getData(context, "class.audit.state", false);
    }

    public static String getXueNian(Context context) {
        return SharedPrefUtil.getData(context, "account.XueNian", "");
    }

    public static String getXueQi(Context context) {
        return SharedPrefUtil.getData(context, "account.XueQi", "");
    }

    public static int getGradeGBK(Context context) {
        // Defaults to 0, while loadAccount uses 16 for the same missing key.
        return SharedPrefUtil.getData(context, "account.GradeGBK", 0);
    }

    public static String getOldClassCode(Context context) {
        return SharedPrefUtil.getData(context, "account.OldClassCode", "");
    }

    public static int getJifen(Context context) {
        return SharedPrefUtil.getData(context, "account.Jifen", 0);
    }

	/* ********************** 身份识别 ********************* */

    public static int resolveRoleLevel(String schoolType, int identity) {
        // Combines school type and identity into four levels. School type "幼" gives 3 for identity
        // 3 or 4 and 1 otherwise; any other type gives 4 for identity 3 or 4 and 2 otherwise.
        // Example: ("幼", 6) gives 1 and ("x", 4) gives 4. schoolType must not be null, because
        // equals is called on it.
        int level;
        if (schoolType.equals("幼")) {
            if (identity == 3 || identity == 4) {
                level = 3;
            } else {
                level = 1;
            }
        } else {
            if (identity == 3 || identity == 4) {
                level = 4;
            } else {
                level = 2;
            }
        }
        return level;
    }

    public static int getSex(Context context) {
        // Defaults to -1, while loadAccount uses 1 for the same missing key.
        return SharedPrefUtil.getData(context, "account.Sex", -1);
    }

    /**
     * Tests identity 1, 2 or 5, the same set as isIdentityGroupB.
     */
    public static boolean isIdentityGroupE(Context context) {
        boolean flag = false;
        int id = getIdentity(context);
        if (id == 2 || id == 5 || id == 1) {
            flag = true;
        }
        return flag;
    }

    public static boolean isGrowthStatusOn(Context context) {
        // Flags saved as ints count as on only when exactly 1; 0, a missing key or any other value
        // count as off. The Close* checks below follow the same rule.
        return SharedPrefUtil.getData(context, "account.GrowthStatus", 0) == 1;
    }

    public static boolean isSstFoodDxClosed(Context context) {
        return SharedPrefUtil.getData(context, "account.CloseSSTFoodDX", 0) == 1;
    }

    public static boolean isSstWekPlanClosed(Context context) {
        return SharedPrefUtil.getData(context, "account.CloseSSTWekPlan", 0) == 1;
    }

    public static boolean isSstLeaveClosed(Context context) {
        return SharedPrefUtil.getData(context, "account.CloseSSTLeave", 0) == 1;
    }

    public static boolean isSstNoteClosed(Context context) {
        return SharedPrefUtil.getData(context, "account.CloseSSTNote", 0) == 1;
    }

    public static boolean isSstWorkClosed(Context context) {
        return SharedPrefUtil.getData(context, "account.CloseSSTWork", 0) == 1;
    }

    public static boolean isSstGroingClosed(Context context) {
        return SharedPrefUtil.getData(context, "account.CloseSSTGroing", 0) == 1;
    }

    public static boolean isLiucQingJiaDxClosed(Context context) {
        return SharedPrefUtil.getData(context, "account.CloseLiucQingJiaDx", 0) == 1;
    }

    public static boolean isSendRecipes(Context context) {
        // Reads the boolean saveAccount stores from isIsSendRecipes; false when unset.
        return SharedPrefUtil.getData(context, "account.IsSendRecipes", false);
    }

    public static boolean isSendWeekPlan(Context context) {
        return SharedPrefUtil.getData(context, "account.IsSendWeekPlan", false);
    }

    public static int getKaoqingViewDay(Context context) {
        return SharedPrefUtil.getData(context, "account.KaoqingViewDay", 0);
    }

    /**
     * 登录账号类型
     */
    public static void saveUserAccountType(Context context, int UserAccountType) {
        // Writes the same key as saveAccount, so whichever call runs later decides the stored
        // value.
        SharedPrefUtil.putData(context, "account.UserAccountType", UserAccountType);
    }

    public static int getUserAccountType(Context context) {
        return SharedPrefUtil.getData(context, "account.UserAccountType", 0);
    }

    public static String getRelationship(Context context) {
        return SharedPrefUtil.getData(context, "account.Relationship", "");
    }

    /**
     * 保存用户的角色
     */
    public static void saveRole(Context context, String role) {
        SharedPrefUtil.putData(context, "account.role", role);
    }

    /**
     * 获取用户的角色
     */
    public static String getRole(Context context) {
        return SharedPrefUtil.getData(context, "account.role", "");
    }

    public static void saveKqState(Context context, int KqState) {
        // saveAccount also writes this key, but loadAccount does not read it back, so this getter
        // is the way to read it.
        SharedPrefUtil.putData(context, "account.KqState", KqState);
    }

    public static int getKqState(Context context) {
        return SharedPrefUtil.getData(context, "account.KqState", 0);
    }

    /**
     * 登录账号用户小孩的id
     */
    public static String getFamilyStudentUserId(Context context) {
        // isSameUserCode compares against this value as the child's code; it is "" when unset.
        return SharedPrefUtil.getData(context, "account.FamilyStudentUserId", "");
    }

    public static boolean isRelationAccount(Context context) {
        // True only when the stored value is exactly 1.
        return SharedPrefUtil.getData(context, "account.IsRelationAccount", 0) == 1;
    }

    /**
     * 保存孩子的年级班级信息
     */
    public static void saveChildrenClassIndex(Context context, String childClassIndex) {
        // This key has no "account." prefix and is not removed by clearAccount.
        SharedPrefUtil.putData(context, "ChildrenClassIndex", childClassIndex);
    }

    public static String getChildrenClassIndex(Context context) {
        return SharedPrefUtil.getData(context, "ChildrenClassIndex", "");
    }

    /**
     * 是否有添加权限
     */
    public static boolean saveUserLiveAdd(Context context, boolean isAdd) {
        return SharedPrefUtil.putData(context, "user.live.add", isAdd);
    }

    public static boolean isUserLiveAdd(Context context) {
        return SharedPrefUtil.getData(context, "user.live.add", false);
    }

    /**
     * 是否有审核权限
     */
    public static boolean saveUserLiveAudit(Context context, boolean isAudit) {
        return SharedPrefUtil.putData(context, "user.live.audit", isAudit);
    }

    public static boolean isUserLiveAudit(Context context) {
        return SharedPrefUtil.getData(context, "user.live.audit", false);
    }

    /**
     * 地区列表版本号
     */
    public static void saveAreaListVersion(Context context, int areaListVersion) {
        // Current and last area-list versions are two separate keys. Both default to 0, so they
        // compare equal until one of them is saved.
        SharedPrefUtil.putData(context, "areaListVersion", areaListVersion);
    }

    public static int getAreaListVersion(Context context) {
        return SharedPrefUtil.getData(context, "areaListVersion", 0);
    }

    public static void saveLastAreaListVersion(Context context, int areaListVersion) {
        SharedPrefUtil.putData(context, "last.areaListVersion", areaListVersion);
    }

    public static int getLastAreaListVersion(Context context) {
        return SharedPrefUtil.getData(context, "last.areaListVersion", 0);
    }

    /**
     * 地区列表数据
     */
    public static void saveAreaData(Context context, boolean isAreaData) {
        // The flag is stored alone; isAreaData reads false until it is saved.
        SharedPrefUtil.putData(context, "areaData", isAreaData);
    }

    public static boolean isAreaData(Context context) {
        return SharedPrefUtil.getData(context, "areaData", false);
    }

    /**
     * 学校APP启动图地址
     */
    public static void saveSchoolAppStartImageUrl(Context context, String startImageUrl) {
        SharedPrefUtil.putData(context, "SchoolAppStartImageUrl", startImageUrl);
    }

    /**
     * Returns a new list on each call, never null: "" gives an empty list, "a" gives [a], and
     * "a,b" gives whatever StringUtils.splitToList returns for it. Checking for a comma first
     * means a single URL is added as it stands, with no split.
     */
    public static List<String> getSchoolAppStartImageUrls(Context context) {
        List<String> startUrls = new ArrayList<String>();
        String urls = SharedPrefUtil.getData(context, "SchoolAppStartImageUrl", "");
        if (!StringUtils.isEmpty(urls)) {
            if (urls.contains(",")) {
                List<String> us = StringUtils.splitToList(urls, ",");
                if (us != null && us.size() > 0) {
                    startUrls.addAll(us);
                }
            } else {
                startUrls.add(urls);
            }
        }
        return startUrls;
    }

    /**
     * 保存DeviceId，为空时生成随机UUID
     */
    public static boolean saveDeviceId(Context context, String deviceId) {
        // An input that StringUtils.isEmpty reports as empty is replaced by a fresh random UUID.
        // The stored id is therefore never empty after this call, and each such call stores a
        // different UUID.
        return SharedPrefUtil.putData(context, "account.deviceId", StringUtils.isEmpty(deviceId) ? UUID.randomUUID().toString() : deviceId);
    }

    public static String getDeviceId(Context context) {
        return SharedPrefUtil.getData(context, "account.deviceId", "");
    }

    /**
     * 保存使用期限
     */
    public static boolean saveEndExpDate(Context context, String endExpDate) {
        // The input is parsed by DateUtils.parseDate and reformatted as yyyy-MM-dd, so any time of
        // day is dropped. Exceptions from parsing or formatting propagate to the caller;
        // saveAccount catches them.
        SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
        return SharedPrefUtil.putData(context, "account.EExpDate", dateFormat1.format(DateUtils.parseDate(endExpDate)));
    }

    public static String getEndExpDate(Context context) {
        return SharedPrefUtil.getData(context, "account.EExpDate", "");
    }

    /**
     * 保存是否是VIP会员
     */
    public static boolean saveIsVip(Context context, int IsVip) {
        // Writes the same key as saveAccount, so whichever call runs later decides the stored
        // value.
        return SharedPrefUtil.putData(context, "account.IsVip", IsVip);
    }

    public static int getIsVip(Context context) {
        return SharedPrefUtil.getData(context, "account.IsVip", 0);
    }

    public static boolean isZeroValue(String value) {
        // True only for exactly "0": null, "", "00" or " 0" give false.
        boolean flag = false;
        if (!StringUtils.isEmpty(value)) {
            if (value.equals("0")) {
                flag = true;
            }
        }
        return flag;
    }

    public static String getUserProfile(Context context) {
        // The profile text is stored as given; clearAccount does not remove it.
        return SharedPrefUtil.getData(context, "account.personinfo.UserProfile", "");
    }

    public static void saveUserProfile(Context context, String personInfo) {
        SharedPrefUtil.putData(context, "account.personinfo.UserProfile", personInfo);
    }

    public static String getAddUserProfile(Context context) {
        return SharedPrefUtil.getData(context, "account.personinfo.addUserProfile", "");
    }

    public static void saveAddUserProfile(Context context, String personInfo) {
        SharedPrefUtil.putData(context, "account.personinfo.addUserProfile", personInfo);
    }

    public static String getGrowthManageConfig(Context context) {
        return SharedPrefUtil.getData(context, "config.growthManage", "");
    }

    public static void saveGrowthManageConfig(Context context, String data) {
        SharedPrefUtil.putData(context, "config.growthManage", data);
    }

    public static String getHomeSpaceAd(Context context) {
        return SharedPrefUtil.getData(context, "config.homeSpaceAD", "");
    }

    public static void saveHomeSpaceAd(Context context, String data) {
        SharedPrefUtil.putData(context, "config.homeSpaceAD", data);
    }


    public static void saveAccountUpdateVersion(Context context, int version) {
        SharedPrefUtil.putData(context, SharedPrefKey.ACCOUNT_UPDATE_VERSION, version);
    }

    public static int getAccountUpdateVersion(Context context) {
        // Defaults to the running version code, so with nothing saved the value read equals the
        // current version.
        return SharedPrefUtil.getData(context, SharedPrefKey.ACCOUNT_UPDATE_VERSION, NetworkUtil.getVersionCode(context));
    }

    /*************************************************
     * Other names the screens use for the values above
     *************************************************/
    /** 是否为老师身份(1、2、5、6) */
    public static boolean getUserIdentity(Context context) {
        // Returns a boolean, not an identity number: true for identity 1, 2, 5 or 6, and false
        // when unset.
        return isIdentityGroupC(getIdentity(context));
    }

    /** 是否为当前登录用户本人 */
    public static boolean isSelf(Context context, String userCode) {
        // Compares the whole code, unlike isSameUserCode, which drops the first character and also
        // matches the child's code. An empty userCode gives false.
        return !StringUtils.isEmpty(userCode) && userCode.equals(getUserCode(context));
    }

    /** 学生、家长身份(3、4)只看自己的班级，不能切换班级 */
    public static boolean isClassLocked(Context context) {
        // isClassLocked, isClassSelectDisabled, isInviteDisabled and shouldShowSetRole all run
        // this same test, true only for identity 3 or 4.
        return isIdentityGroupD(getIdentity(context));
    }

    public static boolean isClassSelectDisabled(Context context) {
        return isIdentityGroupD(getIdentity(context));
    }

    public static boolean isInviteDisabled(Context context) {
        return isIdentityGroupD(getIdentity(context));
    }

    public static boolean shouldShowSetRole(Context context) {
        return isIdentityGroupD(getIdentity(context));
    }

    /** 老师身份可以切换考勤类型 */
    public static boolean isSelectable(Context context) {
        // Runs the same test as getUserIdentity, so the two always agree.
        return isIdentityGroupC(getIdentity(context));
    }

    /**
     * 登录时的VIP付费检查: the server's VIP flag is "0" when the school asks this account to buy the
     * VIP membership first. Such an account is sent to the purchase page instead of the main screen.
     */
    public static boolean isVip(String vip) {
        // Example: "0" gives true; "1", "" or null give false.
        return isZeroValue(vip);
    }
}
