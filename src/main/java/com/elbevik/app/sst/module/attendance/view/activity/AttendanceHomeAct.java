/*
 * Shows either teacher attendance or student attendance in one content container, and switches
 * between them. processLogic picks the first view from the account: teachers start on type 1 and
 * students on type 2. It then calls showFragment. Teacher accounts can tap the title to open a
 * single-choice sheet; the chosen item's name sets attendanceType and the view switches again.
 * Each fragment is created on first use and afterwards only hidden or shown, so it keeps its own
 * state. processLogic and the title click both read isTeacher, which initView sets.
 */
package com.elbevik.app.sst.module.attendance.view.activity;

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
 * 功能：考勤 <br>
 */
public class AttendanceHomeAct extends BaseAppActivity {

    /**
     * Both fragments stay null until showFragment first needs them. After that they are reused,
     * never rebuilt.
     */
    private AttendanceTabFragment studentFragment;
    private TeacherDetailFragment teacherFragment;

    private ImageButton backButton;
    /**
     * 1 means teacher attendance and 2 means student attendance. showFragment switches on this
     * value. Any other value leaves both fragments hidden.
     */
    public int attendanceType;
    /**
     * Set once in initView from the logged-in account. Only teacher accounts get the title
     * selector and start on type 1.
     */
    private boolean isTeacher;

    // 选项部分
    private ActionSheetLayout singleSelectLayout;
    /**
     * The drop-down arrow next to the title. It is made visible only for teacher accounts.
     */
    private ImageView arrowIcon;
    private TextView titleView;
    private View titleLayout;
    // 可选项数据
    private List<WinChoosableItem> choosableItems = new ArrayList<>();
    /**
     * Passed to the selection sheet. processLogic replaces this default from the school type
     * before the user can open the sheet.
     */
    private boolean arrowEnabled = true;

    /**
     * Starts the screen with no extras; everything it shows comes from the stored account.
     */
    public static void start(Activity context) {

        Intent intent = new Intent(context, AttendanceHomeAct.class);
        context.startActivity(intent);
    }

    /**
     * 初始化布局
     *
     * @return
     */
    @Override
    protected int getLayoutResId() {

        // The layout must hold every id looked up in initView, plus the fl_attendance_content
        // container that both fragments go into.
        return R.layout.act_attendance_home;
    }

    /**
     * 初始化布局
     *
     * @param extras
     */
    @Override
    protected void initView(Bundle extras) {

        super.initView(extras);
        titleView = (TextView)findViewById(R.id.tv_head_center_title);
        backButton = (ImageButton)findViewById(R.id.ib_head_back);
        arrowIcon = (ImageView)findViewById(R.id.iv_action_arrow);
        arrowIcon.setImageResource(R.drawable.item_arrow_down);
        titleView.setText("考勤");
        titleLayout = findViewById(R.id.layout_title_center);
        singleSelectLayout = (ActionSheetLayout)findViewById(R.id.as_layout_single_select);
        // Read here so that processLogic and the title click listener can both use the account
        // kind.
        isTeacher = AccountFeatureManager.isTeacherAccount(mAppContext);

    }

    /**
     * Overrides the persistable variant of state saving with an empty body, so this variant stores
     * nothing for the screen.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {

    }

    /**
     * 初始化控件事件.
     */
    @Override
    protected void initEvent() {

        super.initEvent();
        // 返回事件
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The back button in the header closes the screen directly.
                AttendanceHomeAct.this.finish();
            }
        });

        // 切换教师考勤/学生考勤
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // For non-teacher accounts the tap does nothing.
                if (isTeacher) {
                    ShowPopWinUtil.showSingleSelection(mAppContext, singleSelectLayout,
                            arrowIcon, arrowEnabled, choosableItems, new OnSingleSelectASListener() {
                                @Override
                                public void onSelectListener(Object model) {

                                    // The sheet is filled from choosableItems, so the chosen model
                                    // is cast back to WinChoosableItem.
                                    WinChoosableItem item = (WinChoosableItem)model;
                                    titleView.setText(item.getName());
                                    // Only the exact name "学生考勤" selects type 2; any other name,
                                    // such as "教师考勤", selects type 1.
                                    attendanceType = "学生考勤".equals(item.getName()) ? 2 : 1;
                                    showFragment();
                                }
                            });
                }

            }
        });
    }

    /**
     * 逻辑处理
     */
    @Override
    protected void processLogic() {

        // Must be set before the sheet is opened, because the click handler passes the current
        // value.
        arrowEnabled = AccountPreferences.isSchoolTypeSpecial(mAppContext);
        // Teachers start on teacher attendance with the selector enabled. Other accounts are fixed
        // to student attendance with no arrow and no choice list.
        if (isTeacher) {
            // 老师用户
            attendanceType = 1;
            arrowIcon.setVisibility(View.VISIBLE);
            titleView.setText("教师考勤");
            // 老师考勤/ 学生考勤
            choosableItems.addAll(WinChoosableItem.createAttendanceChooseItems());
        } else {
            // 学生用户
            attendanceType = 2;
            arrowIcon.setVisibility(View.GONE);
            titleView.setText("学生考勤");
        }
        // Shows the fragment for the starting type.
        showFragment();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
    }

    private void showFragment() {

        // A finishing activity gets no new transaction.
        if (isFinishing()) return;

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        // Hide both fragments first, so that only the one chosen below ends up visible.
        if (studentFragment != null) {
            transaction.hide(studentFragment);
        }
        if (teacherFragment != null) {
            transaction.hide(teacherFragment);
        }

        // Example: a teacher who picks the student item gets type 2. The teacher fragment is
        // hidden, and on the first pick the student fragment is added, or on later picks shown
        // again.
        switch (attendanceType) {
            case 1: {
                // 老师出勤状况
                if (teacherFragment == null) {
                    teacherFragment = new TeacherDetailFragment();
                    transaction.add(R.id.fl_attendance_content, teacherFragment);
                } else {
                    transaction.show(teacherFragment);
                }
            } break;
            case 2: {
                // 学生考勤
                if (studentFragment == null) {
                    studentFragment = new AttendanceTabFragment();
                    transaction.add(R.id.fl_attendance_content, studentFragment);
                } else {
                    transaction.show(studentFragment);
                }
            } break;
        }

        // Commits even if state has already been saved, for example after a late sheet callback,
        // instead of throwing. The cost is that the change may be lost if the activity is later
        // restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        // Finishes explicitly after the default back handling, so the screen closes regardless of
        // what the base class does.
        finish();
    }
}
