/*
 * Shows a group's notices in a pull-to-refresh list and lets eligible users open the publish
 * screen. The presenter is built by createPresenter from stored account values and the groupId and
 * groupName extras. It reports back through notifyListChanged, onLoadComplete, showLoadError and
 * onDataNoMore. initView builds the adapter and then asks for storage permission, and only once
 * that is granted are cached notices loaded and the refresh indicator started. onResume reloads
 * the list when a success flag has been left in shared preferences, such as the one the publish
 * screen sets after sending.
 */
package com.elbevik.app.sst.module.notice.view.activity;

import android.Manifest;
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
import com.elbevik.app.sst.base.BaseAppActivity;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.notice.model.Notice;
import com.elbevik.app.sst.module.notice.presenter.NoticeListContract;
import com.elbevik.app.sst.module.notice.presenter.NoticeListPresenter;
import com.elbevik.app.sst.module.notice.view.adapter.NoticeAdapter;

public class NoticeListAct extends BaseAppMVPActivity<NoticeListPresenter> implements OnLoadMoreListener, OnRefreshListener, NoticeListContract.NoticeListView {
    @BindView(R.id.btn_head_left)
    Button headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;


    /**
     * Created once in notifyListChanged; showEmptyView reads it, so it must exist before that
     * method runs.
     */
    private NoticeAdapter adapter;
    private String userId;
    private String schoolCode;
    private String userType;
    private String groupId;
    private String groupName;
    private String teacherCode;
    private int schoolType;
    private String areaCode;
    /**
     * Id of the notice whose sign button was pressed last; it is handed to the presenter's
     * searchNotices.
     */
    private String selectedNoticeId;

    @Override
    public NoticeListPresenter injectDependencies() {
        return createPresenter();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a non-Activity Context such as
     * the application context; the two extras are read back in createPresenter.
     */
    public static void start(Context from, String groupId, String groupName) {
        Intent starter = new Intent(from, NoticeListAct.class);
        starter.putExtra("groupId", groupId);
        starter.putExtra("groupName", groupName);
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        from.startActivity(starter);
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.layout_pull_refreshistview_xiaoxue;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headRight.setText("发布");
        headTitle.setText("通知");
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        // groupId is assigned only in createPresenter, so this check relies on the presenter
        // having been created first. The publish button is hidden but keeps its space when there
        // is no group or the account is a parent account.
        if (StringUtils.isEmpty(groupId) || AppConfig.isParentAccount(mAppContext)) {
            headRight.setVisibility(View.INVISIBLE);
        } else {
            headRight.setVisibility(View.VISIBLE);
        }
        // Builds the adapter around the presenter's list before any data arrives, so the empty
        // placeholder is shown at once.
        notifyListChanged();

        if (!hasNetwork()) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.http_exception_error));
        }
        // Loading is gated on this permission; see the granted branch of requestStoragePermission.
        requestStoragePermission();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each flag is cleared before reloading, so one successful send or review causes one
        // reload rather than a reload on every resume; NoticePublishAct.onNoticeSent sets the send
        // flag.
        if (AppSpUtil.getNoticeSendSuccess(mAppContext)) {
            AppSpUtil.removeNoticeSendSuccess(mAppContext);
            ((NoticeListPresenter) getPresenter()).loadNotices(true);
        }
        if (AppSpUtil.getNoticeReviewedSuccess(mAppContext)) {
            AppSpUtil.removeNoticeReviewedSuccess(mAppContext);
            ((NoticeListPresenter) getPresenter()).loadNotices(true);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 9 is the request code given to performCodeWithPermission and alertAppSetPermission,
        // so coming back here simply retries the permission check; other codes are ignored.
        switch (requestCode) {
            // back from the app permission settings
            case 9:
                requestStoragePermission();
                break;
        }

    }

    @Override
    public void onLoadMore() {
        // Without a network the indicator is stopped here, because no presenter call has been made
        // to end it. The false flag marks a load-more, as opposed to the true passed by onRefresh
        // and onResume.
        if (!NetworkUtil.isNetworkConnected(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            ViewUtils.stopRefresh(swipeToLoadLayout);
        } else {
            ((NoticeListPresenter) getPresenter()).loadNotices(false);
        }
    }

    @Override
    public void onRefresh() {
        if (!NetworkUtil.isNetworkConnected(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            ViewUtils.stopRefresh(swipeToLoadLayout);
        } else {
            ((NoticeListPresenter) getPresenter()).loadNotices(true);
        }
    }

    /**
     * Fills the account and intent fields before building the presenter; initView and onClick
     * later rely on groupId and groupName set here, and userType is also given to the adapter.
     */
    public NoticeListPresenter createPresenter() {
        userId = AccountPreferences.getUserCode(mAppContext);
        schoolCode = AccountPreferences.getSchoolCode(mAppContext);
        userType = AccountPreferences.getMailNum(mAppContext);
        teacherCode = AccountPreferences.getSchoolType(mAppContext);
        schoolType = AccountPreferences.getUserAccountType(mAppContext);
        areaCode = AccountPreferences.getFamilyStudentUserId(mAppContext);


        groupId = getIntent().getStringExtra("groupId");
        groupName = getIntent().getStringExtra("groupName");

        return new NoticeListPresenter(this, mAppContext, userId, schoolCode, userType, groupId, teacherCode, schoolType, areaCode);
    }

    @Override
    public void notifyListChanged() {
        // The adapter wraps the list returned by getNotices once; later calls only run
        // notifyDataSetChanged, so new data appears only if the presenter changes that same list.
        if (null == adapter) {
            adapter = new NoticeAdapter(mAppContext, ((NoticeListPresenter) getPresenter()).getNotices(), userType);
            adapter.setListener(new NoticeAdapter.OnSignClickListener() {
                @Override
                public void onSignClick(Notice item) {
                    // Remembers the tapped notice and asks the presenter to search with its id.
                    selectedNoticeId = item.getNewNoteId();
                    ((NoticeListPresenter) getPresenter()).searchNotices(selectedNoticeId);
                }
            });
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<Notice>() {
                @Override
                public void onClick(View item, Notice data) {
                    // Opens the detail screen with the tapped notice plus its group id and notice
                    // id.
                    NoticeDetailAct.start(NoticeListAct.this, data.getGroupId(), data.getNewNoteId(), data);
                }
            });
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
        } else {
            adapter.notifyDataSetChanged();
        }
        showEmptyView();
    }

    @Override
    public void onLoadComplete() {
        ViewUtils.stopRefresh(swipeToLoadLayout);
    }

    @Override
    public void showLoadError(int msgId) {
        // Only the refresh indicator is stopped, so the user can pull again after a failure.
        ViewUtils.stopRefresh(swipeToLoadLayout);
    }

    @Override
    public void onDataEmpty() {
        super.onDataEmpty();
    }

    @Override
    public void onDataNoMore() {
        super.onDataNoMore();
        // Tells the user that a load-more returned nothing further.
        showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_no_more));
    }

    @Override
    public void showEmptyView() {
        // Reads the adapter's count, so it must run after notifyListChanged has created the
        // adapter; zero items shows the empty placeholder.
        if (adapter.getItemCount() > 0) {
            emptyLayout.hideEmptyLayout();
        } else {
            emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.icon_empty);
        }
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right})
    public void onClick(View view) {
        // Drops a tap that comes too soon after the last one, so the publish screen is not opened
        // twice.
        if (ViewUtils.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
            case R.id.btn_head_right:
                // NoticePublishAct reads these two extras in onAttachmentPicked(getIntent()) to
                // fill its receiver label.
                Intent intent = new Intent(mAppContext, NoticePublishAct.class);
                intent.putExtra("groupId", this.groupId);
                intent.putExtra("groupName", this.groupName);
                startActivity(intent);
                break;
        }
    }

    private void requestStoragePermission() {
        String[] params = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The same code 9 returns through onActivityResult after the user visits the settings
        // screen.
        performCodeWithPermission(getString(R.string.permission_main_frame), 9, params,
                new BaseAppActivity.PermissionCallback() {
                    @Override
                    public void onPermissionGranted() {
                        ((NoticeListPresenter) getPresenter()).loadCachedNotices();
                        // Shows the cached notices first, then starts the refresh indicator.
                        ViewUtils.startRefresh(swipeToLoadLayout);
                    }

                    @Override
                    public void onPermissionDenied(Boolean requestPermission) {
                        // When the flag is true the user is offered the app settings dialog, with
                        // code 9 for the retry; otherwise a tip is shown and the screen closes.
                        if (requestPermission) {
                            alertAppSetPermission(
                                    getString(R.string.permission_not_ask_again), 9);
                        } else {
                            showToast(R.drawable.bg_prompt_tip,
                                    getString(R.string.permission_deny_tip));
                            finish();
                        }
                    }
                });
    }
}
