/*
 * Implements VacateContract.Presenter to create a new leave. submitLeave passes its twelve string
 * fields unchanged to LeaveApi.addLeave with a SubmitCallback. The callback shows loading on
 * start, hides it and shows an error on failure, and hides it and shows success on any response.
 * Unlike AddLeavePresenter, no request code controls these view calls.
 */
package com.elbevik.app.sst.module.vacate.presenter;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.module.vacate.api.LeaveApi;

public class LeaveSubmitPresenter extends BasePresenter<VacateContract.PublishView> implements VacateContract.Presenter {

    private LeaveApi leaveApi;

    public LeaveSubmitPresenter(VacateContract.PublishView view) {
        super(view);
        leaveApi = new LeaveApi(apiCenter);
    }

    @Override
    public void createView() {

    }

    /**
     * The values are not checked here, so validation has to happen before this call.
     */
    @Override
    public void submitLeave(String school,
                            String userid,
                            String truename,
                            String classcode,
                            String classname,
                            String reason,
                            String islunch,
                            String starttime,
                            String endtime,
                            String tuserid,
                            String tname,
                            String issms) {
        leaveApi.addLeave(
                TAG,
                school,
                userid,
                truename,
                classcode,
                classname,
                reason,
                islunch,
                starttime,
                endtime,
                tuserid,
                tname,
                issms,
                new SubmitCallback());
    }

    /**
     * Extends the raw BaseRequestCallback. T serves only the unchecked cast in onResponse.
     */
    class SubmitCallback<T> extends BaseRequestCallback {

        @Override
        public void onStart() {
            getView().showLoading();
        }

        @Override
        public void onError(int errorCode, String errorMessage, String logdesc) {
            getView().hideLoading();
            getView().showError();
        }

        @Override
        public void onResponse(Object rep) {
            // The response body is never read, so reaching handleResult is enough to report
            // success.
            handleResult((ApiResponse<T>) rep);
        }

        public void handleResult(ApiResponse<T> result) {
            getView().hideLoading();
            getView().showSuccess();
        }
    }

}
