/*
 * Defines the calls between the news-detail screen and its presenter: like count and like state,
 * showing a new comment, comment-list paging, and a single performAction entry point chosen by an
 * action id.
 */
package com.elbevik.app.sst.module.news.mvp;

import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.module.common.model.Comment;

public interface NewsDetailContract {

    interface View2 extends ViewContract.MvpView<NewsDetailPresenter> {

        void showZanCount(int praiseNum);

        void addComment(Comment comment);

        void showContent();

        void finishLoad();

        void stopLoadMore();

        void refreshZanState();
    }

    interface Presenter {

        void setRefresh(boolean refresh);

        void performAction(int actionId, String content);
    }
}
