/*
 * Pairs a paged open-class list view with a presenter that shows cached entries first and then
 * loads pages from the server.
 */
package com.elbevik.app.sst.module.videoclass.contract;

import com.elbevik.app.sst.base.ViewContract;

public interface OpenClassListContract {
    interface View extends ViewContract.MvpView<OpenClassListPresenter> {
        boolean isLoading();

        void stopRefresh();

        void stopLoadMore();

        void refreshList();
    }

    interface Presenter {
        void loadPage(boolean refresh);

        void onLoadStart();
    }
}
