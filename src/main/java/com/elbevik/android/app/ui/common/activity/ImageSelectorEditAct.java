/*
 * Lets the user rotate and optionally crop one local image, then hands it back to the calling
 * activity. On start, processLogic compresses the image named in the intent into an app directory
 * and loads the copy into the CropImageView. If compression fails, a message to the
 * weak-referenced handler makes the original file's path the working one instead. compressedPath
 * is the state the steps share: compression or the fallback sets it, and saving overwrites that
 * file with the rotated, cropped or whole bitmap on a background task. A successful save then
 * returns an ImageItem with RESULT_OK.
 */
package com.elbevik.android.app.ui.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.elbevik.android.app.base.activity.BaseActivity;
import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.app.config.AppPreferences;
import com.elbevik.android.common.task.TaskExecutor;
import com.elbevik.android.common.util.BitmapUtil;
import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.FileNameUtil;
import com.elbevik.android.common.util.ImageCompressor;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.android.common.widget.CropImageView;
import com.elbevik.app.framework.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ImageSelectorEditAct extends BaseActivity {

	public static final String EXTRA_PATH = "extraPath";
	public static final String IMAGE_ROOT_DIR = "imageRootDir";

	/** 是否显示美图 */
	public static final String SHOW_BEAUTY = "show_beauty";

	/** 是否显示美图-裁剪 */
	public static final String SHOW_BEAUTY_CLIP = "show_beauty_clip";

	/** 图片裁剪模式 */
	public static final String SHOW_CLIP_CROP_MODE = "show_clip_cropMode";

	/** 裁剪时图片显示的高 */
	public static final String CROP_HEIGHT = "crop_height";

	public static final String EXTRA_RESULT = "extra.result";

	public static final int DEFAULT_THEME_STYLE = 0;

	/**
	 * Holds the activity only weakly, so a queued message does not keep a destroyed activity
	 * alive. Only message 0, the compression failure, is acted on.
	 */
	private static class ActivityHandler extends Handler {
		private final WeakReference<ImageSelectorEditAct> activityRef;

		public ActivityHandler(ImageSelectorEditAct activity) {
			this.activityRef = new WeakReference<ImageSelectorEditAct>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (activityRef == null || activityRef.get() == null) {
				return;
			}

			switch (msg.what) {
			case 0:
				// 图片压缩失败 使用原图
				activityRef.get().resetToOriginal();
				break;
			}
		}
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread building the activity, so
	 * resetToOriginal runs on that thread even when onError is called elsewhere.
	 */
	private Handler handler = new ActivityHandler(this);
	private TaskExecutor taskRunner;

	private String originalPath; // 图片路径
	private String compressedPath; // 压缩图片路径
	private String imageRootDir;

	private ImageView backView;
	private TextView confirmButton;
	private TextView titleView;
	private LinearLayout barLayout;
	private ProgressBar progressBar;

	private TextView leftRotateView;
	private TextView rightRotateView;

	private CropImageView cropImageView;

	private Boolean showBeautyClip;
	private int cropMode;
	private float cropHeight;

	/**
	 * The caller gets the edited ImageItem under EXTRA_RESULT in onActivityResult with request
	 * code 35.
	 */
	public static void start(Activity act, String imageRootDir, String path, Boolean showBeauty, Boolean showBeautyClip,
							 int cropMode, float cropHeight) {
		Intent intent = new Intent(act, ImageSelectorEditAct.class);
		intent.putExtra(IMAGE_ROOT_DIR, imageRootDir);
		intent.putExtra(EXTRA_PATH, path);
		intent.putExtra(SHOW_BEAUTY, showBeauty);
		intent.putExtra(SHOW_BEAUTY_CLIP, showBeautyClip);
		intent.putExtra(SHOW_CLIP_CROP_MODE, cropMode);
		intent.putExtra(CROP_HEIGHT, cropHeight);
		act.startActivityForResult(intent, 35);
	}

	@Override
	protected void onCreate(Bundle paramBundle) {
		// setTheme must come before the layout is inflated; a stored value of 0 keeps the theme
		// from the manifest.
		int themeStyle = AppPreferences.getPreferences(this)
				.getInt("theme.style", DEFAULT_THEME_STYLE);
		if (themeStyle > 0) {
			// 在 setContentView 之前设置主题
			setTheme(themeStyle);
		}
		super.onCreate(paramBundle);
	}

	@Override
	protected void setupLayout() {
		setContentView(R.layout.act_image_selector_edit);
	}

	@Override
	public void initContentView() {
		// 初始化控件
		backView = (ImageView) findViewById(R.id.back_view);
		confirmButton = (TextView) findViewById(R.id.btn_ok);
		titleView = (TextView) findViewById(R.id.head_bar_title_view);
		barLayout = (LinearLayout) findViewById(R.id.bar_layout);
		confirmButton.setText("使用");

		progressBar = (ProgressBar) findViewById(R.id.bottom_progressbar);

		leftRotateView = (TextView) findViewById(R.id.photosedit_left_rotate);
		rightRotateView = (TextView) findViewById(R.id.photosedit_right_rotate);

		cropImageView = (CropImageView) findViewById(R.id.cropImageView);
		cropImageView.setHandleSizeInDp(10);

		showBeautyClip = getIntent().getBooleanExtra(SHOW_BEAUTY_CLIP, false);
		// With no extra, the mode falls back to RATIO_FIT_IMAGE. cropHeight is applied only in
		// RATIO_FULL_WIDTH mode, and its default there is 0.
		cropMode = getIntent().getIntExtra(SHOW_CLIP_CROP_MODE,
				CropImageView.CropMode.RATIO_FIT_IMAGE.getId());
		cropHeight = getIntent().getFloatExtra(CROP_HEIGHT, 0);
		if (cropMode == CropImageView.CropMode.RATIO_FULL_WIDTH.getId()) {
			cropImageView.setCropImageScale(cropHeight);
		}
		setCropModeById(cropMode);
		cropImageView.setCropEnabled(showBeautyClip);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("图片编辑");
	}

	private void setCropModeById(int modeId) {
		// A linear scan over the enum. An id that matches no mode leaves the view's current crop
		// mode unchanged.
		for (CropImageView.CropMode mode : CropImageView.CropMode.values()) {
			if (mode.getId() == modeId) {
				cropImageView.setCropMode(mode);
				break;
			}
		}
	}

	@Override
	protected void initEvent() {
		backView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Ignores a second tap within the fast-click window, so one tap cannot finish or
				// save twice.
				if (!ViewUtils.isFastClick()) {
					finish();
				}
			}
		});
		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!ViewUtils.isFastClick()) {
					saveImage();
				}
			}
		});

		leftRotateView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Negative angles turn counterclockwise, positive ones clockwise.
				rotateImage(-90);
			}
		});

		rightRotateView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				rotateImage(90);
			}
		});
	}

	@Override
	protected void processLogic() {
		Log.d(TAG, "processLogic线程名：" + Thread.currentThread().getName());
		taskRunner = new TaskExecutor();
		imageRootDir = getIntent().getStringExtra(IMAGE_ROOT_DIR);
		// With no root directory, only a toast is shown and no image is loaded, so compressedPath
		// stays null.
		if (TextUtils.isEmpty(imageRootDir)) {
			showToast("参数[imageRootDir]错误");
		} else {
			originalPath = getIntent().getStringExtra(EXTRA_PATH);
			ArrayList<String> list = new ArrayList<String>();
			list.add(originalPath);
			// The compressed copy goes under medias/image/compress/. It is bounded to 1440 by 1920
			// pixels and written at quality 97, so confirming saves the copy rather than the
			// original.
			ImageCompressor fsMedia = ImageCompressor.create(AppPreferences.getDirPath(appContext, "medias/image/compress/"))
					.load(list);
			fsMedia.setLevel(6).setMaxWidth(1440f).setMaxHeight(1920f).setQuality(97);
			fsMedia.compress(new ImageCompressor.CompressListener() {
				@Override
				public void onSuccess(List<File> compressedFileInfoList) {
					// An empty or null result loads nothing, and the progress bar stays visible.
					if (compressedFileInfoList != null
							&& compressedFileInfoList.size() > 0) {
						compressedPath = compressedFileInfoList.get(0)
								.getPath();
						loadImage("file://" + compressedPath, true);
					}
				}

				@Override
				public void onError(Throwable throwable) {
					// handler is null after onDestroy, so a failure that arrives late is dropped.
					if (handler != null) {
						handler.sendEmptyMessage(0);
					}
				}
			});
		}
	}

	/**
	 * The loading dialog is dismissed first. From then on, compressedPath points at the original
	 * file, so a later save writes the edited bitmap over the original.
	 */
	private void resetToOriginal() {
		dismissLoading();
		compressedPath = originalPath;
		loadImage("file://" + compressedPath, true);
	}

	private void loadImage(String path, boolean isThumb) {
		String imageUri = path;
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(imageUri, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view,
						  Bitmap loadedImage) {
				// The bar is hidden on completion even if the decoded bitmap is null; the view is
				// checked because onDestroy clears it.
				progressBar.setVisibility(View.GONE);
				if (loadedImage != null && cropImageView != null) {
					cropImageView.setImageBitmap(loadedImage);
				}
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cropImageView = null;
		// Clearing pending messages and nulling the field stops resetToOriginal from touching a
		// destroyed activity.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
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
	 * Works on the bitmap currently shown, so rotations accumulate.
	 */
	private void rotateImage(int angle) {
		Bitmap bitmap = cropImageView.getBitmap();
		if (bitmap != null) {
			Matrix matrix = new Matrix();
			matrix.postRotate(angle);
			// createBitmap with the matrix returns a new rotated bitmap with filtering. A quarter
			// turn swaps the sides, for example 1440x1920 becomes 1920x1440.
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), matrix, true);
			cropImageView.setImageBitmap(bitmap);
		}
	}

	private void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			bitmap.recycle();
		}
	}

	private void saveImage() {
		// The button stays disabled while the task runs and is re-enabled in onPostExecute, which
		// blocks overlapping saves.
		confirmButton.setEnabled(false);
		showLoading("图片保存中...", false);
		taskRunner.execute(new TaskExecutor.Task<Boolean>() {
			@Override
			protected synchronized Boolean doInBackground() {
				// The view is null once onDestroy has run, and the task then reports failure.
				if (cropImageView == null) {
					return false;
				}
				Bitmap shown = cropImageView.getBitmap();
				Bitmap image = null;
				try {
					// With cropping enabled, only the crop frame's region is saved; otherwise the
					// whole image is saved. Either way the bitmap goes to compressedPath at
					// quality 100.
					if (showBeautyClip) {
						image = cropImageView.getCroppedBitmap();
					} else {
						image = cropImageView.getImageBitmap();
					}
					BitmapUtil.saveBitmap(compressedPath, image, 100);
				} catch (Exception e) {
					return false;
				} finally {
					// A cropped copy is recycled on both success and failure once written; the
					// bitmap still shown in the view is kept.
					if (image != shown) {
						recycleBitmap(image);
					}
				}
				return true;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				// Asks the media scanner to re-index the file whether or not the write succeeded.
				sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
								.parse("file://" + compressedPath)));

				confirmButton.setEnabled(true);
				dismissLoading();
				// On failure, the activity stays open with the button usable again, so the user
				// can retry.
				if (result) {
					// The item pairs the original path with the saved file's name and the current
					// time, and carries the saved path as its compress path.
					ImageItem fileListBean = new ImageItem(originalPath, FileNameUtil
							.getFileName(compressedPath), DateUtils.getCurrentTime());
					fileListBean.setCompressPath(compressedPath);
					Intent intent = new Intent();
					intent.putExtra(EXTRA_RESULT, fileListBean);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}
}
