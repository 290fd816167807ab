/*
 * Links class switching to LoginPresenter. updateAccountInfo hands the new account, the previous
 * account and the login-flow flag to the inherited onSwitchAccount, which does all the work.
 */
package com.elbevik.app.sst.module.common.classselect;

import android.content.Context;

import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.module.account.model.Account;

/**
 * Login flow for screens that switch the user's current class: it reloads the account's
 * configuration (GetUserConfigInfo) and then calls onConfigApplied.
 */
public abstract class ClassSelectPresenter<V extends ViewContract.MvpView> extends LoginPresenter<V>
        implements ClassSelectContract.Presenter {

    public ClassSelectPresenter(V view, Context context) {
        super(view, context);
    }

    /**
     * Forwards the three arguments unchanged and in the same order.
     */
    public void updateAccountInfo(Account account, Account oldAccount, boolean isLoginFlow) {
        onSwitchAccount(account, oldAccount, isLoginFlow);
    }
}
