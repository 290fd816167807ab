/*
 * Hosts the kindergarten attendance screen for two roles. Teachers start on teacher attendance and
 * can switch views from a single-select sheet opened by tapping the title; other users see only
 * student attendance. The chosen mode lives in attendanceType, and switchFragment shows the
 * matching fragment in fl_attendance_content, creating each fragment once and then hiding or
 * showing it. initView must run before initEvent and processLogic, which use its views and
 * isTeacher.
 */
package com.elbevik.app.sst.youer.attendance.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.android.common.widget.actionsheet.ActionSheetLayout;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppActivity;
import com.elbevik.app.sst.common.listener.OnSingleSelectASListener;
import com.elbevik.app.sst.common.util.ShowPopWinUtil;
import com.elbevik.app.sst.module.account.manager.AccountFeatureManager;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.attendance.view.fragment.AttendanceTabFragment;
import com.elbevik.app.sst.module.attendance.view.fragment.TeacherDetailFragment;
import com.elbevik.app.sst.module.common.model.WinChoosableItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 幼儿园的老师考勤主页
 */
public class YouErTeacherAttendanceHomeAct extends BaseAppActivity {
    private TextView titleText;
    private ImageButton backButton;
    private ImageView arrowImage;
    private View titleLayout;
    private ActionSheetLayout actionSheet;
    private AttendanceTabFragment studentFragment;
    private TeacherDetailFragment teacherFragment;
    public int attendanceType; // 考勤方式:1-->老师考勤;2-->学生考勤
    /**
     * Decides whether tapping the title opens the chooser and which mode the screen starts in.
     */
    private boolean isTeacher;

    /**
     * Filled only for teachers in processLogic and cleared in onDestroy.
     */
    private List<WinChoosableItem> chooseItems = new ArrayList<>();
    /**
     * Replaced from AccountPreferences in processLogic, then passed to the chooser.
     */
    private boolean selectable = true;

    /**
     * 启动当前Activity
     *
     * @param context 上下文
     */
    public static void start(Activity context) {
        Intent starter = new Intent(context, YouErTeacherAttendanceHomeAct.class);
        context.startActivity(starter);
    }

    /**
     * Overridden with an empty body, so this overload does nothing.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_youer_teacher_attendance_home;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        titleText = (TextView) findViewById(R.id.tv_head_center_title);
        backButton = (ImageButton) findViewById(R.id.ib_head_back);
        arrowImage = (ImageView) findViewById(R.id.iv_action_arrow);
        arrowImage.setImageResource(R.drawable.item_arrow_down);
        titleText.setText("考勤");
        titleLayout = findViewById(R.id.layout_title_center);
        actionSheet = (ActionSheetLayout) findViewById(R.id.as_layout_single_select);
        // Read here so that initEvent and processLogic can use it.
        isTeacher = AccountFeatureManager.isTeacher(mAppContext);
    }

    @Override
    protected void initEvent() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For non-teachers, tapping the title does nothing.
                if (isTeacher) {
                    ShowPopWinUtil.showSingleSelection(mAppContext,
                            actionSheet,
                            arrowImage,
                            selectable,
                            chooseItems,
                            new OnSingleSelectASListener() {
                                @Override
                                public void onSelectListener(Object obj) {
                                    WinChoosableItem item = (WinChoosableItem) obj;
                                    titleText.setText(item.getName());
                                    // Only an item named 学生考勤 selects student mode (2); any other
                                    // name selects teacher mode (1).
                                    attendanceType = "学生考勤".equals(item.getName()) ? 2 : 1;
                                    switchFragment();
                                }
                            });
                }

            }
        });
    }

    @Override
    protected void processLogic() {
        selectable = AccountPreferences.isSelectable(mAppContext);
        // Teachers start in teacher mode with the arrow and chooser items; everyone else stays in
        // student mode with the arrow gone.
        if (isTeacher) {
            attendanceType = 1;
            arrowImage.setVisibility(View.VISIBLE);
            titleText.setText("教师考勤");
            chooseItems.addAll(WinChoosableItem.createAttendanceChooseItems());
        } else {
            attendanceType = 2;
            arrowImage.setVisibility(View.GONE);
            titleText.setText("学生考勤");
        }
        switchFragment();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Hides whichever fragments exist, then adds the selected one on first use or shows it again,
     * so each fragment keeps its state across switches. Any other attendanceType leaves both
     * hidden.
     */
    private void switchFragment() {
        // No transaction runs once the activity is finishing.
        if (!isFinishing()) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            if (studentFragment != null) {
                transaction.hide(studentFragment);
            }

            if (teacherFragment != null) {
                transaction.hide(teacherFragment);
            }

            switch (attendanceType) {
                case 1:
                    if (null == teacherFragment) {
                        teacherFragment = new TeacherDetailFragment();
                        transaction.add(R.id.fl_attendance_content, teacherFragment);
                    } else {
                        transaction.show(teacherFragment);
                    }
                    break;
                case 2:
                    if (studentFragment == null) {
                        studentFragment = new AttendanceTabFragment();
                        transaction.add(R.id.fl_attendance_content, studentFragment);
                    } else {
                        transaction.show(studentFragment);
                    }
                    break;

                default:
                    break;
            }
            // commitAllowingStateLoss lets the switch go through even after state has been saved,
            // though such a change is not restored.
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        chooseItems.clear();
    }

    /**
     * Runs the default back handling, then finishes explicitly.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
