/*
 * Hosts two tabs over one frame, and a radio group decides whether the themes fragment or the
 * content fragment is shown. Each fragment is created and added the first time its tab is chosen.
 * After that it is only shown or hidden, so both fragments keep their state while the user
 * switches. processLogic checks the starting tab, and the first fragment appears only if the radio
 * listener from initEvent is already installed by then. A picked-course result from the details
 * screen is passed straight up to the caller and ends this screen.
 */
package com.elbevik.app.sst.youer.onlinelearning.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppActivity;
import com.elbevik.app.sst.youer.onlinelearning.view.fragment.CourseContentFragment;
import com.elbevik.app.sst.youer.onlinelearning.view.fragment.CourseThemeFragment;

/**
 * 选择课程/课件: the course themes of each month (CourseThemeFragment, a course is picked on
 * CourseDetailsAct) and the courseware library (CourseContentFragment). Started for result by
 * SendChildTaskAct with "courseId", "selectCount", "isLeft" (open on the themes) and
 * "selectedList"; a picked course comes back with result code 84, coursewares with RESULT_OK.
 */
public class CoursewareAct extends BaseAppActivity {

    /**
     * Null until the themes tab is first chosen, then created once and reused for every later
     * switch.
     */
    private CourseThemeFragment themeFragment;
    private CourseContentFragment contentFragment;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_courseware;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ((TextView) findViewById(R.id.tv_head_center_title)).setText("选择内容");
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.ib_head_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((RadioGroup) findViewById(R.id.rg_tab)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showTab(checkedId == R.id.rb_left);
            }
        });
    }

    @Override
    protected void processLogic() {
        // Defaults to the themes tab when the intent has no "isLeft" extra.
        boolean themes = getIntent().getBooleanExtra("isLeft", true);
        ((RadioButton) findViewById(themes ? R.id.rb_left : R.id.rb_right)).setChecked(true);
    }

    private void showTab(boolean themes) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Example: starting on themes and then tapping the other tab makes two calls. The first
        // adds themeFragment; the second adds contentFragment and hides themeFragment.
        if (themes && themeFragment == null) {
            themeFragment = new CourseThemeFragment();
            transaction.add(R.id.layout_frame, themeFragment);
        } else if (!themes && contentFragment == null) {
            contentFragment = new CourseContentFragment();
            transaction.add(R.id.layout_frame, contentFragment);
        }
        Fragment shown = themes ? themeFragment : contentFragment;
        Fragment hidden = themes ? contentFragment : themeFragment;
        // On the first switch the other fragment does not exist yet, so there is nothing to hide.
        if (hidden != null) {
            transaction.hide(hidden);
        }
        transaction.show(shown);
        // Allowing state loss means a switch made after the activity's state was saved still
        // commits instead of throwing, though the change may be missing after a restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A course picked on CourseDetailsAct goes on to the task being sent.
        if (requestCode == 83 && resultCode == 84 && data != null) {
            // The same Intent is forwarded, so the caller receives the details screen's extras
            // unchanged.
            setResult(84, data);
            finish();
        }
    }
}
