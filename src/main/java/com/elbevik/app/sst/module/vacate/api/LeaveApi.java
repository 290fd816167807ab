/*
 * Builds the request parameters for each leave operation and hands them to the inherited
 * apiCenter, which runs the named server operation and delivers the result to the caller's
 * callback. Each method puts its arguments into a fastjson JSONObject under fixed keys, picks an
 * operation name, and passes a Gson TypeToken describing the expected response type. The two list
 * methods return ApiResponse<PagedList<Vacate>>, and the update and add methods return
 * ApiResponse<String>. The methods hold no state of their own, so they can be called in any order.
 */
package com.elbevik.app.sst.module.vacate.api;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.app.base.api.PagedList;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.app.sst.base.ApiHolder;
import com.elbevik.app.sst.common.api.AppApiCenter;
import com.elbevik.app.sst.module.vacate.model.Vacate;

public class LeaveApi extends ApiHolder {

    /**
     * The AppApiCenter passed here becomes the apiCenter field that every request method below
     * uses.
     */
    public LeaveApi(AppApiCenter apiCenter) {
        super(apiCenter);
    }

    /***
     * 老师获取请假列表
     *
     * @param tag
     * @param school
     * @param classcode
     * @param userid
     * @param usertype
     * @param pageindex
     * @param callback
     */
    public void getTeacherLeaveList(String tag, String school, String classcode, String userid, int usertype, int pageindex, String schoolType, BaseRequestCallback<ApiResponse<PagedList<Vacate>>> callback) {
        // The teacher query is the only one that also sends classcode and usertype, so it can
        // filter the leaves by class and by the caller's role.
        JSONObject params = new JSONObject();
        params.put("school", school);
        params.put("userid", userid);
        params.put("classcode", classcode);
        params.put("usertype", usertype);
        params.put("schoolType", schoolType);
        // Page size is fixed at 15 and the caller only chooses pageindex, so moving through the
        // list means changing pageindex alone.
        params.put("pagesize", 15);
        params.put("pageindex", pageindex);
        // The empty anonymous TypeToken subclass keeps the full generic type
        // ApiResponse<PagedList<Vacate>> at runtime, which Gson needs to parse the nested list
        // despite type erasure.
        apiCenter.request(tag, "GetTeacherLeaveList", params, new TypeToken<ApiResponse<PagedList<Vacate>>>() {
        }, callback);
    }

    /**
     * 家长获取请假列表
     *
     * @param tag
     * @param school
     * @param userid
     * @param pageindex
     * @param callback
     */
    public void getParentLeaveList(String tag, String school, String userid, int pageindex, String schoolType, BaseRequestCallback<ApiResponse<PagedList<Vacate>>> callback) {
        // Same paging as the teacher query, but the parent query is scoped only by school, user
        // and schoolType.
        JSONObject params = new JSONObject();
        params.put("school", school);
        params.put("userid", userid);
        params.put("schoolType", schoolType);
        params.put("pagesize", 15);
        params.put("pageindex", pageindex);
        apiCenter.request(tag, "GetStudentParentLeaveList", params, new TypeToken<ApiResponse<PagedList<Vacate>>>() {
        }, callback);
    }

    /**
     * Sends an existing leave's id together with isaudit and the editable fields, and gets back
     * ApiResponse<String>. Every value, including flags, is passed as a string.
     */
    public void updateLeave(String tag,
                            String leaveid,
                            String isaudit,
                            String school,
                            String userid,
                            String truename,
                            String reason,
                            String islunch,
                            String schooltype,
                            BaseRequestCallback<ApiResponse<String>> callback) {
        JSONObject params = new JSONObject();
        params.put("leaveid", leaveid);
        params.put("isaudit", isaudit);
        params.put("school", school);
        params.put("userid", userid);
        params.put("truename", truename);
        params.put("reason", reason);
        params.put("islunch", islunch);
        // The parameter is spelled schooltype, but the key is "schoolType", the same key the list
        // queries use.
        params.put("schoolType", schooltype);
        apiCenter.request(tag, "UpdateLeave", params, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    /**
     * 提交请假
     *
     * @param tag
     * @param school
     * @param userid
     * @param truename
     * @param classcode
     * @param classname
     * @param reason
     * @param islunch
     * @param starttime
     * @param endtime
     * @param tuserid
     * @param tname
     * @param callback
     */
    public void addLeave(String tag,
                         String school,
                         String userid,
                         String truename,
                         String classcode,
                         String classname,
                         String reason,
                         String islunch,
                         String starttime,
                         String endtime,
                         String tuserid,
                         String tname,
                         String issms,
                         BaseRequestCallback<ApiResponse<String>> callback) {
        // No leaveid is sent, because this creates a new record. The start and end times and the
        // flags islunch and issms go as strings, exactly as the caller formatted them.
        JSONObject params = new JSONObject();
        params.put("school", school);
        params.put("userid", userid);
        params.put("truename", truename);
        params.put("classcode", classcode);
        params.put("classname", classname);
        params.put("reason", reason);
        params.put("islunch", islunch);
        params.put("starttime", starttime);
        params.put("endtime", endtime);

        params.put("tuserid", tuserid);
        params.put("tname", tname);
        params.put("issms", issms);
        apiCenter.request(tag, "AddLeave", params, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

}
