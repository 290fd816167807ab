/*
 * Caches open-class rows in the local database through the dbManager of BaseDbActivity, keyed by
 * user, school and IfAudit value. saveClassrooms replaces every row matching that triple with the
 * given list, and loadClassrooms reads rows for the same triple. A new empty list stands in when
 * the query result counts as empty.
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
public class OpenClassroomDao extends BaseDbActivity {

    /**
     * Returns true only when both the delete and the save complete; it returns false when
     * dbManager is null or either step throws a DbException.
     */
    public boolean saveClassrooms(List<OpenClassroom> results, String school, String userId, int ifAudit) {
        if (dbManager != null) {
            try {
                // Deleting first means entries missing from the new list do not stay in the cache.
                // Only userId is stamped on each entry, so School and IfAudit come from the
                // objects as received.
                dbManager.delete(OpenClassroom.class, WhereBuilder.b("userId", "=", userId).and("School", "=", school).and("IfAudit", "=", ifAudit));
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

    public List<OpenClassroom> loadClassrooms(String school, String userId, int ifAudit) {
        List<OpenClassroom> results = null;
        if (dbManager != null) {
            try {
                results = dbManager.findAll(Selector.from(OpenClassroom.class).where("userId", "=", userId).and("School", "=", school).and("IfAudit", "=", ifAudit));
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
