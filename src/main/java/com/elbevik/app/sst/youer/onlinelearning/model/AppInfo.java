/*
 * Holds one app record through getters and setters only, with no validation.
 */
package com.elbevik.app.sst.youer.onlinelearning.model;

/**
 * A learning app that an H5 page lists: its Android package, where to download it, and whether it is installed
 * (AppStatus 1) or not (0).
 */
public class AppInfo {
    private String AppAndroidPkgName;
    private String AppUrl;
    /**
     * A new AppInfo reports 0 (not installed) until setAppStatus is called. No code here rejects
     * values other than 0 and 1.
     */
    private int AppStatus;

    public String getAppAndroidPkgName() {
        return AppAndroidPkgName;
    }

    public void setAppAndroidPkgName(String appAndroidPkgName) {
        AppAndroidPkgName = appAndroidPkgName;
    }

    public String getAppUrl() {
        return AppUrl;
    }

    public void setAppUrl(String appUrl) {
        AppUrl = appUrl;
    }

    public int getAppStatus() {
        return AppStatus;
    }

    public void setAppStatus(int appStatus) {
        AppStatus = appStatus;
    }
}
