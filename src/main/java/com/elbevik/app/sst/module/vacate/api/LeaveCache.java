/*
 * Stores and reads Vacate rows in the local xUtils database through the dbManager inherited from
 * BaseDbActivity, keyed by a userCode column. If dbManager is null, reads return an empty list and
 * writes return false.
 */
package com.elbevik.app.sst.module.vacate.api;

import com.elbevik.app.sst.base.BaseDbActivity;
import com.elbevik.app.sst.module.vacate.model.Vacate;
import com.lidroid.xutils.db.sqlite.Selector;

import java.util.ArrayList;
import java.util.List;

public class LeaveCache extends BaseDbActivity {

    /**
     * Returns an empty list if dbManager is null or the query throws a DbException. Otherwise it
     * returns findAll's result unchanged.
     */
    public List<Vacate> getLeavesByUser(String userCode) {
        List<Vacate> leaves = new ArrayList<>();

        if (dbManager != null) {
            try {
                leaves = dbManager.findAll(Selector.from(Vacate.class).where("userCode", "=", userCode));
            } catch (com.lidroid.xutils.exception.DbException e) {
                e.printStackTrace();
            }
        }

        return leaves;
    }

    /**
     * Stamps userCode on each item in place before replaceAll, so getLeavesByUser can find the
     * rows later. It returns true only after replaceAll completes without a DbException.
     */
    public boolean saveLeavesForUser(List<Vacate> items, String userCode) {

        if (dbManager != null) {
            try {
                for (Vacate item : items) {
                    item.setUserCode(userCode);
                }
                dbManager.replaceAll(items);
                return true;
            } catch (com.lidroid.xutils.exception.DbException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

}
