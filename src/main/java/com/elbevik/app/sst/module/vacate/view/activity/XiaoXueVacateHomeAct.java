/*
 * Lists leave requests page by page through LeaveListPresenter. Pull-to-refresh reloads the first
 * page, load-more fetches the next one, and tapping a row opens XiaoXueVacateDetailAct. Every load
 * first goes through a storage-permission request: the first load shows cached leaves and then
 * fetches page one, while a manual refresh skips the cache. The presenter calls back showLeaves,
 * showEmpty, showError, stopRefreshing and onDataNoMore. The adapter is built over the presenter's
 * own getLeaves list. A flag set by the detail screen triggers a refresh in onResume.
 */
package com.elbevik.app.sst.module.vacate.view.activity;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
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
import com.elbevik.app.sst.module.vacate.view.adapter.VacateListAdapter;

import java.util.List;

public class XiaoXueVacateHomeAct extends BaseAppMVPActivity<LeaveListPresenter> implements OnLoadMoreListener,
        OnRefreshListener, LeaveListContract.View2 {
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

    private VacateListAdapter adapter;
    private String accountId;
    private String accountToken;
    private String userId;
    private int userRole;
    private String schoolId;

    @Override
    public LeaveListPresenter injectDependencies() {
        return createPresenter();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK allows starting this screen from a context that is not an Activity.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, XiaoXueVacateHomeAct.class);
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppSpUtil.getVacateSend(mAppContext)) {
            // Reload the list after a leave request was sent or audited
            onRefresh();
            // Clearing the flag right away keeps later resumes from reloading again.
            AppSpUtil.setVacateSend(mAppContext, false);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_vacate;
    }

    @Override
    protected void initView(final Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        tvHeadTitle.setText("请假");
        // Only accounts where isIdentityFive holds get the header button for requesting leave on
        // someone else's behalf. Other accounts keep whatever visibility the layout gives it.
        if (AccountPreferences.isIdentityFive(mAppContext)) {
            btnHeadRight.setText("代请假");
            btnHeadRight.setVisibility(View.VISIBLE);
        }

        // false here means a first load: cached leaves are shown before the network request.
        requestPermissionAndLoad(false);
    }

    @Override
    protected void initEvent() {
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // initEvent dereferences adapter, so showInitialView must already have created it. The
        // Vacate is passed under "data", the key XiaoXueVacateDetailAct.createPresenter reads.
        adapter.setOnItemClickListener(new VacateListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(Vacate vacate, int position) {
                if (!ViewUtils.isFastClick()) {
                    Intent intent = new Intent(XiaoXueVacateHomeAct.this, XiaoXueVacateDetailAct.class);
                    intent.putExtra("data", vacate);
                    startActivity(intent);
                }
            }
        });
    }


    @OnClick({R.id.ib_head_back, R.id.btn_head_right})
    public void onClick(final View v) {
        if (!ViewUtils.isFastClick()) {
            switch (v.getId()) {
                case R.id.ib_head_back:
                    finish();
                    break;
                case R.id.btn_head_right:
                    startActivity(new Intent(this, XiaoXueVacateReplaceAct.class));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reads the account values once and hands them to the presenter, which uses them for every
     * page request.
     */
    public LeaveListPresenter createPresenter() {
        accountId = AccountPreferences.getUserCode(mAppContext);
        userId = AccountPreferences.getSchoolCode(mAppContext);
        schoolId = AccountPreferences.getClassCode(mAppContext);
        userRole = AccountPreferences.getUserType(mAppContext);
        accountToken = AccountPreferences.getSchoolType(mAppContext);

        return new LeaveListPresenter(this, userId, accountId, schoolId, accountToken, userRole, AccountPreferences.isIdentityGroupA(mAppContext));
    }

    @Override
    public void stopRefreshing() {
        ViewUtils.stopSwipeLoading(swipeToLoadLayout);
    }

    @Override
    public void showInitialView() {
        // The first call wraps the presenter's list in a new adapter. Later calls only notify it,
        // so the list view keeps its adapter and scroll state.
        if (adapter == null) {
            adapter = new VacateListAdapter(mAppContext, ((LeaveListPresenter) getPresenter()).getLeaves());
            listView.setLayoutManager(new LinearLayoutManager(mAppContext));
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLeaves(int page, List<Vacate> leaves) {
        // Page 1 comes from a first load or a refresh, so old rows are cleared to avoid showing
        // them twice. Later pages are appended.
        if (page == 1) {
            adapter.clear();
        }
        adapter.addItems(leaves);
        showInitialView();
    }

    @Override
    public void showListLoading() {
        // The blocking loading dialog appears only when nothing is shown yet; a refresh over
        // existing rows relies on the swipe indicator.
        if (((LeaveListPresenter) getPresenter()).getLeaves().size() <= 0) {
            showLoading(getString(R.string.load_data_start));
        }
    }

    @Override
    public void showEmpty() {
        emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.icon_empty);
    }

    @Override
    public void showError() {
        // On failure, rows already loaded stay visible. The empty placeholder appears only when no
        // leaves were loaded at all.
        if (((LeaveListPresenter) getPresenter()).getLeaves().size() > 0) {
            emptyLayout.hideEmptyLayout();
        } else {
            emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.icon_empty);
        }
    }

    // Pull-to-refresh: reloads the first page
    @Override
    public void onRefresh() {
        // Offline, the spinner is stopped by hand; otherwise it would keep spinning with no
        // request to end it.
        if (!NetworkUtil.isNetworkConnected(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            ViewUtils.stopSwipeLoading(swipeToLoadLayout);
        } else {
            requestPermissionAndLoad(true);
        }
    }

    // Load more: fetches the next page
    @Override
    public void onLoadMore() {
        // loadLeaves(false) asks for the page after the last one loaded, with no permission step,
        // because the first load already obtained it.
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
        // Request code 9 is the one passed to performCodeWithPermission and alertAppSetPermission,
        // so returning from that flow retries the initial load.
        if (requestCode == 9) {
            requestPermissionAndLoad(false);
        }
    }

    /**
     * manual is true for a pull-to-refresh. It is copied into a final local so the anonymous
     * callback can read it.
     */
    private void requestPermissionAndLoad(boolean manual) {
        final boolean isRefresh = manual;
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        performCodeWithPermission(getString(R.string.permission_app_storage), 9, perms, new BaseAppActivity.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                // A refresh skips the cache and goes straight to page one from the network.
                if (!isRefresh) {
                    ((LeaveListPresenter) getPresenter()).loadCachedLeaves();
                }
                ((LeaveListPresenter) getPresenter()).loadLeaves(true);
            }

            @Override
            public void onPermissionDenied(Boolean aBoolean) {
                // When the callback passes true, the user is sent to the app settings with code 9.
                // Otherwise the screen closes, since the list cannot load without storage access.
                if (aBoolean) {
                    alertAppSetPermission(getString(R.string.permission_not_ask_again), 9);
                } else {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.permission_deny_tip));
                    finish();
                }
            }
        });
    }
}
