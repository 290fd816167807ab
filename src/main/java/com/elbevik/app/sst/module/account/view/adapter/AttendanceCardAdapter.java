/*
 * Lists attendance card numbers as plain strings, followed by one footer row with an activation
 * button. The footer label follows activationState: 0 shows the activate label and any other value
 * shows the cancel label. A tap passes the state read at click time to OnViewClickListener.
 * Callers change the state with setActivationState and must notify the adapter to refresh the
 * label.
 */
package com.elbevik.app.sst.module.account.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbevik.android.common.callback.OnViewClickListener;
import com.elbevik.app.sst.R;

import java.util.List;

/**
 * 考勤卡 绑定 Adapter
 */
public class AttendanceCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static int TYPE_FOOTER = 0;
    private static int TYPE_ITEM = 1;

    private List<String> cards;
    private Context context;

    private boolean showFooter;

    /**
     * Only 0 is tested; every non-zero value is treated as the cancel-activation state.
     */
    private int activationState = 0;  // 激活标记    0 激活    1 取消激活

    private OnViewClickListener listener;

    public void setOnActivateListener(OnViewClickListener listener) {
        this.listener = listener;
    }

    public AttendanceCardAdapter(Context context, List<String> accounts, boolean showFooter) {
        this.context = context;
        this.cards = accounts;
        this.showFooter = showFooter;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions below the card count are cards, and the next position is the activation
        // footer.
        return cards != null && position < cards.size() ? TYPE_ITEM : TYPE_FOOTER;
    }

    @Override
    public int getItemCount() {
        // The count is the card count plus 1 for the footer, so a null list still gives one footer
        // row.
        int count = 0;
        if (cards == null) {
            count = 0;
        } else {
            count = cards.size();
        }
        count++;
        return count;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.recycler_item_bind_attendance, null);
            holder = new CardViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.layout_include_bind_attendance_footer, parent, false);
            holder = new ActivationViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (cards != null && position < cards.size()) {
            CardViewHolder viewHolder = (CardViewHolder) holder;
            viewHolder.numberText.setText(cards.get(position));
            // Hides the divider under the last card only. Example: with 3 cards, position 2 has no
            // divider.
            if (position == cards.size() - 1) {
                viewHolder.dividerView.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.dividerView.setVisibility(View.VISIBLE);
            }
        } else {
            ActivationViewHolder viewHolder = (ActivationViewHolder) holder;
            viewHolder.activateButton.setText(activationState == 0 ? "激活" : "取消激活");
            viewHolder.activateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onClick(v, activationState);
                }
            });
        }
    }

    /**
     * Does not redraw anything, so the footer keeps its old label until the adapter is notified.
     */
    public void setActivationState(int activationState) {

        this.activationState = activationState;
    }

    public int getActivationState() {
        return activationState;
    }

    public static class ActivationViewHolder extends RecyclerView.ViewHolder {

        private TextView activateButton;

        public ActivationViewHolder(View itemView) {
            super(itemView);
            activateButton = (TextView) itemView.findViewById(R.id.attendance_card_activation);
        }
    }

    class CardViewHolder extends RecyclerView.ViewHolder {

        private TextView numberText;
        private View dividerView;

        public CardViewHolder(View itemView) {
            super(itemView);
            numberText = (TextView) itemView.findViewById(R.id.card_number);
            dividerView = itemView.findViewById(R.id.view_line);
        }
    }
}
