/*
 * Lets the user pick a cover photo from one album's photos and returns the chosen photo's URL to
 * the caller. On start it reads the school, user and old class codes from account preferences and
 * the "from" and "albumid" extras from the intent. It then builds a ClassPhotoDayAdapter from the
 * presenter's photo groups and dates and starts a refresh. Pull-to-refresh calls loadPhotos with
 * true and load-more calls it with false, and the presenter answers through the view callbacks
 * below. When the adapter reports request type 259, the activity puts "coverUrl" into a RESULT_OK
 * intent and finishes, so callers read that extra in their result handler.
 */
package com.elbevik.app.sst.youer.classalbum.view.activity;

import android.app.Activity;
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
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.common.widget.SimpleDividerItemDecoration;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.classalbum.presenter.PhotoDetailContract;
import com.elbevik.app.sst.module.classalbum.presenter.PhotoDetailPresenter;
import com.elbevik.app.sst.youer.classalbum.view.adapter.ClassPhotoDayAdapter;

import java.util.HashMap;

public class YouErClassPhotoSelectCoverAct extends
        BaseAppMVPActivity<PhotoDetailPresenter> implements
        OnLoadMoreListener, OnRefreshListener, PhotoDetailContract.View {
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;
    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;

    private ClassPhotoDayAdapter albumAdapter;

    private String schoolCode;
    private String userCode;
    private String oldClassCode;
    private String fromSource;
    private String albumId;

    /**
     * The presenter comes from buildPresenter, which passes this activity as the view the
     * presenter reports back to.
     */
    @Override
    public PhotoDetailPresenter injectDependencies() {
        return buildPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_youer_class_photo_select_cover;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        schoolCode = AccountPreferences.getSchoolCode(mAppContext);
        userCode = AccountPreferences.getUserCode(mAppContext);
        oldClassCode = AccountPreferences.getOldClassCode(mAppContext);
        // Both extras are null if the caller omits them; "from" only goes to the adapter, and
        // albumId goes into every loadPhotos request.
        fromSource = getIntent().getStringExtra("from");
        albumId = getIntent().getStringExtra("albumid");
        tvHeadTitle.setText("选择封面");
        // The adapter is built from the presenter's own photo-group and date collections, and
        // showPhotos only calls notifyDataSetChanged without passing any new data.
        albumAdapter = new ClassPhotoDayAdapter(this, ((PhotoDetailPresenter) getPresenter()).getPhotoGroups(),
                ((PhotoDetailPresenter) getPresenter()).getDates(), fromSource,
                new ClassPhotoDayAdapter.CoverSelectListener() {
                    @Override
                    public void onCoverSelected(int requestType, HashMap<String, String> params) {
                        // Any other request type is ignored and the activity stays open; for 259
                        // the result intent carries only the coverUrl entry of params.
                        if (requestType == 259) {
                            Intent data = new Intent();
                            data.putExtra("coverUrl", params.get("coverUrl"));
                            setResult(Activity.RESULT_OK, data);
                            finish();
                        }
                    }
                },true);
        recyclerView.setAdapter(albumAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(mAppContext));
        // The listeners are registered before startRefresh so that the refresh started on the next
        // line can reach onRefresh.
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        ViewUtils.startRefresh(swipeToLoadLayout);
    }

    @OnClick(R.id.ib_head_back)
    public void onClick(View v) {
        // Taps that isFastClick flags are ignored, on top of the debouncing already applied by the
        // view binding.
        if (!ViewUtils.isFastClick()) {
            switch (v.getId()) {
                case R.id.ib_head_back: {
                    finish();
                    break;
                }

                default: {
                    break;
                }
            }
        }
    }
    @Override
    public void hideRefresh() {
        ViewUtils.stopRefresh(swipeToLoadLayout);
    }

    @Override
    public void showPhotos() {
        albumAdapter.notifyDataSetChanged();
    }
    @Override
    public void showLoading() {
        // The blocking loading message appears only while no photo groups are held, so a refresh
        // over a filled list relies on the swipe indicator alone.
        if (((PhotoDetailPresenter) getPresenter()).getPhotoGroups().size() <= 0) {
            showLoading(getString(R.string.load_data_start));
        }
    }

    @Override
    public void showError() {
        // Failures reuse the empty-album layout and message, so the user sees the same screen for
        // an error as for an album with no photos.
        emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.img_empty);
    }

    @Override
    public void showEmptyAlbum() {
        emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.img_empty);
    }

    @Override
    public void showNoMorePages() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_no_more));
    }

    public PhotoDetailPresenter buildPresenter() {
        return new PhotoDetailPresenter(this);
    }
    /**
     * With no connection it shows a toast and stops the indicator without requesting; otherwise it
     * asks the presenter with false, which marks a load-more rather than a reload.
     */
    @Override
    public void onLoadMore() {
        if (!NetworkUtil.isNetworkConnected(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip,getString(R.string.network_not_connected));
            ViewUtils.stopRefresh(swipeToLoadLayout);
        } else {
            ((PhotoDetailPresenter) getPresenter()).loadPhotos(false, albumId, schoolCode, userCode, oldClassCode,"2");
        }
    }

    /**
     * Same network check as onLoadMore, but passes true so the presenter treats the request as a
     * fresh reload of the album's photos.
     */
    @Override
    public void onRefresh() {
        if (!NetworkUtil.isNetworkConnected(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip,getString(R.string.network_not_connected));
            ViewUtils.stopRefresh(swipeToLoadLayout);
        } else {
            ((PhotoDetailPresenter) getPresenter()).loadPhotos(true, albumId, schoolCode, userCode, oldClassCode,"2");
        }
    }
}
