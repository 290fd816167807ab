/*
 * Binds Notice rows in a RecyclerView list, showing sender, relative time, short date, text, the
 * first attached image, an unread badge, a reply marker and a sign label. onCreateViewHolder hands
 * off to createHolder, and bindItem casts each item before bindNotice fills the holder. Tapping a
 * "needs sign" label changes the notice locally to signed, redraws the list and then tells the
 * registered OnSignClickListener.
 */
package com.elbevik.app.sst.youer.notice.view.adapter;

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
import com.elbevik.android.common.widget.RemindView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.module.notice.model.Notice;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class YouErNoticeAdapter extends BaseRecyclerAdapter {

    private OnSignClickListener signListener;
    private Context context;
    /**
     * Compared with each notice's sender mail to hide the sign label on the user's own notices.
     */
    private String currentUserMail;

    public YouErNoticeAdapter(Context context,List<Notice> dataList,String currentUserMail) {
        super(dataList);
        this.context = context;
        this.currentUserMail = currentUserMail;
    }

    public NoticeViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_notice, parent, false);
        return new NoticeViewHolder(itemView, viewType);
    }

    @Override
    protected void bindItem(ViewHolderHelper viewHolderHelper, Object item) {
        NoticeViewHolder holder = (NoticeViewHolder) viewHolderHelper;
        Notice notice = (Notice)item;
        bindNotice(holder,notice);
    }

    protected void bindNotice(final NoticeViewHolder holder, final Notice notice){
        final String senderName = notice.getSendTrueName();
        holder.nameView.setText(StringUtils.isEmpty(senderName)?notice.getTitle():senderName);
        // Any exception from time formatting is caught so the rest of the row still binds.
        try {
            String sendDate = DateUtils.formatTime(context, notice.getSendDate());
            holder.timeView.setText(sendDate);
        }catch (Exception e){
        }
        holder.contentView.setText(notice.getContext());
        holder.dateView.setText(notice.getSendDateStr("MM月dd日"));

        String fileUrl = notice.getFileUrl();
        if (StringUtils.isEmpty(fileUrl)){
            holder.coverView.setVisibility(View.GONE);
        }else{
            holder.coverView.setVisibility(View.VISIBLE);
            // Only the first of the "|"-joined URLs is used as the cover.
            String[] fileUrlArray = fileUrl.split("\\|");
            if (fileUrlArray.length>0){
                // The URL is stored as a tag so that, when the holder is recycled,
                // onLoadingComplete can tell whether the bitmap still belongs to this row.
                holder.coverView.setTag(fileUrlArray[0]);
                ImageLoader.getInstance().displayImage(fileUrlArray[0], holder.coverView, ImageOptionsUtil.optImageBigNoLoading(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        // Sets the bitmap only if the view still shows the URL that was requested;
                        // otherwise a slow load would put the wrong image on a reused row.
                        if (s.equals(holder.coverView.getTag()))
                            holder.coverView.setImageBitmap(bitmap);
                    }
                });
            }
        }

        // Shows the unread count as a badge. Zero or a negative count clears and hides it.
        if (notice.getNoReadCount() > 0) {
            holder.remindView.setText(notice.getNoReadCount() + "");
            holder.remindView.show();
        } else {
            holder.remindView.setText("");
            holder.remindView.hide();
        }

        //不在群组的消息，不能回复
        if (!StringUtils.isEmpty(notice.getGroupId())) {
            holder.replyView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the row layout the same whether or not the notice
            // belongs to a group.
            holder.replyView.setVisibility(View.INVISIBLE);
        }

        // Sign labels appear only on notices the current user did not send: 1 shows the sign-off
        // prompt, 2 shows signed, and other values hide the label.
        if (!notice.getSenderUserMail().equals(currentUserMail)){
            if (notice.getUserMustSign() == 1) {
                holder.signView.setText("签收");
                holder.signView.setVisibility(View.VISIBLE);
            } else if (notice.getUserMustSign() == 2){
                holder.signView.setText("已签收");
                holder.signView.setVisibility(View.VISIBLE);
            } else {
                holder.signView.setText("");
                holder.signView.setVisibility(View.GONE);
            }
        } else {
            holder.signView.setText("");
            holder.signView.setVisibility(View.GONE);
        }
        holder.signView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an unsigned notice (1) reacts. It is set to 2 and the list redrawn before
                // the listener is called, so the label reads signed even while any request made by
                // the listener is still running.
                if (notice.getUserMustSign() == 1) {
                    notice.setUserMustSign(2);
                    notifyDataSetChanged();

                    if (signListener != null)
                        signListener.onSignClick(notice);
                }
            }
        });
    }

    public void setOnSignClickListener(OnSignClickListener listener){
        this.signListener = listener;
    }

    public static class NoticeViewHolder extends ViewHolderHelper {

        TextView nameView;
        TextView timeView;
        TextView dateView;
        TextView contentView;
        ImageView coverView;
        TextView replyView;
        RemindView remindView;
        TextView signView;

        public NoticeViewHolder(View itemView, int viewType) {
            super(itemView);
            nameView = (TextView) findView(R.id.tv_name);
            timeView = (TextView) findView(R.id.tv_time);
            dateView = (TextView) findView(R.id.tv_date);
            contentView = (TextView) findView(R.id.tv_content);
            coverView = (ImageView) findView(R.id.iv_cover);
            replyView = (TextView) findView(R.id.tv_reply);
            remindView = (RemindView) findView(R.id.bv_remind_num);
            signView = (TextView) findView(R.id.tv_sign);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    /**
     * Receives the notice whose sign label was tapped, after it has already been marked as signed.
     */
    public interface OnSignClickListener{
        void onSignClick(Notice notice);
    }
}
