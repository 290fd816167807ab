/*
 * Declares the password change screen, where the presenter submits the change and the view is told
 * when it succeeded.
 */
package com.elbevik.app.sst.module.account.presenter;

import com.elbevik.app.sst.base.ViewContract;

public interface PasswordContract {

    interface PasswordContractView extends ViewContract.MvpView<PasswordPresenter> {

        void onPasswordChanged();

    }

    interface PasswordContractPresenter {

        void changePassword(String userCode, String groupCode, String password, String name, int position, String passWord);

    }

}
