/*
 * Adapts a list of GrowPathMessage items to RecyclerView rows. onCreateViewHolder inflates a row
 * into a ViewHolder that caches its views, and bindItem casts each item and holder for
 * bindMessage. bindMessage fills in the sender's avatar, name, comment and time, then previews the
 * message's target post as an image, a video thumbnail, a sound icon or text. Row and avatar taps
 * go to an optional OnItemActionListener set through setListener.
 */
package com.elbevik.app.sst.module.timeline.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.widget.CircleImageView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.util.expression.ExpressionUtil;
import com.elbevik.app.sst.module.timeline.model.GrowPathMessage;
import com.elbevik.app.sst.module.timeline.model.GrowPathMessageTarget;

import java.util.List;

public class GrowPathMessageAdapter extends BaseRecyclerAdapter {

    private Context context;
    /**
     * May be null, in which case taps are ignored.
     */
    private OnItemActionListener listener;

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * The list goes to the base adapter as its data, and bindMessage looks up positions in it.
     */
    public GrowPathMessageAdapter(Context context, List<GrowPathMessage> list) {
        super(list);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMessageViewHolder(parent, viewType);
    }

    /**
     * The base class passes items as Object, so they must be GrowPathMessage instances bound to
     * this adapter's ViewHolder.
     */
    @Override
    protected void bindItem(ViewHolderHelper holder, Object data) {
        bindMessage((ViewHolder) holder, (GrowPathMessage) data);
    }

    public ViewHolder createMessageViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_growpath_message, parent, false);
        return new ViewHolder(view);
    }

    protected void bindMessage(ViewHolder holder, final GrowPathMessage message) {
        // The position is found by indexOf when the row is bound, which gives the first equal
        // element, and it is captured for the row click.
        final int position = data.indexOf(message);

        ImageLoader.getInstance().displayImage(message.getPublisherAvatar(), holder.headImage, ImageOptionsUtil.optDefaultUserHead(message.getPublisher()));
        holder.nameText.setText(message.getPublisherName());
        holder.commentText.setText(ExpressionUtil.getExpression(context, message.getContent() + "", false));
        holder.timeText.setText(message.getCreateDate());
        // Rows are recycled, so the sound icon is reset here, and only the sound branch shows it
        // again.
        holder.soundImage.setVisibility(View.GONE);

        // Without a target post, the row says the post was deleted.
        if (message.getTargetObject() == null) {
            holder.contentText.setVisibility(View.VISIBLE);
            holder.picImage.setVisibility(View.GONE);
            holder.contentText.setText("该动态已删除");
        } else {
            // Preview priority is photo, then video, then sound, then text.
            GrowPathMessageTarget growPathMessageTarget = message.getTargetObject();
            String videoUrl = growPathMessageTarget.getVideoUrl();
            //图片
            if (!StringUtils.isEmpty(growPathMessageTarget.getPhotoUrl())) {
                holder.contentText.setVisibility(View.GONE);
                holder.picImage.setVisibility(View.VISIBLE);
                //按 | 分割图片地址，显示第一张
                List<String> data = StringUtils.split(growPathMessageTarget.getPhotoUrl(), "\\|");
                // The split pattern escapes the pipe, so "a.jpg|b.jpg" shows a.jpg.
                if (!StringUtils.isEmpty(data)) {
                    ImageLoader.getInstance().displayImage(data.get(0), holder.picImage, ImageOptionsUtil.optImageSmall());
                }
            }
            //视频
            else if (!StringUtils.isEmpty(videoUrl)) {
                holder.contentText.setVisibility(View.GONE);
                holder.picImage.setVisibility(View.VISIBLE);
                // The thumbnail address swaps every ".mp4" for ".jpg", so "clip.mp4" becomes
                // "clip.jpg".
                String thumbUrl = videoUrl.replace(".mp4", ".jpg");
                ImageLoader.getInstance().displayImage(thumbUrl, holder.picImage, ImageOptionsUtil.optImageSmall());
            }
            //声音
            else if (!StringUtils.isEmpty(growPathMessageTarget.getSoundUrl())) {
                holder.contentText.setVisibility(View.GONE);
                holder.picImage.setVisibility(View.GONE);
                holder.soundImage.setVisibility(View.VISIBLE);
            }
            //文本
            else if (!StringUtils.isEmpty(growPathMessageTarget.getContext())) {
                holder.contentText.setVisibility(View.VISIBLE);
                holder.picImage.setVisibility(View.GONE);
                holder.contentText.setText(ExpressionUtil.getExpression(context, growPathMessageTarget.getContext() + "", false));
            }
        }

        // Listeners are replaced on every bind so that they refer to the current message. The
        // listener field is read at click time, so setting it later still takes effect.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, message);
                }
            }
        });
        holder.headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onHeadClick(message);
                }
            }
        });
    }

    /**
     * Looks up the row's views once, when the row is inflated.
     */
    static class ViewHolder extends ViewHolderHelper {
        View rootLayout;
        TextView nameText;
        TextView commentText;
        CircleImageView headImage;
        TextView timeText;
        ImageView picImage;
        ImageView soundImage;
        TextView contentText;

        public ViewHolder(View itemView) {
            super(itemView);

            rootLayout = findView(R.id.rl_message_root);
            headImage = (CircleImageView) findView(R.id.iv_head);
            nameText = (TextView) findView(R.id.tv_name);
            commentText = (TextView) findView(R.id.tv_comment);
            timeText = (TextView) findView(R.id.tv_time);
            picImage = (ImageView) findView(R.id.iv_pics);
            contentText = (TextView) findView(R.id.tv_content);
            soundImage = (ImageView) findView(R.id.iv_sound);
        }
    }

    /**
     * Receives row taps with the captured position, and avatar taps with only the message.
     */
    public interface OnItemActionListener {
        void onItemClick(int position, GrowPathMessage message);

        void onHeadClick(GrowPathMessage message);
    }


}
