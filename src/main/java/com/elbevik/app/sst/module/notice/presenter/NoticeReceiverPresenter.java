/*
 * Loads the users linked to a notice for a given status, page by page, and sends two follow-up
 * actions from that screen: sign reminders and invitations. Each request carries a
 * ReceiverCallback whose request type (41 list, 136 reminder, 128 invitation) selects both the
 * loading text in onStart and the handling in handleResult. Loaded users are merged into employees
 * by the inherited onDataResponse. Invitations keep the accepted codes in receiverIds so that the
 * reply can record each one in AccountPreferences. Callbacks skip all view updates while
 * isViewActive reports false.
 */
package com.elbevik.app.sst.module.notice.presenter;

import android.content.Context;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.app.base.api.PagedList;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.common.constant.enums.NoticeStatusEnum;
import com.elbevik.app.sst.common.listener.OnDataCacheListener;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.account.model.Employee;
import com.elbevik.app.sst.module.notice.api.NoticeApi;
import com.elbevik.app.sst.module.notice.presenter.NoticeStatusContract.NoticeStatusPresenterOps;
import com.elbevik.app.sst.module.notice.presenter.NoticeStatusContract.NoticeStatusView;

import java.util.ArrayList;
import java.util.List;

public class NoticeReceiverPresenter extends BasePresenter<NoticeStatusView> implements NoticeStatusPresenterOps {

    private Context context;
    private NoticeApi noticeApi;

    /**
     * Shared with the view through getEmployees; while it is empty, a list load shows the loading
     * indicator.
     */
    private List<Employee> employees = new ArrayList<>();

    /**
     * Set by sendInvitations and read when the type 128 reply arrives; a second invitation before
     * the first reply replaces it.
     */
    private List<String> receiverIds;
    private Account account;

    public NoticeReceiverPresenter(NoticeStatusView view, Context context, Account account) {
        super(view);
        this.context = context;
        this.account = account;

        noticeApi = new NoticeApi(apiCenter);
    }

    @Override
    public void createView() {

    }

    @Override
    public void destroyView() {
        super.destroyView();

        employees.clear();
    }

    @Override
    public void loadNoticeStatus(NoticeStatusEnum statusEnum, int pageIndex, String retOrgId, String retUserRole) {
        // Only page 1 resets the presenter's page; for any other pageIndex the request goes out
        // with currentPage as it stands.
        if (pageIndex == 1) {
            currentPage = pageIndex;
        }

        noticeApi.getNoticeGroupUsers(
                TAG, statusEnum, account.getUserId(), account.getSchoolCode(), retOrgId, retUserRole,
                currentPage, new ReceiverCallback(41));

    }

    @Override
    public void sendSignReminder(String simId, boolean allreceiver) {

        // When the reply carries a server message, that message is shown in place of the default
        // reminder toast.
        noticeApi.addMustSignUser(
                TAG, account.getUserId(),
                account.getSchoolCode(),
                account.getMailNum(),
                simId,
                new ReceiverCallback(136));
    }

    @Override
    public void sendInvitations(List<String> acceptUserCodeList, List<String> notAcceptUserCodeList) {
        receiverIds = acceptUserCodeList;
        noticeApi.sendInvitation(TAG, account.getUserId(), account.getSchoolCode(),
                account.getTrueName(), acceptUserCodeList, notAcceptUserCodeList,
                new ReceiverCallback(128));
    }

    public List<Employee> getEmployees() {
        return employees;
    }

    private void onEmployeesLoaded(PagedList<Employee> response) {
        // The cache callback answers false for every page.
        onDataResponse(employees, response, new OnDataCacheListener() {
            @Override
            public boolean cache(Object data, String tag) {
                return shouldCacheEmployees((List<Employee>) data, tag);
            }

            public boolean shouldCacheEmployees(List<Employee> data, String tag) {
                return false;
            }

            @Override
            public void onComplete(boolean isEmpty) {

            }
        });
        // The total comes from the page response, so it can be larger than the number of rows
        // loaded so far.
        getView().showTotalCount(response.getTotalItemCount());
    }


    class ReceiverCallback<T> extends BaseRequestCallback {
        private int requestType;

        @Override
        public void onResponse(Object response) {
            ApiResponse<T> result = (ApiResponse<T>) response;
            handleResult(result);
        }

        @Override
        public void onStart() {
            // The list load shows the spinner only while no users are loaded, so later pages do
            // not cover the list; reminders and invitations always show their own text.
            if (getView().isViewActive()) {
                if (requestType == 41) {
                    if (employees.size() <= 0) {
                        getView().showLoading(context.getString(R.string.load_data_start));
                    }
                } else if (requestType == 136) {
                    getView().showLoading("签收提醒发送中");
                } else if (requestType == 128) {
                    getView().showLoading("邀请发送中");
                }
            }
        }

        public ReceiverCallback(int requestType) {
            super();
            this.requestType = requestType;
        }

        @Override
        public void onError(int errorType, String errorMsg, String msg) {
            // Only a failed list load shows the error state; failed reminders and invitations just
            // hide loading.
            if (getView().isViewActive()) {
                getView().hideLoading();
                if (requestType == 41) {
                    getView().showLoadError();
                }
            }
        }

        public void handleResult(ApiResponse<T> result) {
            // While the view is inactive the whole reply is dropped, including the recording of
            // invited codes.
            if (getView().isViewActive()) {
                getView().hideLoading();
                if (requestType == 41) {
                    PagedList<Employee> employees = (PagedList<Employee>) result.getValue();
                    if (employees != null) {
                        onEmployeesLoaded(employees);
                    }
                } else if (requestType == 136) {
                    String tips = result.getResultMessage();
                    // The server message is used when it is non-empty and not the literal text
                    // "null"; otherwise the default success text is shown.
                    if (!StringUtils.isEmpty(tips) && !"null".equals(tips)) {
                        getView().showToast(R.drawable.bg_prompt_tip, tips);
                    } else {
                        getView().showToast("签收提醒已发送", true);
                    }
                } else if (requestType == 128) {
                    String tips = result.getResultMessage();
                    if (!StringUtils.isEmpty(tips) && !"null".equals(tips)) {
                        getView().showToast(R.drawable.bg_prompt_tip, tips);
                    } else {
                        getView().showToast("邀请已发送", true);
                    }
                    try {
                        // Each accepted code from the latest sendInvitations call is stored; a
                        // null receiverIds throws here and is caught.
                        for (String userCode : receiverIds) {
                            AccountPreferences.addInvitedUserCode(context, userCode);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }
}
