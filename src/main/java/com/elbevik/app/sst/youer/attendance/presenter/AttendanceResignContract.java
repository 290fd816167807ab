/*
 * Declares the view and loads for the missing-card re-sign screen. The view shows a list, an empty
 * state or a success result, and the callback loads the list or submits one re-sign.
 */
package com.elbevik.app.sst.youer.attendance.presenter;

import com.elbevik.app.sst.base.ViewContract;

public interface AttendanceResignContract {

    interface AttendanceResignView extends ViewContract.MvpView<AttendanceResignPresenter> {
        void showResignList();
        void showEmptyView();
        void onResignSuccess();
    }

    interface AttendanceResignCallback {
        void loadNoCardList(int kcmd, String school, String code, String time, int kdaystate);
        /**
         * The schoolOutTime argument is forwarded as daystatetime in the reset request.
         */
        void submitResign(int kcmd, String school, String code, String time, int kdaystate, String trueName, String userCode, String className, String schoolOutTime, String schoolType, int userAccountType, String familyStudentUserId);
    }
}
