/*
 * Contract for the login screen. Its presenter clears caches and handles an incoming intent, and
 * its view reports login results and opens external apps.
 */
package com.elbevik.app.sst.module.frame.interaction;

import android.content.Intent;

import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.module.account.model.Account;

public interface LoginContract {
    public interface Presenter {
        void clearCache();

        boolean handleIntent(Intent intent);
    }

    interface View2 extends ViewContract.MvpView<LoginPresenter> {
        void onReset();

        void onLoginFailed(int type);

        void onLogin(Account account);

        void openExternalApp(String appId, String url);
    }
}
