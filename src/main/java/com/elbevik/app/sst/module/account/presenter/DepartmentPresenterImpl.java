/*
 * Loads department lists from the server and keeps them in one list that the view reads directly.
 * loadDepartments records the contact type and starts an AccountApi request. Its callback either
 * replaces the list (refresh) or appends to it, stamping each new department with that contact
 * type, then tells the view to redraw and that the request ended. Failures only hide the loading
 * message and end the request.
 */
package com.elbevik.app.sst.module.account.presenter;

import android.content.Context;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.module.account.manager.AccountApi;
import com.elbevik.app.sst.module.account.model.Department;

import java.util.ArrayList;
import java.util.List;

/**
 * 部门列表 逻辑交互类
 */

public class DepartmentPresenterImpl extends BasePresenter<DepartmentContract.DepartmentView> implements DepartmentContract.DepartmentPresenter {
    private Context context;
    private AccountApi accountManager;
    /**
     * Overwritten on each load and read only when a reply arrives, so overlapping requests stamp
     * their departments with the newest type.
     */
    private int contactType;
    /**
     * Returned as-is by getDepartments and cleared in destroyView.
     */
    private List<Department> departments = new ArrayList<>();

    public DepartmentPresenterImpl(Context context, DepartmentContract.DepartmentView departmentView) {
        super(departmentView);
        this.context = context;
        this.accountManager = new AccountApi(apiCenter);
    }

    @Override
    public void createView() {

    }

    @Override
    public void destroyView() {
        super.destroyView();
        departments.clear();
    }

    @Override
    public void loadDepartments(boolean isRefresh, int contactType, String classId, String appId, int parentId, String deptId, String deptName, int userType, String schoolCode) {
        this.contactType = contactType;
        //调用查询接口
        this.accountManager.getDepartmentList(TAG,contactType,classId,appId,parentId,deptId,deptName,userType,schoolCode,new DepartmentCallback(isRefresh));
    }
    public List<Department> getDepartments() {
        return departments;
    }

    private class DepartmentCallback extends BaseRequestCallback {
        private boolean isRefresh;

        @Override
        public void onResponse(Object o) {
            handleResponse((ApiResponse) o);
        }

        public DepartmentCallback(boolean isRefresh) {
            this.isRefresh = isRefresh;
        }

        @Override
        public void onStart() {
            // The loading message appears only while the list is empty, not when rows are loaded
            // into a list that already has some.
            if (departments.size() == 0) {
                getView().showLoading(context.getString(R.string.load_data_start));
            }
        }

        @Override
        public void onError(int errorCode, String errorType, String errorMessage) {
            getView().hideLoading();
            getView().onRequestDone();
        }


        public void handleResponse(ApiResponse<List<Department>> apiResponse) {
            try{
                getView().hideLoading();
                List<Department> temp = apiResponse.getValue();
                // A null or empty reply leaves the list unchanged but still triggers
                // showDepartments and onRequestDone.
                if (temp != null && temp.size() > 0){
                    // Example: with 10 departments held and 5 returned, a refresh leaves 5 and a
                    // non-refresh load leaves 15.
                    if (isRefresh){
                        departments.clear();
                    }
                    for (Department d : temp){
                        d.setContactType(contactType);
                    }
                    departments.addAll(temp);
                }

                getView().showDepartments();
                getView().onRequestDone();
            }catch (Exception e){
                // An exception, such as from a null apiResponse, skips the remaining view calls,
                // so onRequestDone may not be sent.
                e.printStackTrace();
            }
        }
    }
}
