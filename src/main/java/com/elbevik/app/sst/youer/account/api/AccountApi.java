/*
 * Wraps the account-related remote calls: family members, attendance cards, feedback, school
 * department and class lists, and users linked to the current user. Each method fills a fastjson
 * JSONObject with request fields. It then passes the caller's action, a fixed method name, those
 * fields, a Gson TypeToken for the response type and the callback to the inherited
 * apiCenter.request, which delivers the typed ApiResponse through the callback. No state is kept
 * here, and no argument is checked before it is put into the request.
 */
package com.elbevik.app.sst.youer.account.api;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.app.base.api.PagedList;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.app.sst.base.ApiHolder;
import com.elbevik.app.sst.common.api.AppApiCenter;
import com.elbevik.app.sst.module.account.model.Department;
import com.elbevik.app.sst.youer.account.model.AttendanceCard;
import com.elbevik.app.sst.youer.account.model.InviteFamilyAll;
import com.elbevik.app.sst.youer.account.model.WhoLinkMe;

import java.util.List;

public class AccountApi extends ApiHolder {

    public AccountApi(AppApiCenter apiCenter) {
        super(apiCenter);
    }

    /**
     * The anonymous TypeToken subclass, closed by the empty braces, lets Gson recover the full
     * generic type ApiResponse<InviteFamilyAll> at runtime. Every method below uses the same
     * pattern for its own response type.
     */
    public void getFamilyUserList(String action, String userId, int userAccountType, String schoolType, String studentUserId,
                                  BaseRequestCallback<ApiResponse<InviteFamilyAll>> callback) {
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        params.put("userAccountType", userAccountType);
        params.put("schoolType", schoolType);
        params.put("studentUserId", studentUserId);
        apiCenter.request(action, "GetFamilyUserList", params, new TypeToken<ApiResponse<InviteFamilyAll>>() {
        }, callback);
    }

    /**
     * The usertype argument is sent under the userAccountType key, the same key the other family
     * calls fill from their userAccountType argument.
     */
    public void removeFamilyUser(String action, String userId, int usertype, String schoolType, String studentUserId, String tel,
                                 BaseRequestCallback<ApiResponse<String>> callback) {
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        params.put("schoolType", schoolType);
        params.put("userAccountType", usertype);
        params.put("studentUserId", studentUserId);
        params.put("tel", tel);

        apiCenter.request(action, "RemoveFamilyUser", params, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    /**
     * Several arguments go under different key names: truedimg to avatar, ralation to relatioship
     * (spelled that way), and sg_name to school.
     */
    public void addFamilyUser(String action, String userId, String truedimg, String truename, String tel,
                              String pwd, String ralation, String sg_name, String schoolType, String studentUserId,
                              int userAccountType, BaseRequestCallback<ApiResponse<String>> callback) {

        JSONObject params = new JSONObject();
        params.put("userId", userId);
        params.put("avatar", truedimg);
        params.put("truename", truename);
        params.put("tel", tel);
        params.put("pwd", pwd);
        params.put("relatioship", ralation);
        // isMaster is always sent as the string "0"; this method offers no way to send any other
        // value.
        params.put("isMaster", "0");
        params.put("school", sg_name);
        params.put("schoolType", schoolType);
        params.put("studentUserId", studentUserId);
        params.put("userAccountType", userAccountType);

        apiCenter.request(action, "AddFamilyUser", params, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    public void updateFamilyUser(String action, String userId, String tel, String truedimg, String relatioship,
                                 String schoolType, String studentUserId, int userAccountType, BaseRequestCallback<ApiResponse<String>> callback) {

        JSONObject params = new JSONObject();
        params.put("userId", userId);
        params.put("tel", tel);
        // As in addFamilyUser, truedimg goes to avatar and the relationship key is spelled
        // relatioship, so renaming either key means changing both methods.
        params.put("avatar", truedimg);
        params.put("relatioship", relatioship);
        params.put("schoolType", schoolType);
        params.put("studentUserId", studentUserId);
        params.put("userAccountType", userAccountType);
        apiCenter.request(action, "UpdateFamilyUser", params, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    /**
     * Only userId is sent. The response type is a single AttendanceCard object, not a List as in
     * the department calls.
     */
    public void getAttendanceCardList(String action, String userId, BaseRequestCallback<ApiResponse<AttendanceCard>> callback) {
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        apiCenter.request(action, "KaoqingCardList", params, new TypeToken<ApiResponse<AttendanceCard>>() {
        }, callback);
    }

    public void updateCardActive(String action, String userId, int card_active_flag,
                                 BaseRequestCallback<ApiResponse<String>> callback) {
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        // The flag is inverted before sending: 0 becomes state 1, and any other value, such as 1
        // or 2, becomes state 0. Callers must therefore pass 0 to send state 1 and a non-zero
        // value to send state 0.
        params.put("state", card_active_flag == 0 ? 1 : 0);
        apiCenter.request(action, "UpdateCardActive", params, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    /**
     * The six request fields are all strings, each sent under a key spelled exactly like its
     * parameter.
     */
    public void sendSuggest(String action, String school, String mailnum, String phone,
                            String user, String truename, String desc, BaseRequestCallback<ApiResponse<String>> callback) {
        JSONObject params = new JSONObject();
        params.put("school", school);
        params.put("mailnum", mailnum);
        params.put("phone", phone);
        params.put("user", user);
        params.put("truename", truename);
        params.put("desc", desc);
        apiCenter.request(action, "SendSuggest", params, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    public void getSchoolDepartmentList(String action, String school, String schoolType, int userAccountType,
                                        String studentUserId, BaseRequestCallback<ApiResponse<List<Department>>> callback) {
        JSONObject params = new JSONObject();
        params.put("school", school);
        params.put("schoolType", schoolType);
        params.put("userAccountType", userAccountType);
        params.put("studentUserId", studentUserId);
        // The method name is sent as SchoolDepathList, and the response type is a plain List of
        // Department.
        apiCenter.request(action, "SchoolDepathList", params, new TypeToken<ApiResponse<List<Department>>>() {
        }, callback);
    }

    public void getSchoolClassList(String action, String usercode, String school, int usertype,
                                   String schoolType, int userAccountType, String studentUserId, BaseRequestCallback<ApiResponse<List<Department>>> callback) {
        JSONObject params = new JSONObject();
        params.put("usercode", usercode);
        params.put("school", school);
        // usertype and userAccountType are both sent under separate keys, so callers must supply
        // each one even when they hold the same value.
        params.put("usertype", usertype);
        params.put("schoolType", schoolType);
        params.put("userAccountType", userAccountType);
        params.put("studentUserId", studentUserId);
        apiCenter.request(action, "SchoolClassList", params, new TypeToken<ApiResponse<List<Department>>>() {
        }, callback);
    }

    public void getSchoolCustomDepartmentList(String action, String mailnum, String school,
                                              int usertype, String schooltype, int userAccountType, String studentUserId,
                                              BaseRequestCallback<ApiResponse<List<Department>>> callback) {
        JSONObject params = new JSONObject();
        // Unlike the other school calls, three keys here start with a capital letter: Mailnum,
        // Usertype and School. The method name sent is SchoolCustomDepathList.
        params.put("Mailnum", mailnum);
        params.put("Usertype", usertype);
        params.put("School", school);
        params.put("schoolType", schooltype);
        params.put("userAccountType", userAccountType);
        params.put("studentUserId", studentUserId);
        apiCenter.request(action, "SchoolCustomDepathList", params, new TypeToken<ApiResponse<List<Department>>>() {
        }, callback);
    }

    public void getRelationUser4MeList(String action, String userId, int pageSize, int pageindex,
                                       int accountType, BaseRequestCallback<ApiResponse<PagedList<WhoLinkMe>>> callback) {
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        // Paging uses short keys: pageSize becomes ps and pageindex becomes p, so pageSize 20 with
        // pageindex 2 sends ps 20 and p 2. The account type goes under accountType, not the
        // userAccountType key used by the other calls.
        params.put("ps", pageSize);
        params.put("p", pageindex);
        params.put("accountType", accountType);
        apiCenter.request(action, "GetRelationUser4MeList", params, new TypeToken<ApiResponse<PagedList<WhoLinkMe>>>() {
        }, callback);
    }

    /**
     * 移除关联用户
     */
    public void removeRelationUser(String action, String userId, String relationUser, BaseRequestCallback<ApiResponse<String>> callback) {
        // The relationUser argument is sent under the relationUserId key.
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        params.put("relationUserId", relationUser);
        apiCenter.request(action, "RemoveRelationUser", params, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }
}
