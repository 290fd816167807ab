/*
 * Lists recipes with pull-to-refresh and load-more, backed by RecipeListPresenter. The adapter is
 * built over the presenter's getRecipes list, so both read the same data. Nothing loads until
 * storage permission is granted; the grant callback loads the cache and then the first page.
 * Tapping a row records its position and opens YouErRecipeDetailAct. On resume, flags set
 * elsewhere trigger either a full refresh after publishing or removal of the recorded row after a
 * delete.
 */
package com.elbevik.app.sst.youer.recipe.view.activity;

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
import com.elbevik.app.sst.module.recipe.contract.RecipeListContract;
import com.elbevik.app.sst.module.recipe.contract.RecipeListPresenter;
import com.elbevik.app.sst.module.recipe.model.Recipe;
import com.elbevik.app.sst.youer.recipe.view.adapter.RecipeListAdapter;

import java.util.List;

public class YouErRecipeHomeAct extends BaseAppMVPActivity<RecipeListPresenter>
		implements OnLoadMoreListener, OnRefreshListener, RecipeListContract.RecipeListView {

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

	private String userId;
	private String schoolId;

	private RecipeListAdapter recipeAdapter;
	/**
	 * Index of the row last opened. onResume removes that index when the detail screen reports a
	 * delete.
	 */
	private int clickedPosition;

	@Override
	public RecipeListPresenter injectDependencies() {
		return createPresenter();
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets this start from a Context that is not an Activity.
	 */
	public static void start(Context context) {
		Intent starter = new Intent(context, YouErRecipeHomeAct.class);
		starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(starter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 发表之后刷新
		if (AppSpUtil.getSendRecipeToRefreshList(mAppContext)) {
			onRefresh();
			// The flag is cleared after the refresh, so the refresh runs once per publish and not
			// on every later resume.
			AppSpUtil.setSendRecipeToRefreshList(mAppContext, false);
		}
		// 删除之后刷新
		if (AppSpUtil.getRecipeDelNeedRefresh(mAppContext)) {
			((RecipeListPresenter) getPresenter()).getRecipes().remove(clickedPosition);
			// The row has just been taken out of the presenter's list, the same list the adapter
			// shows. notifyItemRangeChanged rebinds every row from there on, because each row
			// keeps the index it had at bind time. For example, removing index 2 of 5 moves old
			// rows 3 and 4 to 2 and 3, and their clicks must report the new indexes.
			recipeAdapter.notifyItemRemoved(clickedPosition);
			recipeAdapter.notifyItemRangeChanged(clickedPosition, recipeAdapter.getItemCount());
			// Shows the empty layout if that removal left the list empty.
			stopLoadMore();
			AppSpUtil.setRecipeDelRefreshState(mAppContext, false);
		}
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.act_youer_recipe;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);

		tvHeadTitle = (TextView) findViewById(R.id.tv_head_center_title);
		tvHeadTitle.setText("食谱");
		ibHeadBack = (ImageButton) findViewById(R.id.ib_head_back);
		btnHeadRight = (Button) findViewById(R.id.btn_head_right);
		btnHeadRight.setText("发布");
		// The publish button appears only for accounts where isSendRecipes is true.
		btnHeadRight.setVisibility(AccountPreferences.isSendRecipes(mAppContext) ? View.VISIBLE : View.GONE);

		// The first load runs inside the permission callback, so without a grant the list never
		// loads.
		requestStoragePermission(false);
	}

	@Override
	protected void initEvent() {
		swipeToLoadLayout.setOnRefreshListener(this);
		swipeToLoadLayout.setOnLoadMoreListener(this);

		recipeAdapter.setClickListener(new RecipeListAdapter.OnRecipeClickListener() {
			@Override
			public void onRecipeClick(Recipe recipe, int position) {
				// Stored before launching, so onResume can find the row if the detail screen
				// deletes it.
				clickedPosition = position;
				Intent intent = new Intent(YouErRecipeHomeAct.this, YouErRecipeDetailAct.class);
				intent.putExtra("data", recipe);
				startActivity(intent);
			}
		});
	}

	@OnClick({ R.id.ib_head_back, R.id.btn_head_right })
	public void onClick(View view) {
		if (ViewUtils.isFastClick())
			return;
		switch (view.getId()) {
		case R.id.ib_head_back:
			finish();
			break;
		case R.id.btn_head_right:
			startActivity(new Intent(this, YouErRecipePublishAct.class));
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Without a connection the presenter is never called. Stopping the spinner keeps the pull
		// indicator from hanging.
		if (!NetworkUtil.isNetworkConnected(mAppContext)) {
			showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
			ViewUtils.stopLoading(swipeToLoadLayout);
			return;
		}
		((RecipeListPresenter) getPresenter()).loadPage(true);
	}

	@Override
	public void onLoadMore() {
		if (!NetworkUtil.isNetworkConnected(mAppContext)) {
			showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
			ViewUtils.stopLoading(swipeToLoadLayout);
			return;
		}
		((RecipeListPresenter) getPresenter()).loadPage(false);
	}

	public RecipeListPresenter createPresenter() {
		this.userId = AccountPreferences.getUserCode(mAppContext);
		this.schoolId = AccountPreferences.getSchoolCode(mAppContext);

		return new RecipeListPresenter(mAppContext, this, schoolId, userId);
	}

	@Override
	public void stopRefresh() {
		ViewUtils.stopLoading(swipeToLoadLayout);
	}

	@Override
	public void showContent() {
		// The adapter is built on first content over the presenter's list. Later calls reuse it
		// through notifyDataSetChanged().
		if (null == recipeAdapter) {
			recipeAdapter = new RecipeListAdapter(mAppContext, ((RecipeListPresenter) getPresenter()).getRecipes());
			recyclerView.setAdapter(recipeAdapter);
			recyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
		} else {
			recipeAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void showRecipes(int page, List<Recipe> recipes) {
		// Page 1 empties the adapter first, so a refresh replaces the rows while later pages
		// append.
		if (page == 1) {
			recipeAdapter.clear();
		}
		recipeAdapter.addItems(recipes);
		showContent();
	}

	@Override
	public void showLoading8() {
		// The blocking loader appears only when there are no rows yet. A refresh over existing
		// rows relies on the pull indicator instead.
		if (((RecipeListPresenter) getPresenter()).getRecipes().size() <= 0) {
			showLoading(getString(R.string.load_data_start));
		}
	}

	@Override
	public void showNoMoreData() {
		emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.icon_empty);
	}

	@Override
	public void stopLoadMore() {
		// Shows or hides the empty layout depending on whether any recipe remains.
		if (((RecipeListPresenter) getPresenter()).getRecipes().size() > 0) {
			emptyLayout.hideEmptyLayout();
		} else {
			emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.img_empty);
		}
	}

	@Override
	public void onDataNoMore() {
		showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_no_more));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 9 is the request code that requestStoragePermission passes both to
		// performCodeWithPermission and to alertAppSetPermission. Coming back with it asks for
		// permission again.
		if (requestCode == 9) {
			requestStoragePermission(false);
		}
	}

	private void requestStoragePermission(final boolean refresh) {
		String[] permissions = new String[] { Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE };
		performCodeWithPermission(getString(R.string.permission_app_storage), 9, permissions, new BaseAppActivity.PermissionCallback() {
			@Override
			public void onPermissionGranted() {
				// false loads the cached list before asking for the first page. The only call
				// sites in this class pass false.
				if (!refresh) {
					((RecipeListPresenter) getPresenter()).loadCache();
				}
				((RecipeListPresenter) getPresenter()).loadPage(true);
			}

			@Override
			public void onPermissionDenied(Boolean aBoolean) {
				// aBoolean true sends the user to app settings with request code 9. Otherwise a
				// toast explains the refusal and the screen closes.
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
