/*
 * Supplies ViewPager pages, each showing one photo from a local path or URL in a zoomable
 * PhotoView. Each page has left and right rotate buttons and an optional cover button.
 * instantiateItem builds the page and calls loadPhoto, which loads the bitmap and applies the
 * page's rotation. Rotation is kept per position in rotations and reset when a page is destroyed.
 * Clicks, long clicks, cover taps and an extra load hook are passed to the PhotoPagerListener.
 */
package com.elbevik.android.app.ui.common.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbevik.android.common.util.BitmapUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.widget.ToastUtil;
import com.elbevik.app.framework.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoPagerAdapter extends PagerAdapter {
	private Context context;
	private DisplayImageOptions options;
	private LayoutInflater inflater;
	private List<String> paths;
	/**
	 * One cumulative rotation in degrees per position, sized from paths at construction; values
	 * can go negative or past 360, so two left turns give -180.
	 */
	private int[] rotations;
	private PhotoPagerListener listener;
	private boolean showCover;

	public PhotoPagerAdapter(Context context, List<String> paths,
			boolean showCover) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.paths = paths;
		this.showCover = showCover;
		this.rotations = new int[paths.size()];
		this.options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading(true).build();
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager drop and rebuild every page whenever the data set changes.
		return POSITION_NONE;
	}

	@Override
	public int getCount() {
		return this.paths.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	@Override
	public Object instantiateItem(final ViewGroup view, final int position) {
		View imageLayout = inflater.inflate(R.layout.pager_item_image_view,
				view, false);
		// Only checked when assertions are enabled.
		assert imageLayout != null;

		final PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.image);
		final PhotoViewAttacher photoViewAttacher = new PhotoViewAttacher(
				imageView);

		final ProgressBar progressBar = (ProgressBar) imageLayout
				.findViewById(R.id.loading);
		final RelativeLayout layoutBottomOper = (RelativeLayout) imageLayout
				.findViewById(R.id.layout_bottom_oper);
		// The rotate and cover bar stays hidden until a load completes.
		layoutBottomOper.setVisibility(View.GONE);
		ImageView photoeditLeftRotate = (ImageView) imageLayout
				.findViewById(R.id.photosedit_left_rotate);
		ImageView photoeditRightRotate = (ImageView) imageLayout
				.findViewById(R.id.photosedit_right_rotate);

		TextView photoeditCover = (TextView) imageLayout
				.findViewById(R.id.photosedit_cover);
		photoeditCover.setVisibility(showCover ? View.VISIBLE : View.GONE);

		final String path = paths.get(position);
		final String imageUrl = StringUtils.isUrl(path) ? path : "file://" + path;
		// The listener's hook runs in addition to loadPhoto, and both act on the same imageView.
		if (listener != null) {
			listener.loadImage(imageUrl, imageView, options);
		}

		// The first load uses no rotation.
		loadPhoto(progressBar, layoutBottomOper, imageUrl, imageView,
				photoViewAttacher, 0);

		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.onImageClick(position, path);
			}
		});

		// Long clicks go through the attacher, which handles touches on the PhotoView, and
		// returning true consumes them.
		photoViewAttacher.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (listener != null)
					listener.onImageLongClick(position, path);
				return true;
			}
		});

		photoeditLeftRotate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each turn reloads the image from ImageLoader and rotates the result by the new
				// total, so -90 then -180 are applied to the unrotated bitmap.
				int rotation = rotations[position] - 90;
				rotations[position] = rotation;
				loadPhoto(progressBar, layoutBottomOper, imageUrl, imageView,
						photoViewAttacher, rotation);
			}
		});
		photoeditRightRotate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int rotation = rotations[position] + 90;
				rotations[position] = rotation;
				loadPhoto(progressBar, layoutBottomOper, imageUrl, imageView,
						photoViewAttacher, rotation);
			}
		});
		photoeditCover.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.onCoverClick(position, path);
			}
		});

		// The attacher is kept in the tag so destroyItem can clean it up.
		imageLayout.setTag(photoViewAttacher);
		view.addView(imageLayout, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		return imageLayout;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
		// Resetting means a page shown again starts unrotated.
		rotations[position] = 0;
		// A failed cast or cleanup only prints a stack trace, so page removal still finishes.
		try {
			PhotoViewAttacher pva = (PhotoViewAttacher) ((View) object)
					.getTag();
			if (pva != null)
				pva.cleanup();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadPhoto(final ProgressBar progressBar,
			final RelativeLayout layoutBottomOper, final String imageUrl,
			final PhotoView imageView,
			final PhotoViewAttacher photoViewAttacher, final int rotation) {
		ImageLoader.getInstance().loadImage(imageUrl, options,
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						progressBar.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						progressBar.setVisibility(View.GONE);
						// Load failures hide the spinner and show a short toast; the bottom bar
						// stays hidden.
						ToastUtil.showToast(context, "图片加载失败,请稍后再试", false);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						layoutBottomOper.setVisibility(View.VISIBLE);
						progressBar.setVisibility(View.GONE);
						// Java's % keeps the sign: 450 gives 90, -90 stays -90, and -360 gives 0,
						// which shows the bitmap unrotated.
						int degrees = rotation % 360;
						if (degrees == 0) {
							imageView.setImageBitmap(loadedImage);
						} else {
							Bitmap b = BitmapUtil.rotate(loadedImage, degrees);
							imageView.setImageBitmap(b);
						}
						// Lets the attacher recalculate its zoom and position for the newly set
						// bitmap.
						photoViewAttacher.update();
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
	}

	public void setListener(PhotoPagerListener listener) {
		this.listener = listener;
	}

	public interface PhotoPagerListener {
		void onPageLoaded(String path);

		void onImageClick(int position, String path);

		void onImageLongClick(int position, String path);

		/**
		 * Extra load hook called once per page creation, with the page's URL, view and this
		 * adapter's options.
		 */
		void loadImage(String imageUri, ImageView view,
				DisplayImageOptions options);

		void onCoverClick(int position, String path);
	}
}
