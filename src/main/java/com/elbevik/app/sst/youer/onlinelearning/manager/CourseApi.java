/*
 * Builds the JSON request bodies for the course feature's server calls. Each method hands its
 * parameters to the shared apiCenter together with a remote method name and a Gson TypeToken
 * describing the expected response. The callback therefore receives a typed ApiResponse. No method
 * returns a result directly; everything arrives through the callback.
 */
package com.elbevik.app.sst.youer.onlinelearning.manager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.elbevik.android.app.base.api.PagedList;
import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.app.sst.base.ApiHolder;
import com.elbevik.app.sst.common.api.AppApiCenter;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.module.timeline.model.GrowPathSelectClass;
import com.elbevik.app.sst.youer.onlinelearning.model.Course;
import com.elbevik.app.sst.youer.onlinelearning.model.CourseInfo;
import com.elbevik.app.sst.youer.onlinelearning.model.Courseware;
import com.elbevik.app.sst.youer.onlinelearning.model.TaskType;

import java.util.ArrayList;
import java.util.List;

public class CourseApi extends ApiHolder {


    public CourseApi(AppApiCenter apiCenter) {
        super(apiCenter);
    }

    /**
     * 学区课程列表
     */
    public void getCourseList(String token, int month, BaseRequestCallback<ApiResponse<ArrayList<Course>>> requestCallback) {
        JSONObject params = new JSONObject();
        // A month of 0 means "current month", so callers can pass 0 instead of computing it.
        if (month == 0) {
            month = AppUtil.getMonth();
        }
        params.put("month", month);
        // The anonymous TypeToken subclass keeps the full generic type at runtime, so the response
        // can be parsed into ApiResponse<ArrayList<Course>>.
        this.apiCenter.request(token, "GetXQCourseList", params, new TypeToken<ApiResponse<ArrayList<Course>>>() {

        }, requestCallback);
    }

    /**
     * 获取学校班级列表
     */
    public void getSchoolClassList(String token, String userCode, String schoolCode, int usertype, BaseRequestCallback<ApiResponse<ArrayList<GrowPathSelectClass>>> requestCallback) {
        JSONObject params = new JSONObject();
        params.put("Usercode", userCode);
        params.put("School", schoolCode);
        params.put("Usertype", usertype);
        this.apiCenter.request(token, "SchoolClassList", params, new TypeToken<ApiResponse<ArrayList<GrowPathSelectClass>>>() {
        }, requestCallback);
    }

    /**
     * 添加/修改推荐课程
     */
    public void addUpdateCourse(String token, String classCode, String classname, String userCode, String schoolCode, String remarks, String trueName,
                                int taskType, String imageUrls, CourseInfo courseInfo, List<TaskType> taskTypeList, List<Courseware> coursewareList, String isSendMessage, BaseRequestCallback<ApiResponse<String>> requestCallback) {
        JSONObject params = new JSONObject();
        params.put("classcode", classCode);
        params.put("classname", classname);
        params.put("usercode", userCode);
        params.put("school", schoolCode);
        // The title is always sent empty; the teacher's text travels in "content".
        params.put("title", "");
        params.put("content", remarks);
        params.put("truename", trueName);

        // The content payload is attached only when taskTypeList is non-empty; otherwise only the
        // class, user and issms fields are sent.
        if (taskTypeList.size() > 0) {
            // taskType picks one payload. 1 wraps the single courseInfo in a one-element list
            // under "courselist", 2 sends photo urls, 3 sends video urls, and 4 serializes the
            // courseware list under "kejianlist". Any other value sends no content.
            switch (taskType) {
                case 1:
                    List<CourseInfo> courseInfoList = new ArrayList<CourseInfo>();
                    courseInfoList.add(courseInfo);
                    params.put("courselist", JSON.toJSON(courseInfoList));
                    break;
                case 2:
                    // drop the trailing separator
                    imageUrls = imageUrls.substring(0, imageUrls.length() - 1);
                    params.put("photourls", imageUrls);
                    break;
                case 3:
                    // Same trimming as for photos: the last character is removed, so "u1,u2,"
                    // becomes "u1,u2".
                    imageUrls = imageUrls.substring(0, imageUrls.length() - 1);
                    params.put("videourls", imageUrls);
                    break;
                case 4:
                    params.put("kejianlist", JSON.toJSON(coursewareList));
                    break;
                default:
                    break;
            }
        }
        params.put("issms", isSendMessage);
        this.apiCenter.request(token, "AddUpdateUserXQCourse", params, new TypeToken<ApiResponse<String>>() {
        }, requestCallback);
    }

    /**
     * 选择课件列表
     *
     * @param title           模糊搜索关键字
     * @param pageSize        每页显示数量
     * @param pageIndex       当前页码
     */
    public void getCoursewareList(String token, String title, int pageSize, int pageIndex, BaseRequestCallback<ApiResponse<PagedList<Courseware>>> requestCallback) {
        // The server expects the short keys Key (search text), Ps (page size) and P (page index).
        JSONObject params = new JSONObject();
        params.put("Key", title);
        params.put("Ps", pageSize);
        params.put("P", pageIndex);
        this.apiCenter.request(token, "GetXQXueQuLeYuanList", params, new TypeToken<ApiResponse<PagedList<Courseware>>>() {
        }, requestCallback);
    }


}
