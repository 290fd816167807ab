/*
 * Shows a paged feed of timeline posts in a RecyclerView inside a SwipeToLoadLayout, with a header
 * row of shortcuts (class album, class contacts, growth records, sign-in, new-message badge) and a
 * title bar whose look depends on the user's role. A TimelinePresenter owns the item list, the
 * current page, the class code and the "personal" (school-wide versus class) flag, and it receives
 * this fragment as its view, so list updates come back through the view methods here.
 * createPresenter reads the stored account and role flags first. bindViews then builds the
 * adapter, adds the header and lays out the title bar before it starts the first refresh. Refresh,
 * load-more, the radio group and the class selector all change the presenter's state and then ask
 * it to reload. A scroll listener fades the title bar in over the sign-in banner.
 */
package com.elbevik.app.sst.youer.frame.view.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.app.base.adapter.HeaderAndFooterRecyclerViewAdapter;
import com.elbevik.android.common.util.RecyclerViewUtils;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.FileNameUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.android.common.util.VideoUtil;
import com.elbevik.android.common.media.videorecorder.ui.MediaRecorderActivity;
import com.elbevik.android.common.widget.CircleImageView;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.PresenterFragment;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.common.constant.enums.PublishCategory;
import com.elbevik.app.sst.common.constant.enums.SendPopItem;
import com.elbevik.app.sst.common.constant.enums.TimeLineRedirectEnum;
import com.elbevik.app.sst.common.dialog.SelecteClassTopDialog;
import com.elbevik.app.sst.common.dialog.ShareBottomDialog;
import com.elbevik.app.sst.common.listener.OnClassASListener;
import com.elbevik.app.sst.common.listener.OnTimeLineListener;
import com.elbevik.app.sst.common.listener.OnTimeLinePermissionListener;
import com.elbevik.app.sst.common.popup.MyPopupWindow;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.util.ShowPopWinUtil;
import com.elbevik.app.sst.common.util.UmShareUtil;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.common.widget.SimpleDividerItemDecoration;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.account.view.activity.GradeMgmtEmpAct;
import com.elbevik.app.sst.module.classalbum.model.ClassPhotoList;
import com.elbevik.app.sst.module.common.model.UmShareBean;
import com.elbevik.app.sst.module.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.module.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.portal.view.activity.PortalMainAct;
import com.elbevik.app.sst.module.timeline.model.ActorInfo;
import com.elbevik.app.sst.module.timeline.model.TimeLineItem;
import com.elbevik.app.sst.module.timeline.view.activity.TrendsAlbumAct;
import com.elbevik.app.sst.module.timeline.view.activity.UserHomeAct;
import com.elbevik.app.sst.youer.classalbum.view.activity.YouErClassPhotoDetailAct;
import com.elbevik.app.sst.youer.classalbum.view.activity.YouErClassPhotoFragmentAct;
import com.elbevik.app.sst.youer.frame.timeline.TimelineContract;
import com.elbevik.app.sst.youer.frame.timeline.TimelinePresenter;
import com.elbevik.app.sst.youer.frame.view.activity.AdvertisementAct;
import com.elbevik.app.sst.youer.frame.view.interaction.TrendsAdapter;
import com.elbevik.app.sst.youer.timeline.view.activity.GrowFootManageAct;
import com.elbevik.app.sst.youer.timeline.view.activity.YouErGrowPathMessageAct;
import com.elbevik.app.sst.youer.timeline.view.activity.YouErGrowPathPublishAct;
import com.elbevik.app.sst.youer.timeline.view.activity.YouErGrowthDetailAct;
import com.elbevik.app.sst.youer.timeline.view.activity.YouErTrendsDetailAct;

import java.util.ArrayList;
import java.util.List;

public class YouErSchoolTrendsFragment extends PresenterFragment<TimelinePresenter> implements OnLoadMoreListener,
        OnRefreshListener, TimelineContract.TimelineView {
    /**
     * Title bar container. setHeadAlpha changes the alpha of its background, so the bar can sit
     * transparent over the sign-in banner.
     */
    @BindView(R.id.layout_head)
    View layoutHead;
    /**
     * Class/school toggle. It is visible only in the teacher branch of updateHeaderByRole, and
     * each change goes through onHeadTypeChanged.
     */
    @BindView(R.id.rg_trends_head_type)
    RadioGroup rgHeadCenter;
    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;

    @BindView(R.id.ib_head_back)
    ImageButton headLeft;
    @BindView(R.id.tv_trends_head_right)
    TextView headRight;
    @BindView(R.id.tv_trends_head_center)
    TextView headTitle;
    /**
     * Tappable title area. onClick opens the class selector from here, but only when the presenter
     * has at least one grade.
     */
    @BindView(R.id.ll_trends_center)
    View llHeadCenter;
    /**
     * showStatus shows this arrow only when the presenter reports that a class can be chosen.
     */
    @BindView(R.id.iv_trends_action_arrow)
    ImageView headArrow;
    /**
     * Spacer that is visible for admins and teachers and hidden for other users, whose sign-in
     * banner sits under a transparent title bar instead.
     */
    @BindView(R.id.v_trends_blank)
    View vBlank;

    /**
     * These header views are found by initTopHeader in the inflated header layout. They stay null
     * until it runs, so anything that touches them must run after it.
     */
    private TextView signText;
    private View signBgView;
    private TextView classPhotoText;
    private TextView classContactText;
    private TextView czdagText;
    private View topDivider;
    private View classPhotoDivider;
    private View classContactDivider;
    private View czdagDivider;
    private View messageLayout;
    private CircleImageView userIcon;
    private TextView messageNumText;

    /**
     * These account and role fields are filled by createPresenter when the presenter is created.
     * They are read later by the header layout, the permission listener and share.
     */
    private Account loginAccount;
    private boolean isTeacher;
    private boolean isAdmin;
    /**
     * Raw identity code from the account. updateHeaderByRole compares it with 6, 5 and 2, and the
     * class selector compares it with 1.
     */
    private int identity;
    private String currentTitle = "";
    /**
     * Set only by showCount. While true, taps on the sign-in button are ignored.
     */
    private boolean isSigned = false;
    private TrendsAdapter trendsAdapter;
    /**
     * Stays 0 until the first qualifying scroll. It is then measured once from the sign-in
     * banner's height.
     */
    private int scrollThreshold;// 与顶部banner多少才算彻底消失（控制标题栏没那么早出现）
    /**
     * These keep the last dialogs created, so the public getters at the end of the class can
     * return them. Each is null until first shown.
     */
    private SelecteClassTopDialog classSelectDialog;
    private ShareBottomDialog shareDialog;

    /**
     * Creating the presenter also fills loginAccount, identity, isTeacher and isAdmin as a side
     * effect.
     */
    @Override
    public TimelinePresenter injectDependencies() {
        return createPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fgmt_youer_trends;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        // The back button becomes a portal button only when the portal is enabled. Otherwise it is
        // hidden, because onClick does nothing for it in that case.
        if ((AccountPreferences.isOpenPortal(context))) {
            headLeft.setImageResource(R.drawable.nav_portal_bg_youer);
            headLeft.setVisibility(View.VISIBLE);
        } else {
            headLeft.setVisibility(View.GONE);
        }
        // Builds the header-wrapped adapter before initTopHeader adds its header view to the
        // RecyclerView.
        showEmptyView();
        initTopHeader();
        // Must follow initTopHeader, because it reads signBgView, classPhotoText and the other
        // header views that call assigns.
        updateHeaderByRole(identity);
        // Starts the refreshing state after a post. The delay is 500 ms when the presenter has
        // already loaded and 0 otherwise. The runnable checks again that the activity is alive and
        // the layout still exists, since it runs later.
        swipeToLoadLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null && !getActivity().isFinishing() && swipeToLoadLayout != null) {
                    swipeToLoadLayout.setRefreshing(true);
                }
            }
        }, ((TimelinePresenter) getPresenter()).isLoaded() ? 500 : 0);
    }

    @Override
    protected void initData() {
        super.initData();
        // This fragment itself handles both pull-to-refresh and load-more.
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        // Fades the title bar in as the list scrolls past the sign-in banner.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Runs only while the sign-in banner is visible, which happens only in the
                // non-admin, non-teacher branch. The other branches keep a fixed opaque bar.
                if (isAdded() && signBgView.getVisibility() == View.VISIBLE) {
                    int scrollY = recyclerView.computeVerticalScrollOffset();
                    //如果没设置scrollThreshold,则初始化
                    if (scrollThreshold <= 0) {
                        scrollThreshold = NetworkUtil.measureViewHeight(signBgView);
                    }
                    // If the measured threshold is 0, any positive scroll fails scrollY <=
                    // scrollThreshold and falls to the last branch, so the division below never
                    // sees zero.
                    if (scrollY <= 0) {
                        setHeadAlpha(true, 0);
                    } else if (scrollY > 0 && scrollY <= scrollThreshold) {
                        // Multiplying before dividing keeps integer precision. With a threshold of
                        // 400, scrollY 100 gives alpha 63 and white text (100 < 200). scrollY 300
                        // gives alpha 191 and dark text.
                        int alpha = 255 * scrollY / scrollThreshold;
                        setHeadAlpha(scrollY < scrollThreshold / 2, alpha);
                    } else {
                        setHeadAlpha(false, 255);
                    }
                }
            }
        });
    }

    /**
     * Loads the stored account and derives the role flags before building the presenter with this
     * fragment as its view. isAdmin comes from a context-based check, not from the identity value.
     */
    public TimelinePresenter createPresenter() {
        loginAccount = AccountPreferences.loadAccount(context);
        identity = loginAccount.getIdentity();
        isTeacher = AccountPreferences.isIdentityGroupD(identity);
        isAdmin = AccountPreferences.isIdentityOne(context);
        return new TimelinePresenter(this, context, loginAccount);
    }

    @Override
    public void showContent() {
        ViewUtils.stopRefresh(swipeToLoadLayout);
    }

    @Override
    public void showLoadingComplete() {
        // Counts only the inner adapter's posts, not the header. When there are none, the
        // empty-state hint is chosen by the presenter's personal flag: the school hint when true,
        // the class hint otherwise.
        if (trendsAdapter.getItemCount() > 0) {
            emptyLayout.hideEmptyLayout();
        } else {
            int emptyResId = ((TimelinePresenter) getPresenter()).isPersonal() ? R.string.empty_trends_school_hint : R.string.empty_trends_class_hint;
            emptyLayout.showEmptyLayout(emptyResId, R.drawable.img_empty);
        }
    }

    @Override
    public void showEmptyView() {
        // Builds the adapter only once. It is backed by the presenter's own item list, so later
        // calls only need to notify the adapter that the list changed. Wrapping it in
        // HeaderAndFooterRecyclerViewAdapter is what lets initTopHeader attach the header.
        if (trendsAdapter == null) {
            trendsAdapter = new TrendsAdapter(activity, ((TimelinePresenter) getPresenter()).getItems());
            trendsAdapter.setOnTimeLineListener(timeLineListener);
            trendsAdapter.setOnTimeLinePermissionListener(permissionListener);
            recyclerView.setAdapter(new HeaderAndFooterRecyclerViewAdapter(trendsAdapter));
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            // Any exception from adding the divider is swallowed, so the list still works without
            // dividers.
            try {
                recyclerView.addItemDecoration(new SimpleDividerItemDecoration(context));
            } catch (Exception e) { }
            recyclerView.setHasFixedSize(true);
        }
        trendsAdapter.notifyDataSetChanged();
        showLoadingComplete();
    }

    @Override
    public void showStatus(String gradeCode, boolean showClass) {
        // Stores a non-empty grade code as the class selector's default. An empty code leaves the
        // existing default in place.
        if (!StringUtils.isEmpty(gradeCode)) {
            ((TimelinePresenter) getPresenter()).setDefaultGradeCode(gradeCode);
        }
        headArrow.setVisibility(showClass ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showActors(ArrayList<ActorInfo> actors) {
        AdvertisementAct.start(activity, actors);
    }

    private void initTopHeader() {
        // Inflated with the RecyclerView as parent but not attached, so layout params resolve
        // while RecyclerViewUtils adds it as the list header.
        View headerView = LayoutInflater.from(context).inflate(R.layout.layout_include_youer_trends_top, recyclerView, false);
        signBgView = headerView.findViewById(R.id.ll_trends_sign_bg);
        signText = (TextView) headerView.findViewById(R.id.tv_trends_sign);
        classPhotoText = (TextView) headerView.findViewById(R.id.tv_trends_top_bjxc);
        classContactText = (TextView) headerView.findViewById(R.id.tv_trends_top_bjtxl);
        czdagText = (TextView) headerView.findViewById(R.id.tv_trends_top_czdagl);
        topDivider = headerView.findViewById(R.id.line_trends_top);
        classPhotoDivider = headerView.findViewById(R.id.line_trends_bjxc);
        czdagDivider = headerView.findViewById(R.id.line_trends_czdagl);
        classContactDivider = headerView.findViewById(R.id.line_trends_bjtxl);
        messageLayout = headerView.findViewById(R.id.ll_message);
        userIcon = (CircleImageView) headerView.findViewById(R.id.iv_user_icon);
        messageNumText = (TextView) headerView.findViewById(R.id.tv_message_num);
        View signView = headerView.findViewById(R.id.iv_trends_sign);

        messageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick debounces double taps. Every header and title-bar handler here uses
                // the same guard.
                if (!ViewUtils.isFastClick()) {
                    Intent i = new Intent(activity, YouErGrowPathMessageAct.class);
                    startActivity(i);
                }
            }
        });

        // 班级相册
        classPhotoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ViewUtils.isFastClick()) {
                    Intent intent = new Intent(activity, YouErClassPhotoFragmentAct.class);
                    intent.putExtra("userCode", loginAccount.getUserId());
                    // The album screen receives both the previous and the current class code from
                    // the presenter.
                    intent.putExtra("oldClassCode", ((TimelinePresenter) getPresenter()).getOldClassCode());
                    intent.putExtra("classCode", ((TimelinePresenter) getPresenter()).getClassCode());
                    startActivity(intent);
                }
            }
        });

        // 班级通信录
        classContactText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ViewUtils.isFastClick()) {
                    GradeMgmtEmpAct.start(activity, 2, ((TimelinePresenter) getPresenter()).getClassCode(), "班级通讯录");
                }
            }
        });

        // 成长档案
        czdagText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ViewUtils.isFastClick()) {
                    GrowFootManageAct.start(activity, ((TimelinePresenter) getPresenter()).getClassCode(), ((TimelinePresenter) getPresenter()).getOldClassCode());
                }
            }
        });

        // 签到
        signView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored once isSigned is true. After a sign-in, showCount(1) flips the label and
                // blocks further taps.
                if (!ViewUtils.isFastClick() && !isSigned) {
                    ((TimelinePresenter) getPresenter()).loadPage(105);
                }
            }
        });

        // The header becomes the first row of the wrapping adapter, so scrolling to position 0
        // shows it.
        RecyclerViewUtils.addHeaderView(recyclerView, headerView);
    }

    /**
     * Lays out the title bar by role, checking admin first. An admin who is also in the teacher
     * group therefore gets the admin layout. showCount(0) resets the sign-in label to unsigned
     * before anything else.
     */
    private void updateHeaderByRole(int type) {
        showCount(0);
        // Admin: fixed school-wide title, personal mode with the class code cleared, an opaque bar
        // and the publish button shown.
        if (isAdmin) {
            rgHeadCenter.setVisibility(View.GONE);
            llHeadCenter.setVisibility(View.VISIBLE);
            headRight.setVisibility(View.VISIBLE);
            signBgView.setVisibility(View.GONE);
            currentTitle = "园所空间";
            headTitle.setText(currentTitle);
            ((TimelinePresenter) getPresenter()).setPersonal(true);
            ((TimelinePresenter) getPresenter()).setClassCode("");
            vBlank.setVisibility(View.VISIBLE);
            setHeadAlpha(false, 255);
        } else if (isTeacher) {
            rgHeadCenter.setVisibility(View.VISIBLE);
            llHeadCenter.setVisibility(View.GONE);
            headRight.setVisibility(View.GONE);
            signBgView.setVisibility(View.GONE);
            ((TimelinePresenter) getPresenter()).setPersonal(false);
            vBlank.setVisibility(View.VISIBLE);
            setHeadAlpha(false, 255);
        } else {
            rgHeadCenter.setVisibility(View.GONE);
            llHeadCenter.setVisibility(View.VISIBLE);
            // The publish button is shown only when the presenter already holds a class code.
            headRight.setVisibility(StringUtils.isEmpty(((TimelinePresenter) getPresenter()).getClassCode()) ? View.GONE : View.VISIBLE);
            signBgView.setVisibility(View.VISIBLE);
            vBlank.setVisibility(View.GONE);
            // Type 6 sets only the title, 5 forces class mode, and 2 picks school-wide mode when
            // either the class code or the class name is empty. Any other type leaves the title
            // and the personal flag unchanged.
            if (type == 6) {
                currentTitle = "园所空间";
                headTitle.setText(currentTitle);
            } else if (type == 5) {
                ((TimelinePresenter) getPresenter()).setPersonal(false);
                currentTitle = loginAccount.getClassName();
                headTitle.setText(currentTitle);
            } else if (type == 2) {
                if (StringUtils.isEmpty(((TimelinePresenter) getPresenter()).getClassCode()) || StringUtils.isEmpty(loginAccount.getClassName())) {
                    ((TimelinePresenter) getPresenter()).setPersonal(true);
                    currentTitle = "全园";
                } else {
                    ((TimelinePresenter) getPresenter()).setPersonal(false);
                    currentTitle = loginAccount.getClassName();
                }
                headTitle.setText(currentTitle);
            }
            // Starts transparent with white text over the banner. The scroll listener then takes
            // over.
            setHeadAlpha(true, 0);
        }
        // Recomputes the shortcut row for the personal flag just set.
        updateHeaderVisibility();
        // Registered after the layout is set up, so only later user selections reach
        // onHeadTypeChanged.
        rgHeadCenter.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                onHeadTypeChanged(group, checkedId);
            }
        });
    }

    private void setHeadAlpha(boolean whiteLeft, int alpha) {
        // mutate() gives this view its own drawable state, so changing the alpha does not change
        // other views that share the same background resource.
        layoutHead.getBackground().mutate().setAlpha(alpha);
        // whiteLeft selects white title and action text for the transparent state. Otherwise the
        // title turns dark and the publish text takes the accent colour.
        headTitle.setTextColor(getResources().getColor(whiteLeft ? R.color.white : R.color.common_color_333333));
        headRight.setTextColor(getResources().getColor(!whiteLeft ? R.color.common_color_ffa200 : R.color.white));
    }

    @Override
    public void onResume() {
        super.onResume();
        // A second after each resume, showNoMoreData checks the stored refresh flags.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showNoMoreData();
            }
        }, 1000);
    }

    @Override
    public void onRefresh() {
        // Without a network connection it only shows a toast and stops the spinner, and the list
        // stays unchanged.
        if (!NetworkUtil.isNetworkConnected(context)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            ViewUtils.stopRefresh(swipeToLoadLayout);
        } else {
            ((TimelinePresenter) getPresenter()).loadPage(53);
            ((TimelinePresenter) getPresenter()).setCurrentPage(1);
            timeLineListener.queryPageList();
        }
    }

    @Override
    public void onLoadMore() {
        if (!NetworkUtil.isNetworkConnected(context)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            ViewUtils.stopRefresh(swipeToLoadLayout);
        } else {
            // Unlike onRefresh, the page number is not reset, so the presenter's current page
            // decides what is fetched.
            timeLineListener.queryPageList();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only successful results that carry data. Request 4 comes from the image picker
        // and 6 from the video recorder, both started in onClick.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 4) {
                ArrayList selectResult = (ArrayList) data.getSerializableExtra("select_result2");
                // Passes the selected images on to the publish screen with 1 for school mode or 2
                // for class mode, and uses the current title as the sync target name.
                YouErGrowPathPublishAct.launch(this, 1, ((TimelinePresenter) getPresenter()).isPersonal() ? 1 : 2, "发动态", false, selectResult, "", "", 0, ((TimelinePresenter) getPresenter()).getClassCode(), headTitle.getText().toString());
            } else if (requestCode == 6) {
                Intent intent = new Intent(activity, YouErGrowPathPublishAct.class);
                intent.putExtra("title", "发动态");
                intent.putExtra("isPersonal", false);
                intent.putExtra("record_video_thumbnail", data.getStringExtra("record_video_thumbnail"));
                intent.putExtra("record_video_path", data.getStringExtra("record_video_path"));
                intent.putExtra("record_video_length", data.getIntExtra("record_video_length", 0));
                intent.putExtra("sendType", 3);
                intent.putExtra("from", "Trends");
                // One branch is an int and the other a String, so the ternary has a Serializable
                // intersection type and putExtra(String, Serializable) is chosen. The receiver
                // gets either Integer 1 or the String.
                intent.putExtra("timeLineSrc", ((TimelinePresenter) getPresenter()).isPersonal() ? 1 : "班级空间");
                intent.putExtra("syncObjectCode", ((TimelinePresenter) getPresenter()).getClassCode());
                intent.putExtra("syncObjectName", headTitle.getText().toString());
                startActivityForResult(intent, 80);
            }
        }
    }

    /**
     * Switches the presenter between class and school mode, scrolls to the top, and refreshes. The
     * trailing updateHeaderVisibility then recomputes every shortcut, including the class album
     * set here.
     */
    private void onHeadTypeChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_trends_head_class: {
                ((TimelinePresenter) getPresenter()).setPersonal(false);
                classPhotoText.setVisibility(View.VISIBLE);
                classPhotoDivider.setVisibility(View.VISIBLE);
                recyclerView.smoothScrollToPosition(0);
                onRefresh();
                break;
            }
            case R.id.rb_trends_head_school: {
                ((TimelinePresenter) getPresenter()).setPersonal(true);
                classPhotoText.setVisibility(View.GONE);
                classPhotoDivider.setVisibility(View.GONE);
                recyclerView.smoothScrollToPosition(0);
                onRefresh();
                break;
            }
        }
        updateHeaderVisibility();
    }

    @Override
    public boolean isListEmpty() {
        return isAdded();
    }

    @Override
    public void showPraiseInfo(String avatarUrl, String userType, int messageNum) {
        // The badge is hidden at exactly 0. Any other count, negative included, shows the avatar
        // and the count text.
        if (messageNum == 0) {
            messageLayout.setVisibility(View.GONE);
        } else {
            messageLayout.setVisibility(View.VISIBLE);
            // Loads the avatar through Universal Image Loader, with a default head image chosen by
            // userType.
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(avatarUrl, userIcon, ImageOptionsUtil.optDefaultUserHead(userType));
            messageNumText.setText(messageNum + "条新信息");
        }
    }

    @Override
    public void showCount(int count) {
        // Only a count of exactly 1 marks the user as signed in. 0, 2 or any other value shows the
        // sign-in label.
        isSigned = count == 1;
        signText.setText(isSigned ? "已签" : "签到");
    }

    @Override
    public void refreshList() {
        // Shows the sign-in dialog through AppUtil.
        AppUtil.showSignDialog(activity);
    }

    @Override
    public void showNoMoreData() {
        ((TimelinePresenter) getPresenter()).loadPage(53);
        if (AppSpUtil.getRefreshSchoolTrends(context)) {
            ((TimelinePresenter) getPresenter()).setCurrentPage(1);
            timeLineListener.queryPageList();
            AppSpUtil.removeRefreshSchoolTrends(context);
        }
        if (AppSpUtil.getPushGrowNeedRefresh(context)) {
            ((TimelinePresenter) getPresenter()).setCurrentPage(1);
            timeLineListener.queryPageList();
            AppSpUtil.removePushGrowNeedRefresh(context);
        }
    }

    @Override
    public void showErrorCode(int error) {
        trendsAdapter.notifyItemRemoved(error);
        trendsAdapter.notifyItemRangeChanged(error, trendsAdapter.getItemCount());
        showLoadingComplete();
    }

    @Override
    public TrendsAdapter createAdapter() {
        if (trendsAdapter == null) {
            trendsAdapter = new TrendsAdapter(activity, ((TimelinePresenter) getPresenter()).getItems());
            recyclerView.setAdapter(trendsAdapter);
        }
        return trendsAdapter;
    }

    @Override
    public void onDataLoaded() {
        ViewUtils.startRefresh(swipeToLoadLayout);
    }

    @OnClick({R.id.ib_head_back, R.id.ll_trends_center, R.id.tv_trends_head_right})
    public void onClick(View view) {
        if (!ViewUtils.isFastClick()) {
            switch (view.getId()) {
                case R.id.ib_head_back:
                    if (AccountPreferences.isOpenPortal(context)) {
                        PortalMainAct.start(activity);
                    }
                    break;
                case R.id.ll_trends_center:
                    // Opens the selector only when the presenter has grades, so an empty list
                    // makes the title do nothing.
                    if (((TimelinePresenter) getPresenter()).getGrades().size() > 0) {
                        showClassSelector();
                    }
                    break;
                case R.id.tv_trends_head_right: {
                    // The order of this list fixes the positions used below: 0 is photo, 1 is
                    // video and 2 is text only.
                    List<SendPopItem> itemList = new ArrayList<>();
                    itemList.add(SendPopItem.PHOTO);
                    itemList.add(SendPopItem.VIDEO);
                    itemList.add(SendPopItem.WORDONLY);
                    ShowPopWinUtil.showSendPop(activity, itemList, new MyPopupWindow.OnclickListner() {
                        @Override
                        public void onClick(int position) {
                            Intent intent;
                            switch (position) {
                                case 0: //图片
                                    // Stops with a toast when storage is unavailable, before the
                                    // picker opens.
                                    if (!FileNameUtil.isSdCardAvailable(context)) {
                                        showToast(R.drawable.bg_prompt_tip, getString(R.string.sd_card_not_available));
                                        return;
                                    }
                                    intent = new Intent(activity, SSTImageSelectorAct.class);
                                    intent.putExtra("show_camera", true);
                                    intent.putExtra("edit_meibai", true);
                                    intent.putExtra("edit_image", true);
                                    intent.putExtra("select_show_original", true);
                                    // Allows up to 50 images. The result comes back to
                                    // onActivityResult under request 4.
                                    intent.putExtra("select_count_mode", 1);
                                    intent.putExtra("max_select_count", 50);
                                    intent.putExtra("imageRootDir", "medias/image/");
                                    intent.putExtra("imageCompressDir", "medias/image/compress/");
                                    startActivityForResult(intent, 4);
                                    break;
                                case 1: //视频
                                    intent = new Intent(activity, MediaRecorderActivity.class);
                                    // The recording returns under request 6, and onActivityResult
                                    // then builds the publish intent from its extras.
                                    startActivityForResult(intent, 6);
                                    break;
                                case 2: //纯文字
                                    // Text-only posts need no picked media, so the publish screen
                                    // opens directly without waiting for a result.
                                    intent = new Intent(activity, YouErGrowPathPublishAct.class);
                                    intent.putExtra("isPersonal", false);
                                    intent.putExtra("title", "发动态");
                                    intent.putExtra("sendType", 4);
                                    intent.putExtra("from", "Trends");
                                    intent.putExtra("timeLineSrc", ((TimelinePresenter) getPresenter()).isPersonal() ? 1 : "班级空间");
                                    intent.putExtra("syncObjectCode", ((TimelinePresenter) getPresenter()).getClassCode());
                                    intent.putExtra("syncObjectName", headTitle.getText().toString());
                                    startActivity(intent);
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                    break;
                }
            }
        }
    }

    /**
     * Answers the adapter's permission questions from this fragment's state. getSpaceType returns
     * 3 in school mode and 2 in class mode.
     */
    private OnTimeLinePermissionListener permissionListener = new OnTimeLinePermissionListener() {
        @Override
        public boolean isAdmin() {
            return YouErSchoolTrendsFragment.this.isAdmin;
        }

        @Override
        public int getSpaceType() {
            return ((TimelinePresenter) getPresenter()).isPersonal() ? 3 : 2;
        }

        @Override
        public Account getLoginUserInfo() {
            return YouErSchoolTrendsFragment.this.loginAccount;
        }

        @Override
        public boolean isAppClientTeacher() {
            return AppConfig.isTeacherAccount(context);
        }

        @Override
        public String getCurrentUserCode() {
            return loginAccount.getUserId();
        }
    };

    /**
     * Forwards the adapter's item actions to the presenter. queryPageList is also the reload path
     * used by refresh, load-more and showNoMoreData.
     */
    private OnTimeLineListener timeLineListener = new OnTimeLineListener() {
        @Override
        public void queryPageList() {
            ((TimelinePresenter) getPresenter()).reload();
        }

        @Override
        public void commentAdd(int position, int commentPosition, com.alibaba.fastjson.JSONObject jsonObject) {
            ((TimelinePresenter) getPresenter()).applyPayload(position, commentPosition, jsonObject);
        }

        @Override
        public void commentDel(int position, int commentPosition, com.alibaba.fastjson.JSONObject jsonObject) {
            // Reads the "targetId" and "id" fields of the comment JSON before handing them to the
            // presenter.
            String targetId = jsonObject.getString("targetId");
            String commentId = jsonObject.getString("id");
            ((TimelinePresenter) getPresenter()).postComment(position, commentPosition, targetId, commentId);
        }

        @Override
        public void praise(int commentPosition, int itemType) {
            ((TimelinePresenter) getPresenter()).updateRange(commentPosition, itemType);
        }

        @Override
        public void delete(int indexInItems) {
            ((TimelinePresenter) getPresenter()).removeItem(indexInItems);
        }

        @Override
        public void collect(int indexInItems) {
            ((TimelinePresenter) getPresenter()).togglePraise(indexInItems);
        }

        @Override
        public void recommend(int index) {
        }

        @Override
        public void hide(int index) {
            ((TimelinePresenter) getPresenter()).showComments(index);
        }

        @Override
        public void audit(int index) {
            ((TimelinePresenter) getPresenter()).reportItem(index);
        }

        @Override
        public void share(int index, int type) {
            TimeLineItem item = ((TimelinePresenter) getPresenter()).getItems().get(index);
            if (item != null) {
                // This local isAdmin starts true and hides the field of the same name, so the
                // field is reached explicitly through YouErSchoolTrendsFragment.this.isAdmin.
                boolean isMine, isAdmin = true;
                UmShareBean shareBean = new UmShareBean();
                shareBean.setTarget(item.getId());
                shareBean.setUserid(loginAccount.getUserId());
                shareBean.setUrl(item.getShareUrl());
                shareBean.setTitle(item.getTitle());
                shareBean.setText(item.getContext());
                if (!StringUtils.isEmpty(item.getPhotoUrl())) {
                    // Only the first of several '|'-separated photo URLs is shared. For example,
                    // "a.jpg|b.jpg" gives "a.jpg". A video is used only when there is no photo.
                    shareBean.setImage(item.getPhotoUrl().split("\\|")[0]);
                } else if (!StringUtils.isEmpty(item.getVideoUrl())) {
                    shareBean.setVideo(item.getVideoUrl());
                }

                // True when the current user is either the owner or the publisher of the post.
                boolean hasPermissionForOpt = AccountPreferences.isSelf(context, item.getUserId())
                        || AccountPreferences.isSelf(context, item.getPublishUserId());
                // In class space on a teacher account: an admin viewing someone else's post gets
                // isMine true and isAdmin false. In school space or on other accounts isMine is
                // always false, and isAdmin stays true only for the user's own posts.
                if (AppConfig.isTeacherAccount(context)) {
                    if (!((TimelinePresenter) getPresenter()).isPersonal()) { // 班级空间
                        if (YouErSchoolTrendsFragment.this.isAdmin) {
                            isMine = true;
                            if (!hasPermissionForOpt) {
                                isAdmin = false;
                            }
                        } else if (hasPermissionForOpt) {
                            isMine = true;
                        } else {
                            // A teacher who did not post the item gets isMine from the user id's
                            // code prefix.
                            isMine = AccountPreferences.isValidCodePrefix(item.getUserId());
                            isAdmin = false;
                        }
                    } else { // 园所空间
                        if (hasPermissionForOpt) {
                            isMine = false;
                        } else {
                            isMine = false;
                            isAdmin = false;
                        }
                    }
                } else {
                    if (hasPermissionForOpt) {
                        isMine = false;
                    } else {
                        isMine = false;
                        isAdmin = false;
                    }
                }

                shareDialog = UmShareUtil.showSharePop(activity, isMine, false, shareBean, isAdmin, false);
            }

        }

        @Override
        public void redirect(int indexInItems, com.alibaba.fastjson.JSONObject perform, TimeLineRedirectEnum redirectType) {
            // The item is fetched before the switch, so even cases that use only the perform JSON
            // need a valid index.
            TimeLineItem timeLineItem = ((TimelinePresenter) getPresenter()).getItems().get(indexInItems);
            switch (redirectType) {
                case REDIRECT_TRENDS_DETAIL: // 动态详情
                    YouErTrendsDetailAct.start(activity, timeLineItem.getId(), timeLineItem.getCategory(), timeLineItem.getFrom());
                    break;
                case REDIRECT_CZDA:
                    // The growth record page gets "isright" true only when the post belongs to the
                    // current user.
                    boolean isright = AccountPreferences.isSelf(context, timeLineItem.getUserId());
                    String weburl = timeLineItem.getShareUrl();
                    Intent intent = new Intent(activity, YouErGrowthDetailAct.class);
                    intent.putExtra("webtitle", "成长档案");
                    intent.putExtra("weburl", weburl);
                    intent.putExtra("isright", isright);
                    startActivity(intent);
                    break;
                case REDIRECT_CLASS_PHOTO:

                    ClassPhotoList classPhotoInfo = new ClassPhotoList();
                    classPhotoInfo.setAlbumId(timeLineItem.getTargetId());
                    classPhotoInfo.setImgUrl(timeLineItem.getAlbumnCover());
                    classPhotoInfo.setAlbumName(timeLineItem.getAlbumnName());
                    classPhotoInfo.setImgUrl(timeLineItem.getAlbumnCover());
                    YouErClassPhotoDetailAct.start(activity, true, classPhotoInfo, loginAccount.getUserId(), "", "");
                    break;
                case REDIRECT_PHOTO_PREVIEW: // 预览照片
                    ArrayList<String> imageList = (ArrayList<String>) perform.get("imageList");
                    int position = perform.getIntValue("index");
                    // Only a tap on index 8 with more than 9 images opens the album screen. For
                    // example, with 12 images, tapping 8 opens the album and tapping 3 opens the
                    // viewer at 3.
                    if (position == 8 && imageList.size() > 9) {
                        TrendsAlbumAct.start(activity, imageList);
                    } else {
                        SSTPhotoViewAct.start(activity, timeLineItem.getId(), PublishCategory.GROWING, imageList, position, true, false);
                    }
                    break;
                case REDIRECT_USER_SPACE:
                    String userCode = perform.getString("userCode");
                    String userId = perform.getString("studentUserId");
                    int userAccountType = perform.getIntValue("userAccountType");
                    UserHomeAct.start(activity, userCode, userAccountType, userId);
                    break;
                case REDIRECT_VIDEO_PREVIEW:
                    String videoUrl = perform.getString("videoUrl");
                    VideoUtil.playVideo(activity, videoUrl);
                    break;
                case REDIRECT_RESEND: // 重发
                    // Posts with files that have not finished uploading get a fresh id from the
                    // presenter and are handed to the upload service. An empty id skips this.
                    // Other resendable posts are reopened through the presenter.
                    if (timeLineItem.getUploadFileCount() > 0 && timeLineItem.getIsUploaded() == 0) {
                        String messageId = ((TimelinePresenter) getPresenter()).buildMessageText(timeLineItem.getId());
                        if (!StringUtils.isEmpty(messageId)) {
                            timeLineItem.setId(messageId);
                            AppUtil.startCoreDataService(context, timeLineItem);
                        }
                    } else if (timeLineItem.isTrendsResend()) {
                        ((TimelinePresenter) getPresenter()).openItem(timeLineItem);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The divider check must come last, because it reads the visibility that the other three calls
     * set.
     */
    private void updateHeaderVisibility() {
        updateClassPhotoVisibility();
        updateClassContactVisibility();
        updateCzdagVisibility();
        updateDividerVisibility();
    }

    private void updateCzdagVisibility() {
        // Growth records are hidden when the growth feature is off, in school mode, or for
        // identity-one accounts.
        if (!AccountPreferences.isGrowthStatusOn(context) || ((TimelinePresenter) getPresenter()).isPersonal() || AccountPreferences.isIdentityOne(context)) {
            czdagText.setVisibility(View.GONE);
            czdagDivider.setVisibility(View.GONE);
        } else {
            czdagText.setVisibility(View.VISIBLE);
            czdagDivider.setVisibility(View.VISIBLE);
        }
    }

    private void updateClassPhotoVisibility() {
        if (((TimelinePresenter) getPresenter()).isPersonal()) {
            classPhotoText.setVisibility(View.GONE);
            classPhotoDivider.setVisibility(View.GONE);
        } else {
            classPhotoText.setVisibility(View.VISIBLE);
            classPhotoDivider.setVisibility(View.VISIBLE);
        }
    }

    private void updateClassContactVisibility() {
        // Contacts appear only in class mode for teacher-group identities. No divider is toggled
        // for this shortcut.
        if (((TimelinePresenter) getPresenter()).isPersonal() || !AccountPreferences.isIdentityGroupD(identity)) {
            classContactText.setVisibility(View.GONE);
        } else {
            classContactText.setVisibility(View.VISIBLE);
        }
    }

    private void updateDividerVisibility() {
        // The top divider is hidden only when all three shortcuts are hidden.
        if (classPhotoText.getVisibility() == View.GONE
                && czdagText.getVisibility() == View.GONE
                && classContactText.getVisibility() == View.GONE) {
            topDivider.setVisibility(View.GONE);
        } else {
            topDivider.setVisibility(View.VISIBLE);
        }
    }

    private void showClassSelector() {
        // The dialog opens on the presenter's grades, default grade and current class. A pick with
        // an empty grade code only shows a toast.
        classSelectDialog = new SelecteClassTopDialog(activity, ((TimelinePresenter) getPresenter()).getGrades(), ((TimelinePresenter) getPresenter()).getDefaultGradeCode(), ((TimelinePresenter) getPresenter()).getClassCode(),
                true, new OnClassASListener() {
            @Override
            public void onClick(String classCode, String gradeCode, String className, String oldClassCode) {
                if (StringUtils.isEmpty(gradeCode)) {
                    showToast(R.drawable.bg_prompt_tip, "请选择班级");
                } else {
                    headTitle.setText(className);
                    ((TimelinePresenter) getPresenter()).setPersonal(classCode.equals(""));
                    ((TimelinePresenter) getPresenter()).setClassCode(classCode);
                    ((TimelinePresenter) getPresenter()).setOldClassCode(oldClassCode);
                    ((TimelinePresenter) getPresenter()).setDefaultGradeCode(gradeCode);
                    // Identity 1 always gets the publish button. Other identities see it only when
                    // a class code is set.
                    if (identity == 1) {
                        headRight.setVisibility(View.VISIBLE);
                    } else {
                        headRight.setVisibility(StringUtils.isEmpty(((TimelinePresenter) getPresenter()).getClassCode()) ? View.GONE : View.VISIBLE);
                    }
                    updateHeaderVisibility();
                    // Starts the refresh spinner for the newly chosen class.
                    ViewUtils.startRefresh(swipeToLoadLayout);
                }

            }
        });
    }

    public SelecteClassTopDialog getClassSelectDialog() {
        return classSelectDialog;
    }

    public ShareBottomDialog getShareDialog() {
        return shareDialog;
    }
}
