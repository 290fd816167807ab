/*
 * Declares the kindergarten attendance calendar view and its load callback. The caller passes in
 * the list to fill, and the presenter merges server days into it in place. It then hands that same
 * list to showYouErAttendance.
 */
package com.elbevik.app.sst.youer.attendance.presenter;

import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.youer.attendance.model.YouErAttendance;

import java.util.ArrayList;

public interface YouErAttendanceContract {

    interface YouErAttendanceView extends ViewContract.MvpView<YouErAttendancePresenter> {

        void showYouErAttendance(ArrayList<YouErAttendance> Attendances);

    }

    interface YouErAttendanceLoadCallback{

        /**
         * Implementations read the first three arguments as start date, end date and user id,
         * whatever their names here.
         */
        void loadYouErAttendance(String date, String time, String userCode, String school, String schoolType, int userAccountType, String familyStudentUserId, ArrayList<YouErAttendance> attendanceList);
    }

}
