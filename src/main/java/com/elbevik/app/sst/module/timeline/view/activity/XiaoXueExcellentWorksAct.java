/*
 * Shows a class's timeline of works in a pull-to-refresh list and routes list actions to a
 * TimelineListPresenter. start() passes the class code as an intent extra, and initView reads it.
 * initView then builds the adapter over the presenter's item list and calls loadData, which
 * reaches the presenter only after the storage permissions are granted. The presenter calls back
 * through the TrendsView methods to refresh the adapter, toggle the empty layout and stop the
 * swipe spinner, while the OnTimeLineListener given to the adapter forwards taps to the presenter
 * or opens other screens. Request code 9 ties the permission prompt, the settings dialog and
 * onActivityResult together.
 */
package com.elbevik.app.sst.module.timeline.view.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.VideoUtil;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppActivity;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.constant.enums.PublishCategory;
import com.elbevik.app.sst.common.constant.enums.TimeLineRedirectEnum;
import com.elbevik.app.sst.common.listener.OnTimeLineListener;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.common.widget.SimpleDividerItemDecoration;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.classalbum.model.ClassPhotoList;
import com.elbevik.app.sst.module.classalbum.view.activity.XiaoXueClassPhotoDetailAct;
import com.elbevik.app.sst.module.classroom.model.Classroom;
import com.elbevik.app.sst.module.classroom.view.activity.ClassroomDetailsAct;
import com.elbevik.app.sst.module.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.frame.interaction.TimelineListPresenter;
import com.elbevik.app.sst.module.frame.interaction.TrendsContract;
import com.elbevik.app.sst.module.timeline.model.ActorInfo;
import com.elbevik.app.sst.module.timeline.model.TimeLineItem;
import com.elbevik.app.sst.module.timeline.model.UserPushMessage;
import com.elbevik.app.sst.module.timeline.view.adapter.XiaoXueTrendsAdapter;

import java.util.ArrayList;

/**
 * 优秀作品界面
 */
public class XiaoXueExcellentWorksAct extends BaseAppMVPActivity<TimelineListPresenter> implements OnRefreshListener, OnLoadMoreListener, TrendsContract.TrendsView {

    /**
     * Loaded in createPresenter and used by the presenter, by the adapter, and by the class-photo
     * redirect, which reads its user id.
     */
    private Account account;
    /**
     * Class code from the launching intent, passed to each setItemVisible call.
     */
    private String classCode;
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;
    @BindView(R.id.swipe_target)
    RecyclerView listView;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    /**
     * Built on the first notifyGrowChanged call; later calls reuse it.
     */
    private XiaoXueTrendsAdapter timeLineAdapter;

    @Override
    public TimelineListPresenter injectDependencies() {
        // createPresenter also fills account as a side effect, so the presenter and the field come
        // from the same load.
        return createPresenter();
    }

    /**
     * Opens this screen for one class; FLAG_ACTIVITY_NEW_TASK lets callers start it from a
     * non-activity context such as an application context.
     */
    public static void start(Context context, String classCode) {
        Intent intent = new Intent(context, XiaoXueExcellentWorksAct.class);
        intent.putExtra("classCode", classCode);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_xiaoxue_excellent_works;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Read before loading, since loadData passes classCode to the presenter.
        classCode = getIntent().getStringExtra("classCode");
        tvHeadTitle.setText("优秀作品集");
        // The adapter is created before loadData so that it exists when the presenter's callbacks
        // notify it.
        notifyGrowChanged();
        // Passing false makes loadData call loadTimeline before setItemVisible(true, classCode).
        loadData(false);
    }

    @Override
    protected void initEvent() {
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
    }

    @OnClick({R.id.ib_head_back})
    public void onClick(View view) {
        // isFastClick filters rapid repeat taps, so they are ignored instead of acting twice.
        if (!ViewUtils.isFastClick()) {
            switch (view.getId()) {
                case R.id.ib_head_back:
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onRefresh() {
        // Offline, the spinner is stopped here, because no presenter call is made that could
        // report back and stop it.
        if (!NetworkUtil.isNetworkConnected(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            ViewUtils.finishLoading(swipeToLoadLayout);
            return;
        }
        // Passing true skips loadTimeline, so a pull only calls setItemVisible(true, classCode).
        loadData(true);
    }

    @Override
    public void onLoadMore() {
        // Same offline guard as onRefresh; when online it calls setItemVisible with false instead
        // of true.
        if (!NetworkUtil.isNetworkConnected(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            ViewUtils.finishLoading(swipeToLoadLayout);
            return;
        }
        ((TimelineListPresenter) getPresenter()).setItemVisible(false, classCode);
    }

    @Override
    public boolean isAdded() {
        // Always true, whatever the activity's state.
        return true;
    }

    /**
     * The item is removed from the presenter's list before notifyDataChanged runs, because that
     * list decides whether the empty layout shows. notifyItemRangeChanged renotifies the adapter from
     * position onward.
     */
    @Override
    public void removeItemAt(int position) {
        ((TimelineListPresenter) getPresenter()).getItemList().remove(position);
        timeLineAdapter.notifyItemRemoved(position);
        timeLineAdapter.notifyItemRangeChanged(position, timeLineAdapter.getItemCount());
        notifyDataChanged();
    }

    @Override
    public void notifyDataChanged() {
        // The presenter's item list decides the state: with 0 items the empty layout shows the
        // no-message text and icon; otherwise it is hidden.
        if (((TimelineListPresenter) getPresenter()).getItemList().size() > 0) {
            emptyLayout.hideEmptyLayout();
        } else {
            emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.icon_empty);
        }
    }

    /**
     * Does nothing on this screen, like the other empty TrendsView callbacks below.
     */
    @Override
    public void notifyItemChanged(int position) {

    }

    @Override
    public void showPushMessage(UserPushMessage userPushMessage) {

    }

    @Override
    public void notifyResendSuccess() {
        // Only stops the refresh or load-more spinner.
        ViewUtils.finishLoading(swipeToLoadLayout);
    }

    @Override
    public void showActorList(ArrayList<ActorInfo> actorList) {

    }

    @Override
    public void showHeaderBg(int index, String bg) {

    }

    @Override
    public void showEmptyView() {

    }

    @Override
    public void showError() {

    }

    @Override
    public void notifyGrowChanged() {
        // The first call builds the adapter over the presenter's item list with a vertical
        // LinearLayoutManager and a divider. Later calls only run notifyDataSetChanged, so the
        // decoration is added just once.
        if (timeLineAdapter == null) {
            timeLineAdapter = new XiaoXueTrendsAdapter(this, ((TimelineListPresenter) getPresenter()).getItemList(), account);
            timeLineAdapter.setTimeLineListener(timeLineListener);
            listView.setLayoutManager(new LinearLayoutManager(mAppContext));
            listView.addItemDecoration(new SimpleDividerItemDecoration(mAppContext));
            listView.setAdapter(timeLineAdapter);
        } else {
            timeLineAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void resetList() {

    }

    public TimelineListPresenter createPresenter() {
        // Account is read from preferences here and handed to the presenter; the same object goes
        // to the adapter in notifyGrowChanged.
        account = AccountPreferences.loadAccount(mAppContext);
        return new TimelineListPresenter(this, mAppContext, account);
    }

    @Override
    public void onDataNoMore() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_no_more));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onDataEmpty() {
        // Same check as notifyDataChanged: an empty response still hides the empty layout if
        // earlier items remain in the list.
        if (((TimelineListPresenter) getPresenter()).getItemList().size() > 0) {
            emptyLayout.hideEmptyLayout();
        } else {
            emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.icon_empty);
        }
    }

    /**
     * Adapter callbacks: list actions pass the adapter position, plus the child position for
     * comments, to the presenter, and redirect opens other screens for the item at that position.
     */
    private OnTimeLineListener timeLineListener = new OnTimeLineListener() {
        @Override
        public void queryPageList() {
            ((TimelineListPresenter) getPresenter()).loadTrends();
        }

        @Override
        public void commentAdd(int position, int childPosition, JSONObject params) {
            // Keys read from the adapter's params are content, target, targetuserid and category;
            // a missing key gives null from JSONObject.getString.
            String content = params.getString("content");
            String targets = params.getString("target");
            String targetUserId = params.getString("targetuserid");
            String category = params.getString("category");
            ((TimelineListPresenter) getPresenter()).addComment(position, childPosition, targets, content, targetUserId, category);
        }

        @Override
        public void commentDel(int position, int childPosition, JSONObject params) {
            // The key casing differs from commentAdd: targetId here versus targetuserid there.
            String targetId = params.getString("targetId");
            String id = params.getString("id");
            ((TimelineListPresenter) getPresenter()).deleteComment(position, childPosition, targetId, id);
        }

        @Override
        public void praise(int position, int childPosition) {
            ((TimelineListPresenter) getPresenter()).togglePraise(position, childPosition);
        }

        @Override
        public void delete(int position) {
            ((TimelineListPresenter) getPresenter()).refreshItem(position);
        }

        @Override
        public void collect(int position) {
            ((TimelineListPresenter) getPresenter()).recordItem(position);
        }

        @Override
        public void recommend(int position) {
            ((TimelineListPresenter) getPresenter()).collectItem(position);
        }

        @Override
        public void hide(int position) {
            ((TimelineListPresenter) getPresenter()).setCurrentPage(position);
        }

        @Override
        public void audit(int position) {
            ((TimelineListPresenter) getPresenter()).openItem(position);
        }

        @Override
        public void share(int position, int positionType) {
            ((TimelineListPresenter) getPresenter()).shareItem(position, positionType);
        }

        @Override
        public void redirect(int position, JSONObject params, TimeLineRedirectEnum type) {
            // Cast to TimeLineItem; every case below except video preview and user space reads it.
            TimeLineItem timeLineItem = (TimeLineItem) timeLineAdapter.getItem(position);
            switch (type) {
                case REDIRECT_TRENDS_DETAIL: //跳转到动态详情
                    XiaoXueTrendsDetailAct.start(XiaoXueExcellentWorksAct.this, timeLineItem.getId(), timeLineItem.getCategory());
                    break;
                case REDIRECT_CLASS_PHOTO: //跳转到班级相册详情
                    // Builds a ClassPhotoList from the item's target id, album cover and name, and
                    // opens the album detail with the account's user id and two empty strings.
                    ClassPhotoList classPhotoList = new ClassPhotoList();
                    classPhotoList.setAlbumId(timeLineItem.getTargetId());
                    classPhotoList.setImgUrl(timeLineItem.getAlbumnCover());
                    classPhotoList.setAlbumName(timeLineItem.getAlbumnName());
                    classPhotoList.setImgUrl(timeLineItem.getAlbumnCover());
                    XiaoXueClassPhotoDetailAct.start(mAppContext, true, classPhotoList, account.getUserId(), "", "");
                    break;
                case REDIRECT_PHOTO_PREVIEW: //跳转到相册预览
                    ArrayList imageList = (ArrayList) params.get("imageList");
                    int index = params.getIntValue("index");
                    // Index 8 is the ninth thumbnail. With 12 images, tapping it opens
                    // TrendsAlbumAct with the whole list; with exactly 9, the size is not over 9,
                    // so SSTPhotoViewAct opens at index 8.
                    if (index == 8 && imageList.size() > 9) {//查看相册
                        TrendsAlbumAct.start(XiaoXueExcellentWorksAct.this, imageList);
                    } else {
                        // Opens the viewer at the tapped index, tagged PublishCategory.GROWING
                        // with the item id.
                        SSTPhotoViewAct.start(XiaoXueExcellentWorksAct.this, timeLineItem.getId(), PublishCategory.GROWING, imageList, index, true, false);
                    }
                    break;
                case REDIRECT_VIDEO_PREVIEW: //跳转到视频预览
                    String videoUrl = params.getString("videoUrl");
                    VideoUtil.playVideo(XiaoXueExcellentWorksAct.this, videoUrl);
                    break;
                case REDIRECT_CLASS_ROOM: //跳转到课堂详情
                    Classroom classroom = timeLineItem.getSecondClassInfo();
                    // Items without second class info are ignored, so the tap does nothing.
                    if (classroom != null) {
                        ClassroomDetailsAct.start(XiaoXueExcellentWorksAct.this, classroom, 0);
                    }
                    break;
                case REDIRECT_USER_SPACE:
                    // The user code comes from params rather than from the item.
                    String userCode = params.getString("userCode");
                    UserHomeAct.start(XiaoXueExcellentWorksAct.this, userCode, 0, "");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * When isShowLoading is true (pull to refresh), loadTimeline is skipped; when false (first
     * load or return from settings), it is called first. Nothing reaches the presenter until
     * storage read and write permissions are granted under request code 9.
     */
    private void loadData(final boolean isShowLoading) {
        final String permission_storage[] = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        performCodeWithPermission(getString(R.string.permission_app_storage), 9, permission_storage, new BaseAppActivity.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                if (!isShowLoading) {
                    ((TimelineListPresenter) getPresenter()).loadTimeline();
                }
                ((TimelineListPresenter) getPresenter()).setItemVisible(true, classCode);
            }

            @Override
            public void onPermissionDenied(Boolean isNeverAsk) {
                // On a permanent denial, the app settings are offered with code 9, whose result
                // comes back to onActivityResult. Otherwise the screen closes after a toast.
                if (isNeverAsk) {
                    alertAppSetPermission(getString(R.string.permission_not_ask_again), 9);
                } else {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.permission_deny_tip));
                    finish();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 9 is the settings screen opened after a permanent denial; loadData checks the
        // permissions again and loads if they are now granted.
        if (requestCode == 9) {
            loadData(false);
        }
    }
}
