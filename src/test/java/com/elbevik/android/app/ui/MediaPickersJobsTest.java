package com.elbevik.android.app.ui;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View.MeasureSpec;
import android.widget.GridView;

import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.app.model.MediaItem;
import com.elbevik.android.app.ui.common.activity.ImageSelectorEditAct;
import com.elbevik.android.common.widget.CropImageView;
import com.elbevik.app.sst.JobKit;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.module.account.view.activity.SettingsAct;
import com.elbevik.app.sst.module.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.module.common.view.activity.SSTVideoSelectorAct;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static com.elbevik.app.sst.JobKit.app;
import static com.elbevik.app.sst.JobKit.click;
import static com.elbevik.app.sst.JobKit.lastToast;
import static com.elbevik.app.sst.JobKit.login;
import static com.elbevik.app.sst.JobKit.open;
import static com.elbevik.app.sst.JobKit.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 87 and 88: the library's image picker with its editor, and its video picker, each opened as
 * the app opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaPickersJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        JobKit.startServer();
    }

    @AfterClass
    public static void stopServer() {
        JobKit.stopServer();
    }

    /**
     * The device's media store: it holds the videos a test gives it, and its scanner gives a file back
     * by its file:// address (an app targeting SDK 28 has a camera's output file scanned first).
     */
    public static class MediaStoreStandIn extends ContentProvider {
        /**
         * Static so a test can fill it before the picker queries; reset to null before each test
         * so one test's rows do not reach the next.
         */
        static MatrixCursor videos;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Only the external video table is answered; any other URI, or the video table while
            // no cursor is set, gives null.
            return uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI) ? videos : null;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle scanned = new Bundle();
            scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return scanned;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void mediaStore() {
        MediaStoreStandIn.videos = null;
        // Registers the provider under MediaStore.AUTHORITY so ContentResolver calls on media
        // store URIs reach it.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
    }

    /** Job 87: the avatar row's picker takes a photo, the editor crops it square, the picker hands it back. */
    @Test
    public void avatarPhotoIsTakenCroppedAndReturned() throws Exception {
        login("teacher1", "teach123");
        SettingsAct settings = open(SettingsAct.class);
        click(settings.findViewById(R.id.layout_settings_account));
        // The account row starts the picker for a result; the test opens that exact intent itself.
        SSTImageSelectorAct picker = open(SSTImageSelectorAct.class, shadowOf(settings).getNextStartedActivityForResult().intent);

        // the device's camera app answers the capture intent by writing a 400x300 photo
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "Camera";
        // Robolectric's package manager resolves nothing by default, so ACTION_IMAGE_CAPTURE gets
        // an activity to match.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        GridView grid = (GridView) picker.findViewById(R.id.grid);
        // Tapping grid position 0 starts the capture; the started intent's EXTRA_OUTPUT names the
        // file the camera must write.
        click(grid.getAdapter().getView(0, null, grid));
        Intent capture = shadowOf(picker).getNextStartedActivityForResult().intent;
        File photo = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Bitmap shot = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.BLUE);
        // Writes the JPEG where the picker asked; the result then carries no data, since the photo
        // is found through the output file.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(picker).receiveResult(capture, Activity.RESULT_OK, null);

        final ImageSelectorEditAct editor = open(ImageSelectorEditAct.class, shadowOf(picker).getNextStartedActivityForResult().intent);
        final CropImageView crop = (CropImageView) editor.findViewById(R.id.cropImageView);
        // An exact 1080x1440 size triggers onSizeChanged, which posts resetFrame; the wait below
        // lets the picture load before OK crops it.
        crop.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1440, MeasureSpec.EXACTLY));
        crop.layout(0, 0, 1080, 1440);
        until(() -> crop.getImageBitmap() != null);
        click(editor.findViewById(R.id.btn_ok));
        until(editor::isFinishing);
        // Hands the editor's result to the picker's onActivityResult, as the framework would.
        JobKit.deliverResult(editor, picker);

        until(picker::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The picker returns its picks as a serializable list under this key.
        ArrayList<?> picked = (ArrayList<?>) shadowOf(picker).getResultIntent().getSerializableExtra("select_result2");
        ImageItem item = (ImageItem) picked.get(0);
        assertEquals(photo.getPath(), item.getPath());
        // Decodes only the compressed file's header to read its size; equal width and height show
        // the square crop reached the output.
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(item.getCompressPath(), size);
        assertTrue(size.outWidth > 0);
        assertEquals(size.outWidth, size.outHeight);
    }

    /** Job 87: the screen changes size after the editor shows the photo; a press on the photo's middle still takes the frame. */
    @Test
    public void editorsCropFrameFollowsTheResizedPhoto() throws Exception {
        File photo = File.createTempFile("shot", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Activity picker = Robolectric.buildActivity(Activity.class).setup().get();
        // Starts the editor in RATIO_1_1 mode through its static start, with a plain activity as
        // the caller.
        ImageSelectorEditAct.start(picker, photo.getParent(), photo.getPath(), false, true, CropImageView.CropMode.RATIO_1_1.getId(), 0);
        ImageSelectorEditAct editor = open(ImageSelectorEditAct.class, shadowOf(picker).getNextStartedActivityForResult().intent);
        final CropImageView crop = (CropImageView) editor.findViewById(R.id.cropImageView);
        // The picture is loaded before the view has a size, so the frame can only come from the
        // size change.
        until(() -> crop.getImageBitmap() != null);
        crop.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1440, MeasureSpec.EXACTLY));
        crop.layout(0, 0, 1080, 1440);
        // Lets the resetFrame that onSizeChanged posted run.
        JobKit.settle(100);
        // The centre (540, 720) lies inside the 810x810 frame (135,315)-(945,1125) a 400x300 photo
        // gets in a 1080x1440 view; a DOWN returns true only inside the frame or near a corner,
        // and false while the frame is empty.
        assertTrue(crop.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, crop.getWidth() / 2f, crop.getHeight() / 2f, 0)));
    }

    /** Job 87: opened without a folder for the camera's photos, the picker still shows its grid. */
    @Test
    public void pickerWithoutARootFolderShowsItsGrid() {
        // Opened with no intent, so no root folder is passed.
        JobKit.grantPermissions();
        SSTImageSelectorAct picker = open(SSTImageSelectorAct.class);
        assertFalse(picker.isFinishing());
        assertTrue(((GridView) picker.findViewById(R.id.grid)).getAdapter() != null);
    }

    /** Job 88: homework's video picker refuses a video over 15 MB and hands a smaller one back. */
    @Test
    public void videoPickerHandsBackAVideoWithinTheLimit() throws Exception {
        login("teacher1", "teach123");
        File small = File.createTempFile("class", ".mp4");
        File big = File.createTempFile("trip", ".mp4");
        // The rows declare 5 MB and 20 MB in the SIZE column, one on each side of the 15 MB limit;
        // the files themselves are created empty.
        MediaStoreStandIn.videos = new MatrixCursor(new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.TITLE, MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION});
        MediaStoreStandIn.videos.addRow(new Object[]{1, small.getPath(), "class", "video/mp4", small.getName(), 5L * 1024 * 1024, 20000L});
        MediaStoreStandIn.videos.addRow(new Object[]{2, big.getPath(), "trip", "video/mp4", big.getName(), 20L * 1024 * 1024, 30000L});

        Activity homework = Robolectric.buildActivity(Activity.class).setup().get();
        SSTVideoSelectorAct.start(homework, false);
        SSTVideoSelectorAct picker = open(SSTVideoSelectorAct.class, shadowOf(homework).getNextStartedActivityForResult().intent);
        final GridView grid = (GridView) picker.findViewById(R.id.grid_image);
        // Waits until the grid shows both cursor rows.
        until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);

        // Row 1 is the 20 MB video: its check box brings the refusal toast and the picker stays
        // open.
        click(grid.getAdapter().getView(1, null, grid).findViewById(R.id.checked_imageview));
        assertTrue(lastToast().startsWith("视频不能大于"));
        assertFalse(picker.isFinishing());

        // Row 0, the 5 MB video, is accepted and finishes the picker with it as the result.
        click(grid.getAdapter().getView(0, null, grid).findViewById(R.id.checked_imageview));
        assertTrue(picker.isFinishing());
        ArrayList<?> picked = (ArrayList<?>) shadowOf(picker).getResultIntent().getSerializableExtra("selectedVideo");
        assertEquals(small.getPath(), ((MediaItem) picked.get(0)).getPath());
    }
}
