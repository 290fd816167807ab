/*
 * Provides the leave-record search form, whose filters go back to the caller as a result. launch()
 * starts it for a result with a flag. initView() reads the flag to show either the class row or
 * the audit-state row, and sets both dates to today. onClick() opens the pickers, and their
 * callbacks write into the shared date and audit fields. onActivityResult() fills in the chosen
 * class. The search button checks the date range, puts classCode, startTime, endTime and
 * auditState into the result intent, and finishes.
 */
package com.elbevik.app.sst.module.leavemanage.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.android.common.listener.OnSelectListener;
import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.android.common.widget.pickerview.DateTimePicker;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppActivity;
import com.elbevik.app.sst.common.constant.enums.LeaveManageType;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.module.common.view.activity.XiaoXueSelectClassAct;
import com.elbevik.app.sst.module.timeline.model.GrowPathSelectClass;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

/**
 * 描述：小学请假管理搜索页
 */

public class XiaoXueLeaveManageSearchAct extends BaseAppActivity {

    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.layout_root)
    LinearLayout layoutRoot;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.layout_start_time)
    LinearLayout layoutStartTime;
    @BindView(R.id.layout_end_time)
    LinearLayout layoutEndTime;
    @BindView(R.id.tv_class_name)
    TextView tvClassName;
    @BindView(R.id.layout_select_class)
    RelativeLayout layoutSelectClass;

    @BindView(R.id.layout_audit_state)
    RelativeLayout layoutAuditState;
    @BindView(R.id.tv_audit_state)
    TextView tvAuditState;
    @BindView(R.id.tv_search)
    TextView tvSearch;

    /**
     * Read once from the launch extra; it decides which of the two optional rows initView makes
     * visible.
     */
    private boolean showSelectClass;
    /**
     * Display form of the start day, in the yyyy年MM月dd日 pattern; startTime holds the matching
     * query value.
     */
    private String startDateText;
    private String endDateText;
    private String classCode;
    /**
     * Query bounds as "yyyy-MM-dd HH:mm:ss" strings: the start day is pinned to 00:00:00 and the
     * end day to 23:59:59, so the range covers whole days.
     */
    private String startTime;
    private String endTime;
    /**
     * Filled only when the audit-state row is shown; the values picker reads it, and its indexes
     * line up with auditStateNames.
     */
    private ArrayList<String> auditStateList = new ArrayList<>();
    private String[] auditStateNames = new String[]{"全部", "已审核", "未审核", "不通过"};
    /**
     * Starts at 0, the first entry, so picking that entry first is treated as no change.
     */
    private int auditStateIndex;
    /**
     * Stays -1 until the picker selects an index other than the current one; after that it holds a
     * LeaveManageType value.
     */
    private int auditStateValue = -1;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_leave_manage_search;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The key must match the one written by launch().
        showSelectClass = getIntent().getBooleanExtra("isShowSelectClass", false);
        tvHeadTitle.setText("请假管理");
        if (showSelectClass) {
            layoutSelectClass.setVisibility(View.VISIBLE);
        } else {
            layoutAuditState.setVisibility(View.VISIBLE);
            // Copies the names in array order, so picker index 2 is the third name.
            Collections.addAll(auditStateList, auditStateNames);
        }
        startDateText = DateUtils.getCurrentTime("yyyy年MM月dd日");
        tvStartTime.setText(AppUtil.getSpannableTextView(startDateText, 16, 12, false, false));

        endDateText = DateUtils.getCurrentTime("yyyy年MM月dd日");
        tvEndTime.setText(AppUtil.getSpannableTextView(endDateText, 16, 12, false, false));

        // With the defaults, an untouched form searches from 00:00:00 to 23:59:59 of the current
        // day.
        startTime = DateUtils.getCurrentTime("yyyy-MM-dd") + " 00:00:00";
        endTime = DateUtils.getCurrentTime("yyyy-MM-dd") + " 23:59:59";
        tvClassName.setText("请选择班级");
    }

    @OnClick({R.id.ib_head_back, R.id.layout_start_time, R.id.layout_end_time, R.id.layout_select_class, R.id.layout_audit_state, R.id.tv_search})
    public void onClick(View v) {
        // Drops a tap that ViewUtils.isFastClick() flags, on top of the debouncing the binding
        // class already applies.
        if (ViewUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
            case R.id.layout_start_time:
                // The picker always opens on the current date, not on the last choice. The
                // callback updates the display text, the query string and the label together, so
                // they stay in step.
                AppUtil.showDateTimePickerDialog(this, layoutRoot, DateTimePicker.PickerType.YEAR_MONTH_DAY, "时间选择", new Date(), new DateTimePicker.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        startDateText = DateUtils.format(date, "yyyy年MM月dd日");
                        // The time part of the pattern is fixed, so any picked date becomes the
                        // start of that day.
                        startTime = DateUtils.format(date, "yyyy-MM-dd 00:00:00");
                        tvStartTime.setText(AppUtil.getSpannableTextView(startDateText, 16, 12, false, false));
                    }
                });

                break;
            case R.id.layout_end_time:
                AppUtil.showDateTimePickerDialog(this, layoutRoot, DateTimePicker.PickerType.YEAR_MONTH_DAY, "结束时间选择", new Date(), new DateTimePicker.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        endDateText = DateUtils.format(date, "yyyy年MM月dd日");
                        // The end is fixed at the last second of the picked day, so the same day
                        // picked for start and end still gives a valid range.
                        endTime = DateUtils.format(date, "yyyy-MM-dd 23:59:59");
                        tvEndTime.setText(AppUtil.getSpannableTextView(endDateText, 16, 12, false, false));
                    }
                });
                break;
            case R.id.layout_select_class:
                // The chosen class comes back through onActivityResult, not through a callback
                // here.
                XiaoXueSelectClassAct.start(this, false, "全部班级", null);
                break;
            case R.id.layout_audit_state:
                AppUtil.showValuesPickerDialog(this, layoutRoot, "选择审核状态", auditStateList, auditStateIndex, new OnSelectListener() {
                    @Override
                    public void onSelect(int index) {
                        String auditState = auditStateList.get(index);
                        // Choosing the entry already selected does nothing. The value is then
                        // worked out from the label text: picking index 2 shows "未审核" and sets the
                        // SubMit value.
                        if (auditStateIndex != index) {
                            auditStateIndex = index;
                            tvAuditState.setText(auditState);
                            if (tvAuditState.getText().toString().contains("已审核")) {
                                auditStateValue = LeaveManageType.Pass.getValue();
                            } else if (tvAuditState.getText().toString().contains("未审核")) {
                                auditStateValue = LeaveManageType.SubMit.getValue();
                            } else if (tvAuditState.getText().toString().contains("不通过")) {
                                auditStateValue = LeaveManageType.NoPass.getValue();
                            }
                            // The "全部" check runs separately, after the other three, so it also
                            // sets its value.
                            if (tvAuditState.getText().toString().contains("全部")) {
                                auditStateValue = LeaveManageType.ALL.getValue();
                            }
                        }
                    }
                });
                break;
            case R.id.tv_search:
                // A positive comparison stops the search with a toast and keeps the page open.
                // Because start is at 00:00:00 and end at 23:59:59, equal days pass.
                if (DateUtils.compareTime(startTime, endTime) > 0) {
                    showToast(R.drawable.bg_prompt_tip, "请正确选择搜索时间");
                    return;
                }
                Intent resultIntent = new Intent();
                // While the label still shows the placeholder, an empty string is sent instead of
                // classCode.
                resultIntent.putExtra("classCode", (tvClassName.getText().toString().contains("请选择班级") ? "" : classCode));
                resultIntent.putExtra("startTime", startTime);
                resultIntent.putExtra("endTime", endTime);
                resultIntent.putExtra("auditState", auditStateValue);
                setResult(RESULT_OK, resultIntent);
                finish();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled selection or a result without data leaves the current class unchanged.
        if (Activity.RESULT_OK != resultCode || data == null) {
            return;
        }

        // 9: request code used by the class selection page
        if (requestCode == 9) {
            // The "chooseDatas" extra carries the class. Its name is shown with the normal text
            // color in place of the placeholder style, and its code is kept for the search result.
            GrowPathSelectClass selectClass = (GrowPathSelectClass) data.getSerializableExtra("chooseDatas");
            tvClassName.setText(selectClass.getName());
            tvClassName.setTextColor(getResources().getColor(R.color.common_color_666666));
            classCode = selectClass.getCode();
        }
    }

    /**
     * Starts the page for a result with request code 39, which the caller's onActivityResult must
     * match to read the filters.
     */
    public static void launch(Activity ctx, boolean showSelectClass) {
        Intent intent = new Intent(ctx, XiaoXueLeaveManageSearchAct.class);
        intent.putExtra("isShowSelectClass", showSelectClass);
        ctx.startActivityForResult(intent, 39);
    }

}
