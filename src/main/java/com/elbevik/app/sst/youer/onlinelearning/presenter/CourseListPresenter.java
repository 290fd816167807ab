/*
 * Loads the courses of a chosen month into one list that the view reads back through getCourses. A
 * month selection sets the page number and starts a CourseApi request. The inner callback then
 * replaces or appends the reply in that shared list and turns off the view's waiting and refresh
 * indicators, always checking isViewActive first.
 */
package com.elbevik.app.sst.youer.onlinelearning.presenter;

import android.content.Context;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.youer.onlinelearning.manager.CourseApi;
import com.elbevik.app.sst.youer.onlinelearning.model.Course;

import java.util.ArrayList;
import java.util.List;

public class CourseListPresenter extends BasePresenter<CourseListContract.CourseListView> implements CourseListContract.CourseListSelectListener {
    private CourseApi courseManager;
    private Context context;
    private int month;
    private int loadType;
    /**
     * This live list is handed out by getCourses. It is cleared on destroy, on a first-page reply
     * that has data, and on an empty reply with loadType 1 or lower.
     */
    private List<Course> courses;

    public CourseListPresenter(CourseListContract.CourseListView view, Context context) {
        super(view);
        courses = new ArrayList<>();
        this.context = context;
        courseManager = new CourseApi(apiCenter);
    }

    @Override
    public void createView() {
    }

    @Override
    public void destroyView() {
        super.destroyView();
        courses.clear();
    }

    @Override
    public void onMonthSelected(int month, int loadType) {
        this.loadType = loadType;
        this.month = month;
        // load type 2 moves on to the next page
        if (loadType == 2) {
            // Example: after pages 1 to 3, a load-more sets currentPage to 4 and the reply is
            // appended, while any other loadType resets it to 1.
            currentPage = currentPage + 1;
        } else {
            currentPage = 1;
        }
        courseManager.getCourseList(TAG, month, new CourseListLoadCallback());
    }

    class CourseListLoadCallback extends BaseRequestCallback {
        @Override
        public void onStart() {
        }

        @Override
        public void onError(int errorCode, String errMsg, String errDesp) {
            if (getView().isViewActive()) {
                getView().hideWaiting();
                getView().stopRefreshing();
            }
        }

        @Override
        public void onResponse(Object response) {
            ApiResponse<ArrayList<Course>> result = (ApiResponse<ArrayList<Course>>) response;
            handleCourses(result);
        }

        public void handleCourses(ApiResponse<ArrayList<Course>> resp) {
            if (!getView().isViewActive()) {
                return;
            }
            getView().hideWaiting();
            // A month outside 1 to 12 ends here with a no-more prompt, before the list or the
            // refresh indicator is touched.
            if (month <= 0 || month > 12) {
                getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.load_data_no_more));
                return;
            }
            try {
                List<Course> courseList = new ArrayList<>();
                ArrayList<Course> list = resp.getValue();
                if (list != null && list.size() > 0) {
                    // Only a first-page reply replaces the list; replies for later pages are
                    // appended after the loop.
                    if (currentPage == 1) {
                        courses.clear();
                    }
                    for (Course course : list) {
                        course.setMonth(month);
                        courseList.add(course);
                    }
                } else {
                    // An empty reply on an initial load or refresh clears the list and says there
                    // is no data. On a load-more it only says there is no more, and other load
                    // types change nothing.
                    if (loadType <= 1) {
                        courses.clear();
                        getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.load_data_none));
                    } else if (loadType == 2) {
                        getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.load_data_no_more));
                    }
                }
                courses.addAll(courseList);
                getView().showContentView();
            } catch (Exception e) {
            }
            // Reached even when the try block throws, because its exception is swallowed, so
            // refreshing still stops.
            getView().stopRefreshing();
        }
    }

    public List<Course> getCourses() {
        return courses;
    }
}
