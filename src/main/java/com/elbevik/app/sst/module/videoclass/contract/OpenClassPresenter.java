/*
 * Fills classrooms from the per-class cache in createView, shows that list, then refreshes from
 * the server; later pages come through loadClassrooms(true). Each server page is cut down in place
 * to entries with hasPreviousRecord before onDataResponse merges it into classrooms, with
 * cacheListener handing data to OpenClassroomClassDao. The view reads the same list through
 * getClassrooms, and every answer or error ends with hideLoading and updateEmptyState.
 */
package com.elbevik.app.sst.module.videoclass.contract;

import android.content.Context;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.app.base.api.PagedList;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.common.listener.OnDataCacheListener;
import com.elbevik.app.sst.module.videoclass.manager.OpenClassroomClassDao;
import com.elbevik.app.sst.module.videoclass.manager.VideoClassApi;
import com.elbevik.app.sst.module.videoclass.model.OpenClassroom;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Loads the approved open classes of one class (GetOpenClassList, state 1) and keeps those that
 * were recorded and are over, for playback. The first page is cached per class.
 */
public class OpenClassPresenter extends BasePresenter<OpenClassContract.View> implements OpenClassContract.Presenter {
    private Context context;
    private VideoClassApi videoApi;
    private OpenClassroomClassDao classroomDao;

    private String schoolCode;
    private String classCode;
    private String className;
    private String userCode;

    private List<OpenClassroom> classrooms = new ArrayList<>();

    /**
     * The userId argument is not used; rows are keyed by the presenter's classCode and userCode,
     * the same key createView loads with.
     */
    private OnDataCacheListener<List<OpenClassroom>> cacheListener = new OnDataCacheListener<List<OpenClassroom>>() {
        @Override
        public boolean cache(List<OpenClassroom> data, String userId) {
            return classroomDao.saveClassrooms(data, classCode, userCode);
        }

        @Override
        public void onComplete(boolean ifSucceed) {
        }
    };

    public OpenClassPresenter(OpenClassContract.View view, Context context, String school, String classCode, String className, String userCode) {
        super(view);
        this.context = context;
        this.schoolCode = school;
        this.classCode = classCode;
        this.className = className;
        this.userCode = userCode;
        videoApi = new VideoClassApi(apiCenter);
        classroomDao = new OpenClassroomClassDao();
    }

    @Override
    public void createView() {
        List<OpenClassroom> caches = classroomDao.loadClassrooms(classCode, userCode);
        // An empty or missing cache leaves the list empty, and the view is drawn before the
        // request either way.
        if (!StringUtils.isEmpty(caches)) {
            classrooms.addAll(caches);
        }
        getView().showRecords();
        loadClassrooms(false);
    }

    public List<OpenClassroom> getClassrooms() {
        return classrooms;
    }

    @Override
    public void loadClassrooms(boolean loadMore) {
        if (!loadMore) {
            // Only a refresh resets the page; a load-more keeps currentPage as the base presenter
            // left it.
            currentPage = 1;
        }
        // Sends state 1 and asks for 15 entries per page.
        videoApi.getOpenClassList(TAG, schoolCode, userCode, 1, classCode, currentPage, 15, new RecordListCallback());
    }

    @Override
    public void destroyView() {
        super.destroyView();
        classrooms.clear();
    }

    class RecordListCallback extends BaseRequestCallback<ApiResponse<PagedList<OpenClassroom>>> {

        @Override
        public void onStart() {
        }

        @Override
        public void onError(int errorCode, String errorMessage, String errorDetail) {
            // An error keeps whatever list is held, and the empty state is drawn from it.
            getView().hideLoading();
            getView().updateEmptyState();
        }

        @Override
        public void onResponse(ApiResponse<PagedList<OpenClassroom>> response) {
            getView().hideLoading();
            PagedList<OpenClassroom> results = response.getValue();
            if (results != null) {
                if (results.getList() != null) {
                    // Uses the iterator's remove to filter the page in place. For example, a page
                    // of 15 with 4 entries not recorded or not yet over adds 11, so a full page
                    // can show fewer than 15.
                    for (Iterator<OpenClassroom> it = results.getList().iterator(); it.hasNext(); ) {
                        if (!it.next().hasPreviousRecord()) {
                            it.remove();
                        }
                    }
                }
                onDataResponse(classrooms, results, cacheListener);
            }
            getView().showRecords();
            getView().updateEmptyState();
        }
    }
}
