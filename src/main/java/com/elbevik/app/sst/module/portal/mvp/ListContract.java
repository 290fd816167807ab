package com.elbevik.app.sst.module.portal.mvp;

import com.elbevik.app.sst.base.ViewContract;

/**
 * Connects the news list view, which is told to stop refreshing and to redraw, with refresh, retry
 * and load-more actions.
 */
public interface ListContract {

  public interface ListView extends ViewContract.MvpView<NewsListPresenter> {

    void finishRefresh();

    void refreshList();
  }

  public interface ListActions {

    void onRefresh();

    void onRetry();

    void onLoadMore();
  }

}
