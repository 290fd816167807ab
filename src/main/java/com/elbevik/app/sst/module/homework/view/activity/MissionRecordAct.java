/*
 * Shows the signed-in user's study records in a pull-to-refresh list. injectDependencies reads the
 * user code and builds the presenter, initView binds the list views, processLogic starts a
 * refresh, and each pull or load-more calls load with flag 1 or 2, which hands the user code to
 * the presenter. The presenter calls back showRecordList with its record list and finishRefresh to
 * stop the indicator.
 */
package com.elbevik.app.sst.module.homework.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.homework.presenter.MissionRecordContract;
import com.elbevik.app.sst.module.homework.presenter.MissionRecordPresenter;
import com.elbevik.app.sst.module.homework.view.adapter.MissionRecordAdapter;

/**
 * 学习记录: the signed-in user's study tracks, one row per day, 15 days a page.
 */
public class MissionRecordAct extends BaseAppMVPActivity<MissionRecordPresenter> implements OnRefreshListener, OnLoadMoreListener,
        MissionRecordContract.View2 {

    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView recyclerView;
    private EmptyLayout emptyLayout;
    private MissionRecordAdapter adapter;
    /**
     * Read once in injectDependencies and sent with every load; it is not read again if the
     * signed-in account changes while the screen is open.
     */
    private String userId;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MissionRecordAct.class));
    }

    @Override
    public MissionRecordPresenter injectDependencies() {
        userId = AccountPreferences.getUserCode(mAppContext);
        return new MissionRecordPresenter(this, mAppContext);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_mission_record;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The presenter's createView shows the list, so the views are looked up before super.
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        // SwipeToLoadLayout finds its scrolling content by the swipe_target id, so the list must
        // keep that id.
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        emptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
        super.initView(savedInstanceState);
        ((TextView) findViewById(R.id.tv_head_center_title)).setText("学习记录");
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.ib_head_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
    }

    @Override
    protected void processLogic() {
        ViewUtils.startRefreshing(swipeToLoadLayout);
    }

    @Override
    public void onRefresh() {
        load(1);
    }

    @Override
    public void onLoadMore() {
        load(2);
    }

    /**
     * Flag 1 comes from a pull to refresh and 2 from load-more; the presenter decides what each
     * does to its list.
     */
    private void load(int flag) {
        // Without a network nothing is sent, so the refresh or load-more indicator is stopped
        // here, since no request will end it.
        if (!NetworkUtil.isNetworkAvailable(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            finishRefresh();
        } else {
            ((MissionRecordPresenter) getPresenter()).loadRecords(userId, flag);
        }
    }

    @Override
    public void showRecordList() {
        // The adapter is built once around the list the presenter returns; later calls only notify
        // it, so they show new rows only if the presenter changes that same list object rather
        // than replacing it.
        if (adapter == null) {
            adapter = new MissionRecordAdapter(this, ((MissionRecordPresenter) getPresenter()).getRecords());
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // Shows the empty state with the no-message text when the list has no rows, for example
        // after a refresh that returned nothing.
        if (adapter.getItemCount() > 0) {
            emptyLayout.hideEmptyLayout();
        } else {
            emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.icon_empty);
        }
    }

    @Override
    public void hideProgress() {
        hideLoading();
    }

    @Override
    public void finishRefresh() {
        ViewUtils.stopRefreshing(swipeToLoadLayout);
    }
}
