/*
 * Binds each WeekPlan to a row of list_item_weekplan, showing the display date and time, the day,
 * the title, the content, and the first picture if there is one. The base adapter calls bindItem,
 * which casts to this adapter's holder and model types. Each row's click passes the plan and the
 * position computed at bind time to the listener that the home activity sets. If any step of
 * binding throws, the rest of that row is left as the recycled holder had it.
 */
package com.elbevik.app.sst.youer.plan.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.module.plan.model.WeekPlan;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class WeekPlanAdapter extends BaseRecyclerAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPlanViewHolder(parent, viewType);
    }

    /**
     * Every item must be a WeekPlan and every holder a PlanViewHolder, or the cast throws.
     */
    @Override
    protected void bindItem(ViewHolderHelper baseHolder, Object item) {
        bindPlan((PlanViewHolder) baseHolder, (WeekPlan) item);
    }

    private OnPlanClickListener listener;

    private Context context;

    private DisplayImageOptions imageOptions;

    public WeekPlanAdapter(Context context, List<WeekPlan> datas) {
        super(datas);
        this.context = context;
        imageOptions = ImageOptionsUtil.optImageBig();
    }

    protected void bindPlan(final PlanViewHolder holder, final WeekPlan plan) {
        try {
            // indexOf matches by equals, so with duplicates it returns the first match; this value
            // becomes the position passed on click.
            final int position = data.indexOf(plan);
            // For "<day> 08:30:15", createTime is " 08:30:15" with the space kept, createDate is
            // "<day>", and the time text becomes formatDate plus "  08:30". A value with no space
            // makes indexOf return -1, so the substring throws and binding stops.
            String createTime = plan.getCreateDate().substring(plan.getCreateDate().lastIndexOf(" "));
            String createDate = plan.getCreateDate().substring(0, plan.getCreateDate().indexOf(" "));
            String formatDate = DateUtils.formatDisplayDate(plan.getCreateDate());
            holder.timeText.setText(formatDate + " " + createTime.substring(0, createTime.lastIndexOf(":")));
            holder.dateText.setText(createDate.trim());
            holder.titleText.setText(plan.getTitle());
            holder.infoText.setText(plan.getWContext());
            String fileUrl = plan.getFileUrl();
            if (!StringUtils.isEmpty(fileUrl)) {
                // The pattern matches a literal '|'. A value made only of pipes, such as "||",
                // splits to an empty array, and neither branch changes the picture's visibility.
                String[] imgs = fileUrl.split("\\|");
                if (imgs.length > 0) {
                    holder.picImage.setVisibility(View.VISIBLE);
                    // Only the first URL is shown. The tag records which URL this holder now
                    // expects, for the completion check below.
                    holder.picImage.setTag(imgs[0]);
                    // With a picture, the text gets 3 lines; without one, it gets 5.
                    holder.infoText.setMaxLines(3);
                    ImageLoader.getInstance().displayImage(imgs[0], holder.picImage, imageOptions, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            // The holder may have been recycled for another image meanwhile
                            if (imageUri.equals(holder.picImage.getTag())) {
                                holder.picImage.setImageBitmap(loadedImage);
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    });
                }
            } else {
                holder.picImage.setVisibility(View.GONE);
                holder.infoText.setMaxLines(5);
            }
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after binding still receives
                    // clicks.
                    if (listener != null) {
                        listener.onPlanClick(plan, position);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    public PlanViewHolder createPlanViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_weekplan, parent, false);
        return new PlanViewHolder(view);
    }

    public interface OnPlanClickListener {
        void onPlanClick(WeekPlan plan, int position);
    }

    public void setListener(OnPlanClickListener listener) {
        this.listener = listener;
    }

    public static class PlanViewHolder extends ViewHolderHelper {

        LinearLayout contentLayout;

        TextView timeText;

        TextView dateText;

        TextView titleText;

        TextView infoText;

        ImageView picImage;

        /**
         * The views are looked up once per holder and reused on every bind.
         */
        public PlanViewHolder(View view) {
            super(view);
            contentLayout = (LinearLayout) view.findViewById(R.id.layout_content);
            timeText = (TextView) view.findViewById(R.id.tvTime);
            titleText = (TextView) view.findViewById(R.id.tvTitle);
            dateText = (TextView) view.findViewById(R.id.tvDate);
            picImage = (ImageView) view.findViewById(R.id.ivPics);
            infoText = (TextView) view.findViewById(R.id.tvInfo);
        }
    }
}
