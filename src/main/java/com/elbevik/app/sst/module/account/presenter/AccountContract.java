/*
 * Declares the two halves of the linked-account screen. The view is told when a bind succeeds, how
 * many accounts are linked and when any request ends. The presenter binds, removes and lists
 * linked accounts, and also takes the login callbacks it inherits through LoginContract.
 */
package com.elbevik.app.sst.module.account.presenter;

import com.elbevik.app.sst.base.MvpView;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.common.classselect.LoginContract;

/**
 * 关联账号 Contract
 */

public interface AccountContract extends LoginContract {
    interface AccountView extends MvpView<AccountPresenterImpl>{
        public void onBindSuccess();

        public void showRelationCount(int count);

        public void onRequestDone();
    }

    interface AccountPresenter extends LoginCallback{
        public void bindAccount(String userMobile, String password, int countryCode, String schoolCode, Account account);
        public void deleteAccount(String UserId,Account account);
        public void loadAccountList(String userId, int userType, String schoolCode, String sourceType);
    }
}
