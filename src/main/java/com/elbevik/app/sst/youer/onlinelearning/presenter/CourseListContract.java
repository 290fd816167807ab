/*
 * Declares the two callbacks of the month-based course list: what the presenter needs from its
 * view, and how a chosen month reaches the presenter.
 */
package com.elbevik.app.sst.youer.onlinelearning.presenter;

import com.elbevik.app.sst.base.MvpView;

public interface CourseListContract {
    interface CourseListView extends MvpView<CourseListPresenter> {
        void showContentView();

        void hideWaiting();

        void stopRefreshing();

        boolean isViewActive();
    }

    interface CourseListSelectListener {
        void onMonthSelected(int month, int loadType);
    }
}
