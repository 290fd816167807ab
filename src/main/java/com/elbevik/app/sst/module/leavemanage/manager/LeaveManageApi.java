/*
 * Wraps the leave-management server procedures. Each method copies its arguments into a fastjson
 * JSONObject under the exact keys the procedure expects. It then hands that object to the
 * inherited apiCenter with a procedure name, the caller's requestTag and a Gson TypeToken
 * describing the reply. Nothing is parsed here; results reach the caller only through the supplied
 * callback. The three list calls always ask for pages of 15 rows.
 */
package com.elbevik.app.sst.module.leavemanage.manager;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.app.base.api.PagedList;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.app.sst.base.ApiHolder;
import com.elbevik.app.sst.common.api.AppApiCenter;
import com.elbevik.app.sst.module.leavemanage.model.LeaveManage;
import com.elbevik.app.sst.module.leavemanage.model.LeaveManageDetail;

public class LeaveManageApi extends ApiHolder {

    /**
     * The API center is kept by ApiHolder and used by every request below.
     */
    public LeaveManageApi(AppApiCenter apiCenter) {
        super(apiCenter);
    }

    /**
     * 我的请假列表
     * @param school
     * @param userId
     * @param page
     * @param startTime
     * @param endTime
     * @param audit_State
     * @param callback
     */
    public void getMyLeaves(String requestTag, String school, String userId, int page, String startTime, String endTime,int audit_State,
                            BaseRequestCallback<ApiResponse<PagedList<LeaveManage>>> callback) {
        // The page size is fixed at 15 and not exposed, so callers only choose which page to
        // fetch.
        JSONObject params = new JSONObject();
        params.put("school",school);
        params.put("userid", userId);
        params.put("p", page);
        params.put("ps", 15);
        params.put("starttime",startTime);
        params.put("endtime",endTime);
        params.put("auditstate",audit_State);
        // The anonymous TypeToken subclass keeps the full generic type
        // ApiResponse<PagedList<LeaveManage>> at runtime, which a plain class literal would lose
        // to erasure.
        apiCenter.request(requestTag, "ProcedureLeaveGetMyLeaveList", params,
                new TypeToken<ApiResponse<PagedList<LeaveManage>>>() {
                }, callback);
    }

    /**
     * 待我审核列表
     * @param school
     * @param userId
     * @param page
     * @param classCode
     * @param startTime
     * @param endTime
     * @param auditState
     * @param callback
     */
    public void getAuditableLeaves(String requestTag, String school, String userId, int page, String classCode, String startTime, String endTime,int auditState,
                                   BaseRequestCallback<ApiResponse<PagedList<LeaveManage>>> callback ) {
        // Same keys as getMyLeaves plus classcode to narrow by class; the audit state still goes
        // under the lowercase key auditstate.
        JSONObject params = new JSONObject();
        params.put("school",school);
        params.put("userid",userId);
        params.put("p", page);
        params.put("ps", 15);
        params.put("classcode",classCode);
        params.put("starttime",startTime);
        params.put("endtime",endTime);
        params.put("auditstate",auditState);
        apiCenter.request(requestTag, "ProcedureLeaveGetWeCanAuditLeaveList", params,
                new TypeToken<ApiResponse<PagedList<LeaveManage>>>() {
                }, callback);
    }

    /**
     * 请假公告
     * @param school
     * @param userId
     * @param page
     * @param classCode
     * @param startTime
     * @param endTime
     * @param callback
     */
    public void getLeaveNotices(String requestTag, String school, String userId, int page, String classCode, String startTime, String endTime,
                                BaseRequestCallback<ApiResponse<PagedList<LeaveManage>>> callback) {
        // Unlike the two other list calls, no audit state is sent.
        JSONObject params = new JSONObject();
        params.put("school",school);
        params.put("userid",userId);
        params.put("p",page);
        params.put("ps", 15);
        params.put("classcode",classCode);
        params.put("starttime",startTime);
        params.put("endtime",endTime);
        apiCenter.request(requestTag, "ProcedureLeaveGongGao", params,
                new TypeToken<ApiResponse<PagedList<LeaveManage>>>() {
                }, callback);
    }

    /**
     * 新增请假信息
     * @param fromtype
     * @param school
     * @param userid
     * @param classcode
     * @param classname
     * @param reason
     * @param truename
     * @param islunch
     * @param isParentKnow
     * @param starttime
     * @param endtime
     * @param qjdays
     * @param qjjieke
     * @param qjtype
     * @param tname
     * @param tuserid
     * @param issms
     * @param callback
     */
    public void addLeave(String requestTag, String fromtype, String school, String userid, String classcode, String classname, String reason,
                         String truename, String islunch, String isParentKnow, String starttime, String endtime, String qjdays,
                         String qjjieke, String qjtype, String tname, String tuserid,int issms,
                         BaseRequestCallback<ApiResponse<String>> callback) {
        // Most keys are lowercase, but isParentKnow is camel case; keys must match the procedure
        // exactly, so don't normalize them. Every value is a string except issms, which is sent as
        // a number.
        JSONObject params = new JSONObject();
        params.put("fromtype",fromtype);
        params.put("school",school);
        params.put("userid",userid);
        params.put("classcode",classcode);
        params.put("classname",classname);
        params.put("reason",reason);
        params.put("truename",truename);
        params.put("islunch",islunch);
        params.put("isParentKnow",isParentKnow);
        params.put("starttime",starttime);
        params.put("endtime",endtime);
        params.put("qjdays",qjdays);
        params.put("qjjieke",qjjieke);
        params.put("qjtype",qjtype);
        params.put("tname",tname);
        params.put("tuserid",tuserid);
        params.put("issms",issms);
        apiCenter.request(requestTag, "ProcedureLeaveAddLeave", params,
                new TypeToken<ApiResponse<String>>() {
                },callback);
    }

    /**
     * 请假详情
     * @param school
     * @param userid
     * @param qjid
     * @param fromtype
     * @param callback
     */
    public void getLeaveDetail(String requestTag, String school, String userid, String qjid, String fromtype,
                               BaseRequestCallback<ApiResponse<LeaveManageDetail>> callback) {
        // The leave is picked by qjid together with fromtype, and the reply is parsed as a single
        // LeaveManageDetail.
        JSONObject params = new JSONObject();
        params.put("school", school);
        params.put("userid", userid);
        params.put("qjid", qjid);
        params.put("fromtype", fromtype);
        apiCenter.request(requestTag, "ProcedureLeaveGetLeaveInfo", params,
                new TypeToken<ApiResponse<LeaveManageDetail>>() {
                }, callback);
    }

    /**
     * 请假审核
     * @param requestTag
     * @param school
     * @param userid
     * @param qjid
     * @param fromtype
     * @param auditid
     * @param auditXm
     * @param audit
     * @param auditRemark
     * @param callback
     */
    public void auditLeave(String requestTag,String school,String userid,String qjid,String fromtype,String auditid,String auditXm,
                           int audit,String auditRemark, BaseRequestCallback<ApiResponse<String>> callback) {
        // The audit outcome goes as an int under audit, and auditXm and auditRemark keep their
        // camel case; the reply body is parsed as a plain string.
        JSONObject params = new JSONObject();
        params.put("school",school);
        params.put("userid",userid);
        params.put("qjid",qjid);
        params.put("fromtype",fromtype);
        params.put("auditid",auditid);
        params.put("auditXm",auditXm);
        params.put("audit",audit);
        params.put("auditRemark",auditRemark);
        apiCenter.request(requestTag, "ProcedureLeaveAuditLeave", params,
                new TypeToken<ApiResponse<String>>() {}, callback);
    }


}
