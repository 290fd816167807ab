/*
 * Builds the JSON request bodies for the homework endpoints and hands each one to the shared API
 * center, along with a Gson type token for the expected reply. Every method has the same shape:
 * put lower-case keys into a fastjson object, then call apiCenter.request with the caller's tag,
 * an endpoint name and the callback. Results reach the caller only through that callback, and
 * nothing is returned. The class keeps no state beyond the center given to its constructor;
 * CompletedPresenter and DetailPresenter each create their own instance.
 */
package com.elbevik.app.sst.module.homework.api;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.app.base.api.PagedList;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.app.sst.base.ApiHolder;
import com.elbevik.app.sst.common.api.AppApiCenter;
import com.elbevik.app.sst.common.constant.enums.MissionPublishType;
import com.elbevik.app.sst.module.homework.model.MissionCompleted;
import com.elbevik.app.sst.module.homework.model.MissionDetail;
import com.elbevik.app.sst.module.homework.model.MissionRecord;
import com.elbevik.app.sst.module.homework.model.StudentInfo;

public class HomeworkApi extends ApiHolder {

    public HomeworkApi(AppApiCenter apiCenter) {
        super(apiCenter);
    }

    /**
     * Requests one page of submissions from GetSubmitHomeWorkList with type "2", and differs from
     * getSubmitListByType1 only in that value. The page size is fixed at 15 and page is sent as
     * pageindex, so the caller must track which page to ask for next.
     */
    public void getSubmitListByType2(String tag, String workId, String classCode, String userId, int subCount, int page, BaseRequestCallback<ApiResponse<PagedList<MissionCompleted>>> callback){
        JSONObject params = new JSONObject();
        params.put("workid", workId);
        params.put("classcode", classCode);
        params.put("type", "2");
        params.put("userid", userId);
        params.put("submitusercount", subCount);
        params.put("pagesize", 15);
        params.put("pageindex", page);
        // The anonymous TypeToken subclass keeps the full generic type, ApiResponse of PagedList
        // of MissionCompleted, which Gson needs to build the nested objects; the callback's type
        // must match it.
        apiCenter.request(tag, "GetSubmitHomeWorkList", params, new TypeToken<ApiResponse<PagedList<MissionCompleted>>>() {
        }, callback);
    }

    /**
     * Same request as getSubmitListByType2 but with type "1"; CompletedPresenter picks this one
     * when its all flag is true.
     */
    public void getSubmitListByType1(String tag, String workId, String classCode, String userId, int subCount, int page, BaseRequestCallback<ApiResponse<PagedList<MissionCompleted>>> callback){
        JSONObject params = new JSONObject();
        params.put("workid", workId);
        params.put("classcode", classCode);
        params.put("type", "1");
        params.put("userid", userId);
        params.put("submitusercount", subCount);
        params.put("pagesize", 15);
        params.put("pageindex", page);
        apiCenter.request(tag, "GetSubmitHomeWorkList", params, new TypeToken<ApiResponse<PagedList<MissionCompleted>>>() {
        }, callback);
    }

    /**
     * Deletes a homework by id for the given user through RemoveHomeWork; the reply value is read
     * as a plain string.
     */
    public void removeHomeWork(String tag, String userId, String workId, BaseRequestCallback<ApiResponse<String>> callback){
        JSONObject params = new JSONObject();
        params.put("userid", userId);
        params.put("workid", workId);
        apiCenter.request(tag, "RemoveHomeWork", params, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    /**
     * Unlike the submission lists, the page size here is chosen by the caller; DetailPresenter
     * passes 15 and reads each item as a StudentInfo that carries a homework.
     */
    public void getUserHomeWorks(String tag, String userId, int page, int pageSize, BaseRequestCallback<ApiResponse<PagedList<StudentInfo>>> callback){
        JSONObject params = new JSONObject();
        params.put("userid", userId);
        params.put("pagesize", pageSize);
        params.put("pageindex", page);
        apiCenter.request(tag, "GetUserHomeWorkList", params, new TypeToken<ApiResponse<PagedList<StudentInfo>>>() {
        }, callback);
    }

    /**
     * Same paging keys as getUserHomeWorks but against GetHomeWorkList, with items parsed straight
     * into MissionDetail.
     */
    public void getHomeWorks(String tag, String userId, int page, int pageSize, BaseRequestCallback<ApiResponse<PagedList<MissionDetail>>> callback){
        JSONObject params = new JSONObject();
        params.put("userid", userId);
        params.put("pagesize", pageSize);
        params.put("pageindex", page);
        apiCenter.request(tag, "GetHomeWorkList", params, new TypeToken<ApiResponse<PagedList<MissionDetail>>>() {
        }, callback);
    }

    /**
     * Publishes a new homework. The urls string goes under exactly one media key chosen by
     * mediaType, and sendSms is forwarded unchanged as issms.
     */
    public void addHomeWork(String tag, String urls, int mediaType, int workType, String userId, String school, String cccode, String desc, String clsName, String sendSms, BaseRequestCallback<ApiResponse<String>> callback){
        JSONObject params = new JSONObject();
        params.put("userid", userId);
        params.put("school", school);
        params.put("worktype", workType);
        params.put("desc", desc);

        // 1 sends urls as photo, 2 as sound and 3 as video; any other mediaType, for example 0,
        // matches no case, so the request goes out with no media key at all.
        switch (mediaType) {
            case 1:
                params.put("photo", urls);
                break;
            case 2:
                params.put("sound", urls);
                break;
            case 3:
                params.put("video", urls);
                break;
        }

        params.put("classcode", cccode);
        params.put("classname", clsName);
        params.put("issms", sendSms);
        apiCenter.request(tag, "AddHomeWork", params, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    public void getStudyTrackList(String tag, String userId, int page, int pageSize, BaseRequestCallback<ApiResponse<PagedList<MissionRecord>>> callback){
        JSONObject params = new JSONObject();
        params.put("userid", userId);
        params.put("pagesize", pageSize);
        params.put("pageindex", page);
        apiCenter.request(tag, "GetStudyTrackList", params, new TypeToken<ApiResponse<PagedList<MissionRecord>>>() {
        }, callback);
    }

    /**
     * Submits a student's work on a homework. As in addHomeWork, the single url goes under one key
     * picked by media kind, here taken from MissionPublishType.
     */
    public void submitHomeWork(String tag, MissionPublishType type, String userId, String classCode, String workId, String userWorkId, String url, BaseRequestCallback<ApiResponse<String>> callback){
        JSONObject params = new JSONObject();
        params.put("userid", userId);
        params.put("workid", workId);
        params.put("userworkid", userWorkId);
        params.put("classcode", classCode);
        // Comparing with == works because enum constants are singletons; a type other than PHOTO,
        // AUDIO or VIDEO, or null, adds no URL key.
        if (type == MissionPublishType.PHOTO) {
            params.put("photourl", url);
        } else if (type == MissionPublishType.AUDIO) {
            params.put("soundurl", url);
        } else if (type == MissionPublishType.VIDEO) {
            params.put("videourl", url);
        }

        apiCenter.request(tag, "SubmitHomeWork", params, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    public void getHomeWorkDetail(String tag, String workId, String userId, BaseRequestCallback<ApiResponse<MissionDetail>> callback){
        JSONObject params = new JSONObject();
        params.put("workid", workId);
        params.put("userid", userId);

        apiCenter.request(tag, "GetHomeWorkDetail", params, new TypeToken<ApiResponse<MissionDetail>>() {
        }, callback);
    }

    /**
     * Loads one student's work on a homework, identified by the user-work id together with the
     * class, user and homework ids.
     */
    public void getUserHomeWorkDetail(String tag, String userWorkId, String classCode, String userId, String workId, BaseRequestCallback<ApiResponse<StudentInfo>> callback){
        JSONObject params = new JSONObject();
        params.put("userworkid", userWorkId);
        params.put("classcode", classCode);
        params.put("userid", userId);
        params.put("workid", workId);

        apiCenter.request(tag, "GetUserHomeWorkDetail", params, new TypeToken<ApiResponse<StudentInfo>>() {
        }, callback);
    }

    /**
     * isExplain is encoded as the string "1" or "0" in actiontype, not as a JSON boolean.
     */
    public void addWorkExplained(String tag, String workId, String userId, boolean isExplain, BaseRequestCallback<ApiResponse<String>> callback){
        JSONObject params = new JSONObject();
        params.put("workid", workId);
        params.put("userid", userId);
        params.put("actiontype", isExplain ? "1" : "0");

        apiCenter.request(tag, "AddWorkExplained", params, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    public void getSubmitHomeWorkDetail(String tag, String subWorkId, String userId, BaseRequestCallback<ApiResponse<MissionCompleted>> callback){
        JSONObject params = new JSONObject();
        params.put("submitworkid", subWorkId);
        params.put("userid", userId);

        apiCenter.request(tag, "GetSubmitHomeWorkDetail", params, new TypeToken<ApiResponse<MissionCompleted>>() {
        }, callback);
    }

    /**
     * Marks or unmarks a submission as recommended; isGood becomes "1" or "0" in isrecommend, and
     * no user id is sent with this request.
     */
    public void setSubmitRecommended(String tag, String subWorkId, boolean isGood, BaseRequestCallback<ApiResponse<String>> callback){
        JSONObject params = new JSONObject();
        params.put("submitworkid", subWorkId);
        params.put("isrecommend", isGood ? "1" : "0");

        apiCenter.request(tag, "AddSubmitHomeWorkRecommended", params, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    /**
     * Lists the students of a class for one homework, filtered by state sent as searchtype; unlike
     * the other lists, the page size is fixed at 20.
     */
    public void getHomeWorkSituationDetail(String tag, String userId, String workId, String classCode, int state, int pageNo, BaseRequestCallback<ApiResponse<PagedList<StudentInfo>>> callback){
        JSONObject params = new JSONObject();
        params.put("userid", userId);
        params.put("workid", workId);
        params.put("classcode", classCode);
        params.put("searchtype", state);
        params.put("pagesize", 20);
        params.put("pageindex", pageNo);

        apiCenter.request(tag, "GetHomeWorkSituationDetail", params, new TypeToken<ApiResponse<PagedList<StudentInfo>>>() {
        }, callback);
    }
}
