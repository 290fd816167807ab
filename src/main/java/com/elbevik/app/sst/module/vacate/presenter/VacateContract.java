/*
 * Every leave field goes to submitLeave as a string, including the flags islunch and issms.
 * PublishView is bound to LeaveSubmitPresenter rather than to this contract's Presenter, and
 * reports progress through three argument-free callbacks.
 */
package com.elbevik.app.sst.module.vacate.presenter;

import com.elbevik.app.sst.base.ViewContract;

/**
 * Contract for sending a new leave: the presenter submits it through AddLeave, and the view shows
 * loading, success or error.
 */
public interface VacateContract {

    interface Presenter {
        void submitLeave(String school, String userid, String truename, String classcode, String classname, String reason,
                         String islunch, String starttime, String endtime, String tuserid, String tname, String issms);
    }

    interface PublishView extends ViewContract.MvpView<LeaveSubmitPresenter> {
        void showLoading();

        void showSuccess();

        void showError();
    }

}
