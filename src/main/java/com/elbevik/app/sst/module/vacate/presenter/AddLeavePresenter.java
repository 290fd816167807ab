/*
 * Forwards submitLeave's arguments to LeaveApi.updateLeave and updates the View2 from an inner
 * callback. Start shows submit loading, an error hides loading and shows an error, and a response
 * hides loading and shows success. Each view call except hideLoading runs only when the callback's
 * request code is 136, the value submitLeave passes in.
 */
package com.elbevik.app.sst.module.vacate.presenter;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.module.vacate.api.LeaveApi;

public class AddLeavePresenter extends BasePresenter<AddLeaveContract.View2> implements AddLeaveContract.Presenter {

    private LeaveApi leaveApi;

    public AddLeavePresenter(AddLeaveContract.View2 view) {
        super(view);
        // apiCenter comes from BasePresenter and is shared with the LeaveApi created here.
        leaveApi = new LeaveApi(apiCenter);
    }

    @Override
    public void createView() {

    }

    @Override
    public void submitLeave(String leaveid, String isaudit, String school, String userid, String truename, String reason, String islunch, String schooltype) {
        // TAG is passed as the request tag.
        leaveApi.updateLeave(
                TAG,
                leaveid,
                isaudit,
                school,
                userid,
                truename,
                reason,
                islunch,
                schooltype,
                new AddLeaveCallback(136));
    }

    /**
     * Extends the raw BaseRequestCallback. T exists only for the unchecked cast in onResponse.
     */
    class AddLeaveCallback<T> extends BaseRequestCallback {
        private int requestCode;

        public AddLeaveCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            if (requestCode == 136) {
                getView().showSubmitLoading();
            }
        }

        @Override
        public void onError(int errorCode, String errorMessage, String logdesc) {
            // Loading is hidden whatever the request code, so a callback with any other code would
            // only hide the spinner.
            getView().hideLoading();
            if (requestCode == 136) {
                getView().showError();
            }
        }

        @Override
        public void onResponse(Object rep) {
            // handleResult reads nothing from the response, so any delivered response leads to
            // showSuccess.
            handleResult((ApiResponse<T>) rep);
        }

        public void handleResult(ApiResponse<T> result) {
            getView().hideLoading();
            if (requestCode == 136) {
                getView().showSuccess();
            }
        }
    }
}
