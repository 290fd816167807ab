/*
 * Shows a pull-to-refresh, paged list of the accounts linked to the user, lets the user cancel one
 * link after a confirmation dialog, and hands the remaining count back to the caller.
 * getLayoutResId reads the school-type flag, which then chooses the layout, the dialog drawable,
 * the empty-state icon and the adapter style. The adapter is built on the list returned by the
 * presenter's getLinkedMembers, and that same list is read for removals and for the result count.
 * Loads go through loadWhoLinkMe, and refreshList and stopRefreshing are the contract callbacks
 * that redraw the list and end the spinner.
 */
package com.elbevik.app.sst.youer.account.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.dialog.CommonDialogUtils;
import com.elbevik.app.sst.common.listener.OnDialogListener;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.youer.account.model.WhoLinkMe;
import com.elbevik.app.sst.youer.account.presenter.WhoLinkMeContract;
import com.elbevik.app.sst.youer.account.presenter.WhoLinkMePresenter;
import com.elbevik.app.sst.youer.account.view.adapter.WhoLinkMeAdapter;

public class WhoLinkMeAct extends BaseAppMVPActivity<WhoLinkMePresenter> implements
        OnLoadMoreListener,
        OnRefreshListener,
        WhoLinkMeContract.WhoLinkMeView {

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;

    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;

    private WhoLinkMeAdapter adapter;

    private String schoolId;

    private int identity;

    /**
     * Set as a side effect of getLayoutResId, so the layout and every later branch on this flag
     * agree.
     */
    private boolean isYouer;

    /**
     * Copied from the tapped item so that onSure can still pass them to cancelLink after the
     * dialog closes.
     */
    private String userId;
    private String relationUserId;

    @Override
    public WhoLinkMePresenter injectDependencies() {
        return createPresenter();
    }

    /**
     * The caller gets RESULT_OK with the remaining count under "whoLinkMeNum" when the screen
     * closes through the header back button or the back key.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, WhoLinkMeAct.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        // The stored flag is read again for the dialog drawable, the empty-state icon and the
        // adapter.
        isYouer = AccountPreferences.isSchoolTypeSpecial(mAppContext);
        return isYouer ? R.layout.act_who_link_me_youer : R.layout.act_who_link_me_xiaoxue;
    }

    public WhoLinkMePresenter createPresenter() {
        // schoolId (the signed-in user's id, which GetRelationUser4MeList asks for) and identity are
        // read once here and reused by every loadWhoLinkMe call.
        this.schoolId = AccountPreferences.getUserCode(mAppContext);
        this.identity = AccountPreferences.getIdentity(mAppContext);
        return new WhoLinkMePresenter(this, mAppContext);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText("谁关联我");
        // Creates the adapter, which initEvent needs to be non-null when it attaches the click
        // listener.
        refreshList();
        ViewUtils.startRefreshing(swipeToLoadLayout);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        adapter.setListener(new WhoLinkMeAdapter.OnWhoLinkMeClickListener() {
            @Override
            public void onItemClick(WhoLinkMe item, final int position) {
                // A null item is ignored, so no dialog opens.
                if (item == null) {
                    return;
                }
                userId = item.getUserId();
                relationUserId = item.getRelationUserId();
                // No dialog is shown once the activity is finishing.
                if (!isFinishing()) {
                    new CommonDialogUtils(WhoLinkMeAct.this, 2,
                            isYouer, Gravity.CENTER, "提示", "取消后对方将不能免密码登录您的帐号，确定与对方取消关联吗?",
                            isYouer ? R.drawable.int_elastic1
                                    : R.drawable.int_elastic_xiaoxue, "取消", "确定", "", new OnDialogListener() {
                        @Override
                        public void onSure() {
                            ((WhoLinkMePresenter) getPresenter()).getLinkedMembers().remove(position);
                            adapter.notifyDataSetChanged();
                            ((WhoLinkMePresenter) getPresenter()).cancelLink(userId, relationUserId);
                        }

                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onNeutralButton() {
                        }
                    }, false, true);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Without a network, the code only shows a toast and stops the spinner, and no request is
        // sent.
        if (!NetworkUtil.isNetworkConnected(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            ViewUtils.stopRefreshing(swipeToLoadLayout);
        } else {
            ((WhoLinkMePresenter) getPresenter()).loadWhoLinkMe(true, schoolId, identity);
        }
    }

    @Override
    public void onLoadMore() {
        if (!NetworkUtil.isNetworkConnected(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            ViewUtils.stopRefreshing(swipeToLoadLayout);
        } else {
            ((WhoLinkMePresenter) getPresenter()).loadWhoLinkMe(false, schoolId, identity);
        }
    }

    @Override
    public void stopRefreshing() {
        ViewUtils.stopRefreshing(swipeToLoadLayout);
    }

    @Override
    public void refreshList() {
        // The adapter is created only once; later calls just notify it, because it is already
        // built on the presenter's list.
        if (adapter == null) {
            adapter = new WhoLinkMeAdapter(this, ((WhoLinkMePresenter) getPresenter()).getLinkedMembers(), isYouer);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
        } else {
            adapter.notifyDataSetChanged();
        }
        // The empty state is re-checked against the adapter count after every redraw.
        updateEmptyView();
    }

    @OnClick({R.id.ib_head_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_head_back:
                finishWithResult();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Sets the result and finishes before the default back handling runs.
        finishWithResult();
        super.onBackPressed();
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        // The count is read after any removals. For example, three members with one link cancelled
        // give 2.
        intent.putExtra("whoLinkMeNum", ((WhoLinkMePresenter) getPresenter()).getLinkedMembers().size());
        setResult(RESULT_OK, intent);
        finish();
    }

    private void updateEmptyView() {
        // Any item hides the empty layout. Zero items show the empty text with an icon that
        // depends on the school-type flag.
        if (adapter.getItemCount() > 0) {
            emptyLayout.hideEmptyLayout();
        } else {
            int defaultIcon = isYouer ? R.drawable.img_empty : R.drawable.icon_empty;
            emptyLayout.showEmptyLayout(R.string.empty_no_message,defaultIcon);
        }
    }

}
