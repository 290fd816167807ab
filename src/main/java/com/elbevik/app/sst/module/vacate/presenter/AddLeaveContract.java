/*
 * Contract for updating a leave. Presenter receives the fields to submit, and View2 shows submit
 * loading, success or error. View2 is tied to AddLeavePresenter through MvpView.
 */
package com.elbevik.app.sst.module.vacate.presenter;

import com.elbevik.app.sst.base.ViewContract;

public interface AddLeaveContract {

    interface Presenter {
        void submitLeave(String leaveid, String isaudit, String school, String userid, String truename, String reason, String islunch, String schooltype);
    }

    interface View2 extends ViewContract.MvpView<AddLeavePresenter> {
        void showSubmitLoading();

        void showSuccess();

        void showError();
    }

}
