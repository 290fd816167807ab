package com.elbevik.app.sst.module.timeline.api;

import com.elbevik.app.sst.base.BaseDbActivity;
import com.elbevik.app.sst.module.common.model.SingleClassPersonal;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.db.sqlite.Selector;

import java.util.ArrayList;
import java.util.List;

public class SingleClassPersonalDao extends BaseDbActivity {

    /**
     * The empty list is returned when dbManager is null or the lookup throws DbException.
     */
    public List<SingleClassPersonal> loadAll() {
        List<SingleClassPersonal> entities = new ArrayList<SingleClassPersonal>();
        if (dbManager != null) {
            try {
                Selector query = Selector.from(SingleClassPersonal.class);
                entities = dbManager.findAll(query);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return entities;
    }

    /**
     * True only when the save call returns without throwing DbException. A null dbManager gives false.
     */
    public boolean saveAll(List<SingleClassPersonal> items) {
        boolean result = false;
        if (dbManager != null) {
            try {
                dbManager.replaceAll(items);
                result = true;
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
