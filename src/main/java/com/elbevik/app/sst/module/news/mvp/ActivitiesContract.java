/*
 * Defines what the news-list screen and its presenter offer each other: three list-state callbacks
 * and a paging request.
 */
package com.elbevik.app.sst.module.news.mvp;

import com.elbevik.app.sst.base.ViewContract;

public interface ActivitiesContract {

    interface View2 extends ViewContract.MvpView<ActivitiesPresenter> {

        void showContent();

        void finishLoad();

        void stopLoadMore();
    }

    interface Presenter {

        void setRefresh(boolean isRefresh);
    }
}
