/*
 * Declares the leave detail view, which shows a list or an empty state, and the callback that
 * requests one date.
 */
package com.elbevik.app.sst.youer.attendance.presenter;

import com.elbevik.app.sst.base.ViewContract;

public interface VacateDetailContract {

    interface VacateDetailView extends ViewContract.MvpView<VacateDetailPresenter> {
        void showVacateList();
        void showEmptyView();
    }

    interface VacateResultCallback{
        /**
         * VacateDetailPresenter sends dateTime unchanged as the "date" key.
         */
        void onResult(String dateTime);
    }
}
