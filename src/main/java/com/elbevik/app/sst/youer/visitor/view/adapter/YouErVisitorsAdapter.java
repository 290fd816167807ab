/*
 * RecyclerView adapter for visitor rows. Each row shows the visitor's name, optionally followed by
 * the visitor type in parentheses, a colored state badge chosen by getIfLeave, and a line with the
 * end time, type and reason. The base adapter's onCreateViewHolder and bindItem are routed to
 * createItemViewHolder and bindVisitor. Row clicks go to the listener held by the base adapter,
 * and fast repeat clicks are dropped.
 */
package com.elbevik.app.sst.youer.visitor.view.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.common.constant.enums.VisitorsReasonEnum;
import com.elbevik.app.sst.common.constant.enums.VisitorsTypeEnum;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.module.visitor.model.Visitors;

import java.util.List;

/**
 * 访客列表
 */
public class YouErVisitorsAdapter extends BaseRecyclerAdapter {

    private Context context;
    private boolean showType;//是否显示名字后面的访客类型
    /**
     * Badge corner radius in pixels, converted once from 4dp in the constructor.
     */
    private int cornerRadius;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    protected void bindItem(ViewHolderHelper holder, Object item) {
        // Holder and item are cast, so this adapter works only with VisitorViewHolder rows and
        // Visitors data.
        bindVisitor((VisitorViewHolder) holder, (Visitors) item);
    }

    public YouErVisitorsAdapter(Context context, List<Visitors> data, boolean showType) {
        super(data);
        this.context = context;
        this.showType = showType;

        cornerRadius = NetworkUtil.dp2px(context, 4.0F);
    }

    public VisitorViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.recycler_item_visitors, parent, false);
        return new VisitorViewHolder(itemView);
    }

    protected void bindVisitor(VisitorViewHolder holder, final Visitors visitor) {
        // The parenthesized type suffix is built even when showType is false; AppUtil receives
        // both the suffix and the flag.
        AppUtil.setVisitorsTextByHtml(context, holder.nameText, visitor.getXM(), "(" + VisitorsTypeEnum.getItemName(visitor.getType()) + ")", showType);

        GradientDrawable gradientDrawable;
        // getIfLeave 0 gives the pending label, 1 gives accepted, and any other value, negatives
        // included, gives rejected; each label has its own category color for fill and stroke.
        if (visitor.getIfLeave() == 0) {
            holder.stateText.setText("待核准");
            gradientDrawable = ViewUtils.getRoundDrawable(context, 1, cornerRadius, R.color.category_color_fc9245, R
                    .color.category_color_fc9245);
            holder.stateText.setBackgroundDrawable(gradientDrawable);
        } else if (visitor.getIfLeave() == 1) {
            holder.stateText.setText("接受");
            gradientDrawable = ViewUtils.getRoundDrawable(context, 1, cornerRadius, R.color.category_color_80c957, R
                    .color.category_color_80c957);
            holder.stateText.setBackgroundDrawable(gradientDrawable);
        } else {
            holder.stateText.setText("拒绝");
            gradientDrawable = ViewUtils.getRoundDrawable(context, 1, cornerRadius, R.color.category_color_ea573b, R
                    .color.category_color_ea573b);
            holder.stateText.setBackgroundDrawable(gradientDrawable);
        }

        // ETime is parsed and reformatted as yyyy-MM-dd HH:mm, where HH pads the hour, so 9:05
        // shows as 09:05; the type and reason names follow, separated by spaces.
        holder.reasonText.setText(DateUtils.formatDate(DateUtils.parseDate(visitor.getETime()), "yyyy-MM-dd HH:mm") + " " +
                VisitorsTypeEnum.getItemName(visitor.getType()) + " " +
                VisitorsReasonEnum.getItemName(visitor.getReason()));

        holder.visitorsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastDoubleClick drops a click that follows another too quickly;
                // itemClickListener must be set before rows are tapped, as YouErVisitorsSearchAct
                // does.
                if (!ViewUtils.isFastDoubleClick()) {
                    itemClickListener.onClick(v, visitor);
                }
            }
        });
    }

    /**
     * Row views are looked up once per holder, so binding only sets text, drawables and the click
     * listener.
     */
    public static class VisitorViewHolder extends BaseRecyclerAdapter.ViewHolderHelper {
        LinearLayout visitorsLayout;
        TextView nameText;
        TextView reasonText;
        TextView stateText;

        /**
         * Each view is found by id in recycler_item_visitors, and the casts assume the types
         * declared there.
         */
        public VisitorViewHolder(View itemView) {
            super(itemView);
            visitorsLayout = (LinearLayout) itemView.findViewById(R.id.visitors_layout);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            reasonText = (TextView) itemView.findViewById(R.id.tv_reason);
            stateText = (TextView) itemView.findViewById(R.id.tv_state);
        }
    }
}
