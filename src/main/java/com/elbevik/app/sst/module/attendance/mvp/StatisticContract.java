/*
 * Declares the statistic screen's view and requests; showStatistic receives the three counts as
 * strings, in the order total, kaoqin, noKaoqin.
 */
package com.elbevik.app.sst.module.attendance.mvp;

import com.elbevik.app.sst.base.ViewContract;

public interface StatisticContract {
    interface StatisticView extends ViewContract.MvpView<StatisticPresenter> {
        void showStatistic(String total, String kaoqin, String noKaoqin);
    }

    interface StatisticActions {
        void loadStatistic(int personType, String personID, String timeID, int schoolType, String checkDate);

        void loadTimeList(String studentType);
    }
}
