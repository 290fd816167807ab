/*
 * Concrete login presenter with no added behaviour. It forwards to LoginPresenter's constructors
 * without the learning-page settings and leaves createView empty.
 */
package com.elbevik.app.sst.module.common.classselect;

import android.content.Context;

public class LoginPresenterImpl extends LoginPresenter {

    public LoginPresenterImpl(Context context) {
        super(context);
    }

    public LoginPresenterImpl(LoginViewContract.LoginView view, Context context) {
        super(view, context);
    }

    @Override
    public void createView() {

    }
}
