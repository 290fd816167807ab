/*
 * Presents a timeline list and sends its item actions to the server. Locally stored items are read
 * off the main thread by LoadTimelineTask and either replace or are merged into timeLineItems, the
 * list the view's adapter reads through getTimeLineItems. Server paging, comments, praises,
 * deletion, publishing and the addGrowing2 request go through CommonApi and GrowingApi. Each
 * request gets a TimelineCallback whose request code selects how its result or error is handled.
 * createView registers a local broadcast receiver for upload results, and destroyView unregisters
 * it and clears the list, so the two calls must be paired.
 */
package com.elbevik.app.sst.youer.frame.timeline;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.app.base.api.PagedList;
import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.android.common.callback.UploadRequestCallback;
import com.elbevik.android.common.task.TaskExecutor;
import com.elbevik.android.common.util.FileNameUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseBroadcastReceiver;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.sst.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.sst.common.listener.OnDataCacheListener;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.common.api.CommonApi;
import com.elbevik.app.sst.module.common.model.Comment;
import com.elbevik.app.sst.module.common.model.UploadQueueInfo;
import com.elbevik.app.sst.module.timeline.api.GrowingApi;
import com.elbevik.app.sst.module.timeline.api.TimeLineItemDao;
import com.elbevik.app.sst.module.timeline.model.TimeLineItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能：亲子成长主界面
 */
public class TimelinePresenter2 extends BasePresenter<TimelineContract2.View2> implements TimelineContract2.Presenter {
    private CommonApi socialRepository;
    private TimeLineItemDao timelineStore;
    private GrowingApi timelineApi;
    private Account account;
    /**
     * When non-null, its user id picks the list that refresh, loadMore's source and the cache save
     * use, and reload sends a request only while it is set; removeItem(int) reads its fields
     * without a null check, so it needs this set.
     */
    private Account familyAccount;
    /**
     * Together with mine, decides the isTeacherDel flag in loadPage; both are only changed through
     * their setters.
     */
    private boolean canEdit;
    private boolean mine;

    /**
     * Set by applyPayload so the code 32 response can find the item whose newest comment receives
     * the server id; a second applyPayload before that response arrives moves it to the newer
     * position.
     */
    private int commentPosition = 0;
    /**
     * Shared with the adapter through getTimeLineItems: replaced on load type 0, merged on type 1,
     * marked by the receiver on failed uploads, and cleared in destroyView.
     */
    private List<TimeLineItem> timeLineItems = new ArrayList<>();
    private RefreshReceiver receiver;
    private Context context;

    /**
     * Only builds the store and API objects from the inherited apiCenter; nothing is loaded and no
     * receiver exists until createView runs.
     */
    public TimelinePresenter2(TimelineContract2.View2 view, Context context, Account familyAccount, Account account) {
        super(view);
        this.context = context;
        this.account = account;
        this.familyAccount = familyAccount;
        this.timelineStore = new TimeLineItemDao();
        this.socialRepository = CommonApi.getInstance(apiCenter);
        this.timelineApi = new GrowingApi(apiCenter);

    }

    @Override
    public void createView() {
        registerReceiver();
    }

    @Override
    public void destroyView() {
        // Unregisters before the base teardown so no upload broadcast can reach a presenter whose
        // view is being dropped.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        super.destroyView();
        timeLineItems.clear();
    }

    @Override
    public void refresh() {
        // Load type 0 reads source-3 rows for the list owner in the background and then replaces
        // timeLineItems with them.
        String userIdOfList = familyAccount != null ? familyAccount.getUserId() : account.getUserId();
        executor.execute(new LoadTimelineTask(0, timelineStore, account, userIdOfList, this));
    }

    @Override
    public void reload() {
        if (familyAccount != null) {
            boolean isIdentityFive = AccountPreferences.isIdentityFive(context);
            // Uses the inherited currentPage, so setCurrentPage must run first for a given page;
            // the response lands in the code 41 branch, which passes the page to onDataResponse
            // with cacheListener.
            timelineApi.getUserGrowingListV2(TAG, familyAccount.getUserId(), account.getClassCode(), account.getOldClassCode(),
                    currentPage, account.getSchoolType(), familyAccount.getUserAccountType(), familyAccount.getFamilyStudentUserId(), account.getUserId(), account.getUserAccountType(), account.getFamilyStudentUserId(), isIdentityFive, new TimelineCallback(41));
        }
    }

    @Override
    public String buildMessageText(String id) {
        // Returns the stored item's id, or an empty string when the store has no item with that
        // id.
        String content = "";
        TimeLineItem item = timelineStore.findById(id);
        if (item != null) {
            content = item.getId();
        }
        return content;
    }

    @Override
    public void loadMore() {
        String userIdOfList = familyAccount != null ? familyAccount.getUserId() : account.getUserId();
        // Load type 1 ignores userIdOfList inside the task: queryItems uses the signed-in user's
        // id and class code, and the result is merged instead of replacing the list.
        executor.execute(new LoadTimelineTask(1, timelineStore, account, userIdOfList, this));
    }

    @Override
    public void applyPayload(int position, int kind, com.alibaba.fastjson.JSONObject params) {
        // The caller's params object is changed in place, gaining the signed-in account's school
        // and user fields before it is sent.
        this.commentPosition = position;
        params.put("schoolType", account.getSchoolType());
        params.put("userAccountType", account.getUserAccountType());
        params.put("studentUserId", account.getFamilyStudentUserId());
        params.put("school", account.getSchoolCode());
        params.put("userid", account.getUserId());
        socialRepository.addCommentWithParams(TAG, params, new TimelineCallback(32));
    }

    @Override
    public void postComment(int position, int kind, String commentId, String content) {
        // Sends a removal for commentId with its content; success shows the deletion toast from
        // the code 33 branch.
        socialRepository.removeComment(TAG, commentId, content, account.getUserId(), new TimelineCallback(33));
    }

    @Override
    public void updateRange(int position, int kind) {
        // List.get throws for a position outside the list, so the caller must pass an index of the
        // current items.
        TimeLineItem item = (TimeLineItem) timeLineItems.get(position);
        if (item != null) {
            // kind 1 removes a praise under code 67, any other kind adds one under code 34;
            // success for either code does nothing, and each failure shows its own toast.
            if (kind == 1) {
                socialRepository.removePraised(TAG, account.getUserId(), account.getSchoolCode(), item.getId(), item.getCategory(), account.getSchoolType(), account.getUserAccountType(), account.getFamilyStudentUserId(), new TimelineCallback(67));
            } else {
                socialRepository.addPraised(TAG, account.getUserId(), account.getSchoolCode(), item.getId(), item.getCategory(), account.getSchoolType(), account.getUserAccountType(), account.getFamilyStudentUserId(), new TimelineCallback(34));
            }
        }
    }

    @Override
    public void loadPage(int position) {
        TimeLineItem item = (TimeLineItem) timeLineItems.get(position);
        if (item != null) {
            if (!StringUtils.isEmpty(item.getId())) {
                // An id containing "|" splits into more than one part, for example "a|b" gives 2;
                // such items are only deleted locally under the signed-in user's id, while plain
                // ids are also removed on the server and deleted under the item's own user id.
                if (item.getId().split("\\|").length > 1) {
                    timelineStore.deleteItem(account.getUserId(), item.getId());
                } else {
                    // True only when canEdit is set, mine is not, and the item has a publisher id;
                    // for example canEdit=true, mine=false, publishUserId "u1" gives true.
                    boolean isTeacherDel = (!canEdit || mine || StringUtils.isEmpty(item.getPublishUserId())) ? false : true;
                    timelineApi.removeGrowing(TAG, isTeacherDel, item.getId(), item.getGroupId(), new TimelineCallback(36));
                    timelineStore.deleteItem(item.getUserId(), item.getId());
                }
            }
            // Runs for any non-null item, including one with an empty id that skipped both
            // deletions.
            getView().setUnreadCount(position);
        }
    }

    @Override
    public void removeItem(int position) {
        TimeLineItem item = timeLineItems.get(position);
        if (item != null) {
            // Sends fixed values "1" and 2 with the item's category and id; success shows the
            // collect toast from the code 49 branch, failure the collect failure toast.
            timelineApi.addGrowing2(TAG, "1", 2, account.getUserId(),
                    account.getSchoolCode(), null, null, null, familyAccount.getSchoolType(),
                    familyAccount.getUserAccountType(),
                    familyAccount.getFamilyStudentUserId(),
                    familyAccount.getRelationship(),
                    item.getCategory(), item.getId(), new TimelineCallback(49));
        }
    }

    @Override
    public void openItem(TimeLineItem item) {
        if (item != null) {
            // Resend items with images or video are uploaded first and published from
            // PhotoUploadCallback; every other item is published directly.
            if (item.isTrendsResend() && (item.hasImages() || item.hasVideo())) {
                // The stored photo URL holds several paths joined by "|"; each becomes an
                // ImageItem whose path and compress path are the same string.
                ArrayList<String> tempPaths = StringUtils.split(item.getPhotoUrl(),
                        "\\|");
                ArrayList<ImageItem> paths = new ArrayList<ImageItem>();
                if (!StringUtils.isEmpty(tempPaths) && tempPaths.size() > 0) {
                    for (int i = 0; i < tempPaths.size(); i++) {
                        ImageItem imageItem = new ImageItem();
                        imageItem.setPath(tempPaths.get(i));
                        imageItem.setCompressPath(tempPaths.get(i));
                        paths.add(imageItem);
                    }
                }
                timelineApi.uploadGrowingFiles(TAG, paths, item.getVideoUrl(),
                        item.getUserId(), item.getSchoolId(),
                        new PhotoUploadCallback(item));
            } else {
                publishItem(item, account);
            }
        }
    }

    private void publishItem(TimeLineItem item, Account account) {
        // The callback keeps the item, so the code 80 branch can hand it to onItemSent on success
        // or to removeItem on failure.
        timelineApi.publishGrowing(TAG, String.valueOf(item.getIsMy()), String.valueOf(item.getShare()), item.getSchoolId(),
                item.getUserId(), item.getCategory(), item.getClassCode(), item.getContext(),
                item.getPhotoUrl(), item.getTruename(), item.getVideoUrl(), item.getClassName(),
                item.getPublishUserId(), item.getRewardsStartCount(), account.getUserAccountType(),
                account.getFamilyStudentUserId(),
                account.getRelationship(), account.getSchoolType(),
                String.valueOf(item.getIsSendSMS()), 0, 0, new TimelineCallback(80, item));
    }

    private void onItemSent(TimeLineItem item, List<String> twIds) {
        // The id update comes before the delete below, so the delete uses whatever id the item
        // holds after it.
        if (AppUtil.isLocalTimeLineData(item)) {
            timelineStore.updateId(item, twIds);
        }
        // Marks personal trends for a refresh elsewhere in the app once a publish succeeds.
        AppSpUtil.setPersonalTrendsNeedRefresh(context, true);
        if (item != null) {
            timelineStore.deleteItem(item.getUserId(), item.getId());
        }

        getView().clearNotice();
    }

    private void removeItem(TimeLineItem item) {
        if (item != null) {
            // Searches by id; if several items share the id, the last one found wins, and with no
            // match nothing is redrawn.
            int position = -1;
            for (TimeLineItem timeLineItem : timeLineItems) {
                if (timeLineItem.getId().equals(item.getId())) {
                    position = timeLineItems.indexOf(timeLineItem);
                }
            }
            if (position > -1) {
                // Only the row is redrawn; the item stays in timeLineItems.
                getView().getAdapter().notifyItemChanged(position);
            }
        }
    }

    public List<TimeLineItem> getTimeLineItems() {
        return timeLineItems;
    }

    public void setCanEdit(boolean editable) {
        canEdit = editable;
    }

    public boolean getCanEdit() {
        return canEdit;
    }

    public void setMine(boolean mine) {
        this.mine = mine;
    }

    public boolean getMine() {
        return mine;
    }

    public void setFamilyAccount(Account familyAccount) {
        this.familyAccount = familyAccount;
    }

    /**
     * Sets the inherited page number that reload sends.
     */
    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }


    /**
     * Shows the failure toast and then runs the same two view calls as a successful code 41
     * response.
     */
    public void onLoadFailed() {
        getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.load_data_failure));
        getView().reloadAfterSave();
        getView().isActive();
    }

    private void updateItems(int loadType, List<TimeLineItem> items) {
        // A null or empty result leaves the list as it is and does not notify the view.
        if (!StringUtils.isEmpty(items)) {
            switch (loadType) {
                case 0:
                    timeLineItems.clear();
                    timeLineItems.addAll(items);
                    break;
                case 1:
                    // Merging keeps existing entries and folds the new ones in through AppUtil.
                    AppUtil.mergeDbNetList(timeLineItems, items);
                    break;
            }
            getView().isActive();
        }
    }

    /**
     * Static with a weak reference, so a pending query does not keep the presenter alive; results
     * are delivered only if it is still reachable.
     */
    static class LoadTimelineTask extends TaskExecutor.Task {
        private TimeLineItemDao dataManager;
        private WeakReference<TimelinePresenter2> viewRef;
        private String userId;
        private Account account;
        private int type;

        public LoadTimelineTask(int type, TimeLineItemDao store, Account account, String userId,
                                TimelinePresenter2 view) {
            this.type = type;
            dataManager = store;
            this.account = account;
            this.userId = userId;
            this.viewRef = new WeakReference<TimelinePresenter2>(view);
        }

        @Override
        protected Object doInBackground() {
            List<TimeLineItem> items = queryItems();
            return items;
        }

        @Override
        protected void onPostExecute(Object result) {
            List<TimeLineItem> items = (List<TimeLineItem>) result;
            deliverItems(items);
        }

        protected List<TimeLineItem> queryItems() {
            List<TimeLineItem> items = null;
            switch (type) {
                case 0:
                    // Type 0 uses the user id passed in; type 1 uses the account's user id and
                    // class code; any other type returns null, which updateItems ignores.
                    items = dataManager.loadBySource(3, userId);
                    break;
                case 1:
                    items = dataManager.loadPendingByType(account.getUserId(),
                            3, account.getClassCode());
                    break;
            }
            return items;
        }

        protected void deliverItems(List<TimeLineItem> items) {
            // The base post-execute work runs before items are handed to the presenter.
            super.onPostExecute(items);
            if (viewRef != null && viewRef.get() != null) {
                viewRef.get().updateItems(type, items);
            }
        }
    }

    /**
     * 注册接收器
     *
     */
    private void registerReceiver() {
        // The receiver is reused across createView calls; the filter admits only the upload-image
        // action.
        if (receiver == null) {
            receiver = new RefreshReceiver();
        }
        IntentFilter receiverFilter = new IntentFilter();
        receiverFilter.addAction(ReceiverActionEnum.ACTION_UPLOAD_IMAGE.getAction());
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, receiverFilter);
    }

    class RefreshReceiver extends BaseBroadcastReceiver {
        @Override
        public void onAction(String action, String module, Bundle data) {
            // The module must match too, so upload-image broadcasts from other modules are
            // ignored.
            if (action
                    .equals(ReceiverActionEnum.ACTION_UPLOAD_IMAGE.getAction())
                    && module
                    .equals(ReceiverModuleEnum.RECV_MUDULE_UPLOAD_IMAGE
                            .getModule())) {
                boolean queueResult = data.getBoolean("extra.queueInfo.result");
                UploadQueueInfo queueInfo = (UploadQueueInfo) data
                        .getSerializable("extra.queueInfo.data");
                String dataId = queueInfo != null ? queueInfo.getId() : null;
                // Without queue info or with an empty id, neither branch does anything; on success
                // the view refreshes, on failure the matching item is marked for resend and the
                // view is notified.
                if (queueResult) {
                    if (queueInfo != null && !StringUtils.isEmpty(dataId)) {
                        getView().refreshAfterUpload();
                    }
                } else {
                    if (queueInfo != null && !StringUtils.isEmpty(dataId)) {
                        AppUtil.setTimeLineItemResendType(timeLineItems, dataId);
                        getView().isActive();
                    }
                }
            }
        }
    }

    /**
     * Passed to onDataResponse in the code 41 branch; cache casts the raw data to a list of
     * timeline items.
     */
    private OnDataCacheListener cacheListener = new OnDataCacheListener() {
        @Override
        public boolean cache(Object rawData, String timeStamp) {
            List<TimeLineItem> newItems = (List<TimeLineItem>) rawData;
            return cacheItems(newItems, timeStamp);
        }

        @Override
        public void onComplete(boolean isSuccess) {
        }

        // loadMore() queues the pending-item query before the batch is saved with source 3 under
        // the list owner's user id. The save result is returned as the cache result.
        public boolean cacheItems(List<TimeLineItem> newItems, String timeStamp) {
            boolean result = false;

            loadMore();
            String userIdOfList = familyAccount != null ? familyAccount.getUserId() : account.getUserId();
            result = timelineStore.saveBatch(newItems, 3, userIdOfList, true);
            return result;
        }
    };

    /**
     * One callback type serves every request; requestCode selects the branch, and timeLineItem is
     * set only by publishItem.
     */
    private class TimelineCallback<T> extends BaseRequestCallback {
        private int requestCode;
        private TimeLineItem timeLineItem;

        public TimelineCallback(int code) {
            requestCode = code;
        }

        public TimelineCallback(int code, TimeLineItem timeLineItem) {
            requestCode = code;
            this.timeLineItem = timeLineItem;
        }

        @Override
        public void onStart() {
            // The loading indicator appears only for code 41 while the view reports isEmptyState
            // and the list is still empty.
            if (getView().isEmptyState()) {
                if (requestCode == 41 && timeLineItems.size() <= 0) {
                    getView().showLoading(context.getString(R.string.load_data_start));
                }
            }
        }

        @Override
        public void onResponse(Object o) {
            ApiResponse<T> serverResult = (ApiResponse<T>) o;
            onResult(serverResult);
        }

        public void onResult(ApiResponse<T> serverResult) {
            // Results are handled only while the view's isEmptyState reports true; otherwise the
            // response is dropped without hiding the loading indicator.
            if (!getView().isEmptyState()) {
                return;
            }
            getView().hideLoading();
            if (requestCode == 41) {
                PagedList<TimeLineItem> response = null;
                // A value that cannot be cast leaves response null, which skips onDataResponse but
                // still runs the two view calls below.
                try {
                    response = (PagedList<TimeLineItem>) serverResult.getValue();
                } catch (Exception ex) {
                }
                if (response != null) {
                    onDataResponse(timeLineItems, response, cacheListener);
                }
                getView().reloadAfterSave();
                getView().isActive();
            } else if (requestCode == 36) {
                getView().showToast(context.getString(R.string.del_data_success), true);
            } else if (requestCode == 34 || requestCode == 67) {
            } else if (requestCode == 32) {
                // Any failure here, such as a bad cast or a position no longer in the list, is
                // swallowed and leaves the comment as it was.
                try {
                    String commentId = (String) serverResult.getValue();
                    TimeLineItem item = timeLineItems.get(commentPosition);
                    if (item != null) {
                        if (!StringUtils.isEmpty(item.getCommentList())) {
                            // Targets the newest comment, e.g. index 2 of a 3-item list, and fills
                            // it only if it has no id yet, then marks it deletable.
                            int commentIndex = item.getCommentList().size() - 1;
                            Comment comment = item.getCommentList().get(commentIndex);
                            if (StringUtils.isEmpty(comment.getId())) {
                                comment.setId(commentId);
                                comment.setIsCanDetele(1);
                            }
                        }
                    }
                } catch (Exception ex) {
                }
            } else if (requestCode == 33) {
                getView().showToast(context.getString(R.string.del_data_success), true);
            } else if (requestCode == 51) {
                getView().showToast(context.getString(R.string.share_success), true);
            } else if (requestCode == 52) {
            } else if (requestCode == 49) {
                getView().showToast(context.getString(R.string.collect_success), true);
            } else if (requestCode == 80) {
                // The publish response value is the list of new ids that onItemSent hands to the
                // store.
                List<String> ids = (List<String>) serverResult.getValue();
                onItemSent(timeLineItem, ids);
            }
        }

        @Override
        public void onError(int errorCode, String msg, String stackTrace) {
            // Errors, like results, are handled only while the view reports isEmptyState; for code
            // 41 the local pending items are loaded and merged before the failure is shown.
            if (getView().isEmptyState()) {
                getView().hideLoading();
                if (requestCode == 41) {
                    loadMore();
                    onLoadFailed();
                } else if (requestCode == 56) {
                    getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.load_personal_info_failure));
                } else if (requestCode == 49) {
                    getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.collect_failure));
                } else if (requestCode == 36) {
                    getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.del_data_failure));
                } else if (requestCode == 34) {
                    getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.praise_failure));
                } else if (requestCode == 67) {
                    getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.unpraise_failure));
                } else if (requestCode == 80) {
                    // A failed publish only redraws the item's row; it is not removed from the
                    // list.
                    removeItem(timeLineItem);
                }
            }
        }
    }

    /**
     * Rewrites the item's media URLs from the upload result and then publishes it; an empty or
     * missing result only hides loading, and errors and progress are ignored.
     */
    class PhotoUploadCallback extends UploadRequestCallback {
        TimeLineItem item;

        public PhotoUploadCallback(TimeLineItem timeLineItem) {
            item = timeLineItem;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onResponse(Object o) {
            ApiResponse<List<String>> serverResult = (ApiResponse<List<String>>) o;
            onUploadResult(serverResult);
        }

        public void onUploadResult(ApiResponse<List<String>> serverResult) {
            List<String> uploadFilePaths = null;
            try {
                // A failing getValue leaves the list null, which takes the hide-loading branch.
                uploadFilePaths = serverResult.getValue();
            } catch (Exception ex) {
            }
            if (uploadFilePaths != null && uploadFilePaths.size() > 0) {
                StringBuilder sb = new StringBuilder();
                // Each returned path that FileNameUtil sees as video becomes the video URL, so
                // with several videos the last one wins. All other paths are joined with "|".
                for (String tuningState : uploadFilePaths) {
                    if (FileNameUtil.isVideo(tuningState)) {
                        item.setVideoUrl(tuningState);
                    } else {
                        sb.append(tuningState);
                        sb.append("|");
                    }
                }
                String picUrls;
                // For example ["a.jpg", "b.mp4", "c.jpg"], if FileNameUtil sees only "b.mp4" as
                // video, gives video "b.mp4" and builder text "a.jpg|c.jpg|", trimmed here to
                // "a.jpg|c.jpg".
                if (sb.toString().endsWith("|")) {
                    picUrls = sb.toString().substring(0, sb.length() - 1);
                } else {
                    picUrls = sb.toString();
                }
                // When every returned path is a video the joined text is empty and the item keeps
                // its old photo URL.
                if (!StringUtils.isEmpty(picUrls)) {
                    item.setPhotoUrl(picUrls);
                }
                // Publishes with the presenter's signed-in account, the same way as for items that
                // need no upload.
                publishItem(item, account);
            } else {
                getView().hideLoading();
            }
        }

        @Override
        public void onProgress(long arg0, long arg1) {
        }

        @Override
        public void onError(int errorCode, String msg, String stackTrace) {
        }
    }


}
