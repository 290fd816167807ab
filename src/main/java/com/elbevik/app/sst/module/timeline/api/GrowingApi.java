/*
 * Turns each caller's arguments into a fastjson JSONObject of named fields and passes it to the
 * AppApiCenter given at construction. With it go an endpoint name such as GetGrowingListV2 and a
 * Gson TypeToken describing the expected reply. Every method returns void, so results reach the
 * caller only through the supplied callback, and the caller's method string is forwarded untouched
 * as the first argument. No state is kept between calls beyond the shared apiCenter, so the
 * methods can be called in any order. File uploads use apiCenter.upload instead of request and
 * build no JSONObject.
 */
package com.elbevik.app.sst.module.timeline.api;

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
import com.elbevik.app.sst.common.constant.enums.CategoryEnum;
import com.elbevik.app.sst.common.constant.enums.UploadType;
import com.elbevik.app.sst.module.common.model.SingleClassPersonal;
import com.elbevik.app.sst.module.frame.model.Zone;
import com.elbevik.app.sst.module.timeline.model.ActorInfo;
import com.elbevik.app.sst.module.timeline.model.GrowFootBean;
import com.elbevik.app.sst.module.timeline.model.GrowPathClassList;
import com.elbevik.app.sst.module.timeline.model.GrowPathMessage;
import com.elbevik.app.sst.module.timeline.model.TeacherClassStatistics;
import com.elbevik.app.sst.module.timeline.model.TimeLineItem;
import com.elbevik.app.sst.module.timeline.model.UserPushMessage;

import java.util.ArrayList;
import java.util.List;

public class GrowingApi extends ApiHolder {

    /**
     * apiCenter, used by every method below, is not declared in this class, so it comes from
     * ApiHolder, which this constructor hands the centre to.
     */
    public GrowingApi(AppApiCenter apiCenter) {
        super(apiCenter);
    }

    /**
     * Fetches one timeline item by id for Loginuser with Commentcount fixed at 0, unlike
     * getGrowingDetailV2 where the caller picks the count. The empty-bodied anonymous TypeToken
     * subclass keeps the full ApiResponse<TimeLineItem> generic type past erasure so the reply can
     * be parsed into it.
     */
    public void getGrowingDetail(String method, String id, String Loginuser, BaseRequestCallback<ApiResponse<TimeLineItem>> callback) {
        JSONObject params = new JSONObject();
        params.put("id", id);
        params.put("Loginuser", Loginuser);
        params.put("Commentcount", 0);
        apiCenter.request(method, "GetGrowingDetail", params, new TypeToken<ApiResponse<TimeLineItem>>() {
        }, callback);
    }

    public void getGrowingDetailV2(String method, String id, String from, String Loginuser,
                                  String banzhurenOldClassCode, boolean isBanzhuren, int commentNum, int userType,
                                  String studentUserId ,
                                  BaseRequestCallback<ApiResponse<TimeLineItem>> callback) {
        // Every key is sent on each call except from, and the account type and isBanzhuren flag go
        // out as integers.
        JSONObject params = new JSONObject();
        params.put("id", id);
        // from is added only when non-empty, so a blank value leaves the key out rather than
        // sending an empty string.
        if(!StringUtils.isEmpty(from)){
            params.put("from", from);
        }
        params.put("Loginuser", Loginuser);
        params.put("Commentcount", commentNum);
        params.put("loginUserAccountType",userType);
        params.put("loginStudentUserId",studentUserId);
        // true becomes 1 and false 0; unlike the V2 list methods, banzhurenoldclasscode below is
        // sent whatever the flag is.
        params.put("isbanzhuren",isBanzhuren?1:0);
        params.put("banzhurenoldclasscode",banzhurenOldClassCode);
        apiCenter.request(method, "GetGrowingDetailV2", params, new TypeToken<ApiResponse<TimeLineItem>>() {
        }, callback);
    }

    /**
     * Sends only school and usercode to GetUserPushMessage, the same endpoint
     * getUserPushMessageByType uses with extra fields.
     */
    public void getUserPushMessage(String method, String usercode, String school, BaseRequestCallback<ApiResponse<UserPushMessage>> callback) {
        JSONObject params = new JSONObject();
        params.put("school", school);
        params.put("usercode", usercode);
        apiCenter.request(method, "GetUserPushMessage", params, new TypeToken<ApiResponse<UserPushMessage>>() {
        }, callback);
    }

    /**
     * Same GetUserPushMessage endpoint as getUserPushMessage, with schoolType, userAccountType and
     * studentUserId added; all five keys are sent unconditionally, with no emptiness checks.
     */
    public void getUserPushMessageByType(String method, String usercode, String school,String schoolType
            ,int userAccountType,String studentUserId,BaseRequestCallback<ApiResponse<UserPushMessage>> callback) {
        JSONObject params = new JSONObject();
        params.put("schoolType",schoolType);
        params.put("userAccountType",userAccountType);
        params.put("studentUserId",studentUserId);
        params.put("school", school);
        params.put("usercode", usercode);

        apiCenter.request(method, "GetUserPushMessage", params, new TypeToken<ApiResponse<UserPushMessage>>() {
        }, callback);
    }

    /**
     * Keys go out exactly as written, so the capitalised School, ClassCode and OldClassCode here
     * differ from the lower-case school used by other endpoints and each must keep its own casing.
     */
    public void getTeacherClassStatistics(String method, String ClassCode, String OldClassCode, String School, BaseRequestCallback<ApiResponse<TeacherClassStatistics>> callback) {
        JSONObject params = new JSONObject();
        params.put("School", School);
        params.put("ClassCode", ClassCode);
        params.put("OldClassCode", OldClassCode);
        apiCenter.request(method, "GetTeacherClassStatistics", params, new TypeToken<ApiResponse<TeacherClassStatistics>>() {
        }, callback);
    }

    /**
     * Shortcut that passes null schoolType and studentUserId and -1 for userAccountType. The -1
     * fails the > -1 test in getActiveUserList, so userAccountType is left out, and the nulls meet
     * the isEmpty guards there.
     */
    public void getActiveUsers(String method, String user, String school, BaseRequestCallback<ApiResponse<List<ActorInfo>>> callback) {
       this.getActiveUserList(method,user,school,null ,-1,null,callback);
    }

    public void getActiveUserList(String method, String user, String school ,String schoolType
            ,int userAccountType,String studentUserId,BaseRequestCallback<ApiResponse<List<ActorInfo>>> callback) {
        // school and user are always sent; the other three keys are added only when the caller
        // supplies them.
        JSONObject params = new JSONObject();
        if(!StringUtils.isEmpty(schoolType)) {
            params.put("schoolType", schoolType);
        }

        // Any account type of 0 or more is sent, while -1 or lower drops the key. For example, 2
        // is sent and -1 is not, which is how getActiveUsers leaves it out.
        if(userAccountType>-1) {
            params.put("userAccountType", userAccountType);
        }

        if(!StringUtils.isEmpty(studentUserId)) {
            params.put("studentUserId", studentUserId);
        }

        params.put("school", school);
        params.put("user", user);

        apiCenter.request(method, "UserActiveList", params, new TypeToken<ApiResponse<List<ActorInfo>>>() {
        }, callback);
    }

    /**
     * Feed options are fixed: comments and praises included (1), Category set to ALL, up to 50
     * comments per item and 20 items per page. Only pageindex varies, so a caller walks pages by
     * raising it.
     */
    public void getSchoolGrowingList(String method, String Loginuser, String school, int pageindex, BaseRequestCallback<ApiResponse<PagedList<TimeLineItem>>> callback) {
        JSONObject params = new JSONObject();
        params.put("school", school);
        params.put("Loginuser", Loginuser);
        params.put("Iscomment", 1);
        params.put("Ispraised", 1);
        params.put("Category", CategoryEnum.ALL.getValue());//全部
        params.put("Commentcount", 50);
        params.put("Pagesize", 20);
        params.put("Pageindex", pageindex);
        apiCenter.request(method, "GetGrowingListForSchool", params, new TypeToken<ApiResponse<PagedList<TimeLineItem>>>() {
        }, callback);
    }

    public void getSchoolGrowingListV2(String method, String Loginuser, String school, int pageindex,
                                     boolean isbanzhuren,String banzhurenoldclasscode,String schoolType, int userType,
                                     String studentUserId,  BaseRequestCallback<ApiResponse<PagedList<TimeLineItem>>> callback) {
        // Adds login identity fields (account type and student user id) and the isbanzhuren flag
        // to the plain school list, then posts to GetGrowingListForSchoolV2.
        JSONObject params = new JSONObject();
        params.put("schoolType", schoolType);
        params.put("loginUserAccountType", userType);
        params.put("loginFamilyStudentUserId", studentUserId);
        params.put("isbanzhuren", isbanzhuren?1:0); //是否班主任
        // banzhurenoldclasscode is added only when isbanzhuren is true; with false the server gets
        // isbanzhuren 0 and no class code, whatever the caller passed in.
        if(isbanzhuren) {
            params.put("banzhurenoldclasscode", banzhurenoldclasscode); //班主任查询老班级code
        }
        params.put("school", school);
        params.put("Loginuser", Loginuser);
        params.put("Iscomment", 1);
        params.put("Ispraised", 1);
        params.put("Category", CategoryEnum.ALL.getValue());//全部
        params.put("Commentcount", 50);
        params.put("Pagesize", 20);
        params.put("Pageindex", pageindex);
        // from is the integer 1 for both school and class V2 lists, and 0 for the user V2 lists
        // further down.
        params.put("from",1);
        apiCenter.request(method, "GetGrowingListForSchoolV2", params, new TypeToken<ApiResponse<PagedList<TimeLineItem>>>() {
        }, callback);
    }

    /**
     * Shares the GetGrowingList endpoint with getUserGrowingList. Here Userid is an empty string
     * and Classcode carries the class, while the user variant does the reverse.
     */
    public void getClassGrowingList(String method, String Loginuser, String classcode, int pageindex, BaseRequestCallback<ApiResponse<PagedList<TimeLineItem>>> callback) {
        JSONObject params = new JSONObject();
        params.put("Userid", "");
        params.put("Classcode", classcode);
        params.put("Loginuser", Loginuser);
        params.put("Iscomment", 1);
        params.put("Ispraised", 1);
        params.put("Category", CategoryEnum.ALL.getValue());//全部
        params.put("Commentcount", 50);
        params.put("Pagesize", 20);
        params.put("Pageindex", pageindex);
        apiCenter.request(method, "GetGrowingList", params, new TypeToken<ApiResponse<PagedList<TimeLineItem>>>() {
        }, callback);

    }

    public void getClassGrowingListV2(String method, String Loginuser,
                                      String classcode, int pageindex,
                                       boolean isbanzhuren,String banzhurenoldclasscode,
                                      String schoolType, int userType,
                                      String studentUserId,
                                      BaseRequestCallback<ApiResponse<PagedList<TimeLineItem>>> callback) {
        // Class feed with the same login identity and isbanzhuren fields as
        // getSchoolGrowingListV2, posted to GetGrowingListV2. The only differences are Classcode
        // in place of school and an empty Userid.
        JSONObject params = new JSONObject();
        params.put("schoolType", schoolType);
        params.put("loginUserAccountType", userType);
        params.put("loginFamilyStudentUserId", studentUserId);
        params.put("isbanzhuren", isbanzhuren?1:0); //是否班主任
        if(isbanzhuren) {
            params.put("banzhurenoldclasscode", banzhurenoldclasscode); //班主任查询老班级code
        }

        params.put("Userid", "");
        params.put("Classcode", classcode);
        params.put("Loginuser", Loginuser);
        params.put("Iscomment", 1);
        params.put("Ispraised", 1);
        params.put("Category", CategoryEnum.ALL.getValue());//全部
        params.put("Commentcount", 50);
        params.put("Pagesize", 20);
        params.put("Pageindex", pageindex);
        params.put("from",1);
        apiCenter.request(method, "GetGrowingListV2", params, new TypeToken<ApiResponse<PagedList<TimeLineItem>>>() {
        }, callback);

    }

    /**
     * Per-user feed on GetGrowingList with Classcode sent empty; comment, praise, category and
     * paging options match the class list exactly.
     */
    public void getUserGrowingList(String method, String Userid, String Loginuser, int pageindex, BaseRequestCallback<ApiResponse<PagedList<TimeLineItem>>> callback) {
        JSONObject params = new JSONObject();
        params.put("Userid", Userid);
        params.put("Iscomment", 1);
        params.put("Ispraised", 1);
        params.put("Category", CategoryEnum.ALL.getValue());//全部
        params.put("Classcode", "");
        params.put("Loginuser", Loginuser);
        params.put("Commentcount", 50);
        params.put("Pagesize", 20);
        params.put("Pageindex", pageindex);
        apiCenter.request(method, "GetGrowingList", params, new TypeToken<ApiResponse<PagedList<TimeLineItem>>>() {
        }, callback);

    }

    /**
     * Carries two sets of identity fields. schoolType, userAccountType and familyStudentUserId go
     * alongside Userid, while loginUserAccountType and loginFamilyStudentUserId go alongside
     * Loginuser. Callers must fill the two sets separately.
     */
    public void getUserGrowingListV2(String method, String Userid, String classcode,
                                     String banzhurenOldClassCode, int pageindex,String schoolType, int userType,
                                     String familyStudentUserId,
                                     String Loginuser,int loginUserType,String loginFamilyStudentUserId,boolean isbanzhuren,
                                     BaseRequestCallback<ApiResponse<PagedList<TimeLineItem>>> callback) {
        JSONObject params = new JSONObject();
        params.put("schoolType", schoolType);
        params.put("userAccountType", userType);
        params.put("familyStudentUserId",familyStudentUserId);

        params.put("Userid", Userid);
        params.put("Iscomment", 1);
        params.put("Ispraised", 1);
        params.put("Category", CategoryEnum.ALL.getValue());//全部
        params.put("Classcode", classcode);
        params.put("Loginuser", Loginuser);
        params.put("loginUserAccountType",loginUserType);
        params.put("loginFamilyStudentUserId",loginFamilyStudentUserId);
        params.put("isbanzhuren", isbanzhuren?1:0); //是否班主任
        // Same rule as the other V2 lists: without the flag, banzhurenOldClassCode is dropped even
        // if non-null.
        if(isbanzhuren) {
            params.put("banzhurenoldclasscode", banzhurenOldClassCode); //班主任查询老班级code
        }

        // from is 0 here, against 1 in the school and class V2 lists, while the endpoint,
        // GetGrowingListV2, is the same one getClassGrowingListV2 uses.
        params.put("from",0);

        params.put("Commentcount", 50);
        params.put("Pagesize", 20);
        params.put("Pageindex", pageindex);

        apiCenter.request(method, "GetGrowingListV2", params, new TypeToken<ApiResponse<PagedList<TimeLineItem>>>() {
        }, callback);

    }
    /**
     * Builds the same request as getUserGrowingListV2 except that Category comes from the caller
     * instead of CategoryEnum.ALL, so one category can be listed at a time.
     */
    public void getUserGrowingListByCategory(String method, String Userid, String classcode,
                                     String banzhurenOldClassCode, int pageindex,String schoolType, int userType,
                                     String familyStudentUserId,
                                     String Loginuser,int loginUserType,String loginFamilyStudentUserId,boolean isbanzhuren,int category,
                                     BaseRequestCallback<ApiResponse<PagedList<TimeLineItem>>> callback) {
        JSONObject params = new JSONObject();
        params.put("schoolType", schoolType);
        params.put("userAccountType", userType);
        params.put("familyStudentUserId",familyStudentUserId);

        params.put("Userid", Userid);
        params.put("Iscomment", 1);
        params.put("Ispraised", 1);
        params.put("Category", category);
        params.put("Classcode", classcode);
        params.put("Loginuser", Loginuser);
        params.put("loginUserAccountType",loginUserType);
        params.put("loginFamilyStudentUserId",loginFamilyStudentUserId);
        params.put("isbanzhuren", isbanzhuren?1:0); //是否班主任
        if(isbanzhuren) {
            params.put("banzhurenoldclasscode", banzhurenOldClassCode); //班主任查询老班级code
        }

        params.put("from",0);

        params.put("Commentcount", 50);
        params.put("Pagesize", 20);
        params.put("Pageindex", pageindex);

        apiCenter.request(method, "GetGrowingListV2", params, new TypeToken<ApiResponse<PagedList<TimeLineItem>>>() {
        }, callback);

    }
    /**
     * auditcode is sent as the string "1" or "0", not as the integer 1 or 0 that the boolean flags
     * elsewhere in this class use; cmd is passed through as given.
     */
    public void updateUserAudit(String method, String cmd, String user, String school, boolean auditcode, BaseRequestCallback<ApiResponse<String>> callback) {
        JSONObject params = new JSONObject();
        params.put("school", school);
        params.put("auditcode", auditcode ? "1" : "0");
        params.put("user", user);
        params.put("cmd", cmd);
        apiCenter.request(method, "UpdateUserAudit", params, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    /**
     * groupid is included only when istext is true. Otherwise only Id is sent and groupId is
     * ignored, so it may be null for non-text items.
     */
    public void removeGrowing(String method, boolean istext, String id ,String groupId, BaseRequestCallback<ApiResponse<String>> callback) {
        JSONObject params = new JSONObject();
        params.put("Id", id);
        if(istext) {
            params.put("groupid", groupId);
        }
        apiCenter.request(method, "RemoveGrowing", params, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    /**
     * Same UpdateGrowing endpoint as updateGrowingSimple, plus the schoolType, userAccountType and
     * studentUserId fields. Cmd and Cmdcode are passed through as given, with no checking of their
     * values.
     */
    public void updateGrowing(String method, String cmd, String cmdcode, String Target, String Userid, String classcode,
                              String schoolType ,int userAccountType,String studentUserId,BaseRequestCallback<ApiResponse<String>> callback) {
        JSONObject params = new JSONObject();
        params.put("schoolType", schoolType);
        params.put("userAccountType", userAccountType);
        params.put("studentUserId", studentUserId);

        params.put("Target", Target);
        params.put("Userid", Userid);
        params.put("Classcode", classcode);
        params.put("Cmd", cmd);
        params.put("Cmdcode", cmdcode);
        apiCenter.request(method, "UpdateGrowing", params, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    /**
     * Sends only Target, Userid, Classcode, Cmd and Cmdcode; updateGrowing is the variant that
     * also carries the account-type fields.
     */
    public void updateGrowingSimple(String method, String cmd, String cmdcode, String Target, String Userid, String classcode,
                              BaseRequestCallback<ApiResponse<String>> callback) {
        JSONObject params = new JSONObject();
        params.put("Target", Target);
        params.put("Userid", Userid);
        params.put("Classcode", classcode);
        params.put("Cmd", cmd);
        params.put("Cmdcode", cmdcode);
        apiCenter.request(method, "UpdateGrowing", params, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    /**
     * Posts to AddGrowing2, not AddGrowing like the publish methods. Each argument becomes one
     * key, and growingtype goes out as growingType.
     */
    public void addGrowing2(String method,
                            String cmd, int growingtype, String userid, String school, String classcode,
                            String classname, String photourl, String schoolType ,int userAccountType,String studentUserId
            ,String relationship,int category,String targetId,BaseRequestCallback<ApiResponse<String>> callback) {
        JSONObject params = new JSONObject();
        params.put("schoolType", schoolType);
        params.put("userAccountType", userAccountType);
        params.put("studentUserId", studentUserId);

        params.put("relationship", relationship);

        params.put("school", school);
        params.put("userid", userid);
        params.put("growingType", growingtype);
        params.put("classcode", classcode);
        params.put("classname", classname);
        params.put("photourl", photourl);
        params.put("cmd", cmd);

        params.put("category",category);
        params.put("targetId",targetId);

        apiCenter.request(method, "AddGrowing2", params, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    /**
     * Pages hold 15 messages (ps) and p selects the page; reset is always the string yes, and the
     * three account fields are sent unconditionally.
     */
    public void getUserPushMessageList(String method, String school, String usercode, int p,String schoolType ,int userAccountType,String studentUserId, BaseRequestCallback<ApiResponse<PagedList<GrowPathMessage>>> callback) {
        JSONObject params = new JSONObject();
        params.put("school", school);
        params.put("usercode", usercode);
        params.put("reset", "yes");
        params.put("ps", 15);
        params.put("p", p);

        params.put("schoolType", schoolType);
        params.put("userAccountType", userAccountType);
        params.put("studentUserId", studentUserId);

        apiCenter.request(method, "GetUserPushMessageList", params, new TypeToken<ApiResponse<PagedList<GrowPathMessage>>>() {
        }, callback);
    }

    /**
     * Sends only school and usercode to RemoveAllUserPushMessage; the reply is parsed as a plain
     * String.
     */
    public void removeAllUserPushMessage(String method, String school, String usercode, BaseRequestCallback<ApiResponse<String>> callback) {
        JSONObject params = new JSONObject();
        params.put("school", school);
        params.put("usercode", usercode);
        apiCenter.request(method, "RemoveAllUserPushMessage", params, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    /**
     * Nearly every argument maps to a key of the same name, but trueanem is sent as trueName and
     * rewards as rewardsStartCount. title and soundurl are always empty strings, and the reply is
     * a list of strings.
     */
    public void publishGrowing(String method, String ismy, String share, String school, String userid, int category, String classcodelist
            , String content, String photoUrl, String trueanem, String videourl
            , String classnamelist,String publishUserId
    		,int rewards
            ,int userAccountType,String studentUserId,String relationship,String schoolType,String issms
            ,int isBatchUpload,int uploadCount
            ,BaseRequestCallback<ApiResponse<List<String>>> callback) {
        JSONObject params = new JSONObject();
        params.put("ismy", ismy);
        params.put("share", share);
        params.put("school", school);
        params.put("userid", userid);
        params.put("category", category);
        params.put("classcodelist", classcodelist);
        params.put("title", "");
        params.put("content", content);
        params.put("photoUrl", photoUrl);
        params.put("trueName", trueanem);
        params.put("soundurl", "");
        params.put("videourl", videourl);
        params.put("classnamelist", classnamelist);
        params.put("publishUserId",publishUserId);

        // rewards is concatenated into a string and parsed back by StringUtils.toInt before it is
        // sent.
        params.put("rewardsStartCount", StringUtils.toInt(""+rewards));

        params.put("userAccountType", userAccountType);

        params.put("studentUserId", studentUserId);

        params.put("relationship", relationship);

        params.put("schoolType", schoolType);
        params.put("issms", issms);


        params.put("isBatchUpload", isBatchUpload);
        // uploadCount reaches the server only for batch uploads. With isBatchUpload 1 and
        // uploadCount 5 it sends 5; with any other isBatchUpload value, e.g. 0, it sends 0
        // whatever uploadCount holds.
        int batchUploadCount = 0;
        if(isBatchUpload==1){
            batchUploadCount = uploadCount;
        }
        params.put("uploadCount", batchUploadCount);

        apiCenter.request(method, "AddGrowing", params, new TypeToken<ApiResponse<List<String>>>() {
        }, callback);
    }


    /**
     * Posts to the same AddGrowing endpoint as publishGrowing, but sends publishUserId empty and
     * adds active. It leaves out rewardsStartCount, userAccountType, studentUserId and
     * relationship, while the batch-count rule stays the same.
     */
    public void publishGrowingWithActive(String method, String ismy, String share, String school, String userid, int category, String classcodelist
            , String content, String photoUrl, String trueanem, String videourl
            , String classnamelist, String schoolType,String issms ,String active
            , int isBatchUpload,int uploadCount
            ,BaseRequestCallback<ApiResponse<List<String>>> callback) {
        JSONObject params = new JSONObject();
        params.put("ismy", ismy);
        params.put("share", share);
        params.put("school", school);
        params.put("userid", userid);
        params.put("category", category);
        params.put("classcodelist", classcodelist);
        params.put("title", "");
        params.put("content", content);
        params.put("photoUrl", photoUrl);
        params.put("trueName", trueanem);
        params.put("soundurl", "");
        params.put("videourl", videourl);
        params.put("classnamelist", classnamelist);
        params.put("publishUserId", "");

        params.put("schoolType", schoolType);
        params.put("issms", issms);
        params.put("active",active);


        params.put("isBatchUpload", isBatchUpload);
        int batchUploadCount = 0;
        if(isBatchUpload==1){
            batchUploadCount = uploadCount;
        }
        params.put("uploadCount", batchUploadCount);

        apiCenter.request(method, "AddGrowing", params, new TypeToken<ApiResponse<List<String>>>() {
        }, callback);
    }

    public void addHomeWork(String method, String userid, String school, String worktype, String desc, String photo,
                            String video, String classcode, String classname
            , BaseRequestCallback<ApiResponse<String>> callback) {
        // sound is always an empty string; the other keys come straight from the arguments under
        // the same names as the parameters.
        JSONObject params = new JSONObject();
        params.put("userid", userid);
        params.put("school", school);
        params.put("worktype", worktype);
        params.put("desc", desc);
        params.put("photo", photo);
        params.put("sound", "");
        params.put("video", video);
        params.put("classcode", classcode);
        params.put("classname", classname);
        apiCenter.request(method, "AddHomeWork", params, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    /**
     * usertype is sent as an int, and School is capitalised for this endpoint while usercode is
     * not.
     */
    public void getSchoolClassList(String method, String School, String usercode, int usertype, BaseRequestCallback<ApiResponse<List<GrowPathClassList>>> callback) {
        JSONObject params = new JSONObject();
        params.put("School", School);
        params.put("usercode", usercode);
        params.put("usertype", usertype);
        apiCenter.request(method, "SchoolClassList", params, new TypeToken<ApiResponse<List<GrowPathClassList>>>() {
        }, callback);
    }

    /**
     * IsSign's reply is parsed as an Integer, while addSign, which sends the same four keys, gets
     * a String back.
     */
    public void checkSign(String method, String userId ,String schoolType ,int userAccountType,String studentUserId , BaseRequestCallback<ApiResponse<Integer>> callback) {
        JSONObject params = new JSONObject();
        params.put("schoolType", schoolType);
        params.put("userAccountType", userAccountType);
        params.put("studentUserId", studentUserId);

        params.put("userId", userId);

        apiCenter.request(method, "IsSign", params, new TypeToken<ApiResponse<Integer>>() {
        }, callback);
    }

    /**
     * Same four keys as checkSign, posted to AddSign instead.
     */
    public void addSign(String method, String userId ,String schoolType ,int userAccountType,String studentUserId , BaseRequestCallback<ApiResponse<String>> callback) {
        JSONObject params = new JSONObject();
        params.put("schoolType", schoolType);
        params.put("userAccountType", userAccountType);
        params.put("studentUserId", studentUserId);

        params.put("userId", userId);

        apiCenter.request(method, "AddSign", params, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    /**
     * The year and the unixbegin/unixend range are passed as strings untouched, and nothing here
     * converts them or checks that begin precedes end. The reply type is ArrayList rather than
     * List, matching the callback's declared type.
     */
    public void getGrowStatisticsByClass(String method, String school, String classcode,
                                         String oldclasscode, String xuenian, String unixbegin,
                                         String unixend, BaseRequestCallback<ApiResponse<ArrayList<GrowFootBean>>> callback) {
        JSONObject params = new JSONObject();
        params.put("school", school);
        params.put("classcode", classcode);
        params.put("oldclasscode", oldclasscode);
        params.put("xuenian", xuenian);
        params.put("unixbegin", unixbegin);
        params.put("unixend", unixend);
        apiCenter.request(method, "GetGrowStatisticsByClass", params, new TypeToken<ApiResponse<ArrayList<GrowFootBean>>>() {
        }, callback);
    }

    /**
     * userList is a single String, so any joining of several users must happen before the call.
     */
    public void addGrowNotice(String method, String userList, String schoolCode, String schoolName, String loginUserId, BaseRequestCallback<ApiResponse<String>> callback) {
        JSONObject params = new JSONObject();
        params.put("userList", userList);
        params.put("schoolCode", schoolCode);
        params.put("schoolName", schoolName);
        params.put("loginUserId", loginUserId);
        apiCenter.request(method, "AddGrowNotice", params, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }


    /**
     * Uses apiCenter.upload with UploadType.FILE instead of request, so no JSONObject is built.
     * null fills the fifth argument, and userId is passed after ssid even though it comes before
     * it in this method's signature.
     */
    public void uploadGrowingFiles(String method, List<ImageItem> files, String depertCode, String userId, String ssid, UploadRequestCallback<ApiResponse<List<String>>> callBack) {
        apiCenter.upload(method, UploadType.FILE, files, depertCode, null, ssid, userId, callBack);
    }
    
    /**
     * School and Classcode keep their capitals as written; the reply is a list of
     * SingleClassPersonal.
     */
    public void getSchoolClassUserList(String method, String school, String classcode,
    									BaseRequestCallback<ApiResponse<List<SingleClassPersonal>>> callback){
    	JSONObject params = new JSONObject();
        params.put("School", school);
        params.put("Classcode", classcode);
        apiCenter.request(method, "SchoolClassUserList", params, new TypeToken<ApiResponse<List<SingleClassPersonal>>>() {
        }, callback);
    }

    public void setSstZoneImage(String method, String zoneType, String isDel,
                                String school, String userCode, String zoneCode,String zonebg,
                                BaseRequestCallback<ApiResponse<Zone>> callback) {
        // Two arguments are renamed on the way: school becomes schoolCode and zonebg becomes
        // zoneBgUrl. isDel goes out as the caller's string, and the reply is parsed as a Zone.
        JSONObject params = new JSONObject();
        params.put("zoneType", zoneType);
        params.put("isDel", isDel);
        params.put("schoolCode", school);
        params.put("userCode", userCode);
        params.put("zoneCode", zoneCode);
        params.put("zoneBgUrl", zonebg);
        apiCenter.request(method, "SetSSTZoneImage", params, new TypeToken<ApiResponse<Zone>>() {
        }, callback);
    }

    /**
     * type is sent as operType, and its values are whatever the caller passes, unchecked here.
     */
    public void setClassExcellentWorks(String method, String school, String classcode,
                                       String userCode, String growId, int type,
                                	BaseRequestCallback<ApiResponse<String>> callback){
    	JSONObject params = new JSONObject();
        params.put("schoolCode", school);
        params.put("classCode", classcode);
        params.put("userCode", userCode);
        params.put("growId", growId);
        params.put("operType", type);
        apiCenter.request(method, "SetClassExcellentWorks", params, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    /**
     * Uses camel-case keys (pageSize, pageIndex, isComment, isPraised, commentCount) unlike the
     * growing lists. Pages hold 15 items with up to 50 comments each, and appsource is fixed at 1.
     */
    public void getClassExcellentWorksList(String method, String school, String classcode, String userCode,
                                          int p,
                                           BaseRequestCallback<ApiResponse<PagedList<TimeLineItem>>> callback) {
        JSONObject params = new JSONObject();
        params.put("schoolCode", school);
        params.put("classCode", classcode);
        params.put("userCode", userCode);
        params.put("pageSize", 15);
        params.put("pageIndex", p);
        params.put("isComment", 1);
        params.put("isPraised", 1);
        params.put("commentCount", 50);
        params.put("appsource", 1);
        apiCenter.request(method, "GetClassExcellentWorksList", params, new TypeToken<ApiResponse<PagedList<TimeLineItem>>>() {}, callback);
    }

}
