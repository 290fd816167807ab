package com.elbevik.app.sst.module.frame.manager;

import com.elbevik.app.sst.base.BaseDbActivity;
import com.elbevik.app.sst.module.frame.model.InteractionItem;
import com.lidroid.xutils.db.b.f;
import com.lidroid.xutils.db.b.i;

import java.util.List;

public class InteractionDao extends BaseDbActivity {

    public boolean deleteByUserCode(String userCode) {
        boolean flag = false;
        try {
            dbManager.a(InteractionItem.class, i.a("user_code", "=", userCode));
            flag = true;

        } catch (Exception e) {
        }
        return flag;
    }

    public boolean deleteByTargetAndUserCode(String targetId, String userCode) {
        boolean flag = false;
        try {
            dbManager.a(InteractionItem.class,
                    i.a("user_code", "=", userCode).b("target_id", "=", targetId));
            flag = true;

        } catch (Exception e) {
        }
        return flag;
    }

    public boolean saveItem(InteractionItem item) {
        boolean flag = false;
        try {
            dbManager.a(item);
            flag = true;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    public boolean saveItems(List<InteractionItem> itemList) {
        boolean flag = false;
        try {
            dbManager.c(itemList);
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
                    .b(f.a(InteractionItem.class).a("user_code", "=", userCode));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return interactionItems;
    }

}
