/*
 * Serves both as an xUtils table row in sst_xq_course, with grade, user, month and cached JSON
 * columns, and as the shape of the server's course answer. The answer's shape is GradeName plus
 * the KechengList of courses. Callers fill grade and userCode through setters only, since nothing
 * here reads them back. Together with month, these fields identify which cached list a row holds.
 */
package com.elbevik.app.sst.youer.onlinelearning.model;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;
import java.util.List;

/**
 * The recommended courses of a month for a grade (GetXQCourseList). CourseDao keeps the last list
 * as JSON per grade, user and month.
 */
@SuppressWarnings("serial")
@Table(name = "sst_xq_course")
public class Course implements Serializable {
    private int id;
    @Column(column = "grade_id")
    private String grade;
    @Column(column = "user_id")
    private String userCode;
    /**
     * Stored as the plain month number the caller sets; no range is checked here.
     */
    @Column(column = "month")
    private int Month;
    @Column(column = "course_json")
    private String courseJson;
    private String GradeName;
    private List<CourseInfo> KechengList;

    public int getMonth() {
        return Month;
    }

    public void setMonth(int month) {
        Month = month;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getCourseJson() {
        return courseJson;
    }

    public void setCourseJson(String courseJson) {
        this.courseJson = courseJson;
    }

    public String getGradeName() {
        return GradeName;
    }

    public void setGradeName(String gradeName) {
        GradeName = gradeName;
    }

    public List<CourseInfo> getKechengList() {
        return KechengList;
    }

    public void setKechengList(List<CourseInfo> kechengList) {
        KechengList = kechengList;
    }

    /**
     * The course as JSON, so a list's toString is a JSON array that can be parsed back.
     */
    @Override
    public String toString() {
        // fastjson serializes through public getters, so grade, userCode and id, which have no
        // getters, never appear in this JSON. courseJson, when set, is embedded as a string inside
        // it.
        return JSON.toJSONString(this);
    }
}
