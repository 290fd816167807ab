package com.elbevik.app.sst.module.timeline.api;

import com.elbevik.app.sst.base.BaseDbActivity;
import com.elbevik.app.sst.module.common.model.SingleClassPersonal;
import com.lidroid.xutils.a.b_2;
import com.lidroid.xutils.db.b.f;

import java.util.ArrayList;
import java.util.List;

public class SingleClassPersonalDao extends BaseDbActivity {

    /**
     * The empty list is returned when dbManager is null or the lookup throws b_2.
     */
    public List<SingleClassPersonal> loadAll() {
        List<SingleClassPersonal> entities = new ArrayList<SingleClassPersonal>();
        if (dbManager != null) {
            try {
                f query = f.a(SingleClassPersonal.class);
                entities = dbManager.b(query);
            } catch (b_2 e) {
                e.printStackTrace();
            }
        }
        return entities;
    }

    /**
     * True only when the save call returns without throwing b_2. A null dbManager gives false.
     */
    public boolean saveAll(List<SingleClassPersonal> items) {
        boolean result = false;
        if (dbManager != null) {
            try {
                dbManager.a(items);
                result = true;
            } catch (b_2 e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
