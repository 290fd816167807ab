/*
 * Shows a pull-to-refresh list of growth-record entries for a class, with a header row on top and
 * a one-tap invite button, all driven by GrowFootPresenter. createPresenter fills the fields from
 * the start intent, account preferences and the current date and timestamp, then passes all of
 * them to the presenter's constructor. The adapter is built over the presenter's entry list.
 * initView builds the list and starts the first refresh, and the presenter then reports back
 * through the view callbacks to notify the list, stop the spinner and switch the empty layout.
 * showEmptyView asks for storage read and write permission before telling the presenter to load or
 * to save its cache.
 */
package com.elbevik.app.sst.youer.timeline.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.app.base.adapter.HeaderAndFooterRecyclerViewAdapter;
import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.RecyclerViewUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppActivity;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.common.widget.SimpleDividerItemDecoration;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.timeline.model.GrowFootBean;
import com.elbevik.app.sst.module.timeline.view.adapter.GrowFootAdapter;
import com.elbevik.app.sst.module.timeline.view.activity.UserHomeAct;
import com.elbevik.app.sst.youer.timeline.mvp.GrowFootContract;
import com.elbevik.app.sst.youer.timeline.mvp.GrowFootPresenter;

public class GrowFootManageAct extends BaseAppMVPActivity<GrowFootPresenter> implements OnRefreshListener, GrowFootContract.View2 {

    @BindView(R.id.layout_head)
    View layoutHead;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.btn_onekey_invite)
    Button btnOnekeyInvite;
    @BindView(R.id.swipe_target)
    RecyclerView mRefreshListview;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;

    private LinearLayoutManager layoutManager;
    private GrowFootAdapter adapter;
    private String userId;
    private String teacherId;
    private String oldClassCode;
    private String classCode;    //班级编号
    private String currentDate;
    private String timestamp;
    private String schoolId;
    private String userAccount;
    /**
     * Request code that showEmptyView passes to performCodeWithPermission for the storage
     * permission request.
     */
    private final int defaultValue = 0;

    /**
     * The two extras are read back under the same keys in createPresenter. Unlike
     * EditGrowthAct.start, this adds no new-task flag.
     */
    public static void start(Context context, String classCode, String oldClassCode) {
        Intent intent = new Intent(context, GrowFootManageAct.class);
        intent.putExtra("classCode", classCode);
        intent.putExtra("oldClassCode", oldClassCode);
        context.startActivity(intent);
    }

    @Override
    public GrowFootPresenter injectDependencies() {
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_growfoot_manage;
    }

    public GrowFootPresenter createPresenter() {
        userId = AccountPreferences.getSchoolCode(mAppContext);
        teacherId = AccountPreferences.getXueNian(mAppContext);
        oldClassCode = getIntent().getStringExtra("oldClassCode");

        classCode = getIntent().getStringExtra("classCode");
        // The date and timestamp are captured once, when the presenter is built, and handed to it
        // as strings.
        currentDate = DateUtils.formatDate(DateUtils.getCurrentDate());
        timestamp = DateUtils.getTimestamp() + "";
        schoolId = AccountPreferences.getSchoolName(mAppContext);
        userAccount = AccountPreferences.getUserCode(mAppContext);
        return new GrowFootPresenter(this, mAppContext, userId, classCode, oldClassCode, teacherId, currentDate, timestamp, schoolId, userAccount);
    }


    @Override
    protected void initView(Bundle baseBundle) {
        super.initView(baseBundle);
        headTitle.setText("成长档案管理");
        // Guards against building the list twice, since refreshList also calls setupList when the
        // adapter is still missing.
        if (adapter == null) {
            setupList();
        }
        // Runs after setupList so the list already holds its HeaderAndFooterRecyclerViewAdapter.
        addHeaderView();
        swipeToLoadLayout.setOnRefreshListener(this);
        // Load-more is switched off, so this layout only triggers onRefresh, which calls the
        // presenter's loadData.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        // Starts the first refresh without a user pull.
        ViewUtils.autoRefresh(swipeToLoadLayout);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GrowFootManageAct.this.finish();
            }
        });
        btnOnekeyInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ViewUtils.isFastClick()) {
                    ((GrowFootPresenter) getPresenter()).submit();
                }
            }
        });
        // Needs the adapter that setupList created during initView.
        adapter.setOnFootItemClickListener(new GrowFootAdapter.OnFootItemClickListener() {
            @Override
            public void onItemClick(int i) {
                // The position from the adapter indexes the presenter's entry list, the same list
                // the adapter was built with.
                GrowFootBean growFootBean = ((GrowFootPresenter) getPresenter()).getGrowFootList().get(i);
                UserHomeAct.start(GrowFootManageAct.this, growFootBean.getUserId(), growFootBean.getUserAccountType(), growFootBean.getFamilyUserId());
            }
        });
    }


    @Override
    public void onRefresh() {
        ((GrowFootPresenter) getPresenter()).loadData();
    }

    @Override
    public void hideLoading6() {
        // Only ends the swipe spinner. The empty state is switched separately in stopRefresh.
        swipeToLoadLayout.setRefreshing(false);
    }


    @Override
    public void refreshList() {
        // The first call builds the whole list. Later calls only tell the adapter that its data
        // changed.
        if (adapter == null) {
            setupList();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void stopRefresh() {
        // Counts the GrowFootAdapter items, not the wrapper adapter that carries the header view.
        // So the header alone still shows the empty layout.
        if (adapter.getItemCount() > 0) {
            emptyLayout.hideEmptyLayout();
        } else {
            emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.img_empty);
        }
    }


    // 设置列表
    private void setupList() {
        // The adapter receives the presenter's list, so a click position and a presenter index
        // refer to the same entry.
        adapter = new GrowFootAdapter(mAppContext, ((GrowFootPresenter) getPresenter()).getGrowFootList());
        // Wrapped in HeaderAndFooterRecyclerViewAdapter so that addHeaderView can attach the top
        // row through RecyclerViewUtils.
        mRefreshListview.setAdapter(new HeaderAndFooterRecyclerViewAdapter(adapter));
        layoutManager = new LinearLayoutManager(mAppContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRefreshListview.setLayoutManager(layoutManager);
        // A divider decoration is added on each setupList call. The null-adapter checks keep that
        // to once.
        mRefreshListview.addItemDecoration(new SimpleDividerItemDecoration(mAppContext));

    }

    @Override
    public void showEmptyView(final boolean empty) {
        // The flag picks the cache step: true loads the presenter's cache and false saves it.
        // Either step runs only after both storage permissions are granted.
        final String[] needPermissions2 = new String[]{
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
        performCodeWithPermission(getString(R.string.permission_app_storage), defaultValue, needPermissions2,
                new BaseAppActivity.PermissionCallback() {
                    @Override
                    public void onPermissionGranted() {
                        if (empty) {
                            ((GrowFootPresenter) getPresenter()).loadCache();
                        } else {
                            ((GrowFootPresenter) getPresenter()).saveCache();
                        }
                    }

                    @Override
                    public void onPermissionDenied(Boolean isAlwaysDenied) {
                        // Only a permanent denial leads to the settings prompt. A one-time denial
                        // shows nothing, and the cache step does not run.
                        if (isAlwaysDenied) {
                            alertAppSetPermission("需要获取这些权限才能继续使用", 9);
                        }
                    }
                });
    }

    // 添加头部
    private void addHeaderView() {
        // Inflated against the list so its layout params fit, but not attached. RecyclerViewUtils
        // adds it as the header instead.
        View topView = LayoutInflater.from(mAppContext).inflate(R.layout.layout_include_growfoot_top, mRefreshListview, false);
        RecyclerViewUtils.addHeaderView(mRefreshListview, topView);

    }
}
