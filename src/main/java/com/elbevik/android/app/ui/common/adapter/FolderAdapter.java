/*
 * Backs a folder-picker list whose first row is a summary of all folders and whose later rows are
 * one folder each. The summary row shows the photo total across all folders, the external storage
 * root and the first folder's cover. setFolders feeds data in, and getView builds or reuses rows
 * through the holder kept in each view's tag. Adapter positions are one ahead of list indexes, so
 * position 0 maps to no folder. setSelectedPosition moves the indicator using those same adapter
 * positions.
 */
package com.elbevik.android.app.ui.common.adapter;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.android.app.model.ImageFolder;
import com.elbevik.app.framework.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.List;

public class FolderAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Starts empty so getCount and getView work before setFolders is called; after a non-empty
	 * setFolders it is the caller's own list, not a copy.
	 */
	private List<ImageFolder> folders = new ArrayList<ImageFolder>();
	/**
	 * Cover edge length in pixels, read once from a dimension resource and used as the square
	 * target size for folder covers.
	 */
	int coverSize;
	private DisplayImageOptions displayOptions = null;

	public FolderAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		coverSize = this.context.getResources().getDimensionPixelOffset(
				R.dimen.folder_cover_size);

		displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.showImageOnLoading(R.drawable.imgscan_pictures_no) // 设置图片在加载期间显示的图片
				.showImageForEmptyUri(R.drawable.imgscan_pictures_no)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.imgscan_pictures_no) // 设置图片加载或解码过程中发生错误显示的图片
				.build();
	}

	public void setFolders(List<ImageFolder> folders) {
		// Null or empty input clears whichever list is held, which after an earlier call is the
		// list the caller passed in.
		if (folders != null && folders.size() > 0) {
			this.folders = folders;
		} else {
			this.folders.clear();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// One extra row for the summary entry, so 3 folders give 4 rows.
		return folders.size() + 1;
	}

	@Override
	public Object getItem(int i) {
		return getFolder(i);
	}

	/**
	 * Position 0 is the summary row and has no folder; position n reads folders[n - 1], so
	 * position 2 gives the second folder, and positions past the end throw from List.get.
	 */
	public ImageFolder getFolder(int index) {
		if (index == 0)
			return null;
		return folders.get(index - 1);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		FolderViewHolder holder = null;
		// Without a recycled view, a new row is inflated and its holder attaches itself as the
		// tag; a recycled row gets its holder back from that tag.
		if (view == null) {
			view = inflater.inflate(R.layout.list_item_folder, viewGroup,
					false);
			holder = new FolderViewHolder(view);
		} else {
			holder = (FolderViewHolder) view.getTag();
		}

		if (holder != null) {
			if (position == 0) {
				holder.nameView.setText(R.string.folder_all);
				holder.pathView.setText(Environment
						.getExternalStorageDirectory().getAbsolutePath());
				// Folders holding 10 and 5 images show "15" followed by the photo unit string.
				holder.sizeView.setText(String.format("%d%s", countPhotos(),
						context.getResources().getString(R.string.photo_unit)));

				// With no folders the cover view is not touched, so it keeps whatever image it
				// already holds.
				if (folders.size() > 0) {
					ImageFolder f = folders.get(0);
					// A first folder without a cover passes an empty URI, and displayOptions then
					// shows its placeholder drawable.
					String coverPath = "";
					if (f != null && f.getCover() != null)
						coverPath = "file://" + f.getCover().getPath();
					ImageLoader.getInstance().displayImage(coverPath,
							holder.coverView, displayOptions);
				}
			} else {
				holder.bind(getFolder(position));
			}

			// Compared against adapter positions, so a selection of 0 marks the summary row.
			if (selectedPosition == position) {
				holder.indicatorView.setVisibility(View.VISIBLE);
			} else {
				holder.indicatorView.setVisibility(View.INVISIBLE);
			}
		}
		return view;
	}

	/**
	 * Sums the image counts of all folders; folders whose image list is null add nothing, and no
	 * folders give 0.
	 */
	private int countPhotos() {
		int total = 0;
		if (folders != null && folders.size() > 0)
			for (ImageFolder f : folders) {
				if (f.getImages() != null)
					total += f.getImages().size();
			}
		return total;
	}

	/**
	 * Defaults to 0, so the summary row is marked until another position is chosen.
	 */
	int selectedPosition = 0;

	/**
	 * Refreshes the list only when the position actually changes.
	 */
	public void setSelectedPosition(int position) {
		if (selectedPosition != position) {
			selectedPosition = position;
			notifyDataSetChanged();
		}
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	/**
	 * Caches the row's child views; the constructor stores the holder as the row's tag so getView
	 * can find it on reuse.
	 */
	class FolderViewHolder {
		ImageView coverView;
		TextView nameView;
		TextView pathView;
		TextView sizeView;
		ImageView indicatorView;

		FolderViewHolder(View view) {
			coverView = (ImageView) view.findViewById(R.id.cover);
			nameView = (TextView) view.findViewById(R.id.name);
			pathView = (TextView) view.findViewById(R.id.path);
			sizeView = (TextView) view.findViewById(R.id.size);
			indicatorView = (ImageView) view.findViewById(R.id.indicator);
			view.setTag(this);
		}

		/**
		 * A null folder leaves the row as it was. A null image list shows "*" with the unit
		 * instead of a number. A cover is loaded as a coverSize square, and a missing cover gets
		 * the placeholder set directly.
		 */
		void bind(ImageFolder folder) {
			if (folder != null) {
				nameView.setText(folder.getName());
				pathView.setText(folder.getPath());

				if (folder.getImages() != null) {
					sizeView.setText(String.format("%d%s", folder.getImages()
							.size(), context.getResources().getString(
							R.string.photo_unit)));
				} else {
					sizeView.setText("*"
							+ context.getResources().getString(
									R.string.photo_unit));
				}

				if (folder.getCover() != null) {
					String coverPath = "file://" + folder.getCover().getPath();
					ImageLoader.getInstance().displayImage(coverPath,
							coverView, new ImageSize(coverSize, coverSize));
				} else {
					coverView.setImageResource(R.drawable.imgscan_pictures_no);
				}
			}

		}

	}
}
