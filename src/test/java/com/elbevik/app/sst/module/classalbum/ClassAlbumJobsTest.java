/*
 * Drives the class album screens end to end under Robolectric, against one test server that JobKit
 * starts once for the whole class and stops after it. Each test signs in and opens a screen
 * through an Intent built the way the app's own callers build it. It then waits with until for
 * server round-trips to land in a presenter or a view, and checks either presenter state or the
 * server's stored rows through records. All four tests share one store, so rows that one test adds
 * (album photos, albums, growth records) are still there for the tests that run after it.
 */
package com.elbevik.app.sst.module.classalbum;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.app.model.ImageItem;
import com.elbevik.app.sst.JobKit;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.module.classalbum.model.ClassPhotoList;
import com.elbevik.app.sst.module.classalbum.presenter.AlbumListPresenter;
import com.elbevik.app.sst.module.classalbum.presenter.AlbumPhotoPresenter;
import com.elbevik.app.sst.module.classalbum.presenter.PhotoListPresenter;
import com.elbevik.app.sst.module.classalbum.view.activity.XiaoXueClassPhotoCreateAct;
import com.elbevik.app.sst.module.classalbum.view.activity.XiaoXueClassPhotoDetailAct;
import com.elbevik.app.sst.module.classalbum.view.activity.XiaoXueClassPhotoEditAct;
import com.elbevik.app.sst.module.classalbum.view.activity.XiaoXueClassPhotoFragmentAct;
import com.elbevik.app.sst.module.classalbum.view.activity.XiaoXueClassPhotoPublishAct;
import com.elbevik.app.sst.module.classalbum.view.fragment.XiaoXueClassPhotoListFragment;
import com.elbevik.app.sst.module.classalbum.view.fragment.XiaoXueClassPhotoRecentlyFragment;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static com.elbevik.app.sst.JobKit.click;
import static com.elbevik.app.sst.JobKit.context;
import static com.elbevik.app.sst.JobKit.login;
import static com.elbevik.app.sst.JobKit.open;
import static com.elbevik.app.sst.JobKit.openStarted;
import static com.elbevik.app.sst.JobKit.records;
import static com.elbevik.app.sst.JobKit.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 51-53: class albums and recent photos, an album created and edited, photos uploaded to it.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassAlbumJobsTest {

    /**
     * Runs once per class rather than before each test, so every test here works against the same
     * server and data store.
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
     * Returns the first fragment of the given type that the support fragment manager holds right
     * now, or null until the pager has attached one, which is why callers poll it inside until.
     */
    private static <T extends Fragment> T page(XiaoXueClassPhotoFragmentAct act, Class<T> type) {
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /**
     * The same class code goes in as both classCode and oldClassCode.
     */
    private static Intent albumsOf(String userCode, String classCode) {
        Intent intent = new Intent(context(), XiaoXueClassPhotoFragmentAct.class);
        intent.putExtra("userCode", userCode);
        intent.putExtra("classCode", classCode);
        intent.putExtra("oldClassCode", classCode);
        return intent;
    }

    /** Job 51: the class albums list and the recent photos, and an album opened with its photos, page by page. */
    @Test
    public void teacherBrowsesAlbumsAndRecentPhotos() {
        login("teacher1", "teach123");
        XiaoXueClassPhotoFragmentAct act = open(XiaoXueClassPhotoFragmentAct.class, albumsOf("31001", "C1001"));
        // Neither presenter can be read until its fragment exists, so the wait covers both tabs.
        until(() -> page(act, XiaoXueClassPhotoListFragment.class) != null
                && page(act, XiaoXueClassPhotoRecentlyFragment.class) != null);
        final AlbumListPresenter albums = page(act, XiaoXueClassPhotoListFragment.class).getPresenter();
        final PhotoListPresenter recent = page(act, XiaoXueClassPhotoRecentlyFragment.class).getPresenter();
        // Both presenters fill their lists asynchronously from the server, so reading them before
        // this wait would see empty lists.
        until(() -> albums.getAlbums().size() > 0 && recent.getDates().size() > 0);
        assertEquals("开学第一天", albums.getAlbums().get(0).getAlbumName());
        assertEquals("2024-09-01", recent.getDates().get(0));

        // older photos, so the album holds more than one page of 15
        for (int day = 10; day < 26; day++) {
            // Sixteen photos (days 10 to 25) go straight into the store under album 3001. With the
            // photo the album already holds, that makes at least 17, which is more than one page
            // of 15. The day number always has two digits, so the concatenated timestamps stay
            // zero-padded.
            JsonObject photo = new JsonObject();
            photo.addProperty("PhotoId", JobKit.server.store.newId());
            photo.addProperty("AlbumId", "3001");
            photo.addProperty("ClassCode", "C1001");
            photo.addProperty("UserId", "31001");
            photo.addProperty("PhotoUrl", "");
            photo.addProperty("CreateDate", "2024-08-" + day + " 10:00:00");
            JobKit.server.store.add("albumphotos", photo);
        }
        // start launches the detail screen through the context, and openStarted then builds the
        // activity from the Intent that Robolectric recorded.
        XiaoXueClassPhotoDetailAct.start(context(), false, albums.getAlbums().get(0), "31001", "C1001", "C1001");
        XiaoXueClassPhotoDetailAct detail = (XiaoXueClassPhotoDetailAct) openStarted();
        final AlbumPhotoPresenter photos = detail.getPresenter();
        until(() -> photos.getDateList().size() > 0);
        // The added photos carry other dates, so the album's original date bucket still holds
        // exactly its one photo.
        assertEquals(1, photos.getPhotoMap().get("2024-09-01").size());
        // the refresh header stops on the answer, and pulling up brings the photos past the first 15
        final SwipeToLoadLayout swipe = detail.findViewById(R.id.swipeToLoadLayout);
        // The first page is counted only after the refresh has stopped, so the count is not taken
        // while the load is still in flight.
        until(() -> !swipe.isRefreshing());
        // At least 17 photos are stored, so the first load shows exactly one page of 15.
        assertEquals(15, shown(photos));
        // This starts the load-more path from code instead of a drag. The wait ends only when the
        // photos across all date buckets match every stored row of album 3001.
        swipe.setLoadingMore(true);
        until(() -> shown(photos) == records("albumphotos", "AlbumId", "3001").size());
    }

    /**
     * Sums the photo lists of every date bucket in the presenter's map, which gives the total
     * number of photos currently loaded.
     */
    private static int shown(AlbumPhotoPresenter photos) {
        int n = 0;
        for (java.util.List<?> day : photos.getPhotoMap().values()) {
            n += day.size();
        }
        return n;
    }

    /** Job 52: a teacher creates an album for the class, then renames it. */
    @Test
    public void teacherCreatesAndRenamesAlbum() {
        login("teacher1", "teach123");
        Intent intent = new Intent(context(), XiaoXueClassPhotoCreateAct.class);
        intent.putExtra("from", "ClassPhotoFragmentAct");
        intent.putExtra("oldClassCode", "C1001");
        XiaoXueClassPhotoCreateAct create = open(XiaoXueClassPhotoCreateAct.class, intent);
        ((EditText) create.findViewById(R.id.editText)).setText("秋季运动会");
        click(create.findViewById(R.id.btn_head_right));
        // Waits first for the store to hold the album and then for the screen to finish, so the
        // lookup of the new row on the next lines cannot come back empty.
        until(() -> !records("albums", "AlbumName", "秋季运动会").isEmpty());
        until(create::isFinishing);
        JsonObject made = records("albums", "AlbumName", "秋季运动会").get(0);
        // School is not among the extras put on the create Intent, so this checks that the create
        // screen supplied it for the signed-in teacher1.
        assertEquals("S1001", made.get("School").getAsString());

        // The edit screen takes the album as a ClassPhotoList under data. Only the id, copied from
        // the server's new row, and the current name are set.
        ClassPhotoList item = new ClassPhotoList();
        item.setAlbumId(made.get("AlbumId").getAsString());
        item.setAlbumName("秋季运动会");
        Intent editIntent = new Intent(context(), XiaoXueClassPhotoEditAct.class);
        editIntent.putExtra("data", item);
        XiaoXueClassPhotoEditAct edit = open(XiaoXueClassPhotoEditAct.class, editIntent);
        ((EditText) edit.findViewById(R.id.editText)).setText("秋季运动会(一)");
        click(edit.findViewById(R.id.btn_head_right));
        // The rename counts as saved once a row with the new name shows up in the store.
        until(() -> !records("albums", "AlbumName", "秋季运动会(一)").isEmpty());
    }

    /** Job 53: from an album, photos are picked and uploaded into it. */
    @Test
    public void teacherUploadsPhotosToAlbum() throws Exception {
        login("teacher1", "teach123");
        // The count is taken first because an earlier test may already have added photos to album
        // 3001 in the shared store.
        int before = records("albumphotos", "AlbumId", "3001").size();
        ClassPhotoList item = new ClassPhotoList();
        item.setAlbumId("3001");
        item.setAlbumName("开学第一天");
        item.setPhotoCount(before);
        XiaoXueClassPhotoDetailAct.start(context(), false, item, "31001", "C1001", "C1001");
        XiaoXueClassPhotoDetailAct detail = (XiaoXueClassPhotoDetailAct) openStarted();
        // Waits for the send button to exist in the laid-out screen. Clicking it starts a picker
        // for a result.
        until(() -> detail.findViewById(R.id.tv_send) != null);
        click(detail.findViewById(R.id.tv_send));

        // Robolectric records the picker instead of running it, and its Intent is needed to route
        // a result back to the detail screen.
        Intent picker = shadowOf(detail).getNextStartedActivityForResult().intent;
        File photo = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Writes four fixed bytes so that the temporary file is not empty.
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        ImageItem picked = new ImageItem(photo.getPath(), photo.getName(), photo.lastModified());
        // The path and the compress path both name the same temporary file.
        picked.setCompressPath(photo.getPath());
        ArrayList<ImageItem> selection = new ArrayList<>();
        selection.add(picked);
        // Delivers the selection as if the picker had returned it, under the select_result2 extra.
        // The detail screen answers by starting the publish screen that openStarted picks up next.
        shadowOf(detail).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("select_result2", selection));

        XiaoXueClassPhotoPublishAct publish = (XiaoXueClassPhotoPublishAct) openStarted();
        click(publish.findViewById(R.id.btn_head_right));
        // Exactly one more row than the count taken before, which is the single picked item.
        until(() -> records("albumphotos", "AlbumId", "3001").size() == before + 1);
        // the photos synced to the growth records, and the publish done
        until(publish::isFinishing);
        // Album 3001 has exactly one growth record, matched on TargetId.
        assertEquals(1, records("growings", "TargetId", "3001").size());
    }

    /** Job 51: an album deleted from the list is gone, with its photos. */
    @Test
    public void teacherDeletesAlbumFromList() {
        // Runs as teacher2 on class C2001, so the deletion touches album 3101 and never album
        // 3001, which the other tests use.
        login("teacher2", "teach123");
        XiaoXueClassPhotoFragmentAct act = open(XiaoXueClassPhotoFragmentAct.class, albumsOf("32001", "C2001"));
        until(() -> page(act, XiaoXueClassPhotoListFragment.class) != null);
        final AlbumListPresenter albums = page(act, XiaoXueClassPhotoListFragment.class).getPresenter();
        until(() -> albums.getAlbums().size() > 0);
        assertEquals("3101", albums.getAlbums().get(0).getAlbumId());

        // The deletion goes through the presenter directly with school, user and album codes, so
        // no confirm dialog is involved.
        albums.deleteAlbum("S2001", "32001", "3101");
        until(() -> records("albums", "AlbumId", "3101").isEmpty());
        // The server drops the album's photos along with it, so no photo row is left under album
        // 3101.
        assertEquals(0, records("albumphotos", "AlbumId", "3101").size());
    }
}
