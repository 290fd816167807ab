/*
 * Recycler adapter that lists applicants. Each row inflates the detail item layout and is filled
 * from one CyzzDetail with the name, the class label given at construction, the date plus a review
 * prompt, and the avatar loaded through Universal Image Loader. bindItem casts the holder and item
 * it receives to the types this adapter creates and holds.
 */
package com.elbevik.app.sst.module.cyzz.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbevik.android.common.widget.CircleImageView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.module.cyzz.model.CyzzDetail;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CyzzDetailAdapter extends BaseRecyclerAdapter {
    private Context context;
    private DisplayImageOptions imageOptions;
    private String className;

    public CyzzDetailAdapter(Context context, List<CyzzDetail> list, String className) {
        super(list);
        this.context = context;
        this.className = className;
        // Built once and reused for every row's avatar load.
        imageOptions = ImageOptionsUtil.optImageUserHead();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same holder, so the viewType value has no effect.
        return createDetailHolder(parent, viewType);
    }

    @Override
    protected void bindItem(ViewHolderHelper viewHolderHelper, Object item) {
        bindDetailHolder((DetailViewHolder) viewHolderHelper, (CyzzDetail) item);
    }


    public DetailViewHolder createDetailHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_cyzz_detail, parent, false);
        return new DetailViewHolder(view);
    }

    protected void bindDetailHolder(DetailViewHolder holder, CyzzDetail item) {
        // Any exception while a row is being filled is swallowed, which leaves that row partly
        // filled instead of stopping the list.
        try {
            holder.nameView.setText(item.getTrueName());
            holder.classView.setText(className);
            holder.timeView.setText(item.getAuditDate() + " 申请获得此章 请审核");
            ImageLoader.getInstance().displayImage(item.getAvater(), holder.avatarView, imageOptions);
        } catch (Exception e) {
        }
    }

    /**
     * Looks up the four row views once per inflated layout, so binding only sets their contents.
     */
    public class DetailViewHolder extends ViewHolderHelper {
        CircleImageView avatarView;
        TextView nameView;
        TextView classView;
        TextView timeView;

        public DetailViewHolder(View view) {
            super(view);
            avatarView = (CircleImageView) view.findViewById(R.id.iv_head);
            nameView = (TextView) view.findViewById(R.id.tv_content);
            classView = (TextView) view.findViewById(R.id.tv_class);
            timeView = (TextView) view.findViewById(R.id.tv_time);
        }
    }

}
