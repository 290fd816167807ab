/*
 * Declares the contract between an employee-picking view and its presenter. The view is bound to
 * InvitationPresenter and is handed employees, names, counts, the selected employees and a class
 * chooser. It is also told when loading or a request ends. The presenter loads and selects groups,
 * classes and employees, and sends a notice to the chosen departments and employees.
 */
package com.elbevik.app.sst.module.account.presenter;

import com.elbevik.app.sst.base.MvpView;
import com.elbevik.app.sst.module.account.model.Employee;
import com.elbevik.app.sst.module.common.model.WinChooseClass;

import java.util.List;

public interface EmployeeContract {

    interface EmployeeView extends MvpView<InvitationPresenter>{
        public void onLoadDone();

        public void showEmployees(List<Employee> employeeList);

        public void showNames(List<String> nameList);

        public void hideDialog();

        public void showCount(int count);

        public void showSelectedEmployees(List<Employee> selectedEmps);

        public void onRequestDone();

        public void showClassChooser(WinChooseClass winChooseClass);
    }

    interface EmployeePresenter{
        public void loadEmployeeGroup(String userId, String userName, int contactType, String schoolCode);

        public void sendNotice(String noticeTitle, List<String> cbvDepartments, List<String> cbvEmployees, String userId, String userName);

        public void selectGroup(String userId, String userName,int contactType,String schoolCode);

        public void selectClass(String selectedId, String schoolCode);

        public void selectEmployees(int schoolType, String schoolId, String classId, String params);
    }

}
