/*
 * Robolectric tests that run the class and pupil pickers, the album grid and photo viewer, the
 * video player, and the upload queue with its background service against JobKit's server, started
 * once for the class. Most tests log in, open a screen through an intent, poll with until for
 * adapters or stored state to reach a value, lay lists out so rows can be tapped, then assert on
 * the result intent, the shown text or what UploadQueueStore and the server hold. Queues are read
 * back with the same first key they were stored under.
 */
package com.elbevik.app.sst.module.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.elbevik.app.sst.JobKit;
import com.elbevik.android.app.model.ImageItem;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.module.common.api.UploadQueueStore;
import com.elbevik.app.sst.module.common.model.PlayList;
import com.elbevik.app.sst.module.common.model.UploadImage;
import com.elbevik.app.sst.module.common.model.Video;
import com.elbevik.app.sst.module.common.view.activity.UploadImageQueueAct;
import com.elbevik.app.sst.module.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.common.view.activity.TYh5VideoPlayerAct;
import com.elbevik.app.sst.module.common.view.activity.YouErSelectClassAct;
import com.elbevik.app.sst.module.common.view.activity.YouErSingleClassPersonalAct;
import com.elbevik.app.sst.module.timeline.model.GrowPathSelectClass;
import com.elbevik.app.sst.module.timeline.view.activity.TrendsAlbumAct;
import com.elbevik.app.sst.service.CoreDataService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import static com.elbevik.app.sst.JobKit.app;
import static com.elbevik.app.sst.JobKit.click;
import static com.elbevik.app.sst.JobKit.login;
import static com.elbevik.app.sst.JobKit.open;
import static com.elbevik.app.sst.JobKit.openStarted;
import static com.elbevik.app.sst.JobKit.text;
import static com.elbevik.app.sst.JobKit.until;
import static com.elbevik.app.sst.JobKit.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 72, 73 and 74: the class and pupil pickers, the photo viewer, and the upload queue.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonViewsJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        JobKit.startServer();
    }

    @AfterClass
    public static void stopServer() {
        JobKit.stopServer();
    }

    /** Job 72: a kindergarten teacher picks a class, then a pupil of the class. */
    @Test
    public void teacherPicksClassAndPupil() {
        login("teacher2", "teach123");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        YouErSelectClassAct.launchForResult(caller, false, "学生考勤", null);
        // openStarted opens the activity the caller just started, here the class picker.
        final YouErSelectClassAct classes = (YouErSelectClassAct) openStarted();
        final RecyclerView classList = (RecyclerView) classes.findViewById(R.id.swipe_target);
        until(() -> classList.getAdapter() != null && classList.getAdapter().getItemCount() > 0);
        // A RecyclerView creates its child views only once laid out; without this getChildAt(0)
        // would be null.
        JobKit.layOut(classList);
        click(classList.getChildAt(0).findViewById(R.id.layout_content));
        assertTrue(classes.isFinishing());
        GrowPathSelectClass picked = (GrowPathSelectClass) shadowOf(classes).getResultIntent().getSerializableExtra("chooseDatas");
        assertEquals("C2001", picked.getCode());

        YouErSingleClassPersonalAct.launchForResult(caller, "");
        final YouErSingleClassPersonalAct pupils = (YouErSingleClassPersonalAct) openStarted();
        final RecyclerView pupilList = (RecyclerView) pupils.findViewById(R.id.swipe_target);
        until(() -> pupilList.getAdapter() != null && pupilList.getAdapter().getItemCount() > 0);
        JobKit.layOut(pupilList);
        click(pupilList.getChildAt(0).findViewById(R.id.layout_content));
        // The header's right button confirms the choice; the result holds the chosen ids in one
        // string, checked by containment.
        click(pupils.findViewById(R.id.btn_head_right));
        assertTrue(pupils.isFinishing());
        assertTrue(shadowOf(pupils).getResultIntent().getStringExtra("selectId").contains("12101"));
    }

    /** Job 73: two server photos in the album's grid, then shown one by one; in edit mode one is deleted and the rest go back. */
    @Test
    public void photoViewerDeletesPhotoInEditMode() throws Exception {
        login("teacher2", "teach123");
        ArrayList<String> photos = new ArrayList<>();
        photos.add(photoOnServer());
        photos.add(photoOnServer());
        // the album's grid shows both and opens the viewer at the one tapped
        TrendsAlbumAct album = open(TrendsAlbumAct.class, new Intent(app(), TrendsAlbumAct.class).putExtra("albumList", photos));
        final AdapterView<?> grid = album.findViewById(R.id.gv_album);
        until(() -> grid.getChildCount() == 2);
        // Tapping the second cell starts the viewer at index 1; that intent is only checked, and
        // an equivalent one in edit mode is built next.
        JobKit.clickItem(grid, 1);
        assertEquals(1, JobKit.nextStarted().getIntExtra("currentIndex", 0));
        Intent intent = new Intent(app(), SSTPhotoViewAct.class).putExtra("targetId", "").putExtra("imgPaths", photos)
                .putExtra("currentIndex", 1).putExtra("isView", false);
        SSTPhotoViewAct viewer = open(SSTPhotoViewAct.class, intent);
        // Index 1 of two photos is shown as the second of two in the title.
        assertEquals("图片预览2/2", text(viewer, R.id.tv_head_center_title));
        // each page shows its photo, with the rotate bar that comes once it is loaded
        final ViewGroup pager = viewer.findViewById(R.id.viewPager);
        // Deleting waits until both pages have finished loading.
        until(() -> pager.getChildCount() == 2 && loaded(pager.getChildAt(0)) && loaded(pager.getChildAt(1)));
        click(viewer.findViewById(R.id.btn_head_right));
        // the app's dialogs add their views to the screen's window
        click(withText(viewer.getWindow().getDecorView(), "确定"));
        // Going back returns the remaining paths; only photos[0] is left, so the delete removed
        // the photo shown, at index 1.
        click(viewer.findViewById(R.id.ib_head_back));
        assertEquals(1, shadowOf(viewer).getResultIntent().getStringArrayListExtra("imgPaths").size());
        assertEquals(photos.get(0), shadowOf(viewer).getResultIntent().getStringArrayListExtra("imgPaths").get(0));
    }

    /** Job 73: the player, already open, plays the playlist the page sends next. */
    @Test
    public void openPlayerTakesTheNextPlaylist() {
        // Set up with the first playlist, the player then receives the second through newIntent,
        // as a running activity would; the title must follow the newer one.
        ActivityController<TYh5VideoPlayerAct> player = Robolectric.buildActivity(TYh5VideoPlayerAct.class, playing("第一课")).setup();
        player.newIntent(playing("第二课"));
        assertEquals("第二课", text(player.get(), R.id.player_title));
    }

    /**
     * Builds a player intent holding a one-video playlist whose URL points at the server's /files
     * path under the title.
     */
    private static Intent playing(String title) {
        Video video = new Video();
        video.setTitle(title);
        video.setUrl(JobKit.server.url() + "/files/" + title + ".mp4");
        PlayList list = new PlayList();
        list.setPlaylist(new ArrayList<>(java.util.Collections.singletonList(video)));
        return new Intent(app(), TYh5VideoPlayerAct.class).putExtra("playlist", list);
    }

    /**
     * A page counts as loaded when its image view has a drawable and its bottom operation bar is
     * visible; the ids come from the framework module's R.
     */
    private static boolean loaded(View page) {
        return ((ImageView) page.findViewById(com.elbevik.app.framework.R.id.image)).getDrawable() != null
                && page.findViewById(com.elbevik.app.framework.R.id.layout_bottom_oper).getVisibility() == View.VISIBLE;
    }

    private static String photoOnServer() throws java.io.IOException {
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        // Encodes a blank 40x30 RGB image as PNG with the JVM's ImageIO; the value saveFile
        // returns is what the screens are given for the photo.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        return JobKit.server.saveFile("photo.png", png.toByteArray());
    }

    /** Job 74: a publish that failed to upload waits in the queue, where it can be deleted. */
    @Test
    public void failedUploadWaitsInQueueAndIsDeleted() {
        login("teacher2", "teach123");
        UploadImage image = new UploadImage();
        image.setPath("/sdcard/medias/image/compress/1.jpg");
        image.setTime("20241201120000");
        java.util.List<UploadImage> images = new ArrayList<>();
        images.add(image);
        new UploadQueueStore().addQueue("q-1", "小一班的手工课", images, "32001", "20241201120000", true, 0);

        final UploadImageQueueAct queue = open(UploadImageQueueAct.class);
        final RecyclerView list = (RecyclerView) queue.findViewById(R.id.lv_upload);
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        JobKit.layOut(list);
        android.view.View row = list.getChildAt(0);
        // The row counts 0 of 1 images sent and shows its failure block.
        assertEquals("上传图片 (0/1)", ((android.widget.TextView) row.findViewById(R.id.tv_upload)).getText().toString());
        assertEquals(android.view.View.VISIBLE, row.findViewById(R.id.rl_upload_fail).getVisibility());
        click(row.findViewById(R.id.rl_upload_del));
        // Deleting asks for confirmation in a dialog added to the screen's window.
        click(withText(queue.getWindow().getDecorView(), "确定"));
        until(() -> list.getAdapter().getItemCount() == 0);
        // Deleting from the screen also empties the store for that key.
        assertTrue(new UploadQueueStore().getQueues("32001").isEmpty());
    }

    /** Job 74: a failed upload sent again from the queue reaches the server, and the queue is done. */
    @Test
    public void failedUploadIsSentAgain() throws Exception {
        login("teacher2", "teach123");
        java.io.File photo = java.io.File.createTempFile("photo", ".jpg");
        // Three bytes are written so the file exists on disk when the retry reads it.
        java.nio.file.Files.write(photo.toPath(), new byte[]{1, 2, 3});
        UploadImage image = new UploadImage();
        image.setPath(photo.getPath());
        image.setTime("20241201120000");
        java.util.List<UploadImage> images = new ArrayList<>();
        images.add(image);
        new UploadQueueStore().addQueue("q-2", "小一班的户外课", images, "32001", "20241201120000", true, 0);
        new UploadQueueStore().addQueueImages("q-2", images, "20241201120000");

        final UploadImageQueueAct queue = open(UploadImageQueueAct.class);
        final RecyclerView list = (RecyclerView) queue.findViewById(R.id.lv_upload);
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        JobKit.layOut(list);
        // The restart button sends the queue again; the test waits until the stored queue's state
        // becomes 2.
        click(list.getChildAt(0).findViewById(R.id.ibtn_restart));
        until(() -> new UploadQueueStore().getQueue("32001", "q-2").getState() == 2);
    }

    /** Job 74: the images of a published trend go through the upload service to the server, and the queue is done. */
    @Test
    public void publishedTrendImagesAreUploadedInTheBackground() throws Exception {
        login("teacher2", "teach123");
        // A photo as the image picker would hand it on.
        ArrayList<ImageItem> images = JobKit.pickedPhoto();
        // what the trend publish screen hands on once AddGrowing gave the post its id
        Bundle args = new Bundle();
        args.putSerializable("extra.imageList", images);
        args.putString("extra.growId", "2001");
        args.putString("extra.queueDir", "1733054400000");
        args.putInt("extra.is.sms", 0);
        AppUtil.startCoreDataService(app(), ReceiverActionEnum.ACTION_UPLOAD_IMAGE, args);
        // Robolectric records a started service without running it, so the service is built from
        // the recorded intent and given one start command by hand.
        Robolectric.buildService(CoreDataService.class, shadowOf(app()).getNextStartedService()).create().startCommand(0, 1);

        // The service creates the queue itself under the grow id, so the wait covers both its
        // appearance and its state reaching 2.
        until(() -> new UploadQueueStore().getQueue("32001", "2001") != null && new UploadQueueStore().getQueue("32001", "2001").getState() == 2);
        // The first image's own state is checked as well.
        assertEquals(5, new UploadQueueStore().getQueue("32001", "2001").getUploadImageInfos().get(0).getState());
        // the post has its photo
        assertTrue(JobKit.server.store.find("growings", "Id", "2001").get("PhotoUrl").getAsString().contains("/files/"));
    }

    /** Job 74: the upload service, once destroyed, leaves no worker thread running. */
    @Test
    public void destroyedUploadServiceEndsItsWorkerThread() throws Exception {
        // Threads alive before the service exists, so the worker can be told apart from ones
        // Robolectric or earlier tests started.
        java.util.Set<Thread> before = Thread.getAllStackTraces().keySet();
        org.robolectric.android.controller.ServiceController<CoreDataService> service = Robolectric.buildService(CoreDataService.class).create();
        Thread worker = null;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // The worker is the thread that is new and named after the service.
            if (!before.contains(t) && t.getName().equals("CoreDataService")) worker = t;
        }
        service.destroy();
        // Waits up to five seconds for the thread to end before checking it.
        worker.join(5000);
        assertTrue(!worker.isAlive());
    }
}
