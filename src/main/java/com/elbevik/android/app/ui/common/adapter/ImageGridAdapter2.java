/*
 * Drives a photo grid of ImageItem cells, with an optional camera tile first; cells are squares
 * sized by screen width divided by the column count. setImages copies items into the adapter's own
 * list. The mark and update methods change each item's selected flag and then refresh the grid.
 * The holder loads each bitmap with ImageLoader.loadImage and sets it only if the view's tag still
 * matches the URI. Taps on the camera tile, an image or its checkmark go to the ImageGridCallback
 * given to setCallback.
 */
package com.elbevik.android.app.ui.common.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.framework.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;

@SuppressLint("NewApi")
public class ImageGridAdapter2 extends BaseAdapter {
	private boolean showCamera = true;
	private boolean showCheckmark = true;

	private LayoutInflater inflater;

	private static final int TYPE_CAMERA = 0;
	private static final int TYPE_IMAGE = 1;

	private DisplayImageOptions imageOptions;

	/**
	 * Cell edge in pixels, for example 1080 / 3 = 360; a colCount of 0 throws ArithmeticException.
	 */
	final int columnWidth;

	private ArrayList<ImageItem> images = new ArrayList<ImageItem>();

	public ImageGridAdapter2(Context context, boolean showCamera,
			int colCount) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.showCamera = showCamera;

		int width;
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Display.getSize exists from this API level on; older devices use the deprecated
		// getWidth.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			Point size = new Point();
			wm.getDefaultDisplay().getSize(size);
			width = size.x;
		} else {
			width = wm.getDefaultDisplay().getWidth();
		}
		columnWidth = width / colCount;

		imageOptions = new DisplayImageOptions.Builder()
				.cacheOnDisk(true)
				.showImageOnLoading(R.drawable.imgscan_pictures_no) // 设置图片在加载期间显示的图片
				.showImageForEmptyUri(R.drawable.imgscan_pictures_no)// 设置图片Uri为空或是错误的时候显示的图片
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	/**
	 * Does not refresh by itself; the change shows on the next getView.
	 */
	public void setShowCheckmark(boolean showCheckmark) {
		this.showCheckmark = showCheckmark;
	}

	/**
	 * Refreshes only on an actual change, since toggling shifts every image position by one.
	 */
	public void setShowCamera(boolean b) {
		if (showCamera != b) {
			showCamera = b;
			notifyDataSetChanged();
		}
	}

	public boolean isShowCamera() {
		return showCamera;
	}

	/**
	 * Null or empty paths leave all flags as they were but still refresh. Otherwise each item is
	 * selected exactly when its path is in paths, so items not listed are cleared.
	 */
	public void markSelectedPaths(ArrayList<String> paths) {
		if (paths != null && paths.size() > 0) {
			if (images != null && images.size() > 0) {
				for (ImageItem image : images) {
					boolean res = paths.contains(image.getPath());
					image.setSelected(res);
				}
			}
		}

		notifyDataSetChanged();
	}

	/**
	 * Only ever sets flags to true, so items already selected stay selected. Matching is by path
	 * equality over every pair of items.
	 */
	public void markSelected(ArrayList<ImageItem> selecteds) {
		if (selecteds != null) {
			if (images != null && images.size() > 0) {
				for (ImageItem image : images) {
					for (ImageItem selected : selecteds) {
						if (image.getPath().equals(selected.getPath())) {
							image.setSelected(true);
						}
					}
				}
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Copies the elements into the adapter's own list, so the caller's list can change without
	 * affecting the grid. Null or empty input clears it.
	 */
	public void setImages(ArrayList<ImageItem> images) {
		if (images != null && images.size() > 0) {
			this.images.clear();
			this.images.addAll(images);
		} else {
			this.images.clear();
		}

		notifyDataSetChanged();
	}

	/**
	 * Returns the adapter's own list with all items, selected or not; changes made through it show
	 * in the grid.
	 */
	public ArrayList<ImageItem> getSelectedImages() {
		return images;
	}

	/**
	 * Copies the selected flag to every item with the same path, then turns on placeholder mode
	 * for the rest of the adapter's life before refreshing.
	 */
	public void updateSelection(ImageItem newImage) {
		for (ImageItem image : images) {
			if (image.getPath().equals(newImage.getPath())) {
				image.setSelected(newImage.isSelected());
			}
		}
		setPlaceholderEnabled(true);
		notifyDataSetChanged();
	}

	/**
	 * While true, a new load does not reset the cell to the placeholder drawable at start, so the
	 * current image stays until the new bitmap arrives.
	 */
	private boolean showPlaceholder;

	public void setPlaceholderEnabled(boolean enabled) {
		showPlaceholder = enabled;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// With the camera on, only position 0 is the camera type.
		return (showCamera && position == 0) ? TYPE_CAMERA : TYPE_IMAGE;
	}

	@Override
	public int getCount() {
		// 10 images give 11 cells with the camera tile shown and 10 without it.
		return showCamera ? images.size() + 1 : images.size();
	}

	@Override
	public Object getItem(int i) {
		return getImageAt(i);
	}

	/**
	 * With the camera shown, 0 gives null and 3 gives images[2]; without it, 3 gives images[3].
	 */
	public ImageItem getImageAt(int index) {
		return showCamera ? (index == 0 ? null : images.get(index - 1))
				: images.get(index);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		// The camera tile is inflated anew on every call, five pixels smaller than the column on
		// each side.
		if (isShowCamera() && position == 0) {
			view = inflater.inflate(R.layout.list_item_camera, viewGroup,
					false);
			view.setLayoutParams(new AbsListView.LayoutParams(
					columnWidth - 5, columnWidth - 5));

			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position passed here is always 0.
					if (callback != null)
						callback.onCameraClick(position);
				}
			});
		} else {
			ImageViewHolder holder = null;
			if (view == null) {
				view = inflater.inflate(R.layout.list_item_image, viewGroup,
						false);
				holder = new ImageViewHolder(view);
			} else {
				// A recycled view is an image cell because view types keep camera tiles out of
				// this branch.
				holder = (ImageViewHolder) view.getTag();
			}

			if (holder != null) {
				holder.bind(position, getImageAt(position), showCheckmark,
						showPlaceholder, columnWidth, callback, imageOptions);
			}
		}
		return view;
	}

	/**
	 * ImageViewHolder.
	 */
	static class ImageViewHolder {
		ImageView imageView;
		ImageView checkmarkView;
		View maskView;
		View checkmarkLayout;

		ImageViewHolder(View view) {
			imageView = (ImageView) view.findViewById(R.id.image);
			checkmarkView = (ImageView) view.findViewById(R.id.checkmark);
			maskView = view.findViewById(R.id.mask);
			checkmarkLayout = view.findViewById(R.id.ly_checkmark);
			view.setTag(this);
		}

		void bind(final int position, final ImageItem item,
				boolean showCheckmark, final boolean showPlaceholder, int size,
				final ImageGridCallback callback,
				DisplayImageOptions imageOptions) {

			if (item != null) {
				// With checkmarks on, a selected item shows the selected icon and the mask;
				// otherwise the mask is hidden.
				if (showCheckmark) {
					checkmarkView.setVisibility(View.VISIBLE);

					if (item.isSelected()) {
						checkmarkView
								.setImageResource(R.drawable.btn_pic_sel);
						maskView.setVisibility(View.VISIBLE);
					} else {
						checkmarkView
								.setImageResource(R.drawable.btn_pic_def);
						maskView.setVisibility(View.GONE);
					}
				} else {
					checkmarkView.setVisibility(View.GONE);
				}

				// Missing local files get the placeholder directly and are never passed to the loader.
				File imgFile = new File(item.getPath());
				boolean remote = StringUtils.isUrl(item.getPath());
				if (remote || imgFile.exists()) {
					String tempPath = "";
					if (remote) {
						tempPath = item.getPath();
					} else {
						tempPath = "file://" + imgFile.getPath();
					}
					final String imgPath = tempPath;
					// the tag lets a recycled view ignore bitmaps loaded for an older path
					imageView.setTag(imgPath);
					// loadImage decodes to a size-by-size target and hands the bitmap to the
					// listener, which sets it on the view itself.
					ImageLoader.getInstance().loadImage(imgPath,
							new ImageSize(size, size), imageOptions,
							new ImageLoadingListener() {

								@Override
								public void onLoadingStarted(String imageUri,
										View view) {
									// Resets to the placeholder only while placeholder mode is
									// off.
									if (!showPlaceholder) {
										imageView
												.setImageResource(R.drawable.imgscan_pictures_no);
									}
								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {
								}

								@Override
								public void onLoadingComplete(
										String imageUri, View view,
										Bitmap loadedImage) {
									// A recycled cell now tagged with a newer URI ignores this
									// result, so an old load cannot overwrite the newer image.
									if (imageUri.equals(imageView.getTag()
											.toString())) {
										imageView
												.setImageBitmap(loadedImage);
									}
								}

								@Override
								public void onLoadingCancelled(
										String imageUri, View view) {
								}
							});

				} else {
					imageView.setImageResource(R.drawable.imgscan_pictures_no);
				}

				// Both click listeners are set on every bind so they carry this cell's current
				// position and item.
				checkmarkLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (callback != null) {
							callback.onCheckmarkClick(position, item);
						}
					}
				});

				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (callback != null) {
							callback.onImageClick(position, item);
						}
					}
				});
			}
		}
	}

	/**
	 * Returns the index in images, without the camera offset, of the first selected item. It
	 * returns 0 both when none is selected and when the first item is selected.
	 */
	public int getFirstSelectedIndex() {
		int index = 0;
		for (ImageItem ii : images) {
			if (ii.isSelected()) {
				index = images.indexOf(ii);
				break;
			}
		}
		return index;
	}

	/**
	 * Receives the grid's taps; the position given is the adapter position, which includes the
	 * camera offset when the tile is shown.
	 */
	public interface ImageGridCallback {
		void onCameraClick(int position);

		void onImageClick(int position, ImageItem item);

		void onCheckmarkClick(int position, ImageItem item);

	}

	private ImageGridCallback callback;

	public void setCallback(ImageGridCallback callback) {
		this.callback = callback;
	}

}
