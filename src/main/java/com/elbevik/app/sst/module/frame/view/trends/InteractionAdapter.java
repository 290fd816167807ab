/*
 * Shows InteractionItem rows in a RecyclerView, each with a swipe-out menu. bindItem fills the
 * icon, title, time, description and unread badge for each item, then registers the row with the
 * shared SwipeItemManager so that open rows can be closed together. Tapping the content closes all
 * open rows and forwards the click to the listener. Tapping the menu removes the item from the
 * list given to the constructor and then reports the deletion. The listener is optional and set
 * through setListener.
 */
package com.elbevik.app.sst.module.frame.view.trends;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.widget.RemindView;
import com.elbevik.android.common.widget.swipe.SwipeLayout;
import com.elbevik.android.common.widget.swipe.interfaces.SwipeItemMangerInterface;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.util.expression.ExpressionUtil;
import com.elbevik.app.sst.module.frame.model.InteractionItem;

import java.util.ArrayList;

public class InteractionAdapter
        extends com.elbevik.android.common.widget.swipe.adapter.RecyclerSwipeAdapter
        implements SwipeItemMangerInterface {

    private Context context;
    /**
     * This is the caller's list object itself, so deletions from the menu also change it for the
     * caller.
     */
    private ArrayList<InteractionItem> items;
    private OnItemActionListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createInteractionViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // The cast holds because every holder comes from createInteractionViewHolder.
        bindItem((InteractionViewHolder) viewHolder, position);
    }

    public InteractionAdapter(Context context, ArrayList<InteractionItem> items) {
        this.context = context;
        this.items = items;
    }

    public InteractionViewHolder createInteractionViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_interaction, parent, false);
        return new InteractionViewHolder(view);
    }

    public void bindItem(final InteractionViewHolder holder, final int position) {
        final InteractionItem item = items.get(position);
        //设置滑动模式为PullOut
        holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        // Only items that report isCanSwipe can be swiped open to reveal the menu.
        holder.swipeLayout.setSwipeEnabled(item.isCanSwipe());
        holder.swipeLayout.setClickToClose(true);

        //初始化默认值
        String des = item.getDescription();
        String title = item.getCategoryName();
        int resId = InteractionItem.getResIdByEventType(false, item.getCategory());
        int unReadNum = item.getNoReadCount();
        String timeStr = item.getCreateTime();
        String desColor = "";

        //内容
        if (!StringUtils.isEmpty(des)) {
            // The ExpressionUtil result is flattened with toString, so only its text reaches the
            // description view.
            des = ExpressionUtil.getExpression(context, des, false).toString();
        } else {
            des = "";
        }
        if (item.getCategory() == 33) {
            if (!StringUtils.isEmpty(des)) {
                holder.timeView.setText("");
            } else {
                des = "";
                holder.timeView.setText("");
            }
        }
        if (item.getCategory() == 0) {
            if (item.getState() == 1 || item.getUserMustSign() == 1) {
                desColor = "";
                des = desColor + des;
            }
            if (item.getState() == 2 || item.getUserMustSign() == 2) {
                desColor = "";
                des = desColor + des;
            }
        }
        //时间
        if (!StringUtils.isEmpty(timeStr)) {
            // Any time string starting with "9999" is shown as blank; other times go through
            // DateUtils.formatTime, and a null or empty time also shows blank.
            if (timeStr.startsWith("9999")) {
                timeStr = "";
            } else {
                timeStr = DateUtils.formatTime(context, timeStr);
            }
        } else {
            timeStr = "";
        }

        holder.titleView.setText(title);
        holder.iconView.setImageResource(resId);
        // This overwrites any earlier timeView text, so the time section above decides what is
        // finally shown.
        holder.timeView.setText(timeStr);
        holder.descriptionView.setText(des);

        // Any positive unread count shows the badge with empty text; the number itself is not
        // displayed.
        if (unReadNum > 0) {
            holder.badgeView.setText("");
            holder.badgeView.show();
        } else {
            holder.badgeView.hide();
        }

        //在contentView中点击事件触发的动作，swipe关闭，同时回调监听器
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing and open rows stay open.
                if (listener != null) {
                    swipeHelper.closeAllItems();
                    listener.onItemClick(item, position);
                }
            }
        });

        //在menuView中点击事件触发的动作，删除该项
        holder.menuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the holder's current position instead of the captured one, so it stays
                // correct after earlier deletions; NO_POSITION means the row is already leaving,
                // so the tap is ignored.
                int shownPosition = holder.getAdapterPosition();
                if (shownPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                // Stops the manager from tracking the removed row's layout before the other rows
                // are closed.
                swipeHelper.removeShownLayouts(holder.swipeLayout);
                swipeHelper.closeAllItems();
                // The list shrinks before the notifications so the item count already matches; the
                // range change rebinds the rows from that index on, which refreshes the positions
                // their listeners captured.
                items.remove(shownPosition);
                notifyItemRemoved(shownPosition);
                notifyItemRangeChanged(shownPosition, items.size());
                if (listener != null) {
                    // Passes the item captured at bind time, which is the one just removed.
                    listener.onItemDelete(item);
                }
            }
        });

        //在swipeHelper中绑定该位置
        swipeHelper.bind(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same swipe layout id, which matches the one the holder looks up.
        return R.id.swipe;
    }

    public InteractionItem getItem(int position) {
        return items.get(position);
    }

    public com.elbevik.android.common.widget.swipe.manager.SwipeItemManager getSwipeHelper() {
        return swipeHelper;
    }

    /**
     * Built with this adapter as a field initializer, so it exists before the first bind uses it.
     */
    protected com.elbevik.android.common.widget.swipe.manager.SwipeItemManager swipeHelper = new com.elbevik.android.common.widget.swipe.manager.SwipeItemManager(this);

    /**
     * Looks up each child view once per inflated row, so binds do not repeat the searches.
     */
    static class InteractionViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        RemindView badgeView;
        SwipeLayout swipeLayout;
        View menuLayout;
        View contentLayout;
        TextView titleView;
        TextView timeView;
        TextView descriptionView;

        public InteractionViewHolder(View view) {
            super(view);
            swipeLayout = (SwipeLayout) view.findViewById(R.id.swipe);
            contentLayout = view.findViewById(R.id.layout_content);
            iconView = (ImageView) view.findViewById(R.id.iv_home_icon);
            badgeView = (RemindView) view.findViewById(R.id.bv_home_num);
            menuLayout = view.findViewById(R.id.layout_menu_oper);
            titleView = (TextView) view.findViewById(R.id.tv_home_title);
            timeView = (TextView) view.findViewById(R.id.tv_home_time);
            descriptionView = (TextView) view.findViewById(R.id.tv_home_description);
        }
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    public interface OnItemActionListener {

        void onItemDelete(InteractionItem item);

        void onItemClick(InteractionItem item, int position);

    }
}
