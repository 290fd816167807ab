/*
 * Tag adapter that shows one avatar per like and then a final summary item whose text carries the
 * like count. getCount reports one more than the base count, so the last position is always the
 * summary and earlier positions map to likes. The summary text uses likeCount, set from outside
 * through setLikeCount rather than derived from the items, and it is shown only when likeCount
 * reaches the minLikeCount given to the constructor.
 */
package com.elbevik.app.sst.module.timeline.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.android.common.widget.CircleImageView;
import com.elbevik.android.common.widget.tag.TagAdapter;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.module.timeline.model.GrowPathLike;

public class GrowPathLikeAdapter extends TagAdapter<GrowPathLike> {
    private DisplayImageOptions imageOptions;
    private Context context;
    /**
     * Total number of likes shown in the summary text; it can exceed the number of avatar items.
     */
    private int likeCount;
    /**
     * Threshold for the summary: with minLikeCount 10 and likeCount 8 the summary row is GONE,
     * while with likeCount 10 it is visible.
     */
    private int minLikeCount;

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public GrowPathLikeAdapter(Context context, int minLikeCount) {
        super(context);
        this.context = context;
        this.minLikeCount = minLikeCount;
        imageOptions = ImageOptionsUtil.optImageUserHead();
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.tag_item_favort;
    }

    /**
     * Left empty because getView binds each view itself.
     */
    @Override
    public void onBindView(View convertView, int position, GrowPathLike like) {

    }

    /**
     * Every call inflates a new view, ignoring convertView, and binds it here; binding does not go
     * through onBindView.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 最后一项为点赞数量的结尾提示
        if (getCount() > 0 && getCount() - 1 == position) {
            // Since getCount is always at least 1, the first test always holds; with 5 likes
            // getCount is 6, positions 0 to 4 are avatars and position 5 is the summary.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_view_omit_style, parent, false);
            TextView tvMore = (TextView) convertView.findViewById(R.id.tv_like_endstr);
            // The count is put in by literal text replacement of "%d" in the string resource, not
            // by String.format.
            String endstr = context.getString(R.string.end_of_praise).replace("%d", likeCount + "");
            tvMore.setText(endstr);
            convertView.setVisibility(likeCount >= minLikeCount ? View.VISIBLE : View.GONE);
        } else {
            convertView = LayoutInflater.from(context).inflate(getItemLayoutId(), parent, false);

            // Reached only for positions below the base count, so getItem stays within the like
            // items.
            GrowPathLike like = getItem(position);
            CircleImageView image = (CircleImageView) convertView.findViewById(R.id.image);
            ImageLoader.getInstance().displayImage(like.getUserAvatar(), image, imageOptions);
        }

        return convertView;
    }

    @Override
    public int getCount() {
        return super.getCount() + 1;
    }
}
