/*
 * Exercises the parent-child task features under Robolectric against one local test server shared
 * by all tests: the task hub web page on tab 3, the screen where a teacher sends a task, and the
 * CoursewareAct picker together with the course details screen it opens. The tests drive the app
 * through its views and through the JavaScript bridges registered on its web views. They then
 * check three places: the results and started intents that Robolectric shadows record, the records
 * in server.store, and the pages the server returns through served. Each picker is started for a
 * result from a bare Activity, so its result code and intent can be read back from the picker's
 * shadow.
 */
package com.elbevik.app.sst.youer.onlinelearning;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.AdapterView;
import android.widget.EditText;

import com.elbevik.android.common.widget.h5webview.HTML5WebView;
import com.elbevik.app.sst.JobKit;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.sst.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.common.model.PlayList;
import com.elbevik.app.sst.module.common.model.Video;
import com.elbevik.app.sst.module.frame.view.activity.MainFrameAct;
import com.elbevik.app.sst.module.frame.view.fragment.ChildTaskFragment;
import com.elbevik.app.sst.youer.onlinelearning.model.CourseInfo;
import com.elbevik.app.sst.youer.onlinelearning.model.Courseware;
import com.elbevik.app.sst.youer.onlinelearning.view.activity.ChildTaskHtmlAct;
import com.elbevik.app.sst.youer.onlinelearning.view.activity.CourseDetailsAct;
import com.elbevik.app.sst.youer.onlinelearning.view.activity.CoursewareAct;
import com.elbevik.app.sst.youer.onlinelearning.view.activity.SendChildTaskAct;
import com.elbevik.app.sst.youer.onlinelearning.view.adapter.TaskImageAdapter;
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
import static com.elbevik.app.sst.JobKit.open;
import static com.elbevik.app.sst.JobKit.openStarted;
import static com.elbevik.app.sst.JobKit.served;
import static com.elbevik.app.sst.JobKit.server;
import static com.elbevik.app.sst.JobKit.text;
import static com.elbevik.app.sst.JobKit.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 83-85: the parent-child hub and its task list, a teacher sending a parent-child task, and
 * picking a course or coursewares for it.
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
        // Builds the extras the picker gets on first open: an empty courseId, a selectCount of 0
        // and an empty selectedList. The themes flag goes in as isLeft; the tests pass true for
        // the recommended-course list and false for the courseware library.
        return new Intent(caller, CoursewareAct.class).putExtra("courseId", "").putExtra("selectCount", 0)
                .putExtra("isLeft", themes).putExtra("selectedList", new java.util.ArrayList<Courseware>());
    }

    /** Job 84: a teacher writes a task for the class with this month's course and sends it; the task list page opens and lists it. */
    @Test
    public void teacherSendsChildTask() throws Exception {
        login("teacher2", "teach123");
        SendChildTaskAct.start(app());
        final SendChildTaskAct send = (SendChildTaskAct) openStarted();
        // the teacher's class, from SchoolClassList, and this month's course, from GetXQCourseList
        until(() -> "小一班".equals(text(send, R.id.tv_sel_class)));
        final AdapterView<?> course = send.findViewById(R.id.gv_task_img);
        until(() -> ((TaskImageAdapter) course.getAdapter()).getItems().size() == 1);
        ((EditText) send.findViewById(R.id.et_task_content)).setText("和孩子一起读一本绘本");
        // The header's right button sends the task. The screen finishing marks the send as done,
        // after which the stored task is looked up by its content text.
        click(send.findViewById(R.id.btn_head_right));
        until(() -> send.isFinishing());
        // where returns every childtasks record that matches the predicate; get(0) takes the first
        // and throws if the send stored none.
        JsonObject task = server.store.where("childtasks", t -> "和孩子一起读一本绘本".equals(t.get("Content").getAsString())).get(0);
        assertEquals("C2001", task.get("ClassCode").getAsString());
        // 32001 is the user id of teacher2, the account logged in above, and C2001 is the class
        // code of that teacher's class.
        assertEquals("32001", task.get("UserId").getAsString());
        // the course goes with its coursewares, each with its id (as fastjson names it)
        JsonObject sent = task.getAsJsonArray("CourseList").get(0).getAsJsonObject();
        assertEquals("4501", sent.get("id").getAsString());
        assertEquals("4401", sent.getAsJsonArray("mList").get(0).getAsJsonObject().get("id").getAsString());
        // After the send, the next started activity must be the task list page for user 32001. Its
        // served page must contain both the task text and the course title.
        Intent list = shadowOf(app()).getNextStartedActivity();
        assertEquals(ChildTaskHtmlAct.class.getName(), list.getComponent().getClassName());
        assertTrue(list.getStringExtra("weburl").startsWith(server.url() + "/childtask/Home/List?UserId=32001"));
        String page = served(list.getStringExtra("weburl"));
        assertTrue(page.contains("和孩子一起读一本绘本") && page.contains("认识颜色和数字"));
        // the month's second send screen shows the course kept from the first
        SendChildTaskAct.start(app());
        final AdapterView<?> again = openStarted().findViewById(R.id.gv_task_img);
        until(() -> ((TaskImageAdapter) again.getAdapter()).getItems().size() == 1);
    }

    /** Job 85: the courseware library is searched by page and two are picked for the task. */
    @Test
    public void teacherPicksCoursewares() {
        login("teacher2", "teach123");
        // A plain activity acts as the caller so the picker has somewhere to return its result;
        // the result is read from the picker's shadow rather than from the caller.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        caller.startActivityForResult(pickerIntent(caller, false), 83);
        final CoursewareAct picker = (CoursewareAct) openStarted();
        final RecyclerView wares = (RecyclerView) picker.findViewById(R.id.swipe_target);
        // Waits until the library's first page has put its two coursewares into the adapter.
        until(() -> wares.getAdapter() != null && wares.getAdapter().getItemCount() == 2);
        // The rows are read below with getChildAt, which returns only children the RecyclerView
        // has laid out.
        JobKit.layOut(wares);
        assertEquals("文件大小:1.2M", text(wares.getChildAt(0), R.id.tv_courseware_size));
        // Clicking each row's ll_course selects it; both rows are picked before tv_add_course
        // confirms the choice.
        click(wares.getChildAt(0).findViewById(R.id.ll_course));
        click(wares.getChildAt(1).findViewById(R.id.ll_course));
        click(picker.findViewById(R.id.tv_add_course));
        // Confirming must finish the picker at once, with RESULT_OK and a wareList extra that
        // holds the two picked items in the order shown.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        List<Courseware> picked = (List<Courseware>) shadowOf(picker).getResultIntent().getSerializableExtra("wareList");
        assertEquals(2, picked.size());
        assertEquals("认识颜色", picked.get(0).getTitle());
    }

    /** Job 85: this month's recommended course is opened with its coursewares and added; it goes back to the task. */
    @Test
    public void teacherPicksRecommendedCourse() {
        login("teacher2", "teach123");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        caller.startActivityForResult(pickerIntent(caller, true), 83);
        final CoursewareAct picker = (CoursewareAct) openStarted();
        final RecyclerView months = (RecyclerView) picker.findViewById(R.id.swipe_target);
        until(() -> months.getAdapter() != null && months.getAdapter().getItemCount() == 1);
        JobKit.layOut(months);
        // Each month row holds a ListView of course pictures. The view for position 0 is built
        // from its adapter rather than taken from the ListView's children, and its course_image is
        // clicked to open that course.
        android.widget.ListView photos = (android.widget.ListView) months.getChildAt(0).findViewById(R.id.lv_course_image);
        click(photos.getAdapter().getView(0, null, photos).findViewById(R.id.course_image));
        final CourseDetailsAct detail = (CourseDetailsAct) openStarted();
        assertEquals("认识颜色和数字", text(detail, R.id.tv_course_title));
        // The details screen counts the course's coursewares; this course has two.
        assertEquals("共2个内容", text(detail, R.id.tv_coursewareCount));
        AdapterView<?> contents = detail.findViewById(R.id.gv_courseware);
        assertEquals("文件大小:1.2M", text(contents.getAdapter().getView(0, null, contents), R.id.tv_courseware_size));
        // rl_botton adds the whole course. deliverResult then hands the details screen's result to
        // the picker, which must finish with code 84 and the CourseInfo with id 4501.
        click(detail.findViewById(R.id.rl_botton));
        deliverResult(detail, picker);
        assertTrue(picker.isFinishing());
        // This path returns 84 rather than RESULT_OK as the courseware path does, so a caller can
        // tell the two kinds of result apart by code alone.
        assertEquals(84, shadowOf(picker).getResultCode());
        assertEquals("4501", ((CourseInfo) shadowOf(picker).getResultIntent().getSerializableExtra("courseInfo")).getId());
    }

    /** The web page of tab 3 (亲子课堂) once it has been given an address, or null. */
    private static HTML5WebView hub(MainFrameAct main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ChildTaskFragment && f.getView() != null) {
                HTML5WebView web = f.getView().findViewById(R.id.swipe_target);
                return shadowOf(web).getLastLoadedUrl() == null ? null : web;
            }
        }
        return null;
    }

    /**
     * Job 83: tab 3's hub page opens the class's task list; the list asks to show a task's picture
     * big, and to delete a task, which the app hands back to the page once confirmed, as it hands the
     * points for a played video; a parent's hub
     * opens the 亲子乐园 search.
     */
    @Test
    public void childTaskPageOpensPicture() throws Exception {
        login("teacher2", "teach123");
        // the hub's address, kept at login from GetUserConfigInfo
        AccountPreferences.saveChildrenClassIndex(app(), JobKit.config("32001").getChildrenClassIndex());
        final MainFrameAct main = open(MainFrameAct.class);
        click(main.findViewById(R.id.rb_tab_3));
        until(() -> hub(main) != null);
        String index = shadowOf(hub(main)).getLastLoadedUrl();
        assertTrue(index.startsWith(server.url() + "/pages/ChildrenClassIndex?userId=32001"));
        // The hub page's script must call Androidh5.startNewAct with oper 2 and the list URL; the
        // test then makes that same call itself through the bridge.
        assertTrue(served(index).contains("Androidh5.startNewAct(JSON.stringify({oper: '2', url: listUrl}))"));
        // Drains every activity the main frame started by itself, so the next started activity
        // checked below is the one the bridge call opens.
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // the screens the main frame opened on its own
        }
        // The bridge is held only as an Object, so its methods are looked up and invoked by
        // reflection with the string arguments the page's JavaScript would pass.
        Object hubJs = shadowOf(hub(main)).getJavascriptInterface("Androidh5");
        String list = server.url() + "/childtask/Home/List?UserId=32001&UserType=2&SchoolCode=S2001&ClassCode=C2001";
        hubJs.getClass().getMethod("startNewAct", String.class).invoke(hubJs, "{\"oper\":\"2\",\"url\":\"" + list + "\"}");
        until(() -> shadowOf(app()).peekNextStartedActivity() != null);
        ChildTaskHtmlAct page = (ChildTaskHtmlAct) openStarted();
        assertEquals(list, page.getIntent().getStringExtra("weburl"));
        assertTrue(served(list).contains("和孩子一起种一盆小植物。"));
        HTML5WebView web = (HTML5WebView) page.findViewById(R.id.swipe_target);
        Object js = shadowOf(web).getJavascriptInterface("Androidh5");
        // lookBigPicture takes a JSON string: index is the picture to show first, and imgurlstr is
        // a comma-separated list of addresses. Two addresses with index 1 must give an imgPaths
        // list of size 2 and a currentIndex of 1.
        js.getClass().getMethod("lookBigPicture", String.class).invoke(js,
                "{\"index\":1,\"imgurlstr\":\"" + server.url() + "/files/a.jpg," + server.url() + "/files/b.jpg\"}");
        until(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent viewer = shadowOf(app()).getNextStartedActivity();
        assertEquals(2, viewer.getStringArrayListExtra("imgPaths").size());
        assertEquals(1, viewer.getIntExtra("currentIndex", -1));

        // Deleting task 4301 first shows a confirm dialog. Only after confirm_btn is clicked must
        // the web view load the page's DeleteTest.DeleteTestByTestId call with that id.
        js.getClass().getMethod("delChildTaskById", String.class).invoke(js, "4301");
        until(() -> page.getWindow().getDecorView().findViewById(R.id.confirm_btn) != null);
        click(page.getWindow().getDecorView().findViewById(R.id.confirm_btn));
        until(() -> "javascript:DeleteTest.DeleteTestByTestId('4301');".equals(shadowOf(web).getLastLoadedUrl()));

        // once a task's video plays, the app hands its points to the page, which records them on the server
        PlayList played = new PlayList();
        // A PlayList with from set to 1 and a Video with vid 4301 are broadcast as the player's
        // event to the HTML5 receiver. The page must then be given AddXueQuIntegral with type 1
        // and that video id.
        played.setFrom(1);
        Video video = new Video();
        video.setVid("4301");
        Bundle playing = new Bundle();
        playing.putSerializable("playObj", played);
        playing.putSerializable("currentVideo", video);
        AppUtil.sendBroadcast(app(), ReceiverActionEnum.ACTION_HTML5, ReceiverModuleEnum.RECV_MUDULE_PLAYER, playing);
        until(() -> "javascript:CommentDealXueQuIntegral.AddXueQuIntegral('1', '4301');".equals(shadowOf(web).getLastLoadedUrl()));
        assertTrue(served(list).contains("AddXueQuIntegral: function (type, videoId)"));
        // The request that the page's AddXueQuIntegral sends is made here with the same type,
        // video and user. It must leave exactly one integrals record for user 32001.
        served(server.url() + "/childtask/Home/AddIntegral?Type=1&VideoId=4301&UserId=32001");
        assertEquals(1, JobKit.records("integrals", "UserId", "32001").size());

        // a parent's hub has the 亲子乐园 search instead of quick publishing; the server serves it
        login("parent2", "parent123");
        final MainFrameAct parent = open(MainFrameAct.class);
        click(parent.findViewById(R.id.rb_tab_3));
        until(() -> hub(parent) != null);
        // Drains the activities the parent's main frame started by itself, so the next started
        // activity is the search page.
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // the screens the main frame opened on its own
        }
        // The header's right button of the tab 3 fragment opens the search page; its weburl must
        // be the server's DealXueQu/Search address, and that page must list the courseware titles.
        for (Fragment f : parent.getSupportFragmentManager().getFragments()) {
            if (f instanceof ChildTaskFragment) click(f.getView().findViewById(R.id.ib_head_right));
        }
        Intent search = shadowOf(app()).getNextStartedActivity();
        assertEquals(server.url() + "/sstqzty/DealXueQu/Search", search.getStringExtra("weburl"));
        assertTrue(served(search.getStringExtra("weburl")).contains("\"Title\":\"认识颜色\""));
    }
}
