/*
 * RecyclerView adapter listing SingleClassPersonal entries with a checkbox, avatar and name, where
 * selection lives in each entry's select flag. Items are kept in the base class's untyped data
 * list and cast back when used. Row taps are only forwarded to OnPersonalCheckListener; the
 * adapter does not toggle selection itself. The helper methods read the flags to join selected
 * user codes or names with "|" and to count them, and selectByUserCodes sets the flags back from
 * such a joined string.
 */
package com.elbevik.app.sst.module.timeline.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.widget.CircleImageView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.module.common.model.SingleClassPersonal;

import java.util.ArrayList;
import java.util.List;

public class SyncObjectAdapter extends BaseRecyclerAdapter {

    private Context context;
    private OnPersonalCheckListener listener;

    public SyncObjectAdapter(Context context, List<SingleClassPersonal> dataList) {
        super(dataList);
        this.context = context;
    }

    protected void bindPersonal(PersonalViewHolder holder, final SingleClassPersonal personal) {
        // The position comes from indexOf, a linear search that returns the first element equal to
        // personal.
        final int position = data.indexOf(personal);
        holder.checkBox.setChecked(personal.isSelect());
        holder.nameView.setText(personal.getTrueName());
        // The fallback head image is chosen from the person's user code, passed to the display
        // options.
        ImageLoader.getInstance().displayImage(personal.getAvatar(), holder.avatarView, ImageOptionsUtil.optDefaultUserHead(personal.getUserCode()));

        holder.layoutContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The listener gets the model and its position and is responsible for changing
                    // the select flag and refreshing the row.
                    listener.onPersonalChecked(personal, position);
                }
            }
        });
    }

    public PersonalViewHolder createPersonalViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_sync_object, parent, false);
        return new PersonalViewHolder(view);
    }

    public void setOnItemCheckListener(OnPersonalCheckListener listener) {
        this.listener = listener;
    }

    /**
     * Joins the codes of selected entries in list order: with A and B selected the result is
     * "A|B"; with none selected it is "".
     */
    public String getSelectedUserCodes() {
        String userCodes = "";
        for (Object object : data) {
            SingleClassPersonal item = (SingleClassPersonal) object;
            if (item.isSelect()) {
                userCodes += item.getUserCode() + "|";
            }
        }
        // Drops the single trailing separator left by the loop, so "A|B|" becomes "A|B".
        if (userCodes.endsWith("|")) {
            userCodes = userCodes.substring(0, userCodes.length() - 1);
        }
        return userCodes;
    }

    /**
     * Same joining as getSelectedUserCodes but with true names, so both strings list the selected
     * people in the same order.
     */
    public String getSelectedNames() {
        String userNames = "";
        for (Object object : data) {
            SingleClassPersonal item = (SingleClassPersonal) object;
            if (item.isSelect()) {
                userNames += item.getTrueName() + "|";
            }
        }
        if (userNames.endsWith("|")) {
            userNames = userNames.substring(0, userNames.length() - 1);
        }
        return userNames;
    }

    public int getSelectedCount() {
        int count = 0;
        for (Object object : data) {
            SingleClassPersonal item = (SingleClassPersonal) object;
            if (item.isSelect()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Accepts either a single code or codes joined with "|": "A|B" becomes "A,B" and is split into
     * [A, B], while "A" is used whole. Every entry is first cleared and then selected only if its
     * code is in that list, so earlier selections not in the string are lost. No notify call is
     * made here, so the caller must refresh the list to show the new state.
     */
    public void selectByUserCodes(String userCodes) {
        // An empty string or an empty list returns early and leaves existing selections untouched.
        if (StringUtils.isEmpty(userCodes) || data.size() <= 0) {
            return;
        }
        List<String> list = new ArrayList<>();
        if (userCodes.contains("|")) {
            userCodes = userCodes.replace("|",",");
            List<String> spliList = StringUtils.split(userCodes, ",");
            // A null or empty split result adds nothing, so every entry ends up unselected.
            if (spliList != null && spliList.size() > 0) {
                list.addAll(spliList);
            }
        } else {
            list.add(userCodes);
        }
        for (Object object : data) {
            SingleClassPersonal model = (SingleClassPersonal) object;
            model.setSelect(false);
            if (list.contains(model.getUserCode())) {
                model.setSelect(true);
            }
        }
    }

    @Override
    protected void bindItem(ViewHolderHelper viewHolderHelper, Object item) {
        // The casts rely on onCreateViewHolder creating only PersonalViewHolder and on data
        // holding only SingleClassPersonal.
        bindPersonal((PersonalViewHolder) viewHolderHelper, (SingleClassPersonal) item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPersonalViewHolder(parent, viewType);
    }

    /**
     * Caches the row's clickable container, checkbox, avatar and name views once per inflated row.
     */
    public static class PersonalViewHolder extends ViewHolderHelper {

        LinearLayout layoutContent;
        CheckBox checkBox;
        CircleImageView avatarView;
        TextView nameView;

        public PersonalViewHolder(View itemView) {
            super(itemView);
            layoutContent = (LinearLayout) itemView.findViewById(R.id.layout_content);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_select);
            avatarView = (CircleImageView) itemView.findViewById(R.id.iv_head);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    public interface OnPersonalCheckListener {
        void onPersonalChecked(SingleClassPersonal personal, int position);
    }
}
