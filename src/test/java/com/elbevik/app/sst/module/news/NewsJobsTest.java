/*
 * Exercises the school news and activities screens against a stub server that is started once for
 * the whole class. Each test logs in, opens a home list, waits for the presenter's data and for
 * the RecyclerView's first row, clicks it and takes the started detail screen from openStarted.
 * Results are checked on the screen and in the server's comments, praises and news records. The
 * publish test goes from the news list's head button to the publish screen and checks the stored
 * news and that the screen finishes.
 */
package com.elbevik.app.sst.module.news;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elbevik.app.sst.JobKit;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.module.common.model.Comment;
import com.elbevik.app.sst.module.news.mvp.NewsDetailPresenter;
import com.elbevik.app.sst.module.news.view.activity.ActivitiesDetailAct;
import com.elbevik.app.sst.module.news.view.activity.ActivitiesHomeAct;
import com.elbevik.app.sst.module.news.view.activity.NewsDetailAct;
import com.elbevik.app.sst.module.news.view.activity.NewsHomeAct;
import com.elbevik.app.sst.module.news.view.activity.NewsPublishAct;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.elbevik.app.sst.JobKit.click;
import static com.elbevik.app.sst.JobKit.context;
import static com.elbevik.app.sst.JobKit.login;
import static com.elbevik.app.sst.JobKit.open;
import static com.elbevik.app.sst.JobKit.openStarted;
import static com.elbevik.app.sst.JobKit.records;
import static com.elbevik.app.sst.JobKit.until;
import static org.junit.Assert.assertEquals;

/**
 * Jobs 58-60: school news and activities, read, commented and liked, and publishing news.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {

    /**
     * Started once for the class rather than per test, so all three tests here share one server.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        JobKit.startServer();
    }

    @AfterClass
    public static void stopServer() {
        JobKit.stopServer();
    }

    /** Job 58 (kindergarten): the school news opened, commented on and liked. */
    @Test
    public void newsIsReadCommentedAndLiked() {
        login("teacher2", "teach123");
        NewsHomeAct home = open(NewsHomeAct.class, new Intent(context(), NewsHomeAct.class));
        // The presenter's list fills only after the request returns; the size and title checks
        // read it only after this wait.
        until(() -> home.getPresenter().getActivities().size() > 0);
        assertEquals(1, home.getPresenter().getActivities().size());
        assertEquals("阳光幼儿园开学典礼", home.getPresenter().getActivities().get(0).getTitle());

        final RecyclerView list = home.findViewById(R.id.swipe_target);
        // The RecyclerView binds its rows after layout, so the holder for position 0 may be null
        // at first; clicking before this wait would throw.
        until(() -> list.findViewHolderForAdapterPosition(0) != null);
        click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_content));
        // openStarted hands back the activity the row's click started, here the news detail.
        NewsDetailAct detail = (NewsDetailAct) openStarted();
        assertEquals("阳光幼儿园开学典礼", ((TextView) detail.findViewById(R.id.tv_journalism_title)).getText().toString());

        ((NewsDetailPresenter) detail.getPresenter()).performAction(32, "真精彩");
        until(() -> records("comments", "Content", "真精彩").size() == 1);
        // shown is the presenter's own list, so the wait after it sees the comment added by the
        // reply without fetching again.
        List<Comment> shown = ((NewsDetailPresenter) detail.getPresenter()).getComments();
        // The new comment is expected last, so only the final element is checked and read for its
        // author's name.
        until(() -> shown.size() > 0 && "真精彩".equals(shown.get(shown.size() - 1).getContent()));
        assertEquals("张老师", shown.get(shown.size() - 1).getTrueName());
        // The praise label turns to "已赞" once the server accepts the praise; the store is then
        // checked for exactly one praise on 2501.
        click(detail.findViewById(R.id.tv_journalism_praise));
        until(() -> "已赞".equals(((TextView) detail.findViewById(R.id.tv_journalism_praise)).getText().toString()));
        assertEquals(1, records("praises", "TargetId", "2501").size());
    }

    /** Job 59 (primary school): the activities opened and one liked. */
    @Test
    public void activityIsReadAndLiked() {
        login("teacher1", "teach123");
        ActivitiesHomeAct home = open(ActivitiesHomeAct.class, new Intent(context(), ActivitiesHomeAct.class));
        until(() -> home.getPresenter().getActivities().size() > 0);
        // teacher1 belongs to the primary school, so its first activity differs from the
        // kindergarten data above.
        assertEquals("秋季运动会", home.getPresenter().getActivities().get(0).getTitle());

        final RecyclerView list = home.findViewById(R.id.swipe_target);
        until(() -> list.findViewHolderForAdapterPosition(0) != null);
        click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_content));
        ActivitiesDetailAct detail = (ActivitiesDetailAct) openStarted();
        assertEquals("学校操场", ((TextView) detail.findViewById(R.id.tv_activity_address)).getText().toString());
        click(detail.findViewById(R.id.tv_activity_praise));
        // 1502 is the activity opened above; the wait fails by timing out if the praise never
        // reaches the store.
        until(() -> records("praises", "TargetId", "1502").size() == 1);
    }

    /** Job 60: a teacher publishes news from the news list. */
    @Test
    public void teacherPublishesNews() {
        login("teacher2", "teach123");
        NewsHomeAct home = open(NewsHomeAct.class, new Intent(context(), NewsHomeAct.class));
        View publishButton = home.findViewById(R.id.btn_head_right);
        // The publish button must be visible for teacher2 before it is clicked; a hidden button
        // here means the role check on the list failed.
        assertEquals(View.VISIBLE, publishButton.getVisibility());
        click(publishButton);
        NewsPublishAct publish = (NewsPublishAct) openStarted();
        ((EditText) publish.findViewById(R.id.et_title)).setText("国庆放假通知");
        ((EditText) publish.findViewById(R.id.et_content)).setText("10月1日至7日放假。");
        click(publish.findViewById(R.id.btn_head_right));

        // Exactly one record with this title is expected, so a double submit would be caught.
        until(() -> records("news", "Title", "国庆放假通知").size() == 1);
        for (JsonObject n : records("news", "Title", "国庆放假通知")) {
            // The school comes from the logged-in teacher, not from the screen; Type "0" is what
            // this publish path stores.
            assertEquals("S2001", n.get("School").getAsString());
            assertEquals("0", n.get("Type").getAsString());
        }
        // The screen closes only after the save, so waiting for finishing last also covers the
        // success path.
        until(publish::isFinishing);
    }
}
