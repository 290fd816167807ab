package com.elbevik.app.sst.module.leavemanage.manager;

import com.elbevik.app.sst.base.BaseDbActivity;
import com.elbevik.app.sst.module.leavemanage.model.LeaveManage;
import com.lidroid.xutils.a.b_2;
import com.lidroid.xutils.db.b.f;

import java.util.List;

public class LeaveManageDao extends BaseDbActivity{

        /**
         * Returns null, not an empty list, when the lookup throws b_2.
         */
        public List<LeaveManage> findByComeFrom(String comeFrom) {
            List<LeaveManage> leaveManageList = null;
            try {
                leaveManageList = dbManager.b(f.a(LeaveManage.class).a("come_from", "=", comeFrom));
            } catch (b_2 e) {
                e.printStackTrace();
            }
            return leaveManageList;
        }

        /**
         * Returns false for null or empty input without calling dbManager. Sets comeFrom on every
         * item, changing the caller's objects, before passing the list on.
         */
        public boolean saveWithComeFrom(List<LeaveManage> leaveList, String comeFrom) {

            if(leaveList == null || leaveList.size() == 0){
            return false;
        }

            try {
                for (LeaveManage info : leaveList){
                    info.setComeFrom(comeFrom);
                }
                dbManager.a(leaveList);
                return true;
            } catch (b_2 e) {
                e.printStackTrace();
            }
            return false;
        }
}
