/*
 * Keeps a local SQLite cache of week plans, each tagged with its owner's user code, through the
 * xUtils dbManager inherited from BaseDbActivity. Every method first checks that dbManager is set
 * and catches DbException. A missing database or a failed query therefore ends in an empty list or
 * a false result instead of an exception.
 */
package com.elbevik.app.sst.module.plan.data;

import com.elbevik.app.sst.base.BaseDbActivity;
import com.elbevik.app.sst.module.plan.model.WeekPlan;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：周工作计划Dao
 */

public class WeekPlanDao extends BaseDbActivity {

    /**
     * 通过用户ID查找所有周工作计划
     * @param userCode 用户ID
     * @return List<WeekPlan>
     */
    public List<WeekPlan> findPlansByUser (String userCode) {
        List<WeekPlan> plans = new ArrayList<>();

        if (dbManager != null) {
            try {
                // Rows match on the userCode column, which savePlans fills in before writing.
                Selector finder = Selector.from(WeekPlan.class).where("userCode", "=", userCode);
                plans = dbManager.findAll(finder);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

        // Still the empty list created above when dbManager is null or the query throws
        // DbException.
        return plans;
    }

    /**
     * 保存当前用户的周工作计划
     * @param plans 周工作计划
     * @param userCode 用户ID
     * @return 操作是否成功
     */
    public boolean savePlans (List<WeekPlan> plans, String userCode) {
        if (dbManager != null) {
            try {
                // Every plan is stamped with userCode in place before saving, so the caller's
                // objects change too; a null list throws NullPointerException, which the
                // DbException catch does not cover.
                for (WeekPlan plan : plans) {
                    plan.setUserCode(userCode);
                }

                dbManager.saveAll(plans);
                return true;
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 通过ID删除一个周工作计划
     * @param planId 周工作计划ID
     */
    public boolean deletePlanById(String planId) {
        if (dbManager != null) {
            try {
                WhereBuilder whereBuilder = WhereBuilder.b("_id", "=", planId);
                // Deleting zero matching rows still returns true; only a null dbManager or a
                // DbException gives false.
                dbManager.delete(WeekPlan.class, whereBuilder);
                return true;
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 删除指定用户的周工作计划
     * @param userCode 用户ID
     * @return 操作是否成功
     */
    public boolean deletePlansByUser (String userCode) {
        if (dbManager != null) {
            try {
                WhereBuilder whereBuilder = WhereBuilder.b("userCode", "=", userCode);
                dbManager.delete(WeekPlan.class, whereBuilder);
                return true;
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
