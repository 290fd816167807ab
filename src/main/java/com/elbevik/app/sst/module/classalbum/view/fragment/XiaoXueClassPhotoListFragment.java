/*
 * Shows one class's photo albums in a swipe-to-load list; users can open an album, and editors can
 * delete one. newInstance stores the class and user codes as arguments. bindViews reads them,
 * decides canEdit, and hooks refresh and load-more to AlbumListPresenter.loadAlbums. The presenter
 * answers through the AlbumListView callbacks: the first showAlbumList builds the adapter, and
 * later calls only notify it. onResume checks refresh flags kept in AppSpUtil and reloads when one
 * of them is set.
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
import com.elbevik.app.sst.module.classalbum.presenter.AlbumListContract;
import com.elbevik.app.sst.module.classalbum.presenter.AlbumListPresenter;
import com.elbevik.app.sst.module.classalbum.model.ClassPhotoList;
import com.elbevik.app.sst.module.classalbum.view.activity.XiaoXueClassPhotoDetailAct;
import com.elbevik.app.sst.youer.classalbum.view.adapter.ClassPhotoAlbumAdapter;

public class XiaoXueClassPhotoListFragment extends PresenterFragment<AlbumListPresenter> implements OnLoadMoreListener, OnRefreshListener, AlbumListContract.AlbumListView {

  @BindView(R.id.swipeToLoadLayout)
  SwipeToLoadLayout swipeToLoadLayout;
  @BindView(R.id.swipe_target)
  RecyclerView recyclerView;
  @BindView(R.id.layout_no_data)
  LinearLayout layoutNoData;
  @BindView(R.id.tv_info)
  TextView tvInfo;

  private boolean isSelfClass;
  private String classCode;
  private String oldClassCode;
  private String userCode;
  private String currentUserId;
  /**
   * Holds the id of the album most recently passed to deleteAlbum.
   */
  private String albumId;

  /**
   * True only when the page's userCode matches the logged-in account and isIdentityFive holds. It
   * is set once in bindViews and handed to the adapter.
   */
  private boolean canEdit;


  private ClassPhotoAlbumAdapter adapter;

  @Override
  public AlbumListPresenter injectDependencies() {
    return createPresenter();
  }

  /**
   * bindViews reads these three keys from the arguments. A fragment made without them ends up with
   * null codes.
   */
  public static Fragment newInstance(String classCode, String oldClassCode, String userCode) {
    Fragment fragment = new XiaoXueClassPhotoListFragment();
    Bundle bundle = new Bundle();
    bundle.putString("classCode", classCode);
    bundle.putString("oldClassCode", oldClassCode);
    bundle.putString("userCode", userCode);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onResume() {
    super.onResume();
    // When both the create and publish flags are set, a single refresh covers both and both flags
    // are cleared. Otherwise each flag is handled on its own, and edit and delete are checked only
    // when publish is not set. For example, with create, edit and delete all set, two refreshes
    // run and create and edit are cleared; delete stays set until a later resume.
    if (AppSpUtil.getClassPhotoCreateRefreshState(mAppContext) && AppSpUtil.getClassPhotoPublishRefreshState(mAppContext)) {
      onRefresh();
      AppSpUtil.setClassPhotoCreateNeedRefresh(mAppContext, false);
      AppSpUtil.setClassPhotoPublishNeedRefresh(mAppContext, false);
    } else {
      if (AppSpUtil.getClassPhotoCreateRefreshState(mAppContext)) {
        onRefresh();
        AppSpUtil.setClassPhotoCreateNeedRefresh(mAppContext, false);
      }
      if (AppSpUtil.getClassPhotoPublishRefreshState(mAppContext)) {
        onRefresh();
        AppSpUtil.setClassPhotoPublishNeedRefresh(mAppContext, false);
      } else if (AppSpUtil.getClassPhotoEditRefreshState(mAppContext)) {
        onRefresh();
        AppSpUtil.setClassPhotoEditNeedRefresh(mAppContext, false);
      } else if (AppSpUtil.getClassPhotoDelRefreshState(mAppContext)) {
        onRefresh();
        AppSpUtil.setClassPhotoDelNeedRefresh(mAppContext, false);
      }
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fgmt_class_photo_list;
  }

  @Override
  protected void bindViews(View view) {
    super.bindViews(view);

    classCode = getArguments().getString("classCode");
    oldClassCode = getArguments().getString("oldClassCode");
    userCode = getArguments().getString("userCode");
    isSelfClass = AccountPreferences.isSameUserCode(mAppContext, userCode);
    // currentUserId holds the school code from preferences. It is passed first to both loadAlbums
    // and deleteAlbum.
    currentUserId = AccountPreferences.getSchoolCode(mAppContext);

    canEdit = isSelfClass && AccountPreferences.isIdentityFive(mAppContext);

    swipeToLoadLayout.setOnRefreshListener(this);
    swipeToLoadLayout.setOnLoadMoreListener(this);

    ViewUtils.initSwipeLayout(swipeToLoadLayout);

  }

  @Override
  public boolean isViewActive() {
    // The view counts as active only while the fragment is added to an activity.
    return isAdded();
  }

  @Override
  public void hideLoadingIndicator() {
    ViewUtils.stopSwipeLayout(swipeToLoadLayout);
  }

  @Override
  public void showAlbumList() {
    // The adapter, layout manager, divider and listener are set only once. Later calls just notify
    // the adapter, so divider decorations do not pile up.
    if (adapter == null) {
      adapter = new ClassPhotoAlbumAdapter(mActivity, getFragmentManager(), getPresenter().getAlbums(),userCode, canEdit);
      adapter.setMode(Attributes.Mode.Single);
      recyclerView.setAdapter(adapter);
      recyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
      recyclerView.addItemDecoration(new SimpleDividerItemDecoration(mAppContext));
      adapter.setListener(new ClassPhotoAlbumAdapter.AlbumActionListener() {
        @Override
        public void onAlbumDelete(ClassPhotoList classPhotoList, int position) {
          // The album's id is stored before the delete request is sent, so it stays available in
          // this fragment.
          albumId = classPhotoList.getAlbumId();
          getPresenter().deleteAlbum(currentUserId, userCode, albumId);
        }

        @Override
        public void onAlbumClick(ClassPhotoList classPhotoList, int position) {
          // Fast repeated taps are dropped, so the detail screen does not open twice.
          if (!ViewUtils.isFastClick()) {
            XiaoXueClassPhotoDetailAct.start(mActivity, false, classPhotoList, userCode, classCode, oldClassCode);
          }
        }
      });
    } else {
      adapter.notifyDataSetChanged();
    }
  }

  @Override
  public void showLoadingFor(int actionCode) {
    // Code 41 shows the load message, and only while no albums are held. Code 36 shows the delete
    // message. Any other code shows nothing.
    if (actionCode == 41) {
      if (getPresenter().getAlbums().size() <= 0) {
        showLoading(getString(R.string.load_data_start));
      }
    } else if (actionCode == 36) {
      showLoading(getString(R.string.del_data_start));
    }
  }

  @Override
  public void showLoadFailed(int actionCode) {
    // Only code 41 swaps the list for the no-data layout; showLoadSuccess with 41 swaps it back.
    if (actionCode == 41) {
      swipeToLoadLayout.setVisibility(View.GONE);
      layoutNoData.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void showLoadSuccess(int actionCode) {
    if (actionCode == 41) {
      swipeToLoadLayout.setVisibility(View.VISIBLE);
      layoutNoData.setVisibility(View.GONE);
    }
  }

  public AlbumListPresenter createPresenter() {
    return new AlbumListPresenter(this);
  }

  @Override
  public void onDataEmpty() {
    // The no-data view appears only when the current page is 0 or 1, so an empty later page leaves
    // the list in view. The message text uses the same test as canEdit, re-read from preferences.
    if (getPresenter().getCurrentPage() == 0 || getPresenter().getCurrentPage() == 1) {
      swipeToLoadLayout.setVisibility(View.GONE);
      layoutNoData.setVisibility(View.VISIBLE);
      String content = isSelfClass && AccountPreferences.isIdentityFive(mAppContext) ? "你的班级相册是空的,\n快去上传照片记录班级生活吧!" : "老师还没有上传照片";
      tvInfo.setText(content);
    }
  }

  public SwipeToLoadLayout getSwipeLayout() {
    // The conditional returns the field in both branches, so this is null when views are not
    // bound.
    return swipeToLoadLayout != null ? swipeToLoadLayout : null;
  }

  @Override
  public void onLoadMore() {
    if (!NetworkUtil.isNetworkConnected(mAppContext)) {
      showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
      ViewUtils.stopSwipeLayout(swipeToLoadLayout);
    } else {
      // Load-more passes false and refresh passes true, together with the same three codes.
      getPresenter().loadAlbums(false, currentUserId, userCode, oldClassCode);
    }
  }

  @Override
  public void onRefresh() {
    if (!NetworkUtil.isNetworkConnected(mAppContext)) {
      showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
      ViewUtils.stopSwipeLayout(swipeToLoadLayout);
    } else {
      getPresenter().loadAlbums(true, currentUserId, userCode, oldClassCode);
    }
  }

  @Override
  public void onDataNoMore() {
    showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_no_more));
  }

}
