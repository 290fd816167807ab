/*
 * Shows one class's photo albums as a swipeable list with refresh and paging. bindViews reads the
 * class, old class and user codes from the arguments, works out ownership and edit rights,
 * registers the swipe listeners and starts a refresh. Refresh and load-more call loadAlbums on the
 * presenter, which reports back through the view callbacks; request type 41 covers album loading
 * and 36 covers deletion. showAlbumList builds the adapter on its first call and only notifies it
 * afterwards. onResume reloads the list when other screens have set refresh flags in AppSpUtil,
 * and clears each flag it acts on.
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
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.android.common.widget.swipe.util.Attributes;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.PresenterFragment;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.common.widget.SimpleDividerItemDecoration;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.classalbum.model.ClassPhotoList;
import com.elbevik.app.sst.module.classalbum.presenter.AlbumListContract;
import com.elbevik.app.sst.module.classalbum.presenter.AlbumListPresenter;
import com.elbevik.app.sst.youer.classalbum.view.activity.YouErClassPhotoDetailAct;
import com.elbevik.app.sst.youer.classalbum.view.adapter.ClassPhotoAlbumAdapter;

public class YouErClassPhotoListFragment extends PresenterFragment<AlbumListPresenter> implements
        OnLoadMoreListener, OnRefreshListener, AlbumListContract.AlbumListView {
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.layout_no_data)
    LinearLayout layoutNoData;
    private String schoolCode;
    private String userCode;
    private String classCode;
    private String oldClassCode;
    private String albumId;
    /**
     * True when the account's own user code matches the userCode argument, meaning the list
     * belongs to the viewer.
     */
    private boolean isOwner;
    private boolean canEdit;
    private ClassPhotoAlbumAdapter photoAdapter;

    @Override
    public AlbumListPresenter injectDependencies() {
        return buildPresenter();
    }

    /**
     * The three values are stored in the arguments bundle and read back in bindViews; any that is
     * missing reads as null there.
     */
    public static Fragment newInstance(String classCode, String oldClassCode, String userCode) {
        YouErClassPhotoListFragment f = new YouErClassPhotoListFragment();
        Bundle args = new Bundle();
        args.putString("classCode", classCode);
        args.putString("oldClassCode", oldClassCode);
        args.putString("userCode", userCode);
        f.setArguments(args);
        return f;
    }

    /**
     * When both the create and publish flags are set, one refresh clears both, but the edit and
     * delete flags stay set until a later resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Reload the list when another screen flagged the albums as changed
        if (AppSpUtil.getClassPhotoCreateRefreshState(mContext)
                && AppSpUtil.getClassPhotoPublishRefreshState(mContext)) {
            onRefresh();
            AppSpUtil.setClassPhotoCreateNeedRefresh(mContext, false);
            AppSpUtil.setClassPhotoPublishNeedRefresh(mContext, false);
        } else {
            // Example: create=true, publish=false, edit=true runs onRefresh twice, once for create
            // and once for edit, and clears both flags. The edit and delete flags are only looked
            // at when publish is not set, and delete only when edit is not set either.
            if (AppSpUtil.getClassPhotoCreateRefreshState(mContext)) {
                onRefresh();
                AppSpUtil.setClassPhotoCreateNeedRefresh(mContext, false);
            }
            if (AppSpUtil.getClassPhotoPublishRefreshState(mContext)) {
                onRefresh();
                AppSpUtil.setClassPhotoPublishNeedRefresh(mContext, false);
            } else if (AppSpUtil.getClassPhotoEditRefreshState(mContext)) {
                onRefresh();
                AppSpUtil.setClassPhotoEditNeedRefresh(mContext, false);
            } else if (AppSpUtil.getClassPhotoDelRefreshState(mContext)) {
                onRefresh();
                AppSpUtil.setClassPhotoDelNeedRefresh(mContext, false);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fgmt_youer_class_photo_list;
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        classCode = getArguments().getString("classCode");
        oldClassCode = getArguments().getString("oldClassCode");
        userCode = getArguments().getString("userCode");
        // canEdit requires both ownership and isIdentityFive; it is passed to the adapter and
        // decides whether albums can be changed.
        isOwner = AccountPreferences.isSameUserCode(mContext, userCode);
        schoolCode = AccountPreferences.getSchoolCode(mContext);
        canEdit = isOwner && AccountPreferences.isIdentityFive(mContext);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // The listeners must already be registered so that the refresh started here can reach
        // onRefresh.
        ViewUtils.startRefresh(swipeToLoadLayout);
    }

    /**
     * Reports the view as active only while the fragment is attached, so the presenter can skip
     * updates after detachment.
     */
    @Override
    public boolean isViewActive() {
        return isAdded();
    }

    @Override
    public void hideLoadingIndicator() {
        ViewUtils.stopRefresh(swipeToLoadLayout);
    }

    @Override
    public void showAlbumList() {
        // The adapter is created on the first successful load, so before that recyclerView has no
        // adapter or layout manager and the divider is added only once. It is given the
        // presenter's albums collection, and later loads only call notifyDataSetChanged.
        if (photoAdapter == null) {
            photoAdapter = new ClassPhotoAlbumAdapter(mActivity, getFragmentManager(),
                    ((AlbumListPresenter) getPresenter()).getAlbums(), userCode, canEdit);
            // Single mode is set on the adapter before it is attached to the list.
            photoAdapter.setMode(Attributes.Mode.Single);
            recyclerView.setAdapter(photoAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            recyclerView.addItemDecoration(new SimpleDividerItemDecoration(mContext));
            photoAdapter.setListener(new ClassPhotoAlbumAdapter.AlbumActionListener() {
                @Override
                public void onAlbumClick(ClassPhotoList obj, int position) {
                    if (!ViewUtils.isFastClick()) {
                        YouErClassPhotoDetailAct.start(mContext, false, obj, userCode, classCode, oldClassCode);
                    }
                }

                @Override
                public void onAlbumDelete(ClassPhotoList obj, int position) {
                    // The album id is saved in a field before the delete request is sent to the
                    // presenter with the school and user codes.
                    albumId = obj.getAlbumId();
                    ((AlbumListPresenter) getPresenter()).deleteAlbum(schoolCode, userCode, albumId);
                }
            });
        } else {
            photoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLoadingFor(int requestType) {
        // For type 41 the blocking message shows only while no albums are held; type 36 always
        // shows the delete-progress message.
        if (requestType == 41) {
            if (((AlbumListPresenter) getPresenter()).getAlbums().size() <= 0) {
                showLoading(getString(R.string.load_data_start));
            }
        } else if (requestType == 36) {
            showLoading(getString(R.string.del_data_start));
        }
    }

    @Override
    public void showLoadFailed(int requestType) {
        // Only a failed album load swaps the list for the no-data layout; a failed delete leaves
        // the screen as it is.
        if (requestType == 41) {
            swipeToLoadLayout.setVisibility(View.GONE);
            layoutNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showLoadSuccess(int requestType) {
        if (requestType == 41) {
            swipeToLoadLayout.setVisibility(View.VISIBLE);
            layoutNoData.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDataEmpty() {
        // Only an empty first page, where the current page is 0 or 1, switches to the no-data
        // layout; an empty later page changes nothing here.
        if (((AlbumListPresenter) getPresenter()).getCurrentPage() == 0
                || ((AlbumListPresenter) getPresenter()).getCurrentPage() == 1) {
            swipeToLoadLayout.setVisibility(View.GONE);
            layoutNoData.setVisibility(View.VISIBLE);
            // The same test as canEdit picks which of the two messages fills the empty screen.
            boolean isTeacher = isOwner && (AccountPreferences.isIdentityFive(mContext));
            tvInfo.setText(isTeacher ?
                            "你的班级相册是空的,\n快去上传照片记录班级生活吧!" :"老师还没有上传照片");
        }
    }

    @Override
    public void onDataNoMore() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_no_more));
    }

    public AlbumListPresenter buildPresenter() {
        return new AlbumListPresenter(this);
    }

    /**
     * Offline it shows a toast and stops the indicator without a request; otherwise false tells
     * the presenter this is a load-more, not a reload.
     */
    @Override
    public void onLoadMore() {
        if (!NetworkUtil.isNetworkConnected(mContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            ViewUtils.stopRefresh(swipeToLoadLayout);
        } else {
            ((AlbumListPresenter) getPresenter()).loadAlbums(false, schoolCode, userCode, oldClassCode);
        }
    }

    /**
     * Also called from onResume, so the network check guards those reloads as well; true asks the
     * presenter for a fresh reload of the list.
     */
    @Override
    public void onRefresh() {
        if (!NetworkUtil.isNetworkConnected(mContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            ViewUtils.stopRefresh(swipeToLoadLayout);
        } else {
            ((AlbumListPresenter) getPresenter()).loadAlbums(true, schoolCode, userCode, oldClassCode);
        }
    }

    /**
     * Returns null before views are bound and after unbind clears the field.
     */
    public SwipeToLoadLayout getSwipeToLoadLayout() {
        return swipeToLoadLayout != null ? swipeToLoadLayout : null;
    }
}
