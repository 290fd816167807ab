/*
 * A serializable push payload that pairs an integer module code with the id of its target;
 * PushMessageMission extends it with a user id.
 */
package com.elbevik.app.sst.module.common.model;

import java.io.Serializable;

public class PushMessage implements Serializable {
    private int Module;
    private String TargetId;

    public int getModule() {
        return Module;
    }

    public void setModule(int module) {
        Module = module;
    }

    public String getTargetId() {
        return TargetId;
    }

    public void setTargetId(String targetId) {
        TargetId = targetId;
    }
}
