/*
 * Declares the MVP contract for the honor timeline. Actions load pages, load cached items, praise,
 * comment, delete, and collect by list index. The view answers with refresh, remove-row, empty and
 * loading hooks, plus an isViewActive check that TimelinePresenter tests before touching the view.
 */
package com.elbevik.app.sst.module.honor.presenter;

import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.constant.enums.PublishCategory;

public interface HonorTimelineContract {

    interface TimelineView extends ViewContract.MvpView<TimelinePresenter> {

        boolean isViewActive();

        void notifyEmpty();

        void refreshList();

        void removeItem(int index);

        void hideLoading3();

    }

    interface TimelineActions {

        void loadPage(boolean refresh, PublishCategory category);

        void loadItems(PublishCategory category);

        /**
         * In TimelinePresenter, a zanFlag of 1 removes an existing praise, and any other value
         * adds one.
         */
        void operateItem(int index, int zanFlag);

        void removeComment(String commentId, String category);

        void commentItem(int position, int count, String uid, String nickName, String plainText, String content);

        void deleteItem(int index);

        void collectItem(int index);

    }

}
