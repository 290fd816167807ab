/*
 * Caches a course response as a JSON string in the local database through the inherited dbManager,
 * tagged with grade, user and month. Both methods leave the database untouched when dbManager is
 * null, and both report database errors only by printing the stack trace.
 */
package com.elbevik.app.sst.youer.onlinelearning.manager;

import com.elbevik.app.sst.base.BaseDbActivity;
import com.elbevik.app.sst.youer.onlinelearning.model.Course;
import com.lidroid.xutils.db.sqlite.Selector;

public class CourseDao extends BaseDbActivity {

    /**
     * Returns true only when both the clear and the save succeed.
     */
    public boolean saveCourse(String grade, String userId, int month, String json) {
        boolean flag = false;
        if(dbManager != null) {
            try {
                Course course = new Course();
                course.setMonth(month);
                course.setGrade(grade);
                course.setUserCode(userId);
                course.setCourseJson(json);
                // Every cached Course row is removed first, so after a successful save the table
                // holds just this one entry.
                dbManager.deleteAll(Course.class);
                dbManager.saveOrUpdate(course);
                flag = true;
            } catch (com.lidroid.xutils.exception.DbException e) {
                e.printStackTrace();
            }
        }
        return flag;
    }

    /**
     * When dbManager is null or the query throws, the caller gets a new empty Course rather than
     * the query result.
     */
    public Course getCourse(String grade, String userId, int month) {
        Course course = new Course();
        if(dbManager != null) {
            try {
                course = (Course) dbManager.findFirst(Selector.from(Course.class)
                        .where("grade_id", "=", grade).and("user_id","=",userId).and("month", "=", month));
            } catch (com.lidroid.xutils.exception.DbException e) {
                e.printStackTrace();
            }
        }
        return course;
    }
}
