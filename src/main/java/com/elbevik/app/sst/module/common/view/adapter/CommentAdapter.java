/*
 * Binds Comment records to list rows through BaseListAdapter. The showHead flag picks the layout
 * and decides where the author name appears, and the showDate flag shows or hides the time. Each
 * row's click and long click are forwarded, with the row position and comment, to an optional
 * CommentActionListener. Both flags are read at bind time, so rows already shown change only when
 * they are bound again.
 */
package com.elbevik.app.sst.module.common.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseListAdapter;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.module.common.model.Comment;

import java.util.Date;
import java.util.List;

public class CommentAdapter extends BaseListAdapter<Comment> {
    private CommentActionListener listener;
    private boolean showHead = true;
    private boolean showDate = true;
    /**
     * Holds the list reference handed to the constructor, which getComments returns.
     */
    private List<Comment> comments;

    public CommentAdapter(Context context, List<Comment> beanList) {
        super(context, beanList);
        this.comments = beanList;
    }

    public void setShowHead(boolean showHead) {
        this.showHead = showHead;
    }

    public void setShowDate(boolean showDate) {
        this.showDate = showDate;
    }

    @Override
    public int getContentView(int position) {
        // Both layouts must contain every id looked up in onInitView, including iv_user_icon,
        // which the no-head branch still finds and hides.
        return showHead ? R.layout.list_item_common_new : R.layout.list_item_common_new_no_head;
    }

    public List<Comment> getComments() {
        return comments;
    }

    @Override
    public void onInitView(View view, final int position) {
        ImageView headIv = get(view, R.id.iv_user_icon);
        TextView nameTv = get(view, R.id.tv_user_name);
        TextView dateTv = get(view, R.id.tv_common_date);
        TextView contentTv = get(view, R.id.tv_common_content);

        final Comment bean = getItem(position);

        if (showHead) {
            headIv.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(bean.getUserAvatar(), headIv, ImageOptionsUtil.optImageUserHead());
        } else {
            headIv.setVisibility(View.GONE);
        }


        // An empty creation date shows the current time instead. Any exception from parsing or
        // formatting is swallowed and leaves the date text empty. Output is year-month-day with
        // hours and minutes.
        if (showDate) {
            dateTv.setVisibility(View.VISIBLE);
            String createDate = "";
            try {
                if (!StringUtils.isEmpty(bean.getCreateDate())) {
                    createDate = DateUtils.formatDate(DateUtils.parseDate(bean.getCreateDate()), "yyyy-MM-dd HH:mm");
                } else {
                    createDate = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm");
                }
            } catch (Exception e) {
            }

            dateTv.setText(createDate);
        } else {
            dateTv.setVisibility(View.GONE);
        }

        // With a head, the name has its own view and the content is prefixed with 回复 plus the
        // target name whenever TargetUserId is set.
        if (showHead) {
            nameTv.setText(bean.getTrueName());
            String targetUser = "";
            if (!StringUtils.isEmpty(bean.getTargetUserId())) {
                targetUser = "回复" + bean.getTargetUserName() + ":";
            }
            AppUtil.setTextByHtml(context, contentTv, targetUser, bean.getContext());
        } else {
            // Without a head, the name view is hidden and the author name is folded into the
            // content. With a reply target, the parts are the name, 回复 and the target name with a
            // full-width colon; otherwise only the name followed by a colon.
            nameTv.setVisibility(View.GONE);
            String first = "";
            String second = "";
            String third = "";
            if (!StringUtils.isEmpty(bean.getTargetUserId())) {
                first = bean.getTrueName();
                second = "回复";
                third = bean.getTargetUserName() + "：";
            } else {
                first = bean.getTrueName() + "：";
            }
            AppUtil.setTextByHtml(context, contentTv, first, second, third, bean.getContext());
        }

        // The listener field is read when the event fires, so setListener still takes effect after
        // rows are bound. Returning false leaves the long press unconsumed, so the row's click
        // handler can also run when the touch ends.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onCommentLongClick(position, bean);
                }
                return false;
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCommentClick(position, bean);
                }
            }
        });
    }

    public void setListener(CommentActionListener listener) {
        this.listener = listener;
    }

    public interface CommentActionListener {
        void onCommentClick(int position, Comment comment);

        void onCommentLongClick(int position, Comment comment);
    }
}
