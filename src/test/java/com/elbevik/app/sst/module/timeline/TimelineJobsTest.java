package com.elbevik.app.sst.module.timeline;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.module.frame.view.activity.MainFrameAct;
import com.elbevik.app.sst.module.timeline.presenter.GrowPathListPresenter;
import com.elbevik.app.sst.module.timeline.presenter.TimeLineDetailPresenter;
import com.elbevik.app.sst.module.timeline.view.activity.XiaoXueGrowPathMessageAct;
import com.elbevik.app.sst.module.timeline.view.activity.XiaoXueGrowPathPublishAct;
import com.elbevik.app.sst.module.timeline.view.activity.UserHomeAct;
import com.elbevik.app.sst.module.timeline.view.activity.XiaoXueTrendsDetailAct;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.elbevik.app.sst.module.timeline.TrendsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Trends (jobs 20-25): the school feed, the detail of one trend with its praise and comments, the
 * message inbox, publishing a trend and a user's space, each opened the way the app opens it and
 * checked against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class TimelineJobsTest {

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
        until(() -> shows(frame, "今天一年级(1)班开展了植树活动。"));
        assertTrue(shows(frame, "小明第一次自己整理书包。"));
    }

    @Test
    public void personalSpaceShowsTheUsersOwnTrends() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserHomeAct.class);
        intent.putExtra("userCode", "21001");
        final UserHomeAct act = open(UserHomeAct.class, intent);
        until(() -> shows(act, "小明第一次自己整理书包。"));
    }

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

        likeRow.performClick();
        until(() -> praisesBy("31001").size() == 1);
        assertTrue(shows(act, "王老师"));

        settle(1000);
        likeRow.performClick();
        until(() -> praisesBy("31001").isEmpty());
    }

    private List<JsonObject> praisesBy(String userId) {
        List<JsonObject> mine = records("praises", "UserId", userId);
        mine.removeIf(p -> !"1001".equals(p.get("TargetId").getAsString()));
        return mine;
    }

    @Test
    public void inboxListsTheMessagesAndClearsThemAfterConfirming() {
        final XiaoXueGrowPathMessageAct act = open(XiaoXueGrowPathMessageAct.class);
        until(() -> shows(act, "李爸爸"));
        assertTrue(shows(act, "孩子们真棒！"));

        act.findViewById(R.id.btn_head_right).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        clickText(dialog.getWindow().getDecorView(), "确定");
        until(() -> records("growmessages", "UserId", "31001").isEmpty());
        until(() -> ((GrowPathListPresenter) act.getPresenter()).getMessages().isEmpty()
                || act.findViewById(R.id.btn_head_right).getVisibility() == View.GONE);
    }

    private static boolean clickText(View root, String text) {
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) {
            return root.performClick();
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                if (clickText(((android.view.ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void publishingATextTrendAddsItToTheClass() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XiaoXueGrowPathPublishAct.class);
        intent.putExtra("title", "发布动态");
        intent.putExtra("from", "Trends");
        intent.putExtra("sendType", 4);
        intent.putExtra("timeLineSrc", 1);
        XiaoXueGrowPathPublishAct act = open(XiaoXueGrowPathPublishAct.class, intent);
        ((EditText) act.findViewById(R.id.et_content)).setText("秋游去了植物园");

        act.findViewById(R.id.btn_head_right).performClick();
        until(() -> !records("growings", "Context", "秋游去了植物园").isEmpty());
        JsonObject growing = records("growings", "Context", "秋游去了植物园").get(0);
        assertEquals("31001", growing.get("UserId").getAsString());
        assertEquals("S1001", growing.get("SchoolId").getAsString());
    }
}
