/*
 * Loads and updates profile data and pushes the results to a ProfileView. Each request carries a
 * ProfileCallback tagged with a request type: 53 for unread messages, 56 for user details and 135
 * for the relationship update. handleResponse dispatches on that tag to the matching view method.
 * currentUser starts as the Account given to the constructor and is replaced by the AccountDetail
 * from a successful details request. role is replaced by the showSetRole dialog choice before
 * updateUserRelationship sends it.
 */
package com.elbevik.app.sst.youer.frame.timeline;

import android.app.Activity;
import android.view.Gravity;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.common.dialog.CommonDialogUtils;
import com.elbevik.app.sst.common.listener.OnDialogListener;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.account.model.AccountDetail;
import com.elbevik.app.sst.module.common.api.CommonApi;
import com.elbevik.app.sst.module.common.api.UploadQueueStore;
import com.elbevik.app.sst.module.timeline.api.GrowingApi;
import com.elbevik.app.sst.module.timeline.model.UserPushMessage;

import java.io.Serializable;

public class ProfilePresenter extends BasePresenter<ProfileContract.ProfileView> implements ProfileContract.ProfileModel, Serializable {
    /**
     * These initialisers run after the BasePresenter constructor finishes, so they see apiCenter
     * as the superclass has set it up.
     */
    private CommonApi commonApi = CommonApi.getInstance(this.apiCenter);
    private GrowingApi timeLineApi = new GrowingApi(this.apiCenter);
    private UploadQueueStore upLoadInfoDao = new UploadQueueStore();

    private Activity mContext;
    /**
     * Replaced on a successful type-56 response. After a failed one, it is shown to the view
     * unchanged.
     */
    private Account currentUser;

    private String userCode;
    private String loginUserCode;
    /**
     * Overwritten by the showSetRole dialog and read back by the type-135 callback to tell the
     * view the new role.
     */
    private String role;

    public ProfilePresenter(ProfileContract.ProfileView view, Activity context, Account account, String userCode, String loginUserCode, String role) {
        super(view);

        this.mContext = context;
        this.currentUser = account;

        this.userCode = userCode;
        this.loginUserCode = loginUserCode;
        this.role = role;
    }

    @Override
    public void createView() {

    }

    @Override
    public void destroyView() {
        super.destroyView();
    }

    public Account getCurrentUser() {
        return currentUser;
    }

    /*
    * 获取未读消息数
    * */
    @Override
    public void getTrendsPushMessage(String loginUserCode, String userCode, String classCode, int selectTabIndex, String messageId) {
        // Tagged 53, so the result ends up in showUnreadCount.
        timeLineApi.getUserPushMessageByType(this.TAG, this.loginUserCode, userCode, classCode, selectTabIndex, messageId, new ProfileCallback<>(53));
    }

    @Override
    public void getUserInformation(String userCode, String schoolCode, int identity, String roleCode) {
        commonApi.getUserInfoDetail(this.TAG, userCode, schoolCode, identity, roleCode, new ProfileCallback<>(56));
    }

    @Override
    public void updateUserRelationship(String userCode, String role) {
        commonApi.updateMasterUserRelationship(this.TAG, userCode, role, new ProfileCallback(135));
    }

    @Override
    public void showSetRole() {
        // Skips the dialog when the activity is finishing, since a dialog cannot be shown over a
        // finishing window.
        if (!mContext.isFinishing()) {
            new CommonDialogUtils(mContext, 3, false, Gravity.CENTER, "我是孩子的", "", -1, "", "", "",
                    new OnDialogListener() {

                        @Override
                        public void onNeutralButton() {

                        }

                        @Override
                        public void onSure() {
                            // The confirm and cancel buttons each store a different code and both
                            // send an update, so dismissing through cancel still changes the
                            // relationship.
                            role = "03";
                            updateUserRelationship(loginUserCode, role);
                        }

                        @Override
                        public void onCancel() {
                            role = "02";
                            updateUserRelationship(loginUserCode, role);
                        }

                    }, false, true);
        }
    }

    private void showUnreadCount(UserPushMessage response) {
        // A missing value counts as zero. For example, a type-53 response whose getValue is null
        // casts to null and shows 0.
        int unreadCount = response != null ? response.getNoReadMessageCount() : 0;
        getView().showUnreadCount(unreadCount);
    }


    class ProfileCallback<T> extends BaseRequestCallback {
        /**
         * Picks the branch taken in both onError and handleResponse.
         */
        private int requestType = 0;

        public ProfileCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onStart() {
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onResponse(Object response) {
            // T only labels the cast at compile time. The actual value type is checked by the
            // casts inside handleResponse.
            handleResponse((ApiResponse<T>) response);
        }

        @Override
        public void onError(int errorNo, String strMsg, String tag) {
            // Every error hides the loading indicator. Only type 56 also shows a toast and
            // redisplays the stored account, so the screen keeps the last known data.
            getView().hideLoading();
            if (requestType == 56) {
                getView().showToast(R.drawable.bg_prompt_tip, mContext.getString(R.string.load_personal_info_failure));
                getView().showAccount(ProfilePresenter.this.currentUser);
            }
        }


        @SuppressWarnings("unchecked")
        public void handleResponse(ApiResponse<T> response) {
            getView().hideLoading();
            if (requestType == 53) {
                // A value of another type throws ClassCastException, which is swallowed, and the
                // view then receives no unread count.
                try {
                    UserPushMessage userPushMessage = (UserPushMessage) response.getValue();
                    showUnreadCount(userPushMessage);
                } catch (Exception e) {
                }
            } else if (requestType == 56) {
                AccountDetail accountDetail = null;
                try {
                    // A value that is not an AccountDetail is caught here and leaves accountDetail
                    // null, which leads to the failure toast below.
                    accountDetail = (AccountDetail) response.getValue();
                } catch (Exception e) {
                }

                if (accountDetail != null) {
                    // AccountDetail is assignable to Account, and storing it here makes
                    // getCurrentUser return the fresh details.
                    ProfilePresenter.this.currentUser = accountDetail;
                    getView().showAccount(currentUser);
                    getView().showAccountDetail(ProfilePresenter.this.currentUser);
                } else {
                    getView().showToast(R.drawable.bg_prompt_tip, mContext.getString(R.string.load_personal_info_failure));
                }
            } else if (requestType == 135) {
                // Reports the role chosen in the dialog and does not read the response body.
                getView().showRole(role);
            }
        }
    }
}
