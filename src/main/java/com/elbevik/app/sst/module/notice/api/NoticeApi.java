/*
 * Builds request parameters for the notice server interfaces as JSON objects. Each method then
 * hands them to the inherited apiCenter, together with an interface name, a Gson TypeToken for the
 * expected response shape, and the caller's tag and callback. Apart from apiCenter the methods
 * keep no state, so they can be called in any order. List-style calls page through results with
 * "p" for the page index and a fixed "ps" page size. Image upload goes to apiCenter.upload instead
 * of request.
 */
package com.elbevik.app.sst.module.notice.api;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.app.base.api.PagedList;
import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.android.common.callback.UploadRequestCallback;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.base.ApiHolder;
import com.elbevik.app.sst.common.api.AppApiCenter;
import com.elbevik.app.sst.common.constant.enums.NoticeStatusEnum;
import com.elbevik.app.sst.common.constant.enums.UploadType;
import com.elbevik.app.sst.module.account.model.Employee;
import com.elbevik.app.sst.module.notice.model.Notice;

import java.util.ArrayList;
import java.util.List;

public class NoticeApi extends ApiHolder {

    public NoticeApi(AppApiCenter apiCenter) {
        // The api center is kept by the base holder and is reached through the inherited apiCenter
        // field.
        super(apiCenter);
    }

    public void getNoticeList(String tag,int buildVersion, String userCode, String mailNum, String school, String schoolType, int userAccountType, String studentUserId, int page,String group,BaseRequestCallback<ApiResponse<PagedList<Notice>>> callback) {
        JSONObject params = new JSONObject();
        String interfaceName;
        // A non-empty group selects a different interface and different user key. For example,
        // group "g1" calls GetGroupNoteList with "group" and "user", while an empty group calls
        // GetUserSendAndRecivedNoteList with "usercode".
        if (!StringUtils.isEmpty(group)) {
            interfaceName = "GetGroupNoteList";
            params.put("group", group);
            params.put("user", userCode);
        } else {
            interfaceName = "GetUserSendAndRecivedNoteList";
            params.put("usercode", userCode);
        }
        params.put("mailnum", mailNum);

        params.put("schoolType", schoolType);
        params.put("userAccountType", userAccountType);
        params.put("studentUserId", studentUserId);
        params.put("school",school);
        params.put("buildVersion", buildVersion);
        params.put("p", page);
        // Each page holds 15 notices, and page is passed through unchanged as "p".
        params.put("ps", 15);
        // The anonymous TypeToken subclass keeps the full generic type at runtime, so Gson can
        // parse the nested paged list of Notice.
        apiCenter.request(tag, interfaceName, params, new TypeToken<ApiResponse<PagedList<Notice>>>() {
        }, callback);
    }

    public void addNoticeViewer(String tag,String userCode,String noticeId, String schoolType, int userAccountType, String studentUserId,BaseRequestCallback<ApiResponse<String>> callback){
        JSONObject params = new JSONObject();
        // The notice id goes under "noteid" and the viewing user under "vuser".
        params.put("noteid",noticeId);
        params.put("vuser",userCode);

        params.put("schoolType",schoolType);
        params.put("userAccountType",userAccountType);
        params.put("studentUserId",studentUserId);

        apiCenter.request(tag,"AddUserNoteView",params,new TypeToken<ApiResponse<String>>(){},callback);
    }

    public void getNoticeDetail(String tag, String userCode, String mailNum, String school, String noticeId, String schoolType, int userAccountType, String studentUserId,BaseRequestCallback<ApiResponse<Notice>> callback){
        JSONObject params = new JSONObject();
        params.put("noteid",noticeId);
        params.put("school", school);
        params.put("user", userCode);
        params.put("mailnum", mailNum);
        // "resetcount" is always sent with the value "yes" on every detail request.
        params.put("resetcount","yes");

        params.put("schoolType", schoolType);
        params.put("userAccountType", userAccountType);
        params.put("studentUserId", studentUserId);

        apiCenter.request(tag, "GetNoteInfo", params, new TypeToken<ApiResponse<Notice>>() {
        }, callback);
    }

    /**
     * Sends a notice. The body text goes under the key "context", and "sendtime" is always sent as
     * an empty string.
     */
    public void sendNotice(String tag,String userCode, String mailNum, String schoolCode, String username, String title, String content, String imageUrl, String group, String groupName, String classCodeList, String deptCodeList, String childrenDeptCodeList, String mailList, String needSign, BaseRequestCallback<ApiResponse<Notice>> callback) {
        JSONObject params = new JSONObject();
        params.put("usercode", userCode);
        params.put("school", schoolCode);
        params.put("mailnum", mailNum);
        params.put("truename", username);
        params.put("title", title);
        params.put("context", content);
        params.put("sendtime", "");
        params.put("photourls", imageUrl);
        params.put("groupname", groupName);
        params.put("userMustSign", needSign);
        // Each recipient list key is added only when its value is non-empty. Empty lists are
        // therefore left out of the request rather than sent as blank values.
        if (!StringUtils.isEmpty(classCodeList)) {
            params.put("classcodelist", classCodeList);
        }
        if (!StringUtils.isEmpty(deptCodeList)) {
            params.put("deptcodelist", deptCodeList);
        }
        if (!StringUtils.isEmpty(childrenDeptCodeList)) {
            params.put("cdeptcodelist", childrenDeptCodeList);
        }
        if (!StringUtils.isEmpty(mailList)) {
            params.put("maillist", mailList);
        }
        if (!StringUtils.isEmpty(group)) {
            params.put("group", group);
        }
        apiCenter.request(tag, "SendNote", params, new TypeToken<ApiResponse<Notice>>() {
        }, callback);
    }

    public void uploadImages(String tag,ArrayList<ImageItem> selectedImages, String username, String schoolCode,UploadRequestCallback<ApiResponse<List<String>>> callback) {
        // The argument order to upload is schoolCode then username, which is the reverse of this
        // method's own parameter order.
        apiCenter.upload(tag, UploadType.FILE, selectedImages, null, null, schoolCode, username, callback);
    }

    /**
     * 获取未查看或者未回复的人员
     */
    public void getNoticeGroupUsers(String tag, NoticeStatusEnum status, String userCode, String schoolCode, String group, String noticeId, int index, BaseRequestCallback<ApiResponse<PagedList<Employee>>> callback) {
        // status must be non-null, because its getValue() result is sent as "notestate". This
        // interface pages 20 users at a time, using index as "p".
        JSONObject params = new JSONObject();
        params.put("user", userCode);
        params.put("school", schoolCode);
        params.put("notestate",status.getValue());
        params.put("noteid", noticeId);
        params.put("group", group);
        params.put("p", index);
        params.put("ps", 20);
        apiCenter.request(tag, "GetNoteGroupUserList", params, new TypeToken<ApiResponse<PagedList<Employee>>>() {
        }, callback);
    }

    public void addMustSignUser(String tag,String userCode, String schoolCode, String mailNum, String noticeId, BaseRequestCallback<ApiResponse<String>> callback) {
        JSONObject params = new JSONObject();
        params.put("user", userCode);
        params.put("school", schoolCode);
        params.put("noteid", noticeId);
        params.put("mailnum", mailNum);
        // Marks the notice as requiring a signature for the given user, mail number and school.
        apiCenter.request(tag,"AddNoteUserMustSignTx", params, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    public void sendInvitation(String tag,String username, String schoolCode, String trueName, List<String> userCodeList, List<String> mailList, BaseRequestCallback<ApiResponse<String>> callback) {
        JSONObject params = new JSONObject();
        params.put("user", username);
        // Both lists are joined with "|". For example, codes ["a","b"] become "a|b".
        params.put("buser", StringUtils.join(userCodeList, "|"));
        params.put("bmail", StringUtils.join(mailList, "|"));
        params.put("truename", trueName);
        params.put("bschool", schoolCode);
        apiCenter.request(tag,"SendYaoqing", params, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }
}
