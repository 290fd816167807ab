/*
 * Lists leave requests for the signed-in account in a swipe-to-refresh RecyclerView and opens
 * YouErVacateDetailAct for a tapped row. buildPresenter passes the stored school, user, class,
 * type and identity values to LeaveListPresenter. The presenter loads pages and calls back through
 * showInitialView, showLeaves, showEmpty, showError and onDataNoMore. Every load first goes
 * through a storage-permission request with request code 9, and the first load also shows cached
 * leaves before fetching. A flag set by the detail screen after a successful submit makes onResume
 * refresh the list once.
 */
package com.elbevik.app.sst.youer.vacate.view.activity;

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
import com.elbevik.app.sst.module.vacate.model.Vacate;
import com.elbevik.app.sst.module.vacate.presenter.LeaveListContract;
import com.elbevik.app.sst.module.vacate.presenter.LeaveListPresenter;
import com.elbevik.app.sst.youer.vacate.view.adapter.VacateListAdapter;

import java.util.List;

public class YouErVacateHomeAct extends BaseAppMVPActivity<LeaveListPresenter> implements OnLoadMoreListener, OnRefreshListener, LeaveListContract.View2 {

    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;

    /**
     * Created in showInitialView over the presenter's leave list; it is null until the presenter
     * first reports.
     */
    private VacateListAdapter vacateAdapter;

    private String parentId;
    private String schoolId;
    private String gradeId;
    private int userType;
    private String operatorId;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this screen be started from a Context that is not an Activity.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, YouErVacateHomeAct.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Consumes the flag set by YouErVacateDetailAct.showSuccess: refresh once, then clear the
        // flag so later resumes do not reload.
        if (AppSpUtil.getVacateSend(mAppContext)) {
            onRefresh();
            AppSpUtil.setVacateSend(mAppContext, false);
        }
    }

    @Override
    public LeaveListPresenter injectDependencies() {
        return buildPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_youer_vacate;
    }

    /**
     * The account values are read into fields before the presenter is built and are not reassigned
     * afterwards.
     */
    public LeaveListPresenter buildPresenter() {
        parentId = AccountPreferences.getUserCode(mAppContext);
        schoolId = AccountPreferences.getSchoolCode(mAppContext);
        gradeId = AccountPreferences.getClassCode(mAppContext);
        userType = AccountPreferences.getUserType(mAppContext);
        operatorId = AccountPreferences.getSchoolType(mAppContext);
        return new LeaveListPresenter(this, schoolId, parentId, gradeId, operatorId, userType, AccountPreferences.isIdentityGroupA(mAppContext));
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvHeadTitle.setText("请假");
        // Only accounts for which isIdentityFive is true get the header button that opens
        // YouErVacateReplaceAct.
        if (AccountPreferences.isIdentityFive(mAppContext)) {
            btnHeadRight.setVisibility(View.VISIBLE);
            btnHeadRight.setText("代请假");
        }
        // Passing false shows the cached leaves before the network load.
        loadVacateList(false);
    }

    @Override
    protected void initEvent() {
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // vacateAdapter is only assigned in showInitialView, so the presenter must have called
        // that before initEvent runs.
        vacateAdapter.setListener(new VacateListAdapter.VacateClickListener() {
            @Override
            public void onVacateClick(Vacate vacate, int position) {
                if (!ViewUtils.isFastDoubleClick()) {
                    Intent intent = new Intent(YouErVacateHomeAct.this, YouErVacateDetailAct.class);
                    // The Vacate is passed as a Serializable extra under "data", the key
                    // YouErVacateDetailAct.buildPresenter reads.
                    intent.putExtra("data", vacate);
                    startActivity(intent);
                }
            }
        });
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right})
    public void onClick(View view) {
        if (ViewUtils.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_head_right:
                startActivity(new Intent(YouErVacateHomeAct.this, YouErVacateReplaceAct.class));
                break;
            case R.id.ib_head_back:
                finish();
                break;
        }
    }

    @Override
    public void stopRefreshing() {
        ViewUtils.stopSwipeAnimation(swipeToLoadLayout);
    }

    @Override
    public void showInitialView() {
        // The first call builds the adapter on the presenter's getLeaves list and attaches it with
        // a vertical LinearLayoutManager; later calls only notify it that the data changed.
        if (vacateAdapter == null) {
            vacateAdapter = new VacateListAdapter(mAppContext, ((LeaveListPresenter) getPresenter()).getLeaves());
            recyclerView.setAdapter(vacateAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
        } else {
            vacateAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLeaves(int page, List<Vacate> list) {
        // Page 1 replaces the rows and any other page appends; for example, page 2 with 10 items
        // grows a 10-row list to 20.
        if (page == 1) {
            vacateAdapter.clear();
        }
        vacateAdapter.addItems(list);
        showInitialView();
    }

    @Override
    public void showListLoading() {
        showLoading(getString(R.string.load_data_start));
    }

    @Override
    public void showEmpty() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_none));
    }

    @Override
    public void showError() {
        // The empty placeholder appears only when the presenter holds no leaves, so a failed
        // refresh keeps an already loaded list visible.
        if (((LeaveListPresenter) getPresenter()).getLeaves().size() > 0) {
            emptyLayout.hideEmptyLayout();
        } else {
            emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.img_empty);
        }
    }

    @Override
    public void onLoadMore() {
        // With no connection, nothing is requested, so the swipe animation is stopped here.
        // Otherwise the presenter is called with false, unlike the true used for the first load
        // and for refresh.
        if (!NetworkUtil.isNetworkConnected(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            ViewUtils.stopSwipeAnimation(swipeToLoadLayout);
        } else {
            ((LeaveListPresenter) getPresenter()).loadLeaves(false);
        }
    }

    @Override
    public void onRefresh() {
        // Refresh goes through loadVacateList(true), which skips the cache and repeats the
        // permission check.
        if (!NetworkUtil.isNetworkConnected(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            ViewUtils.stopSwipeAnimation(swipeToLoadLayout);
        } else {
            loadVacateList(true);
        }
    }

    @Override
    public void onDataNoMore() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_no_more));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 9 is the request code given to performCodeWithPermission and alertAppSetPermission
        // below, so returning from that flow retries the first load with the cache.
        if (requestCode == 9) {
            loadVacateList(false);
        }
    }

    /**
     * Runs the load only after the storage permissions are granted. Passing true (from onRefresh)
     * skips loadCachedLeaves; both paths then call loadLeaves(true).
     */
    private void loadVacateList(final boolean loadMore) {
        String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        performCodeWithPermission(getString(R.string.permission_app_storage), 9, permissions, new BaseAppActivity.PermissionCallback() {

            @Override
            public void onPermissionGranted() {
                if (!loadMore) {
                    ((LeaveListPresenter) getPresenter()).loadCachedLeaves();
                }
                ((LeaveListPresenter) getPresenter()).loadLeaves(true);
            }

            @Override
            public void onPermissionDenied(Boolean isAskAgain) {
                // When isAskAgain is true the user is sent towards the app's permission settings
                // under code 9. Otherwise a tip is shown and the screen closes, because the list
                // is never loaded without the permission.
                if (isAskAgain) {
                    alertAppSetPermission(getString(R.string.permission_not_ask_again), 9);
                } else {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.permission_deny_tip));
                    finish();
                }
            }
        });
    }
}
