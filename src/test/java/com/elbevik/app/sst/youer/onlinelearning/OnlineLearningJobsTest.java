package com.elbevik.app.sst.youer.onlinelearning;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.elbevik.android.common.widget.h5webview.HTML5WebView;
import com.elbevik.app.sst.JobKit;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.youer.onlinelearning.model.CourseInfo;
import com.elbevik.app.sst.youer.onlinelearning.model.Courseware;
import com.elbevik.app.sst.youer.onlinelearning.view.activity.ChildTaskHtmlAct;
import com.elbevik.app.sst.youer.onlinelearning.view.activity.CourseDetailsAct;
import com.elbevik.app.sst.youer.onlinelearning.view.activity.CoursewareAct;
import com.elbevik.app.sst.youer.onlinelearning.view.activity.SendChildTaskAct;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.elbevik.app.sst.JobKit.app;
import static com.elbevik.app.sst.JobKit.click;
import static com.elbevik.app.sst.JobKit.deliverResult;
import static com.elbevik.app.sst.JobKit.login;
import static com.elbevik.app.sst.JobKit.openStarted;
import static com.elbevik.app.sst.JobKit.server;
import static com.elbevik.app.sst.JobKit.text;
import static com.elbevik.app.sst.JobKit.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 83-85: the child task page, a teacher sending a parent-child task, and picking a course or
 * coursewares for it.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineLearningJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        JobKit.startServer();
    }

    @AfterClass
    public static void stopServer() {
        JobKit.stopServer();
    }

    /** The picker as the task grid opens it: no course chosen yet, nothing selected. */
    private static Intent pickerIntent(Activity caller, boolean themes) {
        return new Intent(caller, CoursewareAct.class).putExtra("courseId", "").putExtra("selectCount", 0)
                .putExtra("isLeft", themes).putExtra("selectedList", new java.util.ArrayList<Courseware>());
    }

    /** Job 84: a teacher writes a task for the class and sends it; the task list page opens. */
    @Test
    public void teacherSendsChildTask() {
        login("teacher2", "teach123");
        SendChildTaskAct.start(app());
        final SendChildTaskAct send = (SendChildTaskAct) openStarted();
        // the teacher's class, from SchoolClassList
        until(() -> "小一班".equals(text(send, R.id.tv_sel_class)));
        ((EditText) send.findViewById(R.id.et_task_content)).setText("和孩子一起读一本绘本");
        click(send.findViewById(R.id.btn_head_right));
        until(() -> send.isFinishing());
        JsonObject task = server.store.where("childtasks", t -> "和孩子一起读一本绘本".equals(t.get("Content").getAsString())).get(0);
        assertEquals("C2001", task.get("ClassCode").getAsString());
        assertEquals("32001", task.get("UserId").getAsString());
        Intent list = shadowOf(app()).getNextStartedActivity();
        assertEquals(ChildTaskHtmlAct.class.getName(), list.getComponent().getClassName());
        assertTrue(list.getStringExtra("weburl").startsWith(server.url() + "/childtask/Home/List?UserId=32001"));
    }

    /** Job 85: the courseware library is searched by page and two are picked for the task. */
    @Test
    public void teacherPicksCoursewares() {
        login("teacher2", "teach123");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        caller.startActivityForResult(pickerIntent(caller, false), 83);
        final CoursewareAct picker = (CoursewareAct) openStarted();
        final RecyclerView wares = (RecyclerView) picker.findViewById(R.id.swipe_target);
        until(() -> wares.getAdapter() != null && wares.getAdapter().getItemCount() == 2);
        JobKit.layOut(wares);
        click(wares.getChildAt(0).findViewById(R.id.ll_course));
        click(wares.getChildAt(1).findViewById(R.id.ll_course));
        click(picker.findViewById(R.id.tv_add_course));
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        List<Courseware> picked = (List<Courseware>) shadowOf(picker).getResultIntent().getSerializableExtra("wareList");
        assertEquals(2, picked.size());
        assertEquals("认识颜色", picked.get(0).getTitle());
    }

    /** Jobs 85, 84: this month's recommended course is opened and added to the task, which is sent with it. */
    @Test
    public void teacherPicksRecommendedCourse() {
        login("teacher2", "teach123");
        JsonObject course = new JsonObject();
        course.addProperty("Month", AppUtil.getMonth());
        course.addProperty("GradeName", "小班");
        JsonArray kecheng = new JsonArray();
        JsonObject info = new JsonObject();
        info.addProperty("Id", "4501");
        info.addProperty("Title", "秋天的树叶");
        info.addProperty("Contents", "捡树叶、认颜色");
        JsonArray wares = new JsonArray();
        JsonObject ware = new JsonObject();
        ware.addProperty("Id", "4401");
        ware.addProperty("Title", "认识颜色");
        wares.add(ware);
        info.add("MList", wares);
        kecheng.add(info);
        course.add("KechengList", kecheng);
        server.store.add("courses", course);

        SendChildTaskAct.start(app());
        final SendChildTaskAct send = (SendChildTaskAct) openStarted();
        until(() -> "小一班".equals(text(send, R.id.tv_sel_class)));
        send.startActivityForResult(pickerIntent(send, true), 83);
        final CoursewareAct picker = (CoursewareAct) openStarted();
        final RecyclerView months = (RecyclerView) picker.findViewById(R.id.swipe_target);
        until(() -> months.getAdapter() != null && months.getAdapter().getItemCount() == 1);
        JobKit.layOut(months);
        android.widget.ListView photos = (android.widget.ListView) months.getChildAt(0).findViewById(R.id.lv_course_image);
        click(photos.getAdapter().getView(0, null, photos).findViewById(R.id.course_image));
        final CourseDetailsAct detail = (CourseDetailsAct) openStarted();
        assertEquals("秋天的树叶", text(detail, R.id.tv_course_title));
        click(detail.findViewById(R.id.rl_botton));
        deliverResult(detail, picker);
        assertTrue(picker.isFinishing());
        assertEquals(84, shadowOf(picker).getResultCode());
        assertEquals("4501", ((CourseInfo) shadowOf(picker).getResultIntent().getSerializableExtra("courseInfo")).getId());

        // the task sent carries the course with its coursewares, each with its id (as fastjson names it)
        deliverResult(picker, send);
        ((EditText) send.findViewById(R.id.et_task_content)).setText("一起捡树叶");
        click(send.findViewById(R.id.btn_head_right));
        until(send::isFinishing);
        JsonObject sent = server.store.where("childtasks", t -> "一起捡树叶".equals(t.get("Content").getAsString())).get(0)
                .getAsJsonArray("CourseList").get(0).getAsJsonObject();
        assertEquals("4501", sent.get("id").getAsString());
        assertEquals("4401", sent.getAsJsonArray("mList").get(0).getAsJsonObject().get("id").getAsString());
    }

    /** Job 83: the child task page asks to show a task's picture big. */
    @Test
    public void childTaskPageOpensPicture() throws Exception {
        login("teacher2", "teach123");
        ChildTaskHtmlAct.start(app(), false, "2", server.url() + "/childtask/Home/List?UserId=32001", "亲子任务");
        ChildTaskHtmlAct page = (ChildTaskHtmlAct) openStarted();
        HTML5WebView web = (HTML5WebView) page.findViewById(R.id.swipe_target);
        Object js = shadowOf(web).getJavascriptInterface("Androidh5");
        js.getClass().getMethod("lookBigPicture", String.class).invoke(js,
                "{\"index\":1,\"imgurlstr\":\"" + server.url() + "/files/a.jpg," + server.url() + "/files/b.jpg\"}");
        until(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent viewer = shadowOf(app()).getNextStartedActivity();
        assertEquals(2, viewer.getStringArrayListExtra("imgPaths").size());
        assertEquals(1, viewer.getIntExtra("currentIndex", -1));
    }
}
