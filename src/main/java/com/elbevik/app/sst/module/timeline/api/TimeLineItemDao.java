package com.elbevik.app.sst.module.timeline.api;

import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.base.BaseDbActivity;
import com.elbevik.app.sst.module.timeline.model.TimeLineItem;
import com.lidroid.xutils.a.b_2;
import com.lidroid.xutils.db.b.f;
import com.lidroid.xutils.db.b.i;

import java.util.ArrayList;
import java.util.List;

public class TimeLineItemDao extends BaseDbActivity {

    /**
     * Filters by owner and source type. The result stays null if the lookup throws.
     */
    public List<TimeLineItem> loadBySource(int type, String usrCode) {
        List<TimeLineItem> entities = null;
        f query = f.a(TimeLineItem.class)
                .a("ownerUserCode", "=", usrCode)
                .b("timeLineSrc", "=", type)
                .a("SendDate", true);
        try {
            entities = dbManager.b(query);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entities;
    }

    /**
     * Every item is stamped with this source type and owner before saving. False comes only from
     * an exception outside the per-item lookups.
     */
    public boolean saveBatch(List<TimeLineItem> items, int type, String ownerUsrCode, boolean onlyNewItem) {
        boolean result = true;
        try {
            if (!StringUtils.isEmpty(items) && items.size() > 0) {
                int index = -1;
                for (int j = 0; j < items.size(); j++) {
                    items.get(j).setTimeLineSrc(type);
                    items.get(j).setOwnerUserCode(ownerUsrCode);
                    // With onlyNewItem, an item whose stored copy is a batch upload takes over the
                    // stored photo URL and resend type.
                    if (onlyNewItem) {
                        try {
                            TimeLineItem item = items.get(j);
                            // The id is matched with LIKE and wildcards on both sides, so id "12"
                            // also matches a stored "112".
                            f query = f.a(TimeLineItem.class).a("id", "like", "%" + item.getId() + "%");
                            TimeLineItem result1 = (TimeLineItem) dbManager.a(query);
                            if (result1 != null && result1.isBatchUpload()) {
                                items.get(j).setPhotoUrl(result1.getPhotoUrl());
                                items.get(j).setResendType(result1.getResendType());
                                index = j;
                                continue;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            continue;
                        }
                    }
                    if (index > -1) {
                        items.remove(index);
                    }
                }
            }
            dbManager.a(items);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    public boolean deleteItem(String usrCode, String id) {
        boolean result = true;
        try {
            i whereBuilder = i.a("id", "=", id).b("UserId", "=", usrCode).c("ownerUserCode", "=", usrCode);
            dbManager.a(TimeLineItem.class, whereBuilder);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * The item built here carries only the id and the new resend type, and the column name passed
     * with it is resendType.
     */
    public boolean updateResendType(String timeLineItemId, int resendType) {
        boolean result = true;
        try {
            TimeLineItem item = new TimeLineItem();
            item.setId(timeLineItemId);
            item.setResendType(resendType);
            i whereBuild = i.a("id", "=", timeLineItemId);
            dbManager.a(item, whereBuild, "resendType");
        } catch (b_2 e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Every exception is swallowed, and the list gathered so far is returned, which is empty if
     * the lookup fails.
     */
    public ArrayList<TimeLineItem> loadUnuploaded(String usrCode, int share, int type) {
        ArrayList<TimeLineItem> value = new ArrayList<TimeLineItem>();
        try {
            f query = f.a(TimeLineItem.class)
                    .a("UserId", "=", usrCode)
                    .b("IsUploaded", "=", share)
                    .a(" AND Id IS NULL ").a("SendDate", true);
            // A type of 0 or less leaves out the source filter and returns items of every source.
            if (type > 0) {
                query.b("timeLineSrc", "=", type);
            }
            List<TimeLineItem> entities = dbManager.b(query);
            if (entities != null) {
                value.addAll(entities);
            }
        } catch (Exception e) {
        }

        return value;
    }

    /**
     * Stays null when dbManager is null or the lookup throws b_2. LIKE with wildcards matches any
     * stored id that contains this one.
     */
    public TimeLineItem findById(String id) {
        TimeLineItem entity = null;
        if (dbManager != null) {
            f query = null;
            try {
                query = f.a(TimeLineItem.class).a("id", "like", "%" + id + "%");
                entity = (TimeLineItem) dbManager.a(query);
            } catch (b_2 ignored) {
            }
        }
        return entity;
    }

    /**
     * Only b_2 is caught here. Other exceptions reach the caller.
     */
    public void updateId(TimeLineItem item, List<String> ids) {
        f query = null;
        try {
            String idValues = StringUtils.join(ids, "\\|");
            query = f.a(TimeLineItem.class).a("id", "=", idValues);
            TimeLineItem old = (TimeLineItem) dbManager.a(query);
            item.setId(old.getId());
            dbManager.a(item);
        } catch (b_2 e) {
            e.printStackTrace();
        }
    }

    public void replaceId(TimeLineItem item, String id) {
        try {
            // The where clause reads the item's current id before setId replaces it, so the row
            // under the old id is the one removed.
            i builder = i.a("id", "=", item.getId());
            dbManager.a(TimeLineItem.class, builder);

            item.setId(id);
            dbManager.c(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The type picks the filter: 1 uses Share "2", 2 uses Share "2" or "1" plus a class code
     * match, and 3 uses IsMy "1". Any failure gives an empty list.
     */
    public List<TimeLineItem> loadPendingByType(String userCode, int type, String classCode) {
        List<TimeLineItem> value = new ArrayList<TimeLineItem>();
        try {
            f query = null;
            if (type == 1) {
                query = f.a(TimeLineItem.class)
                        .a("UserId", "=", userCode).b("Share", "=", "2")
                        .b("IsUploaded", "=", 0)
                        .b(i.a("resendType", "=", 0).c("resendType", "=", 2))
                        .b(i.a("PhotoUrl", "!=", null).b("PhotoUrl", "!=", "")).a("SendDate", false);
            } else if (type == 2) {
                query = f.a(TimeLineItem.class)
                        .a("UserId", "=", userCode)
                        .b(i.a("Share", "=", "2").c("Share", "=", "1"))
                        .b("IsUploaded", "=", 0)
                        .b(i.a("resendType", "=", 0).c("resendType", "=", 2))
                        .b(i.a("PhotoUrl", "!=", null).b("PhotoUrl", "!=", ""))
                        .b("ClassCode", "like", "%" + classCode + "%").a("SendDate", false);
            } else if (type == 3) {
                query = f.a(TimeLineItem.class)
                        .a("UserId", "=", userCode).b("IsMy", "=", "1")
                        .b("IsUploaded", "=", 0)
                        .b(i.a("resendType", "=", 0).c("resendType", "=", 2))
                        .b(i.a("PhotoUrl", "!=", null).b("PhotoUrl", "!=", "")).a("SendDate", false);
            }
            List<TimeLineItem> entities = dbManager.b(query);
            if (entities != null) {
                for (TimeLineItem item : entities) {
                    // items still unsent after 30 minutes are marked for resending
                    if (DateUtils.compareTime(item.getSendDate(), DateUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss")) < -(30 * 60) && item.getResendType() == 0) {
                        // Only the returned objects get resend type 2. Nothing here writes that
                        // value back to the table.
                        item.setResendType(2);
                    }
                }
                value.addAll(entities);
            }
        } catch (Exception e) {
        }
        return value;
    }
}
