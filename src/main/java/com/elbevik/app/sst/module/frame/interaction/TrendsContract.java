/*
 * Pairs a view interface and a presenter interface for a trends timeline screen, so a presenter
 * can drive list updates, header background, push messages and actor lists through the view while
 * the view forwards user actions back. The view is bound to TimelineListPresenter through
 * ViewContract.MvpView, and TrendsPresenterApi gathers the calls that load, page and act on
 * timeline items.
 */
package com.elbevik.app.sst.module.frame.interaction;

import com.elbevik.android.app.model.ImageItem;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.module.timeline.model.ActorInfo;
import com.elbevik.app.sst.module.timeline.model.UserPushMessage;

import java.util.ArrayList;
import java.util.List;

public interface TrendsContract {

    /**
     * removeItemAt and notifyItemChanged take list positions, so an implementation must keep them
     * aligned with the presenter's item list.
     */
    interface TrendsView extends ViewContract.MvpView<TimelineListPresenter> {
        void showEmptyView();

        void showError();

        void notifyDataChanged();

        void notifyGrowChanged();

        void showActorList(ArrayList<ActorInfo> actorList);

        boolean isAdded();

        void removeItemAt(int position);

        void notifyResendSuccess();

        void showPushMessage(UserPushMessage pushMessage);

        void showHeaderBg(int type, String msg);

        void notifyItemChanged(int i);

        void resetList();
    }

    /**
     * Most item actions take a list position rather than an item, and dispatchRequest takes an
     * integer request type instead of a separate method for each request.
     */
    interface TrendsPresenterApi {

        void refreshIfNeeded();

        void loadTrends();


        void loadMergedTimeline();

        String getItemId(String userId);

        void deleteComment(int position, int type, String replyId,String commentId);

        void addComment(int position, int type, String replyId,String userId,String content, String userName);

        void recordItem(int position);

        void requestHeaderBg();

        void openItem(int position);

        void shareItem(int position, int type);

        void dispatchRequest(int type);

        void setCurrentPage(int currentPage);

        void togglePraise(int position, int type);

        void collectItem(int position);

        void refreshItem(int position);

        void deleteItem(int position);

        void uploadFiles(List<ImageItem> imageItems, String avatarUrl, String param);

        void loadTimeline();

        void submitItem(String schoolCode, String classCode);

        void setItemVisible(boolean visible, String itemId);
    }

}
