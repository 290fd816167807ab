/*
 * Shows a grid of image cells, one per string in the list, each loaded by Universal Image Loader
 * from the small-size URL that AppUtil derives from that string, with no loading placeholder;
 * every cell's height is fixed at a quarter of the width NetworkUtil reports.
 */
package com.elbevik.app.sst.module.common.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseListAdapter;
import com.elbevik.app.sst.common.constant.enums.ImageShowType;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;

import java.util.List;

public class AlbumGridAdapter extends BaseListAdapter<String> {

    public AlbumGridAdapter(Context context, List<String> dataSource) {
        super(context, dataSource);
    }

    @Override
    public int getContentView(int viewType) {
        return R.layout.grid_item_trends_album;
    }

    @Override
    public void onInitView(View convertView, int position) {

        ImageView imageview = get(convertView, R.id.imageview);
        // The context must be an Activity or this cast throws; e.g. a reported width of 1080 gives
        // a cell height of 270 pixels, while the width fills the column.
        int width = NetworkUtil.getScreenWidth((Activity) context) / 4;
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, width);
        imageview.setLayoutParams(params);
        String url = AppUtil.getImageForType(getItem(position), ImageShowType.SMALL);
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, imageview, ImageOptionsUtil.optImageSmallNoLoading());
    }

}
