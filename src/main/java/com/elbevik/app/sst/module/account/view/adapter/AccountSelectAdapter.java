/*
 * Lists accounts for selection, followed by exactly one trailing footer row with a next button.
 * Rows reuse the account manager's row layout with swiping turned off and only display the checked
 * flag that the caller sets. Item taps report the clicked view and position, and the footer tap is
 * reported on its own, both through AccountItemListener.
 */
package com.elbevik.app.sst.module.account.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.module.account.manager.AccountFeatureManager;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.account.model.Account;

import java.util.List;

/**
 * 选择账户 Adapter
 */
public class AccountSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes: any position past the last account is the footer.
     */
    private static int TYPE_FOOTER = 0;
    private static int TYPE_ITEM = 1;

    private List<Account> accounts;
    private Context context;
    private DisplayImageOptions imageOptions;
    private AccountItemListener listener;

    public interface AccountItemListener {
        void onFooterClick(View view);

        void onItemClick(View view, int position);
    }

    public AccountSelectAdapter(Context context, List<Account> accounts, AccountItemListener listener) {
        this.accounts = accounts;
        this.context = context;
        imageOptions = ImageOptionsUtil.optImageUserHead();
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 accounts, positions 0 to 2 are items and position 3 is the footer. A
        // null list yields only the footer at position 0.
        return accounts != null && position < accounts.size() ? TYPE_ITEM : TYPE_FOOTER;
    }

    @Override
    public int getItemCount() {
        // The count is the account count plus 1 for the footer, so a null list still gives 1.
        int count = 0;
        if (accounts == null) {
            count = 0;
        } else {
            count = accounts.size();
        }
        count++;
        return count;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Item rows are inflated without a parent, while the footer is inflated against the parent
        // with attachToRoot false so that its XML layout parameters are kept.
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_item_account_manager, null);
            holder = new AccountViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.layout_include_find_pwd_list_footer, parent, false);
            holder = new FooterViewHolder(view);
        }

        // Would be null for any other view type, but getItemViewType only returns these two.
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Uses the same test as getItemViewType, so the cast matches the holder created for this
        // position.
        if (accounts != null && position < accounts.size()) {
            AccountViewHolder accountHolder = (AccountViewHolder) holder;
            final Account account = accounts.get(position);
            // The shared row layout contains a SwipeLayout, and turning swiping off keeps this
            // list select-only.
            accountHolder.swipeLayout.setSwipeEnabled(false);
            ImageLoader.getInstance().displayImage(account.getAvatar(), accountHolder.avatarView, imageOptions);
            if (AccountFeatureManager.isShowRelationship(account.getSchoolType()) && !StringUtils.isEmpty(account.getRelationship())) {
                accountHolder.typeIconView.setVisibility(View.GONE);
                accountHolder.titleView.setText(account.getTrueName() + " (" + account.getRelationship() + ")");
            } else {
                int userRoleIcon = AppUtil.getUserRoleIcon(account.getUserType(), AccountPreferences.isSchoolTypeSpecialValue(account.getSchoolType()));
                if (userRoleIcon > 0) {
                    accountHolder.typeIconView.setVisibility(View.VISIBLE);
                    accountHolder.typeIconView.setImageResource(userRoleIcon);
                } else {
                    accountHolder.typeIconView.setVisibility(View.GONE);
                }
                accountHolder.titleView.setText(account.getTrueName());
            }
            accountHolder.descView.setText(account.getSchoolName() + " " + account.getClassName());
            // The adapter never changes isChecked. Callers update the account and notify the
            // adapter to move the marker.
            accountHolder.checkedLayout.setVisibility(account.isChecked() ? View.VISIBLE : View.GONE);

            accountHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Reports the position from bind time, together with the tapped content
                        // view.
                        listener.onItemClick(v, position);
                    }
                }
            });
        } else {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            // The listener is re-attached on every bind, so a later listener change still reaches
            // the footer button.
            footerViewHolder.nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onFooterClick(v);
                }
            });
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {

        private TextView nextButton;

        public FooterViewHolder(View itemView) {
            super(itemView);
            nextButton = (TextView) itemView.findViewById(R.id.btn_next);
        }
    }

    class AccountViewHolder extends RecyclerView.ViewHolder {
        private View contentLayout;
        private CircleImageView avatarView;
        private ImageView typeIconView;
        private TextView titleView;
        private TextView descView;
        private LinearLayout checkedLayout;
        private SwipeLayout swipeLayout;

        public AccountViewHolder(View convertView) {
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
        }
    }
}
