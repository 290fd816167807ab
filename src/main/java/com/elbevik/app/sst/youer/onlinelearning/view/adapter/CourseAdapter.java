/*
 * RecyclerView adapter in which each row is one month's recommendation group. A row shows a title
 * and a nested list of course thumbnails supplied by a CoursePhotoAdapter. selectedCourseId is
 * passed down to every nested adapter so the chosen course can be marked in whichever group
 * contains it.
 */
package com.elbevik.app.sst.youer.onlinelearning.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.android.common.widget.CustomListView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.youer.onlinelearning.model.Course;

import java.util.List;

public class CourseAdapter extends BaseRecyclerAdapter {

    private Context context;
    private String selectedCourseId;

    public CourseAdapter(Context context, List<Course> datas, String selectedCourseId) {
        super(datas);
        this.context = context;
        this.selectedCourseId = selectedCourseId;
    }

    @Override
    protected void bindItem(ViewHolderHelper holder, Object o) {
        // The casts rely on holders coming from createHolder and on the data list holding Course
        // objects.
        bindCourse((CourseViewHolder)holder, (Course)o);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return createHolder(parent, i);
    }


    protected void bindCourse(CourseViewHolder holder, Course course) {
        // For example, month 3 with grade name "X" gives "3月X推荐".
        holder.monthText.setText(course.getMonth() + "月" + course.getGradeName()+ "推荐");
        holder.imageAdapter.setCourses(course.getKechengList());
    }

    public CourseViewHolder createHolder(ViewGroup parent, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.recycler_item_course, parent, false);
        CourseViewHolder itemViewHolder = new CourseViewHolder(itemView);
        return itemViewHolder;
    }

    public class CourseViewHolder extends ViewHolderHelper {
        TextView monthText;
        LinearLayout courseLayout;
        CustomListView imageListView;
        CoursePhotoAdapter imageAdapter;

        public CourseViewHolder(View itemView) {
            super(itemView);
            monthText = (TextView) findView(R.id.tv_month);
            courseLayout = (LinearLayout) findView(R.id.course_layout);
            imageListView = (CustomListView) findView(R.id.lv_course_image);
            // Each holder builds its photo adapter once; later binds only swap the course list
            // through setCourses.
            imageAdapter = new CoursePhotoAdapter(itemView.getContext(), selectedCourseId);
            imageListView.setAdapter(imageAdapter);
        }
    }
}
