/*
 * Pages through a homework's student submission list for the review screen. submitReview requests
 * a page through HomeworkApi, and StudentListCallback merges the returned page into students and
 * updates the view. The inherited currentPage field carries paging state between calls, and
 * loadType decides whether a call restarts at page 1 or continues. getStudents exposes the
 * accumulated list, which destroyView clears.
 */
package com.elbevik.app.sst.module.homework.presenter;

import android.content.Context;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.app.base.api.PagedList;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.module.homework.api.HomeworkApi;
import com.elbevik.app.sst.module.homework.model.StudentInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 学生列表Presenter
 */
public class StudentListPresenter extends BasePresenter<ReviewContract.View2> implements ReviewContract.Presenter {
    private Context context;
    private HomeworkApi homeworkApi;
    private List<StudentInfo> students = new ArrayList<>();
    /**
     * Remembered from the latest submitReview so the callback can tell a load-more (2) from a
     * fresh load.
     */
    private int loadType;

    public StudentListPresenter(ReviewContract.View2 view, Context context) {
        super(view);
        this.context = context;
        homeworkApi = new HomeworkApi(apiCenter);
    }

    @Override
    public void createView() {
        // Signals the view once at creation, before any data has loaded.
        getView().onReviewSuccess();
    }

    @Override
    public void destroyView() {
        super.destroyView();
        students.clear();
    }

    @Override
    public void submitReview(String workId, String classCode, String trueName, int status, int loadType) {
        this.loadType = loadType;
        //loadType 为 2 时是加载更多，其余从第一页加载
        if (loadType != 2) {
            currentPage = 1;
        }
        homeworkApi.getHomeWorkSituationDetail(TAG, workId, classCode, trueName, status, currentPage, new StudentListCallback());
    }

    class StudentListCallback extends BaseRequestCallback {
        public void handleResponse(ApiResponse<PagedList<StudentInfo>> response) {
            // Responses are ignored while the view reports review disabled. Otherwise
            // onReviewFailure is called first on every response, before the list changes.
            if (getView().isReviewEnabled()) {
                getView().onReviewFailure();
                try {
                    PagedList<StudentInfo> temp = response.getValue();
                    List<StudentInfo> list = temp.getList();
                    if (list != null && list.size() > 0) {
                        // currentPage still holds the requested page here because the increment
                        // below runs afterward. Only first-page results reset the list and the
                        // shown total count.
                        if (currentPage == 1) {
                            students.clear();

                            int count = temp.getTotalItemCount();
                            getView().showReviewCount(count);
                        }
                        getView().setReviewChecked(true);
                        students.addAll(list);
                    } else {
                        getView().setReviewChecked(false);
                        //没数据
                        if (loadType != 2) {
                            students.clear();
                        } else {
                            getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.load_data_no_more));
                        }
                    }

                    // Advances only when the response reports a next page, so the next load-more
                    // asks for the following page.
                    if (temp.hasNextPage()) {
                        currentPage++;
                    }
                    getView().onReviewSuccess();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onResponse(Object object) {
            handleResponse((ApiResponse<PagedList<StudentInfo>>) object);
        }

        @Override
        public void onError(int errorCode, String errorMessage, String type) {
            if (getView().isReviewEnabled()) {
                getView().onReviewFailure();
                getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.load_data_failure));
            }
        }
    }

    public List<StudentInfo> getStudents() {
        return students;
    }
}
