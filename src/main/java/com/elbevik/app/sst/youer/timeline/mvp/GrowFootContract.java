/*
 * Contract pairing the growth-footprint view callbacks (list refresh, empty state, stop refresh,
 * hide loading) with presenter load, cache and submit operations.
 */
package com.elbevik.app.sst.youer.timeline.mvp;

import com.elbevik.app.sst.base.ViewContract;

/**
 * 成长足迹contract
 */

public interface GrowFootContract {

    interface View2 extends ViewContract.MvpView<GrowFootPresenter> {

        void refreshList();

        void showEmptyView(boolean visible);

        void stopRefresh();

        void hideLoading6();
    }

    interface Presenter {
        void loadData();

        void loadCache();

        void saveCache();

        void submit();
    }

}
