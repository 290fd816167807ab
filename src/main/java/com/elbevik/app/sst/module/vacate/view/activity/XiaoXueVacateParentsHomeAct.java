/*
 * Shows a parent's leave requests in a pull-to-refresh, load-more list and opens the detail and
 * new-request screens. The presenter is built from stored account values and drives the view
 * through the View2 callbacks: showListLoading, showLeaves, showInitialView, showEmpty, showError,
 * onDataNoMore and stopRefreshing. Every initial load and every refresh first asks for storage
 * read/write permission. Once permission is granted, an initial load shows cached leaves before
 * fetching, while a refresh only fetches. A stored flag checked in onResume triggers one refresh
 * and is then cleared.
 */
package com.elbevik.app.sst.module.vacate.view.activity;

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
import com.elbevik.app.sst.module.vacate.presenter.LeaveListContract;
import com.elbevik.app.sst.module.vacate.presenter.LeaveListPresenter;
import com.elbevik.app.sst.module.vacate.model.Vacate;
import com.elbevik.app.sst.module.vacate.view.adapter.VacateListAdapter;

import java.util.List;

// 家长版本的
public class XiaoXueVacateParentsHomeAct extends BaseAppMVPActivity<LeaveListPresenter> implements OnRefreshListener, OnLoadMoreListener, LeaveListContract.View2 {

    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;
    @BindView(R.id.swipe_target)
    RecyclerView listView;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    private VacateListAdapter vacateAdapter;
    /**
     * Filled from AccountPreferences in buildPresenter and passed to the presenter; initView reads
     * userId and schoolCode again.
     */
    private String userId, schoolCode, roleId, areaCode;
    private int identityType;//身份类型


    @Override
    public LeaveListPresenter injectDependencies() {
        return buildPresenter();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a non-Activity context, such as
     * the application context, which Android otherwise rejects.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, XiaoXueVacateParentsHomeAct.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //发送请假后刷新数据
        if (AppSpUtil.getVacateSend(mAppContext)) {
            onRefresh();
            AppSpUtil.setVacateSend(mAppContext, false);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_vacate;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        userId = AccountPreferences.getUserCode(mAppContext);
        schoolCode = AccountPreferences.getSchoolCode(mAppContext);
        tvHeadTitle.setText("请假");
        btnHeadRight.setVisibility(View.VISIBLE);
        btnHeadRight.setText("请假");
        // false marks an initial load, so after the grant the cached leaves are shown before the
        // network fetch.
        checkPermissionAndLoad(false);
    }

    @Override
    protected void initEvent() {
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // A row tap passes its Vacate into the detail screen as the "data" extra; isFastClick
        // drops a quick repeat tap so the screen opens once.
        vacateAdapter.setOnItemClickListener(new VacateListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(Vacate vacate, int position) {
                if (!ViewUtils.isFastClick()) {
                    Intent intent = new Intent(XiaoXueVacateParentsHomeAct.this, XiaoXueVacateDetailAct.class);
                    intent.putExtra("data", vacate);
                    startActivity(intent);
                }
            }
        });
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right})
    public void onClick(View view) {
        // A second guard on top of the debounced listener set in the binding; a tap judged too
        // fast does nothing.
        if (!ViewUtils.isFastClick()) {
            switch (view.getId()) {
                case R.id.ib_head_back:
                    finish();
                    break;
                case R.id.btn_head_right:
                    startActivity(new Intent(this, XiaoXueVacatePublishAct.class));
                    break;
            }
        }
    }

    /**
     * Reads school, user, class, user type, school type and identity group from AccountPreferences
     * and hands them to a new LeaveListPresenter with this activity as its view. The presenter
     * therefore carries the account values read at creation time.
     */
    public LeaveListPresenter buildPresenter() {
        userId = AccountPreferences.getUserCode(mAppContext);
        schoolCode = AccountPreferences.getSchoolCode(mAppContext);
        roleId = AccountPreferences.getClassCode(mAppContext);
        identityType = AccountPreferences.getUserType(mAppContext);
        areaCode = AccountPreferences.getSchoolType(mAppContext);
        return new LeaveListPresenter(this, schoolCode, userId, roleId,
                areaCode, identityType, AccountPreferences.isIdentityGroupA(mAppContext));
    }

    @Override
    public void stopRefreshing() {
        ViewUtils.stopSwipeLoading(swipeToLoadLayout);
    }

    /**
     * The first call creates the adapter over the presenter's leave list and attaches it with a
     * vertical LinearLayoutManager; later calls only notify the adapter so the rows redraw.
     */
    @Override
    public void showInitialView() {
        if (vacateAdapter == null) {
            vacateAdapter = new VacateListAdapter(mAppContext, ((LeaveListPresenter) getPresenter()).getLeaves());
            listView.setLayoutManager(new LinearLayoutManager(mAppContext));
            listView.setAdapter(vacateAdapter);
        } else {
            vacateAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLeaves(int totalPage, List<Vacate> list) {
        // With totalPage 1 the adapter is emptied first, so it holds exactly the new items; with
        // any other value, such as 3, the items are appended after the existing rows.
        if (totalPage == 1) {
            vacateAdapter.clear();
        }
        vacateAdapter.addItems(list);
        showInitialView();
    }

    @Override
    public void showListLoading() {
        // The blocking loading indicator appears only while the presenter has no leaves, so loads
        // over a filled list keep it visible.
        if (((LeaveListPresenter) getPresenter()).getLeaves().size() <= 0) showLoading(getString(R.string.load_data_start));
    }

    @Override
    public void showEmpty() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_none));
    }

    @Override
    public void showError() {
        // If leaves are already shown, an error keeps the list visible; only an empty list gets
        // the placeholder with the no-message text.
        if (((LeaveListPresenter) getPresenter()).getLeaves().size() > 0) {
            emptyLayout.hideEmptyLayout();
        } else {
            emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.icon_empty);
        }
    }

    @Override
    public void onRefresh() {
        // When offline, the spinner is stopped here because no request will run to stop it later.
        if (!NetworkUtil.isNetworkConnected(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            ViewUtils.stopSwipeLoading(swipeToLoadLayout);
        } else {
            // true skips the cached load, so a pull only fetches from the network.
            checkPermissionAndLoad(true);
        }
    }

    /**
     * Unlike onRefresh, load more skips the storage permission check and calls loadLeaves with
     * false rather than true; when offline it only warns and stops the spinner.
     */
    @Override
    public void onLoadMore() {
        if (!NetworkUtil.isNetworkConnected(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            ViewUtils.stopSwipeLoading(swipeToLoadLayout);
        } else {
            ((LeaveListPresenter) getPresenter()).loadLeaves(false);
        }
    }

    @Override
    public void onDataNoMore() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_no_more));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 9 is shared by the permission request and the settings screen opened from
        // onPermissionDenied, so returning from either retries an initial load with the cache.
        if (requestCode == 9) {
            checkPermissionAndLoad(false);
        }
    }

    private void checkPermissionAndLoad(final boolean refresh) {
        String[] permissionForQueryImages;
        permissionForQueryImages = new String[2];
        permissionForQueryImages[0] = Manifest.permission.READ_EXTERNAL_STORAGE;
        permissionForQueryImages[1] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        String message = getString(R.string.permission_app_storage);
        int requestCode = 9;
        // On grant, an initial load first asks for cached leaves, then both initial loads and
        // refreshes call loadLeaves(true).
        performCodeWithPermission(message, requestCode, permissionForQueryImages, new BaseAppActivity.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                if (!refresh) {
                    ((LeaveListPresenter) getPresenter()).loadCachedLeaves();
                }
                ((LeaveListPresenter) getPresenter()).loadLeaves(true);
            }

            @Override
            public void onPermissionDenied(Boolean isRationale) {
                // When isRationale is true, an alert points to app settings using request code 9,
                // and its result comes back through onActivityResult. When it is false, a tip is
                // shown and the screen closes without loading.
                if (isRationale) {
                    alertAppSetPermission(getString(R.string.permission_not_ask_again), 9);
                } else {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.permission_deny_tip));
                    finish();
                }
            }
        });
    }
}
