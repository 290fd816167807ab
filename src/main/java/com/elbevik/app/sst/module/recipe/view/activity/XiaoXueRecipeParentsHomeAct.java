/*
 * Shows parents a pull-to-refresh, load-more list of recipes and opens the detail screen when an
 * item is tapped. Every load goes through loadData, which first asks for storage permissions. Once
 * they are granted, the presenter loads cached data (skipped on refresh) and then a page. The
 * presenter reports back through the RecipeListView callbacks, and showContent builds the adapter
 * from the presenter's recipe list on its first call. Request code 9 links the permission prompt,
 * the settings alert and onActivityResult, so returning from settings retries the load.
 */
package com.elbevik.app.sst.module.recipe.view.activity;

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
import com.elbevik.app.sst.module.recipe.contract.RecipeListContract;
import com.elbevik.app.sst.module.recipe.contract.RecipeListPresenter;
import com.elbevik.app.sst.module.recipe.model.Recipe;
import com.elbevik.app.sst.module.recipe.view.adapter.RecipeAdapter;

import java.util.List;

public class XiaoXueRecipeParentsHomeAct extends BaseAppMVPActivity<RecipeListPresenter> implements OnLoadMoreListener,
        OnRefreshListener, RecipeListContract.RecipeListView {

    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;
    @BindView(R.id.swipe_target)
    RecyclerView listView;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    private RecipeAdapter adapter;

    private String userId;
    private String schoolId;

    /**
     * NEW_TASK lets callers start this screen from a context that is not an Activity, such as an
     * application context.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, XiaoXueRecipeParentsHomeAct.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public RecipeListPresenter injectDependencies() {
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_recipe;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvHeadTitle.setText("食谱");
        loadData(false);
    }

    @Override
    protected void initEvent() {
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // The tapped Recipe is read back through adapter.getItem and passed to the detail screen
        // as the "data" extra, so putExtra needs it to be Serializable or Parcelable.
        adapter.setOnItemClickListener(new RecipeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Recipe recipe = (Recipe) adapter.getItem(position);
                Intent intent = new Intent(XiaoXueRecipeParentsHomeAct.this, XiaoXueRecipeDetailAct.class);
                intent.putExtra("data", recipe);
                startActivity(intent);
            }
        });
    }

    @OnClick({R.id.ib_head_back})
    public void onClick(View v) {
        // isFastClick drops rapid repeated taps; only the back button is handled here, and it
        // closes the screen.
        if (!ViewUtils.isFastClick()) {
            switch (v.getId()) {
                case R.id.ib_head_back:
                    finish();
                    break;
            }
        }
    }

    /**
     * Called from injectDependencies. Besides building the presenter, it stores the user and
     * school codes from AccountPreferences in this activity's fields.
     */
    public RecipeListPresenter createPresenter() {
        userId = AccountPreferences.getUserCode(mAppContext);
        schoolId = AccountPreferences.getSchoolCode(mAppContext);
        return new RecipeListPresenter(mAppContext, this, schoolId, userId);
    }

    @Override
    public void stopRefresh() {
        ViewUtils.finishSwipeLoad(swipeToLoadLayout);
    }

    @Override
    public void showContent() {
        // The first call builds the adapter from the presenter's list and attaches a layout
        // manager; later calls only notify the existing adapter.
        if (adapter == null) {
            adapter = new RecipeAdapter(mAppContext, ((RecipeListPresenter) getPresenter()).getRecipes());
            listView.setLayoutManager(new LinearLayoutManager(mAppContext));
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showRecipes(int page, List<Recipe> recipes) {
        // Page 1 replaces the shown items and later pages append, so page 1 with 10 recipes
        // followed by page 2 with 10 leaves 20 in the adapter.
        if (page == 1) {
            adapter.clear();
        }
        adapter.addItems(recipes);
        showContent();
    }

    @Override
    public void showLoading8() {
        // The loading dialog appears only while the presenter's list is empty, so a refresh over
        // cached or loaded items keeps the list visible.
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
        // An empty presenter list shows the empty placeholder, and any item hides it.
        if (((RecipeListPresenter) getPresenter()).getRecipes().size() > 0) {
            emptyLayout.hideEmptyLayout();
        } else {
            emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.icon_empty);
        }
    }

    // Pull to refresh
    @Override
    public void onRefresh() {
        // With no network the swipe animation is ended at once, so the refresh spinner does not
        // stay on screen.
        if (!NetworkUtil.isNetworkAvailable(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            ViewUtils.finishSwipeLoad(swipeToLoadLayout);
        } else {
            loadData(true);
        }
    }

    // Load the next page
    @Override
    public void onLoadMore() {
        // Further pages use loadPage(false), unlike the loadPage(true) that loadData issues.
        if (!NetworkUtil.isNetworkAvailable(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            ViewUtils.finishSwipeLoad(swipeToLoadLayout);
        } else {
            ((RecipeListPresenter) getPresenter()).loadPage(false);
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
        // Back from the permission settings screen
        if (requestCode == 9) {
            // Reruns the full load, cache included. loadData checks the permissions again, so a
            // still-denied permission goes back through the same prompt flow.
            loadData(false);
        }
    }

    /**
     * isRefresh only decides whether cached recipes are loaded before the page request; a
     * pull-to-refresh skips the cache.
     */
    private void loadData(final boolean isRefresh) {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        performCodeWithPermission(getString(R.string.permission_app_storage), 9, perms, new BaseAppActivity.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                if (!isRefresh) {
                    ((RecipeListPresenter) getPresenter()).loadCache();
                }
                ((RecipeListPresenter) getPresenter()).loadPage(true);
            }

            @Override
            public void onPermissionDenied(Boolean never) {
                // When never is true the user gets the settings alert under request code 9;
                // otherwise a tip is shown and the screen closes.
                if (never) {
                    alertAppSetPermission(getString(R.string.permission_not_ask_again), 9);
                } else {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.permission_deny_tip));
                    finish();
                }
            }
        });
    }
}
