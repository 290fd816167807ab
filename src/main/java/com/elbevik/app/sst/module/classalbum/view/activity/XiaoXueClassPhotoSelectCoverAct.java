/*
 * Lets the user pick a cover photo from the class's photos and returns that photo's URL to the
 * calling screen. initView reads account codes from AccountPreferences and the "from" extra. It
 * then builds a ClassPhotoDayAdapter over the presenter's photo groups and dates, and hooks the
 * swipe layout's refresh and load-more to PhotoDetailPresenter.loadPhotos. The presenter answers
 * through the PhotoDetailContract.View callbacks, which redraw the list, stop the swipe indicator
 * or show the empty layout. showPhotos passes no data of its own and only notifies the adapter.
 */
package com.elbevik.app.sst.module.classalbum.view.activity;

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

public class XiaoXueClassPhotoSelectCoverAct extends BaseAppMVPActivity<PhotoDetailPresenter> implements OnLoadMoreListener, OnRefreshListener, PhotoDetailContract.View {
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;

    /**
     * Holds the "from" intent extra, which is handed to the adapter; it is null if the caller set
     * no such extra.
     */
    private String fromSource;
    private String userId;
    private String accountId;
    private String roleCode;
    private ClassPhotoDayAdapter adapter;

    @Override
    public PhotoDetailPresenter injectDependencies() {
        return createPresenter();
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.act_class_photo_select_cover;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The field names do not match the getters. userId gets the school code, accountId the
        // user code and roleCode the old class code, and loadPhotos receives them in that order.
        userId = AccountPreferences.getSchoolCode(mAppContext);
        accountId = AccountPreferences.getUserCode(mAppContext);
        roleCode = AccountPreferences.getOldClassCode(mAppContext);
        fromSource = getIntent().getStringExtra("from");

        tvHeadTitle.setText("选择封面");

        // The adapter gets the presenter's photo groups and dates. Its callback finishes this
        // activity with RESULT_OK and a "coverUrl" extra only when the result code is 259; any
        // other code is ignored. If coverMap has no "coverUrl" key, the extra is null.
        adapter = new ClassPhotoDayAdapter(XiaoXueClassPhotoSelectCoverAct.this, getPresenter().getPhotoGroups(), getPresenter().getDates(), fromSource, new ClassPhotoDayAdapter.CoverSelectListener() {
            @Override
            public void onCoverSelected(int resultCode, HashMap<String, String> coverMap) {
                if (resultCode == 259) {
                    Intent intent = new Intent();
                    intent.putExtra("coverUrl", coverMap.get("coverUrl"));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }, true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
        recyclerView.addItemDecoration(new SimpleDividerItemDecoration(mAppContext));
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        ViewUtils.initSwipeLayout(swipeToLoadLayout);
    }

    @OnClick({R.id.ib_head_back})
    public void onClick(View v) {
        // Clicks inside ViewUtils.isFastClick's window are ignored, on top of the debouncing the
        // binding's listener already applies.
        if (!ViewUtils.isFastClick()) {
            switch (v.getId()) {
                case R.id.ib_head_back:
                    finish();
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onLoadMore() {
        // With no connection the indicator is stopped here, because loadPhotos is not called and
        // so nothing else would hide it.
        if (!NetworkUtil.isNetworkConnected(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            ViewUtils.stopSwipeLayout(swipeToLoadLayout);
        } else {
            // Load-more passes false as the first argument and refresh passes true; the empty
            // string and "1" are the same in both calls.
            getPresenter().loadPhotos(false, "", userId, accountId, roleCode, "1");
        }
    }

    @Override
    public void onRefresh() {
        if (!NetworkUtil.isNetworkConnected(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            ViewUtils.stopSwipeLayout(swipeToLoadLayout);
        } else {
            getPresenter().loadPhotos(true, "", userId, accountId, roleCode, "1");
        }
    }

    @Override
    public void hideRefresh() {
        ViewUtils.stopSwipeLayout(swipeToLoadLayout);
    }

    @Override
    public void showPhotos() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading() {
        // The blocking loading message appears only while no photo groups are held, so a refresh
        // over an existing list shows just the swipe indicator.
        if (getPresenter().getPhotoGroups().size() <= 0) {
            showLoading(getString(R.string.load_data_start));
        }
    }

    @Override
    public void showEmptyAlbum() {
        // showEmptyAlbum and showError both show the same empty message and icon.
        emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.icon_empty);
    }

    @Override
    public void showError() {
        emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.icon_empty);
    }

    @Override
    public void showNoMorePages() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_no_more));
    }

    /**
     * Called from injectDependencies; each call builds a new presenter tied to this view.
     */
    public PhotoDetailPresenter createPresenter() {
        return new PhotoDetailPresenter(this);
    }

}
