/*
 * Contract for the post-detail screen. The view shows the item, refreshes praises, comments and
 * counts, stops refresh and removes a comment row. The presenter loads detail or comments by
 * request code, submits and deletes comments, toggles and sends praise, and collects the item.
 */
package com.elbevik.app.sst.youer.timeline.mvp;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.module.timeline.model.TimeLineItem;

/**
 * 动态详情contract
 */

public interface TimelineDetailContract {

    interface View2 extends ViewContract.MvpView<TimelineDetailPresenter> {

        void showDetail(TimeLineItem timeLineItem);

        void refreshPraises();

        void refreshComments();

        void refreshCounts();

        void stopRefresh();

        void removeCommentAt(int position);
    }

    interface Presenter {
        void loadDetail(int requestType);

        void submitComment(int requestType, int position, JSONObject params);

        void onCommentClick(int position);

        void collect(int position);

        void togglePraise(boolean isPraised);

        void deleteComment(int request, int position, String relationId, String commentId);

        void clickPraise(int position, int portraitType);
    }
}
