/*
 * Styles each FeatureItem as a rounded tag in a tag layout. Its text color and background come
 * from one of five stroke and fill color pairs, chosen by the tag's position, and its selected
 * state follows the item's checked flag.
 */
package com.elbevik.app.sst.youer.personinfo.view.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.android.common.widget.tag.TagAdapter;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.youer.personinfo.model.FeatureItem;

public class FeatureTagAdapter extends TagAdapter<FeatureItem> {

    /**
     * strokeColors and fillColors are paired by index and both have five entries, matching the
     * modulus used in onBindView.
     */
    int[] strokeColors = {R.color.feature_stroke_color_fea79b,
            R.color.feature_stroke_color_fcd719,
            R.color.feature_stroke_color_79d3fd,
            R.color.feature_stroke_color_76e9bd,
            R.color.feature_stroke_color_c7a9fd};

    int[] fillColors = {R.color.feature_fill_color_ffece9,
            R.color.feature_fill_color_fffbdb,
            R.color.feature_fill_color_e9f8ff,
            R.color.feature_fill_color_e9fff8,
            R.color.feature_fill_color_f1eaff};

    private Context context;
    private int cornerRadius;

    public FeatureTagAdapter(Context mContext) {
        super(mContext);
        context = mContext;
        // The 13dp corner radius is converted to pixels once and reused for every tag's
        // background.
        cornerRadius = NetworkUtil.dp2px(mContext, 13.0F);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.tag_item;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindView(View view, int position, FeatureItem item) {
        TextView hotTag = (TextView) view.findViewById(R.id.tv_tag);
        // 颜色按位置循环使用
        int j = position % 5;
        // The palette index cycles with position. For example, position 7 gives 7 % 5 = 2, which
        // selects the third stroke and fill pair; the stroke color is also the text color.
        hotTag.setTextColor(context.getResources().getColor(strokeColors[j]));
        // The background is a ViewUtils selector built from the corner radius, the same palette
        // pair and white, with a fresh drawable for each bind.
        hotTag.setBackgroundDrawable(ViewUtils.createSelectorDrawable(context,
                2, cornerRadius, strokeColors[j], fillColors[j],
                strokeColors[j], R.color.white));
        hotTag.setText(item.getName());
        // Selected mirrors the item's checked flag, so any selected-state styling in the
        // background follows the item's checked state.
        hotTag.setSelected(item.isChecked());
    }
}
