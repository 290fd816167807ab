/*
 * Shows a pull-to-refresh and load-more list of classrooms for one tab. The tab's int argument and
 * the account's school and user codes are handed to an OpenClassListPresenter, whose classroom
 * list backs the adapter. The presenter reports back through refreshList, stopRefresh and
 * stopLoadMore. Storage permissions are requested from bindViews, and a grant starts the first
 * refresh. emptyImageRes is set only in getLayoutId, so updateEmptyView relies on that having run.
 */
package com.elbevik.app.sst.youer.videoclass.view.fragment;

import android.Manifest;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseFragment;
import com.elbevik.app.sst.base.PresenterFragment;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.common.widget.SimpleDividerItemDecoration;
import com.elbevik.app.sst.module.account.manager.AccountLogic;
import com.elbevik.app.sst.module.videoclass.contract.OpenClassListContract;
import com.elbevik.app.sst.module.videoclass.contract.OpenClassListPresenter;
import com.elbevik.app.sst.youer.videoclass.view.adapter.OpenDateAdapter;

public class YouErOpenDateFragment extends PresenterFragment<OpenClassListPresenter> implements OnLoadMoreListener, OnRefreshListener,
        OpenClassListContract.View {

    /**
     * Bundle key under which newInstance stores the int that createPresenter reads back and passes
     * to the presenter.
     */
    private static final String ARG_KEY = "arg";
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;

    private OpenDateAdapter adapter;

    private int argValue;
    private String userId;
    private String userName;
    /**
     * Empty-state drawable, chosen together with the layout in getLayoutId; it stays 0 until that
     * method runs.
     */
    private int emptyImageRes;

    @Override
    public OpenClassListPresenter injectDependencies() {
        // The presenter is built from account data and the fragment arguments, so the arguments
        // must already be set when this is called.
        return createPresenter();
    }

    /**
     * Use this factory rather than the bare constructor: createPresenter reads ARG_KEY from
     * getArguments(), which is null when no arguments were set.
     */
    public static YouErOpenDateFragment newInstance(int value) {
        YouErOpenDateFragment fragment = new YouErOpenDateFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_KEY, value);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        int layoutId = 0;
        // Accounts for which isYouEr holds get the youer layout with img_empty; any other account
        // gets the plain layout with icon_empty.
        if (AccountLogic.isYouEr(mAppContext)) {
            emptyImageRes = R.drawable.img_empty;
            layoutId = R.layout.fgmt_youer_tab_opendate_viewer;
        } else {
            emptyImageRes = R.drawable.icon_empty;
            layoutId = R.layout.fgmt_tab_opendate_viewer;
        }
        return layoutId;
    }

    public OpenClassListPresenter createPresenter() {
        userId = AccountLogic.getSchoolCode(mAppContext);
        userName = AccountLogic.getUserCode(mAppContext);
        // getInt yields 0 when the key is absent, but getArguments() itself is null unless the
        // fragment came from newInstance.
        argValue = getArguments().getInt(ARG_KEY);
        return new OpenClassListPresenter(this, mAppContext, userId, userName, argValue);
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);

        // The adapter is given the presenter's classroom list; refreshList later only calls
        // notifyDataSetChanged and never hands it a new list.
        adapter = new OpenDateAdapter(mActivity, ((OpenClassListPresenter) getPresenter()).getClassrooms());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(mAppContext));

        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        // Passing true means a granted permission calls onLoadStart and puts the swipe layout into
        // its refreshing state.
        checkStoragePermission(true);
    }

    @Override
    public void refreshList() {
        adapter.notifyDataSetChanged();
        // The empty state is recomputed after every change so it follows the adapter's item count.
        updateEmptyView();
    }

    @Override
    public void stopRefresh() {
        ViewUtils.finishLoading(swipeToLoadLayout);
    }

    @Override
    public void stopLoadMore() {
        ViewUtils.finishLoading(swipeToLoadLayout);
    }

    //首次刷新直接加载，之后先检查存储权限
    private boolean firstLoad = true;

    @Override
    public void onLoadMore() {
        // With no network the spinner is finished here, because no presenter call runs that could
        // stop it through stopLoadMore.
        if (!NetworkUtil.isNetworkConnected(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            ViewUtils.finishLoading(swipeToLoadLayout);
            return;
        }
        ((OpenClassListPresenter) getPresenter()).loadPage(false);
    }

    @Override
    public void onRefresh() {
        if (!NetworkUtil.isNetworkConnected(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            ViewUtils.finishLoading(swipeToLoadLayout);
            return;
        }

        // bindViews has already asked for storage access before the first refresh, so that refresh
        // loads the first page at once; every later refresh asks again.
        if (firstLoad) {
            ((OpenClassListPresenter) getPresenter()).loadPage(true);
            firstLoad = false;
        } else {
            // false makes a grant call loadPage(true) directly instead of setting the layout
            // refreshing again.
            checkStoragePermission(false);
        }
    }

    public void reloadData() {
        ((OpenClassListPresenter) getPresenter()).loadPage(true);
    }

    @Override
    public boolean isLoading() {
        return isAdded();
    }

    public void updateEmptyView() {
        // With zero items the empty layout shows the no-message text and the image picked in
        // getLayoutId.
        if (adapter.getItemCount() > 0) {
            emptyLayout.hideEmptyLayout();
        } else {
            emptyLayout.showEmptyLayout(R.string.empty_no_message, emptyImageRes);
        }
    }

    public void checkStoragePermission(final boolean refresh) {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission
                .WRITE_EXTERNAL_STORAGE};
        // Request code 9 is the same code the settings dialog in onResult is opened with.
        requestPermission(getString(R.string.permission_app_storage), 9, perms, new
                BaseFragment.PermissionCallbacks() {
                    @Override
                    public void onGranted() {
                        if (refresh) {
                            ((OpenClassListPresenter) getPresenter()).onLoadStart();
                            ViewUtils.startRefreshing(swipeToLoadLayout);
                        } else {
                            ((OpenClassListPresenter) getPresenter()).loadPage(true);
                        }
                    }

                    @Override
                    public void onResult(Boolean tag) {
                        // A true tag opens the settings dialog; false shows the denial toast and
                        // finishes the host activity, so the screen does not stay open without the
                        // permissions.
                        if (tag) {
                            showSettingsDialogForCode("需要获取这些权限才能继续使用", 9);
                        } else {
                            showToast(R.drawable.bg_prompt_tip, getString(R.string
                                    .permission_deny_tip));
                            getActivity().finish();
                        }
                    }
                });
    }

}
