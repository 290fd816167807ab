/*
 * Shows one class's submissions for a homework mission as three swipeable pages of student grids,
 * picked either by swiping the ViewPager or by tapping the segmented radio tabs. initView reads
 * missionId, classCode and className from the launching Intent. If any of them is empty, it shows
 * a toast and closes the screen, and the pager is built only when all three are present. The tab
 * listener and the page listener mirror each other, so a tab tap moves the pager and a swipe
 * checks the matching tab. The check button opens MissionCompleteAct for the current page, and an
 * OK result for request code 1 marks the middle page for a reload the next time it is selected.
 */
package com.elbevik.app.sst.module.homework.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.widget.segmented.SegmentedGroup;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppActivity;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.common.view.adapter.FragmentPagerListAdapter;
import com.elbevik.app.sst.module.homework.view.fragment.StudentsGridFragment;

import java.util.ArrayList;

public class MissionChooseStudentAct extends BaseAppActivity {

    @BindView(R.id.layout_head)
    View layoutHead;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_mission_check)
    TextView tvCheck;
    @BindView(R.id.rb_left)
    RadioButton rbCompleted;
    @BindView(R.id.rb_right)
    RadioButton rbUnfinished;
    @BindView(R.id.rb_center)
    RadioButton rbViewed;
    @BindView(R.id.rg_tab)
    SegmentedGroup rgTab;
    @BindView(R.id.vp_attendance_container)
    ViewPager vpContainer;
    /**
     * Holds the three grid fragments in tab order, so index 0, 1 and 2 match rb_left, rb_center
     * and rb_right.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private String missionId, classCode, className;
    private FragmentPagerListAdapter pagerAdapter;

    /**
     * One fragment is created per entry, in this order, so the array length fixes the page count
     * that the hard-coded indexes 0 to 2 in the listeners rely on.
     */
    private int[] tabTypes = new int[]{1, 2, 3};
    /**
     * Set by onActivityResult and cleared the next time the center tab is checked, so the reload
     * waits until that page is shown.
     */
    private boolean needRefresh = false;


    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_mission_choose_student;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Schools flagged as special get a different selected-tab tint, while others keep the
        // SegmentedGroup default.
        if (AccountPreferences.isSchoolTypeSpecial(mAppContext)) {
            rgTab.setTintColor(getResources().getColor(R.color.tab_selected_youer), getResources().getColor(R.color.white));
        }
        missionId = getIntent().getStringExtra("missionId");
        classCode = getIntent().getStringExtra("classCode");
        className = getIntent().getStringExtra("className");
        // Each required extra is checked in turn. The first empty one shows its own toast and
        // finishes the activity, and setupPager is skipped, so no fragments are created.
        if (StringUtils.isEmpty(missionId)) {
            showToast(R.drawable.bg_prompt_tip, "参数missionId传入错误");
            finish();
        } else if (StringUtils.isEmpty(classCode)) {
            showToast(R.drawable.bg_prompt_tip, "参数classCode传入错误");
            finish();
        } else if (StringUtils.isEmpty(className)) {
            showToast(R.drawable.bg_prompt_tip, "参数className传入错误");
            finish();
        } else {
            headTitle.setText(className + "的作业");
            headBack.setVisibility(View.VISIBLE);
            rbCompleted.setText("已交");
            rbViewed.setText("已阅");
            rbUnfinished.setText("未交");
            // The left tab starts checked to match the pager's initial page 0.
            rbCompleted.setChecked(true);
            setupPager();
        }
    }

    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                // Each tab maps to a fixed page index. The center tab also reloads its grid once
                // if needRefresh was set, and the right tab scrolls its grid back to the top on
                // every selection.
                switch (checkId) {
                    case R.id.rb_left:
                        vpContainer.setCurrentItem(0);
                        break;
                    case R.id.rb_center:
                        vpContainer.setCurrentItem(1);
                        if (needRefresh) {
                            ((StudentsGridFragment) pagerAdapter.getItem(1)).onRefresh();
                            needRefresh = false;
                        }
                        break;
                    case R.id.rb_right:
                        vpContainer.setCurrentItem(2);
                        ((StudentsGridFragment) pagerAdapter.getItem(2)).scrollToTop();
                        break;
                }
            }
        });
        vpContainer.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Mirrors the tab listener: checking a radio button here fires onCheckedChanged,
                // which sets the page that is already shown.
                if (position == 0) {
                    rbCompleted.setChecked(true);
                } else if (position == 1) {
                    rbViewed.setChecked(true);
                } else {
                    rbUnfinished.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        tvCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Page 2 is the tab for unsubmitted homework, so there is nothing there to
                // spot-check.
                if (vpContainer.getCurrentItem() == 2) {
                    // 未提交tab页 无法抽查
                    showToast(R.drawable.bg_prompt_tip, "当前页无法抽查作业！");
                } else {
                    StudentsGridFragment fragment = (StudentsGridFragment) pagerAdapter.getItem(vpContainer.getCurrentItem());
                    // The current page's finished count is passed as the total for
                    // MissionCompleteAct. When the count is zero, only a toast appears. The launch
                    // is made without asking for a result.
                    if (fragment.getFinishedCount() > 0) {
                        MissionCompleteAct.start(MissionChooseStudentAct.this, missionId, classCode, fragment.getFinishedCount(), false, 0);
                    } else {
                        showToast(R.drawable.bg_prompt_tip, "当前没有学生提交作业！");
                    }
                }
            }
        });
    }

    private void setupPager() {
        for (int type : tabTypes) {
            StudentsGridFragment fragment = (StudentsGridFragment) StudentsGridFragment.newInstance(type);
            fragments.add(fragment);
        }
        pagerAdapter = new FragmentPagerListAdapter(getSupportFragmentManager(), fragments);
        vpContainer.setAdapter(pagerAdapter);
        // With three pages, a limit of 3 keeps every created page attached instead of letting the
        // pager tear neighbours down while swiping.
        vpContainer.setOffscreenPageLimit(3);
    }

    /**
     * Packs the extras that initView checks, plus missionContent and jionCount, and starts the
     * screen with FLAG_ACTIVITY_NEW_TASK.
     */
    public static void start(Activity activity, String missionId, String missionContent, String classCode, String className, String jionCount) {
        Intent intent = new Intent(activity, MissionChooseStudentAct.class);
        intent.putExtra("missionId", missionId);
        intent.putExtra("missionContent", missionContent);
        intent.putExtra("classCode", classCode);
        intent.putExtra("className", className);
        intent.putExtra("jionCount", jionCount);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 1 sets the flag, and the reload itself waits until
        // the center tab is checked.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            needRefresh = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops this list's references to the fragments after the base class's teardown.
        fragments.clear();
    }
}
