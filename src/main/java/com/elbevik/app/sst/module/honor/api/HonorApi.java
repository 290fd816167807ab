/*
 * Wraps the honor and growth-record server calls. Each method builds a fastjson JSONObject of
 * request fields, then passes the caller's tag, an endpoint name, the params, a Gson TypeToken for
 * the expected ApiResponse shape, and the caller's callback to apiCenter.request. The apiCenter
 * comes from ApiHolder. No other state is kept, so the methods can be called in any order.
 * Field-name casing differs by endpoint ("usercode" vs "Userid", "id" vs "Id"), so keys must be
 * copied exactly when adding calls.
 */
package com.elbevik.app.sst.module.honor.api;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.app.base.api.PagedList;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.app.sst.base.ApiHolder;
import com.elbevik.app.sst.common.api.AppApiCenter;
import com.elbevik.app.sst.common.constant.enums.PublishCategory;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.common.model.UserPhoto;
import com.elbevik.app.sst.module.honor.model.OriginalCategory;
import com.elbevik.app.sst.module.timeline.model.TimeLineItem;

import java.util.List;

/**
 * 荣耀平台 Api
 */
public class HonorApi extends ApiHolder {

    /**
     * Hands the shared api center to ApiHolder, which exposes it as the apiCenter field that every
     * request below goes through.
     */
    public HonorApi(AppApiCenter apiCenter) {
        super(apiCenter);
    }

    public void updateUserExtension(String tag, final String userCode, final String wcontext,
                                    BaseRequestCallback<ApiResponse<String>> callback) {
        JSONObject params = new JSONObject();
        params.put("usercode", userCode);
        params.put("wcontext", wcontext);
        // Posts only usercode and wcontext to AddUpdateUserExtion; the TypeToken makes the
        // callback receive an ApiResponse carrying a String value.
        apiCenter.request(tag, "AddUpdateUserExtion", params,
                new TypeToken<ApiResponse<String>>() {}, callback);
    }

    /**
     * Uses the same AddUpdateUserExtion endpoint as updateUserExtension, but sends profile fields.
     * Each field is included only when its is-flag is true. For example, flag 22 with isSex true
     * and the other flags false sends {usercode, sex}.
     */
    public void updateUserProfile(String tag, int flag, final String userCode,
                                  boolean isSex, final String sex,
                                  boolean isBlood, final String blood,
                                  boolean isBirthday, final String birthday,
                                  BaseRequestCallback<ApiResponse<String>> callback) {
        JSONObject params = new JSONObject();
        // Any flag other than 22 leaves params empty, and the request is still sent with no
        // fields.
        if (flag == 22) {
            params.put("usercode", userCode);
            if (isSex) {
                params.put("sex", sex);
            }
            if (isBlood) {
                params.put("blood", blood);
            }
            if (isBirthday) {
                params.put("birthday", birthday);
            }
        }
        apiCenter.request(tag, "AddUpdateUserExtion", params,
                new TypeToken<ApiResponse<String>>() {}, callback);
    }

    public void removeGrowing(String tag, final String id,
                              BaseRequestCallback<ApiResponse<String>> callback) {
        JSONObject params = new JSONObject();
        // The key here is capitalised "Id", unlike "id" in removeUserFamilyPhoto.
        params.put("Id", id);
        apiCenter.request(tag, "RemoveGrowing", params,
                new TypeToken<ApiResponse<String>>() {}, callback);
    }

    public void addFamilyPhoto(String tag, final String url, final int type, final String userCode,
                               BaseRequestCallback<ApiResponse<List<UserPhoto>>> callback) {
        JSONObject params = new JSONObject();
        params.put("photourl", url);
        // Only type 1 or 2 adds a category field, as the strings "1" and "2"; any other type sends
        // the photo URL and user code with no category.
        if (type == 1) {
            params.put("category", "1");
        } else if (type == 2) {
            params.put("category", "2");
        }
        params.put("usercode", userCode);
        apiCenter.request(tag, "AddUserFamilyPhoto", params,
                new TypeToken<ApiResponse<List<UserPhoto>>>() {}, callback);
    }

    /**
     * 按分类获取成长记录列表
     */
    public void getGrowingListByCategory(String tag, final String userCode, final PublishCategory category,
                                         int pageSize, int currentPage,
                                         BaseRequestCallback<ApiResponse<PagedList<OriginalCategory>>> callback) {
        JSONObject params = new JSONObject();
        // Both Userid and Loginuser take userCode here, whereas getGrowingList fills them from two
        // different arguments.
        params.put("Userid", userCode);
        params.put("Iscomment", "1");
        params.put("Ispraised", "1");
        params.put("Category", category.getValue());
        params.put("Classcode", "");
        params.put("Loginuser", userCode);
        // Commentcount is set to the same number as Pagesize.
        params.put("Commentcount", pageSize);
        params.put("Pagesize", pageSize);
        params.put("Pageindex", currentPage);
        // PAPER requests go to GetGrowingListForGroupDate and every other category goes to
        // GetGrowingListForPhoto. Both parse into the same PagedList<OriginalCategory> type.
        if (category == PublishCategory.PAPER) {
            apiCenter.request(tag, "GetGrowingListForGroupDate", params,
                    new TypeToken<ApiResponse<PagedList<OriginalCategory>>>() {}, callback);
        } else {
            apiCenter.request(tag, "GetGrowingListForPhoto", params,
                    new TypeToken<ApiResponse<PagedList<OriginalCategory>>>() {}, callback);
        }
    }

    public void getGrowingList(String tag, final String userCode, final String accountCode, final PublishCategory category,
                               int pageSize, int currentPage,
                               BaseRequestCallback<ApiResponse<PagedList<TimeLineItem>>> callback) {
        JSONObject params = new JSONObject();
        // Userid comes from accountCode and Loginuser from userCode, so the two can name different
        // users.
        params.put("Userid", accountCode);
        params.put("Iscomment", "1");
        params.put("Ispraised", "1");
        params.put("Category", category.getValue());
        params.put("Classcode", "");
        params.put("Loginuser", userCode);
        params.put("Commentcount", pageSize);
        params.put("Pagesize", pageSize);
        params.put("Pageindex", currentPage);
        apiCenter.request(tag, "GetGrowingList", params,
                new TypeToken<ApiResponse<PagedList<TimeLineItem>>>() {}, callback);
    }

    /**
     * Takes currentPage before pageSize, the reverse of the growing-list methods, and sends them
     * under the short keys "p" and "ps".
     */
    public void getUserFamilyPhoto(String tag, final String userCode, final String category,
                                   int currentPage, int pageSize,
                                   BaseRequestCallback<ApiResponse<PagedList<UserPhoto>>> callback) {
        JSONObject params = new JSONObject();
        params.put("usercode", userCode);
        params.put("category", category);
        params.put("p", currentPage);
        params.put("ps", pageSize);
        apiCenter.request(tag, "GetUserFamilyPhoto", params,
                new TypeToken<ApiResponse<PagedList<UserPhoto>>>() {}, callback);
    }

    public void removeUserFamilyPhoto(String tag, final String id,
                                      BaseRequestCallback<ApiResponse<String>> callback) {
        JSONObject params = new JSONObject();
        params.put("id", id);
        apiCenter.request(tag, "RemoveUserFamilyPhoto", params,
                new TypeToken<ApiResponse<String>>() {}, callback);

    }

    public void getStudentTeacherList(String tag, final String userCode, String classCodes, String schoolCode,
                                      BaseRequestCallback<ApiResponse<List<Account>>> callback) {
        JSONObject params = new JSONObject();
        params.put("usercode", userCode);
        // classCodes is passed through unchanged as a single string under "classcode".
        params.put("classcode", classCodes);
        params.put("school", schoolCode);
        apiCenter.request(tag, "GetStudentTeacherList", params,
                new TypeToken<ApiResponse<List<Account>>>() {}, callback);
    }

}
