/*
 * Binds each Notice to a list row and handles the sign button. bindItem fills the row from the
 * notice, picks the sign button state from the sender mail, the current user's mail and
 * UserMustSign, and on a click of an unsigned notice marks it signed, redraws the list and tells
 * the OnSignClickListener set through setListener.
 */
package com.elbevik.app.sst.module.notice.view.adapter;

import android.content.Context;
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

import java.util.List;

/**
 * 通知列表 (XiaoXue). One row per notice: sender, time, text, first picture, unread count and the
 * sign button, which is offered to receivers of a notice that asks for signing.
 */
public class NoticeAdapter extends BaseRecyclerAdapter<Notice, NoticeAdapter.NoticeViewHolder> {

    private Context context;
    /**
     * Compared with each notice's sender mail; rows the current user sent never show a sign
     * button.
     */
    private String currentUserMail;
    private OnSignClickListener listener;

    public NoticeAdapter(Context context, List<Notice> dataList, String currentUserMail) {
        super(dataList);
        this.context = context;
        this.currentUserMail = currentUserMail;
    }

    public void setListener(OnSignClickListener listener) {
        this.listener = listener;
    }

    @Override
    public NoticeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_notice, parent, false);
        return new NoticeViewHolder(itemView);
    }

    @Override
    protected void bindItem(NoticeViewHolder holder, final Notice notice) {
        String senderName = notice.getSendTrueName();
        // Rows with no sender name show the title instead.
        holder.nameView.setText(StringUtils.isEmpty(senderName) ? notice.getTitle() : senderName);
        // If formatTime throws, the exception is swallowed and the time view keeps whatever text
        // the recycled holder had before.
        try {
            holder.timeView.setText(DateUtils.formatTime(context, notice.getSendDate()));
        } catch (Exception e) {
        }
        holder.contentView.setText(notice.getContext());
        holder.dateView.setText(notice.getSendDateStr("MM月dd日"));

        String fileUrl = notice.getFileUrl();
        if (StringUtils.isEmpty(fileUrl)) {
            holder.coverView.setVisibility(View.GONE);
        } else {
            holder.coverView.setVisibility(View.VISIBLE);
            // The split argument is a regex, so the pipe is escaped; for a value a.jpg|b.jpg only
            // a.jpg is shown.
            ImageLoader.getInstance().displayImage(fileUrl.split("\\|")[0], holder.coverView, ImageOptionsUtil.optImageBigNoLoading());
        }

        // For a count of 3 the badge shows 3; zero or negative clears and hides it, so a recycled
        // row never keeps an old number.
        if (notice.getNoReadCount() > 0) {
            holder.remindView.setText(notice.getNoReadCount() + "");
            holder.remindView.show();
        } else {
            holder.remindView.setText("");
            holder.remindView.hide();
        }

        // 不在群组的消息，不能回复
        holder.replyView.setVisibility(StringUtils.isEmpty(notice.getGroupId()) ? View.INVISIBLE : View.VISIBLE);

        // The sender check comes first, so a notice the current user sent hides the button even
        // when it asks for signing; an empty sender mail skips the check, so it never matches an
        // empty current mail.
        if (!StringUtils.isEmpty(notice.getSenderUserMail()) && notice.getSenderUserMail().equals(currentUserMail)) {
            holder.signView.setVisibility(View.GONE);
        } else if (notice.getUserMustSign() == 1) {
            holder.signView.setText("签收");
            holder.signView.setVisibility(View.VISIBLE);
        } else if (notice.getUserMustSign() == 2) {
            holder.signView.setText("已签收");
            holder.signView.setVisibility(View.VISIBLE);
        } else {
            holder.signView.setVisibility(View.GONE);
        }
        // The listener is set on every bind, even when the button is hidden; only state 1 acts,
        // and it is changed to 2 before the listener runs, so a second tap does nothing.
        holder.signView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (notice.getUserMustSign() == 1) {
                    notice.setUserMustSign(2);
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onSignClick(notice);
                    }
                }
            }
        });
    }

    /**
     * Looks up the row's views once per holder through findView, so binding only sets their
     * content.
     */
    public static class NoticeViewHolder extends BaseRecyclerAdapter.ViewHolderHelper {

        TextView nameView;
        TextView timeView;
        TextView dateView;
        TextView contentView;
        ImageView coverView;
        TextView replyView;
        RemindView remindView;
        TextView signView;

        public NoticeViewHolder(View itemView) {
            super(itemView);
            nameView = findView(R.id.tv_name);
            timeView = findView(R.id.tv_time);
            dateView = findView(R.id.tv_date);
            contentView = findView(R.id.tv_content);
            coverView = findView(R.id.iv_cover);
            replyView = findView(R.id.tv_reply);
            remindView = findView(R.id.bv_remind_num);
            signView = findView(R.id.tv_sign);
        }
    }

    /**
     * Called after the notice was marked signed locally; the notice passed in already holds state
     * 2.
     */
    public interface OnSignClickListener {
        void onSignClick(Notice item);
    }
}
