/*
 * Deletes one week plan, on the server first and in the local cache second. delete() sends
 * RemovePlan for the id fixed at construction. The callback shows a deleting state on start and
 * reports an error on failure. On success it removes the cached row with the same id, then reports
 * success.
 */
package com.elbevik.app.sst.module.plan.mvp;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.module.plan.data.WeekPlanApi;
import com.elbevik.app.sst.module.plan.data.WeekPlanDao;

/**
 * 功能：周工作计划删除（控制层）
 */
public class PlanDeletePresenter extends BasePresenter<PlanContract.PlanView> implements PlanContract.Deletable {

    private WeekPlanApi planApi;

    private WeekPlanDao planDao;

    // 周工作计划ID
    private String planId;

    public PlanDeletePresenter(PlanContract.PlanView view, String planId) {
        super(view);

        this.planId = planId;
        planApi = new WeekPlanApi(apiCenter);
        planDao = new WeekPlanDao();
    }

    @Override
    public void createView() {

    }

    // region: public methods

    @Override
    public void delete() {
        // Tag 36 is checked in every callback method, so only responses to this request drive the
        // view.
        planApi.removePlan(TAG, planId, new DeleteCallback(36));
    }

    // endregion

    class DeleteCallback<T> extends BaseRequestCallback<ApiResponse<T>>{

        private int requestType;

        public DeleteCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onStart() {
            if (requestType == 36) {
                getView().showPlanDeleting();
            }
        }

        @Override
        public void onError(int errorNo, String strMsg, String rawData) {
            getView().hideLoading();
            if (requestType == 36) {
                getView().onDeleteError();
            }
        }

        @Override
        public void onResponse(ApiResponse<T> response) {
            getView().hideLoading();
            if (requestType == 36) {
                // The cache delete's boolean is ignored; the view is told the delete succeeded
                // whenever the server replied.
                planDao.deletePlanById(planId);
                getView().onDeleteSuccess();
            }
        }
    }
}
