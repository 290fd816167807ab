/*
 * Lets the user pick one or several images from the device's media store, or take a new photo, and
 * returns the chosen items, compressed, to the caller as an activity result. initContentView reads
 * the intent extras and creates the grid adapter, which initEvent then wires to the grid, camera,
 * checkmark and preview callbacks. processLogic asks for storage permission, and once it is
 * granted a loader queries MediaStore so onLoadFinished can fill the grid and build the folder
 * list once. selectedImages is shared by the grid callbacks and by the camera, preview and edit
 * results, and every path that hands images back goes through compressAndReturn.
 */
package com.elbevik.android.app.ui.common.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.elbevik.android.app.config.AppPreferences;
import com.elbevik.android.app.model.ImageFolder;
import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.app.base.activity.BaseActivity;
import com.elbevik.android.app.ui.common.adapter.FolderAdapter;
import com.elbevik.android.app.ui.common.adapter.ImageGridAdapter2;
import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.FileNameUtil;
import com.elbevik.android.common.util.ImageCompressor;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.TempFileUtil;
import com.elbevik.android.common.util.AnimationBuilder;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.android.common.widget.CropImageView;
import com.elbevik.android.common.widget.ToastUtil;
import com.elbevik.app.framework.R;
import pub.devrel.easypermissions.EasyPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * onActivityResult tells results apart by request code: 33 for the camera, 36 for the preview
 * screen and 35 for an edited item, plus the two permission codes declared near the end of the
 * class.
 */
public class ImageSelectorAct extends BaseActivity {

    public static final String EXTRA_MAX_SELECT_COUNT = "max_select_count";             //允许选择的最大数量
    public static final String EXTRA_SHOW_CAMERA = "show_camera";                       //是否需要打开相机
    public static final String EXTRA_SELECT_COUNT_MODE = "select_count_mode";           //数量类型：单选或多选

    /**
     * Under this key the caller gets the ArrayList of ImageItem, with each compressPath filled in
     * where compression returned a file, along with the final value of the original flag under
     * EXTRA_SELECT_SHOW_ORIGINAL.
     */
    public static final String EXTRA_SELECT_RESULT = "select_result2";                 //选择结果返回
    public static final String EXTRA_SELECT_SHOW_ORIGINAL = "select_show_original";     //是否显示原图，默认不显示（原图功能）

    public static final String EXTRA_IMAGE_ROOT_DIR = "imageRootDir";                   //文件夹
    public static final String EXTRA_IMAGE_COMPRESS_DIR = "imageCompressDir";           //用于存放压缩后文件地址路径
    public static final String EXTRA_COMPRESSION_QUALITY = "extra_compression_quality";     //压缩质量
    /**
     * Bundle key under which tempFile is saved, so that a camera result arriving after the
     * activity has been recreated can still find the photo file.
     */
    private static final String KEY_TEMP_FILE = "key_temp_file";

    /**
     * Honoured only in multi mode; in single mode any default list is ignored and selection starts
     * empty.
     */
    public static final String EXTRA_DEFAULT_LIST = "default_list2";                    //默认选中的列表

    /**
     * RESULT_MODE_* and MODE_* must keep the same values, because processLogic compares
     * selectCountMode with RESULT_MODE_MULTI while every other check uses MODE_MULTI.
     */
    public static final int RESULT_MODE_SINGLE = 0;
    public static final int RESULT_MODE_MULTI = 1;

    private static final int MODE_SINGLE = 0;
    private static final int MODE_MULTI = 1;

    public static final String EXTRA_EDIT_IMAGE = "edit_image";               // 编辑图片

    public static final String EXTRA_EDIT_MEIBAI = "edit_meibai";               //编辑美白

    public static final String EXTRA_EDIT_MEIBAI_CLIP = "edit_meibai_clip";           //编辑美白同时可以裁剪区域

    public static final String EXTRA_EDIT_CLIP_CROP_MODE = "edit_clip_cropMode";     //裁剪方式

    public static final String EXTRA_CROP_HEIGHT = "crop_height";     //裁剪的高度

    public static final String EXTRA_EDIT_CLIP_CROP_X = "extra_edit_clip_crop_x";     //X轴裁剪的高度
    public static final String EXTRA_EDIT_CLIP_CROP_Y = "extra_edit_clip_crop_y";     //Y轴裁剪的高度

    public static final String EXTRA_FREE_STYLE_CROP = "extra_free_style_crop";     //是否自由裁剪范围

    protected TextView rightActionView;
    protected TextView leftActionView;

    protected View arrowLayout;
    protected TextView confirmButton;

    protected View barLayout;
    protected View backView;
    protected TextView titleView;
    protected TextView titleRightView;

    private GridView imageGridView;
    private TextView categoryButton;
    private Button previewButton;

    private ListView folderListView;
    /**
     * Filled only during the first finished load (see foldersLoaded) and never cleared, so later
     * reloads do not duplicate folders.
     */
    private ArrayList<ImageFolder> folderList = new ArrayList<>();  //筛选得到的图片目录列表
    /**
     * Holds the current selection in the order it was made; compressAndReturn relies on that order
     * to write compressed paths back by index.
     */
    private ArrayList<ImageItem> selectedImages = new ArrayList<>();    //选择的图片列表
    private ImageGridAdapter2 imageAdapter;
    private FolderAdapter folderAdapter;

    /**
     * Set after the first non-empty load; restarting the "all" loader later refills the grid
     * without rebuilding folders.
     */
    private boolean foldersLoaded = false;
    private boolean showCamera = true;

    /**
     * Photo file the camera app writes into; it is deleted on a failed capture and survives
     * recreation through onSaveInstanceState.
     */
    private File tempFile;      //临时
    private int maxSelectCount; //最大可选数量
    private int selectCountMode;  //数量模式（多选，单选）
    private boolean editImage; //是否编辑（缩放，裁剪）
    private boolean editMeibai; //是否美白
    private boolean editMeibaiClip; //是否美白并且裁剪
    private int cropMode;
    private boolean showOriginal; //是否显示原图
    /**
     * Updated from every preview result; it decides the compression settings and is sent back with
     * the result.
     */
    private boolean original; //是否原图
    private String imageRootDir; //文件夹
    private String imageCompressDir;  //用于存放压缩后文件地址路径
    private float cropHeight;//裁剪区域的高度

    @Override
    protected void setupLayout() {
        setContentView(R.layout.act_image_selector);
    }

    @Override
    protected void initContentView() {
        barLayout = findViewById(R.id.bar_layout);
        backView = findViewById(R.id.back_view);
        titleView = (TextView) findViewById(R.id.head_bar_title_view);
        titleView.setText("");
        confirmButton = (TextView) findViewById(R.id.btn_ok);
        categoryButton = (TextView) findViewById(R.id.category_btn);
        categoryButton.setText(R.string.folder_all);
        arrowLayout = findViewById(R.id.layout_arrow);
        folderListView = (ListView) findViewById(R.id.ablum_arrow);
        previewButton = (Button) findViewById(R.id.preview);
        imageGridView = (GridView) findViewById(R.id.grid);

        Intent intent = getIntent();
        // Default mode 1 equals MODE_MULTI, so without extras the screen is multi-select with up
        // to 9 images and a camera tile.
        maxSelectCount = intent.getIntExtra(EXTRA_MAX_SELECT_COUNT, 9);  //最多可以选择9个
        selectCountMode = intent.getIntExtra(EXTRA_SELECT_COUNT_MODE, 1);   //默认多选
        showCamera = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, true); // 是否显示相机，默认显示

        if (selectCountMode == MODE_MULTI && intent.hasExtra(EXTRA_DEFAULT_LIST)) {
            selectedImages = (ArrayList<ImageItem>) intent.getSerializableExtra(EXTRA_DEFAULT_LIST);
        }

        editImage = intent.getBooleanExtra(EXTRA_EDIT_IMAGE, false);  //是否编辑图片功能
        editMeibai = intent.getBooleanExtra(EXTRA_EDIT_MEIBAI, false);
        editMeibaiClip = intent.getBooleanExtra(EXTRA_EDIT_MEIBAI_CLIP, false);
        // A crop mode from the caller is used only when editMeibaiClip is set; otherwise it is
        // forced to RATIO_FIT_IMAGE.
        if (editMeibaiClip) {
            cropMode = intent.getIntExtra(EXTRA_EDIT_CLIP_CROP_MODE, CropImageView.CropMode.RATIO_FIT_IMAGE.getId());
        } else {
            cropMode = CropImageView.CropMode.RATIO_FIT_IMAGE.getId();
        }
        showOriginal = intent.getBooleanExtra(EXTRA_SELECT_SHOW_ORIGINAL, false);  //是否显示原图
        imageRootDir = intent.getStringExtra(EXTRA_IMAGE_ROOT_DIR);      //文件夹
        imageCompressDir = intent.getStringExtra(EXTRA_IMAGE_COMPRESS_DIR);      //压缩存储文件夹
        // Passed as is to the edit screen; 0 when the caller sets nothing.
        cropHeight = intent.getFloatExtra(EXTRA_CROP_HEIGHT, 0);

        if (TextUtils.isEmpty(imageRootDir)) {
            showToast("");
        }
        // When showCamera is true, adapter position 0 is the camera tile, which is why the grid
        // callbacks skip or shift index 0.
        imageAdapter = new ImageGridAdapter2(this, showCamera, 3);
        // Checkmarks appear only in multi mode; in single mode a tap selects right away.
        imageAdapter.setShowCheckmark(selectCountMode == MODE_MULTI); // 单选多选设置
        imageGridView.setAdapter(imageAdapter);
    }

    @Override
    protected void initEvent() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each button first drops rapid repeat taps through ViewUtils.isFastClick, so one
                // burst of taps cannot start two finishes or two activities.
                if (ViewUtils.isFastClick()) {
                    return;
                }
                // 点击返回按钮
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ViewUtils.isFastClick()) {
                    return;
                }
                // Confirm only compresses and returns when something is selected; otherwise it
                // shows a toast and the screen stays open.
                if (selectedImages != null && selectedImages.size() > 0) {
                    compressAndReturn();
                } else {
                    showToast("");
                }
            }
        });
        categoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ViewUtils.isFastClick()) {
                    return;
                }
                // 弹出图片文件夹
                toggleFolderList();
            }
        });
        previewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ViewUtils.isFastClick()) {
                    return;
                }

                // 打开预览功能
                if (selectedImages != null && selectedImages.size() > 0) {
                    // Preview opens with the whole selection, positioned on the last image picked;
                    // request code 36 brings its result back to onActivityResult.
                    Intent gotoPreview = new Intent(appContext, ImageSelectorPreViewAct.class);
                    gotoPreview.putExtra("image_preview_list", ImageSelectorAct.this.selectedImages);
                    gotoPreview.putExtra("image_show_original", showOriginal);
                    gotoPreview.putExtra("image_original", original);
                    gotoPreview.putExtra("max_select_count", maxSelectCount);
                    gotoPreview.putExtra("current_index", selectedImages.size() - 1);
                    startActivityForResult(gotoPreview, 36);
                }

            }
        });
        // PauseOnScrollListener pauses ImageLoader during scroll and fling and forwards events to
        // the wrapped listener, which turns the adapter's placeholders off once scrolling stops.
        imageGridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true,
                new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        if (scrollState == SCROLL_STATE_IDLE) {
                            imageAdapter.setPlaceholderEnabled(false);
                        }
                    }

                    @Override
                    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

                    }
                }));
        imageAdapter.setCallback(new ImageGridAdapter2.ImageGridCallback() {
            @Override
            public void onCameraClick(int index) {
                if (ViewUtils.isFastClick()) {
                    return;
                }
                // Only index 0 with the camera tile shown starts the camera, and it does so
                // through the permission request rather than opening the camera directly.
                if (imageAdapter.isShowCamera() && index == 0) {
                    requestCameraPermission();
                }
            }

            @Override
            public void onCheckmarkClick(int index, ImageItem imageItem) {
                // With the camera tile present, a checkmark event at index 0 is ignored, since
                // that cell holds no image.
                if (imageAdapter.isShowCamera()) {
                    if (index != 0) {
                        handleImageSelection(imageItem, selectCountMode);
                    }
                } else {
                    handleImageSelection(imageItem, selectCountMode);
                }
            }

            @Override
            public void onImageClick(int index, ImageItem imageItem) {
                if (ViewUtils.isFastClick()) {
                    return;
                }
                if (selectCountMode == MODE_MULTI) {
                    // The preview index is the grid position minus one when the camera tile
                    // occupies position 0, for example position 4 gives current_index 3.
                    int tempIndex = index;
                    if (showCamera) {
                        tempIndex = tempIndex - 1;
                    }
                    Intent gotoPreview = new Intent(appContext, ImageSelectorPreViewAct.class);
                    gotoPreview.putExtra("image_preview_list",
                            ImageSelectorAct.this.imageAdapter.getSelectedImages());
                    gotoPreview.putExtra("image_show_original", showOriginal);
                    gotoPreview.putExtra("image_original", original);
                    gotoPreview.putExtra("max_select_count", maxSelectCount);
                    gotoPreview.putExtra("current_index", tempIndex);
                    startActivityForResult(gotoPreview, 36);
                } else if (selectCountMode == MODE_SINGLE) {
                    // Single mode finishes the screen from here, either through the edit screen or
                    // straight into compressAndReturn.
                    selectImagePath(imageItem.getPath());
                }
            }
        });
    }

    @Override
    protected void processLogic() {
        // With a default selection from the intent, the labels show the count at once; otherwise
        // they are reset and preview stays disabled until an image is checked.
        if (selectedImages != null && selectedImages.size() > 0) {
            updatePreviewText();
        } else {
            confirmButton.setText(R.string.action_done);
            previewButton.setText(R.string.preview);
            previewButton.setEnabled(false);
        }

        // Confirm and preview exist only in multi mode; confirm stays INVISIBLE rather than GONE
        // in single mode.
        confirmButton.setVisibility(selectCountMode == RESULT_MODE_MULTI ? View.VISIBLE : View.INVISIBLE);
        previewButton.setVisibility(selectCountMode == RESULT_MODE_MULTI ? View.VISIBLE : View.GONE);
        // Images are not queried here; loading starts in onPermissionsGranted once storage access
        // is granted.
        requestPermissionsWithCheck("\u5e94\u7528\u5c06\u8981\u8bbf\u95ee\u4f60SDCard\u4e0a\u7684\u7167\u7247",
                REQUEST_STORAGE_PERMISSION, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
        setupFolderList();
    }

    private void setupFolderList() {
        if (folderAdapter == null) {
            folderAdapter = new FolderAdapter(appContext);
            folderListView.setAdapter(folderAdapter);
        } else {
            folderAdapter.notifyDataSetChanged();
        }
        // Position 0 is handled as "all images" and restarts loader 0 to requery MediaStore; any
        // other position shows the folder's image list built during the first load.
        folderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
                ImageSelectorAct.this.folderAdapter.setSelectedPosition(position);
                // The switch runs 100 ms later on a Handler created on the main thread, so hiding
                // the list and swapping the grid happen after the click has been handled.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideFolderList();
                        if (position == 0) {
                            ImageSelectorAct.this.getSupportLoaderManager()
                                    .restartLoader(0, null, loaderCallbacks);
                            categoryButton.setText(R.string.folder_all);
                        } else {
                            ImageFolder folder = (ImageFolder) parent.getAdapter().getItem(position);
                            if (folder != null) {
                                imageAdapter.setImages(folder.getImages());
                                categoryButton.setText(folder.getName());
                                if (selectedImages != null && selectedImages.size() > 0) {
                                    // Each switch hands the adapter a new list, so the current
                                    // selection has to be marked again or its checkmarks would not
                                    // show.
                                    imageAdapter.markSelected(selectedImages);
                                }
                            }
                        }
                        ImageSelectorAct.this.imageGridView.smoothScrollToPosition(0);
                    }
                }, 100);
            }
        });
    }


    protected void toggleFolderList() {
        // Hidden means INVISIBLE, the value hideFolderList sets; any other visibility counts as
        // shown and the next toggle hides it.
        if (arrowLayout.getVisibility() == View.INVISIBLE) {
            showFolderList();
        } else {
            hideFolderList();
        }
    }

    private void showFolderList() {
        // The view is made visible before the slide-up animation so that the animation can be
        // seen.
        arrowLayout.setVisibility(View.VISIBLE);
        new AnimationBuilder(this, R.anim.translate_up).build().applyTo(arrowLayout);
    }

    private void hideFolderList() {
        // The slide-down animation is applied first and the view is then set INVISIBLE.
        new AnimationBuilder(this, R.anim.translate_down).build().applyTo(arrowLayout);
        arrowLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_TEMP_FILE, this.tempFile);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Only tempFile is restored from the bundle; the image grid is refilled by the loader
        // after the storage permission check.
        if (savedInstanceState != null) {
            this.tempFile = (File) savedInstanceState.getSerializable(KEY_TEMP_FILE);
        }
    }

    private void updatePreviewText() {
        // Appends the count to the preview label, for example 3 selected images give the preview
        // text followed by "(3)".
        this.previewButton.setText(getResources().getString(R.string.preview)
                + "(" + selectedImages.size() + ")");
        this.confirmButton.setText(String.format("", getString(R.string.action_done),
                selectedImages.size(), maxSelectCount));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 33) {
            // A cancelled or failed capture deletes the temp photo; tempFile is cleared only when
            // the delete succeeds.
            if (resultCode != RESULT_OK) {
                // 判断是否拍照成功,！=RESULT_OK 拍照未成功进行清空，否则拍照成功后进行选中返回
                if (tempFile != null && tempFile.exists()) {
                    if (tempFile.delete()) {
                        tempFile = null;
                    }
                }
            } else {
                // A successful capture is handled like a picked image: it is scanned into the
                // media store and then edited or returned.
                if (tempFile != null) {
                    handleCapturedFile(tempFile);
                }
            }
        } else if (requestCode == 36) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                ArrayList<ImageItem> previewResult = (ArrayList<ImageItem>)
                        data.getSerializableExtra("image_result_list");
                boolean doneChoose = data.getBooleanExtra("image_action_done", false);
                // The original flag is taken from every OK preview result, whether or not the user
                // finished there.
                this.original = data.getBooleanExtra("image_original", false);
                // When the user finished in preview, its list replaces the selection and the
                // screen returns at once; otherwise the grid checkmarks and labels are synced to
                // the preview's list.
                if (doneChoose) {
                    if (previewResult != null) {
                        selectedImages.clear();
                        selectedImages.addAll(previewResult);
                    }
                    compressAndReturn();
                } else {
                    if (previewResult != null) {
                        selectedImages.clear();
                        selectedImages.addAll(previewResult);
                        imageAdapter.markSelected(selectedImages);
                    }
                    updatePreviewText();
                }


            }
        } else if (requestCode == 35) {// 编辑处理完成
            if (data != null) {
                if (resultCode == Activity.RESULT_OK) {
                    // The edited item is appended to selectedImages and everything selected is
                    // returned; a missing item leaves the screen open.
                    ImageItem altasItem = (ImageItem) data.getSerializableExtra("extra.result");
                    if (altasItem != null) {
                        selectedImages.add(altasItem);
                        compressAndReturn();
                    }
                }
            }
        } else if (requestCode == REQUEST_STORAGE_PERMISSION) {
            requestStoragePermission();
        } else if (requestCode == REQUEST_CAMERA_PERMISSION) {
            requestCameraPermission();
        }

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The folder list is hidden before the base class handles the change, so it never stays
        // open across rotation.
        hideFolderList();
        super.onConfigurationChanged(newConfig);
    }

    public void selectImagePath(String path) {//选择图片
        // In edit mode nothing is added here; the request-35 branch of onActivityResult appends
        // the edited item and returns.
        if (editImage) {
            ImageSelectorEditAct.start(this, imageRootDir, path, editMeibai, editMeibaiClip, cropMode, cropHeight);
        } else {
            // Without editing, a new ImageItem with the file name and the current time is appended
            // and returned at once.
            ImageItem imageItem = new ImageItem(path, FileNameUtil.getFileName(path),
                    DateUtils.currentMillis());
            selectedImages.add(imageItem);
            compressAndReturn();
        }
    }

    private void compressAndReturn() {
        // Confirm is disabled while compressing and is turned back on in both callbacks, so a
        // second tap cannot start a second run.
        confirmButton.setEnabled(false);
        showLoading("",false);

        // Builds one path per selected item, in the same order, preferring an existing compressed
        // file over the source; for example an item whose compressPath points to a deleted file
        // falls back to its original path.
        List<String> paths = new ArrayList<>();
        if (selectedImages != null && selectedImages.size() > 0) {
            for (ImageItem item : selectedImages) {
                if (StringUtils.isEmpty(item.getCompressPath())) {
                    paths.add(item.getPath());
                } else {
                    File temp = new File(item.getCompressPath());
                    if(temp.exists()){
                        paths.add(item.getCompressPath());
                    }else{
                        paths.add(item.getPath());
                    }
                }
            }
        }
        // Output goes to the folder AppPreferences gives for imageCompressDir.
        ImageCompressor compressor = ImageCompressor.with(AppPreferences.getCompressDir(appContext, imageCompressDir))
                .load(paths);

        // Both branches use the same mode; when the original flag is set or the original option is
        // shown, output is also limited to 1440x1920 at quality 97.
        if (!original && !showOriginal) { // 不是原图所有进行按规范压缩
            compressor.setMode(6);
        } else {// 否则进行常规压缩
            compressor.setMode(6)
                    .setMaxWidth(1440)
                    .setMaxHeight(1920)
                    .setQuality(97);
        }

        compressor.compress(new ImageCompressor.CompressListener() {
            @Override
            public void onSuccess(List<File> compressedFiles) {
                // Compressed paths are written back by index, so they only line up with
                // selectedImages if the compressor returns files in input order; any per-item
                // exception is logged and skipped.
                for (int i = 0; i < compressedFiles.size(); i++) {
                    try {
                        File file = compressedFiles.get(i);
                        selectedImages.get(i).setCompressPath(file.getAbsolutePath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                confirmButton.setEnabled(true);
                dismissLoading();

                Intent intent = new Intent();
                intent.putExtra(EXTRA_SELECT_RESULT, selectedImages);
                intent.putExtra(EXTRA_SELECT_SHOW_ORIGINAL, original);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void onError(Throwable e) {
                confirmButton.setEnabled(true);
                dismissLoading();
            }
        });
    }

    public void removeSelectedImage(ImageItem imageItem) {
        // The handleImageSelection path has already removed the item before calling this, so there
        // it only refreshes the labels.
        if (selectedImages.contains(imageItem)) {
            selectedImages.remove(imageItem);
        }
        updatePreviewText();
        // An empty selection resets confirm to the plain done label, replacing the counted text.
        if (selectedImages.size() == 0) {
            confirmButton.setText(R.string.action_done);
        }
    }

    public void handleCapturedFile(File capturedFile) {
        if (capturedFile != null) {
            // The media scanner broadcast adds the new photo to MediaStore, so it appears in later
            // loads of the grid.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(capturedFile)));
            if (editImage) {

                ImageSelectorEditAct.start(this, imageRootDir, capturedFile.getAbsolutePath(), editMeibai, editMeibaiClip, cropMode, cropHeight);
            } else {
                ImageItem imageItem = new ImageItem(capturedFile.getPath(), capturedFile.getName(),
                        DateUtils.currentMillis());
                selectedImages.add(imageItem);
                compressAndReturn();
            }
        }
    }

    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks =//定义回调
            new LoaderManager.LoaderCallbacks<Cursor>() {
                // Columns are used by position: 0 is read as the path and matched with LIKE, 1 as
                // the name, 2 as the date and sort key, 3 is the MIME column compared with the
                // bound types, and 4 is the size column.
                private final String[] projection = new String[]{"", "", "", "", "", ""};

                @Override
                public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                    // Loader 0 lists every JPEG or PNG of at least 20480 bytes (1024*20), newest
                    // first.
                    if (id == 0) {//加载全部图片
                        return new CursorLoader(appContext, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                projection, projection[4] + " >= 1024*20  AND " + projection[3]
                                + "" + projection[3] + "=? ",//20KB 忽略掉一些工标图片
                                new String[]{"image/jpeg", "image/png"}, projection[2] + " DESC");
                    } else if (id == 1) {//加载指定图片目录
                        // Loader 1 needs args carrying a "path" string and matches any image whose
                        // path contains it.
                        return new CursorLoader(appContext, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                projection, projection[4] + " >= 1024*20 AND " + projection[0]
                                + " LIKE ?", new String[]{"%" + args.getString("path") + "%"},
                                projection[2] + " DESC");
                    }
                    // Any other loader id yields no loader.
                    return null;
                }

                private boolean fileExists(String path) {
                    // Drops rows whose path is empty or whose file no longer exists on disk, so
                    // the grid never shows a missing file.
                    return !TextUtils.isEmpty(path) && new File(path).exists();
                }

                @Override
                public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
                    // An empty or null cursor leaves the grid and folders as they were.
                    if (cursor != null && cursor.getCount() > 0) {
                        ArrayList<ImageItem> images = new ArrayList<ImageItem>();
                        cursor.moveToFirst();
                        do {
                            String path = cursor.getString(cursor.getColumnIndexOrThrow(projection[0]));
                            String name = cursor.getString(cursor.getColumnIndexOrThrow(projection[1]));
                            long dateTime = cursor.getLong(cursor.getColumnIndexOrThrow(projection[2]));

                            ImageItem item = null;
                            if (fileExists(path)) {
                                item = new ImageItem(path, name, dateTime);//生成照片实体
                                images.add(item);
                            }
                            // Folders are grouped by parent directory only on the first load; for
                            // example /a/b/x.jpg and then /a/b/y.jpg make one folder "b" whose
                            // cover is x.jpg, the newer image, since rows come newest first.
                            if (!foldersLoaded && item != null) {//加载目录
                                File parentFile = new File(path).getParentFile();
                                if (parentFile == null || !parentFile.exists()) {
                                    // In this do-while loop, continue jumps to moveToNext, so a
                                    // row whose parent directory is missing is still shown in the
                                    // grid but gets no folder.
                                    continue;
                                }
                                String fatherPath = parentFile.getAbsolutePath();
                                ImageFolder parent = findFolderByPath(fatherPath);
                                if (parent == null) {
                                    ImageFolder folder = new ImageFolder();
                                    folder.setName(parentFile.getName());
                                    folder.setPath(fatherPath);
                                    folder.setCover(item);
                                    ArrayList<ImageItem> imageList = new ArrayList<>();
                                    imageList.add(item);
                                    folder.setImages(imageList);
                                    folderList.add(folder);
                                } else {
                                    parent.getImages().add(item);
                                }
                            }
                        } while (cursor.moveToNext());
                        // 默认展示0属性里面图片数据
                        imageAdapter.setImages(images);
                        if (selectedImages != null && selectedImages.size() > 0) {
                            imageAdapter.markSelected(selectedImages);
                        }
                        // Folders are handed to the adapter only once, after the whole cursor has
                        // been read.
                        if (!foldersLoaded) {
                            folderAdapter.setFolders(folderList);
                            foldersLoaded = true;
                        }
                    }
                }

                @Override
                public void onLoaderReset(Loader<Cursor> loader) {
                }
            };

    /**
     * The three login hooks are stubbed: no login is required or reported, and goLogin does
     * nothing.
     */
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

    private void openCamera() {// 拍照功能
        Intent takePictureIntrent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity checks that some camera app can take the intent before a temp file is
        // created.
        if (takePictureIntrent.resolveActivity(getPackageManager()) != null) {
            this.tempFile = TempFileUtil.createTempFile(appContext, imageRootDir);
            if (this.tempFile != null && this.tempFile.exists()) {
                // The camera app writes to tempFile through EXTRA_OUTPUT, and request code 33
                // routes the result back to onActivityResult.
                takePictureIntrent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(this.tempFile));
                startActivityForResult(takePictureIntrent,
                        33);
            } else {
                showToast("");
            }
        } else {
            showToast(getString(R.string.msg_no_camera));
        }
    }

    private void handleImageSelection(ImageItem image, int mode) {//处理图片选择
        if (image != null) {
            if (mode == MODE_MULTI) {//处理多选
                boolean handle = true;
                // A tap on an already selected image removes it; contains and remove depend on
                // ImageItem equality.
                if (selectedImages.contains(image)) {//移除图片
                    selectedImages.remove(image);
                    image.setSelected(false);
                    if (selectedImages.size() != 0) {
                        previewButton.setEnabled(true);
                    } else {
                        previewButton.setEnabled(false);
                        previewButton.setText(R.string.preview);
                    }
                    removeSelectedImage(image);
                } else if (maxSelectCount == selectedImages.size()) {
                    showToast("\u6700\u591a\u53ea\u80fd\u9009\u62e9" + maxSelectCount + "");
                    handle = false;
                } else {//增加选中图片到列表
                    image.setSelected(true);
                    selectedImages.add(image);
                    previewButton.setEnabled(true);
                    updatePreviewText();
                }
                // The adapter redraws the image only when the selection actually changed.
                if (handle) {
                    imageAdapter.updateSelection(image);
                }

            } else if (mode == MODE_SINGLE) {//处理单选
                selectImagePath(image.getPath());
            }
        }
    }

    /**
     * Linear scan that returns the first folder with an equal path, or null; during the first load
     * it runs once per cursor row.
     */
    private ImageFolder findFolderByPath(String path) {
        if (folderList != null) {
            for (ImageFolder folder : folderList) {
                if (TextUtils.equals(folder.getPath(), path)) {
                    return folder;
                }
            }
        }
        return null;
    }

    /**
     * Permission request codes, kept apart from the activity request codes 33, 35 and 36 because
     * onActivityResult checks them in the same chain.
     */
    static final int REQUEST_CAMERA_PERMISSION = 1;
    static final int REQUEST_STORAGE_PERMISSION = 2;

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // initLoader reuses loader 0 if it already exists, so a repeat grant does not query again.
        if (requestCode == REQUEST_STORAGE_PERMISSION) {
            //加载所有图片
            getSupportLoaderManager().initLoader(0, null, loaderCallbacks);
        } else if (requestCode == REQUEST_CAMERA_PERMISSION) {
            openCamera();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // A permanent denial leads to the settings dialog, whose return is handled by the
        // permission branches of onActivityResult; an ordinary denial closes the whole screen.
        boolean deniedPermanently = EasyPermissions.somePermissionPermanentlyDenied(this, perms);
        if (requestCode == REQUEST_STORAGE_PERMISSION) {
            if (deniedPermanently) {
                showPermissionSettingsDialog(getString(R.string.permission_not_ask_again),
                        requestCode);
            } else {
                ToastUtil.show(ImageSelectorAct.this, "", false);
                finish();
            }
        } else if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (deniedPermanently) {
                showPermissionSettingsDialog(getString(R.string.permission_not_ask_again),
                        requestCode);
            } else {
                ToastUtil.show(ImageSelectorAct.this, "\u62cd\u7167\u9700\u8981\u6444\u50cf\u5934\u6743\u9650", false);
                finish();
            }
        }
    }

    /**
     * 请求拍照权限
     */
    private void requestCameraPermission() {
        // Grants and denials come back through onPermissionsGranted and onPermissionsDenied under
        // REQUEST_CAMERA_PERMISSION.
        requestPermissionsWithCheck("\u62cd\u7167\u9700\u8981\u6444\u50cf\u5934\u6743\u9650", REQUEST_CAMERA_PERMISSION,
                new String[]{Manifest.permission.CAMERA});
    }

    /**
     * 请求存储权限
     */
    private void requestStoragePermission() {
        // Called again when the user comes back from the settings screen for storage access.
        requestPermissionsWithCheck("", REQUEST_STORAGE_PERMISSION,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
    }

}
