/*
 * Binds the login contract to MVP: a callback extending LoginCallback and a view typed to
 * LoginPresenterImpl.
 */
package com.elbevik.app.sst.module.common.classselect;

import com.elbevik.app.sst.base.ViewContract;

public interface LoginViewContract extends LoginContract {

    interface LoginPresenterCallback extends LoginContract.LoginCallback {

    }

    interface LoginView extends ViewContract.MvpView<LoginPresenterImpl> {
    }
}
