/*
 * Lets the user set attendance query filters and returns them to the caller as a result. The
 * filters are a date, a range, and specific members or a class. Starting values come from the
 * intent extras "date", "memberMails", "memberCodes", "memberNames" and "type". selectState holds
 * the range mode: 4 for individual members (the default) and 5 for a group. The name row opens a
 * contacts picker in mode 4 and a class picker otherwise. onActivityResult stores whichever
 * selection comes back. clearSelection runs before each new pick, so members and a class are never
 * kept together.
 */
package com.elbevik.app.sst.module.attendance.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.android.common.listener.OnSelectListener;
import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.widget.pickerview.DateTimePicker;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppActivity;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.common.view.activity.SelectContactsAct;
import com.elbevik.app.sst.module.common.view.activity.XiaoXueSelectClassAct;
import com.elbevik.app.sst.module.common.view.activity.YouErSelectClassAct;
import com.elbevik.app.sst.module.timeline.model.GrowPathSelectClass;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 功能：考勤查询
 */
public class AttendanceQueryAct extends BaseAppActivity {

    /**
     * These fields are assigned by AttendanceQueryAct_ViewBinding, which is why they are
     * package-visible rather than private.
     */
    @BindView(R.id.ib_head_back)
    ImageButton headBack;

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;

    @BindView(R.id.layout_attendance_date)
    View layoutDate;
    @BindView(R.id.layout_attendance_name)
    View layoutName;
    @BindView(R.id.layout_attendance_type)
    View layoutType;

    @BindView(R.id.btn_head_right)
    TextView headRight;
    @BindView(R.id.layout_root)
    View rootView;

    @BindView(R.id.tv_attendance_date)
    TextView tvDate;
    @BindView(R.id.tv_attendance_type)
    TextView tvType;
    @BindView(R.id.tv_teacher_or_student)
    TextView tvTeacherOrStudent;
    @BindView(R.id.tv_attendance_name)
    TextView tvName;

    /**
     * Rebuilt by loadRangeOptions on every range click. Index 0 is the individual option and index
     * 1 is the group option.
     */
    private ArrayList<String> rangeOptions = new ArrayList<String>();
    /**
     * Nothing in this class changes it, so the range picker always opens on the first option.
     */
    private int rangeIndex = 0;
    private int queryType;// 1老师考勤 2学生考勤
    /**
     * processLogic sets it to 4, and the range picker sets it to 4 or 5. The confirm button
     * requires a selection only when it is 3 or 5.
     */
    private int selectState;

    /**
     * The three member strings come from the intent or the contacts picker and are returned
     * unchanged. clearSelection resets them to empty strings rather than null.
     */
    private String memberMails;
    private String memberCodes;
    private String selectedDate;
    private String memberNames;

    /**
     * The class chosen in a class picker. It is returned to the caller as a serializable extra and
     * is null when no class is chosen.
     */
    private GrowPathSelectClass selectedClass;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_attendance_query;
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AttendanceQueryAct.this.finish();
            }
        });

        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In group mode a member list or a class must be chosen. In member mode an empty
                // choice is allowed, which matches the hint offering all teachers or students.
                if (selectState == 3 || selectState == 5) {
                    if (StringUtils.isEmpty(memberMails) && selectedClass == null) {
                        showToast(R.drawable.bg_prompt_tip, "请选择查询对象！");
                        return;
                    }
                }

                // Every key is returned even when empty, so the caller always finds them.
                // selectedClass may be null.
                Intent data = new Intent();
                data.putExtra("selectedDate", selectedDate);
                data.putExtra("memberMails", memberMails);
                data.putExtra("memberCodes", memberCodes);
                data.putExtra("memberNames", memberNames);
                data.putExtra("selectedClass", selectedClass);
                setResult(Activity.RESULT_OK,data);

                finish();

            }
        });

        layoutDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Date now;
                // The picker opens on the previously chosen date. If none was chosen, it opens on
                // today's date string, parsed the same way.
                if (!StringUtils.isEmpty(selectedDate)) {
                    now = DateUtils.parse(selectedDate);
                } else {
                    now = DateUtils.parse(DateUtils.formatNow("yyyy-MM-dd"));

                }
                Calendar calendar_end = Calendar.getInstance();
                calendar_end.setTime(new Date());
                // Only years from three years before the current year up to the current year can
                // be picked. For current year Y that is Y-3 to Y, with all months 1 to 12.
                int maxYear = calendar_end.get(Calendar.YEAR);
                AppUtil.showDateTimePickerDialog(AttendanceQueryAct.this, rootView,
                        DateTimePicker.PickerType.YEAR_MONTH_DAY, "日期选择",
                        now, new DateTimePicker.OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date) {
                                // Stored as yyyy-MM-dd, the same form that is parsed back when the
                                // picker reopens.
                                selectedDate = DateUtils.format(date, "yyyy-MM-dd");

                                tvDate.setText(selectedDate);
                            }
                        },
                        maxYear - 3, maxYear, 1, 12);
            }
        });

        layoutType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilt each time so the labels follow queryType.
                loadRangeOptions();
                AppUtil.showValuesPickerDialog(AttendanceQueryAct.this, rootView, "范围选择",
                        rangeOptions, rangeIndex, new OnSelectListener() {
                            @Override
                            public void onSelect(int which) {
                                tvType.setText(rangeOptions.get(which));
                                tvTeacherOrStudent.setText(rangeOptions.get(which));
                                // Changing the range drops any earlier name choice and resets the
                                // hint. Option 0 gives member mode 4 and option 1 gives group mode
                                // 5.
                                tvName.setText("");
                                if (queryType == 1) {
                                    tvName.setHint(which == 0 ? "全体老师" : "请选择部门");
                                } else {
                                    tvName.setHint(which == 0 ? "全体学生" : "请选择班级");
                                }

                                clearSelection();
                                selectState = which == 0 ? 4 : 5;
                            }
                        });
            }
        });

        layoutName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Member mode picks individual teachers or students. Group mode picks a class,
                // using a different picker for the special school type.
                if (selectState == 4) {
                    if (queryType == 1) {
                        SelectContactsAct.start(AttendanceQueryAct.this, "teacher", null, "选择教师",
                                false, false, 2);
                    } else {
                        SelectContactsAct.start(AttendanceQueryAct.this, "student", null,"选择学生",
                                false, false, 2);
                    }
                } else {
                    String title = queryType == 1 ? "教师考勤" : "学生考勤";

                    if (AccountPreferences.isSchoolTypeSpecial(mAppContext)) {
                        YouErSelectClassAct.launchForResult(
                                AttendanceQueryAct.this, false, title, null);
                    } else {
                        XiaoXueSelectClassAct.start(AttendanceQueryAct.this, false, title, null);
                    }

                }
            }
        });
    }

    @Override
    protected void processLogic() {
        headTitle.setText("查询");
        headRight.setVisibility(View.VISIBLE);

        // The date is read from the extra "date" but returned under "selectedDate".
        selectedDate = getIntent().getStringExtra("date");
        memberMails = getIntent().getStringExtra("memberMails");
        memberCodes = getIntent().getStringExtra("memberCodes");
        memberNames = getIntent().getStringExtra("memberNames");
        // Null or empty values show as blank fields.
        tvName.setText(StringUtils.isEmpty(memberNames) ? "" : memberNames);
        tvDate.setText(StringUtils.isEmpty(selectedDate) ? "" : selectedDate);

        // Defaults to 1, teacher attendance, when the caller passes no type.
        queryType = getIntent().getIntExtra("type", 1);
        if (queryType == 1) {
            tvTeacherOrStudent.setText("老师");
            tvType.setText("老师");
            tvName.setHint("全部老师");
        } else {
            tvTeacherOrStudent.setText("学生");
            tvType.setText("学生");
            tvName.setHint("全部学生");
        }

        // Starts in member mode, so confirming with nothing chosen is allowed and the name row
        // opens the contacts picker.
        selectState = 4;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Case 2 takes a member result and case 9 takes a class result. Each clears the other kind
        // of selection first. Cancelled or empty results leave the current choice unchanged.
        switch (requestCode) {
            case 2: {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    clearSelection();

                    memberMails = data.getStringExtra("memberMails");
                    memberCodes = data.getStringExtra("memberCodes");
                    memberNames = data.getStringExtra("memberNames");
                    // memberNames is shown as returned, even if the picker sent no names.
                    tvName.setText(memberNames);
                }
            } break;
            case 9: {
                if (resultCode != Activity.RESULT_OK || data == null) {
                    return;
                }
                clearSelection();
                selectedClass = (GrowPathSelectClass) data.getSerializableExtra("chooseDatas");
                // The label changes only if the result actually carried a class.
                if (selectedClass != null) {
                    tvName.setText(selectedClass.getName());
                }
            } break;
        }
    }

    /**
     * Labels depend on queryType: teacher or department for teacher queries, student or class
     * otherwise.
     */
    private void loadRangeOptions() {
        rangeOptions.clear();
        if (queryType == 1) {
            rangeOptions.add("老师");
            rangeOptions.add("部门");
        } else {
            rangeOptions.add("学生");
            rangeOptions.add("班级");
        }
    }

    /**
     * Empties both kinds of selection so that only one is ever returned.
     */
    private void clearSelection() {
        memberMails = "";
        memberNames = "";
        memberCodes = "";
        selectedClass = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearSelection();
        rangeOptions.clear();
    }
}
