/*
 * Extends the shared push message with FromType, an int telling where a leave request came from,
 * and adds no behaviour.
 */
package com.elbevik.app.sst.module.common.model;

import java.io.Serializable;

/**
 * 请假管理推送 (module 42): adds where the leave comes from to the module and target id.
 */
public class PushMessageLeave extends PushMessage implements Serializable {
    private int FromType;

    public int getFromType() {
        return FromType;
    }

    public void setFromType(int fromType) {
        FromType = fromType;
    }
}
