/*
 * Draws each Comment as one TextView line of the form "name 回复 target: content". Both names are
 * clickable spans, and the content is passed through ExpressionUtil. A CircleMovementMethod is
 * attached to the view. Plain taps and long presses reach onCommentClick and onCommentLongClick
 * only when cmm.isPassToTv() allows it. Name spans call onNameClick through their ISpanClick
 * callback. Colours and text size come from the constructor. The two short constructors use fixed
 * colour resources and leave textSize at 0, which keeps the layout's own size.
 */
package com.elbevik.app.sst.youer.timeline.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseListAdapter;
import com.elbevik.app.sst.common.util.expression.ExpressionUtil;
import com.elbevik.app.sst.common.widget.favortview.CircleMovementMethod;
import com.elbevik.app.sst.common.widget.favortview.FavortItemClickable;
import com.elbevik.app.sst.common.widget.favortview.ISpanClick;
import com.elbevik.app.sst.module.common.model.Comment;

import java.util.List;

public class CommentAdapter extends BaseListAdapter<Comment> {

    //评论监听
    private CommentActionListener listener;

    /**
     * Colour resource IDs, not colour values: textColor is resolved with getResources().getColor,
     * and highlightColor and pressColor are handed to the span and movement classes.
     */
    private int highlightColor; //高亮文本：默认值 R.color.common_color_ffa200
    private int textColor;  //默认值 R.color.common_color_333333
    private int pressColor;
    /**
     * A value of 0, the default in the short constructors, means the size from the row layout is
     * kept.
     */
    private float textSize;

    /**
     * Custom colours and size. textSize is passed to setTextSize, which reads it as scaled pixels.
     */
    public CommentAdapter(Context context, int highlightColor, int textColor, int pressColor,float textSize) {
        super(context);
        this.highlightColor = highlightColor;
        this.textColor = textColor;
        this.pressColor = pressColor;
        this.textSize = textSize;
    }

    public CommentAdapter(Context context) {
        super(context);
        this.highlightColor = R.color.common_color_ffa200;
        this.textColor = R.color.common_color_333333;
        this.pressColor = R.color.name_selector_color;
    }

    public CommentAdapter(Context context, List<Comment> list) {
        super(context, list);
        this.highlightColor = R.color.common_color_ffa200;
        this.textColor = R.color.common_color_333333;
        this.pressColor = R.color.name_selector_color;
    }

    @Override
    public int getContentView(int position) {
        return R.layout.list_item_trends_comment;
    }

    @Override
    public void onInitView(View convertView, final int position) {
        TextView tvContent = get(convertView, R.id.tvContent);

        final Comment comment = getItem(position);

        final String fromName = comment.getTrueName();


        SpannableStringBuilder ssb = new SpannableStringBuilder();
        //添加评论者名称
        ssb.append(buildNameSpan(fromName, comment.getUserId(), comment.getFamilyUserId(), comment.getUserAccountType(), 0));
        //toName高亮
        if (!StringUtils.isEmpty(comment.getTargetUserId()) && !StringUtils.isEmpty(comment.getTargetUserName())) {
            ssb.append(" 回复 ");
            //添加评论回复者名称
            ssb.append(buildNameSpan(comment.getTargetUserName(), comment.getTargetUserId(), comment.getTargetFamilyUserId(), comment.getUserAccountType(), 1));
        }
        ssb.append(": ");
        // 长度限制
        boolean bSuperLong = false;
        // Passing false as the length flag means the content is not shortened.
        ssb.append(ExpressionUtil.getExpression(context, comment.getContext(), bSuperLong));
        tvContent.setText(ssb);
        tvContent.setTextColor(context.getResources().getColor(textColor));
        if(textSize > 0f){
            tvContent.setTextSize(textSize);
        }

        // A new movement method is made on each bind, so the click checks below read the state of
        // the one attached to this row's current text.
        final CircleMovementMethod cmm = new CircleMovementMethod(context, pressColor, pressColor);
        tvContent.setMovementMethod(cmm);

        tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both the click and long-click paths are gated by the isPassToTv state of the cmm
                // attached above, and by a listener being set.
                if (cmm.isPassToTv() && listener != null) {
                    listener.onCommentClick(position, comment, CommentAdapter.this);
                }
            }
        });

        tvContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (cmm.isPassToTv() && listener != null) {
                    listener.onCommentLongClick(position, comment, CommentAdapter.this);
                }
                // Returning true consumes the long press even when no listener is called, so a
                // plain click does not follow it.
                return true;
            }
        });
    }

    @NonNull
    private SpannableString buildNameSpan(final String name, final String userId, final String familyUserId, final int accountType, int clickableType) {
        final SpannableString ss = new SpannableString(name);
        ss.setSpan(new FavortItemClickable(context, new ISpanClick() {
            @Override
            public void onClick(int position) {
                if (listener != null) {
                    listener.onNameClick(ss, userId, familyUserId, accountType, CommentAdapter.this);
                }
            }
        }, clickableType, highlightColor), 0, ss.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * 设置评论的点击事件
     */
    public void setListener(CommentActionListener listener) {
        // May be set at any time. The lambdas read the field at tap time, so rows bound earlier
        // use the new listener too.
        this.listener = listener;
    }

    /**
     * 评论的点击事件
     */
    public interface CommentActionListener {


        /**
         * Receives the row position and its Comment for a tap on tvContent that the isPassToTv
         * check let through.
         */
        public void onCommentClick(int position, Comment comment, CommentAdapter adapter);



        /**
         * Receives the clicked name span and the user ids captured when the span was built.
         */
        public void onNameClick(SpannableString span, String userId, String familyUserId, int accountType, CommentAdapter adapter);


        public void onCommentLongClick(int position, Comment comment, CommentAdapter adapter);
    }
}
