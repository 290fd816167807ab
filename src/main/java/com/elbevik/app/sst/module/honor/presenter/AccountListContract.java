/*
 * Declares the MVP contract for an account list screen. The view is bound to HonorListPresenter
 * and receives account lists, a single account's detail, and a load-finished signal. The actions
 * side searches by class, school and keyword, and selects by account code.
 */
package com.elbevik.app.sst.module.honor.presenter;

import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.account.model.AccountDetail;

import java.util.List;

public interface AccountListContract {

    interface AccountListView extends ViewContract.MvpView<HonorListPresenter> {

        void showAccounts(List<Account> list);

        void showAccountDetail(AccountDetail detail);

        void onLoadFinished();

    }

    interface AccountListActions {

        void searchAccounts(String classCode, String schoolCode, String keyword);

        void selectClass(String accountCode);

    }

}
