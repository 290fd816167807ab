/*
 * Keeps timeline items in the local database through the inherited dbManager: batch saves stamped
 * with a source type and owner, filtered loads for listing and resending, deletion, and id or
 * resend-state updates. A batch upload is kept under several ids joined with '|', and the private
 * idOrBatchId builds the condition that lets saveBatch and findById match one id inside such a
 * value. Failures are mostly caught, then printed or dropped, and reported as false, null or an
 * empty list; PublishPresenter calls saveBatch and deleteItem.
 */
package com.elbevik.app.sst.module.timeline.api;

import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.base.BaseDbActivity;
import com.elbevik.app.sst.module.timeline.model.TimeLineItem;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import java.util.ArrayList;
import java.util.List;

public class TimeLineItemDao extends BaseDbActivity {

    /**
     * Loads one owner's items of one source type, ordered by SendDate. Unlike loadUnuploaded and
     * loadPendingByType, a failed query returns null rather than an empty list, so callers must
     * check for null.
     */
    public List<TimeLineItem> loadBySource(int type, String usrCode) {
        List<TimeLineItem> entities = null;
        Selector query = Selector.from(TimeLineItem.class)
                .where("ownerUserCode", "=", usrCode)
                .and("timeLineSrc", "=", type)
                .orderBy("SendDate", true);
        try {
            entities = dbManager.findAll(query);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entities;
    }

    /**
     * Stamps every item with the given source type and owner and, with onlyNewItem, marks items
     * found stored as batch uploads for removal, then writes the remaining items with replaceAll.
     * The list passed in is changed in place. A failed lookup for one item is printed and that
     * item is kept; false comes only from an exception reaching the outer catch.
     */
    public boolean saveBatch(List<TimeLineItem> items, int type, String ownerUsrCode, boolean onlyNewItem) {
        boolean result = true;
        try {
            if (!StringUtils.isEmpty(items) && items.size() > 0) {
                // index holds the position of the last item matched as a stored batch upload; that
                // item is removed when a later pass reaches the check below, not in the pass that
                // matched it.
                int index = -1;
                for (int j = 0; j < items.size(); j++) {
                    items.get(j).setTimeLineSrc(type);
                    items.get(j).setOwnerUserCode(ownerUsrCode);
                    if (onlyNewItem) {
                        try {
                            TimeLineItem item = items.get(j);
                            // The id is matched whole, alone or as one of a batch's '|'-joined ids.
                            Selector query = Selector.from(TimeLineItem.class).where(idOrBatchId(item.getId()));
                            TimeLineItem result1 = (TimeLineItem) dbManager.findFirst(query);
                            // Only a stored row flagged isBatchUpload counts: its PhotoUrl and
                            // resendType are copied onto the incoming item, and continue skips the
                            // removal check, so this pass never removes the item that set index.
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
                    // Removing the earlier element shifts every later element down by one, so the
                    // current item now sits at j - 1; j-- cancels the loop's j++ so the item that
                    // moved into slot j is processed next instead of being skipped.
                    if (index > -1) {
                        items.remove(index);
                        index = -1;
                        j--;
                    }
                }
            }
            dbManager.replaceAll(items);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * A batch upload is stored under its ids joined with '|', for example "a|b".
     */
    private static WhereBuilder idOrBatchId(String id) {
        // Four conditions cover the id standing alone, first, last or in the middle of a joined
        // value. For id "b": "b" matches the equality, "b|x" the first like, "a|b" the second and
        // "a|b|c" the third, while "bc" or "ab|c" match none because each pattern needs '|' or the
        // end of the value next to the id.
        return WhereBuilder.b("id", "=", id).or("id", "like", id + "|%")
                .or("id", "like", "%|" + id).or("id", "like", "%|" + id + "|%");
    }

    public boolean deleteItem(String usrCode, String id) {
        boolean result = true;
        try {
            // The nested WhereBuilder groups the two user columns, so a row is deleted only when
            // its id matches and its UserId or ownerUserCode equals usrCode.
            WhereBuilder whereBuilder = WhereBuilder.b("id", "=", id).and(WhereBuilder.b("UserId", "=", usrCode).or("ownerUserCode", "=", usrCode));
            dbManager.delete(TimeLineItem.class, whereBuilder);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * The blank item carries only id and resendType, and naming resendType as the single column to
     * update leaves every other stored column as it was. Only DbException is caught, so false
     * means that exception.
     */
    public boolean updateResendType(String timeLineItemId, int resendType) {
        boolean result = true;
        try {
            TimeLineItem item = new TimeLineItem();
            item.setId(timeLineItemId);
            item.setResendType(resendType);
            WhereBuilder whereBuild = WhereBuilder.b("id", "=", timeLineItemId);
            dbManager.update(item, whereBuild, "resendType");
        } catch (DbException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Returns items of usrCode whose IsUploaded column equals share and whose Id is null, ordered
     * by SendDate. A type above zero also restricts timeLineSrc; zero or a negative type keeps all
     * sources. Any exception is swallowed and gives an empty list.
     */
    public ArrayList<TimeLineItem> loadUnuploaded(String usrCode, int share, int type) {
        ArrayList<TimeLineItem> value = new ArrayList<TimeLineItem>();
        try {
            Selector query = Selector.from(TimeLineItem.class)
                    .where("UserId", "=", usrCode)
                    .and("IsUploaded", "=", share)
                    .expr(" AND Id IS NULL ").orderBy("SendDate", true);
            if (type > 0) {
                query.and("timeLineSrc", "=", type);
            }
            List<TimeLineItem> entities = dbManager.findAll(query);
            if (entities != null) {
                value.addAll(entities);
            }
        } catch (Exception e) {
        }

        return value;
    }

    /**
     * Stays null when dbManager is null or the lookup throws DbException. The id is matched whole,
     * alone or as one of a batch's '|'-joined ids.
     */
    public TimeLineItem findById(String id) {
        TimeLineItem entity = null;
        if (dbManager != null) {
            Selector query = null;
            try {
                query = Selector.from(TimeLineItem.class).where(idOrBatchId(id));
                entity = (TimeLineItem) dbManager.findFirst(query);
            } catch (DbException ignored) {
            }
        }
        return entity;
    }

    /**
     * Only DbException is caught here. Other exceptions reach the caller.
     */
    public void updateId(TimeLineItem item, List<String> ids) {
        Selector query = null;
        try {
            String idValues = StringUtils.join(ids, "\\|");
            query = Selector.from(TimeLineItem.class).where("id", "=", idValues);
            TimeLineItem old = (TimeLineItem) dbManager.findFirst(query);
            item.setId(old.getId());
            dbManager.replace(item);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * The old row is deleted under the item's current id before setId changes it; swapping these
     * steps would delete by the new id and leave the old row behind. Exceptions are printed and
     * swallowed, so a save that fails after the delete leaves no row.
     */
    public void replaceId(TimeLineItem item, String id) {
        try {
            WhereBuilder builder = WhereBuilder.b("id", "=", item.getId());
            dbManager.delete(TimeLineItem.class, builder);

            item.setId(id);
            dbManager.saveOrUpdate(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All three types need UserId equal to userCode, IsUploaded 0, resendType 0 or 2 and a
     * non-empty PhotoUrl. Type 1 adds Share "2", type 2 adds Share "1" or "2" and a ClassCode
     * containing classCode, and type 3 adds IsMy "1". Exceptions are swallowed and give an empty
     * list.
     */
    public List<TimeLineItem> loadPendingByType(String userCode, int type, String classCode) {
        List<TimeLineItem> value = new ArrayList<TimeLineItem>();
        try {
            Selector query = null;
            if (type == 1) {
                query = Selector.from(TimeLineItem.class)
                        .where("UserId", "=", userCode).and("Share", "=", "2")
                        .and("IsUploaded", "=", 0)
                        .and(WhereBuilder.b("resendType", "=", 0).or("resendType", "=", 2))
                        .and(WhereBuilder.b("PhotoUrl", "!=", null).and("PhotoUrl", "!=", "")).orderBy("SendDate", false);
            } else if (type == 2) {
                query = Selector.from(TimeLineItem.class)
                        .where("UserId", "=", userCode)
                        .and(WhereBuilder.b("Share", "=", "2").or("Share", "=", "1"))
                        .and("IsUploaded", "=", 0)
                        .and(WhereBuilder.b("resendType", "=", 0).or("resendType", "=", 2))
                        .and(WhereBuilder.b("PhotoUrl", "!=", null).and("PhotoUrl", "!=", ""))
                        .and("ClassCode", "like", "%" + classCode + "%").orderBy("SendDate", false);
            } else if (type == 3) {
                query = Selector.from(TimeLineItem.class)
                        .where("UserId", "=", userCode).and("IsMy", "=", "1")
                        .and("IsUploaded", "=", 0)
                        .and(WhereBuilder.b("resendType", "=", 0).or("resendType", "=", 2))
                        .and(WhereBuilder.b("PhotoUrl", "!=", null).and("PhotoUrl", "!=", "")).orderBy("SendDate", false);
            }
            List<TimeLineItem> entities = dbManager.findAll(query);
            if (entities != null) {
                for (TimeLineItem item : entities) {
                    // items still unsent after 30 minutes are marked for resending
                    if (DateUtils.compareTime(item.getSendDate(), DateUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss")) < -(30 * 60) && item.getResendType() == 0) {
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
