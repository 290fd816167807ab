/*
 * Shows a kindergarten day's leave records in a pull-to-refresh list. The YouErAttendance from the
 * launching Intent gives the title and the date string that each refresh sends to
 * VacateDetailPresenter.onResult. The presenter reports back through showVacateList, which builds
 * or refreshes a VacateDetailAdapter over the presenter's vacate list and toggles the empty
 * layout. It also reports through showEmptyView, which only stops the refresh indicator.
 */
package com.elbevik.app.sst.youer.attendance.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.youer.attendance.presenter.VacateDetailContract;
import com.elbevik.app.sst.youer.attendance.presenter.VacateDetailPresenter;
import com.elbevik.app.sst.youer.attendance.model.YouErAttendance;
import com.elbevik.app.sst.youer.attendance.view.adapter.VacateDetailAdapter;

/**
 * 功能描述:幼儿园请假详情
 */
public class AttendanceVacateDetailAct extends BaseAppMVPActivity<VacateDetailPresenter> implements OnRefreshListener, VacateDetailContract.VacateDetailView {

    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;

    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;

    private VacateDetailAdapter adapter;
    /**
     * Read in providePresenter, not in initView; initView and onRefresh both depend on it.
     */
    private YouErAttendance dayAttendance;

    /**
     * The key must match the one read back in providePresenter.
     */
    public static void start(Activity activity, YouErAttendance dayAttendance) {
        Intent intent = new Intent(activity, AttendanceVacateDetailAct.class);
        intent.putExtra("dayAttendance", dayAttendance);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_attendance_vacate_detail;
    }

    @Override
    public VacateDetailPresenter injectDependencies() {
        return providePresenter();
    }

    public VacateDetailPresenter providePresenter() {
        // dayAttendance is assigned here while the presenter is built, so any code reading it
        // needs the presenter to have been created first.
        dayAttendance = (YouErAttendance) getIntent().getSerializableExtra("dayAttendance");
        // The stored Account is passed to the presenter together with this view.
        Account account = AccountPreferences.loadAccount(mAppContext);
        return new VacateDetailPresenter(this, account);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        swipeToLoadLayout.setOnRefreshListener(this);
        // Only pull-down refresh is enabled; load-more stays off.
        swipeToLoadLayout.setLoadMoreEnabled(false);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvHeadTitle.setText(dayAttendance.getMonth() + "月" + dayAttendance.getDay() + "日");

        // Builds the adapter before any data arrives, so the empty layout shows at first and the
        // list is attached for later notifications.
        showVacateList();
        // Puts the layout into its refreshing state as soon as the screen opens.
        ViewUtils.startRefresh(swipeToLoadLayout);
    }

    /**
     * 下拉刷新时调用
     */
    @Override
    public void onRefresh() {
        // When offline, a toast is shown, the refresh indicator is stopped through showEmptyView,
        // and the presenter is not called.
        if (!NetworkUtil.isNetworkAvailable(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            showEmptyView();
        } else {
            ((VacateDetailPresenter) getPresenter()).onResult(dayAttendance.getDateStr());
        }
    }

    @Override
    public void showEmptyView() {
        // Stops the refresh indicator only; the empty layout keeps whatever state updateEmptyState
        // last set.
        ViewUtils.stopRefresh(swipeToLoadLayout);
    }

    @OnClick({R.id.ib_head_back})
    public void onClick(View view) {
        // Ignores a tap that ViewUtils.isFastDoubleClick flags as coming too soon after the last
        // one.
        if (ViewUtils.isFastDoubleClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void showVacateList() {
        // The first call creates the adapter over the list from getVacateDetails and attaches it;
        // later calls only notify, so they show changes made to the list the adapter already
        // holds.
        if(adapter == null) {
            adapter = new VacateDetailAdapter(mAppContext, ((VacateDetailPresenter) getPresenter()).getVacateDetails());
            recyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
            recyclerView.setAdapter(adapter);
        } else{
            adapter.notifyDataSetChanged();
        }

        updateEmptyState();
    }

    private void updateEmptyState() {
        // With zero items the empty layout shows the no-message text and image; with one or more
        // it is hidden.
        if (adapter.getItemCount() > 0) {
            emptyLayout.hideEmptyLayout();
        } else {
            emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.img_empty);
        }
    }
}
