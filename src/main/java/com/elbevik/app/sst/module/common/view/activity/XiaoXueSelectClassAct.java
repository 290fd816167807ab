/*
 * Lets the user pick primary-school classes and hands the choice back to the calling activity
 * through setResult under "chooseDatas". start passes the mode, a request type and any earlier
 * selection. buildPresenter reads these along with account values, and processLogic asks the
 * GrowPathClassPresenter to load classes for that type. The presenter calls back refreshList,
 * showSelectedClasses, setHasData and selectAll. A tap updates both the adapter's checked set and
 * the GrowPathSelectClass check flag. Single-select returns the tapped class at once, while
 * multi-select returns the checked list from the confirm button.
 */
package com.elbevik.app.sst.module.common.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.common.widget.SimpleDividerItemDecoration;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.common.classselect.GrowPathClassContract;
import com.elbevik.app.sst.module.common.classselect.GrowPathClassPresenter;
import com.elbevik.app.sst.module.common.view.adapter.GrowPathClassAdapter;
import com.elbevik.app.sst.module.timeline.model.GrowPathSelectClass;

import java.io.Serializable;
import java.util.List;

/**
 * @desc 小学选择班级
 */

public class XiaoXueSelectClassAct extends BaseAppMVPActivity<GrowPathClassPresenter> implements GrowPathClassContract.GrowPathClassView {

    /**
     * Defaults to multi-select. buildPresenter replaces it with the "isMultiSelect" extra, which
     * is also true when that extra is absent.
     */
    private boolean multiSelect = true;
    /**
     * Created on the first refreshList call, not in initView.
     */
    private GrowPathClassAdapter adapter;
    private String userId;
    private String schoolId;
    private String selectType;
    private int classId;
    /**
     * Holds the checkbox state read just before the last select-all tap, which is the opposite of
     * the state then applied.
     */
    private boolean allSelected;

    @BindView(R.id.ib_head_back)
    ImageButton ibBack;

    @BindView(R.id.tv_head_center_title)
    TextView tvTitle;

    @BindView(R.id.btn_head_right)
    Button btnRight;

    @BindView(R.id.checkBox)
    CheckBox cbAllClass;

    @BindView(R.id.layout_select_class_all)
    View layoutSelectAll;

    @BindView(R.id.swipe_target)
    RecyclerView listView;

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;


    @Override
    public GrowPathClassPresenter injectDependencies() {
        return buildPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_xiaoxue_select_class;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The confirm button is only needed in multi-select, because single-select returns on the
        // first tap.
        btnRight.setVisibility(multiSelect ? View.VISIBLE : View.GONE);
        btnRight.setText("确定");
        tvTitle.setText("选择班级");
    }

    @Override
    protected void initEvent() {

        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Returns only when the adapter reports checked classes. Otherwise it shows a toast and
        // stays on the page.
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断有没有每一个没选中
                if (StringUtils.isEmpty(adapter.getCheckedClasses())) {
                    showToast(R.drawable.bg_prompt_tip, "请选择班级");
                } else {
                    Intent intent = new Intent();
                    // The cast to Serializable throws ClassCastException if the adapter's list is
                    // not serializable. The key matches the one start uses to pass the earlier
                    // selection in.
                    intent.putExtra("chooseDatas", (Serializable) adapter.getCheckedClasses());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        // The whole row toggles select-all, not just the checkbox inside it.
        layoutSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: the box is unchecked, so allSelected is false. The box becomes checked,
                // checkAll(true) marks every class, and the list redraws.
                allSelected = cbAllClass.isChecked();
                cbAllClass.setChecked(!allSelected);
                adapter.checkAll(!allSelected);
                adapter.notifyDataSetChanged();
            }
        });

        // position indexes the presenter's class list, the same getSelectedClasses() result the
        // adapter was created with in refreshList.
        adapter.setOnItemCheckListener(new GrowPathClassAdapter.OnClassCheckListener() {
            @Override
            public void onClassClick(int position) {

                //点击班级，根据是否为单选，更新班级数据和CheckBox状态
                GrowPathSelectClass classInfo = ((GrowPathClassPresenter) getPresenter()).getSelectedClasses().get(position);

                if (multiSelect) {
                    if (!classInfo.isCheck()) {
                        adapter.checkItem(position);
                    } else {
                        adapter.uncheckItem(position);
                    }
                    // The item flag is flipped after the adapter's checked set is updated, so both
                    // end up holding the new state.
                    classInfo.setCheck(!classInfo.isCheck());
                    // Example: with 4 classes loaded, checking the fourth gives 4 checked and
                    // ticks the select-all box. Unchecking any one gives 3 and clears it.
                    if (((GrowPathClassPresenter) getPresenter()).getSelectedClasses().size() == adapter.getCheckedClasses().size()) {
                        cbAllClass.setChecked(true);
                    } else {
                        cbAllClass.setChecked(false);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // In single-select the "chooseDatas" result is one GrowPathSelectClass, not a
                    // list, so the caller must read it according to the mode it started with.
                    Intent intent = new Intent();
                    intent.putExtra("chooseDatas", classInfo);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void processLogic() {
        // Select-all stays hidden until setHasData decides. Refresh and load-more are disabled, so
        // the only load is the one started here.
        adapter.setCompactMode(multiSelect);
        layoutSelectAll.setVisibility(View.GONE);
        swipeToLoadLayout.setRefreshEnabled(false);
        swipeToLoadLayout.setLoadMoreEnabled(false);
        // selectType chooses the load. "教师考勤" loads by userId, "学生考勤" loads a page with school,
        // user and class ids, and "全部班级" loads classes for user and school. Any other value,
        // including null from a missing extra, loads nothing and shows an error toast.
        if ("教师考勤".equals(selectType)) {
            // 获取班级
            ((GrowPathClassPresenter) getPresenter()).loadClasses(userId);
        } else if ("学生考勤".equals(selectType)) {
            // 获取班级
            ((GrowPathClassPresenter) getPresenter()).loadClassesPage(schoolId, userId, classId);
        } else if ("全部班级".equals(selectType)) {
            // 获取全部班级
            ((GrowPathClassPresenter) getPresenter()).loadClassesFor(userId, schoolId);
        } else {
            showToast(R.drawable.bg_prompt_tip, "请求类型错误");
        }

    }

    /**
     * Fills the fields that processLogic passes to the presenter, taking them from account
     * preferences and the launching intent. The "chooseDatas" list is null when the starter sent
     * none, and the presenter receives it as the earlier selection.
     */
    public GrowPathClassPresenter buildPresenter() {
        schoolId = AccountPreferences.getUserCode(mAppContext);
        userId = AccountPreferences.getSchoolCode(mAppContext);
        classId = AccountPreferences.getUserType(mAppContext);
        selectType = getIntent().getStringExtra("selectType");
        multiSelect = getIntent().getBooleanExtra("isMultiSelect", true);
        List<GrowPathSelectClass> checkedClasses = (List<GrowPathSelectClass>) getIntent().getSerializableExtra("chooseDatas");
        return new GrowPathClassPresenter(this, mAppContext, checkedClasses);
    }

    /**
     * 启动页面
     */
    public static void start(Activity activity, boolean isMultiSelect, String type, List<GrowPathSelectClass> list) {
        // The list is cast to Serializable, so it must be a serializable List. The result arrives
        // in the caller's onActivityResult with request code 9.
        Intent starter = new Intent(activity, XiaoXueSelectClassAct.class);
        starter.putExtra("isMultiSelect", isMultiSelect);
        starter.putExtra("selectType", type);
        starter.putExtra("chooseDatas", (Serializable) list);
        activity.startActivityForResult(starter, 9);
    }

    @Override
    public void refreshList() {
        // The first call builds the adapter, layout manager and divider. Later calls only redraw,
        // since the adapter keeps the list it was built with.
        if (adapter == null) {
            adapter = new GrowPathClassAdapter(this, ((GrowPathClassPresenter) getPresenter()).getSelectedClasses(), multiSelect);
            listView.setLayoutManager(new LinearLayoutManager(mAppContext));
            listView.addItemDecoration(new SimpleDividerItemDecoration(mAppContext));
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDataReady() {
        // Stops the refresh indicator, although pull-to-refresh itself is disabled in
        // processLogic.
        swipeToLoadLayout.setRefreshing(false);
    }

    @Override
    public void onLoadComplete() {
        // Shows the empty placeholder when the adapter has no rows and hides it otherwise.
        if (adapter.getItemCount() > 0) {
            emptyLayout.hideEmptyLayout();
        } else {
            emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.icon_empty);
        }
    }

    @Override
    public void selectAll() {
        cbAllClass.setChecked(true);
    }

    @Override
    public void showSelectedClasses(List<GrowPathSelectClass> selectedClasses) {
        // Passes the presenter's earlier selection into the adapter's checked set.
        adapter.setCheckedClasses(selectedClasses);
    }

    @Override
    public void setHasData(boolean hasData) {
        if (hasData) {
            layoutSelectAll.setVisibility(View.VISIBLE);
        } else {
            layoutSelectAll.setVisibility(View.GONE);
        }

        // This check runs last, so single-select hides the row even when hasData is true.
        if (!multiSelect) {
            layoutSelectAll.setVisibility(View.GONE);
        }
    }
}
