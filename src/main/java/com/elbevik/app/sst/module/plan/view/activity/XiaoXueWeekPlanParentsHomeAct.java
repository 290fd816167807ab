/*
 * Shows a paged list of week plans loaded through WeekPlanListPresenter, drawn in a RecyclerView
 * inside a swipe layout that supports refresh and load-more. The first load and every
 * pull-to-refresh pass through a storage-permission check, and the presenter loads the first page
 * only after the permission is granted. The initial, non-refresh path also loads cached plans
 * first. The presenter calls back into the view methods here to toggle loading indicators, append
 * pages and show the empty state, and these decisions read the presenter's plan list size rather
 * than the adapter's. Tapping a row opens the detail screen with the tapped WeekPlan as the "data"
 * extra.
 */
package com.elbevik.app.sst.module.plan.view.activity;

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
import com.elbevik.app.sst.module.plan.model.WeekPlan;
import com.elbevik.app.sst.module.plan.mvp.PlanListContract;
import com.elbevik.app.sst.module.plan.mvp.WeekPlanListPresenter;
import com.elbevik.app.sst.module.plan.view.adapter.WeekPlanAdapter;

import java.util.List;

public class XiaoXueWeekPlanParentsHomeAct extends BaseAppMVPActivity<WeekPlanListPresenter> implements
    OnLoadMoreListener, OnRefreshListener, PlanListContract.PlanListView {

  @BindView(R.id.tv_head_center_title) TextView tvHeadTitle;
  @BindView(R.id.ib_head_back) ImageButton ibHeadBack;
  @BindView(R.id.swipeToLoadLayout) SwipeToLoadLayout swipeToLoadLayout;
  @BindView(R.id.swipe_target) RecyclerView listView;
  @BindView(R.id.empty_layout) EmptyLayout emptyLayout;

  /**
   * Created on the first showPlanList call and reused afterwards.
   */
  private WeekPlanAdapter adapter;
  private int gradeId;
  private String userId;
  private String schoolId;
  private String classId;

  /**
   * Called by the base MVP activity to obtain its presenter; buildPresenter also stores the
   * account values read from AccountPreferences in this activity's fields.
   */
  @Override public WeekPlanListPresenter injectDependencies() {
    return buildPresenter();
  }

  public static void start(Context context){
      Intent intent =new Intent(context,XiaoXueWeekPlanParentsHomeAct.class);
      // FLAG_ACTIVITY_NEW_TASK lets the screen be started from a context that is not an activity,
      // such as the application context.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
  }

  @Override protected int getLayoutResId() {
    return R.layout.act_weekplan;
  }

  @Override protected void initView(Bundle savedInstanceState) {
    super.initView(savedInstanceState);
    tvHeadTitle.setText("周计划");
    // false marks the initial load, so once permission is granted the cached plans are requested
    // before the first network page.
    requestStoragePermission(false);
  }

  @Override protected void initEvent() {
    swipeToLoadLayout.setOnRefreshListener(this);
    swipeToLoadLayout.setOnLoadMoreListener(this);
    // adapter is only created in showPlanList(), so it must already exist here. showPlans()
    // has the same precondition.
    adapter.setItemClickListener(new WeekPlanAdapter.ItemClickListener() {
      @Override public void onItemClick(int position) {
        WeekPlan item = (WeekPlan) adapter.getItem(position);
        Intent intent = new Intent(XiaoXueWeekPlanParentsHomeAct.this,
            XiaoXueWeekPlanDetailAct.class);
        intent.putExtra("data", item);
        startActivity(intent);
      }
    });
  }

  @OnClick({ R.id.ib_head_back, R.id.btn_head_right }) public void onClick(View view) {
    // Returns early on a repeated tap within the fast-click window, in addition to the debouncing
    // listener installed by the view binding.
    if (ViewUtils.isFastClick()) {
      return;
    }
    switch (view.getId()) {
      case R.id.ib_head_back:
        finish();
        break;
      // The right header button is routed to this method but has no case, so taps on it do
      // nothing.
      default:break;
    }
  }

  @Override public void hideListLoading() {
    ViewUtils.stopSwipeLoading(swipeToLoadLayout);
  }

  @Override public void showPlanList() {
    if (adapter == null) {
      adapter = new WeekPlanAdapter(mAppContext, ((WeekPlanListPresenter) getPresenter()).getPlans());
      listView.setLayoutManager(new LinearLayoutManager(mAppContext));
      listView.setAdapter(adapter);
    } else {
      adapter.notifyDataSetChanged();
    }
  }

  @Override public void showPlans(int page, List<WeekPlan> list) {
    // Page 1 is a fresh result, so the existing rows are dropped before appending, while later
    // pages add to what is shown. Example: receiving page 1 with 10 plans while 25 are listed
    // leaves 10 rows.
    if (page == 1) {
      adapter.clear();
    }
    adapter.addItems(list);
    // Builds the adapter on the first call, or otherwise notifies the existing one to redraw.
    showPlanList();
  }

  @Override public void showListLoading() {
    // The blocking loading message appears only while the presenter holds no plans; once plans
    // exist, only the swipe layout's own indicator shows progress.
    if (((WeekPlanListPresenter) getPresenter()).getPlans().size() <= 0) {
      showLoading(getString(R.string.load_data_start));
    }
  }

  @Override public void showEmptyState() {
    emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.icon_empty);
  }

  @Override public void hideRefreshing() {
    // The empty state follows the presenter's list: any plans hide it, none show it.
    if (((WeekPlanListPresenter) getPresenter()).getPlans().size() > 0) {
      emptyLayout.hideEmptyLayout();
    } else {
      emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.icon_empty);
    }
  }

  public WeekPlanListPresenter buildPresenter() {
    userId = AccountPreferences.getSchoolCode(mAppContext);
    schoolId = AccountPreferences.getUserCode(mAppContext);
    classId = AccountPreferences.getClassCode(mAppContext);
    gradeId = AccountPreferences.getUserType(mAppContext);
    return new WeekPlanListPresenter(this, userId, schoolId, classId, gradeId,
        AccountPreferences.isIdentityGroupA(mAppContext));
  }

  @Override public void onRefresh() {
    // Without a network the swipe indicator is stopped right away, since no request is made that
    // could end it.
    if (!NetworkUtil.isNetworkAvailable(mAppContext)) {
      showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
      ViewUtils.stopSwipeLoading(swipeToLoadLayout);
    } else {
      // true skips loadCached, so a refresh only requests fresh data from the presenter.
      requestStoragePermission(true);
    }
  }

  /**
   * Unlike refresh, load-more skips the permission check and calls loadPlans(false) directly.
   */
  @Override public void onLoadMore() {
    if (!NetworkUtil.isNetworkAvailable(mAppContext)) {
      showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
      ViewUtils.stopSwipeLoading(swipeToLoadLayout);
    } else {
      ((WeekPlanListPresenter) getPresenter()).loadPlans(false);
    }
  }

  @Override public void onDataNoMore() {
    showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_no_more));
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      // Request code 9 is the one passed to performCodeWithPermission and alertAppSetPermission,
      // so a result with this code repeats the permission check and the initial load.
      case 9:
        requestStoragePermission(false);
        break;
      default:break;
    }
  }

  private void requestStoragePermission(final boolean isRefresh) {
    String[] permissions = {
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    performCodeWithPermission(getString(R.string.permission_app_storage), 9, permissions,
        new BaseAppActivity.PermissionCallback() {
          @Override public void onPermissionGranted() {
            // Only the initial path loads cached plans; both paths then call loadPlans(true).
            if (!isRefresh) {
              ((WeekPlanListPresenter) getPresenter()).loadCached();
            }
            ((WeekPlanListPresenter) getPresenter()).loadPlans(true);
          }

          @Override public void onPermissionDenied(Boolean onNeverAsk) {
            // When the user chose never to ask again, an alert using request code 9 is shown and
            // the screen stays open. A plain denial shows a toast and closes the screen, because
            // plans are loaded only after the permission is granted.
            if (onNeverAsk) {
              alertAppSetPermission(getString(R.string.permission_not_ask_again), 9);
            } else {
              showToast(R.drawable.bg_prompt_tip, getString(R.string.permission_deny_tip));
              finish();
            }
          }
        });
  }
}
