/*
 * Shows person rows as a checkable list, ticking each box from the person's select flag, and
 * passes a tapped row's index to an OnSingleClassClickListener. It keeps the constructor's list in
 * personals; index lookups and both selection getters read that list. Clicks change no flag, so
 * the listener has to set it and refresh the list before the getters report the change.
 */
package com.elbevik.app.sst.module.common.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.module.common.model.SingleClassPersonal;

import java.util.ArrayList;
import java.util.List;

public class SingleClassPersonalAdapter extends BaseRecyclerAdapter {

    private Context context;
    private List<SingleClassPersonal> personals = new ArrayList<>();
    private OnSingleClassClickListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    protected void bindItem(ViewHolderHelper viewHolder, Object data) {
        bindView((SingleClassSelectHolder) viewHolder, (SingleClassPersonal) data);
    }

    public SingleClassPersonalAdapter(Context mContext, List<SingleClassPersonal> list) {
        super(list);
        this.context = mContext;
        personals = list;
    }

    /**
     * Joins selected user codes in list order with pipes and drops the trailing one, e.g. U1 and
     * U3 selected out of three give U1|U3; with none selected the result is empty.
     */
    public String getSelectedUserCodes() {
        String namesString = "";
        for (SingleClassPersonal data : personals) {
            if (data.isSelect()) {
                namesString += data.getUserCode() + "|";
            }
        }
        if ((namesString.endsWith("|"))) {
            namesString = namesString.substring(0, namesString.length() - 1);
        }
        return namesString;
    }

    /**
     * Same pattern for real names, so positions match those in getSelectedUserCodes.
     */
    public String getSelectedTrueNames() {
        String namesString = "";
        for (SingleClassPersonal data : personals) {
            if (data.isSelect()) {
                namesString += data.getTrueName() + "|";
            }
        }
        if ((namesString.endsWith("|"))) {
            namesString = namesString.substring(0, namesString.length() - 1);
        }
        return namesString;
    }

    protected void bindView(SingleClassSelectHolder holder, SingleClassPersonal data) {
        // Looked up in personals at bind time; -1 if the item is not there, and that value is what
        // the listener receives.
        final int position = personals.indexOf(data);
        holder.nameView.setText(data.getTrueName());
        holder.selectBox.setChecked(data.isSelect());

        holder.contentView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    public SingleClassSelectHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_single_class_personal, parent, false);
        return new SingleClassSelectHolder(view);
    }

    public void setOnItemClickListener(OnSingleClassClickListener listener) {
        this.listener = listener;
    }

    public interface OnSingleClassClickListener {
        void onItemClick(int pos);
    }

    /**
     * Static, so it holds no adapter reference; its views are found through the base holder's
     * findView helper.
     */
    public static class SingleClassSelectHolder extends BaseRecyclerAdapter.ViewHolderHelper {

        View contentView;

        TextView nameView;

        CheckBox selectBox;

        public SingleClassSelectHolder(View itemView) {
            super(itemView);
            this.selectBox = (CheckBox) findView(R.id.cb_select);
            this.nameView = (TextView) findView(R.id.tv_name);
            this.contentView = findView(R.id.layout_content);
        }
    }
}
