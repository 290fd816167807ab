package com.elbevik.app.sst.module.vacate;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.module.leavemanage.view.activity.XiaoXueLeaveManagePublishAct;
import com.elbevik.app.sst.module.vacate.view.activity.XiaoXueVacatePublishAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.elbevik.app.sst.module.vacate.LeaveKit.click;
import static com.elbevik.app.sst.module.vacate.LeaveKit.lastToast;
import static com.elbevik.app.sst.module.vacate.LeaveKit.login;
import static com.elbevik.app.sst.module.vacate.LeaveKit.open;
import static com.elbevik.app.sst.module.vacate.LeaveKit.pickDate;
import static com.elbevik.app.sst.module.vacate.LeaveKit.until;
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
        LeaveKit.startServer();
    }

    @After
    public void stopServer() {
        LeaveKit.stopServer();
    }

    private static void send(Activity form, String toast) {
        click(form, R.id.btn_head_right);
        until(() -> toast.equals(lastToast()));
        assertFalse(form.isFinishing());
    }

    @Test
    public void leaveNeedsAnEndTimeNotBeforeTheStart() {
        login("parent1", "parent123");
        int before = LeaveKit.server.store.all("leaves").size();
        Activity form = open(XiaoXueVacatePublishAct.class).get();
        ((EditText) form.findViewById(R.id.editText)).setText("去医院");
        send(form, "请选择结束时间");
        click(form, R.id.endTimeLinearLayout);
        pickDate(1, 1);
        send(form, "请正确填写请假时间");
        assertEquals(before, LeaveKit.server.store.all("leaves").size());
    }

    @Test
    public void ownLeaveNeedsATypeAndAtMost24Hours() {
        login("teacher1", "teach123");
        int before = LeaveKit.server.store.all("procleaves").size();
        Activity form = open(XiaoXueLeaveManagePublishAct.class, new android.content.Intent(
                org.robolectric.RuntimeEnvironment.getApplication(), XiaoXueLeaveManagePublishAct.class).putExtra("from", "")).get();
        ((TextView) form.findViewById(R.id.et_day)).setText("0");
        ((TextView) form.findViewById(R.id.et_hour)).setText("25");
        send(form, "请选择请假类型");
        click(form, R.id.layout_leave_type);
        Activity types = LeaveKit.openStarted();
        click(types, R.id.btn_head_right);
        LeaveKit.deliverResult(types, form);
        assertEquals("事假", ((TextView) form.findViewById(R.id.tv_leave_type)).getText().toString());
        send(form, "请正确填写请假时长");
        assertEquals(before, LeaveKit.server.store.all("procleaves").size());
    }
}
