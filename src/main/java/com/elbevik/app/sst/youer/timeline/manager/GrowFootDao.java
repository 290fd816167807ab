/*
 * Keeps a local copy of the growth-status footprint list in the xUtils database: saveFoots
 * replaces every stored GrowFootBean row with the given list, and loadFoots reads all rows back;
 * both return at once when dbManager is null.
 */
package com.elbevik.app.sst.youer.timeline.manager;

import com.elbevik.app.sst.base.BaseDbActivity;
import com.elbevik.app.sst.module.timeline.model.GrowFootBean;
import com.lidroid.xutils.db.sqlite.Selector;

import java.util.ArrayList;
import java.util.List;

public class GrowFootDao extends BaseDbActivity {

    //保存成长状态足迹列表
    public void saveFoots(List<GrowFootBean> growFootBeanList) {
        if (dbManager == null) {
            return;
        }
        try {
            // Clearing the table first turns the save into a full replacement, so rows missing
            // from the new list are not kept.
            dbManager.deleteAll(GrowFootBean.class);
            dbManager.replaceAll(growFootBeanList);
        } catch (com.lidroid.xutils.exception.DbException e) {
            e.printStackTrace();
        }
    }

    //查询成长状态足迹列表
    public List<GrowFootBean> loadFoots() {
        if (dbManager == null) {
            // Null here means no database is available, which callers can tell apart from the
            // empty list returned after a failed query.
            return null;
        }
        // If findAll throws a DbException, this empty list is what the caller gets.
        List<GrowFootBean> beans = new ArrayList<GrowFootBean>();
        try {
            beans = dbManager.findAll(Selector.from(GrowFootBean.class));
        } catch (com.lidroid.xutils.exception.DbException e) {
            e.printStackTrace();
        }
        return beans;
    }

}
