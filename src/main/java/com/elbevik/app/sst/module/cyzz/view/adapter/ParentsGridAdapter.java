/*
 * Grid adapter for honor state entries: every cell loads the entry's image and shows the state
 * marker view only when the user state equals "1". It is built with just a context, so its items
 * reach it through the base class instead of the constructor.
 */
package com.elbevik.app.sst.module.cyzz.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseListAdapter;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.module.cyzz.model.CyzzParents;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ParentsGridAdapter extends BaseListAdapter<CyzzParents> {
    public ParentsGridAdapter(Context context) {
        super(context);
    }

    @Override
    public int getContentView(int position) {
        return R.layout.grid_item_cyzz_parents;
    }


    @Override
    public void onInitView(View view, int position) {
        try {
            ImageView iconView = get(view, R.id.iv_icon);
            ImageView stateView = get(view, R.id.iv_state);

            CyzzParents data = getItem(position);
            ImageLoader.getInstance().displayImage(data.getHonorImg(), iconView, ImageOptionsUtil.optImageCYZZ());
            // equals is called on the state string itself, so a null state throws; the catch below
            // then skips the rest of the cell and leaves the marker's visibility as it was.
            if(data.getHonorUserState().equals("1")){
                stateView.setVisibility(View.VISIBLE);
            }else{
                stateView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }
}
