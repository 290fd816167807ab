/*
 * Stores and reads InteractionItem rows through the dbManager inherited from BaseDbActivity,
 * filtering on the user_code and target_id columns. Every method catches its own exceptions. The
 * writes report success only as a boolean, and the lookup returns null on failure.
 */
package com.elbevik.app.sst.module.frame.manager;

import com.elbevik.app.sst.base.BaseDbActivity;
import com.elbevik.app.sst.module.frame.model.InteractionItem;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import java.util.List;

public class InteractionDao extends BaseDbActivity {

    public boolean deleteByUserCode(String userCode) {
        boolean flag = false;
        try {
            // Removes every row for this user. Any failure is not logged and shows only as a false
            // return.
            dbManager.delete(InteractionItem.class, WhereBuilder.b("user_code", "=", userCode));
            flag = true;

        } catch (Exception e) {
        }
        return flag;
    }

    public boolean deleteByTargetAndUserCode(String targetId, String userCode) {
        boolean flag = false;
        try {
            // The two conditions are joined with AND, so only this user's rows for that target are
            // deleted.
            dbManager.delete(InteractionItem.class,
                    WhereBuilder.b("user_code", "=", userCode).and("target_id", "=", targetId));
            flag = true;

        } catch (Exception e) {
        }
        return flag;
    }

    public boolean saveItem(InteractionItem item) {
        boolean flag = false;
        try {
            // replace performs an SQL REPLACE, so a row with the same key is overwritten rather
            // than raising a conflict.
            dbManager.replace(item);
            flag = true;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    public boolean saveItems(List<InteractionItem> itemList) {
        boolean flag = false;
        try {
            // saveOrUpdateAll updates items that already have stored rows and inserts the rest.
            // The boolean covers the whole batch.
            dbManager.saveOrUpdateAll(itemList);
            flag = true;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    public List<InteractionItem> findByUserCode(String userCode) {
        List<InteractionItem> interactionItems = null;
        try {
            interactionItems = dbManager
                    .findAll(Selector.from(InteractionItem.class).where("user_code", "=", userCode));

        } catch (Exception e) {
            e.printStackTrace();
        }
        // null is returned when the query throws, so callers must check for it before iterating.
        return interactionItems;
    }

}
