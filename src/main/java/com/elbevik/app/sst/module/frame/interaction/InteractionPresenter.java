/*
 * Drives the interaction list by keeping three item lists in memory: items built from notices, a
 * filtered index page, and accumulated remote pages. setPage requests the index page, and its
 * response replaces the cached list and the persistent cache for the current user. When fewer than
 * 15 items are shown, that response chains into loadMore, and each paged response appends and
 * advances currentPage. Every request shares one callback class that routes by request code (41
 * index, 150 paging, 36 removal, 153 audit flags). createView registers a broadcast receiver that
 * forwards group counts, and destroyView unregisters it and clears all three lists.
 */
package com.elbevik.app.sst.module.frame.interaction;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.app.base.api.PagedList;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseBroadcastReceiver;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.sst.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.common.api.CommonApi;
import com.elbevik.app.sst.module.frame.manager.InteractionApi;
import com.elbevik.app.sst.module.frame.manager.InteractionDao;
import com.elbevik.app.sst.module.frame.model.InteractionItem;
import com.elbevik.app.sst.module.notice.model.Notice;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class InteractionPresenter extends BasePresenter<InteractionContract.View2> implements InteractionContract.Presenter {
    /**
     * Used for receiver registration, preferences and string lookups, so it must stay valid until
     * destroyView has unregistered the receiver.
     */
    private Context context;
    private CommonApi commonManager;
    private InteractionApi frameManager;
    private InteractionDao cacheManager;
    private InteractionReceiver receiver;
    private Account account;
    /**
     * Holds the id from the most recent removeItem call so the removal response can delete the
     * matching persisted record; a second removal before the first response arrives replaces it.
     */
    private String targetId;
    /**
     * Built only from received notices, with the newest first; the server responses handled here
     * never fill it.
     */
    private ArrayList<InteractionItem> notifyItems = new ArrayList<InteractionItem>();
    /**
     * Holds the filtered index page; it is replaced on each index response, while loadCachedItems
     * appends to it.
     */
    private ArrayList<InteractionItem> cachedItems = new ArrayList<InteractionItem>();
    /**
     * Accumulates paged results across loadMore calls and is emptied only when a page-1 response
     * arrives.
     */
    private ArrayList<InteractionItem> remoteItems = new ArrayList<InteractionItem>();

    public InteractionPresenter(InteractionContract.View2 view, Context context, Account account) {
        super(view);

        this.context = context;
        this.account = account;

        // CommonApi comes from a shared instance, while the interaction API and DAO are created
        // fresh for each presenter.
        commonManager = CommonApi.getInstance(apiCenter);
        frameManager = new InteractionApi(apiCenter);
        cacheManager = new InteractionDao();
    }

    @Override
    public void createView() {
        // 注册广播
        registerReceiver();

        commonManager.fetchEzvizToken(TAG);
    }

    @Override
    public void destroyView() {
        // Relies on createView having run, because Context.unregisterReceiver throws for a
        // receiver that was never registered.
        super.destroyView();

        // 清除数据
        notifyItems.clear();
        cachedItems.clear();
        remoteItems.clear();

        // 卸载广播
        context.unregisterReceiver(receiver);
    }

    @Override
    public void loadCachedItems() {
        // Assumes the DAO hands back an ArrayList or null; a null or empty result leaves both the
        // list and the view untouched.
        ArrayList<InteractionItem> items = (ArrayList<InteractionItem>) cacheManager.findByUserCode(account.getUserId());

        if (items != null && items.size() > 0) {
            // Appends without clearing, so calling this again before an index response adds the
            // same items a second time.
            cachedItems.addAll(items);
            getView().refreshList();
        }
    }

    @Override
    public void setPage(int targetPage) {
        // 设置页面索引
        if (targetPage > 0) {
            currentPage = targetPage;
        }

        // Sends the sync date saved by the previous successful index response (code 41).
        String requestTime = AccountPreferences.getLastReqTime(context);

        frameManager.getSchoolIndexPage(TAG, requestTime, account.getUserId(), account.getSchoolCode(), account.getUserType(), account.getMailNum(),
                account.getClassCode(), account.getSchoolFunCode(), account.getSchoolType(), account.getUserAccountType(),
                account.getFamilyStudentUserId(), account.getUserRule().getKaoQingLevel(), new InteractionCallback(41));
    }

    @Override
    public void loadMore() {
        // Requests whatever page currentPage holds; applyRemotePage advances it only when the
        // server reports a next page.
        frameManager.getUserNoteGroupList(TAG, account.getUserId(), account.getSchoolCode(), account.getSchoolType(),
                account.getUserAccountType(), account.getFamilyStudentUserId(), currentPage, new InteractionCallback(150));
    }

    @Override
    public void checkPermissions() {
        // When the audit flag is disabled, no request is made and the previously saved permission
        // preferences stay as they are.
        if (!AppConfig.isAuditFlagDisabled(context)) {
            frameManager.getUserAuditFlag(TAG, account.getUserId(), account.getSchoolCode(), new InteractionCallback(153));
        }
    }

    @Override
    public void removeItem(String tagetID, int category) {
        // Stored before the request so the code-36 response knows which persisted record to
        // delete.
        this.targetId = tagetID;

        deleteItemLocally(tagetID, category);
    }

    @Override
    public void onNoticeReceived(Notice notice) {
        try {
            // A null notice is ignored, and any exception below is swallowed, in which case
            // onNoticeUpdated is not called.
            if (notice != null) {
                boolean isNewNotice = true;

                for (InteractionItem item : notifyItems) {
                    // Matches on group id; only the first match gets the new text, and the
                    // existing item is neither moved nor saved again.
                    if (item.getTagetID().equals(notice.getGroupId())) {
                        item.setDescription(notice.getContext());
                        isNewNotice = false;
                        break;
                    }
                }

                if (isNewNotice) {
                    InteractionItem item = new InteractionItem();
                    item.setCanSwipe(true);
                    item.setCategory(0);
                    item.setCategoryName(notice.getGroupName());
                    item.setCreateTime(notice.getSendDate());
                    item.setDescription(notice.getContext());
                    item.setIconUrl(notice.getImgUrl());
                    item.setTagetID(notice.getGroupId());
                    item.setUserCode(account.getUserId());

                    // Inserted at index 0 so the newest notice group shows first; unlike an
                    // update, a new item is also persisted.
                    notifyItems.add(0, item);

                    // 保存在缓存中
                    cacheManager.saveItem(item);
                }
                getView().onNoticeUpdated();
            }
        } catch (Exception e) {
        }
    }

    /**
     * These getters return the live lists rather than copies, so the view sees every later change
     * once refreshList or onNoticeUpdated fires.
     */
    public ArrayList<InteractionItem> getNotifyItems() {
        return notifyItems;
    }

    public ArrayList<InteractionItem> getCachedItems() {
        return cachedItems;
    }

    public ArrayList<InteractionItem> getRemoteItems() {
        return remoteItems;
    }

    /**
     * Turns an index response into the cached list. Filtering only happens when there are items
     * and the school function code string is not empty; for example, "a,b" is split into ["a","b"]
     * and passed on with the user id. Any exception leaves showList null, which is handled like an
     * empty result.
     */
    private void applyFilteredItems(List<InteractionItem> items) {
        ArrayList<InteractionItem> showList = null;
        try {
            if (items != null && items.size() > 0 && !StringUtils.isEmpty(account.getSchoolFunCode())) {
                String[] funCodes = account.getSchoolFunCode().split(",");
                showList = InteractionItem.filterList(items, account.getUserId(), funCodes);
            }
        } catch (Exception e) {
        }

        if (showList != null && showList.size() > 0) {
            cachedItems.clear();
            cachedItems.addAll(showList);
            getView().refreshList();

            // The user's persisted items are always deleted. When items remain they are replaced
            // with the filtered ones; when none remain, the in-memory cachedItems list keeps its
            // old contents.
            cacheManager.deleteByUserCode(account.getUserId());
            cacheManager.saveItems(showList);
        } else {
            cacheManager.deleteByUserCode(account.getUserId());
            getView().refreshList();
        }

        int count = showList != null ? showList.size() : 0;
        // Tops up thin pages: for example, 10 filtered items gives 10 < 15, so loadMore runs with
        // currentPage already reset to 1 by the index handler.
        if (count < 15) {
            loadMore();
        }
    }

    /**
     * Merges one paged response into remoteItems and persists it. A null page is treated as an
     * empty list.
     */
    private void applyRemotePage(PagedList<InteractionItem> page) {
        List<InteractionItem> items = page != null ? page.getList() : null;

        // Page 1 starts fresh, so a repeated first page does not duplicate rows.
        if (currentPage == 1) {
            remoteItems.clear();
        }

        if (items != null && items.size() > 0) {
            remoteItems.addAll(items);
            getView().refreshList();

            cacheManager.saveItems(items);

        } else {
            // An empty result on page 1 only refreshes the list; on a later page it also tells the
            // view there is nothing more.
            if (currentPage > 1) {
                getView().onDataNoMore();
            }
            getView().refreshList();
        }

        // For example, page 1 with hasNextPage gives currentPage 2. On the last page the counter
        // stays put, so another loadMore asks for the same page again.
        if (page != null && page.hasNextPage()) {
            currentPage++;
        }
    }

    /**
     * An empty id does nothing. Otherwise the first item matching the id is removed from
     * remoteItems and cachedItems (not notifyItems), but only when category is 0.
     */
    private void deleteItemLocally(String tagetID, int category) {
        if (!StringUtils.isEmpty(tagetID)) {
            try {
                // 删除远程数据
                Iterator<InteractionItem> iter = remoteItems.iterator();
                while (iter.hasNext()) {
                    InteractionItem item = iter.next();
                    if (item.getTagetID().equals(tagetID) && category == 0) {
                        iter.remove();
                        break;
                    }
                }
                // 删除缓存数据
                iter = cachedItems.iterator();
                while (iter.hasNext()) {
                    InteractionItem item = iter.next();
                    if (item.getTagetID().equals(tagetID) && category == 0) {
                        iter.remove();
                        break;
                    }
                }
            } catch (Exception e) {
            }

            // The server removal is sent even if no local item matched; the persisted record is
            // deleted only after this request succeeds.
            frameManager.removeUserGroup(TAG, account.getUserId(), account.getSchoolCode(), tagetID, new InteractionCallback(36));
        }
    }

    /**
     * Carries the request code that handleResponse and onError branch on; every handler does
     * nothing once the view is detached.
     */
    private class InteractionCallback<T> extends BaseRequestCallback {
        private int requestCode;

        public InteractionCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            // Shows the spinner only for the index request, and only while no notice items exist
            // yet.
            if (getView().isAdded() && requestCode == 41 && notifyItems.size() <= 0) {
                getView().showLoading(context.getString(R.string.load_data_start));
            }
        }

        @Override
        public void onError(int errorCode, String errorMessage, String errorDetail) {
            if (getView().isAdded()) {
                getView().hideLoading();

                // Resets paging so that a failed index load does not leave a stale page number for
                // loadMore.
                if (requestCode == 41) {
                    currentPage = 1;
                }

                getView().onError(requestCode);
            }
        }

        @Override
        public void onResponse(Object response) {
            handleResponse((ApiResponse<T>) response);
        }

        public void handleResponse(ApiResponse<T> response) {
            if (getView().isAdded()) {
                getView().hideLoading();

                if (requestCode == 41) {
                    // 记录时间
                    AccountPreferences.saveLastReqTime(context, response.getSynDate());

                    // 页索引
                    currentPage = 1;

                    // These unchecked casts assume the server value matches each request code: a
                    // list for 41 and a paged list for 150.
                    List<InteractionItem> items = (List<InteractionItem>) response.getValue();
                    applyFilteredItems(items);
                } else if (requestCode == 150) {
                    // 分页数据
                    PagedList<InteractionItem> page = (PagedList<InteractionItem>) response.getValue();
                    applyRemotePage(page);
                } else if (requestCode == 36) {
                    // Relies on the targetId saved by removeItem, together with the current user
                    // id, to remove the persisted row.
                    cacheManager.deleteByTargetAndUserCode(targetId, account.getUserId());
                    getView().showToast(context.getString(R.string.del_data_success), true);
                } else if (requestCode == 153) {
                    String auditFlags = (String) response.getValue();

                    if (!StringUtils.isEmpty(auditFlags)) {
                        try {
                            // Each preference is true when the returned string contains the
                            // respective code anywhere in it.
                            boolean addPermission = auditFlags.contains("522");
                            boolean auditPermission = auditFlags.contains("526");

                            AccountPreferences.saveUserLiveAdd(context, addPermission);
                            AccountPreferences.saveUserLiveAudit(context, auditPermission);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Reuses the existing receiver instance and listens for both push and notify actions; the
     * matching unregister is in destroyView.
     */
    private void registerReceiver() {
        if (receiver == null) {
            receiver = new InteractionReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ReceiverActionEnum.ACTION_PUSH.getAction());
        filter.addAction(ReceiverActionEnum.ACTION_NOTIFY.getAction());

        context.registerReceiver(receiver, filter);
    }

    /**
     * Only the notify action with the notice-count module has an effect. It forwards the group id
     * and count to the view with category 0.
     */
    class InteractionReceiver extends BaseBroadcastReceiver {
        @Override
        public void onAction(String action, String module, Bundle data) {
            if (action.equals(ReceiverActionEnum.ACTION_PUSH.getAction())) {
                // 收到推送消息处理
                if (module.equals(ReceiverModuleEnum.RECV_MUDULE_INTERACTION.getModule())) {
                }
            } else if (action.equals(ReceiverActionEnum.ACTION_NOTIFY.getAction())) {
                if (module.equals(ReceiverModuleEnum.RECV_MUDULE_NOTICE_COUNT.getModule())) {
                    String targetId = data.getString("groupId");
                    // A missing count defaults to 0, and an empty group id skips the update.
                    int count = data.getInt("groupCnt", 0);

                    if (!StringUtils.isEmpty(targetId)) {
                        getView().updateGroupCount(0, targetId, count);
                    }
                }
            }
        }
    }
}
