/*
 * Contract for the class-member screen: view hooks for list setup, refresh, loading, failure and
 * empty states and showing a typed list, plus presenter operations to load cached or remote
 * members.
 */
package com.elbevik.app.sst.youer.timeline.mvp;

import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.module.common.model.SingleClassPersonal;

import java.util.List;

public interface PersonalContract {
    interface View2 extends ViewContract.MvpView<PersonalPresenter> {

        void setupList();

        void refreshPersonal();

        void showLoadFailed();

        void displayLoading();

        void showPersonalList(int type, List<SingleClassPersonal> list);

        void showEmptyView();
    }

    interface Presenter {
        void loadCache();

        void loadData(String schoolCode, String classCode);
    }
}
