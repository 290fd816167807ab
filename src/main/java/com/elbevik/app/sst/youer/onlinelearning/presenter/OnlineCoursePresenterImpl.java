/*
 * Drives the online course page by sending course, class, publish and upload requests and turning
 * their replies into view calls. Course, class and publish requests share one callback class,
 * whose per-request integer type picks the loading text, the error prompt and how the reply is
 * read. Uploads use a separate callback that reports progress as a percentage and then passes each
 * returned URL to the view. Cached courses are read and saved directly through CourseDao, and
 * loadCoursesFromJson fills the view from a JSON string instead of a request.
 */
package com.elbevik.app.sst.youer.onlinelearning.presenter;

import com.alibaba.fastjson.JSONArray;
import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.android.common.callback.UploadRequestCallback;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.common.constant.enums.UploadType;
import com.elbevik.app.sst.module.common.api.CommonApi;
import com.elbevik.app.sst.module.timeline.model.GrowPathSelectClass;
import com.elbevik.app.sst.youer.onlinelearning.manager.CourseApi;
import com.elbevik.app.sst.youer.onlinelearning.manager.CourseDao;
import com.elbevik.app.sst.youer.onlinelearning.model.Course;
import com.elbevik.app.sst.youer.onlinelearning.model.CourseInfo;
import com.elbevik.app.sst.youer.onlinelearning.model.Courseware;
import com.elbevik.app.sst.youer.onlinelearning.model.TaskType;

import java.util.List;

public class OnlineCoursePresenterImpl extends BasePresenter<OnlineCourseContract.OnlineCourseView> implements OnlineCourseContract.OnlineCoursePresenter {
    private CommonApi uploadManager;
    private CourseApi courseManager;
    private CourseDao courseCache;

    public OnlineCoursePresenterImpl(OnlineCourseContract.OnlineCourseView view) {
        super(view);
        // The upload API comes from a shared instance, while the course API and the cache are
        // created for each presenter.
        uploadManager = CommonApi.getInstance(apiCenter);
        this.courseManager = new CourseApi(apiCenter);
        this.courseCache = new CourseDao();
    }

    @Override
    public void createView() {
    }

    @Override
    public void destroyView() {
        super.destroyView();
    }

    @Override
    public void loadCourseByType(int type) {
        // A month of 0 is passed to getCourseList, and the reply is read as a course list only
        // when type is 1.
        courseManager.getCourseList(TAG, 0, new CourseRequestCallback(type));
    }

    @Override
    public void loadCourseList(String token, String schoolId, int gradeId, int type) {
        // The reply is shown as a class list only when the caller passes type 2.
        courseManager.getSchoolClassList(TAG, token, schoolId, gradeId, new CourseRequestCallback(type));
    }

    @Override
    public void publishCourse(String token, String userId, String schoolId, String classId,
                              String courseId, String title, int isDraft, String taskName, CourseInfo courseInfo,
                              List<TaskType> tasks, List<Courseware> files, String name, int type) {
        // With type 3 the callback shows publish-specific loading and failure texts and calls
        // onPublished on success.
        courseManager.addUpdateCourse(TAG, token, userId, schoolId, classId, courseId, title, isDraft,
                taskName, courseInfo, tasks, files, name, new CourseRequestCallback(type));
    }

    @Override
    public void uploadFiles(List<ImageItem> items, String dir, String shortDir, String filePath, String baseDir) {
        uploadManager.uploadFiles(TAG, UploadType.FILE, items, dir, shortDir, filePath, baseDir, new CourseUploadCallback());
    }

    @Override
    public Course getCourse(String loginName, String courseId, int type) {
        return courseCache.getCourse(loginName, courseId, type);
    }

    @Override
    public void cacheCourse(String loginName, String loginCode, int type, String job) {
        // The fourth argument is named job here and taskName in the contract, and it is passed
        // through unchanged.
        courseCache.saveCourse(loginName, loginCode, type, job);
    }

    class CourseRequestCallback<T> extends BaseRequestCallback {
        /**
         * Set by the caller: 1 reads a course list, 2 a class list, 3 a publish result, and any
         * other value only shows and hides loading.
         */
        private int type;

        public CourseRequestCallback(int type) {
            this.type = type;
        }

        @Override
        public void onStart() {
            // type 3 is a publish request
            if (type == 3) {
                getView().showLoading("发布任务中，请稍后...");
            } else {
                getView().showLoading("数据加载中，请稍后...");
            }
        }

        @Override
        public void onError(int errorCode, String errMsg, String errDesp) {
            // Only publish failures show a prompt; list failures just hide the loading indicator.
            if (type == 3) {
                getView().showToast(R.drawable.bg_prompt_tip,"发布失败，请稍候重试");
            }
            getView().hideLoading();
        }


        @Override
        public void onResponse(Object response) {
            ApiResponse<T> result = (ApiResponse<T>) response;
            handleResult(result);
        }

        public void handleResult(ApiResponse<T> resp) {
            switch (type) {
                case 1: // course list
                    try {
                        List<Course> vals = (List<Course>) resp.getValue();
                        if (vals != null && vals.size() > 0) {
                            // The reply value's toString is passed along as the curriculum text.
                            getView().showCourses(vals, resp.getValue().toString());
                        } else {
                            getView().showToast(R.drawable.bg_prompt_tip, "暂无课程");
                        }
                        getView().showCourses(null, resp.getValue().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2: // class list
                    try {
                        List<GrowPathSelectClass> vals = (List<GrowPathSelectClass>) resp.getValue();
                        if (vals != null && vals.size() > 0) {
                            getView().showClasses(vals);
                        } else {
                            getView().showToast(R.drawable.bg_prompt_tip, "暂无班级");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 3: // publish
                    getView().onPublished();
                    break;
            }
            // This runs for every type, including types with no case and after an exception caught
            // in case 1 or 2.
            getView().hideLoading();
        }
    }

    class CourseUploadCallback extends UploadRequestCallback {
        @Override
        public void onStart() {

        }

        @Override
        public void onError(int errorCode, String errMsg, String errDesp) {
            getView().hideLoading();
        }

        @Override
        public void onProgress(long received, long total) {
            // Example: 512 of 2048 bytes gives 0.25 times 100, shown as 25%. A total of 0 makes
            // the float division NaN or infinite, which the int cast turns into 0 or
            // Integer.MAX_VALUE.
            getView().showLoading("发布中 " + (int) ((float) received / (float) total * 100) + "%");
        }

        @Override
        public void onResponse(Object response) {
            ApiResponse<List<String>> result = (ApiResponse<List<String>>) response;
            handleUploadResult(result);
        }

        public void handleUploadResult(ApiResponse<List<String>> resp) {
            // Loading is hidden before the value is read, so it is gone even if reading fails.
            getView().hideLoading();
            try {
                List<String> urls = resp.getValue();
                if (urls != null && urls.size() > 0) {
                    for (String url : urls) {
                        getView().onFileUploaded(url);
                    }
                }
                // This is called once after any URLs, even when none came back, so the view gets a
                // final null after each successful read.
                getView().onFileUploaded(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void loadCoursesFromJson(String json) {
        if (json == null) {
            getView().showToast(R.drawable.bg_prompt_tip, "暂无课程");
        } else {
            try {
                // The string is parsed as a generic array first, then serialized again so fastjson
                // can bind each element to Course.
                JSONArray classesJson = com.alibaba.fastjson.JSONObject.parseArray(json);
                if (classesJson != null && classesJson.size() > 0) {
                    List<Course> vals = com.alibaba.fastjson.JSON.parseArray(classesJson.toString(), Course.class);
                    if (vals != null && vals.size() > 0) {
                        getView().showCourses(vals, json);
                    }
                }
                // This is skipped when parsing throws, so loading stays as it was in that case. An
                // empty array shows no courses but still reaches this line.
                getView().hideLoading();
                getView().showCourses(null, json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
