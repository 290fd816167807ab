/*
 * Keeps a local database cache of Notice rows, using the dbManager inherited from BaseDbActivity.
 * Every row is scoped by user_code. saveNotices upserts server results, queryNotices reads them
 * back sorted by send_date, and deleteNotices clears them, optionally only one group. Database
 * exceptions are caught and not thrown: callers get false or null instead.
 */
package com.elbevik.app.sst.module.notice.api;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.base.BaseDbActivity;
import com.elbevik.app.sst.module.notice.model.Notice;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import java.util.ArrayList;
import java.util.List;

public class NoticeDao extends BaseDbActivity {

    /**
     * An empty groupId deletes every cached notice of the user, while a non-empty one deletes only
     * that group. The result is true only when the delete did not throw, because exceptions are
     * swallowed here.
     */
    public boolean deleteNotices(String userCode, String groupId) {
        boolean bResult = false;
        try {
            WhereBuilder whereBuilder;
            if (!StringUtils.isEmpty(groupId)) {
                whereBuilder = WhereBuilder.b("user_code", "=", userCode).and("group_id", "=", groupId);
            } else {
                whereBuilder = WhereBuilder.b("user_code", "=", userCode);
            }
            dbManager.delete(Notice.class, whereBuilder);

            bResult = true;
        } catch (Exception e) {

        }
        return bResult;
    }

    /**
     * Every notice is first stamped with userCode. It is then matched to a stored row by the
     * triple of user_code, new_notice_id and notice_id. A null or empty list returns false without
     * touching the database.
     */
    public boolean saveNotices(List<Notice> modelList, String userCode) {
        boolean bResult = false;
        try {
            if (null != modelList) {
                if (modelList.size() > 0) {
                    List<Notice> updateNotices = new ArrayList<>();
                    List<Notice> insertNotices = new ArrayList<Notice>();
                    for (Notice notice : modelList) {
                        notice.setUserCode(userCode);
                        List<Notice> notices = null;
                        // A failed lookup counts as no match, so that notice is sent to the insert
                        // batch.
                        try {
                            notices = dbManager.findAll(Selector.from(Notice.class).
                                    where("user_code", "=", userCode).
                                    and("new_notice_id", "=", notice.getNewNoteId()).
                                    and("notice_id", "=", notice.getNoteID()));
                        } catch (Exception e) {

                        }
                        if (null != notices && notices.size() > 0) {
                            updateNotices.add(notice);
                        } else {
                            insertNotices.add(notice);
                        }
                    }

                    if (updateNotices.size() > 0) {
                        for (Notice updateNotice : updateNotices) {
                            // Matched rows are updated only in five columns: is_view_note,
                            // group_id, group_name, img_url and total_user_count. Every other
                            // stored column keeps its existing value.
                            dbManager.update(updateNotice, WhereBuilder.b("user_code", "=", userCode).and("new_notice_id", "=", updateNotice.getNewNoteId()).and("notice_id", "=", updateNotice.getNoteID()),
                                    "is_view_note", "group_id", "group_name", "img_url","total_user_count");
                        }
                    }

                    if (insertNotices.size() > 0) {
                        // Unmatched notices are written in one batch.
                        dbManager.saveOrUpdateAll(insertNotices);
                    }
                    // Returns true once both the update pass and the insert pass have finished
                    // without an exception.
                    bResult = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bResult;
    }

    /**
     * Filters by user and, when groupId is non-empty, by group, then sorts on send_date with the
     * descending flag set. Returns null if the query throws.
     */
    public List<Notice> queryNotices(String userCode, String groupId) {
        List<Notice> list = null;
        try {
            Selector selector;
            if (!StringUtils.isEmpty(groupId)) {
                selector = Selector.from(Notice.class).
                        where("user_code", "=", userCode).
                        and("group_id", "=", groupId).
                        orderBy("send_date", true);
            } else {
                selector = Selector.from(Notice.class).where("user_code", "=", userCode).orderBy("send_date", true);
            }
            list = dbManager.findAll(selector);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }
}
