package com.elbevik.app.sst.youer.timeline;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.EditText;
import android.widget.ListView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.sst.JobKit;
import com.elbevik.app.sst.R;
import com.elbevik.android.app.model.ImageItem;
import com.elbevik.app.sst.common.constant.enums.PublishCategory;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.frame.view.activity.MainFrameAct;
import com.elbevik.app.sst.module.timeline.api.TimeLineItemDao;
import com.elbevik.app.sst.module.timeline.model.ActorInfo;
import com.elbevik.app.sst.module.timeline.model.TimeLineItem;
import com.elbevik.app.sst.youer.frame.view.activity.AdvertisementAct;
import com.elbevik.app.sst.youer.frame.view.fragment.YouErSchoolTrendsFragment;
import com.elbevik.app.sst.youer.timeline.manager.GrowthDetailDialogJs;
import com.elbevik.app.sst.youer.timeline.view.activity.GrowFootManageAct;
import com.elbevik.app.sst.youer.timeline.view.activity.YouErGrowPathPublishAct;
import com.elbevik.app.sst.youer.timeline.view.activity.YouErGrowthAddAct;
import com.elbevik.app.sst.youer.timeline.view.activity.YouErGrowthDetailAct;
import com.elbevik.app.sst.youer.timeline.view.activity.YouErTrendsDetailAct;
import com.elbevik.android.common.widget.h5webview.HTML5WebView;
import com.elbevik.app.sst.service.CoreDataService;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.util.Collections;

import static com.elbevik.app.sst.JobKit.app;
import static com.elbevik.app.sst.JobKit.click;
import static com.elbevik.app.sst.JobKit.clickItem;
import static com.elbevik.app.sst.JobKit.clickText;
import static com.elbevik.app.sst.JobKit.dialogWindow;
import static com.elbevik.app.sst.JobKit.inRow;
import static com.elbevik.app.sst.JobKit.nextStarted;
import static com.elbevik.app.sst.JobKit.shows;
import static com.elbevik.app.sst.JobKit.lastToast;
import static com.elbevik.app.sst.JobKit.login;
import static com.elbevik.app.sst.JobKit.open;
import static com.elbevik.app.sst.JobKit.openStarted;
import static com.elbevik.app.sst.JobKit.served;
import static com.elbevik.app.sst.JobKit.server;
import static com.elbevik.app.sst.JobKit.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 75-80: the class circle of tab 1 and recommending a post from it, a class-circle post with
 * its praises and comments, the growth archive of tab 4, the growth footprint and its reminders,
 * and the growth manual page that generates a manual.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class YouErTimelineJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        JobKit.startServer();
    }

    @AfterClass
    public static void stopServer() {
        JobKit.stopServer();
    }

    private static MainFrameAct openTab(String user, String password, int tab) {
        login(user, password);
        MainFrameAct main = open(MainFrameAct.class);
        click(main.findViewById(tab));
        return main;
    }

    /** Tab 1's class circle once it is shown, or null. */
    private static YouErSchoolTrendsFragment circle(MainFrameAct main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof YouErSchoolTrendsFragment && f.isVisible()) {
                return (YouErSchoolTrendsFragment) f;
            }
        }
        return null;
    }

    /** Job 76: tab 1 shows the posts of the teacher's class and opens the school's activity ad, whose picture and page the server serves. */
    @Test
    public void classCircleShowsTheClassPosts() throws Exception {
        final MainFrameAct main = openTab("teacher2", "teach123", R.id.rb_tab_1);
        until(() -> shows(main, "小一班的孩子们在做手工。") && shows(main, "小宝学会了自己吃饭。"));
        // a post's comment count: the one comment it has
        until(() -> "1".contentEquals(((TextView) inRow(main, "小一班的孩子们在做手工。", R.id.tv_trends_comment)).getText()));
        Intent ad = nextStarted();
        assertEquals(AdvertisementAct.class.getName(), ad.getComponent().getClassName());
        ActorInfo banner = ((java.util.List<ActorInfo>) ad.getSerializableExtra(AdvertisementAct.extraData)).get(0);
        assertTrue(served(banner.getIconUrl()).contains("PNG"));
        assertTrue(served(banner.getUrl()).contains("亲子运动会"));
    }

    /** Job 75: the teacher shares a post of tab 1 from its menu and recommends it to the school. */
    @Test
    public void teacherRecommendsPostToTheSchool() {
        final MainFrameAct main = openTab("teacher2", "teach123", R.id.rb_tab_1);
        // tab 4 (where the app opens) shows the post until tab 1 is shown. Tab 1 lists the posts
        // kept on the phone, then the server's once the refresh it starts is answered, then puts
        // first the posts the phone holds as unsent, if any
        until(() -> circle(main) != null);
        final YouErSchoolTrendsFragment circle = circle(main);
        final SwipeToLoadLayout refresh = circle.getView().findViewById(R.id.swipeToLoadLayout);
        until(refresh::isRefreshing);
        until(() -> !refresh.isRefreshing() && (new TimeLineItemDao().loadPendingByType("32001", 1, "C2001").isEmpty()
                || circle.getPresenter().getItems().stream().anyMatch(TimeLineItem::isTrendsResend)));
        JobKit.layOut((RecyclerView) circle.getView().findViewById(R.id.swipe_target));
        click(inRow(main, "小一班的孩子们在做手工。", R.id.iv_trends_more));
        clickText(dialogWindow(), "分享");
        until(() -> shows(main, "园所空间"));
        // the share sheet's second row: the school space, then 复制链接
        GridView spaces = (GridView) main.findViewById(R.id.gridView1);
        assertEquals("园所空间", ((TextView) spaces.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        clickItem(spaces, 0);
        until(() -> server.store.find("growings", "Id", "2001").has("Recommend"));
        assertEquals(1, server.store.find("growings", "Id", "2001").get("Recommend").getAsInt());
    }

    /** Job 79: a parent's tab 4 shows her archive header and the growth records of her family. */
    @Test
    public void growthArchiveShowsTheFamilyRecords() {
        final MainFrameAct main = openTab("parent2", "parent123", R.id.rb_tab_4);
        until(() -> shows(main, "赵小宝(小一班)"));
        final View archive = main.findViewById(R.id.viewPager);
        until(() -> JobKit.texts(archive).contains("小宝学会了自己吃饭。"));
        JobKit.settle(1500);
        assertEquals(1, Collections.frequency(JobKit.texts(archive), "小宝学会了自己吃饭。"));
        assertFalse(JobKit.texts(archive).contains("小一班的孩子们在做手工。"));
        assertTrue(shows(main, "阳光幼儿园"));
    }

    /** Jobs 76 and 73: the teacher opens a class-circle post with a photo, opens the photo, praises the post and comments on it. */
    @Test
    public void teacherPraisesAndCommentsOnPost() {
        login("teacher2", "teach123");
        server.store.find("growings", "Id", "2001").addProperty("PhotoUrl", "/files/photo.png");
        YouErTrendsDetailAct.start(app(), "2001", 1, null);
        final YouErTrendsDetailAct detail = (YouErTrendsDetailAct) openStarted();
        final ListView list = (ListView) detail.findViewById(R.id.swipe_target);
        until(() -> "小一班的孩子们在做手工。".contentEquals(JobKit.text(detail, R.id.tv_detail_content)));
        final GridView photos = (GridView) detail.findViewById(R.id.gv_detail_images);
        until(() -> photos.getChildCount() == 1);
        // the photo opens in the viewer with the post's category, so it offers 收藏图片
        clickItem(photos, 0);
        assertEquals(PublishCategory.GROWING.getValue(), nextStarted().getIntExtra(SSTPhotoViewAct.GROWING_CATEGORY, -1));

        click(detail.findViewById(R.id.tv_detail_praise));
        assertEquals("已赞", JobKit.text(detail, R.id.tv_detail_praise));
        until(() -> !server.store.where("praises", p -> "2001".equals(p.get("TargetId").getAsString())
                && "32001".equals(p.get("UserId").getAsString())).isEmpty());

        int shown = list.getAdapter().getCount();
        ((EditText) detail.findViewById(R.id.et_detail_comment)).setText("做得真好");
        click(detail.findViewById(R.id.btn_detail_send));
        assertEquals(shown + 1, list.getAdapter().getCount());
        until(() -> !server.store.where("comments", c -> "做得真好".equals(c.get("Context").getAsString())).isEmpty());
        server.store.find("growings", "Id", "2001").addProperty("PhotoUrl", "");
    }

    private static int remindersTo(String userId) {
        return server.store.where("growmessages", m -> userId.equals(m.get("UserId").getAsString())).size();
    }

    /** Job 77: the teacher writes a growth record with a photo for the class circle and publishes it; the photo follows. */
    @Test
    public void teacherPublishesClassRecord() throws Exception {
        login("teacher2", "teach123");
        java.util.ArrayList<ImageItem> photos = JobKit.pickedPhoto();
        Intent intent = new Intent(app(), YouErGrowPathPublishAct.class).putExtra("title", "发布动态").putExtra("isPersonal", false)
                .putExtra("sendType", 1).putExtra("selectedPath", photos).putExtra("from", "Trends").putExtra("timeLineSrc", 1)
                .putExtra("syncObjectCode", "C2001").putExtra("syncObjectName", "小一班");
        final YouErGrowPathPublishAct publish = open(YouErGrowPathPublishAct.class, intent);
        ((EditText) publish.findViewById(R.id.et_content)).setText("今天小一班去公园看菊花");
        click(publish.findViewById(R.id.btn_head_right));
        until(() -> !server.store.where("growings", g -> g.has("Context") && "今天小一班去公园看菊花".equals(g.get("Context").getAsString())).isEmpty());
        JsonObject post = server.store.where("growings", g -> g.has("Context") && "今天小一班去公园看菊花".equals(g.get("Context").getAsString())).get(0);
        assertEquals("32001", post.get("UserId").getAsString());
        // the upload service the screen starts sends the photo to the post
        until(() -> shadowOf(app()).peekNextStartedService() != null);
        Robolectric.buildService(CoreDataService.class, shadowOf(app()).getNextStartedService()).create().startCommand(0, 1);
        until(() -> post.get("PhotoUrl").getAsString().contains("/files/"));
        // once the phone has the upload's answer, tab 1 lists the post once: the server's copy, not also the phone's unsent one
        final MainFrameAct main = openTab("teacher2", "teach123", R.id.rb_tab_1);
        until(() -> circle(main) != null);
        final YouErSchoolTrendsFragment circle = circle(main);
        final SwipeToLoadLayout refresh = circle.getView().findViewById(R.id.swipeToLoadLayout);
        until(refresh::isRefreshing);
        until(() -> !refresh.isRefreshing());
        JobKit.settle(1500);
        RecyclerView list = JobKit.layOut((RecyclerView) circle.getView().findViewById(R.id.swipe_target));
        assertEquals(1, Collections.frequency(JobKit.texts(list), "今天小一班去公园看菊花"));
        // no comments yet, whatever its photos
        assertEquals("0", ((TextView) inRow(main, "今天小一班去公园看菊花", R.id.tv_trends_comment)).getText().toString());
    }

    /** Without a network the teacher's class-circle post is kept on the phone for the upload queue, and the screen closes. */
    @Test
    public void teacherPublishesOffline() throws Exception {
        login("teacher2", "teach123");
        Intent intent = new Intent(app(), YouErGrowPathPublishAct.class).putExtra("title", "发布动态").putExtra("isPersonal", false)
                .putExtra("sendType", 1).putExtra("selectedPath", JobKit.pickedPhoto()).putExtra("from", "Trends").putExtra("timeLineSrc", 1)
                .putExtra("syncObjectCode", "C2001").putExtra("syncObjectName", "小一班");
        final YouErGrowPathPublishAct publish = open(YouErGrowPathPublishAct.class, intent);
        shadowOf((android.net.ConnectivityManager) app().getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ((EditText) publish.findViewById(R.id.et_content)).setText("没有网络时写的记录");
        click(publish.findViewById(R.id.btn_head_right));
        until(publish::isFinishing);
        assertTrue(new TimeLineItemDao().loadPendingByType("32001", 1, "C2001").stream().anyMatch(i -> "没有网络时写的记录".equals(i.getContext())));
    }

    /** A parent posts a photo to the class circle as its publish menu opens the screen: her post carries no share scope and still reaches the server. */
    @Test
    public void parentPublishesToClassCircle() throws Exception {
        login("parent2", "parent123");
        Intent intent = new Intent(app(), YouErGrowPathPublishAct.class).putExtra("title", "发动态").putExtra("isPersonal", false)
                .putExtra("sendType", 1).putExtra("selectedPath", JobKit.pickedPhoto()).putExtra("from", "Trends").putExtra("timeLineSrc", 2)
                .putExtra("syncObjectCode", "C2001").putExtra("syncObjectName", "小一班");
        final YouErGrowPathPublishAct publish = open(YouErGrowPathPublishAct.class, intent);
        ((EditText) publish.findViewById(R.id.et_content)).setText("宝宝今天学会了系鞋带");
        click(publish.findViewById(R.id.btn_head_right));
        until(() -> !server.store.where("growings", g -> g.has("Context") && "宝宝今天学会了系鞋带".equals(g.get("Context").getAsString())).isEmpty());
    }

    /** Job 78: from the class circle's shortcut the teacher sees who has posted no growth record and reminds their families. */
    @Test
    public void teacherRemindsFamiliesWithoutRecords() {
        // the pupil's family has posted nothing yet
        JsonObject posted = server.store.find("growings", "Id", "2002");
        server.store.remove("growings", posted);
        final MainFrameAct main = openTab("teacher2", "teach123", R.id.rb_tab_1);
        until(() -> shows(main, "小一班的孩子们在做手工。") && shows(main, "成长足迹"));
        clickText(main, "成长足迹");
        final GrowFootManageAct foot = (GrowFootManageAct) openStarted();
        final RecyclerView list = (RecyclerView) foot.findViewById(R.id.swipe_target);
        // the header row and the pupil
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        final int before = remindersTo("12101");
        click(foot.findViewById(R.id.btn_onekey_invite));
        until(() -> "提醒成功".equals(lastToast()));
        assertEquals(before + 1, remindersTo("12101"));
        server.store.add("growings", posted);
    }

    /**
     * Job 80: the parent's growth manual tab shows the server's manual list, whose generate button
     * opens the server's generate page; that page reports it is done and the list is asked to refresh;
     * a manual's detail page hands on what 分享 shares.
     * 制作实体书 opens the physical book page at the address the login kept (HomeSpaceAD).
     */
    @Test
    public void growthManualListOpensTheGeneratePage() throws Exception {
        login("parent2", "parent123");
        AccountPreferences.saveHomeSpaceAd(app(), JobKit.config("22201").getHomeSpaceAD());
        final MainFrameAct main = open(MainFrameAct.class);
        until(() -> shows(main, "成长手册"));
        clickText(main, "成长手册");
        final HTML5WebView list = (HTML5WebView) JobKit.page(main, R.id.viewPager).findViewById(R.id.swipe_target);
        until(() -> shadowOf(list).getLastLoadedUrl() != null);
        assertTrue(shadowOf(list).getLastLoadedUrl().startsWith(server.url() + "/preschool/apph5/GrowthList?userId=22201"));
        assertTrue(served(shadowOf(list).getLastLoadedUrl()).contains("AppJSContext.AppGoAddGrowth()"));

        Object listJs = shadowOf(list).getJavascriptInterface("AppJSContext");
        listJs.getClass().getMethod("AppGoAddGrowth").invoke(listJs);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        final YouErGrowthAddAct page = (YouErGrowthAddAct) openStarted();
        String add = page.getIntent().getStringExtra("weburl");
        assertTrue(add.startsWith(server.url() + "/preschool/apph5/addgrowth?loginUserId=22201"));
        assertTrue(served(add).contains("AppJSContext.AppGoGrowthList()"));
        HTML5WebView web = (HTML5WebView) page.findViewById(R.id.swipe_target);
        Object js = shadowOf(web).getJavascriptInterface("AppJSContext");
        Method done = js.getClass().getMethod("AppGoGrowthList");
        done.invoke(js);
        until(() -> page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(AppSpUtil.getRefreshGrowth(app()));

        // the manual's detail page hands the app its title and address, which 分享 offers to copy
        String detailUrl = server.url() + "/preschool/apph5/GrowthDetail?userId=22201";
        listJs.getClass().getMethod("AppGoGrowthDeatils", String.class).invoke(listJs, "{\"UserId\":\"22201\",\"Url\":\"" + detailUrl + "\"}");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        final YouErGrowthDetailAct detail = (YouErGrowthDetailAct) openStarted();
        assertTrue(served(detailUrl).contains("AppJSContext.AppGrowthShare(JSON.stringify({Title: "));
        Object detailJs = shadowOf((HTML5WebView) detail.findViewById(R.id.swipe_target)).getJavascriptInterface("AppJSContext");
        detailJs.getClass().getMethod("AppGrowthShare", String.class).invoke(detailJs, "{\"Title\":\"本学期成长档案\",\"Url\":\"" + detailUrl + "\"}");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        click(detail.findViewById(R.id.btn_head_right));
        // the sheet's last entry, 复制链接
        AdapterView<?> targets = detail.getWindow().getDecorView().findViewById(R.id.gridView1);
        clickItem(targets, targets.getCount() - 1);
        assertEquals(detailUrl, ((android.content.ClipboardManager) app().getSystemService(android.content.Context.CLIPBOARD_SERVICE)).getText().toString());

        // the physical book shows the child's records
        click(main.findViewById(R.id.btn_physical_book));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        String book = nextStarted().getStringExtra("weburl");
        assertTrue(book.startsWith(server.url() + "/pages/PhysicalBook?school=S2001&userId=22201"));
        assertTrue(served(book).contains("小宝学会了自己吃饭。"));
    }

    /** Job 80: a manual the list page asks to remove is, once confirmed, removed from the page. */
    @Test
    public void growthManualListRemovesAManualOnceConfirmed() throws Exception {
        login("parent2", "parent123");
        final MainFrameAct main = open(MainFrameAct.class);
        until(() -> shows(main, "成长手册"));
        clickText(main, "成长手册");
        final HTML5WebView list = (HTML5WebView) JobKit.page(main, R.id.viewPager).findViewById(R.id.swipe_target);
        until(() -> shadowOf(list).getLastLoadedUrl() != null);
        Object listJs = shadowOf(list).getJavascriptInterface("AppJSContext");
        listJs.getClass().getMethod("RemoveGrowth", String.class).invoke(listJs, "g1");
        until(() -> main.getWindow().getDecorView().findViewById(R.id.confirm_btn) != null);
        click(main.getWindow().getDecorView().findViewById(R.id.confirm_btn));
        until(() -> "javascript:SST_Growth.RemoveGrowth('g1');".equals(shadowOf(list).getLastLoadedUrl()));
    }

    /** Job 80: the view/edit sheet a growth page asks for from the WebView's bridge thread shows, and 查看 opens the manual. */
    @Test
    public void growthSheetAskedFromTheBridgeThreadOpensTheManual() throws Exception {
        login("parent2", "parent123");
        final MainFrameAct main = open(MainFrameAct.class);
        final GrowthDetailDialogJs js = new GrowthDetailDialogJs(main);
        final String detailUrl = server.url() + "/preschool/apph5/GrowthDetail?userId=22201";
        android.os.HandlerThread bridge = new android.os.HandlerThread("JavaBridge");
        bridge.start();
        new android.os.Handler(bridge.getLooper()).post(() -> js.AppGoGrowthDeatils("{\"Url\":\"" + detailUrl + "\"}"));
        until(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        clickText(dialogWindow(), "查看");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(detailUrl, ((YouErGrowthDetailAct) openStarted()).getIntent().getStringExtra("weburl"));
        bridge.quit();
    }
}
