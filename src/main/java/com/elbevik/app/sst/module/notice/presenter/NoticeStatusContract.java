/*
 * Declares the receiver-status screen used by NoticeReceiverPresenter. The view shows errors, the
 * empty state and the total count, and isViewActive tells callbacks whether they may touch it. The
 * presenter offers paged status loading, sign reminders and invitations.
 */
package com.elbevik.app.sst.module.notice.presenter;

import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.constant.enums.NoticeStatusEnum;

import java.util.List;

public interface NoticeStatusContract {
    interface NoticeStatusView extends ViewContract.MvpView<NoticeReceiverPresenter> {

        void showLoadError();

        void showEmptyView();

        void showTotalCount(int totalCount);

        boolean isViewActive();
    }

    interface NoticeStatusPresenterOps {

        void loadNoticeStatus(NoticeStatusEnum statusEnum, int pageIndex, String retOrgId, String retUserRole);

        void sendSignReminder(String simId, boolean latest);

        void sendInvitations(List<String> acceptUserCodeList, List<String> notAcceptUserCodeList);

    }
}
