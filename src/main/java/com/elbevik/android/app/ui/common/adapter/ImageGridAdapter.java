/*
 * Grid adapter for picking images: it keeps its own list of ImageItem objects, draws each cell as
 * a square thumbnail loaded by Universal Image Loader, and marks selected items with a checkmark
 * and mask when multi-select is on. Selection lives in each ImageItem's flag; setImages,
 * restoreSelection, updateSelection and selectImages change the list or those flags and then
 * refresh the grid. Taps on the image or the check area go to the registered OnImageItemListener
 * with the cell's position and item.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.framework.R;

import java.util.ArrayList;

/**
 * 此类是提供给项目用来选择图片的Adapter
 */

@SuppressLint("NewApi")
public class ImageGridAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Owned list; setImages copies into it instead of keeping the caller's list.
     */
    private ArrayList<ImageItem> images = new ArrayList<>();
    /**
     * Side of each square thumbnail in pixels, the screen width split evenly across the columns.
     */
    final int itemWidth;
    private OnImageItemListener listener;
    private boolean multiSelect = true;
    private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;

    public interface OnImageItemListener {
        void onImageClick(int position, ImageItem image);

        void onCheckClick(int position, ImageItem image);

        void onCameraClick(int position);
    }

    @Override
    public Object getItem(int position) {
        return getImageAt(position);
    }

    public ImageGridAdapter(Context context, boolean multiSelect, final int columnCount) {
        this.inflater = LayoutInflater.from(context);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = 0;
        // Display.getSize exists from API 13; older devices fall back to the deprecated getWidth.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            wm.getDefaultDisplay().getSize(size);
            width = size.x;
        } else {
            width = wm.getDefaultDisplay().getWidth();
        }
        // A 1080-pixel screen with 4 columns gives 270; a columnCount of 0 throws
        // ArithmeticException.
        itemWidth = width / columnCount;
        this.multiSelect = multiSelect;
        // Thumbnails are decoded at power-of-two sample sizes in RGB_565 and cached on disk only,
        // keeping memory use low for long grids.
        displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .showImageOnFail(R.drawable.imgscan_pictures_no)
                .showImageOnLoading(R.drawable.imgscan_pictures_no)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .cacheOnDisk(true)
                .cacheInMemory(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

    }

    @Override
    public int getCount() {
        return images.size();
    }

    public ImageItem getImageAt(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GridViewHolder holder;
        // Recycled cells carry their holder in the view tag, so the view lookups run only when a
        // cell is first inflated.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_image, parent, false);
            holder = new GridViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }
        final ImageItem item = getImageAt(position);
        bindView(holder, position, item);
        return convertView;
    }

    void bindView(final GridViewHolder holder, final int position, final ImageItem item) {
        if (item == null) {
            return;
        }
        // In single-select mode only the checkmark is hidden; the mask visibility is not touched.
        if (multiSelect) {
            holder.checkmark.setVisibility(View.VISIBLE);
            if (item.isSelected()) {
                holder.checkmark.setImageResource(R.drawable.btn_pic_sel);
                holder.mask.setVisibility(View.VISIBLE);
            } else {
                holder.checkmark.setImageResource(R.drawable.btn_pic_def);
                holder.mask.setVisibility(View.GONE);
            }
        } else {
            holder.checkmark.setVisibility(View.GONE);
        }
        String imageUrl = item.getPath();
        if (StringUtils.isUrl(imageUrl)) {
            imageUrl = imageUrl;
        } else {
            imageUrl = "file://" + imageUrl;
        }
        // Records which image this cell now wants, for the completion check below, since the cell
        // may be rebound before loading ends.
        holder.image.setTag(imageUrl);
        // loadImage attaches the bitmap to no view, so the callbacks set it on holder.image by
        // hand; asking for an itemWidth square limits the decoded size.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(imageUrl, new com.nostra13.universalimageloader.core.assist.ImageSize(itemWidth, itemWidth), displayOptions, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String s, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                // A failed load shows the same placeholder used while loading.
                holder.image.setImageResource(R.drawable.imgscan_pictures_no);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // 只在图片仍属于该条目时显示，避免复用的条目显示错图
                if (imageUri.equals(holder.image.getTag())) {
                    holder.image.setImageBitmap(loadedImage);
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
            }
        });

        // Listeners are replaced on every bind, so the captured position and item match the cell's
        // current content.
        holder.selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCheckClick(position, item);
                }
            }
        });
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onImageClick(position, item);
                }
            }
        });
    }



    static class GridViewHolder {
        public ImageView image;
        public ImageView checkmark;
        public View mask;
        public View selectLayout;

        GridViewHolder(View view) {
            image = (ImageView) view.findViewById(R.id.image);
            checkmark = (ImageView) view.findViewById(R.id.checkmark);
            mask = view.findViewById(R.id.mask);
            selectLayout = view.findViewById(R.id.ly_checkmark);
        }
    }


    /**
     * Of the three callbacks, this adapter calls only onImageClick and onCheckClick.
     */
    public void setOnItemClickListener(OnImageItemListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the live internal list; changes made through it appear after the next refresh.
     */
    public ArrayList<ImageItem> getImages() {
        return images;
    }

    public void setImages(ArrayList<ImageItem> images) {
        // Null or empty input clears the grid; either way the view is refreshed.
        if (images != null && images.size() > 0) {
            this.images.clear();
            this.images.addAll(images);
        } else {
            this.images.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Sets each given image's flag to whether its path is in paths; the images passed need not be
     * the adapter's own objects, and paths must not be null when images is non-empty.
     */
    public void restoreSelection(ArrayList<String> paths, ArrayList<ImageItem> images) {
        if (images != null && images.size() > 0) {
            for (ImageItem image : images) {
                image.setSelected(paths.contains(image.getPath()));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Matches by path, so every entry with that path takes the flag, not only the same object.
     */
    public void updateSelection(ImageItem image) {
        for (ImageItem img : images) {
            if (img.getPath().equals(image.getPath())) {
                img.setSelected(image.isSelected());
            }
        }
        notifyDataSetChanged();
    }

    /**
     * With select true, at most count not-yet-selected images are marked, scanning from the start:
     * flags [on, off, off, off] with count 2 set items two and three, and a negative count never
     * reaches 0 so all get selected. With select false every flag is cleared and count is ignored.
     */
    public void selectImages(boolean select, int count) {
        if (images != null && images.size() > 0) {
            if (select) {
                for (ImageItem img : images) {
                    if (count == 0) break;
                    if (!img.isSelected()) {
                        img.setSelected(true);
                        count--;
                    }
                }
            } else {
                for (ImageItem img : images) {
                    img.setSelected(false);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Takes effect on the next bind; no refresh is triggered here.
     */
    public void setMultiSelect(boolean select) {
        this.multiSelect = select;
    }
}
