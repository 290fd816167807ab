/*
 * Loads a photo from the path given in the intent and shows it in a CropImageView, where the user
 * can rotate it by quarter turns and crop it. The result is written back over the same file, and
 * its path is returned to the caller. processLogic decodes the file downsampled so both sides fit
 * the GL texture limit, applies the rotation BitmapUtil reports for it, and stores the outcome in
 * bitmap. The rotate and crop handlers each replace bitmap with a new one derived from it. Saving
 * runs SaveBitmapTask, which takes the crop from the view on the UI thread, writes a JPEG at
 * quality 90 in the background, asks the media scanner to rescan the file and returns
 * "imageResult".
 */
package com.elbevik.android.app.ui.common.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.opengl.GLES10;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elbevik.android.app.base.activity.BaseActivity;
import com.elbevik.android.common.util.BitmapUtil;
import com.elbevik.android.common.util.ImageFileUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.widget.CropImageView;
import com.elbevik.android.common.widget.ToastUtil;
import com.elbevik.app.framework.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 *剪切图片预览页。
 */
public class PhotoEditAct extends BaseActivity {

	private ImageButton backButton;
    private Button saveButton;
    private CropImageView cropImageView;
	private TextView titleView;
    /**
     * Current edited image; it stays null until decoding succeeds, which the save button checks.
     */
    private Bitmap bitmap;
	private String imagePath;
	private ImageView leftRotateView,rightRotateView,cropView;
    private ProgressBar progressBar;

    /**
     * URI of the source file; saving overwrites this same file.
     */
    private Uri imageUri;

    /**
     * Built during activity construction, so posted work runs on the main thread.
     */
    private final Handler handler = new Handler();
	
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
		setContentView(R.layout.act_photo_edit);
	}

	@Override
	protected void initContentView() {
		backButton = (ImageButton) findViewById(R.id.ib_head_back);
		saveButton = (Button) findViewById(R.id.btn_head_right);
		titleView = (TextView) findViewById(R.id.tv_head_center_title);
		titleView.setText("图片编辑");
		saveButton.setText("保存");
        saveButton.setVisibility(View.VISIBLE);

        cropImageView = (CropImageView) findViewById(R.id.cropImageView);
        leftRotateView=(ImageView) findViewById(R.id.photosedit_left_rotate);
		rightRotateView=(ImageView) findViewById(R.id.photosedit_right_rotate);
		cropView=(ImageView) findViewById(R.id.photosedit_crop);
        progressBar = (ProgressBar) findViewById(R.id.bottom_progressbar);
        cropImageView.setHandleSizeInDp(10);
    }

	@Override
	protected void initEvent() {
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		saveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (bitmap == null) {
					ToastUtil.show(getApplicationContext(), "图片加载中，请稍后", false);
				} else {
					new SaveBitmapTask().execute();
				}
			}
		});

		leftRotateView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rotateImage(-90);//左转
			}
		});
		
		rightRotateView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rotateImage(90);//右转
			}
		});
		
		cropView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cropImage();
			}
		});
	}

	@Override
	protected void processLogic() {
		InputStream input = null;
		// This extra is only checked for being non-empty; the image itself comes from
		// "mCurrentPhotoPath".
		imagePath=getIntent().getStringExtra("imageRootDir");
		if (StringUtils.isEmpty(imagePath)) {
			ToastUtil.show(appContext, "缺少参数[imageRootDir]", false);
			finish();
		} else {
            String mCurrentPhotoPath = getIntent().getStringExtra("mCurrentPhotoPath");
            imageUri= Uri.fromFile(new File(mCurrentPhotoPath)) ;

            progressBar.setVisibility(View.VISIBLE);

            final String path = ImageFileUtil.getPathFromUri(this, getContentResolver(), imageUri);

			int rotate = BitmapUtil.getRotationDegree(path);

			try {
                // A first, bounds-only pass picks the sample size, so the stream is opened twice.
                int sampleSize = calculateSampleSize(imageUri);
                input = getContentResolver().openInputStream(imageUri);

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = sampleSize;
                Bitmap origin = BitmapFactory.decodeStream(input, null, options);

                // rotate % 360 folds full turns, e.g. 450 becomes 90; a degree of 0 gives the
                // identity matrix.
                Matrix matrix = createRotateMatrix(origin, rotate % 360);
                // If decoding returns null, bitmap stays null and the save button only shows its
                // loading toast.
                if (origin != null) {
                    bitmap = Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, true);

                    cropImageView.setImageBitmap(bitmap);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } finally {
                ImageFileUtil.closeQuietly(input);
            }

            progressBar.setVisibility(View.GONE);
        }
	}

	private void cropImage() {
		// The crop replaces bitmap, so later rotations and saves work on the cropped image.
		bitmap = cropImageView.getCroppedBitmap();
		cropImageView.setImageBitmap(bitmap);
	}
	
    private void rotateImage(int degree) {
        if (bitmap != null) {
            Matrix matrix = new Matrix();
            // Each call rotates the current bitmap, so two right turns give 180 degrees, and a
            // left turn then a right turn return to the start.
            matrix.postRotate(degree);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            cropImageView.setImageBitmap(bitmap);
        }
    }

    public Matrix createRotateMatrix(Bitmap b, int degree) {
        Matrix m = new Matrix();
        if (b != null && degree != 0) {
            // Moves the center to the origin, rotates, then moves back, so the turn is about the
            // image center.
            m.preTranslate(-b.getWidth() / 2, -b.getHeight() / 2);
            m.postRotate(degree);
            m.postTranslate(b.getWidth() / 2, b.getHeight() / 2);
        }
        return m;
    }

    private int calculateSampleSize(Uri uri) throws IOException {
        InputStream in = null;
        int dimentons = 1;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        try {
            in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            ImageFileUtil.closeQuietly(in);
        }

        int maxBitmapSize = getMaxBitmapSize();

        // 每次减半，直到宽高都不超过纹理上限
        while (options.outHeight / dimentons > maxBitmapSize || options.outWidth / dimentons > maxBitmapSize) {
            dimentons <<= 1;
        }

        // The result is always a power of two, e.g. a 5000x3000 image with a 4096 limit: 5000
        // exceeds it, the factor doubles to 2, and 2500 by 1500 fits, giving 2.
        return dimentons;
    }

    private int getMaxBitmapSize() {
        int maxTextureSize = queryMaxTextureSize();
        // The int array starts at 0, so if the query writes nothing the 2048 default applies;
        // otherwise the GL limit is capped at 4096, e.g. 8192 becomes 4096.
        return maxTextureSize == 0 ? MAX_DEFAULT_SIZE : Math.min(maxTextureSize, MAX_TEXTURE_SIZE_LIMIT);
    }

    private int queryMaxTextureSize() {
        int[] maxSize = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0);
        return maxSize[0];
    }

    private static final int MAX_DEFAULT_SIZE = 2048;

    private static final int MAX_TEXTURE_SIZE_LIMIT = 4096;

    private class SaveBitmapTask extends AsyncTask<Void, Void, Boolean> {
        Bitmap croppedBitmap;

        @Override
        protected void onPreExecute() {
            showLoading("图片保存中...");
            // Cropping happens here on the UI thread because it reads the view; only the write
            // moves to the background.
            croppedBitmap = cropImageView.getCroppedBitmap();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Any exception, including the RuntimeException that saveBitmap throws when a write
            // fails, makes the task report false.
            try {
                saveBitmap(croppedBitmap);
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.parse("file://" + imageUri.getPath())));
            } catch (Exception e) {
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            onSaved(success);
        }

        protected void onSaved(Boolean success) {
            dismissLoading();
            // On failure the loading dialog closes and the screen stays open with no message.
            if (success) {
                returnResult();
            }
        }
    }

    private void saveBitmap(final Bitmap bitmap) {
        if (imageUri != null) {
            OutputStream outputStream = null;
            try {
                outputStream = getContentResolver().openOutputStream(imageUri);
                if (outputStream != null) {
                    // A false return from compress is turned into an IOException, then rethrown
                    // unchecked so the task sees the failure.
                    if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream)) {
                        throw new IOException("compress failed");
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            } finally {
                ImageFileUtil.closeQuietly(outputStream);
            }
        }

        // The cropped copy is recycled on the handler's thread after writing, even when imageUri
        // is null and nothing was written.
        handler.post(new Runnable() {
            @Override
            public void run() {
                bitmap.recycle();
            }
        });
    }

    private void returnResult() {
        Intent intent = new Intent();
        // The returned path is the same file that was opened and overwritten.
        intent.putExtra("imageResult", imageUri.getPath());
        setResult(RESULT_OK, intent);
        finish();
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the pixel memory of the current image when the screen closes.
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	protected void onExtraInit() {
		
	}

	protected boolean isFeatureEnabled() {
		return false;
	}

	protected boolean isExtraFeatureEnabled() {
		return false;
	}

}
