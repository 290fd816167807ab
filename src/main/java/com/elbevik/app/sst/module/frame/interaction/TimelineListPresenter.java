/*
 * Presenter for a timeline list screen scoped to either the school zone or one class zone. It
 * loads items from a local store on a background task and fetches pages from the server. It also
 * sends per-item actions (comment, praise, delete, hide, open, share, record, copy) and the zone
 * header background to remote APIs. Every network call gets a TimelineCallback tagged with a
 * numeric action id, and the callback branches on that id to update the shared lists or show
 * toasts. The single timelineItems list is shared by the view, the load task, server responses and
 * the upload receiver; item actions index into it with the view's position. createView registers
 * the upload broadcast receiver that destroyView unregisters.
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
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.android.common.callback.UploadRequestCallback;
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
import com.elbevik.app.sst.common.listener.OnGetClassListListener;
import com.elbevik.app.sst.common.listener.OnHeaderBgListener;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.common.api.CommonApi;
import com.elbevik.app.sst.module.common.model.Comment;
import com.elbevik.app.sst.module.common.model.UploadQueueInfo;
import com.elbevik.app.sst.module.common.model.WinChooseGrade;
import com.elbevik.app.sst.module.frame.model.Zone;
import com.elbevik.app.sst.module.timeline.api.GrowingApi;
import com.elbevik.app.sst.module.timeline.api.TimeLineItemDao;
import com.elbevik.app.sst.module.timeline.model.ActorInfo;
import com.elbevik.app.sst.module.timeline.model.TimeLineItem;
import com.elbevik.app.sst.module.timeline.model.UserPushMessage;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the zone choice, class codes and the three lists the view renders, and implements the
 * trends contract on top of BasePresenter's api center, executor and paging state.
 */
public class TimelineListPresenter extends BasePresenter<TrendsContract.TrendsView> implements
		TrendsContract.TrendsPresenterApi {
	private Context context;
	private Account account;
	private String classCode;
	private String oldClassCode;
	/**
	 * Defaults to true, so loads, header background requests and background saves target the
	 * school zone until setSchoolZone(false) is called.
	 */
	private boolean schoolZone = true;
	/**
	 * Stays empty until updateGradeList receives a non-empty grade list.
	 */
	private String defaultGradeCode = "";
	private boolean isTeacherRole;

	/**
	 * Created once and only cleared or refilled in place, so the reference returned by getItemList
	 * keeps tracking the current items.
	 */
	private List<TimeLineItem> timelineItems;
	private List<WinChooseGrade> gradeList;
	private ArrayList<ActorInfo> actorList;

	private CommonApi commonApi;
	private GrowingApi timelineApi;
	private TimeLineItemDao timelineStore;
	/**
	 * Position of the item passed to the latest addComment; the action 32 response reads it, so a
	 * second comment sent before the first answer overwrites it.
	 */
	private int commentIndex = 0;
	private ImageUploadReceiver uploadReceiver;

	public TimelineListPresenter(TrendsContract.TrendsView view, Context context, Account account) {
		super(view);
		this.context = context;
		commonApi = CommonApi.getInstance(apiCenter);
		timelineApi = new GrowingApi(apiCenter);
		timelineStore = new TimeLineItemDao();

		this.account = account;
		// Both class codes start from the account; setClassCode and setOldClassCode can later
		// change them for zone switching.
		classCode = account.getClassCode();
		oldClassCode = account.getOldClassCode();

		timelineItems = new ArrayList<>();
		gradeList = new ArrayList<>();
		actorList = new ArrayList<>();

		// 是否为老师角色
		isTeacherRole = AppConfig.isTeacherAccount(context);
	}

	@Override
	public void createView() {
		registerReceiver();
	}

	@Override
	public void destroyView() {
		// Unregisters before clearing the lists, so a late upload broadcast does not act on a view
		// that is being torn down.
		LocalBroadcastManager.getInstance(context).unregisterReceiver(uploadReceiver);
		super.destroyView();
		gradeList.clear();
		timelineItems.clear();
		actorList.clear();
	}

	/**
	 * 本地加载班级空间动态
	 */
	@Override
	public void loadTimeline() {
		// Load type 0 replaces the list with items stored for this zone; classCode and schoolZone
		// are copied into the task now, so later setter calls do not affect a task already queued.
		executor.execute(new TimelineLoadTask(0, timelineStore, account, classCode, schoolZone, this));
	}

	@Override
	public void loadMergedTimeline() {
		// Load type 1 fetches pending local items for this zone and class and merges them into the
		// current list instead of replacing it.
		executor.execute(new TimelineLoadTask(1, timelineStore, account, classCode, schoolZone, this));
	}

	@Override
	public void setItemVisible(boolean reset, String groupId) {
		// Only a reset rewinds paging to page 1; otherwise the current page is requested again.
		// The response goes through action 41, the same path as loadTrends.
		if (reset) {
			currentPage = 1;
		}
		timelineApi.getClassExcellentWorksList(TAG, account.getSchoolCode(), groupId, account.getUserId(), currentPage,
				new TimelineCallback(41));
	}

	@Override
	public void dispatchRequest(int actionId) {
		// Supported ids are 53 (push message), 64 (active users), 104 (check sign) and 105 (add
		// sign); any other id sends nothing.
		if (actionId == 53) {
			timelineApi.getUserPushMessage(TAG, account.getUserId(), account.getSchoolCode(), new TimelineCallback<UserPushMessage>(
					actionId));
		} else if (actionId == 64) {
			timelineApi.getActiveUsers(TAG, account.getUserId(), account.getSchoolCode(),
					new TimelineCallback<List<ActorInfo>>(actionId));
		} else if (actionId == 104) {
			timelineApi.checkSign(TAG, account.getUserId(), account.getSchoolType(), account.getUserAccountType(),
					account.getFamilyStudentUserId(), new TimelineCallback<Integer>(actionId));
		} else if (actionId == 105) {
			timelineApi.addSign(TAG, account.getUserId(), account.getSchoolType(), account.getUserAccountType(),
					account.getFamilyStudentUserId(), new TimelineCallback<String>(actionId));
		}
	}

	/**
	 * 远程加载班级空间动态
	 */
	@Override
	public void loadTrends() {
		// Uses the inherited currentPage; the school zone queries by school code, the class zone
		// by classCode, and both answer through action 41.
		if (schoolZone) {
			timelineApi.getSchoolGrowingList(TAG, account.getUserId(), account.getSchoolCode(), currentPage, new TimelineCallback(
					41));
		} else {
			timelineApi.getClassGrowingList(TAG, account.getUserId(), classCode, currentPage, new TimelineCallback(41));
		}
	}

	/**
	 * 根据Id在本地查找数据
	 * 
	 * @param itemId
	 * @return
	 */
	@Override
	public String getItemId(String itemId) {
		// Returns an empty string when the store has no item for the id, otherwise the stored
		// item's id.
		String dataId = "";
		TimeLineItem item = timelineStore.findById(itemId);
		if (item != null) {
			dataId = item.getId();
		}
		return dataId;
	}

	/**
	 * 添加评论
	 * 
	 * @param position
	 * @param replyType
	 * @param dataId
	 * @param content
	 * @param replyId
	 * @param replyName
	 */
	@Override
	public void addComment(int position, int replyType, String dataId, String content, String replyId, String replyName) {
		// Remembered so the action 32 response can give the new comment its server id.
		commentIndex = position;

		commonApi.addComment(TAG, dataId, account.getSchoolCode(), account.getUserId(), replyId, content, replyName,
				new TimelineCallback<String>(32));
	}

	/**
	 * 删除评论
	 * 
	 * @param position
	 * @param deleteType
	 * @param commentId
	 * @param dataId
	 */
	@Override
	public void deleteComment(int position, int deleteType, String commentId, String dataId) {
		// The local list is not touched here; a success only shows the delete toast through action
		// 33.
		commonApi.removeComment(TAG, commentId, dataId, account.getUserId(), new TimelineCallback(33));
	}

	/**
	 * 点赞
	 * 
	 * @param position
	 * @param favState
	 */
	@Override
	public void togglePraise(int position, int favState) {
		// ArrayList.get throws for a position outside the list; the null check only covers a null
		// entry.
		TimeLineItem item = timelineItems.get(position);
		if (item != null) {
			// favState 1 sends the remove request (action 67); any other value adds a praise
			// (action 34).
			if (favState == 1) { // 取消赞
				commonApi.removePraised(TAG, account.getUserId(), account.getSchoolCode(), item.getId(), item.getCategory(),
						account.getSchoolType(), account.getUserAccountType(), account.getFamilyStudentUserId(),
						new TimelineCallback(67));
			} else {
				commonApi.addPraisedSimple(TAG, account.getUserId(), account.getSchoolCode(), item.getId(), item.getCategory(),
						new TimelineCallback(34));
			}
		}
	}

	/**
	 * 删除动态
	 * 
	 * @param position
	 */
	@Override
	public void deleteItem(int position) {
		TimeLineItem item = timelineItems.get(position);
		if (item != null) {
			if (!StringUtils.isEmpty(item.getId())) {
				// split takes a regex, so the escaped bar matches a literal '|'. An id like "a|b"
				// gives two parts and is removed only from the local store; a plain id is removed
				// on the server and locally under the item's own user id.
				if (item.getId().split("\\|").length > 1) {
					timelineStore.deleteItem(account.getUserId(), item.getId());
				} else {
					// Admin removal applies only when the account is a teacher and the item has a
					// non-empty publish user id.
					boolean isAdmin = (this.isTeacherRole && !StringUtils.isEmpty(item.getPublishUserId()));
					timelineApi.removeGrowing(TAG, isAdmin, item.getId(), item.getGroupId(), new TimelineCallback(
							36));
					timelineStore.deleteItem(item.getUserId(), item.getId());
				}
				// The row is removed at once, before the server answers; a failed action 36 only
				// shows a toast and does not restore it.
				getView().removeItemAt(position);
			}
		}
	}

	/**
	 * 分享动态
	 * 
	 * @param position
	 * @param target
	 */
	@Override
	public void shareItem(int position, int target) {
		TimeLineItem item = timelineItems.get(position);
		if (item != null) {
			timelineApi.updateGrowingSimple(TAG, "recommend", "2", item.getId(), account.getUserId(), "",
					new TimelineCallback(51));
		}
	}

	/**
	 * 记录本班
	 * 
	 * @param position
	 */
	@Override
	public void collectItem(int position) {
		TimeLineItem item = timelineItems.get(position);
		if (item != null) {
			String dataid = item.getId();
			// Flag 0 here, with action 272; refreshItem sends the same call with flag 1 and action
			// 36.
			timelineApi.setClassExcellentWorks(TAG, account.getSchoolCode(), account.getClassCode(), account.getUserId(), dataid, 0,
					new TimelineCallback<String>(272));
		}
	}

	/**
	 * 班级复制
	 * 
	 * @param position
	 */
	@Override
	public void recordItem(int position) {
		TimeLineItem item = timelineItems.get(position);
		if (item != null) {
			// Copies the item to the account's old class code by its category and id; the result
			// is reported through action 49.
			timelineApi.addGrowing2(TAG, "1", 2, account.getUserId(), account.getSchoolCode(),
					account.getOldClassCode(), null, null, account.getSchoolType(), account.getUserAccountType(),
					account.getFamilyStudentUserId(), account.getRelationship(), item.getCategory(), item.getId(),
					new TimelineCallback(49));
		}
	}

	/**
	 * 隐藏
	 * 
	 * @param position
	 */
	@Override
	public void setCurrentPage(int position) {
		TimeLineItem item = timelineItems.get(position);
		if (item != null) {
			// Hides the item: the row goes first, then the audit "-1" update is sent (action 66),
			// then the local copy is deleted without waiting for the server.
			getView().removeItemAt(position);

			timelineApi.updateGrowingSimple(TAG, "audit", "-1", item.getId(), account.getUserId(), "", new TimelineCallback(
					66));

			timelineStore.deleteItem(account.getUserId(), item.getId());
		}
	}

	/**
	 * 公开
	 * 
	 * @param position
	 */
	@Override
	public void openItem(int position) {
		TimeLineItem item = timelineItems.get(position);
		if (item != null) {
			// Sends audit "1" for the item; only a success toast (action 65) follows and the list
			// is left as it is.
			timelineApi.updateGrowingSimple(TAG, "audit", "1", item.getId(), account.getUserId(), "", new TimelineCallback(
					65));
		}
	}

	@Override
	public void requestHeaderBg() {
		// 获取空间背景图
		commonApi.loadZoneBgImage(schoolZone ? ZoneType.SCHOOL.getValue() : ZoneType.CLASS.getValue(), account,
				schoolZone ? "" : classCode, new OnHeaderBgListener() {
					@Override
					public void getBgUrl(String bgUrl) {
						getView().showHeaderBg(264, bgUrl);
					}
				});
	}

	@Override
	public void submitItem(String bgUrl, String bgId) {
		// The target code is the account's school code in the school zone and classCode otherwise;
		// on success action 265 stores the url in preferences.
		timelineApi.setSstZoneImage(TAG, schoolZone ? ZoneType.SCHOOL.getValue() : ZoneType.CLASS.getValue(), bgUrl,
				account.getSchoolCode(), account.getUserId(), schoolZone ? account.getScholCode() : classCode, bgId,
				new TimelineCallback(265));
	}

	/**
	 * 上传文件
	 * 
	 * @param vecFiles
	 * @param itemId
	 * @param content
	 */
	@Override
	public void uploadFiles(List<ImageItem> vecFiles, String itemId, String content) {
		// Only the file list, school code and item id are sent; ImageCompressCallback handles the
		// result.
		commonApi.uploadFiles(TAG, UploadType.FILE, vecFiles, null, null, account.getSchoolCode(), itemId,
				new ImageCompressCallback());
	}

	@Override
	public void refreshItem(int position) {
		TimeLineItem item = timelineItems.get(position);
		if (item != null) {
			String dataid = item.getId();
			// Flag 1 with action 36, so a success shows the delete-success toast; the row is
			// removed immediately.
			timelineApi.setClassExcellentWorks(TAG, account.getSchoolCode(), account.getClassCode(), account.getUserId(), dataid, 1,
					new TimelineCallback<String>(36));

			getView().removeItemAt(position);
		}
	}

	/**
	 * 获取最新的年级列表
	 */
	@Override
	public void refreshIfNeeded() {
		// 获取年级列表
		commonApi.loadGradeClassList(false, new OnGetClassListListener() {
			@Override
			public void getClassList(List<WinChooseGrade> grades) {
				updateGradeList(grades);
			}
		});
	}

	/**
	 * These getters return the live lists, not copies, so callers see later clears and merges.
	 */
	public List<TimeLineItem> getItemList() {
		return timelineItems;
	}

	public List<WinChooseGrade> getGradeList() {
		return gradeList;
	}

	public ArrayList<ActorInfo> getActorList() {
		return actorList;
	}

	/**
	 * Sets the page that the next loadTrends or non-reset setItemVisible request uses.
	 */
	public void setCurrentPage2(int page) {
		this.currentPage = page;
	}

	public boolean isSchoolZone() {
		return schoolZone;
	}

	public void setSchoolZone(boolean isSchoolZone) {
		this.schoolZone = isSchoolZone;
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

	/**
	 * 更新年级班级列表
	 * 
	 * @param grades
	 */
	private void updateGradeList(List<WinChooseGrade> grades) {
		// Clearing first means a null or empty input leaves an empty list while keeping the
		// previous defaultGradeCode.
		gradeList.clear();
		if (grades != null && grades.size() > 0) {
			gradeList.addAll(grades);
			// Computed before the school entry is added, so the school entry is never among the
			// candidates.
			defaultGradeCode = AppUtil.getDefaultGradeCode(classCode, gradeList);

			// 初始化学校空间，设置学校空间以全部年级的形式展现
			WinChooseGrade school = new WinChooseGrade();
			school.setGradeName("校园空间");
			school.setGradeCode(account.getSchoolCode());
			// The school entry is placed first, with the school code as its grade code; for
			// example, three grades from the server become four entries with the school entry at
			// index 0.
			gradeList.add(0, school);
		}
	}

	/**
	 * 更新空间
	 * 
	 * @param loadType
	 * @param newTimeLineList
	 */
	private void updateItemList(int loadType, List<TimeLineItem> newTimeLineList) {
		// A null or empty result changes nothing and does not notify the view.
		if (!StringUtils.isEmpty(newTimeLineList)) {
			switch (loadType) {
			case 0:
				timelineItems.clear();
				timelineItems.addAll(newTimeLineList);
				break;
			case 1:
				// The live list is handed to AppUtil.mergeDbNetList with the new items;
				// timelineItems itself is never reassigned.
				List<TimeLineItem> oldTimeLineList = timelineItems;
				AppUtil.mergeDbNetList(oldTimeLineList, newTimeLineList);
				break;
			}
			getView().notifyGrowChanged();
		}
	}

	private void registerReceiver() {
		// The receiver is reused across calls; a fresh filter listens only for the upload-image
		// action.
		if (uploadReceiver == null) {
			uploadReceiver = new ImageUploadReceiver();
		}
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ReceiverActionEnum.ACTION_UPLOAD_IMAGE.getAction());
		LocalBroadcastManager.getInstance(context).registerReceiver(uploadReceiver, intentFilter);
	}

	/**
	 * 压缩后图片上传到后台成功后回调
	 */
	class ImageCompressCallback extends UploadRequestCallback<ApiResponse<List<String>>> {
		@Override
		public void onStart() {
		}

		@Override
		public void onProgress(long current, long total) {

		}

		/**
		 * Upload progress and start are ignored; only the final response and errors reach the
		 * view.
		 */
		@Override
		public void onResponse(ApiResponse<List<String>> response) {
			onImageUploaded(response);
		}

		@Override
		public void onError(int code, String message, String detail) {
			getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.operation_fail));
		}

		/**
		 * Uses only the first returned id. On success the compressed-image folder is deleted, and
		 * the id goes to the view under action id 265.
		 */
		public void onImageUploaded(ApiResponse<List<String>> response) {
			try {
				List<String> value = response.getValue();
				if (!StringUtils.isEmpty(value) && value.size() > 0) {
					String imgId = value.get(0);
					String picPath = AppConfig.getMediaPath(context, "medias/image/compress/");
					FileNameUtil.deleteFile(new File(picPath));

					getView().showHeaderBg(265, imgId);
				} else {
					getView().hideLoading();
				}
			} catch (Exception e) {
				e.printStackTrace();
				getView().hideLoading();
			}
		}
	}

	class ImageUploadReceiver extends BaseBroadcastReceiver {

		@Override
		public void onAction(String action, String module, Bundle intent) {
			// Both the action and the module must match; other broadcasts on the same action are
			// ignored.
			if (action.equals(ReceiverActionEnum.ACTION_UPLOAD_IMAGE.getAction())
					&& module.equals(ReceiverModuleEnum.RECV_MUDULE_UPLOAD_IMAGE.getModule())) {
				// The result flag and the queued upload info come from the bundle extras under
				// these keys.
				boolean result = intent.getBoolean("extra.queueInfo.result");
				UploadQueueInfo uploadVO = (UploadQueueInfo) intent.getSerializable("extra.queueInfo.data");
				String dateId = uploadVO.getId();
				if (result) {
					if (uploadVO != null && !StringUtils.isEmpty(dateId)) {
						// On success the view resets its list; on failure the matching item is
						// marked for resend and the list is redrawn.
						getView().resetList();
					}
				} else {
					if (uploadVO != null && !StringUtils.isEmpty(dateId)) {
						AppUtil.setTimeLineItemResendType(timelineItems, dateId);
						getView().notifyGrowChanged();
					}
				}
			}
		}
	}

	/**
	 * actionId picks the branch in onStart, onResponse and onError; T only shapes the casts of
	 * response.getValue().
	 */
	private class TimelineCallback<T> extends BaseRequestCallback<ApiResponse<T>> {
		private int actionId;

		public TimelineCallback(int actionId) {
			this.actionId = actionId;
		}

		@Override
		public void onStart() {
			// The loading indicator is shown only for a page load (41) while the fragment is added
			// and nothing is displayed yet, so later pages load without it.
			if (actionId == 41 && getView().isAdded() && timelineItems.size() <= 0) {
				getView().showLoading(context.getString(R.string.load_data_start));
			}
		}

		@Override
		public void onResponse(ApiResponse<T> response) {
			handleResponse(response);
		}

		@Override
		public void onError(int errorCode, String errorMsg, String errorDetail) {
			Log.d(TAG, "requestCode:" + actionId + ",errorDetail:" + errorMsg);
			// Errors arriving after the view is detached are only logged.
			if (getView().isAdded()) {
				getView().hideLoading();
				// When a page load fails, pending local items are merged in as a fallback, and the
				// view is told to refresh.
				if (actionId == 41) {
					loadMergedTimeline();
					getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.load_data_failure));

					getView().notifyResendSuccess();
					getView().notifyGrowChanged();
				} else if (actionId == 49) {
					getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.collect_failure));
				} else if (actionId == 36) {
					getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.del_data_failure));
				} else if (actionId == 34) {
					getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.praise_failure));
				} else if (actionId == 67) {
					getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.unpraise_failure));
				} else if (actionId == 51) {
					getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.share_error));
				} else if (actionId == 272) {
					// Error code -4 shows the server's detail text instead of the generic record
					// error.
					if (errorCode == -4) {
						getView().showToast(R.drawable.bg_prompt_tip, errorDetail);
					} else {
						getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.record_error));
					}
				} else if (actionId == 80) {

				}
			}
		}

		public void handleResponse(ApiResponse<T> response) {
			Log.d(TAG, "requestCode:" + actionId + ",response:" + response);
			// Responses arriving after the view is detached are only logged.
			if (getView().isAdded()) {
				getView().hideLoading();
				if (actionId == 41) {
					PagedList<TimeLineItem> value = null;
					try {
						// The cast sits inside a try; if it fails, value stays null, the list is
						// untouched, but the view is still notified.
						value = (PagedList<TimeLineItem>) response.getValue();
					} catch (Exception e) {
					}
					if (value != null) {
						// onDataResponse is inherited; cacheListener lets it store the new page,
						// which also starts a merged local load.
						onDataResponse(timelineItems, value, cacheListener);
					}
					getView().notifyResendSuccess();
					getView().notifyGrowChanged();
				} else if (actionId == 36) {
					getView().showToast(context.getString(R.string.del_data_success), true);
				} else if (actionId == 34) {
				} else if (actionId == 67) {
				} else if (actionId == 32) {
					// Relies on commentIndex from addComment. Only the last comment gets the
					// returned id, and only if it has none yet; it is then marked deletable.
					TimeLineItem item = timelineItems.get(commentIndex);
					if (item != null && !StringUtils.isEmpty(item.getCommentList())) {
						int value_comment = item.getCommentList().size();
						String commentId = (String) response.getValue();
						if (value_comment > 0) {
							int position = item.getCommentList().size() - 1;
							Comment comment = item.getCommentList().get(position);
							if (StringUtils.isEmpty(comment.getId())) {
								comment.setId(commentId);
								comment.setIsCanDetele(1);
							}
						}
					}
				} else if (actionId == 33) {
					getView().showToast(context.getString(R.string.del_data_success), true);
				} else if (actionId == 51) {
					getView().showToast(context.getString(R.string.share_success), true);
				} else if (actionId == 49) {
					getView().showToast(context.getString(R.string.collect_success), true);
				} else if (actionId == 65) {
					getView().showToast(context.getString(R.string.audit_success), true);
				} else if (actionId == 66) {
					getView().showToast(context.getString(R.string.hide_success), true);
				} else if (actionId == 272) {
					getView().showToast(context.getString(R.string.record_success), true);
				} else if (actionId == 53) {
					UserPushMessage pushMessage = null;
					try {
						pushMessage = (UserPushMessage) response.getValue();
					} catch (Exception e) {
					}
					if (pushMessage != null) {
						getView().showPushMessage(pushMessage);
					}
				} else if (actionId == 64) {
					ArrayList<ActorInfo> value = null;
					try {
						value = (ArrayList<ActorInfo>) response.getValue();
					} catch (Exception e) {
					}
					// The actor list is replaced only when the server returns a non-empty list, so
					// an empty answer keeps the previous actors.
					if (!StringUtils.isEmpty(value)) {
						actorList.clear();
						actorList.addAll(value);

						getView().showActorList(actorList);
					}
				} else if (actionId == 104) {
					Integer checkImage = null;
					try {
						checkImage = (Integer) response.getValue();
					} catch (Exception e) {
					}
					// A missing or uncastable value is passed to the view as 0.
					getView().notifyItemChanged(checkImage == null ? 0 : checkImage);
				} else if (actionId == 105) {
					getView().showError();
					getView().notifyItemChanged(1);
				} else if (actionId == 265) {
					Zone zone = (Zone) response.getValue();
					String imgUrl = zone.getZoneBGImgUrl();
					// The zone is checked when the response arrives, so the url is stored under
					// the school code or the class code that is current at that moment.
					if (isSchoolZone()) {
						AppSpUtil.setSchoolHeaderBg(context, account.getScholCode(), imgUrl);
					} else {
						AppSpUtil.setClassHeaderBg(context, classCode, imgUrl);
					}
					getView().showToast(context.getString(R.string.operation_success), true);
				} else if (actionId == 264) {
					Zone zone = (Zone) response.getValue();
					// Forwards the background url with the same id (264) used by requestHeaderBg.
					getView().showHeaderBg(actionId, zone.getZoneBGImgUrl());
				}
			}
		}
	}

	/**
	 * 动态详情异步加载
	 *
	 */
	static class TimelineLoadTask extends TaskExecutor.Task<List<TimeLineItem>> {
		/**
		 * Static, so it holds no implicit presenter reference; the fields copy what the load needs
		 * at creation time.
		 */
		private int loadType;
		private Account account;
		private TimeLineItemDao timelineStore;
		private boolean schoolZone;
		private String classCode;
		/**
		 * Weak reference so a queued task does not keep the presenter alive; if it was collected,
		 * the result is dropped.
		 */
		private WeakReference<TimelineListPresenter> presenterRef;

		public TimelineLoadTask(int loadType, TimeLineItemDao timelineStore, Account account, String classCode,
				boolean schoolZone, TimelineListPresenter presenter) {
			this.loadType = loadType;
			this.timelineStore = timelineStore;
			this.account = account;
			this.classCode = classCode;
			this.schoolZone = schoolZone;
			this.presenterRef = new WeakReference<TimelineListPresenter>(presenter);
		}

		@Override
		protected List<TimeLineItem> doInBackground() {
			return loadItems();
		}

		protected List<TimeLineItem> loadItems() {
			List<TimeLineItem> timeLineList = null;
			// Zone maps to type 1 for school and 2 for class. Type 1 loads pending items for the
			// class, type 0 loads by source, and any other type returns null.
			switch (loadType) {
			case 1:
				timeLineList = timelineStore.loadPendingByType(account.getUserId(), schoolZone ? 1 : 2, classCode);

				break;
			case 0:
				timeLineList = timelineStore.loadBySource(schoolZone ? 1 : 2, account.getUserId());
				break;
			}
			return timeLineList;
		}

		@Override
		protected void onPostExecute(List<TimeLineItem> timelineList) {
			notifyPresenter(timelineList);
		}

		protected void notifyPresenter(List<TimeLineItem> timelineList) {
			// The base class runs its post-execute step before the presenter is updated.
			super.onPostExecute(timelineList);
			if (presenterRef != null && presenterRef.get() != null) {
				// updateItemList receives the task's own loadType, so type 0 replaces the list and
				// type 1 merges into it.
				presenterRef.get().updateItemList(loadType, timelineList);
			}
		}
	}

	/**
	 * Passed to onDataResponse so that each server page is written to the local store.
	 */
	private OnDataCacheListener cacheListener = new OnDataCacheListener() {
		@Override
		public boolean cache(Object object, String sourceKey) {
			return saveList((List<TimeLineItem>) object, sourceKey);
		}

		public boolean saveList(List<TimeLineItem> newItems, String sourceKey) {
			// Starts a merged local load, then saves the batch under the current zone's source (1
			// or 2) and user id; the store's result is returned as the cache outcome.
			loadMergedTimeline();
			return timelineStore.saveBatch(newItems, schoolZone ? 1 : 2, account.getUserId(), true);
		}

		@Override
		public void onComplete(boolean result) {
		}
	};
}
