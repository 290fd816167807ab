/*
 * Apart from IsManager, the record can only be read through getters. Because it is Serializable,
 * the whole record can travel as a single Bundle or Intent extra.
 */
package com.elbevik.app.sst.youer.account.model;

import java.io.Serializable;

/**
 * 亲友（家庭成员）：GetFamilyUserList 列表的一项，也作为编辑页的参数传递
 */
public class InviteFamily implements Serializable {

    private String Id;
    private String Relatioship;
    private String Tel;
    private String Pwd;
    private String Avatar;
    private String StudentUserId;
    /**
     * 1 = the child's main guardian account.
     */
    private int IsMaster;
    /**
     * Copied from the list answer: 1 when the logged-in user may manage the family members.
     */
    private int IsManager;

    public String getId() {
        return Id;
    }

    public String getRelatioship() {
        return Relatioship;
    }

    public String getTel() {
        return Tel;
    }

    public String getPwd() {
        return Pwd;
    }

    public String getAvatar() {
        return Avatar;
    }

    public String getStudentUserId() {
        return StudentUserId;
    }

    public int getIsMaster() {
        return IsMaster;
    }

    public int getIsManager() {
        return IsManager;
    }

    /**
     * The only setter, so the list-level flag can be copied onto each item after the list has been
     * loaded.
     */
    public void setIsManager(int isManager) {
        IsManager = isManager;
    }
}
