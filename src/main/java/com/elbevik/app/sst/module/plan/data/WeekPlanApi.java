/*
 * Wraps the week plan endpoints of the app's API center. Each method packs its arguments into a
 * fastjson JSONObject under the server's lowercase keys. It then hands apiCenter.request the
 * method name, that object, a Gson TypeToken for the expected reply and the caller's callback. The
 * two list calls page through plans fifteen at a time, while the remove and add calls expect a
 * string value back. No state is held here beyond the inherited apiCenter, so the calls are
 * independent and may be issued in any order.
 */
package com.elbevik.app.sst.module.plan.data;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.app.base.api.PagedList;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.app.sst.base.ApiHolder;
import com.elbevik.app.sst.common.api.AppApiCenter;
import com.elbevik.app.sst.module.plan.model.WeekPlan;

/**
 * 功能：周工作计划API
 */
public class WeekPlanApi extends ApiHolder {

    /**
     * The API center is passed up to ApiHolder, which exposes it as the apiCenter field that every
     * request below goes through.
     */
    public WeekPlanApi(AppApiCenter apiCenter) {
        super(apiCenter);
    }

    // region:GetTeacherPlanList
    public void loadTeacherPlans(String tag, String schoolCode, String userId, int userType, int pageIndex, BaseRequestCallback<ApiResponse<PagedList<WeekPlan>>> callback) {
        JSONObject params = new JSONObject();
        params.put("school", schoolCode);
        params.put("userid", userId);
        params.put("usertype", userType);
        // Page size is fixed at 15 for both list calls; pageIndex is sent as given, and the list
        // presenter starts it at 1.
        params.put("pagesize", 15);
        params.put("pageindex", pageIndex);

        // The anonymous TypeToken subclass keeps the full generic type
        // ApiResponse<PagedList<WeekPlan>> at runtime, which a plain class literal would lose to
        // erasure.
        apiCenter.request(tag, "GetTeacherPlanList", params, new TypeToken<ApiResponse<PagedList<WeekPlan>>>() {
        }, callback);
    }
    // endregion

    // region: GetStudentParentPlanList
    public void loadStudentParentPlans(String tag, String schoolCode, String classCode, int pageIndex, BaseRequestCallback<ApiResponse<PagedList<WeekPlan>>> callback) {
        JSONObject params = new JSONObject();
        params.put("school", schoolCode);
        // Student and parent lists are keyed by class code instead of by user id and user type.
        params.put("classCode", classCode);
        params.put("pagesize", 15);
        params.put("pageindex", pageIndex);

        apiCenter.request(tag, "GetStudentParentPlanList", params, new TypeToken<ApiResponse<PagedList<WeekPlan>>>() {
        }, callback);
    }
    //endregion

    // region: RemovePlan
    public void removePlan(String tag, String planId, BaseRequestCallback<ApiResponse<String>> callback) {
        JSONObject params = new JSONObject();
        params.put("id", planId);
        apiCenter.request(tag, "RemovePlan", params, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }
    // endregion

    // region: AddPlan
    public void addPlan(String tag, String schoolCode, String userId, String classCodeList, String title, String content, String trueName, String classNameList, String fileUrl, String isSms, BaseRequestCallback<ApiResponse<String>> callback) {
        JSONObject params = new JSONObject();
        params.put("school", schoolCode);
        params.put("userid", userId);
        params.put("classcodelist", classCodeList);
        params.put("title", title);
        params.put("content", content);
        params.put("truename", trueName);
        params.put("classnamelist", classNameList);
        params.put("fileurl", fileUrl);
        params.put("issms", isSms);
        apiCenter.request(tag, "AddPlan", params, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }
    //endregion
}
