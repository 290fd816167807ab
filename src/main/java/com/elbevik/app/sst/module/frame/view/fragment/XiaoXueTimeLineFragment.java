/*
 * Shows one user's personal timeline in a swipe-to-load RecyclerView. Its first row is an inflated
 * profile header with the banner, avatar, name, school and class, and a nav list or grid; timeline
 * rows follow, read from PersonalTrendsPresenter. injectDependencies builds the presenter and
 * works out whose space this is and the isSelf flag that many later branches read. Row taps reach
 * the presenter through timeLineListener, and header taps open an ActionBottomDialog whose pickers
 * report back to onActivityResult by request code. The presenter drives the screen back through
 * the MainContract.MainView callbacks, and scrolling fades the app bar over the banner's height.
 */
package com.elbevik.app.sst.module.frame.view.fragment;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.android.app.base.adapter.HeaderAndFooterRecyclerViewAdapter;
import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.common.util.FileNameUtil;
import com.elbevik.android.common.util.MediaUtil;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.RecyclerViewUtils;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.android.common.media.videorecorder.ui.MediaRecorderActivity;
import com.elbevik.android.common.widget.CircleImageView;
import com.elbevik.android.common.widget.CropImageView;
import com.elbevik.android.common.widget.CustomGridView;
import com.elbevik.android.common.widget.CustomListView;
import com.elbevik.android.common.widget.RemindView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseFragment;
import com.elbevik.app.sst.base.PresenterFragment;
import com.elbevik.app.sst.common.constant.enums.PublishCategory;
import com.elbevik.app.sst.common.constant.enums.SendPopItem;
import com.elbevik.app.sst.common.constant.enums.TimeLineRedirectEnum;
import com.elbevik.app.sst.common.dialog.ActionBottomDialog;
import com.elbevik.app.sst.common.dialog.ActionItem;
import com.elbevik.app.sst.common.listener.OnTimeLineListener;
import com.elbevik.app.sst.common.popup.MyPopupWindow;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.util.ShowPopWinUtil;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.common.widget.SimpleDividerItemDecoration;
import com.elbevik.app.sst.common.widget.guideview.Guide;
import com.elbevik.app.sst.common.widget.guideview.GuideBuilder;
import com.elbevik.app.sst.common.widget.guideview.SimpleComponent;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.account.model.AccountDetail;
import com.elbevik.app.sst.module.account.view.activity.SettingsAct;
import com.elbevik.app.sst.module.classalbum.model.ClassPhotoList;
import com.elbevik.app.sst.module.classalbum.view.activity.XiaoXueClassPhotoDetailAct;
import com.elbevik.app.sst.module.classroom.model.Classroom;
import com.elbevik.app.sst.module.classroom.view.activity.ClassroomDetailsAct;
import com.elbevik.app.sst.module.common.view.activity.BrowserViewAct;
import com.elbevik.app.sst.module.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.module.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.frame.interaction.MainContract;
import com.elbevik.app.sst.module.frame.interaction.PersonalTrendsPresenter;
import com.elbevik.app.sst.module.frame.view.trends.TimelineAdapter;
import com.elbevik.app.sst.module.frame.view.trends.TrendsNavAdapter;
import com.elbevik.app.sst.module.timeline.model.TimeLineItem;
import com.elbevik.app.sst.module.timeline.model.TrendsNav;
import com.elbevik.app.sst.module.timeline.model.UserPushMessage;
import com.elbevik.app.sst.module.timeline.view.activity.TrendsAlbumAct;
import com.elbevik.app.sst.module.timeline.view.activity.UserHomeAct;
import com.elbevik.app.sst.module.timeline.view.activity.XiaoXueGrowPathMessageAct;
import com.elbevik.app.sst.module.timeline.view.activity.XiaoXueGrowPathPublishAct;
import com.elbevik.app.sst.module.timeline.view.activity.XiaoXueTrendsDetailAct;

import java.util.ArrayList;
import java.util.List;

public class XiaoXueTimeLineFragment extends PresenterFragment<PersonalTrendsPresenter> implements OnLoadMoreListener, OnRefreshListener,
        MainContract.MainView {

    /**
     * Argument key for the space owner's user code, package-private: newInstance writes it and
     * injectDependencies reads it back.
     */
    static final String EXTRA_USER_CODE = "extra.userCode";
    public static final String EXTRA_SHOW_BACK_BUTTON = "extra.showBackButton";
    /**
     * Read from the arguments: true shows the back image button, which finishes the activity;
     * false shows the left settings button and the right button instead.
     */
    private boolean showBackButton;
    /**
     * Whose space is shown; when the argument is empty, injectDependencies falls back to the
     * logged-in user's id, so it is never empty once the presenter exists.
     */
    private String userCode;
    private String classCode;
    /**
     * Stays false until showAccount sets it from the identity-group-D check; it picks the header
     * labels and feeds canSendGrowthPath, canGag and loadData.
     */
    private boolean isTeacherIdentity;
    private boolean isSelf;
    /**
     * Set in bindViews only for one's own space, then reused as the title passed to the publish
     * screen from onActivityResult.
     */
    private String rightBtnText;
    private Account loginAccount;
    /**
     * Filled by showAccount; canSendGrowthPath only checks whether it contains "23" or "22" as
     * substrings.
     */
    private String schoolFunCode;
    private TimeLineItem clickedItem;
    private String headerBgUrl;
    /**
     * Banner height in pixels from initHeaderView; the scroll listener uses it as the fade range
     * and as a divisor.
     */
    private int headerHeight;
    /**
     * Role level from showAccount; levels 1 and 2 use the nav list, any other level uses the nav
     * grid.
     */
    private int userRole;
    private TimelineAdapter timeLineAdapter;
    private ActionBottomDialog actionDialog;
    /**
     * Bridges row actions raised by TimelineAdapter to presenter calls, passing the adapter's
     * positions through unchanged.
     */
    private OnTimeLineListener timeLineListener = new OnTimeLineListener() {

        // Delegates to the presenter's stop(); both onLoadMore and loadData reach the presenter
        // through this method.
        @Override
        public void queryPageList() {
            ((PersonalTrendsPresenter) getPresenter()).stop();
        }

        @Override
        public void commentAdd(int groupPos, int childPos, JSONObject param) {
            // fastjson getString returns null for a missing key, so absent fields reach
            // submitDetail as null rather than failing here.
            String targetId = param.getString("target");
            String content = param.getString("content");
            String targetUserId = param.getString("targetuserid");
            String category = param.getString("category");
            ((PersonalTrendsPresenter) getPresenter()).submitDetail(groupPos, childPos, targetId, content, targetUserId, category);
        }

        @Override
        public void commentDel(int fid, int tid, JSONObject param) {
            // The keys here are "targetId" and "id", unlike the "target" key read by commentAdd;
            // the caller's param must use these exact names.
            String targetId = param.getString("targetId");
            String id = param.getString("id");
            ((PersonalTrendsPresenter) getPresenter()).submitRecord(fid, tid, targetId, id);
        }

        // Passes the two adapter positions to updateCount unchanged.
        @Override
        public void praise(int fid, int tid) {
            ((PersonalTrendsPresenter) getPresenter()).updateCount(fid, tid);
        }

        @Override
        public void delete(int position) {
            ((PersonalTrendsPresenter) getPresenter()).removeItem(position);
        }

        @Override
        public void collect(int position) {
            ((PersonalTrendsPresenter) getPresenter()).setStatus(position);
        }

        @Override
        public void recommend(int position) {
            ((PersonalTrendsPresenter) getPresenter()).setPage(position);
        }

        @Override
        public void hide(int position) {

        }

        @Override
        public void audit(int position) {

        }

        // Passes the group and child positions to moveItem unchanged.
        @Override
        public void share(int groupPos, int childPos) {
            ((PersonalTrendsPresenter) getPresenter()).moveItem(groupPos, childPos);
        }

        @Override
        public void redirect(int groupPos, JSONObject param, TimeLineRedirectEnum from) {
            // Looks up the tapped item in the same presenter list the adapter was built on and
            // keeps it in clickedItem for the cases below; an index outside that list makes get
            // throw.
            clickedItem = (TimeLineItem) ((PersonalTrendsPresenter) getPresenter()).getTimeLineItems().get(groupPos);
            switch (from) {
                case REDIRECT_TRENDS_DETAIL:
                    XiaoXueTrendsDetailAct.start(mActivity, clickedItem.getId(), clickedItem.getCategory());
                    break;
                case REDIRECT_CLASS_PHOTO:
                    // The album screen gets only the album id, cover and name from the item, plus
                    // the logged-in user's id and two empty strings.
                    ClassPhotoList classPhotoList = new ClassPhotoList();
                    classPhotoList.setAlbumId(clickedItem.getTargetId());
                    classPhotoList.setImgUrl(clickedItem.getAlbumnCover());
                    classPhotoList.setAlbumName(clickedItem.getAlbumnName());
                    classPhotoList.setImgUrl(clickedItem.getAlbumnCover());
                    XiaoXueClassPhotoDetailAct.start(mContext, true, classPhotoList, loginAccount.getUserId(), "", "");
                    break;
                case REDIRECT_PHOTO_PREVIEW:
                    // Unchecked cast: "imageList" must hold an ArrayList of strings or this throws
                    // ClassCastException; getIntValue gives 0 when "index" is missing.
                    final ArrayList<String> imageList = (ArrayList<String>) param.get("imageList");
                    final int index = param.getIntValue("index");

                    // Tapping the ninth thumbnail of a post with more than nine images opens the
                    // whole album. With 12 images, index 8 opens TrendsAlbumAct; with exactly 9,
                    // index 8 opens the photo viewer at position 8.
                    if (index==8 && imageList.size()>9){
                        TrendsAlbumAct.start(mActivity,imageList);
                    }else {
                        SSTPhotoViewAct.start(mActivity, clickedItem.getId(), PublishCategory.GROWING, imageList, index, true, false);
                    }
                    break;
                case REDIRECT_VIDEO_PREVIEW:
                    final String videoUrl = param.getString("videoUrl");

                    MediaUtil.playVideo(mActivity,videoUrl);
                    break;
                case REDIRECT_CLASS_ROOM:
                    // Only items that carry a second-class Classroom open its details; otherwise
                    // the tap does nothing.
                    Classroom secondClassInfo = clickedItem.getSecondClassInfo();
                    if (secondClassInfo != null) {

                        ClassroomDetailsAct.start(mActivity,secondClassInfo,0);
                    }

                    break;
                case REDIRECT_USER_SPACE:
                    // This local shadows the field, so the user home opened is the one named in
                    // param, not this space's owner.
                    String userCode = param.getString("userCode");
                    UserHomeAct.start(mActivity, userCode, 0, "");
                    break;
                case REDIRECT_RESEND:
                    // A resend applies only to items that still have files to upload and are
                    // flagged as not uploaded. The presenter maps the old id to a new one; an
                    // empty result skips the restart, otherwise the item's id is replaced in place
                    // before the core data service is started with it.
                    if (clickedItem.getUploadFileCount() > 0 && clickedItem.getIsUploaded() == 0) {
                        String newId = ((PersonalTrendsPresenter) getPresenter()).getStringValue(clickedItem.getId());
                        if (!StringUtils.isEmpty(newId)) {
                            clickedItem.setId(newId);
                            AppUtil.startCoreDataService(mContext, clickedItem);
                        }
                    }
                    break;
            }
        }
    };

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;
    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;

    // appbar head
    @BindView(R.id.layout_head)
    View layoutHead;
    @BindView(R.id.ib_head_back)
    ImageButton headLeft;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    /**
     * Shown with the settings label only when there is no back button; onClick opens SettingsAct
     * from it.
     */
    @BindView(R.id.btn_head_left)
    Button headBtnLeft;
    @BindView(R.id.btn_head_right)
    Button headBtnRight;

    // header
    private ImageView spaceTopBg;
    /**
     * These header views, like spaceTopBg above, are found in initHeaderView and stay null until
     * showEmpty first builds the adapter.
     */
    private CircleImageView userAvatar;
    private ImageView silenceIcon;
    private TextView userClass;
    private TextView userSchool;
    private TextView userIntegral;
    private TextView userMessage;
    private RemindView pushRemind;

    /**
     * Exactly one of these two is made visible, chosen in showList by userRole when the nav
     * adapter is first created.
     */
    private CustomListView navListView;
    private CustomGridView navGridView;
    private TrendsNavAdapter navAdapter;

    /**
     * Both values go into the arguments Bundle, which Android keeps when it recreates the
     * fragment; injectDependencies reads them back.
     */
    public static XiaoXueTimeLineFragment newInstance(boolean showBackButton, String userCode) {
        XiaoXueTimeLineFragment personalTrendsFragment = new XiaoXueTimeLineFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_SHOW_BACK_BUTTON, showBackButton);
        bundle.putString(EXTRA_USER_CODE, userCode);
        personalTrendsFragment.setArguments(bundle);
        return personalTrendsFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fgmt_maintab_mytrends;
    }

    /**
     * Relies on injectDependencies having set isSelf, loginAccount and userCode. showEmpty must
     * run before showAccount, because showEmpty builds the adapter and calls initHeaderView, which
     * looks up the header views that showAccount fills.
     */
    @Override
    protected void bindViews(View v) {
        super.bindViews(v);
        if (showBackButton) {
            headLeft.setImageResource(R.drawable.nav_back_bg_xiaoxue);
            headLeft.setVisibility(View.VISIBLE);
        } else {
            headLeft.setVisibility(View.GONE);
            headBtnLeft.setVisibility(View.VISIBLE);
            headBtnRight.setVisibility(View.VISIBLE);
            headBtnLeft.setText("设置");
        }
        showEmpty();
        if (isSelf) {
            // showAccount sets isTeacherIdentity, so it must run before the label choice below.
            showAccount(loginAccount);
            if (!isTeacherIdentity) {
                rightBtnText = "发动态";
                headTitle.setText("我的空间");
            } else {
                rightBtnText = "发说说";
                headTitle.setText("成长档案");
            }
            headBtnRight.setText(rightBtnText);
            headBtnRight.setVisibility(View.VISIBLE);
        } else {
            // 查看他人空间时，隐藏右侧发布按钮
            int userTypeFlag = StringUtils.toInt(userCode.substring(0, 1), 0);
            if (userTypeFlag == 1 || userTypeFlag == 2) {
                headTitle.setText("TA的空间");
            } else if (userTypeFlag == 3 || userTypeFlag == 4) {
                headTitle.setText("TA的成长档案");
            }
            headBtnRight.setVisibility(View.GONE);
        }
        requestStoragePermission();
        showPersonalGuide();
    }

    /**
     * Asks for storage and Wi-Fi-state permission under request code 9, and the first list load
     * starts only once it is granted.
     */
    private void requestStoragePermission() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_WIFI_STATE,};
        requestPermission(getString(R.string.permission_main_frame), 9, perms, new BaseFragment.PermissionCallbacks() {

            @Override
            public void onGranted() {
                ((PersonalTrendsPresenter) getPresenter()).refreshList();
                ViewUtils.startRefreshing(swipeToLoadLayout);
            }

            @Override
            public void onResult(Boolean result) {
                // A true result opens the settings dialog; a false one shows a toast and closes
                // the host activity, so the screen cannot be used without these permissions.
                if (result) {
                    showSettingsDialogForCode(getString(R.string.permission_not_ask_again), 9);
                } else {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.permission_deny_tip));
                    getActivity().finish();
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // Fades the app bar as the list scrolls over the banner; isAdded guards the getResources
        // call in setHeadStyle, which needs an attached fragment.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (isAdded()) {
                    int scrollY = recyclerView.computeVerticalScrollOffset();
                    if (scrollY == 0) {
                        setHeadStyle(true, 0);
                    } else if (scrollY > 0 && scrollY <= headerHeight - NetworkUtil.dp2px(mContext, 52.0F)) {
                        // With headerHeight 504 and 52 dp being 156 px at density 3, offsets 1 to
                        // 348 fade the bar. An offset of 252 gives 252 * 255 / 504 = 127; past 348
                        // the bar jumps to opaque 255 with a dark title.
                        int alpha = scrollY * 255 / headerHeight;
                        setHeadStyle(true, alpha);
                    } else {
                        setHeadStyle(false, 255);
                    }
                }
            }
        });

    }

    /**
     * Shown at most once, and only in one's own space: the stored flag is cleared right after the
     * guide is displayed over the list.
     */
    private void showPersonalGuide() {
        if (AppSpUtil.getPersonalGuideShow(mContext) && isSelf) {
            GuideBuilder builder = new GuideBuilder();
            builder.setTargetView(recyclerView).setAlpha(150).setHighTargetCorner(20)
                    .setHighTargetPadding(10).setOverlayTarget(false).setOutsideTouchable(false);
            builder.addComponent(new SimpleComponent());
            Guide guide = builder.createGuide();
            guide.setShouldCheckLocInWindow(false);
            guide.show(mActivity);
            AppSpUtil.setPersonalGuideShow(mContext);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // new Handler() binds to the calling thread's looper, here the main thread. Each resume
        // posts another reset to run 800 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ((PersonalTrendsPresenter) getPresenter()).reset();
            }
        }, 800);
    }

    @Override
    public void onRefresh() {
        // Offline, the spinner is stopped right away so the swipe layout does not stay refreshing;
        // online, the page is reset to 1 before loadData.
        if (!NetworkUtil.isNetworkConnected(mContext)) {
            showToast(getString(R.string.network_not_connected));
            ViewUtils.stopRefreshing(swipeToLoadLayout);
        } else {
            ((PersonalTrendsPresenter) getPresenter()).setCurrentPage(1);
            loadData();
        }
    }

    @Override
    public void onLoadMore() {
        // Offline it stops the same indicator as onRefresh; online it asks the presenter for more
        // through queryPageList.
        if (!NetworkUtil.isNetworkConnected(mContext)) {
            showToast(getString(R.string.network_not_connected));
            ViewUtils.stopRefreshing(swipeToLoadLayout);
        } else {
            timeLineListener.queryPageList();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; any cancelled result or null Intent is ignored. The request
        // codes match the calls that started each screen: 4 for the photo post, 6 for the
        // recorder, 20 for the avatar, 3 for the banner, 2 for camera permission.
        if (resultCode == -1 && data != null) {
            if (requestCode == 4) {
                ArrayList<ImageItem> filterResultList = (ArrayList<ImageItem>) data.getSerializableExtra("select_result2");
                // The picked images, read from "select_result2", go straight to the publish screen
                // with the right button's label as its title.
                XiaoXueGrowPathPublishAct.launchFromFragment(this, 1, 3, rightBtnText, true, filterResultList, "", "", 0);
            } else if (requestCode == 6) {
                // Forwards the recorder's thumbnail, path and length (0 if absent) to the publish
                // screen with sendType 3; the text-only post uses sendType 4.
                Intent intent = new Intent(mActivity, XiaoXueGrowPathPublishAct.class);
                intent.putExtra("title", rightBtnText);
                intent.putExtra("isPersonal", true);
                intent.putExtra("record_video_thumbnail", data.getStringExtra("record_video_thumbnail"));
                intent.putExtra("record_video_path", data.getStringExtra("record_video_path"));
                intent.putExtra("record_video_length", data.getIntExtra("record_video_length", 0));
                intent.putExtra("sendType", 3);
                intent.putExtra("from", "Trends");
                startActivity(intent);
            } else if (requestCode == 20) {
                ArrayList<ImageItem> filterResultList = (ArrayList<ImageItem>) data.getSerializableExtra("select_result2");
                // Only the first picked image becomes the avatar file, and the presenter request
                // with 21 runs only when at least one image came back.
                if (!StringUtils.isEmpty(filterResultList) && filterResultList.size() > 0) {
                    ((PersonalTrendsPresenter) getPresenter()).setAvatarFile(filterResultList.get(0));
                    ((PersonalTrendsPresenter) getPresenter()).selectItem(21);
                }
            } else if (requestCode == 3) {
                List<ImageItem> filterResultList = (List<ImageItem>) data.getSerializableExtra("select_result2");
                // The new banner images go to the presenter with the logged-in user's id and
                // school code; an empty result is skipped.
                if (!StringUtils.isEmpty(filterResultList) && filterResultList.size() > 0) {
                    ((PersonalTrendsPresenter) getPresenter()).loadListData(filterResultList, loginAccount.getUserId(), loginAccount.getSchoolCode());
                }
            } else if (requestCode == 2) {
                requestCameraPermission();
            }
        }
    }

    @Override
    public PersonalTrendsPresenter injectDependencies() {
        // Sets loginAccount, showBackButton, userCode and isSelf before the presenter is built,
        // since the presenter and later view setup both read them. It assumes the fragment came
        // from newInstance, so getArguments is not null.
        loginAccount = AccountPreferences.loadAccount(mContext);
        showBackButton = getArguments().getBoolean(EXTRA_SHOW_BACK_BUTTON);
        userCode = getArguments().getString(EXTRA_USER_CODE);
        if (StringUtils.isEmpty(userCode)) {
            userCode = loginAccount.getUserId();
        }
        isSelf = AccountPreferences.isSameUserCode(mContext, userCode);
        return new PersonalTrendsPresenter(this, mContext, userCode, loginAccount, isSelf);
    }

    @Override
    public void showTitle(String url) {
        // Loads the URL into the avatar, with a default head image keyed by the logged-in user's
        // id.
        ImageLoader.getInstance().displayImage(url, userAvatar, ImageOptionsUtil.optDefaultUserHead(loginAccount.getUserId()));
    }

    @Override
    public void showAccount(Account param) {
        // Records the account's function code, identity, class code and role for later checks,
        // then fills the header.
        schoolFunCode = param.getSchoolFunCode();
        isTeacherIdentity = AccountPreferences.isIdentityGroupD(param.getIdentity());
        ((PersonalTrendsPresenter) getPresenter()).setGrowOpen(param.getGrowState() == 0);
        classCode = param.getClassCode();
        userRole = AccountPreferences.resolveRoleLevel("小", param.getUserType());
        ImageLoader.getInstance().displayImage(param.getAvatar(), userAvatar, ImageOptionsUtil.optDefaultUserHead(param.getUserId()));
        silenceIcon.setVisibility(param.getGrowState() == 1 ? View.VISIBLE : View.INVISIBLE);
        userClass.setText(param.getTrueName());
        int iconResId = AppUtil.getUserRoleIcon(param.getIdentity(), false);
        // An icon id of 0 or less gives a null drawable, which clears any end drawable left from
        // an earlier account.
        Drawable drawable = iconResId > 0 ? getResources().getDrawable(iconResId) : null;
        userClass.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        // Shows only the school name when the class name is empty, else "School-Class".
        userSchool.setText(StringUtils.isEmpty(param.getClassName()) ? param.getSchoolName() : param.getSchoolName() + "-" + param.getClassName());

        // Seeds the nav with two zero-count labels (awaiting review, uploaded content) until real
        // counts arrive through showList.
        ArrayList<String> count = new ArrayList<>();
        count.add(0, "0位同学等待审核");
        count.add(1, "0位同学上传了内容");
        showList(count);
    }

    @Override
    public void showList(ArrayList<String> count) {
        // canSendGrowthPath is passed for two separate flags, so both follow the same rule.
        List<TrendsNav> dataList = TrendsNav.getTrendsNavByRole(userRole, false, canSendGrowthPath(), canSendGrowthPath(), false, false, count, false);
        // 初始化数据
        if (navAdapter == null) {
            // The first call creates the adapter and picks the list or grid by role; later calls
            // only swap data, so a role change after that keeps the first choice.
            navAdapter = new TrendsNavAdapter(mActivity, dataList, userRole, new TrendsNavAdapter.OnNavItemClickListener() {

                @Override
                public void onNavClick(TrendsNav item) {
                    // Nav items without a target class do nothing; the others get their comeFrom
                    // value and this space owner's userCode.
                    Class<?> activity = item.getClazz();
                    if (activity != null) {
                        String from = item.getComeFrom();
                        Intent intent = new Intent(mActivity, activity);
                        intent.putExtra("comeFrom", from);
                        intent.putExtra("userCode", userCode);
                        mActivity.startActivity(intent);
                    }
                }
            });
            if (userRole == 1 || userRole == 2) {
                navListView.setVisibility(View.VISIBLE);
                navListView.setAdapter(navAdapter);
            } else {
                navGridView.setVisibility(View.VISIBLE);
                navGridView.setAdapter(navAdapter);
            }
        } else {
            navAdapter.updateData(dataList);
        }
    }

    @Override
    public void onGrowAuditUpdated() {
        // Flips the presenter's open flag and the silence icon from their current state, so
        // calling it twice restores both. The icon is visible exactly when growth is not open, the
        // same rule showAccount follows.
        if (((PersonalTrendsPresenter) getPresenter()).isGrowOpen()) {
            ((PersonalTrendsPresenter) getPresenter()).setGrowOpen(false);
            silenceIcon.setVisibility(View.VISIBLE);
            showToast(getString(R.string.gag_success));
        } else {
            ((PersonalTrendsPresenter) getPresenter()).setGrowOpen(true);
            silenceIcon.setVisibility(View.INVISIBLE);
            showToast(getString(R.string.jcjy_success));
        }
    }

    @Override
    public void showEmpty() {
        // The first call builds the timeline adapter on the presenter's item list, wraps it so a
        // header can be added, and builds the header. Later calls only notify the adapter of
        // changes, so the presenter must update that list before calling.
        if (timeLineAdapter == null) {
            timeLineAdapter = new TimelineAdapter(mActivity, ((PersonalTrendsPresenter) getPresenter()).getTimeLineItems(), loginAccount);
            timeLineAdapter.setListener(timeLineListener);
            recyclerView.setAdapter(new HeaderAndFooterRecyclerViewAdapter(timeLineAdapter));
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            // Any exception from building the divider is ignored, and the list then shows without
            // dividers.
            try {
                recyclerView.addItemDecoration(new SimpleDividerItemDecoration(mContext));
            } catch (Exception e) {
            }
            recyclerView.setHasFixedSize(true);
            initHeaderView();
        } else {
            timeLineAdapter.notifyDataSetChanged();
        }
        // Applied on every call, not only the first; showRefresh then toggles the empty hint.
        timeLineAdapter.setEditable(!isSelf);
        showRefresh();
    }

    @Override
    public void showCount(int position) {
        ((PersonalTrendsPresenter) getPresenter()).getTimeLineItems().remove(position);
        timeLineAdapter.notifyItemRemoved(position);
        timeLineAdapter.notifyItemRangeChanged(position, timeLineAdapter.getItemCount());
        showRefresh();
    }

    @Override
    public void showRefresh() {
        // Counts only timeline rows, because the header sits in the wrapping adapter; with no rows
        // the empty hint appears under the header.
        if (timeLineAdapter.getItemCount() > 0) {
            emptyLayout.hideEmptyLayout();
        } else {
            emptyLayout.showEmptyLayout(R.string.empty_trends_mine_hint, 0);
        }
    }

    @Override
    public void showPushMessage(UserPushMessage obj) {
        // A null message leaves the badge as it was; the badge shows only in one's own space with
        // at least one unread message.
        if (obj != null) {

            int messageNum = obj.getNoReadMessageCount();
            if (messageNum > 0&&isSelf) {
                pushRemind.show();

            } else {
                pushRemind.hide();
            }
        }
    }

    @Override
    public void onLoadComplete() {
        // Stops the indicator for both pull-to-refresh and load-more.
        ViewUtils.stopRefreshing(swipeToLoadLayout);
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_left, R.id.btn_head_right})
    public void onClick(View v) {
        if (v.getId() == R.id.ib_head_back) {
            // The back button only acts when it was requested through the arguments.
            if (showBackButton) {
                mActivity.finish();
            }

        } else if (v.getId() == R.id.btn_head_left) {
            SettingsAct.start(mActivity);
        } else if (v.getId() == R.id.btn_head_right) {

            // Popup positions follow the order items are added: 0 photos, 1 video, 2 text only.
            List<SendPopItem> sendList = new ArrayList<>();
            sendList.add(SendPopItem.XIAOXUE_PHOTO);
            sendList.add(SendPopItem.XIAOXUE_VIDEO);
            sendList.add(SendPopItem.XIAOXUE_WORDONLY);
            ShowPopWinUtil.showSendPop(mActivity, sendList, new MyPopupWindow.OnclickListner() {
                @Override
                public void onClick(int position) {
                    switch (position) {
                        case 0:
                            // Without an SD card the photo picker is not opened at all. Otherwise
                            // up to 50 images can be picked, and they come back under request code
                            // 4.
                            if (!FileNameUtil.isSdCardAvailable(mContext)) {
                                showToast(R.drawable.bg_prompt_tip, getString(R.string.sd_card_not_available));
                                return;
                            }
                            Intent intent = new Intent(mActivity, SSTImageSelectorAct.class);
                            intent.putExtra("show_camera", true);
                            intent.putExtra("edit_meibai", true);
                            intent.putExtra("edit_image", true);
                            intent.putExtra("select_show_original", true);
                            intent.putExtra("select_count_mode", 1);
                            intent.putExtra("max_select_count", 50);
                            intent.putExtra("imageRootDir", "medias/image/");
                            intent.putExtra("imageCompressDir", "medias/image/compress/");
                            startActivityForResult(intent, 4);
                            break;
                        case 1:
                            // Video goes through the camera permission first, then to the recorder
                            // under request code 6.
                            requestCameraPermission();
                            break;

                        case 2:
                            Intent intent2 = new Intent(mActivity, XiaoXueGrowPathPublishAct.class);
                            intent2.putExtra("isPersonal", true);
                            // The publish title comes from the right button's current text, which
                            // bindViews set.
                            intent2.putExtra("title", headBtnRight.getText().toString());
                            intent2.putExtra("sendType", 4);
                            intent2.putExtra("from", "Trends");
                            startActivity(intent2);
                            break;
                    }
                }
            });

        }
    }

    @Override
    public void showMessage(int code, String message) {
        // An empty message is ignored. Both codes show the message as the banner image URL, and
        // 265 also sends it to loadAccountData with "0", where restoring the default sends "-1"
        // and an empty URL.
        if (!StringUtils.isEmpty(message)) {
            if (code == 265) {
                ImageLoader.getInstance().displayImage(message, spaceTopBg, ImageOptionsUtil.optDefaultTopBg());
                ((PersonalTrendsPresenter) getPresenter()).loadAccountData(loginAccount, "0", message);
            } else if (code == 264) {
                ImageLoader.getInstance().displayImage(message, spaceTopBg, ImageOptionsUtil.optDefaultTopBg());
            }
        }
    }

    @Override
    public void hideRefresh() {
        // Starts the swipe layout's refreshing indicator.
        ViewUtils.startRefreshing(swipeToLoadLayout);
    }

    @Override
    public void showAccountDetail(AccountDetail accountDetail) {
        if (accountDetail != null) {
            // Applies only to other users' spaces; one's own banner is set in initHeaderView. A
            // cached banner URL for that user is shown, otherwise the presenter loads the account,
            // and because isSelf is false here that is accountDetail.
            if (!isSelf) {
                headerBgUrl = AppSpUtil.getPersonalHeaderBg(mContext, accountDetail.getUserId());
                if (!StringUtils.isEmpty(headerBgUrl)) {
                    ImageLoader.getInstance().displayImage(headerBgUrl, spaceTopBg, ImageOptionsUtil.optDefaultTopBg());
                } else {
                    ((PersonalTrendsPresenter) getPresenter()).loadAccount(isSelf ? loginAccount : accountDetail);
                }
            }
        }
    }

    private void loadData() {
        // Asks for the timeline first, then sends one of two presenter requests depending on whose
        // space it is.
        timeLineListener.queryPageList();

        if (!isSelf) {
            ((PersonalTrendsPresenter) getPresenter()).selectItem(56);
        } else {
            ((PersonalTrendsPresenter) getPresenter()).selectItem(53);
        }
        // canSendGrowthPath is true for a non-teacher only in one's own space, so this third
        // request is sent only there.
        if (canSendGrowthPath() && !isTeacherIdentity) {
            ((PersonalTrendsPresenter) getPresenter()).selectItem(55);
        }
    }

    /**
     * Teachers need only a function code containing "23" or "22". Non-teachers also need their own
     * space and must fail the identity-six check. Matching is by substring, so a code of "123"
     * also passes.
     */
    private boolean canSendGrowthPath() {
        if (!isTeacherIdentity) {
            if (isSelf) {
                if (AccountPreferences.isIdentitySix(mContext) || StringUtils.isEmpty(schoolFunCode)) {
                    return false;
                }
                if (schoolFunCode.contains("23") || schoolFunCode.contains("22")) {
                    return true;
                }
            }
            return false;
        } else {
            if (StringUtils.isEmpty(schoolFunCode)) {
                return false;
            }
            return schoolFunCode.contains("23") || schoolFunCode.contains("22");
        }
    }

    private void initHeaderView() {
        // Inflated against the RecyclerView without attaching it, so it gets the list's layout
        // params; RecyclerViewUtils adds it as the header row further down.
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.layout_include_xiaoxue_timeline_top, recyclerView, false);
        spaceTopBg = (ImageView) headerView.findViewById(R.id.iv_space_top_bg);
        userAvatar = (CircleImageView) headerView.findViewById(R.id.iv_user_img);
        silenceIcon = (ImageView) headerView.findViewById(R.id.iv_silence);
        userClass = (TextView) headerView.findViewById(R.id.tv_user_class);
        userSchool = (TextView) headerView.findViewById(R.id.tv_user_school);
        navListView = (CustomListView) headerView.findViewById(R.id.lv_mytrends_nav);
        navGridView = (CustomGridView) headerView.findViewById(R.id.gv_mytrends_nav);
        userIntegral = (TextView) headerView.findViewById(R.id.tv_user_integral);
        // Points are shown only in one's own space and for identity group A.
        userIntegral.setVisibility(isSelf && AccountPreferences.isIdentityGroupA(mContext) ? View.VISIBLE : View.GONE);
        pushRemind = (RemindView) headerView.findViewById(R.id.rv_trends_push_num);
        userMessage = (TextView) headerView.findViewById(R.id.tv_user_message);
        View flUsermsg = headerView.findViewById(R.id.fl_user_message);
        View topBg = headerView.findViewById(R.id.v_top_bg);
        // mutate() gives this view its own drawable state, so lowering its alpha does not change
        // other views that share the same background.
        topBg.getBackground().mutate().setAlpha(100);
        pushRemind.hide();
        flUsermsg.setVisibility(isSelf ? View.VISIBLE : View.GONE);
        userIntegral.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String openUrl = AppUtil.getOpenJiFenUrl(mActivity, loginAccount.getUserId());
                BrowserViewAct.start(mActivity, openUrl, "积分兑换", false, false, false);
            }
        });
        userMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ViewUtils.isFastClick()) {
                    Intent intent = new Intent(mActivity, XiaoXueGrowPathMessageAct.class);
                    startActivity(intent);
                }
            }
        });
        // 顶部背景图高度按屏幕宽度 750:350 的比例计算
        FrameLayout.LayoutParams bannerParams = (FrameLayout.LayoutParams) spaceTopBg.getLayoutParams();
        // The banner height keeps a 750:350 ratio to the screen width: 1080 px gives 504, 720 px
        // gives 336. The scroll fade depends on this value.
        headerHeight = NetworkUtil.getScreenWidth(mActivity) * 350 / 750;
        bannerParams.height = headerHeight;
        spaceTopBg.setLayoutParams(bannerParams);

        spaceTopBg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the owner gets the banner actions; the fast-click check stops a double tap
                // from opening the dialog twice.
                if (!ViewUtils.isFastClick() && isSelf) {
                    List<ActionItem> dataList = new ArrayList<>();
                    ActionItem actionItem1 = new ActionItem(R.color.common_color_333333, "从设备中选择");
                    ActionItem actionItem2 = new ActionItem(R.color.common_color_333333, "恢复默认图片");
                    dataList.add(actionItem1);
                    dataList.add(actionItem2);
                    showActionDialog(dataList);
                }
            }
        });
        userAvatar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!ViewUtils.isFastClick()) {
                    // The owner gets the change-avatar action; others get gag or un-gag, chosen by
                    // the presenter's current flag and only when canGag allows it; everyone else
                    // gets nothing.
                    if (isSelf) {
                        List<ActionItem> dataList = new ArrayList<>();
                        ActionItem actionItem = new ActionItem(R.color.common_color_333333, "修改头像");
                        dataList.add(actionItem);
                        showActionDialog(dataList);
                    } else if (canGag()) {

                        List<ActionItem> dataList = new ArrayList<>();
                        String gagItem = ((PersonalTrendsPresenter) getPresenter()).isGrowOpen() ? "禁言" : "解除禁言";
                        ActionItem actionItem = new ActionItem(R.color.common_color_333333, gagItem);
                        dataList.add(actionItem);
                        showActionDialog(dataList);
                    }
                }

            }
        });

        RecyclerViewUtils.setHeaderView(recyclerView, headerView);

        // Own space: show the cached banner for the logged-in user, or ask the presenter for it.
        // Other spaces get theirs in showAccountDetail.
        if (isSelf) {
            headerBgUrl = AppSpUtil.getPersonalHeaderBg(mContext, loginAccount.getUserId());
            if (!StringUtils.isEmpty(headerBgUrl)) {
                ImageLoader.getInstance().displayImage(headerBgUrl, spaceTopBg, ImageOptionsUtil.optDefaultTopBg());
            } else {
                ((PersonalTrendsPresenter) getPresenter()).loadAccount(loginAccount);
            }
        }

        // Starts with a transparent bar and a white title, matching a list scrolled to the top.
        setHeadStyle(true, 0);
    }

    /**
     * transparency runs from 0 (clear) to 255 (opaque) on a mutated copy of the bar's background;
     * the title turns white over the banner and dark once the bar is opaque.
     */
    private void setHeadStyle(boolean isTransparent, int transparency) {
        layoutHead.getBackground().mutate().setAlpha(transparency);
        headTitle.setTextColor(getResources().getColor(isTransparent ? R.color.white : R.color.common_color_333333));
    }

    private boolean canGag() {
        // Any identity-one user may gag. Otherwise the viewer must be in the same class as the
        // account last passed to showAccount, pass the identity-five check, and have teacher
        // identity.
        return AccountPreferences.isIdentityOne(mContext)
                || (loginAccount.getClassCode().equals(classCode) && AccountPreferences.isIdentityFive(mContext) && isTeacherIdentity);
    }

    private void showActionDialog(List<ActionItem> dataList) {
        // One dialog is created lazily and reused; a tap while it is showing only closes it, and a
        // null or empty list opens nothing.
        if (actionDialog == null) {
            actionDialog = new ActionBottomDialog(mActivity);
        }
        if (actionDialog.isShowing()) {
            actionDialog.dismiss();
        } else if (dataList != null && dataList.size() > 0) {

            actionDialog.setDataList(dataList);
            actionDialog.setActionItemClickListener(new ActionBottomDialog.ActionItemClickListener() {

                @Override
                public void onItemClick(int position, ActionItem item) {
                    // Dispatch is by label text, so these cases must match the ActionItem strings
                    // built in initHeaderView exactly. Both gag labels send the same request, and
                    // the outcome is shown by onGrowAuditUpdated.
                    switch (item.text) {
                        case "修改头像":
                            // Avatar picker with a square RATIO_1_1 crop; the image comes back
                            // under request code 20.
                            Intent intent = new Intent(mActivity, SSTImageSelectorAct.class);
                            intent.putExtra("show_camera", true);
                            intent.putExtra("select_count_mode", 0);
                            intent.putExtra("edit_image", true);
                            intent.putExtra("edit_meibai", false);
                            intent.putExtra("imageRootDir", "medias/image/");
                            intent.putExtra("edit_meibai_clip", true);
                            intent.putExtra("extra_edit_clip_crop_x", 1.0f);
                            intent.putExtra("extra_edit_clip_crop_y", 1.0f);
                            intent.putExtra("select_show_original", false);
                            intent.putExtra("edit_clip_cropMode", CropImageView.CropMode.RATIO_1_1.getId());
                            intent.putExtra("imageCompressDir", "medias/image/compress/");
                            startActivityForResult(intent, 20);
                            break;
                        case "从设备中选择":
                            // Banner picker cropped full-width at 2.142:1, close to the 750:350
                            // banner ratio; crop_height 0.4668534 is 1 / 2.142. The result comes
                            // back under request code 3.
                            Intent intent2 = new Intent(mActivity, SSTImageSelectorAct.class);
                            intent2.putExtra("show_camera", true);
                            intent2.putExtra("edit_image", true);
                            intent2.putExtra("select_show_original", false);
                            intent2.putExtra("select_count_mode", 0);
                            intent2.putExtra("imageRootDir", "medias/image/");
                            intent2.putExtra("edit_meibai_clip", true);
                            intent2.putExtra("extra_edit_clip_crop_x", 2.142f);
                            intent2.putExtra("extra_edit_clip_crop_y", 1.0f);
                            intent2.putExtra("extra_free_style_crop", false);
                            intent2.putExtra("edit_clip_cropMode", CropImageView.CropMode.RATIO_FULL_WIDTH.getId());
                            intent2.putExtra("crop_height", 0.4668534f);
                            intent2.putExtra("imageCompressDir", "medias/image/compress/");
                            startActivityForResult(intent2, 3);
                            break;
                        case "恢复默认图片":
                            // 恢复默认图片
                            spaceTopBg.setImageResource(R.drawable.bg_clear);
                            ((PersonalTrendsPresenter) getPresenter()).loadAccountData(loginAccount, "-1", "");
                            break;
                        case "禁言":
                            ((PersonalTrendsPresenter) getPresenter()).selectItem(57);
                            break;
                        case "解除禁言":
                            ((PersonalTrendsPresenter) getPresenter()).selectItem(57);
                            break;
                    }
                }
            });
            actionDialog.setShowTitle(false);
            actionDialog.setShowCancelBtn(true);
            actionDialog.show(true, Gravity.BOTTOM);
        }
    }

    /**
     * Uses request code 2, which onActivityResult also treats as a cue to ask again. When granted,
     * the recorder opens under request code 6.
     */
    private void requestCameraPermission() {
        final String[] perms = {Manifest.permission.CAMERA};
        requestPermission(getString(R.string.permission_app_camera), 2, perms, new BaseFragment.PermissionCallbacks() {
            @Override
            public void onGranted() {
                Intent intent = new Intent(mActivity, MediaRecorderActivity.class);
                startActivityForResult(intent, 6);
            }

            @Override
            public void onResult(Boolean result) {
                // A true result opens the settings dialog under request code 9, as the storage
                // request does; a false one shows a toast and closes any open action dialog.
                if (result) {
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
