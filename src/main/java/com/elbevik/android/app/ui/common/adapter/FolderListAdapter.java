/*
 * Backs a plain folder list with one row per folder and no summary row. The list is handed in at
 * construction and read directly by getCount, getFolder and getView. Rows reuse the same layout
 * and holder pattern as the summary-row variant. setSelectedPosition marks one row with the
 * indicator.
 */
package com.elbevik.android.app.ui.common.adapter;

import android.content.Context;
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

import java.util.List;

public class FolderListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	int coverSize;
	/**
	 * Held by reference, so later changes to the caller's list appear once the adapter is
	 * refreshed; getCount reads its size directly.
	 */
	private List<ImageFolder> folders;
	private DisplayImageOptions displayOptions = null;

	public FolderListAdapter(Context context, List<ImageFolder> folders) {
		this.context = context;
		this.folders = folders;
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

	@Override
	public int getCount() {
		return folders.size();
	}

	@Override
	public Object getItem(int i) {
		return getFolder(i);
	}

	/**
	 * Positions map one-to-one onto list indexes, and List.get throws for an index past the end.
	 */
	public ImageFolder getFolder(int index) {
		return folders.get(index);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		FolderListViewHolder holder = null;
		if (view == null) {
			view = inflater.inflate(R.layout.list_item_folder, viewGroup,
					false);
			holder = new FolderListViewHolder(view);
		} else {
			holder = (FolderListViewHolder) view.getTag();
		}

		// The holder comes from a fresh inflation or from the recycled row's tag set in its
		// constructor.
		if (holder != null) {
			holder.bind(getFolder(position));

			// Visibility is set in both branches because a recycled row may still show the
			// indicator from its earlier position.
			if (selectedPosition == position) {
				holder.indicatorView.setVisibility(View.VISIBLE);
			} else {
				holder.indicatorView.setVisibility(View.INVISIBLE);
			}
		}
		return view;
	}

	/**
	 * Starts at 0, so the first folder is marked until another position is chosen.
	 */
	int selectedPosition = 0;

	/**
	 * Refreshes only when the position changes.
	 */
	public void setSelectedPosition(int position) {
		if (selectedPosition != position) {
			selectedPosition = position;
			notifyDataSetChanged();
		}
	}

	class FolderListViewHolder {
		ImageView coverView;
		TextView nameView;
		TextView pathView;
		TextView sizeView;
		ImageView indicatorView;

		FolderListViewHolder(View view) {
			coverView = (ImageView) view.findViewById(R.id.cover);
			nameView = (TextView) view.findViewById(R.id.name);
			pathView = (TextView) view.findViewById(R.id.path);
			sizeView = (TextView) view.findViewById(R.id.size);
			indicatorView = (ImageView) view.findViewById(R.id.indicator);
			view.setTag(this);
		}

		/**
		 * A null folder leaves the row untouched. A null image list counts as 0, so the size
		 * always shows a number with the unit. A cover loads as a coverSize square through
		 * ImageLoader, and no cover gets the placeholder drawable.
		 */
		void bind(ImageFolder folder) {
			if (folder != null) {
				nameView.setText(folder.getName());
				pathView.setText(folder.getPath());

				int cnt = 0;
				if (folder.getImages() != null)
					cnt = folder.getImages().size();

				sizeView.setText(String.format("%d%s", cnt, context
						.getResources().getString(R.string.photo_unit)));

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
