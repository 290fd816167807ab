/*
 * Shows InteractionItem rows in a RecyclerView where each row can swipe open to reveal a remove
 * control. Binding fills the title, icon, formatted time, description and an unread badge, using
 * special text rules for categories 33 and 0. A content tap closes any open rows and reports the
 * item and its bind-time position. A menu tap removes the row from the shared list, refreshes the
 * rows below it and then reports the removal. SwipeItemManager tracks which rows are open by
 * position, through bindView and getSwipeLayoutResourceId.
 */
package com.elbevik.app.sst.youer.frame.view.interaction;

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
import com.elbevik.android.common.widget.swipe.adapter.RecyclerSwipeAdapter;
import com.elbevik.android.common.widget.swipe.interfaces.SwipeAdapterInterface;
import com.elbevik.android.common.widget.swipe.manager.SwipeItemManager;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.util.expression.ExpressionUtil;
import com.elbevik.app.sst.module.frame.model.InteractionItem;

import java.util.ArrayList;

public class InteractionAdapter extends RecyclerSwipeAdapter<InteractionAdapter.InteractionViewHolder> implements SwipeAdapterInterface {

    /**
     * Built with this adapter so it can read row positions; it records open and closed state per
     * position as rows are bound.
     */
    protected SwipeItemManager itemManager = new SwipeItemManager(this);

    /**
     * The constructor stores the caller's list reference, so removals made here change that same
     * list.
     */
    private ArrayList<InteractionItem> items;
    private Context context;
    private ItemActionListener listener;

    public interface ItemActionListener {

        void onItemRemoved(InteractionItem item);

        void onItemClick(InteractionItem item, int position);

    }

    public InteractionAdapter(Context context, ArrayList<InteractionItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    public static class InteractionViewHolder extends RecyclerView.ViewHolder {
        SwipeLayout swipeLayout;
        View contentLayout;
        ImageView icon;
        RemindView numberBadge;
        View menuLayout;
        TextView titleView;
        TextView timeView;
        TextView descriptionView;

        public InteractionViewHolder(View itemView) {
            super(itemView);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
            contentLayout = itemView.findViewById(R.id.layout_content);
            icon = (ImageView) itemView.findViewById(R.id.iv_home_icon);
            numberBadge = (RemindView) itemView.findViewById(R.id.bv_home_num);
            menuLayout = itemView.findViewById(R.id.layout_menu_oper);
            titleView = (TextView) itemView.findViewById(R.id.tv_home_title);
            timeView = (TextView) itemView.findViewById(R.id.tv_home_time);
            descriptionView = (TextView) itemView.findViewById(R.id.tv_home_description);
        }
    }

    @Override
    public InteractionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        InteractionViewHolder viewHolder = createItemViewHolder(parent, viewType);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(InteractionViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    public SwipeItemManager getItemManager() {
        return itemManager;
    }

    public InteractionViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_youer_interaction, parent, false);
        return new InteractionViewHolder(v);
    }

    /**
     * The click listeners capture this bind-time position and item; a removal rebinds later rows
     * so their captured positions are refreshed.
     */
    public void bindItemViewHolder(final InteractionViewHolder holder, final int position) {
        final InteractionItem item = items.get(position);
        holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        // Rows whose item reports isCanSwipe false cannot be swiped open, so their remove control
        // cannot be reached.
        holder.swipeLayout.setSwipeEnabled(item.isCanSwipe());
        holder.swipeLayout.setClickToClose(true);
        String description = item.getDescription();
        int iconRes = InteractionItem.getResIdByEventType(true, item.getCategory());
        String _description = "";
        // Expression markup is converted only for a non-empty description, so the text stays ""
        // otherwise.
        if (!StringUtils.isEmpty(description)) {
            _description = ExpressionUtil.getExpression(context,
                    description, false).toString();
        }
        // Category 33 clears the item's category name, so the title set below is empty for these
        // rows.
        if (item.getCategory() == 33) {
            item.setCategoryName("");
            if (!StringUtils.isEmpty(_description)) {
                holder.timeView.setText("");
            } else {
                _description = "";
                holder.timeView.setText("");
            }
        } else if (item.getCategory() == 0) {
            // The state and must-sign checks are independent, so a row where one field is 1 and
            // the other is 2 gets both prefixes, the second placed in front of the first.
            if (item.getState() == 1 || item.getUserMustSign() == 1) {
                _description = "" + _description;
            }
            if (item.getState() == 2 || item.getUserMustSign() == 2) {
                _description = "" + _description;
            }
        }
        int number = item.getNoReadCount();
        String time = item.getCreateTime();
        if (!StringUtils.isEmpty(time)) {
            // A time beginning with "9999" counts as no time: "9999-12-31 00:00" is shown as "",
            // while any other non-empty value goes through DateUtils.formatTime.
            if (time.startsWith("9999")) {
                time = "";
            } else {
                time = DateUtils.formatTime(context, time);
            }

        } else {
            time = "";
        }
        holder.titleView.setText(item.getCategoryName());
        holder.icon.setImageResource(iconRes);
        holder.timeView.setText(time);
        holder.descriptionView.setText(_description);

        // The badge appears only for a positive unread count, and even then it carries no number
        // text.
        if (number > 0) {
            holder.numberBadge.setText("");
            holder.numberBadge.show();
        } else {
            holder.numberBadge.hide();
        }

        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Open rows are closed before the listener runs, so no row stays swiped open
                    // behind the next screen.
                    itemManager.closeAllItems();
                    listener.onItemClick(item, position);
                }
            }
        });

        holder.menuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the live position rather than the captured one, because earlier removals
                // shift rows. With rows A, B and C, removing A moves B from position 1 to 0.
                // NO_POSITION means the row is already leaving the list, so the tap is ignored.
                int shownPosition = holder.getAdapterPosition();
                if (shownPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                // The manager forgets this layout and closes all rows before the list changes, so
                // it keeps no open state at an index that now belongs to another item.
                itemManager.removeShownLayouts(holder.swipeLayout);
                itemManager.closeAllItems();
                items.remove(shownPosition);
                notifyItemRemoved(shownPosition);
                // Rebinds the rows from the removed index onward so their captured positions and
                // item references match the shortened list.
                notifyItemRangeChanged(shownPosition, items.size());
                // The listener hears of the removal only after the list and the view have already
                // changed.
                if (listener != null) {
                    listener.onItemRemoved(item);
                }
            }
        });

        // Registers this row's swipe layout with the manager at this position, so it is restored
        // as open or closed as it was last left.
        itemManager.bindView(holder.itemView, position);
    }

    public InteractionItem getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Every row uses the same view id, which the manager uses to find the swipe layout inside each
     * row.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

}
