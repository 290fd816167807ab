/*
 * Lists leave requests of the MyAudit type for the school and user codes from newInstance, with
 * pull-to-refresh and load-more. It follows the same flow as the apply list, but every load goes
 * through loadLeaveListFiltered, which takes an extra auditType filter alongside the dates and the
 * state. bindViews reads the arguments, builds the adapter, wires the item click and starts a
 * refresh. reload sets new filters from outside, and onResume reloads once after a delay when a
 * stored audit-list flag is set.
 */
package com.elbevik.app.sst.module.leavemanage.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.PresenterFragment;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.constant.enums.LeaveManageType;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.module.leavemanage.presenter.LeaveListContract;
import com.elbevik.app.sst.module.leavemanage.presenter.LeaveListPresenter;
import com.elbevik.app.sst.module.leavemanage.model.LeaveManage;
import com.elbevik.app.sst.module.leavemanage.view.adapter.LeaveManageAdapter;
import com.elbevik.app.sst.module.leavemanage.view.activity.XiaoXueLeaveManageDetailAct;

import java.util.List;

/**
 * 我的审批
 */
public class XiaoXueLeaveMyAuditFragment extends PresenterFragment<LeaveListPresenter> implements
        OnLoadMoreListener, OnRefreshListener, LeaveListContract.ListView2 {
    private LeaveManageAdapter adapter;

    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;

    /**
     * 学校编码
     */
    private String schoolCode;
    /**
     * 用户编码
     */
    private String userCode;

    /**
     * These filters go with every load. The dates and auditType start null, while auditState
     * starts at LeaveManageType.SubMit's value rather than -1, so even the first load sends that
     * state.
     */
    private String startTime;
    private String endTime;
    private String auditType;
    private int auditState = LeaveManageType.SubMit.getValue();

    @Override
    public LeaveListPresenter injectDependencies() {
        return createPresenter();
    }

    /**
     * Fragments must be created through this method, because bindViews reads both codes from the
     * arguments bundle.
     */
    public static Fragment newInstance(String schoolCode, String userCode) {
        XiaoXueLeaveMyAuditFragment fragment = new XiaoXueLeaveMyAuditFragment();
        Bundle bundle = new Bundle();
        bundle.putString("schoolCode", schoolCode);
        bundle.putString("userCode", userCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fgmt_leave_manage_list;
    }

    @Override
    public void onResume() {
        super.onResume();
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The check runs 1000 ms after each resume, on the looper of the thread running
                // onResume.
                reloadIfNeeded();
            }
        }, 1000);
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);

        schoolCode = getArguments().getString("schoolCode");
        userCode = getArguments().getString("userCode");

        // The adapter is built once here, over the presenter's list, so showListContent only
        // notifies it.
        adapter = new LeaveManageAdapter(mContext, getPresenter().getLeaveList(), false, false);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));

        // The class literal's simple name is passed, so the detail screen receives this class's
        // name even from a subclass.
        adapter.setOnItemClickListener(new LeaveManageAdapter.OnLeaveItemClickListener() {
            @Override
            public void onItemClick(LeaveManage leaveManage, int position) {
                if (ViewUtils.isFastClick() || leaveManage == null)
                    return;
                XiaoXueLeaveManageDetailAct.start(mAppContext, leaveManage.getId(), leaveManage.getFromType(),
                        XiaoXueLeaveMyAuditFragment.class.getSimpleName());
            }
        });

        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        ViewUtils.autoRefresh(swipeToLoadLayout);
    }

    public LeaveListPresenter createPresenter() {
        return new LeaveListPresenter(this, LeaveManageType.MyAudit.getName());
    }

    @Override
    public boolean hasMoreData() {
        // This answers false once the fragment is no longer attached to its activity.
        return isAdded();
    }

    @Override
    public void stopRefresh() {
        ViewUtils.finishRefreshAndLoad(swipeToLoadLayout);
    }

    @Override
    public void showListContent() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLeaveList(int page, List<LeaveManage> leaveList) {
        // Page 1 clears the adapter before appending, so a refresh replaces the rows and later
        // pages extend them.
        if (page == 1) {
            adapter.clear();
        }
        adapter.addItems(leaveList);
        showListContent();
    }

    @Override
    public void startRefresh() {

    }

    @Override
    public void showLoadError() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_none));
    }

    @Override
    public void showListComplete() {
        // The toggle is skipped once unbind has set emptyLayout to null. Emptiness follows the
        // adapter's item count.
        if (emptyLayout != null) {
            if (adapter.getItemCount() > 0) {
                emptyLayout.hideEmptyLayout();
            } else {
                emptyLayout.showEmptyLayout(R.string.empty_leave_manage, R.drawable.leave_manage_empty);
            }
        }
    }

    @Override
    public void onDataNoMore() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_no_more));
    }

    public void reloadIfNeeded() {
        // The stored flag is removed after the reload is requested, so one setting of the flag
        // yields one reload, and an unset flag does nothing.
        if (AppSpUtil.getLeaveManageAuditListRefresh(mAppContext)) {
            // This passes true, the same flag onRefresh and reload use, while onLoadMore passes
            // false.
            getPresenter().loadLeaveListFiltered(true, schoolCode, userCode, startTime, endTime, auditType,
                    auditState);
            AppSpUtil.removeLeaveManageAuditListRefresh(mAppContext);
        }
    }

    @Override
    public void onLoadMore() {
        // Without a network, the indicator is closed at once and no page is requested.
        if (!NetworkUtil.isNetworkConnected(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            ViewUtils.finishRefreshAndLoad(swipeToLoadLayout);
        } else {
            getPresenter().loadLeaveListFiltered(false, schoolCode, userCode, startTime, endTime, auditType,
                    auditState);
        }

    }

    @Override
    public void onRefresh() {
        if (!NetworkUtil.isNetworkConnected(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            ViewUtils.finishRefreshAndLoad(swipeToLoadLayout);
        } else {
            getPresenter().loadLeaveListFiltered(true, schoolCode, userCode, startTime, endTime, auditType,
                    auditState);
        }
    }

    /**
     * leaveName is stored as auditType, and all four filters are saved before loading so refresh
     * and load-more keep them. For example, reload(s, e, name, 2) followed by a swipe-up requests
     * the next page with auditType name and auditState 2.
     */
    public void reload(String startTime, String endTime, String leaveName, int auditState) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.auditType = leaveName;
        this.auditState = auditState;
        getPresenter().loadLeaveListFiltered(true, schoolCode, userCode, this.startTime, this.endTime,
                this.auditType, this.auditState);
    }
}
