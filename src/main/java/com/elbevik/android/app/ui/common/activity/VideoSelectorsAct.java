/*
 * Lets the user pick an MP4 from the media library, or record a new one, and returns it to the
 * caller, compressing picked videos first. processLogic reads the size and duration limits and
 * restarts a CursorLoader. Its callbacks query MediaStore for MP4s no longer than maxDuration,
 * turn each row whose file still exists into a MediaItem with its thumbnail, and refill videoList.
 * showVideoList binds a three-column grid: its camera cell opens MediaRecorderActivity, and
 * selecting a video runs VideoCompressTask on a background thread. Both paths end in
 * returnSelectedVideo, which puts a one-element list under EXTRA_SELECTED_VIDEO, sets RESULT_OK
 * and finishes.
 */
package com.elbevik.android.app.ui.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.TextView;

import com.elbevik.app.sst.common.widget.recyclerstylemanager.GridSpacingItemDecoration;
import com.elbevik.android.app.model.MediaItem;
import com.elbevik.android.app.base.activity.BaseActivity;
import com.elbevik.android.app.ui.common.adapter.VideoSelectorAdapter;
import com.elbevik.android.common.media.videorecorder.ui.MediaRecorderActivity;
import com.elbevik.android.common.media.videorecorder.util.LogUtil;
import com.elbevik.android.common.util.MediaUtil;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.app.framework.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import mabeijianxi.camera.util.StringUtils;
import mabeijianxi.camera.model.AutoVBRMode;
import mabeijianxi.camera.model.BaseMediaBitrateConfig;
import mabeijianxi.camera.model.LocalMediaConfig;
import mabeijianxi.camera.model.OnlyCompressOverBean;

public class VideoSelectorsAct extends BaseActivity {

    /**
     * Default duration limit in milliseconds, and also the divisor that turns maxDuration into
     * whole minutes for the rejection toast.
     */
    public static final int MAX_DURATION_MS = 60000;
    /**
     * 15 * 1024 * 1024 = 15728640 bytes.
     */
    public static final long MAX_SIZE_BYTES = 15 * 1024 * 1024;

    public static final String EXTRA_MAX_SIZE = "extar.max.size";
    public static final String EXTRA_MAX_LENGTH = "extra.max.length";
    public static final String EXTRA_SELECTED_VIDEO = "extra.selected.viedo";

    /**
     * Request code used by start(); the calling activity matches on it in its own
     * onActivityResult.
     */
    public static final int REQUEST_PICK = 2456;
    /**
     * Request code for the recording screen, handled in this activity's onActivityResult.
     */
    public static final int REQUEST_RECORD = 2457;

    protected View headLayout;
    protected View backView;
    protected TextView titleView;
    protected TextView okButton;
    private RecyclerView recyclerView;
    private VideoSelectorAdapter adapter;

    private ArrayList<MediaItem> videoList = new ArrayList<MediaItem>();

    private long maxSize;
    private long maxDuration;

    /**
     * Starts this screen for a result from the given activity and passes both limits as long
     * extras; maxDuration is in milliseconds because it is compared with MediaStore durations.
     */
    public static void start(Activity activity, long maxSize, long maxDuration) {
        Intent intent = new Intent(activity, VideoSelectorsAct.class);
        intent.putExtra(EXTRA_MAX_SIZE, maxSize);
        intent.putExtra(EXTRA_MAX_LENGTH, maxDuration);
        activity.startActivityForResult(intent, REQUEST_PICK);
    }

    @Override
    protected void setupLayout() {
        setContentView(R.layout.act_videos_selector);
    }

    @Override
    protected void initContentView() {
        headLayout = findViewById(R.id.layout_head);
        backView = findViewById(R.id.back_view);
        titleView = (TextView) findViewById(R.id.head_bar_title_view);
        okButton = (TextView) findViewById(R.id.btn_ok);
        titleView.setText("选择视频");
        recyclerView = (RecyclerView) findViewById(R.id.picture_recycler);
        recyclerView.setHasFixedSize(true);
        // Three columns with 2 dp spacing, matching the span count of the GridLayoutManager below.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, NetworkUtil.dip2px(this, 2.0F), false, VideoSelectorsAct.class.getSimpleName()));
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // 刷新整个SD卡的媒体库
        try {
            // Requests a media scan of the external storage root so new files can show up;
            // failures are ignored so setup continues.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        } catch (Exception e) {
        }
    }

    @Override
    protected void initEvent() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void processLogic() {
        Intent intent = getIntent();
        // maxSize defaults to 0 and maxDuration to MAX_DURATION_MS, so without extras only videos
        // up to 60 seconds are listed.
        maxSize = intent.getLongExtra(EXTRA_MAX_SIZE, 0L);
        maxDuration = intent.getLongExtra(EXTRA_MAX_LENGTH, MAX_DURATION_MS);
        okButton.setVisibility(View.INVISIBLE);
        // restartLoader, not initLoader: each call discards any existing loader with id 0 and runs
        // a fresh query with the current maxDuration.
        getSupportLoaderManager().restartLoader(0, null, videoLoaderCallbacks);
    }


    private void showVideoList() {
        // Created once over the shared videoList; later loads refill that list in place and only
        // notify the adapter.
        if (adapter == null) {
            adapter = new VideoSelectorAdapter(appContext, videoList, true, 3);
            recyclerView.setAdapter(adapter);
            adapter.setOnVideoSelectListener(new VideoSelectorAdapter.OnVideoSelectListener() {
                @Override
                public void onCameraClick(int position) {
                    startRecord();
                }

                @Override
                public void onVideoClick(int position, MediaItem videoItem) {
                }

                @Override
                public void onVideoSelected(int position, MediaItem videoItem) {
                    // Hands the selected video to compressVideo; the result comes back
                    // asynchronously through VideoCompressTask.
                    compressVideo(videoItem);
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void compressVideo(MediaItem mediaItem) {
        // Example: with maxDuration 120000 a 150000 ms video is rejected and the toast shows
        // 120000 / 60000 = 2 minutes; because this is integer division, a limit of 90000 would
        // show 1.
        if (mediaItem.getDuration() > maxDuration) {
            showToast("只能选择" + (maxDuration / MAX_DURATION_MS) + "分钟内的视频");
        } else {
            // Compression settings handed to the camera library: auto VBR mode built with 20,
            // "ultrafast" speed, a thumbnail captured at time 1, 15 fps and scale 1.1. What these
            // values do is defined by that library.
            BaseMediaBitrateConfig bitrateConfig = new AutoVBRMode(20);
            bitrateConfig.setVelocity("ultrafast");
            LocalMediaConfig config = new LocalMediaConfig.Buidler()
                    .setVideoPath(mediaItem.getPath())
                    .captureThumbnailsTime(1)
                    .doH264Compress(bitrateConfig)
                    .setFramerate(15)
                    .setScale(1.1f)
                    .build();
            // Compression runs off the UI thread, and the task holds the activity only weakly.
            VideoCompressTask task = new VideoCompressTask(this, config);
            task.execute(mediaItem);
        }
    }

    private void showCompressingDialog() {
        // The false argument is passed through to BaseActivity's showLoading; dismissLoading in
        // onCompressed closes the dialog.
        this.showLoading("视频压缩中...", false);
    }

    private static class VideoCompressTask extends AsyncTask<MediaItem, Void, MediaItem> {
        /**
         * A weak reference, so a pending compression does not keep a finished activity alive; each
         * UI callback checks it and does nothing once the activity is gone or finishing.
         */
        private WeakReference<VideoSelectorsAct> activityRef;
        private LocalMediaConfig config;

        public VideoCompressTask(VideoSelectorsAct activity, LocalMediaConfig config) {
            this.activityRef = new WeakReference<VideoSelectorsAct>(activity);
            this.config = config;
        }

        @Override
        protected void onPreExecute() {
            VideoSelectorsAct activity = activityRef.get();
            if (activity == null || activity.isFinishing()) return;
            activity.showCompressingDialog();
        }

        @Override
        protected MediaItem doInBackground(MediaItem... params) {
            return compressInBackground(params);
        }

        @Override
        protected void onPostExecute(MediaItem mediaItem) {
            onCompressed(mediaItem);
        }

        protected MediaItem compressInBackground(MediaItem... params) {
            MediaItem mediaItem = null;
            try {
                mediaItem = params[0];
                long s = System.currentTimeMillis();
                // Blocks this background thread until compression ends; the elapsed time is logged
                // in whole seconds, so 3700 ms logs 3.
                OnlyCompressOverBean click = new mabeijianxi.camera.LocalMediaCompress(config).startCompress();
                mabeijianxi.camera.util.Log.i("VideoSelectorAct", "take:" + (System.currentTimeMillis() - s) / 1000);
                // Updates the passed item in place so it points at the compressed file and its
                // thumbnail; if anything throws before these lines, the exception is logged and
                // the item comes back with its original path.
                mediaItem.setPath(click.getVideoPath());
                mediaItem.setThumbPath(click.getPicPath());
            } catch (Exception e) {
                LogUtil.error("", e);
            }
            return mediaItem;
        }

        protected void onCompressed(MediaItem mediaItem) {
            VideoSelectorsAct activity = activityRef.get();
            // If the activity was destroyed during compression, closing the dialog and returning
            // the result are both skipped.
            if (activity == null || activity.isFinishing()) return;
            activity.dismissLoading();
            activity.returnSelectedVideo(mediaItem);
        }
    }

    private void returnSelectedVideo(MediaItem videoItem) {
        ArrayList<MediaItem> list = new ArrayList<MediaItem>();
        list.add(videoItem);
        Intent intent = new Intent();
        intent.putExtra(EXTRA_SELECTED_VIDEO, list);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected boolean isLogin() {
        return false;
    }

    @Override
    protected void goLogin() {

    }

    @Override
    protected boolean needLogin() {
        return false;
    }


    private void startRecord() {
        Intent intent = new Intent(this, MediaRecorderActivity.class);
        startActivityForResult(intent, REQUEST_RECORD);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_RECORD:
                if(data != null && resultCode == Activity.RESULT_OK) {
                    String path = data.getStringExtra("record_video_path");
                    String thumb = data.getStringExtra("record_video_thumbnail");
                    // Length defaults to 0 when the extra is missing; path and thumbnail may be
                    // null.
                    int length = data.getIntExtra("record_video_length", 0);
                    MediaItem mediaItem = new MediaItem();
                    mediaItem.setPath(path);
                    mediaItem.setThumbPath(thumb);
                    mediaItem.setDuration(length);
                    returnSelectedVideo(mediaItem);
                }
                break;
            default:
                break;
        }
    }


    //视频数据源
    private LoaderManager.LoaderCallbacks<Cursor> videoLoaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        // Projections: the thumbnail path with its video id, and the video columns read in
        // onLoadFinished.
        String[] thumbnailColumns = {MediaStore.Video.Thumbnails.DATA, MediaStore.Video.Thumbnails.VIDEO_ID};
        String[] videoColumns = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION};
        // Fixed filter, so only MP4 rows are listed.
        String mimeType = "video/mp4";

        @Override
        public Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {
            String mimeTypeSelection;
            if (!StringUtils.isEmpty(mimeType)) {
                mimeTypeSelection = MediaStore.Video.Media.MIME_TYPE + "=" + "'" + mimeType + "'";
            } else {
                mimeTypeSelection = null;
            }
            String selection = !StringUtils.isEmpty(mimeTypeSelection) ? " AND " : " ";
            // Example: with maxDuration 60000 the selection becomes "mime_type='video/mp4' AND
            // duration<=60000", with values placed straight into the string and no selection
            // arguments.
            selection = mimeTypeSelection + selection + MediaStore.Video.Media.DURATION + "<=" + maxDuration;
            // Queries external video media with no sort order; CursorLoader runs the query in the
            // background and delivers the cursor to onLoadFinished.
            return new CursorLoader(appContext, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoColumns, selection, null, null);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> arg0, Cursor cursor) {

            // A null or empty cursor empties videoList and still shows the adapter, so the camera
            // cell is available.
            if (cursor != null && cursor.moveToFirst()) {
                ArrayList<MediaItem> videoItems = new ArrayList<MediaItem>();
                do {
                    // 获取视频的路径
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    File videoFile = new File(path);
                    if (videoFile != null && videoFile.exists()) {
                        MediaItem videoItem = new MediaItem();
                        // 获取该视频的_id
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                        // Runs one thumbnail query per listed video, keyed by its _id; only the
                        // first matching row is used, and an empty path leaves the thumbnail
                        // unset.
                        Cursor thumbnailCursor = appContext.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumbnailColumns
                                , MediaStore.Video.Thumbnails.VIDEO_ID + "=" + id, null, null);
                        if (thumbnailCursor != null && thumbnailCursor.moveToFirst()) {
                            String thumbPath = thumbnailCursor.getString(thumbnailCursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA));
                            if (!StringUtils.isEmpty(thumbPath)) {
                                videoItem.setThumbPath(thumbPath);
                            }
                        }
                        // Closes the thumbnail cursor before moving to the next row; errors on
                        // close are ignored.
                        try {
                            if (thumbnailCursor != null) {
                                thumbnailCursor.close();
                            }
                        } catch (Exception e) {
                        }
                        videoItem.setSize(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)));
                        videoItem.setDuration(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));
                        videoItem.setPath(path);
                        videoItem.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE)));
                        videoItem.setDisplayName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)));
                        videoItem.setMimeType(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE)));
                        videoItems.add(videoItem);
                    }
                } while (cursor.moveToNext());
                // Refilled in place because showVideoList only notifies an adapter that was
                // already built over this same list.
                videoList.clear();
                videoList.addAll(videoItems);
                showVideoList();
            } else {
                videoList.clear();
                showVideoList();
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> arg0) {
        }
    };

}
