/*
 * Handles phone verification and account changes through the AccountApi inherited from
 * LoginPresenter. Each action sends one request with a callback tagged by a code: 144 sends an SMS
 * code, 41 lists the users of a phone number, and 262 is shared by updateAccount and updatePhone.
 * The callback shows a loading message on start, hides it on any result, and picks toasts and view
 * calls by code. destroyView cancels and drops any Timer held in timer.
 */
package com.elbevik.app.sst.module.account.presenter;

import android.content.Context;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.common.classselect.LoginPresenter;

import java.util.ArrayList;
import java.util.Timer;

/**
 * 手机号码修改 逻辑实现
 */

public class PhoneBindPresenterImpl extends LoginPresenter<PhoneBindContract.PhoneBindView> implements PhoneBindContract.PhoneBindPresenter{
    private Timer timer;
    private Context context;
    public PhoneBindPresenterImpl(PhoneBindContract.PhoneBindView phoneBindView, Context context) {
        super(phoneBindView, context);
        this.context = context;
    }

    @Override
    public void createView() {

    }

    @Override
    public void destroyView() {
        super.destroyView();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void sendSms(String phoneNum) {
        this.accountManager.sendVerificationCode(TAG, phoneNum, new PhoneBindCallback(144));
    }

    @Override
    public void loadPhoneUsers(String countryCode, String phoneNum) {
        this.accountManager.getVerificationUserList(TAG, countryCode, phoneNum, new PhoneBindCallback(41));
    }

    /**
     * Arguments arrive in the interface's order but are named here password, confirmPwd, userId,
     * appId, countryCode and schoolCode, and are forwarded to resetUserPassword in that order.
     */
    @Override
    public void updateAccount(String password, String confirmPwd, String userId, String appId, int countryCode, String schoolCode) {
        this.accountManager.resetUserPassword(TAG, password, confirmPwd, userId, appId, countryCode, schoolCode, new PhoneBindCallback(262));
    }

    @Override
    public void updatePhone(String oldPhone, String newPhone, int countryCode, String appId, String userId) {
        // Uses code 262 like updateAccount, so both actions show the same success and failure
        // toasts.
        this.accountManager.updateUserPassword(TAG, oldPhone, newPhone, countryCode, appId, userId, new PhoneBindCallback(262));
    }

    class PhoneBindCallback<T> extends BaseRequestCallback {
        private int requestCode;

        @Override
        public void onResponse(Object o) {
            handleResponse((ApiResponse) o);
        }

        public PhoneBindCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            getView().showLoading(context.getResources().getString(R.string.load_data_start));
        }

        @Override
        public void onError(int errorCode, String errorType, String errorMessage) {
            getView().hideLoading();
            // Failures of 41 and 144 show the server's message; 262 shows a fixed failure text.
            if (requestCode == 262) {
                getView().showToast(R.drawable.bg_prompt_tip, "修改失败");
            } else if (requestCode == 41){
                getView().showToast(R.drawable.bg_prompt_tip, errorMessage);
            }else if (requestCode == 144){
                getView().showToast(R.drawable.bg_prompt_tip, errorMessage);
            }
        }

        @Override
        public boolean isShowErrorMsg() {
            return false;
        }


        public void handleResponse(ApiResponse<T> apiResponse) {
            getView().hideLoading();
            if (requestCode == 41) {
                try {
                    ArrayList<Account> accountList = (ArrayList<Account>) apiResponse.getValue();
                    // Only null counts as an unknown number; an empty list still goes to
                    // showPhoneUsers.
                    if (accountList == null) {
                        getView().showToast(R.drawable.bg_prompt_tip, "手机号不存在");
                    } else {
                        getView().showPhoneUsers(accountList);
                    }
                } catch (Exception e) {

                }
            } else if (requestCode == 262) {
                // Both 262 actions end here with the same toast and onRequestDone.
                getView().showToast("修改成功", true);
                getView().onRequestDone();
            } else if(requestCode == 144 ){
                try {
                    getView().showToast("短信发送成功，请等待", true);
                    // The success toast is already shown before this cast, so a value that is not
                    // a String still leaves the toast but skips showSmsSent.
                    String result = (String) apiResponse.getValue();
                    getView().showSmsSent(result);
                } catch (Exception e) {

                }
            }
        }
    }
}
