/*
 * Pairs the notice list screen with NoticeListPresenter: the view gets changed, complete, empty
 * and error signals, and the presenter offers cached loading, paged loading and search.
 */
package com.elbevik.app.sst.module.notice.presenter;

import com.elbevik.app.sst.base.ViewContract;

public interface NoticeListContract {

    interface NoticeListView extends ViewContract.MvpView<NoticeListPresenter> {
        void showEmptyView();

        void notifyListChanged();

        void onLoadComplete();

        void showLoadError(int page);
    }

    interface NoticeListPresenterOps {

        void loadCachedNotices();

        void loadNotices(boolean isRefresh);

        void searchNotices(String keyword);

    }
}
