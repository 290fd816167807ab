/*
 * Shows a pull-to-refresh, load-more list of leave records of the student-notice kind for one
 * school and user, and opens a detail screen when a row is tapped. A LeaveListPresenter made in
 * createPresenter fetches the pages and calls back into showLeaveList, showListContent,
 * showListComplete, stopRefresh and the toast methods. Swipe gestures, applyFilter and a flag in
 * shared preferences all lead to the same loadLeaveListByType call, with true to start again from
 * the first page and false for the next page. Every load passes the last filter values given to
 * applyFilter.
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
import com.elbevik.app.sst.module.leavemanage.model.LeaveManage;
import com.elbevik.app.sst.module.leavemanage.presenter.LeaveListContract;
import com.elbevik.app.sst.module.leavemanage.presenter.LeaveListPresenter;
import com.elbevik.app.sst.module.leavemanage.view.adapter.LeaveManageAdapter;
import com.elbevik.app.sst.module.leavemanage.view.activity.XiaoXueLeaveManageDetailAct;

import java.util.List;

public class XiaoXueLeaveStudentNoticeFragment extends PresenterFragment<LeaveListPresenter> implements OnLoadMoreListener, OnRefreshListener, LeaveListContract.ListView2 {

    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;
    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    /**
     * Both codes are read from the arguments in bindViews and stay null until it runs.
     */
    private String schoolCode;
    private String userCode;
    private LeaveManageAdapter adapter;
    /**
     * Filter values stay null until applyFilter is first called, and every load request passes
     * them unchanged.
     */
    private String searchType;
    private String searchName;
    private String searchKeyword;

    @Override
    public LeaveListPresenter injectDependencies() {
        return createPresenter();
    }

    /**
     * Storing the codes in the argument Bundle lets them survive the system recreating the
     * fragment; bindViews reads them back under the same keys.
     */
    public static Fragment newInstance(String schoolCode, String userCode) {
        XiaoXueLeaveStudentNoticeFragment fragment = new XiaoXueLeaveStudentNoticeFragment();
        Bundle args = new Bundle();
        args.putString("schoolCode", schoolCode);
        args.putString("userCode", userCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fgmt_leave_manage_list;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The reload check runs one second after each resume, posted on a Handler bound to the
        // thread that runs onResume.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                reloadIfNeeded();
            }
        }, 1000);
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        schoolCode = getArguments().getString("schoolCode");
        userCode = getArguments().getString("userCode");

        // The adapter is built from the list the presenter returns from getLeaveList;
        // showLeaveList then clears or extends it page by page.
        adapter = new LeaveManageAdapter(appContext, ((LeaveListPresenter) getPresenter()).getLeaveList(), false, true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter.setOnItemClickListener(new LeaveManageAdapter.OnLeaveItemClickListener() {
            @Override
            public void onItemClick(LeaveManage leaveManage, int position) {
                // Taps that ViewUtils.isFastClick reports as too quick are ignored, so a double
                // tap does not open two detail screens; rows with no record are skipped.
                if (ViewUtils.isFastClick())
                    return;
                if (leaveManage != null) {
                    // The detail screen gets the record id, its fromType and this class's simple
                    // name.
                    XiaoXueLeaveManageDetailAct.start(context, leaveManage.getId(),
                            leaveManage.getFromType(),XiaoXueLeaveStudentNoticeFragment.this.getClass().getSimpleName());
                }
            }
        });
        // Both gestures are handled here through onRefresh and onLoadMore.
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        ViewUtils.setupSwipeLayout(swipeToLoadLayout);
    }

    public LeaveListPresenter createPresenter() {
        return new LeaveListPresenter(this, LeaveManageType.StudentNotice.getName());
    }

    /**
     * More data is reported whenever the fragment is attached to its activity, whatever the list
     * size.
     */
    @Override
    public boolean hasMoreData() {
        return isAdded();
    }

    @Override
    public void stopRefresh() {
        ViewUtils.stopSwipeRefresh(swipeToLoadLayout);
    }

    @Override
    public void showListContent() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void startRefresh() {

    }

    @Override
    public void showLoadError() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_none));
    }

    /**
     * The binding's unbind sets emptyLayout to null, so this check covers results that arrive
     * after that; rows present hide the placeholder, and zero rows show the empty-list text and
     * picture.
     */
    @Override
    public void showListComplete() {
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

    // Reloads the list only when it was flagged for refresh elsewhere, then clears the flag.
    public void reloadIfNeeded() {
        if (AppSpUtil.getLeaveManageStudentNoticeListRefresh(context)) {
            ((LeaveListPresenter) getPresenter()).loadLeaveListByType(true, schoolCode, userCode, searchType, searchName, searchKeyword);
            AppSpUtil.removeLeaveManageStudentNoticeListRefresh(context);
        }
    }

    @Override
    public void onLoadMore() {
        // With no network the gesture is stopped at once and a toast is shown, so the indicator
        // does not keep spinning and no request is sent.
        if (!NetworkUtil.isNetworkConnected(context)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            ViewUtils.stopSwipeRefresh(swipeToLoadLayout);
            return;
        }
        ((LeaveListPresenter) getPresenter()).loadLeaveListByType(false, schoolCode, userCode, searchType, searchName, searchKeyword);
    }

    @Override
    public void onRefresh() {
        // Same network guard as onLoadMore, but a connected refresh starts again from page one.
        if (!NetworkUtil.isNetworkConnected(context)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            ViewUtils.stopSwipeRefresh(swipeToLoadLayout);
            return;
        }
        ((LeaveListPresenter) getPresenter()).loadLeaveListByType(true, schoolCode, userCode, searchType, searchName, searchKeyword);
    }

    /**
     * Stores the filter and then reloads from page one with no network check; later refreshes,
     * page loads and flagged reloads keep using these values until the next call.
     */
    public void applyFilter(String searchType, String searchName, String searchKeyword) {
        this.searchType = searchType;
        this.searchName = searchName;
        this.searchKeyword = searchKeyword;
        ((LeaveListPresenter) getPresenter()).loadLeaveListByType(true, schoolCode, userCode, this.searchType, this.searchName, this.searchKeyword);
    }

    /**
     * Page 1 replaces the rows and any other page appends to them; for example, page 1 with 10
     * records leaves 10 rows, and page 2 with 10 more gives 20.
     */
    @Override
    public void showLeaveList(int page, List<LeaveManage> leaveList) {
        if (page == 1) {
            adapter.clear();
        }
        adapter.addItems(leaveList);
        showListContent();
    }
}
