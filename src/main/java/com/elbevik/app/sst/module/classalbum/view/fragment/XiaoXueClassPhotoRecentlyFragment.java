/*
 * Shows a pull-to-refresh list of recent class album photos and leaves all loading to a
 * PhotoListPresenter, which reports back through the PhotoListView callbacks. createPresenter
 * reads the fragment arguments and the account preferences into fields that every reload request
 * and the empty-state text use. A swipe or onResume calls reloadAlbumPhotos. hideLoadingIndicator
 * then shows the presenter's own lists through an adapter it builds once, and the other callbacks
 * stop the spinner or swap between the list and the no-data layout. onResume reads two
 * shared-preference refresh flags and clears them afterwards.
 */
package com.elbevik.app.sst.module.classalbum.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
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
 * Presenter-backed view that is also the swipe layout's listener for both refresh and load-more
 * gestures.
 */
public class XiaoXueClassPhotoRecentlyFragment extends PresenterFragment<PhotoListPresenter> implements OnLoadMoreListener, OnRefreshListener, PhotoListContract.PhotoListView {

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;
    @BindView(R.id.layout_no_data)
    LinearLayout layoutNoData;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    /**
     * Null until hideLoadingIndicator first runs; that first call also attaches it to the
     * RecyclerView.
     */
    private ClassPhotoDayAdapter adapter;

    /**
     * Filled by createPresenter and passed unchanged to every reloadAlbumPhotos call.
     */
    private String schoolCode;
    private String userCode;
    /**
     * True when the argument user code matches the logged-in account; it stays false until
     * createPresenter has run.
     */
    private boolean isSameUser;
    private String oldClassCode;

    @Override
    public PhotoListPresenter injectDependencies() {
        // Building the presenter also fills the fragment's request fields as a side effect.
        return createPresenter();
    }

    /**
     * The bundle keys must match the ones createPresenter reads, or the codes come back null.
     */
    public static Fragment newInstance(String oldClassCode, String userCode) {
        XiaoXueClassPhotoRecentlyFragment fragment = new XiaoXueClassPhotoRecentlyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("oldClassCode", oldClassCode);
        bundle.putString("userCode", userCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The else-if makes one refresh happen even when both the create and publish flags are
        // set.
        if (AppSpUtil.getClassPhotoCreateRefreshState(mAppContext)) {
            onRefresh();
        } else if (AppSpUtil.getClassPhotoPublishRefreshState(mAppContext)) {
            onRefresh();
        }
        // Both flags are cleared on every resume, so a pending reload is used only once.
        AppSpUtil.setClassPhotoCreateNeedRefresh(mAppContext, false);
        AppSpUtil.setClassPhotoPublishNeedRefresh(mAppContext, false);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fgmt_class_photo_recently;
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        // Picks the upload invitation only for the album owner with identity five; every other
        // viewer gets the message about the teacher not having uploaded.
        tvInfo.setText(isSameUser && AccountPreferences.isIdentityFive(mAppContext) ? "你的班级相册是空的,\n快去上传照片记录班级生活吧!" : "老师还没有上传照片");
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // The spinner is already showing when the view first appears.
        ViewUtils.startRefresh(swipeToLoadLayout);
    }

    // Swipe listener callback: requests the first page with the presenter flag set to false
    @Override
    public void onLoadMore() {
        // When offline there is no request; the spinner is stopped so the layout does not stay
        // stuck in its loading state.
        if (!NetworkUtil.isNetworkAvailable(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            ViewUtils.stopRefresh(swipeToLoadLayout);
        } else {
            ((PhotoListPresenter) this.getPresenter()).reloadAlbumPhotos(false, "", schoolCode, userCode, oldClassCode, "1");
        }
    }

    // Swipe listener callback: requests the first page with the presenter flag set to true
    @Override
    public void onRefresh() {
        // Same offline guard as onLoadMore.
        if (!NetworkUtil.isNetworkAvailable(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));

            ViewUtils.stopRefresh(swipeToLoadLayout);
        } else {
            ((PhotoListPresenter) this.getPresenter()).reloadAlbumPhotos(true, "", schoolCode, userCode, oldClassCode, "1");
        }
    }

    @Override
    public boolean isViewActive() {
        // Reports the view as active only while the fragment is attached to an activity.
        return isAdded();
    }

    @Override
    public void hideLoadingIndicator() {
        // The first call builds the adapter over the presenter's getPhotoGroups and getDates
        // lists; later calls only notify it, so new data appears only if the presenter updates
        // those same list objects in place.
        if (this.adapter == null) {
            this.adapter = new ClassPhotoDayAdapter(mActivity, ((PhotoListPresenter) this.getPresenter()).getPhotoGroups(), ((PhotoListPresenter) this.getPresenter()).getDates(), "ClassPhotoRecentlyFragment", null, isSameUser);
            recyclerView.setAdapter(this.adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
            // Image loading pauses while a finger drags the list and resumes once scrolling is
            // idle.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    switch (newState) {
                        // The RecyclerView is not currently scrolling.
                        case RecyclerView.SCROLL_STATE_IDLE:
                            ImageLoader.getInstance().resume();
                            break;
                        // The RecyclerView is currently being dragged by outside input such as user touch input.
                        case RecyclerView.SCROLL_STATE_DRAGGING:
                            ImageLoader.getInstance().pause();
                            break;
                        // Settling, as in a fling, falls here, so a loader paused by dragging
                        // stays paused until the list comes to rest.
                        default:
                            break;
                    }
                }
            });
        } else {
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showPhotoList() {
        ViewUtils.stopRefresh(swipeToLoadLayout);
    }

    @Override
    public void showLoadingFor(int refreshMode) {
        // Only mode 41 may show the blocking loading dialog, and only while nothing is loaded:
        // with 0 groups the dialog shows, with 3 groups the list stays on screen.
        if (refreshMode == 41) {
            if ((((PhotoListPresenter) this.getPresenter()).getPhotoGroups()).size() <= 0) {
                showLoading(getString(R.string.load_data_start));
            }
        }
    }

    @Override
    public void showLoadFailed(int refreshMode) {
        // A failure in mode 41 replaces the list with the no-data layout; failures in other modes
        // leave the current list as it is.
        if (refreshMode == 41) {
            swipeToLoadLayout.setVisibility(View.GONE);
            layoutNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showEmptyAlbum() {
        // Brings the list back over the no-data layout and redraws it from the presenter's current
        // data.
        layoutNoData.setVisibility(View.GONE);
        swipeToLoadLayout.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showEmptyPage() {
        // Only raises the delete-refresh flag and does not change what is on screen.
        AppSpUtil.setClassPhotoDelNeedRefresh(mAppContext, true);
    }

    @Override
    public void showNoMorePages() {
        // Swaps to the no-data layout and resets its text by the same owner rule that bindViews
        // uses.
        swipeToLoadLayout.setVisibility(View.GONE);
        layoutNoData.setVisibility(View.VISIBLE);
        tvInfo.setText(isSameUser && AccountPreferences.isIdentityFive(mAppContext) ? "你的班级相册是空的,\n快去上传照片记录班级生活吧!" : "老师还没有上传照片");
    }

    @Override
    public void onRefreshDone() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_no_more));
    }

    public PhotoListPresenter createPresenter() {
        // getArguments is set only by newInstance, so a fragment built any other way has no
        // arguments to read here.
        userCode = getArguments().getString("userCode");
        isSameUser = AccountPreferences.isSameUserCode(mAppContext, userCode);
        schoolCode = AccountPreferences.getSchoolCode(mAppContext);
        oldClassCode = getArguments().getString("oldClassCode");
        return new PhotoListPresenter(this, mAppContext, schoolCode, userCode);
    }

}
