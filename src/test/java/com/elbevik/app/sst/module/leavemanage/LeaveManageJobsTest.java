/*
 * Runs the leave workflow across parent and teacher screens in Robolectric against JobKit's local
 * server, restarted for each test. Leaves are found in lists by their reason text through find,
 * which returns the row position or a negative number. The tests pass results between activities
 * with deliverResult, switch users with login, and check both the list rows and the server's
 * "procleaves" records. Order matters inside a test: a leave must be stored before the teacher's
 * audit list can show it, and approval must finish before the parent's receipt changes.
 */
package com.elbevik.app.sst.module.leavemanage;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.sst.JobKit;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.module.leavemanage.model.LeaveManage;
import com.elbevik.app.sst.module.leavemanage.model.LeaveManageSelectType;
import com.elbevik.app.sst.module.leavemanage.view.activity.XiaoXueLeaveManageFragmentTeacherAct;
import com.elbevik.app.sst.module.leavemanage.view.activity.XiaoXueLeaveManageStudentAct;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.elbevik.app.sst.JobKit.click;
import static com.elbevik.app.sst.JobKit.deliverResult;
import static com.elbevik.app.sst.JobKit.find;
import static com.elbevik.app.sst.JobKit.login;
import static com.elbevik.app.sst.JobKit.open;
import static com.elbevik.app.sst.JobKit.openStarted;
import static com.elbevik.app.sst.JobKit.page;
import static com.elbevik.app.sst.JobKit.row;
import static com.elbevik.app.sst.JobKit.text;
import static com.elbevik.app.sst.JobKit.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 47-50: leave with an audit chain. A parent applies for the child and follows it, the class
 * teacher audits it and sees it among the pupils' leave notices, a teacher applies for their own.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaveManageJobsTest {

    /**
     * All the leave lists use the same list id, whether in an activity or in a page of the teacher
     * hub.
     */
    private static final int LIST = R.id.swipe_target;

    @Before
    public void startServer() throws Exception {
        JobKit.startServer();
        // Runs after the server starts and before any test clicks.
        JobKit.rearmTaps();
    }

    @After
    public void stopServer() {
        JobKit.stopServer();
    }

    /**
     * Searches the whole window, so it covers lists inside fragments too.
     */
    private static int withReason(Activity a, String reason) {
        return withReason(a.getWindow().getDecorView(), reason);
    }

    private static int withReason(android.view.View root, String reason) {
        // Matches on the row's LeaveManage item, not its text, so the reason must be equal
        // exactly.
        return find(root, LIST, (LeaveManage l) -> reason.equals(l.getReason()));
    }

    /** The list page the leave hub shows. */
    private static android.view.View shown(Activity hub) {
        // The teacher hub shows its lists in a view pager, and this returns the page currently
        // shown.
        return page(hub, R.id.hackyViewPager);
    }

    /** Jobs 48-50, 47: the parent applies, the class teacher approves, the notice lists it. */
    @Test
    public void parentAppliesAndClassTeacherAudits() {
        login("parent1", "parent123");
        Activity records = open(XiaoXueLeaveManageStudentAct.class);
        // The parent's list must have loaded before the apply screen is opened from it.
        until(() -> JobKit.rows(records, LIST) > 0);
        click(records, R.id.btn_head_right);
        Activity apply = openStarted();
        ((TextView) apply.findViewById(R.id.et_day)).setText("1");
        ((TextView) apply.findViewById(R.id.et_lesson)).setText("0");
        ((TextView) apply.findViewById(R.id.et_reason)).setText("参加比赛");
        click(apply, R.id.btn_head_right);
        until(apply::isFinishing);
        // The finished apply screen's result is handed to the list, which then reloads and shows
        // the new leave.
        deliverResult(apply, records);
        until(() -> withReason(records, "参加比赛") >= 0);
        // Before any audit the receipt column shows the not-yet-answered text.
        assertEquals("暂无回执", text(row(records, LIST, withReason(records, "参加比赛")), R.id.tv_receipt));

        login("teacher1", "teach123");
        Activity hub = open(XiaoXueLeaveManageFragmentTeacherAct.class);
        // The centre tab is the audit list, where the class teacher finds the pupil's pending
        // leave.
        click(hub, R.id.rb_center);
        until(() -> withReason(shown(hub), "参加比赛") >= 0);
        click(row(shown(hub), LIST, withReason(shown(hub), "参加比赛")).findViewById(R.id.layout_content));
        Activity detail = openStarted();
        // The audit panel only shows when this teacher may audit the leave, and the approve button
        // lives in it.
        until(() -> detail.findViewById(R.id.layout_audit).isShown());
        assertEquals("参加比赛", ((TextView) detail.findViewById(R.id.tv_reason)).getText().toString());
        click(detail, R.id.tv_approval);
        until(detail::isFinishing);

        // A fresh hub is opened rather than reusing the earlier one. Its right tab is the pupils'
        // leave notices, which must now list the approved leave.
        Activity notices = open(XiaoXueLeaveManageFragmentTeacherAct.class);
        click(notices, R.id.rb_right);
        until(() -> withReason(shown(notices), "参加比赛") >= 0);

        login("parent1", "parent123");
        Activity again = open(XiaoXueLeaveManageStudentAct.class);
        until(() -> withReason(again, "参加比赛") >= 0);
        // After approval the parent's list item has IsAudit 1, and its receipt ends with the
        // approved text.
        assertEquals(1, JobKit.<LeaveManage>item(again, LIST, withReason(again, "参加比赛")).getIsAudit());
        assertTrue(text(row(again, LIST, withReason(again, "参加比赛")), R.id.tv_receipt).endsWith("已批准"));
    }

    /** Job 49: back on the audit list after approving a leave there, the list no longer offers it. */
    @Test
    public void theAuditListDropsTheLeaveOnceApproved() {
        login("teacher1", "teach123");
        Activity hub = open(XiaoXueLeaveManageFragmentTeacherAct.class);
        click(hub, R.id.rb_center);
        until(() -> withReason(shown(hub), "看牙医") >= 0);
        click(row(shown(hub), LIST, withReason(shown(hub), "看牙医")).findViewById(R.id.layout_content));
        Activity detail = openStarted();
        until(() -> detail.findViewById(R.id.layout_audit).isShown());
        click(detail, R.id.tv_approval);
        until(detail::isFinishing);
        // Resuming the hub makes it fetch the audit list again. The approved leave must then be
        // gone, so find returns a negative position.
        JobKit.resume(hub);
        until(() -> withReason(shown(hub), "看牙医") < 0);
    }

    /** The head teacher's (identity 5) choice on the leave hub's publish button: own leave or a pupil's. */
    private static Activity publish(Activity hub, String choice) {
        // The publish button offers two choices in a list. The test waits for the wanted text,
        // then walks up from the text view to the row that is a direct child of the ListView. It
        // clicks that row's position through the list so the item listener fires, and returns the
        // activity it starts.
        click(hub, R.id.btn_head_right);
        until(() -> JobKit.withText(hub.getWindow().getDecorView(), choice) != null);
        android.view.View row = JobKit.withText(hub.getWindow().getDecorView(), choice);
        while (!(row.getParent() instanceof ListView)) {
            row = (android.view.View) row.getParent();
        }
        JobKit.clickItem((ListView) row.getParent(), ((ListView) row.getParent()).getPositionForView(row));
        return openStarted();
    }

    /** Jobs 47-48: a teacher applies for their own leave, of a chosen type, and finds it among their applications. */
    @Test
    public void teacherAppliesForOwnLeave() {
        login("teacher1", "teach123");
        Activity hub = open(XiaoXueLeaveManageFragmentTeacherAct.class);
        Activity publish = publish(hub, "请假");
        click(publish, R.id.layout_leave_type);
        Activity types = openStarted();
        ListView list = types.findViewById(R.id.listView);
        // Every row whose type name matches is clicked, so the chosen type is set before
        // confirming.
        for (int i = 0; i < list.getCount(); i++) {
            if ("病假".equals(((LeaveManageSelectType) list.getItemAtPosition(i)).getTypeName())) {
                list.performItemClick(null, i, i);
            }
        }
        click(types, R.id.btn_head_right);
        // Confirming finishes the type list, and its result sets the type label on the publish
        // form.
        deliverResult(types, publish);
        assertEquals("病假", ((TextView) publish.findViewById(R.id.tv_leave_type)).getText().toString());
        ((TextView) publish.findViewById(R.id.et_day)).setText("1");
        ((TextView) publish.findViewById(R.id.et_hour)).setText("2");
        ((TextView) publish.findViewById(R.id.et_reason)).setText("参加培训");
        click(publish, R.id.tv_end_time);
        // Picks an end time later than the start. The detail later shows it at hour 23.
        JobKit.pickLaterTime();
        click(publish, R.id.btn_head_right);
        until(publish::isFinishing);

        ((SwipeToLoadLayout) shown(hub).findViewById(R.id.swipeToLoadLayout)).setRefreshing(true);
        until(() -> withReason(shown(hub), "参加培训") >= 0);
        LeaveManage mine = JobKit.item(shown(hub), LIST, withReason(shown(hub), "参加培训"));
        // A teacher's own leave is stored with QjType 3 and the teacher's name.
        assertEquals(3, mine.getQjType());
        assertEquals("王老师", mine.getTruename());

        // Job 50: the detail shows the leave's times to the hour the teacher picked (23点)
        click(row(shown(hub), LIST, withReason(shown(hub), "参加培训")).findViewById(R.id.layout_content));
        Activity detail = openStarted();
        until(() -> "参加培训".equals(text(detail, R.id.tv_reason)));
        assertTrue(text(detail, R.id.tv_end_time).endsWith(" 23点"));
    }

    /** Job 48: the head teacher files a leave for a pupil of the class, picked from the class list. */
    @Test
    public void teacherAppliesForAPupil() {
        login("teacher1", "teach123");
        Activity replace = publish(open(XiaoXueLeaveManageFragmentTeacherAct.class), "代请假");
        click(replace, R.id.layout_select_student);
        Activity pupils = openStarted();
        // Waits until the first pupil row has loaded and shows the child's name, because the row
        // is chosen by position.
        until(() -> JobKit.rows(pupils, LIST) > 0 && JobKit.withText(row(pupils, LIST, 0), "李小明") != null);
        click(row(pupils, LIST, 0).findViewById(R.id.layout_content));
        click(pupils, R.id.btn_head_right);
        deliverResult(pupils, replace);
        ((TextView) replace.findViewById(R.id.et_day)).setText("1");
        ((TextView) replace.findViewById(R.id.et_lesson)).setText("0");
        ((TextView) replace.findViewById(R.id.et_reason)).setText("发烧");
        click(replace, R.id.btn_head_right);
        until(replace::isFinishing);
        // The leave filed for the pupil must carry the child's id 11101 and the teacher's code
        // 31001 in the "TeaherCode" field, spelled as the server stores it.
        JsonObject filed = JobKit.records("procleaves", "Reason", "发烧").get(0);
        assertEquals("11101", filed.get("UserId").getAsString());
        assertEquals("31001", filed.get("TeaherCode").getAsString());
    }
}
