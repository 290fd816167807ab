/*
 * Loads department lists from three AccountApi endpoints into one shared departments list, which
 * the view reads through getDepartments. Each load records the caller's contact type. The callback
 * then sets that type on every returned Department before adding it. The boolean passed to each
 * load decides whether the list is cleared first or appended to. A success hides loading,
 * refreshes the view's list and reports the load finished, while an error only hides loading and
 * reports the load finished.
 */
package com.elbevik.app.sst.youer.account.presenter;

import android.content.Context;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.module.account.model.Department;
import com.elbevik.app.sst.youer.account.api.AccountApi;

import java.util.ArrayList;
import java.util.List;

public class DepartmentPresenter extends BasePresenter<DepartmentContract.DepartmentView> implements DepartmentContract.DepartmentActions {

    private AccountApi accountApi;
    private Context context;
    private List<Department> departments = new ArrayList<>();
    /**
     * This field is read when a response arrives, not when the request is sent. As a result, a
     * response gets the type from the most recent load call.
     */
    private int contactType;

    public DepartmentPresenter(Context context, DepartmentContract.DepartmentView view) {
        super(view);
        this.context = context;
        accountApi = new AccountApi(apiCenter);
    }

    @Override
    public void createView() {

    }

    @Override
    public void destroyView() {
        super.destroyView();
        departments.clear();
    }

    private class DepartmentCallback extends BaseRequestCallback {

        private boolean isRefresh;

        public DepartmentCallback(boolean isRefresh) {
            this.isRefresh = isRefresh;
        }

        @Override
        public void onStart() {
            // The loading dialog appears only when some departments are already held, so a first
            // load into an empty list shows none.
            if (departments.size() > 0) {
                getView().showLoading(context.getString(R.string.load_data_start));
            }
        }

        @Override
        public void onResponse(Object response) {
            ApiResponse<List<Department>> result = (ApiResponse<List<Department>>) response;
            handleResult(result);
        }

        @Override
        public void onError(int errorCode, String errorMessage, String detailMessage) {
            getView().hideLoading();
            getView().onLoadFinished();
        }

        public void handleResult(ApiResponse<List<Department>> response) {
            // A null value or other failure is printed and skips refreshList and onLoadFinished,
            // although loading has already been hidden by then.
            try {
                getView().hideLoading();
                List<Department> list = response.getValue();
                // For example, holding 5 and receiving 3: a refresh leaves 3, while no refresh
                // leaves 8.
                if (isRefresh) {
                    departments.clear();
                }
                for (Department d : list) {
                    d.setContactType(contactType);
                }
                departments.addAll(list);
                getView().refreshList();
                getView().onLoadFinished();

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void loadDepartments(int contactType, boolean isRefresh, String userid, String schoolId, int userType, String departmentId) {
        this.contactType = contactType;
        accountApi.getSchoolDepartmentList(TAG, userid, schoolId, userType, departmentId, new DepartmentCallback(isRefresh));
    }

    @Override
    public void loadDepartmentContacts(int contactType, boolean isRefresh, String userid, String schoolId, int userType, String departmentId, int contactCode, String keyWord) {
        this.contactType = contactType;
        // The three loads differ only in endpoint. loadDepartments asks for school departments,
        // this method asks for school classes filtered by contact code and keyword, and
        // refreshDepartmentContacts asks for custom departments with the same filters.
        accountApi.getSchoolClassList(TAG,userid,schoolId,userType,departmentId,contactCode,keyWord,new DepartmentCallback(isRefresh));
    }

    @Override
    public void refreshDepartmentContacts(int contactType, boolean isRefresh, String userid, String schoolId, int userType, String departmentId, int contactCode, String keyWord) {
        this.contactType = contactType;
        accountApi.getSchoolCustomDepartmentList(TAG,userid,schoolId,userType,departmentId,contactCode,keyWord,new DepartmentCallback(isRefresh));
    }

    public List<Department> getDepartments() {
        return departments;
    }
}
