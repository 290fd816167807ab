/*
 * Shows the class's albums in a pull-to-refresh list with paging, lets the user create a new
 * album, and returns the tapped album to the caller. AlbumListPresenter holds the album list:
 * refresh and load-more ask it for a page, and the view callbacks below update the list, the
 * loader and the empty state. The adapter is built on the first showAlbums call around the
 * presenter's list. A tapped album is sent back under the 'data' extra, but only for the two
 * caller names checked in the click listener.
 */
package com.elbevik.app.sst.module.classalbum.view.activity;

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
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.constant.CommonConst;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.common.widget.SimpleDividerItemDecoration;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.classalbum.model.ClassPhotoList;
import com.elbevik.app.sst.module.classalbum.presenter.AlbumListContract;
import com.elbevik.app.sst.module.classalbum.presenter.AlbumListPresenter;
import com.elbevik.app.sst.youer.classalbum.view.adapter.ClassPhotoSetAdapter;

public class XiaoXueClassPhotoSelectAlbumAct extends BaseAppMVPActivity<AlbumListPresenter>
  implements OnLoadMoreListener, OnRefreshListener, AlbumListContract.View2 {

  @BindView(R.id.tv_head_center_title) TextView tvHeadTitle;
  @BindView(R.id.ib_head_back) ImageButton ibHeadBack;
  @BindView(R.id.btn_head_right) Button btnHeadRight;

  @BindView(R.id.swipeToLoadLayout) SwipeToLoadLayout swipeToLoadLayout;
  @BindView(R.id.empty_layout) EmptyLayout emptyLayout;
  @BindView(R.id.swipe_target) RecyclerView recyclerView;

  private String schoolId;
  private String userId;
  private String oldClassCode;
  private String fromActivity;
  /**
   * Created lazily in showAlbums and reused after that.
   */
  private ClassPhotoSetAdapter albumAdapter;

  @Override public AlbumListPresenter injectDependencies() {
    return createPresenter();
  }

  @Override protected int getLayoutResId() {
    return R.layout.act_class_photo_list;
  }

  @Override protected void initView(Bundle savedInstanceState) {
    super.initView(savedInstanceState);
    schoolId = AccountPreferences.getSchoolCode(mAppContext);
    userId = AccountPreferences.getUserCode(mAppContext);
    // The caller's class code takes precedence; an empty one falls back to the account's stored
    // code.
    oldClassCode = getIntent().getStringExtra("oldClassCode");
    if (StringUtils.isEmpty(oldClassCode)) {
      oldClassCode = AccountPreferences.getOldClassCode(mAppContext);
    }
    fromActivity = getIntent().getStringExtra("from");
    tvHeadTitle.setText("选择相册");
    btnHeadRight.setText("新建相册");
    btnHeadRight.setVisibility(View.VISIBLE);
    // Starts a refresh when the screen opens, so the list loads without a manual pull.
    ViewUtils.autoRefresh(swipeToLoadLayout);
  }

  @Override protected void initEvent() {
    swipeToLoadLayout.setOnRefreshListener(this);
    swipeToLoadLayout.setOnLoadMoreListener(this);
    albumAdapter.setListener(new ClassPhotoSetAdapter.SetClickListener() {
      @Override public void onSetClick(ClassPhotoList item, int position) {
        if (ViewUtils.isFastClick() || item == null) {
          return;
        }
        // The caller reads only the 'data' extra; the publish screen casts it to ClassPhotoList.
        // Any other caller gets no result set, so it sees RESULT_CANCELED, and the screen still
        // closes.
        if (fromActivity.contains("ClassPhotoEditAct")) {
          Intent intent = new Intent(XiaoXueClassPhotoSelectAlbumAct.this,
            XiaoXueClassPhotoEditAct.class);
          intent.putExtra("data", item);
          setResult(RESULT_OK, intent);
        } else if (fromActivity.contains("ClassPhotoSelectAct")) {
          Intent intent = new Intent(XiaoXueClassPhotoSelectAlbumAct.this,
            XiaoXueClassPhotoPublishAct.class);
          intent.putExtra("data", item);
          setResult(RESULT_OK, intent);
        }
        finish();
      }
    });
  }

  @OnClick({
      R.id.ib_head_back, R.id.btn_head_right
  }) public void onClick(View view) {
    if (ViewUtils.isFastClick()) {
      return;
    }
    switch (view.getId()) {
      case R.id.ib_head_back:
        finish();
        break;
      case R.id.btn_head_right:
        // A new album returns under REQUEST_CLASS_PHOTO_CREATE, and onActivityResult then reloads
        // the list so the album appears.
        Intent intent = new Intent(this, XiaoXueClassPhotoCreateAct.class);
        intent.putExtra("oldClassCode", oldClassCode);
        intent.putExtra("from", this.getClass().getSimpleName());
        startActivityForResult(intent, CommonConst.REQUEST_CLASS_PHOTO_CREATE);
        break;
      default:
        break;
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK && requestCode == CommonConst.REQUEST_CLASS_PHOTO_CREATE) {
      ViewUtils.autoRefresh(swipeToLoadLayout);
    }
  }

  /**
   * true asks the presenter for the list from the start. When offline, the spinner is stopped so
   * the layout does not stay in its refreshing state.
   */
  @Override public void onRefresh() {
    if (!NetworkUtil.isNetworkAvailable(mAppContext)) {
      showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
      ViewUtils.stopRefresh(swipeToLoadLayout);
      return;
    }
    ((AlbumListPresenter) getPresenter()).loadAlbums(true, schoolId, userId, oldClassCode);
  }

  /**
   * false asks for the next page. The offline path stops the indicator in the same way onRefresh
   * does.
   */
  @Override public void onLoadMore() {
    if (!NetworkUtil.isNetworkAvailable(mAppContext)) {
      showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
      ViewUtils.stopRefresh(swipeToLoadLayout);
      return;
    }
    ((AlbumListPresenter) getPresenter()).loadAlbums(false, schoolId, userId, oldClassCode);
  }

  @Override public void hideRefresh() {
    ViewUtils.stopRefresh(swipeToLoadLayout);
  }

  /**
   * The first call creates the adapter over the presenter's list and sets up the recycler. Later
   * calls only notify the adapter, relying on that list being updated in place.
   */
  @Override public void showAlbums() {
    if (albumAdapter == null) {
      albumAdapter = new ClassPhotoSetAdapter(this,
        ((AlbumListPresenter) getPresenter()).getAlbums());
      recyclerView.setAdapter(albumAdapter);
      recyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
      recyclerView.addItemDecoration(new SimpleDividerItemDecoration(mAppContext));
    } else {
      albumAdapter.notifyDataSetChanged();
    }
  }

  /**
   * Shows the blocking loader only while nothing is listed yet, so a refresh over existing albums
   * uses just the pull spinner.
   */
  @Override public void showLoading2() {
    if (((AlbumListPresenter) getPresenter()).getAlbums().size() <= 0) {
      showLoading(getString(R.string.load_data_start));
    }
  }

  @Override public void showError() {
    emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.icon_empty);
  }

  /**
   * Hides the empty view whenever the presenter holds any album, and shows it otherwise.
   */
  @Override public void showEmpty() {
    if (((AlbumListPresenter) getPresenter()).getAlbums().size() > 0) {
      emptyLayout.hideEmptyLayout();
    } else {
      emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.icon_empty);
    }
  }

  public AlbumListPresenter createPresenter() {
    return new AlbumListPresenter(this);
  }

  @Override public void onDataEmpty() {
    emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.icon_empty);
  }

  /**
   * Only shows a toast; the list is left as it is.
   */
  @Override public void onDataNoMore() {
    showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_no_more));
  }
}
