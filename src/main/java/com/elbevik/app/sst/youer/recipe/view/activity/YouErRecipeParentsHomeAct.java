/*
 * Shows a paged recipe list for the signed-in account, backed by a RecipeListPresenter built from
 * the stored user and school codes. Loading starts only after checkStoragePermission gets storage
 * access. On first open it loads the cache and then page one; pull-to-refresh reloads page one
 * without the cache, and pull-up asks for the next page. The presenter reports back through the
 * view callbacks, which fill the adapter from the presenter's own recipe list, stop the swipe
 * animation and show or hide the empty layout. Tapping a recipe opens the detail screen with that
 * recipe in the "data" extra.
 */
package com.elbevik.app.sst.youer.recipe.view.activity;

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

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppActivity;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.module.account.manager.AccountInfoManager;
import com.elbevik.app.sst.module.recipe.contract.RecipeListContract;
import com.elbevik.app.sst.module.recipe.contract.RecipeListPresenter;
import com.elbevik.app.sst.module.recipe.model.Recipe;
import com.elbevik.app.sst.youer.recipe.view.adapter.RecipeListAdapter;

import java.util.List;

public class YouErRecipeParentsHomeAct extends BaseAppMVPActivity<RecipeListPresenter>
        implements OnLoadMoreListener, OnRefreshListener, RecipeListContract.RecipeListView {

    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;
    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    /**
     * Created in showContent over the presenter's recipe list, so the adapter and the presenter
     * share one list. It stays null until the first showContent call.
     */
    private RecipeListAdapter adapter;
    private String schoolId;
    private String userId;
    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a non-Activity context, such as
     * the application context.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, YouErRecipeParentsHomeAct.class);
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    /**
     * Delegates to createPresenter, which also fills userId and schoolId as a side effect.
     */
    @Override
    public RecipeListPresenter injectDependencies() {
        return createPresenter();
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
        // The detail screen receives the tapped recipe under the "data" extra, so Recipe must stay
        // storable in an Intent.
        adapter.setClickListener(new RecipeListAdapter.OnRecipeClickListener() {
            @Override
            public void onRecipeClick(Recipe recipe,int position) {
                Intent intent = new Intent(YouErRecipeParentsHomeAct.this,YouErRecipeDetailAct.class);
                intent.putExtra("data",recipe);
                startActivity(intent);
            }
        });
    }

    /**
     * refresh=false here, so the first successful permission check shows cached recipes before the
     * network page arrives.
     */
    @Override
    protected void initEvent() {
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        checkStoragePermission(false);
    }

    @OnClick({R.id.ib_head_back})
    public void onClick(View view) {
        // Repeated taps within the fast-click window are dropped, so a double tap cannot call
        // finish twice.
        if (ViewUtils.isFastClick())
            return;
        switch (view.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * When offline, the swipe animation is stopped at once so the layout does not stay stuck
     * refreshing. When online, the permission check runs again with refresh=true, which skips the
     * cache and reloads only page one.
     */
    @Override
    public void onRefresh() {
        if (!NetworkUtil.isNetworkConnected(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            ViewUtils.finishSwipeLoading(swipeToLoadLayout);
        } else {
            checkStoragePermission(true);
        }
    }

    /**
     * loadPage(false) is the counterpart of the loadPage(true) used on refresh and open. It asks
     * the presenter for the next page rather than restarting.
     */
    @Override
    public void onLoadMore() {
        if (!NetworkUtil.isNetworkConnected(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            ViewUtils.finishSwipeLoading(swipeToLoadLayout);
        } else {
            ((RecipeListPresenter) getPresenter()).loadPage(false);
        }
    }

    /**
     * Reads the account's user and school codes each time it is called and keeps them in the
     * fields before building the presenter.
     */
    public RecipeListPresenter createPresenter() {
        userId = AccountInfoManager.getUserCode(mAppContext);
        schoolId = AccountInfoManager.getSchoolCode(mAppContext);
        return new RecipeListPresenter(mAppContext, this, schoolId, userId);
    }

    @Override
    public void stopRefresh() {
        ViewUtils.finishSwipeLoading(swipeToLoadLayout);
    }

    /**
     * The first call builds the adapter and layout manager. Later calls only notify, because the
     * adapter already wraps the presenter's list.
     */
    @Override
    public void showContent() {
        if (adapter == null) {
            adapter = new RecipeListAdapter(mAppContext,((RecipeListPresenter) getPresenter()).getRecipes());
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Page 1 replaces the list and any other page appends to it. For example, page 1 with 10
     * recipes followed by page 2 with 10 leaves 20 rows.
     */
    @Override
    public void showRecipes(int requestPage, List<Recipe> data) {
        if (requestPage == 1) {
            adapter.clear();
        }
        adapter.addItems(data);
        showContent();
    }

    /**
     * The blocking loading view appears only while nothing is listed yet, so a refresh over
     * existing rows does not cover them.
     */
    @Override
    public void showLoading8() {
        if (((RecipeListPresenter) getPresenter()).getRecipes().size() <= 0) {
            showLoading(getString(R.string.load_data_start));
        }
    }

    @Override
    public void showNoMoreData() {
        emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.icon_empty);
    }

    /**
     * The empty layout depends on the presenter's list size, not on the last page. With 0 recipes
     * it shows the empty image; otherwise it is hidden.
     */
    @Override
    public void stopLoadMore() {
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
        // Back from the permission settings screen: ask for storage access again
        if (requestCode == 9) {
            // Request code 9 is the same code that checkStoragePermission passes to the permission
            // helpers. Re-checking with refresh=false loads the cache again once access is
            // granted.
            checkStoragePermission(false);
        }
    }

    /**
     * Requests read and write external storage under request code 9. When granted, refresh=false
     * loads the cache and then page one, while refresh=true loads only page one. When denied with
     * showSettings true, the user is sent toward app settings and the result returns to
     * onActivityResult with code 9. Any other denial shows a toast and closes the screen, so the
     * list cannot be used without storage access.
     */
    private void checkStoragePermission(final boolean refresh) {
        final String permissions[] = {
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"};
        performCodeWithPermission(getString(R.string.permission_app_storage), 9, permissions, new BaseAppActivity.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                if (!refresh) {
                    ((RecipeListPresenter) getPresenter()).loadCache();
                }
                ((RecipeListPresenter) getPresenter()).loadPage(true);
            }

            @Override
            public void onPermissionDenied(Boolean showSettings) {
                if (showSettings) {
                    alertAppSetPermission(getString(R.string.permission_not_ask_again), 9);
                } else {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.permission_deny_tip));
                    finish();
                }
            }
        });
    }

}
