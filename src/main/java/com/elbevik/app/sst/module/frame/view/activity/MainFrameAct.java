/*
 * Runs the app's main screen: a bottom bar of four radio tabs, inflated from one of two layouts by
 * the school-type flag, swaps lazily created fragments in one container, and the activity also
 * handles push, login-conflict and network events as a PushContract.View2. createPresenter reads
 * the school type, identity flag and account first. initView then inflates the tab bar and passes
 * the launch intent to the presenter, and initEvent wires the tab listener and checks the starting
 * tab. Checking a tab button calls onError with its id, which hides every created fragment and
 * adds or shows the chosen one. Push callbacks turn red-dot RemindViews on through updateCount,
 * turn them off through onStatus, or open a target screen through showPushWithTag.
 */
package com.elbevik.app.sst.module.frame.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.elbevik.android.app.core.ActivityStack;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.widget.RemindView;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.BaseFragment;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.api.AppApiCenter;
import com.elbevik.app.sst.common.dialog.CommonDialogUtils;
import com.elbevik.app.sst.common.dialog.SelecteClassTopDialog;
import com.elbevik.app.sst.common.dialog.ShareBottomDialog;
import com.elbevik.app.sst.common.listener.OnDialogListener;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.attendance.view.activity.AttendanceHomeAct;
import com.elbevik.app.sst.module.classroom.view.activity.ClassroomAct;
import com.elbevik.app.sst.module.common.model.PushMessage;
import com.elbevik.app.sst.module.common.model.PushMessageLeave;
import com.elbevik.app.sst.module.common.model.PushMessageMission;
import com.elbevik.app.sst.module.common.model.PushMessageNotice;
import com.elbevik.app.sst.module.cyzz.view.activity.XiaoXueCyzzHomeAct;
import com.elbevik.app.sst.module.cyzz.view.activity.XiaoXueCyzzParentsAct;
import com.elbevik.app.sst.module.frame.interaction.FramePresenter;
import com.elbevik.app.sst.module.frame.interaction.PushContract;
import com.elbevik.app.sst.module.frame.view.fragment.ChildTaskFragment;
import com.elbevik.app.sst.module.frame.view.fragment.InteractionFragment;
import com.elbevik.app.sst.module.frame.view.fragment.MissionOnlineFragment;
import com.elbevik.app.sst.module.frame.view.fragment.XiaoXueSchoolTrendsFragment;
import com.elbevik.app.sst.module.frame.view.fragment.XiaoXueTimeLineFragment;
import com.elbevik.app.sst.module.homework.view.activity.MissionDisplayAct;
import com.elbevik.app.sst.module.homework.view.activity.PublishedMissionDetailAct;
import com.elbevik.app.sst.module.honor.view.activity.OriginalityAct;
import com.elbevik.app.sst.module.leavemanage.view.activity.XiaoXueLeaveManageDetailAct;
import com.elbevik.app.sst.module.news.view.activity.ActivitiesHomeAct;
import com.elbevik.app.sst.module.news.view.activity.NewsHomeAct;
import com.elbevik.app.sst.module.notice.view.activity.NoticeDetailAct;
import com.elbevik.app.sst.module.notice.view.activity.NoticeListAct;
import com.elbevik.app.sst.module.plan.view.activity.XiaoXueWeekPlanHomeAct;
import com.elbevik.app.sst.module.plan.view.activity.XiaoXueWeekPlanParentsHomeAct;
import com.elbevik.app.sst.module.recipe.view.activity.XiaoXueRecipeHomeAct;
import com.elbevik.app.sst.module.recipe.view.activity.XiaoXueRecipeParentsHomeAct;
import com.elbevik.app.sst.module.timeline.view.activity.XiaoXueTrendsDetailAct;
import com.elbevik.app.sst.module.vacate.view.activity.XiaoXueVacateHomeAct;
import com.elbevik.app.sst.module.vacate.view.activity.XiaoXueVacateParentsHomeAct;
import com.elbevik.app.sst.module.videoclass.view.activity.BabyOnlineHomeAct;
import com.elbevik.app.sst.module.visitor.view.activity.VisitorsRecordAct;
import com.elbevik.app.sst.youer.attendance.view.activity.YouErStudentAttendanceHomeAct;
import com.elbevik.app.sst.youer.attendance.view.activity.YouErTeacherAttendanceHomeAct;
import com.elbevik.app.sst.youer.frame.view.fragment.YouErGrowthArchivesFragment;
import com.elbevik.app.sst.youer.frame.view.fragment.YouErInteractionFragment;
import com.elbevik.app.sst.youer.frame.view.fragment.YouErSchoolTrendsFragment;
import com.elbevik.app.sst.youer.notice.view.activity.YouErNoticeDetailAct;
import com.elbevik.app.sst.youer.notice.view.activity.YouErNoticeListAct;
import com.elbevik.app.sst.youer.onlinelearning.view.activity.ChildTaskHtmlAct;
import com.elbevik.app.sst.youer.plan.view.activity.YouErWeekPlanHomeAct;
import com.elbevik.app.sst.youer.plan.view.activity.YouErWeekPlanParentsHomeAct;
import com.elbevik.app.sst.youer.recipe.view.activity.YouErRecipeHomeAct;
import com.elbevik.app.sst.youer.recipe.view.activity.YouErRecipeParentsHomeAct;
import com.elbevik.app.sst.youer.timeline.view.activity.YouErTrendsDetailAct;
import com.elbevik.app.sst.youer.vacate.view.activity.YouErVacateHomeAct;
import com.elbevik.app.sst.youer.vacate.view.activity.YouErVacateParentsHomeAct;
import com.umeng.socialize.UMShareAPI;

public class MainFrameAct extends BaseAppMVPActivity<FramePresenter> implements PushContract.View2 {

    /**
     * Longest gap between two back presses that still counts as a double press and exits the app.
     */
    private static final long EXIT_INTERVAL_MS = 2000;
    /**
     * Placeholder in act_main_frame; initTabs picks its layout resource before inflating it, and a
     * ViewStub can be inflated only once.
     */
    private ViewStub viewStubBottomBar;
    private RadioGroup tabRadioGroup;
    private RadioButton tabButton1;
    private RadioButton tabButton2;
    private RadioButton tabButton3;
    private RadioButton tabButton4;
    /**
     * Red-dot badges that updateCount shows and hides; their text is always set to empty, so no
     * number is drawn.
     */
    private RemindView trendsRemind;
    private RemindView missionRemind;
    private RemindView interactionRemind;
    private RemindView myTrendsRemind;
    /**
     * The fragment now shown; hasTopDialogShowing compares it by identity to decide which
     * fragment's dialogs to inspect.
     */
    private BaseFragment currentFragment;

    /**
     * Each tab fragment is created on first selection in onError, then kept and only hidden or
     * shown. Only the four that match the school type are ever created.
     */
    private XiaoXueSchoolTrendsFragment xiaoxueTrendsFragment;
    private YouErSchoolTrendsFragment youerTrendsFragment;
    private MissionOnlineFragment missionOnlineFragment;
    private ChildTaskFragment childTaskFragment;
    private InteractionFragment interactionFragment;
    private YouErInteractionFragment youerInteractionFragment;
    private XiaoXueTimeLineFragment xiaoxueTimeLineFragment;
    private YouErGrowthArchivesFragment youerGrowthFragment;

    /**
     * Set in createPresenter before initView runs, and read everywhere to choose layouts,
     * fragments and target screens.
     */
    private boolean isYouEr;
    private boolean isAchievementVisible;
    private CommonDialogUtils loginConflictDialog;
    private CommonDialogUtils networkErrorDialog;
    private Account currentAccount;
    private SelecteClassTopDialog youerClassDialog;
    private SelecteClassTopDialog xiaoxueClassDialog;
    private ShareBottomDialog youerShareDialog;
    private ShareBottomDialog growthShareDialog;

    /**
     * Intent extra holding the id of a tab radio button; onNewIntent checks that tab when the
     * value is above zero.
     */
    final String checkedTabIdExtraKey = "extra.checkedTabId";

    /**
     * Clears any activities above an existing instance of this screen, and NEW_TASK lets a
     * non-Activity context such as a service start it. The optional bundle and the action type
     * reach the presenter through the intent that handleIntent receives.
     */
    public static void start(Context mContext, Bundle bundle, int actionType) {
        Intent intent = new Intent(mContext, MainFrameAct.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        if (bundle != null) {
            intent.putExtra("bundle", bundle);
        }
        intent.putExtra("actionType", actionType);
        mContext.startActivity(intent);
    }

    @Override
    public FramePresenter injectDependencies() {
        return createPresenter();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // Does not call super; nothing is saved here.
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_main_frame;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        viewStubBottomBar = (ViewStub) findViewById(R.id.viewstub_bottombar);
        initTabs();
        // Handles the launch intent only after the tab bar exists, since anything it triggers may
        // select a tab.
        getPresenter().handleIntent(getIntent());
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        tabRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                onError(checkedId);
            }
        });
        // 成果汇聚 tab 默认
        if (isYouEr && AccountPreferences.isGrowthStatusOn(mAppContext)) {
            selectTab(R.id.rb_tab_4);
        } else {
            selectTab(R.id.rb_tab_1);
        }
    }

    /**
     * Reads the flags and account once per activity, so later changes in AccountPreferences are
     * not seen until it is recreated. The same account object is passed to the presenter and used
     * for the tab 4 fragments and several push targets.
     */
    public FramePresenter createPresenter() {
        isYouEr = AccountPreferences.isSchoolTypeSpecial(mAppContext);
        isAchievementVisible = AccountPreferences.isIdentityOne(mAppContext);
        currentAccount = AccountPreferences.loadAccount(mAppContext);
        return new FramePresenter(this, this, currentAccount, isYouEr);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.d(TAG, "----onNewIntent----");
        super.onNewIntent(intent);
        setIntent(intent);
        // Without a stored mail account the screen cannot work, so it sends the user to login and
        // closes itself instead of routing the intent.
        if (!AccountPreferences.hasMailAccount(mAppContext)) {
            goLogin();
            finish();
        } else {
            // A missing extra yields 0 and leaves the current tab unchanged.
            int rbTabId = intent.getIntExtra(checkedTabIdExtraKey, 0);
            if (rbTabId > 0) {
                selectTab(rbTabId);
            }
            getPresenter().handleIntent(intent);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses any loading indicator while the window is still attached, before
        // super.onDestroy tears the activity down.
        hideLoading();
        super.onDestroy();
    }

    /**
     * Time of the previous back press that showed the exit hint; starts at 0, so the first press
     * never exits.
     */
    private long lastBackPressTime = 0;

    // 重载back事件，点击两次back，退出程序
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While a fragment's class, share or growth dialog, or this activity's network or
            // conflict dialog, is up, back does nothing here, neither exiting nor showing the
            // hint.
            if (hasTopDialogShowing() || isAnyDialogShowing()) {// 显示时不响应back事件，由dialog自行处理
                // do nothing
            } else {
                long now = System.currentTimeMillis();
                if (now - lastBackPressTime < EXIT_INTERVAL_MS) {
                    // Cancel all pending service
                    AppUtil.stopCoreDataService(mAppContext);
                    ActivityStack.getInstance().finishAllActivity();
                    finish();
                } else {
                    lastBackPressTime = now;
                    Toast.makeText(this, R.string.press_again_exit, Toast.LENGTH_SHORT).show();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * When a network-error dialog has ever been built, only its state counts and the
     * login-conflict dialog is not checked; otherwise the conflict dialog's state is used, and
     * false when neither exists.
     */
    public boolean isAnyDialogShowing() {
        return networkErrorDialog != null ? networkErrorDialog.isShowing()
                : loginConflictDialog != null ? loginConflictDialog.isShowing() : false;
    }

    /**
     * Looks only at the dialogs of the fragment that is current, reading them fresh from that
     * fragment each time and caching them in fields. Returns true if the class-select or share
     * dialog of the youer trends fragment, the class-select dialog of the xiaoxue trends fragment,
     * or the share dialog inside the growth fragment's archives fragment reports itself shown.
     */
    private boolean hasTopDialogShowing() {
        boolean youerTrendsShowing = false;
        if (youerTrendsFragment != null && currentFragment == youerTrendsFragment) {
            youerClassDialog = youerTrendsFragment.getClassSelectDialog();
            youerShareDialog = youerTrendsFragment.getShareDialog();
            youerTrendsShowing = (youerClassDialog != null ? youerClassDialog.getIsShowed() : false)
                    || ((youerShareDialog != null && !youerTrendsShowing) ? youerShareDialog.getIsShowed() : false);
        }
        boolean xiaoxueTrendsShowing = false;
        if (xiaoxueTrendsFragment != null && currentFragment == xiaoxueTrendsFragment) {
            xiaoxueClassDialog = xiaoxueTrendsFragment.getClassSelectDialog();
            xiaoxueTrendsShowing = xiaoxueClassDialog != null ? xiaoxueClassDialog.getIsShowed() : false;
        }
        boolean youerGrowthTrendsShowing = false;
        if (youerGrowthFragment != null && currentFragment == youerGrowthFragment) {
            if (youerGrowthFragment.getArchivesFragment() != null) {
                growthShareDialog = youerGrowthFragment.getArchivesFragment().getShareDialog();
                if (growthShareDialog != null) {
                    youerGrowthTrendsShowing = growthShareDialog.getIsShowed();
                }
            }
        }
        return youerTrendsShowing || xiaoxueTrendsShowing || youerGrowthTrendsShowing;
    }

    /**
     * 初始化tab
     */
    private void initTabs() {
        // Both layouts are expected to hold the same four button ids and group id, so onError and
        // selectTab work with either. Only the labels differ by school type, identity and account
        // role.
        if (isYouEr) {
            viewStubBottomBar.setLayoutResource(R.layout.viewstub_youer_main_tab);
            View v = viewStubBottomBar.inflate();
            tabRadioGroup = (RadioGroup) v.findViewById(R.id.rg_tab_main);
            tabButton1 = (RadioButton) v.findViewById(R.id.rb_tab_1);
            tabButton2 = (RadioButton) v.findViewById(R.id.rb_tab_2);
            tabButton3 = (RadioButton) v.findViewById(R.id.rb_tab_3);
            tabButton4 = (RadioButton) v.findViewById(R.id.rb_tab_4);

            if (isAchievementVisible) {
                tabButton4.setText("成果汇聚");
            } else {
                tabButton4.setText("成长档案");
            }
            tabButton3.setText("亲子课堂");
            tabButton2.setText(getString(R.string.app_title));

        } else {
            viewStubBottomBar.setLayoutResource(R.layout.viewstub_xiaoxue_main_tab);
            View v = viewStubBottomBar.inflate();
            tabRadioGroup = (RadioGroup) v.findViewById(R.id.rg_tab_main);
            tabButton1 = (RadioButton) v.findViewById(R.id.rb_tab_1);
            tabButton2 = (RadioButton) v.findViewById(R.id.rb_tab_2);
            tabButton3 = (RadioButton) v.findViewById(R.id.rb_tab_3);
            tabButton4 = (RadioButton) v.findViewById(R.id.rb_tab_4);

            tabButton1.setText("师生动态");
            // An account that is neither teacher nor parent keeps the layout's own labels for
            // buttons 2 and 4.
            if (AppConfig.isTeacherAccount(mAppContext)) {
                tabButton2.setText("云教学");
                tabButton4.setText("我的空间");
            } else if (AppConfig.isParentAccount(mAppContext)) {
                tabButton2.setText("在线学习");
                tabButton4.setText("成长档案");
            }
            tabButton3.setText(getString(R.string.app_title));
        }
        // The badges are looked up in the whole activity, not in the inflated bar, so they may sit
        // outside the stub's layout.
        trendsRemind = (RemindView) findViewById(R.id.bv_trends);
        missionRemind = (RemindView) findViewById(R.id.bv_mission);
        interactionRemind = (RemindView) findViewById(R.id.bv_interaction);
        myTrendsRemind = (RemindView) findViewById(R.id.bv_mytrends);// 暂无启用

        // remind text/icon
        trendsRemind.hide();
        missionRemind.hide();
        interactionRemind.hide();
        myTrendsRemind.hide();

        // The same stored count feeds a different badge per school type: the mission badge for the
        // special type, the interaction badge otherwise. Any value above zero shows it.
        int tabremindcount = AccountPreferences.getTabInteractionCount(mAppContext);
        if (isYouEr) {
            updateCount(missionRemind.getId(), tabremindcount);
        } else {
            updateCount(interactionRemind.getId(), tabremindcount);
        }
    }

    @Override
    public void updateCount(int id, int count) {
        switch (id) {
            case R.id.bv_trends:
                if (count > 0) {
                    trendsRemind.setText("");
                    trendsRemind.show();
                } else {
                    trendsRemind.setText("");
                    trendsRemind.hide();
                }
                break;
            case R.id.bv_mission:
                if (count > 0) {
                    missionRemind.setText("");
                    missionRemind.show();
                } else {
                    missionRemind.setText("");
                    missionRemind.hide();
                }
                break;
            case R.id.bv_interaction:
                if (count > 0) {
                    interactionRemind.setText("");
                    interactionRemind.show();
                } else {
                    interactionRemind.setText("");
                    interactionRemind.hide();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(int id) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideAllFragments(transaction);
        switch (id) {
            case R.id.rb_tab_1:
                if (isYouEr) {
                    if (youerTrendsFragment == null) {
                        youerTrendsFragment = new YouErSchoolTrendsFragment();
                        transaction.add(R.id.fragment_content, youerTrendsFragment);
                    } else {
                        transaction.show(youerTrendsFragment);
                    }
                    currentFragment = youerTrendsFragment;
                } else {
                    if (xiaoxueTrendsFragment == null) {
                        xiaoxueTrendsFragment = new XiaoXueSchoolTrendsFragment();
                        transaction.add(R.id.fragment_content, xiaoxueTrendsFragment);
                    } else {
                        transaction.show(xiaoxueTrendsFragment);
                    }
                    currentFragment = xiaoxueTrendsFragment;
                }
                break;
            case R.id.rb_tab_2:
                if (isYouEr) {
                    if (youerInteractionFragment == null) {
                        youerInteractionFragment = new YouErInteractionFragment();
                        transaction.add(R.id.fragment_content, youerInteractionFragment);
                    } else {
                        transaction.show(youerInteractionFragment);
                    }
                    currentFragment = youerInteractionFragment;
                } else {
                    if (missionOnlineFragment == null) {
                        missionOnlineFragment = new MissionOnlineFragment();
                        transaction.add(R.id.fragment_content, missionOnlineFragment);
                    } else {
                        transaction.show(missionOnlineFragment);
                    }
                    currentFragment = missionOnlineFragment;
                }
                break;

            case R.id.rb_tab_3:
                if (isYouEr) {
                    if (childTaskFragment == null) {
                        childTaskFragment = new ChildTaskFragment();
                        transaction.add(R.id.fragment_content, childTaskFragment);
                    } else {
                        transaction.show(childTaskFragment);
                    }
                    currentFragment = childTaskFragment;
                } else {
                    if (interactionFragment == null) {
                        interactionFragment = new InteractionFragment();
                        transaction.add(R.id.fragment_content, interactionFragment);
                    } else {
                        transaction.show(interactionFragment);
                    }
                    currentFragment = interactionFragment;
                }
                break;
            case R.id.rb_tab_4:
                if (isYouEr) {
                    if (youerGrowthFragment == null) {
                        // Needs a loaded account here; the growth fragment is built once with the
                        // user id, account type and family student id read at that moment.
                        youerGrowthFragment = YouErGrowthArchivesFragment.newInstance(false, currentAccount.getUserId(),
                                currentAccount.getUserAccountType(), currentAccount.getFamilyStudentUserId());
                        transaction.add(R.id.fragment_content, youerGrowthFragment);
                    } else {
                        transaction.show(youerGrowthFragment);
                    }
                    currentFragment = youerGrowthFragment;
                } else {
                    if (xiaoxueTimeLineFragment == null) {
                        xiaoxueTimeLineFragment = XiaoXueTimeLineFragment.newInstance(false, currentAccount.getUserId());
                        transaction.add(R.id.fragment_content, xiaoxueTimeLineFragment);
                    } else {
                        transaction.show(xiaoxueTimeLineFragment);
                    }
                    currentFragment = xiaoxueTimeLineFragment;
                }
                break;
            default:
                break;
        }
        // Allows the commit after state saving, so a tab switch from a push or new intent while
        // the activity is stopping does not throw.
        transaction.commitAllowingStateLoss();
        // Calls the chosen fragment's onResume by hand so it refreshes on every tab switch, since
        // hide and show alone do not resume it.
        resumeCurrentFragment();
    }

    @Override
    public void onStatus(int module) {
        if (isYouEr) {
            if (youerInteractionFragment != null) {
                youerInteractionFragment.clearUnread(module);
            }
        } else {
            if (interactionFragment != null) {
                interactionFragment.onLoadFailed(module);
            }
        }
        if (youerTrendsFragment != null) {
            if (module == 10002 || module == 10001) {
                trendsRemind.setText("");
                trendsRemind.hide();
            }
        }
        if (missionOnlineFragment != null && module == 20) {
            missionRemind.setText("");
            missionRemind.hide();
        }
        if (childTaskFragment != null && module == 28) {
            interactionRemind.setText("");
            interactionRemind.hide();
        }
    }

    @Override
    public void showPush(PushMessage tag) {
        int module = tag.getModule();
        switch (module) {
            case 10001:
            case 10002:
                updateCount(R.id.bv_trends, 1);
                break;
            case 20:
            case 28:
                if (isYouEr) {
                    updateCount(R.id.bv_interaction, 1);
                } else {
                    updateCount(R.id.bv_mission, 1);
                    if (missionOnlineFragment != null) {
                        missionOnlineFragment.showBadge(1);
                    }
                }
                break;
            default:
                if (interactionFragment != null) {
                    interactionFragment.updateGroupCount(module, tag.getTargetId(), 0);
                }
                break;
        }
    }

    @Override
    public void onReady() {
        Activity act = ActivityStack.getInstance().currentActivity();
        if (act == null || act.isFinishing()) {
            act = MainFrameAct.this;
        }
        // Dismisses and drops any earlier conflict dialog first, so repeated events never stack
        // two of them.
        if (loginConflictDialog != null) {
            if (loginConflictDialog.isShowing()) {
                loginConflictDialog.dismiss();
            }
            loginConflictDialog = null;
        }
        // Nothing is shown while the app is in the background; the next conflict event will try
        // again.
        if (loginConflictDialog == null && NetworkUtil.isAppOnForeground(mAppContext, mAppContext.getPackageName())) {
            loginConflictDialog = new CommonDialogUtils(act, 2, true, 17, "",
                    "您的账号已在别的设备上登录", R.drawable.int_elastic2, "", "", "退出", new OnDialogListener() {
                @Override
                public void onSure() {
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onNeutralButton() {
                    // Reloads the account from preferences at click time rather than using the
                    // field, and lets the presenter's onLogin handle what follows.
                    Account currentAccount = AccountPreferences.loadAccount(mAppContext);
                    getPresenter().onLogin(currentAccount);
                }
            }, true, false);
        }
    }

    @Override
    public void onRefresh() {
        onEmpty();
        networkErrorDialog = null;
        networkErrorDialog = new CommonDialogUtils(MainFrameAct.this, 2, isYouEr, 17, "",
                "世界上最遥远的距离就是没网，\n请检查网络设置", isYouEr ? R.drawable.int_elastic : R.drawable.int_elastic_xiaoxue, "", "", "确定",
                new OnDialogListener() {
                    @Override
                    public void onSure() {
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onNeutralButton() {
                    }
                }, true, true);
    }

    @Override
    public void onEmpty() {
        if (networkErrorDialog != null) {
            networkErrorDialog.dismiss();
        }
    }

    /**
     * 显示指定消息推送
     */
    @Override
    public void showPushWithTag(PushMessage taginfo, String pArgus) {
        int module = taginfo.getModule();
        if (module == 10000) {
            // Modules 10001 and 10002 set the grow-refresh flag before selecting tab 1, so the
            // trends list reloads when shown; 10000 only selects tab 4.
            selectTab(R.id.rb_tab_4);
        } else if (module == 10001) {
            AppSpUtil.setPushGrowNeedRefresh(mAppContext, true);
            selectTab(R.id.rb_tab_1);
        } else if (module == 10002) {
            AppSpUtil.setPushGrowNeedRefresh(mAppContext, true);
            selectTab(R.id.rb_tab_1);
        } else if (module == 1 || module == 0) {// **推送通知
            PushMessageNotice notice = null;
            // A parse failure is swallowed and leaves notice null, so nothing opens and onStatus
            // is not called.
            try {
                notice = JSON.parseObject(pArgus, PushMessageNotice.class);
            } catch (Exception exc) {
            }
            if (notice != null) {
                // With a target id the detail screen opens; without one the notice list for the
                // group opens.
                if (!StringUtils.isEmpty(notice.getTargetId())) {
                    if (isYouEr) {
                        YouErNoticeDetailAct.start(MainFrameAct.this, notice.getGroupID(), notice.getTargetId(), null);
                    } else {
                        NoticeDetailAct.start(MainFrameAct.this, notice.getGroupID(), notice.getTargetId(), null);
                    }
                } else {
                    if (isYouEr) {
                        YouErNoticeListAct.start(MainFrameAct.this, notice.getGroupID(), null);
                    } else {
                        NoticeListAct.start(MainFrameAct.this, notice.getGroupID(), null);
                    }
                }
                onStatus(module);
            }
        } else if (module == 2) {// **推送新闻
            NewsHomeAct.launch(MainFrameAct.this);
            onStatus(module);
        } else if (module == 3) {// **推送活动
            ActivitiesHomeAct.start(MainFrameAct.this);
            onStatus(module);
        } else if (module == 4) {// **推送考勤信息
            if (isYouEr) {
                if (AppConfig.isTeacherAccount(mAppContext)) {
                    YouErTeacherAttendanceHomeAct.start(MainFrameAct.this);
                } else {
                    YouErStudentAttendanceHomeAct.start(MainFrameAct.this);
                }
            } else {
                AttendanceHomeAct.start(MainFrameAct.this);
            }
            onStatus(module);
        } else if (module == 6 || module == 10 || module == 11 || module == 12 || module == 13 || module == 14) {
            if (!StringUtils.isEmpty(taginfo.getTargetId())) {
                int category = StringUtils.toInt(AppUtil.getCategory(module), 0);
                if (isYouEr) {
                    YouErTrendsDetailAct.start(MainFrameAct.this, taginfo.getTargetId(),
                            category, null);
                } else {
                    XiaoXueTrendsDetailAct.start(MainFrameAct.this, taginfo.getTargetId(),
                            category);
                }
            } else {
                if (module == 14) {
                    OriginalityAct.launch(MainFrameAct.this, "", "fruitful");
                } else if (module == 10 || module == 11 || module == 12 || module == 13) {
                    OriginalityAct.launch(MainFrameAct.this, "", "originally");
                } else {
                    selectTab(R.id.rb_tab_4);
                }
            }
        } else if (module == 7) {// **推送食谱
            // Any account that is not a teacher, parents and other roles alike, gets the parents'
            // screen here and in the next branch.
            if (AppConfig.isTeacherAccount(mAppContext)) {
                if (isYouEr) {
                    YouErRecipeHomeAct.start(MainFrameAct.this);
                } else {
                    XiaoXueRecipeHomeAct.start(MainFrameAct.this);
                }
            } else {
                if (isYouEr) {
                    YouErRecipeParentsHomeAct.start(MainFrameAct.this);
                } else {
                    XiaoXueRecipeParentsHomeAct.launch(MainFrameAct.this);
                }
            }
            onStatus(module);
        } else if (module == 8) {// **推送周工作计划
            if (AppConfig.isTeacherAccount(mAppContext)) {
                if (isYouEr) {
                    YouErWeekPlanHomeAct.launch(MainFrameAct.this);
                } else {
                    XiaoXueWeekPlanHomeAct.start(MainFrameAct.this);
                }
            } else {
                if (isYouEr) {
                    YouErWeekPlanParentsHomeAct.launch(MainFrameAct.this);
                } else {
                    XiaoXueWeekPlanParentsHomeAct.start(MainFrameAct.this);
                }
            }
            onStatus(module);
        } else if (module == 9) {// ** 推送假期计划
            if (isYouEr) {
                if (AppConfig.isTeacherAccount(mAppContext)) {
                    YouErVacateHomeAct.launch(MainFrameAct.this);
                } else {
                    YouErVacateParentsHomeAct.start(MainFrameAct.this);
                }
            } else {
                if (AppConfig.isTeacherAccount(mAppContext)) {
                    XiaoXueVacateHomeAct.start(MainFrameAct.this);
                } else {
                    XiaoXueVacateParentsHomeAct.start(MainFrameAct.this);
                }
            }
            onStatus(module);
        } else if (module == 19) {// **推送宝宝在线
            BabyOnlineHomeAct.start(MainFrameAct.this);
            onStatus(module);
        } else if (module == 33) {// **推送亲子互动
            // The same module maps to different tab positions because the two tab layouts place
            // their sections in different orders.
            if (isYouEr) {
                selectTab(R.id.rb_tab_2);
            } else {
                selectTab(R.id.rb_tab_3);
            }
        } else if (module == 20) {// **推送任务
            PushMessageMission mission = null;
            // As with notices, a parse failure or a null result opens nothing; a target id opens
            // the published mission, otherwise the mission display list opens.
            try {
                mission = JSON.parseObject(pArgus, PushMessageMission.class);
            } catch (Exception exc) {
            }
            if (mission != null) {
                if (!StringUtils.isEmpty(mission.getTargetId())) {
                    PublishedMissionDetailAct.start(MainFrameAct.this, mission.getTargetId(), null);
                } else {
                    MissionDisplayAct.start(MainFrameAct.this);
                }
            }
        } else if (module == 22) {// 班级课堂
            ClassroomAct.launch(MainFrameAct.this, "");
        } else if (module == 34) {// **推送访客
            VisitorsRecordAct.start(MainFrameAct.this);
            onStatus(module);
        } else if (module == 23) {
            // An account that is neither teacher nor parent gets no screen for this module.
            if (AppConfig.isTeacherAccount(mAppContext)) {
                XiaoXueCyzzHomeAct.start(MainFrameAct.this, currentAccount.getUserId());
            } else if (AppConfig.isParentAccount(mAppContext)) {
                XiaoXueCyzzParentsAct.start(MainFrameAct.this, currentAccount.getUserId());
            }
        } else if (module == 28) {// **推送亲子任务
            // Builds the page address from the server base returned by AppApiCenter.serverUrl plus
            // the account's user id, user type, school code and class code, then opens it in
            // ChildTaskHtmlAct. The start call gets the application context rather than this
            // activity.
            String filterUrl = AppApiCenter.serverUrl("http://i.portal.example/sstqzty/Home/List?UserId=")
                    + currentAccount.getUserId() + "&UserType=" + currentAccount.getUserType() + "&SchoolCode="
                    + currentAccount.getSchoolCode() + "&ClassCode=" + currentAccount.getClassCode();
            ChildTaskHtmlAct.start(mAppContext, false, "2", filterUrl, "亲子任务");
        } else if (module == 42) {
            // Any failure here is swallowed, including a null parse result, whose getter call
            // throws inside the try, so the leave detail simply does not open.
            try {
                PushMessageLeave pushMessageLeave = JSON.parseObject(pArgus,
                        PushMessageLeave.class);
                XiaoXueLeaveManageDetailAct.start(MainFrameAct.this,
                        pushMessageLeave.getTargetId(), String.valueOf(pushMessageLeave.getFromType()),
                        this.getClass().getSimpleName());
            } catch (Exception e) {
            }
        }
    }

    /**
     * Exceptions thrown by the fragment's onResume are caught and dropped, so a fragment that is
     * not yet attached cannot crash a tab switch.
     */
    private void resumeCurrentFragment() {
        try {
            if (currentFragment != null) {
                currentFragment.onResume();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Hides every fragment created so far, of either school type, so only the one that onError
     * then shows stays visible in the shared container.
     */
    private void hideAllFragments(FragmentTransaction transaction) {
        if (youerTrendsFragment != null) {
            transaction.hide(youerTrendsFragment);
        }
        if (xiaoxueTrendsFragment != null) {
            transaction.hide(xiaoxueTrendsFragment);
        }
        if (youerInteractionFragment != null) {
            transaction.hide(youerInteractionFragment);
        }
        if (xiaoxueTimeLineFragment != null) {
            transaction.hide(xiaoxueTimeLineFragment);
        }
        if (interactionFragment != null) {
            transaction.hide(interactionFragment);
        }
        if (missionOnlineFragment != null) {
            transaction.hide(missionOnlineFragment);
        }
        if (childTaskFragment != null) {
            transaction.hide(childTaskFragment);
        }
        if (youerGrowthFragment != null) {
            transaction.hide(youerGrowthFragment);
        }
    }

    /**
     * Works through the radio group: checking a button fires onError, which swaps the fragment. A
     * tab that is already checked does not change the group's checked id, so no listener call
     * follows and no refresh happens; unknown ids are ignored.
     */
    public void selectTab(int id) {
        switch (id) {
            case R.id.rb_tab_1:
                tabButton1.setChecked(true);
                break;
            case R.id.rb_tab_2:
                tabButton2.setChecked(true);
                break;
            case R.id.rb_tab_3:
                tabButton3.setChecked(true);
                break;
            case R.id.rb_tab_4:
                tabButton4.setChecked(true);
                break;
        }
    }

}
