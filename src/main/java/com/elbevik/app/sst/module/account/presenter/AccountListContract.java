/*
 * Pairs a view that lists candidate accounts and learns when a request ends with a presenter that
 * checks an account name and password against the server.
 */
package com.elbevik.app.sst.module.account.presenter;

import com.elbevik.app.sst.base.MvpView;
import com.elbevik.app.sst.module.account.model.Account;

import java.util.ArrayList;

public interface AccountListContract {

    interface AccountListView extends MvpView<AccountListPresenterImpl>{

        public void showAccountChoices(ArrayList<Account> accounts);

        public void onRequestDone();
    }

    interface AccountListPresenter {

        public void loginAccount(String accountName, String pwd, String appId, String school, int countryCode, String sourceType);
    }
}
