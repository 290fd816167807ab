/*
 * One page of the notice status viewer: a grid of group members in one status (unread, read or not
 * installed) for a single notice, with pull-to-refresh and load-more. When views are bound,
 * showEmptyView reads the arguments from newInstance, creates the adapter over the presenter's
 * employee list, and writes a zero-count header. Refresh and load-more ask the presenter to load,
 * passing 1 for refresh and 0 for load-more. The presenter reports back through showTotalCount,
 * showLoadError, onDataEmpty and onDataNoMore, each of which stops the spinner. The action button
 * sends invitations on the not-installed page or a signing reminder on the unread page.
 */
package com.elbevik.app.sst.module.notice.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.android.common.widget.CustomGridView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.PresenterFragment;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.constant.enums.NoticeStatusEnum;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.account.model.Employee;
import com.elbevik.app.sst.module.account.view.adapter.EmployeeAdapter;
import com.elbevik.app.sst.module.notice.presenter.NoticeReceiverPresenter;
import com.elbevik.app.sst.module.notice.presenter.NoticeStatusContract;

import java.util.ArrayList;
import java.util.List;

/******************************************************************************
 * Summary 公告状态列表（单个）
 ******************************************************************************/
public class NoticeViewFragment extends PresenterFragment<NoticeReceiverPresenter> implements OnRefreshListener, OnLoadMoreListener, NoticeStatusContract.NoticeStatusView {


    @BindView(R.id.tv_notice_viewer)
    TextView tvViewer;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.gv_data_list)
    CustomGridView gvItems;
    @BindView(R.id.tv_notice_onekeyinvite)
    TextView tvOnekyInvite;

    @BindView(R.id.layout_notice_viewer)
    View lyNoticeViewer;

    private EmployeeAdapter employeeAdapter;

    private String noticeId;

    private String groupId;

    private int userMustSign;

    private NoticeStatusEnum status;
    /**
     * Reused across clicks and cleared each time, so it never carries codes over from an earlier
     * click.
     */
    private List<String> inviteUserCodes;
    private Account account;

    @Override
    public NoticeReceiverPresenter injectDependencies() {
        return createPresenter();
    }

    /**
     * The status is stored as its int value and turned back into the enum with getEnum in
     * showEmptyView. A null status fails here at getValue.
     */
    public static NoticeViewFragment newInstance(String noticeId, String groupId, int userMustSign, NoticeStatusEnum status) {
        NoticeViewFragment fragment = new NoticeViewFragment();
        Bundle args = new Bundle();
        args.putString("noticeId", noticeId);
        args.putString("groupId", groupId);
        args.putInt("userMustSign", userMustSign);
        args.putInt("noticeStatus", status.getValue());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fgmt_tab_notice_viewer;
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);

        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        ViewUtils.initSwipeToLoadLayout(swipeToLoadLayout);

        // Runs after super.bindViews because showEmptyView touches bound views such as
        // tvOnekyInvite.
        showEmptyView();
    }

    @Override
    public void onLoadMore() {
        // Without a network connection the spinner is stopped here; no presenter call would arrive
        // to stop it.
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            ViewUtils.stopSwipeToLoadLayout(swipeToLoadLayout);
        } else {
            ((NoticeReceiverPresenter) getPresenter()).loadNoticeStatus(status, 0, groupId, noticeId);
        }
    }

    @Override
    public void onRefresh() {
        // Same as onLoadMore, but passes 1 instead of 0 to the presenter.
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            ViewUtils.stopSwipeToLoadLayout(swipeToLoadLayout);
        } else {
            ((NoticeReceiverPresenter) getPresenter()).loadNoticeStatus(status, 1, groupId, noticeId);
        }
    }

    @OnClick(R.id.tv_notice_onekeyinvite)
    public void onekeyInvite(View view) {
        // The guard uses the presenter's list, which is the same list the grid shows.
        if (((NoticeReceiverPresenter) getPresenter()).getEmployees().size() <= 0) {
            showToast(R.drawable.bg_prompt_tip, "班级下没有成员");
            return;
        }
        try {
            if (null == inviteUserCodes) {
                inviteUserCodes = new ArrayList<String>();
            } else {
                inviteUserCodes.clear();
            }
            List<String> mailNumbers = new ArrayList<String>();
            // Leaves out the current user by comparing the user code with the account's user id.
            // mailNumbers stays index-aligned with inviteUserCodes; for example, employees A, B
            // and the user give [A, B] and their two mail numbers.
            for (Employee employee : ((NoticeReceiverPresenter) getPresenter()).getEmployees()) {
                if (!employee.getUserCode().equals(account.getUserId())) {
                    inviteUserCodes.add(employee.getUserCode());
                    mailNumbers.add(employee.getMailNumber());
                }
            }

            // On the not-installed page both lists go to sendInvitations. A toast is shown only
            // when no one but the user is listed.
            if (null != status && status == NoticeStatusEnum.UNINTALL) {
                if (inviteUserCodes.size() > 0)
                    ((NoticeReceiverPresenter) getPresenter()).sendInvitations(inviteUserCodes,mailNumbers);
                else
                    showToast("班级成员都被邀请了", true);
            } else {
                // The button is visible only on the not-installed page and, when signing is
                // required, on the unread page. So this branch sends the sign reminder, and it
                // does nothing silently when the list is empty.
                if (inviteUserCodes.size() > 0)
                    ((NoticeReceiverPresenter) getPresenter()).sendSignReminder(noticeId, true);
            }
        } catch (Exception ex) {
            // Failures are ignored
        }
    }

    public NoticeReceiverPresenter createPresenter() {
        account = AccountPreferences.loadAccount(mContext);
        return new NoticeReceiverPresenter(this, mContext, account);
    }

    @Override
    public boolean isViewActive() {
        // Reports active only while the fragment is attached to an activity.
        return isAdded();
    }

    @Override
    public void showEmptyView() {
        // getArguments must be non-null, so the fragment has to be created through newInstance.
        noticeId = getArguments().getString("noticeId");
        groupId = getArguments().getString("groupId");
        userMustSign = getArguments().getInt("userMustSign");
        status = NoticeStatusEnum.getEnum(getArguments().getInt("noticeStatus"));

        // The button starts hidden; updateStatusText shows it only for the pages that act on it.
        tvOnekyInvite.setVisibility(View.GONE);
        refreshAdapter();
        updateStatusText(status, 0);

        // 设置焦点
        lyNoticeViewer.setFocusable(true);
        // In touch mode requestFocus succeeds only if the view is focusable in touch mode, so both
        // flags are set first.
        lyNoticeViewer.setFocusableInTouchMode(true);
        lyNoticeViewer.requestFocus();
    }

    @Override
    public void showTotalCount(int count) {
        // The same list the adapter holds has been updated, so the header count and the grid are
        // refreshed together.
        ViewUtils.stopSwipeToLoadLayout(swipeToLoadLayout);
        updateStatusText(status, count);
        refreshAdapter();
    }

    @Override
    public void showLoadError() {
        ViewUtils.stopSwipeToLoadLayout(swipeToLoadLayout);
    }

    @Override
    public void onDataEmpty() {
        super.onDataEmpty();
        ViewUtils.stopSwipeToLoadLayout(swipeToLoadLayout);
    }

    @Override
    public void onDataNoMore() {
        super.onDataNoMore();
        ViewUtils.stopSwipeToLoadLayout(swipeToLoadLayout);
    }

    /**
     * Created once over the presenter's list. Later calls only notify, so changes appear only when
     * they are made to that same list object.
     */
    private void refreshAdapter() {
        if (null == employeeAdapter) {
            employeeAdapter = new EmployeeAdapter(mContext, ((NoticeReceiverPresenter) getPresenter()).getEmployees(), false);
            gvItems.setAdapter(employeeAdapter);
        } else {
            employeeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The mask is reset to off each time and turned on only for the not-installed page. For
     * example, with count 5 and signing required, the unread page shows "有5人未签收" and a visible
     * "提醒签收" button.
     */
    private synchronized void updateStatusText(NoticeStatusEnum status, int count) {
        if (null != employeeAdapter){
            employeeAdapter.setShowMask(false);
        }
        String text = "";
        switch (status) {
            case READ:
                // The button's visibility is not changed here, so it stays hidden as showEmptyView
                // left it.
                text = isSignRequired() ? "有" + count + "人已签收" : "有" + count + "人已浏览";
                break;
            case UNREAD:
                if (isSignRequired()) {
                    text = "有" + count + "人未签收";
                    tvOnekyInvite.setVisibility(View.VISIBLE);
                    tvOnekyInvite.setText("提醒签收");
                } else {
                    text = "有" + count + "人未浏览";
                    tvOnekyInvite.setVisibility(View.GONE);
                }
                break;
            case UNINTALL:
                text = "有" + count + "人未安装客户端";
                if (null != employeeAdapter){
                    employeeAdapter.setShowMask(true);
                }
                tvOnekyInvite.setVisibility(View.VISIBLE);
                tvOnekyInvite.setText("一键邀请");
                break;
        }

        tvViewer.setText(text);
    }

    /**
     * Values 1 and 2 both mean signing is required; any other value is treated as view-only.
     */
    private boolean isSignRequired() {
        return userMustSign == 1 || userMustSign == 2;
    }
}
