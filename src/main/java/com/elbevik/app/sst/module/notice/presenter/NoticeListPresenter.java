/*
 * Builds the notice list from two sources: notices stored locally by NoticeDao and pages fetched
 * from NoticeApi. loadCachedNotices fills the public notices list from the database and keeps that
 * cached set. Each network page is then merged with the cached set, reduced to one entry per note
 * ID, sorted newest send date first and handed to doCacheData for saving. Paging state lives in
 * the inherited currentPage, which a refresh resets and which advances only when the server
 * reports another page.
 */
package com.elbevik.app.sst.module.notice.presenter;

import android.content.Context;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.app.base.api.PagedList;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.common.listener.OnDataCacheListener;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.module.notice.api.NoticeApi;
import com.elbevik.app.sst.module.notice.api.NoticeDao;
import com.elbevik.app.sst.module.notice.model.Notice;
import com.elbevik.app.sst.module.notice.presenter.NoticeListContract.NoticeListPresenterOps;
import com.elbevik.app.sst.module.notice.presenter.NoticeListContract.NoticeListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;

public class NoticeListPresenter extends BasePresenter<NoticeListView> implements NoticeListPresenterOps {

    private Context context;
    /**
     * Kept from the last loadCachedNotices call and merged into every later page, so cached
     * notices stay in the list after a refresh.
     */
    private List<Notice> cachedNotices;
    private NoticeDao noticeDb;
    private NoticeApi noticeApi;

    private String classId;
    private String mailNum;
    private String keyword; //关键字查询
    private String familyStudentUserId; //子女用户 id
    private String userId;
    private String schoolCode;

    private int userAccountType; //用户账号类型

    /**
     * Public and read by the view as the same object that getNotices returns; the load paths call
     * notifyListChanged after changing it.
     */
    public List<Notice> notices = new ArrayList<>();

    public NoticeListPresenter(NoticeListView view, Context context, String schoolCode, String userId, String mailNum, String classId, String keyword, int userAccountType, String familyStudentUserId) {
        super(view);
        this.context = context;
        this.schoolCode = schoolCode;
        this.userId = userId;
        this.mailNum = mailNum;
        this.classId = classId;
        this.keyword = keyword;
        this.familyStudentUserId = familyStudentUserId;
        this.userAccountType = userAccountType;

        noticeDb = new NoticeDao();
        noticeApi = new NoticeApi(apiCenter);
    }

    @Override
    public void createView() {

    }

    @Override
    public void destroyView() {
        super.destroyView();

        notices.clear();
    }

    @Override
    public void loadCachedNotices() {

        //缓存的通知列表查找
        AppSpUtil.removeNoticeSendSuccess(context);
        // The shown list is replaced only when the database returns at least one notice; a null or
        // empty result leaves it untouched.
        cachedNotices = noticeDb.queryNotices(schoolCode, classId);
        if (cachedNotices != null && cachedNotices.size() > 0) {
            notices.clear();
            notices.addAll(cachedNotices);
            getView().notifyListChanged();
        }
    }

    @Override
    public void loadNotices(boolean isRefresh) {
        if (isRefresh) {
            // Without a refresh the request uses currentPage as onNoticesLoaded left it, so
            // repeated calls walk forward page by page.
            currentPage = 1;
        }
        // The current network state is sent along, and the reply is handled as type 41.
        noticeApi.getNoticeList(TAG, NetworkUtil.getNetworkState(context), schoolCode, mailNum, userId, keyword, userAccountType, familyStudentUserId, currentPage, classId, new NoticeListCallback(41));
    }

    @Override
    public void searchNotices(String key) {
        // The reply comes back as type 18, whose branches in this callback only hide loading.
        noticeApi.addNoticeViewer(TAG, schoolCode, key, keyword, userAccountType, familyStudentUserId, new NoticeListCallback(18));
    }

    class NoticeListCallback<T> extends BaseRequestCallback {
        private int requestType;

        @Override
        public void onResponse(Object response) {
            ApiResponse<T> result = (ApiResponse<T>) response;
            handleResult(result);
        }

        @Override
        public void onStart() {

        }

        public NoticeListCallback(int requestType) {
            super();
            this.requestType = requestType;
        }

        @Override
        public void onError(int errorType, String errorMsg, String msg) {
            getView().hideLoading();
            // A failed list load is reported with the page value -100, not the current page
            // number.
            if (requestType == 41) {
                getView().showLoadError(-100);
            } else if (requestType == 18) {

            }
        }

        public void handleResult(ApiResponse<T> result) {
            getView().hideLoading();
            if (requestType == 41) {
                //通知列表查询
                PagedList<Notice> notices = null;
                try {
                    // A value of another type is caught and treated as no page, and onLoadComplete
                    // below is called either way.
                    notices = (PagedList<Notice>) result.getValue();
                } catch (Exception e) {
                }
                if (notices != null) {
                    onNoticesLoaded(notices);
                }

                getView().onLoadComplete();
            } else if (requestType == 18) {
                //通知签收查看

            }
        }

    }

    private void onNoticesLoaded(PagedList<Notice> response) {
        List<Notice> list = response.getList();
        if (!StringUtils.isEmptyCollection(list)) {
            //合并成新的列表
            if (!StringUtils.isEmptyCollection(cachedNotices)) {
                // The server page's own list is extended with the cached notices, so this combined
                // list is both shown and passed to doCacheData below.
                list.addAll(cachedNotices);
            }

            //第一页时先清空原有数据
            if (currentPage == 1) {
                // Page 1 replaces what is shown, and later pages append to it.
                notices.clear();
            }

            notices.addAll(list);

            List<Notice> temp = new ArrayList<Notice>();
            // The set compares note IDs only, so notices with equal IDs collapse to the one that
            // comes first in notices, which on page 1 is the server copy; IDs are compared as
            // strings, so "9" sorts ahead of "10".
            TreeSet set = new TreeSet<Notice>(new Comparator() {
                @Override
                public int compare(Object o, Object t1) {
                    return compareNoteId((Notice) o, (Notice) t1);
                }

                public int compareNoteId(Notice item, Notice ti) {
                    return ti.getNoteID().compareTo(item.getNoteID()); //降序
                }
            });

            set.addAll(notices);
            temp.addAll(set);

            notices.clear();
            notices.addAll(temp);
            // Collections.sort is stable, so notices whose dates fail to parse compare as equal
            // and keep the descending-ID order from the set.
            Collections.sort(notices, new Comparator() {

                @Override
                public int compare(Object arg0, Object arg1) {
                    return compareSendDate((Notice) arg0, (Notice) arg1);
                }

                public int compareSendDate(Notice item, Notice ti) {
                    Date itemDate = null;
                    Date tiDate = null;
                    try {
                        itemDate = DateUtils.parseDate(item.getSendDate());
                        tiDate = DateUtils.parseDate(ti.getSendDate());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return (itemDate != null && tiDate != null) ? tiDate.compareTo(itemDate) : 0;
                }
            });

            getView().notifyListChanged();
        } else {
            // An empty first page means there are no notices at all; an empty later page means the
            // end was reached.
            if (currentPage == 1) {
                getView().onDataEmpty();
            } else {
                getView().onDataNoMore();
            }
        }

        // Runs for empty pages too; the merged list is passed on, and saveNotices stores it under
        // schoolCode.
        doCacheData(list, null, new OnDataCacheListener() {
            @Override
            public boolean cache(Object data, String tag) {
                return saveNotices((List<Notice>) data, tag);
            }

            @Override
            public void onComplete(boolean isEmpty) {

            }
        });

        // Example: after page 3 arrives with hasNextPage false, currentPage stays 3, so the next
        // non-refresh load requests page 3 again.
        if (response.hasNextPage()) {
            currentPage++; //页码自增
        }
    }

    private boolean saveNotices(List<Notice> data, String tag) {
        //保存通知
        return noticeDb.saveNotices(data, schoolCode);
    }

    public List<Notice> getNotices() {
        return notices;
    }
}
