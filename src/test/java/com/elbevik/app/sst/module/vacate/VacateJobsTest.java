/*
 * Follows leave requests through the primary school and kindergarten leave screens under
 * Robolectric, with one stub server for the whole class and taps rearmed before each test. ask
 * sends a leave from a parent's home screen, approve confirms one from a teacher's list, and
 * fileFor sends one for a pupil from a teacher's screen through the pupil picker. The helpers
 * drive started screens by hand: openStarted creates the next started activity, deliverResult
 * hands a result back, and resume returns to the list, which is then polled until the leave
 * appears. Rows are found by reason, and because the server is shared by all tests, each test uses
 * its own reasons.
 */
package com.elbevik.app.sst.module.vacate;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.elbevik.app.sst.JobKit;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.module.vacate.model.Vacate;
import com.elbevik.app.sst.module.vacate.view.activity.XiaoXueVacateHomeAct;
import com.elbevik.app.sst.module.vacate.view.activity.XiaoXueVacateParentsHomeAct;
import com.elbevik.app.sst.youer.vacate.view.activity.YouErVacateHomeAct;
import com.elbevik.app.sst.youer.vacate.view.activity.YouErVacateParentsHomeAct;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.elbevik.app.sst.JobKit.click;
import static com.elbevik.app.sst.JobKit.find;
import static com.elbevik.app.sst.JobKit.item;
import static com.elbevik.app.sst.JobKit.login;
import static com.elbevik.app.sst.JobKit.open;
import static com.elbevik.app.sst.JobKit.openStarted;
import static com.elbevik.app.sst.JobKit.pickLaterTime;
import static com.elbevik.app.sst.JobKit.resume;
import static com.elbevik.app.sst.JobKit.row;
import static com.elbevik.app.sst.JobKit.text;
import static com.elbevik.app.sst.JobKit.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 43-46: a parent asks for a leave and follows it, the class teacher approves it, a teacher
 * files one for a pupil; primary school and kindergarten.
 */
@RunWith(RobolectricTestRunner.class)
public class VacateJobsTest {

    /**
     * Id of the list in every leave screen used here, parents' and teachers', primary school and
     * kindergarten.
     */
    private static final int LIST = R.id.swipe_target;

    @BeforeClass
    public static void startServer() throws Exception {
        JobKit.startServer();
    }

    @AfterClass
    public static void stopServer() {
        JobKit.stopServer();
    }

    @Before
    public void rearmTaps() {
        JobKit.rearmTaps();
    }

    /**
     * Gives the position in the list of the first leave with this reason; callers treat a value
     * below 0 as not yet listed and poll until it is 0 or more.
     */
    private static int withReason(Activity a, String reason) {
        return find(a, LIST, (Vacate v) -> reason.equals(v.getReason()));
    }

    /**
     * Sends a leave from the parent's leave screen, ending at the latest time the picker offers,
     * and returns to it, as after "发送"; gives the send screen.
     */
    private static Activity ask(Activity home, int endTimeRow, String reason) {
        // The home list must have finished its first load before the send screen is opened from
        // the header button.
        until(() -> JobKit.rows(home, LIST) > 0);
        click(home, R.id.btn_head_right);
        Activity publish = openStarted();
        ((EditText) publish.findViewById(R.id.editText)).setText(reason);
        click(publish, endTimeRow);
        pickLaterTime();
        click(publish, R.id.btn_head_right);
        // Sending finishes the send screen, and only then is home resumed and polled for the new
        // leave.
        until(publish::isFinishing);
        resume(home);
        until(() -> withReason(home, reason) >= 0);
        // The stored end holds 23:59, the time pickLaterTime left on the end picker.
        assertTrue(JobKit.<Vacate>item(home, LIST, withReason(home, reason)).getLvEndDate().contains("23:59"));
        // The finished send screen is returned so callers can still read what it showed, such as
        // the kindergarten lunch choice.
        return publish;
    }

    /** Opens the leave's detail from its row and approves it; back on the list it shows approved. */
    private static void approve(Activity list, String reason, int statusText) {
        until(() -> withReason(list, reason) >= 0);
        // Tapping the row's content opens the review screen, whose tvConfirm approves the leave.
        click(row(list, LIST, withReason(list, reason)).findViewById(R.id.layout_content));
        Activity review = openStarted();
        click(review, R.id.tvConfirm);
        until(review::isFinishing);
        resume(list);
        // IsAudit "1" marks the leave approved. statusText names the status view of that screen,
        // whose text then ends in 已批准.
        until(() -> "1".equals(JobKit.<Vacate>item(list, LIST, withReason(list, reason)).getIsAudit()));
        assertTrue(text(row(list, LIST, withReason(list, reason)), statusText).endsWith("已批准"));
    }

    /** Jobs 43-45 (primary school): ask, see it pending in the history and detail, approved by the teacher. */
    @Test
    public void parentAsksAndClassTeacherApproves() {
        login("parent1", "parent123");
        XiaoXueVacateParentsHomeAct home = open(XiaoXueVacateParentsHomeAct.class);
        ask(home, R.id.endTimeLinearLayout, "去医院复查");
        View mine = row(home, LIST, withReason(home, "去医院复查"));
        // A leave just sent has no receipt yet.
        assertEquals("暂无回执", text(mine, R.id.tvVacateInfo));
        assertEquals("李小明", text(mine, R.id.tvNameInfo));
        click(mine.findViewById(R.id.layout_content));
        Activity detail = openStarted();
        assertEquals("去医院复查", text(detail.getWindow().getDecorView(), R.id.tvQKMSInfo));
        assertEquals("暂未审核", text(detail.getWindow().getDecorView(), R.id.tvJSHZInfo));
        // the hour and minute asked for, cut from the answer's date-time at its last colon
        String start = JobKit.<Vacate>item(home, LIST, withReason(home, "去医院复查")).getLvStartDateString();
        // For a date-time in the form "YYYY-MM-DD hh:mm:ss", characters 11 to 15 are "hh:mm",
        // which the detail shows after a space.
        assertEquals(" " + start.substring(11, 16), text(detail.getWindow().getDecorView(), R.id.tvStartTime));

        // Logging in as the teacher switches the session, while the server keeps the parent's
        // leave for the teacher's list.
        login("teacher1", "teach123");
        approve(open(XiaoXueVacateHomeAct.class), "去医院复查", R.id.tvVacateInfo);

        login("parent1", "parent123");
        XiaoXueVacateParentsHomeAct again = open(XiaoXueVacateParentsHomeAct.class);
        // A newly opened parent list must show the same leave with IsAudit "1".
        until(() -> withReason(again, "去医院复查") >= 0
                && "1".equals(JobKit.<Vacate>item(again, LIST, withReason(again, "去医院复查")).getIsAudit()));
    }

    /**
     * Files a leave for the first pupil of the class from the teacher's leave screen ("代请假",
     * offered to identity 5) and returns to the list, as after "发送".
     */
    private static Activity fileFor(String teacherId, Activity home, int pupilRow, int pupilName,
                                    String pupil, String reason) {
        // On a teacher's leave screen the header button is 代请假, which opens the form for filing a
        // leave on a pupil's behalf.
        click(home, R.id.btn_head_right);
        Activity replace = openStarted();
        click(replace, pupilRow);
        Activity pupils = openStarted();
        // the class's pupils from the server, not the earlier picks shown before them
        until(() -> JobKit.rows(pupils, LIST) > 0 && JobKit.withText(row(pupils, LIST, 0), pupil) != null);
        // The first pupil is checked and then confirmed with the picker's header button before the
        // result is delivered to the form.
        click(row(pupils, LIST, 0).findViewById(R.id.layout_content));
        click(pupils, R.id.btn_head_right);
        JobKit.deliverResult(pupils, replace);
        assertEquals(pupil, text(replace.getWindow().getDecorView(), pupilName));
        ((EditText) replace.findViewById(R.id.editText)).setText(reason);
        click(replace, R.id.layout_end_time);
        pickLaterTime();
        click(replace, R.id.btn_head_right);
        until(replace::isFinishing);
        resume(home);
        until(() -> withReason(home, reason) >= 0);
        Vacate filed = item(home, LIST, withReason(home, reason));
        assertEquals(pupil, filed.getTruename());
        // QJSource "0" and TeaherCode equal to the filing teacher's id mark a leave filed by a
        // teacher, checked together with the pupil's name.
        assertEquals("0", filed.getQJSource());
        assertEquals(teacherId, filed.getTeaherCode());
        // The stored end holds 23:59, the time pickLaterTime left on the end picker.
        assertTrue(filed.getLvEndDate().contains("23:59"));
        return replace;
    }

    /**
     * Job 46: a teacher files a leave for a pupil of the class, primary school and kindergarten;
     * job 44: the pupil's parent finds it in the leave history.
     */
    @Test
    public void teacherFilesLeaveForAPupil() {
        login("teacher1", "teach123");
        XiaoXueVacateHomeAct home = open(XiaoXueVacateHomeAct.class);
        assertEquals("代请假", ((android.widget.Button) home.findViewById(R.id.btn_head_right)).getText().toString());
        fileFor("31001", home, R.id.layout_name, R.id.tv_name, "李小明", "学校运动会受伤");
        // The teacher's list titles such a row 教师代请假.
        assertEquals("教师代请假", text(row(home, LIST, withReason(home, "学校运动会受伤")), R.id.tvTitle));
        login("parent1", "parent123");
        XiaoXueVacateParentsHomeAct parents = open(XiaoXueVacateParentsHomeAct.class);
        // The parent of that pupil also finds the teacher-filed leave in their own history.
        until(() -> withReason(parents, "学校运动会受伤") >= 0);

        login("teacher2", "teach123");
        YouErVacateHomeAct ye = open(YouErVacateHomeAct.class);
        // The kindergarten form uses other ids for the pupil row and name, so they are passed in.
        Activity replace = fileFor("32001", ye, R.id.layout_replace, R.id.tv_replace_name, "赵小宝", "发烧");
        // the lunch choice shown is the one sent
        assertTrue(((RadioButton) replace.findViewById(R.id.rb_no_dinner)).isChecked());
        // IfhaveLunch "0" on the stored leave matches the no-dinner button left checked on the
        // form.
        assertEquals("0", JobKit.<Vacate>item(ye, LIST, withReason(ye, "发烧")).getIfhaveLunch());
    }

    /** Jobs 43-45 (kindergarten): the same with the kindergarten screens. */
    @Test
    public void kindergartenParentAsksAndTeacherApproves() {
        login("parent2", "parent123");
        YouErVacateParentsHomeAct home = open(YouErVacateParentsHomeAct.class);
        Activity publish = ask(home, R.id.layout_end_time, "家里有事");
        // Nothing in ask touches the lunch choice, so no-dinner is what the kindergarten form
        // starts with.
        assertTrue(((RadioButton) publish.findViewById(R.id.rb_no_dinner)).isChecked());
        View mine = row(home, LIST, withReason(home, "家里有事"));
        assertEquals("暂无回执", text(mine, R.id.tv_receipt));
        // the leave's length in days, its first and last day counted
        long days = java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.parse(text(mine, R.id.tv_start_time).substring(0, 10)),
                java.time.LocalDate.parse(text(mine, R.id.tv_end_time).substring(0, 10))) + 1;
        // Example: a start on day 1 and an end on day 3 of a month give between = 2, plus 1 = 3,
        // so the label reads "3天(不在园就餐)", with the suffix matching the no-dinner choice.
        assertEquals(days + "天(不在园就餐)", text(mine, R.id.tv_vacate_length));

        login("teacher2", "teach123");
        approve(open(YouErVacateHomeAct.class), "家里有事", R.id.tv_receipt);
    }
}
