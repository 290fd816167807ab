/*
 * A row of table sst_grade, mapped by the xUtils annotations. It holds a user id, a school id, and
 * the grade list kept as one JSON string that callers parse themselves.
 */
package com.elbevik.app.sst.module.timeline.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 年级班级缓存: the school's grade/class list (JSON) as last loaded for one user.
 */
@Table(name = "sst_grade")
public class Grade {
    /**
     * Long rather than long, so an unsaved row can carry null here.
     */
    @Id(column = "_id")
    private Long Id;
    @Column(column = "user_id")
    private String UserId;
    @Column(column = "school_id")
    private String SchoolId;
    @Column(column = "grade_json")
    private String GradeJson;

    public void setUserId(String userId) {
        UserId = userId;
    }

    public void setSchoolId(String schoolId) {
        SchoolId = schoolId;
    }

    public String getGradeJson() {
        return GradeJson;
    }

    public void setGradeJson(String gradeJson) {
        GradeJson = gradeJson;
    }
}
