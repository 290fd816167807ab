/*
 * Builds the single text line of likes for a FavortListView. refreshText writes an optional icon,
 * the liker names joined by ", " as clickable spans, and a trailing " 等N人觉得很赞" into one
 * SpannableStringBuilder, then sets it on the view. setListView must be called before refreshText.
 * setLikes supplies the names and, separately, the count N, so the two can differ. A tap on a name
 * reaches the LikeClickListener with that like and its index. getCount, getItem and getItemId only
 * read the likes list and play no part in drawing.
 */
package com.elbevik.app.sst.youer.timeline.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.favortview.CircleMovementMethod;
import com.elbevik.app.sst.common.widget.favortview.FavortItemClickable;
import com.elbevik.app.sst.common.widget.favortview.FavortListView;
import com.elbevik.app.sst.common.widget.favortview.ISpanClick;
import com.elbevik.app.sst.module.timeline.model.GrowPathLike;

import java.util.List;

/**
 * 点赞的adapter
 */

public class FavortAdapter {

    private Context context;
    private FavortListView listView;

    // 图标资源
    private int iconRes;
    /**
     * These colour fields hold resource IDs. countTextColor is resolved with getColor; linkColor
     * and pressColor are passed on to the span and movement classes.
     */
    private int linkColor;  //默认值 R.color.common_color_ffa200
    private int pressColor;   //默认值 R.color.name_selector_color
    private int countTextColor; //默认值 R.color.common_color_333333

    //点赞数据对象
    private List<GrowPathLike> likes;

    /**
     * Shown as N in the suffix, apart from the names listed. For example, 3 likes and likeCount 12
     * render as "a, b, c 等12人觉得很赞".
     */
    private long likeCount; //实际点赞数量

    //点赞监听
    private LikeClickListener clickListener;

    /**
     * 设置点赞数据集合
     */
    public void setLikes(List<GrowPathLike> likes, long likeCount) {
        this.likes = likes;
        this.likeCount = likeCount;
    }


    public List<GrowPathLike> getLikes() {
        return likes;
    }

    /**
     * 设置容器listview
     */
    public void setListView(FavortListView listView) {
        this.listView = listView;
    }

    /**
     * 使用默认颜色
     */
    public FavortAdapter(Context context, int iconRes) {
        this.context = context;
        this.iconRes = iconRes;
        this.linkColor = R.color.common_color_ffa200;
        this.pressColor = R.color.name_selector_color;
        this.countTextColor = R.color.common_color_333333;
    }

    /**
     * 根据资源 参数传递
     */
    public FavortAdapter(Context context, int iconRes,int linkColor, int pressColor,int countTextColor) {
        this.context = context;
        this.iconRes = iconRes;
        this.linkColor = linkColor;
        this.pressColor = pressColor;
        this.countTextColor = countTextColor;
    }

    public int getCount() {
        // A null or empty list both give 0.
        return likes != null && likes.size() > 0 ? likes.size() : 0;
    }

    public Object getItem(int position) {
        // Positions at or past the end give null instead of throwing.
        return likes != null && likes.size() > position ? likes.get(position) : null;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * 给likes的view 设置值
     */
    public void refreshText() {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // With null or empty likes the builder stays empty, so the view is cleared and no count is
        // shown.
        if (likes != null && likes.size() > 0) {
            // An iconRes of 0 means no icon is drawn.
            if (iconRes > 0)
                ssb.append(buildIconSpan());
            for (int i = 0; i < likes.size(); i++) {
                final GrowPathLike mLike = likes.get(i);
                // Null entries add neither a name nor a separator.
                if (mLike != null) {
                    ssb.append(buildNameSpan(mLike, i));
                    // The separator goes after every entry except the last, so "a, b" and not "a,
                    // b, ".
                    if (i != likes.size() - 1) {
                        ssb.append(", ");
                    }
                }
            }

            ssb.append(buildCountSpan());
        }

        listView.setText(ssb);
        // The press colour is pressColor, and the second colour is fixed to transparent.
        CircleMovementMethod cmm = new CircleMovementMethod(context, pressColor,R.color.transparent);
        listView.setMovementMethod(cmm);
    }

    private SpannableString buildCountSpan() {
        // For example, likeCount 5 gives " 等5人觉得很赞", whose leading space keeps it apart from the
        // last name.
        SpannableString countSs = new SpannableString(" 等" + likeCount + "人觉得很赞");
        countSs.setSpan(new ForegroundColorSpan(context.getResources().getColor(countTextColor)),
                0, countSs.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return countSs;
    }

    @NonNull
    private SpannableString buildNameSpan(final GrowPathLike mLike, final int position) {
        SpannableString ss = new SpannableString(mLike.getTrueName());
        ss.setSpan(new FavortItemClickable(context, new ISpanClick() {
            @Override
            public void onClick(int pos) {
                if (clickListener != null) {
                    // pos is the value passed by FavortItemClickable, which was given the list
                    // index i below.
                    clickListener.onLikeClick(mLike, pos);
                }
            }
        }, position, linkColor), 0, ss.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    private SpannableString buildIconSpan() {
        // Two spaces, of which only the first is replaced by the image, so the second acts as a
        // gap before the first name.
        SpannableString iconSp = new SpannableString("  ");
        // ALIGN_BASELINE puts the bottom of the icon on the text baseline.
        iconSp.setSpan(new ImageSpan(context, iconRes, ImageSpan.ALIGN_BASELINE), 0, 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return iconSp;
    }

    /**
     * 设置点赞的点击事件
     */
    public void setClickListener(LikeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 点赞的点击事件
     */
    public interface LikeClickListener {
        public void onLikeClick(GrowPathLike mLike, int pos);
    }

}
