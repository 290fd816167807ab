/*
 * Lists the user's growth-path messages with pull-to-refresh and load-more, and lets the user
 * clear them all. createPresenter reads five account values from AccountPreferences into fields,
 * and each loadList and deleteMessage call passes them along. initView starts an automatic
 * refresh; the presenter then reports through View2 callbacks that show or stop loading, refresh
 * the adapter via showList, and toggle the empty layout and clear button. Tapping a message opens
 * its trend detail, or a toast if the trend has no target object; a successful clear empties the
 * list and closes the screen.
 */
package com.elbevik.app.sst.module.timeline.view.activity;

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
import com.elbevik.app.sst.module.timeline.presenter.GrowPathListContract;
import com.elbevik.app.sst.module.timeline.presenter.GrowPathListPresenter;
import com.elbevik.app.sst.module.timeline.view.adapter.GrowPathMessageAdapter;

/**
 * 消息界面
 */
public class XiaoXueGrowPathMessageAct extends BaseAppMVPActivity<GrowPathListPresenter> implements OnRefreshListener,
        OnLoadMoreListener, GrowPathListContract.View2 {

    /**
     * Filled once in createPresenter from AccountPreferences and passed as is to loadList and
     * deleteMessage.
     */
    private String userId;
    private String classCode;
    private int roleType;
    private String userCode, schoolCode;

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

    private GrowPathMessageAdapter adapter;

    @Override
    public GrowPathListPresenter injectDependencies() {
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_growpath_message;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvHeadTitle.setText("消息");
        btnHeadRight.setText("清空");

        // The first load is started as a swipe refresh rather than a direct presenter call.
        ViewUtils.autoRefresh(swipeToLoadLayout);
    }

    @Override
    protected void initEvent() {
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // The adapter is built here if no presenter callback has built it yet, because setListener
        // below needs it.
        if (adapter == null) {
            showList();
        }
        adapter.setListener(new GrowPathMessageAdapter.OnItemActionListener() {
            @Override
            public void onHeadClick(GrowPathMessage message) {
                UserHomeAct.start(XiaoXueGrowPathMessageAct.this, message.getPublisher(), 0, "");
            }

            @Override
            public void onItemClick(int position, GrowPathMessage message) {
                // The toast reports the trend as deleted when the message has no target object.
                if (message.getTargetObject() == null) {
                    showToast("该动态已删除", true);
                } else {
                    String category = message.getTargetObject().getCategory();
                    String trendId = message.getTargetObject().getId();
                    // The category string is converted to an int, with 0 passed as the fallback.
                    XiaoXueTrendsDetailAct.start(XiaoXueGrowPathMessageAct.this,
                            trendId, StringUtils.toInt(category, 0));
                }
            }
        });
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right})
    public void onClick(View view) {
        if (!ViewUtils.isFastClick()) {
            switch (view.getId()) {
                case R.id.ib_head_back:
                    finish();
                    break;
                case R.id.btn_head_right:
                    // Confirmation dialog: only onSure acts, asking the presenter to delete with
                    // userId and classCode; cancel and the neutral button do nothing.
                    new CommonDialogUtils(XiaoXueGrowPathMessageAct.this,
                            1, false, Gravity.CENTER,
                            "提示", "是否清空所有消息", -1,
                            "取消", "确定", "", new OnDialogListener() {
                        @Override
                        public void onSure() {
                            ((GrowPathListPresenter) getPresenter()).deleteMessage(userId, classCode);
                        }

                        @Override
                        public void onNeutralButton() {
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
    public void onRefresh() {
        // Offline, the spinner is stopped here because no presenter call is made; online, loadList
        // gets true here and false from onLoadMore, with the same account fields.
        if (!NetworkUtil.isNetworkConnected(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            ViewUtils.finishLoading(swipeToLoadLayout);
            return;
        }
        ((GrowPathListPresenter) getPresenter()).loadList(true, userId, classCode, schoolCode, roleType, userCode);
    }

    @Override
    public void onLoadMore() {
        if (!NetworkUtil.isNetworkConnected(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            ViewUtils.finishLoading(swipeToLoadLayout);
            return;
        }
        ((GrowPathListPresenter) getPresenter()).loadList(false, userId, classCode, schoolCode, roleType, userCode);
    }

    @Override
    public void showList() {
        // Builds the adapter over the presenter's message list on the first call; later calls just
        // notify it, so the layout manager and divider are set only once.
        if (adapter == null) {
            adapter = new GrowPathMessageAdapter(mAppContext, ((GrowPathListPresenter) getPresenter()).getMessages());
            recyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
            recyclerView.addItemDecoration(new SimpleDividerItemDecoration(mAppContext));
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void hideListLoading() {
        ViewUtils.finishLoading(swipeToLoadLayout);
        // The clear button is visible only while there is at least one message; with 0 messages it
        // is set to GONE.
        btnHeadRight.setVisibility(((GrowPathListPresenter) getPresenter()).getMessages().size() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showListLoading() {
        // The blocking loading dialog appears only when nothing is listed yet, so refreshing a
        // filled list relies on the swipe spinner alone.
        if (((GrowPathListPresenter) getPresenter()).getMessages().size() <= 0) {
            showLoading(getString(R.string.load_data_start));
        }
    }

    @Override
    public void onRequestError(int requestCode) {
        // Only codes 41 and 134 are handled: 41 shows the empty layout and 134 a delete-failure
        // toast; any other code is ignored.
        if (requestCode == 41) {
            emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.icon_empty);
        } else if (requestCode == 134) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.del_data_failure));
        }
    }

    @Override
    public void onDataNoMore() {
        super.onDataNoMore();
        showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_no_more));
    }

    @Override
    public void onDeleteSuccess() {
        ((GrowPathListPresenter) getPresenter()).getMessages().clear();
        // The local list is cleared before notifying so the adapter shows nothing, then the screen
        // closes.
        adapter.notifyDataSetChanged();
        showToast(getString(R.string.del_data_success), true);
        finish();
    }

    @Override
    public void onListLoaded() {
        if (((GrowPathListPresenter) getPresenter()).getMessages().size() > 0) {
            emptyLayout.hideEmptyLayout();
        } else {
            emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.icon_empty);
        }
    }

    /**
     * Called from injectDependencies; the fields it sets are what every loadList and deleteMessage
     * call sends.
     */
    public GrowPathListPresenter createPresenter() {
        userId = AccountPreferences.getSchoolCode(mAppContext);
        classCode = AccountPreferences.getUserCode(mAppContext);
        schoolCode = AccountPreferences.getSchoolType(mAppContext);
        roleType = AccountPreferences.getUserAccountType(mAppContext);
        userCode = AccountPreferences.getFamilyStudentUserId(mAppContext);
        return new GrowPathListPresenter(this);
    }

}
