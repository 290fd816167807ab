/*
 * Requests attendance statistics for a month and shows three counts on the calendar view.
 * onCalendarLoaded forwards the query to AttendanceApi with a StatisticCallback. That callback
 * shows a loading message when the request starts and hides it again on both success and failure.
 */
package com.elbevik.app.sst.youer.attendance.presenter;

import android.content.Context;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.module.attendance.model.Statistic;
import com.elbevik.app.sst.youer.attendance.api.AttendanceApi;

public class AttendanceStatisticPresenter extends BasePresenter<AttendanceCalendarContract.AttendanceCalendarView> implements AttendanceCalendarContract.AttendanceCalendarCallback {

    private AttendanceApi model;

    private Context context;

    public AttendanceStatisticPresenter(AttendanceCalendarContract.AttendanceCalendarView view, Context context){
        super(view);
        this.context = context;
        this.model = new AttendanceApi(apiCenter);
    }


    @Override
    public void onCalendarLoaded(int userType, String userCode, String orgCode, final int month, String selectedDate) {
        // Each call creates a new callback, so overlapping requests each hide the loading message
        // when they finish.
        model.getAttendanceStatistic(TAG, userType, userCode, orgCode, month, selectedDate, new StatisticCallback());
    }

    @Override
    public void createView() {

    }

    class StatisticCallback extends BaseRequestCallback {

        @Override
        public void onResponse(final Object response) {
            handleStatistic((ApiResponse<Statistic>) response);
        }

        @Override
        public void onStart() {
            getView().showLoading(context.getResources().getString(R.string.load_data_start));
        }

        @Override
        public void onError(int errorCode, String message, String tag) {
            // A failed request hides the loading message before showing the generic failure toast.
            getView().hideLoading();
            getView().showToast(R.drawable.bg_prompt_tip, context.getResources().getString(R.string.load_data_failure));
        }

        @Override
        public boolean isShowErrorMsg() {
            return false;
        }

        public void handleStatistic(ApiResponse<Statistic> result) {
            getView().hideLoading();
            try {
                // A null result or a value of the wrong type lands in the catch block and shows
                // the no-data toast; a null statistic shows nothing.
                Statistic statistic = result.getValue();
                if (null != statistic) {
                    // Counts become strings by concatenation and reach showCalendar as total,
                    // came, late. For totalUserCount 30, kqUserCount 27 and noUserCount 3, the
                    // view gets "30", "27", "3" in that order.
                    String total = statistic.getTotalUserCount() + "";
                    String late = statistic.getNoUserCount() + "";
                    String came = statistic.getKqUserCount() + "";
                    getView().showCalendar(total, came, late);
                }
            } catch (Exception e) {
                getView().showToast(R.drawable.bg_prompt_tip, context.getResources().getString(R.string.load_data_none));
                e.printStackTrace();
            }
        }
    }

}
