/*
 * Declares the paired presenter and view interfaces for a paged visitor list: the presenter
 * refreshes, loads more or reloads from cache, and the view shows the outcome.
 */
package com.elbevik.app.sst.module.visitor.contract;

import com.elbevik.app.sst.base.ViewContract;

public interface ListContract {
    interface ListPresenterApi {
        void refresh();
        void loadMore();
        void loadFromCache();
    }

    interface ListView2 extends ViewContract.MvpView<VisitorListPresenter> {
        void stopRefresh();
        void showContent();
        void notifyDataChanged();
        boolean isViewActive();
        void showLoadError();
    }
}
