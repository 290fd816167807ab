/*
 * Loads a paged list of visitors for one user and school into a shared list that the view reads
 * through getVisitors. refresh resets the page to 1 and loadMore keeps the current page; both go
 * through requestVisitors, which checks the network first. loadFromCache appends rows stored
 * locally for the same user and filter mode. Each network reply is merged by the base presenter's
 * onDataResponse, which is also given cacheListener for saving through VisitorDao.
 */
package com.elbevik.app.sst.module.visitor.contract;

import android.content.Context;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.app.base.api.PagedList;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.common.listener.OnDataCacheListener;
import com.elbevik.app.sst.module.visitor.data.VisitorApi;
import com.elbevik.app.sst.module.visitor.data.VisitorDao;
import com.elbevik.app.sst.module.visitor.model.Visitors;

import java.util.ArrayList;
import java.util.List;

public class VisitorListPresenter extends BasePresenter<ListContract.ListView2> implements ListContract.ListPresenterApi {
    private Context context;

    /**
     * Mode 1 asks the server for the getme=yes subset and also keys the cached rows, so each mode
     * keeps its own cache.
     */
    private int filterMode;
    private String userCode;
    private String schoolCode;
    private int pageSize;

    private VisitorApi visitorApi;
    private VisitorDao visitorDao;
    private List<Visitors> visitors = new ArrayList<>();

    public VisitorListPresenter(ListContract.ListView2 listView, Context context, String userCode, String schoolCode, int filterMode, int pageSize) {
        super(listView);

        this.context = context;
        this.userCode = userCode;
        this.schoolCode = schoolCode;
        this.filterMode = filterMode;
        this.pageSize = pageSize;

        visitorDao = new VisitorDao();

        visitorApi = new VisitorApi(apiCenter);
    }

    @Override
    public void createView() {
    }

    public List<Visitors> getVisitors() {
        return visitors;
    }

    private void requestVisitors() {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.network_not_connected));
            // No request is sent here, so no callback will end the refresh indicator; it has to be
            // stopped directly.
            getView().stopRefresh();
        } else {
            visitorApi.getSchoolVisitSignUserList(TAG, schoolCode, userCode, filterMode == 1 ? "yes" : "", "", currentPage, pageSize, new ListResultCallback(41));
        }
    }

    @Override
    public void refresh() {
        currentPage = 1;
        requestVisitors();
    }

    @Override
    public void loadMore() {
        // Requests whatever page currentPage holds now; this method does not change it.
        requestVisitors();
    }

    @Override
    public void loadFromCache() {
        List<Visitors> visitorList = null;
        try {
            visitorList = visitorDao.loadVisitors(userCode, filterMode);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Rows are appended to the current list; an empty result, or one left null by an
        // exception, changes nothing on the view.
        if (!StringUtils.isEmpty(visitorList)) {
            visitors.addAll(visitorList);
            getView().notifyDataChanged();
            getView().showContent();
        }
    }

    @Override
    public void destroyView() {
        super.destroyView();
        visitors.clear();
    }

    class ListResultCallback<T> extends BaseRequestCallback<ApiResponse<T>> {
        private int requestCode;

        public ListResultCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            if (!getView().isViewActive()) {
                return;
            }
        }

        @Override
        public void onError(int errorCode, String errorMessage, String originalResponse) {
            // Every view call in these callbacks is guarded by isViewActive, so a reply arriving
            // after the screen is gone does not touch it.
            if (getView().isViewActive()) {
                getView().hideLoading();
                getView().stopRefresh();
                getView().showLoadError();
            }
        }

        @Override
        public void onResponse(ApiResponse<T> response) {
            if (getView().isViewActive()) {
                getView().hideLoading();
                getView().stopRefresh();
                if (requestCode == 41) {
                    PagedList<Visitors> list = null;
                    try {
                        list = (PagedList<Visitors>) response.getValue();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (list != null) {
                        onDataResponse(visitors, list, cacheListener);
                    }
                }
                // Notified even when the cast failed or the code did not match, so an active view
                // always redraws after a reply.
                getView().notifyDataChanged();
            }
        }
    }

    /**
     * Passed to onDataResponse. cache forwards the list to VisitorDao under the current user and
     * filter mode, ignores the path, and returns whether the save succeeded.
     */
    private OnDataCacheListener cacheListener = new OnDataCacheListener<List<Visitors>>() {

        @Override
        public boolean cache(List<Visitors> t, String path) {
            return saveList(t, path);
        }

        @Override
        public void onComplete(boolean flag) {

        }

        public boolean saveList(List<Visitors> list, String path) {
            return visitorDao.saveVisitors(list, userCode, filterMode);
        }

    };
}
