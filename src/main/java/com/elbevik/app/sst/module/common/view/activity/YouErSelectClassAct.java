/*
 * Lets the user pick one or several classes, or departments for teacher attendance, and returns
 * the choice to the calling screen as an activity result. Launching passes the mode, the request
 * kind and earlier picks as extras. createPresenter reads these into fields that initView later
 * uses, so the presenter must be created before initView runs. initView asks the presenter to load
 * either departments or paged classes, and the presenter calls back refreshList, setHasData and
 * onLoadComplete to show rows. Selection state lives in the adapter, which is built on the
 * presenter's class list, and the header confirm button returns the adapter's selected list.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.common.widget.SimpleDividerItemDecoration;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.common.classselect.GrowPathSelectContract;
import com.elbevik.app.sst.module.common.classselect.GrowPathSelectPresenter;
import com.elbevik.app.sst.module.common.view.adapter.GrowPathClassAdapter2;
import com.elbevik.app.sst.module.timeline.model.GrowPathSelectClass;

import java.io.Serializable;
import java.util.List;

public class YouErSelectClassAct extends BaseAppMVPActivity<GrowPathSelectPresenter> implements GrowPathSelectContract.GrowPathSelectView {
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;
    @BindView(R.id.checkBox)
    CheckBox cbAllClass;
    @BindView(R.id.layout_select_class_all)
    View layoutSelectAll;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;
    private GrowPathClassAdapter2 adapter;
    private boolean multiSelect = true;//是否是多选
    private String userId;
    private String schoolId;
    /**
     * Filled from the account's user type in createPresenter and sent to loadClassesPage under
     * this name.
     */
    private int gradeId;
    private String selectType;
    /**
     * Holds the checkbox state read just before a select-all tap; the tap then applies the
     * opposite value.
     */
    private boolean allClassChecked;

    @Override
    public GrowPathSelectPresenter injectDependencies() {
        return createPresenter();
    }

    /**
     * Starts the picker with request code 9, which the caller's onActivityResult has to match.
     * chosenDatas is cast to Serializable, so the list passed in must be a serializable
     * implementation such as ArrayList or the cast throws.
     */
    public static void launchForResult(Activity activity, boolean multiSelect, String selectType, List<GrowPathSelectClass> chosenDatas) {
        Intent intent = new Intent(activity, YouErSelectClassAct.class);
        intent.putExtra("isMultiSelect", multiSelect);
        intent.putExtra("selectType", selectType);
        intent.putExtra("chooseDatas", (Serializable) chosenDatas);
        activity.startActivityForResult(intent, 9);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_growpath_select_class;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvHeadTitle.setText("选择班级");
        // The confirm button is only needed in multi-select mode, because single mode returns as
        // soon as a row is tapped.
        btnHeadRight.setVisibility(multiSelect ? View.VISIBLE : View.GONE);
        btnHeadRight.setText("确定");
        swipeToLoadLayout.setRefreshEnabled(false);
        swipeToLoadLayout.setLoadMoreEnabled(false);
        // Without network nothing is requested, and the list stays empty.
        if (!NetworkUtil.isNetworkAvailable(mAppContext)) {
            showToast(getString(R.string.network_not_connected));
            ViewUtils.stopRefreshing(swipeToLoadLayout);
        } else {
            // selectType picks the data source: teacher attendance loads the school's departments,
            // and student attendance loads classes by user, school and grade. Any other value
            // shows an error toast and returns before the select-all row is touched.
            if ("教师考勤".equals(selectType)) {
                tvHeadTitle.setText("选择部门");
                ((GrowPathSelectPresenter) getPresenter()).loadClasses(schoolId);
            } else if ("学生考勤".equals(selectType)) {
                ((GrowPathSelectPresenter) getPresenter()).loadClassesPage(userId, schoolId, gradeId);
            } else {
                showToast(R.drawable.bg_prompt_tip, "请求类型错误");
                return;
            }
            // The select-all row stays hidden until setHasData reports rows.
            layoutSelectAll.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        layoutSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the current state and applies the opposite to both the checkbox and the
                // adapter. For example, an unchecked box gives allClassChecked false, so the box
                // becomes checked and selectAll(true) marks every row.
                allClassChecked = cbAllClass.isChecked();
                cbAllClass.setChecked(!allClassChecked);
                adapter.selectAll(!allClassChecked);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right})
    public void onClick(View view) {
        // Taps that arrive too close together are dropped, so the screen cannot finish twice.
        if (ViewUtils.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
            case R.id.btn_head_right:
                // An empty selection keeps the screen open with a prompt instead of returning
                // nothing.
                if (StringUtils.isEmpty(adapter.getSelectedClasses())) {
                    showToast(R.drawable.bg_prompt_tip, "请选择班级");
                } else {
                    Intent intent = new Intent();
                    // In multi-select mode the result is the adapter's selected list under
                    // "chooseDatas", the same key the launcher uses for earlier picks.
                    intent.putExtra("chooseDatas", (Serializable) adapter.getSelectedClasses());
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    @Override
    public void refreshList() {
        if (adapter == null) {
            // The first call builds the adapter on the presenter's list, and later calls only
            // redraw. The presenter must therefore change that list in place for updates to show.
            adapter = new GrowPathClassAdapter2(this, ((GrowPathSelectPresenter) getPresenter()).getSelectedClasses(), multiSelect);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
            recyclerView.addItemDecoration(new SimpleDividerItemDecoration(mAppContext));
            adapter.setOnItemCheckListener(new GrowPathClassAdapter2.OnGrowPathCheckListener() {
                @Override
                public void onItemCheck(GrowPathSelectClass classes, int position) {
                    // In multi-select mode a tap toggles the row; in single mode it ends the
                    // screen with that one class.
                    if (multiSelect) {
                        if (!classes.isCheck()) {
                            adapter.selectItem(position);
                        } else {
                            adapter.deselectItem(position);
                        }
                        classes.setCheck(!classes.isCheck());
                        // Keeps the select-all box in step with whether every row is picked. With
                        // 5 rows, selecting the fifth makes both sizes 5 and checks the box;
                        // deselecting one then gives 4 against 5 and clears it.
                        if (((GrowPathSelectPresenter) getPresenter()).getSelectedClasses().size() == adapter.getSelectedClasses().size()) {
                            cbAllClass.setChecked(true);
                        } else {
                            cbAllClass.setChecked(false);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        Intent intent = new Intent();
                        // Single mode puts one GrowPathSelectClass, not a list, under
                        // "chooseDatas", so the caller must read the extra according to the mode
                        // it launched with.
                        intent.putExtra("chooseDatas", classes);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDataReady() {
        ViewUtils.stopRefreshing(swipeToLoadLayout);
    }

    @Override
    public void selectAll() {
        cbAllClass.setChecked(true);
    }

    @Override
    public void showSelectedClasses(List<GrowPathSelectClass> selectedClasses2) {
        // Needs refreshList to have created the adapter first.
        adapter.setSelectedClasses(selectedClasses2);
    }

    public GrowPathSelectPresenter createPresenter() {
        userId = AccountPreferences.getUserCode(mAppContext);
        schoolId = AccountPreferences.getSchoolCode(mAppContext);
        gradeId = AccountPreferences.getUserType(mAppContext);
        // If the extra is missing, the screen defaults to multi-select.
        multiSelect = getIntent().getBooleanExtra("isMultiSelect", true);
        selectType = getIntent().getStringExtra("selectType");
        // These are the earlier picks from the launcher, or null when it was launched with a null
        // list; the presenter receives them as they are.
        List<GrowPathSelectClass> selectedClasses = (List<GrowPathSelectClass>) getIntent().getSerializableExtra("chooseDatas");
        return new GrowPathSelectPresenter(this, mAppContext, selectedClasses);
    }

    @Override
    public void onLoadComplete() {
        // Reads the adapter, so refreshList must have run before loading completes; zero rows
        // shows the empty placeholder.
        if (adapter.getItemCount() > 0) {
            emptyLayout.hideEmptyLayout();
        } else {
            emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.img_empty);
        }
    }

    @Override
    public void setHasData(boolean hasData) {
        // The select-all row appears only when rows exist and the screen is in multi-select mode.
        // The later check overrides the first, so single mode always hides it.
        if (hasData) {
            layoutSelectAll.setVisibility(View.VISIBLE);
        } else {
            layoutSelectAll.setVisibility(View.GONE);
        }
        if (!multiSelect) {
            layoutSelectAll.setVisibility(View.GONE);
        }
    }
}
