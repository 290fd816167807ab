/*
 * Declares the presenter and view of the online course page. The presenter fetches course and
 * class lists, publishes a course with its tasks and files, uploads files, and reads or stores
 * courses in a local cache. The view receives the lists, the publish and upload results, and can
 * clear its selection.
 */
package com.elbevik.app.sst.youer.onlinelearning.presenter;

import com.elbevik.android.app.model.ImageItem;
import com.elbevik.app.sst.base.MvpView;
import com.elbevik.app.sst.module.timeline.model.GrowPathSelectClass;
import com.elbevik.app.sst.youer.onlinelearning.model.Course;
import com.elbevik.app.sst.youer.onlinelearning.model.CourseInfo;
import com.elbevik.app.sst.youer.onlinelearning.model.Courseware;
import com.elbevik.app.sst.youer.onlinelearning.model.TaskType;

import java.util.List;

public interface OnlineCourseContract {

    interface OnlineCoursePresenter {
        /**
         * In OnlineCoursePresenterImpl the type argument decides how the reply is read: 1 as a
         * course list, 2 as a class list, 3 as a publish result.
         */
        void loadCourseByType(int type);

        void loadCourseList(String token, String schoolId, int gradeId, int type);

        void publishCourse(String token, String userId, String schoolId, String classId,
                           String courseId, String title, int isDraft, String taskName, CourseInfo courseInfo,
                           List<TaskType> tasks, List<Courseware> files, String name, int type);

        void uploadFiles(List<ImageItem> items, String dir, String shortDir, String filePath, String baseDir);

        Course getCourse(String loginName, String courseId, int type);

        void cacheCourse(String loginName, String loginCode, int type, String taskName);
    }

    interface OnlineCourseView extends MvpView<OnlineCoursePresenterImpl> {
        void showCourses(List<Course> list, String curriculum);

        void showClasses(List<GrowPathSelectClass> list);

        void onPublished();

        void onFileUploaded(String url);

        void clearSelection();

        boolean isPageVisible();
    }

}
