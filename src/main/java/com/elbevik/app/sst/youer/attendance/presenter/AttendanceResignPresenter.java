/*
 * Loads the list of missing-card records and submits re-sign requests through AttendanceApi.
 * resignList is filled from list replies and cleared when the view is destroyed. One callback
 * class serves both requests: code 41 is the list and code 151 is the submission. It shows a
 * loading dialog only while a submission runs, and it reports failure with an empty view or a
 * toast.
 */
package com.elbevik.app.sst.youer.attendance.presenter;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.common.listener.OnDataCacheListener;
import com.elbevik.app.sst.module.attendance.model.AttendanceResign;
import com.elbevik.app.sst.youer.attendance.api.AttendanceApi;

import java.util.ArrayList;
import java.util.List;

public class AttendanceResignPresenter extends BasePresenter<AttendanceResignContract.AttendanceResignView> implements AttendanceResignContract.AttendanceResignCallback {
    private AttendanceApi api;
    /**
     * The presenter owns this list. onDataResponse fills it, and destroyView clears it.
     */
    private List<AttendanceResign> resignList = new ArrayList<>();

    /**
     * Passed to onDataResponse. Its cache method always returns false, and onComplete does
     * nothing.
     */
    private OnDataCacheListener cacheListener = new OnDataCacheListener<List<AttendanceResign>>() {
        @Override
        public boolean cache(List<AttendanceResign> data, String extra) {
            return false;
        }

        @Override
        public void onComplete(boolean success) {

        }
    };

    public AttendanceResignPresenter(AttendanceResignContract.AttendanceResignView view) {
        super(view);
        api = new AttendanceApi(apiCenter);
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
    public void loadNoCardList(int kcmd, String school, String code, String time, int kdaystate) {
        // kcmd is not forwarded, because getNoCardList always sends "2".
        api.getNoCardList(TAG, school, code, time, kdaystate, new ResignCallback<>(41));
    }

    @Override
    public void submitResign(int kcmd, String school, String classCode, String time, int kdaystate, String trueName, String usercode, String classname, String daystatetime, String schoolType, int userAccountType, String familyStudentUserId) {
        // kcmd is not forwarded to resetAttendance either; only the remaining fields are sent.
        api.resetAttendance(TAG, school, classCode, time, kdaystate, trueName, usercode, classname, daystatetime, schoolType, userAccountType, familyStudentUserId, new ResignCallback<>(151));
    }

    private class ResignCallback<T> extends BaseRequestCallback<ApiResponse<T>> {
        // 41 marks the no-card list request, 151 the resign submission
        private int requestCode;

        public ResignCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        /**
         * Only a submission (151) shows a loading message, and a list load (41) starts silently.
         */
        @Override
        public void onStart() {
            if (requestCode == 41) {

            } else if (requestCode == 151) {
                getView().showLoading("补签中，请稍后...");
            }
        }

        @Override
        public void onError(int errorNo, String strMsg, String rawData) {
            // hideLoading runs for both codes, including list loads that never showed loading.
            getView().hideLoading();
            if (requestCode == 41) {
                getView().showEmptyView();
            } else if (requestCode == 151) {
                getView().showToast(R.drawable.bg_prompt_tip, "补签失败,请确认是否录入考勤卡");
            }
        }

        @Override
        public void onResponse(ApiResponse<T> response) {
            getView().hideLoading();
            // The order is: show the empty view first, merge the reply into resignList, then ask
            // the view to show the list.
            if (requestCode == 41) {
                getView().showEmptyView();
                // The payload is cast unchecked to List<AttendanceResign>; the cast only fails
                // when an element is read as that type.
                onDataResponse(resignList, (List<AttendanceResign>) response.getValue(), cacheListener);
                getView().showResignList();
            } else if (requestCode == 151) {
                getView().showToast("补签成功", true);
                getView().onResignSuccess();
            }
        }
    }
}
