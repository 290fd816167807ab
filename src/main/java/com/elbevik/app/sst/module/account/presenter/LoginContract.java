/*
 * Declares the login screen contract. The presenter logs in with a user name and password and
 * stores auto-login settings. The view receives either the returned accounts or an error type
 * code.
 */
package com.elbevik.app.sst.module.account.presenter;

import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.common.classselect.BaseLoginContract;

import java.util.ArrayList;

public interface LoginContract extends BaseLoginContract {

    interface LoginContractView extends ViewContract.MvpView<LoginPresenter> {

        void showAccounts(ArrayList<Account> accounts);

        /**
         * LoginPresenter sends -99 for a failure without a message and -100 when no accounts come
         * back.
         */
        void showLoginError(int type);

    }

    interface LoginContractPresenter extends LoginCallback {

        /**
         * 用户登录
         *
         * @param userName 用户名
         * @param password 密码
         */
        void login(String userName, String password);

        void setAutoLogin(String userCode, boolean autoLogin);

    }

}
