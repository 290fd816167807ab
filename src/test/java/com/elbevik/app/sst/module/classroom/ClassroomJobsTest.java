/*
 * Exercises the second-classroom screens: the class's entry list, an entry's detail page with
 * comments, praises and long-press deletions, and the edit screen. Before every test a fresh
 * server is started and teacher1 signs in, and after it the server is stopped, so changes to
 * stored classrooms, comments and praises never leak into the next test. Most tests reach an entry
 * through firstOfTheList, which opens the list, waits for the known entry's text and returns the
 * presenter's first Classroom. That Classroom is then passed on as an extra to the next screen.
 * Results are checked in the server's rows and in the text the views show.
 */
package com.elbevik.app.sst.module.classroom;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import com.elbevik.app.sst.JobKit;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.module.classroom.model.Classroom;
import com.elbevik.app.sst.module.classroom.presenter.ClassDetailPresenter;
import com.elbevik.app.sst.module.classroom.presenter.ClassroomListPresenter;
import com.elbevik.app.sst.module.classroom.view.activity.ClassroomAct;
import com.elbevik.app.sst.module.classroom.view.activity.ClassroomDetailsAct;
import com.elbevik.app.sst.module.classroom.view.activity.ClassroomEditAct;

import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import static com.elbevik.app.sst.JobKit.click;
import static com.elbevik.app.sst.JobKit.clickText;
import static com.elbevik.app.sst.JobKit.dialogWindow;
import static com.elbevik.app.sst.JobKit.login;
import static com.elbevik.app.sst.JobKit.open;
import static com.elbevik.app.sst.JobKit.records;
import static com.elbevik.app.sst.JobKit.settle;
import static com.elbevik.app.sst.JobKit.shows;
import static com.elbevik.app.sst.JobKit.startServer;
import static com.elbevik.app.sst.JobKit.stopServer;
import static com.elbevik.app.sst.JobKit.text;
import static com.elbevik.app.sst.JobKit.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * 第二课堂 (jobs 31-32): the class's entries, one entry's detail with a new comment, and editing an
 * entry.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ClassroomJobsTest {

    @Before
    public void signIn() throws Exception {
        startServer();
        login("teacher1", "teach123");
    }

    @After
    public void stop() {
        stopServer();
    }

    /**
     * Returns the list presenter's first entry once the known entry text is on screen. The
     * assertions below take this to be entry 3901.
     */
    private Classroom firstOfTheList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassroomAct.class);
        intent.putExtra("userCode", "31001");
        final ClassroomAct list = open(ClassroomAct.class, intent);
        until(() -> shows(list, "收集三种不同的树叶并做成书签。"));
        return ((ClassroomListPresenter) list.getPresenter()).getClassrooms().get(0);
    }

    @Test
    public void listOpensAnEntryWhoseDetailTakesAComment() {
        Classroom entry = firstOfTheList();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassroomDetailsAct.class);
        intent.putExtra("classroom", entry);
        intent.putExtra("from", 1);
        final ClassroomDetailsAct detail = open(ClassroomDetailsAct.class, intent);
        // the server's copy of the entry (one view more) has replaced the one the list handed on
        until(() -> shows(detail, "浏览 " + (entry.getViewCount() + 1)));
        assertEquals("2024-09-20 10:00:00    来自:王老师  一年级(1)班", text(detail, R.id.tv_introduction));

        ((ClassDetailPresenter) detail.getPresenter()).addComment(null, "做得很好");
        // The comment was posted through the presenter's addComment with null as its first
        // argument, so no input view is involved. The test waits until the store holds it.
        until(() -> !records("comments", "Content", "做得很好").isEmpty());
        // The comment is stored against 3901, the id of the first listed entry.
        assertEquals("3901", records("comments", "Content", "做得很好").get(0).get("TargetId").getAsString());
        until(() -> shows(detail, "评论 1"));
    }

    @Test
    public void theAuthorPraisesTheEntryAndTakesItsTextAndPhotoOff() {
        // Entry 3901 gets a photo URL on the test server in the store before any screen loads it,
        // so the photo deletion below has something to remove.
        JsonArray photos = new JsonArray();
        photos.add(JobKit.server.url() + "/files/leaf.jpg");
        records("classrooms", "Id", "3901").get(0).add("ImgList", photos);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassroomDetailsAct.class);
        // firstOfTheList runs after the photo was added, so the entry it hands on already carries
        // the photo.
        intent.putExtra("classroom", firstOfTheList());
        intent.putExtra("from", 1);
        final ClassroomDetailsAct detail = open(ClassroomDetailsAct.class, intent);
        until(() -> shows(detail, "收集三种不同的树叶并做成书签。"));

        click(detail.findViewById(R.id.tv_price_count));
        until(() -> !records("praises", "TargetId", "3901").isEmpty());
        // The praise is recorded for user 31001, the user code the tests pass for teacher1.
        assertEquals("31001", records("praises", "TargetId", "3901").get(0).get("UserId").getAsString());

        // Gives pending UI work time to finish before the long press opens the option dialog.
        settle(600);
        detail.findViewById(R.id.tv_feel_content).performLongClick();
        clickText(dialogWindow(), "删除文字");
        // State becomes 4 once the text is removed and 3 once the photo is removed too. Each wait
        // reads the stored row, not the screen.
        until(() -> "4".equals(records("classrooms", "Id", "3901").get(0).get("State").getAsString()));
        settle(600);
        detail.findViewById(R.id.tv_feel_content).performLongClick();
        clickText(dialogWindow(), "删除图片");
        until(() -> "3".equals(records("classrooms", "Id", "3901").get(0).get("State").getAsString()));
        // what was taken off stays off when the entry is opened again
        assertEquals("", records("classrooms", "Id", "3901").get(0).get("Context").getAsString());
        assertEquals(0, records("classrooms", "Id", "3901").get(0).getAsJsonArray("ImgList").size());
    }

    @Test
    public void pullingTheListWithoutNetworkEndsTheRefresh() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassroomAct.class);
        intent.putExtra("userCode", "31001");
        final ClassroomAct list = open(ClassroomAct.class, intent);
        final SwipeToLoadLayout layout = list.findViewById(R.id.swipeToLoadLayout);
        until(() -> shows(list, "收集三种不同的树叶并做成书签。") && !layout.isRefreshing());
        // With no active network, the pull below cannot reach the server. The test checks that the
        // refresh indicator still stops.
        shadowOf((ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        long t = SystemClock.uptimeMillis();
        // The drag goes down at y=10 and then moves through 60, 200, 400 and 600 px, 20 ms apart,
        // which is far enough to pull the refresh header. The up event 120 ms after the down
        // releases it.
        float[] ys = {10, 60, 200, 400, 600};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, 100, ys[i], 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, 600, 0));
        // Gives the layout's animations and posted callbacks a full second to run before the
        // check.
        settle(1000);
        assertFalse(layout.isRefreshing());
    }

    @Test
    public void aParentSeesTheEntriesOfTheChildsClass() {
        // Signs in again as parent1, on top of the teacher session that signIn set up.
        login("parent1", "parent123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassroomAct.class);
        intent.putExtra("userCode", "21201");
        final ClassroomAct list = open(ClassroomAct.class, intent);
        until(() -> shows(list, "收集三种不同的树叶并做成书签。"));
    }

    @Test
    public void editingAnEntrySavesTheNewText() {
        Classroom entry = firstOfTheList();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassroomEditAct.class);
        intent.putExtra("classroom", entry);
        ClassroomEditAct edit = open(ClassroomEditAct.class, intent);
        ((EditText) edit.findViewById(R.id.et_classroom_thoughts)).setText("我收集了枫叶、银杏叶和梧桐叶。");

        click(edit.findViewById(R.id.btn_head_right));
        // Waits for the new text to reach the store, and the next line checks that it landed on
        // entry 3901.
        until(() -> !records("classrooms", "Context", "我收集了枫叶、银杏叶和梧桐叶。").isEmpty());
        assertEquals("3901", records("classrooms", "Context", "我收集了枫叶、银杏叶和梧桐叶。").get(0).get("Id").getAsString());
    }
}
