/*
 * Binds each ClassPhotoList row in an album list: it shows the album name, the photo count
 * followed by a unit suffix, and a cover image loaded asynchronously by ImageLoader with the
 * small-image options.
 */
package com.elbevik.app.sst.module.classalbum.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseListAdapter;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.module.classalbum.model.ClassPhotoList;

public class ClassAlbumListAdapter extends BaseListAdapter<ClassPhotoList> {
    public ClassAlbumListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getContentView(int position) {
        return R.layout.list_item_class_photo_set_album;
    }

    @Override
    public void onInitView(View convertView, final int position) {
        // Any exception while binding is caught and ignored, so the row keeps whatever values were
        // already set on its views.
        try {
            ImageView cover = (ImageView) get(convertView, R.id.iv_cover);
            TextView name = (TextView) get(convertView, R.id.tv_name);
            TextView num = (TextView) get(convertView, R.id.tv_num);

            ClassPhotoList entity = getItem(position);
            name.setText(entity.getAlbumName());//相片集名字
            // The count is an int joined to the suffix; 12 photos, for example, show as "12"
            // followed by the suffix.
            num.setText(entity.getPhotoCount() + "张");//图片张数
            ImageLoader.getInstance().displayImage(entity.getImgUrl(), cover, ImageOptionsUtil.optImageSmall());
        } catch (Exception ex) {
        }
    }
}
