/*
 * Sends the re-sign list request and the re-sign submission through AttendanceApi and reports both
 * outcomes to the view. One callback class serves both requests, keyed by request code: 41 for the
 * list fetched by submitResign and 151 for the submission. List results are merged into resignList
 * by the inherited onDataResponse, the view reads that list through getResignList, and destroyView
 * clears it.
 */
package com.elbevik.app.sst.module.attendance.mvp;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.common.listener.OnDataCacheListener;
import com.elbevik.app.sst.module.attendance.model.AttendanceResign;
import com.elbevik.app.sst.youer.attendance.api.AttendanceApi;

import java.util.ArrayList;
import java.util.List;

public class ResignPresenter extends BasePresenter<ResignContract.ResignView> implements ResignContract.ResignActions {

    private List<AttendanceResign> resignList = new ArrayList<>();
    private AttendanceApi attendanceApi;

    /**
     * Handed to onDataResponse when a list arrives; cache always answers false through checkCache,
     * and onComplete does nothing.
     */
    private OnDataCacheListener cacheListener = new OnDataCacheListener() {
        @Override
        public boolean cache(Object object, String cacheKey) {
            // An unchecked cast; the object is expected to be the AttendanceResign list given to
            // onDataResponse.
            return checkCache((List<AttendanceResign>) object, cacheKey);
        }

        @Override
        public void onComplete(boolean result) {

        }

        public boolean checkCache(List<AttendanceResign> resignList, String cacheKey) {
            return false;
        }
    };

    public ResignPresenter(ResignContract.ResignView view) {
        super(view);
        attendanceApi = new AttendanceApi(apiCenter);
    }

    @Override
    public void createView() {

    }

    @Override
    public void destroyView() {
        super.destroyView();
        resignList.clear();
    }

    @Override
    public void submitResign(int classId, String sign, String classCode, String date, int resetTimeType) {
        // Code 41 makes both failure and success call refreshResignList on the view.
        attendanceApi.getNoCardList(TAG, sign, classCode, date, resetTimeType, new ResignCallback<AttendanceResign>(41));
    }

    @Override
    public void submitResignWithInfo(int classId, String sign,
                                     String classCode, String date, int resetTimeType,
                                     String parentUser,
                                     String mobilePhone, String myCellPhone, String remark,
                                     String userCode,
                                     int periodIndex,
                                     String LookuserID) {

        // Arguments go to the API in the order received, so the positional mapping described in
        // the contract decides what each server field gets.
        attendanceApi.resetAttendance(TAG, sign, classCode, date, resetTimeType,
                parentUser, mobilePhone, myCellPhone, remark, userCode, periodIndex, LookuserID,
                new ResignCallback(151));

    }

    public List<AttendanceResign> getResignList() {
        return resignList;
    }

    @SuppressWarnings("unchecked")
    private class ResignCallback<T> extends BaseRequestCallback {

        private int requestCode;

        public ResignCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            // Only the submission shows a loading dialog, but both onError and handleResult call
            // hideLoading for either code.
            if (requestCode == 151) {
                getView().showLoading("补签中，请稍后...");
            }
        }

        @Override
        public void onError(int code, String message, String response) {
            getView().hideLoading();
            if(requestCode == 41){
                getView().refreshResignList();
            }else if (requestCode == 151) {
                getView().showToast(R.drawable.bg_prompt_tip, "补签失败,请确认是否录入考勤卡");
            }

        }

        @Override
        public void onResponse(Object object) {
            handleResult((ApiResponse)object);
        }

        public void handleResult(ApiResponse<T> response) {
            getView().hideLoading();
            // The view is told to refresh before the new data is merged and to show the list after
            // it, so showResignList sees the merged contents.
            if(requestCode == 41){
                getView().refreshResignList();
                onDataResponse(resignList, (List<AttendanceResign>) response.getValue(), cacheListener);
                getView().showResignList();

            }else if (requestCode == 151) {
                // A success toast comes first, then onResignSucceeded tells the view the
                // submission went through.
                getView().showToast("补签成功", true);
                getView().onResignSucceeded();
            }
        }
    }

}
