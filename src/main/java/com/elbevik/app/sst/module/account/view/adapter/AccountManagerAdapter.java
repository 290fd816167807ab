/*
 * Shows the linked accounts in a RecyclerView whose rows can be swiped open to reveal a delete
 * menu. Each row shows the avatar, the name with a relationship or a role icon, the school and
 * class, and a checked marker. Confirming the delete dialog removes the entry from the caller's
 * own list, updates the view and then reports the removed account through AccountOperateListener.
 * Row taps go to the same listener. itemManager records which swipe layouts are open so that
 * rebinding does not lose them.
 */
package com.elbevik.app.sst.module.account.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.widget.CircleImageView;
import com.elbevik.android.common.widget.swipe.SwipeLayout;
import com.elbevik.android.common.widget.swipe.adapter.RecyclerSwipeAdapter;
import com.elbevik.android.common.widget.swipe.interfaces.SwipeAdapterInterface;
import com.elbevik.android.common.widget.swipe.manager.SwipeItemManager;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.dialog.CommonDialogUtils;
import com.elbevik.app.sst.common.listener.OnDialogListener;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.module.account.manager.AccountFeatureManager;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.account.model.Account;

import java.util.List;

/**
 * 账户管理 Adapter
 */
public class AccountManagerAdapter extends RecyclerSwipeAdapter
        implements SwipeAdapterInterface {
    /**
     * Tracks open swipe rows by position; bindView registers each row with it at the end of
     * binding.
     */
    protected SwipeItemManager itemManager = new SwipeItemManager(
            this);
    private List<Account> accounts;
    private Context context;
    private DisplayImageOptions imageOptions;
    private String userId;
    private boolean enableSwipe;
    private boolean isTeacher;
    private boolean canDelete;
    private AccountOperateListener operateListener;

    /**
     * Compared with each account's UserAccountType, together with userId, to decide which row is
     * the current account.
     */
    private int accountType;

    public interface AccountOperateListener {
        void onAccountClick(Account account);

        void onAccountDelete(Account account);
    }

    /**
     * Swipe-to-delete needs both isCanAddPerson equal to 1 and canDelete. isTeacher only chooses
     * the dialog icon and style.
     */
    public AccountManagerAdapter(Context context, List<Account> accounts, String userId, int accountType, boolean isTeacher, int isCanAddPerson, boolean canDelete) {
        this.accounts = accounts;
        this.context = context;
        imageOptions = ImageOptionsUtil.optImageUserHead();
        this.userId = userId;
        this.enableSwipe = isCanAddPerson == 1 ? true : false;
        this.accountType = accountType;
        this.canDelete = canDelete;
        this.isTeacher = isTeacher;
    }

    @Override
    public int getItemCount() {
        // No null check, so the accounts list passed in must be non-null.
        return accounts.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSwipeViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 int position) {
        // The cast holds because createSwipeViewHolder is the only factory used by
        // onCreateViewHolder.
        bindView((SwipeAccountViewHolder) holder, position);
    }

    // 处理布局
    public void bindView(final SwipeAccountViewHolder holder,
                         final int position) {
        final Account account = accounts.get(position);
        holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        holder.swipeLayout.setClickToClose(true);
        // 仅关联状态正常的帐号可滑动删除
        boolean isNor = AccountFeatureManager.isRelationNormal(accounts.get(position).getIsRelationAccount());
        if (enableSwipe && canDelete) {
            holder.swipeLayout.setSwipeEnabled(isNor);//允许滑动
        } else {
            holder.swipeLayout.setSwipeEnabled(false);
        }
        holder.descView.setText(account.getSchoolName() + " " + account.getClassName());
        ImageLoader.getInstance().displayImage(account.getAvatar(), holder.avatarView, imageOptions);
        // A relationship is shown only when the school type allows it and a value exists, giving a
        // title like "TrueName (Relationship)". Otherwise the title is the bare name with a role
        // icon.
        if (AccountFeatureManager.isShowRelationship(account.getSchoolType()) && !StringUtils.isEmpty(account.getRelationship())) {
            holder.typeIconView.setVisibility(View.GONE);
            holder.titleView.setText(account.getTrueName() + " (" + account.getRelationship() + ")");
        } else {
            // An icon id of 0 or less means the role has no icon, so the icon view is hidden.
            int userRoleIcon = AppUtil.getUserRoleIcon(account.getUserType(), AccountPreferences.isSchoolTypeSpecialValue(account.getSchoolType()));
            if (userRoleIcon > 0) {
                holder.typeIconView.setVisibility(View.VISIBLE);
                holder.typeIconView.setImageResource(userRoleIcon);
            } else {
                holder.typeIconView.setVisibility(View.GONE);
            }
            holder.titleView.setText(account.getTrueName());
        }

        // Only sets the flag to true and never clears it. getUserId must be non-null because
        // equals is called on it.
        if (account.getUserId().equals(userId) && account.getUserAccountType() == accountType) {
            account.setChecked(true);
        }
        holder.checkedLayout.setVisibility(account.isChecked() ? View.VISIBLE : View.GONE);

        holder.checkedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // notifyDataSetChanged rebinds every row. On that rebind the current account is
                // set back to checked, so it stays shown as checked.
                account.setChecked(!account.isChecked());
                notifyDataSetChanged();
            }
        });

        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != operateListener) {
                    operateListener.onAccountClick(account);
                }
            }
        });

        holder.menuLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog confirms removing the link, with cancel and confirm buttons; only
                // onSure acts.
                new CommonDialogUtils(context, 2, isTeacher, Gravity.CENTER,
                        "", "删除后您将不能免密码登录对方的帐号，确定删除与对方的关联吗？", isTeacher ? R.drawable.img_layer1 : R.drawable.int_elastic_xiaoxue,
                        "取消", "确定", "", new OnDialogListener() {
                    public void onSure() {
                        // Uses the position captured at bind time, which is why later rows are
                        // rebound after each removal.
                        final Account account = accounts.get(position);
                        // The layout is dropped from the manager before the data changes, so the
                        // manager does not keep an entry for the removed position.
                        itemManager.removeShownLayouts(holder.swipeLayout);
                        accounts.remove(position);
                        notifyItemRemoved(position);
                        // Rebinds the rows after the removed one so their click handlers capture
                        // their new, shifted positions.
                        notifyItemRangeChanged(position, accounts.size());
                        itemManager.closeAllItems();
                        if (null != operateListener) {
                            // Called after the list is updated and receives the account that was
                            // removed.
                            operateListener.onAccountDelete(account);
                        }
                    }

                    public void onNeutralButton() {
                    }

                    public void onCancel() {
                    }
                }, false, true);
            }
        });

        // 记住打开的项目
        itemManager.bindView(holder.itemView, position);
    }

    /**
     * Inflating with a null parent means the layout's root layout parameters are not applied.
     */
    public SwipeAccountViewHolder createSwipeViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_account_manager, null);
        SwipeAccountViewHolder viewHolder = new SwipeAccountViewHolder(view);
        return viewHolder;
    }

    public void setOperateListener(AccountOperateListener operateListener) {
        this.operateListener = operateListener;
    }

    /**
     * Holds the row's views; menuLayout is the delete area shown when the row is swiped open.
     */
    class SwipeAccountViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView avatarView;
        private ImageView typeIconView;
        private TextView titleView;
        private TextView descView;
        private LinearLayout checkedLayout;
        private SwipeLayout swipeLayout;
        private View menuLayout;
        private View contentLayout;

        public SwipeAccountViewHolder(View convertView) {
            super(convertView);
            contentLayout = convertView.findViewById(R.id.layout_content);
            avatarView = (CircleImageView) convertView
                    .findViewById(R.id.iv_account_icon);
            typeIconView = (ImageView) convertView
                    .findViewById(R.id.iv_account_type);
            titleView = (TextView) convertView
                    .findViewById(R.id.tv_account_title);
            descView = (TextView) convertView
                    .findViewById(R.id.tv_account_description);
            checkedLayout = (LinearLayout) convertView
                    .findViewById(R.id.layout_checked);
            swipeLayout = (SwipeLayout) convertView
                    .findViewById(R.id.swipe);
            menuLayout = convertView.findViewById(R.id.layout_menu_oper);
        }
    }

    /**
     * Every row uses the same swipe layout id, which the swipe manager uses to find the
     * SwipeLayout inside a row.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }
}
