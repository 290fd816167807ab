/*
 * Shows open classes for one school, user and state, first from the local OpenClassroomDao cache
 * through onLoadStart and then page by page from the server through loadPage. Server pages go to
 * the base class's onDataResponse together with cacheListener. cacheListener's cache method saves
 * a list through saveClassrooms under the same school, user and state. Replies are gated by the
 * view's isLoading flag: any reply or error that arrives while the view does not report loading is
 * dropped.
 */
package com.elbevik.app.sst.module.videoclass.contract;

import android.content.Context;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.app.base.api.PagedList;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.common.listener.OnDataCacheListener;
import com.elbevik.app.sst.module.videoclass.manager.OpenClassroomDao;
import com.elbevik.app.sst.module.videoclass.manager.VideoClassApi;
import com.elbevik.app.sst.module.videoclass.model.OpenClassroom;

import java.util.ArrayList;
import java.util.List;

public class OpenClassListPresenter extends BasePresenter<OpenClassListContract.View> implements OpenClassListContract.Presenter {
    private Context context;
    private VideoClassApi videoApi;
    private OpenClassroomDao classroomDao;

    private String schoolCode;
    private String userCode;
    /**
     * Sent to the server as state, and used as the IfAudit column when reading and writing the
     * cache.
     */
    private int state;

    private List<OpenClassroom> classrooms = new ArrayList<>();

    private OnDataCacheListener cacheListener = new OnDataCacheListener() {
        @Override
        public boolean cache(Object data, String userId) {
            // The userId argument is not used; cacheClassrooms keys the rows by the presenter's
            // schoolCode, userCode and state.
            return cacheClassrooms((List<OpenClassroom>) data, userId);
        }

        @Override
        public void onComplete(boolean ifSucceed) {

        }

        public boolean cacheClassrooms(List<OpenClassroom> classes, String userId) {
            return classroomDao.saveClassrooms(classes, schoolCode, userCode, state);
        }
    };

    public OpenClassListPresenter(OpenClassListContract.View view, Context context, String school, String userCode, int state) {
        super(view);
        this.context = context;
        this.schoolCode = school;
        this.userCode = userCode;
        this.state = state;
        videoApi = new VideoClassApi(apiCenter);
        classroomDao = new OpenClassroomDao();
    }

    @Override
    public void createView() {

    }

    public List<OpenClassroom> getClassrooms() {
        return classrooms;
    }

    @Override
    public void onLoadStart() {
        // Cached rows are appended to whatever classrooms already holds. caches stays null if
        // loadClassrooms throws, and the catch keeps a cache failure from stopping the screen.
        List<OpenClassroom> caches = null;
        try {
            caches = classroomDao.loadClassrooms(schoolCode, userCode, state);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!StringUtils.isEmpty(caches)) {
            classrooms.addAll(caches);
            getView().refreshList();
        }
    }

    @Override
    public void loadPage(boolean refresh) {
        // currentPage belongs to the base presenter. A refresh resets it to 1; otherwise the
        // current value is sent as it is, always with a page size of 15.
        if (refresh) {
            currentPage = 1;
        }
        videoApi.getSchoolOpenClassList(TAG, schoolCode, userCode, state, currentPage, 15, new OpenClassListCallback<PagedList<OpenClassroom>>());
    }

    @Override
    public void destroyView() {
        super.destroyView();
        classrooms.clear();
    }

    class OpenClassListCallback<T> extends BaseRequestCallback<ApiResponse<T>> {

        public OpenClassListCallback() {
        }

        @Override
        public void onStart() {
            if (!getView().isLoading()) {
            }
        }

        @Override
        public void onError(int errorCode, String errorMessage, String errorDetail) {
            if (getView().isLoading()) {
                getView().hideLoading();
                getView().stopRefresh();
                getView().stopLoadMore();
            }
        }

        @Override
        public void onResponse(ApiResponse<T> response) {
            handleResult(response);
        }

        public void handleResult(ApiResponse<T> apiResponse) {
            // Replies are used only while the view reports loading; otherwise the page is
            // discarded and no indicator is touched.
            if (getView().isLoading()) {
                getView().hideLoading();
                getView().stopRefresh();

                PagedList<OpenClassroom> results = null;
                try {
                    results = (PagedList<OpenClassroom>) apiResponse.getValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (results != null) {
                    onDataResponse(classrooms, results, cacheListener);
                }

                getView().stopLoadMore();
                getView().refreshList();
            }
        }
    }
}
