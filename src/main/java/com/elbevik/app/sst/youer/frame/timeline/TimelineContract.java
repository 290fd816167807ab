/*
 * Declares the timeline screen's contract: a view interface for list updates, praise, counts and
 * loading states, and a nested interface of timeline actions that mostly take a list position.
 */
package com.elbevik.app.sst.youer.frame.timeline;

import com.elbevik.app.sst.module.timeline.model.ActorInfo;
import com.elbevik.app.sst.module.timeline.model.TimeLineItem;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.youer.frame.view.interaction.TrendsAdapter;

import java.util.ArrayList;

/**
 * This is the contract between the timeline screen and TimelinePresenter, the type the view's
 * MvpView is parameterised with.
 */
public interface TimelineContract {

    /**
     * The type argument is fully qualified because, inside TimelineContract, the simple name
     * TimelinePresenter would resolve to the nested interface below rather than the package-level
     * class.
     */
    interface TimelineView extends ViewContract.MvpView<com.elbevik.app.sst.youer.frame.timeline.TimelinePresenter> {
        TrendsAdapter createAdapter();

        boolean isListEmpty();

        void showPraiseInfo(String selfPraisedFlag, String praiseItem, int position);

        void showStatus(String trendsId, boolean isSuccess);

        void showCount(int itemPosition);

        void showActors(ArrayList<ActorInfo> actors);

        void refreshList();

        void showLoadingComplete();

        void showContent();

        void showEmptyView();

        void showNoMoreData();

        void showErrorCode(int errorCode);

        void onDataLoaded();
    }

    /**
     * Shares its simple name with the package-level TimelinePresenter class. Elsewhere in this
     * package that simple name means the class, and this interface is reached as
     * TimelineContract.TimelinePresenter.
     */
    interface TimelinePresenter {
        void postComment(int id, int position, String content, String commentId);

        void openItem(TimeLineItem trends);

        void applyPayload(int position, int payload, com.alibaba.fastjson.JSONObject json);

        void showComments(int position);

        void togglePraise(int position);

        String buildMessageText(String content);

        void refresh();

        void loadMore();

        void updateRange(int first, int last);

        void loadPage(int page);

        void removeItem(int position);

        void reload();

        void reportItem(int itemPosition);
    }
}
