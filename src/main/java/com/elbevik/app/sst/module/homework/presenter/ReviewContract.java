/*
 * Declares a review screen's view callbacks, typed to StudentListPresenter, and one submitReview
 * request that carries the mission, user, class, state and score.
 */
package com.elbevik.app.sst.module.homework.presenter;

import com.elbevik.app.sst.base.ViewContract;

public interface ReviewContract {
    interface View2 extends ViewContract.MvpView<StudentListPresenter> {
        void showReviewCount(int count);

        /**
         * Lets the presenter ask the view whether reviewing is currently allowed.
         */
        boolean isReviewEnabled();

        void setReviewChecked(boolean isChecked);

        void onReviewSuccess();

        void onReviewFailure();
    }

    interface Presenter {
        void submitReview(String missionId, String userId, String classId, int state, int score);
    }
}
