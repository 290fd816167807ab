/*
 * Lists either the teacher's classes or the school's departments, and opens the member list of the
 * tapped entry. createPresenter reads the list type from the launching intent and the account
 * values from preferences, and these fields are then used by initView and by every request.
 * processLogic starts the first request. The presenter fills its own list, which the adapter
 * shows. onRequestDone may chain one more request to the same list.
 */
package com.elbevik.app.sst.module.account.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.account.model.Department;
import com.elbevik.app.sst.module.account.presenter.DepartmentContract;
import com.elbevik.app.sst.module.account.presenter.DepartmentPresenterImpl;
import com.elbevik.app.sst.module.account.view.adapter.GradeDeptAdapter;

/**
 * @类名 GradeMgmtDeptAct
 * @描述 老师的班级列表（类型0，带“内部通讯录”入口）或学校部门列表（类型1：部门与自定义部门）
 */
public class GradeMgmtDeptAct extends BaseAppMVPActivity<DepartmentPresenterImpl> implements DepartmentContract.DepartmentView {

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;

    @BindView(R.id.lv_grade_dept)
    ListView listView;

    private GradeDeptAdapter adapter;

    /**
     * 0 = the teacher's classes, 1 = the school's departments (internal contacts).
     */
    private int listType;

    /**
     * In list type 1 the departments come first, then the custom departments are appended.
     */
    private int loadStep;

    private String title;
    private String schoolCode;
    private String userCode;
    private int userType;
    private String mailNum;
    private String schoolType;
    private int userAccountType;
    private String studentUserId;

    /**
     * Opens the screen with a header title and a list type. Type 0 adds the internal-contacts
     * header row; type 1 loads departments.
     */
    public static void start(Activity activity, String title, int type) {
        Intent intent = new Intent(activity, GradeMgmtDeptAct.class);
        intent.putExtra("title", title);
        intent.putExtra("reqListType", type);
        activity.startActivity(intent);
    }

    @Override
    public DepartmentPresenterImpl injectDependencies() {
        return createPresenter();
    }

    /**
     * Besides building the presenter, this fills the account fields sent with every request and
     * sets listType, which defaults to 0 when the intent has no extra.
     */
    public DepartmentPresenterImpl createPresenter() {
        schoolCode = AccountPreferences.getSchoolCode(mAppContext);
        userCode = AccountPreferences.getUserCode(mAppContext);
        userType = AccountPreferences.getUserType(mAppContext);
        mailNum = AccountPreferences.getMailNum(mAppContext);
        schoolType = AccountPreferences.getSchoolType(mAppContext);
        userAccountType = AccountPreferences.getUserAccountType(mAppContext);
        studentUserId = AccountPreferences.getFamilyStudentUserId(mAppContext);
        listType = getIntent().getIntExtra("reqListType", 0);
        return new DepartmentPresenterImpl(this, this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_grade_mgmt_dept;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        title = getIntent().getStringExtra("title");
        // An empty or missing title falls back to 班级管理.
        headTitle.setText(!StringUtils.isEmpty(title) ? title : "班级管理");

        // Only the class list gets the header row, and it is added before setAdapter so the
        // ListView wraps the adapter with it.
        if (listType == 0) {
            View headerView = LayoutInflater.from(this).inflate(R.layout.list_item_grade_dept, listView, false);
            ((TextView) headerView.findViewById(R.id.tv_grade_name)).setText("内部通讯录");
            listView.addHeaderView(headerView);
        }
        // The adapter is given the list that getDepartments returns. showDepartments only calls
        // notifyDataSetChanged, so the presenter's results must land in that same list.
        adapter = new GradeDeptAdapter(mAppContext, ((DepartmentPresenterImpl) getPresenter()).getDepartments());
        listView.setAdapter(adapter);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Quick repeat taps are dropped so the next screen is not opened twice.
                if (ViewUtils.isFastDoubleClick()) {
                    return;
                }
                // getItemAtPosition counts the header row, so in type 0 position 0 yields no
                // Department and takes the else branch, while later positions map to the adapter's
                // departments.
                Object item = parent.getItemAtPosition(position);
                if (item instanceof Department) {
                    Department department = (Department) item;
                    GradeMgmtEmpAct.start(GradeMgmtDeptAct.this, department.getContactType(),
                            department.getCode(), department.getName());
                } else {
                    // the header row: the same screen for the school's departments
                    start(GradeMgmtDeptAct.this, title, 1);
                }
            }
        });
    }

    @Override
    protected void processLogic() {
        // With no network only a toast is shown; loadStep stays unset, no request is made and the
        // list stays empty.
        if (!NetworkUtil.isNetworkConnected(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            return;
        }
        // Type 0 makes one request with step 2. Type 1 starts with step 1, and onRequestDone then
        // asks for step 3.
        loadStep = listType == 0 ? 2 : 1;
        requestData(true);
    }

    private void requestData(boolean isRefresh) {
        // loadStep is the list type of AccountApi.getDepartmentList: 1 departments, 2 the teacher's
        // classes, 3 custom departments.
        ((DepartmentPresenterImpl) getPresenter()).loadDepartments(isRefresh, loadStep, schoolCode, userCode, userType,
                mailNum, schoolType, userAccountType, studentUserId);
    }

    @OnClick(R.id.ib_head_back)
    public void onClick(View view) {
        finish();
    }

    @Override
    public void showDepartments() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestDone() {
        // This chains at most one follow-up. Example: type 1 runs step 1, then loadStep becomes 3
        // and the request is made with isRefresh false, so the first results are kept. When step 3
        // or step 2 ends, nothing more is requested.
        if (loadStep == 1) {
            loadStep = 3;
            requestData(false);
        }
    }
}
