/*
 * Defines the contract between a class-based attendance list screen and its presenter. The
 * presenter fetches attendance pages by class or a play URL. The view reports whether it is active
 * and receives load completion, list refreshes, a sync date and the URL.
 */
package com.elbevik.app.sst.youer.attendance.presenter;

import com.elbevik.app.sst.base.ViewContract;

public interface AttendanceListContract {

    interface Presenter {

        void loadAttendance(boolean isRefresh, int subType, String userCode, int roleType,
                            String orgCode, String classCode, String StartDate, String endDate,
                            String classId, int gradeType, String studentId, int type, int page);

        void loadHomeList(int subType, int type, String studentId, String date, String schoolCode);

    }

    interface View2 extends ViewContract.MvpView<AttendanceListPresenter> {

        boolean isViewActive();

        void onLoadFinished();

        void refreshList();

        void setSyncDate(String syncDate);

        void showPlayUrl(String url);

    }

}
