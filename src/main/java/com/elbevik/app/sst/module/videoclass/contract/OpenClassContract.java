/*
 * The view is bound to OpenClassPresenter. loadClassrooms(false) starts over at page 1 and true
 * fetches the next page; the view then redraws through showRecords and updateEmptyState.
 */
package com.elbevik.app.sst.module.videoclass.contract;

import com.elbevik.app.sst.base.ViewContract;

/**
 * The recorded open classes of one class (历史录播): the view shows the presenter's list.
 */
public interface OpenClassContract {
    interface View extends ViewContract.MvpView<OpenClassPresenter> {
        void showLoading();

        void showRecords();

        void updateEmptyState();
    }

    interface Presenter {
        void loadClassrooms(boolean loadMore);
    }
}
