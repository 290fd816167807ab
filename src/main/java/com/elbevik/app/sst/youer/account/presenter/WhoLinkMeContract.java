/*
 * View and action interfaces for the paged list of users linked to the current user, plus
 * cancelling one link.
 */
package com.elbevik.app.sst.youer.account.presenter;

import com.elbevik.app.sst.base.ViewContract;

public interface WhoLinkMeContract {

    interface WhoLinkMeView extends ViewContract.MvpView<WhoLinkMePresenter> {

        void stopRefreshing();

        void refreshList();

    }

    interface WhoLinkMeActions {

        void loadWhoLinkMe(boolean refresh,String userid,int useNo);

        void cancelLink(String userid, String relationid);

    }
}
