/*
 * Extends the PushMessage payload with a UserId string and keeps the inherited module code and
 * target id.
 */
package com.elbevik.app.sst.module.common.model;

import java.io.Serializable;

public class PushMessageMission extends PushMessage implements Serializable {
    private String UserId;

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }
}
