/*
 * Defines the honor list screen's MVP contract. CyzzListActions covers three loads: the honor
 * teacher list filtered by class and grade, a user's class list, and the grade-class list.
 * CyzzListView takes status signals and also exposes mutable containers for the grades, a map from
 * grade name to entries, and the grade names in order. The presenter fills those containers
 * directly rather than passing results as arguments.
 */
package com.elbevik.app.sst.module.cyzz.presenter;

import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.module.common.model.WinChooseClass;
import com.elbevik.app.sst.module.common.model.WinChooseGrade;
import com.elbevik.app.sst.module.cyzz.model.Cyzz;

import java.util.List;
import java.util.Map;

/**
 * 文件描述:列表M-V-P基础契约类
 */
public interface CyzzListContract {

    interface CyzzListActions {

        void loadCyzzList(boolean refresh, String school, String classCode, String oldClassCode, String gradeCode, String gradeCodeTwo);

        void loadClasses(String school, String usercode, int usertype);

        void loadGradeClasses(String school, String usercode, int usertype);
    }

    interface CyzzListView extends ViewContract.MvpView<CyzzListPresenter> {

        void showList();

        void showLoading5();

        void finishRefresh();

        void showError();

        void showEmpty();

        void showNoMore();

        List<WinChooseGrade> getGrades();

        Map<String, List<Cyzz>> getGradeMap();

        List<String> getGradeNames();

        void showClasses(List<WinChooseClass> classes);

        void showGrades(List<WinChooseGrade> list);
    }

}
