/*
 * Drives a personal timeline screen for one target user. It loads that user's profile and paged
 * timeline from the network, keeps an in-memory item list in step with a local database cache, and
 * sends comment, praise, delete, share, collect and upload requests. Each network call gets a
 * RequestCallback or UploadCallback built with an integer code, and that callback branches on the
 * code to pick the view update. The shared timeLineItems list is filled from page responses and
 * background DAO loads, and per-item actions index into it by position. createView registers the
 * upload broadcast receiver and destroyView unregisters it and empties the list.
 */
package com.elbevik.app.sst.module.frame.interaction;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.app.base.api.PagedList;
import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.common.callback.UploadRequestCallback;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.android.common.task.TaskExecutor;
import com.elbevik.android.common.util.FileNameUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseBroadcastReceiver;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.sst.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.sst.common.constant.enums.UploadType;
import com.elbevik.app.sst.common.constant.enums.ZoneType;
import com.elbevik.app.sst.common.listener.OnDataCacheListener;
import com.elbevik.app.sst.common.listener.OnHeaderBgListener;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.account.model.AccountDetail;
import com.elbevik.app.sst.module.common.api.CommonApi;
import com.elbevik.app.sst.module.common.model.Comment;
import com.elbevik.app.sst.module.common.model.UploadQueueInfo;
import com.elbevik.app.sst.module.frame.interaction.MainContract.MainPresenterActions;
import com.elbevik.app.sst.module.frame.interaction.MainContract.MainView;
import com.elbevik.app.sst.module.frame.model.Zone;
import com.elbevik.app.sst.module.timeline.api.GrowingApi;
import com.elbevik.app.sst.module.timeline.api.TimeLineItemDao;
import com.elbevik.app.sst.module.timeline.model.GrowPathClassList;
import com.elbevik.app.sst.module.timeline.model.TeacherClassStatistics;
import com.elbevik.app.sst.module.timeline.model.TimeLineItem;
import com.elbevik.app.sst.module.timeline.model.UserPushMessage;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PersonalTrendsPresenter extends BasePresenter<MainView> implements
        MainPresenterActions {
    private Context context;
    private TimeLineItemDao timelineDao;
    private GrowingApi timelineApi;
    private CommonApi commonApi;
    private Account account;
    /**
     * Set from the teacher-account check; removeItem uses it to decide the isSelf flag sent with a
     * server delete.
     */
    private boolean hasDeletePermission;
    /**
     * Filled only by the profile response (code 56) and sent with the class statistics request, so
     * it stays null until the profile has loaded.
     */
    private String oldClassCode;
    /**
     * Also null until the profile response arrives; a type 1 TimelineLoadTask copies its value
     * when the task is built.
     */
    private String classCode;
    /**
     * Indexed by the same positions the view passes to updateCount, removeItem, moveItem,
     * setStatus and setPage, so those indexes must lie within its size.
     */
    private List<TimeLineItem> timeLineItems = new ArrayList<TimeLineItem>();
    /**
     * Gates clearCache; when false, no pending-item merge task is ever queued.
     */
    private boolean useCache;
    private String targetId;
    private AccountDetail accountDetail;
    /**
     * Holds the index of only one comment submission; a second submitDetail before the first
     * response overwrites it, and response 32 then patches that later item.
     */
    private int requestPosition;
    private UploadImageReceiver uploadReceiver;
    /**
     * Must be set through setAvatarFile before selectItem(21), because that branch wraps this
     * single value in the upload list.
     */
    private ImageItem avatarFile;
    /**
     * Derived from the profile's grow state (0 gives true) and sent as-is by selectItem(57), so
     * setGrowOpen must run before that call to send a new value.
     */
    private boolean growOpen;

    public PersonalTrendsPresenter(MainView view, Context context, String targetId,
                        Account account, boolean useCache) {
        super(view);
        this.context = context;
        this.targetId = targetId;
        this.account = account;
        this.useCache = useCache;
        this.timelineDao = new TimeLineItemDao();
        // apiCenter comes from the base presenter, so both API objects share its request handling.
        this.commonApi = CommonApi.getInstance(apiCenter);
        this.timelineApi = new GrowingApi(apiCenter);
        this.hasDeletePermission = AppConfig.isTeacherAccount(context);
    }

    @Override
    public void createView() {
        // Registering here lets upload results broadcast while the view exists reach
        // UploadImageReceiver.
        registerReceiver();
    }
    @Override
    public void destroyView() {
        // The receiver is unregistered before the base teardown so no broadcast arrives once the
        // view is gone.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(uploadReceiver);
        super.destroyView();
        // Emptying the list last drops every item that per-index actions could still reach.
        timeLineItems.clear();
    }

    /**
     * 更新个人空间背景
     */
    @Override
    public void loadAccount(Account account) {
        // The background URL from the listener is forwarded under code 264, the same code the 264
        // response branch uses, so the view handles both paths through one showMessage case.
        commonApi.loadZoneBgImage(ZoneType.PERSONAL.getValue(), account, "", new OnHeaderBgListener() {

            @Override
            public void getBgUrl(String localPath) {
                getView().showMessage(264, localPath);

            }
        });
    }

    @Override
    public void refreshList() {
        // Type 0 reads cached items for targetId off the main thread; updateItems then replaces
        // the whole list with them.
        executor.execute(new TimelineLoadTask(0, timelineDao, account, targetId, classCode,this));
    }

    @Override
    public void clearCache() {
        // Type 1 loads this user's pending items for the current classCode and merges them into
        // the live list on delivery.
        if (useCache) {
            executor.execute(new TimelineLoadTask(1, timelineDao,account,targetId, classCode,this));
        }
    }

    /**
     * Each type code starts one request and builds its callback with that same code, so the
     * response branch in handleResponse matches the caller; any other type does nothing.
     */
    @Override
    public void selectItem(int type) {
        if (type == 56) {
            commonApi.getUserInfo(TAG, targetId, new RequestCallback(type));
        }else if (type == 53) {//系统推送消息
            timelineApi.getUserPushMessage(TAG,account.getUserId(), account.getSchoolCode(),new RequestCallback(type));
        }else if(type == 55){
            timelineApi.getSchoolClassList(TAG,account.getSchoolCode(),targetId,account.getUserType(), new RequestCallback(type));
        }else if(type == 57){
            timelineApi.updateUserAudit(TAG,"grow",targetId,account.getSchoolCode(),growOpen, new RequestCallback<String>(type));
        }else if(type == 21){
            List<ImageItem> avatarFiles = new ArrayList<ImageItem>();
            avatarFiles.add(avatarFile);
            commonApi.uploadFiles(TAG,UploadType.AVATAR, avatarFiles, null, null,account.getSchoolCode(),targetId,new UploadCallback(type));
        }
    }

    /**
     * Each block reads a shared-preference flag and removes it after acting, so each flagged
     * refresh runs once per flag being set.
     */
    @Override
    public void reset() {
        if (AppSpUtil.getPersonalTrendsRefreshState(context)) {
            // Both refresh flags restart paging at page 1 before fetching, so the response is
            // handled as a fresh first page.
            currentPage = 1;
            stop();
            AppSpUtil.removePersonalTrendsRefresh(context);
        }

        // The avatar flag is set by the avatar upload response, which lets a later reset show the
        // new avatar from preferences.
        if (AppSpUtil.getRefreshAvatar(context)) {
            getView().showTitle(AccountPreferences.getAvatarValue(context));
            AppSpUtil.removeRefreshAvatar(context);
        }

        if (AppSpUtil.getPushGrowNeedRefresh(context)) {
            currentPage = 1;
            stop();
            AppSpUtil.removePushGrowNeedRefresh(context);
        }
    }

    @Override
    public void stop() {
        // Fetches page currentPage of the target user's growing list; code 41 makes the response
        // pass the page, the live list and dataCacheListener to onDataResponse.
        timelineApi.getUserGrowingList(TAG, targetId,account.getUserId(), currentPage,
                new RequestCallback<PagedList<TimeLineItem>>(41));
    }

    @Override
    public String getStringValue(String itemCode) {
        // Returns the stored item's own id, or an empty string when the DAO finds no row for
        // itemCode.
        TimeLineItem data = timelineDao.findById(itemCode);
        return data != null ? data.getId() : "";
    }

    @Override
    public void submitDetail(int index, int position, String itemId, String userId,String content, String userName) {
        // Only index is kept, so the code 32 response can find the item and fill in the new
        // comment's id.
        this.requestPosition = index;
        commonApi.addComment(TAG, itemId,account.getSchoolCode(),account.getUserId(),content,userId, userName, new RequestCallback<String>(32));
    }

    @Override
    public void submitRecord(int index, int type, String itemId,String userId) {
        // index and type are not sent; a success only shows a toast through code 33.
        commonApi.removeComment(TAG, itemId, userId, targetId,
                new RequestCallback<String>(33));
    }

    @Override
    public void updateCount(int index, int type) {
        // get(index) throws when index is outside the list, so callers must pass a current
        // position.
        TimeLineItem timeLineItem = timeLineItems.get(index);
        if (timeLineItem != null && !StringUtils.isEmpty(timeLineItem.getId())) {
            // Type 1 removes the praise (code 67); any other type adds one (code 34). Items
            // without an id are skipped entirely.
            if (type == 1) {
                // 取消点赞
                commonApi.removePraised(TAG, account.getUserId(), account.getSchoolCode(),
                        timeLineItem.getId(), timeLineItem.getCategory(),
                        account.getSchoolType(),account.getUserAccountType(),account.getFamilyStudentUserId(),
                        new RequestCallback<String>(67));
            } else {
                // 添加点赞
                commonApi.addPraisedSimple(TAG, account.getUserId(), account.getSchoolCode(),
                        timeLineItem.getId(), timeLineItem.getCategory(),
                        new RequestCallback<String>(34));
            }
        }
    }

    @Override
    public void removeItem(int index) {
        TimeLineItem timeLineItem = timeLineItems.get(index);

        if (timeLineItem != null && !StringUtils.isEmpty(timeLineItem.getId())) {
            // An id containing "|" marks a row that was never uploaded: "a|b" splits into 2 parts
            // and is only deleted from the database, while "123" splits into 1 part and goes
            // through the server delete.
            String[] pkArrays = timeLineItem.getId().split("\\|");
            if (pkArrays.length > 1) {
                // 删除数据库未上传数据
                timelineDao.deleteItem(account.getUserId(), timeLineItem.getId());
            } else {
                // 删除已上传数据
                String id = timeLineItem.getId();
                boolean isSelf = false;

                // isSelf is true only for a teacher account deleting an item that has a publisher
                // id.
                if (hasDeletePermission
                        && !StringUtils.isEmpty(timeLineItem.getPublishUserId())) {
                    isSelf = true;
                }

                timelineApi.removeGrowing(TAG, isSelf, id, timeLineItem.getGroupId(), new RequestCallback<String>(36));
                // The local row is removed at once, without waiting for the code 36 response, so a
                // failed server delete still leaves the row gone locally.
                timelineDao.deleteItem(timeLineItem.getUserId(), timeLineItem.getId());
            }
            // Runs for both branches, so the view is told about the removed position whether or
            // not a request was sent.
            getView().showCount(index);
        }
    }

    @Override
    public void moveItem(int index, int type) {
        TimeLineItem timeLineItem = timeLineItems.get(index);

        if (timeLineItem != null) {
            // Only type 1 sends a request; the code 51 response shows the share success toast.
            if (type == 1) {
                timelineApi.updateGrowingSimple(TAG, "recommend", "1",
                        timeLineItem.getId(),account.getUserId(),"",
                        new RequestCallback<String>(51));
            }
        }
    }

    @Override
    public void setStatus(int index) {
        TimeLineItem timeLineItem = timeLineItems.get(index);

        if (timeLineItem != null) {
            // Uses the account's old class code with the item's category and id; code 49 maps the
            // result to the collect toasts.
            timelineApi.addGrowing2(TAG, "1", 2, account.getUserId(),account.getSchoolCode(),
                    account.getOldClassCode(), null, null,account.getSchoolType(),account.getUserAccountType(),account.getFamilyStudentUserId(),account.getRelationship(),
                    timeLineItem.getCategory(), timeLineItem.getId(),
                    new RequestCallback<String>(49));
        }
    }

    @Override
    public void setPage(int index) {
        TimeLineItem timeLineItem = timeLineItems.get(index);

        if (timeLineItem != null) {
            String publishId = timeLineItem.getId();
            // Uses the account's own class code rather than the classCode field; on error code -4
            // the server message is shown as-is.
            timelineApi.setClassExcellentWorks(TAG,account.getSchoolCode(),account.getClassCode(),account.getUserId(),publishId,0, new RequestCallback<String>(272));
        }
    }

    @Override
    public void loadAccountData(Account account,String viewBgId, String viewBgUrl) {
        // The user id is passed twice; the code 265 response saves the returned URL in preferences
        // keyed by this user id.
        timelineApi.setSstZoneImage(TAG, ZoneType.PERSONAL.getValue(), viewBgId, account.getSchoolCode(),
                account.getUserId(), account.getUserId(), viewBgUrl, new RequestCallback<String>(265));
    }

    @Override
    public void loadListData(List<ImageItem> imageItems,String title,String content) {
        // The title goes in the position where the avatar upload passes targetId; success runs the
        // code 3 branch, which hands the first returned URL to the view under code 265.
        commonApi.uploadFiles(TAG,UploadType.FILE, imageItems, null, null,account.getSchoolCode(),title,new UploadCallback(3));
    }

    public List<TimeLineItem> getTimeLineItems() {
        return timeLineItems;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setAvatarFile(ImageItem avatarFile) {
        this.avatarFile = avatarFile;
    }

    public boolean isGrowOpen() {
        return growOpen;
    }

    public void setGrowOpen(boolean growOpen) {
        this.growOpen = growOpen;
    }

    /**
     * Runs one DAO query on the executor and delivers it in onPostExecute. classCode and targetId
     * are copied when the task is built, so a profile load that happens later does not change a
     * queued task.
     */
    class TimelineLoadTask extends TaskExecutor.Task {

        private int type;
        private TimeLineItemDao timelineDao;
        private Account account;
        /**
         * The presenter is reached through this weak reference, and updateItems is skipped when it
         * has been cleared.
         */
        private WeakReference<PersonalTrendsPresenter> presenterRef;
        private String classCode;
        private String targetId;

        public TimelineLoadTask(int type, TimeLineItemDao timelineDao, Account account, String targetId,
                                String classCode, PersonalTrendsPresenter mainPresenter) {
            this.type = type;
            this.timelineDao = timelineDao;
            this.account = account;
            this.classCode = classCode;
            this.targetId = targetId;
            this.presenterRef = new WeakReference<PersonalTrendsPresenter>(
                    mainPresenter);
        }

        @Override
        protected Object doInBackground() {
            return queryTimelines();
        }

        protected List<TimeLineItem> queryTimelines() {
            List<TimeLineItem> timeLineItems = null;

            switch (type) {
                case 0:
                    // Source 3 is the same value saveBatch is called with in dataCacheListener, so
                    // this reads back the rows that listener caches.
                    timeLineItems = timelineDao.loadBySource(3, targetId);
                    break;
                case 1:
                    timeLineItems = timelineDao.loadPendingByType(account.getUserId(), 3, classCode);
                    // Type 1 results are merged into the presenter's live list in deliverResult.
                    // updateItems ignores type 1 results, so only what mergeDbNetList itself
                    // changes takes effect.
                    break;
                // Any other type returns null, which updateItems then ignores as an empty result.
                default:
                    break;
            }
            return timeLineItems;
        }

        @Override
        protected void onPostExecute(Object items) {
            deliverResult((List<TimeLineItem>) items);
        }

        protected void deliverResult(List<TimeLineItem> timeLineItems) {
            // The base post-execute step runs before the list is touched.
            super.onPostExecute(timeLineItems);
            if (type == 1) {
                // Merged here so the live list is only changed on the main thread.
                AppUtil.mergeDbNetList(PersonalTrendsPresenter.this
                                .timeLineItems,
                        timeLineItems);
            }
            if (presenterRef != null && presenterRef.get() != null) {
                presenterRef.get().updateItems(type, timeLineItems);
            }
        }
    }

    /**
     * The type parameter only shapes the cast of the response value; the branch taken depends
     * solely on requestCode.
     */
    private class RequestCallback<T> extends BaseRequestCallback {

        private int requestCode;

        public RequestCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            // Nothing is shown once the view is no longer added.
            if (getView().isAdded()) {
                if (requestCode == 41) {
                    // The loading indicator only appears for a page request while the list is
                    // empty, so later pages load without covering existing rows.
                    if (timeLineItems.size() <= 0) {
                        getView().showLoading(
                                context.getString(R.string.load_data_start));
                    }
                }
            }
        }

        @Override
        public void onResponse(Object msg) {
            handleResponse((ApiResponse<T>) msg);
        }

        public void handleResponse(ApiResponse<T> response) {
            // All handling is skipped when the view is no longer added, so late responses are
            // dropped.
            if (getView().isAdded()) {
                Log.d(TAG, "requestCode:" + requestCode + ","
                        + "response:" + response);
                // Runs for every code, which also closes any indicator started by onStart.
                getView().hideLoading();

                if (requestCode == 41) {
                    PagedList<TimeLineItem> timeLineItems =null;

                    // A failed cast is swallowed and leaves null, so no data is passed on but the
                    // load still completes below.
                    try {
                        timeLineItems= (PagedList<TimeLineItem>) response.getValue();
                    } catch (Exception e) {

                    }

                    if (timeLineItems != null) {
                        onDataResponse(
                                PersonalTrendsPresenter.this.timeLineItems,
                                timeLineItems, dataCacheListener);
                    }

                    // Both calls run even when the page was null, so the view always leaves its
                    // loading state after code 41.
                    getView().onLoadComplete();
                    getView().showEmpty();
                } else if (requestCode == 36) {
                    getView()
                            .showToast(
                                    context.getString(R.string.del_data_success),
                                    true);
                } else if (requestCode == 34) {
                } else if (requestCode == 32) {
                    // Reads the index saved by submitDetail. The last comment in the item's list
                    // is taken as the one just sent, and its id is filled only while still empty.
                    TimeLineItem timeLineItem = PersonalTrendsPresenter.this
                            .timeLineItems.get(requestPosition);
                    if (timeLineItem != null
                            && !StringUtils.isEmpty(timeLineItem.getCommentList())) {
                        String id = (String) response.getValue();
                        Comment comment = timeLineItem.getCommentList().get(
                                timeLineItem.getCommentList().size() - 1);
                        if(StringUtils.isEmpty(comment.getId())){
                            comment.setId(id);
                        }
                    }
                } else if (requestCode == 33) {
                    getView().showToast(
                            context.getString(R.string.del_data_success), true);
                } else if (requestCode == 51) {
                    getView().showToast(context.getString(R.string.share_success), true);
                } else if (requestCode == 52) {
                } else if (requestCode == 49) {
                    getView().showToast(context.getString(R.string.collect_success), true);
                }else if(requestCode == 272){
                    getView().showToast(context.getString(R.string.record_success), true);
                }else if(requestCode == 53){
                    // A failed cast leaves null and nothing is shown.
                    UserPushMessage pushMessage= null;
                    try {
                        pushMessage = (UserPushMessage) response.getValue();
                    } catch (Exception e) {
                    }
                    if(pushMessage != null){
                        getView().showPushMessage(pushMessage);
                    }
                }else if(requestCode == 54){
                    // Code 54 is only requested by fetchGrowPaths.
                    TeacherClassStatistics teacherClassStatistics = (TeacherClassStatistics) response.getValue();
                    showClassStatistics(teacherClassStatistics);
                } else if (requestCode == 56) {
                    accountDetail =null;

                    try {
                        accountDetail= (AccountDetail)response.getValue();
                    } catch (Exception e) {
                    }

                    if (accountDetail != null) {
                        // These fields feed later requests: classCode is used by type 1 load
                        // tasks, oldClassCode by the class statistics request.
                        classCode = accountDetail.getClassCode();
                        oldClassCode = accountDetail.getOldClassCode();
                        // A grow state of 0 means open; any other value gives false.
                        growOpen = accountDetail.getGrowState() == 0;
                        getView().showAccount(accountDetail);
                        getView().showAccountDetail(accountDetail);
                    } else {
                        getView().showToast(R.drawable.bg_prompt_tip,
                                context.getString(R.string.load_personal_info_failure));
                    }
                }else if(requestCode == 57){
                    getView().onGrowAuditUpdated();
                }else if(requestCode == 265){
                    // Keyed by user id in preferences, so each account keeps its own header
                    // background.
                    Zone zone= (Zone)response.getValue();
                    String resultUrl = zone.getZoneBGImgUrl();
                    AppSpUtil.setPersonalHeaderBg(context, account.getUserId(), resultUrl);
                    getView().showToast(context.getString(R.string.operation_success), true);
                }else if(requestCode == 264){
                    Zone zone= (Zone)response.getValue();
                    getView().showMessage(requestCode, zone.getZoneBGImgUrl());
                }else if(requestCode == 55){
                    try {
                        // The cast does not check element types; fetchGrowPaths catches its own
                        // exceptions, so this catch mainly guards the cast itself.
                        List<GrowPathClassList> value = (List<GrowPathClassList>) response.getValue();
                        fetchGrowPaths(value);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onError(int errorCode, String errorDetail,
                            String errorMessage) {
            // As in handleResponse, errors for a detached view are dropped.
            if (getView().isAdded()) {
                Log.d(TAG, "requestCode:" + requestCode + ","
                        + "errorDetail:" + errorDetail);
                getView().hideLoading();

                if (requestCode == 41) {
                    // A failed page load falls back to merging pending database items, which only
                    // happens when useCache is true.
                    clearCache();
                    getView().showToast(R.drawable.bg_prompt_tip,
                            context.getString(R.string.load_data_failure));
                    getView().onLoadComplete();
                    getView().showEmpty();
                } else if (requestCode == 56) {
                    getView()
                            .showToast(R.drawable.bg_prompt_tip,
                                    context.getString(R.string.load_personal_info_failure));
                } else if (requestCode == 49) {
                    getView().showToast(R.drawable.bg_prompt_tip,
                            context.getString(R.string.collect_failure));
                } else if (requestCode == 36) {
                    getView().showToast(R.drawable.bg_prompt_tip,
                            context.getString(R.string.del_data_failure));
                } else if (requestCode == 34) {
                    getView().showToast(R.drawable.bg_prompt_tip,
                            context.getString(R.string.praise_failure));
                } else if (requestCode == 67) {
                    getView().showToast(R.drawable.bg_prompt_tip,
                            context.getString(R.string.unpraise_failure));
                } else if(requestCode == 272){
                    // Error code -4 carries a message meant for the user, so it replaces the
                    // generic record error text.
                    if(errorCode == -4){
                        getView().showToast(R.drawable.bg_prompt_tip,
                                errorMessage);
                    } else {
                        getView().showToast(R.drawable.bg_prompt_tip,
                                context.getString(R.string.record_error));
                    }
                }else if(requestCode == 55){

                }
            }
        }
    }

    /**
     * Code 21 handles avatar uploads and code 3 handles file uploads; only the first URL in the
     * returned list is used.
     */
    private class UploadCallback extends UploadRequestCallback {
        private int requestCode;

        public UploadCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            if (getView().isAdded()) {
                // Shown for both codes, and hidden again by the response or error handlers.
                getView().showLoading("上传中");
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onResponse(Object msg) {
            handleUploadResult((ApiResponse<List<String>>) msg);
        }

        @Override
        public void onProgress(long current, long max) {
        }

        @Override
        public void onError(int errorCode, String errorDetail,
                            String errorMessage) {
            if (getView().isAdded()) {
                getView().hideLoading();
                if (requestCode == 21) {
                    getView()
                            .showToast(R.drawable.bg_prompt_tip,
                                    "头像上传失败，请检查网络或重新选择！");
                }else if(requestCode == 3){
                    getView().showToast(R.drawable.bg_prompt_tip,
                            context.getString(R.string.operation_fail));
                }
            }
        }

        public void handleUploadResult(ApiResponse<List<String>> response) {
            if (getView().isAdded()) {
                getView().hideLoading();
                if (requestCode == 21) {
                    try {
                        List<String> values = response.getValue();

                        // An empty list for code 21 falls through without any toast, leaving only
                        // the hidden loader.
                        if (!StringUtils.isEmpty(values)
                                && values.size() > 0) {
                            String msg = values.get(0);

                            if (!StringUtils.isEmpty(msg)) {
                                // Updating the in-memory account first keeps the avatar in step
                                // with the title shown next.
                                account.setAvatar(msg);
                                // The new URL is evicted from the image loader's memory and disk
                                // caches so that an image cached under the same URL is fetched
                                // again.
                                com.nostra13.universalimageloader.utils.MemoryCacheUtils.removeFromCache(msg,
                                        com.nostra13.universalimageloader.core.ImageLoader.getInstance()
                                                .getMemoryCache());
                                com.nostra13.universalimageloader.utils.DiskCacheUtils.removeFromCache(msg, com.nostra13.universalimageloader.core.ImageLoader.getInstance()
                                        .getDiskCache());
                                getView().showTitle(msg);
                                getView().showToast("修改头像成功！", true);
                                // Sets the flag that reset() reads, so a later reset shows the new
                                // avatar from preferences.
                                AppSpUtil.setRefreshAvatar(context, true);
                            } else {
                                getView()
                                        .showToast(R.drawable.bg_prompt_tip,
                                                "头像上传失败，请检查网络或重新选择！");
                            }
                        }
                    } catch (Exception e) {

                    }
                } else if (requestCode == 3) {
                    try {
                        List<String> values = response.getValue();

                        if (!StringUtils.isEmpty(values)
                                && values.size() > 0) {
                            String newValueUrl = values.get(0);
                            //清除压缩图片缓存
                            FileNameUtil.deleteFile(new File(AppConfig.getDataPath(context, "medias/image/compress/")));
                            getView().showMessage(265,newValueUrl);
                        } else {
                            getView().hideLoading();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        getView().hideLoading();
                    }
                }
            }
        }
    }

    /**
     * Passed with each page response; the caller's use of the returned flag is not shown here.
     */
    private OnDataCacheListener dataCacheListener = new OnDataCacheListener() {
        @Override
        public boolean cache(Object data, String msg) {
            return saveBatchItems((List<TimeLineItem>) data, msg);
        }

        public boolean saveBatchItems(List<TimeLineItem> items, String ExtendData) {

            // Queues the pending-item merge before saving, and that merge only happens when
            // useCache is true.
            clearCache();
            // Items are stored under source 3 and the logged-in user id, matching the type 0 query
            // in TimelineLoadTask.
            return timelineDao.saveBatch(items,
                    3,
                    account.getUserId(),true);
        }

        @Override
        public void onComplete(boolean result) {
        }
    };

    /**
     * Type 0 replaces the whole list; any other type only refreshes the empty state, since type 1
     * changes were already merged in deliverResult. An empty result leaves both list and view
     * untouched.
     */
    private void updateItems(int type, List<TimeLineItem> results) {
        if (!StringUtils.isEmpty(results)) {
            switch (type) {
                case 0:
                    timeLineItems.clear();
                    timeLineItems.addAll(results);
                    break;
                default:
                    break;
            }
            getView().showEmpty();
        }
    }

    /**
     * Joins class codes with commas: codes A and B give "A,B," and then "A,B" once the trailing
     * comma is cut. A null or empty list sends no request.
     */
    private void fetchGrowPaths(List<GrowPathClassList> classList){
        try {
            StringBuilder builder = new StringBuilder();
            if(classList != null && classList.size() > 0){
                for(GrowPathClassList dto : classList){
                    builder.append(dto.getCode()).append(",");
                }
                String classCodes = builder.toString();
                if(classCodes.endsWith(",")){
                    classCodes = classCodes.substring(0,classCodes.length()-1);
                }
                // oldClassCode comes from the profile response, so it is null if the profile has
                // not loaded yet.
                timelineApi.getTeacherClassStatistics(TAG,classCodes,oldClassCode,account.getSchoolCode(),new RequestCallback<TeacherClassStatistics>(54));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showClassStatistics(TeacherClassStatistics teacherClassStatistics) {
        // Both counts stay 0 when the statistics are null or a getter throws, because that
        // exception is swallowed.
        long zouYHonorNoAuditCount = 0;
        long secondClassArticleCount = 0;
        try {
            zouYHonorNoAuditCount = teacherClassStatistics.getZouYHonorNoAuditCount();
            secondClassArticleCount = teacherClassStatistics.getSecondClassArticleCount();
        } catch (Exception e) {

        }
        ArrayList<String> values = new ArrayList<>();
        values.clear();
        // Position 0 holds the awaiting-review count and position 1 the uploaded-content count,
        // the order showList receives.
        values.add(0,zouYHonorNoAuditCount+"位同学等待审核");
        values.add(1,secondClassArticleCount+"位同学上传了内容");
        getView().showList(values);
    }

    /**
     * Reacts only when both action and module match the upload-image pair, and ignores any
     * broadcast whose queue info or queue id is missing.
     */
    class UploadImageReceiver extends BaseBroadcastReceiver {

        @Override
        public void onAction(String action, String receiverModule, Bundle bundle) {
            if (action.equals(ReceiverActionEnum.ACTION_UPLOAD_IMAGE.getAction())
                    && receiverModule.equals(ReceiverModuleEnum.RECV_MUDULE_UPLOAD_IMAGE.getModule())) {

                boolean result = bundle.getBoolean("extra.queueInfo.result");
                UploadQueueInfo uploadQueueInfo = (UploadQueueInfo) bundle
                        .getSerializable("extra.queueInfo.data");
                String queueId = uploadQueueInfo != null ? uploadQueueInfo.getId() : null;
                if (result) {
                    if (uploadQueueInfo == null || StringUtils.isEmpty(queueId)) {
                        return;
                    }
                    // A successful upload only stops the refresh indicator; the list is not
                    // changed.
                    getView().hideRefresh();
                } else {
                    if (uploadQueueInfo == null || StringUtils.isEmpty(queueId)) {
                        return;
                    }
                    // On failure, items tied to this queue id are marked for resend, then the view
                    // is refreshed.
                    AppUtil.setTimeLineItemResendType(timeLineItems, queueId);
                    getView().showEmpty();
                }
            }
        }
    }

    private void registerReceiver() {
        // The same receiver instance is reused, so destroyView unregisters the object that was
        // registered.
        if (uploadReceiver == null) {
            uploadReceiver = new UploadImageReceiver();
        }
        // The filter matches the action only; the module is checked in onAction.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ReceiverActionEnum.ACTION_UPLOAD_IMAGE.getAction());
        LocalBroadcastManager.getInstance(context).registerReceiver(uploadReceiver,filter);
    }

}
