/*
 * Shows a user's profile header and growth archive pages, either for the logged-in user or for
 * another user given by the userCode argument. newInstance stores the arguments. createPresenter,
 * reached through injectDependencies, reads them together with stored login values, decides isSelf
 * and builds the ProfilePresenter. bindViews relies on those fields, so it must run after
 * createPresenter; it lays out the header from isSelf and identity checks and requests user
 * information. showAccount sets up one or two tab pages and showAccountDetail fills the header;
 * photo and video results come back through onActivityResult and go on to the publish screen.
 */
package com.elbevik.app.sst.youer.frame.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.android.common.util.FileNameUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.android.common.media.videorecorder.ui.MediaRecorderActivity;
import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.common.widget.CircleImageView;
import com.elbevik.android.common.widget.RemindView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.PresenterFragment;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.api.AppApiCenter;
import com.elbevik.app.sst.common.constant.enums.SendPopItem;
import com.elbevik.app.sst.common.popup.MyPopupWindow;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.util.ShowPopWinUtil;
import com.elbevik.app.sst.common.widget.scrollablelayout.ScrollableLayout;
import com.elbevik.app.sst.common.widget.tab.PagerSlidingTabStrip;
import com.elbevik.app.sst.module.account.manager.AccountFeatureManager;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.common.view.activity.BrowserViewAct;
import com.elbevik.app.sst.module.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.youer.account.view.activity.YouErSettingsAct;
import com.elbevik.app.sst.youer.frame.timeline.ProfileContract;
import com.elbevik.app.sst.youer.frame.timeline.ProfilePresenter;
import com.elbevik.app.sst.youer.personinfo.view.activity.YouErPersonalInfoAct;
import com.elbevik.app.sst.youer.timeline.view.activity.YouErGrowPathMessageAct;
import com.elbevik.app.sst.youer.timeline.view.activity.YouErGrowPathPublishAct;
import com.elbevik.app.sst.youer.timeline.view.activity.YouErGrowthAddAct;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

public class YouErGrowthArchivesFragment extends PresenterFragment<ProfilePresenter> implements ProfileContract.ProfileView {
    /**
     * Argument keys written by newInstance and read back in createPresenter.
     */
    static final String argShowBackButton = "extra.showBackButton";
    static final String argUserCode = "extra.userCode";
    static final String argUserAccountType = "extra.userAccountType";
    static final String argStudentUserId = "extra.studentUserId";

    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.btn_head_left)
    Button headLeft;
    @BindView(R.id.btn_head_right)
    Button headBtnRight;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.iv_user_img)
    CircleImageView civUserHead;
    @BindView(R.id.tv_user_name)
    TextView tvUsername;
    @BindView(R.id.tv_user_school)
    TextView tvUserSchool;
    @BindView(R.id.tv_user_message)
    TextView tvUserMessage;
    @BindView(R.id.tv_user_integral)
    TextView tvUserIntegral;
    @BindView(R.id.tabs)
    PagerSlidingTabStrip mPagerSlidingTabStrip;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.bv_trends_push_num)
    RemindView rvPushNum;
    @BindView(R.id.btn_trends_generate)
    Button btnGenerate;
    @BindView(R.id.btn_physical_book)
    Button btnPhysicalBook;
    @BindView(R.id.scrollableLayout)
    ScrollableLayout scrollableLayout;

    /**
     * Copied from the arguments in createPresenter; userCode falls back to the logged-in user's
     * code when the argument is empty.
     */
    private boolean showBackButton;
    private String userCode;
    private String studentUserId;

    /**
     * Page fragments are created once in showAccount and reused on later calls, so the same
     * instances back every adapter built there.
     */
    private YouErTimelineFragment archivesFragment;
    private GrowthListFragment growthFragment;

    /**
     * True when the shown profile belongs to the logged-in user. It is set in createPresenter,
     * recomputed when the avatar is tapped, and gates the settings button, the message and points
     * links, the publish button and the second tab.
     */
    private boolean isSelf;
    /**
     * loginUserId holds the stored user code of the logged-in account, while loginUserCode and
     * loginUserKey hold its stored school code and school type.
     */
    private String loginUserId;
    private String loginUserCode;
    private String loginUserKey;
    private String loginStudentUserId;
    private String userRole;
    /**
     * Label of the publish button, also passed to the publish screen; it is assigned only in
     * bindViews for one's own profile.
     */
    private String publishTitle;
    private boolean isTeacher;

    private int userAccountType;
    private int loginAccountType;

    /**
     * Stored base address with the viewed and logged-in users' identifiers appended in
     * createPresenter; when it is empty, the physical book button stays hidden.
     */
    private String physicalBookUrl;

    public YouErTimelineFragment getArchivesFragment() {
        return archivesFragment;
    }

    @Override
    public ProfilePresenter injectDependencies() {
        return createPresenter();
    }

    /**
     * Arguments go into a Bundle so they survive the fragment being recreated; an empty userCode
     * later means the logged-in user.
     */
    public static YouErGrowthArchivesFragment newInstance(boolean showBackButton, String userCode, int userAccountType, String studentUserId) {
        YouErGrowthArchivesFragment f = new YouErGrowthArchivesFragment();
        Bundle args = new Bundle();
        args.putBoolean(argShowBackButton, showBackButton);
        args.putString(argUserCode, userCode);
        args.putInt(argUserAccountType, userAccountType);
        args.putString(argStudentUserId, studentUserId);
        f.setArguments(args);
        return f;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fgmt_youer_growth_archives;
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);

        headLeft.setText("设置");

        // With a back button the settings button is always hidden; without one, settings show only
        // on one's own profile.
        if (showBackButton) {
            headBack.setVisibility(View.VISIBLE);
            headLeft.setVisibility(View.GONE);
        } else {
            headBack.setVisibility(View.GONE);
            headLeft.setVisibility(isSelf ? View.VISIBLE : View.GONE);
        }
        tvUserMessage.setVisibility(isSelf ? View.VISIBLE : View.GONE);
        // The points link needs both one's own profile and an identity in group A.
        tvUserIntegral.setVisibility(isSelf && AccountPreferences.isIdentityGroupA(mContext) ? View.VISIBLE : View.GONE);

        // The unread badge starts hidden until showUnreadCount reports a positive count for one's
        // own profile.
        rvPushNum.hide();

        // For one's own profile, the title and publish label depend on identity checks, and the
        // header is filled right away from the presenter's current user.
        if (isSelf) {
            if (AccountPreferences.isIdentityOne(mContext)) {
                headTitle.setText("成果汇聚");
            } else {
                headTitle.setText("成长档案");
            }
            if (AccountPreferences.isIdentityGroupA(mContext)
                    || AccountPreferences.isIdentityOne(mContext)) {
                publishTitle = "发动态";
            } else {
                publishTitle = "发足迹";
            }
            headBtnRight.setText(publishTitle);
            showAccount(((ProfilePresenter) getPresenter()).getCurrentUser());
            showAccountDetail(((ProfilePresenter) getPresenter()).getCurrentUser());
        } else {
            // For another user, the title comes from the first character of userCode: 1 or 2 gives
            // one title, 3 or 4 another, and any other value leaves the title unchanged. For
            // example, "30012" parses "3" and takes the second branch.
            String substring = userCode.substring(0, 1);
            int i = StringUtils.parseInt(substring, 0);
            switch (i) {
                case 1:
                case 2:
                    headTitle.setText("TA的空间");
                    break;
                case 3:
                case 4:
                    headTitle.setText("TA的成长档案");
                    break;
            }
        }
        // The publish button needs both one's own profile and the feature check allowing
        // publishing.
        if (isSelf && AccountFeatureManager.canPublishTrends(mContext)) {
            headBtnRight.setVisibility(View.VISIBLE);
        } else {
            headBtnRight.setVisibility(View.GONE);
        }

        // The stored flag together with role "01" asks the presenter to show the role prompt;
        // showRole saves a role the presenter reports back.
        if (AccountPreferences.shouldShowSetRole(mContext) && userRole.equals("01")) {
            ((ProfilePresenter) getPresenter()).showSetRole();
        }

        ((ProfilePresenter) getPresenter()).getUserInformation(userCode, loginUserKey,userAccountType,studentUserId);
    }

    @Override
    protected void lazyLoad() {
    }

    /**
     * Runs on every return to the screen, so the unread count and a changed avatar are refreshed
     * after visiting other screens.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_left, R.id.btn_head_right
            , R.id.iv_user_img, R.id.tv_user_integral, R.id.tv_user_message
            , R.id.btn_trends_generate, R.id.btn_physical_book})
    public void onClick(View v) {
        // Taps that isFastClick counts as too rapid are ignored, so one tap opens one screen.
        if (!ViewUtils.isFastClick()) {
            switch (v.getId()) {
                case R.id.ib_head_back:
                    mActivity.finish();
                    break;
                case R.id.btn_head_left:
                    YouErSettingsAct.start(mActivity);
                    break;
                case R.id.btn_head_right:
                    // Popup positions follow this list order, 0 photo, 1 video and 2 text,
                    // matching the switch below.
                    List<SendPopItem> list = new ArrayList<>();
                    list.add(SendPopItem.PHOTO);
                    list.add(SendPopItem.VIDEO);
                    list.add(SendPopItem.WORDONLY);
                    ShowPopWinUtil.showSendPop(mActivity, list, new MyPopupWindow.OnclickListner() {
                        @Override
                        public void onClick(int position) {
                            switch (position) {
                                case 0:
                                    // 照片
                                    if (!FileNameUtil.isSdCardAvailable(mContext)) {
                                        showToast(R.drawable.bg_prompt_tip, getString(R.string.sd_card_not_available));
                                    } else {
                                        Intent intent = new Intent(mActivity, SSTImageSelectorAct.class);
                                        intent.putExtra("show_camera", true); // 是否显示照相机
                                        intent.putExtra("edit_meibai", true);
                                        intent.putExtra("edit_image", true);
                                        intent.putExtra("select_show_original", true);
                                        intent.putExtra("select_count_mode", 1); // 多选or单选
                                        intent.putExtra("max_select_count", 50);
                                        intent.putExtra("imageRootDir", "medias/image/"); // 图片存储路径
                                        intent.putExtra("imageCompressDir", "medias/image/compress/");
                                        // Request code 4 is matched in onActivityResult, which
                                        // forwards the chosen images.
                                        startActivityForResult(intent, 4);
                                    }
                                    break;
                                case 1:
                                    // 视频
                                    Intent recorder = new Intent(mActivity, MediaRecorderActivity.class);
                                    // Request code 6 is matched in onActivityResult, which
                                    // forwards the recorded video.
                                    startActivityForResult(recorder, 6);
                                    break;
                                case 2:
                                    // 文字
                                    Intent publish = new Intent(mActivity, YouErGrowPathPublishAct.class);
                                    publish.putExtra("isPersonal", true);
                                    publish.putExtra("title", publishTitle);
                                    publish.putExtra("sendType", 4);
                                    publish.putExtra("from", "Trends");
                                    publish.putExtra("timeLineSrc", 3);
                                    startActivity(publish);
                                    break;
                            }
                        }
                    });
                    break;
                case R.id.iv_user_img:
                    // isSelf is recomputed before opening the info screen; only one's own profile
                    // passes the stored profile name, others get an empty string.
                    isSelf = AccountPreferences.isSameUserCode(mContext, userCode);
                    String postionName = isSelf ? AccountPreferences.getUserProfile(mContext) : "";
                    YouErPersonalInfoAct.start(mActivity, userCode, loginUserKey,userAccountType,studentUserId,postionName);
                    break;
                case R.id.tv_user_integral:
                    BrowserViewAct.start(mActivity,
                            AppUtil.getOpenJiFenUrl(mActivity, userCode),
                            "积分兑换", false, false, false);
                    break;
                case R.id.tv_user_message:
                    startActivity(new Intent(mActivity, YouErGrowPathMessageAct.class));
                    break;
                case R.id.btn_trends_generate:
                    //生成成长档案
                    YouErGrowthAddAct.start(mActivity,AppApiCenter.serverUrl("http://school.example/preschool/apph5/addgrowth?loginUserId=" + AccountPreferences.getUserCode(mContext)),true);
                    break;
                case R.id.btn_physical_book:
                    //实物相册
                    BrowserViewAct.start(mActivity, physicalBookUrl,
                            "实物相册", false, false, false);
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the share API first, whatever its request code, so share
        // flows started here receive their results.
        UMShareAPI.get(mActivity).onActivityResult(requestCode, resultCode, data);

        // Cancelled results and results without data are ignored.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 4) {
                // 图片选择完成返回
                @SuppressWarnings("unchecked")
                ArrayList<ImageItem> imageUrls = (ArrayList<ImageItem>) data.getSerializableExtra("select_result2");
                // Chosen images go to the publish screen through launch; video results instead
                // build the intent inline with sendType 3.
                YouErGrowPathPublishAct.launch(this, 1, 3, publishTitle, true,
                        imageUrls, "", "", 0, "", "");
            } else if (requestCode == 6) {
                // 视频录制
                Intent preview = new Intent(mActivity, YouErGrowPathPublishAct.class);
                preview.putExtra("title", publishTitle);
                preview.putExtra("isPersonal", true);
                preview.putExtra("record_video_thumbnail", data.getStringExtra("record_video_thumbnail"));
                preview.putExtra("record_video_path", data.getStringExtra("record_video_path"));
                // A missing length defaults to 0.
                preview.putExtra("record_video_length", data.getIntExtra("record_video_length", 0));
                preview.putExtra("sendType", 3);
                preview.putExtra("from", "Trends");
                preview.putExtra("timeLineSrc", 3);
                startActivity(preview);
            }
        }
    }

    /**
     * Must run before bindViews, which reads isSelf, userRole and userCode set here.
     */
    public ProfilePresenter createPresenter() {
        userCode = getArguments().getString(argUserCode);
        userAccountType = getArguments().getInt(argUserAccountType);
        studentUserId = getArguments().getString(argStudentUserId);
        showBackButton = getArguments().getBoolean(argShowBackButton);
        loginUserId = AccountPreferences.getUserCode(mContext);
        loginUserCode = AccountPreferences.getSchoolCode(mContext);
        loginUserKey = AccountPreferences.getSchoolType(mContext);
        loginStudentUserId = AccountPreferences.getFamilyStudentUserId(mContext);
        loginAccountType = AccountPreferences.getUserAccountType(mContext);
        physicalBookUrl = AccountPreferences.getHomeSpaceAd(mContext);
        if (!StringUtils.isEmpty(physicalBookUrl)) {
            // For example, a base of "...?a=1" becomes
            // "...?a=1&userId=U&userAccountType=2&studentUserId=S&loginUserAccountType=1&loginStudentUserId=L".
            physicalBookUrl = physicalBookUrl + "&userId=" + userCode + "&userAccountType=" + userAccountType + "&studentUserId=" + studentUserId + "&loginUserAccountType=" + loginAccountType + "&loginStudentUserId=" + loginStudentUserId;
        }
        if (StringUtils.isEmpty(userCode)) {
            userCode = loginUserId;
        }
        isSelf = AccountPreferences.isSameUserCode(mContext, userCode);
        userRole = AccountPreferences.getRole(mContext);
        // Only one's own profile gets the stored account; a presenter for another user starts with
        // a null account.
        Account account = isSelf ? AccountPreferences.loadAccount(mContext) : null;
        return new ProfilePresenter(this, getActivity(), account, userCode, loginUserId, userRole);
    }

    @Override
    public void showUnreadCount(int count) {
        // The badge shows only for a positive count on one's own profile; zero or a negative count
        // hides it.
        if (count > 0 && isSelf) {
            rvPushNum.show();
        } else {
            rvPushNum.hide();
        }
    }

    @Override
    public void showAccount(final Account account) {
        // Calls arriving while the fragment is not attached are dropped, since the child fragment
        // manager and resources need an attached fragment.
        if (isAdded()) {
            if (archivesFragment == null) {
                archivesFragment = YouErTimelineFragment.newInstance(userCode, account);
            }
            if (growthFragment == null) {
                growthFragment = GrowthListFragment.newInstance(userCode, studentUserId, userAccountType);
            }

            // Growth status 1 on a non-null account enables the growth page; a null account, as
            // another user's profile starts with, gives one page.
            final boolean growthEnabled = account != null && account.getGrowthStatus() == 1;
            mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
                private String[] tabTitles = getResources().getStringArray(R.array.youer_growth_archives_tab);

                @Override
                public CharSequence getPageTitle(int position) {
                    return tabTitles[position];
                }

                @Override
                public android.support.v4.app.Fragment getItem(int position) {
                    if (position == 0) {
                        return archivesFragment;
                    } else if (position == 1) {
                        return growthFragment;
                    }
                    return null;
                }

                @Override
                public int getCount() {
                    // Two pages only when growth is enabled and the profile is one's own;
                    // otherwise only the timeline page exists, so getItem reaches position 1 only
                    // in the first case.
                    return growthEnabled && isSelf ? 2 : 1;
                }
            });
            // Switching pages changes which fragment the scrollable header follows and toggles the
            // generate and physical book buttons, which belong only to the growth page.
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset,
                                           int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    if (position == 0) {
                        btnGenerate.setVisibility(View.GONE);
                        scrollableLayout.setCurrentScrollableContainer(archivesFragment);
                        btnPhysicalBook.setVisibility(View.GONE);
                    } else {
                        btnGenerate.setVisibility(isSelf && AccountFeatureManager.canGenerateGrowth(mContext) ? View.VISIBLE : View.GONE);
                        scrollableLayout.setCurrentScrollableContainer(growthFragment);
                        btnPhysicalBook.setVisibility(isSelf && !StringUtils.isEmpty(physicalBookUrl) ? View.VISIBLE : View.GONE);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            mPagerSlidingTabStrip.setViewPager(mViewPager);
            // setCurrentItem(0) while already on page 0 reports no selection, so the page 0 scroll
            // target is applied directly.
            scrollableLayout.setCurrentScrollableContainer(archivesFragment);
            mViewPager.setCurrentItem(0);
            mViewPager.setOffscreenPageLimit(growthEnabled ? 2 : 1);
            // The tab strip is hidden whenever only one page exists.
            mPagerSlidingTabStrip.setVisibility(growthEnabled && isSelf ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showAccountDetail(final Account account) {
        if (isAdded()) {
            // account must be non-null here; identity group D marks the profile as a teacher for
            // the timeline page.
            isTeacher = AccountPreferences.isIdentityGroupD(account.getIdentity());
            // The timeline page is told only once it is attached; otherwise this update is
            // skipped.
            if (archivesFragment != null && archivesFragment.isAdded()) {
                archivesFragment.onGetUserInfo(account, isSelf, isTeacher);
            }
            ImageLoader.getInstance().displayImage(
                    account.getAvatar(), // URL
                    civUserHead, // imageview
                    ImageOptionsUtil.optDefaultUserHead(account.getUserId()) // 配置项
            );
            final String trueName = account.getTrueName();
            String nameClass = trueName;
            // The class name is appended in parentheses when present, so "Ann" with class "Class
            // 2" shows as "Ann(Class 2)".
            if (!StringUtils.isEmpty(account.getClassName()))
                nameClass = trueName + "(" + account.getClassName() + ")";
            tvUsername.setText(nameClass);
            int role = AppUtil.getUserRoleIcon(account.getIdentity(),true);
            Drawable drawable = null;
            // A non-positive icon id means no role icon, and the end drawable is cleared.
            if (role > 0) {
                drawable = getResources().getDrawable(role);
            }
            tvUsername.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            tvUserSchool.setText(account.getSchoolName());
        }
    }

    @Override
    public void showRole(final String roledata) {
        showToast("设置角色成功!", true);
        AccountPreferences.saveRole(mContext, roledata);
    }

    private void refreshData() {
        // The unread count is fetched only for one's own profile.
        if (isSelf) {
            ((ProfilePresenter) getPresenter()).getTrendsPushMessage(loginUserId, loginUserCode, loginUserKey,
                    userAccountType,studentUserId);
        }
        // A stored flag marks an avatar changed elsewhere; the new avatar is shown and the flag is
        // removed so it loads only once.
        if (isSelf && AppSpUtil.getRefreshAvatar(mContext)) {
            ImageLoader.getInstance().displayImage(
                    AccountPreferences.getAvatarValue(mContext), // URL
                    civUserHead, // imageview
                    ImageOptionsUtil.optDefaultUserHead(((ProfilePresenter) getPresenter()).getCurrentUser().getUserId()) // 配置项
            );
            AppSpUtil.removeRefreshAvatar(mContext);
        }
    }
}
