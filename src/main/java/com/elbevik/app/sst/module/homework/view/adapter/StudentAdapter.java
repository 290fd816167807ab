/*
 * Fills list rows with a student's avatar and name and reports avatar taps by position. onInitView
 * gets the two views through the base adapter's get helper. It loads the avatar URL with
 * ImageLoader or shows a fixed drawable, and uses a placeholder label when the name is empty.
 */
package com.elbevik.app.sst.module.homework.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.widget.CircleImageView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseListAdapter;
import com.elbevik.app.sst.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.homework.model.StudentInfo;

import java.util.List;

public class StudentAdapter extends BaseListAdapter<StudentInfo> {

    private ItemClickListener listener;
    private Context context;

    public StudentAdapter(Context context, List<StudentInfo> datas) {
        super(context, datas);
        this.context = context;
    }

    @Override
    public int getContentView(int position) {
        // Every row uses the same layout, whatever its position.
        return R.layout.list_item_personal_myteacher;
    }

    @Override
    public void onInitView(View convertView, final int position) {
        CircleImageView avatarView = get(convertView, R.id.iv_head);
        TextView nameView = get(convertView, R.id.tv_name);

        StudentInfo content = dataList.get(position);
        // The image options are built from the signed-in user's code, not from the student's.
        if (!StringUtils.isEmpty(content.getAvater())) {
            ImageLoader.getInstance().displayImage(content.getAvater(), avatarView,
                    ImageOptionsUtil.optDefaultUserHead(AccountPreferences.getUserCode(context)));
        } else {
            avatarView.setImageResource(R.drawable.circle_head_student);
        }

        // An empty or missing name shows a fixed placeholder label.
        String teacherName = StringUtils.isEmpty(content.getTrueName()) ?
                "未知姓名" : content.getTrueName();
        nameView.setText(teacherName);

        // Only the avatar reacts to taps. The position captured here is the one from this bind,
        // and with no listener set the tap is ignored.
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onItemClick(position);
                }
            }
        });

    }

    public void setOnItemClickListener(ItemClickListener l) {
        this.listener = l;
    }

    public interface ItemClickListener {
        void onItemClick(int item);
    }

    /**
     * Looks up the same two view ids that onInitView reads.
     */
    public static class ViewHolder extends BaseRecyclerAdapter.ViewHolderHelper {

        CircleImageView avatarView;
        TextView nameView;

        public ViewHolder(final View itemView) {
            super(itemView);
            avatarView = (CircleImageView) findView(R.id.iv_head);
            nameView = (TextView) findView(R.id.tv_name);
        }
    }

}
