/*
 * Declares the record-list screen's three view callbacks and its one paged load request, served by
 * MissionRecordPresenter.
 */
package com.elbevik.app.sst.module.homework.presenter;

import com.elbevik.app.sst.base.ViewContract;

public interface MissionRecordContract {
    interface View2 extends ViewContract.MvpView<MissionRecordPresenter> {
        void showRecordList();

        void hideProgress();

        void finishRefresh();
    }

    interface Presenter {
        void loadRecords(String tagKey, int pageFlag);
    }
}
