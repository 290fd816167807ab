/*
 * Pairs the view callbacks with the request methods of the teacher attendance screen.
 * TeacherAttendancePresenter implements the actions and calls these view methods when each request
 * completes.
 */
package com.elbevik.app.sst.module.attendance.mvp;

import com.elbevik.app.sst.base.ViewContract;

public interface TeacherAttendanceContract {
    interface TeacherAttendanceView extends ViewContract.MvpView<TeacherAttendancePresenter> {
        void stopRefreshing();
        void showSynDate(String date);
        void showMessage(String message);
        void onListLoaded();
        /**
         * Every callback in the presenter checks this first, so returning false makes responses
         * and errors be ignored.
         */
        boolean isActive();
    }

    interface TeacherAttendanceActions {
        void loadAttendanceList(boolean refresh, int lookRole, String lookUserID, int mySchoolType,
                                String mySchoolCode, String myClassCode, String myUserCode, String checkDate,
                                int isUrl, int isRead);
        void loadAttendanceDetail(int myRole, int ResetTimeType, String classID, String bodyID, String myUserID);
    }
}
