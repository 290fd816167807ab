/*
 * Exercises the trend screens of the timeline module against a stub server that is started and
 * logged into as teacher1 before each test and stopped after it. Screens are opened from Intents
 * with the extras the app passes, and helper methods open the detail and publish screens and then
 * wait for their first loaded text. Checks go to screen text, the last toast, the server's
 * growings, comments, praises and growmessages records, and the pending items kept on the phone.
 * The publish tests also drive a class-picker result, a service the screen starts, and a missing
 * network.
 */
package com.elbevik.app.sst.module.timeline;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.elbevik.android.app.model.ImageItem;
import com.elbevik.app.sst.JobKit;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.module.frame.view.activity.MainFrameAct;
import com.elbevik.app.sst.module.frame.view.trends.TrendsNavAdapter;
import com.elbevik.app.sst.module.timeline.api.TimeLineItemDao;
import com.elbevik.app.sst.module.timeline.presenter.TimeLineDetailPresenter;
import com.elbevik.app.sst.module.timeline.view.activity.XiaoXueGrowPathMessageAct;
import com.elbevik.app.sst.module.timeline.view.activity.XiaoXueGrowPathPublishAct;
import com.elbevik.app.sst.module.timeline.view.activity.UserHomeAct;
import com.elbevik.app.sst.module.timeline.view.activity.XiaoXueTrendsDetailAct;
import com.elbevik.app.sst.module.timeline.view.activity.XiaoXueExcellentWorksAct;
import com.elbevik.app.sst.module.timeline.model.GrowPathSelectClass;
import com.elbevik.app.sst.service.CoreDataService;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.elbevik.app.sst.JobKit.click;
import static com.elbevik.app.sst.JobKit.clickText;
import static com.elbevik.app.sst.JobKit.dialogWindow;
import static com.elbevik.app.sst.JobKit.inRow;
import static com.elbevik.app.sst.JobKit.lastToast;
import static com.elbevik.app.sst.JobKit.login;
import static com.elbevik.app.sst.JobKit.open;
import static com.elbevik.app.sst.JobKit.records;
import static com.elbevik.app.sst.JobKit.settle;
import static com.elbevik.app.sst.JobKit.shows;
import static com.elbevik.app.sst.JobKit.startServer;
import static com.elbevik.app.sst.JobKit.stopServer;
import static com.elbevik.app.sst.JobKit.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Trends (jobs 20-25): the school feed, the detail of one trend with its praise and comments, the
 * message inbox, publishing a trend and a user's space, each opened the way the app opens it and
 * checked against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class TimelineJobsTest {

    /**
     * Each test starts a server and logs in as teacher1; a test that changes the user in the store
     * must log in again to take the change.
     */
    @Before
    public void signIn() throws Exception {
        startServer();
        login("teacher1", "teach123");
    }

    @After
    public void stop() {
        stopServer();
    }

    @Test
    public void feedShowsTheClassTrends() {
        final MainFrameAct frame = open(MainFrameAct.class);
        // The feed loads after the frame opens, so the text is awaited before its row is looked
        // up.
        until(() -> shows(frame, "今天一年级(1)班开展了植树活动。"));
        // its comment count: the one comment it has
        assertEquals("1", ((android.widget.TextView) inRow(frame, "今天一年级(1)班开展了植树活动。", R.id.tv_trends_comment)).getText().toString());
        // a teacher of two classes switches the space to the other class from the picker
        click(frame.findViewById(R.id.ll_trends_center));
        // The picker opened from the title area lists the teacher's classes; the second one is
        // picked by its text.
        until(() -> shows(frame, "一年级(2)班"));
        clickText(frame, "一年级(2)班");
        until(() -> shows(frame, "一年级(2)班的朗读比赛。"));
        // After the switch, the first class's trend is gone, so the feed was replaced, not added
        // to.
        assertTrue(!shows(frame, "今天一年级(1)班开展了植树活动。"));
    }

    @Test
    public void aTrendPutInTheClassExcellentWorksIsListedThereUntilTakenOff() {
        final MainFrameAct frame = open(MainFrameAct.class);
        String text = "今天一年级(1)班开展了植树活动。";
        until(() -> shows(frame, text));
        click(inRow(frame, text, R.id.iv_trends_more));
        // "收录至优秀作品集" is the dialog entry that adds the trend to its class's excellent works.
        clickText(dialogWindow(), "收录至优秀作品集");
        // Growing 1001 is the trend above, and C1001 is the class it is filed under.
        until(() -> excellentIn("1001", "C1001"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XiaoXueExcellentWorksAct.class);
        intent.putExtra("classCode", "C1001");
        final XiaoXueExcellentWorksAct works = open(XiaoXueExcellentWorksAct.class, intent);
        until(() -> shows(works, text));
        click(inRow(works, text, R.id.iv_trends_more));
        // Here the dialog's delete takes the trend off the works list; the wait below checks only
        // that C1001 has left ExcellentIn.
        clickText(dialogWindow(), "删除");
        until(() -> !excellentIn("1001", "C1001"));
        until(() -> !shows(works, text));
    }

    /**
     * The field's JSON text is searched with quotes around the code, so ["C1001"] matches C1001
     * while a code such as C10010 would not; a missing field counts as not listed.
     */
    private boolean excellentIn(String growId, String classCode) {
        JsonObject growing = records("growings", "Id", growId).get(0);
        return growing.has("ExcellentIn") && growing.get("ExcellentIn").toString().contains("\"" + classCode + "\"");
    }

    /**
     * Job 25: a user's space (as the fourth tab) cannot be shown: the text colours of the grid of
     * entries at its top are blank in the source (see the README), and drawing the grid stops.
     */
    @Test
    public void personalSpaceStopsAtItsGridOfEntries() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserHomeAct.class);
        intent.putExtra("userCode", "21201");
        // settle runs inside the lambda because the exception is raised while the screen draws
        // after opening, not by open alone.
        StringIndexOutOfBoundsException stop = assertThrows(StringIndexOutOfBoundsException.class, () -> {
            open(UserHomeAct.class, intent);
            settle(2000);
        });
        // The stack trace must pass through TrendsNavAdapter, so an out-of-bounds error raised
        // elsewhere does not pass this test.
        assertTrue(Arrays.stream(stop.getStackTrace()).anyMatch(e -> e.getClassName().equals(TrendsNavAdapter.class.getName())));
    }

    /**
     * category 1 goes with every growId opened here; the wait is on text that appears only after
     * the trend and its comments have loaded.
     */
    private XiaoXueTrendsDetailAct openDetail(String growId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XiaoXueTrendsDetailAct.class);
        intent.putExtra("growId", growId);
        intent.putExtra("category", 1);
        final XiaoXueTrendsDetailAct act = open(XiaoXueTrendsDetailAct.class, intent);
        until(() -> shows(act, "孩子们真棒"));
        return act;
    }

    @Test
    public void detailShowsTheTrendWithItsCommentsAndTakesANewComment() {
        XiaoXueTrendsDetailAct act = openDetail("1001");
        assertTrue(shows(act, "今天一年级(1)班开展了植树活动。"));
        assertTrue(shows(act, "王老师"));

        ((TimeLineDetailPresenter) act.getPresenter()).sendComment(null, "大家辛苦了");
        until(() -> !records("comments", "Content", "大家辛苦了").isEmpty());
        JsonObject comment = records("comments", "Content", "大家辛苦了").get(0);
        assertEquals("1001", comment.get("TargetId").getAsString());
        assertEquals("31001", comment.get("UserId").getAsString());
        assertTrue(shows(act, "大家辛苦了"));
    }

    @Test
    public void tappingThePraiseRowPraisesAndTappingAgainTakesItBack() {
        XiaoXueTrendsDetailAct act = openDetail("1001");
        View likeRow = act.findViewById(R.id.ll_trends_like);

        // The same row is clicked twice: the first click adds teacher1's praise on 1001 and the
        // second takes it away.
        click(likeRow);
        until(() -> praisesBy("31001").size() == 1);
        assertTrue(shows(act, "王老师"));

        click(likeRow);
        until(() -> praisesBy("31001").isEmpty());
    }

    /**
     * Keeps only this user's praises on trend 1001, so praises on other trends are not counted.
     */
    private List<JsonObject> praisesBy(String userId) {
        List<JsonObject> mine = records("praises", "UserId", userId);
        mine.removeIf(p -> !"1001".equals(p.get("TargetId").getAsString()));
        return mine;
    }

    @Test
    public void inboxListsTheMessagesAndClearsThemAfterConfirming() {
        final XiaoXueGrowPathMessageAct act = open(XiaoXueGrowPathMessageAct.class);
        until(() -> shows(act, "李小明"));
        assertTrue(shows(act, "孩子们真棒！"));

        click(act.findViewById(R.id.btn_head_right));
        // The pause lets the confirm dialog show before its button is looked up in the activity's
        // window.
        settle(300);
        click(act.getWindow().getDecorView().findViewById(R.id.confirm_btn));
        // Confirming removes all of teacher1's messages on the server, and the screen closes
        // after.
        until(() -> records("growmessages", "UserId", "31001").isEmpty());
        until(act::isFinishing);
    }

    @Test
    public void aTrendThatIsGoneGivesTheLoadFailure() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XiaoXueTrendsDetailAct.class);
        // 9999 is not among the stored trends, so loading the detail fails with the toast below.
        intent.putExtra("growId", "9999");
        intent.putExtra("category", 1);
        open(XiaoXueTrendsDetailAct.class, intent);
        until(() -> "加载数据失败".equals(lastToast()));
    }

    /** The publish screen, once it shows the class row's first text. */
    private XiaoXueGrowPathPublishAct openPublish(String classRow, ArrayList<ImageItem> photos) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XiaoXueGrowPathPublishAct.class);
        intent.putExtra("title", "发布动态");
        intent.putExtra("from", "Trends");
        intent.putExtra("sendType", photos == null ? 4 : 1);
        intent.putExtra("selectedPath", photos);
        intent.putExtra("timeLineSrc", 1);
        final XiaoXueGrowPathPublishAct act = open(XiaoXueGrowPathPublishAct.class, intent);
        until(() -> shows(act, classRow));
        return act;
    }

    @Test
    public void publishingNeedsContentAndAClass() {
        // a subject teacher (identity 2) of two classes starts with no class picked
        JobKit.server.store.find("users", "UserId", "31001").addProperty("Identity", 2);
        login("teacher1", "teach123");
        XiaoXueGrowPathPublishAct act = openPublish("请选择发送班级", null);
        // With empty content the content check fails first, before the class is checked.
        click(act.findViewById(R.id.btn_head_right));
        assertEquals("请正确填写您要发布的内容", lastToast());

        ((EditText) act.findViewById(R.id.et_content)).setText("没有选班级");
        click(act.findViewById(R.id.btn_head_right));
        assertEquals("请正确选择发布班级", lastToast());
        // After the pause, no growing with this text is stored, so the class check stopped the
        // send.
        settle(500);
        assertTrue(records("growings", "Context", "没有选班级").isEmpty());
    }

    /** Without a network the post is kept on the phone for the upload queue, and the screen closes. */
    @Test
    public void publishingOfflineKeepsThePostOnThePhone() throws Exception {
        final XiaoXueGrowPathPublishAct act = openPublish("一年级(1)班", JobKit.pickedPhoto());
        // The network is removed after the screen opens, so only the publish click sees it
        // offline.
        shadowOf((android.net.ConnectivityManager) act.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ((EditText) act.findViewById(R.id.et_content)).setText("没有网络时写的动态");
        click(act.findViewById(R.id.btn_head_right));
        until(act::isFinishing);
        // The post must be among the pending items stored for teacher1 and class C1001.
        assertTrue(new TimeLineItemDao().loadPendingByType("31001", 2, "C1001").stream().anyMatch(i -> "没有网络时写的动态".equals(i.getContext())));
    }

    @Test
    public void publishingATrendAddsItWithItsPhotoToTheClass() throws Exception {
        ArrayList<ImageItem> photos = JobKit.pickedPhoto();
        // the head teacher starts with the own class picked
        final XiaoXueGrowPathPublishAct act = openPublish("一年级(1)班", photos);
        ((EditText) act.findViewById(R.id.et_content)).setText("秋游去了植物园");

        // a teacher of two classes picks the class to publish to
        click(act.findViewById(R.id.sendUserRelativeLayout));
        // The class-picker Intent is taken from the shadow, and a result is sent back to the
        // screen as if a class had been picked there.
        Intent picker = shadowOf(act).getNextStartedActivityForResult().intent;
        ArrayList<GrowPathSelectClass> picked = new ArrayList<>();
        picked.add(new Gson().fromJson("{\"Code\":\"C1002\",\"Name\":\"一年级(2)班\"}", GrowPathSelectClass.class));
        shadowOf(act).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("chooseDatas", picked));

        click(act.findViewById(R.id.btn_head_right));
        until(() -> !records("growings", "Context", "秋游去了植物园").isEmpty());
        JsonObject growing = records("growings", "Context", "秋游去了植物园").get(0);
        assertEquals("31001", growing.get("UserId").getAsString());
        assertEquals("S1001", growing.get("SchoolId").getAsString());
        // C1002, the class picked above, replaces the head teacher's own class C1001.
        assertEquals("C1002", growing.get("ClassCode").getAsString());
        // the upload service the screen starts sends the photo to the post
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        // Robolectric does not run a started service by itself, so the one the screen started is
        // built and its start command run here.
        Robolectric.buildService(CoreDataService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        until(() -> growing.get("PhotoUrl").getAsString().contains("/files/"));
    }
}
