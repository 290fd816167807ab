/*
 * Drives a timeline list screen. It fills the shared items list from a local TimeLineItemDao cache
 * on a background executor and from paged network calls, and turns list actions such as praise,
 * comment, delete, hide, report and republish into API requests. Each request carries a
 * DataCallback whose numeric request code selects the branch that handles its response or error.
 * createView loads grades, requests header data, reads the cache and registers a local broadcast
 * receiver, which destroyView unregisters. The personal flag chooses between the school and class
 * feeds and between cache source types 1 and 2.
 */
package com.elbevik.app.sst.youer.frame.timeline;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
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
import com.elbevik.app.sst.common.listener.OnGetClassListListener;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.common.api.CommonApi;
import com.elbevik.app.sst.module.common.model.Comment;
import com.elbevik.app.sst.module.common.model.UploadQueueInfo;
import com.elbevik.app.sst.module.common.model.WinChooseGrade;
import com.elbevik.app.sst.module.timeline.api.GrowingApi;
import com.elbevik.app.sst.module.timeline.api.TimeLineItemDao;
import com.elbevik.app.sst.module.timeline.model.ActorInfo;
import com.elbevik.app.sst.module.timeline.model.TimeLineItem;
import com.elbevik.app.sst.module.timeline.model.UserPushMessage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TimelinePresenter extends BasePresenter<TimelineContract.TimelineView> implements
    TimelineContract.TimelinePresenter {

  /**
   * Shared across instances and bound to the main looper, so the delayed showNoMoreData call in
   * onItemSaved runs on the UI thread.
   */
  private static final Handler mainHandler = new Handler(Looper.getMainLooper());
  private Context context;
  private Account account;
  private TimeLineItemDao timelineCache;
  /**
   * The list the view shows by position. The position-based methods index it directly, so callers
   * must pass an index in range or List.get throws.
   */
  private List<TimeLineItem> items = new ArrayList<>();
  /**
   * Filled by onGradesLoaded. When it is non-empty, its first entry is a synthetic whole-school
   * grade.
   */
  private List<WinChooseGrade> grades = new ArrayList<>();
  private CommonApi commonApi;
  private GrowingApi timelineApi;
  private String defaultGradeCode = "";
  private boolean loaded;
  /**
   * True selects the school feed and cache source type 1. False selects the class feed for
   * classCode and source type 2.
   */
  private boolean personal = true;
  private String classCode;
  private String oldClassCode;
  /**
   * Set by applyPayload so the code-32 response can find the item whose newest comment gets the
   * server id.
   */
  private int commentPosition = 0;
  private UploadImageReceiver receiver;

  public TimelinePresenter(TimelineContract.TimelineView view, Context context, Account account) {
    super(view);
    this.context = context;
    this.account = account;
    this.classCode = account.getClassCode();
    this.oldClassCode = account.getOldClassCode();
    this.timelineCache = new TimeLineItemDao();
    this.commonApi = CommonApi.getInstance(this.apiCenter);
    this.timelineApi = new GrowingApi(this.apiCenter);
  }

  @Override
  public void createView() {
    commonApi.loadGradeClassList(false, new OnGetClassListListener() {
      @Override
      public void getClassList(List<WinChooseGrade> gradeList) {
        onGradesLoaded(gradeList);
      }
    });
    // The sign-in count (code 104) is requested only for identity group A. The active-user list
    // (code 64) is requested for every account.
    if (AccountPreferences.isIdentityGroupA(context)) {
      loadPage(104);
    }
    loadPage(64);

    refresh();
    registerReceiver();
  }

  @Override
  public void destroyView() {
    // 解绑广播
    LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    super.destroyView();
    items.clear();
    grades.clear();
  }

  @Override
  public void loadPage(int requestCode) {
    // The same code is passed to DataCallback, where handleResult matches it to pick the response
    // branch. Codes other than these four send nothing.
    if (requestCode == 53) {
      timelineApi
          .getUserPushMessageByType(TAG, account.getUserId(), account.getSchoolCode(), account.getSchoolType(),
              account.getUserAccountType(), account.getFamilyStudentUserId(),
              new DataCallback(requestCode));
    } else if (requestCode == 64) {
      timelineApi.getActiveUserList(TAG, account.getUserId(), account.getSchoolCode(),
          account.getSchoolType(), account.getUserAccountType(),
          account.getFamilyStudentUserId(), new DataCallback(requestCode));
    } else if (requestCode == 104) {
      timelineApi
          .checkSign(TAG, account.getUserId(), account.getSchoolType(), account.getUserAccountType(),
              account.getFamilyStudentUserId(), new DataCallback(requestCode));
    } else if (requestCode == 105) {
      timelineApi
          .addSign(TAG, account.getUserId(), account.getSchoolType(), account.getUserAccountType(),
              account.getFamilyStudentUserId(), new DataCallback(requestCode));
    }
  }

  @Override
  public void refresh() {
    // Mode 0 replaces items with cached rows. personal and classCode are copied into the task now,
    // so later setter calls do not affect a task that is already queued.
    executor.execute(new DataLoadTask(0, timelineCache, personal, account, classCode, TimelinePresenter.this));
  }

  @Override
  public void loadMore() {
    // Mode 1 reads cached items by source type and classCode and merges them into items instead of
    // replacing them.
    executor.execute(new DataLoadTask(1, timelineCache, personal, account, classCode, TimelinePresenter.this));
  }

  @Override
  public String buildMessageText(String msgType) {
    // Returns the cached item's id, or an empty string when the cache has no item for this key.
    TimeLineItem timeLineItem = timelineCache.findById(msgType);
    return timeLineItem != null ? timeLineItem.getId() : "";
  }

  @Override
  public void reload() {
    boolean isIdentityFive = AccountPreferences.isIdentityFive(context);
    // Both values are read fresh from preferences; this local shadows the oldClassCode field.
    String oldClassCode = AccountPreferences.getOldClassCode(context);
    // Both feeds use the inherited currentPage and code 41, whose page is passed to onDataResponse
    // together with cacheListener.
    if (personal) {
      timelineApi
          .getSchoolGrowingListV2(TAG, account.getUserId(), account.getSchoolCode(), currentPage, isIdentityFive,
              oldClassCode, account.getSchoolType(), account.getUserAccountType(),
              account.getFamilyStudentUserId(), new DataCallback(41));
    } else {
      timelineApi
          .getClassGrowingListV2(TAG, account.getUserId(), classCode, currentPage, isIdentityFive, oldClassCode,
              account.getSchoolType(), account.getUserAccountType(),
              account.getFamilyStudentUserId(), new DataCallback(41));
    }
  }

  @Override
  public void applyPayload(int itemPosition,int currentPosition, JSONObject obj) {
    // The caller's JSON is mutated: account fields are put into it, replacing any keys with the
    // same names, before it is sent.
    this.commentPosition = itemPosition;
    obj.put("schoolType", account.getSchoolType());
    obj.put("userAccountType", account.getUserAccountType());
    obj.put("studentUserId", account.getFamilyStudentUserId());
    obj.put("school", account.getScholCode());
    obj.put("userid", account.getUserId());
    commonApi.addCommentWithParams(TAG, obj, new DataCallback(32));
  }

  @Override
  public void postComment(int itemPosition, int currentPosition, String objectId, String commentId) {
    // Sends a comment removal for objectId and commentId. Code 33 shows the delete-success toast.
    commonApi.removeComment(TAG, objectId, commentId, account.getUserId(),
        new DataCallback(33));
  }

  @Override
  public void updateRange(int curPosition, int type) {
    TimeLineItem singleItem = items.get(curPosition);
    if (singleItem != null) {
      // Type 1 withdraws the praise (code 67); any other value adds it (code 34). The account user
      // id fills both user arguments.
      if (type == 1) {
        commonApi
            .removePraised(TAG, account.getUserId(), account.getUserId(), singleItem.getId(),
                singleItem.getCategory(), account.getSchoolType(), account.getUserAccountType(),
                account.getFamilyStudentUserId(), new DataCallback(67));
      } else {
        commonApi
            .addPraised(TAG, account.getUserId(), account.getUserId(), singleItem.getId(),
                singleItem.getCategory(), account.getSchoolType(), account.getUserAccountType(),
                account.getFamilyStudentUserId(), new DataCallback(34));
      }
    }
  }

  @Override
  public void removeItem(int position) {
    TimeLineItem currentItem = items.get(position);
    if (currentItem != null && !StringUtils.isEmpty(currentItem.getId())) {
      // An id containing a pipe, such as "a|b" splitting into two parts, is only deleted from the
      // local cache and stays in items. An id like "abc" is removed from items, deleted on the
      // server (code 36) and deleted from the cache under the item's own user id.
      if (currentItem.getId().split("\\|").length > 1) {
        timelineCache.deleteItem(account.getUserId(), currentItem.getId());
      } else {
        items.remove(position);
        timelineApi.removeGrowing(TAG, currentItem.isTeacherDaiFa(), currentItem.getId(),
            currentItem.getGroupId(), new DataCallback(36));
        timelineCache.deleteItem(currentItem.getUserId(), currentItem.getId());
      }
      // The view is notified with the position in both branches.
      getView().showErrorCode(position);
    }
  }

  @Override
  public void togglePraise(int position) {
    TimeLineItem timeLineItem = items.get(position);
    if (timeLineItem != null) {
      timelineApi
          .addGrowing2(TAG, "1", 2, account.getUserId(), account.getSchoolCode(),
              account.getOldClassCode(), null, null, account.getSchoolType(),
              account.getUserAccountType(), account.getFamilyStudentUserId(),
              account.getRelationship(), timeLineItem.getCategory(), timeLineItem.getId(),
              new DataCallback(49));
    }
  }

  @Override
  public void showComments(int position) {
    TimeLineItem currentItem = items.get(position);
    if (currentItem != null) {
      // The item leaves the list and the view before the code-66 audit request answers, and
      // nothing restores it if that request fails.
      items.remove(position);
      getView().showErrorCode(position);
      timelineApi.updateGrowing(TAG, "audit", "-1", currentItem.getId(), account.getUserId(), null,
          account.getSchoolType(), account.getUserAccountType(),
          account.getFamilyStudentUserId(), new DataCallback(66));
      timelineCache.deleteItem(account.getUserId(), currentItem.getId());
    }
  }

  @Override
  public void reportItem(int position) {
    TimeLineItem currentItem = items.get(position);
    if (currentItem != null) {
      // Unlike showComments, the item stays in place. The code-65 response reloads page one.
      timelineApi.updateGrowing(TAG, "audit", "1", currentItem.getId(), account.getUserId(), null,
          account.getSchoolType(), account.getUserAccountType(),
          account.getFamilyStudentUserId(), new DataCallback(65));
    }
  }

  @Override
  public void openItem(TimeLineItem currentItem) {
    if (currentItem != null) {
      // Resend items with media upload their files first, and ImageUploadCallback then calls
      // publishItem. All other items are published directly.
      if (currentItem.isTrendsResend() && (currentItem.hasImages() || currentItem.hasVideo())) {
        // photoUrl holds pipe-separated paths. Each path becomes an ImageItem whose path and
        // compress path are the same string.
        ArrayList<String> imageUlrList = StringUtils.splitToList(currentItem.getPhotoUrl(), "\\|");
        ArrayList<ImageItem> imageItem = new ArrayList<>();
        if (!StringUtils.isEmptyCollection(imageUlrList) && imageUlrList.size() > 0) {
          for (int x = 0; x < imageUlrList.size(); x++) {
            ImageItem image = new ImageItem();
            image.setPath(imageUlrList.get(x));
            image.setCompressPath(imageUlrList.get(x));
            imageItem.add(image);
          }
        }
        timelineApi.uploadGrowingFiles(TAG, imageItem, currentItem.getVideoUrl(),
            currentItem.getUserId(), currentItem.getSchoolId(), new ImageUploadCallback(currentItem));
      } else {
        publishItem(currentItem, account);
      }
    }
  }

  private void publishItem(TimeLineItem timeLineItem, Account account) {
    // Code 80 carries the item, so success reaches onItemSaved and failure reaches refreshItem for
    // this same item.
    timelineApi
        .publishGrowing(TAG, String.valueOf(timeLineItem.getIsMy()),
            String.valueOf(timeLineItem.getShare()), timeLineItem.getSchoolId(),
            timeLineItem.getUserId(), timeLineItem.getCategory(), timeLineItem.getClassCode(),
            timeLineItem.getContext(), timeLineItem.getPhotoUrl(), timeLineItem.getTruename(),
            timeLineItem.getVideoUrl(), timeLineItem.getClassName(),
            timeLineItem.getPublishUserId(), timeLineItem.getRewardsStartCount(),
            account.getUserAccountType(), account.getFamilyStudentUserId(),
            account.getRelationship(), account.getSchoolType(),
            String.valueOf(timeLineItem.getIsSendSMS()), 0, 0,
            new DataCallback(80, timeLineItem));
  }

  private void onItemSaved(TimeLineItem timeLineItem, List<String> values) {
    // Local-only items get their cached id updated with the values the server returned. The cache
    // entry for the item's id is then deleted below.
    if (AppUtil.isLocalTimeLineData(timeLineItem)) {
      timelineCache.updateId(timeLineItem, values);
    }
    // 刷新选择时光路界面
    AppSpUtil.setTrendsGrowPathNeedRefresh(context, true);
    if (timeLineItem != null) {
      timelineCache.deleteItem(timeLineItem.getUserId(), timeLineItem.getId());
    }
    // One second later, on the main thread, the view is told showNoMoreData.
    mainHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        getView().showNoMoreData();
      }
    }, 1000);
  }

  private void refreshItem(TimeLineItem timeLineItem) {
    if (timeLineItem != null) {
      int position = -1;
      // Scans the whole list. Each id match overwrites position with indexOf of that element, so
      // the last match is kept; -1 means no match and nothing is redrawn.
      for (TimeLineItem item : items) {
        position = item.getId().equals(timeLineItem.getId()) ? items.indexOf(item) : position;
      }
      if (position > -1) {
        getView().createAdapter().notifyItemChanged(position);
      }
    }
  }

  public List<TimeLineItem> getItems() {
    return items;
  }

  public List<WinChooseGrade> getGrades() {
    return grades;
  }

  public void setCurrentPage(int currentPage) {
    // Page used by the next reload. reloadFirstPage resets it to 1.
    this.currentPage = currentPage;
  }

  public boolean isLoaded() {
    return loaded;
  }

  public boolean isPersonal() {
    return personal;
  }

  public void setPersonal(boolean personal) {
    // Affects later reload calls, newly created DataLoadTasks and the source type cacheListener
    // saves under.
    this.personal = personal;
  }

  public String getClassCode() {
    return classCode;
  }

  public void setClassCode(String classCode) {
    this.classCode = classCode;
  }

  public String getOldClassCode() {
    return oldClassCode;
  }

  public void setOldClassCode(String oldClassCode) {
    this.oldClassCode = oldClassCode;
  }

  public String getDefaultGradeCode() {
    return defaultGradeCode;
  }

  public void setDefaultGradeCode(String defaultGradeCode) {
    this.defaultGradeCode = defaultGradeCode;
  }

  private void showUserPush(UserPushMessage userPush) {
    // The defaults 0, "" and "" reach the view when the message is null or a getter throws.
    int num = 0;
    String avatar = "";
    String messageGuid = "";
    if (userPush != null) {
      try {
        num = userPush.getNoReadMessageCount();
        avatar = userPush.getAvatar();
        messageGuid = userPush.getUserId();
      } catch (Exception e) {
      }
    }
    getView().showPraiseInfo(avatar, messageGuid, num);
  }

  private void onGradesLoaded(List<WinChooseGrade> gradeList) {
    grades.clear();
    if (gradeList != null && gradeList.size() > 0) {
      grades.addAll(gradeList);
      // The default grade is computed from the server grades before the synthetic entry is
      // inserted, so that entry is not among the candidates.
      defaultGradeCode = AppUtil.getDefaultGradeCode(classCode, grades);

      // Example: three grades from the server become four, with a whole-school entry at index 0
      // that uses the school code as its grade code. Null or empty input leaves grades empty and
      // defaultGradeCode unchanged.
      WinChooseGrade allGrade = new WinChooseGrade();
      allGrade.setGradeName("全园");
      allGrade.setGradeCode(account.getSchoolCode());
      grades.add(0, allGrade);
    }
    // Status is shown only while the view's list is empty. The flag tells whether any grade
    // exists.
    if (getView().isListEmpty()) {
      getView().showStatus(defaultGradeCode, grades.size() > 0);
    }
  }

  private void showActors(ArrayList<ActorInfo> arrayList) {
    if (arrayList != null && arrayList.size() > 0) {
      getView().showActors(arrayList);
    }
  }

  private void reloadFirstPage() {
    // Resets paging so that reload fetches the first page of the current feed.
    this.currentPage = 1;
    reload();
  }

  public void showLoadFailure() {
    getView().showToast(R.drawable.bg_prompt_tip,
        context.getString(R.string.load_data_failure));
    getView().showContent();
    getView().showEmptyView();
  }

  private void onDataLoaded(final int type, List<TimeLineItem> itemList) {
    // Null or empty results are ignored, so an empty cache leaves both items and loaded as they
    // were.
    if (!StringUtils.isEmptyCollection(itemList)) {
      switch (type) {
        case 0:
          // Mode 0 replaces the list and marks data as loaded. Mode 1 merges through
          // AppUtil.mergeDbNetList.
          loaded = true;
          items.clear();
          items.addAll(itemList);
          break;
        case 1:
          AppUtil.mergeDbNetList(items, itemList);
          break;
      }
      getView().showEmptyView();
    }
  }

  /**
   * Static, holding the presenter only through a weak reference, so a queued or running cache read
   * does not keep the presenter alive. The state it needs is copied in at construction.
   */
  static class DataLoadTask extends TaskExecutor.Task {

    private boolean personal;
    private int mode;
    private Account account;
    private String classCode;
    private TimeLineItemDao timelineCache;
    private WeakReference<TimelinePresenter> presenterRef;

    public DataLoadTask(int mode, TimeLineItemDao timelineCache, boolean personal, Account account, String classCode, TimelinePresenter presenter) {
      this.mode = mode;
      this.personal = personal;
      this.account = account;
      this.classCode = classCode;
      this.timelineCache = timelineCache;
      presenterRef = new WeakReference<>(presenter);
    }

    @Override
    protected Object doInBackground() {
      return queryItems();
    }

    @Override
    protected void onPostExecute(Object result) {
      deliverItems((List<TimeLineItem>) result);
    }

    protected List<TimeLineItem> queryItems() {
      List<TimeLineItem> items = null;
      switch (mode) {
        case 0:
          // personal maps to source type 1 and otherwise to 2, the same mapping cacheListener uses
          // when saving. Other modes return null, which onDataLoaded ignores.
          items = timelineCache.loadBySource(!personal ? 2 : 1, account.getUserId());
          break;

        case 1:
          items = timelineCache.loadPendingByType(account.getUserId(), !personal ? 2 : 1, classCode);
          break;
      }
      return items;
    }

    protected void deliverItems(List<TimeLineItem> items) {
      super.onPostExecute(items);
      // The result is dropped once the presenter has been collected.
      if (presenterRef != null && presenterRef.get() != null) {
        presenterRef.get().onDataLoaded(mode, items);
      }
    }
  }

  /**
   * One instance per request. requestCode chooses the branch in handleResult and onError, and item
   * is set only by the two-argument constructor.
   */
  private class DataCallback<T> extends BaseRequestCallback {

    private int requestCode;
    private TimeLineItem item;

    public DataCallback(int requestCode) {
      this.requestCode = requestCode;
    }

    public DataCallback(int requestCode, TimeLineItem item) {
      this.requestCode = requestCode;
      this.item = item;
    }

    @Override
    public void onStart() {
      // The loading indicator appears only for feed requests (code 41), and only when neither the
      // view nor items has anything to show.
      if (getView().isListEmpty() && requestCode == 41 && items.size() <= 0) {
        getView().showLoading(context.getString(R.string.load_data_start));
      }
    }

    @Override
    public void onResponse(Object result) {
      ApiResponse<T> response = (ApiResponse<T>) result;
      handleResult(response);
    }

    public void handleResult(ApiResponse<T> response) {
      // Every branch, hiding the loading indicator included, runs only while the view reports an
      // empty list. Otherwise the response is dropped.
      if (getView().isListEmpty()) {
        getView().hideLoading();
        if (requestCode == 41) {
          PagedList<TimeLineItem> value = null;
          try {
            // A failed cast leaves value null. onDataResponse is then skipped, but content and the
            // empty view are still shown.
            value = (PagedList<TimeLineItem>) response.getValue();
          } catch (Exception e) {
          }
          if (value != null) {
            onDataResponse(items, value, cacheListener);
          }

          getView().showContent();
          getView().showEmptyView();
        } else if (requestCode == 36) {
          getView().showToast(context.getString(R.string.del_data_success), true);
        } else if (requestCode == 34) {

        } else if (requestCode == 67) {

        } else if (requestCode == 32) {
          try {
            // If the newest comment on the item recorded by applyPayload has no id yet, it takes
            // the id the server returned and becomes deletable. Any exception, such as one from an
            // out-of-range position, is swallowed.
            TimeLineItem item = items.get(commentPosition);
            if (item != null && !StringUtils.isEmptyCollection(item.getCommentList())) {
              Comment comment = item.getCommentList().get(item.getCommentList().size() - 1);
              if (StringUtils.isEmpty(comment.getId())) {
                comment.setId((String) response.getValue());
                comment.setIsCanDetele(1);
              }
            }
          } catch (Exception e) {
          }
        } else if (requestCode == 33) {
          getView().showToast(context.getString(R.string.del_data_success), true);
        } else if (requestCode == 49) {
          getView().showToast(context.getString(R.string.collect_success), true);
        } else if (requestCode == 65) {
          getView().showToast(context.getString(R.string.operation_success), true);
          reloadFirstPage();
        } else if (requestCode == 66) {
          getView().showToast(context.getString(R.string.hide_success), true);
        } else if (requestCode == 51) {
          getView().showToast(context.getString(R.string.share_success), true);
        } else if (requestCode == 52) {

        } else if (requestCode == 53) {
          UserPushMessage userPush = null;
          try {
            userPush = (UserPushMessage) response.getValue();
          } catch (Exception e) {

          }

          if (userPush != null) {
            showUserPush(userPush);
          }
        } else if (requestCode == 64) {
          ArrayList<ActorInfo> arrayList = null;
          try {
            arrayList = (ArrayList<ActorInfo>) response.getValue();
          } catch (Exception e) {

          }
          if (!StringUtils.isEmptyCollection(arrayList)) {
            showActors(arrayList);
          }
        } else if (requestCode == 104) {
          // A missing or non-integer value shows a count of 0.
          Integer count = null;
          try {
            count = (Integer) response.getValue();
          } catch (Exception e) {
          }
          getView().showCount(count == null ? 0 : count);
        } else if (requestCode == 105) {
          // Code 105 refreshes the list and shows a count of 1 without reading the response.
          getView().refreshList();
          getView().showCount(1);
        } else if (requestCode == 80) {
          // The server's string list is passed to onItemSaved along with the item this callback
          // was built with.
          List<String> values = (List<String>) response.getValue();
          onItemSaved(item, values);
        }
      }
    }

    @Override
    public void onError(int code, String message, String exception) {
      // Errors go through the same empty-list check as responses.
      if (getView().isListEmpty()) {
        getView().hideLoading();

        if (requestCode == 41) {
          // On a feed failure, a mode-1 cache read is queued before the failure toast and empty
          // view are shown.
          loadMore();
          showLoadFailure();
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
        } else if (requestCode == 80) {
          // A failed publish only redraws the item's row.
          refreshItem(item);
        }
      }
    }
  }

  /**
   * Completes the resend path of openItem: the uploaded URLs replace the item's local paths, and
   * the item is then published.
   */
  class ImageUploadCallback extends UploadRequestCallback {

    TimeLineItem item;

    public ImageUploadCallback(TimeLineItem item) {
      this.item = item;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResponse(Object result) {
      ApiResponse<List<String>> response = (ApiResponse<List<String>>) result;
      handleUploadResult(response);
    }

    @Override
    public void onProgress(long total, long current) {
    }

    public void handleUploadResult(ApiResponse<List<String>> response) {
      List<String> imageList = response.getValue();
      if (imageList != null && imageList.size() > 0) {
        StringBuilder imageBuffer = new StringBuilder();
        // Example: for ["a.jpg","b.mp4","c.jpg"], where FileNameUtil.isVideo accepts only the
        // second URL, video becomes "b.mp4" and photos become "a.jpg|c.jpg". A later video URL
        // overwrites an earlier one.
        for (String url : imageList) {
          if (FileNameUtil.isVideo(url)) {
            item.setVideoUrl(url);
          } else {
            imageBuffer.append(url);
            imageBuffer.append("|");
          }
        }
        // Drops the trailing separator. If every URL was a video, the string is empty and photoUrl
        // keeps its previous value.
        String uploadedImageResult = imageBuffer.toString().endsWith("|") ? imageBuffer.toString().substring(0, (imageBuffer.length() - 1)) : imageBuffer.toString();
        if (!StringUtils.isEmpty(uploadedImageResult)) {
          item.setPhotoUrl(uploadedImageResult);
        }
        publishItem(item, account);
      } else {
        // An empty or null URL list publishes nothing; only the loading indicator is hidden.
        getView().hideLoading();
      }
    }

    @Override
    public void onError(int code, String message, String exception) {
    }
  }

  private void registerReceiver() {
    // The receiver is created once and reused, and it listens only for the upload-image action.
    if (receiver == null) receiver = new UploadImageReceiver();
    IntentFilter filter = new IntentFilter();
    filter.addAction(ReceiverActionEnum.ACTION_UPLOAD_IMAGE.getAction());
    LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
  }

  class UploadImageReceiver extends BaseBroadcastReceiver {
    @Override
    public void onAction(String action, String module, Bundle bundle) {
      // Both the action and the module must match. The bundle carries a result flag and an
      // UploadQueueInfo whose id names the affected item.
      if (action.equals(ReceiverActionEnum.ACTION_UPLOAD_IMAGE.getAction())
          && module.equals(ReceiverModuleEnum.RECV_MUDULE_UPLOAD_IMAGE.getModule())) {
        boolean result = bundle.getBoolean("extra.queueInfo.result");
        UploadQueueInfo info = (UploadQueueInfo) bundle.getSerializable("extra.queueInfo.data");
        String code = info != null ? info.getId() : null;
        if (result) {
          //成功
          if (info != null && !StringUtils.isEmpty(code)) {
            // Success with a known id tells the view to reload its data.
            getView().onDataLoaded();
          }
        } else {
          //失败
          if (info != null && !StringUtils.isEmpty(code)) {
            // On failure, the matching item in items is marked for resend and the view is redrawn.
            AppUtil.setTimeLineItemResendType(items, code);
            getView().showEmptyView();
          }
        }
      }
    }
  }

  /**
   * Passed to onDataResponse for code-41 pages.
   */
  private OnDataCacheListener cacheListener = new OnDataCacheListener() {

    @Override
    public boolean cache(Object data, String response) {
      return cacheItems((List<TimeLineItem>) data, response);
    }

    // Rows are saved under source type 1 when personal and 2 otherwise, the same types refresh
    // reads with. The boolean returned is saveBatch's result.
    public boolean cacheItems(List<TimeLineItem> items, String response) {
      // 加载下一页
      loadMore();
      // 保存当前数据到Db
      return timelineCache.saveBatch(items, personal ? 1 : 2, account.getUserId(), true);
    }

    @Override
    public void onComplete(boolean canLoadMore) {
    }
  };
}
