/*
 * Defines both sides of the notice detail screen. The view methods are the ones
 * NoticeDetailPresenter calls back to show a notice, its signed state, its view statistics and
 * changes to the comment list. The operations are the ones the screen invokes to load, sign and
 * comment.
 */
package com.elbevik.app.sst.module.notice.presenter;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.module.common.model.Comment;
import com.elbevik.app.sst.module.notice.model.Notice;

public interface NoticeDetailContract {

    interface NoticeDetailView extends ViewContract.MvpView<NoticeDetailPresenter> {

        void showNotice(Notice note);

        void refreshStats(Notice statNote);

        void showSignedNotice(Notice note);

        void notifyCommentsChanged();

        void onRefreshDone();

    }

    interface NoticeDetailPresenterOps {

        void loadNotice();

        /**
         * The presenter keeps isFirstReview until the reply arrives, and only a true value makes
         * that reply mark the notice as signed.
         */
        void signNotice(String noteId, boolean isFirstReview);

        void submitComment(int requestToken, JSONObject params);

        void deleteComment(int position, String simId, String userId);

        void loadComments();

        void addComment(Comment comment, String commentText);

    }

}
