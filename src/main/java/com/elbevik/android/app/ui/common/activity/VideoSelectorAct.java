/*
 * Shows a grid of MP4 videos from the device media library and returns the one the user taps to
 * the caller. processLogic reads the optional "expectSize" byte limit and starts VideoScanTask,
 * whose background query fills videoList; showVideoList then binds that list to the grid through a
 * single adapter. A tap on an item over the limit only shows a toast. Any other tap puts the item
 * in a one-element list under "selectedVideo", sets RESULT_OK and finishes.
 */
package com.elbevik.android.app.ui.common.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.elbevik.android.app.model.MediaItem;
import com.elbevik.android.app.base.activity.BaseActivity;
import com.elbevik.android.app.ui.common.adapter.BaseVideoSelectorAdapter;
import com.elbevik.android.common.util.FileNameUtil;
import com.elbevik.android.common.util.MediaUtil;
import com.elbevik.android.common.widget.CheckedImageView;
import com.elbevik.app.framework.R;

import java.util.ArrayList;

public class VideoSelectorAct extends BaseActivity {

    protected View headLayout;
    protected View backView;
    protected TextView titleView;
    protected TextView okButton;
    protected GridView gridView;
    protected BaseVideoSelectorAdapter adapter;

    private long expectedSize;

    private ArrayList<MediaItem> videoList = new ArrayList<MediaItem>();

    @Override
    protected void setupLayout() {
        setContentView(R.layout.act_video_selector);
    }

    @Override
    protected void initContentView() {
        headLayout = findViewById(R.id.layout_head);
        backView = findViewById(R.id.back_view);
        titleView = (TextView) findViewById(R.id.head_bar_title_view);
        okButton = (TextView) findViewById(R.id.btn_ok);
        titleView.setText("选择视频");
        gridView = (GridView) findViewById(R.id.grid_image);
        // 刷新整个SD卡的媒体库
        try {
            // Asks the media scanner to scan the external storage root so recently added files can
            // appear in the query; any exception from the broadcast is swallowed so setup
            // continues.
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

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    protected void processLogic() {
        // A missing extra yields 0, which onItemClick treats as no size limit.
        expectedSize = getIntent().getLongExtra("expectSize", 0L);
        okButton.setVisibility(View.INVISIBLE);
        loadVideos("video/mp4", expectedSize);
    }

    private void loadVideos(String mimeType, long expectSize) {
        // The limit travels as a string parameter, but scanVideos reads only params[0], the mime
        // type; the limit is applied later, on tap, from expectedSize.
        new VideoScanTask().execute(mimeType, "" + expectSize);
    }

    private void showVideoList() {
        // The first call creates the adapter over the shared videoList; later calls only notify
        // it, since videoList is refilled in place rather than replaced.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new BaseVideoSelectorAdapter(appContext, false, videoList) {

                @Override
                public void onItemClick(CheckedImageView checkImageView, MediaItem item) {
                    // Example: with expectedSize 10485760 a 12 MB video gets the toast showing the
                    // formatted limit, while a 9 MB one, or any video when expectedSize is 0, is
                    // returned.
                    if (expectedSize > 0 && item.getSize() > expectedSize) {
                        String displaySize = FileNameUtil.formatFileSize(expectedSize);
                        showToast("视频不能大于" + displaySize);
                    } else {
                        returnSelectedVideo(item);
                    }
                }
            };
            gridView.setAdapter(adapter);
        }
    }

    private void returnSelectedVideo(MediaItem videoItem) {
        ArrayList<MediaItem> list = new ArrayList<MediaItem>();
        list.add(videoItem);
        Intent intent = new Intent();
        // The result is a list even for one item, so callers read the extra as an ArrayList of
        // MediaItem.
        intent.putExtra("selectedVideo", list);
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


    /**
     * 视频扫描
     */
    private class VideoScanTask extends AsyncTask<String, Void, ArrayList<MediaItem>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the scan starts; dismissLoading in onVideosLoaded
            // closes it.
            showLoading("视频加载中，请稍候");
        }

        @Override
        protected ArrayList<MediaItem> doInBackground(String... params) {
            return scanVideos(params);
        }

        @Override
        protected void onPostExecute(ArrayList<MediaItem> videoItems) {
            onVideosLoaded(videoItems);
        }

        protected ArrayList<MediaItem> scanVideos(String... params) {
            String mimeType = params[0];
            ArrayList<MediaItem> videoItems = null;
            try {
                // Any exception leaves videoItems null, which onVideosLoaded treats like an empty
                // result.
                videoItems = MediaUtil.getVideoList(appContext, mimeType);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return videoItems;
        }

        protected void onVideosLoaded(ArrayList<MediaItem> videoItems) {
            dismissLoading();
            // A null or empty result leaves videoList as it was, yet showVideoList still runs so
            // the grid gets its adapter.
            if (videoItems != null && videoItems.size() > 0) {
                videoList.clear();
                videoList.addAll(videoItems);
            }
            showVideoList();
        }
    }

}
