/*
 * Loads a user's leave details for one date and keeps them in a list that the view reads through
 * getVacateDetails. School, user and student ids all come from the Account given at construction.
 * Each reply is merged into the list by onDataResponse, and the view then shows the list and its
 * empty-state check. Errors only switch the view to an empty state.
 */
package com.elbevik.app.sst.youer.attendance.presenter;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.common.listener.OnDataCacheListener;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.youer.attendance.api.AttendanceApi;
import com.elbevik.app.sst.youer.attendance.model.AttendanceVacateDetail;

import java.util.ArrayList;
import java.util.List;

public class VacateDetailPresenter extends BasePresenter<VacateDetailContract.VacateDetailView> implements VacateDetailContract.VacateResultCallback {

    /**
     * Supplies every identity field of the request; a null account makes onResult throw.
     */
    private Account account;

    /**
     * The same instance is returned by getVacateDetails and cleared in destroyView.
     */
    private List<AttendanceVacateDetail> vacateDetails = new ArrayList<>();
    private AttendanceApi api;

    public VacateDetailPresenter(VacateDetailContract.VacateDetailView view, Account account) {
        super(view);
        this.account = account;
        api = new AttendanceApi(apiCenter);
    }


    @Override
    public void createView() {

    }

    @Override
    public void destroyView() {
        super.destroyView();
        vacateDetails.clear();
    }

    @Override
    public void onResult(String dateStr) {
        // Sends account.getUserId() as the "userid" key.
        api.getVacateDetail(TAG, account.getSchoolCode(), account.getUserId(), dateStr, account.getSchoolType(), account.getUserAccountType(), account.getFamilyStudentUserId(), new VacateCallback());
    }

    class VacateCallback extends BaseRequestCallback<ApiResponse<List<AttendanceVacateDetail>>> {

        @Override
        public void onStart() {

        }

        @Override
        public void onError(int errorNo, String strMsg, String rawData) {
            // The view is told three things in turn: hide loading, show the empty view, and report
            // no data.
            getView().hideLoading();
            getView().showEmptyView();
            getView().onDataEmpty();
        }

        @Override
        public void onResponse(ApiResponse<List<AttendanceVacateDetail>> response) {
            getView().hideLoading();
            // The reply is merged into vacateDetails before showVacateList runs, so the view reads
            // the updated list.
            onDataResponse(vacateDetails, response.getValue(), cacheListener);
            getView().showVacateList();
            getView().showEmptyView();
        }
    }

    /**
     * Passed to onDataResponse; cache always returns false, and onComplete does nothing.
     */
    OnDataCacheListener cacheListener = new OnDataCacheListener<List<AttendanceVacateDetail>>() {

        @Override
        public boolean cache(List<AttendanceVacateDetail> data, String extra) {
            return false;
        }

        @Override
        public void onComplete(boolean success) {

        }
    };

    /**
     * Returns the live list, not a copy, so changes made here or by the caller are seen by both.
     */
    public List<AttendanceVacateDetail> getVacateDetails() {
        return vacateDetails;
    }
}
