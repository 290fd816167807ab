/*
 * Shows a class's latest photos as a day-grouped list, with a PhotoListPresenter holding the photo
 * groups and dates. Pull-to-refresh and load-more both call reloadAlbumPhotos with the codes read
 * from the fragment arguments, passing true from onRefresh and false from onLoadMore. The
 * presenter answers through the PhotoListView callbacks. hideLoadingIndicator builds the adapter
 * over the presenter's own lists on first use and only notifies it afterwards, while other
 * callbacks switch between the list and the no-data layout. Refresh flags kept through AppSpUtil
 * let other screens ask for a reload that runs on the next resume.
 */
package com.elbevik.app.sst.youer.classalbum.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.PresenterFragment;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.classalbum.presenter.PhotoListContract;
import com.elbevik.app.sst.module.classalbum.presenter.PhotoListPresenter;
import com.elbevik.app.sst.youer.classalbum.view.adapter.ClassPhotoDayAdapter;

/**
 * 幼儿班级相册--最新
 */
public class YouErClassPhotoRecentlyFragment extends PresenterFragment<PhotoListPresenter> implements OnRefreshListener, OnLoadMoreListener, PhotoListContract.PhotoListView {

    /**
     * Bundle keys written by newInstance and read back in both bindViews and createPresenter, so
     * all three must use the same constants.
     */
    private static final String ARGUMENT_OLD_CLASS_CODE = "oldClassCode";
    private static final String ARGUMENT_USER_CODE = "userCode";
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;
    @BindView(R.id.layout_no_data)
    LinearLayout layoutNoData;
    @BindView(R.id.tv_info)
    TextView tvInfo;

    /**
     * Filled from the arguments in createPresenter and again in bindViews.
     */
    private String userCode;
    private String oldClassCode;
    /**
     * Holds AccountPreferences.getSchoolCode, despite its name, and is passed as the presenter's
     * and reloadAlbumPhotos' current-user argument.
     */
    private String currentUserCode;

    /**
     * Null until the first hideLoadingIndicator, then created once and reused for every later
     * load.
     */
    private ClassPhotoDayAdapter adapter;

    /**
     * Values go through setArguments rather than constructor fields, so the system keeps them when
     * it recreates the fragment with its no-argument constructor.
     */
    public static Fragment newInstance(String oldClassCode, String userCode) {
        YouErClassPhotoRecentlyFragment fragment = new YouErClassPhotoRecentlyFragment();
        Bundle arguments = new Bundle();
        arguments.putString(ARGUMENT_OLD_CLASS_CODE, oldClassCode);
        arguments.putString(ARGUMENT_USER_CODE, userCode);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public PhotoListPresenter injectDependencies() {
        // createPresenter reads getArguments, which is null unless the fragment was built through
        // newInstance.
        return createPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Either flag causes exactly one refresh, because of the else-if. Both flags are cleared
        // afterwards in every case, so a request does not fire again on the next resume.
        if (AppSpUtil.getClassPhotoCreateRefreshState(activity)) {
            onRefresh();
        } else if (AppSpUtil.getClassPhotoPublishRefreshState(activity)) {
            onRefresh();
        }
        AppSpUtil.setClassPhotoCreateNeedRefresh(activity, false);
        AppSpUtil.setClassPhotoPublishNeedRefresh(activity, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fgmt_youer_class_photo_recently;
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        oldClassCode = getArguments().getString(ARGUMENT_OLD_CLASS_CODE);
        userCode = getArguments().getString(ARGUMENT_USER_CODE);
        currentUserCode = AccountPreferences.getSchoolCode(activity);

        // Listeners are registered before setRefreshing(true), so the refresh that call starts is
        // delivered to this fragment.
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        swipeToLoadLayout.setRefreshing(true);
    }

    @Override
    public void onRefresh() {
        // When offline, the swipe animation is ended here, because no request is made whose
        // callback would end it through showPhotoList.
        if (!NetworkUtil.isNetworkConnected(activity)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            ViewUtils.finishSwipeLoading(swipeToLoadLayout);
            return;
        } else {
            ((PhotoListPresenter) getPresenter()).reloadAlbumPhotos(true, "", currentUserCode, userCode, oldClassCode, "1");
        }
    }

    @Override
    public void onLoadMore() {
        if (!NetworkUtil.isNetworkConnected(activity)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            ViewUtils.finishSwipeLoading(swipeToLoadLayout);
            return;
        } else {
            ((PhotoListPresenter) getPresenter()).reloadAlbumPhotos(false, "", currentUserCode, userCode, oldClassCode, "1");
        }
    }

    @Override
    public boolean isViewActive() {
        return isAdded();
    }

    @Override
    public void hideLoadingIndicator() {
        // The adapter wraps the presenter's lists directly, so once it exists notifyDataSetChanged
        // is enough to show new pages. The layout manager and scroll listener are attached only
        // this once.
        if (adapter == null) {
            adapter = new ClassPhotoDayAdapter(activity, ((PhotoListPresenter) getPresenter()).getPhotoGroups(), ((PhotoListPresenter) getPresenter()).getDates(), "ClassPhotoRecentlyFragment", null, isParentRole());
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // Image loading pauses while the user drags and resumes when scrolling stops.
                    // SCROLL_STATE_SETTLING leaves the loader in whatever state it was in.
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_IDLE:
                            ImageLoader.getInstance().resume();
                            break;
                        case RecyclerView.SCROLL_STATE_DRAGGING:
                            ImageLoader.getInstance().pause();
                            break;
                    }
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void showPhotoList() {
        ViewUtils.finishSwipeLoading(swipeToLoadLayout);
    }

    @Override
    public void showLoadingFor(int requestType) {
        // Only request type 41 is handled. The blocking loading message appears only while no
        // photo groups are held, so a reload over existing photos relies on the swipe indicator
        // alone.
        if (requestType == 41) {
            if (((PhotoListPresenter) getPresenter()).getPhotoGroups().size() <= 0) {
                showLoading(getString(R.string.load_data_start));
            }
        }
    }

    @Override
    public void showLoadFailed(int requestType) {
        if (requestType == 41) {
            // Hides the list and shows the no-data layout, keeping tvInfo's current text.
            swipeToLoadLayout.setVisibility(View.GONE);
            layoutNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showEmptyAlbum() {
        // Brings the list back if an earlier failure or empty result had hidden it.
        swipeToLoadLayout.setVisibility(View.VISIBLE);
        layoutNoData.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showEmptyPage() {
        // Only records a preference flag for a later refresh and leaves this screen unchanged.
        AppSpUtil.setClassPhotoDelNeedRefresh(activity, true);
    }

    @Override
    public void showNoMorePages() {
        swipeToLoadLayout.setVisibility(View.GONE);
        layoutNoData.setVisibility(View.VISIBLE);
        // The message shown depends on isParentRole, which is read from
        // AccountPreferences.isIdentityGroupA on every call.
        tvInfo.setText(isParentRole() ? "你的班级相册是空的,\n快去上传照片记录班级生活吧!" : "老师还没有上传照片");
    }

    @Override
    public void onRefreshDone() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_no_more));
    }

    /**
     * Sets the same fields as bindViews because the presenter may be created before the views are
     * bound. oldClassCode is not given to the presenter and is passed on each reloadAlbumPhotos
     * call instead.
     */
    public PhotoListPresenter createPresenter() {
        currentUserCode = AccountPreferences.getSchoolCode(activity);
        userCode = getArguments().getString(ARGUMENT_USER_CODE);
        oldClassCode = getArguments().getString(ARGUMENT_OLD_CLASS_CODE);
        return new PhotoListPresenter(this, activity, currentUserCode, userCode);
    }

    private boolean isParentRole() {
        return AccountPreferences.isIdentityGroupA(activity);
    }

}
