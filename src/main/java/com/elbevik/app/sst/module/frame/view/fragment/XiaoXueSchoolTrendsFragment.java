/*
 * Shows a scrollable timeline of school or class posts under a stretchable header image, with a
 * title bar that fades in as the list scrolls. The fragment acts as the view for
 * TimelineListPresenter. It forwards list, comment, praise and paging actions to the presenter,
 * and the presenter calls back through the TrendsView methods to redraw the list, header
 * background, sign-in label, message banner and ad dialog. Which zone is shown, school or class,
 * is stored on the presenter and read back before each refresh. initTopView must run before any
 * header view is used, because it creates those views and computes headerHeight.
 */
package com.elbevik.app.sst.module.frame.view.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.android.common.media.videorecorder.ui.MediaRecorderActivity;
import com.elbevik.android.common.util.FileNameUtil;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.RecyclerViewUtils;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.VideoUtil;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.android.common.widget.CircleImageView;
import com.elbevik.android.common.widget.CropImageView;
import com.elbevik.android.app.base.adapter.HeaderAndFooterRecyclerViewAdapter;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseFragment;
import com.elbevik.app.sst.base.PresenterFragment;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.constant.enums.PublishCategory;
import com.elbevik.app.sst.common.constant.enums.SendPopItem;
import com.elbevik.app.sst.common.constant.enums.TimeLineRedirectEnum;
import com.elbevik.app.sst.common.dialog.ActionBottomDialog;
import com.elbevik.app.sst.common.dialog.ActionItem;
import com.elbevik.app.sst.common.dialog.SelecteClassTopDialog;
import com.elbevik.app.sst.common.listener.OnClassASListener;
import com.elbevik.app.sst.common.listener.OnTimeLineListener;
import com.elbevik.app.sst.common.popup.MyPopupWindow;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.util.ShowPopWinUtil;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.common.widget.SimpleDividerItemDecoration;
import com.elbevik.app.sst.common.widget.adlibrary.AdAdapter;
import com.elbevik.app.sst.common.widget.adlibrary.AdManager;
import com.elbevik.app.sst.common.widget.adlibrary.transformer.DepthPageTransformer;
import com.elbevik.app.sst.common.widget.guideview.Guide;
import com.elbevik.app.sst.common.widget.guideview.GuideBuilder;
import com.elbevik.app.sst.common.widget.guideview.SimpleComponent;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.account.view.activity.GradeMgmtEmpAct;
import com.elbevik.app.sst.module.classalbum.model.ClassPhotoList;
import com.elbevik.app.sst.module.classalbum.view.activity.XiaoXueClassPhotoDetailAct;
import com.elbevik.app.sst.module.classalbum.view.activity.XiaoXueClassPhotoFragmentAct;
import com.elbevik.app.sst.module.classroom.model.Classroom;
import com.elbevik.app.sst.module.classroom.view.activity.ClassroomDetailsAct;
import com.elbevik.app.sst.module.common.view.activity.BrowserViewAct;
import com.elbevik.app.sst.module.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.module.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.frame.interaction.TimelineListPresenter;
import com.elbevik.app.sst.module.frame.interaction.TrendsContract;
import com.elbevik.app.sst.module.frame.view.StretchImageHelper;
import com.elbevik.app.sst.module.frame.view.trends.TrendsAdapter;
import com.elbevik.app.sst.module.frame.view.activity.MainFrameAct;
import com.elbevik.app.sst.module.portal.view.activity.PortalMainAct;
import com.elbevik.app.sst.module.timeline.model.ActorInfo;
import com.elbevik.app.sst.module.timeline.model.TimeLineItem;
import com.elbevik.app.sst.module.timeline.model.UserPushMessage;
import com.elbevik.app.sst.module.timeline.view.activity.JinHuaWebViewAct;
import com.elbevik.app.sst.module.timeline.view.activity.TrendsAlbumAct;
import com.elbevik.app.sst.module.timeline.view.activity.UserHomeAct;
import com.elbevik.app.sst.module.timeline.view.activity.XiaoXueExcellentWorksAct;
import com.elbevik.app.sst.module.timeline.view.activity.XiaoXueGrowPathMessageAct;
import com.elbevik.app.sst.module.timeline.view.activity.XiaoXueGrowPathPublishAct;
import com.elbevik.app.sst.module.timeline.view.activity.XiaoXueTrendsDetailAct;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements both swipe callbacks itself; onRefresh is also called directly after a long stretch
 * drag, after a space switch and during initial loading, while the swipe layout's own
 * pull-to-refresh is disabled in initData.
 */
public class XiaoXueSchoolTrendsFragment extends PresenterFragment<TimelineListPresenter>
        implements OnLoadMoreListener, OnRefreshListener,TrendsContract.TrendsView {
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;
    @BindView(R.id.ib_trends_head_left)
    ImageButton headLeft;
    @BindView(R.id.btn_trends_head_title)
    Button headTitle;
    @BindView(R.id.iv_trends_action_arrow)
    ImageView headArrow;
    @BindView(R.id.tv_trends_head_right)
    TextView headRight;
    @BindView(R.id.layout_head)
    View layoutHead;
    @BindView(R.id.ll_trends_center)
    View layoutCenter;
    @BindView(R.id.pb_trends_refresh)
    ProgressBar pbRefresh;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;

    /**
     * Built anew on every class switch by identities that get the picker, and exposed through
     * getClassSelectDialog; stays null for other identities.
     */
    private SelecteClassTopDialog classSelectDialog;
    /**
     * These header views come from the inflated top layout in initTopView, not from ButterKnife,
     * so they are null until notifyGrowChanged first builds the adapter.
     */
    private FrameLayout signLayout;
    private ImageView topBgImage;
    private TextView signText, messageCountText;
    private View messageLayout;
    private CircleImageView userIconView;
    private TextView classAlbumText, classAddressText, excellentWorksText;
    private ActionBottomDialog actionDialog;
    private TrendsAdapter trendsAdapter;
    private Account account;
    /**
     * The item touched in the last redirect callback; later redirect cases and the resend path
     * read and mutate it.
     */
    private TimeLineItem selectedItem;
    /**
     * Drives the pull-down stretch of topBgImage; created in initTopView with the computed header
     * height.
     */
    private StretchImageHelper slideHelper;
    /**
     * Y of the last ACTION_DOWN seen while stretched; compared on ACTION_UP to decide whether the
     * drag counts as a refresh.
     */
    float touchDownY = 0.0f;
    /**
     * Header image height in pixels, set once in initTopView as screenWidth*350/750; the scroll
     * listener divides by it, so it must be set before the list scrolls.
     */
    private int headerHeight;
    /**
     * Set from the presenter's sign count in notifyItemChanged; while true, sign-layout taps send
     * no request.
     */
    private boolean isSignedToday = false;
    /**
     * Guards request 64 in loadFirstPage so it is sent at most once for each fragment instance.
     */
    private boolean hasRequestedHint = false;
    /**
     * True for teacher accounts; picks the post button label, the isPersonal extra (its inverse)
     * and which arrow logic updateHeadAlpha uses.
     */
    private boolean isTrendsWording;
    /**
     * Cached header background URL for the current school or class, read from shared preferences
     * in loadHeaderBackground.
     */
    private String headerBgUrl;
    /**
     * Title shown in the head bar; switchClassSpace sets it before calling updateHeadState, which
     * only overwrites it for identity 6 or when canJump is true.
     */
    private String spaceTitle = "";
    private View topContainer;
    /**
     * Delivers actor lists to showAdDialog on the main thread after a delay, without the pending
     * message holding the fragment strongly.
     */
    private Handler uiHandler = new WeakFragmentHandler(this);

    /**
     * A static nested class with a WeakReference does not keep the fragment reachable while a
     * delayed message waits in the queue.
     */
    private static class WeakFragmentHandler extends Handler {
        WeakReference<XiaoXueSchoolTrendsFragment> fragmentRef;

        WeakFragmentHandler(XiaoXueSchoolTrendsFragment reference) {
            fragmentRef = new WeakReference<>(reference);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (fragmentRef != null) {
                final XiaoXueSchoolTrendsFragment fragment = fragmentRef.get();
                // Drops the message if the fragment was collected or its activity is gone or
                // finishing, so the ad dialog is never attached to a dead window.
                if (fragment != null && fragment.getActivity() != null && ! fragment.getActivity().isFinishing()) {
                    switch (msg.what) {
                        case 1: {
                            // showActorList is the only sender of what == 1 and always puts an
                            // ArrayList<ActorInfo> in obj, which makes this unchecked cast hold.
                            ArrayList<ActorInfo> actorInfoList = (ArrayList<ActorInfo>) msg.obj;
                            fragment.showAdDialog(fragment.getActivity(), actorInfoList);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Receives every action raised from the list rows by TrendsAdapter and forwards each one to
     * the presenter; only redirect does work here, launching screens for the tapped item.
     */
    private OnTimeLineListener timeLineListener = new OnTimeLineListener() {
        @Override
        public void queryPageList() {
            ((TimelineListPresenter) getPresenter()).loadTrends();
        }

        @Override
        public void commentAdd(int targetId, int position, JSONObject etc) {
            // Comment fields come from the adapter's JSON payload under the keys target, content,
            // targetuserid and category; a missing key yields null, which is passed on unchanged.
            String target = etc.getString("target");
            String content = etc.getString("content");
            String targetuserid = etc.getString("targetuserid");
            String category = etc.getString("category");
            ((TimelineListPresenter) getPresenter())
                    .addComment(targetId, position, target, content, targetuserid, category);
        }

        @Override
        public void commentDel(int commentPos, int targetId, JSONObject etc) {
            // The comment's target is read from key targetId and its own id from key id, then
            // handed over together with the row position and numeric target id.
            String target = etc.getString("targetId");
            String id = etc.getString("id");
            ((TimelineListPresenter) getPresenter())
                    .deleteComment(commentPos, targetId, target, id);
        }

        @Override
        public void praise(int praisePos, int targetId) {
            ((TimelineListPresenter) getPresenter()).togglePraise(praisePos, targetId);
        }

        @Override
        public void delete(int targetId) {
            ((TimelineListPresenter) getPresenter()).deleteItem(targetId);
        }

        @Override
        public void collect(int targetId) {
            ((TimelineListPresenter) getPresenter()).recordItem(targetId);
        }

        @Override
        public void recommend(int targetId) {
            ((TimelineListPresenter) getPresenter()).collectItem(targetId);
        }

        @Override
        public void hide(int targetId) {
            ((TimelineListPresenter) getPresenter()).setCurrentPage(targetId);
        }

        @Override
        public void audit(int targetId) {
            ((TimelineListPresenter) getPresenter()).openItem(targetId);
        }

        @Override
        public void share(int position, int targetId) {
            ((TimelineListPresenter) getPresenter()).shareItem(position, targetId);
        }

        @Override
        public void redirect(int position, JSONObject etc, TimeLineRedirectEnum cmd) {
            // Resolves the row position through the adapter rather than the presenter list, and
            // keeps the item so the cases below and the resend path can use it.
            selectedItem = (TimeLineItem) trendsAdapter.getItem(position);

            switch (cmd) {
                case REDIRECT_TRENDS_DETAIL:
                    XiaoXueTrendsDetailAct.start(activity, selectedItem.getId(), selectedItem.getCategory());
                    break;
                case REDIRECT_CLASS_PHOTO:
                    // 跳转到班级相册
                    ClassPhotoList classPhoto = new ClassPhotoList();
                    classPhoto.setAlbumId(selectedItem.getTargetId());
                    classPhoto.setImgUrl(selectedItem.getAlbumnCover());
                    classPhoto.setAlbumName(selectedItem.getAlbumnName());
                    classPhoto.setImgUrl(selectedItem.getAlbumnCover());

                    // Opens the album detail for the current account's user id, with the album id,
                    // cover and name copied from the timeline item.
                    XiaoXueClassPhotoDetailAct.start(context, true, classPhoto, account.getUserId(), "", "");
                    break;
                case REDIRECT_PHOTO_PREVIEW:
                    ArrayList photoList = (ArrayList) etc.get("imageList");
                    int index = etc.getIntValue("index");
                    // Index 8 is the ninth thumbnail; when the post holds more than nine images,
                    // tapping it opens the full album grid. For example, index 8 with 12 photos
                    // goes to TrendsAlbumAct, while index 8 with exactly 9 photos, or index 3 with
                    // 12, opens the single-photo viewer at that index.
                    if (index == 8 && photoList.size() > 9) {
                        TrendsAlbumAct.start(activity, photoList);
                    } else {
                        SSTPhotoViewAct.start(activity, selectedItem.getId(),
                                PublishCategory.GROWING, photoList, index, true, false);
                    }
                    break;
                case REDIRECT_VIDEO_PREVIEW:
                    String videoUrl = etc.getString("videoUrl");
                    VideoUtil.playVideo(activity, videoUrl);
                    break;
                case REDIRECT_CLASS_ROOM:
                    Classroom classroom = selectedItem.getSecondClassInfo();
                    // Not every item carries a classroom, so a null one makes the tap do nothing.
                    if(classroom != null){
                        ClassroomDetailsAct.start(activity, classroom, 0);
                    }
                    break;
                case REDIRECT_USER_SPACE:
                    String userCode = etc.getString("userCode");
                     UserHomeAct.start(activity, userCode, 0, "");
                    break;
                case REDIRECT_RESEND:
                    // Resends only items that have attachments not yet uploaded (isUploaded == 0).
                    // The presenter maps the old id to a new one; an empty result leaves the item
                    // untouched and starts no upload service.
                    if (selectedItem.getUploadFileCount() > 0 && selectedItem.getIsUploaded() == 0) {
                        String oldId = selectedItem.getId();
                        String newId = ((TimelineListPresenter) getPresenter()).getItemId(oldId);
                        if (!StringUtils.isEmpty(newId)) {
                            selectedItem.setId(newId);
                            AppUtil.startCoreDataService(context, selectedItem);
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public TimelineListPresenter injectDependencies() {
        // Builds the presenter through createPresenter, which also loads the account that many
        // later calls read.
        return createPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fgmt_maintab_trends;
    }

    /**
     * Order matters here. notifyGrowChanged creates the adapter and, through initTopView, the
     * header views, headerHeight and the zone flag. loadInitialData then calls onRefresh, which
     * writes into topBgImage and pbRefresh and reads that zone.
     */
    @Override
    protected void bindViews(View view) {
        super.bindViews(view);

        isTrendsWording = AppConfig.isTeacherAccount(context);
        // Teacher accounts see 发动态 and everyone else 发说说; this label is also forwarded as the
        // publish screen title.
        headRight.setText(isTrendsWording ? "发动态" : "发说说");
        if (AccountPreferences.isOpenPortal(context)) {
            headLeft.setVisibility(View.VISIBLE);
            headLeft.setImageResource(R.drawable.nav_portal_bg_xiaoxue);
        } else {
            headLeft.setVisibility(View.GONE);
        }

        notifyGrowChanged();

        loadInitialData();

        showSchoolGuide();
    }

    /**
     * Shows a one-time overlay over the list for identity one or five. It is skipped once
     * AppSpUtil records that the guide has been shown, which happens right after it is displayed.
     */
    private void showSchoolGuide() {
        if ((AccountPreferences.isIdentityOne(context) || AccountPreferences.isIdentityFive(context)) &&
                AppSpUtil.getSchoolGuideShow(context)) {
            GuideBuilder builder = new GuideBuilder();
            builder.setTargetView(recyclerView)
                    .setAlpha(150)
                    .setHighTargetCorner(20)
                    .setHighTargetPadding(10)
                    .setOverlayTarget(false)
                    .setOutsideTouchable(false);
            builder.addComponent(new SimpleComponent());
            Guide guide = builder.createGuide();
            guide.setShouldCheckLocInWindow(false);
            guide.show(activity);
            AppSpUtil.setSchoolGuideShow(context);
        }
    }

    /**
     * Loads the timeline and performs a full refresh at once. Request 104 is dispatched only for
     * accounts in identity group A.
     */
    private void loadInitialData() {
        ((TimelineListPresenter) getPresenter()).loadTimeline();

        onRefresh();

        ((TimelineListPresenter) getPresenter()).refreshIfNeeded();
        if (AccountPreferences.isIdentityGroupA(context)) {
            ((TimelineListPresenter) getPresenter()).dispatchRequest(104);
        }
    }

    /**
     * Attaches click handlers to header views created in initTopView, so notifyGrowChanged must
     * already have run or these calls hit null fields. Each handler is wrapped in
     * ViewUtils.isFastClick to drop rapid repeat taps.
     */
    @Override
    protected void initData() {
        super.initData();

        // The swipe layout's own pull-to-refresh is turned off; a pull at the top is handled
        // instead by the stretch touch listener below, which calls onRefresh itself.
        swipeToLoadLayout.setRefreshEnabled(false);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        layoutCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (! ViewUtils.isFastClick()) {
                    switchClassSpace();
                }
            }
        });

        headLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (! ViewUtils.isFastClick()) {
                    PortalMainAct.start(activity);
                }
            }
        });

        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (! ViewUtils.isFastClick()) {
                    List<SendPopItem> sendPopItems = new ArrayList<>();
                    sendPopItems.add(SendPopItem.XIAOXUE_PHOTO);
                    sendPopItems.add(SendPopItem.XIAOXUE_VIDEO);
                    sendPopItems.add(SendPopItem.XIAOXUE_WORDONLY);
                    // The popup index follows the order in which items were added: 0 photo, 1
                    // video, 2 text only.
                    ShowPopWinUtil.showSendPop(activity, sendPopItems, new MyPopupWindow.OnclickListner() {
                        @Override
                        public void onClick(int index) {
                            switch (index) {
                                case 0: {
                                    // Without a usable SD card the selector is not opened, since
                                    // picked and compressed images go under the medias/image
                                    // directories.
                                    if (! FileNameUtil.isSdCardAvailable(context)) {
                                        showToast(R.drawable.bg_prompt_tip, getString(R.string.sd_card_not_available));
                                        return;
                                    }
                                    Intent intent = new Intent(activity, SSTImageSelectorAct.class);
                                    intent.putExtra("show_camera", true);
                                    intent.putExtra("edit_meibai", true);
                                    intent.putExtra("edit_image", true);
                                    intent.putExtra("select_show_original", true);
                                    // Multi-select mode with at most 50 images; the result returns
                                    // with request code 4 and is handed to the publish screen in
                                    // onActivityResult.
                                    intent.putExtra("select_count_mode", 1);
                                    intent.putExtra("max_select_count", 50);
                                    intent.putExtra("imageRootDir", "medias/image/");
                                    intent.putExtra("imageCompressDir", "medias/image/compress/");
                                    startActivityForResult(intent, 4);
                                    break;
                                }
                                case 1:
                                    openVideoRecorder();
                                    break;
                                // Text-only posts open the publish screen directly with sendType
                                // 4; the recorded-video path in onActivityResult uses sendType 3.
                                case 2: {
                                    Intent intent = new Intent(activity, XiaoXueGrowPathPublishAct.class);
                                    intent.putExtra("isPersonal", isTrendsWording ? false : true);
                                    intent.putExtra("title", headRight.getText().toString());
                                    intent.putExtra("sendType", 4);
                                    intent.putExtra("from", "Trends");
                                    startActivity(intent);
                                    break;
                                }
                            }
                        }
                    });
                }
            }
        });

        messageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (! ViewUtils.isFastClick()) {
                    Intent intent = new Intent(activity, XiaoXueGrowPathMessageAct.class);
                    startActivity(intent);
                }
            }
        });

        classAlbumText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (! ViewUtils.isFastClick()) {
                    Intent intent = new Intent(context, XiaoXueClassPhotoFragmentAct.class);
                    // The album screen gets the current, possibly switched, class code and old
                    // class code from the presenter, not the account's own class.
                    intent.putExtra("userCode", account.getUserId());
                    intent.putExtra("classCode", ((TimelineListPresenter) getPresenter()).getClassCode());
                    intent.putExtra("oldClassCode", ((TimelineListPresenter) getPresenter()).getOldClassCode());
                    startActivity(intent);
                }
            }
        });

        classAddressText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (! ViewUtils.isFastClick()) {
                    GradeMgmtEmpAct.start(activity, 2, ((TimelineListPresenter) getPresenter()).getClassCode(), spaceTitle);
                }
            }
        });

        excellentWorksText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (! ViewUtils.isFastClick()) {
                    XiaoXueExcellentWorksAct.start(context, ((TimelineListPresenter) getPresenter()).getClassCode());
                }
            }
        });


        // Tapping the header image opens the background menu only when canChangeHeaderBg allows it
        // for the current zone and identity.
        topBgImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (! ViewUtils.isFastClick()) {
                    if (canChangeHeaderBg()) {
                        showHeaderBgDialog();
                    }
                }
            }
        });

        // Request 105 goes out only while isSignedToday is false; once notifyItemChanged reports a
        // count of 1, taps are ignored.
        signLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (! ViewUtils.isFastClick()) {
                    if (isSignedToday) {
                        return;
                    }
                    ((TimelineListPresenter) getPresenter()).dispatchRequest(105);
                }
            }
        });

        // 根据滚动距离调整标题栏透明度
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Scroll events can arrive after the fragment is detached, when context and
                // resources are no longer usable.
                if (XiaoXueSchoolTrendsFragment.this.isAdded()) {
                    int offset = recyclerView.computeVerticalScrollOffset();
                    if (offset <= 0) {
                        updateHeadAlpha(true, 0);
                    } else if (offset > 0 && offset <= headerHeight - NetworkUtil.dip2px(context, 52.0f)) {
                        int alpha = offset * 255 / headerHeight;
                        updateHeadAlpha(true, alpha);
                    } else {
                        updateHeadAlpha(false, 255);
                    }
                }
            }
        });

        // Lets slideHelper stretch the header image when the list is pulled down while already at
        // the top; a release more than 100 px below the press point also starts a refresh.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean result = false;
                if (! slideHelper.handleTouchOutside(recyclerView, event)) {
                    // The list counts as at the top when its first child's top edge is at 0;
                    // beginStretch uses this with the raw Y to decide whether stretching starts.
                    boolean atTop = recyclerView.getChildAt(0).getTop() == 0;
                    slideHelper.beginStretch(atTop, event.getRawY());
                    if (slideHelper.isStretched()) {
                        switch (event.getActionMasked()) {
                            case MotionEvent.ACTION_DOWN:
                                touchDownY = event.getY();
                                break;
                            case MotionEvent.ACTION_UP:
                                float currentY = event.getY();
                                slideHelper.setStretched(false);

                                if (currentY - touchDownY > 100) {
                                    // 下拉刷新
                                    onRefresh();
                                }

                                // Ends the stretch and returns whether resetting the scale
                                // consumed the event.
                                return slideHelper.resetScale();
                            case MotionEvent.ACTION_MOVE:
                                break;
                            default:
                                // Events other than down, up and move, such as cancel, return
                                // false without moving the stretch.
                                return false;
                        }
                        // DOWN and MOVE both fall through to moveStretch, which scales the image;
                        // the event is consumed only when it reports a change.
                        if (slideHelper.moveStretch(event)) {
                            result = true;
                        }
                    }
                }
                return result;
            }
        });
    }

    /**
     * Sets the account field as a side effect; anything that reads account depends on this having
     * run first.
     */
    public TimelineListPresenter createPresenter() {
        account = AccountPreferences.loadAccount(context);
        return new TimelineListPresenter(this, context, account);
    }

    /**
     * Reloads page 1. With no network it only shows a toast and stops any running spinner.
     * Otherwise it shows the progress bar, which notifyGrowChanged hides, syncs the adapter's zone
     * flag, reloads the header background and the first page.
     */
    @Override
    public void onRefresh() {
        if (! NetworkUtil.isNetworkConnected(context)) {
            showToast(getString(R.string.network_not_connected));
            ViewUtils.stopRefreshAndLoad(swipeToLoadLayout);
        } else {
            pbRefresh.setVisibility(View.VISIBLE);

            if (trendsAdapter != null) {
                trendsAdapter.setSchoolZone(((TimelineListPresenter) getPresenter()).isSchoolZone());
            }

            loadHeaderBackground();

            ((TimelineListPresenter) getPresenter()).setCurrentPage2(1);

            loadFirstPage();
        }
    }

    /**
     * Uses the cached URL for the school (keyed by school code) or for the current class (keyed by
     * class code). If none is cached, it asks the presenter, whose answer comes back through
     * showHeaderBg.
     */
    private void loadHeaderBackground() {
        if (((TimelineListPresenter) getPresenter()).isSchoolZone()) {
            headerBgUrl = AppSpUtil.getSchoolHeaderBg(context, account.getScholCode());
            if (!StringUtils.isEmpty(headerBgUrl)) {
                ImageLoader.getInstance().displayImage(headerBgUrl, topBgImage, ImageOptionsUtil.optDefaultTopBg());
            } else {
                // 请求
                ((TimelineListPresenter) getPresenter()).requestHeaderBg();
            }
        } else {
            headerBgUrl = AppSpUtil.getClassHeaderBg(context, ((TimelineListPresenter) getPresenter()).getClassCode());
            if (!StringUtils.isEmpty(headerBgUrl)) {
                ImageLoader.getInstance().displayImage(headerBgUrl, topBgImage, ImageOptionsUtil.optDefaultTopBg());
            } else {
                // 请求
                ((TimelineListPresenter) getPresenter()).requestHeaderBg();
            }
        }
    }

    /**
     * Fetches the next page without resetting the page counter, after the same network check as
     * onRefresh.
     */
    @Override
    public void onLoadMore() {
        if (! NetworkUtil.isNetworkConnected(context)) {
            showToast(getString(R.string.network_not_connected));
            ViewUtils.stopRefreshAndLoad(swipeToLoadLayout);
        } else {
            if (trendsAdapter != null) {
                trendsAdapter.setSchoolZone(((TimelineListPresenter) getPresenter()).isSchoolZone());
            }
            timeLineListener.queryPageList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The delay gives the presenter time to be ready after resume before showEmptyView
        // dispatches requests; it posts to the main looper directly, not through uiHandler.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                showEmptyView();
            }
        }, 800);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // -1 equals Activity.RESULT_OK; cancelled results and null data are ignored for every
        // request code.
        if (resultCode == -1 && data != null) {
            if (requestCode == 4) {
                // Images picked from the post menu are sent on to the publish screen; the scope
                // argument is 1 in the school zone and 2 in the class zone.
                ArrayList medias = (ArrayList) data.getSerializableExtra("select_result2");
                XiaoXueGrowPathPublishAct.launchFromFragment(this,
                        1,
                        (((TimelineListPresenter) getPresenter()).isSchoolZone() ? 1 : 2),
                        headRight.getText().toString(),
                        isTrendsWording ? false : true,
                        medias, "", "", 0);
            } else if (requestCode == 6) {
                // A finished recording from MediaRecorderActivity, started with code 6, passes its
                // thumbnail, path and length on to the publish screen as a video post.
                Intent intent = new Intent(context, XiaoXueGrowPathPublishAct.class);
                intent.putExtra("record_video_thumbnail", data.getStringExtra
                        ("record_video_thumbnail"));
                intent.putExtra("record_video_path", data.getStringExtra("record_video_path"));
                intent.putExtra("record_video_length", data.getIntExtra("record_video_length", 0));
                intent.putExtra("isPersonal", isTrendsWording ? false : true);
                intent.putExtra("title", headRight.getText().toString());
                intent.putExtra("sendType", 3);
                intent.putExtra("from", "Trends");
                startActivity(intent);
            } else if (requestCode == 3) {
                // Images picked from the header-background menu (code 3) are uploaded under the
                // account's user and school codes; an empty selection uploads nothing.
                List list = (List) data.getSerializableExtra("select_result2");
                if (!StringUtils.isEmpty(list) && list.size() > 0) {
                    ((TimelineListPresenter) getPresenter()).uploadFiles(list, account.getUserId(), account.getSchoolCode());
                }
            } else if (requestCode == 2) {
                // Request code 2 is the code openVideoRecorder passes to requestPermission; a
                // successful result with that code reopens the recorder.
                openVideoRecorder();
            }
        }
    }

    @Override
    public void notifyResendSuccess() {
        ViewUtils.stopRefreshAndLoad(swipeToLoadLayout);
    }

    /**
     * On the first call it builds the adapter, list wrapper, divider and header view. Later calls
     * only refresh the zone flag and redraw. Either way it hides the refresh progress bar and
     * re-evaluates the empty layout.
     */
    @Override
    public void notifyGrowChanged() {
        if (trendsAdapter == null) {
            trendsAdapter = new TrendsAdapter(activity, ((TimelineListPresenter) getPresenter()).getItemList(), account);
            trendsAdapter.setListener(timeLineListener);
            trendsAdapter.setSchoolZone(((TimelineListPresenter) getPresenter()).isSchoolZone());
            // The adapter is wrapped so initTopView can add the header row above the timeline
            // items through RecyclerViewUtils.
            recyclerView.setAdapter(new HeaderAndFooterRecyclerViewAdapter(trendsAdapter));
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            // Failures while adding the divider or zeroing the change animation are ignored, so
            // list setup continues without them.
            try {
                recyclerView.addItemDecoration(new SimpleDividerItemDecoration(context));
                // A change duration of 0 makes notifyItemChanged rebind rows without the default
                // cross-fade.
                recyclerView.getItemAnimator().setChangeDuration(0);
            } catch (Exception ex) {
            }
            recyclerView.setHasFixedSize(true);

            initTopView();
        } else {
            trendsAdapter.setSchoolZone(((TimelineListPresenter) getPresenter()).isSchoolZone());
            trendsAdapter.notifyDataSetChanged();
        }

        pbRefresh.setVisibility(View.GONE);

        notifyDataChanged();
    }

    /**
     * Despite its name, it dispatches request 53 and forces a reload of page 1 for each of two
     * shared-preference flags that is set. Each flag is cleared after use, so each one triggers at
     * most one reload.
     */
    @Override
    public void showEmptyView() {
        ((TimelineListPresenter) getPresenter()).dispatchRequest(53);

        if (AppSpUtil.getRefreshSchoolTrends(context)) {
            ((TimelineListPresenter) getPresenter()).setCurrentPage2(1);
            timeLineListener.queryPageList();
            AppSpUtil.removeRefreshSchoolTrends(context);
        }

        if (AppSpUtil.getPushGrowNeedRefresh(context)) {
            ((TimelineListPresenter) getPresenter()).setCurrentPage2(1);
            timeLineListener.queryPageList();
            AppSpUtil.removePushGrowNeedRefresh(context);
        }
    }

    @Override
    public void showError() {
        AppUtil.showSignDialog(activity);
    }

    @Override
    public void notifyItemChanged(int count) {
        // A count of exactly 1 means signed in today; any other value, including 0 or more than 1,
        // shows the unsigned label.
        isSignedToday = count == 1;
        signText.setText(isSignedToday ? "已签" : "签到");
    }

    @Override
    public void showActorList(ArrayList<ActorInfo> actorInfoList) {
        Message message = Message.obtain();
        message.what = 1;
        message.obj = actorInfoList;
        uiHandler.sendMessageDelayed(message, 200);
    }

    @Override
    public void showHeaderBg(int sign, String url) {
        // Empty URLs are ignored. Sign 265 shows the image and also submits it to the presenter
        // with "0", sign 264 only shows it, and any other sign does nothing.
        if (!StringUtils.isEmpty(url)) {
            if (sign == 265) {
                ImageLoader.getInstance().displayImage(url, topBgImage, ImageOptionsUtil.optDefaultTopBg());
                ((TimelineListPresenter) getPresenter()).submitItem("0", url);
            } else if (sign == 264) {
                ImageLoader.getInstance().displayImage(url, topBgImage, ImageOptionsUtil.optDefaultTopBg());
            }
        }
    }

    /**
     * Restarts paging at page 1 and reloads the list.
     */
    @Override
    public void resetList() {
        ((TimelineListPresenter) getPresenter()).setCurrentPage2(1);
        timeLineListener.queryPageList();
    }

    @Override
    public void showPushMessage(UserPushMessage pushMessage) {
        if (pushMessage != null) {
            int messageCount = pushMessage.getNoReadMessageCount();
            // With no unread messages both the banner and the count are hidden. Otherwise the
            // banner shows the sender avatar, or the default circle when it has none, and the
            // unread count.
            if (messageCount == 0) {
                messageLayout.setVisibility(View.GONE);
                messageCountText.setVisibility(View.GONE);
            } else {
                messageLayout.setVisibility(View.VISIBLE);
                messageCountText.setVisibility(View.VISIBLE);
                String headImageUrl = pushMessage.getAvatar();
                if (StringUtils.isEmpty(headImageUrl)) {
                    userIconView.setBackgroundResource(R.drawable.circle_head_student);
                } else {
                    ImageLoader.getInstance().displayImage(headImageUrl, userIconView, ImageOptionsUtil.optDefaultUserHead(account.getUserId()));
                }

                messageCountText.setText(messageCount + "条新信息");
            }
        }
    }

    @Override
    public void removeItemAt(int position) {
        ((TimelineListPresenter) getPresenter()).getItemList().remove(position);

        trendsAdapter.notifyItemRemoved(position);
        trendsAdapter.notifyItemRangeChanged(position, trendsAdapter.getItemCount());
        notifyDataChanged();
    }

    /**
     * Shows the zone-specific empty hint when the adapter has no items and hides it otherwise; it
     * reads the adapter, so the adapter must already exist.
     */
    @Override
    public void notifyDataChanged() {
        if (trendsAdapter.getItemCount() > 0) {
            emptyLayout.hideEmptyLayout();
        } else {
            int hintId = ((TimelineListPresenter) getPresenter()).isSchoolZone() ? R.string.empty_trends_school_hint
                    : R.string.empty_trends_class_hint;
            emptyLayout.showEmptyLayout(hintId, R.drawable.icon_empty);
        }
    }

    /**
     * Reports the zone to the host activity, which must be a MainFrameAct or the cast fails: 10001
     * for the school zone, 10002 for the class zone. It then loads the page the presenter is on,
     * which onRefresh has just set to 1.
     */
    private void loadFirstPage() {
        ((MainFrameAct) activity).onStatus(((TimelineListPresenter) getPresenter())
                .isSchoolZone() ? 10001 : 10002);
        timeLineListener.queryPageList();

        ((TimelineListPresenter) getPresenter()).dispatchRequest(53);

        // Request 64 is sent only while the presenter has no actors, and only on the first such
        // call.
        if (((TimelineListPresenter) getPresenter()).getActorList().size() <= 0 &&
                ! hasRequestedHint) {
            hasRequestedHint = true;
            ((TimelineListPresenter) getPresenter())
                    .dispatchRequest(64);
        }
    }

    private void initTopView() {
        // Inflated with the RecyclerView as parent for layout params but not attached; it is added
        // as a header row below.
        final View rootView = LayoutInflater.from(context).inflate(R.layout.layout_include_xiaoxue_trends_top, recyclerView, false);

        signLayout = (FrameLayout) rootView.findViewById(R.id.layout_sign);
        signText = (TextView) rootView.findViewById(R.id.tv_trends_sign);
        topBgImage = (ImageView) rootView.findViewById(R.id.iv_trends_top_bg);
        topContainer = rootView.findViewById(R.id.ll_trends_top);
        messageLayout = rootView.findViewById(R.id.ll_message);
        userIconView = (CircleImageView) rootView.findViewById(R.id.iv_user_icon);
        messageCountText = (TextView) rootView.findViewById(R.id.tv_message_num);
        classAlbumText = (TextView) rootView.findViewById(R.id.tv_class_album);
        classAddressText = (TextView) rootView.findViewById(R.id.tv_class_address);
        excellentWorksText = (TextView) rootView.findViewById(R.id.tv_excellent_works);


        // The sign-in button shows only for accounts in identity group A.
        signLayout.setVisibility(AccountPreferences.isIdentityGroupA(context) ? View.VISIBLE : View
                .GONE);

        RecyclerViewUtils.addHeaderView(recyclerView, rootView);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) topBgImage
                .getLayoutParams();
        // Fixes the header aspect at 750:350. For example, a 720 px wide screen gives 720*350/750
        // = 336 px.
        headerHeight = NetworkUtil.getScreenWidth(activity) * 350 / 750;
        layoutParams.height = headerHeight;
        topBgImage.setLayoutParams(layoutParams);

        slideHelper = new StretchImageHelper(headerHeight);
        slideHelper.setImageView(topBgImage);

        // Clearing the title and passing canJump true lets updateHeadState choose the starting
        // zone and title from the account identity.
        spaceTitle = "";
        updateHeadState(true, false);
        updateHeadAlpha(true, 0);
    }

    /**
     * Sets title, clickability, post button visibility and zone from the identity. With canJump
     * true, the identity picks the zone: identity 6 and unlisted identities get the school zone,
     * while 3, 4 and 5 get the class zone. With canJump false, the caller's isSchool and
     * spaceTitle are kept, except identity 6, which always resets the title and is never
     * switchable.
     */
    private void updateHeadState(boolean canJump, boolean isSchool) {
        int identity = account.getIdentity();
        boolean canClick = true;
        if (identity == 6) {
            if (canJump) {
                spaceTitle = "校园空间";
                canClick = false;
                isSchool = true;
            } else {
                spaceTitle = "校园空间";
                canClick = false;
            }

        } else if (identity == 5) {
            if (canJump) {
                spaceTitle = account.getClassName();
                isSchool = false;
            }
        } else if (identity == 3 || identity == 4) {
            if (canJump) {
                spaceTitle = "班级空间";
                isSchool = false;
            }
        } else {
            if (canJump) {
                spaceTitle = "校园空间";
                isSchool = true;
            }
        }

        // In the school zone only identity one sees the post button; in the class zone everyone
        // does. updateHeadAlpha can hide it again for identity 6.
        if (isSchool) {
            headRight.setVisibility(AccountPreferences.isIdentityOne(context) ? View.VISIBLE : View.GONE);
        } else {
            headRight.setVisibility(View.VISIBLE);
        }

        ((TimelineListPresenter) getPresenter()).setSchoolZone(isSchool);

        headTitle.setText(spaceTitle);
        layoutCenter.setEnabled(canClick);

        updateTopVisibility();
    }

    /**
     * The class-only shortcuts (message banner, album, address, works) are hidden in the school
     * zone.
     */
    private void updateTopVisibility() {
        topContainer.setVisibility(((TimelineListPresenter) getPresenter()).isSchoolZone() ? View.GONE : View.VISIBLE);
    }

    /**
     * Called on every scroll step. mutate() gives this view its own copy of the background
     * drawable state, so changing its alpha leaves other users of the same drawable unaffected.
     */
    private void updateHeadAlpha(boolean showWhite, int alpha) {
        layoutHead.getBackground().mutate().setAlpha(alpha);
        headTitle.setTextColor(getResources().getColor(showWhite ? R.color.white : R.color
                .common_color_333333));
        if (! isTrendsWording) {
            headArrow.setImageResource(showWhite ? R.drawable.btn_switch : R.drawable.btn_switch_gray);
            headArrow.setVisibility(View.VISIBLE);
        } else {
            // With teacher wording, identity 6 never shows the switch arrow or the post button,
            // which overrides what updateHeadState set.
            if (account.getIdentity() == 6) {
                headArrow.setVisibility(View.GONE);
                headRight.setVisibility(View.GONE);
            } else {
                headArrow.setImageResource(showWhite ?
                        R.drawable.item_arrow_down_white : R.drawable.item_arrow_down_gray);
                headArrow.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A second tap while the menu is open closes it; otherwise it rebuilds the two items and shows
     * the sheet at the bottom.
     */
    private void showHeaderBgDialog() {
        if (actionDialog == null) {
            actionDialog = new ActionBottomDialog(activity);
        }
        if (actionDialog.isShowing()) {
            actionDialog.dismiss();
        } else {
            List<ActionItem> dataList = new ArrayList<>();
            ActionItem item1 = new ActionItem(R.color.common_color_333333, "从设备中选择");
            ActionItem item2 = new ActionItem(R.color.common_color_333333, "恢复默认图片");
            dataList.add(item1);
            dataList.add(item2);
            if (dataList.size() > 0) {
                actionDialog.setDataList(dataList);
                actionDialog.setActionItemClickListener(new ActionBottomDialog
                        .ActionItemClickListener() {
                    @Override
                    public void onItemClick(int position, ActionItem actionItem) {
                        String str = actionItem.text;
                        // Items are told apart by their text, so these literals must match the
                        // ActionItem labels above.
                        if (str.contains("从设备中选择")) {
                            Intent intent = new Intent(activity, SSTImageSelectorAct.class);
                            intent.putExtra("show_camera", true);
                            intent.putExtra("select_count_mode", 0);
                            intent.putExtra("edit_image", true);
                            intent.putExtra("imageRootDir", "medias/image/");
                            intent.putExtra("edit_meibai_clip", true);
                            // The 2.142:1 crop ratio matches the header's 750:350 shape, and
                            // 0.4668534 is 1/2.142. The picked image returns with request code 3.
                            intent.putExtra("extra_edit_clip_crop_x", 2.142F);
                            intent.putExtra("extra_edit_clip_crop_y", 1.0F);
                            intent.putExtra("extra_free_style_crop", false);
                            intent.putExtra("edit_clip_cropMode", CropImageView.CropMode.RATIO_FULL_WIDTH.getId());
                            intent.putExtra("crop_height", 0.4668534F);
                            intent.putExtra("imageCompressDir", "medias/image/compress/");
                            startActivityForResult(intent, 3);
                        } else if (str.contains("恢复默认图片")) {
                            // Clears the image locally and submits "-1" with an empty URL to the
                            // presenter.
                            topBgImage.setImageResource(R.drawable.bg_clear);
                            ((TimelineListPresenter) getPresenter()).submitItem("-1", "");
                        }
                    }
                });
                actionDialog.setShowTitle(false);
                actionDialog.setShowCancelBtn(true);
                actionDialog.show(true, Gravity.BOTTOM);
            }
        }
    }

    /**
     * Identities five, one and two choose from a grade and class picker. Everyone else toggles
     * between the school and class zones. Both paths scroll to the top and refresh.
     */
    private void switchClassSpace() {
        if (AccountPreferences.isIdentityFive(context) ||
                AccountPreferences.isIdentityOne(context) ||
                AccountPreferences.isIdentityTwo(context)) {
            classSelectDialog = new SelecteClassTopDialog(activity,
                    ((TimelineListPresenter) getPresenter()).getGradeList(),
                    ((TimelineListPresenter) getPresenter()).getDefaultGradeCode(),
                    ((TimelineListPresenter) getPresenter()).getClassCode(),
                    true,
                    new OnClassASListener() {
                        @Override
                        public void onClick(String classCode, String gradeCode, String className,
                                            String oldCode) {
                            // A selection without a grade code is rejected with a toast, and the
                            // presenter state is left unchanged.
                            if (StringUtils.isEmpty(gradeCode)) {
                                showToast(R.drawable.bg_prompt_tip, "请选择班级");
                                return;
                            }
                            ((TimelineListPresenter) getPresenter()).setClassCode(classCode);
                            ((TimelineListPresenter) getPresenter()).setOldClassCode(oldCode);
                            ((TimelineListPresenter) getPresenter()).setDefaultGradeCode(gradeCode);
                            // An empty class code means the school-level entry was chosen, so the
                            // school zone is shown.
                            boolean isSchool = classCode.equals("");

                            spaceTitle = className;
                            // canJump false keeps the chosen class name as the title instead of
                            // letting the identity overwrite it.
                            updateHeadState(false, isSchool);
                            scrollListToTop();
                            onRefresh();
                        }
                    });
        } else {
            if (((TimelineListPresenter) getPresenter()).isSchoolZone()) {
                spaceTitle = "班级空间";
                updateHeadState(false, false);
            } else {
                spaceTitle = "校园空间";
                updateHeadState(false, true);
            }

            scrollListToTop();
            onRefresh();
        }
    }

    public SelecteClassTopDialog getClassSelectDialog() {
        return classSelectDialog;
    }

    private void scrollListToTop() {
        // Posted so the scroll runs after pending layout. It resets the head bar to its
        // transparent state, since the header is visible again at the top.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.smoothScrollToPosition(0);
                updateHeadAlpha(true, 0);
            }
        });
    }

    /**
     * In the school zone only identity one may change the header. In the class zone it must be
     * identity five viewing the account's own class code.
     */
    private boolean canChangeHeaderBg() {
        if (((TimelineListPresenter) getPresenter()).isSchoolZone()) {
            return AccountPreferences.isIdentityOne(context);
        } else {
            return AccountPreferences.isIdentityFive(context) &&
                    ((TimelineListPresenter) getPresenter()).getClassCode().equals(AccountPreferences.getClassCode(context));
        }
    }

    private void showAdDialog(final Activity hostActivity, ArrayList<ActorInfo> actorInfoList) {
        final AdManager adManager = new AdManager(hostActivity, actorInfoList);
        adManager.setOverScreen(true).setPageTransformer(new DepthPageTransformer());
        adManager.setOnImageClickListener(new AdAdapter.OnItemClickListener() {
            @Override
            public void onImageClick(int position, ActorInfo result) {
                String key = result.getKey();
                String url = result.getUrl();
                if (key.equals("jh20170424")) {
                    if (! StringUtils.isEmpty(url)) {
                        JinHuaWebViewAct.start(hostActivity, url);
                    }
                } else {
                    if (! StringUtils.isEmpty(url)) {
                        if (!StringUtils.isUrl(url)) {
                            url = "http://" + url;
                        }
                        BrowserViewAct.start(hostActivity, url, "活动详情", false, true, false);
                    }
                }
                adManager.dismissAdDialog();
            }
        });
        adManager.showAdDialog(-11);
    }

    /**
     * Asks for the camera permission under request code 2. If granted, the recorder opens and
     * returns with code 6. If denied for good, a settings dialog opens with code 9. If denied
     * once, a toast shows and any open action sheet is closed.
     */
    private void openVideoRecorder() {
        String[] permissions = {Manifest.permission.CAMERA};
        requestPermission(getString(R.string.permission_app_camera), 2, permissions, new BaseFragment.PermissionCallbacks() {
            @Override
            public void onGranted() {
                Intent intent = new Intent(activity, MediaRecorderActivity.class);
                startActivityForResult(intent, 6);
            }

            @Override
            public void onResult(Boolean deniedForever) {
                if (deniedForever) {
                    //用户选择了nerver ask again
                    showSettingsDialogForCode(getString(R.string.permission_not_ask_again), 9);
                } else {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.permission_deny_tip));
                    if (actionDialog != null) {
                        actionDialog.dismiss();
                    }
                }
            }
        });
    }
}
