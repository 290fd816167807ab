/*
 * Extends LeaveManage with two read-only lists of audit steps, the full chain and the current
 * user's pending steps, with no setters to change them after they are filled.
 */
package com.elbevik.app.sst.module.leavemanage.model;

import java.util.List;

/**
 * 请假详情 (ProcedureLeaveGetLeaveInfo): the leave itself, its audit chain (ProcedureList) and the
 * steps the current user may still audit (CurUserAuditList).
 */
public class LeaveManageDetail extends LeaveManage {

    private List<LeaveManageDetailReceipt> ProcedureList;

    private List<LeaveManageDetailReceipt> CurUserAuditList;

    public List<LeaveManageDetailReceipt> getProcedureList() {
        return ProcedureList;
    }

    public List<LeaveManageDetailReceipt> getCurUserAuditList() {
        return CurUserAuditList;
    }
}
