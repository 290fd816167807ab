/*
 * Records one study activity by a user in an app: who did it, which app with its icon and name, a
 * free-text Context, and when it happened. It has plain getters and setters only.
 */
package com.elbevik.app.sst.module.homework.model;

public class StudyTrack {
    /**
     * All identifiers are strings, so they compare with equals and are never parsed here.
     */
    private String  Id;
    private String UserId;
    private String TrueName;
    private String AppId;
    private String  AppIcon;
    private String AppName;
    /**
     * Stored and returned unchanged; no length or null check is applied.
     */
    private String Context;
    /**
     * CreateTime and the separate Year, Month and Day strings are set independently, and nothing
     * here keeps them consistent with one another. These are the same three fields MissionRecord
     * uses to group entries.
     */
    private String CreateTime;
    private String Year;
    private String Month;
    private String Day;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }


    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public String getTrueName() {
        return TrueName;
    }

    public void setTrueName(String TrueName) {
        this.TrueName = TrueName;
    }

    public String getAppId() {
        return AppId;
    }

    public void setAppId(String AppId) {
        this.AppId = AppId;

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

    public String getContext() {
        return Context;
    }

    public void setContext(String Context) {
        this.Context = Context;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getYear() {
        return Year;
    }

    public void setYear(String Year) {
        this.Year = Year;
    }

    public String getMonth() {
        return Month;
    }

    public void setMonth(String Month) {
        this.Month = Month;
    }

    public String getDay() {
        return Day;
    }

    public void setDay(String Day) {
        this.Day = Day;
    }


}
