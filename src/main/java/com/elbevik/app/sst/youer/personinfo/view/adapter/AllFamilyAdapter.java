/*
 * Shows avatar image URLs in a RecyclerView, usually a grid, with an optional header view at
 * adapter position 0. The header shifts every data index by one, so the view type, item count,
 * data position and view-holder creation all branch on whether headerView is set. On a
 * GridLayoutManager, the header spans the full row and each avatar takes one cell, sized to a
 * third of the screen width. Avatar taps go to the OnItemClickListener with the URL.
 */
package com.elbevik.app.sst.youer.personinfo.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：全部家庭
 */
public class AllFamilyAdapter extends RecyclerView.Adapter {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;

    private View headerView;
    private List<String> families = new ArrayList<>();
    private Context context;
    private ImageLoader imageLoader;
    /**
     * This is the side of each square avatar in pixels: screen width / 3 - 6. For example, a
     * 1080-pixel screen gives 354.
     */
    private int itemSize;
    private OnItemClickListener listener;

    /**
     * 创建ItemViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * 绑定条目视图
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFamilyItem((AllFamilyViewHolder) holder, position);
    }

    public AllFamilyAdapter(Context context) {
        this.context = context;

        imageLoader = ImageLoader.getInstance();
        // The context is cast to Activity, so the adapter must be created with an Activity.
        itemSize = NetworkUtil.getScreenWidth((Activity) context) / 3 - 6;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // Setting the header adds one row at position 0. Every existing item then moves down one
        // position.
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return headerView;
    }

    /**
     * The entries are copied into the adapter's own list. Later changes to the caller's list do
     * not show until setFamilies is called again.
     */
    public void setFamilies(ArrayList<String> families) {
        this.families.clear();
        this.families.addAll(families);
        notifyDataSetChanged();
    }

    /**
     * 获取条目类型
     */
    @Override
    public int getItemViewType(int position) {
        // With a header, only position 0 is the header. Without one, every position is an avatar
        // item.
        if(headerView == null)
            return TYPE_ITEM;
        if (position == 0)
            return TYPE_HEADER;
        return TYPE_ITEM;
    }

    /**
     * The data index is the layout position minus one when a header exists. For example, layout
     * position 3 with a header reads families.get(2).
     */
    public int getDataPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        if(headerView != null)
            position -= 1;
        return position;
    }

    /**
     * 获取条目数量
     */
    @Override
    public int getItemCount() {
        // The count is the data size plus one when a header exists. For example, 5 URLs plus a
        // header gives 6.
        if(headerView == null)
            return families.size();
        else
            return families.size() + 1;
    }

    public void bindFamilyItem(AllFamilyViewHolder holder, final int position) {
        int type = getItemViewType(position);
        // Header rows are skipped here, because their holder has no avatarView.
        if (type != TYPE_HEADER) {
            final int dataPosition = getDataPosition(holder);
            final String avatarUrl = families.get(dataPosition);

            // The ImageView's parent in the item layout must be a LinearLayout for this cast.
            // Width and height both get itemSize, which makes the cell square.
            LinearLayout.LayoutParams ivlps = (LinearLayout.LayoutParams) holder.avatarView.getLayoutParams();
            ivlps.width = itemSize;
            ivlps.height = ivlps.width;

            imageLoader.displayImage(avatarUrl, holder.avatarView, ImageOptionsUtil.optImageBigNoLoading());
            holder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null)
                        listener.onItemClick(position, avatarUrl);
                }
            });
        }
    }

    public AllFamilyViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        AllFamilyViewHolder item;
        // The header holder wraps the same headerView instance each time; only item rows are
        // inflated.
        if(headerView != null && viewType == TYPE_HEADER) {
            item = new AllFamilyViewHolder(headerView);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.recycler_item_all_family, parent, false);
            item = new AllFamilyViewHolder(view);
        }
        return item;
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            // 头部占满一整行
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The header returns the full span count, for example 3 on a 3-column grid, so
                    // it fills its row. Every other row takes one column.
                    return getItemViewType(position) == TYPE_HEADER ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    //获取点击事件接口对象
    public OnItemClickListener getListener() {
        return listener;
    }

    //设置接口对象和点击事件关联
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    //定义接口OnItemClickListener
    public interface OnItemClickListener {
        //定义点击事件接口
        void onItemClick(int position, String avatarUrl);
    }


    /**
     * 条目视图持有类
     */
    class AllFamilyViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;


        public AllFamilyViewHolder(View itemView) {
            super(itemView);
            // For the header view, avatarView stays null.
            if (itemView != headerView) {
                avatarView = (ImageView) itemView.findViewById(R.id.iv_family);
            }
        }
    }
}
