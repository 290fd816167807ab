/*
 * Declares the classroom list screen's presenter calls (account detail, grade list, remote and
 * cached classroom pages, deletion) and the view callbacks that say data changed or a load ended.
 */
package com.elbevik.app.sst.module.classroom.presenter;

import com.elbevik.app.sst.base.ViewContract;

import java.util.HashMap;

public interface ClassroomListContract {

    interface Presenter {

        void loadAccountDetail(String userId);

        void loadGradeList();

        /**
         * In ClassroomListPresenter, bol true restarts at page 1 and false resends the current
         * page.
         */
        void loadClassrooms(boolean bol, String classCode);

        void deleteClassroom(HashMap<String, String> map);

        void loadLocalClassrooms(String classCode);
    }

    interface View2 extends ViewContract.MvpView<ClassroomListPresenter> {

        void onLoadFinished();

        void showAccountDetail();

        void showGradeList();

        void refreshList();
    }

}
