/*
 * Declares the view that the courseware presenter drives, with its list, count and load-more
 * indicators, and the callback that passes a course, its type and a load mode to the presenter.
 */
package com.elbevik.app.sst.youer.onlinelearning.presenter;

import com.elbevik.app.sst.base.MvpView;
import com.elbevik.app.sst.youer.onlinelearning.model.Courseware;

import java.util.List;

public interface CoursewareContract {
    interface CoursewareView extends MvpView<CoursewarePresenter> {
        void showContentView();

        void hideWaiting();

        void showCoursewares(List<Courseware> coursewares);

        void showCoursewareCount(int count);

        void stopLoadingMore();

        void stopRefreshing();

        boolean isViewActive();
    }

    interface CoursewareSelectListener {
        void onSelected(String courseId, int type, int loadType);
    }
}
