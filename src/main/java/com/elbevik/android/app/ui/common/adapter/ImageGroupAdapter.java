/*
 * Grouped RecyclerView adapter for picking images: each ImageGroup becomes a header row with a
 * formatted date and a select-all checkbox, followed by one square thumbnail cell per ImageItem,
 * and no group has a footer. The grouping callbacks of BaseRecyclerAdapter route creation and
 * binding to createHeaderHolder, createItemHolder, bindHeader and bindItem. Selection is stored in
 * the ImageItem flags and each group's all-check flag; setSelectedImages recomputes both, while
 * clicks are only forwarded to the OnItemClickListener, which must update the model itself.
 */
package com.elbevik.android.app.ui.common.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.elbevik.android.app.base.adapter.BaseRecyclerAdapter;
import com.elbevik.android.app.model.ImageGroup;
import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.framework.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 此类是提供给项目用来选择图片的的Adapter
 *
 */
@SuppressLint("NewApi")
public class ImageGroupAdapter extends BaseRecyclerAdapter {
	/**
	 * Head类型
	 */
	public static final int TYPE_HEADER = 0;

	/**
	 * Item类型
	 */
	public static final int TYPE_ITEM = 1;

	private LayoutInflater inflater;
	/**
	 * Held by reference, not copied, so changes the caller makes to these groups appear after a
	 * refresh.
	 */
	private List<ImageGroup> groups;
	/**
	 * Thumbnail side in pixels, kept between 80 and 100.
	 */
	final int itemWidth;
	private OnItemClickListener listener;
	private boolean showSelect = true;
	private com.nostra13.universalimageloader.core.assist.ImageSize imageSize;
	private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
	private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
	private Context context;

	public ImageGroupAdapter(Context context, List<ImageGroup> data) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.groups = data;
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int width = 0;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			Point size = new Point();
			wm.getDefaultDisplay().getSize(size);
			width = size.x;
		} else {
			width = wm.getDefaultDisplay().getWidth();
		}

		// A sixth of the screen width is used when it lies within 80 to 100, otherwise 100: width
		// 540 gives 90, 1080 gives 180 and so 100, and 420 gives 70 and so 100.
		itemWidth = width / 6 <= 100 && width / 6 >= 80 ? width / 6 : 100;
		imageSize = new com.nostra13.universalimageloader.core.assist.ImageSize(itemWidth, itemWidth);

		// Unlike the grid adapter, decoded thumbnails are also kept in memory, and
		// SimpleBitmapDisplayer sets them without animation.
		displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true)
				.showImageOnFail(R.drawable.imgscan_pictures_no)
				.showImageOnLoading(R.drawable.imgscan_pictures_no)
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer())
				.cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
	}

	/**
	 * 获取组个数
	 */
	@Override
	protected int getGroupCount() {
		return groups == null ? 0 : groups.size();
	}

	/**
	 * 获取组中子项个数
	 */
	@Override
	protected int getItemCountInGroup(int group) {
		// Callers must pass a valid group index; the null check covers only the groups list
		// itself.
		return groups == null ? 0 : groups.get(group).getImageLists().size();
	}

	/**
	 * 是否需要底部
	 */
	@Override
	protected boolean hasFooterInGroup(int group) {
		// No group has a footer, matching the footer callbacks that create and bind nothing.
		return false;
	}

	/**
	 * 获取Head布局
	 */
	@Override
	protected RecyclerView.ViewHolder onCreateGroupHeaderViewHolder(ViewGroup parent, int viewType) {
		return createHeaderHolder(parent, viewType);
	}

	/**
	 * 获取Foot布局
	 */
	@Override
	protected RecyclerView.ViewHolder onCreateGroupFooterViewHolder(ViewGroup parent, int viewType) {
		return null;
	}

	/**
	 * 获取Item布局
	 */
	@Override
	protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
		return createItemHolder(parent, viewType);
	}

	/**
	 * 填充Head布局组
	 */
	@Override
	protected void onBindGroupHeaderViewHolder(RecyclerView.ViewHolder holder, int groupPosition) {
		bindHeader((GroupViewHolder) holder, groupPosition);
	}

	/**
	 * 填充Foot布局组
	 */
	@Override
	protected void onBindGroupFooterViewHolder(RecyclerView.ViewHolder holder, int groupPosition) {

	}

	/**
	 * 填充子布局
	 */
	@Override
	protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int childPosition) {

		bindItem((ImageItemViewHolder) holder, groupPosition, childPosition);
	}


	/**
	 * 创建Head布局ViewHolder
	 */
	protected GroupViewHolder createHeaderHolder(ViewGroup parent, int viewType) {
		return new GroupViewHolder(inflater.inflate(R.layout.item_image_selector_header, parent, false));
	}

	/**
	 * 创建Item布局ViewHolder
	 */
	protected ImageItemViewHolder createItemHolder(ViewGroup parent, int viewType) {
		// viewType is handed to the holder, which skips its view lookups for TYPE_HEADER.
		int resId = R.layout.list_item_single_image;
		return new ImageItemViewHolder(inflater.inflate(resId, parent, false), viewType);

	}

	protected void bindHeader(final GroupViewHolder holder, final int groupPosition) {
		final ImageGroup group = groups.get(groupPosition);
		String time = group.getTime();
		try {
			// Reformats a "yyyy-MM-dd" time into the header's display pattern; if parsing or
			// formatting throws, the raw string is shown unchanged.
			time = DateUtils.formatDate(DateUtils.parseDate(time, "yyyy-MM-dd"), "yyyy年MM月dd日");
		} catch (Exception e) {

		}
		holder.dateText.setText(time);
		holder.selectAllBox.setVisibility(showSelect ? View.VISIBLE : View.GONE);
		// The checked state comes from the group's stored flag, which setSelectedImages keeps in
		// step; the click handler below changes no model state.
		holder.selectAllBox.setChecked(group.isAllcheck());
		holder.selectAllBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onHeaderClick(groupPosition, group);
				}
			}
		});

	}

	protected void bindItem(final ImageItemViewHolder holder, final int groupPosition, final int childPosition) {
		if (groups == null) {
			return;
		}
		final ImageGroup group = groups.get(groupPosition);
		final ImageItem item = group.getImageLists().get(childPosition);
		if (item == null) {
			return;
		}
		// The mask and checkbox always follow the item's flag, even when the select area is
		// hidden.
		holder.selectLayout.setVisibility(showSelect == true ? View.VISIBLE : View.GONE);
		holder.maskView.setVisibility(item.isSelected() == true ? View.VISIBLE : View.GONE);
		holder.selectBox.setChecked(item.isSelected());
		String imageUrl = StringUtils.isUrl(item.getPath()) ? "" : "file://";
		// displayImage through ImageViewAware ties the load to the image view, so the loader
		// itself drops results for a view that has been rebound and no tag check is needed here.
		imageLoader.displayImage(imageUrl + item.getPath(),
				new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(holder.imageView),
				displayOptions, imageSize, null, null);
		// Listeners capture this bind's positions and objects and are replaced on each rebind.
		holder.selectLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCheckClick(groupPosition, childPosition, item, group);
				}
			}
		});

		holder.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onImageClick(groupPosition, childPosition, item, group);
				}
			}
		});
	}

	//***************************************************************************************内部接口
	public interface OnItemClickListener {

		void onImageClick(int groupPostion, int childPostion, ImageItem item, ImageGroup group);


		void onGroupClick(int groupPostion, int childPostion, ImageGroup group);


		void onHeaderClick(int groupPostion, ImageGroup group);


		void onCheckClick(int groupPostion, int childPostion, ImageItem item, ImageGroup group);
	}


	/**
	 * Flattens all groups in order into a new list; the ImageItem objects themselves are shared,
	 * not copied.
	 */
	public List<ImageItem> getAllImages() {
		List<ImageItem> allImages = new ArrayList<>();
		if (groups != null) {
			for (int i = 0; i < groups.size(); i++) {
				allImages.addAll(groups.get(i).getImageLists());
			}
		}
		return allImages;
	}


	/**
	 * An image is marked selected when any entry in selectImages has the same path, and a group's
	 * all-check flag is true only when every image in it is selected: a group of three with two
	 * matches ends unchecked, and an empty group ends checked. groups must not be null here; a
	 * null argument changes nothing and triggers no refresh.
	 */
	public void setSelectedImages(ArrayList<ImageItem> selectImages) {
		if (selectImages != null) {
			for (int i = 0; i < groups.size(); i++) {
				ArrayList<ImageItem> images = groups.get(i).getImageLists();
				boolean allCheck = true;
				for (int j = 0; j < images.size(); j++) {
					boolean selected = false;
					for (ImageItem item : selectImages) {
						if (item.getPath().equals(images.get(j).getPath())) {
							selected = true;
							break;
						}
					}
					images.get(j).setSelected(selected);
					if (!selected) {
						allCheck = false;
					}
				}
				groups.get(i).setAllcheck(allCheck);
			}
			notifyDataSetChanged();
		}

	}

	/**
	 * Takes effect on the next bind; no refresh is triggered here.
	 */
	public void setShowSelect(boolean showSelect) {
		this.showSelect = showSelect;
	}
	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}
}
