/*
 * Builds the JSON request bodies for the 二课堂 endpoints and hands each one to the inherited
 * apiCenter. Each call passes a tag, an endpoint name, a Gson TypeToken for the expected
 * ApiResponse payload, and the caller's callback. No method waits for or reads a response; results
 * reach the caller only through that callback. The list call chooses between a student and a
 * teacher endpoint by user type. The two status calls share one endpoint, and the image upload
 * uses the center's upload call instead of request.
 */
package com.elbevik.app.sst.module.classroom.api;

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
import com.elbevik.app.sst.common.constant.enums.UploadType;
import com.elbevik.app.sst.module.classroom.model.Classroom;

import java.util.HashMap;
import java.util.List;

/**
 * 二课堂API
 */
public class ClassroomApi extends ApiHolder {

	/**
	 * Every method below sends through the inherited apiCenter; the center given here is handed to
	 * ApiHolder.
	 */
	public ClassroomApi(AppApiCenter apiCenter) {
		super(apiCenter);
	}

	/**
	 * 获取二课堂列表（用户类型3、4为学生列表，其余为老师列表）
	 * 
	 * @param tag
	 * @param classCode
	 * @param pageIndex
	 * @param callback
	 */
	public void getClassroomList(String tag, String schoolId, String userId,
			int userType, String classCode, int pageIndex, int pageSize,
			BaseRequestCallback<ApiResponse<PagedList<Classroom>>> callback) {
		JSONObject params = new JSONObject();
		params.put("School", schoolId);
		params.put("UserId", userId);
		// User types 3 and 4 send no ClassCode, so the student list is narrowed only by School and
		// UserId plus paging. For example, userType 2 sends ClassCode and goes to the teacher
		// endpoint.
		if (userType != 3 && userType != 4) {
			params.put("ClassCode", classCode);
		}
		params.put("PageIndex", pageIndex);
		params.put("PageSize", pageSize);
		// The same 3-or-4 test picks the endpoint, so the params and the endpoint always match.
		// Both branches expect a paged list of Classroom.
		if (userType == 3 || userType == 4) {
			apiCenter
					.request(
							tag,
							"SecondClassStudentList",
							params,
							new TypeToken<ApiResponse<PagedList<Classroom>>>() {
							}, callback);
		} else {
			apiCenter
					.request(
							tag,
							"SecondClassTeacherList",
							params,
							new TypeToken<ApiResponse<PagedList<Classroom>>>() {
							}, callback);
		}
	}

	/**
	 * 修改二课堂状态
	 * 
	 * @param tag
	 * @param updateMap
	 * @param callback
	 */
	public void updateClassroomStatus(String tag, String userId,
			String schoolCode, HashMap<String, String> updateMap,
			BaseRequestCallback<ApiResponse<String>> callback) {
		JSONObject params = new JSONObject();
		// Id and type are read from the map by the lowercase keys "id" and "type". A missing "id"
		// entry puts null under Id.
		params.put("Id", updateMap.get("id"));
		params.put("School", schoolCode);
		params.put("UserId", userId);
		// A null or empty "type" becomes an empty State string, whereas
		// updateClassroomStatusFromMap sends the map value as it is.
		params.put("State",
				StringUtils.isEmpty(updateMap.get("type")) ? ""
						: updateMap.get("type"));

		apiCenter.request(tag, "SecondClassUpdateStatus",
				params, new TypeToken<ApiResponse<String>>() {
				}, callback);
	}

	/**
	 * 修改二课堂状态
	 * 
	 * @param tag
	 * @param updateMap
	 * @param updateId
	 * @param schoolCode
	 * @param userId
	 * @param callback
	 */
	public void updateClassroomStatusFromMap(String tag,
			HashMap<String, String> updateMap, String updateId,
			String schoolCode, String userId,
			BaseRequestCallback<ApiResponse<String>> callback) {
		JSONObject params = new JSONObject();
		// The record id comes from the argument, not from the map; only "type" is read from
		// updateMap.
		params.put("Id", updateId);
		params.put("School", schoolCode);
		params.put("UserId", userId);
		params.put("State", updateMap.get("type"));

		apiCenter.request(tag, "SecondClassUpdateStatus",
				params, new TypeToken<ApiResponse<String>>() {
				}, callback);
	}

	/**
	 * 获取二课堂详情
	 * 
	 * @param tag
	 * @param questionId
	 * @param school
	 * @param userId
	 * @param callback
	 */
	public void getClassroomDetail(String tag, String questionId,
			String school, String userId,
			BaseRequestCallback<ApiResponse<Classroom>> callback) {
		JSONObject params = new JSONObject();
		params.put("School", school);
		// questionId goes out as Id; ClassDetailPresenter passes the classroom's own id here.
		params.put("Id", questionId);
		params.put("UserId", userId);
		apiCenter.request(tag, "SecondClassDetail",
				params, new TypeToken<ApiResponse<Classroom>>() {
				}, callback);
	}

	/**
	 * 上传二课堂图片
	 * 
	 * @param tag
	 * @param list
	 * @param userId
	 * @param schoolCode
	 * @param callback
	 */
	public void uploadClassroomFiles(String tag, List<ImageItem> list,
			String userId, String schoolCode,
			UploadRequestCallback<ApiResponse<List<String>>> callback) {
		// The two nulls are passed through to the center unchanged. The upload uses
		// UploadType.FILE and reports progress and the returned list of strings through the upload
		// callback.
		apiCenter.upload(tag, UploadType.FILE, list, null, null, userId,
				schoolCode, callback);
	}

	/**
	 * 保存二课堂
	 * 
	 * @param tag
	 * @param schoolId
	 * @param userId
	 * @param classCode
	 * @param zhuTiId
	 * @param year
	 * @param term
	 * @param id
	 * @param imgUrls
	 * @param imgNames
	 * @param title
	 * @param context
	 * @param callback
	 */
	public void editClassroom(String tag, String schoolId, String userId,
			String classCode, String zhuTiId, String year, String term,
			String id, String imgUrls, String imgNames, String title,
			String context, BaseRequestCallback<ApiResponse<String>> callback) {
		// All eleven fields are copied as given, with no checks. ImgUrls and ImgNames are single
		// strings, so combining several images into them is up to the caller.
		JSONObject params = new JSONObject();
		params.put("School", schoolId);
		params.put("UserId", userId);
		params.put("ClassCode", classCode);
		params.put("ZhuTiId", zhuTiId);
		params.put("Year", year);
		params.put("Term", term);
		params.put("Id", id);
		params.put("ImgUrls", imgUrls);
		params.put("ImgNames", imgNames);
		params.put("Title", title);
		params.put("Context", context);

		apiCenter.request(tag, "SecondClassEdit",
				params, new TypeToken<ApiResponse<String>>() {
				}, callback);
	}

}
