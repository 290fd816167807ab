/*
 * Wraps one backend action that returns the class card redirect data for a school and user, sent
 * through the shared AppApiCenter.
 */
package com.elbevik.app.sst.module.classcard.api;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.app.sst.base.ApiHolder;
import com.elbevik.app.sst.common.api.AppApiCenter;

public class ClassCardApi extends ApiHolder {

    public ClassCardApi(AppApiCenter apiCenter) {
        super(apiCenter);
    }

    /**
     * Sends the school and user codes under the keys "school" and "user". The reply is parsed as
     * ApiResponse<String> and handed to the callback; the tag goes to the request along with them.
     */
    public void requestRedirectUrl(String tag, String schoolCode,
                            String userCode,
                            BaseRequestCallback<ApiResponse<String>> callback) {
        JSONObject params = new JSONObject();
        params.put("school", schoolCode);
        params.put("user", userCode);
        // The anonymous TypeToken subclass keeps the full generic response type available at
        // runtime for parsing.
        apiCenter.request(tag, "GetRedirectLinsheinUrl", params,
                new TypeToken<ApiResponse<String>>(){}, callback);
    }

}
