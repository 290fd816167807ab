/*
 * Checks the rules the three leave forms apply when sent, under Robolectric, with the stub server
 * started and taps rearmed before each test and the server stopped after it. Each test logs in,
 * counts the stored leaves, fills a form part way and calls send. send taps the header button,
 * waits for the expected toast and asserts the form is still open. A count equal to the starting
 * one at the end shows that no leave reached the server. Times are set through JobKit's pickers,
 * in the order each form needs to trip the wanted check.
 */
package com.elbevik.app.sst.module.vacate;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.elbevik.app.sst.JobKit;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.module.leavemanage.view.activity.XiaoXueLeaveManagePublishAct;
import com.elbevik.app.sst.module.vacate.view.activity.XiaoXueVacatePublishAct;
import com.elbevik.app.sst.youer.vacate.view.activity.YouErVacatePublishAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.elbevik.app.sst.JobKit.click;
import static com.elbevik.app.sst.JobKit.lastToast;
import static com.elbevik.app.sst.JobKit.login;
import static com.elbevik.app.sst.JobKit.open;
import static com.elbevik.app.sst.JobKit.pickDate;
import static com.elbevik.app.sst.JobKit.pickLaterTime;
import static com.elbevik.app.sst.JobKit.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The checks the leave forms make before anything is sent: an end time, a start not after the
 * end, a leave type, a length of at most 24 hours.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaveRulesTest {

    @Before
    public void startServer() throws Exception {
        JobKit.startServer();
        JobKit.rearmTaps();
    }

    @After
    public void stopServer() {
        JobKit.stopServer();
    }

    /**
     * A form that passed its checks would finish, so a form still open confirms that the toast
     * came from a failed check.
     */
    private static void send(Activity form, String toast) {
        click(form, R.id.btn_head_right);
        until(() -> toast.equals(lastToast()));
        assertFalse(form.isFinishing());
    }

    @Test
    public void leaveNeedsAnEndTimeNotBeforeTheStart() {
        login("parent1", "parent123");
        int before = JobKit.server.store.all("leaves").size();
        Activity form = open(XiaoXueVacatePublishAct.class);
        ((EditText) form.findViewById(R.id.editText)).setText("去医院");
        // Only the reason is filled, so the end-time check is the first to fail.
        send(form, "请选择结束时间");
        // the end picker starts at the start, so the start is moved past the end picked
        click(form, R.id.endTimeLinearLayout);
        pickDate();
        click(form, R.id.startTimeLinearLayout);
        pickLaterTime();
        // Both times are now set but the start lies after the end, so the time-order check fails
        // instead of the end-time check.
        send(form, "请正确填写请假时间");
        // Equal counts show that neither failed send stored a leave.
        assertEquals(before, JobKit.server.store.all("leaves").size());
    }

    /** Kindergarten: the start day picked first, the end still wanted, then an end before the start. */
    @Test
    public void kindergartenLeaveStartPickedFirst() {
        login("parent2", "parent123");
        int before = JobKit.server.store.all("leaves").size();
        Activity form = open(YouErVacatePublishAct.class);
        // Setting the start first leaves the end empty, so send fails on the end-time check.
        click(form, R.id.layout_start_time);
        pickLaterTime();
        send(form, "请选择结束时间");
        click(form, R.id.layout_end_time);
        pickDate();
        // Picking an end before the start makes the interval label show the error before anything
        // is sent, and the send then fails on the time check.
        assertEquals("请正确选择请假时间", ((TextView) form.findViewById(R.id.tv_interval)).getText().toString());
        send(form, "请正确填写请假时间");
        assertEquals(before, JobKit.server.store.all("leaves").size());
    }

    @Test
    public void ownLeaveNeedsATypeAndAtMost24Hours() {
        login("teacher1", "teach123");
        int before = JobKit.server.store.all("procleaves").size();
        Activity form = open(XiaoXueLeaveManagePublishAct.class, new android.content.Intent(
                org.robolectric.RuntimeEnvironment.getApplication(), XiaoXueLeaveManagePublishAct.class).putExtra("from", ""));
        ((TextView) form.findViewById(R.id.et_day)).setText("0");
        ((TextView) form.findViewById(R.id.et_hour)).setText("25");
        // Day 0 and hour 25 are already set, but the type check runs before the length check, so
        // the type toast comes first.
        send(form, "请选择请假类型");
        click(form, R.id.layout_leave_type);
        // The type list is the activity the form started; confirming it without a choice and
        // delivering its result back fills the form's type.
        Activity types = JobKit.openStarted();
        click(types, R.id.btn_head_right);
        JobKit.deliverResult(types, form);
        assertEquals("事假", ((TextView) form.findViewById(R.id.tv_leave_type)).getText().toString());
        // With a type set, 0 days and 25 hours is over the 24-hour limit, so the length check
        // fails.
        send(form, "请正确填写请假时长");
        assertEquals(before, JobKit.server.store.all("procleaves").size());
    }
}
