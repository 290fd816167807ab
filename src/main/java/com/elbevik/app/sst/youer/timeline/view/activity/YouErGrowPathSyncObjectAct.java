/*
 * Lets the user choose who a growth-path post is sent to: either the whole class, through a
 * checkbox in a list header, or individual people from a swipe-refreshable list, with the two
 * choices kept mutually exclusive. Class code, class name and the previous selection arrive as
 * intent extras. The people list belongs to PersonalPresenter, which loads it on refresh and
 * reports back through the View2 callbacks. Confirming returns the chosen codes, names, count and
 * class flag to the caller with RESULT_OK.
 */
package com.elbevik.app.sst.youer.timeline.view.activity;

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
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.app.base.adapter.HeaderAndFooterRecyclerViewAdapter;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.RecyclerViewUtils;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.common.widget.SimpleDividerItemDecoration;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.common.model.SingleClassPersonal;
import com.elbevik.app.sst.module.timeline.view.adapter.SyncObjectAdapter;
import com.elbevik.app.sst.youer.timeline.mvp.PersonalContract;
import com.elbevik.app.sst.youer.timeline.mvp.PersonalPresenter;

import java.util.List;

/**
 * 发送对象选择
 */
public class YouErGrowPathSyncObjectAct extends BaseAppMVPActivity<PersonalPresenter> implements OnRefreshListener,
        PersonalContract.View2 {

    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;

    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;

    @BindView(R.id.btn_head_right)
    Button btnHeadRight;

    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;

    /**
     * Filled from the account's school code and passed as the first argument to loadData.
     */
    private String userId;
    private String userType;
    private String classCode;
    private String className;
    /**
     * Previous selection from the caller. It equals classCode when the whole class was chosen;
     * otherwise it is handed to the adapter's selectByUserCodes.
     */
    private String syncObjectCode;
    private String syncObjectName;
    /**
     * Header checkbox for the whole class, created in initHeadView.
     */
    private CheckBox classCheckBox;
    /**
     * Null until setupList first runs.
     */
    private SyncObjectAdapter adapter;

    @Override
    public PersonalPresenter injectDependencies() {
        return newPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_growpath_sync_object;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        userId = AccountPreferences.getSchoolCode(mAppContext);
        userType = AccountPreferences.getUserCode(mAppContext);
        classCode = getIntent().getStringExtra("classCode");
        className = getIntent().getStringExtra("className");
        syncObjectCode = getIntent().getStringExtra("syncObjectCode");
        syncObjectName = getIntent().getStringExtra("syncObjectName");

        // classCode, className and syncObjectCode are all required; if any is empty, goDetailError
        // is called.
        if (StringUtils.isEmpty(classCode) || StringUtils.isEmpty(className) || StringUtils.isEmpty(syncObjectCode)) {
            goDetailError();
        }

        tvHeadTitle.setText("发送对象");
        btnHeadRight.setVisibility(View.VISIBLE);
        btnHeadRight.setText("确定");
        initHeadView();

        // Tapping a person flips their selection. If at least one person is then selected, the
        // class checkbox is cleared, so the class and individuals are not both chosen.
        adapter.setOnItemCheckListener(new SyncObjectAdapter.OnPersonalCheckListener() {
            @Override
            public void onPersonalChecked(SingleClassPersonal personal, int position) {
                if (personal != null) {
                    personal.setSelect(!personal.isSelect());
                    // 如果选人了，不选班级
                    for (int i = 0; i < ((PersonalPresenter) getPresenter()).getPersonalList().size(); i++) {
                        SingleClassPersonal selectedPersonal = ((PersonalPresenter) getPresenter()).getPersonalList().get(i);
                        if (selectedPersonal.isSelect()) {
                            classCheckBox.setChecked(false);
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });

        swipeToLoadLayout.setOnRefreshListener(this);
        // Only pull-to-refresh is used; paging is switched off.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        // Triggers the first refresh as soon as the screen opens.
        ViewUtils.autoRefresh(swipeToLoadLayout);
    }

    private void initHeadView() {
        // Inflated with the RecyclerView as parent but not attached, so its layout params suit the
        // list; it is then added as a list header.
        View headView = getLayoutInflater().inflate(R.layout.layout_growpath_sync_object_head, recyclerView, false);
        classCheckBox = (CheckBox) headView.findViewById(R.id.cb_class);
        classCheckBox.setText(className);
        // Pre-checked when the previous selection was the class itself.
        classCheckBox.setChecked(syncObjectCode.equals(classCode));
        classCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking the class deselects every person; unchecking it leaves the people
                // unchanged.
                boolean isClassChecked = ((CheckBox) v).isChecked();
                // 如果选班级了，不选人
                if (isClassChecked) {
                    for (SingleClassPersonal personal : ((PersonalPresenter) getPresenter()).getPersonalList()) {
                        if (personal.isSelect()) {
                            personal.setSelect(!personal.isSelect());
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });

        RecyclerViewUtils.addHeaderView(recyclerView, headView);
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right})
    public void onClick(View v) {
        // Repeated fast taps are ignored.
        if (ViewUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
            case R.id.btn_head_right:
                // With no person selected and the class box clear, the user is asked to choose and
                // the screen stays open.
                if (adapter != null && (adapter.getSelectedCount() == 0 && !classCheckBox.isChecked())) {
                    showToast(R.drawable.bg_prompt_tip, "请选择发送对象");
                } else {
                    Intent intent = new Intent();
                    // When the class is checked, this returns classCode and className; otherwise
                    // it returns the adapter's codes and names for the selected people. Checking
                    // the class clears person selections, so syncObjectNum is then normally 0, and
                    // isClassChecked tells the caller which case applies.
                    intent.putExtra("syncObjectCode", classCheckBox.isChecked() ? classCode : adapter.getSelectedUserCodes());
                    intent.putExtra("syncObjectName", classCheckBox.isChecked() ? className : adapter.getSelectedNames());
                    intent.putExtra("syncObjectNum", adapter.getSelectedCount());
                    intent.putExtra("isClassChecked", classCheckBox.isChecked());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    @Override
    public void showEmptyView() {
        // Only stops the refresh spinner; the empty layout itself is handled in refreshPersonal.
        ViewUtils.stopRefresh(swipeToLoadLayout);
    }

    @Override
    public void setupList() {
        // The first call builds the adapter over the presenter's list, wraps it so the header row
        // can show, and sets the layout manager and dividers. Later calls re-apply the incoming
        // selection and redraw.
        if (adapter == null) {
            adapter = new SyncObjectAdapter(this, ((PersonalPresenter) getPresenter()).getPersonalList());
            recyclerView.setAdapter(new HeaderAndFooterRecyclerViewAdapter(adapter));
            recyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));//这里用线性显示 类似于listview
            recyclerView.addItemDecoration(new SimpleDividerItemDecoration(mAppContext));
        } else {
            adapter.selectByUserCodes(syncObjectCode);
            adapter.notifyDataSetChanged();//数据集变化后,通知重绘
        }
    }

    @Override
    public void displayLoading() {
        // The blocking loading message appears only while the list is empty; refreshes over
        // existing items rely on the swipe spinner.
        if (((PersonalPresenter) getPresenter()).getPersonalList().size() <= 0) {
            showLoading(getString(R.string.load_data_start));
        }
    }

    @Override
    public void showLoadFailed() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_none));
    }

    @Override
    public void showPersonalList(int pageIndex, List<SingleClassPersonal> personals) {
        // Page 1 replaces the list; any other page index appends to it.
        if (pageIndex == 1) {
            adapter.clear();
        }
        adapter.addItems(personals);
        setupList();
    }

    @Override
    public void refreshPersonal() {
        if (((PersonalPresenter) getPresenter()).getPersonalList().size() > 0) {
            emptyLayout.hideEmptyLayout();
        } else {
            emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.img_empty);
        }
    }

    public PersonalPresenter newPresenter() {
        return new PersonalPresenter(this);
    }

    @Override
    public void onRefresh() {
        // Offline refreshes stop the spinner and return without calling the presenter.
        if (!NetworkUtil.isNetworkConnected(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            ViewUtils.stopRefresh(swipeToLoadLayout);
            return;
        }
        ((PersonalPresenter) getPresenter()).loadData(userId, classCode);
    }

    @Override
    public void onDataNoMore() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_no_more));
    }
}
