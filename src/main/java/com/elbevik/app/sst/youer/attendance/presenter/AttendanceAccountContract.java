/*
 * Defines the contract between a paged attendance-list screen and its presenter. The presenter
 * fetches attendance pages or a play URL. The view reports whether it is active and accepts
 * finished loads, list refreshes, a sync date and the URL.
 */
package com.elbevik.app.sst.youer.attendance.presenter;

import com.elbevik.app.sst.base.ViewContract;

public interface AttendanceAccountContract {

    interface Presenter {

        void loadAttendance(boolean isRefresh, int type, String classCode, int gradeCode, String school, String grade, String StartDate, String endDate, int isLeave, int recordId);

        void loadHomeList(int dataType, int requestType, String describe, String studentId, String date);

    }

    interface View2 extends ViewContract.MvpView<AttendanceAccountPresenter> {

        boolean isViewActive();

        void onLoadFinished();

        void refreshList();

        void setSyncDate(String syncDate);

        void showPlayUrl(String url);

    }

}
