/*
 * Runs the attendance jobs with JobKit's static helpers, against a fresh in-process server for
 * each test. Parents and teachers view a chosen day's records, the teacher pages through pupils'
 * records and opens the class statistics. There the teacher re-signs a pupil for each attendance
 * period, and a kindergarten parent's month calendar opens a day's attendance or leave detail.
 * Screens that a screen starts for a result are opened with openStarted, and their results are
 * passed back with deliverResult. A picker's choice therefore reaches the screen that asked only
 * when the test delivers it. The calendar helpers find a day's cell in the shown month and wait
 * until it reaches a given state.
 */
package com.elbevik.app.sst.module.attendance;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.elbevik.app.sst.JobKit;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.module.attendance.model.AttendanceHome;
import com.elbevik.app.sst.module.attendance.view.activity.AttendanceHomeAct;
import com.elbevik.app.sst.module.attendance.view.fragment.StudentDetailFragment;
import com.elbevik.app.sst.module.common.model.WinChoosableItem;
import com.elbevik.app.sst.youer.attendance.model.YouErAttendance;
import com.elbevik.app.sst.youer.attendance.view.activity.YouErStudentAttendanceHomeAct;
import com.elbevik.app.sst.youer.vacate.view.activity.YouErVacateParentsHomeAct;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.elbevik.app.sst.JobKit.click;
import static com.elbevik.app.sst.JobKit.deliverResult;
import static com.elbevik.app.sst.JobKit.item;
import static com.elbevik.app.sst.JobKit.login;
import static com.elbevik.app.sst.JobKit.open;
import static com.elbevik.app.sst.JobKit.openStarted;
import static com.elbevik.app.sst.JobKit.pickDate;
import static com.elbevik.app.sst.JobKit.rows;
import static com.elbevik.app.sst.JobKit.row;
import static com.elbevik.app.sst.JobKit.text;
import static com.elbevik.app.sst.JobKit.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 40-42: attendance records of a day, statistics and re-signing, the kindergarten parent's
 * calendar with its day and leave details.
 */
@RunWith(RobolectricTestRunner.class)
public class AttendanceJobsTest {

    /**
     * Every list screen and fragment here uses swipe_target as its list, and the row helpers count
     * and read it.
     */
    private static final int LIST = R.id.swipe_target;

    /** Each test changes records, so each gets a server with the seed records. */
    @Before
    public void startServer() throws Exception {
        // A fresh server per test keeps records one test adds or re-signs out of the next; the
        // @After stops it even when a test fails.
        JobKit.startServer();
        JobKit.rearmTaps();
    }

    @After
    public void stopServer() {
        JobKit.stopServer();
    }

    /** Job 40 (parent): the child's card records of a chosen day. */
    @Test
    public void parentSeesTheChildsRecordsOfADay() {
        login("parent1", "parent123");
        AttendanceHomeAct home = open(AttendanceHomeAct.class);
        // The date field exists only once the screen has built its content, so the click waits for
        // it.
        until(() -> home.findViewById(R.id.tv_attenddance_student_date) != null);
        click(home, R.id.tv_attenddance_student_date);
        // The day picked is the one that holds the seeded card records.
        pickDate(2024, 9, 23);
        until(() -> rows(home, LIST) > 0);
        AttendanceHome record = item(home, LIST, 0);
        assertEquals("李小明", record.getTrueName());
        View row = row(home, LIST, 0);
        assertEquals("李小明", text(row, R.id.tv_attendance_username));
        assertEquals(1, ((android.view.ViewGroup) row.findViewById(R.id.underline_layout)).getChildCount());
    }

    /** Job 40 (teacher): the teacher's own records, the day chosen on the query screen. */
    @Test
    public void teacherQueriesOwnRecords() {
        login("teacher1", "teach123");
        AttendanceHomeAct home = open(AttendanceHomeAct.class);
        until(() -> home.findViewById(R.id.tv_attendance_query) != null);
        click(home, R.id.tv_attendance_query);
        // Opens the activity the home screen just started, here the query screen.
        Activity query = openStarted();
        click(query, R.id.layout_attendance_date);
        pickDate(2024, 9, 23);
        click(query, R.id.btn_head_right);
        until(query::isFinishing);
        // The query result reaches the home screen only when delivered; the rows then load from
        // it.
        deliverResult(query, home);
        until(() -> rows(home, LIST) > 0);
        assertEquals("王老师", JobKit.<AttendanceHome>item(home, LIST, 0).getTrueName());
        assertEquals("2024-09-23", ((TextView) home.findViewById(R.id.tv_attendance_teacher_date)).getText().toString());
    }

    /** The teacher switches the screen to pupils' attendance. */
    private static void pupilsAttendance(AttendanceHomeAct home) {
        click(home, R.id.layout_title_center);
        // The title opens a single-select window whose first child is the list of types.
        ListView types = (ListView) ((android.view.ViewGroup) home.findViewById(R.id.as_layout_single_select)).getChildAt(0);
        for (int i = 0; i < types.getCount(); i++) {
            // The pupils' type is found by its name. If no item matches, nothing is clicked and
            // later waits time out.
            if ("学生考勤".equals(((WinChoosableItem) types.getItemAtPosition(i)).getName())) {
                types.performItemClick(null, i, i);
            }
        }
    }

    /** The pupils' attendance of the teacher's classes on 2024-09-23, once asked for: the pupils' page. */
    private static java.util.concurrent.atomic.AtomicReference<View> pupilsOfADay(AttendanceHomeAct home) {
        pupilsAttendance(home);
        java.util.concurrent.atomic.AtomicReference<View> pupils = new java.util.concurrent.atomic.AtomicReference<>();
        // The pupils' page is a StudentDetailFragment nested in one of the home screen's tab
        // fragments and exists only after the switch. So the child managers are searched until one
        // has a view. The AtomicReference lets the lambda store the view for the caller.
        until(() -> {
            for (android.support.v4.app.Fragment tab : home.getSupportFragmentManager().getFragments()) {
                for (android.support.v4.app.Fragment f : tab.getChildFragmentManager().getFragments()) {
                    if (f instanceof StudentDetailFragment && f.getView() != null) pupils.set(f.getView());
                }
            }
            return pupils.get() != null;
        });
        click(pupils.get().findViewById(R.id.layout_attendance_teacher));
        Activity query = openStarted();
        click(query, R.id.layout_attendance_date);
        pickDate(2024, 9, 23);
        click(query, R.id.btn_head_right);
        // Returns as soon as the result is delivered; callers wait for the rows themselves.
        deliverResult(query, home);
        return pupils;
    }

    /** Job 40 (teacher, pupils): the records of all pupils of the teacher's classes on the day chosen. */
    @Test
    public void teacherSeesAllPupilsRecordsOfADay() {
        login("teacher1", "teach123");
        AttendanceHomeAct home = open(AttendanceHomeAct.class);
        java.util.concurrent.atomic.AtomicReference<View> pupils = pupilsOfADay(home);
        until(() -> rows(pupils.get(), LIST) > 0);
        // The seed has one pupil with a record that day.
        assertEquals(1, rows(pupils.get(), LIST));
        // The loaded item is kept so that the later wait can tell a reloaded list by object
        // identity.
        AttendanceHome all = JobKit.item(pupils.get(), LIST, 0);
        assertEquals("李小明", all.getTrueName());

        // a class's query lists its pupils, not its teacher
        click(pupils.get().findViewById(R.id.layout_attendance_teacher));
        Activity byClass = openStarted();
        click(byClass, R.id.layout_attendance_type);
        // With one argument, pickDate picks an entry by its index from the open picker, here the
        // by-class query type.
        pickDate(1);
        click(byClass, R.id.layout_attendance_name);
        Activity classes = openStarted();
        until(() -> rows(classes, LIST) > 0);
        click(row(classes, LIST, 0).findViewById(R.id.layout_content));
        // The class choice goes back to the query screen, and the query's result then goes back to
        // home.
        deliverResult(classes, byClass);
        click(byClass, R.id.btn_head_right);
        deliverResult(byClass, home);
        // The reloaded row shows the same pupil, so only a new item object proves the list was
        // fetched again.
        until(() -> rows(pupils.get(), LIST) > 0 && JobKit.item(pupils.get(), LIST, 0) != all);
        assertEquals(1, rows(pupils.get(), LIST));
        assertEquals("李小明", JobKit.<AttendanceHome>item(pupils.get(), LIST, 0).getTrueName());
    }

    /** The record list pages (one entry a pupil and day): load more appends the next page, refresh starts again at the first. */
    @Test
    public void recordsLoadMoreAndRefresh() {
        // Sixteen copies, for i from 10 to 25, add pupils 11910 to 11925, each with a copy of
        // record 3301 at 08:10 to 08:25. With the seeded pupil, the day then has 17 records.
        for (int i = 10; i < 26; i++) {
            com.google.gson.JsonObject u = JobKit.server.store.find("users", "UserId", "11101").deepCopy();
            u.addProperty("UserId", "119" + i);
            JobKit.server.store.add("users", u);
            com.google.gson.JsonObject k = JobKit.server.store.find("kaoqing", "id", "3301").deepCopy();
            k.addProperty("id", "39" + i);
            k.addProperty("UserCode", "119" + i);
            k.addProperty("Time", String.format("2024-09-23 08:%02d:00", i));
            JobKit.server.store.add("kaoqing", k);
        }
        login("teacher1", "teach123");
        AttendanceHomeAct home = open(AttendanceHomeAct.class);
        View pupils = pupilsOfADay(home).get();
        // The first page holds 15 of the 17 records.
        until(() -> rows(pupils, LIST) == 15);
        com.aspsine.swipetoloadlayout.SwipeToLoadLayout swipe = pupils.findViewById(R.id.swipeToLoadLayout);
        swipe.setLoadingMore(true);
        // Loading more appends the remaining 2 rows, 15 + 2 = 17.
        until(() -> rows(pupils, LIST) == 17);
        swipe.setRefreshing(true);
        // Refresh drops the appended rows and loads only the first page again.
        until(() -> rows(pupils, LIST) == 15);
    }

    /**
     * Job 41: the teacher switches to pupils' attendance, opens the statistics of the class for
     * today, re-signs the pupil who has no record, and the counts follow; the period picker offers
     * the school's attendance times.
     */
    @Test
    public void teacherResignsAPupilWithoutRecord() {
        login("teacher1", "teach123");
        AttendanceHomeAct home = open(AttendanceHomeAct.class);
        pupilsAttendance(home);
        // The statistics tab exists only after the switch to pupils' attendance.
        until(() -> home.findViewById(R.id.rb_right) != null);
        click(home, R.id.rb_right);
        until(() -> home.findViewById(R.id.layout_attendance_class) != null);
        click(home, R.id.layout_attendance_class);
        Activity classes = openStarted();
        until(() -> rows(classes, LIST) > 0);
        click(row(classes, LIST, 0).findViewById(R.id.layout_content));
        deliverResult(classes, home);
        TextView unsigned = home.findViewById(R.id.tv_attendance_unsign);
        // One pupil of the class has no record for the first period, so the unsigned count shows
        // 1.
        until(() -> "未签到 1".contentEquals(unsigned.getText()));
        // the school's six attendance times, the first one picked
        assertEquals("上午入校 07:30", text(home, R.id.tv_attendance_period));

        click(home, R.id.layout_attendance_sign);
        Activity resign = openStarted();
        until(() -> rows(resign, LIST) > 0);
        assertEquals("李小明", text(row(resign, LIST, 0), R.id.tv_name));
        assertEquals(View.VISIBLE, row(resign, LIST, 0).findViewById(R.id.tv_sign_again).getVisibility());
        // Re-signing needs the dialog's confirmation. The row then marks the pupil signed, and
        // that text ends with the re-sign word.
        click(row(resign, LIST, 0).findViewById(R.id.tv_sign_again));
        JobKit.clickText(resign, "确定");
        until(() -> row(resign, LIST, 0).findViewById(R.id.tv_already_signed).getVisibility() == View.VISIBLE);
        assertTrue(text(row(resign, LIST, 0), R.id.tv_already_signed).endsWith("补签"));
        click(resign, R.id.ib_head_back);
        // Leaving the re-sign screen delivers its result, and the home screen recounts: 1 signed.
        deliverResult(resign, home);
        until(() -> "签到 1".contentEquals(((TextView) home.findViewById(R.id.tv_attendance_sign)).getText()));
        click(home, R.id.layout_attendance_period);
        // Index 5 is the sixth and last of the school's periods, the evening one.
        pickDate(5);
        assertEquals("晚上离校 18:30", text(home, R.id.tv_attendance_period));
        // the evening counts apart from the morning: the pupil is to sign again
        until(() -> "签到 0".contentEquals(((TextView) home.findViewById(R.id.tv_attendance_sign)).getText()));
        // The counts are kept per period, so the morning re-sign leaves the evening with 0 signed
        // and 1 unsigned.
        assertEquals("未签到 1", unsigned.getText().toString());
        click(home, R.id.layout_attendance_sign);
        Activity evening = openStarted();
        until(() -> rows(evening, LIST) > 0);
        click(row(evening, LIST, 0).findViewById(R.id.tv_sign_again));
        JobKit.clickText(evening, "确定");
        // The evening re-sign is saved with KDayState 6, the same value the kindergarten test
        // sends for its 18:30 period.
        until(() -> !JobKit.records("kaoqing", "KDayState", "6").isEmpty());
        // the record keeps the pupil's card state (active), the period apart
        assertEquals(1, JobKit.records("kaoqing", "KDayState", "6").get(0).get("KqState").getAsInt());
    }

    private static GridView month(Activity calendar) {
        // The flipper's first child is the grid of the month on show.
        return (GridView) ((ViewFlipper) calendar.findViewById(R.id.view_flipper)).getChildAt(0);
    }

    /**
     * Walks the grid's items to the one whose date string equals date. Throws AssertionError when
     * the month has no such cell.
     */
    private static int cell(GridView grid, String date) {
        for (int i = 0; i < grid.getCount(); i++) {
            if (date.equals(((YouErAttendance) grid.getItemAtPosition(i)).getDateStr())) {
                return i;
            }
        }
        throw new AssertionError("no cell for " + date);
    }

    /** The last school day up to today (weekends are holidays, which the calendar does not open). */
    private static LocalDate lastSchoolDay() {
        LocalDate day = LocalDate.now();
        // Values 6 and 7 are Saturday and Sunday, so a Sunday steps back twice to Friday, while a
        // weekday returns itself.
        while (day.getDayOfWeek().getValue() >= 6) {
            day = day.minusDays(1);
        }
        return day;
    }

    /** Opens the calendar on the day's month and waits until the day shows the state. */
    private static GridView calendarAt(Activity calendar, LocalDate day, int state) {
        // Only month values are compared, and one step back is taken. A Friday in the month before
        // a weekend first day, for example, turns the calendar back once.
        if (day.getMonthValue() != LocalDate.now().getMonthValue()) {
            click(calendar, R.id.pre_month);
        }
        // The cell is found anew on each try, since the grid can be rebuilt when the month's
        // states load.
        until(() -> ((YouErAttendance) month(calendar).getItemAtPosition(cell(month(calendar), day.toString()))).getState() == state);
        return month(calendar);
    }

    /**
     * Job 42: the pupil swiped the card in the morning and the teacher re-signed the evening; the
     * parent's calendar shows the day as attended and the day opens the pupil's record with both.
     */
    @Test
    public void kindergartenParentOpensAnAttendedDay() {
        LocalDate day = lastSchoolDay();
        // the morning's card swipe, then the teacher's re-sign for the evening
        com.google.gson.JsonObject swipe = JobKit.server.store.find("kaoqing", "id", "3401").deepCopy();
        // The copy of record 3401 is moved to the day at 08:10, in both its Time and its first log
        // entry's CardDayTime.
        swipe.addProperty("id", "3499");
        swipe.addProperty("Time", day + " 08:10:00");
        swipe.getAsJsonArray("LogList").get(0).getAsJsonObject().addProperty("CardDayTime", day + " 08:10:00");
        JobKit.server.store.add("kaoqing", swipe);
        login("teacher2", "teach123");
        // Logged in as teacher2, the test posts the re-sign straight through the app's API centre.
        // The call is synchronous and re-signs pupil 12101 of class C2001 for the 18:30 period,
        // with kdaystate 6.
        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
        params.put("school", "S2001");
        params.put("usercode", "12101");
        params.put("classcode", "C2001");
        params.put("time", day.toString());
        params.put("daystatetime", "18:30");
        params.put("kdaystate", 6);
        new com.elbevik.app.sst.common.api.AppApiCenter().syncRequest("test", "ReSetKaoqing", params,
                new com.google.gson.reflect.TypeToken<com.elbevik.android.app.base.api.ApiResponse<String>>() {
                });

        // The parent's login replaces the teacher's before the calendar opens.
        login("parent2", "parent123");
        Activity calendar = open(YouErStudentAttendanceHomeAct.class);
        // State 1 is the attended day this job expects.
        GridView grid = calendarAt(calendar, day, 1);
        grid.performItemClick(null, cell(grid, day.toString()), 0);
        Activity detail = openStarted();
        until(() -> "赵小宝".contentEquals(((TextView) detail.findViewById(R.id.tv_attendance_username)).getText()));
        // the header, then the day's swipe and re-sign
        assertEquals(3, ((android.support.v7.widget.RecyclerView) detail.findViewById(R.id.lv_attendance_video)).getAdapter().getItemCount());
    }

    /**
     * Job 42: a kindergarten parent asks for a leave from the last school day; the calendar shows
     * the day on leave and the day opens the leave's detail.
     */
    @Test
    public void kindergartenParentSeesLeaveDayOnCalendar() {
        login("parent2", "parent123");
        Activity leaves = open(YouErVacateParentsHomeAct.class);
        // The header's right button opens the screen for publishing a leave.
        click(leaves, R.id.btn_head_right);
        Activity publish = openStarted();
        ((TextView) publish.findViewById(R.id.editText)).setText("看病");
        LocalDate day = lastSchoolDay();
        click(publish, R.id.layout_end_time);
        JobKit.pickLaterTime();
        click(publish, R.id.layout_start_time);
        pickDate(day.getYear(), day.getMonthValue(), day.getDayOfMonth());
        click(publish, R.id.btn_head_right);
        // The publish screen closes once the leave is accepted.
        until(publish::isFinishing);

        // State 2 is the leave day this job expects on the calendar.
        GridView grid = calendarAt(open(YouErStudentAttendanceHomeAct.class), day, 2);
        grid.performItemClick(null, cell(grid, day.toString()), 0);
        Activity detail = openStarted();
        until(() -> rows(detail, LIST) > 0);
        // A new leave has no receipt yet.
        assertEquals("暂无回执", text(row(detail, LIST, 0), R.id.tv_receipt));
        assertEquals("赵小宝", text(row(detail, LIST, 0), R.id.tv_name));
        // the leave's length in days, its first and last day counted
        long days = java.time.temporal.ChronoUnit.DAYS.between(LocalDate.parse(text(row(detail, LIST, 0), R.id.tv_start_time).substring(0, 10)),
                LocalDate.parse(text(row(detail, LIST, 0), R.id.tv_end_time).substring(0, 10))) + 1;
        // The length counts both ends. A leave from one day to the next gives 1 + 1 = 2 days,
        // followed by the fixed text.
        assertEquals(days + "天(不在园就餐)", text(row(detail, LIST, 0), R.id.tv_vacate_length));
    }
}
