/*
 * Holds one audit step as read-only fields with no setters; being Serializable, a step can be put
 * into an Intent extra or Bundle.
 */
package com.elbevik.app.sst.module.leavemanage.model;

import java.io.Serializable;

/**
 * One step of a leave's audit chain: its id (sent back as auditid), the audit state, the auditor's
 * name (Xm), the names still to audit (Xms) and the audit time.
 */
public class LeaveManageDetailReceipt implements Serializable {

    private String Id;
    /**
     * An int state code; this class gives its values no meaning of its own.
     */
    private int IsAudit;
    private String Xm;
    private String Xms;
    private String Auidttime;

    public String getId() {
        return Id;
    }

    public int getIsAudit() {
        return IsAudit;
    }

    public String getXm() {
        return Xm;
    }

    public String getXms() {
        return Xms;
    }

    public String getAuidttime() {
        return Auidttime;
    }
}
