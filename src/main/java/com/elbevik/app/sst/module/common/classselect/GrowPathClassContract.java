/*
 * Declares the view callbacks and the load actions used by GrowPathClassPresenter. The actions
 * offer three ways to request classes, and the view receives the has-data state, the pre-checked
 * classes and a select-all signal.
 */
package com.elbevik.app.sst.module.common.classselect;

import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.module.timeline.model.GrowPathSelectClass;

import java.util.List;

/**
 * 成长轨迹选择班级contract
 */
public interface GrowPathClassContract {

    interface GrowPathClassView extends ViewContract.MvpView<GrowPathClassPresenter> {

        void refreshList();

        void showSelectedClasses(List<GrowPathSelectClass> selectedClasses);

        void setHasData(boolean hasData);

        void onDataReady();

        void selectAll();

        void onLoadComplete();

    }

    interface GrowPathClassActions {

        /**
         * GrowPathClassPresenter passes this argument to the API as the school code.
         */
        void loadClasses(String userCode);

        void loadClassesPage(String userCode, String schoolCode, int currPagges);

        /**
         * The argument order here is school code first and user code second, which is the reverse
         * of loadClassesPage.
         */
        void  loadClassesFor(String schoolCode, String userCode);

    }

}
