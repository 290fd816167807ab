/*
 * Kindergarten interaction tab. The presenter holds the cached, remote and combined notify lists,
 * and this fragment merges them, routes a tapped item to its module's screen and keeps the unread
 * counts. Loading waits until storage and Wi-Fi-state permission is granted: cached items load
 * first, then a refresh sets page 1 and calls checkPermissions. Results come back through the
 * InteractionContract.View2 callbacks (refreshList, updateGroupCount, onError and others). Every
 * change to unread counts ends in sendUnreadTotal, which saves the total and broadcasts it to the
 * tab bar.
 */
package com.elbevik.app.sst.youer.frame.view.fragment;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseFragment;
import com.elbevik.app.sst.base.PresenterFragment;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.sst.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.frame.interaction.InteractionContract;
import com.elbevik.app.sst.module.frame.interaction.InteractionPresenter;
import com.elbevik.app.sst.module.frame.model.InteractionItem;
import com.elbevik.app.sst.module.news.view.activity.ActivitiesHomeAct;
import com.elbevik.app.sst.module.news.view.activity.NewsHomeAct;
import com.elbevik.app.sst.module.portal.view.activity.PortalMainAct;
import com.elbevik.app.sst.module.videoclass.view.activity.BabyOnlineHomeAct;
import com.elbevik.app.sst.module.visitor.view.activity.VisitorsRecordAct;
import com.elbevik.app.sst.youer.attendance.view.activity.YouErStudentAttendanceHomeAct;
import com.elbevik.app.sst.youer.attendance.view.activity.YouErTeacherAttendanceHomeAct;
import com.elbevik.app.sst.youer.frame.view.interaction.InteractionAdapter;
import com.elbevik.app.sst.youer.notice.view.activity.YouErNoticeListAct;
import com.elbevik.app.sst.youer.plan.view.activity.YouErWeekPlanHomeAct;
import com.elbevik.app.sst.youer.plan.view.activity.YouErWeekPlanParentsHomeAct;
import com.elbevik.app.sst.youer.recipe.view.activity.YouErRecipeHomeAct;
import com.elbevik.app.sst.youer.recipe.view.activity.YouErRecipeParentsHomeAct;
import com.elbevik.app.sst.youer.vacate.view.activity.YouErVacateHomeAct;
import com.elbevik.app.sst.youer.vacate.view.activity.YouErVacateParentsHomeAct;
import com.elbevik.app.sst.youer.videoclass.view.activity.YouErRealVideoPlayAct;

import java.util.Iterator;

/**
 * @description 幼儿园 互动（第二个tab）：通知、食谱、周计划、请假、考勤等模块的入口列表
 */
public class YouErInteractionFragment extends PresenterFragment<InteractionPresenter> implements OnLoadMoreListener, OnRefreshListener, InteractionContract.View2 {

    /**
     * Bound to the back-button id but used as the portal entry, with its own image and click
     * listener.
     */
    @BindView(R.id.ib_head_back)
    ImageButton headLeft;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;

    /**
     * Null until onNoticeUpdated first runs; the methods that use the adapter assume that has
     * already happened.
     */
    private InteractionAdapter adapter;

    /**
     * The presenter gets the account loaded from preferences at the moment it is built.
     */
    @Override
    public InteractionPresenter injectDependencies() {
        return new InteractionPresenter(this, context, AccountPreferences.loadAccount(context));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_pull_refreshistview_xiaoxue;
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        headTitle.setText(getString(R.string.app_title));
        // Without the portal the button is GONE rather than INVISIBLE, so it takes no space in the
        // header.
        if (AccountPreferences.isOpenPortal(context)) {
            headLeft.setImageResource(R.drawable.nav_portal_bg_youer);
            headLeft.setVisibility(View.VISIBLE);
        } else {
            headLeft.setVisibility(View.GONE);
        }

        // This creates the adapter before initData sets its listener; the permission request that
        // follows starts the loading.
        onNoticeUpdated();
        requestStoragePermissions();
    }

    private void requestStoragePermissions() {
        // The same request code, 9, is passed to the settings dialog below.
        final String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_WIFI_STATE};
        requestPermission(getString(R.string.permission_main_frame), 9, permissions, new BaseFragment.PermissionCallbacks() {
            @Override
            public void onResult(Boolean needRationale) {
                // needRationale true leads to the settings dialog. False is treated as a plain
                // denial: a toast is shown and the whole host activity is finished, not just this
                // tab.
                if (needRationale) {
                    showSettingsDialogForCode(getString(R.string.permission_not_ask_again), 9);
                } else {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.permission_deny_tip));
                    getActivity().finish();
                }
            }

            // On grant, cached items are loaded first, then the refresh spinner is started by hand
            // and onRefresh runs the network load.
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
        // The fragment itself handles both pull-to-refresh and load-more.
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        // The portal setting is read again at click time rather than taken from bindViews; a click
        // that follows another too quickly is ignored.
        headLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ViewUtils.isFastClick() && AccountPreferences.isOpenPortal(context)) {
                    PortalMainAct.start(activity);
                }
            }
        });

        // adapter must already exist here; it is created by onNoticeUpdated in bindViews, so this
        // line fails if bindViews has not run first.
        adapter.setListener(new InteractionAdapter.ItemActionListener() {
            @Override
            public void onItemClick(InteractionItem item, int position) {
                // Taps go through openItem, which also clears the category's unread count.
                openItem(activity, item);
            }

            @Override
            public void onItemRemoved(InteractionItem item) {
                ((InteractionPresenter) getPresenter()).removeItem(item.getTagetID(), item.getCategory());
            }
        });
    }

    /**
     * Each resume calls checkPermissions again, the same call a refresh ends with, but without
     * resetting the page to 1.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((InteractionPresenter) getPresenter()).checkPermissions();
    }

    @Override
    public void onRefresh() {
        // When offline, the spinner stops at once and nothing is requested, so the list stays as
        // it was.
        if (!NetworkUtil.isConnected(context)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            ViewUtils.stopRefreshing(swipeToLoadLayout);
        } else {
            ((InteractionPresenter) getPresenter()).setPage(1);
            ((InteractionPresenter) getPresenter()).checkPermissions();
        }
    }

    @Override
    public void onLoadMore() {
        // Offline load-more shows the same toast and stops the swipe layout through
        // stopRefreshing.
        if (!NetworkUtil.isConnected(context)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            ViewUtils.stopRefreshing(swipeToLoadLayout);
        } else {
            ((InteractionPresenter) getPresenter()).loadMore();
        }
    }

    @Override
    public void onNoticeUpdated() {
        // The adapter is created only once, over the presenter's notify list; later calls only
        // notify it of changes made to the presenter's lists.
        if (adapter == null) {
            adapter = new InteractionAdapter(activity, ((InteractionPresenter) getPresenter()).getNotifyItems());
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refreshList() {
        // Rebuilds the notify list: cached items first, then remote items minus any that repeat a
        // cached category-0 item's TagetID. For example, cached [A(cat 0, id 5), B(cat 7)] and
        // remote [X(id 5), Y(id 6)] give [A, B, Y].
        InteractionPresenter presenter = (InteractionPresenter) getPresenter();
        ViewUtils.stopRefreshing(swipeToLoadLayout);
        presenter.getNotifyItems().clear();
        presenter.getNotifyItems().addAll(presenter.getCachedItems());
        // a notice group already cached is not listed twice
        for (InteractionItem cached : presenter.getCachedItems()) {
            if (cached.getCategory() != 0) {
                continue;
            }
            // Because of the break, each cached item removes only the first remote item with its
            // id; a second remote item with the same id stays.
            Iterator<InteractionItem> it = presenter.getRemoteItems().iterator();
            while (it.hasNext()) {
                if (it.next().getTagetID().equals(cached.getTagetID())) {
                    it.remove();
                    break;
                }
            }
        }
        presenter.getNotifyItems().addAll(presenter.getRemoteItems());

        onNoticeUpdated();
        sendUnreadTotal();

        // With an empty cache a new onRefresh starts right away.
        if (presenter.getCachedItems().size() <= 0) {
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
        // Only three codes are handled. 41 stops the spinner and refreshes again when the cache is
        // empty; 150 only stops the spinner; 36 shows a delete-failure toast. For any other code
        // the spinner is not stopped here.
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
        // The empty state follows the adapter's item count, not the presenter's lists.
        if (adapter.getItemCount() > 0) {
            emptyLayout.hideEmptyLayout();
        } else {
            emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.icon_empty);
        }
    }

    /**
     * Opens the kindergarten screen of a list item's module, by its category.
     */
    @Override
    public void openItem(Activity activity, InteractionItem item) {
        // Categories 4, 7, 8 and 9 open different screens for teachers and parents. Category 0
        // opens one notice group by its id and name, and 1 opens the notice list with no group.
        // Any other category opens nothing.
        int category = item.getCategory();
        boolean isTeacher = AppConfig.isTeacherAccount(activity);
        if (category == 0) {
            YouErNoticeListAct.start(activity, item.getTagetID(), item.getCategoryName());
        } else if (category == 1) {
            YouErNoticeListAct.start(activity, null, null);
        } else if (category == 2) {
            NewsHomeAct.launch(activity);
        } else if (category == 3) {
            ActivitiesHomeAct.start(activity);
        } else if (category == 4) {
            if (isTeacher) {
                YouErTeacherAttendanceHomeAct.start(activity);
            } else {
                YouErStudentAttendanceHomeAct.start(activity);
            }
        } else if (category == 7) {
            if (isTeacher) {
                YouErRecipeHomeAct.start(activity);
            } else {
                YouErRecipeParentsHomeAct.start(activity);
            }
        } else if (category == 8) {
            if (isTeacher) {
                YouErWeekPlanHomeAct.launch(activity);
            } else {
                YouErWeekPlanParentsHomeAct.launch(activity);
            }
        } else if (category == 9) {
            if (isTeacher) {
                YouErVacateHomeAct.launch(activity);
            } else {
                YouErVacateParentsHomeAct.start(activity);
            }
        } else if (category == 19) {
            BabyOnlineHomeAct.start(activity);
        } else if (category == 33) {
            YouErRealVideoPlayAct.start(activity);
        } else if (category == 34) {
            VisitorsRecordAct.start(activity);
        }

        // Runs for every category, including one that opened nothing.
        clearUnread(category);
    }

    @Override
    public void updateGroupCount(int category, String classCode, int count) {
        // There are two modes. With a classCode, every item whose TagetID equals it gets count as
        // its new unread number. Without one, the first item of the category gets one more unread
        // and count is ignored; for example, category 7 with no classCode and 3 unread on that
        // item makes it 4.
        boolean needRefresh = false;
        // Unlike sendUnreadTotal, this loop skips null items.
        for (InteractionItem t : ((InteractionPresenter) getPresenter()).getNotifyItems()) {
            if (t == null) {
                continue;
            }
            if (!StringUtils.isEmpty(classCode)) {
                if (classCode.equals(t.getTagetID())) {
                    t.setNoReadCount(count);
                    needRefresh = true;
                }
            } else if (t.getCategory() == category) {
                t.setNoReadCount(t.getNoReadCount() + 1);
                needRefresh = true;
                break;
            }
        }
        // The adapter and the tab badge are only updated when some item actually changed.
        if (needRefresh) {
            adapter.notifyDataSetChanged();
            sendUnreadTotal();
        }
    }

    @Override
    public void onLoadFailed(int category) {
        // A failed load for a category also clears that category's unread count.
        clearUnread(category);
    }

    /**
     * Clears the unread count of a module once it has been opened (from the list or from a push).
     */
    public void clearUnread(int category) {
        // Only the first item of the category is reset before the loop stops; other items of the
        // same category keep their counts.
        for (InteractionItem t : ((InteractionPresenter) getPresenter()).getNotifyItems()) {
            if (t != null && t.getCategory() == category) {
                t.setNoReadCount(0);
                adapter.notifyDataSetChanged();
                sendUnreadTotal();
                break;
            }
        }
    }

    /**
     * Saves the sum of unread counts and sends it to the tab bar badge.
     */
    private void sendUnreadTotal() {
        // Negative counts are not subtracted; counts of 3, -1 and 2 give 5.
        int total = 0;
        for (InteractionItem item : ((InteractionPresenter) getPresenter()).getNotifyItems()) {
            if (item.getNoReadCount() > 0) {
                total += item.getNoReadCount();
            }
        }
        // The total is saved before the broadcast, so the badge value can also be read back from
        // preferences.
        AccountPreferences.saveTabInteractionCount(context, total);

        Bundle message = new Bundle();
        // The receiver reads the total under the key "tabRedCnt" from an ACTION_NOTIFY broadcast
        // aimed at RECV_MUDULE_NAV.
        message.putInt("tabRedCnt", total);
        AppUtil.sendBroadcast2(context, ReceiverActionEnum.ACTION_NOTIFY, ReceiverModuleEnum.RECV_MUDULE_NAV, message);
    }
}
