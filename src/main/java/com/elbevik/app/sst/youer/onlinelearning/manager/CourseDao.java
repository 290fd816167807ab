package com.elbevik.app.sst.youer.onlinelearning.manager;

import com.elbevik.app.sst.base.BaseDbActivity;
import com.elbevik.app.sst.youer.onlinelearning.model.Course;
import com.lidroid.xutils.db.b.f;

public class CourseDao extends BaseDbActivity {

    public boolean saveCourse(String grade, String userId, int month, String json) {
        boolean flag = false;
        if(dbManager != null) {
            try {
                Course course = new Course();
                course.setMonth(month);
                course.setGrade(grade);
                course.setUserCode(userId);
                course.setCourseJson(json);
                // Returns true only when dbManager exists and both library calls finish without
                // the library exception.
                dbManager.a(Course.class);
                dbManager.c(course);
                flag = true;
            } catch (com.lidroid.xutils.a.b_2 e) {
                e.printStackTrace();
            }
        }
        return flag;
    }

    /**
     * Filters on grade_id, user_id and month. When dbManager is null or the query throws, an empty
     * Course is returned instead.
     */
    public Course getCourse(String grade, String userId, int month) {
        Course course = new Course();
        if(dbManager != null) {
            try {
                course = (Course) dbManager.a(f.a(Course.class)
                        .a("grade_id", "=", grade).b("user_id","=",userId).b("month", "=", month));
            } catch (com.lidroid.xutils.a.b_2 e) {
                e.printStackTrace();
            }
        }
        return course;
    }
}
