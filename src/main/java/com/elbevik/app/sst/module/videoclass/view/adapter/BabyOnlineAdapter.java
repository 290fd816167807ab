/*
 * RecyclerView adapter for baby rows. It inflates one item layout per row and reports taps on the
 * row's control area as positions to a single OnItemClickListener. The activity turns that
 * position into a machine id. The row list is the one passed to the base class.
 */
package com.elbevik.app.sst.module.videoclass.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.module.videoclass.model.BabyOnline;

import java.util.List;

public class BabyOnlineAdapter extends BaseRecyclerAdapter {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private Context context;
    private OnItemClickListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    protected void bindItem(ViewHolderHelper h, Object item) {
        bindBabyOnline((BabyOnlineViewHolder) h, (BabyOnline) item);
    }

    public BabyOnlineAdapter(Context context, List<BabyOnline> data) {
        super(data);
        this.context = context;
    }

    public static class BabyOnlineViewHolder extends ViewHolderHelper {

        RelativeLayout controlLayout;
        TextView dateView;
        ImageView picsView;

        public BabyOnlineViewHolder(View itemView) {
            super(itemView);
            controlLayout = (RelativeLayout) itemView.findViewById(R.id.control_layout);
            dateView = (TextView) itemView.findViewById(R.id.tvDate);
            picsView = (ImageView) itemView.findViewById(R.id.ivPics);
        }
    }

    protected void bindBabyOnline(BabyOnlineViewHolder holder, BabyOnline babyOnline) {
        // The position is looked up with indexOf when the row is bound. Items that are equal
        // resolve to the first match, and the value stays as captured until the row is bound
        // again.
        final int position = data.indexOf(babyOnline);
        // Every row shows the same fixed label text; nothing from BabyOnline is displayed.
        holder.dateView.setText("今天");
        holder.controlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click calls the listener directly, so setOnItemClickListener must be called
                // before any row can be tapped.
                listener.onItemClick(position);
            }
        });
    }

    public BabyOnlineViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.recycler_item_baby_online, parent, false);
        BabyOnlineViewHolder vh = new BabyOnlineViewHolder(itemView);
        return vh;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
