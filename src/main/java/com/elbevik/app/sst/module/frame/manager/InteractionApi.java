/*
 * Builds request bodies for a set of server calls and hands each one to the shared AppApiCenter
 * held by ApiHolder. Each request carries a method name, a Gson TypeToken that fixes how the
 * response is decoded, and the caller's callback. Each method fills a fastjson JSONObject under
 * fixed key names and returns at once. Results reach the caller only through the callback, and the
 * tag is passed through unchanged.
 */
package com.elbevik.app.sst.module.frame.manager;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.app.base.api.PagedList;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.base.ApiHolder;
import com.elbevik.app.sst.common.api.AppApiCenter;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.frame.model.InteractionItem;
import com.elbevik.app.sst.module.homework.model.Learning;

import java.util.HashMap;
import java.util.List;

public class InteractionApi extends ApiHolder {
    public InteractionApi(AppApiCenter apiCenter) {
        super(apiCenter);
    }

    /**
     * Sends the class code and user id. The reply is decoded as a flat string-to-string map.
     */
    public void getQinZiKeTaskInfo(String tag, String classCode, String userId,
            BaseRequestCallback<ApiResponse<HashMap<String, String>>> callback) {
        JSONObject obj = new JSONObject();
        obj.put("classcode", classCode);
        obj.put("userid", userId);
        apiCenter.request(tag, "GetQinZiKeTangTaskInfo", obj,
                new TypeToken<ApiResponse<HashMap<String, String>>>() {
                },
                callback);
    }

    public void getSchoolIndexPage(String tag, String userType, String accountCode, String schoolCode,
            int accountType, String email, String classCode, String activeSource,String schoolType,
            int schoolUserType, String parentId,int kaoQingLevel, BaseRequestCallback<ApiResponse<List<InteractionItem>>> callback) {
        // The userType argument is what goes out as cuttime. When it is null or empty, the current
        // time formatted as yyyy-MM-dd HH:mm:ss is used instead.
        if (StringUtils.isEmpty(userType)) {
            userType = DateUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss");
        }

        JSONObject obj = new JSONObject();
        obj.put("school", schoolCode);
        obj.put("usercode", accountCode);
        // usertype is filled from accountType, userAccountType from schoolUserType, and parentId
        // goes out as studentUserId.
        obj.put("usertype", accountType);
        obj.put("funcode", activeSource);
        obj.put("classcode", classCode);
        obj.put("mail", email);
        obj.put("cuttime", userType);
        obj.put("studentUserId", parentId);
        obj.put("schoolType", schoolType);
        obj.put("userAccountType", schoolUserType);
        obj.put("kaoQingLevel", kaoQingLevel);

        apiCenter.request(tag, "SchoolIndexPage", obj,
                new TypeToken<ApiResponse<List<InteractionItem>>>() {
                }, callback);
    }



    public void getUserNoteGroupList(String tag, String accountCode, String schoolCode,String schoolType, int schoolUserType,String parentId,int page,
            BaseRequestCallback<ApiResponse<PagedList<InteractionItem>>> callback) {

        JSONObject obj = new JSONObject();
        obj.put("school", schoolCode);
        obj.put("user", accountCode);
        // The caller picks the page number, sent as p. Page size is fixed at 15 per request, and
        // the reply is decoded into a PagedList.
        obj.put("p", page);
        obj.put("ps", 15);
        obj.put("studentUserId", parentId);
        obj.put("schoolType", schoolType);
        obj.put("userAccountType", schoolUserType);

        apiCenter.request(tag, "GetUserNoteGroupList", obj,
                new TypeToken<ApiResponse<PagedList<InteractionItem>>>() {
                }, callback);
    }

    public void removeUserGroup(String tag, String accountCode, String schoolCode, String group,
            BaseRequestCallback<ApiResponse<String>> callback) {

        JSONObject obj = new JSONObject();
        obj.put("school", schoolCode);
        obj.put("usercode", accountCode);
        obj.put("group", group);

        apiCenter.request(tag, "RemoveUserGroup", obj, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    public void getUserAuditFlag(String tag, String accountCode, String schoolCode,
            BaseRequestCallback<ApiResponse<String>> callback) {

        JSONObject obj = new JSONObject();
        obj.put("school", schoolCode);
        obj.put("usercode", accountCode);

        apiCenter.request(tag, "GetUserAuditFlag", obj, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }
    public void getWebAppInfoList(String tag, String accountCode, String schoolCode,String mobile,
            BaseRequestCallback<ApiResponse<List<Learning>>> callback) {

        JSONObject obj = new JSONObject();
        obj.put("user", accountCode);
        obj.put("school", schoolCode);
        obj.put("mobile", mobile);

        apiCenter.request(tag, "GetWebAppInfoList", obj, new TypeToken<ApiResponse<List<Learning>>>() {
        }, callback);
    }


    /**
     * 获取账号列表
     */
    public void getAccountList(String tag,
                               BaseRequestCallback<ApiResponse<List<Account>>> callback,String params) {
        // Unlike the other methods, this goes through request2 with params passed exactly as
        // given, so the caller builds the whole parameter string itself.
        apiCenter.request2(tag, 0, params, null,  null, new TypeToken<ApiResponse<List<Account>>>() {
        }, callback,null);
    }

    public void luAppAuthorize(String tag, String token, String from,
                               BaseRequestCallback<ApiResponse<List<Account>>> callback) {

        JSONObject obj = new JSONObject();
        obj.put("token", token);
        // from is added only when it is non-empty, so a null and an empty value both leave the key
        // out.
        if (!StringUtils.isEmpty(from)) {
            obj.put("from", from);
        }

        apiCenter.request(tag, "LuAppAuthorize", obj, new TypeToken<ApiResponse<List<Account>>>() {
        }, callback);
    }

    /**
     * Makes the same request2 call as getAccountList, with the same argument order.
     */
    public void getAccountListAlt(String tag, BaseRequestCallback<ApiResponse<List<Account>>> callback, String params) {
        apiCenter.request2(tag, 0, params, null,  null, new TypeToken<ApiResponse<List<Account>>>() {
        }, callback,null);
    }
}
