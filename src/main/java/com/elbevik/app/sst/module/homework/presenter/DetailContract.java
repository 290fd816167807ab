/*
 * Declares the homework-list actions and the view callbacks used with DetailPresenter.
 */
package com.elbevik.app.sst.module.homework.presenter;

import com.elbevik.app.sst.base.ViewContract;

public interface DetailContract {

    public static interface DetailActions {

        void deleteHomeWork(int paramCode, String userId, String userWordId);

        /**
         * type 2 appends the next page; isUnderling picks which list endpoint is called.
         */
        void loadHomeWorks(int paramCode, String userId, boolean isUnderling,int type);

    }

    public static interface DetailView extends ViewContract.MvpView<DetailPresenter>{

        void showInitialState();

        void onLoadEnd();

        void onDeleteSuccess();

        void onRequestFinished();
    }

}
