/*
 * Tests push handling and the heartbeat by acting as the system would: broadcasts shaped like the
 * push library's are sent to the app, the scheduled heartbeat alarm is fired by hand, and each
 * test then waits on the stub server's records or on the screens Screens has opened. Every test
 * first logs in teacher1 through Screens, so there is a saved account for the push and heartbeat
 * code to use.
 */
package com.elbevik.app.sst.module.frame;

import android.content.Intent;
import android.view.View;

import com.elbevik.app.sst.JobKit;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.account.view.activity.LoginAct;
import com.elbevik.app.sst.module.frame.view.activity.MainFrameAct;
import com.elbevik.app.sst.module.leavemanage.view.activity.XiaoXueLeaveManageDetailAct;
import com.elbevik.app.sst.module.recipe.view.activity.XiaoXueRecipeHomeAct;
import com.elbevik.app.sst.youer.onlinelearning.view.activity.ChildTaskHtmlAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 18 (push messages: receipt, badge, opening) and job 19 (heartbeat, "logged in elsewhere"). */
@RunWith(RobolectricTestRunner.class)
public class PushAndHeartbeatJobTest {

    private static Intent push(String action, String custom) {
        // The intent is restricted to the app's package. The custom payload is quoted into a JSON
        // string rather than nested as an object. The message id "m-1" is what the receipt below
        // must carry.
        return new Intent(action)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"PushTime\":\"2026-12-14 08:00:00\",\"Custom\":" + org.json.JSONObject.quote(custom) + "}")
                .putExtra(JPushInterface.EXTRA_MSG_ID, "m-1");
    }

    @Test
    public void receivedPushIsAcknowledgedAndBadgesTheTab() {
        Screens s = Screens.start();
        MainFrameAct main = s.logIn("teacher1", "teach123");
        // The two-second settle lets the main frame's first requests finish before the push
        // arrives.
        s.settle(2000);

        RuntimeEnvironment.getApplication().sendBroadcast(push("cn.jpush.android.intent.MESSAGE_RECEIVED", "{\"Module\":10002}"));
        // A received message makes the app post a receipt to the server's "pushreceipts" records.
        // The receipt's MsgId must equal the intent's id.
        s.until(() -> !JobKit.server.store.all("pushreceipts").isEmpty(), 10000);
        assertEquals("m-1", JobKit.server.store.all("pushreceipts").get(0).get("MsgId").getAsString());
        // A module-10002 message shows the trends badge on the tab.
        s.until(() -> main.findViewById(R.id.bv_trends).getVisibility() == View.VISIBLE, 10000);
    }

    @Test
    public void openedPushOpensTheScreenOfItsModule() throws Exception {
        Screens s = Screens.start();
        s.logIn("teacher1", "teach123");

        RuntimeEnvironment.getApplication().sendBroadcast(push("cn.jpush.android.intent.NOTIFICATION_OPENED", "{\"Module\":7}"));
        // An opened notification with Module 7 starts the recipe home screen.
        s.until(XiaoXueRecipeHomeAct.class);

        // a leave push opens the leave's detail, where the leave comes from as the push says
        RuntimeEnvironment.getApplication().sendBroadcast(push("cn.jpush.android.intent.NOTIFICATION_OPENED", "{\"Module\":42,\"TargetId\":\"1901\",\"FromType\":3}"));
        XiaoXueLeaveManageDetailAct detail = s.until(XiaoXueLeaveManageDetailAct.class);
        // The push's numeric FromType 3 reaches the detail screen as the string extra "fromType".
        assertEquals("3", detail.getIntent().getStringExtra("fromType"));
        s.until(() -> JobKit.shows(detail, "看牙医"), 10000);

        // a parent-child task push opens the class's task list, which the server serves
        RuntimeEnvironment.getApplication().sendBroadcast(push("cn.jpush.android.intent.NOTIFICATION_OPENED", "{\"Module\":28}"));
        // Module 28 starts a web screen whose "weburl" extra must point at the stub server's list
        // page for user 31001. JobKit.served then fetches that page to check it carries the delete
        // script call.
        String list = s.until(ChildTaskHtmlAct.class).getIntent().getStringExtra("weburl");
        assertTrue(list.startsWith(JobKit.server.url() + "/sstqzty/Home/List?UserId=31001"));
        assertTrue(JobKit.served(list).contains("Androidh5.delChildTaskById"));
    }

    @Test
    public void loginOnAnotherDeviceLogsThisOneOut() {
        Screens s = Screens.start();
        s.logIn("teacher1", "teach123");
        s.settle(2000);
        // the account signs in on another device
        JobKit.server.store.find("users", "UserId", "31001").addProperty("OnlineUuid", "another-device");

        // the heartbeat alarm (every HeartbeatRate seconds) goes off and asks the server where the account is
        android.app.AlarmManager alarms = RuntimeEnvironment.getApplication().getSystemService(android.app.AlarmManager.class);
        // Takes the next scheduled alarm, which is the heartbeat, and checks that its repeat
        // interval is 120 s.
        org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm polling = org.robolectric.Shadows.shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(120 * 1000, polling.getIntervalMs());
        // Fires the alarm now instead of waiting for the interval to pass.
        org.robolectric.Shadows.shadowOf(alarms).fireAlarm(polling);
        // The wait is 20 s because the heartbeat request has to be answered before the dialog
        // appears.
        s.until(() -> JobKit.shows(s.current(), "您的账号已在别的设备上登录"), 20000);
        JobKit.clickText(s.current(), "退出");
        s.until(() -> s.current() instanceof LoginAct, 10000);
        // Choosing "退出" leaves no saved account and lands on the login screen.
        assertFalse(AccountPreferences.hasMailAccount(RuntimeEnvironment.getApplication()));
    }
}
