/*
 * Caches one grade JSON string per user and school in the local database. saveGrade first reads
 * the stored string through loadGradeJson and writes only when it is missing or differs, so its
 * boolean tells callers whether anything changed.
 */
package com.elbevik.app.sst.module.common.api;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.base.BaseDbActivity;
import com.elbevik.app.sst.module.timeline.model.Grade;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

public class GradeStore extends BaseDbActivity {

    /**
     * Returns true only when a row was inserted or its grade_json column was rewritten. An
     * identical string, a missing dbManager or a DbException all give false.
     */
    public boolean saveGrade(String gradeJson, String userId, String schoolId) {
        String orignJson = loadGradeJson(schoolId, userId);
        boolean saved = false;
        boolean isUpdate = true;
        Grade grade = new Grade();
        grade.setSchoolId(schoolId);
        grade.setUserId(userId);

        if (dbManager != null) {
            try {
                if (StringUtils.isEmpty(orignJson)) {  //当前无数据，直接保存
                    grade.setGradeJson(gradeJson);
                    dbManager.saveOrUpdate(grade);
                } else if (!orignJson.equals(gradeJson)) {  //重新下载、更新老数据
                    grade.setGradeJson(gradeJson);
                    // Only the grade_json column is written for the row matching both user and
                    // school, so the row's other columns keep their stored values.
                    WhereBuilder whereBuilder = WhereBuilder.b("user_id", "=", userId).and("school_id", "=", schoolId);
                    dbManager.update(grade, whereBuilder, "grade_json");
                } else
                    isUpdate = false;
                saved = isUpdate;
            } catch (com.lidroid.xutils.exception.DbException e) {
                e.printStackTrace();
            }
        }
        return saved;
    }

    /**
     * Takes schoolId before userId, the reverse of saveGrade's order. Returns an empty string when
     * no row matches or the database is unavailable, and saveGrade treats that as nothing stored
     * yet.
     */
    public String loadGradeJson(String schoolId, String userId) {
        Grade grade = null;
        if (dbManager != null) {
            try {
                Selector selector0 = Selector.from(Grade.class).where("user_id", "=",
                        userId).and("school_id", "=", schoolId);
                grade = (Grade) dbManager.findFirst(selector0);
            } catch (com.lidroid.xutils.exception.DbException e) {
                e.printStackTrace();
            }
        }
        return grade != null ? grade.getGradeJson() : "";
    }
}
