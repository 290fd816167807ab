/*
 * Drives an image-choosing grid whose first cell is a camera tile and whose other cells are
 * thumbnails. Every cell is a CheckedImageView built in code rather than inflated. Each getView
 * reads the thumbnail's selected state from selectedPaths by path. Clicks go to the abstract
 * onCameraClick and onImageClick, which subclasses implement.
 */
package com.elbevik.android.app.ui.common.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elbevik.android.app.model.ThumbnailImage;
import com.elbevik.android.common.widget.CheckedImageView;
import com.elbevik.app.framework.R;

import java.util.ArrayList;
import java.util.List;

public abstract class ImageChooserAdapter extends BaseAdapter {
	private Activity activity;
	private boolean showCheckmark;
	private List<ThumbnailImage> images;
	private List<String> selectedPaths;
	protected LayoutInflater inflater;

	public ImageChooserAdapter(Activity activity, boolean showCheckmark,
			ArrayList<ThumbnailImage> images, ArrayList<String> selectedPaths) {
		inflater = LayoutInflater.from(activity);
		this.activity = activity;
		this.showCheckmark = showCheckmark;
		this.images = images;
		this.selectedPaths = selectedPaths;
	}

	@Override
	public int getCount() {
		// One cell more than the image count, for the camera tile at position 0.
		return this.images.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Position 0 is the camera tile and has no image; position n returns images[n - 1].
		return position == 0 ? null : this.images.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Two view types keep recycled camera tiles and thumbnail views apart, so a camera view is
		// only reused at position 0.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Position 0 is type 0 and every other position is type 1, matching the camera-first
		// layout.
		return position == 0 ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ChooserViewHolder holder;
		if (convertView == null) {
			holder = new ChooserViewHolder();
			CheckedImageView checkedImageView;
			// The camera icon is set only when the tile is created; because of the separate view
			// type, a reused view at position 0 already carries it.
			if (position == 0) {
				checkedImageView = new CheckedImageView(this.activity);
				checkedImageView.setView(R.drawable.actionbar_camera_icon,
						false);
				holder.view = checkedImageView;
			} else {
				checkedImageView = new CheckedImageView(this.activity);
				holder.view = checkedImageView;
			}
			checkedImageView.setTag(holder);
			convertView = checkedImageView;
		} else {
			holder = (ChooserViewHolder) convertView.getTag();
		}

		if (position == 0) {
			// Listeners are set on every call because a recycled view still holds the listener
			// from the position it showed before.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onCameraClick(v);
				}
			});
		} else {
			ThumbnailImage image = this.images.get(position - 1);
			final String path = image.getPath();
			final String thumbPath = image.getThumbPath();
			// Selection is a string match of the image path against selectedPaths, checked again
			// on every bind.
			final boolean isSelect = this.selectedPaths.contains(path);
			((CheckedImageView) holder.view).setView(path, thumbPath,
					isSelect, this.showCheckmark);
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onImageClick((CheckedImageView) v, path);
				}
			});
		}
		return convertView;
	}

	public abstract void onImageClick(CheckedImageView view, String path);

	public abstract void onCameraClick(View view);

	/**
	 * Holds the cell view and is stored as its tag so a recycled view can be found again.
	 */
	static class ChooserViewHolder {
		View view;
	}

}
