/*
 * Builds JSON request bodies for the attendance server commands and passes each one to the shared
 * apiCenter. Each call sends a tag, a command name, the parameters and a Gson TypeToken that tells
 * apiCenter how to parse the reply. No method returns a value. The parsed result, or an error,
 * reaches the caller only through the BaseRequestCallback it passed in. Three methods call the
 * same "GetKaoqingList" command and differ only in which identity keys they add. List requests
 * always ask for 15 rows per page.
 */
package com.elbevik.app.sst.youer.attendance.api;

import android.content.Context;
import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.app.base.api.PagedList;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.base.ApiHolder;
import com.elbevik.app.sst.common.api.AppApiCenter;
import com.elbevik.app.sst.module.attendance.model.AttendanceHome;
import com.elbevik.app.sst.module.attendance.model.AttendanceResign;
import com.elbevik.app.sst.module.attendance.model.Statistic;
import com.elbevik.app.sst.youer.attendance.model.AttendanceVacateDetail;
import com.elbevik.app.sst.youer.attendance.model.YouErAttendanceInfo;

import java.util.List;

/**
 * Keeps no state of its own; every method uses the apiCenter that the constructor hands to
 * ApiHolder.
 */
public class AttendanceApi extends ApiHolder {

    public AttendanceApi(AppApiCenter apiCenter) {
        super(apiCenter);
    }

    /**
     * kcmd decides which identity keys are added. With 1, usercode and usertype (taken from
     * autype) are added. With 5, sector is added. With 4, the separate userCode argument is sent
     * under the same "usercode" key. Any other kcmd adds none of these keys, and the common keys
     * below are still sent.
     */
    public void getAttendanceHome(String tag, int kcmd, String userId, String usercode, int autype, String sector, String userCode, String school, String time, int page, String schoolType, int userAccountType, String familyStudentUserId, int loginKqState,
                                  int isMySelf, final BaseRequestCallback<ApiResponse<PagedList<AttendanceHome>>> callback) {
        JSONObject params = new JSONObject();
        params.put("kcmd", kcmd);
        switch (kcmd) {
            case 1:
                params.put("usercode", usercode);
                params.put("usertype", autype);
                break;
            case 5:
                params.put("sector", sector);
                break;
            case 4:
                params.put("usercode", userCode);
                break;
        }
        params.put("school", school);
        params.put("time", time);
        params.put("p", page);
        // The page size is fixed here at 15, and p is the caller's page number as given; for
        // example, page 2 asks for rows 16 to 30 only if the server counts pages from 1.
        params.put("ps", 15);
        params.put("schoolType", schoolType);
        // Of the three list variants, only this one sends the userid key.
        params.put("userid", userId);
        params.put("userAccountType", userAccountType);
        params.put("studentUserId", familyStudentUserId);
        params.put("loginKqState", loginKqState);
        params.put("isMySelf", isMySelf);
        // The empty anonymous subclass keeps the full generic type at runtime, so the parser can
        // build ApiResponse<PagedList<AttendanceHome>> and not a raw map.
        apiCenter.request(tag, "GetKaoqingList", params, new TypeToken<ApiResponse<PagedList<AttendanceHome>>>() {
        }, callback);
    }

    /**
     * Same command as getAttendanceHome but chosen by class. kcmd 2 adds usercode and usertype, 3
     * adds classcode, and 4 sends userCode under "usercode". Other values add no identity key.
     */
    public void getAttendanceHomeByClass(String tag, int kcmd, String usercode, int autype, String classcode, String userCode, String school, String time, int page, String schoolType, int userAccountType, String familyStudentUserId, int loginKqState,
                                         int isMySelf, final BaseRequestCallback<ApiResponse<PagedList<AttendanceHome>>> callback) {
        JSONObject params = new JSONObject();
        params.put("kcmd", kcmd);
        switch (kcmd) {
            case 2:
                params.put("usercode", usercode);
                params.put("usertype", autype);
                break;
            case 3:
                params.put("classcode", classcode);
                break;
            case 4:
                params.put("usercode", userCode);
                break;
        }
        params.put("school", school);
        params.put("time", time);
        params.put("p", page);
        params.put("ps", 15);
        params.put("schoolType", schoolType);
        params.put("userAccountType", userAccountType);
        params.put("studentUserId", familyStudentUserId);
        params.put("loginKqState", loginKqState);
        params.put("isMySelf", isMySelf);
        apiCenter.request(tag, "GetKaoqingList", params, new TypeToken<ApiResponse<PagedList<AttendanceHome>>>() {
        }, callback);
    }

    /**
     * Sends kcmd and code exactly as given, whatever kcmd is, and expects one Statistic object
     * back.
     */
    public void getAttendanceStatistic(String tag, int kcmd, String code, String time, int kdaystate, String school, final BaseRequestCallback<ApiResponse<Statistic>> callback) {
        JSONObject params = new JSONObject();
        params.put("kcmd", kcmd);
        params.put("code", code);
        params.put("time", time);
        params.put("kdaystate", kdaystate);
        params.put("school", school);
        apiCenter.request(tag, "KaoqingStatisList", params, new TypeToken<ApiResponse<Statistic>>() {
        }, callback);
    }

    public void getNoCardList(String tag, String school, String code, String time, int kdaystate, final BaseRequestCallback<ApiResponse<List<AttendanceResign>>> callback) {
        JSONObject params = new JSONObject();
        // kcmd is sent here as the string "2", while the other methods send it as an int.
        params.put("kcmd", "2");
        params.put("school", school);
        params.put("code", code);
        params.put("time", time);
        params.put("kdaystate", kdaystate);
        apiCenter.request(tag, "KaoqingNoCardList", params, new TypeToken<ApiResponse<List<AttendanceResign>>>() {
        }, callback);
    }

    /**
     * Sends one student's details to the "ReSetKaoqing" command; the reply payload is parsed as a
     * plain string.
     */
    public void resetAttendance(String tag, String school, String classCode, String time, int kdaystate, String truename, String usercode, String classname, String daystatetime, String schoolType, int userAccountType, String familyStudentUserId,
                                final BaseRequestCallback<ApiResponse<String>> callback) {
        JSONObject params = new JSONObject();
        params.put("time", time);
        params.put("school", school);
        params.put("truename", truename);
        params.put("usercode", usercode);
        params.put("classcode", classCode);
        params.put("classname", classname);
        params.put("daystatetime", daystatetime);
        params.put("kdaystate", kdaystate);
        params.put("schoolType", schoolType);
        params.put("userAccountType", userAccountType);
        params.put("studentUserId", familyStudentUserId);
        apiCenter.request(tag, "ReSetKaoqing", params, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    /**
     * The date range goes under "startdate" and "enddate". The user id goes under "userId", with a
     * capital I, unlike the "userid" key used by the other methods.
     */
    public void getAttendanceCalendar(String tag, String startDate, String endDate, String userId, String school, String schoolType, int userAccountType, String familyStudentUserId, final BaseRequestCallback<ApiResponse<YouErAttendanceInfo>> callback) {
        JSONObject params = new JSONObject();
        params.put("startdate", startDate);
        params.put("enddate", endDate);
        params.put("userId", userId);
        params.put("school", school);
        params.put("schoolType", schoolType);
        params.put("userAccountType", userAccountType);
        params.put("studentUserId", familyStudentUserId);
        apiCenter.request(tag, "KaoqingCalendar", params, new TypeToken<ApiResponse<YouErAttendanceInfo>>() {
        }, callback);
    }

    /**
     * Fixed to the kcmd 4 form of the list request, so only usercode identifies the rows; unlike
     * getAttendanceHome, it sends no userid.
     */
    public void getAttendanceHomeByUser(String tag, String userCode, String school, String time, int page, String schoolType, int userAccountType, String familyStudentUserId, int loginKqState,
                                        int isMySelf, final BaseRequestCallback<ApiResponse<PagedList<AttendanceHome>>> callback) {
        JSONObject params = new JSONObject();
        params.put("kcmd", 4);
        params.put("usercode", userCode);
        params.put("school", school);
        params.put("time", time);
        params.put("p", page);
        params.put("ps", 15);
        params.put("schoolType", schoolType);
        params.put("userAccountType", userAccountType);
        params.put("studentUserId", familyStudentUserId);
        params.put("loginKqState", loginKqState);
        params.put("isMySelf", isMySelf);
        apiCenter.request(tag, "GetKaoqingList", params, new TypeToken<ApiResponse<PagedList<AttendanceHome>>>() {
        }, callback);
    }

    /**
     * familyUserId is sent under "userid" and dateStr under "date"; the reply is a list of leave
     * detail entries.
     */
    public void getVacateDetail(String tag, String school, String familyUserId, String dateStr, String schoolType, int userAccountType, String familyStudentUserId, final BaseRequestCallback<ApiResponse<List<AttendanceVacateDetail>>> callback) {
        JSONObject params = new JSONObject();
        params.put("school", school);
        params.put("userid", familyUserId);
        params.put("date", dateStr);
        params.put("schoolType", schoolType);
        params.put("userAccountType", userAccountType);
        params.put("studentUserId", familyStudentUserId);
        apiCenter.request(tag, "GetStudentParentLeaveDetail", params, new TypeToken<ApiResponse<List<AttendanceVacateDetail>>>() {
        }, callback);
    }

    /**
     * Takes width before height, so callers must pass w and h in that order.
     */
    public void getPayUrl(final Context context, String tag, int w, int h, String mac, String channelno, String cardtime, final BaseRequestCallback<ApiResponse<String>> callback) {
        JSONObject params = new JSONObject();
        params.put("w", w);
        params.put("h", h);
        params.put("mac", mac);
        params.put("channelNo", channelno);
        // A request carries only one of the two keys: cardtime when it is non-empty, otherwise
        // isonline set to "on". For example, an empty cardtime sends isonline="on" and leaves
        // cardtime out.
        if (!StringUtils.isEmpty(cardtime)) {
            params.put("cardtime", cardtime);
        } else {
            params.put("isonline", "on");
        }
        // Device model and OS release come from android.os.Build, and the app version is read
        // through the given context.
        params.put("mobileModel", Build.MODEL);
        params.put("mobileVersion", Build.VERSION.RELEASE);
        params.put("appVersion", NetworkUtil.getAppVersion(context));
        apiCenter.request(tag, "GetHongsPayUrl", params, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }
}
