/*
 * Hosts an attendance screen made of a segmented radio group and a ViewPager of child fragments,
 * and keeps the two in step. Checking a radio button moves the pager, and swiping the pager checks
 * the matching button, so the two listeners set in initData must agree on the mapping: left is
 * page 0, right is page 1. Pages are built once, on lazy load. A StudentDetailFragment is always
 * added, and a StatisticsFragment is added only for teacher accounts. The header tab row is hidden
 * for parent accounts and shown for all others.
 */
package com.elbevik.app.sst.module.attendance.view.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.elbevik.android.common.widget.segmented.SegmentedGroup;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseFragment;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.common.view.adapter.FragmentPagerListAdapter;

import java.util.ArrayList;
import java.util.List;

public class AttendanceTabFragment extends BaseFragment {

    private SegmentedGroup segmentedGroup;
    /**
     * Only the left and right buttons are used, because bindViews hides the center one.
     */
    private RadioButton leftRadio, centerRadio, rightRadio;//明细   隐藏项  统计
    private ViewPager viewPager;

    /**
     * Filled once by initFragments. Its size guards against adding the pages twice when lazyLoad
     * runs again.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentPagerListAdapter pagerAdapter;
    private FragmentManager fragmentManager;
    private View headTabLayout;
    private StudentDetailFragment studentFragment;
    private StatisticsFragment statisticsFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.fgmt_attendance_student;
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        headTabLayout = view.findViewById(R.id.layout_head_tab);
        viewPager = (ViewPager) view.findViewById(R.id.vp_attendance_container);
        segmentedGroup = (SegmentedGroup) view.findViewById(R.id.rg_tab);
        leftRadio = (RadioButton) view.findViewById(R.id.rb_left);
        rightRadio = (RadioButton) view.findViewById(R.id.rb_right);
        centerRadio = (RadioButton) view.findViewById(R.id.rb_center);
        // With the center button gone, the group works as a two-tab control.
        centerRadio.setVisibility(View.GONE);
        leftRadio.setText("明细");
        rightRadio.setText("统计");
        // Schools flagged as special get their own selected-tab tint in place of the default.
        if(AccountPreferences.isSchoolTypeSpecial(mActivity))
        {
            segmentedGroup.setTintColor(getResources().getColor(R.color.tab_selected_youer), getResources().getColor(R.color.white));
        }
    }

    @Override
    protected void initData() {
        super.initData();
        segmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switchTab(checkedId);
            }
        });
        // Any page other than 0 checks the right button, so with two pages each page maps to
        // exactly one button.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    leftRadio.setChecked(true);
                } else {
                    rightRadio.setChecked(true);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void lazyLoad() {
        // The child manager nests the pages under this fragment. It must be set before
        // initFragments, which hands it to the adapter.
        fragmentManager = getChildFragmentManager();
        // The teacher branch and the fallback branch do the same thing, so only parent accounts
        // lose the header.
        if (AppConfig.isParentAccount(mAppContext)) {
            headTabLayout.setVisibility(View.GONE);
        } else if (AppConfig.isTeacherAccount(mAppContext)) {
            headTabLayout.setVisibility(View.VISIBLE);
        } else {
            headTabLayout.setVisibility(View.VISIBLE);
        }
        initFragments();
        // Checks the left tab so that the header matches page 0, which initFragments selects.
        leftRadio.setChecked(true);
    }

    private void initFragments() {
        // Makes the method idempotent: on a later call the existing pages, adapter and pager state
        // are left as they are.
        if (fragments.size() == 0) {
            studentFragment = new StudentDetailFragment();
            fragments.add(studentFragment);
            if (AppConfig.isTeacherAccount(mAppContext)) {
                statisticsFragment = new StatisticsFragment();
                fragments.add(statisticsFragment);
            }
            // The cast holds because the field is always initialized as an ArrayList.
            pagerAdapter = new FragmentPagerListAdapter(fragmentManager, (ArrayList<Fragment>) fragments);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(0);
        }
    }

    private void switchTab(int checkedId) {
        // Any other id, such as the hidden center button, falls through and leaves the pager where
        // it is.
        switch (checkedId) {
            case R.id.rb_left:
                viewPager.setCurrentItem(0);
                break;
            case R.id.rb_right:
                viewPager.setCurrentItem(1);
                break;
        }

    }

    @Override
    public void onDestroyView() {
        // Removes this fragment from the activity's manager when its view is torn down. Any
        // exception is swallowed so that super.onDestroyView still runs.
        try {
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
        } catch (Exception ex) {
        }
        super.onDestroyView();
    }
}
