/*
 * Pairs the attendance home screen view with the loads its presenter performs. The view receives a
 * list with its sync date, or a payment URL. The callback starts those two requests.
 */
package com.elbevik.app.sst.youer.attendance.presenter;

import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.module.attendance.model.AttendanceHome;

import java.util.List;

public interface AttendanceHomeContract {

    interface AttendanceHomeView extends ViewContract.MvpView<AttendanceHomePresenter> {

        void showHomeList(String synDate, List<AttendanceHome> models);

        void showPayUrl(String payUrl);
    }

    interface AttendanceHomeCallback {

        void loadHomeList(String familyUserCode, String familySchool, String time, String schoolType, int userAccountType, String familyStudentUserId, int loginKqState, int isMySelf);

        /**
         * Height comes before width here; AttendanceHomePresenter reorders them to width, height
         * when calling AttendanceApi.getPayUrl.
         */
        void loadPayUrl(int h, int w, String mac, String channelNo, String cardTime);
    }
}
