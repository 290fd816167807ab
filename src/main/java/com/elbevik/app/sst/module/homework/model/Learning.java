/*
 * Describes one launchable learning app entry: a URL, an icon reference, a display name and an
 * integer type, with plain getters and setters and no validation.
 */
package com.elbevik.app.sst.module.homework.model;

public class Learning {


    private String AppUrl;
    private String AppIcon;
    private String AppName;
    /**
     * Kept as a primitive int, so an unset type reads as 0 rather than null.
     */
    private int AppType;
    public String getAppUrl() {
        return AppUrl;
    }

    public void setAppUrl(String AppUrl) {
        this.AppUrl = AppUrl;
    }

    public String getAppIcon() {
        return AppIcon;
    }

    public void setAppIcon(String AppIcon) {
        this.AppIcon = AppIcon;
    }

    public String getAppName() {
        return AppName;
    }

    public void setAppName(String AppName) {
        this.AppName = AppName;
    }

    public int getAppType() {
        return AppType;
    }

    public void setAppType(int AppType) {
        this.AppType = AppType;
    }


}
