/*
 * Shows the user's attendance cards in a single list and lets them activate a card. The presenter
 * is created in injectDependencies, which also stores the user code. initView sets the title,
 * builds the list from the presenter's card list, turns off pull-to-refresh and load-more, and
 * asks the presenter to load cards for that user. The presenter answers through showState or
 * updateState, which pass the state to the adapter, save it in preferences and redraw the list.
 * initEvent uses the adapter that initList creates, so initView must have run before it.
 */
package com.elbevik.app.sst.youer.account.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.common.callback.OnViewClickListener;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.account.view.adapter.AttendanceCardAdapter;
import com.elbevik.app.sst.youer.account.presenter.AttendanceContract;
import com.elbevik.app.sst.youer.account.presenter.AttendancePresenter;

/**
 * Describe:激活考勤卡
 */

public class BindAttendanceCardAct extends BaseAppMVPActivity<AttendancePresenter> implements AttendanceContract.AttendanceView {

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView attendanceRecyclerView;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;

    /**
     * Stays null until the first initList call; later calls only notify it.
     */
    private AttendanceCardAdapter attendanceAdapter;
    /**
     * Set as a side effect of building the presenter, and passed to both the load and the activate
     * requests.
     */
    private String userId;

    public static void start(Context context) {
        Intent intent = new Intent(context, BindAttendanceCardAct.class);
        context.startActivity(intent);
    }


    /**
     * Reads the user code before creating the presenter, so userId is ready when initView starts
     * the load.
     */
    public AttendancePresenter buildPresenter() {
        userId = AccountPreferences.getUserCode(mAppContext);
        return new AttendancePresenter(this, this);
    }

    @Override
    public AttendancePresenter injectDependencies() {
        return buildPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_bind_attendance_card;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText("激活考勤卡");
        initList();

        // The list is filled once, from the presenter's load request that follows, so both swipe
        // gestures are turned off.
        swipeToLoadLayout.setRefreshEnabled(false);
        swipeToLoadLayout.setLoadMoreEnabled(false);

        ((AttendancePresenter) getPresenter()).loadAttendanceCard(userId);
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BindAttendanceCardAct.this.finish();
            }
        });

        // This dereferences attendanceAdapter, so it needs initList to have created it first.
        attendanceAdapter.setOnActivateListener(new OnViewClickListener() {
            @Override
            public void onClick(View view, Object data) {
                // With no cards loaded, a toast is shown instead; otherwise activation is
                // requested with the presenter's current state and the stored user code.
                if (((AttendancePresenter) getPresenter()).getCards().size() > 0) {
                    ((AttendancePresenter) getPresenter()).activateCard(userId,
                            ((AttendancePresenter) getPresenter()).getState());
                } else {
                    showToast(R.drawable.bg_prompt_tip, "无考勤卡，不能激活");
                }
            }
        });
    }

    /**
     * The same as updateState: the adapter gets the state, it is saved as the stored attendance
     * state, and initList only notifies the existing adapter and rechecks the empty view.
     */
    @Override
    public void showState(int state) {
        attendanceAdapter.setActivationState(state);
        AccountPreferences.saveKqState(mAppContext, state);
        initList();
    }

    @Override
    public void updateState(int state) {
        attendanceAdapter.setActivationState(state);
        AccountPreferences.saveKqState(mAppContext, state);
        initList();
    }

    /**
     * The first call sets up a vertical layout manager and an adapter over the presenter's
     * getCards list. Later calls never pass a new list and only notify the adapter. Both paths end
     * by updating the empty view.
     */
    private void initList() {
        if (attendanceAdapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                    LinearLayoutManager.VERTICAL, false);
            attendanceRecyclerView.setLayoutManager(layoutManager);
            attendanceAdapter = new AttendanceCardAdapter(this, ((AttendancePresenter) getPresenter()).getCards(),
                    AccountPreferences.isSchoolTypeSpecial(mAppContext));
            attendanceRecyclerView.setAdapter(attendanceAdapter);
        } else
            attendanceAdapter.notifyDataSetChanged();
        updateEmptyState();
    }

    /**
     * Shows the list when there is at least one card; with none, it hides the list and shows the
     * empty message, with the image chosen by school type.
     */
    private void updateEmptyState() {
        if (((AttendancePresenter) getPresenter()).getCards().size() > 0) {
            emptyLayout.hideEmptyLayout();
            attendanceRecyclerView.setVisibility(View.VISIBLE);
        } else {
            attendanceRecyclerView.setVisibility(View.GONE);
            emptyLayout.showEmptyLayout(R.string.empty_no_message_attendance,
                    AccountPreferences.isSchoolTypeSpecial(mAppContext) ?
                            R.drawable.img_empty : R.drawable.icon_empty);
        }
    }
}
