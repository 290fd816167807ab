/*
 * Caches open-class rows for one class and user in the local database through the dbManager of
 * BaseDbActivity. Saving replaces the rows that match classId and userId. Loading returns the
 * matching rows, and a new empty list stands in when the query result counts as empty. Neither
 * method touches the database when dbManager is null.
 */
package com.elbevik.app.sst.module.videoclass.manager;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.base.BaseDbActivity;
import com.elbevik.app.sst.module.videoclass.model.OpenClassroom;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * 开课列表相关数据操作类
 *
 */
public class OpenClassroomClassDao extends BaseDbActivity {

    /**
     * results must be non-null. Each entry is stamped with userId before the save, which changes
     * the caller's objects, and only a DbException is caught, giving false.
     */
    public boolean saveClassrooms(List<OpenClassroom> results, String classId, String userId) {
        if (dbManager != null) {
            try {
                dbManager.delete(OpenClassroom.class, WhereBuilder.b("classId", "=", classId).and("userId", "=", userId));
                List<OpenClassroom> classes = new ArrayList<>();
                for (OpenClassroom result : results) {
                    result.setUserId(userId);
                    classes.add(result);
                }

                dbManager.saveOrUpdateAll(classes);
                return true;
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    public List<OpenClassroom> loadClassrooms(String school, String userId) {
        List<OpenClassroom> results = null;
        if (dbManager != null) {
            try {
                // The school argument is matched against the classId column.
                results = dbManager.findAll(Selector.from(OpenClassroom.class).where("userId", "=", userId).and("classId", "=", school));
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

        if (StringUtils.isEmpty(results)) {
            results = new ArrayList<>();
        }

        return results;
    }
}
