/*
 * Loads the paged coursewares of a course into one list, which the view gets through
 * showCoursewares and getCoursewares. A selection resets or keeps the page number and requests
 * that page from CourseApi. The inner callback merges the reply, moves the page forward when the
 * server reports another page, and stops the waiting, refresh and load-more indicators, but only
 * while isViewActive is true.
 */
package com.elbevik.app.sst.youer.onlinelearning.presenter;

import android.content.Context;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.app.base.api.PagedList;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.youer.onlinelearning.manager.CourseApi;
import com.elbevik.app.sst.youer.onlinelearning.model.Courseware;

import java.util.ArrayList;
import java.util.List;

public class CoursewarePresenter extends BasePresenter<CoursewareContract.CoursewareView> implements CoursewareContract.CoursewareSelectListener {
    private CourseApi coursewareManager;
    private Context context;
    private int loadType;
    private List<Courseware> coursewares;

    public CoursewarePresenter(CoursewareContract.CoursewareView view, Context context) {
        super(view);
        coursewares = new ArrayList<>();
        this.context = context;
        coursewareManager = new CourseApi(apiCenter);
    }

    @Override
    public void createView() {
        getView().showContentView();
    }

    @Override
    public void destroyView() {
        super.destroyView();
        coursewares.clear();
    }

    @Override
    public void onSelected(String courseId, int type, int loadType) {
        this.loadType = loadType;
        // load type 2 continues from the current page
        if (loadType != 2) {
            currentPage = 1;
        }
        // currentPage is the page this request asks for. handleCoursewares advances it, so a
        // load-more fetches the page after the last reply.
        coursewareManager.getCoursewareList(TAG, courseId, type, currentPage, new CoursewareLoadCallback());
    }

    class CoursewareLoadCallback extends BaseRequestCallback {
        @Override
        public void onStart() {
        }

        @Override
        public void onError(int errorCode, String errMsg, String errDesp) {
            if (getView().isViewActive()) {
                getView().hideWaiting();
                getView().stopRefreshing();
                getView().stopLoadingMore();
            }
        }

        @Override
        public void onResponse(Object response) {
            ApiResponse<PagedList<Courseware>> result = (ApiResponse<PagedList<Courseware>>) response;
            handleCoursewares(result);
        }

        public void handleCoursewares(ApiResponse<PagedList<Courseware>> resp) {
            if (!getView().isViewActive()) {
                return;
            }
            getView().hideWaiting();
            try {
                PagedList<Courseware> pagedList = resp.getValue();
                List<Courseware> list = pagedList.getList();
                if (!StringUtils.isEmpty(list)) {
                    // This is checked before the page advance below, so the clear happens on the
                    // reply to a first-page request.
                    if (currentPage == 1) {
                        coursewares.clear();
                    }
                } else {
                    // An empty reply on load type 0 or 1 clears the list and shows a fixed
                    // no-courses prompt. Any other type, 2 included, only says there is no more.
                    if (loadType == 0 || loadType == 1) {
                        coursewares.clear();
                        getView().showToast(R.drawable.bg_prompt_tip, "暂无课程");
                    } else {
                        getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.load_data_no_more));
                    }
                }
                // Example: a reply to page 1 that has a next page sets currentPage to 2, and the
                // next load-more requests page 2; without a next page it stays at 1.
                if (pagedList.hasNextPage()) {
                    currentPage ++;
                }
                // A null value or null list throws here or earlier and lands in the catch block,
                // which shows the no-data prompt instead of updating the list view.
                coursewares.addAll(list);
                getView().showCoursewares(coursewares);
                getView().stopRefreshing();
                getView().showContentView();
            } catch (Exception e) {
                getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.load_data_none));
                e.printStackTrace();
            }
            // This runs after both the normal path and the failing path, so the load-more
            // indicator is stopped either way.
            getView().stopLoadingMore();
        }
    }

    public List<Courseware> getCoursewares() {
        return coursewares;
    }
}
