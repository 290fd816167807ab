/*
 * Binds WeekPlan items to list rows. Each row shows the create time as a day label plus hours and
 * minutes, the date part, the title and the body. A thumbnail of the first image is shown if there
 * is one. Row taps are passed to the ItemClickListener as a list position. Each row is bound
 * inside a catch-all, so malformed data stops that row's binding part way and does not crash the
 * list.
 */
package com.elbevik.app.sst.module.plan.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.module.plan.model.WeekPlan;

import java.util.List;

public class WeekPlanAdapter extends BaseRecyclerAdapter {

    private Context context;
    /**
     * The single listener set by setItemClickListener. While it is null, row taps do nothing.
     */
    private ItemClickListener itemClickListener3;

    public WeekPlanAdapter(Context context, List<WeekPlan> items) {
        super(items);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    /**
     * The base class calls this with untyped arguments. It casts them to this adapter's holder and
     * WeekPlan types.
     */
    @Override
    protected void bindItem(BaseRecyclerAdapter.ViewHolderHelper helper, Object item) {
        bindItem((WeekPlanViewHolder) helper, (WeekPlan) item);
    }

    protected void bindItem(final WeekPlanViewHolder holder, WeekPlan item) {
        try {
            // The position comes from data.indexOf and is captured in the click listener. It stays
            // correct only if the row is rebound after items shift, which the list screen does
            // after a delete.
            final int position = data.indexOf(item);
            // For a create date shaped "yyyy-MM-dd HH:mm:ss", time is " HH:mm:ss" (the substring
            // starts at the space). Cutting at the last colon gives " HH:mm", so tvTime reads
            // label, a space, then " HH:mm". The date part is "yyyy-MM-dd". Text with no space
            // makes substring(0, -1) throw, and the catch below absorbs it.
            int lastSpace = item.getCreateDate().lastIndexOf(" ");
            String time = item.getCreateDate().substring(lastSpace);
            String sSendTime = item.getCreateDate().substring(0, item.getCreateDate().indexOf(" "));
            String sSendDay = DateUtils.formatDayLabel(item.getCreateDate());
            holder.tvTime.setText(sSendDay + " " + time.substring(0, time.lastIndexOf(":")));
            holder.tvDate.setText(sSendTime.trim());
            holder.tvTitle.setText(item.getTitle());
            holder.tvInfo.setText(item.getWContext());

            if (!StringUtils.isEmpty(item.getFileUrl())) {
                // The regex "\\|" splits on a literal '|'. A value made only of separators, such
                // as "||", yields an empty array, and this whole block is skipped.
                String[] pics = item.getFileUrl().split("\\|");
                if (pics.length > 0) {
                    holder.ivPics.setVisibility(View.VISIBLE);
                    // The tag records which URL this holder expects, for the check in
                    // onLoadingComplete.
                    holder.ivPics.setTag(pics[0]);
                    // The body is shown in up to 3 lines when a thumbnail is present, and up to 5
                    // lines when it is not.
                    holder.tvInfo.setMaxLines(3);
                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(pics[0], holder.ivPics, ImageOptionsUtil.optImageBig(), new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, com.nostra13.universalimageloader.core.assist.FailReason reason) {

                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            // only apply the bitmap if the view was not recycled for another url
                            if (s.equals(holder.ivPics.getTag())) {
                                holder.ivPics.setImageBitmap(bitmap);
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });
                }
            } else {
                holder.ivPics.setVisibility(View.GONE);
                holder.tvInfo.setMaxLines(5);
            }

            holder.layoutContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener3 != null) {
                        itemClickListener3.onItemClick(position);
                    }
                }
            });

        } catch (Exception e) {
        }
    }

    /**
     * Inflates the row with attachToRoot false, because the RecyclerView adds the view to the
     * parent itself.
     */
    public WeekPlanViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_weekplan, parent, false);
        return new WeekPlanViewHolder(view);
    }

    public void setItemClickListener(ItemClickListener l) {
        itemClickListener3 = l;
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Looks up each row view by id once, when the holder is created, so binding does no further
     * lookups.
     */
    public static class WeekPlanViewHolder extends ViewHolderHelper {
        TextView tvDate;
        TextView tvTitle;
        TextView tvTime;
        ImageView ivPics;
        TextView tvInfo;

        View layoutContent;

        public WeekPlanViewHolder(View v) {
            super(v);

            tvDate = (TextView) findView(R.id.tvDate);
            tvTitle = (TextView) findView(R.id.tvTitle);
            tvTime = (TextView) findView(R.id.tvTime);
            ivPics = (ImageView) findView(R.id.ivPics);
            tvInfo = (TextView) findView(R.id.tvInfo);
            layoutContent = findView(R.id.layout_content);
        }
    }
}
