/*
 * Lists week plans with pull-to-refresh and load-more. WeekPlanListPresenter owns the plan list
 * and calls back through PlanListView. The adapter is created over that list the first time
 * results arrive. Every load first asks for storage permissions. Tapping a row stores its position
 * and opens the detail screen. On return, onResume reads two stored flags: one reloads the whole
 * list, and the other removes the deleted row. The publish button opens the publish screen when
 * the account allows it.
 */
package com.elbevik.app.sst.module.plan.view.activity;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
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
import com.elbevik.app.sst.module.plan.view.adapter.WeekPlanAdapter;

import java.util.List;

public class XiaoXueWeekPlanHomeAct extends BaseAppMVPActivity<WeekPlanListPresenter> implements OnLoadMoreListener,
        OnRefreshListener, PlanListContract.PlanListView {
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;

    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView listView;
    private WeekPlanAdapter adapter;
    private int userRole;
    private String schoolCode;
    private String userId;
    private String trueName;
    private int clickedPosition;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers that are not an Activity, such as an application
     * context, start this screen.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, XiaoXueWeekPlanHomeAct.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Builds the presenter from the logged-in account's school code, user code, name, user type
     * and isIdentityGroupA flag.
     */
    public WeekPlanListPresenter createPresenter() {
        schoolCode = AccountPreferences.getSchoolCode(mAppContext);
        userId = AccountPreferences.getUserCode(mAppContext);
        trueName = AccountPreferences.getTrueName(mAppContext);
        userRole = AccountPreferences.getUserType(mAppContext);
        return new WeekPlanListPresenter(this, schoolCode, userId, trueName, userRole, AccountPreferences.isIdentityGroupA(mAppContext));
    }

    @Override
    public WeekPlanListPresenter injectDependencies() {
        return createPresenter();
    }

    /**
     * Both checks read flags that are kept in stored preferences across screens. Each flag is
     * cleared right after it is handled, so it takes effect only once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (AppSpUtil.getWeekPlanListNeedRefresh(mAppContext)) {
            onRefresh();
            AppSpUtil.setWeekPlanListRefreshState(mAppContext, false);
        }

        // This flag is set by the detail screen after a successful delete. It removes the entry at
        // clickedPosition from the presenter's list. notifyItemRangeChanged then rebinds the rows
        // below it. That rebind matters because each row's click listener holds the position it
        // had when it was bound. For example, deleting row 2 of 5 rebinds rows 2 to 4 with their
        // new positions. hideRefreshing then shows the empty view if nothing is left.
        if (AppSpUtil.getWeekPlanDelNeedRefresh(mAppContext)) {
            ((WeekPlanListPresenter) getPresenter()).getPlans().remove(clickedPosition);//当前点击位置
            adapter.notifyItemRemoved(clickedPosition);
            adapter.notifyItemRangeChanged(clickedPosition, adapter.getItemCount());
            hideRefreshing();

            AppSpUtil.setWeekPlanDelRefreshState(mAppContext, false);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_weekplan;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        tvHeadTitle.setText("周计划");
        btnHeadRight.setText("发布");
        // The publish button appears only when the account's isSendWeekPlan preference is true.
        btnHeadRight.setVisibility(AccountPreferences.isSendWeekPlan(mAppContext) ? View.VISIBLE : View.GONE);

        // The first load passes false, so cached plans are shown before the network request.
        loadData(false);
    }

    @Override
    protected void initEvent() {
        swipeToLoadLayout.setOnRefreshListener(this);//下拉刷新
        swipeToLoadLayout.setOnLoadMoreListener(this);//上拉加载
        // Stores the tapped position so onResume can remove that row if the detail screen reports
        // a delete. The plan is passed as the Serializable "data" extra that the detail screen
        // reads.
        adapter.setItemClickListener(new WeekPlanAdapter.ItemClickListener() {

            @Override
            public void onItemClick(int position) {
                clickedPosition = position;
                WeekPlan plan = (WeekPlan) adapter.getItem(position);
                Intent intent = new Intent(XiaoXueWeekPlanHomeAct.this, XiaoXueWeekPlanDetailAct.class);
                intent.putExtra("data", plan);
                startActivity(intent);
            }
        });
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right})
    public void onClick(View view) {
        // A tap that isFastClick reports as too quick is ignored, so the publish screen cannot be
        // opened twice.
        if (ViewUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
            case R.id.btn_head_right:
                startActivity(new Intent(XiaoXueWeekPlanHomeAct.this, XiaoXueWeekPlanPublishAct.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void hideListLoading() {
        ViewUtils.stopSwipeLoading(swipeToLoadLayout);
    }

    /**
     * The adapter is created on the first call, wrapping the presenter's list. Later calls only
     * notify it that the data changed.
     */
    @Override
    public void showPlanList() {
        if (adapter == null) {
            adapter = new WeekPlanAdapter(mAppContext, ((WeekPlanListPresenter) getPresenter()).getPlans());
            listView.setLayoutManager(new LinearLayoutManager(mAppContext));
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void showPlans(int totalMessageCount, List<WeekPlan> plans) {
        if (totalMessageCount == 1) {
            adapter.clear();
        }
        adapter.addItems(plans);
        showPlanList();
    }

    @Override
    public void showListLoading() {
        // The blocking loading dialog appears only while the list is empty. A refresh over
        // existing rows relies on the swipe indicator instead.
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
        // Toggles the empty view from the presenter's list size alone. The view is hidden when at
        // least one plan is present.
        if (((WeekPlanListPresenter) getPresenter()).getPlans().size() > 0) {
            emptyLayout.hideEmptyLayout();
        } else {
            emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.icon_empty);
        }
    }

    @Override
    public void onRefresh() {
        // Without a network, the swipe indicator is stopped here, because no load callback will
        // arrive to stop it.
        if (!NetworkUtil.isNetworkAvailable(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            ViewUtils.stopSwipeLoading(swipeToLoadLayout);
            return;
        }

        loadData(true);
    }

    /**
     * Load-more calls loadPlans(false), while refresh and the first load call loadPlans(true). It
     * has the same network guard as onRefresh.
     */
    @Override
    public void onLoadMore() {
        if (!NetworkUtil.isNetworkAvailable(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            ViewUtils.stopSwipeLoading(swipeToLoadLayout);
            return;
        }
        ((WeekPlanListPresenter) getPresenter()).loadPlans(false);
    }

    @Override
    public void onDataNoMore() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_no_more));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 9 is the code used for the storage permission request and the settings
        // prompt. Returning from those screens retries the first load, cache included.
        if (requestCode == 9) {
            loadData(false);
        }
    }

    /**
     * Asks for read and write storage permissions under request code 9. When granted, load=false
     * loads the cache before loadPlans(true), while a refresh (load=true) goes straight to
     * loadPlans(true). When denied, isPhoneCall=true sends the user to the app settings prompt.
     * Otherwise a toast is shown and the screen closes.
     */
    private void loadData(final boolean load) {
        String[] perms = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        performCodeWithPermission(getString(R.string.permission_app_storage), 9, perms, new BaseAppActivity.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                if (!load) {
                    ((WeekPlanListPresenter) getPresenter()).loadCached();
                }
                ((WeekPlanListPresenter) getPresenter()).loadPlans(true);
            }

            @Override
            public void onPermissionDenied(Boolean isPhoneCall) {
                if (isPhoneCall) {
                    alertAppSetPermission(getString(R.string.permission_not_ask_again), 9);
                } else {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.permission_deny_tip));
                    finish();
                }
            }
        });
    }
}
