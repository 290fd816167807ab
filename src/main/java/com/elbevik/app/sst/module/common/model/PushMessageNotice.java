/*
 * Extends the shared push message with GroupID, a string naming the notice group, and adds no
 * behaviour.
 */
package com.elbevik.app.sst.module.common.model;

import java.io.Serializable;

/**
 * 通知推送 (modules 0 and 1): adds the notice group to the module and target id.
 */
public class PushMessageNotice extends PushMessage implements Serializable {
    private String GroupID;

    public String getGroupID() {
        return GroupID;
    }

    public void setGroupID(String groupID) {
        GroupID = groupID;
    }
}
