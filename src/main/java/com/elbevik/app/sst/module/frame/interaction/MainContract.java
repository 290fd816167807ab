/*
 * Declares the model-view-presenter contract for a main screen. MainView is what the presenter
 * drives: list contents, refresh and empty states, account details, counts, push messages and the
 * title. MainPresenterActions lists the operations a presenter offers to the view: paging, list
 * editing, cache clearing, account loading and status changes.
 */
package com.elbevik.app.sst.module.frame.interaction;

import com.elbevik.android.app.model.ImageItem;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.account.model.AccountDetail;
import com.elbevik.app.sst.module.timeline.model.UserPushMessage;

import java.util.ArrayList;
import java.util.List;

public interface MainContract {

    /**
     * The generic argument ties this view to PersonalTrendsPresenter through ViewContract.MvpView.
     */
    interface MainView extends ViewContract.MvpView<PersonalTrendsPresenter> {

        void showList(ArrayList<String> items);

        void showRefresh();

        void hideRefresh();

        void showEmpty();

        void onGrowAuditUpdated();

        void onLoadComplete();

        void showMessage(int resId, String message);

        void showAccountDetail(AccountDetail accoutDetail);

        void showCount(int count);

        void showPushMessage(UserPushMessage pushMessage);

        void showTitle(String title);

        void showAccount(Account account);

        boolean isAdded();
    }

    /**
     * This interface is not bound to MainView by type, so an implementing presenter pairs the two
     * itself.
     */
    interface MainPresenterActions {

        void submitRecord(int page, int size, String classCode, String subjectCode);

        /**
         * Besides the paging, class and subject arguments of submitRecord, this call takes a
         * school code and a month.
         */
        void submitDetail(int page, int size, String schoolcode, String classCode, String subjectCode, String month);

        void refreshList();

        void removeItem(int position);

        void moveItem(int from, int to);

        void selectItem(int position);

        void clearCache();

        void loadAccountData(Account account, String classCode, String userId);

        void loadAccount(Account account);

        void updateCount(int type, int count);

        String getStringValue(String key);

        void reset();

        void loadListData(List<ImageItem> paths, String classCode, String subjectCode);

        void setStatus(int status);

        void stop();

        void setPage(int page);

    }

}
