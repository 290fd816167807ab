/*
 * IsManager is held once for the whole answer, while each InviteFamily in List has its own field
 * of the same name.
 */
package com.elbevik.app.sst.youer.account.model;

import java.util.List;

/**
 * GetFamilyUserList 的返回值：亲友列表，以及当前用户是否可管理
 */
public class InviteFamilyAll {

    private int IsManager;
    private List<InviteFamily> List;

    public int getIsManager() {
        return IsManager;
    }

    public List<InviteFamily> getList() {
        return List;
    }
}
