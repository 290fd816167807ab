/*
 * Lets the user pick device images for a caller: one image, several up to a maximum, or a new
 * camera shot, and hands the chosen paths back in the "selectedPath" result extra. processLogic
 * reads the launch extras into an ImageOptions, then LoadAlbumTask queries a bucket's images and
 * the album list off the main thread. It fills the shared photoList that backs the grid adapter,
 * and builds the album panel. The single ImageOptions instance holds the selection state that the
 * grid taps, the bottom bar, the preview screen and both result paths all read and change. A
 * camera shot records its target path, comes back through onActivityResult, and ProcessPhotoTask
 * fixes its rotation before finishing with that one path.
 */
package com.elbevik.android.app.ui.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elbevik.android.app.model.AlbumBucket;
import com.elbevik.android.app.model.ImageOptions;
import com.elbevik.android.app.model.ThumbnailImage;
import com.elbevik.android.app.base.activity.BaseActivity;
import com.elbevik.android.app.ui.common.adapter.BaseListAdapter;
import com.elbevik.android.app.ui.common.adapter.ImageChooserAdapter;
import com.elbevik.android.common.util.AnimationBuilder;
import com.elbevik.android.common.util.BitmapUtil;
import com.elbevik.android.common.util.FileNameUtil;
import com.elbevik.android.common.util.ImageUtil;
import com.elbevik.android.common.util.MediaUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.widget.BucketView;
import com.elbevik.android.common.widget.CheckedImageView;
import com.elbevik.android.common.widget.actionsheet.ActionSheet;
import com.elbevik.app.framework.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 图片选择列表(单选、多选、拍照)
 */
public class PhotoSelectorAct extends BaseActivity {

    protected View headLayout, backView;
    protected GridView imageGrid;
    protected TextView albumView, titleView, qualityView, browserView, okView;
    protected View arrowLayout;
    private ListView albumList;
    protected ImageChooserAdapter imageAdapter;
    /**
     * Assigned on the LoadAlbumTask worker thread and read in onPostExecute; if getBuckets throws,
     * it keeps whatever list the previous load left.
     */
    private ArrayList<AlbumBucket> albumBuckets;
    /**
     * The same instance is handed to ImageChooserAdapter, so loads clear and refill it in place
     * instead of replacing it; otherwise notifyDataSetChanged would keep showing the old list.
     */
    private ArrayList<ThumbnailImage> photoList = new ArrayList<>();
    /**
     * Selection state shared by the grid, the bottom bar, the preview launch and both finish
     * paths; set in processLogic before the first load.
     */
    private ImageOptions options;
    /**
     * Directory where camera shots and rotated copies are created; it is also forwarded to
     * PhotoViewAct.
     */
    private String imageRootDir;

    @Override
    protected boolean needLogin() {
        return false;
    }

    @Override
    protected boolean isLogin() {
        return false;
    }

    @Override
    protected void goLogin() {

    }

    @Override
    protected void setupLayout() {
        setContentView(R.layout.act_photo_selector);
    }

    @Override
    protected void initContentView() {
        headLayout = findViewById(R.id.layout_head);
        backView = findViewById(R.id.back_view);
        titleView = (TextView) findViewById(R.id.head_bar_title_view);
        titleView.setText("选择图片");
        albumView = (TextView) findViewById(R.id.album_view);
        browserView = (TextView) findViewById(R.id.pic_browser);
        okView = (TextView) findViewById(R.id.btn_ok);
        qualityView = (TextView) findViewById(R.id.pic_quality);
        imageGrid = (GridView) findViewById(R.id.grid_image);
        arrowLayout = findViewById(R.id.layout_arrow);
        albumList = (ListView) findViewById(R.id.ablum_arrow);
        // Asks the media scanner to rescan the external storage root before albums are queried;
        // any exception is ignored so the screen still opens.
        try {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse("file://"
                            + Environment.getExternalStorageDirectory())));
        } catch (Exception e) {
        }
        ImageUtil.initListView(albumList);
    }

    @Override
    protected void initEvent() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        albumView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleAlbumPanel();
            }
        });
        qualityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQualityMenu();
            }
        });
        browserView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the preview in view-only mode at the first selected image. It uses
                // startActivity rather than startActivityForResult, so nothing comes back from
                // that screen.
                Intent i = new Intent(PhotoSelectorAct.this, PhotoViewAct.class);
                i.putExtra(PhotoViewAct.EXTRA_IMAGE_ROOT_DIR, imageRootDir);
                i.putExtra(PhotoViewAct.EXTRA_CURRENT_INDEX, 0);
                i.putExtra(PhotoViewAct.EXTRA_IS_VIEW, true);
                i.putStringArrayListExtra(PhotoViewAct.EXTRA_IMG_PATHS, options.getSelectedFile());
                startActivity(i);
            }
        });
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithSelection();
            }
        });
    }

    @Override
    protected void processLogic() {
        Intent intent = getIntent();
        // When extras are absent, the defaults are multi-select on and a maximum of 9 images.
        imageRootDir = intent.getStringExtra("imageRootDir");
        boolean bundleMult = intent.getBooleanExtra("isMultiSelect", true);
        int bundleMaxNum = intent.getIntExtra("maxImageNum", 9);
        // Exits before options is assigned, so the rest of this method, including the first load,
        // runs only with a root directory.
        if (StringUtils.isEmpty(imageRootDir)) {
            showToast("参数[imageRootDir]必传");
            finish();
            return;
        }
        // "params" can carry a serialized ImageOptions, for example with an earlier selection; the
        // max count and mode from the separate extras override it either way.
        if (intent.hasExtra("params")) {
            options = (ImageOptions) intent.getSerializableExtra("params");
        } else {
            options = new ImageOptions();
        }
        options.setMaxCount(bundleMaxNum);
        options.setMult(bundleMult);
        // In single mode the done button is hidden, because tapping an image finishes the screen
        // at once.
        if (options.isMult()) {
            okView.setText("完成(" + options.getPercent() + ")");
            okView.setVisibility(View.VISIBLE);
        } else {
            okView.setText("完成");
            okView.setVisibility(View.INVISIBLE);
        }
        // The first load passes this fixed bucket id string to ImageUtil.getImagesByBucket, before
        // the user picks any album.
        loadImages("999999");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("currPhotoPath", currentPhotoPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The saved value is restored only when no path is already held.
        if (TextUtils.isEmpty(currentPhotoPath)) {
            currentPhotoPath = savedInstanceState.getString("currPhotoPath");
        }
    }

    private void loadImages(String id) {
        new LoadAlbumTask().execute(id);
    }

    /**
     * Set in onCameraClick just before the camera is launched, and read back when its result
     * arrives.
     */
    private String currentPhotoPath;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // 33 is the request code that onCameraClick passes to startActivityForResult.
            case 33:
                if (resultCode == Activity.RESULT_OK) {

                    // The photo is processed only while the SD card is reported available;
                    // otherwise a toast is shown and the screen stays open.
                    if (FileNameUtil.isSdCardAvailable(getApplicationContext())) {
                        new ProcessPhotoTask().execute(currentPhotoPath);
                    } else {
                        showToast("SD卡不可用");
                    }
                } else {
                    showToast("取消拍照");
                }
                break;
        }
    }

    /**
     * Shows a loading dialog, queries images and buckets on a worker thread, then updates the
     * grid, album panel and bottom bar on the main thread.
     */
    private class LoadAlbumTask extends AsyncTask<String, Void, ArrayList<ThumbnailImage>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading("图片加载中，请稍候");
        }

        @Override
        protected ArrayList<ThumbnailImage> doInBackground(String... params) {
            return queryImages(params);
        }

        @Override
        protected void onPostExecute(ArrayList<ThumbnailImage> Images) {
            onImagesLoaded(Images);
        }

        /**
         * Any exception is printed and the result stays null. If getImagesByBucket throws,
         * getBuckets is skipped and albumBuckets keeps its old value.
         */
        protected ArrayList<ThumbnailImage> queryImages(String... params) {
            final String id = params[0];
            ArrayList<ThumbnailImage> result = null;
            try {
                result = ImageUtil.getImagesByBucket(appContext, id);
                albumBuckets = ImageUtil.getBuckets(PhotoSelectorAct.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        protected void onImagesLoaded(ArrayList<ThumbnailImage> images) {
            dismissLoading();
            // A null or empty result leaves photoList as it was, so the grid keeps showing the
            // previous album's images.
            if (null != images && images.size() > 0) {
                photoList.clear();
                photoList.addAll(images);
            }
            refreshImageGrid();
            // The album adapter is rebuilt after every load, including loads started from the
            // album panel itself.
            showAlbumList(albumBuckets);

            if (options.isMult()) {
                updateBottomBar();
            }
        }
    }

    /**
     * The adapter is created once, on the first load; later loads only notify it, which works
     * because photoList is the same list instance.
     */
    private void refreshImageGrid() {
        if (null != imageAdapter) {
            imageAdapter.notifyDataSetChanged();
        } else {
            imageAdapter = new ImageChooserAdapter(PhotoSelectorAct.this, options.isMult(), photoList, options.getSelectedFile()) {

                @Override
                public void onCameraClick(View view) {
                    try {
                        Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // Creates the target file first and keeps its path, because the camera
                        // writes to the EXTRA_OUTPUT URI and returns no path of its own. Any
                        // exception is ignored and the camera simply does not open.
                        File fromFile = MediaUtil.createImageFile(appContext, imageRootDir);
                        currentPhotoPath = fromFile.getAbsolutePath();
                        mIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(fromFile));
                        startActivityForResult(mIntent,
                                33);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onImageClick(CheckedImageView iv, String path) {
                    // Single mode finishes at once with the tapped path. Multi mode toggles the
                    // check mark and the options entry together, then refreshes the counts.
                    if (!options.isMult()) {
                        finishWithSingleSelection(path);
                    } else {
                        if (options.isChecked(path)) {
                            iv.setChecked(false, options.isMult());
                            options.removeItem(path);
                            updateBottomBar();
                        } else {
                            // When options.isAvaliable() is false, the tap on an unchecked image
                            // is ignored and nothing is checked.
                            if (!options.isAvaliable()) return;
                            iv.setChecked(true, options.isMult());
                            options.addItem(path);
                            updateBottomBar();
                        }

                    }
                }
            };
            imageGrid.setAdapter(imageAdapter);
        }
    }

    /**
     * The result is options.getSelectedImages() after adding the path, not the path alone, so it
     * also holds anything the options already contained.
     */
    private void finishWithSingleSelection(String path) {
        Intent data = new Intent();
        options.addItem(path);
        data.putExtra("selectedPath", options.getSelectedImages());
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * Runs after a successful camera shot: shows a loading dialog, corrects the photo's rotation
     * on a worker thread, then finishes with the resulting path.
     */
    private class ProcessPhotoTask extends
            AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            showLoading("处理中");
        }

        @Override
        protected String doInBackground(String... params) {
            return compressPhoto(params);
        }

        @Override
        protected void onPostExecute(String path) {
            onPhotoProcessed(path);
        }

        /**
         * Only a photo whose rotation degree is above 0 is rewritten. It is decoded at half size
         * (inSampleSize 2 turns 4000×3000 into 2000×1500), rotated, saved to a new file at quality
         * 90, and the original is deleted. An unrotated photo's path is returned unchanged. On
         * OutOfMemoryError, whatever path filePath holds at that moment is returned.
         */
        protected String compressPhoto(String... params) {
            String filePath = params[0];
            try {
                if (!StringUtils.isEmpty(filePath)) {
                    int digress = BitmapUtil.getRotationDegree(filePath);
                    if (digress > 0) {
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        opts.inSampleSize = 2;
                        Bitmap bm = BitmapFactory.decodeFile(filePath, opts);
                        Bitmap bitmapNew = BitmapUtil.rotateBitmap(bm, digress);
                        File zoom = MediaUtil.createImageFile(appContext, imageRootDir);
                        try {
                            BitmapUtil.saveBitmap(zoom.getAbsolutePath(), bitmapNew, 90);
                            FileNameUtil.deleteFile(filePath);
                        } catch (Exception e) {

                        }
                        filePath = zoom.getAbsolutePath();
                        // Both bitmaps are recycled once the file is written, freeing their pixel
                        // memory right away.
                        if (bm != null && !bm.isRecycled()) {
                            bm.recycle();
                        }
                        if (bitmapNew != null && !bitmapNew.isRecycled()) {
                            bitmapNew.recycle();
                        }
                    }
                }
            } catch (OutOfMemoryError e) {
            }
            return filePath;
        }

        /**
         * The loading dialog is dismissed only while the activity is not finishing. The camera
         * result then returns a one-element array and ignores any multi-selection made in the
         * grid.
         */
        protected void onPhotoProcessed(String path) {
            if (!isFinishing()) {
                dismissLoading();
            }
            Intent data = new Intent();
            data.putExtra("selectedPath", new String[]{path});
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    /**
     * A null from getSelectedImages keeps the screen open with a toast; otherwise the selection is
     * returned with RESULT_OK.
     */
    private void finishWithSelection() {
        if (options.getSelectedImages() == null) {
            showToast("请选择图片后点击完成");
        } else {
            Intent data = new Intent();
            data.putExtra("selectedPath", options.getSelectedImages());
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    private void showAlbumList(final ArrayList<AlbumBucket> buckets) {
        if (buckets != null) {
            // Rows are recycled through a ViewHolder stored as the tag, and each row view is the
            // BucketView itself.
            albumList.setAdapter(new BaseListAdapter(PhotoSelectorAct.this, buckets) {

                @Override
                public View getView(final int position, View convertView,
                                    ViewGroup parent) {
                    ViewHolder holder;
                    if (convertView == null) {
                        holder = new ViewHolder();
                        holder.bucketView = new BucketView(context);
                        convertView = holder.bucketView;
                        convertView.setTag(holder);
                    } else {
                        holder = (ViewHolder) convertView.getTag();
                    }
                    final AlbumBucket bucket = (AlbumBucket) getItem(position);
                    holder.bucketView.setView(bucket);
                    holder.bucketView.setOnClickListener(new View.OnClickListener() {

                        // Picking an album shows its name as the title, reloads the grid for that
                        // bucket id as a string, and slides the panel away.
                        @Override
                        public void onClick(View v) {
                            titleView.setText(bucket.bucketName);
                            loadImages(bucket.bucketId + "");
                            hideAlbumPanel();
                        }
                    });
                    return convertView;
                }
            });
        }
    }

    /**
     * The panel counts as hidden only when INVISIBLE; any other visibility leads to hiding it.
     */
    protected void toggleAlbumPanel() {
        if (arrowLayout.getVisibility() == View.INVISIBLE) {
            showAlbumPanel();
        } else {
            hideAlbumPanel();
        }
    }

    private void showQualityMenu() {
        ActionSheet.init(this).setTitle("").setTheme(R.style.ActionSheetStyleIOS7).setItems(ImageOptions.menuItems).setOnItemClickListener(new ActionSheet.OnItemClickListener() {
            @Override
            public void onItemClick(ActionSheet actionSheet, int which) {
                // Item index 1 turns high quality on; any other index turns it off.
                options.setHighQulity(which == 1);
                qualityView.setText(options.getQuality());
            }
        }).setCancelText("取消").show();
    }

    /**
     * The preview button is enabled only when at least one image is selected, e.g. 3 selected
     * gives the label "预览(3)". The quality label is refreshed only in that case, while its
     * visibility always follows hasQulityMenu.
     */
    private void updateBottomBar() {
        if (options.isMult()) {
            okView.setText("完成(" + options.getPercent() + ")");
        } else {
            okView.setText("完成");
        }
        if (options.getSelectedFile().size() > 0) {
            browserView.setText("预览(" + options.getSelectedFile().size() + ")");
            browserView.setTextColor(0xFF666666);
            browserView.setEnabled(true);
            qualityView.setText(options.getQuality());
        } else {
            browserView.setText("预览");
            browserView.setTextColor(0xFF666666);
            browserView.setEnabled(false);
        }
        qualityView.setVisibility(options.hasQulityMenu() ? View.VISIBLE : View.INVISIBLE);
    }

    private void showAlbumPanel() {
        // The panel is made visible before the slide-up runs, so the animation has something to
        // show.
        arrowLayout.setVisibility(View.VISIBLE);
        new AnimationBuilder(this, R.anim.translate_up).build().applyTo(arrowLayout);
    }

    private void hideAlbumPanel() {
        // The slide-down is started before the panel is set INVISIBLE.
        new AnimationBuilder(this, R.anim.translate_down).build().applyTo(arrowLayout);
        arrowLayout.setVisibility(View.INVISIBLE);
    }

}
