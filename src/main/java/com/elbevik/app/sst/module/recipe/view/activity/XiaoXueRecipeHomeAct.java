/*
 * Lists recipes for the signed-in account's school with pull-to-refresh and paging, and opens the
 * detail or publish screens. createPresenter builds RecipeListPresenter from the account's school
 * and user codes. initView calls loadRecipes, which asks for storage permission, then loads cached
 * rows and the first server page. The presenter answers through the RecipeListView methods, and
 * the first showContent call builds the adapter from the presenter's recipe list. onResume reacts
 * to two AppSpUtil flags: one requests a full refresh, and XiaoXueRecipeDetailAct sets the other
 * after a delete.
 */
package com.elbevik.app.sst.module.recipe.view.activity;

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
import com.elbevik.app.sst.module.account.manager.AccountManager;
import com.elbevik.app.sst.module.recipe.contract.RecipeListContract;
import com.elbevik.app.sst.module.recipe.contract.RecipeListPresenter;
import com.elbevik.app.sst.module.recipe.model.Recipe;
import com.elbevik.app.sst.module.recipe.view.adapter.RecipeAdapter;

import java.util.List;

/**
 * 小学版 食谱主页
 */

public class XiaoXueRecipeHomeAct extends BaseAppMVPActivity<RecipeListPresenter>
        implements OnRefreshListener, OnLoadMoreListener,
        RecipeListContract.RecipeListView {

    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;

    @BindView(R.id.btn_head_right)
    Button btnHeadRight;

    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    @BindView(R.id.swipe_target)
    RecyclerView listView;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;

    private RecipeAdapter adapter;
    private String userId;
    private String school;
    /**
     * Index of the row last opened in the detail screen. onResume removes this index when a delete
     * is reported.
     */
    private int position;

    @Override
    public RecipeListPresenter injectDependencies() {
        return createPresenter();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, XiaoXueRecipeHomeAct.class);
        // NEW_TASK lets start be called from a Context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is used once: the list refreshes and the flag is cleared, so later resumes do
        // not reload.
        if (AppSpUtil.getSendRecipeToRefreshList(mAppContext)) {
            onRefresh();
            AppSpUtil.setSendRecipeToRefreshList(mAppContext, false);
        }

        if (AppSpUtil.getRecipeDelNeedRefresh(mAppContext)) {
            // Removes the stored row locally instead of reloading. notifyItemRangeChanged rebinds
            // the rows after it, because each row's click listener holds the index captured at
            // bind time. With five rows and row 2 deleted, the calls are notifyItemRemoved(2) and
            // notifyItemRangeChanged(2, 4).
            getPresenter().getRecipes().remove(position);
            adapter.notifyItemRemoved(position);
            adapter.notifyItemRangeChanged(position, adapter.getItemCount());
            // Shows the empty layout if that was the last recipe.
            stopLoadMore();
            AppSpUtil.setRecipeDelRefreshState(mAppContext, false);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_recipe;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvHeadTitle.setText("食谱");
        btnHeadRight.setText("发布");
        // The publish button appears only for accounts that AccountManager.isSendRecipes allows.
        btnHeadRight.setVisibility(AccountManager.isSendRecipes(mAppContext) ? View.VISIBLE : View.GONE);
        loadRecipes(false);
    }

    @Override
    protected void initEvent() {
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        // The adapter is created in showContent, so registering this listener relies on
        // showContent having run before initEvent.
        adapter.setOnItemClickListener(new RecipeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Remembered so that a delete in the detail screen removes this exact row on
                // return.
                XiaoXueRecipeHomeAct.this.position = position;
                Recipe recipe = (Recipe) adapter.getItem(position);
                Intent intent = new Intent(XiaoXueRecipeHomeAct.this, XiaoXueRecipeDetailAct.class);
                intent.putExtra("data", recipe);
                startActivity(intent);
            }
        });
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right})
    public void onClick(View v) {
        if (ViewUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ib_head_back:
                finish();
                break;

            case R.id.btn_head_right:
                startActivity(new Intent(this, XiaoXueRecipePublishAct.class));
                break;
        }
    }

    /**
     * The school and user codes are read once here and passed to the presenter.
     */
    public RecipeListPresenter createPresenter() {
        userId = AccountManager.getUserCode(mAppContext);
        school = AccountManager.getSchoolCode(mAppContext);
        return new RecipeListPresenter(mAppContext, this, school, userId);
    }

    @Override
    public void stopRefresh() {
        ViewUtils.stopSwipeLoading(swipeToLoadLayout);
    }

    @Override
    public void showContent() {
        if (adapter == null) {
            adapter = new RecipeAdapter(mAppContext, getPresenter().getRecipes());
            listView.setLayoutManager(new LinearLayoutManager(mAppContext));
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showRecipes(int totalPage, List<Recipe> recipes) {
        // A totalPage of 1 replaces the shown list. Any other value appends this page's recipes.
        if (totalPage == 1) {
            adapter.clear();
        }
        adapter.addItems(recipes);
        showContent();
    }

    @Override
    public void showLoading8() {
        // The loading dialog appears only while no recipes are held yet.
        if (getPresenter().getRecipes().size() <= 0) {
            showLoading(getString(R.string.load_data_start));
        }
    }

    @Override
    public void showNoMoreData() {
        emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.icon_empty);
    }

    @Override
    public void stopLoadMore() {
        // The empty layout is shown exactly when no recipes remain.
        if (getPresenter().getRecipes().size() > 0) {
            emptyLayout.hideEmptyLayout();
        } else {
            emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.icon_empty);
        }
    }

    @Override
    public void onRefresh() {
        // Offline, no load starts and no callback will stop the indicator, so it is stopped here.
        if (!NetworkUtil.isNetworkConnected(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            swipeToLoadLayout.setRefreshing(false);
        } else {
            loadRecipes(true);
        }
    }

    @Override
    public void onLoadMore() {
        if (!NetworkUtil.isNetworkConnected(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            swipeToLoadLayout.setLoadingMore(false);
        } else {
            // Requests the next page with false, where loadRecipes passes true.
            getPresenter().loadPage(false);
        }
    }

    @Override
    public void onDataNoMore() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_no_more));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 9 is the one given to performCodeWithPermission and alertAppSetPermission,
        // so returning from that flow retries the load with the cache.
        if (requestCode == 9) {
            loadRecipes(false);
        }
    }

    private void loadRecipes(final boolean isRrfresh) {
        final String[] PERMISSION = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // If permission is granted, a first load (isRrfresh false) shows cached rows before the
        // server page, and a pull-to-refresh skips the cache. If permission is refused for good,
        // the user is sent toward app settings. A plain refusal shows a toast and closes the
        // screen.
        performCodeWithPermission(getString(R.string.permission_app_storage), 9, PERMISSION, new BaseAppActivity.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                // 加载缓存数据
                if (!isRrfresh) {
                    getPresenter().loadCache();
                }
                // 加载服务器数据
                getPresenter().loadPage(true);
            }

            @Override
            public void onPermissionDenied(Boolean alwaysDenied) {
                if (alwaysDenied) {
                    alertAppSetPermission(getString(R.string.permission_not_ask_again), 9);
                } else {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.permission_deny_tip));
                    finish();
                }
            }
        });
    }
}
