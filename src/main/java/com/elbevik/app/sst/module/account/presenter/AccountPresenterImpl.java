/*
 * Drives the linked-account screen on top of LoginPresenter and uses the accountManager, context
 * and TAG it inherits. Each public action sends one AccountApi request with a callback tagged by a
 * request code: 118 binds an account, 36 removes one and 41 loads the list. The callback maps each
 * code to its own loading text, error toast and success handling, and every result calls
 * onRequestDone. Loaded accounts are merged into accountList through the inherited onDataResponse,
 * and that list is cleared in destroyView.
 */
package com.elbevik.app.sst.module.account.presenter;

import android.content.Context;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.listener.OnDataCacheListener;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.account.model.AccountManagerInfo;
import com.elbevik.app.sst.module.common.classselect.LoginPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 关联账号管理 逻辑交互
 */

public class AccountPresenterImpl extends LoginPresenter<AccountContract.AccountView> implements AccountContract.AccountPresenter {
    /**
     * Handed to onDataResponse when a code-41 reply arrives, and exposed to the view through
     * getAccountList.
     */
    private ArrayList<Account> accountList = new ArrayList<>();
    public AccountPresenterImpl(AccountContract.AccountView accountView, Context context, String userType, boolean isCacheData) {
        super(accountView, context, userType, isCacheData);
    }

    @Override
    public void createView() {
        super.createView();
    }

    @Override
    public void destroyView() {
        super.destroyView();
        accountList.clear();
    }

    @Override
    public void bindAccount(String userMobile, String password, int countryCode, String schoolCode, Account account) {
        //添加一个关联账号
        this.accountManager.addRelationUser(TAG,userMobile,password,countryCode,schoolCode, account.getUserId(),account.getSchoolCode(),
                account.getUserAccountType(),account.getFamilyStudentUserId(),new AccountCallback(118));
    }

    @Override
    public void deleteAccount(String UserId, Account account) {
        //删除一个关联账号
        this.accountManager.removeRelationUser(TAG, UserId, account.getUserId(),new AccountCallback(36));
    }

    @Override
    public void loadAccountList(String userId, int userType, String schoolCode, String sourceType) {
        //查询一个关联账号
        this.accountManager.changeAccount(TAG, userId, userType, schoolCode, sourceType, new AccountCallback(41));
    }

    /**
     * Returns the live list, not a copy, so callers see each later merge and the clear in
     * destroyView.
     */
    public List<Account> getAccountList(){
        return accountList;
    }

    private class AccountCallback<T> extends BaseRequestCallback{
        private int requestCode;

        public AccountCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onResponse(Object o) {
            handleResponse((ApiResponse) o);
        }

        @Override
        public void onStart() {
            // Removal (code 36) shows no loading message, which is why its success branch below
            // does not hide one.
            if (requestCode == 41){
                getView().showLoading(context.getString(R.string.load_data_start));
            }else if (requestCode == 118){
                getView().showLoading("正在关联，请稍候.");
            }
        }

        @Override
        public void onError(int errorCode, String errorType, String errorMessage) {
            // onRequestDone runs for every failure, before any code-specific toast.
            getView().onRequestDone();
            getView().hideLoading();
            if (requestCode == 36){
                getView().showToast(R.drawable.bg_prompt_tip, context.getResources().getString(R.string.del_data_failure));
            }else if (requestCode == 118){
                // A failed bind shows a toast only for errorCode -2 (already linked); other bind
                // errors just end the request with no message.
                if (errorCode == -2){
                    getView().showToast(R.drawable.bg_prompt_tip,"该账号已经关联");
                }
            }else if (requestCode == 41){
                getView().showToast(R.drawable.bg_prompt_tip, context.getResources().getString(R.string.load_data_none));
            }
        }

        @Override
        public boolean isShowErrorMsg() {
            return false;
        }

        public void handleResponse(ApiResponse<T> apiResponse) {
            // Called first for all three codes, so the view learns the request ended even if the
            // parsing below throws.
            getView().onRequestDone();
            if (requestCode == 118){
                getView().hideLoading();
                getView().showToast("关联成功", true);
                getView().onBindSuccess();
            }else if (requestCode == 41){
                getView().hideLoading();
                try {
                    // A null value or a value that is not AccountManagerInfo throws here and goes
                    // to the catch, which shows the no-data toast and skips showRelationCount.
                    AccountManagerInfo accountInfo = (AccountManagerInfo) apiResponse.getValue();
                    int count = accountInfo.getRelationCount();
                    onDataResponse(accountList, accountInfo.getList(), new OnDataCacheListener() {
                        @Override
                        public boolean cache(Object o, String s) {
                            // The cache step delegates to cacheAccounts, which returns false for
                            // any input.
                            return cacheAccounts((List<Account>) o, s);
                        }

                        @Override
                        public void onComplete(boolean b) {

                        }

                        public boolean cacheAccounts(List<Account> accounts, String cacheKey) {
                            return false;
                        }
                    });
                    getView().showRelationCount(count);
                } catch (Exception e) {
                    getView().showToast(R.drawable.bg_prompt_tip, context.getResources().getString(R.string.load_data_none));
                }
            }else if(requestCode == 36){
                // Only a success toast is shown here; nothing in this branch changes the held
                // list.
                getView().showToast(context.getResources().getString(R.string.del_data_success), true);

            }
        }
    }
}
