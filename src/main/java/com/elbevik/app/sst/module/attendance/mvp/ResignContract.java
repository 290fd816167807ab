/*
 * Declares the view callbacks and the two requests of the re-sign screen. ResignPresenter
 * implements both requests: submitResign fetches a list, and submitResignWithInfo submits a
 * re-sign with contact and remark details.
 */
package com.elbevik.app.sst.module.attendance.mvp;

import com.elbevik.app.sst.base.ViewContract;

public interface ResignContract {
    interface ResignView extends ViewContract.MvpView<ResignPresenter> {
        void showResignList();
        void refreshResignList();
        void onResignSucceeded();
    }

    interface ResignActions {
        void submitResign(int classId, String sign, String classCode, String date, int resetTimeType);

        /**
         * ResignPresenter binds these arguments by position, so its names differ from the ones
         * here: the second argument becomes sign, the third classCode, the fifth resetTimeType,
         * the eleventh periodIndex and the last LookuserID.
         */
        void submitResignWithInfo(int classId, String classCode,
                                  String sign, String date, int period,
                                  String parentUser, String mobilePhone, String myCellPhone,
                                  String remark, String userCode, int resetTimeType,
                                  String CardNum);
    }
}
