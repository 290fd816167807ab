/*
 * Submits a leave through auditLeave or fetches one leave's detail. A single DetailCallback class
 * is used, and its request type, 136 or 40, decides which view calls fire. Only the detail fetch
 * shows a loading state. Both types report failure through onRequestFailed with their type; on
 * success, onRequestSuccess carries the parsed LeaveManageDetail for 40 and null for 136.
 */
package com.elbevik.app.sst.module.leavemanage.presenter;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.leavemanage.manager.LeaveManageApi;
import com.elbevik.app.sst.module.leavemanage.model.LeaveManageDetail;

public class LeaveSubmitPresenter extends BasePresenter<LeaveSubmitContract.SubmitView> implements LeaveSubmitContract.SubmitPresenter {

    private LeaveManageApi leaveApi;

    public LeaveSubmitPresenter(LeaveSubmitContract.SubmitView view) {
        super(view);
        leaveApi = new LeaveManageApi(apiCenter);
    }

    @Override
    public void createView() {
    }

    // 请求类型：136 提交，40 获取详情
    @Override
    public void submitLeave(Account student, String startTime, String endTime, String qjInfo, int qjType) {
        // student must be non-null. School, user ID and name come from the Account, and the last
        // data argument is sent as an empty string.
        leaveApi.auditLeave(TAG, student.getSchoolCode(), student.getUserId(), startTime,
                endTime, qjInfo, student.getTrueName(), qjType, "", new DetailCallback(136));
    }

    @Override
    public void submitLeaveWithInfo(String schoolCode, String userId, String userType, String leaveId) {
        // This call does not submit anything; it requests the leave detail through getLeaveDetail
        // with type 40.
        leaveApi.getLeaveDetail(TAG, schoolCode, userId, userType, leaveId, new DetailCallback(40));
    }

    class DetailCallback<T> extends BaseRequestCallback {

        private int requestType;

        public DetailCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onStart() {
            // The submit request, type 136, starts with no loading indicator.
            if (requestType == 40) {
                getView().showDetailLoading();
            }
        }

        @Override
        public void onError(int requestStatus, String message, String Exception) {
            getView().hideLoading();
            // Failure is reported for every type, and the type is passed along so the view can
            // tell a submit from a detail fetch.
            getView().onRequestFailed(requestType);
        }

        @Override
        public void onResponse(Object result) {
            handleResponse((ApiResponse) result);
        }

        public void handleResponse(ApiResponse<T> resp) {
            getView().hideLoading();
            if (requestType == 40) {
                try {
                    // If the value is not a LeaveManageDetail, the cast throws and the empty catch
                    // drops it, so the view gets neither success nor failure.
                    LeaveManageDetail leaveManageDetail = (LeaveManageDetail) resp.getValue();
                    getView().onRequestSuccess(requestType, leaveManageDetail);
                } catch (Exception e) {
                }
            } else if (requestType == 136) {
                // A submit response counts as success without reading resp.
                getView().onRequestSuccess(requestType, null);
            }
        }
    }
}
