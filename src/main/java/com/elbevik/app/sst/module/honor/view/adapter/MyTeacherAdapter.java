/*
 * Lists teacher accounts in a RecyclerView, each row showing the account's avatar and real name.
 * The base adapter supplies the list and calls bindItem per row; onCreateViewHolder always builds
 * a TeacherHolder, which is what makes the cast in bindItem hold. A click on a row's avatar is
 * forwarded, with that row's Account, to whatever listener is set at the time of the click.
 */
package com.elbevik.app.sst.module.honor.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbevik.android.common.widget.CircleImageView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.module.account.model.Account;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyTeacherAdapter extends BaseRecyclerAdapter<Account, BaseRecyclerAdapter.ViewHolderHelper> {

    private Context context;
    private OnItemClickListener listener;

    public MyTeacherAdapter(Context context, List<Account> list) {
        super(list);
        this.context = context;
    }

    @Override
    protected void bindItem(ViewHolderHelper viewHolder, Account account) {
        // The cast relies on onCreateViewHolder producing only TeacherHolder instances.
        bindTeacherView((TeacherHolder) viewHolder, account);
    }

    protected void bindTeacherView(TeacherHolder holder, final Account account) {
        // Any exception while binding is caught and dropped, so the row keeps whatever was set
        // before the failure and the list keeps scrolling.
        try {
            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.displayImage(account.getAvatar(), holder.avatarView);
            holder.nameView.setText(account.getTrueName());
            // Only the avatar is clickable, not the whole row; a new listener is attached on each
            // bind so it captures the row's current Account.
            holder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener field is read when the click happens, so a listener set after
                    // binding still receives clicks, and a null listener ignores them.
                    if (listener != null) {
                        listener.onClick(view, account);
                    }
                }
            });
        } catch (Exception e) {

        }
    }


    public TeacherHolder createTeacherHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params while leaving the attach step to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_personal_myteacher, parent, false);
        return new TeacherHolder(view);
    }

    @Override
    public ViewHolderHelper onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTeacherHolder(parent, viewType);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * An inner class, so each holder keeps a reference to its adapter; findView is provided by
     * ViewHolderHelper.
     */
    class TeacherHolder extends ViewHolderHelper {
        private CircleImageView avatarView;
        private TextView nameView;

        public TeacherHolder(View itemView) {
            super(itemView);
            avatarView = (CircleImageView) findView(R.id.iv_head);
            nameView = (TextView) findView(R.id.tv_name);
        }
    }


}
