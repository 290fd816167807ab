/*
 * Lists students who have not signed in for one class, date and period, and lets the user sign
 * them in afterwards. buildPresenter, called from injectDependencies, reads the account
 * preferences and intent extras that later calls depend on. A pull to refresh asks the presenter
 * to submit with the class, date and period. The ResignView callbacks then redraw the list or stop
 * the refresh indicator. A resign tap submits the row's details. On success the row gets the
 * current HH:mm time and hasChanged is set, which exitPage reports to the caller as RESULT_OK.
 */
package com.elbevik.app.sst.module.attendance.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.common.widget.SimpleDividerItemDecoration;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.attendance.model.AttendanceResign;
import com.elbevik.app.sst.module.attendance.mvp.ResignContract;
import com.elbevik.app.sst.module.attendance.mvp.ResignPresenter;
import com.elbevik.app.sst.module.attendance.view.adapter.AttendanceResignAdapter;

/**
 * 功能：未签到详情
 */
public class ResignAct extends BaseAppMVPActivity<ResignPresenter> implements OnRefreshListener, ResignContract.ResignView {

    /**
     * Assigned by ResignAct_ViewBinding.
     */
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.swipe_target)
    RecyclerView lvAttendance;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;

    /**
     * These values are filled in buildPresenter from the intent and the account, and are reused
     * for every presenter call.
     */
    private String selectedType;// 考勤类型
    private int selectedPeriod;// 时间段
    private String organizationCode;// 学校类型
    private String selectedDate;// 选择的日期
    private String userCode;// SchoolCode
    private String classCode;
    private String className;
    private String periodTimeType;
    private boolean isYouEr;

    /**
     * Created on the first showResignList over the presenter's list. Later calls only notify it.
     */
    private AttendanceResignAdapter adapter;
    /**
     * The row last tapped for resign. onResignSucceeded updates this row.
     */
    private int selectedPosition;
    /**
     * Holds the account type and is sent with each resign submission.
     */
    private int configValue;

    /**
     * Becomes true after any successful resign, so the caller can tell that data changed.
     */
    private boolean hasChanged = false;

    @Override
    public ResignPresenter injectDependencies() {
        // Building the presenter here also gathers the page's state.
        return buildPresenter();
    }

    @Override
    protected int getLayoutResId() {
        // The special school type uses a different layout. Both layouts must contain the ids bound
        // by ResignAct_ViewBinding.
        return AccountPreferences.isSchoolTypeSpecial(mAppContext) ? R.layout.act_youer_unsigned_detail : R.layout.act_unsigned_detail;
    }

    /**
     * The check on selectedType in initView depends on this method having filled the fields first.
     */
    public ResignPresenter buildPresenter() {
        userCode = AccountPreferences.getSchoolCode(mAppContext);
        organizationCode = AccountPreferences.getSchoolType(mAppContext);
        configValue = AccountPreferences.getUserAccountType(mAppContext);
        periodTimeType = AccountPreferences.getFamilyStudentUserId(mAppContext);
        isYouEr = AccountPreferences.isSchoolTypeSpecial(mAppContext);
        selectedType = getIntent().getStringExtra("selectedType");
        selectedPeriod = getIntent().getIntExtra("selectedPeriod", 0);
        classCode = getIntent().getStringExtra("classCode");
        className = getIntent().getStringExtra("className");
        selectedDate = getIntent().getStringExtra("selectedDate");
        return new ResignPresenter(this);
    }

    @Override
    protected void initView(Bundle block) {
        super.initView(block);
        headTitle.setText("未签到详情");
        // Without a type the screen shows a prompt and closes without loading anything.
        if (StringUtils.isEmpty(selectedType)) {
            showToast(R.drawable.bg_prompt_tip, "参数:type传入错误");
            finish();
        } else {
            showResignList();
            // Shows the refresh indicator. The data itself is requested in onRefresh.
            ViewUtils.startRefreshing(swipeToLoadLayout);
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });

        swipeToLoadLayout.setOnRefreshListener(this);
        // The list is loaded in one go; there is no paging.
        swipeToLoadLayout.setLoadMoreEnabled(false);
    }

    @Override
    public void showResignList() {
        // The first call sets up the layout, the divider and the adapter. Later calls only refresh
        // the rows.
        if (adapter == null) {
            LinearLayoutManager manager = new LinearLayoutManager(this,
                    LinearLayoutManager.VERTICAL, false);
            lvAttendance.addItemDecoration(new SimpleDividerItemDecoration(mAppContext));
            lvAttendance.setLayoutManager(manager);
            adapter = new AttendanceResignAdapter(this, ((ResignPresenter) getPresenter()).getResignList(), itemClickListener);
            lvAttendance.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // Runs after every redraw, so an empty result shows the empty layout.
        updateEmptyView();
    }

    @Override
    public void onBackPressed() {
        // exitPage sets the result before finishing, which is needed for the result to reach the
        // caller.
        exitPage();
        super.onBackPressed();
    }

    private void exitPage() {
        if (hasChanged) {
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    public void refreshResignList() {
        // Ends the pull-to-refresh animation started in initView or by the user.
        ViewUtils.stopRefreshing(swipeToLoadLayout);
    }

    @Override
    public void onResignSucceeded() {
        ((AttendanceResign) ((ResignPresenter) getPresenter()).getResignList().get(selectedPosition)).setKTime(DateUtils.formatNow("HH:mm"));
        showResignList();
        hasChanged = true;
    }

    @Override
    public void onRefresh() {
        ((ResignPresenter) getPresenter()).submitResign(41, userCode, classCode, selectedDate, selectedPeriod);
    }

    AttendanceResignAdapter.OnResignListener itemClickListener = new AttendanceResignAdapter.OnResignListener() {
        @Override
        public void onResign(int position) {
            // Saved so that onResignSucceeded can find the same row when the presenter reports
            // success.
            selectedPosition = position;
            AttendanceResign item = (AttendanceResign) ((ResignPresenter) getPresenter()).getResignList().get(selectedPosition);
            // Periods are 1-based and pick their time text at index selectedPeriod-1. For example,
            // period 1 uses times[0], so selectedPeriod must be between 1 and times.length.
            String[] times = AccountPreferences.loadAccount(mAppContext).getStudentTimeList();
            ((ResignPresenter) getPresenter()).submitResignWithInfo(151, userCode, classCode, selectedDate
                    , selectedPeriod, item.getTrueName(), item.getUserCode(), className,
                    times[selectedPeriod-1], organizationCode,  configValue, periodTimeType);
        }
    };

    private void updateEmptyView() {
        // The empty layout's image depends on the school type.
        if (adapter.getItemCount() > 0) {
            emptyLayout.hideEmptyLayout();
        } else {
            emptyLayout.showEmptyLayout(R.string.empty_no_message, isYouEr ? R.drawable.img_empty : R.drawable.icon_empty);
        }
    }
}
