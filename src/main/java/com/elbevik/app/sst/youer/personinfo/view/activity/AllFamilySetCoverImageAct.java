/*
 * Lets the user crop an image to full width and return it as the album cover. launch passes the
 * input path under INPUT_PATH_KEY, and initView loads it into the CropImageView with Universal
 * Image Loader, hiding the progress bar once loading finishes or fails. The confirm button crops
 * the image and hands the bitmap to CoverPresenter for compression. onCoverCompressed then returns
 * the resulting ImageItem under OUTPUT_PATH_KEY with RESULT_OK and finishes. The back button
 * finishes without setting a result, so the caller receives RESULT_CANCELED.
 */
package com.elbevik.app.sst.youer.personinfo.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.android.common.widget.CropImageView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.youer.personinfo.presenter.CoverContract;
import com.elbevik.app.sst.youer.personinfo.presenter.CoverPresenter;

public class AllFamilySetCoverImageAct extends BaseAppMVPActivity<CoverPresenter> implements CoverContract.View {

    private ImageView backButton;
    private TextView confirmButton;
    private TextView titleView;
    private CropImageView cropImageView;
    private ProgressBar loadingBar;

    /**
     * Extra key for the source image path; it is written by launch and read in initView.
     */
    public static final String INPUT_PATH_KEY = "extra.inputPath";

    /**
     * Result key. The value is the compressed ImageItem, not a plain path string.
     */
    public static final String OUTPUT_PATH_KEY = "extra.outputPath";

    @Override
    public CoverPresenter injectDependencies() {
        return buildPresenter();
    }

    /**
     * The caller gets the cropped cover through onActivityResult with the given request code.
     */
    public static void launch(Activity activity, String inputPath, int requestCode) {
        Intent intent = new Intent(activity, AllFamilySetCoverImageAct.class);
        intent.putExtra(INPUT_PATH_KEY, inputPath);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_all_family_set_cover;
    }

    public CoverPresenter buildPresenter() {
        CoverPresenter coverPresenter = new CoverPresenter(this, mAppContext);
        return coverPresenter;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        backButton = (ImageView) findViewById(R.id.ib_head_back);
        confirmButton = (TextView) findViewById(R.id.btn_head_right);
        titleView = (TextView) findViewById(R.id.tv_head_center_title);
        confirmButton.setVisibility(View.VISIBLE);
        titleView.setText("设为相册封面");
        confirmButton.setText("确定");
        loadingBar = (ProgressBar) findViewById(R.id.bottom_progressbar);
        cropImageView = (CropImageView) findViewById(R.id.cropImageView);
        // The crop frame spans the full image width, and the scale passed to setCropImageScale is
        // 0.
        cropImageView.setCropMode(CropImageView.CropMode.RATIO_FULL_WIDTH);
        cropImageView.setCropImageScale(0);
        String inputPath = getIntent().getStringExtra(INPUT_PATH_KEY);
        // Only the failed and completed callbacks hide the progress bar; starting and cancelling
        // leave it unchanged.
        ImageLoader.getInstance().displayImage(inputPath, cropImageView, ImageOptionsUtil.optImageBigNoLoading(), new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                loadingBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                loadingBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });

    }

    @Override
    protected void initEvent() {
        super.initEvent();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores a quick second tap so the same crop is not compressed twice.
                if (ViewUtils.isFastClick()) {
                    return;
                }
                // The crop is taken from whatever the view currently shows; compression and saving
                // happen in the presenter.
                Bitmap croppedBitmap = cropImageView.getCroppedBitmap();
                ((CoverPresenter) getPresenter()).compressCover(croppedBitmap);
            }
        });
    }

    @Override
    public void onCoverCompressed(ImageItem outputPath) {
        Intent intent = new Intent();
        intent.putExtra(OUTPUT_PATH_KEY, outputPath);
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
}
