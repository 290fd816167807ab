/*
 * Sends a new leave request for a student through LeaveManageApi.addLeave and reports progress to
 * the add view. Both entry points send a fixed mode string, "2" or "3", and attach an AddCallback
 * tagged with request type 80. That callback shows add loading on start, hides loading and shows
 * failure on error, and hides loading and shows success once any response arrives. The API object
 * is built in the constructor from the inherited apiCenter, so it exists before either add method
 * can run.
 */
package com.elbevik.app.sst.module.leavemanage.presenter;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.leavemanage.manager.LeaveManageApi;

public class LeaveAddPresenter extends BasePresenter<LeaveAddContract.AddView> implements LeaveAddContract.AddPresenter {

    /**
     * Shared by both add requests; it is never reassigned after construction.
     */
    private LeaveManageApi leaveApi;

    public LeaveAddPresenter(LeaveAddContract.AddView view) {
        super(view);
        leaveApi = new LeaveManageApi(apiCenter);
    }

    /**
     * Left empty, so nothing is loaded when the add view is created.
     */
    @Override
    public void createView() {
    }

    // 请求类型 80：添加请假
    @Override
    public void addLeave(Account student, String qjJiekeStatus, String startDate, String endDate,
                         String qjDays, String teacherCode, String teacherName, int qjType) {
       // student must be non-null because its getters are called directly. Fields this path does
       // not collect are sent as empty strings, and the mode "2" differs from the "3" sent by
       // addLeaveWithInfo.
       leaveApi.addLeave(TAG, "2", student.getSchoolCode(), student.getUserId(), "",
                 student.getClassName(), qjJiekeStatus,student.getTrueName(), "", "", startDate, endDate,
                qjDays, teacherCode, teacherName, "", "", qjType, new AddCallback(80));
    }

    // idCard2 不传给接口，该位置固定传空串
    @Override
    public void addLeaveWithInfo(String schoolCode, String userId,String serialNo, String startDate, String endDate,
                                 String qjDays, String qjReason, String teacherCode, String teacherName,
                                 String studentCode, String className,String idCard1, String idCard2, String studentName,
                                 String studentPhone, int qjType) {
        // Values pass straight through with mode "3". It reuses request type 80, so the view
        // receives the same loading, failure and success calls as addLeave.
        leaveApi.addLeave(TAG, "3", schoolCode, userId,serialNo, startDate, endDate,
                qjDays, qjReason, teacherCode, teacherName,studentCode,className, idCard1,"",
                studentName, studentPhone, qjType, new AddCallback(80));
    }

    class AddCallback<T> extends BaseRequestCallback {

        private int requestType;
        public AddCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onStart() {
            // Only type 80 shows the add spinner, and both callers here pass 80.
            if (requestType == 80) {
                getView().showAddLoading();
            }
        }

        @Override
        public void onError(int requestStatus, String message, String Exception) {
            // Loading is hidden for every request type before the type is checked.
            getView().hideLoading();
            if (requestType == 80) {
                getView().showAddFailed();
            }
        }

        @Override
        public void onResponse(Object result) {
            // A non-null result that is not an ApiResponse throws ClassCastException at this cast.
            handleResponse((ApiResponse) result);
        }

        public void handleResponse(ApiResponse<T> resp) {
            getView().hideLoading();
            // Success is reported without reading resp, so any response that reaches onResponse
            // counts as an added leave.
            if (requestType == 80) {
                getView().showAddSuccess();
            }

        }
    }
}
