/*
 * Logs a user in through the inherited accountManager and turns the reply into either an account
 * list for the view or an error code. setAutoLogin writes straight into the base class's
 * learningUrl and showLearningPage fields. It thereby replaces the state that the constructor
 * passed to BaseLoginPresenter.
 */
package com.elbevik.app.sst.module.account.presenter;

import android.app.Activity;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.common.classselect.BaseLoginPresenter;

import java.util.ArrayList;

/**
 * 登录Presenter
 */
public class LoginPresenter extends BaseLoginPresenter<LoginContract.LoginContractView> implements LoginContract.LoginContractPresenter {

    public LoginPresenter(LoginContract.LoginContractView mvpView, Activity context, String learningUrl, boolean needLearningAction) {
        super(mvpView, context, learningUrl, needLearningAction);

    }

    @Override
    public void createView() {
    }

    @Override
    public void destroyView() {
        super.destroyView();
    }

    @Override
    public void login(String userName, String password) {
        accountManager.login(TAG, userName, password, new LoginRequestCallback());
    }

    @Override
    public void setAutoLogin(String userCode, boolean autoLogin) {
        this.learningUrl = userCode;
        this.showLearningPage = autoLogin;
    }

    class LoginRequestCallback extends BaseRequestCallback {

        @Override
        public void onResponse(Object result) {
            handleResult((ApiResponse<ArrayList<Account>>) result);
        }

        @Override
        public void onStart() {
            getView().showLoading("登录中");
        }

        @Override
        public void onError(int errorType, String errorCode, String errorMessages) {
            getView().hideLoading();
            // With no server message the view gets code -99; otherwise the message itself is shown
            // as a toast.
            if (StringUtils.isEmpty(errorMessages)) {
                getView().showLoginError(-99);
            } else {
                getView().showToast(R.drawable.bg_prompt_tip, errorMessages);
            }
        }

        @Override
        public boolean isShowErrorMsg() {
            // Returns false; the messages the user sees come from onError above.
            return false;
        }

        public void handleResult(ApiResponse<ArrayList<Account>> response) {
            getView().hideLoading();
            ArrayList<Account> accounts = null;
            try {
                // If reading the value throws, accounts stays null and the view gets error -100.
                accounts = response.getValue();
            } catch (Exception e) {
            }
            if (accounts != null && accounts.size() != 0) {
                // Records whether more than one account came back: two accounts store true, one
                // stores false.
                AccountPreferences.saveMultiAccount(context, accounts.size() > 1);
                getView().showAccounts(accounts);
            } else {
                getView().showLoginError(-100);
            }
        }

    }

}
