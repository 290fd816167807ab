/*
 * Shows a user's timeline of posts in a pull-to-refresh list and turns each row action into a
 * presenter call or a screen launch. The presenter is built from the fragment arguments and the
 * stored login account, and it owns the item list. The adapter is built over that same list, so
 * this fragment only notifies the adapter and toggles the empty layout. bindViews builds the
 * adapter through isActive, wires refresh and load-more, and starts the spinner. The host's
 * onGetUserInfo passes edit rights and the family account into the presenter, and two stored
 * flags, checked 800 ms after each resume, force a reload from page one.
 */
package com.elbevik.app.sst.youer.frame.view.fragment;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.VideoUtil;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.PresenterFragment;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.constant.enums.PublishCategory;
import com.elbevik.app.sst.common.constant.enums.TimeLineRedirectEnum;
import com.elbevik.app.sst.common.dialog.ShareBottomDialog;
import com.elbevik.app.sst.common.listener.OnGetUserInfoListener;
import com.elbevik.app.sst.common.listener.OnTimeLineListener;
import com.elbevik.app.sst.common.listener.OnTimeLinePermissionListener;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.UmShareUtil;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.common.widget.SimpleDividerItemDecoration;
import com.elbevik.app.sst.common.widget.scrollablelayout.ScrollableHelper;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.classalbum.model.ClassPhotoList;
import com.elbevik.app.sst.module.common.model.UmShareBean;
import com.elbevik.app.sst.module.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.timeline.model.TimeLineItem;
import com.elbevik.app.sst.module.timeline.view.activity.TrendsAlbumAct;
import com.elbevik.app.sst.module.timeline.view.activity.UserHomeAct;
import com.elbevik.app.sst.youer.classalbum.view.activity.YouErClassPhotoDetailAct;
import com.elbevik.app.sst.youer.frame.timeline.ProfilePresenter;
import com.elbevik.app.sst.youer.frame.timeline.TimelineContract2;
import com.elbevik.app.sst.youer.frame.timeline.TimelinePresenter2;
import com.elbevik.app.sst.youer.frame.view.interaction.TimeLineAdapter;
import com.elbevik.app.sst.youer.timeline.view.activity.YouErGrowthDetailAct;
import com.elbevik.app.sst.youer.timeline.view.activity.YouErTrendsDetailAct;

import java.util.ArrayList;

public class YouErTimelineFragment extends PresenterFragment<TimelinePresenter2> implements OnLoadMoreListener, OnRefreshListener, OnGetUserInfoListener, ScrollableHelper.ScrollableContainer, TimelineContract2.View2 {
    /**
     * Bundle keys written by newInstance and read back in createPresenter; the account travels as
     * a Serializable.
     */
    static final String ARG_USER_CODE = "extra.userCode";
    static final String ARG_CURRENT_USER = "extra.currentUser";

    /**
     * Bound in bindViews from the layout; null until then, so every method that touches these must
     * run after the view exists.
     */
    SwipeToLoadLayout swipeLayout;
    RecyclerView recyclerView;
    EmptyLayout emptyLayout;

    /**
     * Account passed in through the arguments; it may be null if newInstance was given null, and
     * it is handed unchanged to the presenter.
     */
    private Account currentUser;
    /**
     * Read from preferences in createPresenter and used later by share and onRefresh for the user
     * id and school fields.
     */
    private Account loginAccount;
    /**
     * Falls back to the login user's id when the argument is absent; permissionListener hands it
     * out as the current user code.
     */
    private String userCode;
    private TimeLineAdapter adapter;
    private ShareBottomDialog shareDialog;
    /**
     * Set to the negation of canEdit in onGetUserInfo and passed to setAdminMode; stays false
     * until the host reports user info.
     */
    private boolean isNotAdmin = false;

    /**
     * 封装动态列表相关权限信息，用于判断当前用户是否有操作动态的权限
     */
    private OnTimeLinePermissionListener permissionListener = new OnTimeLinePermissionListener() {
        @Override
        public boolean isAdmin() {
            return AccountPreferences.isIdentityOne(context);
        }

        @Override
        public int getSpaceType() {
            // A fixed space type for this list; callers of the listener get the same value every
            // time.
            return 1;
        }

        @Override
        public Account getLoginUserInfo() {
            return AccountPreferences.loadAccount(context);
        }

        @Override
        public boolean isAppClientTeacher() {
            return AppConfig.isTeacherAccount(context);
        }

        @Override
        public String getCurrentUserCode() {
            // Returns the field, which createPresenter sets before any row can ask for it.
            return userCode;
        }
    };

    /**
     * 动态列表信息操作监听，用于接收动态操作状态(点赞，删除等)
     */
    private OnTimeLineListener timeLineListener = new OnTimeLineListener() {
        @Override
        public void queryPageList() {
            // 获取幼儿动态列表
            ((TimelinePresenter2) getPresenter()).reload();
        }

        @Override
        public void commentAdd(int position, int subPosition, JSONObject data) {
            ((TimelinePresenter2) getPresenter()).applyPayload(position, subPosition, data);
        }

        @Override
        public void commentDel(int position, int subPosition, JSONObject data) {
            // Both keys are read from the row's payload and passed on; a missing key reaches the
            // presenter as null.
            String targetId = data.getString("targetId");
            String id = data.getString("id");
            ((TimelinePresenter2) getPresenter()).postComment(position, subPosition, targetId, id);
        }

        @Override
        public void praise(int position, int itemViewType) {
            ((TimelinePresenter2) getPresenter()).updateRange(position, itemViewType);
        }

        @Override
        public void delete(int position) {
            ((TimelinePresenter2) getPresenter()).loadPage(position);
        }

        @Override
        public void collect(int position) {
            ((TimelinePresenter2) getPresenter()).removeItem(position);
        }

        @Override
        public void recommend(int position) {

        }

        @Override
        public void hide(int position) {

        }

        @Override
        public void audit(int position) {

        }

        @Override
        public void share(int position, int itemViewType) {
            // Sharing does nothing unless the presenter reports edit rights, and also when the row
            // at that position is null.
            if (((TimelinePresenter2) getPresenter()).getCanEdit()) {
                TimeLineItem timeLineItem = ((TimelinePresenter2) getPresenter()).getTimeLineItems().get(position);
                if (timeLineItem != null) {
                    UmShareBean shareBean = new UmShareBean();
                    shareBean.setTarget(timeLineItem.getId());
                    shareBean.setUserid(loginAccount.getUserId());
                    shareBean.setUrl(timeLineItem.getShareUrl());
                    shareBean.setTitle(timeLineItem.getTitle());
                    shareBean.setText(timeLineItem.getContext());
                    // Only the first of a pipe-separated photo list is shared, e.g. "a.jpg|b.jpg"
                    // gives "a.jpg"; a video is attached only when there is no photo at all.
                    if (!StringUtils.isEmpty(timeLineItem.getPhotoUrl())) {
                        shareBean.setImage(timeLineItem.getPhotoUrl().split("\\|")[0]);
                    } else if (!StringUtils.isEmpty(timeLineItem.getVideoUrl())) {
                        shareBean.setVideo(timeLineItem.getVideoUrl());
                    }
                    // The two booleans come from notifyDataChanged and isRefreshing below, which
                    // derive them from edit rights, ownership and login identity; the dialog is
                    // kept for getShareDialog.
                    shareDialog = UmShareUtil.showSharePop(activity, notifyDataChanged(), isRefreshing(), shareBean, ((TimelinePresenter2) getPresenter()).getCanEdit(), false);
                }
            }
        }

        @Override
        public void redirect(int position, JSONObject data, TimeLineRedirectEnum action) {
            // The row is looked up before the switch, so every branch acts on the same item even
            // when the payload also carries data.
            TimeLineItem timeLineItem = ((TimelinePresenter2) getPresenter()).getTimeLineItems().get(position);
            switch (action) {
                // 动态详情
                case REDIRECT_TRENDS_DETAIL:
                    YouErTrendsDetailAct.start(activity, timeLineItem.getId(), timeLineItem.getCategory(), timeLineItem.getFrom());
                    break;
                // 班级相册相册
                case REDIRECT_CLASS_PHOTO:
                    ClassPhotoList photoList = new ClassPhotoList();
                    photoList.setAlbumId(timeLineItem.getTargetId());
                    photoList.setImgUrl(timeLineItem.getAlbumnCover());
                    photoList.setAlbumName(timeLineItem.getAlbumnName());
                    // The cover is set twice with the same value; the album id comes from the
                    // item's target id, not its own id.
                    photoList.setImgUrl(timeLineItem.getAlbumnCover());
                    YouErClassPhotoDetailAct.start(activity, true, photoList, userCode, "", "");
                    break;
                // 图片预览
                case REDIRECT_PHOTO_PREVIEW:
                    ArrayList imageList = (ArrayList) data.get("imageList");
                    int selectPos = data.getIntValue("index");
                    // Traced: tapping index 8 with 12 images opens the album list, while index 8
                    // with exactly 9 images, or index 3 with 12, opens the viewer at that index.
                    if (selectPos == 8 && imageList.size() > 9) {
                        TrendsAlbumAct.start(activity, imageList);
                    } else {
                        SSTPhotoViewAct.start(activity, timeLineItem.getId(), PublishCategory.GROWING, imageList, selectPos, true, false);
                    }
                    break;
                // 视频预览
                case REDIRECT_VIDEO_PREVIEW:
                    String videoUrl = data.getString("videoUrl");
                    VideoUtil.playVideo(activity, videoUrl);
                    break;
                // 成长档案
                case REDIRECT_CZDA:
                    String url = timeLineItem.getShareUrl();
                    Intent i = new Intent(activity, YouErGrowthDetailAct.class);
                    // The page title is a fixed string; the URL is the item's share URL, and the
                    // right-side flag mirrors the presenter's edit rights.
                    i.putExtra("webtitle", "成长档案");
                    i.putExtra("weburl", url);
                    i.putExtra("isright", ((TimelinePresenter2) getPresenter()).getCanEdit());
                    startActivity(i);
                    break;
                // 用户中心
                case REDIRECT_USER_SPACE:
                    // This local shadows the field of the same name, so opening another user's
                    // home never changes the fragment's own userCode.
                    String userCode = data.getString("userCode");
                    String familyCode = data.getString("studentUserId");
                    int userAccountType = data.getIntValue("userAccountType");
                    UserHomeAct.start(activity, userCode, userAccountType, familyCode);
                    break;
                // 重新上传动态
                case REDIRECT_RESEND:
                    // A post with files still pending upload gets a message id from the presenter;
                    // the item takes that id before it is handed to the core data service, and an
                    // empty id stops the resend.
                    if (timeLineItem.getUploadFileCount() > 0 && timeLineItem.getIsUploaded() == 0) {
                        String messageId = ((TimelinePresenter2) getPresenter()).buildMessageText(timeLineItem.getId());
                        if (!StringUtils.isEmpty(messageId)) {
                            timeLineItem.setId(messageId);
                            AppUtil.startCoreDataService(context, timeLineItem);
                        }
                    } else if (timeLineItem.isTrendsResend()) {
                        ((TimelinePresenter2) getPresenter()).openItem(timeLineItem);
                    }
                    break;
            }
        }
    };

    @Override
    public TimelinePresenter2 injectDependencies() {
        // Presenter creation also fills loginAccount, userCode and currentUser as side effects, so
        // those fields exist once injection has run.
        return createPresenter();
    }

    public static YouErTimelineFragment newInstance(String userCode, Account account) {
        YouErTimelineFragment fragment = new YouErTimelineFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_USER_CODE, userCode);
        // The account is stored as a Serializable, so Account must implement Serializable for this
        // bundle to be saved.
        bundle.putSerializable(ARG_CURRENT_USER, account);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fgmt_youer_timeline;
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        swipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        emptyLayout = (EmptyLayout) view.findViewById(R.id.empty_layout);
        // The adapter must exist before the listener setters below, or they would hit a null
        // adapter. A view made again (the pager re-attaches this page) has a new presenter, so
        // it gets a new adapter over that presenter's list.
        adapter = null;
        // With adapter just cleared, isActive takes its first-build branch, which also sets the
        // layout manager, divider and fixed size, then updates the empty layout.
        isActive();
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        adapter.setTimeLineListener(timeLineListener);
        adapter.setPermissionListener(permissionListener);
        // Starting the spinner this way is expected to trigger onRefresh through the listener set
        // above, which loads page one.
        ViewUtils.startRefreshing(swipeLayout);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 延时检查是否需要刷新列表
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                clearNotice();
            }
        }, 800);
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    @Override
    public void onRefresh() {
        // Offline, the spinner is stopped at once so the swipe layout does not stay stuck in its
        // refreshing state.
        if (!NetworkUtil.isNetworkConnected(context)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            ViewUtils.stopRefreshing(swipeLayout);
        } else {
            // 刷新上层页面的动态推送消息
            try {
                // Any failure here, including this cast failing under a different parent, is
                // swallowed so the list reload below still runs.
                YouErGrowthArchivesFragment fgmt = (YouErGrowthArchivesFragment) getParentFragment();
                if (fgmt != null) {
                    ((ProfilePresenter) fgmt.getPresenter()).getTrendsPushMessage(loginAccount.getUserId(), loginAccount.getSchoolCode(), loginAccount.getSchoolType(), loginAccount.getUserAccountType(), loginAccount.getFamilyStudentUserId());
                }
            } catch (Exception e) {
            }
            ((TimelinePresenter2) getPresenter()).setCurrentPage(1);
            // The page is reset to 1 first, so the reload replaces the list instead of appending.
            timeLineListener.queryPageList();
        }
    }

    @Override
    public void onLoadMore() {
        if (!NetworkUtil.isNetworkConnected(context)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            ViewUtils.stopRefreshing(swipeLayout);
        } else {
            // Unlike onRefresh the page is not reset, so the presenter loads whatever page it is
            // currently on.
            timeLineListener.queryPageList();
        }
    }

    @Override
    public void onGetUserInfo(Account account, boolean canEdit, boolean mine) {
        // This is stored for the next isActive call, and the adapter already built is not
        // updated here.
        this.isNotAdmin = !canEdit;
        ((TimelinePresenter2) getPresenter()).setCanEdit(canEdit);
        ((TimelinePresenter2) getPresenter()).setMine(mine);
        // Without an account the rights are still stored, but no refresh is started.
        if (account != null) {
            ((TimelinePresenter2) getPresenter()).setFamilyAccount(account);
            ((TimelinePresenter2) getPresenter()).refresh();
        }
    }

    @Override
    public void isActive() {
        // The first call builds the adapter over the presenter's list and fully sets up the
        // RecyclerView; later calls only push the current admin mode and redraw every row.
        if (adapter == null) {
            adapter = new TimeLineAdapter(activity, ((TimelinePresenter2) getPresenter()).getTimeLineItems());
            adapter.setAdminMode(isNotAdmin);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            try {
                // A failure building the divider is ignored, leaving the list without dividers but
                // usable.
                recyclerView.addItemDecoration(new SimpleDividerItemDecoration(context));
            } catch (Exception ex) {
            }
            recyclerView.setHasFixedSize(true);
        } else {
            adapter.setAdminMode(isNotAdmin);
            adapter.notifyDataSetChanged();
        }
        finishRefresh();
    }

    public TimelinePresenter2 createPresenter() {
        loginAccount = AccountPreferences.loadAccount(context);
        // getString with a default returns the login user's id only when the key is absent from
        // the arguments.
        userCode = getArguments().getString(ARG_USER_CODE, loginAccount.getUserId());
        currentUser = (Account) getArguments().getSerializable(ARG_CURRENT_USER);
        return new TimelinePresenter2(this, context, currentUser, loginAccount);
    }

    @Override
    public boolean isEmptyState() {
        // Reports only whether the fragment is attached to an activity.
        return isAdded();
    }

    @Override
    public TimeLineAdapter getAdapter() {
        // Builds and attaches an adapter only when none exists yet; this path sets no layout
        // manager or divider.
        if (adapter == null) {
            adapter = new TimeLineAdapter(activity, ((TimelinePresenter2) getPresenter()).getTimeLineItems());
            recyclerView.setAdapter(adapter);
        }
        return adapter;
    }

    @Override
    public void refreshAfterUpload() {
        ViewUtils.startRefreshing(swipeLayout);
    }

    @Override
    public void reloadAfterSave() {
        ViewUtils.stopRefreshing(swipeLayout);
    }

    @Override
    public void clearNotice() {
        // Each flag is checked on its own, so when both are set the list is reloaded from page one
        // twice, and each flag is cleared after its reload is requested.
        boolean ptrs = AppSpUtil.getPersonalTrendsRefreshState(context);
        if (ptrs) {
            ((TimelinePresenter2) getPresenter()).setCurrentPage(1); // 设置当前页为第一页
            timeLineListener.queryPageList();
            AppSpUtil.removePersonalTrendsRefresh(context);
        }
        boolean pgnr = AppSpUtil.getPushGrowNeedRefresh(context);
        if (pgnr) {
            ((TimelinePresenter2) getPresenter()).setCurrentPage(1); // 设置当前页为第一页
            timeLineListener.queryPageList();
            AppSpUtil.removePushGrowNeedRefresh(context);
        }
    }

    /**
     * 移除指定位置的动态并刷新列表
     *
     * @param timeLineItemPosition timeLineItem在动态列表中的位置
     */
    @Override
    public void setUnreadCount(int timeLineItemPosition) {
        ((TimelinePresenter2) getPresenter()).getTimeLineItems().remove(timeLineItemPosition);
        // The removed row is animated out, and the rows from that point to the end are rebound so
        // their positions match the shorter list.
        adapter.notifyItemRemoved(timeLineItemPosition);
        adapter.notifyItemRangeChanged(timeLineItemPosition, adapter.getItemCount());
        finishRefresh();
    }

    @Override
    public void finishRefresh() {
        // With zero rows the empty layout shows the mine-trends hint; any row hides it.
        if (adapter.getItemCount() > 0) {
            emptyLayout.hideEmptyLayout();
        } else {
            emptyLayout.showEmptyLayout(R.string.empty_trends_mine_hint, R.drawable.img_empty);
        }
    }

    @Override
    public boolean isRefreshing() {
        // True when the login is not identity one or the presenter lacks edit rights; used only as
        // the third argument to the share pop-up.
        return !AccountPreferences.isIdentityOne(context) || !((TimelinePresenter2) getPresenter()).getCanEdit();
    }

    @Override
    public boolean notifyDataChanged() {
        // True when the presenter lacks edit rights or the timeline is not the login user's own;
        // passed as the second argument to the share pop-up.
        return !((TimelinePresenter2) getPresenter()).getCanEdit() || !((TimelinePresenter2) getPresenter()).getMine();
    }

    public ShareBottomDialog getShareDialog() {
        // Null until share has opened a dialog; afterwards it holds the last one shown.
        return shareDialog;
    }

}
