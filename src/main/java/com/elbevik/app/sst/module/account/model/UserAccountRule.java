/*
 * Carries one account's permission switches as plain serializable integers, with no logic and no
 * range checks. Callers read the flags to decide which features to show or allow.
 */
package com.elbevik.app.sst.module.account.model;

import java.io.Serializable;

public class UserAccountRule implements Serializable {
    /**
     * Unset fields default to 0, which is the "no" value for the 0/1 flags described in the
     * comments below.
     */
    private int IsOnlyLookProfile; // 能否查看所有人的个人资料
    private int IsOnlyLookUserFamily; // 能否查看所有人的亲情号码
    private int IsShowKaoQing; // 是否能查看考勤 0：否 1：是
    private int IsShowMessageRemind; // 是否能查看消息提醒 0：否 1：是
    private int IsCanSendGrowing; // 是否可以发成长记录 0：否 1：是
    private int IsCanSendGrowth; // 是否可以发动态分享 0：否 1：是
    private int IsShowHelp; // 是否能查看使用帮助 0：否 1：是
    private int IsCanSendNotice; // 是否可以发公告通知 0：否 1：是
    /**
     * Unlike the neighbouring 0/1 flags, this is a level, and no value range is defined here.
     */
    private int KaoQingLevel; // 家长考勤查看权限
    private int IsShowCommunication; //是否可以看通讯讯息。0：看不到 1：可以看到

    public int getIsOnlyLookProfile() {
        return IsOnlyLookProfile;
    }

    public void setIsOnlyLookProfile(int isOnlyLookProfile) {
        IsOnlyLookProfile = isOnlyLookProfile;
    }

    public int getIsOnlyLookUserFamily() {
        return IsOnlyLookUserFamily;
    }

    public void setIsOnlyLookUserFamily(int isOnlyLookUserFamily) {
        IsOnlyLookUserFamily = isOnlyLookUserFamily;
    }

    public int getIsShowKaoQing() {
        return IsShowKaoQing;
    }

    public void setIsShowKaoQing(int isShowKaoQing) {
        IsShowKaoQing = isShowKaoQing;
    }

    public int getIsShowMessageRemind() {
        return IsShowMessageRemind;
    }

    public void setIsShowMessageRemind(int isShowMessageRemind) {
        IsShowMessageRemind = isShowMessageRemind;
    }

    public int getIsCanSendGrowing() {
        return IsCanSendGrowing;
    }

    public void setIsCanSendGrowing(int isCanSendGrowing) {
        IsCanSendGrowing = isCanSendGrowing;
    }

    public int getIsCanSendGrowth() {
        return IsCanSendGrowth;
    }

    public void setIsCanSendGrowth(int isCanSendGrowth) {
        IsCanSendGrowth = isCanSendGrowth;
    }

    public int getIsShowHelp() {
        return IsShowHelp;
    }

    public void setIsShowHelp(int isShowHelp) {
        IsShowHelp = isShowHelp;
    }

    public int getIsCanSendNotice() {
        return IsCanSendNotice;
    }

    public void setIsCanSendNotice(int isCanSendNotice) {
        IsCanSendNotice = isCanSendNotice;
    }

    public int getKaoQingLevel() {
        return KaoQingLevel;
    }

    public void setKaoQingLevel(int kaoQingLevel) {
        KaoQingLevel = kaoQingLevel;
    }

    public int getIsShowCommunication() {
        return IsShowCommunication;
    }

    public void setIsShowCommunication(int isShowCommunication) {
        IsShowCommunication = isShowCommunication;
    }
}
