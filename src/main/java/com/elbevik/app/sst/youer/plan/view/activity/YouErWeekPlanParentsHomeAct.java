/*
 * Shows the account's week plans in a pull-to-refresh list, and the adapter renders the list that
 * WeekPlanListPresenter returns from getPlans. Loading begins only after checkPermissionAndLoad
 * has storage permission. The first pass loads cached plans and then page one, a pull-down refresh
 * reloads page one without the cache, and a pull-up asks for the next page. The presenter calls
 * back into the view methods to add pages, stop the indicators and toggle the empty layout.
 * Tapping a plan opens YouErWeekPlanDetailAct with that plan as the "data" extra.
 */
package com.elbevik.app.sst.youer.plan.view.activity;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppActivity;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.plan.mvp.PlanListContract;
import com.elbevik.app.sst.module.plan.mvp.WeekPlanListPresenter;
import com.elbevik.app.sst.module.plan.model.WeekPlan;
import com.elbevik.app.sst.youer.plan.view.adapter.WeekPlanAdapter;

import java.util.List;

public class YouErWeekPlanParentsHomeAct extends BaseAppMVPActivity<WeekPlanListPresenter> implements OnLoadMoreListener, OnRefreshListener, PlanListContract.PlanListView {
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;

    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;

    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;

    /**
     * Account values that buildPresenter reads from AccountPreferences and passes to the
     * presenter; no other method here reads them.
     */
    private String schoolId;
    private String userId;
    private String classId;

    private int roleType;

    private WeekPlanAdapter adapter;

    @Override
    public WeekPlanListPresenter injectDependencies() {
        return buildPresenter();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a context that is not an
     * activity.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, YouErWeekPlanParentsHomeAct.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_youer_weekplan;
    }

    @Override
    protected void initView(Bundle paramBundle) {
        super.initView(paramBundle);

        tvHeadTitle = (TextView) findViewById(R.id.tv_head_center_title);
        tvHeadTitle.setText("周计划");

        ibHeadBack = (ImageButton) findViewById(R.id.ib_head_back);

        // The first load passes false, so cached plans are requested before the network load.
        checkPermissionAndLoad(false);
    }

    @Override
    protected void initEvent() {
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        adapter.setListener(new WeekPlanAdapter.OnPlanClickListener() {
            @Override
            public void onPlanClick(WeekPlan weekPlan, int position) {
                // Taps on a null plan are ignored, so the detail screen never gets a null "data"
                // extra.
                if (weekPlan != null) {
                    Intent intent = new Intent(YouErWeekPlanParentsHomeAct.this, YouErWeekPlanDetailAct.class);
                    intent.putExtra("data", weekPlan);
                    startActivity(intent);
                }
            }
        });
    }

    @OnClick({R.id.ib_head_back})
    public void onClick(View view) {
        // Taps that ViewUtils.isFastClick reports as too quick are dropped.
        if (ViewUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    public void hideListLoading() {
        // 收起刷新
        ViewUtils.stopRefreshAndLoadMore(swipeToLoadLayout);
    }

    @Override
    public void showPlanList() {
        // 显示周计划列表
        if (adapter == null) {
            // The adapter is built on the first call over the presenter's getPlans list, and the
            // layout manager is set at the same time; later calls find it non-null and only notify
            // a data change.
            adapter = new WeekPlanAdapter(mAppContext, ((WeekPlanListPresenter) getPresenter())
                    .getPlans());
            recyclerView.setAdapter(adapter);

            LinearLayoutManager llm = new LinearLayoutManager(mAppContext);
            recyclerView.setLayoutManager(llm);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showPlans(int page, List<WeekPlan> plans) {
        // Page 1 is a fresh load, so old rows are cleared before appending. Later pages append:
        // page 1 with 10 plans shows 10, then page 2 with 10 more shows 20.
        if (page == 1) {
            adapter.clear();
        }
        adapter.addItems(plans);
        showPlanList();
    }

    @Override
    public void showListLoading() {
        // 显示加载
        if (((WeekPlanListPresenter) getPresenter()).getPlans().size() <= 0) {
            showLoading(getString(R.string.load_data_start));
        }
    }

    @Override
    public void showEmptyState() {
        // 显示空状态
        emptyLayout.showEmptyLayout(R.string.empty_no_message,
                R.drawable.icon_empty);
    }

    @Override
    public void hideRefreshing() {
        // 有数据时隐藏空布局，否则显示
        if (((WeekPlanListPresenter) getPresenter()).getPlans().size() > 0) {
            // With at least one plan the empty layout is hidden; with zero plans it is shown
            // again.
            emptyLayout.hideEmptyLayout();
        } else {
            emptyLayout.showEmptyLayout(R.string.empty_no_message,
                    R.drawable.img_empty);
        }
    }

    public WeekPlanListPresenter buildPresenter() {

        // This runs from injectDependencies, so these fields are filled before the presenter is
        // built.
        userId = AccountPreferences.getSchoolCode(mAppContext);
        schoolId = AccountPreferences.getUserCode(mAppContext);
        classId = AccountPreferences.getClassCode(mAppContext);
        roleType = AccountPreferences.getUserType(mAppContext);

        return new WeekPlanListPresenter(this, userId, schoolId, classId, roleType, AccountPreferences.isIdentityGroupA(mAppContext));
    }

    @Override
    public void onLoadMore() {
        // Without a connection no load will run, so the indicator is stopped here after the toast.
        if (!NetworkUtil.isNetworkConnected(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip,
                    getString(R.string.network_not_connected));
            ViewUtils.stopRefreshAndLoadMore(swipeToLoadLayout);
        }
        else {
            ((WeekPlanListPresenter) getPresenter()).loadPlans(false);
        }
    }

    @Override
    public void onRefresh() {
        if (!NetworkUtil.isNetworkConnected(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip,
                    getString(R.string.network_not_connected));
            ViewUtils.stopRefreshAndLoadMore(swipeToLoadLayout);
        }
        else {
            // Passing true skips loadCached, so a refresh goes straight to loadPlans(true).
            checkPermissionAndLoad(true);
        }
    }

    @Override
    public void onDataNoMore() {
        showToast(R.drawable.bg_prompt_tip,
                getString(R.string.load_data_no_more));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 9 is the request code passed to performCodeWithPermission and alertAppSetPermission, so
        // returning from that flow repeats the permission check and the first load.
        if (requestCode == 9) {
            checkPermissionAndLoad(false);
        }
    }

    /**
     * isLoadMore only decides whether cached plans load first; both paths then call
     * loadPlans(true).
     */
    private void checkPermissionAndLoad(final boolean isLoadMore) {
        final String[] codes = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        performCodeWithPermission(getString(R.string.permission_app_storage), 9,
                codes, new BaseAppActivity.PermissionCallback() {
                    @Override
                    public void onPermissionGranted() {
                        if (!isLoadMore) {
                            ((WeekPlanListPresenter) getPresenter()).loadCached();
                        }
                        ((WeekPlanListPresenter) getPresenter()).loadPlans(true);
                    }

                    @Override
                    public void onPermissionDenied(Boolean isNeverAllAsk) {
                        // After a never-ask-again denial, alertAppSetPermission is shown and the
                        // screen stays open; a plain denial shows a toast and closes the screen,
                        // because no list can load.
                        if (isNeverAllAsk) {
                            alertAppSetPermission(getString(R.string.permission_not_ask_again), 9);
                        }
                        else {
                            showToast(R.drawable.bg_prompt_tip, getString(R.string.permission_deny_tip));
                            finish();
                        }
                    }
                });
    }
}
