/*
 * Loads one user's leave list, first from the local cache and then from the server page by page.
 * All query values are fixed at construction, and isTeacher chooses between the teacher and the
 * parent endpoint. Server pages go through the inherited onDataResponse together with the shared
 * leaves list and a listener that saves rows through LeaveCache. currentPage is inherited, and
 * loadLeaves(true) resets it to 1 before sending.
 */
package com.elbevik.app.sst.module.vacate.presenter;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.app.base.api.PagedList;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.common.listener.OnDataCacheListener;
import com.elbevik.app.sst.module.vacate.api.LeaveApi;
import com.elbevik.app.sst.module.vacate.api.LeaveCache;
import com.elbevik.app.sst.module.vacate.model.Vacate;

import java.util.ArrayList;
import java.util.List;

public class LeaveListPresenter extends BasePresenter<LeaveListContract.View2> implements LeaveListContract.Presenter {

    private LeaveApi leaveApi;

    private LeaveCache leaveCache;

    /**
     * This list collects the rows shown. getLeaves returns the field itself, and destroyView
     * empties it.
     */
    private List<Vacate> leaves = new ArrayList<>();

    private String school;
    private String userId;
    private String classCode;
    private String schoolType;
    private int userType;
    private boolean isTeacher;

    public LeaveListPresenter(LeaveListContract.View2 view, String school, String userId, String classCode, String schoolType, int userType, boolean isTeacher) {
        super(view);
        this.school = school;
        this.userId = userId;
        this.classCode = classCode;
        this.schoolType = schoolType;
        this.userType = userType;
        this.isTeacher = isTeacher;
        leaveApi = new LeaveApi(apiCenter);
        // If this cache has no dbManager, loadCachedLeaves shows nothing and caching returns
        // false.
        leaveCache = new LeaveCache();
    }

    public List<Vacate> getLeaves() {
        return leaves;
    }

    @Override
    public void createView() {
        getView().showInitialView();
    }

    @Override
    public void destroyView() {
        super.destroyView();
        leaves.clear();
    }

    @Override
    public void loadCachedLeaves() {
        // Cached rows are shown as page 1. When the cache is empty or null, the view is left as it
        // is.
        List<Vacate> cachedLeaves = leaveCache.getLeavesByUser(userId);
        if (cachedLeaves != null && cachedLeaves.size() > 0) {
            getView().showLeaves(1, cachedLeaves);
            getView().showInitialView();
        }
    }

    @Override
    public void loadLeaves(boolean init) {
        // When init is false, the current value of currentPage is sent unchanged.
        if (init) {
            currentPage = 1;
        }

        // The teacher request also sends classCode and userType. Both branches use request code
        // 41, so the callback handles them the same way.
        if(isTeacher){
            leaveApi.getTeacherLeaveList(TAG, school, classCode, userId, userType,currentPage, schoolType, new ListCallback<ApiResponse<PagedList<Vacate>>>(41));
        }else {
            leaveApi.getParentLeaveList(TAG, school, userId, currentPage, schoolType, new ListCallback<ApiResponse<PagedList<Vacate>>>(41));
        }

    }

    class ListCallback<T> extends BaseRequestCallback {
        private int requestCode;

        public ListCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            // The view reacts only when requestCode is 41. hideLoading in the other handlers runs
            // for any code.
            if (requestCode == 41) {
                getView().showListLoading();
            }
        }

        @Override
        public void onError(int errorCode, String errorMessage, String logdesc) {
            getView().hideLoading();
            if (requestCode == 41) {
                getView().showError();
                getView().stopRefreshing();
            }
        }

        @Override
        public void onResponse(Object rep) {
            handleResult((ApiResponse<T>) rep);
        }

        public void handleResult(ApiResponse<T> result) {
            getView().hideLoading();
            if (requestCode == 41) {
                try {
                    // The cast is unchecked. Any exception thrown in this block is caught and
                    // dropped, which skips the view calls below.
                    PagedList<Vacate> lst = (PagedList<Vacate>) result.getValue();
                    onDataResponse(leaves, lst, new OnDataCacheListener<List<Vacate>>() {
                        // Cached rows are always stored under the current user
                        @Override
                        public boolean cache(List<Vacate> list, String userCode) {
                            return leaveCache.saveLeavesForUser(list, userId);
                        }

                        @Override
                        public void onComplete(boolean success) {

                        }
                    });
                    // Once onDataResponse returns without throwing, these three calls run in this
                    // order.
                    getView().showInitialView();
                    getView().showError();
                    getView().stopRefreshing();
                } catch (Exception ex) {
                }
            }
        }
    }
}
