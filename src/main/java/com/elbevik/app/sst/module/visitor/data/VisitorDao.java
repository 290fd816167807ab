/*
 * Caches visitor lists in the local xUtils database, split by user code and filter mode, which are
 * stored in the user_id and checkType columns. Saving replaces one such partition; loading returns
 * it, or an empty list.
 */
package com.elbevik.app.sst.module.visitor.data;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.base.BaseDbActivity;
import com.elbevik.app.sst.module.visitor.model.Visitors;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import java.util.ArrayList;
import java.util.List;

public class VisitorDao extends BaseDbActivity {
    public boolean saveVisitors(List<Visitors> visitors, String userCode, int filter) {
        List<Visitors> list;
        if (dbManager != null) {
            try {
                // Deleting the partition first makes each save a full replacement, so visitors
                // dropped from the newest list do not linger. If the later save throws, false is
                // returned.
                dbManager.delete(Visitors.class, WhereBuilder.b("user_id", "=", userCode).and("checkType", "=", filter));
                list = new ArrayList<>();
                for (Visitors visitor : visitors) {
                    // Each visitor is stamped with the owning user and filter so the delete and
                    // load queries can match it; this changes the objects passed in.
                    visitor.setUserCode(userCode);
                    visitor.setCheckType(filter);
                    list.add(visitor);
                }
                dbManager.saveOrUpdateAll(list);
                return true;
            } catch (com.lidroid.xutils.exception.DbException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
    }

    public List<Visitors> loadVisitors(String userCode, int filter) {
        if (dbManager != null) {
            try {
                List<Visitors> findAll = dbManager.findAll(Selector.from(Visitors.class).where("user_id", "=", userCode)
                        .and("checkType", "=", filter));
                // A null or empty query result becomes a new empty list, as do a missing dbManager
                // and a DbException, so callers never receive null.
                return StringUtils.isEmpty(findAll) ? new ArrayList() : findAll;
            } catch (com.lidroid.xutils.exception.DbException e) {
                e.printStackTrace();
            }
        }
        return new ArrayList();
    }
}
