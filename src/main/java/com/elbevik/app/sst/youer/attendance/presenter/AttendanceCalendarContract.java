/*
 * Declares the view and callback pair for an attendance calendar; the view is bound to
 * AttendanceStatisticPresenter.
 */
package com.elbevik.app.sst.youer.attendance.presenter;

import com.elbevik.app.sst.base.ViewContract;

public interface AttendanceCalendarContract {

    interface AttendanceCalendarView extends ViewContract.MvpView<AttendanceStatisticPresenter> {

        void showCalendar(String date, String school, String code);

    }

    interface AttendanceCalendarCallback{

        /**
         * Carries the same values that getAttendanceStatistic sends: kcmd, code, a start time,
         * kdaystate and school.
         */
        void onCalendarLoaded(int kcmd, String code, String start, int kdaystate, String school);

    }

}
