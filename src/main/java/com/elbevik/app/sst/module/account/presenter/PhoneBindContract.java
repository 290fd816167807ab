/*
 * Declares the phone-verification contract. The view receives the SMS result and the accounts tied
 * to a phone number, and learns when a change ends. The presenter sends codes, looks up users by
 * country code and number, updates an account and changes the bound phone, and also takes
 * LoginContract's login callbacks.
 */
package com.elbevik.app.sst.module.account.presenter;

import com.elbevik.app.sst.base.MvpView;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.common.classselect.LoginContract;

import java.util.ArrayList;

/**
 * 手机验证 Contract
 */

public interface PhoneBindContract extends LoginContract {
    interface PhoneBindView extends MvpView<PhoneBindPresenterImpl>{
        public void showSmsSent(String sms);

        public void showPhoneUsers(ArrayList<Account> accounts);

        public void onRequestDone();
    }

    interface PhoneBindPresenter extends LoginCallback{
        public void sendSms(String phoneNum);

        public void loadPhoneUsers(String countryCode,String phoneNum);

        public void updateAccount(String userName,String password,String appId, String school, int countryCode, String sourceType);

        public void updatePhone(String oldPhone, String newPhone, int countryCode, String appId, String userId);
    }
}
