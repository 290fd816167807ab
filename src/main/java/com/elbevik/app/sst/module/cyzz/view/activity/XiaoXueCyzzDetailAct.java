/*
 * Screen showing who has applied for one honor item and how many applications are pending.
 * createPresenter reads the item from the "data" extra and values from AccountPreferences, then
 * builds the presenter from them. initView depends on that having run, because cyzz is set only
 * there; without it, initView returns at once. Pulling to refresh and loading more both go through
 * the presenter's loadData, and the contract methods showList, finishRefresh, showError and
 * onDataNoMore are the hooks the presenter is given to report results.
 */
package com.elbevik.app.sst.module.cyzz.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.cyzz.model.Cyzz;
import com.elbevik.app.sst.module.cyzz.presenter.CyzzDetailContract;
import com.elbevik.app.sst.module.cyzz.presenter.CyzzDetailPresenter;
import com.elbevik.app.sst.module.cyzz.view.adapter.CyzzDetailAdapter;

public class XiaoXueCyzzDetailAct extends BaseAppMVPActivity<CyzzDetailPresenter> implements OnLoadMoreListener, OnRefreshListener
        , CyzzDetailContract.CyzzDetailView {

    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    private CyzzDetailAdapter adapter;


    /**
     * Set only in createPresenter; initView returns early while it is null, so nothing is wired up
     * without it.
     */
    private Cyzz cyzz;
    private String userId;
    private String schoolId;
    private String userType;
    private String cyzzId;
    /**
     * WeiShen of the item, the pending count as text; it is null only when the item is missing.
     */
    private String applyCount;
    /**
     * Passed straight to the adapter, so every row shows the same class label.
     */
    private String className;

    @Override
    public CyzzDetailPresenter injectDependencies() {
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_cyzz_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Handles a missing extra; this also keeps applyCount, which is null only in that case,
        // from being dereferenced below.
        if (cyzz == null) {
            return;
        }

        tvHeadTitle.setText(cyzz.getName());
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);


        // A count of exactly "0" hides the list and info line and shows the empty layout. Any
        // other value, such as "3", shows the info text and starts the first refresh
        // automatically.
        if(applyCount.equals("0")){
            emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.icon_empty);
            tvInfo.setVisibility(View.GONE);
            swipeToLoadLayout.setVisibility(View.GONE);
        }else{
            emptyLayout.hideEmptyLayout();
            tvInfo.setVisibility(View.VISIBLE);
            // The range 0 to applyCount.length() spans exactly the leading count digits, so for
            // "12" characters 0 to 2 get the red color.
            AppUtil.setTextViewColor(applyCount+"人向您申请获得"+cyzz.getName()+",请到电脑端审核", 0
                    , applyCount.length(), "#FF0000", tvInfo);
            swipeToLoadLayout.setVisibility(View.VISIBLE);
            ViewUtils.startRefresh(swipeToLoadLayout);
        }

    }

    @OnClick({R.id.ib_head_back})
    public void onClick(View v) {
        // Drops a second tap that arrives too soon after the first.
        if (ViewUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
        }
    }


    public CyzzDetailPresenter createPresenter() {
        // The item is read before the presenter is built, because its Id is one of the constructor
        // arguments.
        cyzz = (Cyzz) getIntent().getSerializableExtra("data");
        // goDetailError is called but execution continues, so each later use of cyzz in this
        // method is null-checked.
        if (cyzz == null) {
            goDetailError();
        }
        userId = AccountPreferences.getSchoolCode(mAppContext);
        schoolId = AccountPreferences.getClassCode(mAppContext);
        userType = AccountPreferences.getOldClassCode(mAppContext);
        cyzzId = cyzz == null ? null : cyzz.getId();
        applyCount = cyzz == null ? null : cyzz.getWeiShen();
        className=getIntent().getStringExtra("className");

        return new CyzzDetailPresenter(this, userId, schoolId,userType,cyzzId);
    }

    @Override
    public void finishRefresh() {
        ViewUtils.stopRefresh(swipeToLoadLayout);
    }

    @Override
    public void showList() {
        // The first result creates the adapter over the list from getDetailList. Later results
        // only call notifyDataSetChanged, which relies on the adapter seeing the changes made to
        // that list.
        if (adapter == null) {
            adapter = new CyzzDetailAdapter(mAppContext, ((CyzzDetailPresenter) getPresenter()).getDetailList(),className);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLoading3() {
        showLoading(getString(R.string.load_data_start));
    }

    @Override
    public void showError() {
        emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.icon_empty);
    }

    @Override
    public void onDataNoMore() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_no_more));
    }

    @Override
    public void onLoadMore() {
        // Without a network the load is skipped and the spinner is stopped, so the layout does not
        // stay in its loading state.
        if (!NetworkUtil.isNetworkConnected(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            ViewUtils.stopRefresh(swipeToLoadLayout);
            return;
        }
        ((CyzzDetailPresenter) getPresenter()).loadData(false);
    }

    @Override
    public void onRefresh() {
        // Same offline check as onLoadMore; loadData(true) asks for a refresh instead of the next
        // page.
        if (!NetworkUtil.isNetworkConnected(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            ViewUtils.stopRefresh(swipeToLoadLayout);
            return;
        }
        ((CyzzDetailPresenter) getPresenter()).loadData(true);
    }
}
