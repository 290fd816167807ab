/*
 * Shows leave requests for the stored school and user codes in a list that refreshes on pull-down
 * and loads further pages on swipe-up, using a presenter built with the Student list type.
 * initView reads the codes from account preferences, registers this screen as both swipe listeners
 * and starts a refresh. onRefresh and onLoadMore then call the presenter with the current filters,
 * and results come back through the LeaveListContract.ListView2 callbacks; this view hands itself
 * to the presenter in createPresenter. The adapter is created lazily on the first showListContent
 * call, over the presenter's list. Search results arriving in onActivityResult replace the filter
 * fields, which every later load reuses.
 */
package com.elbevik.app.sst.module.leavemanage.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.constant.enums.LeaveManageType;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.leavemanage.presenter.LeaveListContract;
import com.elbevik.app.sst.module.leavemanage.presenter.LeaveListPresenter;
import com.elbevik.app.sst.module.leavemanage.model.LeaveManage;
import com.elbevik.app.sst.module.leavemanage.view.adapter.LeaveManageAdapter;

import java.util.List;

public class XiaoXueLeaveManageStudentAct extends BaseAppMVPActivity<LeaveListPresenter> implements
        OnLoadMoreListener, OnRefreshListener, LeaveListContract.ListView2 {
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R.id.btn_search)
    Button ivSearch;

    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;
    private LeaveManageAdapter adapter;

    /**
     * 学校编码
     */
    private String schoolCode;
    /**
     * 用户编码
     */
    private String userCode;

    /**
     * Search filters. They stay null and -1 until a search result sets them, and every presenter
     * call passes them, so refresh and load-more keep the last search.
     */
    private String startTime;
    private String endTime;
    private int auditState = -1;

    /**
     * Opens this screen from any Context. FLAG_ACTIVITY_NEW_TASK is what Android requires when the
     * caller is not an Activity, such as the application context.
     */
    public static void start(Context mContext) {
        Intent intent = new Intent(mContext, XiaoXueLeaveManageStudentAct.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    @Override
    public LeaveListPresenter injectDependencies() {
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_leave_manage_student;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // The codes are read once here and reused by every load this screen makes.
        schoolCode = AccountPreferences.getSchoolCode(mAppContext);
        userCode = AccountPreferences.getUserCode(mAppContext);
        tvHeadTitle.setText("请假");
        btnHeadRight.setText("请假");
        btnHeadRight.setVisibility(View.VISIBLE);

        // Both listeners are registered before autoRefresh, so any refresh it starts reaches
        // onRefresh.
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        ViewUtils.autoRefresh(swipeToLoadLayout);
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right, R.id.btn_search})
    public void onClick(View v) {
        // A tap that ViewUtils.isFastClick flags is dropped before any screen is opened or closed.
        if (ViewUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
            case R.id.btn_head_right:
                // The right header button opens the replace screen, passing false and this
                // activity's simple name.
                XiaoXueLeaveManageReplaceAct.start(this, false, getClass().getSimpleName());
                break;
            case R.id.btn_search:
                XiaoXueLeaveManageSearchAct.launch(this, false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled child screen, leaves the list and
        // the filters as they are.
        if (resultCode == Activity.RESULT_OK) {
            // Request 39 returns the search filters; request 80 only asks for a reload
            if (data != null && requestCode == 39) {
                startTime = data.getStringExtra("startTime");
                endTime = data.getStringExtra("endTime");
                // A missing auditState extra falls back to -1. A search result that carries only
                // dates therefore drops any earlier state filter.
                auditState = data.getIntExtra("auditState", -1);
                getPresenter().loadLeaveList(true, schoolCode, userCode, startTime, endTime, auditState);
            } else if (requestCode == 80) {
                // This reload keeps whatever filters the last search stored.
                getPresenter().loadLeaveList(true, schoolCode, userCode, startTime, endTime, auditState);
            }
        }
    }

    @Override
    public boolean hasMoreData() {
        return true;
    }

    @Override
    public void stopRefresh() {
        ViewUtils.finishRefreshAndLoad(swipeToLoadLayout);
    }

    @Override
    public void showListContent() {
        // The adapter, its layout manager and the item listener are set up on the first call only;
        // later calls just notify the adapter that its data changed.
        if (adapter == null) {
            adapter = new LeaveManageAdapter(mAppContext, getPresenter().getLeaveList(), true, false);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));

            // Tapping a row opens the detail screen with the row's id and fromType. Null rows and
            // flagged fast clicks are ignored.
            adapter.setOnItemClickListener(new LeaveManageAdapter.OnLeaveItemClickListener() {
                @Override
                public void onItemClick(LeaveManage leaveManage, int position) {
                    if (ViewUtils.isFastClick() || leaveManage == null) {
                        return;
                    }
                    // Inside the listener, "this" is the anonymous listener, so the activity's
                    // simple name is taken through the qualified outer reference.
                    XiaoXueLeaveManageDetailAct.start(mAppContext, leaveManage.getId(), leaveManage.getFromType(),
                            XiaoXueLeaveManageStudentAct.this.getClass().getSimpleName());
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void showLeaveList(int page, List<LeaveManage> leaveList) {
        // Page 1 clears the adapter before appending, so a refresh replaces the rows while later
        // pages extend them. For example, page 1 with 10 rows followed by page 2 with 10 rows
        // leaves 20.
        if (page == 1) {
            adapter.clear();
        }
        adapter.addItems(leaveList);
        showListContent();
    }

    @Override
    public void startRefresh() {

        // The loading prompt appears only while nothing is listed yet. On a filled list, the swipe
        // indicator alone shows progress.
        if (getPresenter().getLeaveList().size() <= 0) {
            showLoading(getString(R.string.load_data_start));
        }
    }

    @Override
    public void showLoadError() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_none));
    }

    @Override
    public void showListComplete() {
        // Emptiness is judged from the presenter's list here, not from the adapter's item count.
        if (getPresenter().getLeaveList().size() > 0) {
            if (emptyLayout != null) {
                emptyLayout.hideEmptyLayout();
            }
        } else {
            emptyLayout.showEmptyLayout(R.string.empty_leave_manage, R.drawable.leave_manage_empty);
        }
    }

    /**
     * Builds a fresh presenter bound to this view with LeaveManageType.Student's name;
     * injectDependencies returns it.
     */
    public LeaveListPresenter createPresenter() {
        return new LeaveListPresenter(this, LeaveManageType.Student.getName());
    }

    @Override
    public void onDataNoMore() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_no_more));
    }

    @Override
    public void onLoadMore() {

        // Without a network, no load is requested and the swipe indicator is closed at once, so it
        // does not keep spinning for a call that was never made.
        if (!NetworkUtil.isNetworkConnected(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            ViewUtils.finishRefreshAndLoad(swipeToLoadLayout);
        } else {
            // This passes false with the same filters, where onRefresh passes true.
            getPresenter().loadLeaveList(false, schoolCode, userCode, startTime, endTime, auditState);
        }
    }

    @Override
    public void onRefresh() {
        if (!NetworkUtil.isNetworkConnected(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            ViewUtils.finishRefreshAndLoad(swipeToLoadLayout);
        } else {
            getPresenter().loadLeaveList(true, schoolCode, userCode, startTime, endTime, auditState);
        }

    }
}
