/*
 * Shows a family member list with swipe-to-delete rows and one footer row after the last member.
 * The item count is the member count plus one. The view type comes from whether the position lies
 * inside the member list, and only member rows are bound. Each member row shows the avatar, the
 * relationship label with an optional master badge, and the phone number. Rows are hidden or
 * locked by role, and swipe state is tracked through a SwipeItemManager. Delete, edit and row taps
 * go to an optional OnFamilyActionListener.
 */
package com.elbevik.app.sst.youer.account.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.android.common.widget.swipe.SwipeLayout;
import com.elbevik.android.common.widget.swipe.adapter.RecyclerSwipeAdapter;
import com.elbevik.android.common.widget.swipe.manager.SwipeItemManager;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.module.account.manager.AccountFeatureManager;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.youer.account.model.InviteFamily;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class InviteFamilyAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {
    /**
     * Member rows use type 1 and the footer uses type 0.
     */
    private static int ITEM_TYPE = 1;
    private static int FOOTER_TYPE = 0;
    private Context context;
    private List<InviteFamily> families;
    protected SwipeItemManager itemManager = new SwipeItemManager(this);
    /**
     * The current user's code, read once in the constructor, used to label the user's own row.
     */
    private String userId;
    private OnFamilyActionListener listener;

    public void setListener(OnFamilyActionListener listener) {
        this.listener = listener;
    }

    public InviteFamilyAdapter(Context context, List<InviteFamily> families) {
        this.context = context;
        this.families = families;
        userId = AccountPreferences.getUserCode(context);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero, so the footer row is always present: with 3 members the
        // count is 4.
        int count = families == null ? 0 : families.size();
        return count + 1;
    }


    @Override
    public int getItemViewType(int position) {
        // Positions before the list size are members and the last one is the footer; with 3
        // members, 0 to 2 are members and 3 is the footer.
        if (position < families.size()) {
            return ITEM_TYPE;
        } else {
            return FOOTER_TYPE;
        }
    }


    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A view type other than the two above leaves this null.
        RecyclerView.ViewHolder vh = null;
        View view;
        if (viewType == ITEM_TYPE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_invite_family, parent, false);
            vh = new InviteFamilyViewHolder(view);
        } else if (viewType == FOOTER_TYPE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_invite_family_foot_text, parent, false);
            vh = new FooterViewHolder(view);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The footer position falls outside this branch, so footer holders get no binding.
        if (position < families.size()) {
            final InviteFamilyViewHolder viewHolder = (InviteFamilyViewHolder) holder;
            final InviteFamily family = families.get(position);
            // Holders are reused, so the swipe mode, the enabled flag and the closed state are
            // reset before the role checks below change them.
            viewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            viewHolder.swipeLayout.setSwipeEnabled(true);
            viewHolder.swipeLayout.close();

            // The avatar URL is kept as the view's tag, so the image is reloaded only when this
            // holder last showed a different URL.
            if (!family.getAvatar().equals(viewHolder.avatarView.getTag())) {
                viewHolder.avatarView.setTag(family.getAvatar());
                ImageLoader.getInstance().displayImage(family.getAvatar(), viewHolder.avatarView, ImageOptionsUtil.optImageUserHead());
            }

            // The user's own row is marked with "我(...)"; the manager-and-master case below marks
            // a row the same way.
            if (family.getId().equals(userId)) {
                viewHolder.nameView.setText("我(" + family.getRelatioship() + ")");
            } else {
                viewHolder.nameView.setText(family.getRelatioship());
            }

            viewHolder.editButton.setVisibility(View.VISIBLE);
            if (family.getIsManager() == 1 && family.getIsMaster() == 1) {
                viewHolder.nameView.setText("我(" + family.getRelatioship() + ")");
            }

            // 是否是主账号
            Drawable drawable = null;
            if (family.getIsMaster() == 1) {
                drawable = context.getResources().getDrawable(R.drawable.stat_supermanager);
            }
            viewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

            // The edit button, first made visible, is hidden without manage permission.
            if (!AccountFeatureManager.hasManagePermission(context)) {
                viewHolder.editButton.setVisibility(View.GONE);
            }

            viewHolder.phoneView.setText(family.getTel());

            itemManager.bind(viewHolder.itemView, position);

            //设置不能被删除
            if (family.getIsMaster() == 1 || family.getIsManager() == 0) {
                viewHolder.swipeLayout.setSwipeEnabled(false);
            }

            // The position captured at bind time picks the element removed from the list; the
            // listener then gets the member and every open swipe row is closed.
            viewHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    families.remove(position);
                    if (listener != null) {
                        listener.onItemDelete(family);
                    }
                    itemManager.closeAllItems();
                }
            });

            // The edit button and the whole row both open the member's details through
            // onItemClick.
            viewHolder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(family);
                    }
                }
            });

            viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(family);
                    }
                }
            });
        }
    }


    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View v) {
            super(v);
        }
    }

    public class InviteFamilyViewHolder extends RecyclerView.ViewHolder {

        ImageView avatarView;
        TextView nameView;
        TextView phoneView;
        Button editButton;
        LinearLayout itemLayout;
        LinearLayout deleteLayout;
        SwipeLayout swipeLayout;

        public InviteFamilyViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_family_icon);
            nameView = (TextView) itemView.findViewById(R.id.tv_family_name);
            phoneView = (TextView) itemView.findViewById(R.id.tv_family_phone);
            editButton = (Button) itemView.findViewById(R.id.btn_family_edit);
            deleteLayout = (LinearLayout) itemView.findViewById(R.id.ll_invite_del);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.layout_item);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
        }
    }

    public interface OnFamilyActionListener {

        /**
         * 家庭成员详情
         */
        void onItemClick(InviteFamily inviteFamily);

        /**
         * 删除家庭成员
         */
        void onItemDelete(InviteFamily inviteFamily);
    }

    /**
     * Closes every layout the item manager reports as open.
     */
    @Override
    public void closeAllItems() {
        for (SwipeLayout l : itemManager.getOpenLayouts()) {
            l.close();
        }
    }

}
