/*
 * Fills a RecyclerView with growth-path notification messages. Each row shows the publisher's
 * avatar, name, comment text and time, plus a preview of the target post. The preview is picked in
 * the order photo, video cover, text, then a sound icon, or shows "该动态已删除" when there is no
 * target. BaseRecyclerAdapter drives binding through bindItem, which casts the holder to
 * MessageViewHolder and the item to GrowPathMessage, so every item must be of that type. Taps on
 * the avatar and on the row report the message and its index to the MessageClickListener. Any
 * exception during binding is swallowed, which leaves that row partly bound.
 */
package com.elbevik.app.sst.youer.timeline.view.adapter;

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

    /**
     * Kept for inflating rows and for ExpressionUtil. The list itself is held by the base class in
     * data.
     */
    private Context context;
    private MessageClickListener listener;

    /**
     * 动态消息对象
     * @param context
     * @param growPathMessages
     */
    public GrowPathMessageAdapter(Context context, List<GrowPathMessage> growPathMessages) {
        super(growPathMessages);
        this.context = context;
    }

    /**
     * Passing false for attachToRoot lets the layout params come from parent while RecyclerView
     * attaches the view itself.
     */
    public MessageViewHolder createMessageViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_growpath_message, parent,
                false);
        return new MessageViewHolder(view);
    }

    protected void bindMessage(MessageViewHolder holder, final GrowPathMessage data) {
        try {
            // indexOf compares with equals, so for two equal messages both rows report the first
            // one's index; the value is captured for the click listeners below.
            final int position = this.data.indexOf(data);

            // 显示头像
            ImageLoader.getInstance().displayImage(data.getPublisherAvatar(), holder.headView,
                    ImageOptionsUtil.optDefaultUserHead(data.getPublisher()));

            //点评者
            holder.nameView.setText(data.getPublisherName());

            //点评内容
            holder.commentView.setText(ExpressionUtil.getExpression(context, data.getContent() + "", false));

            //点评时间
            holder.timeView.setText(data.getCreateDate());

            // Hidden first on every bind because holders are reused; only the sound branch below
            // shows it again.
            holder.soundView.setVisibility(View.GONE);
            if (data.getTargetObject() == null) {// 说说已经被删除了显示
                holder.contentView.setVisibility(View.VISIBLE);
                holder.contentView.setText("该动态已删除");
                holder.picsView.setVisibility(View.GONE);
            } else {
                GrowPathMessageTarget circle = data.getTargetObject();
                String videoUrl = circle.getVideoUrl();
                // A photo wins over video, text and sound when more than one is present.
                if (!StringUtils.isEmpty(circle.getPhotoUrl())) {//图片
                    holder.contentView.setVisibility(View.GONE);
                    holder.picsView.setVisibility(View.VISIBLE);
                    // The "\\|" pattern splits on a literal pipe. For example, "a.jpg|b.jpg" shows
                    // only a.jpg.
                    List<String> mImages = StringUtils.split(circle.getPhotoUrl(), "\\|");
                    if (!StringUtils.isEmpty(mImages)) {
                        ImageLoader.getInstance().displayImage(mImages.get(0), holder.picsView,
                                ImageOptionsUtil.optImageSmall());
                    }
                } else if (!StringUtils.isEmpty(videoUrl)) {//视频
                    holder.contentView.setVisibility(View.GONE);
                    holder.picsView.setVisibility(View.VISIBLE);
                    // 视频封面与视频同名，扩展名为 .jpg
                    String imageUrl = videoUrl.replace(".mp4", ".jpg");
                    // The cover URL is made by replacing ".mp4" in videoUrl with ".jpg".
                    ImageLoader.getInstance().displayImage(imageUrl, holder.picsView,
                            ImageOptionsUtil.optImageSmall());
                } else if (!StringUtils.isEmpty(circle.getContext())) {//文字
                    holder.contentView.setVisibility(View.VISIBLE);
                    holder.contentView.setText(ExpressionUtil.getExpression(context, circle.getContext() + "", false));
                    holder.picsView.setVisibility(View.GONE);
                } else if (!StringUtils.isEmpty(circle.getSoundUrl())) {//音频
                    holder.contentView.setVisibility(View.GONE);
                    holder.picsView.setVisibility(View.GONE);
                    holder.soundView.setVisibility(View.VISIBLE);
                }
            }

            // Listeners are set again on each bind, so they report this binding's message and the
            // position worked out above.
            holder.headView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onHeadClick(data, position);
                    }
                }
            });

            holder.rootView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRootClick(data, position);
                    }
                }
            });
        } catch (Exception ex) {
            //不处理
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMessageViewHolder(parent, viewType);
    }

    @Override
    protected void bindItem(ViewHolderHelper helper, Object data) {
        bindMessage((MessageViewHolder) helper, (GrowPathMessage) data);
    }

    /**
     * Looks up every row view once when the holder is created, so binding does not search the view
     * tree again.
     */
    public static class MessageViewHolder extends BaseRecyclerAdapter.ViewHolderHelper {
        View rootView;
        CircleImageView headView;
        TextView nameView;
        TextView commentView;
        TextView timeView;
        TextView contentView;
        ImageView picsView;
        ImageView soundView;

        public MessageViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView.findViewById(R.id.rl_message_root);
            this.headView = (CircleImageView) itemView.findViewById(R.id.iv_head);
            this.nameView = (TextView) itemView.findViewById(R.id.tv_name);
            this.commentView = (TextView) itemView.findViewById(R.id.tv_comment);
            this.timeView = (TextView) itemView.findViewById(R.id.tv_time);
            this.contentView = (TextView) itemView.findViewById(R.id.tv_content);
            this.picsView = (ImageView) itemView.findViewById(R.id.iv_pics);
            this.soundView = (ImageView) itemView.findViewById(R.id.iv_sound);
            this.soundView = (ImageView) itemView.findViewById(R.id.iv_sound);
        }
    }

    /**
     * 设置消息的点击事件
     */
    public void setListener(MessageClickListener listener) {
        // Both click handlers read this field at tap time, so it can be set after rows are bound.
        this.listener = listener;
    }

    /**
     * Receives avatar taps and whole-row taps, each with the message and its index in the list.
     */
    public interface MessageClickListener {
        public void onHeadClick(GrowPathMessage data, int position);

        public void onRootClick(GrowPathMessage data, int position);
    }
}
