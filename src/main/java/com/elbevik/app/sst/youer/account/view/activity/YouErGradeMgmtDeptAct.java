/*
 * Lists departments or department contacts in a pull-to-refresh list with a header row, and opens
 * GradeMgmtEmpAct for a tapped department. The reqListType extra picks the mode. With 0, the
 * header's internal-contacts entry stays visible and contacts are loaded directly. Any other value
 * hides that entry, loads departments first and then contacts. loadStep tells requestData which
 * presenter call to make, and refreshList moves it from 1 to 3, so a refresh in the second mode
 * sends two requests in a row. The adapter is built once on the presenter's department list and is
 * only notified after that.
 */
package com.elbevik.app.sst.youer.account.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.app.base.adapter.HeaderAndFooterRecyclerViewAdapter;
import com.elbevik.android.common.util.RecyclerViewUtils;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.account.model.Department;
import com.elbevik.app.sst.module.account.view.activity.GradeMgmtEmpAct;
import com.elbevik.app.sst.youer.account.presenter.DepartmentContract;
import com.elbevik.app.sst.youer.account.presenter.DepartmentPresenter;
import com.elbevik.app.sst.youer.account.view.adapter.DepartmentAdapter;

public class YouErGradeMgmtDeptAct extends BaseAppMVPActivity<DepartmentPresenter> implements OnRefreshListener, DepartmentContract.DepartmentView {
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;

    private DepartmentAdapter adapter;

    private LinearLayout internalContactLayout;

    private TextView gradeNameView;

    private TextView gradeClassView;

    //1表示加载部门，2表示加载部门联系人，3表示刷新部门联系人
    private int loadStep = 1;

    private String schoolId;

    private String areaId;

    private String deptId;

    private String gradeId;

    private String sessionId;

    private int identity;

    //功能：0表示普通通讯录，1表示内部通讯录
    private int listType;

    private int departmentType;

    private String title;

    /**
     * True for a refresh the user started; refreshList sets it to false before the follow-up
     * step-3 request.
     */
    private boolean isRefreshing = false;

    @Override
    public DepartmentPresenter injectDependencies() {
        return createPresenter();
    }

    /**
     * type is stored as reqListType, which createPresenter reads. An empty title falls back to a
     * fixed text in initView.
     */
    public static void start(Activity activity, String title, int type) {
        Intent intent = new Intent(activity, YouErGradeMgmtDeptAct.class);
        intent.putExtra("title", title);
        intent.putExtra("reqListType", type);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_youer_grade_mgmt_dept;
    }

    public DepartmentPresenter createPresenter() {
        // Each field is sent in the position of the request's parameter: schoolId as usercode,
        // areaId as school, departmentType as usertype, deptId as mailnum, gradeId as schoolType,
        // identity as userAccountType and sessionId as studentUserId.
        schoolId = AccountPreferences.getUserCode(mAppContext);
        areaId = AccountPreferences.getSchoolCode(mAppContext);
        departmentType = AccountPreferences.getUserType(mAppContext);
        deptId = AccountPreferences.getMailNum(mAppContext);
        gradeId = AccountPreferences.getSchoolType(mAppContext);
        identity = AccountPreferences.getUserAccountType(mAppContext);
        sessionId = AccountPreferences.getFamilyStudentUserId(mAppContext);
        // Defaults to 0 when the extra is absent; addHeaderView and onRefresh branch on this
        // value.
        listType = getIntent().getIntExtra("reqListType", 0);
        return new DepartmentPresenter(this, this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        title = getIntent().getStringExtra("title");
        if (!StringUtils.isEmpty(title)) {
            headTitle.setText(title);
        } else {
            headTitle.setText("班级管理");
        }
        // Builds the adapter, the header and the click listener. onRefresh relies on
        // internalContactLayout, which the header creates here.
        initAdapter();
        ViewUtils.startRefreshing(swipeToLoadLayout);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Only pull-to-refresh is used on this screen; there is no paging.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        swipeToLoadLayout.setOnRefreshListener(this);
    }

    @OnClick({R.id.ib_head_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        if (!NetworkUtil.isNetworkConnected(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            ViewUtils.stopRefreshing(swipeToLoadLayout);
        } else {
            isRefreshing = true;
            // In mode 0, contacts load straight away at step 2. When refreshList follows, it sends
            // nothing more, because loadStep is not 1.
            if (listType == 0) {
                internalContactLayout.setVisibility(View.VISIBLE);
                loadStep = 2;
                requestData();
            } else {
                internalContactLayout.setVisibility(View.GONE);
                // The list now shows the department adapter directly, without the header wrapper
                // set in initAdapter.
                swipeTarget.setAdapter(adapter);
                loadStep = 1;
                requestData();
            }
        }
    }

    @Override
    public void onLoadFinished() {
        swipeToLoadLayout.setRefreshing(false);
    }

    @Override
    public void refreshList() {
        initAdapter();
        // Only a finished step 1 leads to another request. For example, step 1 completes, loadStep
        // becomes 3 and contacts are refreshed with isRefreshing false. When that completes,
        // loadStep is 3, so no further request is sent.
        if (loadStep == 1) {
            isRefreshing = false;
            loadStep = 3;
            requestData();
        }
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        // The first call builds everything. Later calls only notify the adapter, because its data
        // comes from the presenter's list.
        if (adapter == null) {
            adapter = new DepartmentAdapter(mAppContext, ((DepartmentPresenter) getPresenter()).getDepartments());
            // Wrapped so that addHeaderView can put a header row above the department items.
            swipeTarget.setAdapter(new HeaderAndFooterRecyclerViewAdapter(adapter));
            swipeTarget.setLayoutManager(new LinearLayoutManager(mAppContext));
            addHeaderView();
            adapter.setListener(new DepartmentAdapter.OnDepartmentClickListener() {
                @Override
                public void onItemClick(View view, Department deparment) {
                    // Repeat taps that isFastDoubleClick flags are ignored. The tapped
                    // department's contact type, code and name go to GradeMgmtEmpAct.
                    if (!ViewUtils.isFastDoubleClick()) {
                        GradeMgmtEmpAct.start(YouErGradeMgmtDeptAct.this, deparment.getContactType(),
                                deparment.getCode(), deparment.getName());
                    }
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 添加Header部分
     */
    private void addHeaderView() {
        View headerView = LayoutInflater.from(mAppContext).inflate(R.layout.act_youer_grade_mgmt_dept_header, swipeTarget, false);
        internalContactLayout = (LinearLayout) headerView.findViewById(R.id.layout_internal_contact);
        gradeNameView = (TextView) headerView.findViewById(R.id.tv_grade_name);
        gradeClassView = (TextView) headerView.findViewById(R.id.tv_grade_bj);
        gradeNameView.setText("内部通讯录");
        gradeClassView.setBackgroundResource(R.drawable.icon_menu1);

        // The entry shows only in mode 0.
        internalContactLayout.setVisibility(listType == 0 ? View.VISIBLE : View.GONE);

        internalContactLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ViewUtils.isFastDoubleClick()) {
                    // Opens this same screen in mode 1 with the current title.
                    start(YouErGradeMgmtDeptAct.this, title, 1);
                }
            }
        });

        RecyclerViewUtils.addHeader(swipeTarget, headerView);
    }

    /**
     * Dispatches on loadStep, and any value other than 1, 2 or 3 sends nothing. Step 1 sends only
     * the area, grade, identity and session values. Steps 2 and 3 also send departmentType, plus
     * schoolId for step 2 or deptId for step 3.
     */
    private void requestData() {
        if (loadStep == 1) {
            ((DepartmentPresenter) getPresenter()).loadDepartments(loadStep, isRefreshing, areaId, gradeId, identity, sessionId);
        } else if (loadStep == 2) {
            ((DepartmentPresenter) getPresenter()).loadDepartmentContacts(loadStep, isRefreshing, schoolId, areaId, departmentType, gradeId, identity, sessionId);
        } else if (loadStep == 3) {
            ((DepartmentPresenter) getPresenter()).refreshDepartmentContacts(loadStep, isRefreshing, deptId, areaId, departmentType, gradeId, identity, sessionId);
        }
    }
}
