/*
 * Submits a password change through an AccountApi built on the inherited apiCenter and reports the
 * result to the view. Every failure shows the same fixed toast, whatever the server returned.
 * Every reply that reaches handleResult counts as success.
 */
package com.elbevik.app.sst.module.account.presenter;

import android.content.Context;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.module.account.manager.AccountApi;

public class PasswordPresenter extends BasePresenter<PasswordContract.PasswordContractView> implements PasswordContract.PasswordContractPresenter {

    private AccountApi accountManager;
    private Context context;

    public PasswordPresenter(PasswordContract.PasswordContractView mvpView, Context context) {
        super(mvpView);
        this.context = context;

        accountManager = new AccountApi(apiCenter);
    }

    @Override
    public void createView() {

    }

    @Override
    public void changePassword(String userCode, String groupCode, String password, String name, int position, String passWord) {
        // Both password and passWord are forwarded unchanged, in this order, along with name and
        // position.
        accountManager.resetUserPasswordByMail(TAG, userCode, groupCode, password, name, position, passWord, new PasswordCallback());
    }

    class PasswordCallback extends BaseRequestCallback {

        @Override
        public void onResponse(Object result) {
            handleResult((ApiResponse<String>) result);
        }

        @Override
        public void onStart() {
            getView().showLoading(context.getResources().getString(R.string.submit_data_start));
        }

        @Override
        public void onError(int errorType, String errorCode, String errorMessages) {
            getView().hideLoading();
            // errorType, errorCode and errorMessages are not read; every failure shows this one
            // message.
            getView().showToast(R.drawable.bg_prompt_tip, "密码输入错误,请重新输入");
        }

        @Override
        public boolean isShowErrorMsg() {
            return false;
        }

        /**
         * The response body is not inspected: loading is hidden, a success toast appears, and then
         * onPasswordChanged lets the view react.
         */
        public void handleResult(ApiResponse<String> response) {
            getView().hideLoading();
            getView().showToast("修改成功", true);
            getView().onPasswordChanged();
        }

    }

}
