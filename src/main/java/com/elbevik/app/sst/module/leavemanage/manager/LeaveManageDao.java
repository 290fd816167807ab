/*
 * Caches leave records in a local xUtils database, tagged by source so each source's list can be
 * read back on its own.
 */
package com.elbevik.app.sst.module.leavemanage.manager;

import com.elbevik.app.sst.base.BaseDbActivity;
import com.elbevik.app.sst.module.leavemanage.model.LeaveManage;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.db.sqlite.Selector;

import java.util.List;

/**
 * Uses the dbManager inherited from BaseDbActivity.
 */
public class LeaveManageDao extends BaseDbActivity{

        /**
         * Returns null, not an empty list, when the lookup throws DbException.
         */
        public List<LeaveManage> findByComeFrom(String comeFrom) {
            List<LeaveManage> leaveManageList = null;
            try {
                // Matches rows whose come_from column equals comeFrom exactly.
                leaveManageList = dbManager.findAll(Selector.from(LeaveManage.class).where("come_from", "=", comeFrom));
            } catch (DbException e) {
                e.printStackTrace();
            }
            return leaveManageList;
        }

        public boolean saveWithComeFrom(List<LeaveManage> leaveList, String comeFrom) {

            // A null or empty list is reported as failure without touching the database.
            if(leaveList == null || leaveList.size() == 0){
            return false;
        }

            try {
                // Each record is stamped with comeFrom before saving so findByComeFrom can find
                // it; this changes the caller's objects.
                for (LeaveManage info : leaveList){
                    info.setComeFrom(comeFrom);
                }
                // A DbException here is printed and reported as false.
                dbManager.replaceAll(leaveList);
                return true;
            } catch (DbException e) {
                e.printStackTrace();
            }
            return false;
        }
}
