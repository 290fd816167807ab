/*
 * Builds the request bodies for the video-class server calls. Each method fills a fastjson
 * JSONObject with the server's field names and passes it to apiCenter with the server method name,
 * a Gson TypeToken for the expected ApiResponse shape and the caller's callback. requestTag is
 * passed through unchanged with each request. No method keeps anything between calls.
 */
package com.elbevik.app.sst.module.videoclass.manager;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.app.base.api.PagedList;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.android.common.callback.UploadRequestCallback;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.base.ApiHolder;
import com.elbevik.app.sst.common.api.AppApiCenter;
import com.elbevik.app.sst.common.constant.enums.UploadType;
import com.elbevik.app.sst.module.videoclass.model.BabyOnline;
import com.elbevik.app.sst.module.videoclass.model.LiveCameraInfo;
import com.elbevik.app.sst.module.videoclass.model.OpenClassroom;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 视频课相关api
 *
 */
public class VideoClassApi extends ApiHolder {

    public VideoClassApi(AppApiCenter apiCenter) {
        super(apiCenter);
    }

    /**
     * Unlike getSchoolOpenClassList, this sends the state as fstate and adds a classcode filter.
     * For example, state 2, page 1 and size 15 give fstate 2, p 1 and ps 15, plus school, usercode
     * and classcode.
     */
    public void getOpenClassList(String requestTag, String schoolCode, String userCode, int state, String classCode, int pageIndex, int pageSize, BaseRequestCallback<ApiResponse<PagedList<OpenClassroom>>> callback) {
        JSONObject obj = new JSONObject();
        obj.put("school", schoolCode);
        obj.put("usercode", userCode);
        obj.put("fstate", Integer.valueOf(state));
        obj.put("classcode", classCode);
        obj.put("p", Integer.valueOf(pageIndex));
        obj.put("ps", Integer.valueOf(pageSize));

        // The empty anonymous TypeToken subclass lets Gson see the full generic type
        // ApiResponse<PagedList<OpenClassroom>> at runtime; a plain class literal would lose the
        // type arguments.
        apiCenter.request(requestTag, "GetOpenClassList", obj, new TypeToken<ApiResponse<PagedList<OpenClassroom>>>() {
        }, callback);
    }

    /**
     * cid, ccid, usercode and school are always sent. cameraID, deviceID, deviceSerial and picUrl
     * are each added only when StringUtils.isEmpty says they are not empty, so empty ones are left
     * out of the body.
     */
    public void updateCamera(String requestTag, String cid, String ccid, String cameraId, String deviceId, String deviceSerial, String picUrl, String userCode, String schoolCode, BaseRequestCallback<ApiResponse<String>> callback) {
        JSONObject obj = new JSONObject();
        obj.put("cid", cid);
        obj.put("ccid", ccid);
        if (!StringUtils.isEmpty(cameraId)) {
            obj.put("cameraID", cameraId);
        }

        if (!StringUtils.isEmpty(deviceId)) {
            obj.put("deviceID", deviceId);
        }

        if (!StringUtils.isEmpty(deviceSerial)) {
            obj.put("deviceSerial", deviceSerial);
        }

        if (!StringUtils.isEmpty(picUrl)) {
            obj.put("picUrl", picUrl);
        }

        obj.put("usercode", userCode);
        obj.put("school", schoolCode);

        apiCenter.request(requestTag, "UpdateCamera", obj, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    /**
     * state is sent as the string given, not as a number as in the list calls.
     */
    public void updateOpenClass(String requestTag, String schoolCode, String userCode,
                                String id, String state, BaseRequestCallback<ApiResponse<String>> callback) {
        JSONObject object = new JSONObject();
        object.put("school", schoolCode);
        object.put("usercode", userCode);
        object.put("openclassid", id);
        object.put("state", state);

        apiCenter.request(requestTag, "UpdateOpenClass", object,
                new TypeToken<ApiResponse<String>>() {
                }, callback);
    }

    /**
     * The three int switches go out as ifplayvoice, ifrecord and ifpublic, and cameraIds goes out
     * as one string under cameralist, so any joining of several ids happens before this call.
     */
    public void addOpenClass(String requestTag, String schoolCode, String userCode, String cls,
                             String className, String startTime, String endTime, int ifAudio, int ifRecord, int ifPublic, String cameraIds, BaseRequestCallback<ApiResponse<String>> callback) {
        JSONObject obj = new JSONObject();
        obj.put("school", schoolCode);
        obj.put("usercode", userCode);
        obj.put("classcode", cls);
        obj.put("classname", className);
        obj.put("tstart", startTime);
        obj.put("tend", endTime);
        obj.put("ifplayvoice", ifAudio);
        obj.put("ifrecord", ifRecord);
        obj.put("ifpublic", ifPublic);
        obj.put("cameralist", cameraIds);

        apiCenter.request(requestTag, "AddOpenClass", obj, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }


    /**
     * The caller chooses the page here; ClassCameraPresenter always asks for page 1 of 15.
     */
    public void getSchoolCameraList(String requestTag, String schoolCode, String userCode, int pageIndex, int pageSize, BaseRequestCallback<ApiResponse<PagedList<LiveCameraInfo>>> callback) {
        JSONObject obj = new JSONObject();
        obj.put("school", schoolCode);
        obj.put("usercode", userCode);
        obj.put("p", Integer.valueOf(pageIndex));
        obj.put("ps", Integer.valueOf(pageSize));

        apiCenter.request(requestTag, "GetSchoolCameraList", obj, new TypeToken<ApiResponse<PagedList<LiveCameraInfo>>>() {
        }, callback);
    }

    /**
     * Not paged: the reply type is a plain ArrayList of BabyOnline, which is why
     * BabyOnlinePresenter casts the value to a List rather than a PagedList.
     */
    public void getClassBabyVideos(String requestTag, String schoolCode, String classCode, BaseRequestCallback<ApiResponse<ArrayList<BabyOnline>>> callback) {
        JSONObject obj = new JSONObject();
        obj.put("school", schoolCode);
        obj.put("classcode", classCode);

        apiCenter.request(requestTag, "GetLitterClassVideo", obj, new TypeToken<ApiResponse<ArrayList<BabyOnline>>>() {
        }, callback);
    }

    /**
     * state, index and size are boxed automatically, giving the same JSON numbers as the
     * Integer.valueOf calls in getOpenClassList.
     */
    public void getSchoolOpenClassList(String requestTag, String school, String userCode, int state, int index, int size,
                                       BaseRequestCallback<ApiResponse<PagedList<OpenClassroom>>> callback) {
        JSONObject obj = new JSONObject();
        obj.put("school", school);
        obj.put("usercode", userCode);
        obj.put("state", state);
        obj.put("p", index);
        obj.put("ps", size);

        apiCenter.request(requestTag, "GetSchoolOpenClassList", obj, new TypeToken<ApiResponse<PagedList<OpenClassroom>>>() {
        }, callback);
    }

    /**
     * No JSON body is built here: the files map and both codes go straight to apiCenter.upload
     * with UploadType.FILE, and the result comes back through the UploadRequestCallback.
     */
    public void uploadPicture(String requestTag, HashMap<String, File> imgFiles, String userCode, String schoolCode, UploadRequestCallback<ApiResponse<String>> callback) {
        apiCenter.upload(requestTag, UploadType.FILE, imgFiles, userCode, schoolCode, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }
}
