/*
 * Contract for a paged leave list. Presenter loads cached rows or fetches a page from the server,
 * and loadLeaves(true) restarts at the first page. View2 receives rows with their page number plus
 * loading, refresh, empty and error states.
 */
package com.elbevik.app.sst.module.vacate.presenter;

import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.module.vacate.model.Vacate;

import java.util.List;

public interface LeaveListContract {

    interface Presenter {
        void loadCachedLeaves();

        void loadLeaves(boolean init);
    }

    interface View2 extends ViewContract.MvpView<LeaveListPresenter> {
        void showLeaves(int curPage, List<Vacate> list);

        void stopRefreshing();

        void showInitialView();

        void showListLoading();

        void showEmpty();

        void showError();
    }

}
