/*
 * Checks an account name and password with the server and routes the outcome to the view.
 * loginAccount starts the request through AccountApi with a callback tagged 118. The callback
 * shows a loading message on start and hides it on either result. One returned account counts as
 * success, several are handed to the view to choose from, and none means wrong credentials.
 */
package com.elbevik.app.sst.module.account.presenter;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.module.account.manager.AccountApi;
import com.elbevik.app.sst.module.account.model.Account;

import java.util.ArrayList;
import java.util.List;

/**
 * 关联账号列表页面
 */

public class AccountListPresenterImpl extends BasePresenter<AccountListContract.AccountListView> implements AccountListContract.AccountListPresenter {
    private AccountApi accountManager;
    public AccountListPresenterImpl(AccountListContract.AccountListView accountListView) {
        super(accountListView);
        accountManager = new AccountApi(apiCenter);
    }

    @Override
    public void createView() {

    }

    @Override
    public void loginAccount(String accountName, String pwd, String appId, String school, int countryCode, String sourceType) {
        //执行登录
        this.accountManager.checkRelationUser(TAG,accountName, pwd, appId,school,countryCode,sourceType,new AccountListCallback(118));
    }

    class AccountListCallback  extends BaseRequestCallback {
        private int requestCode;

        @Override
        public void onResponse(Object o) {
            handleResponse((ApiResponse) o);
        }

        public AccountListCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            getView().showLoading("正在请求，请稍后.");
        }

        @Override
        public void onError(int errorCode, String errorType, String errorMessage) {
            // Any failure hides the loading message and shows the server's error text as a toast.
            getView().hideLoading();
            getView().showToast(R.drawable.bg_prompt_tip, errorMessage);
        }

        @Override
        public boolean isShowErrorMsg() {
            return false;
        }

        public void handleResponse(ApiResponse<List<Account>> response) {
            getView().hideLoading();
            // Only code 118 is handled below; a callback built with any other code just hides the
            // loading message.
            int requestCode = this.requestCode;
            try{

                if (requestCode == 118) {
                    // A result code of 1 means the server accepted the check; any other code shows
                    // the server's own message instead.
                    if (response.getResultCode() == 1) {
                        // The value is cast to ArrayList; any other type throws into the empty
                        // catch, and the view then gets nothing after hideLoading.
                        ArrayList<Account> accountList = (ArrayList<Account>) response.getValue();
                        if (accountList != null && accountList.size() > 0) {
                            // Example: one match shows the success toast and ends the request,
                            // three matches open the chooser with all three, and a null or empty
                            // list gives the wrong-credentials toast.
                            if (accountList.size()==1){
                                getView().showToast("关联成功", true);
                                getView().onRequestDone();
                            }else {
                                getView().showAccountChoices(accountList);
                            }
                        }else {
                            getView().showToast(R.drawable.bg_prompt_tip,"用户名或密码错误");
                        }
                    }else {
                        getView().showToast(R.drawable.bg_prompt_tip,response.getResultMessage());
                    }
                }
            }catch (Exception e){

            }
        }
    }
}
