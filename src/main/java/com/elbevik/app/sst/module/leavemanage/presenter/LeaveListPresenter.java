/*
 * Loads paged leave records for a list screen, showing cached rows first and then filling
 * leaveList from the server. Each of the three loaders resets the inherited currentPage to 1 on
 * refresh, then calls a different LeaveManageApi query with a ListCallback of type 41. On a
 * response the callback clears leaveList when currentPage is 1, passes the page to the inherited
 * onDataResponse with a cache listener, and marks the view complete. The same cacheKey selects
 * rows when reading the cache and when saving leaveList, which ties reads and writes together.
 */
package com.elbevik.app.sst.module.leavemanage.presenter;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.app.base.api.PagedList;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.common.listener.OnDataCacheListener;
import com.elbevik.app.sst.module.leavemanage.manager.LeaveManageApi;
import com.elbevik.app.sst.module.leavemanage.manager.LeaveManageDao;
import com.elbevik.app.sst.module.leavemanage.model.LeaveManage;

import java.util.ArrayList;
import java.util.List;

public class LeaveListPresenter extends BasePresenter<LeaveListContract.ListView2> implements LeaveListContract.ListPresenter {

    /**
     * Holds the rows gathered across pages. It is cleared on a page-one response, saved to the
     * cache as a whole, and returned by getLeaveList.
     */
    private List<LeaveManage> leaveList = new ArrayList<>();
    private LeaveManageDao leaveCache = new LeaveManageDao();
    private LeaveManageApi leaveApi = new LeaveManageApi(apiCenter);
    /**
     * Passed as comeFrom both when reading and when saving the cache.
     */
    private String cacheKey;

    public LeaveListPresenter(LeaveListContract.ListView2 view, String cacheKey) {
        super(view);
        this.cacheKey = cacheKey;
    }

    @Override
    public void createView() {
        // Content is shown before the cache is read, so the screen switches to content even if the
        // cache is empty.
        getView().showListContent();
        loadFromCache();
    }

    @Override
    public void loadFromCache() {
        List<LeaveManage> leaves = leaveCache.findByComeFrom(cacheKey);
        // A null or empty cache result leaves the view as it was. Cached rows go straight to the
        // view with type 1 and are not added to leaveList.
        if (leaves != null && leaves.size() > 0) {
            getView().showLeaveList(1, leaves);
            getView().showListContent();
        }
    }

    /**
     * Returns the live list, not a copy, so callers see later page changes.
     */
    public List<LeaveManage> getLeaveList() {
        return leaveList;
    }

    // 所有列表请求共用请求类型 41
    @Override
    public void loadLeaveListByType(boolean isRefresh,String userId,String qjNotifyId,String startDate,String endDate,String qjNotifyType) {
        // currentPage is never advanced here, so a non-refresh call requests whatever page the
        // inherited counter holds.
        if (isRefresh) {
            currentPage = 1;
        }
        leaveApi.getLeaveNotices(TAG, userId,qjNotifyId, currentPage, startDate, endDate,qjNotifyType, new ListCallback(41));
    }

    @Override
    public void loadLeaveListFiltered(boolean isRefresh,String userId,String qjNotifyId,String startDate,String endDate,String qjNotifyType,int auditStatus) {
        if (isRefresh) {
            currentPage = 1;
        }
        // Paging works as in loadLeaveListByType; this query also narrows results by audit status
        // through getAuditableLeaves.
        leaveApi.getAuditableLeaves(TAG, userId,qjNotifyId, currentPage, startDate, endDate,qjNotifyType,auditStatus, new ListCallback(41));
    }

    @Override
    public void loadLeaveList(boolean isRefresh,String userId,String qjNotifyId,String startDate,String endDate,int auditStatus) {
        if (isRefresh) {
            currentPage = 1;
        }
        // Queries getMyLeaves with an audit status but no notice type.
        leaveApi.getMyLeaves(TAG, userId,qjNotifyId, currentPage, startDate, endDate,auditStatus, new ListCallback(41));
    }

    class ListCallback<T> extends BaseRequestCallback {

        private int requestType;

        public ListCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onStart() {
            if (requestType == 41) {
                // Every list request shows the refresh indicator, including loads of later pages.
                getView().startRefresh();
            }
        }

        @Override
        public void onError(int requestStatus, String message, String Exception) {
            getView().hideLoading();
            if (requestType == 41) {
                // Both the generic loading and the refresh indicator are cleared before the error
                // is shown, and leaveList is left untouched.
                getView().stopRefresh();getView().showLoadError();
            }
        }

        @Override
        public void onResponse(Object result) {
            handleResponse((ApiResponse) result);
        }

        public void handleResponse(ApiResponse<T> resp) {
            getView().hideLoading();
            if (requestType == 41) {
                try {
                    // currentPage is read when the response arrives. Page one replaces the
                    // gathered rows, while later pages keep them.
                    if (currentPage == 1) {
                        leaveList.clear();
                    }
                    // If the value is not a PagedList, this cast throws and the catch below takes
                    // over.
                    PagedList<LeaveManage> leaveManages = (PagedList<LeaveManage>) resp.getValue();
                    onDataResponse(leaveList, leaveManages, new OnDataCacheListener() {
                        @Override
                        public boolean cache(Object result, String comeFrom) {
                            return saveToCache((List<LeaveManage>) result, comeFrom);
                        }

                        public boolean saveToCache(List<LeaveManage> result, String comeFrom) {
                            // result and comeFrom are ignored: the whole leaveList is always saved
                            // under cacheKey.
                            return leaveCache.saveWithComeFrom(leaveList, cacheKey);
                        }

                        @Override
                        public void onComplete(boolean hasMoreData) {
                        }
                    });
                    // If any step above throws, the catch skips these calls, including
                    // stopRefresh.
                    getView().showListContent();
                    getView().showListComplete();
                    getView().stopRefresh();
                } catch (Exception e) {
                }
            }
        }
    }

}
