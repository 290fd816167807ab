/*
 * Robolectric tests that drive the homework screens as a parent or a teacher against the stub
 * server, then check what the screens show or what records the server stored. Each test logs in
 * first; a test that switches to the teacher logs in again partway through. Screens are opened
 * with hand-built intents carrying the extras each screen reads, or taken from the intents the app
 * started. Waits use until() and settle() instead of fixed sleeps, because requests are answered
 * asynchronously. The shared MISSION id must match a homework record the server holds at start.
 */
package com.elbevik.app.sst.module.homework;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.app.model.ImageItem;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.api.AppApiCenter;
import com.elbevik.app.sst.common.constant.enums.MissionPublishType;
import com.elbevik.app.sst.module.account.view.activity.FeedBackAct;
import com.elbevik.app.sst.module.frame.view.activity.MainFrameAct;
import com.elbevik.app.sst.module.homework.model.Learning;
import com.elbevik.app.sst.module.homework.view.fragment.StudentsGridFragment;
import com.elbevik.app.sst.module.homework.presenter.MissionDetailPresenter;
import com.elbevik.app.sst.module.homework.presenter.MissionDetailPresenter2;
import com.elbevik.app.sst.module.homework.view.activity.AudioRecordAct;
import com.elbevik.app.sst.module.homework.view.activity.MissionChooseStudentAct;
import com.elbevik.app.sst.module.homework.view.activity.MissionDisplayAct;
import com.elbevik.app.sst.module.homework.view.activity.MissionPublishAct;
import com.elbevik.app.sst.module.homework.view.activity.MissionSubmitAct;
import com.elbevik.app.sst.module.homework.view.activity.PublishedMissionDetailAct;
import com.elbevik.app.sst.module.homework.view.activity.SubmittedMissionDetailAct;
import com.elbevik.app.sst.module.timeline.model.GrowPathSelectClass;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static com.elbevik.app.sst.JobKit.click;
import static com.elbevik.app.sst.JobKit.clickItem;
import static com.elbevik.app.sst.JobKit.clickText;
import static com.elbevik.app.sst.JobKit.login;
import static com.elbevik.app.sst.JobKit.nextStarted;
import static com.elbevik.app.sst.JobKit.open;
import static com.elbevik.app.sst.JobKit.openStarted;
import static com.elbevik.app.sst.JobKit.records;
import static com.elbevik.app.sst.JobKit.row;
import static com.elbevik.app.sst.JobKit.rows;
import static com.elbevik.app.sst.JobKit.served;
import static com.elbevik.app.sst.JobKit.server;
import static com.elbevik.app.sst.JobKit.settle;
import static com.elbevik.app.sst.JobKit.shows;
import static com.elbevik.app.sst.JobKit.startServer;
import static com.elbevik.app.sst.JobKit.stopServer;
import static com.elbevik.app.sst.JobKit.texts;
import static com.elbevik.app.sst.JobKit.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 云教学 / 在线学习 (jobs 33-38): the tab's latest mission, publishing a mission, reading it and asking
 * for an explanation, submitting a recording, the teacher's review, and recording audio.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class HomeworkJobsTest {

    /**
     * Used both as the mission id and as the id of the submitted or user mission, and as the key
     * when looking up homeworks, comments, submits and reminders in the server's store.
     */
    private static final String MISSION = "4201";

    /**
     * A new stub server is started for every test, so records written by one test are not seen by
     * the next.
     */
    @Before
    public void start() throws Exception {
        startServer();
    }

    /**
     * Stopping the server after each test also lets the next test's start bind again.
     */
    @After
    public void stop() {
        stopServer();
    }

    /**
     * Builds an explicit intent for the screen class with the application as context; callers add
     * the extras the screen expects.
     */
    private static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    @Test
    public void theTabShowsTheLatestMissionOfTheChildsClass() throws Exception {
        login("parent1", "parent123");
        final MainFrameAct frame = open(MainFrameAct.class);
        // Switching to the second tab starts its request; the wait below passes once the mission
        // text has arrived and is shown.
        frame.selectTab(R.id.rb_tab_2);
        until(() -> shows(frame, "朗读课文《秋天》三遍并录音。"));

        click(frame.findViewById(R.id.layout_mission_count));
        final Activity list = openStarted();
        // The list and record screens fill their swipe_target list asynchronously, so the row
        // count is awaited before any row is read.
        until(() -> rows(list, R.id.swipe_target) == 1);
        assertTrue(texts(row(list, R.id.swipe_target, 0)).contains("朗读课文《秋天》三遍并录音。"));

        click(frame.findViewById(R.id.tv_mission_more_record));
        final Activity record = openStarted();
        until(() -> rows(record, R.id.swipe_target) == 1);
        assertTrue(texts(row(record, R.id.swipe_target, 0)).contains("完成20道口算题"));

        // a learning tile opens its app's page on the server, which shows the child's record in it
        final AdapterView<?> tiles = frame.findViewById(R.id.gv_mission_learning);
        // The grid is read only after its adapter holds exactly two tiles. The clicked index is
        // chosen by app name because the test does not depend on tile order. For example, if item
        // 0 is the other app, index 1 is clicked.
        until(() -> tiles.getAdapter() != null && tiles.getAdapter().getCount() == 2);
        clickItem(tiles, "口算天天练".equals(((Learning) tiles.getAdapter().getItem(0)).getAppName()) ? 0 : 1);
        Activity learning = openStarted();
        // The learning screen's WebView shares the swipe_target id with the lists; the URL it last
        // loaded must start with the server's page address for that app and child.
        String page = shadowOf((WebView) learning.findViewById(R.id.swipe_target)).getLastLoadedUrl();
        assertTrue(page.startsWith(server.url() + "/pages/WebApp?app=4001&userid=21201"));
        assertTrue(served(page).contains("完成20道口算题"));
    }

    @Test
    public void teacherPublishesATextMissionToTheChosenClass() {
        login("teacher1", "teach123");
        ArrayList<GrowPathSelectClass> classes = new ArrayList<>();
        // Each class is parsed from JSON because only its Code and Name fields are needed; the
        // mission should be stored with this class's code.
        classes.add(new Gson().fromJson("{\"Code\":\"C1002\",\"Name\":\"一年级(2)班\"}", GrowPathSelectClass.class));
        Intent intent = intent(MissionPublishAct.class);
        intent.putExtra("chooseDatas", classes);
        MissionPublishAct act = open(MissionPublishAct.class, intent);
        ((EditText) act.findViewById(R.id.editText)).setText("背诵古诗《静夜思》");

        // The header's right button publishes; the record appears on the server some time later,
        // so the lookup is awaited before the fields are checked.
        click(act.findViewById(R.id.btn_head_right));
        until(() -> !records("homeworks", "Description", "背诵古诗《静夜思》").isEmpty());
        JsonObject work = records("homeworks", "Description", "背诵古诗《静夜思》").get(0);
        assertEquals("C1002", work.get("ClassCode").getAsString());
        assertEquals("31001", work.get("UserId").getAsString());
    }

    @Test
    public void keepingTheEditAfterBackKeepsThePickedPhoto() throws Exception {
        login("teacher1", "teach123");
        ArrayList<GrowPathSelectClass> classes = new ArrayList<>();
        classes.add(new Gson().fromJson("{\"Code\":\"C1001\"}", GrowPathSelectClass.class));
        MissionPublishAct act = open(MissionPublishAct.class, intent(MissionPublishAct.class).putExtra("chooseDatas", classes));
        // An empty file is created in the app's compressed-image folder so the picked photo has a
        // real path whose survival can be checked at the end.
        File photo = new File(AppConfig.getAppPath(act, "medias/image/compress/"), "1.jpg");
        new FileOutputStream(photo).close();
        ImageItem picked = new ImageItem(photo.getPath(), photo.getName(), photo.lastModified());
        picked.setCompressPath(photo.getPath());
        ArrayList<ImageItem> selection = new ArrayList<>();
        selection.add(picked);
        // Delivers an activity result with request code 4 directly to the screen, as if the picker
        // had returned one ImageItem whose path and compressed path are both that file.
        shadowOf(act).callOnActivityResult(4, Activity.RESULT_OK, new Intent().putExtra("select_result2", selection));

        // Back, then the cancel choice in the dialog, keeps the screen open; the photo file must
        // still exist afterwards.
        click(act.findViewById(R.id.ib_head_back));
        clickText(act, "取消");
        assertTrue(photo.exists());
    }

    @Test
    public void parentReadsTheMissionAndAsksForAnExplanation() {
        login("parent1", "parent123");
        Intent intent = intent(PublishedMissionDetailAct.class);
        intent.putExtra("missionId", MISSION);
        intent.putExtra("userMissionId", MISSION);
        final PublishedMissionDetailAct act = open(PublishedMissionDetailAct.class, intent);
        until(() -> shows(act, "朗读课文《秋天》三遍并录音。"));
        assertTrue(shows(act, "王老师"));

        ((MissionDetailPresenter) act.getPresenter()).updateExplain(MISSION, "21201", true);
        // Passes only once the server's homework record shows NeedExplainedCount as the string
        // "1".
        until(() -> "1".equals(records("homeworks", "Id", MISSION).get(0).get("NeedExplainedCount").getAsString()));
    }

    @Test
    public void teacherCommentsOnTheMissionOpenedFromTheList() {
        login("teacher1", "teach123");
        final MissionDisplayAct list = open(MissionDisplayAct.class);
        until(() -> rows(list, R.id.swipe_target) == 1);
        click(row(list, R.id.swipe_target, 0));
        final Activity act = openStarted();
        // The detail's text is taken as the sign that the mission has loaded before a comment is
        // typed.
        until(() -> shows(act, "已有"));

        ((EditText) act.findViewById(R.id.et_comment_input)).setText("明天课上检查");
        click(act.findViewById(R.id.btn_comment_send));
        until(() -> !records("comments", "TargetId", MISSION).isEmpty());
        until(() -> texts(act.findViewById(R.id.list_comment)).toString().contains("明天课上检查"));

        // as a text mission, the detail lists the mission's comments: the teacher's own is there on reopening
        records("homeworks", "Id", MISSION).get(0).addProperty("Category", 4);
        // The first detail is finished before the row is tapped again, so openStarted returns the
        // new screen.
        act.finish();
        click(row(list, R.id.swipe_target, 0));
        final Activity again = openStarted();
        until(() -> shows(again, "明天课上检查"));
    }

    /**
     * Writes a small temp file with an .amr suffix and a few header bytes, and returns its path,
     * so the screens get an existing audio file.
     */
    private static String recording() throws Exception {
        File file = File.createTempFile("mission", ".amr");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{'#', '!', 'A', 'M', 'R', '\n', 0, 0});
        }
        return file.getAbsolutePath();
    }

    @Test
    public void parentSubmitsARecordingForTheMission() throws Exception {
        login("parent1", "parent123");
        Intent intent = intent(MissionSubmitAct.class);
        intent.putExtra("audioPath", recording());
        intent.putExtra("audioTime", 3000);
        intent.putExtra("missionType", MissionPublishType.AUDIO);
        intent.putExtra("missionId", MISSION);
        intent.putExtra("submittedMissionId", MISSION);
        MissionSubmitAct act = open(MissionSubmitAct.class, intent);

        click(act.findViewById(R.id.btn_head_right));
        until(() -> !records("submits", "WorkId", MISSION).isEmpty());
        JsonObject submitted = records("submits", "WorkId", MISSION).get(0);
        assertEquals("11101", submitted.get("UserId").getAsString());
        assertTrue(submitted.get("SoundUrl").getAsString().length() > 0);
    }

    @Test
    public void parentHearsTheRecordingAgainAfterItEnded() throws Exception {
        login("parent1", "parent123");
        String audio = recording();
        // Registers a length of 1000 ms for this file with the shadow media player; without it the
        // player would not know the source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(1000, 0));
        Intent intent = intent(MissionSubmitAct.class);
        intent.putExtra("audioPath", audio);
        intent.putExtra("audioTime", 1000);
        intent.putExtra("missionType", MissionPublishType.AUDIO);
        intent.putExtra("missionId", MISSION);
        MissionSubmitAct act = open(MissionSubmitAct.class, intent);
        ImageView cover = (ImageView) act.findViewById(R.id.ivSoundCover);

        click(cover);
        // 1500 ms of clock time is more than the 1000 ms length, so playback has ended and the
        // cover no longer shows the animation.
        settle(1500);
        assertFalse(cover.getDrawable() instanceof AnimationDrawable);
        // A second tap must start playback again, shown by the animation drawable being back on
        // the cover.
        click(cover);
        assertTrue(cover.getDrawable() instanceof AnimationDrawable);
    }

    @Test
    public void teacherSeesWhoSubmittedAndRecommendsTheWork() {
        login("parent1", "parent123");
        JSONObject params = new JSONObject();
        params.put("userid", "21201");
        params.put("workid", MISSION);
        params.put("classcode", "C1001");
        params.put("soundurl", "/files/reading.amr");
        // The submission is made through a direct synchronous API call as the parent, without the
        // UI; a result code of 1 is required before the stored submit's id is read.
        ApiResponse<String> answer = new AppApiCenter().syncRequest("test", "SubmitHomeWork", params,
                new TypeToken<ApiResponse<String>>() {
                });
        assertEquals(1, answer.getResultCode());
        final String submitId = records("submits", "WorkId", MISSION).get(0).get("Id").getAsString();

        // Logging in again switches the session to the teacher for the rest of the test.
        login("teacher1", "teach123");
        Intent choose = intent(MissionChooseStudentAct.class);
        choose.putExtra("missionId", MISSION);
        choose.putExtra("classCode", "C1001");
        choose.putExtra("className", "一年级(1)班");
        choose.putExtra("jionCount", "1");
        final MissionChooseStudentAct students = open(MissionChooseStudentAct.class, choose);
        until(() -> shows(students, "李小明"));

        Intent detail = intent(SubmittedMissionDetailAct.class);
        detail.putExtra("submittedMissionId", submitId);
        final SubmittedMissionDetailAct act = open(SubmittedMissionDetailAct.class, detail);
        until(() -> shows(act, "李小明"));
        ((MissionDetailPresenter2) act.getPresenter()).updateRecommend(submitId, true);
        until(() -> records("submits", "Id", submitId).get(0).get("IsRecommend").getAsBoolean());
    }

    @Test
    public void teacherRemindsThoseWhoHaveNotSubmitted() {
        login("teacher1", "teach123");
        Intent choose = intent(MissionChooseStudentAct.class);
        choose.putExtra("missionId", MISSION);
        choose.putExtra("classCode", "C1001");
        choose.putExtra("className", "一年级(1)班");
        choose.putExtra("missionContent", "朗读课文《秋天》三遍并录音。");
        final MissionChooseStudentAct students = open(MissionChooseStudentAct.class, choose);
        // The right tab selects the page that lists students who have not submitted; its remind
        // view only becomes visible once that list has loaded.
        click(students.findViewById(R.id.rb_right));
        final View remind = notSubmittedPage(students).findViewById(R.id.tv_mission_remind);
        until(() -> remind.getVisibility() == View.VISIBLE);
        assertTrue(texts(notSubmittedPage(students)).contains("李小明"));

        click(remind);
        // The reminder intent is read before the screen is opened, so its target class and
        // comeFrom value of 2 can be checked.
        Intent reminder = nextStarted();
        assertEquals(FeedBackAct.class.getName(), reminder.getComponent().getClassName());
        assertEquals(2, reminder.getIntExtra("comeFrom", 0));
        FeedBackAct act = open(FeedBackAct.class, reminder);
        click(act.findViewById(R.id.btn_head_right));
        // Sending the feedback screen must store a reminder with the class code and the teacher's
        // user id.
        until(() -> !records("reminders", "WorkId", MISSION).isEmpty());
        JsonObject sent = records("reminders", "WorkId", MISSION).get(0);
        assertEquals("C1001", sent.get("ClassCode").getAsString());
        assertEquals("31001", sent.get("UserId").getAsString());
    }

    /**
     * Looks through the screen's fragments for the students grid whose searchType argument is 3,
     * and fails the test if there is none.
     */
    private static View notSubmittedPage(MissionChooseStudentAct act) {
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            if (f instanceof StudentsGridFragment && f.getArguments().getInt("searchType") == 3) {
                return f.getView();
            }
        }
        throw new AssertionError("no not-submitted page");
    }

    /** parent1 records a take of 1.5 s on the recording screen and stops it. */
    private static AudioRecordAct recordATake() {
        // Logs in as parent1 and opens the recorder with its default time limit.
        login("parent1", "parent123");
        Intent intent = intent(AudioRecordAct.class);
        intent.putExtra("limittime", AudioRecordAct.DEFAULT_TIME);
        AudioRecordAct act = open(AudioRecordAct.class, intent);

        // The same button starts and stops recording. The 1500 ms between taps gives a take of
        // that length, and the 500 ms after lets the stop be handled.
        click(act.findViewById(R.id.iv_mission_record));
        settle(1500);
        click(act.findViewById(R.id.iv_mission_record));
        settle(500);
        return act;
    }

    @Test
    public void goingBackWithATakeAsksBeforeDroppingIt() {
        AudioRecordAct act = recordATake();
        act.onBackPressed();

        // Back with a take shows a confirmation dialog instead of leaving, so the screen must not
        // be finishing.
        until(() -> shows(act, "确认要放弃录音吗？"));
        assertFalse(act.isFinishing());
    }

    @Test
    public void recordingGivesBackTheFileOfTheTake() {
        AudioRecordAct act = recordATake();
        // Confirming from the header must finish with RESULT_OK and an audioPath extra that names
        // an existing file.
        click(act.findViewById(R.id.btn_head_right));

        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        String path = shadowOf(act).getResultIntent().getStringExtra("audioPath");
        assertTrue(new File(path).exists());
    }
}
