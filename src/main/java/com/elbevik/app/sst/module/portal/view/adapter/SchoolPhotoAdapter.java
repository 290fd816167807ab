/*
 * Binds SchoolPhoto entries to grid cells and loads each photo by URL with Universal Image Loader.
 * Before loading starts, each cell's ImageView is tagged with its URL. The completion callback
 * draws the bitmap only if the tag still matches, so a recycled cell does not show an older photo.
 */
package com.elbevik.app.sst.module.portal.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseListAdapter;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.module.portal.model.SchoolPhoto;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * 风采
 */
public class SchoolPhotoAdapter extends BaseListAdapter<SchoolPhoto> {
    private DisplayImageOptions imageOptions;

    public SchoolPhotoAdapter(Context context, List<SchoolPhoto> dataList) {
        super(context, dataList);
        // Options come from ImageOptionsUtil.optImageSmallNoLoading, and every cell uses the same
        // options.
        imageOptions = ImageOptionsUtil.optImageSmallNoLoading();
    }

    @Override
    public int getContentView(int position) {
        return R.layout.grid_item_school_photo;
    }

    // 初始化View
    @Override
    public void onInitView(View convertView, final int position) {
        final ImageView imageView = get(convertView, R.id.child_image);

        String url = dataList.get(position).getImageUrl();
        // Tag records the URL this cell currently wants, and a later bind of the same view
        // overwrites it.
        imageView.setTag(url);
        //设置监听事件
        ImageLoader.getInstance().displayImage(url, imageView,
                imageOptions, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String s, View view) {
                    }

                    // Failure and cancel callbacks do nothing, so the view keeps whatever the
                    // display options put there.
                    @Override
                    public void onLoadingFailed(String s, View view,
                                                FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view,
                                                  Bitmap bitmap) {
                        // s is the loaded URL. A mismatch means the view has been rebound to
                        // another photo, so this bitmap is dropped.
                        if (s.equals(imageView.getTag()))
                            imageView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
    }

}
