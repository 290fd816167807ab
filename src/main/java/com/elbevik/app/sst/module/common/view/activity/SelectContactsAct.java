/*
 * Shows the school's groups in an expandable list, fetches a group's members the first time it is
 * tapped, tracks checks, and hands the choice back as comma-joined strings. initView reads the
 * extras and builds the adapter over the shared departments list. processLogic then sends one or
 * two group requests, whose callbacks append to that list and count down pendingLoads until the
 * loading dialog closes. Taps on groups and members either toggle checks or, in single-select, end
 * the screen at once through finishWithSelection. The checked flags on groups and members are the
 * only selection state: selectedCodes seeds them as data arrives, and the result is read back from
 * them.
 */
package com.elbevik.app.sst.module.common.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppActivity;
import com.elbevik.app.sst.common.api.AppApiCenter;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.account.model.Department;
import com.elbevik.app.sst.module.account.model.Employee;
import com.elbevik.app.sst.module.common.api.CommonApi;
import com.elbevik.app.sst.module.common.view.adapter.DepartmentExpandAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Picks contacts from the school's address books.
 * <ul>
 * <li>"teacher": school departments (SchoolDepathList) and self-built groups (SchoolCustomDepathList),
 * each opened into its members;</li>
 * <li>"class": the classes (SchoolClassList);</li>
 * <li>"student": the classes, each opened into its students (SchoolClassUserList).</li>
 * </ul>
 * The result holds classCodes / classNames, deptCodes, customDeptCodes (whole groups, comma
 * separated) and memberMails / memberNames / memberCodes (single members), plus the classification.
 * Without multi-select a tapped member or class is returned at once.
 */
public class SelectContactsAct extends BaseAppActivity {

    /**
     * Keys shared by start and initView; the result Intent uses its own literal keys instead.
     */
    public static final String EXTRA_CLASSIFICATION = "classification";
    public static final String EXTRA_SELECTED_CODES = "selectedCodes";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_ALL_SELECT_SHOW = "isAllSelectShow";
    public static final String EXTRA_MULTI_SELECT = "isMultiSelect";

    /**
     * Contact types sent with each list request and stamped on every group; finishWithSelection
     * sorts groups by them, and any value other than TYPE_CLASS or TYPE_CUSTOM lands in deptCodes.
     */
    private static final int TYPE_DEPARTMENT = 1;
    private static final int TYPE_CLASS = 2;
    private static final int TYPE_CUSTOM = 3;

    private ExpandableListView listView;
    private CheckBox allCheckBox;
    private TextView emptyView;
    private DepartmentExpandAdapter adapter;
    /**
     * The adapter holds this same list, so it is only filled in place and then followed by
     * notifyDataSetChanged; groups are appended in the order their responses arrive.
     */
    private final List<Department> departments = new ArrayList<>();

    private CommonApi api;
    private String classification;
    /**
     * Codes to pre-check; stays empty when none were passed, and is only read with contains, so
     * the fixed-size list from Arrays.asList is enough.
     */
    private List<String> selectedCodes = new ArrayList<>();
    private boolean multiSelect;
    /**
     * Group requests still outstanding; onGroupsLoaded counts it down and ends the loading state
     * at zero.
     */
    private int pendingLoads;

    /**
     * classification is "teacher", "class" or "student"; selectedCodes (comma separated) are checked
     * when the lists arrive; the result comes back under requestCode.
     */
    public static void start(Activity activity, String classification, String selectedCodes, String title,
                             boolean isAllSelectShow, boolean isMultiSelect, int requestCode) {
        Intent intent = new Intent(activity, SelectContactsAct.class);
        intent.putExtra(EXTRA_CLASSIFICATION, classification);
        intent.putExtra(EXTRA_SELECTED_CODES, selectedCodes);
        intent.putExtra(EXTRA_TITLE, title);
        // Both flags are read back in initView with a default of true when absent.
        intent.putExtra(EXTRA_ALL_SELECT_SHOW, isAllSelectShow);
        intent.putExtra(EXTRA_MULTI_SELECT, isMultiSelect);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_select_contacts;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        Intent intent = getIntent();
        classification = intent.getStringExtra(EXTRA_CLASSIFICATION);
        // A missing classification falls back to teacher, which also decides the default title and
        // the two-request load.
        if (StringUtils.isEmpty(classification)) classification = "teacher";
        String codes = intent.getStringExtra(EXTRA_SELECTED_CODES);
        // Splits on comma or pipe, so "A1,B2|C3" gives A1, B2 and C3.
        if (!StringUtils.isEmpty(codes)) selectedCodes = Arrays.asList(codes.split("[,|]"));
        // Multi-select is the default; without it the confirm button is hidden and a single tap
        // returns the result.
        multiSelect = intent.getBooleanExtra(EXTRA_MULTI_SELECT, true);
        String title = intent.getStringExtra(EXTRA_TITLE);
        if (StringUtils.isEmpty(title)) {
            title = "class".equals(classification) ? "选择班级" : "student".equals(classification) ? "选择学生" : "选择教师";
        }
        ((TextView) findViewById(R.id.tv_head_center_title)).setText(title);
        Button confirm = (Button) findViewById(R.id.btn_head_right);
        confirm.setText("确定");
        confirm.setVisibility(multiSelect ? View.VISIBLE : View.GONE);

        allCheckBox = (CheckBox) findViewById(R.id.cb_select_all);
        // Select-all needs the extra (default true), multi-select, and a list other than student,
        // so a student list with multi-select on still hides it.
        boolean allSelectShow = intent.getBooleanExtra(EXTRA_ALL_SELECT_SHOW, true)
                && multiSelect && !"student".equals(classification);
        findViewById(R.id.layout_select_all).setVisibility(allSelectShow ? View.VISIBLE : View.GONE);
        emptyView = (TextView) findViewById(R.id.tv_contacts_empty);
        listView = (ExpandableListView) findViewById(R.id.elv_contacts);
        listView.setGroupIndicator(null);
        adapter = new DepartmentExpandAdapter(this, departments, classification, multiSelect);
        // Keeps the select-all box in step whenever the adapter reports a selection change.
        adapter.setSelectListener(new DepartmentExpandAdapter.SelectChangeListener() {
            @Override
            public void onSelectChanged(int selectType, HashMap<String, String> selectData) {
                allCheckBox.setChecked(allChecked());
            }
        });
        listView.setAdapter(adapter);
        // api must exist before processLogic and loadMembers send requests.
        api = CommonApi.getInstance(new AppApiCenter());
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.ib_head_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving without setResult gives the caller RESULT_CANCELED.
                finish();
            }
        });
        findViewById(R.id.btn_head_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null for both arguments gathers every checked group and member.
                finishWithSelection(null, null);
            }
        });
        allCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box has already toggled when onClick runs, so this is its new state.
                boolean check = allCheckBox.isChecked();
                for (Department department : departments) {
                    // Only groups whose state differs are flipped, because changeChecked toggles
                    // rather than sets.
                    if (department.isChecked() != check) department.changeChecked();
                }
                adapter.notifyDataSetChanged();
            }
        });
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                Department department = departments.get(groupPosition);
                // Class groups are leaves: returning true stops the list from expanding them.
                if ("class".equals(classification)) {
                    if (multiSelect) {
                        department.changeChecked();
                        allCheckBox.setChecked(allChecked());
                        adapter.notifyDataSetChanged();
                    } else {
                        finishWithSelection(department, null);
                    }
                    return true;
                }
                // Members load on the first tap; a group whose list is still empty, after an error
                // or an empty reply, asks again on the next tap.
                if (department.getEmployees().isEmpty()) {
                    loadMembers(groupPosition);
                }
                // false lets the list expand the group as usual, and the members appear once they
                // arrive.
                return false;
            }
        });
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Employee employee = departments.get(groupPosition).getEmployees().get(childPosition);
                // A member tap leaves the select-all box alone, since that box follows groups
                // only.
                if (multiSelect) {
                    employee.changeChecked();
                    adapter.notifyDataSetChanged();
                } else {
                    finishWithSelection(null, employee);
                }
                return true;
            }
        });
    }

    @Override
    protected void processLogic() {
        String school = AccountPreferences.getSchoolCode(mAppContext);
        int userType = AccountPreferences.getUserType(mAppContext);
        String mailNum = AccountPreferences.getMailNum(mAppContext);
        String userCode = AccountPreferences.getUserCode(mAppContext);
        showLoading(getString(R.string.load_data_start));
        if ("teacher".equals(classification)) {
            // Teacher loads departments and custom groups together; class and student both load
            // classes.
            pendingLoads = 2;
            api.getDepartmentList(TAG, TYPE_DEPARTMENT, school, userType, mailNum, userCode, new GroupCallback(TYPE_DEPARTMENT));
            api.getDepartmentList(TAG, TYPE_CUSTOM, school, userType, mailNum, userCode, new GroupCallback(TYPE_CUSTOM));
        } else {
            pendingLoads = 1;
            api.getDepartmentList(TAG, TYPE_CLASS, school, userType, mailNum, userCode, new GroupCallback(TYPE_CLASS));
        }
    }

    /**
     * Fetches one group's members using that group's own contact type and code, then replaces its
     * member list in place.
     */
    private void loadMembers(final int groupPosition) {
        final Department department = departments.get(groupPosition);
        api.getEmployeeList(TAG, department.getContactType(), AccountPreferences.getSchoolCode(mAppContext),
                department.getCode(), AccountPreferences.getUserCode(mAppContext),
                new BaseRequestCallback<ApiResponse<ArrayList<Employee>>>() {
                    @Override
                    public void onResponse(ApiResponse<ArrayList<Employee>> response) {
                        List<Employee> members = response.getValue();
                        // A null value or a closing screen drops the reply; the group stays empty
                        // and a later tap retries.
                        if (members == null || isFinishing()) return;
                        for (Employee member : members) {
                            // A member starts checked when its whole group is checked or its code
                            // was passed in selectedCodes.
                            member.setChecked(department.isChecked() || selectedCodes.contains(member.getUserCode()));
                        }
                        department.getEmployees().clear();
                        department.getEmployees().addAll(members);
                        adapter.notifyDataSetChanged();
                    }

                    // Errors are ignored; the member list stays empty, which leads to a retry on
                    // the next tap.
                    @Override
                    public void onError(int errorCode, String errorMessage, String errorDetail) {
                    }
                });
    }

    /**
     * True only when at least one group exists and every group is checked; member checks do not
     * count, so three groups with one unchecked give false.
     */
    private boolean allChecked() {
        if (departments.isEmpty()) return false;
        for (Department department : departments) {
            if (!department.isChecked()) return false;
        }
        return true;
    }

    /**
     * Returns the checked groups and members, or just the one tapped group or member.
     */
    private void finishWithSelection(Department only, Employee onlyMember) {
        List<String> classCodes = new ArrayList<>(), classNames = new ArrayList<>();
        List<String> deptCodes = new ArrayList<>(), customDeptCodes = new ArrayList<>();
        List<String> mails = new ArrayList<>(), names = new ArrayList<>(), codes = new ArrayList<>();
        // A single tapped member takes precedence over every group.
        if (onlyMember != null) {
            mails.add(onlyMember.getMailNumber());
            names.add(onlyMember.getTrueName());
            codes.add(onlyMember.getUserCode());
        } else {
            for (Department department : departments) {
                // With only set, every other group is skipped, and the one left is reported whole
                // even if unchecked.
                if (only != null && department != only) continue;
                if (only != null || department.isChecked()) {
                    if (department.getContactType() == TYPE_CLASS) {
                        classCodes.add(department.getCode());
                        classNames.add(department.getName());
                    } else if (department.getContactType() == TYPE_CUSTOM) {
                        customDeptCodes.add(department.getCode());
                    } else {
                        deptCodes.add(department.getCode());
                    }
                    // A group reported whole skips its members, so no one is listed twice.
                    continue;
                }
                // An unchecked group contributes its checked members one by one.
                for (Employee member : department.getEmployees()) {
                    if (member.isChecked()) {
                        mails.add(member.getMailNumber());
                        names.add(member.getTrueName());
                        codes.add(member.getUserCode());
                    }
                }
            }
        }
        // Names and codes are not tested because they are filled together with mails; with nothing
        // chosen the screen stays open.
        if (classCodes.isEmpty() && deptCodes.isEmpty() && customDeptCodes.isEmpty() && mails.isEmpty()) {
            showToast(R.drawable.bg_prompt_tip, "请选择联系人");
            return;
        }
        // The caller must read these exact literal keys; each list is comma-joined by join.
        Intent data = new Intent();
        data.putExtra("classification", classification);
        data.putExtra("classCodes", join(classCodes));
        data.putExtra("classNames", join(classNames));
        data.putExtra("deptCodes", join(deptCodes));
        data.putExtra("customDeptCodes", join(customDeptCodes));
        data.putExtra("memberMails", join(mails));
        data.putExtra("memberNames", join(names));
        data.putExtra("memberCodes", join(codes));
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Joins with commas, skipping values StringUtils.isEmpty rejects; a comma only goes between
     * kept values, so [A, B, C] gives "A,B,C" and an empty list gives an empty string.
     */
    private static String join(List<String> values) {
        StringBuilder builder = new StringBuilder();
        for (String value : values) {
            if (StringUtils.isEmpty(value)) continue;
            if (builder.length() > 0) builder.append(',');
            builder.append(value);
        }
        return builder.toString();
    }

    /**
     * One per request; it stamps its contactType on every group it receives and always reports to
     * onGroupsLoaded, on success or error, so the counter reaches zero.
     */
    private class GroupCallback extends BaseRequestCallback<ApiResponse<ArrayList<Department>>> {
        private final int contactType;

        GroupCallback(int contactType) {
            this.contactType = contactType;
        }

        @Override
        public void onResponse(ApiResponse<ArrayList<Department>> response) {
            List<Department> groups = response.getValue();
            if (groups != null) {
                for (Department group : groups) {
                    group.setContactType(contactType);
                    // Checked only when not already, because changeChecked flips the state.
                    if (selectedCodes.contains(group.getCode()) && !group.isChecked()) {
                        group.changeChecked();
                    }
                }
                departments.addAll(groups);
            }
            onGroupsLoaded();
        }

        @Override
        public void onError(int errorCode, String errorMessage, String errorDetail) {
            onGroupsLoaded();
        }
    }

    /**
     * Pre-decrement: for teacher the first reply leaves 1 and returns, the second leaves 0 and
     * refreshes the list, the select-all box and the empty notice once.
     */
    private void onGroupsLoaded() {
        if (--pendingLoads > 0 || isFinishing()) return;
        hideLoading();
        adapter.notifyDataSetChanged();
        allCheckBox.setChecked(allChecked());
        // The empty notice shows when no group arrived at all, including when every request
        // failed.
        emptyView.setVisibility(departments.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Closes the loading dialog even when the screen finished before pendingLoads reached
        // zero, since onGroupsLoaded returns early on isFinishing.
        hideLoading();
        super.onDestroy();
    }
}
