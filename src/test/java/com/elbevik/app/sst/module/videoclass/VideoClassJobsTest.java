/*
 * Robolectric tests that drive the class-video screens against a local server, which JobKit starts
 * once for the class and whose store the tests seed and then inspect. Each test logs in as a
 * seeded user and opens an activity. It then waits with until for network-driven changes, clicks
 * through the screens and asserts on views or on the records the app wrote to the store. Open
 * periods are built by openPeriod relative to the current clock, and several tests remove theirs
 * before returning because the store is shared by every test in the class.
 */
package com.elbevik.app.sst.module.videoclass;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.common.util.DateUtils;
import com.elbevik.app.sst.JobKit;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.common.view.activity.BabyOnlineVideoPlayerAct;
import com.elbevik.app.sst.module.videoclass.contract.BabyOnlinePresenter;
import com.elbevik.app.sst.module.videoclass.view.activity.BabyOnlineHomeAct;
import com.elbevik.app.sst.module.videoclass.view.activity.LiveCamerasAct;
import com.elbevik.app.sst.module.videoclass.view.activity.OpenDateAct;
import com.elbevik.app.sst.module.videoclass.view.activity.OpenDateAddAct;
import com.elbevik.app.sst.module.videoclass.view.activity.OpenDateDetailsAct;
import com.elbevik.app.sst.module.videoclass.view.activity.PlayBackVideoPlayAct;
import com.elbevik.app.sst.module.videoclass.view.activity.RealVideoPlayAct;
import com.elbevik.app.sst.module.videoclass.view.activity.VisualRecordAct;
import com.elbevik.app.sst.youer.videoclass.view.activity.YouErRealVideoPlayAct;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static com.elbevik.app.sst.JobKit.app;
import static com.elbevik.app.sst.JobKit.click;
import static com.elbevik.app.sst.JobKit.deliverResult;
import static com.elbevik.app.sst.JobKit.login;
import static com.elbevik.app.sst.JobKit.open;
import static com.elbevik.app.sst.JobKit.openStarted;
import static com.elbevik.app.sst.JobKit.served;
import static com.elbevik.app.sst.JobKit.server;
import static com.elbevik.app.sst.JobKit.shows;
import static com.elbevik.app.sst.JobKit.text;
import static com.elbevik.app.sst.JobKit.until;
import static com.elbevik.app.sst.JobKit.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 68-70: watching a class camera live and its recordings, managing the cameras' open periods,
 * and the baby-online cameras.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoClassJobsTest {

    /**
     * One hour in milliseconds (3600 * 1000L = 3,600,000), added to or taken from
     * System.currentTimeMillis() to place open periods around the present.
     */
    private static final long HOUR = 3600 * 1000L;

    /**
     * One server serves every test here, so store changes made by one test are seen by the tests
     * after it unless removed.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        JobKit.startServer();
    }

    @AfterClass
    public static void stopServer() {
        JobKit.stopServer();
    }

    /**
     * Runs before each test, after the server is up.
     */
    @Before
    public void configuredCamera() throws Exception {
        // a fresh process: the class list's CommonApi reads this test's account, not an earlier one's
        java.lang.reflect.Field f = com.elbevik.app.sst.module.common.api.CommonApi.class.getDeclaredField("instance");
        // The field is not public, so access must be opened before it can be written.
        f.setAccessible(true);
        // For a static field the target object is ignored, so null is passed; the second null
        // clears the cached instance, so the next use builds a new one.
        f.set(null, null);
        // addProperty replaces existing values, so running this before every test leaves camera
        // 3701 with the same three fields each time.
        JsonObject camera = server.store.find("cameras", "Id", "3701");
        camera.addProperty("DeviceSerial", "504938085");
        camera.addProperty("CameraID", "4cdc225ebcb0464ab93b4f904a989d89");
        camera.addProperty("DeviceID", "689399ff84b247eda86b20d7b4a630c4504938085");
    }

    /** An approved open period of class C1001 on camera 3701, from start to end (ms since 1970). */
    private static JsonObject openPeriod(String name, long start, long end, int record) {
        JsonObject o = new JsonObject();
        // Each period gets a fresh store id so that several periods can coexist and be removed one
        // by one.
        o.addProperty("Id", server.store.newId());
        o.addProperty("School", "S1001");
        o.addProperty("UserId", "31001");
        o.addProperty("ClassCode", "C1001");
        o.addProperty("ClassName", "一年级(1)班");
        o.addProperty("VideoName", name);
        // Times are written to the second, so the milliseconds of start and end are dropped.
        o.addProperty("StartDate", DateUtils.format(start, "yyyy-MM-dd HH:mm:ss"));
        o.addProperty("EndDate", DateUtils.format(end, "yyyy-MM-dd HH:mm:ss"));
        o.addProperty("IfPlayvoice", 1);
        // The record flag is the only caller-chosen switch; the past period in the live test
        // passes 1 and the others pass 0.
        o.addProperty("IfRecord", record);
        o.addProperty("IfPublic", 1);
        o.addProperty("CameraIds", "3701");
        // State 1 marks the period approved; the add test finds its new, unapproved period by
        // State 0, so seeded periods never match that search.
        o.addProperty("State", 1);
        o.addProperty("IfAudit", 1);
        o.addProperty("CreateDate", DateUtils.format(start, "yyyy-MM-dd HH:mm:ss"));
        // The returned object is what callers later hand to server.store.remove.
        return server.store.add("openclasses", o);
    }

    /** Job 68: the teacher watches the class camera during its open period, then a recording of a past one. */
    @Test
    public void teacherWatchesLiveClassAndItsRecording() {
        login("teacher1", "teach123");
        long now = System.currentTimeMillis();
        // The window runs from an hour ago to an hour ahead, so at the moment the screen loads
        // this is the current period.
        JsonObject live = openPeriod("晨读直播", now - HOUR, now + HOUR, 0);
        // A period 26 to 25 hours ago that is recorded; it is the one row the record list waits
        // for and the one whose name the playback screen shows.
        openPeriod("昨日晨读", now - 26 * HOUR, now - 25 * HOUR, 1);
        // the camera service token, as the interaction tab's GetEZVIZAccessToken stores it
        AppSpUtil.setEzvizAccessToken(app(), "ezviz-token");

        final RealVideoPlayAct screen = open(RealVideoPlayAct.class);
        // The state line carries the current period's name once the screen has loaded the periods.
        until(() -> text(screen, R.id.tv_realplay_state).contains("晨读直播"));
        // Player shown and tip hidden is the in-period layout; the next test checks the reverse.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ly_realplay_player).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ly_item_tip).getVisibility());

        // The record screen takes its class from these two extras.
        Intent history = new Intent(app(), VisualRecordAct.class).putExtra("selectClassCode", "C1001").putExtra("selectClassName", "一年级(1)班");
        final VisualRecordAct records = open(VisualRecordAct.class, history);
        final RecyclerView list = (RecyclerView) records.findViewById(R.id.swipe_target);
        // The adapter is null until the first load sets it, hence the null check before counting
        // rows.
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // Lays the list out so that getChildAt(0) returns a bound row view.
        JobKit.layOut(list);
        click(list.getChildAt(0).findViewById(R.id.control_layout));
        // The tap starts the playback activity; openStarted builds and returns it.
        final PlayBackVideoPlayAct playback = (PlayBackVideoPlayAct) openStarted();
        assertTrue(text(playback, R.id.tv_realplay_state).contains("昨日晨读"));
        // Removes the current period so that later tests don't find it current.
        server.store.remove("openclasses", live);
    }

    /** Job 68, outside an open period: the tip and the next period's time show, and nothing plays. */
    @Test
    public void liveClassOutsideOpenPeriodShowsNextTime() {
        login("teacher1", "teach123");
        long now = System.currentTimeMillis();
        // Starts three hours ahead, so no period is current and the screen must show the next one.
        JsonObject later = openPeriod("午后课堂", now + 3 * HOUR, now + 4 * HOUR, 0);
        final RealVideoPlayAct screen = open(RealVideoPlayAct.class);
        until(() -> screen.findViewById(R.id.ly_item_live_time).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ly_item_tip).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ly_realplay_player).getVisibility());
        // The time shown begins with the next period's start as month-day hour:minute, without
        // seconds.
        assertTrue(text(screen, R.id.tv_item_time).startsWith(DateUtils.format(now + 3 * HOUR, "MM-dd HH:mm")));
        server.store.remove("openclasses", later);
    }

    /** Job 68, a teacher whose account names no class: the grade list's first class is taken and its next period shows. */
    @Test
    public void liveClassWithoutStoredClassTakesFirstClass() {
        JsonObject teacher = server.store.find("users", "UserId", "31001");
        // The blank class code is in place only while login reads the account.
        teacher.addProperty("ClassCode", "");
        login("teacher1", "teach123");
        // Restored straight after login, so the store keeps C1001 for openPeriod and for later
        // tests.
        teacher.addProperty("ClassCode", "C1001");
        long now = System.currentTimeMillis();
        JsonObject later = openPeriod("午后课堂", now + 3 * HOUR, now + 4 * HOUR, 0);
        final RealVideoPlayAct screen = open(RealVideoPlayAct.class);
        until(() -> screen.findViewById(R.id.ly_item_live_time).getVisibility() == View.VISIBLE);
        // The title names the class the screen fell back to, which is C1001's.
        assertEquals("一年级(1)班", text(screen, R.id.tv_head_center_title));
        server.store.remove("openclasses", later);
    }

    /**
     * Taps the row that opens the time picker, then sets its hour and minute wheels and confirms;
     * the month and day wheels keep their values.
     */
    private static void pickTime(Activity screen, int rowId, int hour, int minute) {
        click(screen.findViewById(rowId));
        PopupWindow picker = shadowOf(app()).getLatestPopupWindow();
        List<NumberPicker> wheels = new ArrayList<>();
        // Wheels are gathered depth-first, so their order in the list follows their order in the
        // layout.
        collect(picker.getContentView(), wheels);
        // month, day, hour, minute
        wheels.get(2).setValue(hour);
        wheels.get(3).setValue(minute);
        click(withText(picker.getContentView(), "确定"));
    }

    /**
     * Walks the view tree depth-first; a NumberPicker is added but not searched inside, and views
     * that are neither pickers nor groups are skipped.
     */
    private static void collect(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) {
            out.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Job 69: a teacher allowed to add open periods adds one for the class, and it is approved. */
    @Test
    public void teacherAddsOpenPeriodAndItIsApproved() {
        login("teacher1", "teach123");
        // GetUserAuditFlag "522", as the interaction tab stores it
        AccountPreferences.saveUserLiveAdd(app(), true);
        OpenDateAct.start(app(), "C1001", "一年级(1)班");
        final OpenDateAct periods = (OpenDateAct) openStarted();
        // the list's first load, which the refresh header starts once it has slid in, is answered before the teacher taps add
        final SwipeToLoadLayout firstLoad = (SwipeToLoadLayout) periods.findViewById(R.id.swipeToLoadLayout);
        // Waiting first for the refresh to start and then for it to end makes sure the first load
        // has been answered, not merely not yet begun.
        until(firstLoad::isRefreshing);
        until(() -> !firstLoad.isRefreshing());
        // The header's right button opens the add form.
        click(periods.findViewById(R.id.btn_head_right));
        final OpenDateAddAct add = (OpenDateAddAct) openStarted();
        assertEquals("一年级(1)班", text(add, R.id.tv_className));

        click(add.findViewById(R.id.camera_layout));
        final LiveCamerasAct cameras = (LiveCamerasAct) openStarted();
        final RecyclerView cameraList = (RecyclerView) cameras.findViewById(R.id.list_cameras);
        // The class has exactly one camera in the store.
        until(() -> cameraList.getAdapter().getItemCount() == 1);
        JobKit.layOut(cameraList);
        click(cameraList.getChildAt(0).findViewById(R.id.ll_content));
        click(cameras.findViewById(R.id.btn_head_right));
        // Hands the camera screen's result to the add form, as returning from it would.
        deliverResult(cameras, add);
        assertEquals("一年级(1)班教室", text(add, R.id.tv_camera));

        // 00:00 to 23:59 keeps the end after the start on the same day.
        pickTime(add, R.id.startTime_layout, 0, 0);
        pickTime(add, R.id.endTime_layout, 23, 59);
        click(add.findViewById(R.id.btn_head_right));
        // A valid submit posts the period and closes the form.
        until(() -> add.isFinishing());
        // Only the new period has State 0, since openPeriod seeds State 1; get(0) throws if the
        // post never arrived.
        JsonObject added = server.store.where("openclasses", o -> o.get("State").getAsInt() == 0).get(0);
        assertEquals("C1001", added.get("ClassCode").getAsString());
        // The stored end ends in 23:59, the minute picked above.
        assertTrue(added.get("EndDate").getAsString().endsWith("23:59"));
        assertEquals("3701", added.get("CameraIds").getAsString());

        // Returning the form's result to the list makes it reload, now with the pending period as
        // its one row.
        deliverResult(add, periods);
        final RecyclerView pending = (RecyclerView) periods.findViewById(R.id.swipe_target);
        until(() -> pending.getAdapter().getItemCount() == 1);
        JobKit.layOut(pending);
        click(pending.getChildAt(0).findViewById(R.id.opendate_layout));
        final OpenDateDetailsAct details = (OpenDateDetailsAct) openStarted();
        assertTrue(shows(details, "一年级(1)班教室"));
        click(details.findViewById(R.id.btn_head_right));
        // Approving is a two-step act: the header button opens a dialog, and its approve button
        // confirms.
        click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "审核通过"));
        until(() -> details.isFinishing());
        // The approval is read back from the same store object the post created.
        assertEquals(1, added.get("State").getAsInt());
        // The details screen reports the new state to its caller as the string "1".
        assertEquals("1", shadowOf(details).getResultIntent().getStringExtra("state"));
        server.store.remove("openclasses", added);
    }

    /** Job 68, kindergarten screen, a DH camera: it plays in the web player from GetHongsPayUrl. */
    @Test
    public void kindergartenLiveClassOnDhCamera() throws Exception {
        login("teacher2", "teach123");
        JsonObject camera = server.store.find("cameras", "Id", "3801");
        // Camera 3801's fields are overwritten here; configuredCamera resets only 3701, so these
        // values stay for later tests.
        camera.addProperty("Company", 2);
        camera.addProperty("DeviceSerial", "DH-3801");
        camera.addProperty("CameraNo", "1");
        long now = System.currentTimeMillis();
        JsonObject live = openPeriod("户外活动", now - HOUR, now + HOUR, 0);
        // The default school, class and camera of openPeriod are replaced with the kindergarten's.
        live.addProperty("School", "S2001");
        live.addProperty("ClassCode", "C2001");
        live.addProperty("CameraIds", "3801");
        final YouErRealVideoPlayAct screen = open(YouErRealVideoPlayAct.class);
        final WebView web = (WebView) screen.findViewById(R.id.wv_realplay);
        // The web view loads a URL naming the camera's serial; until retries while no URL has been
        // loaded.
        until(() -> shadowOf(web).getLastLoadedUrl() != null && shadowOf(web).getLastLoadedUrl().contains("mac=DH-3801"));
        // the stand-in for the vendor's player names the camera asked for
        assertTrue(served(shadowOf(web).getLastLoadedUrl()).contains("\"Camera\":\"小一班活动室\""));
        // The web player is shown and the native player hidden for this camera.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ly_realplay_web).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ly_realplay_player).getVisibility());
        server.store.remove("openclasses", live);
    }

    /** Job 69, the add form's rules: a camera is required, and the end must come after the start. */
    @Test
    public void openPeriodFormRules() {
        login("teacher1", "teach123");
        Intent intent = new Intent(app(), OpenDateAddAct.class).putExtra("selectClassCode", "C1001").putExtra("selectClassName", "一年级(1)班");
        OpenDateAddAct add = open(OpenDateAddAct.class, intent);
        // Submitting with no camera chosen is refused with a toast before any time is checked.
        click(add.findViewById(R.id.btn_head_right));
        assertEquals("请选择多媒体摄像头", JobKit.lastToast());
        // Start 10:00 and end 09:00: the end is earlier, so picking it is refused.
        pickTime(add, R.id.startTime_layout, 10, 0);
        pickTime(add, R.id.endTime_layout, 9, 0);
        assertEquals("开始时间不能大于等于结束时间", JobKit.lastToast());
        // The refused end time is not kept in the form.
        assertEquals("", text(add, R.id.tv_endTime));
        // Neither refusal posted anything, so no unapproved period exists.
        assertTrue(server.store.where("openclasses", o -> o.get("State").getAsInt() == 0).isEmpty());
    }

    /**
     * Job 70, the screen as push 19 opens it: the kindergarten class's teacher sees the class's
     * baby-online camera and opens it. The first load fetches the class list, not the class's
     * cameras (a blank in the source, see the README), so the cameras come with a pull to refresh.
     */
    @Test
    public void teacherOpensBabyOnlineCamera() {
        login("teacher2", "teach123");
        // The first baby video gets a machine id that the player intent must carry.
        server.store.all("babyvideos").get(0).addProperty("MachineId", "DH-20001");
        final BabyOnlineHomeAct home = open(BabyOnlineHomeAct.class);
        final RecyclerView list = (RecyclerView) home.findViewById(R.id.swipe_target);
        // Waiting on the presenter's class list shows that the first load has finished even though
        // the list stays empty.
        until(() -> !((BabyOnlinePresenter) home.getPresenter()).getClasses().isEmpty());
        assertEquals(0, list.getAdapter().getItemCount());
        ((SwipeToLoadLayout) home.findViewById(R.id.swipeToLoadLayout)).setRefreshing(true);
        until(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, home.findViewById(R.id.tvDate).getVisibility());
        JobKit.layOut(list);
        click(list.getChildAt(0).findViewById(R.id.control_layout));
        // getNextStartedActivity reads the intent without building the player, so only its target
        // and extras are checked.
        Intent player = shadowOf(app()).getNextStartedActivity();
        assertEquals(BabyOnlineVideoPlayerAct.class.getName(), player.getComponent().getClassName());
        assertEquals("DH-20001", player.getStringExtra(BabyOnlineVideoPlayerAct.EXTRA_MACHINE_ID));
    }

    /** Job 70: the class list loaded on opening comes up as the class picker; picking the class shows its cameras. */
    @Test
    public void babyOnlinePicksClassFromLoadedList() {
        login("teacher2", "teach123");
        final BabyOnlineHomeAct home = open(BabyOnlineHomeAct.class);
        // The class picker's view is in the window only once the loaded list has been shown as the
        // picker.
        until(() -> home.getWindow().getDecorView().findViewById(R.id.tag_class_new) != null);
        JobKit.clickText(home.getWindow().getDecorView().findViewById(R.id.tag_class_new), "小一班");
        // Picking the class loads its one camera into the list.
        until(() -> JobKit.rows(home, R.id.swipe_target) == 1);
    }
}
