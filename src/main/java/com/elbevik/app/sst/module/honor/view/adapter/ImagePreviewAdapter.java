/*
 * Backs an image grid where each cell loads a local file or a URL, scaled to one column's share of
 * the screen width, with an optional add button in the first cell. When showAddButton is set,
 * every image position is shifted by one in getCount and getView, and position 0 uses its own
 * layout and view type so it is only recycled as the first cell. Bitmaps load asynchronously
 * through the shared ImageLoader, and each cell's ImageView is tagged with its path so a late
 * result does not overwrite a recycled cell.
 */
package com.elbevik.app.sst.module.honor.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;

import java.util.ArrayList;
import java.util.List;

public class ImagePreviewAdapter extends BaseAdapter {
	private List<String> items = new ArrayList<String>();
	private LayoutInflater inflater = null;
	private boolean showAddButton;
	private ImageLoader imageLoader;
	/**
	 * Width and height in pixels requested for every decoded image, e.g. a 1080-pixel-wide screen
	 * with 3 columns gives 360.
	 */
	private final int imageSize;
	private DisplayImageOptions displayOptions;

	public ImagePreviewAdapter(Context context, List<String> items,
			boolean showAddButton, int numColumns) {
		inflater = LayoutInflater.from(context);
		this.items = items;
		this.showAddButton = showAddButton;
		imageLoader = ImageLoader.getInstance();
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// API level 13 added Display.getSize; older devices fall back to Display.getWidth. A
		// numColumns of 0 throws ArithmeticException in this integer division.
		if (Build.VERSION.SDK_INT >= 13) {
			Point size = new Point();
			windowManager.getDefaultDisplay().getSize(size);
			imageSize = size.x / numColumns;
		} else {
			imageSize = windowManager.getDefaultDisplay().getWidth()
					/ numColumns;
		}
		displayOptions = ImageOptionsUtil.optImageSmallUncompressed();
	}

	@Override
	public int getCount() {
		// The add button counts as one extra cell, e.g. 3 paths give 4 cells when it is shown.
		return showAddButton ? items.size() + 1 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return position == 0 ? null : items.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Position 0 gets its own view type so ListView-style recycling never hands the blank
		// layout to an image cell or the reverse.
		return position == 0 ? 0 : 1;
	}
	
	@Override
	public int getViewTypeCount() {
		return 1 + 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ImagePreviewHolder holder;

		if (convertView == null) {
			holder = new ImagePreviewHolder();
			// Only the image layout has the delete and add views; for the blank layout those
			// holder fields stay null.
			if (position == 0) {
				convertView = inflater.inflate(
						R.layout.grid_item_image_preview_blank, null);
			} else {
				convertView = inflater.inflate(
						R.layout.grid_item_image_preview, null);
				holder.deleteButton = (ImageView) convertView
						.findViewById(R.id.iv_del);
				holder.addLayout = convertView.findViewById(R.id.layout_add);
				// The add overlay inside the image layout is always hidden; the add button is
				// drawn as the first cell's background instead.
				holder.addLayout.setVisibility(View.GONE);
			}
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.imageview);
			convertView.setTag(holder);
		} else {
			holder = (ImagePreviewHolder) convertView.getTag();
		}
		if (position == 0 && showAddButton) {
			holder.imageView.setBackgroundResource(R.drawable.btn_send_video_add);
		} else {
			// With the add button shown, position 2 reads items.get(1); without it, position 2
			// reads items.get(2).
			String path = items.get(showAddButton ? position - 1 : position);
			if (!StringUtils.isUrl(path)) {
				path = "file://" + path;
			}
			// The tag records which path this cell currently wants; the completion callback
			// compares against it.
			holder.imageView.setTag(path);
			imageLoader.loadImage(path, new ImageSize(imageSize, imageSize),
					displayOptions, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}
						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
						}
						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							// Only apply the bitmap if the view still shows this path
							if (imageUri.equals(holder.imageView.getTag().toString())) {
								holder.imageView.setImageBitmap(loadedImage);
							}
						}
						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
						}
					});
		}
		// The delete button is hidden in every cell that has one, so items cannot be removed from
		// this grid.
		if (holder.deleteButton != null) {
			holder.deleteButton.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Cached on the cell's root view via setTag, so findViewById runs only when a cell is first
	 * inflated.
	 */
	static class ImagePreviewHolder {
		ImageView imageView;
		ImageView deleteButton;
		View addLayout;
	}
}
