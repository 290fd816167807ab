/*
 * Shows the class's albums in a pull-to-refresh, load-more list and returns the album the user
 * taps to the screen that opened it. The presenter owns the album list and pages through it. It
 * reports back through showAlbums, hideRefresh, showLoading2, showEmpty, showError and
 * onDataNoMore. The header button opens album creation, and a successful creation reloads the
 * list. The tapped ClassPhotoList goes back under "data", with the result built according to the
 * caller's "from" extra.
 */
package com.elbevik.app.sst.youer.classalbum.view.activity;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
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

public class YouErClassPhotoSelectAlbumAct extends BaseAppMVPActivity<AlbumListPresenter> implements OnLoadMoreListener,
        OnRefreshListener, AlbumListContract.View2 {
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;

    /**
     * Built once over the presenter's list and only notified afterwards, so new rows appear only
     * when the presenter changes that same list.
     */
    private ClassPhotoSetAdapter albumAdapter;
    private String schoolId;
    private String userId;
    /**
     * Taken from the intent, with a fallback to AccountPreferences, and passed to every album
     * query.
     */
    private String oldClassCode;
    /**
     * Holds the caller's simple class name and picks which result is set on a tap.
     */
    private String fromPage;

    @Override
    public AlbumListPresenter injectDependencies() {
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_youer_class_photo_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        schoolId = AccountPreferences.getSchoolCode(mAppContext);
        userId = AccountPreferences.getUserCode(mAppContext);
        oldClassCode = getIntent().getStringExtra("oldClassCode");
        if (StringUtils.isEmpty(oldClassCode)) {
            oldClassCode = AccountPreferences.getOldClassCode(mAppContext);
        }
        fromPage = getIntent().getStringExtra("from");
        tvHeadTitle.setText("选择相册");
        btnHeadRight.setText("新建相册");
        btnHeadRight.setVisibility(View.VISIBLE);
        // Listeners are registered before startRefresh so that a refresh it starts can reach
        // onRefresh.
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        ViewUtils.startRefresh(swipeToLoadLayout);
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right})
    public void onClick(View view) {
        if (!ViewUtils.isFastDoubleClick()) {
            switch (view.getId()) {
                case R.id.ib_head_back:
                    finish();
                    break;
                case R.id.btn_head_right:
                    Intent intent = new Intent(this, YouErClassPhotoCreateAct.class);
                    intent.putExtra("oldClassCode", oldClassCode);
                    intent.putExtra("from", getClass().getSimpleName());
                    // Only a RESULT_OK reply for this request code triggers a reload in
                    // onActivityResult.
                    startActivityForResult(intent, CommonConst.REQUEST_CLASS_PHOTO_CREATE);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request, or a cancelled creation, leaves the list as it is.
        if (resultCode == RESULT_OK && requestCode == CommonConst.REQUEST_CLASS_PHOTO_CREATE) {
            ViewUtils.startRefresh(swipeToLoadLayout);
        }
    }

    @Override
    public void onRefresh() {
        // When offline, the indicator is stopped right away so it does not keep spinning with no
        // request running.
        if (!NetworkUtil.isNetworkConnected(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            ViewUtils.stopRefresh(swipeToLoadLayout);
        } else {
            // onRefresh passes true and onLoadMore passes false; that flag is the only difference
            // between the two loads here.
            getPresenter().loadAlbums(true, schoolId, userId, oldClassCode);
        }
    }

    @Override
    public void onLoadMore() {
        if (!NetworkUtil.isNetworkConnected(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            ViewUtils.stopRefresh(swipeToLoadLayout);
        } else {
            getPresenter().loadAlbums(false, schoolId, userId, oldClassCode);
        }
    }

    @Override
    public void hideRefresh() {
        ViewUtils.stopRefresh(swipeToLoadLayout);
    }

    /**
     * The presenter calls this after each load. The first call builds the adapter, layout manager,
     * divider and tap handling, and later calls only refresh the rows.
     */
    @Override
    public void showAlbums() {
        if (albumAdapter == null) {
            albumAdapter = new ClassPhotoSetAdapter(this, getPresenter().getAlbums());
            recyclerView.setAdapter(albumAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
            recyclerView.addItemDecoration(new SimpleDividerItemDecoration(mAppContext));
            albumAdapter.setListener(new ClassPhotoSetAdapter.SetClickListener() {
                @Override
                public void onSetClick(ClassPhotoList item, int position) {
                    if (!ViewUtils.isFastDoubleClick() && item != null) {
                        // Example: the publish screen sends "YouErClassPhotoPublishAct", which
                        // contains "ClassPhotoPublishAct", so its branch sets the result. A caller
                        // matching neither branch gets no result set, yet the screen still
                        // finishes.
                        if (fromPage.contains("ClassPhotoEditAct")) {
                            Intent intent = new Intent(YouErClassPhotoSelectAlbumAct.this, YouErClassPhotoEditAct.class);
                            intent.putExtra("data", item);
                            setResult(RESULT_OK, intent);
                        } else if (fromPage.contains("ClassPhotoPublishAct")) {
                            Intent intent = new Intent(YouErClassPhotoSelectAlbumAct.this, YouErClassPhotoPublishAct.class);
                            intent.putExtra("data", item);
                            setResult(RESULT_OK, intent);
                        }
                        finish();
                    }
                }
            });
        } else {
            albumAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLoading2() {
        // The blocking loader shows only while the list is empty, so a refresh over existing
        // albums does not cover them.
        if (getPresenter().getAlbums().size() <= 0) {
            showLoading(getString(R.string.load_data_start));
        }
    }

    @Override
    public void showError() {
        // Errors reuse the same empty-state view and message as an empty list.
        emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.img_empty);
    }

    @Override
    public void showEmpty() {
        // The empty view is hidden as soon as any album has loaded.
        if (getPresenter().getAlbums().size() > 0) {
            emptyLayout.hideEmptyLayout();
        } else {
            emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.img_empty);
        }
    }

    /**
     * The presenter needs only the view; the ids are passed with each loadAlbums call instead.
     */
    public AlbumListPresenter createPresenter() {
        return new AlbumListPresenter(this);
    }

    @Override
    public void onDataNoMore() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_no_more));
    }
}
