/*
 * One praiser in a trend's ZanList. Setters exist only for UserId, TrueName and UserAvatar.
 * FamilyUserId and UserAccountType therefore come only from deserialization, and stay null or 0 on
 * an entry built in code.
 */
package com.elbevik.app.sst.module.timeline.model;

import java.io.Serializable;

/**
 * 点赞: who praised a trend (ZanList of a TimeLineItem).
 */
public class GrowPathLike implements Serializable {
    private String UserId;
    private String TrueName;
    private String UserAvatar;
    private String FamilyUserId;
    private int UserAccountType;

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getTrueName() {
        return TrueName;
    }

    public void setTrueName(String trueName) {
        TrueName = trueName;
    }

    public String getUserAvatar() {
        return UserAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        UserAvatar = userAvatar;
    }

    public String getFamilyUserId() {
        return FamilyUserId;
    }

    public int getUserAccountType() {
        return UserAccountType;
    }
}
