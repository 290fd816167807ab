/*
 * Binds each choosable attendance-type item to a one-text row whose color shows whether the item
 * is checked, using one of two palettes chosen by a flag passed at construction.
 */
package com.elbevik.app.sst.module.common.view.adapter;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseListAdapter;
import com.elbevik.app.sst.module.common.model.WinChoosableItem;

import java.util.List;

/**
 * 用途：考勤类型的填写选择适配器
 */
public class AttendanceTypeAdapter extends BaseListAdapter<WinChoosableItem> {

    /**
     * True picks the youer color resources and false the xiaoxue ones; it is fixed for the
     * adapter's life.
     */
    private boolean isPreschool;
    private Context context;

    public AttendanceTypeAdapter(Context context, List<WinChoosableItem> list, boolean isPreschool) {
        super(context, list);
        this.isPreschool = isPreschool;
        this.context = context;
    }

    @Override
    public int getContentView(int viewType) {
        return R.layout.list_item_attendance_type;
    }

    @Override
    public void onInitView(View convertView, int position) {

        TextView tvAttendanceType = get(convertView, R.id.tv_type);
        WinChoosableItem item = dataList.get(position);
        tvAttendanceType.setText(item.getName());

        boolean isAttended = item.isChecked();
        // Context.getColor exists only from API 23, so older devices read the same four resources
        // through Resources.getColor; both branches must keep the same mapping: checked items get
        // nav_action_color_* and unchecked ones get tab_normal_*.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            tvAttendanceType.setTextColor(isPreschool ? isAttended ? context.getColor(R.color.nav_action_color_youer) : context.getColor(R.color.tab_normal_youer) :
                    isAttended ? context.getColor(R.color.nav_action_color_xiaoxue) : context.getColor(R.color.tab_normal_xiaoxue));
        } else {
            tvAttendanceType.setTextColor(isPreschool ? isAttended ? context.getResources().getColor(R.color.nav_action_color_youer) : context.getResources().getColor(R.color.tab_normal_youer) :
                    isAttended ? context.getResources().getColor(R.color.nav_action_color_xiaoxue) : context.getResources().getColor(R.color.tab_normal_xiaoxue));
        }
    }
}
