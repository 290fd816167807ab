/*
 * Loads the week plan list page by page from the server and mirrors it into the local cache per
 * user. loadPlans picks the teacher endpoint or the student/parent endpoint from the teacher flag.
 * The callback passes each page to the inherited onDataResponse together with the plans list and a
 * cache listener. That listener clears the user's cached rows on the first page before saving.
 * loadCached shows previously saved rows without touching the plans list, and destroyView empties
 * that list.
 */
package com.elbevik.app.sst.module.plan.mvp;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.app.base.api.PagedList;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.common.listener.OnDataCacheListener;
import com.elbevik.app.sst.module.plan.data.WeekPlanApi;
import com.elbevik.app.sst.module.plan.data.WeekPlanDao;
import com.elbevik.app.sst.module.plan.model.WeekPlan;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：周工作计划列表（控制层）
 */
public class WeekPlanListPresenter extends BasePresenter<PlanListContract.PlanListView> implements PlanListContract.PlanListPresenter {

    private WeekPlanApi planApi;

    private WeekPlanDao planDao;

    private List<WeekPlan> plans = new ArrayList<>();

    // region: 私有变量（接口调用所需）
    private String schoolCode;

    private String userId;

    private int userType;

    private String classCode;

    private boolean teacher;
    // endregion

    public WeekPlanListPresenter(PlanListContract.PlanListView view, String schoolCode, String userId, String classCode, int userType, boolean teacher) {
        super(view);

        this.schoolCode = schoolCode;
        this.userId = userId;
        this.classCode = classCode;
        this.userType = userType;
        this.teacher = teacher;

        this.planApi = new WeekPlanApi(apiCenter);
        this.planDao = new WeekPlanDao();
    }

    // region: public methods

    public List<WeekPlan> getPlans() {
        // Returns the live list that onDataResponse fills and destroyView clears, not a copy.
        return plans;
    }

    @Override
    public void createView() {
        getView().showPlanList();
    }

    @Override
    public void destroyView() {
        super.destroyView();
        plans.clear();
    }

    @Override
    public void loadCached() {
        // This local list shadows the plans field, so cached rows are shown but never added to it.
        List<WeekPlan> plans = planDao.findPlansByUser(userId);
        // With no cached rows the view is left untouched.
        if (plans != null && plans.size() > 0) {
            getView().showPlans(1, plans);
            getView().showPlanList();
        }
    }

    @Override
    public void loadPlans(boolean isFirstRefresh) {
        // Without a first refresh, the request uses whatever page number the previous response
        // left in currentPage.
        if (isFirstRefresh)
            this.currentPage = 1;

        // Teachers are queried by user id and user type; everyone else is queried by class code,
        // with no user id sent.
        if (teacher) {
            planApi.loadTeacherPlans(TAG, schoolCode, userId, userType, currentPage, new PlanListCallback(41));
        } else {
            planApi.loadStudentParentPlans(TAG, schoolCode, classCode, currentPage, new PlanListCallback(41));
        }
    }

    // endregion

    class PlanListCallback<T> extends BaseRequestCallback<ApiResponse<T>> {

        private int requestType;

        public PlanListCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onStart() {
            if (requestType == 41) {
                getView().showListLoading();
            }
        }

        @Override
        public void onError(int errorNo, String strMsg, String rawData) {
            getView().hideLoading();
            if (requestType == 41) {
                getView().hideRefreshing();
                getView().hideListLoading();
            }
        }

        @Override
        public void onResponse(ApiResponse<T> response) {
            getView().hideLoading();
            if (requestType == 41) {
                try {
                    // The unchecked cast assumes both list endpoints answer with a PagedList of
                    // WeekPlan; any exception in this block is caught and the list view is then
                    // not updated.
                    PagedList<WeekPlan> planList = (PagedList<WeekPlan>) response.getValue();
                    // The page this answer is for: the cache is saved on a worker thread, after
                    // onDataResponse has moved currentPage on.
                    final boolean firstPage = currentPage == 1;
                    onDataResponse(plans, planList, new OnDataCacheListener<List<WeekPlan>>() {

                        @Override
                        public boolean cache(List<WeekPlan> data, String extra) {
                            return saveCache(data, extra);
                        }

                        public boolean saveCache(List<WeekPlan> userData, String userCode) {
                            // Example: a refresh answering page 1 deletes all rows for userId and
                            // then saves the new page; a later page 2 answer is only appended.
                            if (firstPage) {
                                // 说明是第一页或者刷新操作新的一页，故首先删除以前的缓存
                                planDao.deletePlansByUser(userId);
                            }

                            // 缓存当前用户的计划
                            return planDao.savePlans(userData, userId);
                        }

                        @Override
                        public void onComplete(boolean hasNext) {

                        }
                    });
                    // These run once onDataResponse returns, which may be before the worker-thread
                    // cache save has finished.
                    getView().showPlanList();
                    getView().hideRefreshing();
                    getView().hideListLoading();

                } catch (Exception e) {
                }
            }
        }
    }
}
