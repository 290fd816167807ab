/*
 * Pairs a view that redraws the department list and learns when a request ends with a presenter
 * that loads departments for a given contact type, class, parent and school.
 */
package com.elbevik.app.sst.module.account.presenter;

import com.elbevik.app.sst.base.MvpView;

/**
 * 部门列表 Contract
 */

public interface DepartmentContract {
    interface  DepartmentView extends MvpView<DepartmentPresenterImpl>{
        public void showDepartments();

        public void onRequestDone();
    }

    interface DepartmentPresenter{
        public void loadDepartments(boolean isRefresh, int contactType, String classId, String appId, int parentId,
                                           String deptId, String deptName, int userType, String schoolCode);

    }
}
