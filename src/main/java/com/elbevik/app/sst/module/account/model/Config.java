/*
 * Holds the school's page addresses and switches from the user config reply. There are no setters,
 * so values come only from deserialization and stay null when a key is missing.
 */
package com.elbevik.app.sst.module.account.model;

import java.io.Serializable;

/**
 * GetUserConfigInfo "Url" part: the school's addresses and switches.
 */
public class Config implements Serializable {
    private String WMH; // 微门户 address
    private String ChildrenClassIndex; // 亲子课堂 page
    private String UserProfile;
    private String AddUserProfile;
    private String GrowthManage;
    /**
     * Each getter returns the raw string, so callers handle null before loading an address.
     */
    private String HomeSpaceAD;

    public String getWMH() {
        return WMH;
    }

    public String getChildrenClassIndex() {
        return ChildrenClassIndex;
    }

    public String getUserProfile() {
        return UserProfile;
    }

    public String getAddUserProfile() {
        return AddUserProfile;
    }

    public String getGrowthManage() {
        return GrowthManage;
    }

    public String getHomeSpaceAD() {
        return HomeSpaceAD;
    }
}
