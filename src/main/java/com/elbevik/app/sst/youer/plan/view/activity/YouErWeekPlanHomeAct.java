/*
 * Lists week plans, pages through them with pull-to-refresh and load-more, and opens the detail or
 * publish screens. The presenter is built from account preferences and owns the plan list. The
 * adapter is created on the first showPlanList and wraps presenter.getPlans(), and later updates
 * go through that list. Each load waits for the storage permission check, which uses request code
 * 9 and retries after returning from settings. On resume, two shared-preference flags set by other
 * screens trigger either a full refresh or the removal of the row that was last opened.
 */
package com.elbevik.app.sst.youer.plan.view.activity;

import android.Manifest;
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
import com.elbevik.app.sst.base.BaseAppActivity;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.plan.model.WeekPlan;
import com.elbevik.app.sst.module.plan.mvp.PlanListContract;
import com.elbevik.app.sst.module.plan.mvp.WeekPlanListPresenter;
import com.elbevik.app.sst.youer.plan.view.adapter.WeekPlanAdapter;

import java.util.List;

public class YouErWeekPlanHomeAct extends BaseAppMVPActivity<WeekPlanListPresenter> implements OnLoadMoreListener, OnRefreshListener, PlanListContract.PlanListView {

    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;

    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;

    @BindView(R.id.btn_head_right)
    Button btnHeadRight;

    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;

    private WeekPlanAdapter adapter;

    /**
     * Position of the row last opened in detail; onResume removes that row when the delete flag is
     * set.
     */
    private int clickedPosition;

    private String schoolId;

    private String userId;

    private String userRole;

    private int userType;

    /**
     * FLAG_ACTIVITY_NEW_TASK allows launching from a context that is not an Activity.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, YouErWeekPlanHomeAct.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public WeekPlanListPresenter injectDependencies() {
        return createPresenter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the list-refresh flag is set, the list reloads and the flag is cleared so it
        // happens only once.
        if (AppSpUtil.getWeekPlanListNeedRefresh(mAppContext)) {
            onRefresh();
            AppSpUtil.setWeekPlanListRefreshState(mAppContext, false);
        }
        // The delete flag comes from YouErWeekPlanDetailAct.onDeleteSuccess. The range change
        // rebinds the rows that follow, which updates the positions their click listeners hold.
        // For example, deleting row 2 of 5 makes the old rows 3 and 4 report 2 and 3.
        if (AppSpUtil.getWeekPlanDelNeedRefresh(mAppContext)) {
            ((WeekPlanListPresenter) getPresenter()).getPlans().remove(clickedPosition);
            adapter.notifyItemRemoved(clickedPosition);
            adapter.notifyItemRangeChanged(clickedPosition, adapter.getItemCount());
            // If the removal empties the list, the empty layout is shown.
            hideRefreshing();
            AppSpUtil.setWeekPlanDelRefreshState(mAppContext, false);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_youer_weekplan;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        userId = AccountPreferences.getUserCode(mAppContext);
        userType = AccountPreferences.getUserType(mAppContext);
        schoolId = AccountPreferences.getSchoolCode(mAppContext);
        tvHeadTitle = (TextView) findViewById(R.id.tv_head_center_title);
        tvHeadTitle.setText("周计划");
        ibHeadBack = (ImageButton) findViewById(R.id.ib_head_back);
        btnHeadRight = (Button) findViewById(R.id.btn_head_right);
        btnHeadRight.setText("发布");
        // The publish button appears only for accounts where isSendWeekPlan holds.
        btnHeadRight.setVisibility(AccountPreferences.isSendWeekPlan(mAppContext) ? View.VISIBLE : View.GONE);
        // The first load passes false, so cached plans are shown before the network load.
        checkPermissionThenLoad(false);
    }

    @Override
    protected void initEvent() {
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // The "data" key must match the one YouErWeekPlanDetailAct.createPresenter reads.
        adapter.setListener(new WeekPlanAdapter.OnPlanClickListener() {

            @Override
            public void onPlanClick(WeekPlan plan, int position) {
                clickedPosition = position;
                Intent intent = new Intent(YouErWeekPlanHomeAct.this, YouErWeekPlanDetailAct.class);
                intent.putExtra("data", plan);
                startActivity(intent);
            }
        });
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right})
    public void onClick(View v) {
        if (ViewUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
            case R.id.btn_head_right:
                Intent sendIntent = new Intent(YouErWeekPlanHomeAct.this, YouErWeekPlanPublishAct.class);
                startActivity(sendIntent);
                break;
            default:
                break;

        }
    }

    @Override
    public void onLoadMore() {
        // When offline, the swipe indicator is stopped right away, since no load will arrive to
        // stop it.
        if (!NetworkUtil.isNetworkAvailable(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            ViewUtils.stopSwipeLoading(swipeToLoadLayout);
        } else {
            ((WeekPlanListPresenter) getPresenter()).loadPlans(false);
        }
    }

    @Override
    public void onRefresh() {
        if (!NetworkUtil.isNetworkAvailable(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            ViewUtils.stopSwipeLoading(swipeToLoadLayout);
        } else {
            // Passing true skips loadCached, so a refresh only reloads from the network.
            checkPermissionThenLoad(true);
        }
    }

    @Override
    public void hideListLoading() {
        ViewUtils.stopSwipeLoading(swipeToLoadLayout);
    }

    @Override
    public void showPlanList() {
        // The first call creates the adapter over the presenter's list and attaches it; later
        // calls only notify it.
        if (adapter == null) {
            adapter = new WeekPlanAdapter(mAppContext, ((WeekPlanListPresenter) getPresenter()).getPlans());
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showPlans(int state, List<WeekPlan> plans) {
        // State 1 replaces the contents and any other state appends. For example, a refresh
        // returning 10 plans clears the list and then adds those 10.
        if (state == 1) {
            adapter.clear();
        }
        adapter.addItems(plans);
        showPlanList();
    }

    @Override
    public void showListLoading() {
        // Full-screen loading appears only while the list is empty.
        if (((WeekPlanListPresenter) getPresenter()).getPlans().size() <= 0) {
            showLoading(getString(R.string.load_data_start));
        }
    }

    @Override
    public void showEmptyState() {
        emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.icon_empty);
    }

    @Override
    public void hideRefreshing() {
        // After a refresh, the empty layout shows when no plans remain and hides otherwise.
        if (((WeekPlanListPresenter) getPresenter()).getPlans().size() > 0) {
            emptyLayout.hideEmptyLayout();
        } else {
            emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.img_empty);
        }
    }

    /**
     * Also stores the account codes in fields; initView reads them from preferences again.
     */
    public WeekPlanListPresenter createPresenter() {
        schoolId = AccountPreferences.getSchoolCode(mAppContext);
        userId = AccountPreferences.getUserCode(mAppContext);
        userRole = AccountPreferences.getClassCode(mAppContext);
        userType = AccountPreferences.getUserType(mAppContext);
        return new WeekPlanListPresenter(this, schoolId, userId, userRole, userType, AccountPreferences.isIdentityGroupA(mAppContext));
    }

    @Override
    public void onDataNoMore() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_no_more));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 9 is the one passed to performCodeWithPermission and alertAppSetPermission, so
        // returning from that flow repeats the check as a first load.
        if(requestCode == 9){
            checkPermissionThenLoad(false);
        }
    }

    /**
     * The flag only decides whether cached plans load first; both cases then call loadPlans(true),
     * while onLoadMore calls loadPlans(false).
     */
    private void checkPermissionThenLoad(final boolean loadMore){
        String[] perms = { Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE };
        performCodeWithPermission(getString(R.string.permission_app_storage),9,perms,new BaseAppActivity.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                if (!loadMore) {
                    ((WeekPlanListPresenter) getPresenter()).loadCached();
                }
                ((WeekPlanListPresenter) getPresenter()).loadPlans(true);
            }
            @Override
            public void onPermissionDenied(Boolean neverAskAgain) {
                // If the user chose "never ask again", the app directs them to the app settings;
                // otherwise the screen closes after a toast, so the list is never shown without
                // the permission.
                if(neverAskAgain){
                    alertAppSetPermission(getString(R.string.permission_not_ask_again),9);
                }else {
                    showToast(R.drawable.bg_prompt_tip,getString(R.string.permission_deny_tip));
                    finish();
                }
            }
        });
    }
}
