/*
 * Declares the contract for leave submission. The presenter either submits a leave or fetches one
 * leave's detail, and the view learns each outcome through onRequestFailed or onRequestSuccess,
 * keyed by request type.
 */
package com.elbevik.app.sst.module.leavemanage.presenter;

import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.leavemanage.model.LeaveManageDetail;

/**
 * 请假管理-提交
 */

public interface LeaveSubmitContract {
    public interface SubmitPresenter {

        void submitLeave(Account student, String startTime, String endTime, String qjInfo, int qjType);

        void submitLeaveWithInfo(String schoolCode, String userId, String userType, String leaveId);
    }

    public interface SubmitView extends ViewContract.MvpView<LeaveSubmitPresenter> {

        void showDetailLoading();

        void onRequestFailed(int requestType);

        /**
         * LeaveSubmitPresenter passes null for type 136 and the fetched detail for type 40.
         */
        void onRequestSuccess(int requestType, LeaveManageDetail leaveDetail);

    }
}
