/*
 * View and action interfaces between the attendance-card screen and AttendancePresenter, which
 * calls showState after a load and updateState after an activation change.
 */
package com.elbevik.app.sst.youer.account.presenter;

import com.elbevik.app.sst.base.ViewContract;

public interface AttendanceContract {

    interface AttendanceView extends ViewContract.MvpView<AttendancePresenter> {

        public void showState(int state);

        public void updateState(int state);

    }

    interface AttendanceActions {

        void loadAttendanceCard(String userid);

        void activateCard(String userid, int userType);
    }
}
