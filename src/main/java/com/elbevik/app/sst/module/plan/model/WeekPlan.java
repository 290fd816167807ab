/*
 * A week plan record that the xUtils annotations map to the sst_weekplan table, with every column
 * held as a String. It is Serializable so the list screen can put it into an Intent extra, and the
 * detail screen can read it back from that extra to show it or delete it. The inherited PageBase
 * type is carried along but not used here.
 */
package com.elbevik.app.sst.module.plan.model;

import com.elbevik.android.app.base.api.PageBase;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 周计划
 */
@Table(name = "sst_weekplan")
public class WeekPlan extends PageBase implements Serializable {

    /**
     * The primary key is stored in column _id. Because of NoAutoIncrement, the database does not
     * assign it, so the id must be set before the record is saved. The detail screen passes this
     * id to the delete presenter.
     */
    @Id(column = "_id")
    @NoAutoIncrement
    private String Id;//主键id
    @Column(column = "school")
    private String School;
    @Column(column = "user_id")
    private String UserId;
    @Column(column = "state")
    private String State;//标识
    @Column(column = "class_code")
    private String ClassCode;//班级编码
    @Column(column = "class_name")
    private String ClassName;//班级名称
    @Column(column = "title")
    private String Title;//标题
    @Column(column = "wcontext")
    private String WContext;//周计划内容
    /**
     * Can hold several image URLs joined by '|'. The detail screen and the list adapter both split
     * on that character: "a|b" gives two images, and a single URL gives one.
     */
    @Column(column = "file_url")
    private String FileUrl;//文件url
    /**
     * The list adapter expects this text to have a date part, a space, and a time with colons. It
     * cuts the text at the first and last space and at the last colon.
     */
    @Column(column = "create_date")
    private String CreateDate;//创建时间
    /**
     * Shown on the detail screen, after the author name when there is one.
     */
    @Column(column = "update_date")
    private String UpdateDate;//修改时间
    @Column(column = "userCode")
    private String userCode;
    /**
     * When this is not empty, the detail screen prints it before the update date, separated by two
     * spaces.
     */
    @Column(column = "true_name")
    private String Truename;

    public String getTruename() {
        return Truename;
    }

    public void setTruename(String truename) {
        Truename = truename;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getSchool() {
        return School;
    }

    public void setSchool(String school) {
        School = school;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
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

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    /**
     * Returns the plan's body text, which both the detail screen and the list row display.
     */
    public String getWContext() {
        return WContext;
    }

    public void setWContext(String WContext) {
        this.WContext = WContext;
    }

    public String getFileUrl() {
        return FileUrl;
    }

    public void setFileUrl(String fileUrl) {
        FileUrl = fileUrl;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getUpdateDate() {
        return UpdateDate;
    }

    public void setUpdateDate(String updateDate) {
        UpdateDate = updateDate;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
