/*
 * Sends the honor-module requests to the server. Each method packs its arguments into a fastjson
 * JSONObject under fixed keys, then calls apiCenter.request with the caller's tag, an action name,
 * that body and a Gson TypeToken. The TypeToken fixes the ApiResponse shape the reply is parsed
 * into before it reaches the callback. No method keeps state between calls, so each one stands
 * alone and the methods can be called in any order.
 */
package com.elbevik.app.sst.module.cyzz.api;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.app.base.api.PagedList;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.app.sst.base.ApiHolder;
import com.elbevik.app.sst.common.api.AppApiCenter;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.common.model.WinChooseClass;
import com.elbevik.app.sst.module.cyzz.model.Cyzz;
import com.elbevik.app.sst.module.cyzz.model.CyzzDetail;
import com.elbevik.app.sst.module.cyzz.model.CyzzParentsList;

import java.util.List;

public class CyzzApi extends ApiHolder {
    /**
     * Every request below goes through the apiCenter field inherited from ApiHolder, built from
     * the center handed to the superclass here.
     */
    public CyzzApi(AppApiCenter apiCenter) {
        super(apiCenter);
    }

    /**
     * 获取荣誉老师列表
     *
     * @param tag
     * @param schoolId
     * @param classCode
     * @param classCodeOld
     * @param gradeCode
     * @param gradeCodeTwo
     * @param pageIndex
     * @param callback
     */
    public void getHonorTeacherList(String tag, String schoolId, String classCode, String classCodeOld,
                                    String gradeCode, String gradeCodeTwo, int pageIndex, BaseRequestCallback<ApiResponse<PagedList<Cyzz>>> callback) {
        JSONObject object = new JSONObject();
        object.put("School", schoolId);
        // Parameter names differ from keys: classCodeOld is sent as OldClassCode and gradeCodeTwo
        // as GradeGBKCode.
        object.put("ClassCode", classCode);
        object.put("OldClassCode", classCodeOld);
        object.put("GradeCode", gradeCode);
        object.put("GradeGBKCode", gradeCodeTwo);
        // Page size is fixed at 60 for this list, while pageIndex is the caller's counter; the
        // presenters reset it to 1 on refresh.
        object.put("PageSize", 60);
        object.put("PageIndex", pageIndex);
        // The anonymous TypeToken subclass keeps the full generic type, so the reply can be parsed
        // into ApiResponse<PagedList<Cyzz>> rather than a raw type.
        apiCenter.request(tag, "ZouYHonorTeacherList", object,
                new TypeToken<ApiResponse<PagedList<Cyzz>>>() {
                }, callback);
    }

    /**
     * 老师或家长获取班级列表
     *
     * @param tag
     * @param schoolId
     * @param userCode
     * @param userType
     * @param callback
     */
    public void getSchoolClassList(String tag, String schoolId, String userCode, int userType,
                                   BaseRequestCallback<ApiResponse<List<WinChooseClass>>> callback) {
        JSONObject object = new JSONObject();
        object.put("School", schoolId);
        // These keys are lowercase, unlike the capitalized keys in the other requests, and
        // userType is sent as a number.
        object.put("usercode", userCode);
        object.put("usertype", userType);

        apiCenter.request(tag, "SchoolClassList", object,
                new TypeToken<ApiResponse<List<WinChooseClass>>>() {
                }, callback);
    }

    /**
     * 获取荣誉学生家长列表
     *
     * @param tag
     * @param schoolId
     * @param studentCode
     * @param gradeGBKCode
     * @param callback
     */
    public void getHonorStudentList(String tag, String schoolId, String studentCode, int gradeGBKCode,
                                    BaseRequestCallback<ApiResponse<CyzzParentsList>> callback) {
        JSONObject object = new JSONObject();
        object.put("School", schoolId);
        // The student code travels under the UserId key, and the grade code here is an int where
        // the teacher list sends a String.
        object.put("UserId", studentCode);
        object.put("GradeGBKCode", gradeGBKCode);
        // Paging is fixed at page 1 with 15 items, so callers of this method cannot ask for later
        // pages.
        object.put("PageIndex", 1);
        object.put("PageSize", 15);
        apiCenter.request(tag, "ZouYHonorStudentList", object,
                new TypeToken<ApiResponse<CyzzParentsList>>() {
                }, callback);
    }

    /**
     * 获取用户信息 老师获取头像
     *
     * @param tag
     * @param userCode
     * @param callback
     */
    public void getUserInfo(String tag, String userCode, BaseRequestCallback<ApiResponse<Account>> callback) {
        JSONObject object = new JSONObject();
        // Only usercode varies; userex is always sent as "yes".
        object.put("userex", "yes");
        object.put("usercode", userCode);
        apiCenter.request(tag, "GetUserInfoMation", object,
                new TypeToken<ApiResponse<Account>>() {
                }, callback);
    }

    /**
     * 老师荣誉留言列表
     *
     * @param tag
     * @param schoolId
     * @param classCode
     * @param classCodeOld
     * @param honorId
     * @param pageIndex
     * @param callback
     */
    public void getTeacherLeaveList(String tag, String schoolId, String classCode, String classCodeOld,
                                    String honorId, int pageIndex, BaseRequestCallback<ApiResponse<PagedList<CyzzDetail>>> callback) {
        JSONObject object = new JSONObject();
        object.put("School", schoolId);
        object.put("ClassCode", classCode);
        object.put("OldClassCode", classCodeOld);
        // HonorId picks the honor record whose messages are listed, and pages here hold 15
        // entries.
        object.put("HonorId", honorId);
        object.put("PageSize", 15);
        object.put("PageIndex", pageIndex);
        apiCenter.request(tag, "ExampleHonorTeacherDetail", object,
                new TypeToken<ApiResponse<PagedList<CyzzDetail>>>() {
                }, callback);
    }

}
