/*
 * Loads per-student growth statistics for one class and date range through GrowingApi, holds them
 * in growFootList, and mirrors that list to a local GrowFootDao cache. loadData checks
 * connectivity before it sends a request. One inner callback class, tagged with loadType or
 * submitType, handles both requests. A successful load replaces the list, refreshes the view,
 * stores the sync date and rebuilds userIds. submit sends those userIds as a reminder request, so
 * it does nothing until a load has built a non-empty id string.
 */
package com.elbevik.app.sst.youer.timeline.mvp;

import android.content.Context;
import android.util.Log;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.timeline.api.GrowingApi;
import com.elbevik.app.sst.module.timeline.model.GrowFootBean;
import com.elbevik.app.sst.youer.timeline.manager.GrowFootDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 成长足迹
 */

public class GrowFootPresenter extends BasePresenter<GrowFootContract.View2> implements GrowFootContract.Presenter {
    private Context context;
    private GrowingApi timelineApi;
    /**
     * Shared with the view through getGrowFootList, which returns this same list instance. Loads
     * and cache reads replace its contents in place.
     */
    private List<GrowFootBean> growFootList = new ArrayList<>();

    private String userId;
    private String userName;
    private String userType;

    private String studentId;
    private GrowFootDao growFootManager;

    private String schoolCode;
    private String classCode;
    private String startDate;
    private String endDate;

    /**
     * Pipe-separated user ids built by buildUserIds after each successful load; null before the
     * first load.
     */
    private StringBuffer userIds;

    /**
     * Request tags passed to GrowFootCallback so one callback class can choose the right toast and
     * handling.
     */
    final int loadType = 1;
    final int submitType = 2;

    public List<GrowFootBean> getGrowFootList() {
        return growFootList;
    }

    public GrowFootPresenter(GrowFootContract.View2 mView, Context context, String otherUserId, String otherStudentId, String otherSchoolCode, String otherClassCode, String otherStartDate, String otherEndDate, String otherUserName, String otherUserType) {
        super(mView);
        this.context = context;
        this.userId = otherUserId;
        this.studentId = otherStudentId;
        this.schoolCode = otherSchoolCode;
        this.classCode = otherClassCode;
        this.startDate = otherStartDate;
        this.endDate = otherEndDate;
        this.userName = otherUserName;
        this.userType = otherUserType;
        this.timelineApi = new GrowingApi(apiCenter);
        growFootManager = new GrowFootDao();
    }

    @Override
    public void createView() {
        // Starts in the empty state; it is hidden only when a load returns at least one entry.
        getView().showEmptyView(true);
    }

    @Override
    public void loadCache() {
        try {
            // A failed cache read is printed and ignored. The list is replaced only when the cache
            // has entries, so an empty cache keeps current data, and refreshList runs in every
            // case.
            List<GrowFootBean> list = growFootManager.loadFoots();
            if (null != list && list.size() > 0) {
                growFootList.clear();
                growFootList.addAll(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        getView().refreshList();
    }

    @Override
    public void saveCache() {
        if (null != growFootList) {
            growFootManager.saveFoots(growFootList);
        }
    }

    @Override
    public void loadData() {
        // Offline: a toast is shown and the loading indicator hidden, and no request is sent.
        if (!NetworkUtil.isNetworkConnected(context)) {
            getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.network_not_connected));
            getView().hideLoading6();
        } else {
            timelineApi.getGrowStatisticsByClass(TAG, userId, studentId, schoolCode, classCode, startDate, endDate, new GrowFootCallback<>(loadType));
        }
    }

    @Override
    public void submit() {
        // Returns silently when no load has completed or when no entry had a parent count of zero.
        if (null == userIds || userIds.length() == 0) {
            return;
        }
        timelineApi.addGrowNotice(TAG, userIds.toString(), userId, userName, userType, new GrowFootCallback<>(submitType));
    }

    /**
     * Collects the user ids of entries whose parent count is 0, joined with "|". Example: counts
     * 0, 2, 0 with ids a, b, c give "a|c". The separator is added only before the second and later
     * ids.
     */
    private void buildUserIds() {
        userIds = new StringBuffer();
        if (null != growFootList && growFootList.size() > 0) {
            for (int i = 0; i < growFootList.size(); i++) {
                if (growFootList.get(i).getParentCount() == 0) {
                    if (userIds.length() != 0) {
                        userIds.append("|");
                    }
                    userIds.append(growFootList.get(i).getUserId());
                }
            }
        }
    }

    @Override
    public void destroyView() {
        super.destroyView();
        growFootList.clear();
    }

    class GrowFootCallback<T> extends BaseRequestCallback {
        private int requestType;

        public GrowFootCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onError(int errorType, String errorMsg, String method) {
            // Loading is hidden for every failure; a load failure also ends pull-to-refresh.
            getView().hideLoading6();
            if (requestType == submitType) {
                getView().showToast(R.drawable.bg_prompt_tip, "催交失败");
            } else if (requestType == loadType) {
                getView().showToast(R.drawable.bg_prompt_tip, "数据获取失败");
                getView().stopRefresh();
            }
        }

        @Override
        public void onResponse(Object response) {
            // Unchecked cast; T is not verified at runtime.
            handleResult((ApiResponse<T>) response);
        }

        public void handleResult(ApiResponse<T> response) {
            getView().hideLoading6();
            if (requestType == loadType) {
                // Null or empty data keeps the previous list and empty-view state. The view is
                // still refreshed and userIds is rebuilt from whatever the list holds.
                List<GrowFootBean> data = (List<GrowFootBean>) response.getValue();
                if (null != data && data.size() > 0) {
                    growFootList.clear();
                    growFootList.addAll(data);
                    getView().showEmptyView(false);
                }
                getView().refreshList();
                getView().stopRefresh();
                buildUserIds();
                Log.d(TAG, "home last request time:" + response.getSynDate());
                // The server sync date from every successful load is stored in AccountPreferences.
                AccountPreferences.saveLastReqTime(context, response.getSynDate());
            }
            if (requestType == submitType) {
                getView().showToast("提醒成功", true);
            }
        }
    }
}
