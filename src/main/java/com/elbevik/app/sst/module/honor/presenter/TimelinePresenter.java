/*
 * Runs the honor timeline list. Pages from GrowingApi and rows from the local TimeLineItemDao
 * cache are merged into the shared items list that the view renders through getItems. Every
 * request carries a ResponseCallback tagged with a numeric request type, and handleSuccess and
 * onError switch on that type to update the list or show a message. selectedIndex carries the row
 * index from deleteItem or commentItem through to its response. The cache key flag is worked out
 * the same way in loadItems and in the list-load branch, so cached and fetched rows share one
 * source number.
 */
package com.elbevik.app.sst.module.honor.presenter;

import android.content.Context;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.app.base.api.PagedList;
import com.elbevik.android.common.task.TaskExecutor;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.common.constant.enums.PublishCategory;
import com.elbevik.app.sst.common.listener.OnDataCacheListener;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.common.api.CommonApi;
import com.elbevik.app.sst.module.common.model.Comment;
import com.elbevik.app.sst.module.honor.api.HonorApi;
import com.elbevik.app.sst.module.honor.presenter.HonorTimelineContract.TimelineActions;
import com.elbevik.app.sst.module.honor.presenter.HonorTimelineContract.TimelineView;
import com.elbevik.app.sst.module.timeline.api.GrowingApi;
import com.elbevik.app.sst.module.timeline.api.TimeLineItemDao;
import com.elbevik.app.sst.module.timeline.model.TimeLineItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 荣耀时光轴 Presenter
 */
public class TimelinePresenter extends BasePresenter<TimelineView> implements TimelineActions {

    private Context context;
    private Account account;
    private String userCode;

    private boolean isFamilyMode;
    private HonorApi honorApi;
    private CommonApi commonApi;
    private GrowingApi growingApi;
    private TimeLineItemDao timeLineItemDao;

    private List<TimeLineItem> items = new ArrayList<>();
    /**
     * -1 until deleteItem or commentItem sets it; onError checks it before reading a row.
     */
    private int selectedIndex = -1;

    public TimelinePresenter(TimelineView view, Context context, boolean isFamilyMode, Account account, String userCode) {
        super(view);
        this.context = context;
        this.account = account;
        this.isFamilyMode = isFamilyMode;
        this.userCode = userCode;
        honorApi = new HonorApi(apiCenter);
        commonApi = CommonApi.getInstance(apiCenter);
        growingApi = new GrowingApi(apiCenter);
        timeLineItemDao = new TimeLineItemDao();
        // executor and currentPage are not declared in this class; here executor gets a fresh
        // TaskExecutor.
        executor = new TaskExecutor();
    }

    /**
     * Returns the live list that loads and removals change, not a copy.
     */
    public List<TimeLineItem> getItems() {
        return items;
    }

    @Override
    public void createView() {
    }

    @Override
    public void destroyView() {
        super.destroyView();
        items.clear();
    }

    @Override
    public void loadItems(PublishCategory category) {
        if (getView().isViewActive()) {
            // ORIGINALWORLD maps to 4 and any other category to its value plus 4; for example, a
            // category value of 1 gives source 5.
            int flag = category == PublishCategory.ORIGINALWORLD ? 4 : category.getValue() + 4;
            // This local list shadows the field, so this.items below refers to the presenter's
            // list.
            List<TimeLineItem> items = timeLineItemDao.loadBySource(flag, account.getUserId());
            if (items != null && items.size() != 0) {
                // On the first page the cache replaces what is shown, and on later pages it is
                // appended.
                if (currentPage == 1) {
                    this.items.clear();
                }
                this.items.addAll(items);
                getView().refreshList();
            }
        }
    }

    @Override
    public void loadPage(boolean refresh, PublishCategory category) {
        // A refresh resets to page 1; otherwise the current page number is reused as it stands.
        currentPage = refresh ? 1 : currentPage;
        // In family mode the account type and family student id are sent; otherwise 0 and null are
        // sent in their place.
        int accountType = isFamilyMode ? account.getUserAccountType() : 0;
        String studentId = isFamilyMode ? account.getFamilyStudentUserId() : null;
        boolean isIdentityFive = AccountPreferences.isIdentityFive(context);
        growingApi.getUserGrowingListByCategory(TAG, userCode, account.getClassCode(), account.getOldClassCode(), currentPage,
                account.getSchoolType(), accountType, studentId, account.getUserId(), account.getUserAccountType(),
                account.getFamilyStudentUserId(), isIdentityFive,
                category.getValue(), new ResponseCallback(category, 41));
    }

    @Override
    public void deleteItem(int index) {
        selectedIndex = index;
        // items.get throws for an out-of-range index before the null check is reached.
        TimeLineItem item = items.get(index);
        if (item != null) {
            // Type 36 removes the row from the view only on success. The cached copy below is
            // deleted right away, whatever the server later answers.
            honorApi.removeGrowing(TAG, item.getId(), new ResponseCallback(36));
            timeLineItemDao.deleteItem(account.getUserId(), item.getId());
        }
    }

    @Override
    public void collectItem(int index) {
        TimeLineItem item = items.get(index);
        if (item != null) {
            growingApi.addGrowing2(TAG, "1", 2,
                    account.getUserId(), account.getSchoolCode(), account.getOldClassCode(), null, null,
                    account.getSchoolType(), account.getUserAccountType(), account.getFamilyStudentUserId(),
                    account.getRelationship(), item.getCategory(), item.getId(),
                    new ResponseCallback(49));
        }
    }

    @Override
    public void operateItem(int index, int zanFlag) {
        TimeLineItem item = items.get(index);
        if (item != null) {
            // A zanFlag of 1 calls removePraised, with type 67; any other value calls
            // addPraisedSimple, with type 34. Neither type has a branch in handleSuccess or
            // onError, so their replies change nothing in the view.
            if (zanFlag == 1) {
                commonApi.removePraised(TAG, account.getUserId(), account.getSchoolCode(), item.getId(),
                        item.getCategory(), account.getSchoolType(), account.getUserAccountType(),
                        account.getFamilyStudentUserId(), new ResponseCallback(67));
            } else {
                commonApi.addPraisedSimple(TAG, account.getUserId(), account.getSchoolCode(), item.getId(),
                        item.getCategory(), new ResponseCallback(34));
            }
        }
    }

    @Override
    public void removeComment(String commentId, String tag) {
        // The tag parameter, named category in the contract, is sent after commentId; TAG is the
        // presenter's own request tag.
        commonApi.removeComment(TAG, commentId, tag, account.getUserId(),
                new ResponseCallback(33));
    }

    @Override
    public void commentItem(int position, int opType, String uid, String nickName, String plainText, String content) {
        // Stored so the type 32 reply can update the last comment of this row, or remove it if the
        // request fails.
        selectedIndex = position;
        commonApi.addComment(TAG, uid, account.getSchoolCode(), account.getUserId(), plainText, nickName, content,
                new ResponseCallback(32));
    }

    /**
     * Extends the raw BaseRequestCallback, so onResponse receives Object and handleSuccess casts
     * it. The codes are: 41 list load, 49 collect, 32 comment, 33 remove comment, 36 delete item,
     * 34 and 67 praise.
     */
    class ResponseCallback<T> extends BaseRequestCallback {

        private int requestType; //请求类型
        private PublishCategory category;

        public ResponseCallback(int requestType) {
            super();
            this.requestType = requestType;
        }

        /**
         * Only the list-load request uses this constructor; category stays null for the others.
         */
        public ResponseCallback(PublishCategory category, int requestType) {
            super();
            this.requestType = requestType;
            this.category = category;
        }

        @Override
        public void onStart() {
            if (!getView().isViewActive()) {
            }
        }

        @Override
        public void onResponse(Object response) {
            handleSuccess((ApiResponse<T>) response);
        }

        public void handleSuccess(ApiResponse<T> response) {
            // Every branch is skipped once the view is inactive, so late replies change neither
            // the items nor the view.
            if (getView().isViewActive()) {
                switch (requestType) {
                    case 41: //加载列表
                        int flag = category == PublishCategory.ORIGINALWORLD ? 4 : category.getValue() + 4;
                        PagedList<TimeLineItem> pagedList = null;
                        try {
                            // A failed cast leaves pagedList null, so nothing is merged, but
                            // loading is still hidden and the list refreshed.
                            pagedList = (PagedList<TimeLineItem>) response.getValue();
                        } catch (Exception e) {
                        }
                        if (pagedList != null) {
                            // onDataResponse merges the page into items and is given a listener
                            // that caches under the same flag as loadItems.
                            onDataResponse(items, pagedList, new DataCacheListener(flag));
                        }
                        getView().hideLoading3();
                        getView().refreshList();
                        break;
                    case 49: //收藏
                        getView().showToast(context.getString(R.string.collect_success), true);
                        break;
                    case 32: //评论
                        // The row's last comment is taken as the one just posted, and it gets the
                        // server's id only if it has none yet.
                        TimeLineItem item = items.get(selectedIndex);
                        if (item != null && !StringUtils.isEmpty(item.getCommentList())) {
                            try {
                                String commentId = (String) response.getValue();
                                Comment comment = item.getCommentList().get(item.getCommentList().size() - 1);
                                if (StringUtils.isEmpty(comment.getId())) {
                                    comment.setId(commentId);
                                }
                            } catch (Exception e) {
                            }
                        }
                        break;
                    case 33: //删除评论
                        getView().showToast(context.getString(R.string.del_data_success), true);
                        break;
                    case 36: //删除条目
                        getView().showToast(context.getString(R.string.del_data_success), true);
                        // Removes the row at selectedIndex as it stands when the reply arrives,
                        // which is the index from the latest deleteItem or commentItem call.
                        getView().removeItem(selectedIndex);
                        break;
                }
            }
        }

        @Override
        public void onError(int statusCode, String message, String errorDesc) {
            if (getView().isViewActive()) {
                // Loading is hidden for every failing request type while the view is active.
                getView().hideLoading3();
                if (requestType == 41) {
                    getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.load_data_failure));
                    getView().hideLoading3();
                } else if (requestType == 32) {
                    if (selectedIndex > -1) {
                        try {
                            TimeLineItem item = items.get(selectedIndex);
                            if (item != null) {
                                // Rolls back the comment by dropping the row's last one. An empty
                                // or null comment list throws, and the exception is swallowed,
                                // which skips the refresh.
                                item.getCommentList().remove(item.getCommentList().size() - 1);
                            }
                            getView().refreshList();
                        } catch (Exception e) {
                        }
                    }
                } else if (requestType == 49) {
                    getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.collect_failure));
                }
            }
        }

        @Override
        public boolean isShowErrorMsg() {
            // Returns false; failures are reported only through the branches in onError above.
            return false;
        }
    }

    class DataCacheListener implements OnDataCacheListener<List<TimeLineItem>> {

        /**
         * Holds the source flag computed for the list load, used as the cache key when saving.
         */
        int type; //数据类型

        public DataCacheListener(int type) {
            this.type = type;
        }

        @Override
        public boolean cache(List<TimeLineItem> list, String message) {
            return cacheItems(list, message);
        }

        @Override
        public void onComplete(boolean success) {

        }

        public boolean cacheItems(List<TimeLineItem> list, String message) {
            // Saves the list only in family mode; otherwise nothing is written and false is
            // returned.
            return isFamilyMode ? timeLineItemDao.saveBatch(list, type, account.getUserId(), true) : false;
        }

    }

}
