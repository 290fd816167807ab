package com.elbevik.app.sst.module.frame.view.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.app.base.adapter.HeaderAndFooterRecyclerViewAdapter;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.RecyclerViewUtils;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.android.common.widget.swipe.util.Attributes;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.base.BaseFragment;
import com.elbevik.app.sst.base.PresenterFragment;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.sst.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.common.widget.SimpleDividerItemDecoration;
import com.elbevik.app.sst.module.account.manager.AccountFeatureManager;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.attendance.view.activity.AttendanceHomeAct;
import com.elbevik.app.sst.module.classcard.view.activity.ClassCard;
import com.elbevik.app.sst.module.common.view.activity.SelectContactsAct;
import com.elbevik.app.sst.module.frame.interaction.InteractionContract;
import com.elbevik.app.sst.module.frame.interaction.InteractionPresenter;
import com.elbevik.app.sst.module.frame.model.InteractionItem;
import com.elbevik.app.sst.module.frame.view.trends.InteractionAdapter;
import com.elbevik.app.sst.module.leavemanage.view.activity.XiaoXueLeaveManageFragmentTeacherAct;
import com.elbevik.app.sst.module.leavemanage.view.activity.XiaoXueLeaveManageStudentAct;
import com.elbevik.app.sst.module.news.view.activity.ActivitiesHomeAct;
import com.elbevik.app.sst.module.news.view.activity.NewsHomeAct;
import com.elbevik.app.sst.module.notice.view.activity.NoticeListAct;
import com.elbevik.app.sst.module.notice.view.activity.NoticePublishAct;
import com.elbevik.app.sst.module.plan.view.activity.XiaoXueWeekPlanHomeAct;
import com.elbevik.app.sst.module.plan.view.activity.XiaoXueWeekPlanParentsHomeAct;
import com.elbevik.app.sst.module.portal.view.activity.PortalMainAct;
import com.elbevik.app.sst.module.recipe.view.activity.XiaoXueRecipeHomeAct;
import com.elbevik.app.sst.module.recipe.view.activity.XiaoXueRecipeParentsHomeAct;
import com.elbevik.app.sst.module.sportsbracelet.view.activity.SportBraceletAct;
import com.elbevik.app.sst.module.vacate.view.activity.XiaoXueVacateHomeAct;
import com.elbevik.app.sst.module.vacate.view.activity.XiaoXueVacateParentsHomeAct;
import com.elbevik.app.sst.module.videoclass.view.activity.RealVideoPlayAct;
import com.elbevik.app.sst.module.visitor.view.activity.VisitorsRecordAct;

import java.util.Iterator;

/**
 * @description 互动
 */
public class InteractionFragment extends PresenterFragment<InteractionPresenter> implements OnLoadMoreListener, OnRefreshListener, InteractionContract.View2 {

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;

    private ImageButton backButton;

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;

    private boolean canSendNotice;
    private Account account;

    private InteractionAdapter adapter;

    public InteractionFragment() {
    }

    @Override
    public InteractionPresenter injectDependencies() {
        return createPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_pull_refreshistview_xiaoxue;
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        backButton = (ImageButton) view.findViewById(R.id.ib_head_back);
        backButton.setVisibility(View.VISIBLE);
        headTitle.setText(getString(R.string.app_title));
        if (AccountPreferences.isOpenPortal(context)) {
            backButton.setImageResource(R.drawable.nav_portal_bg_xiaoxue);
            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.GONE);
        }

        onNoticeUpdated();
        requestStoragePermissions();
    }

    /**
     * 申请存储和WiFi状态权限
     */
    private void requestStoragePermissions() {
        final String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_WIFI_STATE};
        requestPermission(getString(R.string.permission_main_frame), 9, permissions, new BaseFragment.PermissionCallbacks() {
            @Override
            public void onResult(Boolean needRationale) {
                if (needRationale) {
                    showSettingsDialogForCode(getString(R.string.permission_not_ask_again), 9);
                } else {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.permission_deny_tip));
                    getActivity().finish();
                }
            }

            @Override
            public void onGranted() {
                ((InteractionPresenter) getPresenter()).loadCachedItems();
                ViewUtils.startRefreshing(swipeToLoadLayout);
                onRefresh();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();

        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ViewUtils.isFastClick()) {
                    return;
                } else if (AccountPreferences.isOpenPortal(context)) {
                    PortalMainAct.start(activity);
                }
            }
        });

        adapter.setListener(new InteractionAdapter.OnItemActionListener() {
            @Override
            public void onItemClick(InteractionItem item, int position) {
                openItem(activity, item);
            }

            @Override
            public void onItemDelete(InteractionItem item) {
                ((InteractionPresenter) getPresenter()).removeItem(item.getTagetID(), item.getCategory());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 23:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        String classCodes = data.getStringExtra("classCodes");
                        String deptCodes = data.getStringExtra("deptCodes");
                        String customDeptCodes = data.getStringExtra("customDeptCodes");
                        String classNames = data.getStringExtra("classNames");
                        String memberMails = data.getStringExtra("memberMails");
                        String memberNames = data.getStringExtra("memberNames");
                        String classification = data.getStringExtra("classification");
                        Intent n = new Intent(activity, NoticePublishAct.class);
                        n.putExtra("classCodes", classCodes);
                        n.putExtra("deptCodes", deptCodes);
                        n.putExtra("customDeptCodes", customDeptCodes);
                        n.putExtra("classNames", classNames);
                        n.putExtra("memberMails", memberMails);
                        n.putExtra("memberNames", memberNames);
                        n.putExtra("classification", classification);
                        startActivityForResult(n, 1001);
                    }
                }
                break;
            case 1001:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    onRefresh();
                }
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        ((InteractionPresenter) getPresenter()).checkPermissions();
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        if (!NetworkUtil.isConnected(context)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            ViewUtils.stopRefreshing(swipeToLoadLayout);
        } else {
            ((InteractionPresenter) getPresenter()).setPage(1);
            ((InteractionPresenter) getPresenter()).checkPermissions();
        }
    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoadMore() {
        if (!NetworkUtil.isConnected(context)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            ViewUtils.stopRefreshing(swipeToLoadLayout);
        } else {
            ((InteractionPresenter) getPresenter()).loadMore();
        }
    }

    public InteractionPresenter createPresenter() {
        canSendNotice = AppConfig.isTeacherAccount(context) && AccountFeatureManager.hasNoticePermission(context);
        account = AccountPreferences.loadAccount(context);
        return new InteractionPresenter(this, context, account);
    }

    @Override
    public void onNoticeUpdated() {

        if(adapter == null){
            adapter = new InteractionAdapter(activity, ((InteractionPresenter) getPresenter()).getNotifyItems());
            adapter.setMode(Attributes.Mode.Single);

            recyclerView.setAdapter(new HeaderAndFooterRecyclerViewAdapter(adapter));
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            recyclerView.addItemDecoration(new SimpleDividerItemDecoration(context, NetworkUtil.dp2px(context, 55.0F), canSendNotice));
            addSendNoticeHeader();

        }else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refreshList() {
        ViewUtils.stopRefreshing(swipeToLoadLayout);
        ((InteractionPresenter) getPresenter()).getNotifyItems().clear();
        ((InteractionPresenter) getPresenter()).getNotifyItems().addAll(((InteractionPresenter) getPresenter()).getCachedItems());
        removeDuplicateItems();
        ((InteractionPresenter) getPresenter()).getNotifyItems().addAll(((InteractionPresenter) getPresenter()).getRemoteItems());

        onNoticeUpdated();

        Bundle message = new Bundle();
        int total = saveUnreadTotal();
        message.putInt("tabRedCnt", total);
        AppUtil.sendBroadcast2(context, ReceiverActionEnum.ACTION_NOTIFY, ReceiverModuleEnum.RECV_MUDULE_NAV, message);

        if (((InteractionPresenter) getPresenter()).getCachedItems().size() <= 0) {
            onRefresh();
        }
    }

    @Override
    public void onDataNoMore() {
        super.onDataNoMore();
        showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_no_more));
    }

    @Override
    public void onError(int errorCode) {
        if (errorCode == 41) {
            ViewUtils.stopRefreshing(swipeToLoadLayout);
            if (((InteractionPresenter) getPresenter()).getCachedItems().size() <= 0) {
                onRefresh();
            }
        } else if (errorCode == 150) {
            ViewUtils.stopRefreshing(swipeToLoadLayout);
        } else if (errorCode == 36) {
           showToast(getString(R.string.del_data_failure));
        }
    }

    @Override
    public void onNotifyChanged() {
        if(adapter.getItemCount() > 0){
            emptyLayout.hideEmptyLayout();
        }else {
            emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.icon_empty);
        }
    }

    @Override
    public void openItem(Activity activity, InteractionItem item) {
        int category = item.getCategory();
        if (category == 1) {
            NoticeListAct.start(activity, null, null);
        } else if (category == 3) {
            ActivitiesHomeAct.start(activity);
        } else if (category == 2) {
            NewsHomeAct.launch(activity);
        } else if (category == 4) {
            AttendanceHomeAct.start(activity);
        } else if (category == 7) {
            if (AppConfig.isTeacherAccount(activity)) {
                XiaoXueRecipeHomeAct.start(activity);
            } else if (AppConfig.isParentAccount(activity)) {
                XiaoXueRecipeParentsHomeAct.launch(activity);
            }
        } else if (category == 8) {
            if (AppConfig.isTeacherAccount(activity)) {
                XiaoXueWeekPlanHomeAct.start(activity);
            } else if (AppConfig.isParentAccount(activity)) {
                XiaoXueWeekPlanParentsHomeAct.start(activity);
            }
        } else if (category == 9) {
            if (AppConfig.isTeacherAccount(activity)) {
                XiaoXueVacateHomeAct.start(activity);
            } else if (AppConfig.isParentAccount(activity)) {
                XiaoXueVacateParentsHomeAct.start(activity);
            }
        } else if (category == 0) {
            NoticeListAct.start(activity, item.getTagetID(), item.getCategoryName());
        } else if (category == 33) {
            RealVideoPlayAct.start(activity);
        } else if (category == 34) {
            VisitorsRecordAct.start(activity);
        } else if (category == 42) {
            if (AppConfig.isTeacherAccount(activity)) {
                XiaoXueLeaveManageFragmentTeacherAct.start(activity);
            } else if (AppConfig.isParentAccount(activity)) {
                XiaoXueLeaveManageStudentAct.start(activity);
            }
        } else if (category == 101) {
            ClassCard.launch(activity);
        } else if (category == 102) {
            SportBraceletAct.startIntent(activity);
        }

        onLoadFailed(category);
    }

    @Override
    public void updateGroupCount(int category, String classCode, int count) {

        boolean needRefresh = false;
        Iterator<InteractionItem> it = ((InteractionPresenter) getPresenter()).getNotifyItems().iterator();
        while (it.hasNext()) {
            InteractionItem t = it.next();
            if (t == null) {
                continue;
            }
            if (!StringUtils.isEmpty(classCode)) {
                if (!StringUtils.isEmpty(t.getTagetID())) {
                    if (t.getTagetID().equals(classCode)) {
                        t.setNoReadCount(count);
                        needRefresh = true;
                    }
                }
            } else {
                if (t.getCategory() == category) {
                    t.setNoReadCount(t.getNoReadCount() + 1);
                    needRefresh = true;
                    break;
                }
            }
        }

        if (needRefresh) {

            adapter.notifyDataSetChanged();
            Bundle message = new Bundle();
            int total = saveUnreadTotal();
            message.putInt("tabRedCnt", total);
            AppUtil.sendBroadcast2(context,ReceiverActionEnum.ACTION_NOTIFY,ReceiverModuleEnum.RECV_MUDULE_NAV, message);
        }
    }

    @Override
    public void onLoadFailed(int category) {

        boolean needRefresh = false;
        try {
            Iterator<InteractionItem> it = ((InteractionPresenter) getPresenter()).getNotifyItems().iterator();
            while (it.hasNext()) {
                InteractionItem t = it.next();
                if (t.getCategory() == category) {
                    t.setNoReadCount(0);
                    needRefresh = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (needRefresh) {

            adapter.notifyDataSetChanged();
            Bundle message = new Bundle();
            int total = saveUnreadTotal();
            message.putInt("tabRedCnt", total);
            AppUtil.sendBroadcast2(context,ReceiverActionEnum.ACTION_NOTIFY,ReceiverModuleEnum.RECV_MUDULE_NAV, message);
        }
    }

    private void addSendNoticeHeader() {
        if (canSendNotice) {
            View headView = LayoutInflater.from(context).inflate(R.layout.layout_include_xiaoxue_common_send_notice, recyclerView, false);
            View contact_js = headView.findViewById(R.id.ly_contact_js);
            View contact_bj = headView.findViewById(R.id.ly_contact_bj);
            View contact_xs = headView.findViewById(R.id.ly_contact_xs);

            contact_js.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(activity, SelectContactsAct.class);
                    i.putExtra("classification", "teacher");
                    startActivityForResult(i, 23);
                }
            });

            contact_bj.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(activity, SelectContactsAct.class);
                    i.putExtra("classification", "class");
                    startActivityForResult(i, 23);
                }
            });

            contact_xs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(activity, SelectContactsAct.class);
                    i.putExtra("classification", "student");
                    i.putExtra("isAllSelectShow", false);
                    startActivityForResult(i, 23);
                }
            });

            RecyclerViewUtils.setHeaderView(recyclerView, headView);
        }

    }

    /**
     * 考虑到数据的唯一性,这里将已经服务器拉取的重复数据删除
     */
    private void removeDuplicateItems() {
        try {
            if (((InteractionPresenter) getPresenter()).getRemoteItems().size() > 0 && ((InteractionPresenter) getPresenter()).getCachedItems().size() > 0) {
                for (InteractionItem localTime : ((InteractionPresenter) getPresenter()).getCachedItems()) {
                    if (localTime.getCategory() == 0) {
                        Iterator<InteractionItem> iterator = ((InteractionPresenter) getPresenter()).getRemoteItems().iterator();
                        int index = -1;
                        while(iterator.hasNext()) {
                            InteractionItem item = iterator.next();
                            if (item.getTagetID().equals(localTime.getTagetID())) {
                                index = ((InteractionPresenter) getPresenter()).getRemoteItems().indexOf(item);
                                break;
                            }
                        }

                        if (index > -1) {
                            ((InteractionPresenter) getPresenter()).getRemoteItems().remove(index);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    private int saveUnreadTotal() {
        int total = 0;

        for (InteractionItem item : ((InteractionPresenter) getPresenter()).getNotifyItems()) {
            if (item.getNoReadCount() > 0) {
                total += item.getNoReadCount();
            }
        }

        AccountPreferences.saveTabInteractionCount(context, total);

        return total;
    }

}
