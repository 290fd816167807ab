/*
 * Builds the JSON parameters for the two visitor endpoints and hands each to the shared
 * AppApiCenter with a TypeToken describing the reply. That way the callback receives an already
 * typed ApiResponse.
 */
package com.elbevik.app.sst.module.visitor.data;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.app.base.api.PagedList;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.app.sst.base.ApiHolder;
import com.elbevik.app.sst.common.api.AppApiCenter;
import com.elbevik.app.sst.module.visitor.model.Visitors;

public class VisitorApi extends ApiHolder {

    public VisitorApi(AppApiCenter apiCenter) {
        super(apiCenter);
    }

    /**
     * 修改访客签到用户
     */
    public void updateVisitSignUser(String tag, String id, String school, String usercode,
                                    int ifleave, String number, BaseRequestCallback<ApiResponse<String>> requestCallback){
        // Keys are the parameter names sent to UpdateVisitSignUser; ifleave carries the decision
        // value that SignPresenter passes in.
        JSONObject params = new JSONObject();
        params.put("id", id);
        params.put("school", school);
        params.put("usercode", usercode);
        params.put("ifleave", ifleave);
        params.put("number", number);
        apiCenter.request(tag, "UpdateVisitSignUser", params, new TypeToken<ApiResponse<String>>(){}, requestCallback);
    }

    /**
     * 获取学校访客签到用户列表
     */
    public void getSchoolVisitSignUserList(String tag, String school, String usercode, String getme, String key, int p, int ps,
                                    BaseRequestCallback<ApiResponse<PagedList<Visitors>>> requestCallback) {
        // getme is sent as given ("yes" or empty from the callers here), key holds the search
        // text, p is the page starting at 1 and ps the page size.
        JSONObject params = new JSONObject();
        params.put("school", school);
        params.put("usercode", usercode);
        params.put("getme", getme);
        params.put("key", key);
        params.put("p", p);
        params.put("ps", ps);
        apiCenter.request(tag, "GetSchoolVisitSignUserList", params, new TypeToken<ApiResponse<PagedList<Visitors>>>(){}, requestCallback);
    }
}
