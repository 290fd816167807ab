/*
 * Shows one month of attendance as a 7-column, 42-cell calendar grid inside a ViewFlipper. The
 * user steps back through months with the arrow buttons or horizontal swipes, and forward only up
 * to the current month. Each month change builds a fresh GridView, moves selectedDate by one month
 * with shiftMonth, retitles the header and calls loadMonthData. loadMonthData reuses a cached
 * month list, or shows a blank skeleton from buildMonthDays and asks the presenter to fill it. The
 * presenter answers through showYouErAttendance, which replaces the grid items and caches every
 * month except the current one. One DayGridAdapter is shared by every grid, and attendanceList
 * must stay aligned with its items because taps index into it.
 */
package com.elbevik.app.sst.youer.attendance.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.util.SpecialCalendarUtil;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.youer.attendance.presenter.YouErAttendanceContract;
import com.elbevik.app.sst.youer.attendance.presenter.YouErAttendancePresenter;
import com.elbevik.app.sst.youer.attendance.model.YouErAttendance;
import com.elbevik.app.sst.youer.attendance.view.adapter.DayGridAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 学生考勤主页
 */

public class YouErStudentAttendanceHomeAct extends BaseAppMVPActivity<YouErAttendancePresenter> implements YouErAttendanceContract.YouErAttendanceView {

    /**
     * Made invisible or gone whenever the current month is shown, since forward navigation stops
     * there.
     */
    @BindView(R.id.next_month)
    ImageView nextMonth;
    @BindView(R.id.show_date)
    TextView showDate;
    @BindView(R.id.view_flipper)
    ViewFlipper flipper;
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    /**
     * Created in processLogic before the first grid exists; every grid's touch listener forwards
     * events here so flings change the month.
     */
    private GestureDetector gestureDetector = null;
    /**
     * Never assigned in this class, so it stays 0 and each new grid is inserted at flipper index
     * 1.
     */
    private int pageIndex;
    /**
     * The single adapter reused by every grid built during navigation; setItems swaps its
     * contents.
     */
    private DayGridAdapter adapter;
    private GridView gridView;
    private SpecialCalendarUtil calendarUtil = null;
    /**
     * Today's year, month and day, fixed once in initData; they bound forward navigation and mark
     * today and future cells.
     */
    private int currentYear; // 当前年
    private int currentMonth; // 当前月
    private int currentDay = 0; // 当前日期
    /**
     * Scratch reference that buildMonthDays reuses for each cell it creates.
     */
    private YouErAttendance currentAttendance;
    /**
     * Year and month on screen; shiftMonth derives both from selectedDate.
     */
    private int displayYear; // 选择的年
    private int displayMonth;
    /**
     * A yyyy-MM-dd anchor moved one month per navigation; it is also the cache key for that
     * month's list.
     */
    private String selectedDate;
    private SimpleDateFormat dateFormat;
    private boolean leapYear = false; // 是否为闰年
    private int daysOfMonth = 0; // 某月的天数
    private int weekdayOfMonth = 0; // 某月第一天为星期几
    /**
     * Month lists returned by the presenter, keyed by selectedDate; the current month is never
     * stored, so it is requested again each time it is shown.
     */
    private Map<String, ArrayList<YouErAttendance>> attendanceCache;
    /**
     * The list behind the visible grid; taps look up cells here by position, so it must match the
     * adapter's items.
     */
    private ArrayList<YouErAttendance> attendanceList = new ArrayList<>();
    /**
     * Account values read once in processLogic and passed unchanged to every presenter request.
     */
    private String userId, schoolId, areaId, classId;
    private int gradeId;

    /**
     * Delegates to createPresenter, which passes this activity for both constructor arguments.
     */
    @Override
    public YouErAttendancePresenter injectDependencies() {
        return createPresenter();
    }

    /**
     * 启动当前Activity
     *
     * @param context 上下文
     */
    public static void start(Activity context) {
        Intent starter = new Intent(context, YouErStudentAttendanceHomeAct.class);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_youer_student_attendance_home;
    }

    /**
     * @param viewId 被点击的控件
     */
    @OnClick({R.id.pre_month, R.id.next_month, R.id.ib_head_back})
    public void onClick(View viewId) {
        // Both month arrows act only when ViewUtils.isFastClick returns false; the back button
        // always finishes.
        switch (viewId.getId()) {
            case R.id.pre_month:
                if (!ViewUtils.isFastClick()) {
                    showPreviousMonth(pageIndex);
                }
                break;
            case R.id.next_month:
                if (!ViewUtils.isFastClick()) {
                    showNextMonth(pageIndex);
                }
                break;
            case R.id.ib_head_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void processLogic() {
        tvHeadTitle.setText("考勤");
        userId = AccountPreferences.getUserCode(mAppContext);
        schoolId = AccountPreferences.getSchoolCode(mAppContext);
        areaId = AccountPreferences.getSchoolType(mAppContext);
        gradeId = AccountPreferences.getUserAccountType(mAppContext);
        classId = AccountPreferences.getFamilyStudentUserId(mAppContext);
        // initData must run first, because the grid build below needs calendarUtil and the display
        // year and month it sets.
        initData();
        gestureDetector = new GestureDetector(this, new SwipeListener());
        // Clearing first leaves the flipper holding just this first grid at index 0, which the
        // month-switch code relies on.
        flipper.removeAllViews();
        adapter = new DayGridAdapter(this);
        initGridView();
        // The grid starts as a blank skeleton of the current month until server data arrives.
        adapter.setItems(buildMonthDays(displayYear, displayMonth));
        gridView.setAdapter(adapter);
        flipper.addView(gridView, 0);
        updateDateTitle(displayYear, displayMonth);
        // Offline, only the skeleton is shown and nothing is requested; online, the forward arrow
        // is removed from the layout and the month's data is loaded.
        if (!hasNetwork()) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
        } else {
            nextMonth.setVisibility(View.GONE);
            loadMonthData();
        }
    }

    /**
     * The yyyy-MM-dd format set here is also what shiftMonth re-formats and what keys the cache.
     */
    private void initData() {
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        selectedDate = dateFormat.format(new Date());
        currentYear = DateUtils.getCurrentYear();
        currentMonth = DateUtils.getCurrentMonth();
        currentDay = DateUtils.getCurrentDay();
        calendarUtil = new SpecialCalendarUtil();
        displayYear = currentYear;
        displayMonth = currentMonth;
        attendanceCache = new HashMap<>();
    }

    /**
     * Presenter callback. Null or empty results leave the skeleton in place; otherwise the list
     * replaces both the adapter items and attendanceList. It is cached under selectedDate unless
     * the shown month is the current one.
     */
    @Override
    public void showYouErAttendance(ArrayList<YouErAttendance> attendances) {
        if (attendances != null && attendances.size() > 0) {
            adapter.setItems(attendances);
            attendanceList = attendances;
            if (displayYear == currentYear &&
                    displayMonth == currentMonth) {
                //先不缓存
            } else {
                attendanceCache.put(selectedDate, attendanceList);
            }
        }
    }

    public YouErAttendancePresenter createPresenter() {
        return new YouErAttendancePresenter(this, this);
    }

    /**
     * Builds a new 7-column grid for one month page without attaching it to the flipper. It runs
     * before every month change so the outgoing page keeps its own view during the flip animation.
     */
    @SuppressLint({"InflateParams", "ResourceAsColor"})
    private void initGridView() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        gridView = new GridView(this);
        gridView.setBackgroundColor(Color.WHITE);
        gridView.setNumColumns(7);
        gridView.setVerticalSpacing(20);
        gridView.setVerticalScrollBarEnabled(false);
        gridView.setGravity(Gravity.CENTER_VERTICAL);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setLayoutParams(lp);
        // Touches go to the shared gestureDetector, so a horizontal fling on the grid changes the
        // month.
        gridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        // A tapped cell opens AttendanceVacateDetailAct for state 2 and AttendanceDayDetailAct for
        // state 1; other states do nothing.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Any failure is caught and the tap does nothing, such as parsing a padding cell
                // that has no year set or a position past the end of attendanceList.
                try {
                    YouErAttendance attendance = attendanceList.get(position);
                    boolean isCurrentDate = false;
                    // isCurrentDate is set only for a day after today in the current month.
                    // Example: today is day 10, so tapping day 12 sets it and the tap is ignored.
                    if (Integer.parseInt(attendance.getYear()) == currentYear &&
                            Integer.parseInt(attendance.getMonth()) == currentMonth &&
                            Integer.parseInt(attendance.getDay()) > currentDay) {
                        isCurrentDate = true;
                    }
                    // Holidays and future days never open a detail screen.
                    if (!attendance.getIsHoliday() && !isCurrentDate) {
                        if (attendance.getState() == 2) {
                            AttendanceVacateDetailAct.start(YouErStudentAttendanceHomeAct.this, attendance);
                        } else if (attendance.getState() == 1) {
                            AttendanceDayDetailAct.start(YouErStudentAttendanceHomeAct.this, attendance);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Turns a horizontal fling of more than 120 pixels into a month change. A finger moving left
     * shows the next month and moving right the previous one; shorter flings return false.
     */
    private class SwipeListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {
            if ((e1.getX() - e2.getX()) > 120) {
                showNextMonth(pageIndex);
                return true;
            } else if ((e1.getX() - e2.getX()) < -120) {
                showPreviousMonth(pageIndex);
                return true;
            }
            return false;
        }
    }

    /**
     * Builds the 42 cells (six rows of seven) for one month: weekdayOfMonth leading blanks, then
     * each day, then trailing blanks, with every blank holding day "0". Example: weekdayOfMonth 3
     * and 30 days give blanks at 0–2, days 1–30 at 3–32 and blanks at 33–41.
     */
    private ArrayList<YouErAttendance> buildMonthDays(int year, int month) {
        ArrayList<YouErAttendance> attendances = new ArrayList<>();
        attendances.clear();
        int day = 0;
        // These calls also overwrite the leapYear, daysOfMonth and weekdayOfMonth fields.
        leapYear = calendarUtil.isLeapYear(year); // 是否为闰年
        daysOfMonth = calendarUtil.getDaysOfMonth(leapYear, month); // 某月的总天数
        weekdayOfMonth = calendarUtil.getWeekdayOfMonth(year, month); // 某月第一天为星期几
        for (int i = 0; i < 42; i++) {
            int position = i + 1;
            if (i < weekdayOfMonth) {
                currentAttendance = new YouErAttendance();
                currentAttendance.setDay("0");
                attendances.add(i, currentAttendance);
            } else if (position <= daysOfMonth + weekdayOfMonth) {
                currentAttendance = new YouErAttendance();
                day = i - weekdayOfMonth + 1;
                // Day and month are zero-padded to two digits, so dateStr reads as yyyy-MM-dd; day
                // 5 becomes 05.
                currentAttendance.setDay(day < 10 ? "0" + day : (day + ""));
                currentAttendance.setYear(year + "");
                currentAttendance.setMonth(month < 10 ? "0" + month : month + "");
                currentAttendance.setIsToday(false); // 是否是今天
                currentAttendance.setDateStr(currentAttendance.getYear() + "-" + currentAttendance.getMonth() + "-" +
                        currentAttendance.getDay());
                // Only the cell matching today's year, month and day is flagged.
                if ((currentYear == year) &&
                        (currentMonth == month) &&
                        (currentDay == Integer.parseInt(currentAttendance.getDay()))) {
                    currentAttendance.setIsToday(true);
                }
                attendances.add(i, currentAttendance);
            } else {
                currentAttendance = new YouErAttendance();
                currentAttendance.setDay("0");
                attendances.add(i, currentAttendance);
                day++;
            }
        }
        return attendances;
    }

    /**
     * Writes the header as year 年 month 月. The next arrow becomes INVISIBLE, keeping its space,
     * for the current month or a later one of the current year, and VISIBLE otherwise.
     */
    private void updateDateTitle(int year, int month) {
        StringBuffer textDate = new StringBuffer();
        textDate.append(year).append("年").append(month).append("月");
        showDate.setText(textDate.toString());
        if (year == currentYear && month >= currentMonth) {
            nextMonth.setVisibility(View.INVISIBLE);
        } else {
            nextMonth.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Moves forward only while the shown month comes before the current one: a different year, or
     * an earlier month of this year.
     */
    private void showNextMonth(int pageIndex) {
        if (displayYear != currentYear || displayMonth < currentMonth) {
            // The new grid must exist before loadMonthData, which attaches the shared adapter to
            // it.
            initGridView();
            shiftMonth(selectedDate, 1);
            updateDateTitle(displayYear, displayMonth);
            loadMonthData();
            // With pageIndex 0 the new grid goes to index 1. After showNext animates to it,
            // removing index 0 leaves it as the flipper's only child.
            flipper.addView(gridView, pageIndex + 1);
            this.flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
            this.flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
            this.flipper.showNext();
            flipper.removeViewAt(0);
        }
    }

    /**
     * Has no lower bound; otherwise mirrors showNextMonth with right-push animations.
     */
    private void showPreviousMonth(int pageIndex) {
        initGridView();
        shiftMonth(selectedDate, -1);
        updateDateTitle(displayYear, displayMonth);
        loadMonthData();
        flipper.addView(gridView, pageIndex + 1);
        this.flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
        this.flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
        // With two children, showPrevious from index 0 wraps to the new grid at index 1, so
        // removing index 0 again leaves only the new page.
        this.flipper.showPrevious();
        flipper.removeViewAt(0);
    }

    /**
     * Moves selectedDate by seed months with Calendar, which rolls the year over (month 12 plus 1
     * gives month 1 of the next year) and keeps the day within the target month. displayYear and
     * displayMonth are then re-read from the formatted string.
     */
    private void shiftMonth(String date, int seed) {
        Calendar calendar = Calendar.getInstance();
        Date dates = DateUtils.parseDate(date);
        calendar.setTime(dates);
        calendar.add(Calendar.MONTH, seed);
        Date year2month = calendar.getTime();
        selectedDate = dateFormat.format(year2month);
        String[] temp = selectedDate.split("-");
        displayYear = Integer.parseInt(temp[0]);
        displayMonth = Integer.parseInt(temp[1]);
    }

    /**
     * A cached list for selectedDate is shown as is, with no request. On a miss the skeleton
     * appears at once, and when online the presenter is given that skeleton list to fill,
     * answering through showYouErAttendance.
     */
    private void loadMonthData() {
        attendanceList = attendanceCache.get(selectedDate);
        if (!StringUtils.isEmpty(attendanceList)) {
            adapter.setItems(attendanceList);
            gridView.setAdapter(adapter);
        } else {
            attendanceList = buildMonthDays(displayYear, displayMonth);
            adapter.setItems(attendanceList);
            gridView.setAdapter(adapter);
            if (!hasNetwork()) {
                showToast(R.drawable.bg_prompt_tip,
                        getString(R.string.network_not_connected));
            } else {
                // selectedDate is sent only for the current month, otherwise an empty string. The
                // first argument is the month's first day without zero padding, so month 3 gives
                // year-3-1.
                String isCurrentMonth = (displayYear == currentYear &&
                        displayMonth == currentMonth) ? selectedDate : "";
                ((YouErAttendancePresenter) getPresenter()).loadYouErAttendance(
                        displayYear + "-" + displayMonth + "-" + 1, isCurrentMonth, userId, schoolId, areaId, gradeId, classId, attendanceList);
            }
        }
    }

    /**
     * Clears the shown list and drops the cache after the base teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        attendanceList.clear();
        if (attendanceCache != null) {
            attendanceCache.clear();
            attendanceCache = null;
        }
    }
}
