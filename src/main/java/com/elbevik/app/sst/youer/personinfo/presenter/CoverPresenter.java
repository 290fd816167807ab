/*
 * Saves a cover bitmap to a fixed file, then compresses that file off the main thread and hands
 * the view an image item holding both paths. compressCover starts a CompressTask, whose background
 * step calls saveAndCompress. The task shows a loading message before that step and hides it
 * afterwards. It holds the presenter only weakly, so each step first checks that the presenter is
 * still reachable.
 */
package com.elbevik.app.sst.youer.personinfo.presenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.common.util.BitmapUtil;
import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.FileNameUtil;
import com.elbevik.android.common.util.ImageCompressor;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.base.BasePresenter;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CoverPresenter extends BasePresenter<CoverContract.View> implements CoverContract.Presenter {

	private Context context;
	private String coverDir;

	public CoverPresenter(CoverContract.View view, Context appContext) {
		super(view);
		this.context = appContext;
		// Both the saved cover and the compressed output go under this media directory.
		coverDir = AppConfig.getMediaPath(context, "medias/image/compress/");
	}

	@Override
	public void createView() {

	}

	@Override
	public void destroyView() {
		super.destroyView();

		// Requests garbage collection once the view has been released.
		Runtime.getRuntime().gc();
		System.gc();
	}

	@Override
	public void compressCover(Bitmap bitmap) {
		// A null bitmap starts no task and shows no loading message.
		if (bitmap != null) {
			CompressTask task = new CompressTask(this, bitmap);

			task.execute();
		}
	}

	private static class CompressTask extends AsyncTask<Void, Void, Boolean> {
		/**
		 * The reference is weak so a running task does not keep the presenter alive; each callback
		 * does nothing once the presenter has been collected.
		 */
		WeakReference<CoverPresenter> presenterRef;
		Bitmap bitmap;

		public CompressTask(CoverPresenter presenter, Bitmap bitmap) {
			presenterRef = new WeakReference<>(presenter);
			this.bitmap = bitmap;
		}

		@Override
		protected void onPreExecute() {
			final CoverPresenter presenter = presenterRef.get();
			if (presenter != null) {
				presenter.getView().showLoading("图片保存中...");
			}
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			final CoverPresenter presenter = presenterRef.get();
			if (presenter != null) {
				return presenter.saveAndCompress(bitmap);
			} else {
				// With the presenter gone nothing is saved and the task reports false.
				return false;
			}
		}
		@Override
		protected void onPostExecute(Boolean result) {
			final CoverPresenter presenter = presenterRef.get();
			if (presenter != null) {
				presenter.getView().hideLoading();
			}
		}
	}

	private boolean saveAndCompress(Bitmap bitmap) {
		boolean result = false;
		try {
			// The file name is fixed, so every save overwrites the previous cover.
			final String path = coverDir + "all_family_cover_cropped.jpg";
			final int quality = 100;
			BitmapUtil.saveBitmap(path, bitmap, quality);

			//立即回收内存bitmap内存
			recycleBitmap(bitmap);

			// Asks the media scanner to index the saved file so it appears in the device's media
			// store.
			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
					Uri.parse("file://" + path)));
			
			final List<String> paths = new ArrayList<>();
			paths.add(path);

			ImageCompressor compressor = ImageCompressor.with(coverDir).load(paths);
			// Output is bounded to 1440 by 1920 at quality 97, while the first save above used
			// quality 100.
			float maxWidth = 1440.0F;
			float maxHeight = 1920.0F;
			compressor.setMode(6).setMaxWidth(maxWidth).setMaxHeight(maxHeight).setQuality(97);
			compressor.setCompressListener(new ImageCompressor.CompressListener() {

				@Override
				public void onSuccess(List<File> imageFiles) {
					try {
						if (imageFiles != null && imageFiles.size() > 0) {
							File file = imageFiles.get(0);
							// The item keeps the uncompressed file as its path and the first
							// output file as its compress path.
							ImageItem item = new ImageItem(path, FileNameUtil.getFileName(path), DateUtils.getNowTime());
							item.setCompressPath(file.getPath());
							getView().onCoverCompressed(item);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onError(Throwable e) {
					getView().hideLoading();
				}
			});
			// The result becomes true once saving and compressor setup finish without an
			// exception; any exception leaves it false.
			result = true;
		} catch(Exception e) {}
		return result;
	}

	private void recycleBitmap(Bitmap bitmap) {
		// 立即释放原图大小内存
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		// 加速内存回收速度
		System.gc();
	}
}
