/*
 * Grid adapter that draws each honor item as its image plus a line giving its pending count, using
 * the grid_item_cyzz layout for every position; get looks up the views and getItem supplies the
 * item.
 */
package com.elbevik.app.sst.module.cyzz.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseListAdapter;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.module.cyzz.model.Cyzz;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CyzzGridAdapter extends BaseListAdapter<Cyzz> {
    public CyzzGridAdapter(Context context, List<Cyzz> datas) {
        super(context, datas);
    }

    @Override
    public int getContentView(int position) {
        return R.layout.grid_item_cyzz;
    }


    @Override
    public void onInitView(View view, int position) {
        try {

            ImageView iconView = get(view, R.id.iv_icon);
            TextView contentView = get(view, R.id.tv_content);

            Cyzz data = getItem(position);
            ImageLoader.getInstance().displayImage(data.getImgUrl(), iconView, ImageOptionsUtil.optImageCYZZ());

            // The red span runs from 0 to the count's length and covers only the number at the
            // start, so "5" colors one character. Any exception, such as one caused by a null
            // count, is swallowed and the cell is left as it is.
            AppUtil.setTextViewColor(data.getWeiShen() + " 人的申请 未审核", 0
                    , data.getWeiShen().length(), "#FF0000", contentView);

        } catch (Exception e) {
        }
    }
}
