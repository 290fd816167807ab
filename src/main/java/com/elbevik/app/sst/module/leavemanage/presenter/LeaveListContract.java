/*
 * Declares the contract between the leave list screen and LeaveListPresenter. The presenter side
 * has a cache loader and three paged loaders that filter by notice type, by audit status, or by
 * both. The view side has the refresh, content, completion and error callbacks that the presenter
 * drives.
 */
package com.elbevik.app.sst.module.leavemanage.presenter;

import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.module.leavemanage.model.LeaveManage;

import java.util.List;

public interface LeaveListContract {

    public interface ListPresenter{
        void loadFromCache();

        /**
         * In LeaveListPresenter, isRefresh true resets paging to page 1; otherwise the current
         * page is requested.
         */
        void loadLeaveListByType(boolean isRefresh,String userId,String qjNotifyId,String startDate,String endDate,String qjNotifyType);

        void loadLeaveListFiltered(boolean isRefresh,String userId,String qjNotifyId,String startDate,String endDate,String qjNotifyType,int auditStatus);

        void loadLeaveList(boolean isRefresh,String userId,String qjNotifyId,String startDate,String endDate,int auditStatus);

    }
    public interface ListView2 extends ViewContract.MvpView<LeaveListPresenter> {

        void startRefresh();

        void stopRefresh();

        boolean hasMoreData();

        void showLeaveList(int type, List<LeaveManage> leaves);

        void showLoadError();

        void showListComplete();

        void showListContent();
    }

}
