/*
 * Looks up account details and searches accounts for a list screen, then forwards the results to
 * an AccountListView. Both requests share one callback class, and an integer request code chosen
 * at the call site tells it which result handling to run. A failed search still ends the view's
 * loading state. A failed detail lookup does nothing, because error messages are turned off for
 * these requests.
 */
package com.elbevik.app.sst.module.honor.presenter;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.module.account.model.AccountDetail;
import com.elbevik.app.sst.module.common.api.CommonApi;
import com.elbevik.app.sst.module.honor.api.HonorApi;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.common.callback.BaseRequestCallback;

import java.util.List;

/**
 * Both API objects are built from the base presenter's apiCenter in the constructor, so they are
 * non-null for the presenter's whole life.
 */
public class HonorListPresenter extends BasePresenter<AccountListContract.AccountListView> implements AccountListContract.AccountListActions{
    private HonorApi honorApi;
    private CommonApi commonApi;

    public HonorListPresenter(AccountListContract.AccountListView view) {
        super(view);
        honorApi = new HonorApi(apiCenter);
        commonApi = CommonApi.getInstance(apiCenter);
    }

    @Override
    public void createView() {
    }

    @Override
    public void destroyView() {
        super.destroyView();
    }

    @Override
    public void selectClass(String accountId) {
        // Code 56 routes the reply to the AccountDetail branch of handleResponse.
        commonApi.getUserInfo(TAG, accountId, new HonorDataCallback(56));
    }

    @Override
    public void searchAccounts(String classId, String accountType, String keyWord) {
        // Code 41 routes the reply to the list branch, which ends loading whether or not the
        // search succeeds.
        honorApi.getStudentTeacherList(TAG, classId, accountType, keyWord, new HonorDataCallback(41));
    }

    /**
     * One instance serves one request. requestType is fixed at construction, and only the values
     * 56 and 41 have handling here.
     */
    private class HonorDataCallback<T> extends BaseRequestCallback {

        private int requestType;

        public HonorDataCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onResponse(Object result) {
            ApiResponse<T> response = (ApiResponse<T>) result;
            handleResponse(response);
        }

        @Override
        public boolean isShowErrorMsg() {
            return false;
        }

        /**
         * Only a failed search needs clean-up, because it must stop the load-more and loading
         * indicators. A failed detail lookup leaves the view as it is.
         */
        @Override
        public void onError(int errorCode, String errorMessage, String errorType) {
            if (requestType == 41) {
                getView().onLoadFinished();
                getView().hideLoading();
            }
        }

        public void handleResponse(ApiResponse<T> response) {
            if (requestType == 56) {
                // The value starts as null, so a failed cast, caught below, and a null payload
                // both lead to the failure toast.
                AccountDetail accountDetail = null;
                try {
                    accountDetail = (AccountDetail) response.getValue();
                } catch (Exception e) {
                }
                if (accountDetail == null) {
                    getView().showToast(R.drawable.bg_prompt_tip, "信息获取失败，请稍后再试!");
                } else {
                    getView().showAccountDetail(accountDetail);
                }
            } else if (requestType == 41) {
                try {
                    List accountList = (List) response.getValue();
                    // An empty or null list triggers the empty-data state instead of showing an
                    // empty list.
                    if (accountList == null || accountList.size() == 0) {
                        getView().onDataEmpty();
                    } else {
                        getView().showAccounts(accountList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // These two calls run after the try block, so the indicators stop even when the
                // cast or a view call throws.
                getView().onLoadFinished();
                getView().hideLoading();
            }
        }

    }
}
