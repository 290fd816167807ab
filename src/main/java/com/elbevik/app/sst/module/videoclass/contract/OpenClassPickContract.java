/*
 * Declares a pick screen whose view shows a class list, an error or an empty state and then
 * finishes, with a presenter that takes a success flag.
 */
package com.elbevik.app.sst.module.videoclass.contract;

import com.elbevik.app.sst.base.ViewContract;

public interface OpenClassPickContract {
    interface View extends ViewContract.MvpView<OpenClassPresenter> {
        void showClassList();

        void showError();

        void showEmptyView();

        void finishPick();
    }

    interface Presenter {
        void onResult(boolean requestSucceed);
    }
}
