/*
 * A serializable record of one person in a class, mapped by xUtils annotations to the
 * sst_single_class_personal table, with each field bound to a named column. UserCode is the
 * primary key. Because it is marked NoAutoIncrement, the caller must set it before the record is
 * saved. The remaining members are plain accessors. isSelect is a mapped column like the others,
 * so a selection flag set in memory is written out together with the rest of the record.
 */
package com.elbevik.app.sst.module.common.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing
 * or retyping a field changes it and breaks data serialized earlier.
 */
@SuppressWarnings("serial")
@Table(name = "sst_single_class_personal")
public class SingleClassPersonal implements Serializable {

    @Column(column = "class_name")
    private String ClassName;//班级名称

    @Column(column = "true_name")
    private String TrueName;
    @Column(column = "avatar")
    private String Avatar;//头像
    @Column(column = "mail_number")
    private String MailNumber;
    @Column(column = "jz_tel")
    private String JzTel;//家长电话
    @Column(column = "grow_state")
    private String GrowState;
    @Column(column = "comment_state")
    private String CommmentState;
    @Column(column = "is_bind_token")
    private String IsBindToken;
    /**
     * Primary key column user_code. With NoAutoIncrement, xUtils uses the assigned string as is,
     * so two objects with the same UserCode address the same row.
     */
    @Id(column = "user_code")
    @NoAutoIncrement
    private String UserCode;
    @Column(column = "class_code")
    private String ClassCode;
    @Column(column = "school")
    private String School;
    /**
     * Selection flag stored in the is_select column, so it survives a save and reload along with
     * the other fields.
     */
    @Column(column = "is_select")
    private boolean isSelect;

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public String getTrueName() {
        return TrueName;
    }

    public void setTrueName(String trueName) {
        TrueName = trueName;
    }

    public String getAvatar() {
        return Avatar;
    }

    public void setAvatar(String avatar) {
        Avatar = avatar;
    }

    public String getMailNumber() {
        return MailNumber;
    }

    public void setMailNumber(String mailNumber) {
        MailNumber = mailNumber;
    }

    public String getJzTel() {
        return JzTel;
    }

    public void setJzTel(String jzTel) {
        JzTel = jzTel;
    }

    public String getGrowState() {
        return GrowState;
    }

    public void setGrowState(String growState) {
        GrowState = growState;
    }

    public String getCommmentState() {
        return CommmentState;
    }

    public void setCommmentState(String commmentState) {
        CommmentState = commmentState;
    }

    public String getIsBindToken() {
        return IsBindToken;
    }

    public void setIsBindToken(String isBindToken) {
        IsBindToken = isBindToken;
    }

    public String getUserCode() {
        return UserCode;
    }

    public void setUserCode(String userCode) {
        UserCode = userCode;
    }

    public String getClassCode() {
        return ClassCode;
    }

    public void setClassCode(String classCode) {
        ClassCode = classCode;
    }

    public String getSchool() {
        return School;
    }

    public void setSchool(String school) {
        School = school;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
