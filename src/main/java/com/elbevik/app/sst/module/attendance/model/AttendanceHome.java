/*
 * Holds one person's attendance summary as a row of the xUtils-mapped table sst_attendance_item,
 * keyed by the string column _id, together with an in-memory list of that person's punch records.
 * The attendance adapters read the name, avatar and user code for each row header, KqState to
 * decide whether media is hidden, and the LogList entries to build one line per punch. Every field
 * is a plain getter/setter pair with no validation or conversion.
 */
package com.elbevik.app.sst.module.attendance.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.util.ArrayList;
import java.util.List;

/**
 * 考勤首页
 */
@Table(name = "sst_attendance_item")
public class AttendanceHome {
    /**
     * The primary key is a String in column _id, so its value comes from setId; this class
     * generates none.
     */
    @Id(column = "_id")
    private String id;
    @Column(column = "TrueName")
    private String TrueName;
    @Column(column = "ClassCode")
    private String ClassCode;
    @Column(column = "ClassName")
    private String ClassName;
    @Column(column = "School")
    private String School;
    @Column(column = "UserCode")
    private String UserCode;
    @Column(column = "Avatar")
    private String Avatar;
    @Column(column = "Time")
    private String Time;
    @Column(column = "MyUserCode")
    private String MyUserCode;
    @Column(column = "StoreType")
    private String StoreType;
    @Column(column = "logs")
    private String logs;
    /**
     * The adapters pass this to AccountFeatureManager.isAttendanceMediaHidden; it stays 0 when
     * never set.
     */
    @Column(column = "KqState")
    private int KqState;

    private List<LogList> LogList = new ArrayList<>();

    public AttendanceHome() {
        super();
    }

    /**
     * Sets only name and time; the other strings stay null and KqState stays 0.
     */
    public AttendanceHome(String trueName, String time) {
        Time = time;
        TrueName = trueName;
    }

    public String getTrueName() {
        return TrueName;
    }

    public void setTrueName(String trueName) {
        TrueName = trueName;
    }

    public String getClassCode() {
        return ClassCode;
    }

    public void setClassCode(String classCode) {
        ClassCode = classCode;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public String getSchool() {
        return School;
    }

    public void setSchool(String school) {
        School = school;
    }

    public String getUserCode() {
        return UserCode;
    }

    public void setUserCode(String userCode) {
        UserCode = userCode;
    }

    public String getAvatar() {
        return Avatar;
    }

    public void setAvatar(String avatar) {
        Avatar = avatar;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public String getMyUserCode() {
        return MyUserCode;
    }

    public void setMyUserCode(String myUserCode) {
        MyUserCode = myUserCode;
    }

    public String getStoreType() {
        return StoreType;
    }

    public void setStoreType(String storeType) {
        StoreType = storeType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getKqState() {
        return KqState;
    }

    public void setKqState(int kqState) {
        KqState = kqState;
    }

    public String getLogs() {
        return logs;
    }

    public void setLogs(String logs) {
        this.logs = logs;
    }

    public List<LogList> getLogList() {
        return LogList;
    }

    /**
     * Stores the given reference, so later changes to the caller's list show through getLogList.
     */
    public void setLogList(List<LogList> logList) {
        LogList = logList;
    }
}
