/*
 * Shows the members of a class, lets the user toggle which students are selected, and returns
 * their codes and names as "selectId" and "selectName". start passes any earlier selection as
 * "selectId", and buildPresenter hands it to ClassMembersPresenter. processLogic first shows the
 * presenter's selected members, then registers pull-to-refresh so that onRefresh loads the
 * members. Selection lives in the isSelect flag of each SingleClassPersonal in the presenter's
 * loaded list, which the adapter displays.
 */
package com.elbevik.app.sst.module.common.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.common.widget.SimpleDividerItemDecoration;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.common.classselect.ClassMembersContract;
import com.elbevik.app.sst.module.common.classselect.ClassMembersPresenter;
import com.elbevik.app.sst.module.common.model.SingleClassPersonal;
import com.elbevik.app.sst.module.common.view.adapter.SingleClassPersonalAdapter;

import java.util.List;

/**
 * @desc 小学需请假学生
 */

public class XiaoXueSingleClassPersonalAct extends BaseAppMVPActivity<ClassMembersPresenter> implements OnRefreshListener,
        ClassMembersContract.ClassMembersView {
    /**
     * Has the same value as the "selectId" literal used in start, buildPresenter and the result
     * intent.
     */
    public static final String EXTRA_SELECT_ID = "selectId";

    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;

    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;

    @BindView(R.id.btn_head_right)
    Button btnHeadRight;

    @BindView(R.id.swipe_target)
    RecyclerView listView;

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;

    private String userId;
    private String schoolId;
    private String selectId;
    /**
     * Created on the first refreshList call.
     */
    private SingleClassPersonalAdapter adapter;

    @Override
    public ClassMembersPresenter injectDependencies() {
        return buildPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_xiaoxue_single_class_personal;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvHeadTitle.setText("需请假学生");
        btnHeadRight.setVisibility(View.VISIBLE);
        btnHeadRight.setText("确定");
    }

    @Override
    protected void initEvent() {

        ibHeadBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Both the selected codes and the selected names must be non-empty. Otherwise a toast is
        // shown and the page stays open.
        btnHeadRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否有选择
                if (StringUtils.isEmpty(adapter.getSelectedUserCodes()) || StringUtils.isEmpty(adapter.getSelectedTrueNames())) {
                    showToast("请选择代请假学生");
                } else {
                    Intent intent = new Intent();
                    // Codes and names go back as two separate extras, each read from the adapter.
                    intent.putExtra("selectId", adapter.getSelectedUserCodes());
                    intent.putExtra("selectName", adapter.getSelectedTrueNames());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        adapter.setOnItemClickListener(new SingleClassPersonalAdapter.OnSingleClassClickListener() {
            @Override
            public void onItemClick(int position) {
                //点击，切换选中状态
                SingleClassPersonal data = ((ClassMembersPresenter) getPresenter()).getLoadedMembers().get(position);
                // Flips the flag on the member at the tapped position in the presenter's loaded
                // list, then redraws every row.
                data.setSelect(!data.isSelect());
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void processLogic() {

        List<SingleClassPersonal> selectedMembers = ((ClassMembersPresenter) getPresenter()).getSelectedMembers();

        // When an earlier selection exists, the loaded list is refilled in place with it by clear
        // and addAll. With a null or empty selection, nothing is shown until a load returns.
        if (selectedMembers != null && selectedMembers.size() > 0) {
            ((ClassMembersPresenter) getPresenter()).getLoadedMembers().clear();
            ((ClassMembersPresenter) getPresenter()).getLoadedMembers().addAll(selectedMembers);
            // Builds the adapter if needed, so the earlier selection is visible before any load
            // finishes.
            refreshList();
        }

        // 初始化下拉刷新
        swipeToLoadLayout.setOnRefreshListener(this);
        // Only pull-down refresh is used, with no paging.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        ViewUtils.autoRefresh(swipeToLoadLayout);
    }

    public ClassMembersPresenter buildPresenter() {
        // Fills the fields that onRefresh passes to loadMembers. selectId is null when the
        // activity was started without that extra.
        userId = AccountPreferences.getSchoolCode(mAppContext);
        schoolId = AccountPreferences.getClassCode(mAppContext);
        selectId = getIntent().getStringExtra("selectId");

        return new ClassMembersPresenter(this, selectId);
    }

    @Override
    public void refreshList() {
        // The first call creates the adapter over the presenter's loaded members, and later calls
        // only redraw.
        if (adapter == null) {
            adapter = new SingleClassPersonalAdapter(this, ((ClassMembersPresenter) getPresenter()).getLoadedMembers());
            listView.setLayoutManager(new LinearLayoutManager(mAppContext));
            listView.addItemDecoration(new SimpleDividerItemDecoration(mAppContext));
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void finishLoading() {
        // Ends both the loading indicator and the pull-down spinner when a load finishes.
        hideLoading();
        swipeToLoadLayout.setRefreshing(false);
    }

    /**
     * 启动页面
     */
    public static void start(Activity activity, String selectId) {
        Intent starter = new Intent(activity, XiaoXueSingleClassPersonalAct.class);
        starter.putExtra("selectId", selectId);
        // The result arrives in the caller's onActivityResult with request code 2.
        activity.startActivityForResult(starter, 2);
    }

    /**
     * Each pull reloads the members, passing schoolId and userId in that order.
     */
    @Override
    public void onRefresh() {
        ((ClassMembersPresenter) getPresenter()).loadMembers(schoolId,userId);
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
}
