/*
 * Hosts a three-page profile screen: a ViewPager holding PersonalProfileFragment,
 * PersonalPhotoFragment and TeacherFragment, each created for the userCode from the intent, with a
 * three-button segmented tab bar kept in step with the pager. initView finds the views and reads
 * userCode; initEvent wires the back button and the two-way sync between tabs and pages;
 * processLogic builds the fragments and checks the first tab. No instance state is ever saved, and
 * onDestroy removes the three fragments from the fragment manager before tearing down.
 */
package com.elbevik.app.sst.module.honor.view.activity;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elbevik.android.common.widget.segmented.SegmentedGroup;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppActivity;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.common.view.adapter.FragmentPagerListAdapter;
import com.elbevik.app.sst.module.honor.view.fragment.PersonalPhotoFragment;
import com.elbevik.app.sst.module.honor.view.fragment.PersonalProfileFragment;
import com.elbevik.app.sst.module.honor.view.fragment.TeacherFragment;

import java.util.ArrayList;
import java.util.List;

public class PersonalProfileFragmentAct extends BaseAppActivity {

    private ImageButton backButton;
    private TextView titleView;
    private SegmentedGroup tabGroup;
    private RadioButton leftTab;
    private RadioButton centerTab;
    private RadioButton rightTab;
    private ViewPager viewPager;
    private FragmentManager fragmentManager;

    private PersonalProfileFragment selfFragment;
    private PersonalPhotoFragment happinessFragment;
    private TeacherFragment teacherFragment;
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private FragmentPagerListAdapter pagerAdapter;
    private String userCode;

    /**
     * Both save overrides leave the bundle untouched and skip the superclass, so nothing, fragment
     * state included, is written out; each new activity instance starts with an empty fragment
     * list and builds fresh fragments.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fgmt_personal_profile;
    }

    @Override
    protected void initView(Bundle bundle) {
        super.initView(bundle);

        backButton = (ImageButton) findViewById(R.id.ib_head_back);

        titleView = (TextView) findViewById(R.id.tv_head_center_title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText("个人档案");

        viewPager = (ViewPager) findViewById(R.id.vp_attendance_container);

        //tab
        tabGroup = (SegmentedGroup) findViewById(R.id.rg_tab);
        leftTab = (RadioButton) findViewById(R.id.rb_left);
        centerTab = (RadioButton) findViewById(R.id.rb_center);
        rightTab = (RadioButton) findViewById(R.id.rb_right);

        // Special school types get a different tint for the tab group; others keep its default
        // colours.
        if (AccountPreferences.isSchoolTypeSpecial(mAppContext)) {
            tabGroup.setTintColor(getResources().getColor(R.color.tab_selected_youer),
                    getResources().getColor(R.color.white));
        }

        leftTab.setText("我就是我");
        centerTab.setText("幸福一家");
        rightTab.setText("我的老师");

        // userCode is read here, before processLogic, because initFragments hands it to every
        // fragment.
        userCode = getIntent().getStringExtra("userCode");
        // An empty code only shows a toast; the screen stays open.
        if ("".equals(userCode)) {
            showToast(R.drawable.bg_prompt_tip, "信息获取失败，请稍后再试!");
        }
        fragmentManager = getSupportFragmentManager();

    }

    @Override
    protected void initEvent() {

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // The tab ids map to pages 0 to 2, which must match the order in which initFragments adds
        // the fragments; any other id is ignored.
        tabGroup.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch (checkedId) {
                            case R.id.rb_left:
                                viewPager.setCurrentItem(0);
                                break;
                            case R.id.rb_center:
                                viewPager.setCurrentItem(1);
                                break;
                            case R.id.rb_right:
                                viewPager.setCurrentItem(2);
                                break;
                        }
                    }
                });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Mirrors the tab listener, so swiping checks the matching tab; together the two
                // listeners keep tab and page in step whichever one changes first.
                if (position == 0) {
                    leftTab.setChecked(true);
                } else if (position == 1) {
                    centerTab.setChecked(true);
                } else if (position == 2) {
                    rightTab.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void processLogic() {
        initFragments();
        // Checking the left tab fires the tab listener whenever its state changes, which moves the
        // pager to page 0.
        leftTab.setChecked(true);
    }


    @Override
    public void onBackPressed() {
        // Back only finishes the activity; the superclass back handling is not called.
        finish();
    }

    private void initFragments() {
        // The size check keeps a second call from adding duplicate fragments or replacing the
        // adapter.
        if (fragments.size() == 0) {
            selfFragment = PersonalProfileFragment.newInstance(userCode);
            happinessFragment = PersonalPhotoFragment.newInstance(userCode);
            teacherFragment = TeacherFragment.newInstance(userCode);
            fragments.add(selfFragment);
            fragments.add(happinessFragment);
            fragments.add(teacherFragment);
            // The cast holds because the list field was created as an ArrayList.
            pagerAdapter = new FragmentPagerListAdapter(fragmentManager, (ArrayList<Fragment>) fragments);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(0);
            // A limit of 2 pages on each side keeps all three pages alive, whichever one is shown.
            viewPager.setOffscreenPageLimit(2);
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // The fragments are removed only when all three were created; commitAllowingStateLoss
            // lets the commit go through even if state has already been saved.
            if (fragmentManager != null && selfFragment != null && happinessFragment != null && teacherFragment != null) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(selfFragment);
                transaction.remove(happinessFragment);
                transaction.remove(teacherFragment);
                transaction.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            // The exception is only printed, so the finally block still runs super.onDestroy.
            e.printStackTrace();
        } finally {
            super.onDestroy();
            // The fragment list is cleared after the superclass teardown.
            fragments.clear();
        }
    }
}
