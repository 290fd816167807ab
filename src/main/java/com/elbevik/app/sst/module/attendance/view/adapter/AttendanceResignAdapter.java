/*
 * Shows a RecyclerView list of resign candidates, one row per AttendanceResign, with the person's
 * name and either a sign-again action or the time the resign was already made. Tapping the action
 * opens a confirmation dialog, and only its confirm button reports the row's index to
 * OnResignListener. The adapter keeps the same list it hands to BaseRecyclerAdapter, so the item
 * count, the lookup by index and the reported position all refer to that one list.
 */
package com.elbevik.app.sst.module.attendance.view.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.common.dialog.CommonDialogUtils;
import com.elbevik.app.sst.common.listener.OnDialogListener;
import com.elbevik.app.sst.module.attendance.model.AttendanceResign;

import java.util.List;

public class AttendanceResignAdapter extends BaseRecyclerAdapter {

    private FragmentActivity activity;
    private OnResignListener listener;
    /**
     * This is the same reference given to super, so changes the caller makes to it are seen by
     * getItemCount and indexOf alike.
     */
    private List<AttendanceResign> resigns;

    public AttendanceResignAdapter(FragmentActivity activity, List<AttendanceResign> resigns, OnResignListener listener) {
        super(resigns);
        this.activity = activity;
        this.listener = listener;
        this.resigns = resigns;
    }

    @Override
    protected void bindItem(ViewHolderHelper helper, Object model) {
        // The casts hold because onCreateViewHolder only builds ResignViewHolder and the list
        // holds AttendanceResign items.
        bindItem((ResignViewHolder) helper, (AttendanceResign) model);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView never reuses a holder from one
        // position at another.
        return position;
    }

    @Override
    public int getItemCount() {
        return resigns.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    protected void bindItem(ResignViewHolder holder, final AttendanceResign model) {
        // indexOf matches with equals, so when entries are equal it yields the first one's index.
        // A model not in the list gives -1, and get then throws IndexOutOfBoundsException.
        final int position = resigns.indexOf(model);
        final AttendanceResign resign = resigns.get(position);
        // An empty KTime means the entry is not yet resigned, so the action is shown. Otherwise
        // the time is shown with a suffix: a KTime of "T" appears as "T 补签".
        if (StringUtils.isEmpty(resign.getKTime())) {
            holder.signAgainText.setVisibility(View.VISIBLE);
            holder.alreadySignedText.setVisibility(View.GONE);
        } else {
            holder.signAgainText.setVisibility(View.GONE);
            holder.alreadySignedText.setVisibility(View.VISIBLE);
            holder.alreadySignedText.setText(resign.getKTime() + " 补签");
        }
        holder.nameText.setText(resign.getTrueName());
        holder.signAgainText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new CommonDialogUtils(activity, 1,
                        false, Gravity.CENTER, "提示", "确认补签吗？", -1, "取消",
                        "确定", "", new OnDialogListener() {

                    @Override
                    public void onSure() {
                        if (listener != null) {
                            // Reports the index captured when the row was bound; it is not looked
                            // up again at tap time.
                            listener.onResign(position);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onNeutralButton() {

                    }
                }, false, true);
            }
        });
    }

    /**
     * viewType is ignored; every row uses the same layout.
     */
    public ResignViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.recycler_item_youer_resign, parent, false);
        return new ResignViewHolder(view);
    }


    class ResignViewHolder extends ViewHolderHelper {
        private TextView nameText;
        private TextView signAgainText;
        private TextView alreadySignedText;


        public ResignViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            signAgainText = (TextView) view.findViewById(R.id.tv_sign_again);
            alreadySignedText = (TextView) view.findViewById(R.id.tv_already_signed);
        }
    }

    public interface OnResignListener {
        void onResign(int position);
    }
}
