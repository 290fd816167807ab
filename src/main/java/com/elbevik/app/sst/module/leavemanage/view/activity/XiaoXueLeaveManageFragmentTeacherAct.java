/*
 * Hosts three fragment pages in a HackyViewPager kept in step with a three-button RadioGroup, and
 * sends header actions and search results to whichever page is current. initView reads the account
 * codes, labels the header and tabs, then builds the fragments. Tab checks and page selections
 * both go through switchTab, which sets the pager index and currentFragment together. The publish
 * button either opens a single-choice action sheet or goes straight to the publish screen. The
 * search button starts a search screen whose OK result is applied to the visible page in
 * onActivityResult.
 */
package com.elbevik.app.sst.module.leavemanage.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.android.common.widget.HackyViewPager;
import com.elbevik.android.common.widget.actionsheet.ActionSheetLayout;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppActivity;
import com.elbevik.app.sst.base.BaseFragment;
import com.elbevik.app.sst.common.listener.OnSingleSelectASListener;
import com.elbevik.app.sst.common.util.ShowPopWinUtil;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.common.model.WinChoosableItem;
import com.elbevik.app.sst.module.common.view.adapter.FragmentPagerListAdapter;
import com.elbevik.app.sst.module.leavemanage.view.fragment.XiaoXueLeaveMyApplyFragment;
import com.elbevik.app.sst.module.leavemanage.view.fragment.XiaoXueLeaveMyAuditFragment;
import com.elbevik.app.sst.module.leavemanage.view.fragment.XiaoXueLeaveStudentNoticeFragment;

import java.util.ArrayList;
import java.util.List;

public class XiaoXueLeaveManageFragmentTeacherAct extends BaseAppActivity {
    @BindView(R.id.iv_action_arrow)
    ImageView headArrow;
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R.id.btn_search)
    Button btnSearch;
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;

    @BindView(R.id.rg_tab)
    RadioGroup rgTab;
    @BindView(R.id.rb_left)
    RadioButton rbLeft;
    @BindView(R.id.rb_center)
    RadioButton rbCenter;
    @BindView(R.id.rb_right)
    RadioButton rbRight;
    @BindView(R.id.hackyViewPager)
    HackyViewPager hackyViewPager;
    @BindView(R.id.as_layout_single_select)
    ActionSheetLayout actionSheetLayout;

    /**
     * Labels for the action sheet items; onSelectListener compares the chosen name against these
     * same literals, so a change here needs a matching change there.
     */
    private String[] tabTitles = {"请假", "代请假"};

    /**
     * userId holds the school code and userName the user code, as read in initView; both go to
     * every fragment's newInstance.
     */
    private String userName, userId;

    /**
     * Page order 0, 1, 2 matches rb_left, rb_center, rb_right in switchTab and the index checks in
     * onClick and onActivityResult.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentPagerListAdapter pagerAdapter;
    private XiaoXueLeaveMyApplyFragment myApplyFragment;
    private XiaoXueLeaveMyAuditFragment myAuditFragment;
    private XiaoXueLeaveStudentNoticeFragment studentNoticeFragment;

    private FragmentManager fragmentManager;

    /**
     * Page that gets onResume again from this activity's onResume and after request code 80
     * returns OK; it is set to page 0 when the pages are built and changed afterwards only by
     * switchTab.
     */
    private BaseFragment currentFragment;
    private String currentFragmentName;

    public static void start(Context mContext) {
        Intent intent = new Intent(mContext, XiaoXueLeaveManageFragmentTeacherAct.class);
        mContext.startActivity(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_leave_manage;
    }

    @Override
    protected void initView(Bundle bundle) {
        super.initView(bundle);
        // Read before initFragments, which passes these values to each newInstance.
        userId = AccountPreferences.getSchoolCode(mAppContext);
        userName = AccountPreferences.getUserCode(mAppContext);
        tvHeadTitle.setText("\u8bf7\u5047\u7ba1\u7406");
        btnHeadRight.setVisibility(View.VISIBLE);
        btnHeadRight.setText("\u53d1\u5e03");
        rbLeft.setText("\u6211\u7533\u8bf7\u7684");
        rbCenter.setText("\u6211\u5ba1\u6838\u7684");
        rbRight.setText("\u5b66\u751f\u516c\u793a");
        hackyViewPager.setLocked(true);

        // The checked-change listener is attached only after this call, so this check does not
        // reach switchTab; initFragments selects page 0 itself.
        rbLeft.setChecked(true);
        fragmentManager = getSupportFragmentManager();
        initFragments();

        rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switchTab(i);
            }
        });

        // The pager's own page changes are mapped back to radio ids so currentFragment follows the
        // visible page.
        hackyViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // Positions other than 0, 1 or 2 are ignored; the radio buttons' checked state is
                // not changed here.
                if (position == 0) {
                    switchTab(R.id.rb_left);
                } else if (position == 1) {
                    switchTab(R.id.rb_center);
                } else if (position == 2) {
                    switchTab(R.id.rb_right);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * 构造底部弹框列表项数据
     */
    private List<WinChoosableItem> buildSheetItems() {
        // One item per tabTitles entry, so the sheet shows two choices.
        List<WinChoosableItem> list = new ArrayList<>();
        for (int i = 0; i < tabTitles.length; i++) {
            WinChoosableItem item = new WinChoosableItem();
            item.setName(tabTitles[i]);
            list.add(item);
        }
        return list;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The isAdded check skips the forwarded call while the current fragment is not attached to
        // this activity.
        if (currentFragment != null && currentFragment.isAdded()) {
            currentFragment.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideLoading();
    }

    private void initFragments() {
        // The size check makes the build run once per activity instance; a later call keeps the
        // existing pages.
        if (fragments.size() == 0) {
            myApplyFragment = (XiaoXueLeaveMyApplyFragment) XiaoXueLeaveMyApplyFragment.newInstance(userId, userName);
            myAuditFragment = (XiaoXueLeaveMyAuditFragment) XiaoXueLeaveMyAuditFragment.newInstance(userId, userName);
            studentNoticeFragment = (XiaoXueLeaveStudentNoticeFragment) XiaoXueLeaveStudentNoticeFragment.newInstance(userId, userName);

            fragments.add(myApplyFragment);
            fragments.add(myAuditFragment);
            fragments.add(studentNoticeFragment);
            // The cast holds because fragments is created as an ArrayList.
            pagerAdapter = new FragmentPagerListAdapter(fragmentManager, (ArrayList<Fragment>) fragments);
            hackyViewPager.setAdapter(pagerAdapter);
            hackyViewPager.setCurrentItem(0);
            // The limit equals the page count of 3, so the pager keeps every page and switching
            // tabs does not destroy the neighbours.
            hackyViewPager.setOffscreenPageLimit(pagerAdapter.getCount());
            // The cast requires every page to extend BaseFragment.
            currentFragment = (BaseFragment) pagerAdapter.getItem(0);
        }
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right, R.id.btn_search})
    public void onClick(View view) {
        // Returns early on a fast repeat click, on top of the debouncing listener that dispatches
        // here.
        if (ViewUtils.isFastDoubleClick()){
            return;
        }
        switch (view.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
            case R.id.btn_head_right:
                // When isIdentityFive is true the user picks one of the two tabTitles items;
                // otherwise the publish screen opens with an empty fragment name.
                if (AccountPreferences.isIdentityFive(mAppContext)) {
                    ShowPopWinUtil.showSingleSelection(mAppContext, actionSheetLayout, headArrow, false, buildSheetItems(), new OnSingleSelectASListener() {
                        @Override
                        public void onSelectListener(Object object) {
                            WinChoosableItem item = (WinChoosableItem) object;
                            // Names the page visible when the item is chosen and passes it to the
                            // opened screen; any index other than 0 or 1 maps to the student
                            // notice name.
                            if (hackyViewPager.getCurrentItem() == 0) {
                                currentFragmentName = "XiaoXueLeaveMyApplyFragment";
                            } else if(hackyViewPager.getCurrentItem() == 1){
                                currentFragmentName = "XiaoXueLeaveMyAuditFragment";
                            } else {
                                currentFragmentName = "XiaoXueLeaveStudentNoticeFragment";
                            }
                            if (item.getName().equals("请假")) {
                                XiaoXueLeaveManagePublishAct.start(mAppContext, currentFragmentName);
                            } else if (item.getName().equals("代请假")) {
                                // Unlike the publish path, this start receives the activity itself
                                // rather than mAppContext.
                                XiaoXueLeaveManageReplaceAct.start(XiaoXueLeaveManageFragmentTeacherAct.this, true, currentFragmentName);
                            }
                        }
                    });
                } else {
                    XiaoXueLeaveManagePublishAct.start(mAppContext, "");
                }
                break;
            case R.id.btn_search:
                Intent intentSearch = new Intent(mAppContext, XiaoXueLeaveManageSearchAct.class);
                // The search screen is told to show class selection only on page 2.
                if (hackyViewPager.getCurrentItem() == 2) {
                    intentSearch.putExtra("isShowSelectClass", true);
                } else {
                    intentSearch.putExtra("isShowSelectClass", false);
                }
                // 39: request code of the search screen
                startActivityForResult(intentSearch, 39);
                break;
        }
    }


    /**
     * Takes a radio button id, not an index; any other id leaves both the pager and
     * currentFragment unchanged.
     */
    private void switchTab(int tabIndex) {
        switch (tabIndex) {
            case R.id.rb_left:
                hackyViewPager.setCurrentItem(0);
                currentFragment = (XiaoXueLeaveMyApplyFragment) fragments.get(0);
                break;
            case R.id.rb_center:
                hackyViewPager.setCurrentItem(1);
                currentFragment = (XiaoXueLeaveMyAuditFragment) fragments.get(1);
                break;
            case R.id.rb_right:
                hackyViewPager.setCurrentItem(2);
                currentFragment = (XiaoXueLeaveStudentNoticeFragment) fragments.get(2);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == RESULT_OK) {
            if (requestCode == 80) {
                currentFragment.onResume();
            } else if (requestCode == 39) {
                // Missing string extras come back as null and a missing auditState as -1.
                String classCode = data.getStringExtra("classCode");
                String startTime = data.getStringExtra("startTime");
                String endTime = data.getStringExtra("endTime");
                int auditState = data.getIntExtra("auditState", -1);
                // Each page takes a different subset: page 0 gets no classCode and page 2 gets no
                // auditState. For example, searching while page 1 is shown passes all four values
                // to myAuditFragment.reload.
                if (hackyViewPager.getCurrentItem() == 0) {
                    myApplyFragment.reload(startTime, endTime, auditState);
                } else if (hackyViewPager.getCurrentItem() == 1) {
                    myAuditFragment.reload(classCode, startTime, endTime, auditState);
                } else {
                    studentNoticeFragment.applyFilter(classCode, startTime, endTime);
                }
            }
        }
    }
}
