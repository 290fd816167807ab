/*
 * Pairs the add-leave presenter with its view: the presenter takes either an Account or the raw
 * school, class and user fields, and the view answers with a loading, success or failure state.
 */
package com.elbevik.app.sst.module.leavemanage.presenter;

import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.module.account.model.Account;

/**
 * 请假管理-新增: a teacher's own leave (addLeave) or a leave filed for a student (addLeaveWithInfo),
 * both sent through ProcedureLeaveAddLeave.
 */
public interface LeaveAddContract {

    interface AddPresenter {

        /**
         * Dates, days and periods are passed as strings as given; isSms is an int flag rather than
         * a boolean.
         */
        void addLeave(Account student, String reason, String startDate, String endDate,
                      String qjDays, String qjJieke, String qjType, int isSms);

        void addLeaveWithInfo(String schoolCode, String userId, String classCode, String className, String reason,
                              String trueName, String isLunch, String isParentKnow, String startDate, String endDate,
                              String qjDays, String qjJieke, String qjType, String tname, String tuserid, int isSms);
    }

    interface AddView extends ViewContract.MvpView<LeaveAddPresenter> {

        void showAddLoading();

        void showAddSuccess();

        void showAddFailed();
    }
}
