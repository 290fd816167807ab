/*
 * Lists growth-path messages with pull-to-refresh and paging. The user can open a message's sender
 * or the post it points to, and can clear all messages after confirming a dialog. createPresenter
 * reads five account values into fields, and each loadList and deleteMessage call passes them in.
 * The presenter calls back to show loading, build or notify the list, switch the empty layout and
 * report errors or deletion. The list adapter is created over the presenter's message list on the
 * first showList call.
 */
package com.elbevik.app.sst.youer.timeline.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.dialog.CommonDialogUtils;
import com.elbevik.app.sst.common.listener.OnDialogListener;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.common.widget.SimpleDividerItemDecoration;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.timeline.model.GrowPathMessage;
import com.elbevik.app.sst.module.timeline.model.GrowPathMessageTarget;
import com.elbevik.app.sst.module.timeline.presenter.GrowPathListContract;
import com.elbevik.app.sst.module.timeline.presenter.GrowPathListPresenter;
import com.elbevik.app.sst.module.timeline.view.activity.UserHomeAct;
import com.elbevik.app.sst.youer.timeline.view.adapter.GrowPathMessageAdapter;

/**
 * desc   :成长轨迹－消息
 */
public class YouErGrowPathMessageAct extends BaseAppMVPActivity<GrowPathListPresenter> implements OnLoadMoreListener, OnRefreshListener, GrowPathListContract.View2 {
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
     * Stays null until the presenter's first showList call builds it.
     */
    private GrowPathMessageAdapter adapter;

    private String userId;
    private String accountId;
    private String classId;
    /**
     * Only the value 0 lets hideListLoading reveal the clear button.
     */
    private int identityType;
    private String userType;

    @Override
    public GrowPathListPresenter injectDependencies() {
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_youer_growpath_message;
    }

    @Override
    protected void initView(Bundle baseBundle) {
        super.initView(baseBundle);
        tvHeadTitle.setText("消息");
        btnHeadRight.setText("清空");
        // Starts the first refresh, which arrives at onRefresh once the listener from initEvent is
        // attached.
        ViewUtils.autoRefresh(swipeToLoadLayout);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // Needs the adapter that showList creates. Until it exists, message clicks have no
        // listener to attach to.
        adapter.setListener(new GrowPathMessageAdapter.MessageClickListener() {
            @Override
            public void onHeadClick(GrowPathMessage message, int position) {
                if (!ViewUtils.isFastClick()) {
                    // A tap on the avatar opens the publisher's home page. A null message is
                    // ignored.
                    if (null != message) {
                        UserHomeAct.start(YouErGrowPathMessageAct.this, message.getPublisher(), 0, "");
                    }
                }
            }

            @Override
            public void onRootClick(GrowPathMessage message, int position) {
                // A message whose target object is null gets a toast saying the post was deleted,
                // and nothing opens.
                if (message.getTargetObject() == null) {
                    showToast("该动态已删除", true);
                } else {
                    GrowPathMessageTarget target = message.getTargetObject();
                    // The category string is parsed to an int, with 0 given as the default value.
                    YouErTrendsDetailAct.start(YouErGrowPathMessageAct.this, target.getId(), StringUtils.toInt(target.getCategory(), 0), "");
                }
            }
        });
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right})
    public void onClick(View view) {
        // Both header buttons pass through this fast-click check, in addition to the debouncing
        // listener in the binding.
        if (!ViewUtils.isFastClick()) {
            switch (view.getId()) {
                case R.id.ib_head_back:
                    finish();
                    break;
                case R.id.btn_head_right:
                    new CommonDialogUtils(this, 1, false, Gravity.CENTER, "提示", "是否清空所有消息", -1, "取消", "确定",
                            "", new OnDialogListener() {
                        @Override
                        public void onNeutralButton() {
                        }

                        @Override
                        public void onSure() {
                            ((GrowPathListPresenter) getPresenter()).deleteMessage(accountId, userId);
                        }

                        @Override
                        public void onCancel() {
                        }
                    }, false, true);
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    public GrowPathListPresenter createPresenter() {
        userId = AccountPreferences.getUserCode(mAppContext);
        accountId = AccountPreferences.getSchoolCode(mAppContext);
        classId = AccountPreferences.getSchoolType(mAppContext);
        identityType = AccountPreferences.getUserAccountType(mAppContext);
        userType = AccountPreferences.getFamilyStudentUserId(mAppContext);
        // The presenter receives only the view. The account values go with each call instead.
        return new GrowPathListPresenter(this);
    }

    @Override
    public void onRefresh() {
        // Without a network, no request is sent and the spinner is stopped at once, so the layout
        // does not stay stuck refreshing.
        if (!NetworkUtil.isNetworkAvailable(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            ViewUtils.stopRefreshAndLoadMore(swipeToLoadLayout);
        } else {
            ((GrowPathListPresenter) getPresenter()).loadList(true, accountId, userId, classId, identityType, userType);
        }
    }

    @Override
    public void onLoadMore() {
        if (!NetworkUtil.isNetworkAvailable(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            ViewUtils.stopRefreshAndLoadMore(swipeToLoadLayout);
        } else {
            ((GrowPathListPresenter) getPresenter()).loadList(false, accountId, userId, classId, identityType, userType);
        }
    }

    @Override
    public void hideListLoading() {
        ViewUtils.stopRefreshAndLoadMore(swipeToLoadLayout);
        // The clear button is shown only for identityType 0 with at least one loaded message.
        // Nothing here hides it again.
        if ((identityType == 0) && (((GrowPathListPresenter) getPresenter()).getMessages().size() > 0))
            btnHeadRight.setVisibility(View.VISIBLE);
    }

    @Override
    public void showList() {
        if (null == adapter) {
            adapter = new GrowPathMessageAdapter(this, ((GrowPathListPresenter) getPresenter()).getMessages());
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
            recyclerView.addItemDecoration(new SimpleDividerItemDecoration(mAppContext));
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showListLoading() {
        // The full loading indicator appears only while the list is empty. Reloading a filled list
        // shows only the swipe spinner.
        if (((GrowPathListPresenter) getPresenter()).getMessages().size() <= 0)
            showLoading(getString(R.string.load_data_start));
    }

    @Override
    public void onRequestError(int requestId) {
        // Request id 41 shows the no-data toast, 134 shows the delete-failure toast, and any other
        // id shows nothing.
        if (requestId == 41)
            showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_none));
        else if (requestId == 134)
            showToast(R.drawable.bg_prompt_tip, getString(R.string.del_data_failure));
    }

    @Override
    public void onDeleteSuccess() {
        ((GrowPathListPresenter) getPresenter()).getMessages().clear();
        adapter.notifyDataSetChanged();
        showToast(getString(R.string.del_data_success), true);
        finish();
    }

    @Override
    public void onListLoaded() {
        // Reads the presenter's list directly, so this works even before the adapter exists.
        if (((GrowPathListPresenter) getPresenter()).getMessages().size() > 0) {
            emptyLayout.hideEmptyLayout();
        } else {
            emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.img_empty);
        }
    }

    @Override
    public void onDataNoMore() {
        // Called by the presenter when there are no further pages to append.
        showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_no_more));
    }
}
