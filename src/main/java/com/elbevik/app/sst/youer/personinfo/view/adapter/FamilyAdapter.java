/*
 * Lists Family entries, each showing an avatar loaded through the shared ImageLoader and the
 * relationship text from the entry. The adapter keeps the caller's list reference rather than a
 * copy. Changes to that list therefore show once the adapter is notified, and the list must be
 * non-null for getItemCount.
 */
package com.elbevik.app.sst.youer.personinfo.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.android.common.widget.CircleImageView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.youer.personinfo.model.Family;

import java.util.List;

/**
 * Description：我的家庭
 */
public class FamilyAdapter extends RecyclerView.Adapter<FamilyAdapter.FamilyViewHolder> {

    private Context context;
    private ImageLoader imageLoader;
    private List<Family> families;


    /**
     * 创建ItemViewHolder
     */
    @Override
    public FamilyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFamilyViewHolder(parent, viewType);
    }

    /**
     * 绑定条目视图
     */
    @Override
    public void onBindViewHolder(FamilyViewHolder holder, int position) {
        bindFamily(holder, position);
    }

    public FamilyAdapter(Context context, List<Family> families) {
        this.families = families;
        this.context = context;

        imageLoader = ImageLoader.getInstance();
    }



    /**
     * 获取条目数量
     */
    @Override
    public int getItemCount() {
        return families.size();
    }

    public void bindFamily(FamilyViewHolder holder, int position) {
        // The position indexes the list directly; there is no header or offset.
        Family family = families.get(position);
        // The image load is handed to ImageLoader with the user-head display options. A null or
        // failed avatar is handled there.
        imageLoader.displayImage(family.getAvatar(), holder.avatarView, ImageOptionsUtil.optImageUserHead());
        holder.nameView.setText(family.getRelatioship());
    }

    public FamilyViewHolder createFamilyViewHolder(ViewGroup parent, int viewType) {
        // The item is inflated with no parent. The root's layout parameters are therefore not
        // resolved against the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_item_my_family, null);
        FamilyViewHolder viewHolder = new FamilyViewHolder(view);
        return viewHolder;
    }



    /**
     * 条目视图持有类
     */
    class FamilyViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView avatarView;
        private TextView nameView;

        public FamilyViewHolder(View itemView) {
            super(itemView);
            // Both views are looked up once per holder and reused on every bind.
            avatarView = (CircleImageView) itemView.findViewById(R.id.family_avatar);
            nameView = (TextView) itemView.findViewById(R.id.family_name);
        }
    }
}
