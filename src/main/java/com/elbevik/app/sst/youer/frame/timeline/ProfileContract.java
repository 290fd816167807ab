/*
 * Declares the profile screen's view callbacks and the request operations that ProfilePresenter
 * implements. Results of those requests return through the ProfileView methods.
 */
package com.elbevik.app.sst.youer.frame.timeline;

import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.module.account.model.Account;

public interface ProfileContract {

    interface ProfileView extends ViewContract.MvpView<ProfilePresenter> {
        void showUnreadCount(int count);

        void showAccount(Account account);

        void showRole(String role);

        void showAccountDetail(Account account);
    }

    /**
     * These methods start requests or a dialog instead of returning data.
     */
    interface ProfileModel {
        void getTrendsPushMessage(String schoolCode, String userCode, String classCode, int pageIndex, String messageId);

        void getUserInformation(String userCode, String loginUserCode, int userType, String classCode);

        void showSetRole();

        void updateUserRelationship(String loginUserCode, String choice);

    }
}
