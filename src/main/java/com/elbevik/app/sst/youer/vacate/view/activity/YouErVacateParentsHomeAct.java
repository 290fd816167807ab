/*
 * Shows a parent's leave requests in a pull-to-refresh RecyclerView fed by LeaveListPresenter,
 * which is built from the account's school, user, class and child ids and user type. Each first
 * load or refresh goes through loadWithPermission: once storage permission is granted, a first
 * load shows cached leaves before fetching, while a refresh goes straight to the fetch. Load-more
 * asks the presenter for further pages. The presenter answers through showLeaves, showInitialView,
 * showEmpty, showError and onDataNoMore. The header buttons close the screen or open the publish
 * screen, and onResume refreshes when a stored flag says a leave was sent.
 */
package com.elbevik.app.sst.youer.vacate.view.activity;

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
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.module.account.manager.AccountInfoManager;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.vacate.model.Vacate;
import com.elbevik.app.sst.module.vacate.presenter.LeaveListContract;
import com.elbevik.app.sst.module.vacate.presenter.LeaveListPresenter;
import com.elbevik.app.sst.youer.vacate.view.adapter.VacateListAdapter;

import java.util.List;

public class YouErVacateParentsHomeAct extends BaseAppMVPActivity<LeaveListPresenter>
		implements OnLoadMoreListener, OnRefreshListener, LeaveListContract.View2 {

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

	/**
	 * Null until the first showInitialView call creates it from the presenter's leave list.
	 */
	private VacateListAdapter adapter;
	private String userId;
	private String schoolId;
	private String classId;
	private String childId;
	private int userType;

	@Override
	public LeaveListPresenter injectDependencies() {
		// Delegating to createPresenter also fills the account id fields as a side effect.
		return createPresenter();
	}

	public static void start(Context context) {
		Intent starter = new Intent(context, YouErVacateParentsHomeAct.class);
		// FLAG_ACTIVITY_NEW_TASK lets start be called with a context that is not an activity.
		starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(starter);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The flag is cleared right after the refresh, so later resumes reload only if it is set
		// again.
		if (AppSpUtil.getVacateSend(mAppContext)) {
			onRefresh();
			AppSpUtil.setVacateSend(mAppContext, false);
		}
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.act_youer_vacate;
	}

	public LeaveListPresenter createPresenter() {
		userId = AccountInfoManager.getUserCode(mAppContext);
		schoolId = AccountInfoManager.getSchoolCode(mAppContext);
		classId = AccountInfoManager.getClassCode(mAppContext);
		userType = AccountInfoManager.getUserType(mAppContext);
		childId = AccountInfoManager.getChildId(mAppContext);
		return new LeaveListPresenter(this, schoolId, userId, classId, childId,
				userType,
				AccountPreferences.isIdentityGroupA(mAppContext));

	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		tvHeadTitle.setText("请假");
		btnHeadRight.setVisibility(View.VISIBLE);
		btnHeadRight.setText("请假");

		// false marks the first load, so cached leaves appear before the network fetch.
		loadWithPermission(false);
	}

	@Override
	protected void initEvent() {
		// 设置为应用内部添加的下拉刷新实现
		swipeToLoadLayout.setOnRefreshListener(this);
		// 为swipeToLoadLayout设置数据加载更多监听
		swipeToLoadLayout.setOnLoadMoreListener(this);
		adapter.setListener(new VacateListAdapter.VacateClickListener() {
			@Override
			public void onVacateClick(final Vacate entity, final int position) {
				// isFastClick ignores rapid repeat taps so the detail screen is not opened twice.
				if (!ViewUtils.isFastClick()) {
					Intent intent=new Intent(YouErVacateParentsHomeAct.this,YouErVacateDetailAct.class);
					intent.putExtra("data",entity);
					startActivity(intent);
				}
			}

		});
	}

	@OnClick({R.id.ib_head_back, R.id.btn_head_right})
	public void onClick(View v) {
		if (!ViewUtils.isFastClick()) {
			Intent intent = null;
			// Any other id falls through the switch with no action.
			switch (v.getId()) {
				case R.id.ib_head_back:
					finish();
					break;
				case R.id.btn_head_right:
					intent=new Intent(this,YouErVacatePublishAct.class);
					startActivity(intent);
					break;
			}
		}
	}

	// 停止刷新动画
	@Override
	public void stopRefreshing() {
		ViewUtils.stopSwipeLoad(swipeToLoadLayout);
	}

	@Override
	public void showInitialView() {
		if (adapter == null) {
			//第一次调用showInitialView
			adapter = new VacateListAdapter(mAppContext, getPresenter().getLeaves());
			// The layout manager is attached only once, together with the adapter; later calls
			// just notify the adapter.
			recyclerView.setAdapter(adapter);
			recyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
		} else {
			//此处仅仅在刷新时做通知数据改变更新
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void showLeaves(int currentPage, List<Vacate> models) {
		// Page 1 replaces the list, later pages append: showLeaves(1, 10 items) leaves 10 rows,
		// and a following showLeaves(2, 10 items) gives 20.
		if (currentPage == 1) {
			adapter.clear();
		}
		adapter.addItems(models);

		showInitialView();
	}

	@Override
	public void showListLoading() {
		// The loading prompt is shown only while no leaves are held, so a filled list is not
		// covered during a refresh.
		if (getPresenter().getLeaves().size() <= 0) {
			showLoading(getString(R.string.load_data_start));
		}
	}

	@Override
	public void showEmpty() {
		showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_none));
	}

	@Override
	public void showError() {
		// On error, existing leaves stay visible; only an empty list shows the empty layout with
		// its image.
		if (getPresenter().getLeaves().size() > 0) {
			emptyLayout.hideEmptyLayout();
		} else {
			emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.img_empty);
		}
	}

	// 加载更多
	@Override
	public void onLoadMore() {
		// Without a network, the load-more animation is stopped at once instead of being left
		// running.
		if (!NetworkUtil.isNetworkConnected(mAppContext)) {
			showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
			ViewUtils.stopSwipeLoad(swipeToLoadLayout);
		} else {
			getPresenter().loadLeaves(false);
		}
	}

	// 下拉刷新
	@Override
	public void onRefresh() {
		if (!NetworkUtil.isNetworkConnected(mAppContext)) {
			showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
			ViewUtils.stopSwipeLoad(swipeToLoadLayout);
		} else {
			// true skips the cached leaves and fetches directly.
			loadWithPermission(true);
		}
	}

	@Override
	public void onDataNoMore() {
		showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_no_more));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 9 matches the one passed in loadWithPermission, so returning from that
		// request retries the first load.
		if (requestCode == 9) {
			loadWithPermission(false);
		}
	}

	private void loadWithPermission(final boolean isRefresh) {
		String[] strs = {
				android.Manifest.permission.READ_EXTERNAL_STORAGE,
				android.Manifest.permission.WRITE_EXTERNAL_STORAGE
		};

		performCodeWithPermission(getString(R.string.permission_app_storage), 9,
				strs, new BaseAppActivity.PermissionCallback() {
					@Override
					public void onPermissionGranted() {
						// 首次加载时先显示缓存数据
						if (!isRefresh) {
							getPresenter().loadCachedLeaves();

						}
						// Both first load and refresh pass true here, while onLoadMore passes
						// false.
						getPresenter().loadLeaves(true);

					}

					@Override
					public void onPermissionDenied(Boolean isRemind) {
						// If isRemind is true, the user is prompted to enable the permission with
						// the same request code 9; otherwise the screen shows a tip and closes
						// without loading.
						if (isRemind) {
							alertAppSetPermission(getString(R.string.permission_not_ask_again), 9);
						} else {
							showToast(R.drawable.bg_prompt_tip, getString(R.string.permission_deny_tip));
							finish();
						}
					}
				});
	}

}
