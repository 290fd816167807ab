/*
 * Fills one grid cell per employee with a name, an avatar image, a silence icon and a translucent
 * mask over the avatar. The single showMask flag decides whether the mask is shown and also blocks
 * the silence icon, so the two never show together. Every branch sets visibility explicitly, so a
 * recycled cell never keeps the state of its previous employee.
 */
package com.elbevik.app.sst.module.account.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.widget.CircleImageView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseListAdapter;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.module.account.model.Employee;

import java.util.List;

@SuppressLint("NewApi")
public class EmployeeAdapter extends BaseListAdapter<Employee> {

    private boolean showMask;

    public EmployeeAdapter(Context context, List<Employee> data, boolean showMask) {
        super(context, data);
        this.showMask = showMask;
    }

    @Override
    public int getContentView(int itemType) {
        return R.layout.grid_item_grade_emp;
    }

    @Override
    public void onInitView(View convertView, int position) {

        CircleImageView ivAvatar = get(convertView, R.id.iv_user_head);
        CircleImageView ivAvatarMask = get(convertView, R.id.iv_user_head_mask);
        ImageView ivSilence = get(convertView, R.id.iv_user_silence);
        TextView tvName = get(convertView, R.id.tv_user_name);

        Employee employee = getItem(position);

        tvName.setText(employee.getTrueName());

        final String avatarUrl = employee.getAvatar();
        ImageLoader.getInstance().displayImage(avatarUrl, ivAvatar,
                ImageOptionsUtil.optDefaultUserHead(employee.getUserCode()));

        // The silence icon appears only when growState is 1 and the mask is off; every other case
        // hides it.
        if (employee.getGrowState() == 1 && !showMask) {
            ivSilence.setVisibility(View.VISIBLE);
        } else {
            ivSilence.setVisibility(View.GONE);
        }

        // Older platforms fade the whole mask view; newer ones change only its background's alpha.
        if (NetworkUtil.isLowVersion()) {
            ivAvatarMask.setAlpha(0.5f);
        } else {
            // mutate gives this view its own drawable state, so an alpha of 150 out of 255, about
            // 59% opaque, does not change other views that share the same background.
            ivAvatarMask.getBackground().mutate().setAlpha(150);  //0~255透明度值
        }

        ivAvatarMask.setVisibility(showMask ? View.VISIBLE : View.GONE);
    }

    /**
     * Does not redraw rows that are already shown; call notifyDataSetChanged afterwards for the
     * change to appear.
     */
    public void setShowMask(boolean showMask) {
        this.showMask = showMask;
    }
}
