/*
 * Shows the notice list for one group, pulling data through a NoticeListPresenter and reporting
 * back through the NoticeListView callbacks. createPresenter reads account values from preferences
 * and groupId/groupName from the launch intent. initView then builds the adapter, shows cached
 * notices and starts a pull refresh. Pull-to-refresh and load-more both call the presenter, which
 * answers with notifyListChanged, onLoadComplete, showLoadError, onDataNoMore and similar calls.
 * onResume reloads the list when the publish screen has left a success flag in shared preferences.
 */
package com.elbevik.app.sst.youer.notice.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.notice.model.Notice;
import com.elbevik.app.sst.module.notice.presenter.NoticeListContract;
import com.elbevik.app.sst.module.notice.presenter.NoticeListPresenter;
import com.elbevik.app.sst.youer.notice.view.adapter.YouErNoticeAdapter;

/**
 * 通知列表
 */
public class YouErNoticeListAct extends BaseAppMVPActivity<NoticeListPresenter> implements OnRefreshListener,
        OnLoadMoreListener, NoticeListContract.NoticeListView {

    /**
     * These four fields are filled by YouErNoticeListAct_ViewBinding and nulled by its unbind().
     */
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;
    /**
     * Not annotated, so it is looked up by hand in initView and is not cleared on unbind.
     */
    EmptyLayout emptyLayout;
    private YouErNoticeAdapter adapter;
    private String userCode;
    private String schoolCode;
    private String mailNum;
    private String schoolType;
    private int userAccountType;
    private String familyStudentUserId;
    private String groupId;
    private String groupName;
    /**
     * Set only by the sign-click listener in notifyListChanged and passed straight to
     * searchNotices.
     */
    private String selectedNoticeId;

    @Override
    public NoticeListPresenter injectDependencies() {
        return createPresenter();
    }

    public static void start(Context context, String groupId, String groupName) {
        Intent intent = new Intent(context, YouErNoticeListAct.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("groupName", groupName);
        // FLAG_ACTIVITY_NEW_TASK lets a Context that is not an Activity start this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_pull_refreshistview_youer;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        emptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
        headRight.setText("发布");
        headTitle.setText("通知");
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        // The publish button shows only when a group was passed in and the account is not a parent
        // account. In every other case it is INVISIBLE, which keeps its place in the header but
        // hides it.
        if (!StringUtils.isEmpty(groupId) && !AppConfig.isParentAccount(mAppContext)) {
            headRight.setVisibility(View.VISIBLE);
        } else {
            headRight.setVisibility(View.INVISIBLE);
        }

        // The first call creates the adapter. It must come after the presenter exists, because it
        // reads getNotices() from it.
        notifyListChanged();

        // Being offline only shows a toast. The cached notices below are still loaded and the
        // refresh still starts.
        if (!hasNetwork()) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.http_exception_error));
        }
        ((NoticeListPresenter) getPresenter()).loadCachedNotices();
        // The refresh indicator starts only after the cached list has been requested, so cached
        // items can be on screen while fresh data loads.
        ViewUtils.startRefresh(swipeToLoadLayout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The publish screen sets this flag in onNoticeSent. It is removed before the reload so
        // the reload runs once. If both flags are set, loadNotices(true) runs twice.
        if (AppSpUtil.getNoticeSendSuccess(mAppContext)) {
            AppSpUtil.removeNoticeSendSuccess(mAppContext);
            ((NoticeListPresenter) getPresenter()).loadNotices(true);
        }
        if (AppSpUtil.getNoticeReviewedSuccess(mAppContext)) {
            AppSpUtil.removeNoticeReviewedSuccess(mAppContext);
            ((NoticeListPresenter) getPresenter()).loadNotices(true);
        }
    }

    /**
     * The boolean passed to loadNotices marks a refresh (true) or a next-page load (false). When
     * offline, the spinner is stopped here, because no presenter callback will arrive to stop it.
     */
    @Override
    public void onRefresh() {
        if (!NetworkUtil.isNetworkConnected(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            ViewUtils.stopRefresh(swipeToLoadLayout);
        } else {
            ((NoticeListPresenter) getPresenter()).loadNotices(true);
        }
    }

    @Override
    public void onLoadMore() {
        // Load-more also ends with stopRefresh when offline. The same helper stops both pull
        // directions.
        if (!NetworkUtil.isNetworkConnected(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            ViewUtils.stopRefresh(swipeToLoadLayout);
        } else {
            ((NoticeListPresenter) getPresenter()).loadNotices(false);
        }
    }

    /**
     * groupId and groupName are null when the intent carries no such extras. The presenter and the
     * publish-button check in initView both receive that value.
     */
    public NoticeListPresenter createPresenter() {
        userCode = AccountPreferences.getUserCode(mAppContext);
        schoolCode = AccountPreferences.getSchoolCode(mAppContext);
        mailNum = AccountPreferences.getMailNum(mAppContext);
        schoolType = AccountPreferences.getSchoolType(mAppContext);
        userAccountType = AccountPreferences.getUserAccountType(mAppContext);
        familyStudentUserId = AccountPreferences.getFamilyStudentUserId(mAppContext);
        groupId = getIntent().getStringExtra("groupId");
        groupName = getIntent().getStringExtra("groupName");
        return new NoticeListPresenter(this, mAppContext, userCode, schoolCode, mailNum, groupId, schoolType,
                userAccountType, familyStudentUserId);
    }

    /**
     * Later calls only call notifyDataSetChanged, so they depend on the list passed to the adapter
     * at creation reflecting the presenter's updates. Both paths end in showEmptyView.
     */
    @Override
    public void notifyListChanged() {
        if (adapter == null) {
            adapter = new YouErNoticeAdapter(this, ((NoticeListPresenter) getPresenter()).getNotices(), mailNum);
            adapter.setOnSignClickListener(new YouErNoticeAdapter.OnSignClickListener() {
                @Override
                public void onSignClick(Notice entity) {
                    // The id is kept in selectedNoticeId before the presenter is asked to search
                    // for that notice.
                    selectedNoticeId = entity.getNewNoteId();
                    ((NoticeListPresenter) getPresenter()).searchNotices(selectedNoticeId);
                }
            });
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onClick(View view, Object data) {
                    // Item data arrives as Object and is cast to Notice. The detail screen
                    // receives the group id, the note id and the whole Notice.
                    Notice notice = (Notice) data;
                    YouErNoticeDetailAct.start(YouErNoticeListAct.this, notice.getGroupId(),
                            notice.getNewNoteId(), notice);
                }
            });
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
        } else {
            adapter.notifyDataSetChanged();
        }
        // showEmptyView reads adapter.getItemCount(), so it must run after the adapter is created
        // above.
        showEmptyView();
    }

    @Override
    public void onLoadComplete() {
        ViewUtils.stopRefresh(swipeToLoadLayout);
    }

    /**
     * A load error only stops the spinner; no message is shown here.
     */
    @Override
    public void showLoadError(int errCode) {
        ViewUtils.stopRefresh(swipeToLoadLayout);
    }

    @Override
    public void onDataEmpty() {
        super.onDataEmpty();
    }

    /**
     * Besides the base handling, this tells the user there are no more pages.
     */
    @Override
    public void onDataNoMore() {
        super.onDataNoMore();
        showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_no_more));
    }

    @Override
    public void showEmptyView() {
        // For example, if the adapter has 0 items the empty layout appears with the no-message
        // text and image. With 1 or more items it is hidden.
        if (adapter.getItemCount() > 0) {
            emptyLayout.hideEmptyLayout();
        } else {
            emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.img_empty);
        }
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right})
    public void onClick(View view) {
        // Clicks that come too soon after a previous one are ignored. The publish button forwards
        // the same groupId/groupName this screen was started with.
        if (!ViewUtils.isFastClick()) {
            switch (view.getId()) {
                case R.id.ib_head_back:
                    finish();
                    break;
                case R.id.btn_head_right:
                    Intent intent = new Intent(mAppContext, YouErNoticePublishAct.class);
                    intent.putExtra("groupId", groupId);
                    intent.putExtra("groupName", groupName);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }
}
