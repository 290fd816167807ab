/*
 * Wraps a key-value preference store (SPUtils) in static getters and setters, so each app setting
 * or one-shot flag has a fixed key and a fixed default. Many pairs form a signal between screens:
 * one side stores a "need refresh" flag, the other reads it with a default of false, and some
 * flags also get a remove call that deletes the key so the next read falls back to that default. A
 * few keys are built per user by appending a user name or id to a prefix, and a few values or keys
 * come from string resources instead of the store. The class keeps no state of its own; everything
 * lives in the store, so call order matters only through the value last written under each key.
 */
package com.elbevik.app.sst.common.util;

import android.content.Context;

import com.elbevik.android.common.util.SPUtils;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.constant.SharedPrefKey;

/**
 * Has no fields, and every member is static and works through the Context passed in, so callers
 * never need an instance.
 */
public class AppSpUtil {

    /**
     * The private constructor blocks instantiation, leaving the class as a holder for static
     * helpers.
     */
    private AppSpUtil() {
    }

    /**
     * Writes under the literal key "app.newUser", the same key appIsFirstUse reads, so the value
     * stored here is exactly what that getter later returns; passing true keeps the app reported
     * as first use. Returns the boolean that SPUtils.put gives back.
     */
    public static boolean appMarkUsed(Context mContext, boolean isMarkUsed) {
        return SPUtils.put(mContext, "app.newUser", isMarkUsed);
    }

    public static boolean appIsFirstUse(Context mContext) {
        // The default is true when the key was never written, so a fresh install reads as first
        // use until a false is stored.
        return SPUtils.get(mContext, "app.newUser", true);
    }

    public static void setShowLoginGuide(Context mContext, boolean isShow) {
        SPUtils.put(mContext, SharedPrefKey.ACCOUNT_SHOW_LOGIN_GUIDE, isShow);
    }

    public static boolean getshowLoginGuide(Context mContext) {
        // The default is true, so the login guide counts as shown until setShowLoginGuide stores
        // false.
        return SPUtils.get(mContext, SharedPrefKey.ACCOUNT_SHOW_LOGIN_GUIDE, true);
    }

    public static boolean setGrowPathRecord(Context mContext, boolean presence) {
        return SPUtils.put(mContext, SharedPrefKey.ACCOUNT_SHOW_GORWPATH_RECORD_GUIDE, presence);
    }

    public static void setThemeStyle(Context mContext, int style) {
        SPUtils.put(mContext, SharedPrefKey.THEME_STYLE_ID, style);
    }

    public static int getThemeStyle(Context mContext) {
        // Returns 0 when no theme id has been stored; what each id means is left to the callers.
        return SPUtils.get(mContext, SharedPrefKey.THEME_STYLE_ID, 0);
    }

    /**
     * The key is SCHOOL_HEADER_BG followed by the user name, so each user keeps a separate
     * background; for user "amy" the key is the prefix plus "amy". When StringUtils.isEmpty
     * reports the name empty, nothing is written, so the bare prefix is never used as a key.
     */
    public static void setSchoolHeaderBg(Context mContext, String userName, String headerBg) {
        if (!StringUtils.isEmpty(userName)) {
            SPUtils.put(mContext, SharedPrefKey.SCHOOL_HEADER_BG + userName,
                    headerBg);
        }
    }

    /**
     * Builds the same per-user key as setSchoolHeaderBg. It returns "" both for an empty name and
     * for a user with nothing stored, so callers cannot tell the two cases apart.
     */
    public static String getSchoolHeaderBg(Context mContext, String userName) {
        if (!StringUtils.isEmpty(userName)) {
            return SPUtils.get(mContext, SharedPrefKey.SCHOOL_HEADER_BG
                    + userName, "");
        }
        return "";
    }

    /**
     * Same per-user key scheme as the school background, but under the PERSONAL_HEADER_BG prefix,
     * so personal and school images for one user never overwrite each other.
     */
    public static void setPersonalHeaderBg(Context mContext, String userName, String headerBg) {
        if (!StringUtils.isEmpty(userName)) {
            SPUtils.put(mContext, SharedPrefKey.PERSONAL_HEADER_BG + userName,
                    headerBg);
        }
    }

    /**
     * Returns "" for an empty name or a missing value, matching getSchoolHeaderBg.
     */
    public static String getPersonalHeaderBg(Context mContext, String userName) {
        if (!StringUtils.isEmpty(userName)) {
            return SPUtils.get(mContext, SharedPrefKey.PERSONAL_HEADER_BG
                    + userName, "");
        }
        return "";
    }

    /**
     * Per-user key under CLASS_HEADER_BG; an empty user name skips the write.
     */
    public static void setClassHeaderBg(Context mContext, String userName, String headerBg) {
        if (!StringUtils.isEmpty(userName)) {
            SPUtils.put(mContext, SharedPrefKey.CLASS_HEADER_BG + userName,
                    headerBg);
        }
    }

    /**
     * Returns "" for an empty name or when nothing has been stored for that user.
     */
    public static String getClassHeaderBg(Context mContext, String userName) {
        if (!StringUtils.isEmpty(userName)) {
            return SPUtils.get(mContext, SharedPrefKey.CLASS_HEADER_BG
                    + userName, "");
        }
        return "";
    }

    /**
     * The key is the user id followed by "_userId", with no prefix and no empty check; for id "42"
     * it is "42_userId", and a null id turns into the key "null_userId" through string
     * concatenation.
     */
    public static void setSaveGradeListTime(Context mContext, String userId, long value) {
        SPUtils.put(mContext, userId + "_userId", value);

    }

    public static long getSaveGradeListTime(Context mContext, String userId) {
        // Returns 0 when no time has been stored for that id; the unit is whatever value the
        // setter was given.
        return SPUtils.get(mContext, userId + "_userId", 0l);
    }
    /**
     * 学校提醒的信息是否显示
     * @param mContext
     * @return
     */
    public static boolean getSchoolGuideShow(Context mContext) {
        // The default is true, so the school reminder shows until setSchoolGuideShow has run once.
        return SPUtils.get(mContext, SharedPrefKey.SCHOOL_GUIDE_SHOW, true);
    }
    /**
     * Takes no value and always stores false, turning the reminder off; nothing in this class sets
     * it back to true.
     */
    public static boolean setSchoolGuideShow(Context mContext) {
        return SPUtils.put(mContext, SharedPrefKey.SCHOOL_GUIDE_SHOW, false);
    }

    /**
     * 个人提醒的信息是否显示
     * @param mContext
     * @return
     */
    public static boolean getPersonalGuideShow(Context mContext) {
        // The default is true until setPersonalGuideShow stores false.
        return SPUtils.get(mContext, SharedPrefKey.PERSONAL_GUIDE_SHOW, true);
    }
    /**
     * Always stores false, with the same one-way effect as setSchoolGuideShow.
     */
    public static boolean setPersonalGuideShow(Context mContext) {
        return SPUtils.put(mContext, SharedPrefKey.PERSONAL_GUIDE_SHOW, false);
    }

    public static void setRefreshAvatar(Context mContext, boolean needRefresh) {
        // Avatar refresh flag: a setter, a getter with default false, and a remove; deleting the
        // key and storing false read back the same.
        SPUtils.put(mContext, SharedPrefKey.SETTING_REFRESH_AVATAR, needRefresh);
    }

    public static boolean getRefreshAvatar(Context mContext) {
        return SPUtils.get(mContext, SharedPrefKey.SETTING_REFRESH_AVATAR, false);
    }

    public static void removeRefreshAvatar(Context mContext) {
        SPUtils.remove(mContext, SharedPrefKey.SETTING_REFRESH_AVATAR);
    }

    /**
     * 设置通用刷新状态
     * @param mContext
     * @param prefKey
     * @param needRefresh
     */
    public static void setCommonRefreshState(Context mContext, String prefKey, boolean needRefresh) {
        // The caller supplies the key, so this can write any of the boolean flags above or a new
        // one; this class has no matching generic getter, so reads go through the specific
        // getters.
        SPUtils.put(mContext, prefKey, needRefresh);
    }

    public static void setTrendsGrowPathNeedRefresh(Context mContext, boolean needRefresh) {
        // Writes the key that getRefreshSchoolTrends reads and removeRefreshSchoolTrends deletes,
        // even though the three method names differ.
        SPUtils.put(mContext, SharedPrefKey.SCHOOL_TRENDS_GROW_PATH_NEED_REFRESH, needRefresh);
    }

    public static boolean getRefreshSchoolTrends(Context mContext) {
        return SPUtils.get(mContext, SharedPrefKey.SCHOOL_TRENDS_GROW_PATH_NEED_REFRESH, false);
    }

    public static void removeRefreshSchoolTrends(Context mContext) {
        // After removal, getRefreshSchoolTrends returns its default of false until the flag is set
        // again.
        SPUtils.remove(mContext, SharedPrefKey.SCHOOL_TRENDS_GROW_PATH_NEED_REFRESH);
    }

    public static void setUserOldClassCode(Context mContext, String clcassCode) {
        SPUtils.put(mContext, SharedPrefKey.USER_OLD_CLASSCODE, clcassCode);
    }

    /**
     * 设置 推送状态
     * @param context
     * @param needRefresh
     */
    public static void setPushGrowNeedRefresh(Context context, boolean needRefresh) {
        // Push flag: stored here, read with default false by getPushGrowNeedRefresh, and deleted
        // by removePushGrowNeedRefresh.
        SPUtils.put(context, SharedPrefKey.TRENDS_GROW_PATH_FROM_PUSH, needRefresh);
    }

    /**
     * 获取推送状态
     * @param mContext
     * @return
     */
    public static boolean getPushGrowNeedRefresh(Context mContext) {
        return SPUtils.get(mContext, SharedPrefKey.TRENDS_GROW_PATH_FROM_PUSH, false);
    }

    /**
     * 清除推送状态
     * @param mContext
     */
    public static void removePushGrowNeedRefresh(Context mContext) {
        SPUtils.remove(mContext, SharedPrefKey.TRENDS_GROW_PATH_FROM_PUSH);
    }

    public static void setRefreshGrowth(Context mContext, boolean refresh) {
        // Growth refresh flag: set, read with default false, and removed, in the same pattern as
        // the avatar flag.
        SPUtils.put(mContext, SharedPrefKey.GROWTH_NEED_REFRESH, refresh);
    }

    public static boolean getRefreshGrowth(Context mContext) {
        return SPUtils.get(mContext, SharedPrefKey.GROWTH_NEED_REFRESH, false);
    }

    public static void removeRefreshGrowth(Context mContext) {
        SPUtils.remove(mContext, SharedPrefKey.GROWTH_NEED_REFRESH);
    }
    public static void setIsXiaoXueRead(Context mContext, boolean flag) {
        // Uses the literal key "isXiaoXueRead" rather than a SharedPrefKey constant; the getter
        // defaults to false.
        SPUtils.put(mContext, "isXiaoXueRead", flag);
    }

    public static boolean getIsXiaoXueRead(Context mContext) {
        return SPUtils.get(mContext, "isXiaoXueRead", false);
    }

    /**
     * 个人轨迹也状态刷新
     * @param mContext
     * @param refresh
     */
    public static void setPersonalTrendsNeedRefresh(Context mContext, boolean refresh) {
        // Writes the key that getPersonalTrendsRefreshState reads and removePersonalTrendsRefresh
        // deletes; the default is false.
        SPUtils.put(mContext, SharedPrefKey.PERSONAL_TRENDS_GROW_PATH_NEED_REFRESH, refresh);
    }

    public static boolean getPersonalTrendsRefreshState(Context mContext) {
        return SPUtils.get(mContext, SharedPrefKey.PERSONAL_TRENDS_GROW_PATH_NEED_REFRESH, false);
    }

    public static void removePersonalTrendsRefresh(Context mContext) {
        SPUtils.remove(mContext, SharedPrefKey.PERSONAL_TRENDS_GROW_PATH_NEED_REFRESH);
    }


    public static void setChilOpenXuequ(Context mContext, boolean needPullDown) {
        // CHILD_TASK_OPEN_XUEQU and the CHILD_TASK_XUEQU key used below are two separate flags,
        // each defaulting to false, so setting one has no effect on the other.
        SPUtils.put(mContext, SharedPrefKey.CHILD_TASK_OPEN_XUEQU, needPullDown);
    }

    public static boolean getChilOpenXuequ(Context mContext) {
        return SPUtils.get(mContext, SharedPrefKey.CHILD_TASK_OPEN_XUEQU, false);
    }

    public static void setChilDownXuequ(Context mContext, boolean needPullDown) {
        SPUtils.put(mContext, SharedPrefKey.CHILD_TASK_XUEQU, needPullDown);
    }

    public static boolean getChilDownXuequ(Context mContext) {
        return SPUtils.get(mContext, SharedPrefKey.CHILD_TASK_XUEQU, false);
    }

    public static void setRefreshChildUp(Context mContext, boolean refresh) {
        // Child upload flag with default false and no remove method; callers clear it by storing
        // false.
        SPUtils.put(mContext, SharedPrefKey.CHILD_TASK_UPLOAD, refresh);
    }

    public static boolean getRefreshChildUp(Context mContext) {
        return SPUtils.get(mContext, SharedPrefKey.CHILD_TASK_UPLOAD, false);
    }

    public static void setChildeMonth(Context mContext, int month) {
        // Stored as an int with no range check, so any value the caller passes comes back
        // unchanged; reads give 0 when nothing is stored.
        SPUtils.put(mContext, SharedPrefKey.CHILDE_TASK_MONTH, month);
    }

    public static int getChildeMonth(Context mContext) {
        return SPUtils.get(mContext, SharedPrefKey.CHILDE_TASK_MONTH, 0);
    }

    public static void setPortalImageBg(Context mContext, String imageUrl) {
        // The getter returns "" when no portal background has been stored.
        SPUtils.put(mContext, SharedPrefKey.PORTAL_MAIN_BACKGROUD_IMAGE, imageUrl);
    }

    public static String getPortalImageBg(Context mContext) {
        return SPUtils.get(mContext, SharedPrefKey.PORTAL_MAIN_BACKGROUD_IMAGE, "");
    }

    public static void setLeaveManageApplyListRefresh(Context context, boolean needRefresh) {
        // This and the two leave-manage groups below (audit list, student notice list) each share
        // one key across a setter, a getter defaulting to false, and a remove.
        SPUtils.put(context, SharedPrefKey.LEAVE_MANAGE_MY_APPLY_LIST_REFRESH, needRefresh);
    }

    public static boolean getLeaveManageApplyListRefresh(Context context) {
        return SPUtils.get(context, SharedPrefKey.LEAVE_MANAGE_MY_APPLY_LIST_REFRESH, false);
    }

    public static void removeLeaveManageApplyListRefresh(Context context) {
        SPUtils.remove(context, SharedPrefKey.LEAVE_MANAGE_MY_APPLY_LIST_REFRESH);
    }

    public static void setLeaveManageAuditListRefresh(Context context, boolean needRefresh) {
        SPUtils.put(context, SharedPrefKey.LEAVE_MANAGE_MY_AUDIT_LIST_REFRESH, needRefresh);
    }

    public static boolean getLeaveManageAuditListRefresh(Context context) {
        return SPUtils.get(context, SharedPrefKey.LEAVE_MANAGE_MY_AUDIT_LIST_REFRESH, false);
    }

    public static void removeLeaveManageAuditListRefresh(Context context) {
        SPUtils.remove(context, SharedPrefKey.LEAVE_MANAGE_MY_AUDIT_LIST_REFRESH);
    }

    public static void setLeaveManageStudentNoticeListRefresh(Context context, boolean needRefresh) {
        SPUtils.put(context, SharedPrefKey.LEAVE_MANAGE_STUDENT_NOTICE_LIST_REFRESH, needRefresh);
    }

    public static boolean getLeaveManageStudentNoticeListRefresh(Context context) {
        return SPUtils.get(context, SharedPrefKey.LEAVE_MANAGE_STUDENT_NOTICE_LIST_REFRESH, false);
    }

    public static void removeLeaveManageStudentNoticeListRefresh(Context context) {
        SPUtils.remove(context, SharedPrefKey.LEAVE_MANAGE_STUDENT_NOTICE_LIST_REFRESH);
    }

    public static void setVacateSend(Context context, boolean needRefresh) {
        // No remove method exists for VACATE_SEND, so clearing it means storing false.
        SPUtils.put(context, SharedPrefKey.VACATE_SEND, needRefresh);
    }

    public static boolean getVacateSend(Context context) {
        return SPUtils.get(context, SharedPrefKey.VACATE_SEND, false);
    }

    public static boolean getWeekPlanDelNeedRefresh(Context context) {
        // Week-plan delete and list flags use two separate keys, WEEK_PLAN_DEL and WEEK_PLAN_SEND;
        // the list getter reads WEEK_PLAN_SEND despite its name.
        return SPUtils.get(context, SharedPrefKey.WEEK_PLAN_DEL, false);
    }

    public static void setWeekPlanDelRefreshState(Context context, boolean needRefresh) {
        SPUtils.put(context, SharedPrefKey.WEEK_PLAN_DEL, needRefresh);
    }

    public static boolean getWeekPlanListNeedRefresh(Context context) {
        return SPUtils.get(context, SharedPrefKey.WEEK_PLAN_SEND, false);
    }

    public static void setWeekPlanListRefreshState(Context context, boolean needRefresh) {
        SPUtils.put(context, SharedPrefKey.WEEK_PLAN_SEND, needRefresh);
    }

    public static void setNoticeSendSuccess(Context mContext, boolean refresh) {
        // Notice send and notice review each use their own key with a setter, a getter defaulting
        // to false, and a remove.
        SPUtils.put(mContext, SharedPrefKey.NOTICE_SEND_SUCCESS_REFRESH, refresh);
    }

    public static boolean getNoticeSendSuccess(Context mContext) {
        return SPUtils.get(mContext, SharedPrefKey.NOTICE_SEND_SUCCESS_REFRESH, false);
    }

    public static void removeNoticeSendSuccess(Context mContext) {
        SPUtils.remove(mContext, SharedPrefKey.NOTICE_SEND_SUCCESS_REFRESH);
    }

    public static void setNoticeReviewedSuccess(Context mContext, boolean refresh) {
        SPUtils.put(mContext, SharedPrefKey.NOTICE_REVIEWED_SUCCESS_REFRESH, refresh);
    }

    public static boolean getNoticeReviewedSuccess(Context mContext) {
        return SPUtils.get(mContext, SharedPrefKey.NOTICE_REVIEWED_SUCCESS_REFRESH, false);
    }

    public static void removeNoticeReviewedSuccess(Context mContext) {
        SPUtils.remove(mContext, SharedPrefKey.NOTICE_REVIEWED_SUCCESS_REFRESH);
    }

    public static void setClassPhotoCreateNeedRefresh(Context context, boolean needRefresh) {
        // The four class-photo flags (create, publish, album edit, album delete) have separate
        // keys, all default to false, and have no remove methods.
        SPUtils.put(context, SharedPrefKey.CLASS_PHOTO_CREATE, needRefresh);
    }

    public static boolean getClassPhotoCreateRefreshState(Context context) {
        return SPUtils.get(context, SharedPrefKey.CLASS_PHOTO_CREATE, false);
    }

    public static void setClassPhotoPublishNeedRefresh(Context context, boolean needRefresh) {
        SPUtils.put(context, SharedPrefKey.CLASS_PHOTO_SEND, needRefresh);
    }

    public static boolean getClassPhotoPublishRefreshState(Context context) {
        return SPUtils.get(context, SharedPrefKey.CLASS_PHOTO_SEND, false);
    }

    public static void setClassPhotoEditNeedRefresh(Context context, boolean needRefresh) {
        SPUtils.put(context, SharedPrefKey.CLASS_PHOTO_ALBUM_EDIT, needRefresh);
    }

    public static boolean getClassPhotoEditRefreshState(Context context) {
        return SPUtils.get(context, SharedPrefKey.CLASS_PHOTO_ALBUM_EDIT, false);
    }

    public static void setClassPhotoDelNeedRefresh(Context context, boolean needRefresh) {
        SPUtils.put(context, SharedPrefKey.CLASS_PHOTO_ALBUM_DEL, needRefresh);
    }

    public static boolean getClassPhotoDelRefreshState(Context context) {
        return SPUtils.get(context, SharedPrefKey.CLASS_PHOTO_ALBUM_DEL, false);
    }

    public static boolean getSendRecipeToRefreshList(Context context){
        // Recipe send and delete flags use the keys RECIPE_SEND and RECIPE_DEL, both defaulting to
        // false.
        return SPUtils.get(context,SharedPrefKey.RECIPE_SEND,false);
    }
    public static void setSendRecipeToRefreshList(Context context,boolean needRefresh){
        SPUtils.put(context,SharedPrefKey.RECIPE_SEND,needRefresh);
    }
    public static boolean getRecipeDelNeedRefresh(Context context) {
        return SPUtils.get(context, SharedPrefKey.RECIPE_DEL, false);
    }

    public static void setRecipeDelRefreshState(Context context, boolean needRefresh) {
        SPUtils.put(context, SharedPrefKey.RECIPE_DEL, needRefresh);
    }


    /**
     *   家校互动消息提醒
     */

    /**
     * 成长足迹 发送短信提醒设置
     * @param context
     * @param value
     */
    public static void  setGrowPathPublishSms(Context context,boolean value){
        // The SMS switches do not share one default: grow path and notice start off (false), while
        // vacate, recipe, week plan, mission, feedback and leave management start on (true) until
        // a false is stored.
        SPUtils.put(context, SharedPrefKey.GROW_PATH_SEND_SMS, value);
    }

    public static boolean getGrowPathPublishSms(Context context){
        return SPUtils.get(context, SharedPrefKey.GROW_PATH_SEND_SMS, false);
    }

    public static void  setVacatePublishSms(Context context,boolean value){
        SPUtils.put(context, SharedPrefKey.VACATE_SEND_SMS, value);
    }

    public static boolean getVacatePublishSms(Context context){
        return SPUtils.get(context, SharedPrefKey.VACATE_SEND_SMS, true);
    }

    public static void  setRecipePublishSms(Context context,boolean value){
        SPUtils.put(context, SharedPrefKey.RECIPE_SEND_SMS, value);
    }

    public static boolean getRecipePublishSms(Context context){
        return SPUtils.get(context, SharedPrefKey.RECIPE_SEND_SMS, true);
    }

    public static void  setWeekPlanPublishSms(Context context,boolean value){
        SPUtils.put(context, SharedPrefKey.WEEK_PLAN_SEND_SMS, value);
    }

    public static boolean getWeekPlanPublishSms(Context context){
        return SPUtils.get(context, SharedPrefKey.WEEK_PLAN_SEND_SMS, true);
    }

    public static boolean getMissionAndChildTaskPublishSms(Context context){
        return SPUtils.get(context, SharedPrefKey.MISSION_SEND_SMS, true);
    }
    public static void  setMissionAndChildTaskPublishSms(Context context,boolean value){
        SPUtils.put(context, SharedPrefKey.MISSION_SEND_SMS, value);
    }

    public static boolean getFeedBackSendSms(Context context){
        return SPUtils.get(context, SharedPrefKey.FEED_BACK_SEND_SMS, true);
    }

    public static void  setFeedBackSendSms(Context context,boolean value){
          SPUtils.put(context, SharedPrefKey.FEED_BACK_SEND_SMS, value);
    }

    public static boolean getNoticeSendSms(Context context){
        // Reads the key NOTICE_SIGN, which is also the key setNoticeSendSms writes, so the pair
        // stays consistent even though the key name differs from the method names.
        return SPUtils.get(context, SharedPrefKey.NOTICE_SIGN, false);
    }
    public static void  setNoticeSendSms(Context context,boolean value){
        SPUtils.put(context, SharedPrefKey.NOTICE_SIGN, value);
    }

    public static boolean getLeaveManageSendSms(Context context){
        // Uses the bare LEAVE_MANAGE key with a default of true, separate from the leave-manage
        // refresh keys above.
        return SPUtils.get(context, SharedPrefKey.LEAVE_MANAGE, true);
    }
    public static void setLeaveManageSendSms(Context context,boolean value){
        SPUtils.put(context, SharedPrefKey.LEAVE_MANAGE, value);
    }

    /**
     * 注册班牌进入智能学校Mac地址
     *
     * @param context
     * @param mac
     */
    public static void setBraceletBongMac(Context context, String mac) {
        // The getter returns "" when no MAC has been stored, and no format check is done on write.
        SPUtils.put(context, SharedPrefKey.BRACELET_BONG_MAC, mac);
    }

    public static String getBraceletBongMac(Context context) {
        return SPUtils.get(context, SharedPrefKey.BRACELET_BONG_MAC, "");
    }
    /**
     * @des 获取萤石云（视频）账号
     */
    public static String getEzvizDevelopAccount(Context context){
        // Reads a string resource instead of the store, so the value is fixed at build time and
        // cannot be changed with SPUtils.
        return context.getString(R.string.EZVIZ_DEVELOP_ACCOUNT);
    }
    public static boolean setEzvizAccessToken(Context context,String accesstoken){
       // Returns the boolean from SPUtils.put; getEzvizAccessToken returns "" until a token has
       // been stored.
       return SPUtils.put(context,SharedPrefKey.EZVIZ_ACCESS_TOKEN,accesstoken);
    }
    public static boolean setEzvizUserId(Context context,String userId){
       return SPUtils.put(context,SharedPrefKey.EZVIZ_USER_ID,userId);
    }
    public static String  getEzvizAccessToken(Context context){
        return SPUtils.get(context, SharedPrefKey.EZVIZ_ACCESS_TOKEN,"");
    }
    public static String  getEzvizUserId(Context context){
        return SPUtils.get(context, SharedPrefKey.EZVIZ_USER_ID,"");
    }
    public static boolean getPrefKeyIaShow(Context context){
        // The key itself comes from a string resource, so the key used depends on that resource's
        // value; the default is true.
        return SPUtils.get(context, context.getResources().getString(R.string.pref_key_iat_show),true);
    }
    public static String getIatLanguagePreference(Context context){
        // These speech-input settings are stored as strings, including the numeric ones, which
        // default to "4000", "1000" and "1", so callers must parse them before any arithmetic.
        return SPUtils.get(context,"iat_language_preference","mandarin");
    }
    public static String getIatVadbosPreference(Context context){
        return SPUtils.get(context,"iat_vadbos_preference","4000");
    }
    public static String getIatVadeosPreference(Context context){
        return SPUtils.get(context,"iat_vadeos_preference","1000");
    }
    public static String getIatPuncPreference(Context context){
        return SPUtils.get(context,"iat_punc_preference","1");
    }
    public static int getNativeHtmlVersion(Context context,String htmlName){
        // The key is "native_html_" plus the page name; for name "index" it is
        // "native_html_index". A page never recorded reads as version 0.
        int version=SPUtils.get(context,"native_html_"+htmlName,0);
        return version;
    }
    public static boolean setNativeHtmlVersion(Context context,String htmlName,int version){
        // Writes the same key that getNativeHtmlVersion reads and returns the boolean from
        // SPUtils.put.
        return SPUtils.put(context,"native_html_"+htmlName,version);
    }
}
