/*
 * Pairs a paged message-list presenter, which loads pages by refresh flag, codes, type and keyword
 * and deletes messages, with a view that shows list loading, the loaded list, delete success and
 * errors by request code.
 */
package com.elbevik.app.sst.module.timeline.presenter;

import com.elbevik.app.sst.base.ViewContract;

public interface GrowPathListContract {

    interface Presenter {

        void loadList(boolean isRefresh, String userCode, String schoolCode, String classCode, int type, String keyword);

        void deleteMessage(String id, String userCode);
    }

    interface View2 extends ViewContract.MvpView<GrowPathListPresenter> {

        void showList();

        void onListLoaded();

        void showListLoading();

        void hideListLoading();

        void onDeleteSuccess();

        void onRequestError(int requestCode);
    }
}
