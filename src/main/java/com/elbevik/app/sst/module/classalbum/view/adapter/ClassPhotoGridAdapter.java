/*
 * Binds a grid of photos from a list of image URL strings. Each item is turned into its small-size
 * URL by AppUtil.getImageForType, stored as the cell view's tag and loaded with ImageLoader. The
 * loading listener applies the bitmap only while the view's tag still equals the URL that finished
 * loading. This keeps recycled cells from showing a previous item's image.
 */
package com.elbevik.app.sst.module.classalbum.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseListAdapter;
import com.elbevik.app.sst.common.constant.enums.ImageShowType;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;

import java.util.List;

public class ClassPhotoGridAdapter extends BaseListAdapter<String> {
    public ClassPhotoGridAdapter(Context context, List<String> items) {
        super(context, items);
    }

    @Override
    public int getContentView(int position) {
        return R.layout.grid_item_class_photo;
    }

    @Override
    public void onInitView(View convertView, final int position) {
        // Any exception while binding a cell is caught and ignored, so that cell keeps whatever it
        // showed before.
        try {
            final ImageView photoView = (ImageView) get(convertView, R.id.iv_photo);
            String imgUrl = AppUtil.getImageForType(getItem(position), ImageShowType.SMALL);
            // The tag marks which URL this cell currently wants. For example, if a cell bound to
            // URL A is reused for URL B before A finishes, A's completion finds tag B and is not
            // applied.
            photoView.setTag(imgUrl);
            // Only onLoadingComplete does any work; the start, failure and cancel callbacks are
            // left empty.
            ImageLoader.getInstance().displayImage(imgUrl, photoView, ImageOptionsUtil.optImageSmall(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // only apply the bitmap if the view still shows this url
                    if (imageUri.equals(photoView.getTag().toString())) {
                        photoView.setImageBitmap(loadedImage);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        } catch (Exception ex) {
        }
    }
}
