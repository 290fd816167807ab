/*
 * Declares the login callbacks that LoginPresenter implements: status refresh, login and logout
 * reports, password login, account switching and push log submission.
 */
package com.elbevik.app.sst.module.common.classselect;

import com.elbevik.app.sst.module.account.model.Account;

public interface LoginContract {

    interface LoginCallback {
        void onRefreshStatus();

        void onLogin(Account account);

        void onLogout(Account account);

        void onLoginWithPassword(Account account, String userCode, String password, boolean isRemember);

        void onSwitchAccount(Account account, Account oldAccount, boolean isLoginFlow);

        void onPushLog(String alias, String content);

    }
}
