/*
 * Adapter for one group's course thumbnails. setCourses replaces the list and redraws it. Each
 * cell loads the course picture, shows a check mark when the course id equals selectedId, and
 * opens CourseDetailsAct with mode 2 when tapped.
 */
package com.elbevik.app.sst.youer.onlinelearning.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseListAdapter;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.youer.onlinelearning.model.CourseInfo;
import com.elbevik.app.sst.youer.onlinelearning.view.activity.CourseDetailsAct;

import java.util.List;

public class CoursePhotoAdapter extends BaseListAdapter<CourseInfo> {

    /**
     * Kept separately from the base adapter's data; getCount reads this list, and null counts as
     * empty.
     */
    private List<CourseInfo> courses;
    private String selectedId;

    public CoursePhotoAdapter(Context context, String selectedId) {
        super(context);
        this.selectedId = selectedId;
    }

    public void setCourses(List<CourseInfo> courses) {
        this.courses = courses;
        notifyDataSetChanged();
    }

    public List<CourseInfo> getCourses() {
        return courses;
    }


    @Override
    public int getCount() {
        return (courses == null) ? 0 : courses.size();
    }

    @Override
    public int getContentView(int position) {
        return R.layout.recycler_item_course_photo;
    }

    @Override
    public void onInitView(View view, int position) {
        ImageView imgImage = (ImageView) get(view, R.id.course_image);
        ImageView imgSelect = (ImageView) get(view, R.id.course_select);
        CourseInfo c = null;
        if (courses != null) {
            c = courses.get(position);
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(c.getPics(), imgImage, ImageOptionsUtil.optImageAd());
            // selectedId must be non-null here, since equals is called on it.
            if(selectedId.equals(c.getId())) {
                imgSelect.setVisibility(View.VISIBLE);
            } else {
                imgSelect.setVisibility(View.GONE);
            }
        }
        // A final copy is needed for the click listener; when courses is null the tap does
        // nothing.
        final CourseInfo course = c;
        imgImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (course != null) {
                    // The adapter's context must be an Activity for this cast to succeed.
                    CourseDetailsAct.start((Activity) context, 2, course);
                }
            }
        });
    }
}
