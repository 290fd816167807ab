/*
 * View and action interfaces for department listings. Each load passes a contact type, a boolean
 * flag, and ids or filters. After a result the view gets refreshList on success and onLoadFinished
 * on success or failure.
 */
package com.elbevik.app.sst.youer.account.presenter;

import com.elbevik.app.sst.base.ViewContract;

public interface DepartmentContract {

    interface DepartmentView extends ViewContract.MvpView<DepartmentPresenter> {

        void onLoadFinished();

        void refreshList();
    }

    interface DepartmentActions {

        void loadDepartments(int contactType,boolean showLoading,String userid,String schoolId,int userType,String departmentId);

        void loadDepartmentContacts(int contactType,boolean showLoading,String userid,String schoolId,int userType,String departmentId,int contactCode,String keyWord);

        void refreshDepartmentContacts(int contactType,boolean showLoading,String userid,String schoolId,int userType,String departmentId,int contactCode,String keyWord);

    }
}
