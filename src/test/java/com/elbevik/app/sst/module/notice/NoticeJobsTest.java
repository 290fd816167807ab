/*
 * Exercises notice screens of both the primary and kindergarten branches against a stub server
 * started once for the class. Tests open lists, publish screens and detail screens from Intents,
 * from the main frame's contact header, directly through NoticeApi or from a broadcast that mimics
 * a tapped JPush notification. Results are checked on screen text and on the server's notices and
 * comments records, where the helper has reads a notice's JSON arrays such as Viewers, Receivers
 * and Signers. The sign tests depend on order: a notice is first created or marked as needing a
 * signature, then opened, and only then signed with the visitor row, after which the counts change
 * from one value to the next.
 */
package com.elbevik.app.sst.module.notice;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.sst.JobKit;
import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.api.AppApiCenter;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.common.view.activity.SelectContactsAct;
import com.elbevik.app.sst.module.frame.Screens;
import com.elbevik.app.sst.module.frame.view.activity.MainFrameAct;
import com.elbevik.app.sst.module.notice.api.NoticeApi;
import com.elbevik.app.sst.module.notice.model.Notice;
import com.elbevik.app.sst.module.notice.presenter.NoticeDetailPresenter;
import com.elbevik.app.sst.module.notice.presenter.NoticeListPresenter;
import com.elbevik.app.sst.module.notice.view.activity.NoticeDetailAct;
import com.elbevik.app.sst.module.notice.view.activity.NoticeListAct;
import com.elbevik.app.sst.module.notice.view.activity.NoticePublishAct;
import com.elbevik.app.sst.module.notice.view.activity.NoticeViewerFragmentAct;
import com.elbevik.app.sst.youer.notice.view.activity.YouErNoticeDetailAct;
import com.elbevik.app.sst.youer.notice.view.activity.YouErNoticeListAct;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import static com.elbevik.app.sst.JobKit.context;
import static com.elbevik.app.sst.JobKit.login;
import static com.elbevik.app.sst.JobKit.open;
import static com.elbevik.app.sst.JobKit.openStarted;
import static com.elbevik.app.sst.JobKit.records;
import static com.elbevik.app.sst.JobKit.server;
import static com.elbevik.app.sst.JobKit.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 61-63: notices read and commented, their receipts, and publishing one.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeJobsTest {

    /**
     * Started once for the class, so a notice published by one test stays in the store for the
     * tests that follow.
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
     * Returns true when the named array in a notice record holds the value; for example, Receivers
     * ["21201","21202"] with "21201" is true, and with "11101" false.
     */
    private static boolean has(JsonObject n, String listName, String value) {
        for (JsonElement e : n.getAsJsonArray(listName)) {
            if (value.equals(e.getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** Job 61 (kindergarten): the class group's notices are listed, one is read and commented on. */
    @Test
    public void groupNoticeIsReadAndCommented() {
        login("teacher2", "teach123");
        Intent intent = new Intent(context(), YouErNoticeListAct.class);
        intent.putExtra("groupId", "G2401");
        intent.putExtra("groupName", "小一班家长群");
        YouErNoticeListAct list = open(YouErNoticeListAct.class, intent);
        // The list presenter is kept in a final local so the wait lambda can read its notices.
        final NoticeListPresenter listPresenter = list.getPresenter();
        until(() -> listPresenter.getNotices().size() > 0);
        assertEquals("接送通知", listPresenter.getNotices().get(0).getTitle());
        // Before the detail is opened, the sender 32001 is not among the viewers; the check after
        // opening shows that reading it does not add the sender either.
        assertFalse(has(records("notices", "Id", "2401").get(0), "Viewers", "32001"));

        final RecyclerView rv = list.findViewById(R.id.swipe_target);
        until(() -> rv.findViewHolderForAdapterPosition(0) != null);
        // The whole row view is clicked here, unlike the news list, which clicks an inner content
        // view.
        JobKit.click(rv.findViewHolderForAdapterPosition(0).itemView);
        final YouErNoticeDetailAct detail = (YouErNoticeDetailAct) openStarted();
        final TextView content = detail.findViewById(R.id.tv_notice_content);
        // The content arrives after the detail request, so the text is polled rather than read at
        // once.
        until(() -> "国庆后入园时间调整为八点。".equals(content.getText().toString()));
        final SwipeToLoadLayout comments = detail.findViewById(R.id.swipeToLoadLayout);
        // Waiting for the comment list to stop refreshing makes sure the first load is over before
        // the viewers are checked again and a comment is added.
        until(() -> !comments.isRefreshing());
        // the sender reading it is no receipt
        assertFalse(has(records("notices", "Id", "2401").get(0), "Viewers", "32001"));

        // The comment is added through the presenter instead of the input box; the count of one
        // below shows the notice had no comment before.
        detail.getPresenter().addComment(null, "收到，谢谢老师");
        until(() -> commentOn("2401", "收到，谢谢老师"));
        assertEquals(1, detail.getPresenter().getComments().size());
    }

    /**
     * Checks the server store directly for a comment with both this target id and this text, so a
     * comment with the same text on another notice does not count.
     */
    private static boolean commentOn(String target, String text) {
        return !server.store.where("comments",
                c -> target.equals(c.get("TargetId").getAsString()) && text.equals(c.get("Content").getAsString())).isEmpty();
    }

    /**
     * Job 63: a teacher publishes a notice into a class group from its list; it reaches the group's
     * readers. Then one to a pupil picked from the third tab's header.
     */
    @Test
    public void teacherPublishesNoticeToGroup() {
        login("teacher1", "teach123");
        Intent intent = new Intent(context(), NoticeListAct.class);
        intent.putExtra("groupId", "G1401");
        intent.putExtra("groupName", "一年级(1)班家长群");
        NoticeListAct list = open(NoticeListAct.class, intent);
        JobKit.click(list.findViewById(R.id.btn_head_right));
        NoticePublishAct publish = (NoticePublishAct) openStarted();
        // The receiver label shows the group name from the list's Intent extras, which shows the
        // publish screen got the group.
        assertEquals("一年级(1)班家长群", ((TextView) publish.findViewById(R.id.iv_notice_receiver)).getText().toString());
        ((EditText) publish.findViewById(R.id.et_notice_content)).setText("周五提前放学。");
        JobKit.click(publish.findViewById(R.id.btn_head_right));

        // The screen finishes only after the send succeeds, so the stored notice is read after
        // this wait.
        until(publish::isFinishing);
        JsonObject sent = records("notices", "Context", "周五提前放学。").get(0);
        assertEquals("G1401", sent.get("GroupId").getAsString());
        assertEquals("31001", sent.get("SenderUserId").getAsString());
        // 21201 is a member of group G1401, so the notice fanned out to the group's readers and
        // not only to the group id.
        assertTrue(has(sent, "Receivers", "21201"));
        // The app also stores a send-success flag in shared preferences, which is checked here
        // after the send.
        assertTrue(AppSpUtil.getNoticeSendSuccess(context()));

        // from the third tab's header "发给学生": a pupil picked in the class, the notice sent to that pupil
        MainFrameAct main = open(MainFrameAct.class);
        // The contact header of the third tab exists only after the tab is built, hence the wait
        // for ly_contact_xs before clicking it.
        JobKit.click(main.findViewById(R.id.rb_tab_3));
        until(() -> main.findViewById(R.id.ly_contact_xs) != null);
        JobKit.click(main.findViewById(R.id.ly_contact_xs));
        SelectContactsAct pick = (SelectContactsAct) openStarted();
        until(() -> JobKit.shows(pick, "一年级(1)班"));
        // The class is picked first, and the pupil's name appears only after that list loads.
        JobKit.clickText(pick, "一年级(1)班");
        until(() -> JobKit.shows(pick, "李小明"));
        JobKit.clickText(pick, "李小明");
        JobKit.click(pick.findViewById(R.id.btn_head_right));
        // deliverResult hands the picker's result back to the main frame, which then starts the
        // publish screen taken next.
        JobKit.deliverResult(pick, main);
        NoticePublishAct toPupil = (NoticePublishAct) openStarted();
        ((EditText) toPupil.findViewById(R.id.et_notice_content)).setText("明天带水彩笔。");
        JobKit.click(toPupil.findViewById(R.id.btn_head_right));
        until(toPupil::isFinishing);
        // 11101 is the picked pupil; the notice goes to that one pupil and not to the class group.
        assertTrue(has(records("notices", "Context", "明天带水彩笔。").get(0), "Receivers", "11101"));
    }

    /** Without content nothing is sent and the screen stays open. */
    @Test
    public void noticeWithoutContentIsNotSent() {
        login("teacher1", "teach123");
        // The notice count is taken before, so the check after can show that no notice was added,
        // whatever earlier tests stored.
        int before = server.store.all("notices").size();
        Intent intent = new Intent(context(), NoticePublishAct.class);
        intent.putExtra("groupId", "G1401");
        intent.putExtra("groupName", "一年级(1)班家长群");
        NoticePublishAct publish = open(NoticePublishAct.class, intent);
        JobKit.click(publish.findViewById(R.id.btn_head_right));
        // settle gives a send, if one were made, time to reach the server before the two checks.
        JobKit.settle(500);
        assertFalse(publish.isFinishing());
        assertEquals(before, server.store.all("notices").size());
    }

    /** Dictation through the listening dialog: a short utterance comes whole in the final result and is written into the notice. */
    @Test
    public void dictatedShortUtteranceIsWrittenIntoTheNotice() throws Exception {
        login("teacher1", "teach123");
        Intent intent = new Intent(context(), NoticePublishAct.class);
        intent.putExtra("groupId", "G1401");
        intent.putExtra("groupName", "一年级(1)班家长群");
        NoticePublishAct publish = open(NoticePublishAct.class, intent);
        // the start click as the device's player knows it
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(
                "android.resource://" + context().getPackageName() + "/" + R.raw.voice_click), new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(300, 0));
        // The media info registered above lets the shadow player accept the click sound of the
        // start button, with a length of 300 and no preparation delay.
        JobKit.click(publish.findViewById(R.id.iv_micro));
        JobKit.settle(700);
        // The listening dialog is reached by reflection through the activity's recognizerDialog
        // field and then the dialog's listener field, so a result can be fed in without a
        // recogniser.
        java.lang.reflect.Field dialogField = com.elbevik.app.sst.base.BaseIflytekActivity.class.getDeclaredField("recognizerDialog");
        dialogField.setAccessible(true);
        java.lang.reflect.Field listenerField = com.iflytek.cloud.ui.RecognizerDialog.class.getDeclaredField("listener");
        listenerField.setAccessible(true);
        ((com.iflytek.cloud.ui.RecognizerDialogListener) listenerField.get(dialogField.get(publish))).onResult(
                new com.iflytek.cloud.RecognizerResult("{\"sn\":1,\"ls\":true,\"ws\":[{\"cw\":[{\"w\":\"明天春游\"}]}]}"), true);
        // The one word of the result, sent with the last-result flag set, ends up as the whole
        // content with "。" after it.
        assertEquals("明天春游。", ((EditText) publish.findViewById(R.id.et_notice_content)).getText().toString());
    }

    /**
     * Job 62: a notice to be signed; the pupil has signed, the parent opens it and signs; the
     * parent, the sender's header and the receipts page all count the two signatures.
     */
    @Test
    public void senderSeesWhoReadTheNotice() {
        // The notice is sent through NoticeApi with the logged-in teacher's account, not through
        // the publish screen, so the test controls the class code C1001 and the other fields.
        Account teacher = login("teacher1", "teach123");
        // One-element arrays let the anonymous callbacks hand their result out to the waiting test
        // code.
        final Notice[] sent = new Notice[1];
        new NoticeApi(new AppApiCenter()).sendNotice("test", teacher.getUserId(), teacher.getMailNum(),
                teacher.getSchoolCode(), teacher.getTrueName(), "新通知", "下周一升旗仪式。", "", "", "",
                "C1001", "", "", "", "1", new BaseRequestCallback<ApiResponse<Notice>>() {
                    @Override
                    public void onResponse(ApiResponse<Notice> response) {
                        sent[0] = response.getValue();
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage, String errorDetail) {
                        // An error reply is turned into a failing assertion instead of leaving the
                        // wait to time out.
                        throw new AssertionError(errorMessage);
                    }
                });
        until(() -> sent[0] != null);
        Account parent = login("parent1", "parent123");
        final boolean[] viewed = new boolean[1];
        // Logged in as the parent, this call adds the pupil 11101 to the notice's record, so the
        // pupil's signature exists before the parent opens the notice.
        new NoticeApi(new AppApiCenter()).addNoticeViewer("test", "11101", sent[0].getNewNoteId(),
                parent.getSchoolType(), parent.getUserAccountType(), parent.getFamilyStudentUserId(),
                new BaseRequestCallback<ApiResponse<String>>() {
                    @Override
                    public void onResponse(ApiResponse<String> response) {
                        viewed[0] = true;
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage, String errorDetail) {
                        throw new AssertionError(errorMessage);
                    }
                });
        until(() -> viewed[0]);

        // opening it is no signature: the parent's answer counts the pupil's alone, signing adds the parent's
        NoticeDetailAct.start(context(), sent[0].getGroupId(), sent[0].getNewNoteId(), sent[0]);
        NoticeDetailAct read = (NoticeDetailAct) openStarted();
        // The parent opening the notice counts only the pupil: 1 of 2 signed.
        until(() -> "已有1/2人签收".equals(((TextView) read.findViewById(R.id.tv_notice_viewed_number)).getText().toString()));
        // Clicking the visitor row is the parent's signature, which takes the count from 1/2 to
        // 2/2.
        JobKit.click(read.findViewById(R.id.ly_notice_view_vistor));
        until(() -> "已有2/2人签收".equals(((TextView) read.findViewById(R.id.tv_notice_viewed_number)).getText().toString()));
        // opened again, it reads as signed
        NoticeDetailAct.start(context(), sent[0].getGroupId(), sent[0].getNewNoteId(), sent[0]);
        NoticeDetailAct again = (NoticeDetailAct) openStarted();
        until(() -> "已签收".equals(((TextView) again.findViewById(R.id.tv_notice_view_detail)).getText().toString()));

        // Logging back in as the teacher makes the sender open it, and the header must still read
        // 2/2.
        login("teacher1", "teach123");
        NoticeDetailAct.start(context(), sent[0].getGroupId(), sent[0].getNewNoteId(), sent[0]);
        NoticeDetailAct detail = (NoticeDetailAct) openStarted();
        // the header counts the receivers who signed, not the sender who opens it
        until(() -> "已有2/2人签收".equals(((TextView) detail.findViewById(R.id.tv_notice_viewed_number)).getText().toString()));
        JobKit.click(detail.findViewById(R.id.ly_notice_view_vistor));
        NoticeViewerFragmentAct viewer = (NoticeViewerFragmentAct) openStarted();
        // The viewers screen is paged, so pageShows looks at every page for the signed count.
        until(() -> pageShows(viewer, "有2人已签收"));
    }

    /** A notice's push tapped: module 1 names the notice and its group, and hands on no notice. */
    private static void openPush(String noticeId, String group) {
        // For notice 1401 and group G1401 this gives
        // {"Module":1,"TargetId":"1401","GroupID":"G1401"}; it is then quoted as a JSON string
        // under Custom, so the extra holds JSON inside a string.
        String custom = "{\"Module\":1,\"TargetId\":\"" + noticeId + "\",\"GroupID\":\"" + group + "\"}";
        // setPackage limits the broadcast to the app itself, so only its own receivers get the
        // notification-opened action.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"Custom\":" + org.json.JSONObject.quote(custom) + "}"));
    }

    /** The detail screen the push opened for the notice. */
    private static <T extends android.app.Activity> T opened(Screens s, Class<T> type, String noticeId) {
        // Waits, with a limit of 10000, until the newest screen of the type is there and carries
        // this noticeId, so an older detail screen of the same type does not count.
        s.until(() -> s.last(type) != null && noticeId.equals(s.last(type).getIntent().getStringExtra("noticeId")), 10000);
        return s.last(type);
    }

    /** The notice made one to be signed, opened from its push and signed there: 0/2, 签收, 1/2 and the server's signer. */
    private static void signFromPush(Screens s, Class<? extends android.app.Activity> type, String noticeId, String group, String userId) {
        // Marking the stored notice with UserMustSign 1 before the push is opened makes it one to
        // be signed, so the screen shows the sign count.
        server.store.find("notices", "Id", noticeId).addProperty("UserMustSign", 1);
        openPush(noticeId, group);
        android.app.Activity sign = opened(s, type, noticeId);
        // 0/2 at first shows that opening from the push is not a signature.
        s.until(() -> "已有0/2人签收".equals(JobKit.text(sign, R.id.tv_notice_viewed_number)), 10000);
        JobKit.click(sign, R.id.ly_notice_view_vistor);
        s.until(() -> "已签收".equals(JobKit.text(sign, R.id.tv_notice_view_detail)), 10000);
        assertEquals("已有1/2人签收", JobKit.text(sign, R.id.tv_notice_viewed_number));
        // After signing, the user id is in the notice's Signers array on the server as well as in
        // the 1/2 shown.
        assertTrue(has(records("notices", "Id", noticeId).get(0), "Signers", userId));
    }

    /**
     * Jobs 18, 61, 62: a parent opens notices from their pushes. Opening one is the parent's read;
     * one to be signed, which the parent has read, counts no signature until 签收 there.
     */
    @Test
    public void noticesOpenedFromTheirPushesAreReadAndSigned() {
        // Screens drives the app from the main frame, so the push opens its screen the way the app
        // does after a real login.
        Screens s = Screens.start();
        s.logIn("parent1", "parent123");
        openPush("1401", "G1401");
        NoticeDetailAct read = opened(s, NoticeDetailAct.class, "1401");
        // Notice 1401 is not one to be signed, so the header counts views, and opening it adds the
        // parent to Viewers.
        s.until(() -> "已有1/2人浏览".equals(JobKit.text(read, R.id.tv_notice_viewed_number)), 10000);
        assertTrue(has(records("notices", "Id", "1401").get(0), "Viewers", "21201"));

        signFromPush(s, NoticeDetailAct.class, "1402", "G1401", "21201");
    }

    /** Jobs 18, 62 (kindergarten): a notice to be signed, opened from its push, is signed there. */
    @Test
    public void kindergartenNoticeOpenedFromItsPushIsSigned() {
        Screens s = Screens.start();
        s.logIn("parent2", "parent123");
        // The same sign steps run against the kindergarten detail screen with the kindergarten
        // notice 2401 and parent 22201.
        signFromPush(s, YouErNoticeDetailAct.class, "2401", "G2401", "22201");
    }

    /**
     * Fragments whose view is not created yet are skipped, and each page's label is compared in
     * full with the text.
     */
    private static boolean pageShows(NoticeViewerFragmentAct viewer, String text) {
        for (android.support.v4.app.Fragment page : viewer.getSupportFragmentManager().getFragments()) {
            if (page.getView() != null
                    && text.equals(((TextView) page.getView().findViewById(R.id.tv_notice_viewer)).getText().toString())) {
                return true;
            }
        }
        return false;
    }
}
