/*
 * Pairs a view and a presenter for listing classes and the baby video entries of a chosen class,
 * with refresh, error and empty states.
 */
package com.elbevik.app.sst.module.videoclass.contract;

import com.elbevik.app.sst.base.ViewContract;

public interface BabyOnlineContract {
    interface View extends ViewContract.MvpView<BabyOnlinePresenter> {
        void showClassList();

        void showError();

        void stopRefresh();

        void showBabyList();

        void showEmptyView();

        void hideRefresh();
    }

    interface Presenter {
        void loadClassList();

        void loadBabyOnlines(String classCode);
    }
}
