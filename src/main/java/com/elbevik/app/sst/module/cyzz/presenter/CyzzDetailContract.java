/*
 * Defines the detail screen's MVP contract: DataLoader lets the view request a fresh or further
 * page, and CyzzDetailView receives the presenter's loading, list, error and refresh-done signals.
 */
package com.elbevik.app.sst.module.cyzz.presenter;

import com.elbevik.app.sst.base.ViewContract;

/**
 * 文件描述：详情M-V-P基础契约类
 */
public interface CyzzDetailContract {

    interface DataLoader {
        void loadData(boolean refresh);
    }

    interface CyzzDetailView extends ViewContract.MvpView<CyzzDetailPresenter> {

        /**
         * 隐藏加载进度条
         */
        void finishRefresh();

        void showList();

        void showLoading3();

        void showError();
    }

}
