/*
 * Lists people by real name with a check box ticked from each person's select flag, and reports
 * row taps to an OnSingleClassCheckListener with the person and its list index. Tapping changes
 * nothing here; the listener must update the select flag and refresh the list before the tick
 * changes. The two getters read those flags to build pipe-separated strings of the selected
 * people's user codes or real names.
 */
package com.elbevik.app.sst.module.common.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.module.common.model.SingleClassPersonal;

import java.util.List;

public class SingleClassNameAdapter extends BaseRecyclerAdapter {

    private Context context;
    private OnSingleClassCheckListener checkListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    protected void bindItem(ViewHolderHelper viewHolder, Object data) {
        bindView((SingleClassNameHolder) viewHolder, (SingleClassPersonal) data);
    }

    public SingleClassNameAdapter(Context context, List<SingleClassPersonal> datas) {
        super(datas);
        this.context = context;
    }

    protected void bindView(SingleClassNameHolder holder, final SingleClassPersonal personal) {
        // First index of an equal element in the inherited list, or -1 if absent; captured when
        // the row is bound, so it goes stale if the list is reordered without rebinding.
        final int position = data.indexOf(personal);
        holder.nameView.setText(personal.getTrueName());
        // Set on every bind so a recycled row never shows the previous person's tick.
        holder.selectBox.setChecked(personal.isSelect());

        holder.contentLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (checkListener != null) {
                    checkListener.onItemCheck(personal, position);
                }
            }
        });
    }

    public SingleClassNameHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_single_class_personal, parent, false);
        return new SingleClassNameHolder(view);
    }

    public class SingleClassNameHolder extends BaseRecyclerAdapter.ViewHolderHelper {
        LinearLayout contentLayout;
        CheckBox selectBox;
        TextView nameView;

        public SingleClassNameHolder(View itemView) {
            super(itemView);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.layout_content);
            selectBox = (CheckBox) itemView.findViewById(R.id.cb_select);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    public void setOnItemCheckListener(OnSingleClassCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    public interface OnSingleClassCheckListener {
        void onItemCheck(SingleClassPersonal mSingleClassPersonal, int pos);
    }

    /**
     * Walks the list in order, appending each selected user code plus a pipe, then cuts the final
     * pipe: selected codes A1 and B2 give A1|B2, and no selection gives an empty string.
     */
    public String getSelectedUserCodes() {
        String namesString = "";
        for (SingleClassPersonal personal : (List<SingleClassPersonal>) data) {
            if (personal.isSelect()) {
                namesString += personal.getUserCode() + "|";
            }
        }
        if ((namesString.endsWith("|"))) {
            namesString = namesString.substring(0, namesString.length() - 1);
        }
        return namesString;
    }

    /**
     * Same joining as getSelectedUserCodes but with real names, so the two strings line up entry
     * by entry.
     */
    public String getSelectedTrueNames() {
        String namesString = "";
        for (SingleClassPersonal personal : (List<SingleClassPersonal>) data) {
            if (personal.isSelect()) {
                namesString += personal.getTrueName() + "|";
            }
        }
        if ((namesString.endsWith("|"))) {
            namesString = namesString.substring(0, namesString.length() - 1);
        }
        return namesString;
    }
}
