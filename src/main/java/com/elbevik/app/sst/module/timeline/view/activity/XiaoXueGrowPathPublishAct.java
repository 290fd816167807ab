/*
 * Screen for composing and publishing a timeline post made of text, images or one recorded video,
 * with a category, target classes, a visibility range and an optional SMS reminder. initView reads
 * account preferences and intent extras. setupByFrom then uses the "from" extra to pick which
 * sections show, and updateSyncText fills in the default visibility. Results from the recorder,
 * image selector, class picker and sync-range screens update shared fields such as imageItems,
 * videoPath, sendUserCode and whoCanSee. On submit, validateInput and prepareUpload run first. The
 * post is then either saved locally for offline sending or handed to PublishPresenter. Presenter
 * callbacks (onUploadSuccess, onRequestSuccess) carry the chain on until exitAfterPublish closes
 * the screen.
 */
package com.elbevik.app.sst.module.timeline.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.common.task.TaskExecutor;
import com.elbevik.android.common.listener.OnSelectListener;
import com.elbevik.android.common.media.videorecorder.ui.MediaRecorderActivity;
import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.FileNameUtil;
import com.elbevik.android.common.util.MediaUtil;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.SstTinkerApplicationLike;
import com.elbevik.app.sst.base.BaseIflytekActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.constant.enums.PublishCategory;
import com.elbevik.app.sst.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.sst.common.dialog.CommonDialogUtils;
import com.elbevik.app.sst.common.listener.OnDialogListener;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.widget.GridImageEditView;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.module.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.common.view.activity.XiaoXueSelectClassAct;
import com.elbevik.app.sst.module.honor.model.TypeMenu;
import com.elbevik.app.sst.module.timeline.model.GrowPathClassList;
import com.elbevik.app.sst.module.timeline.model.GrowPathSelectClass;
import com.elbevik.app.sst.module.timeline.model.TimeLineItem;
import com.elbevik.app.sst.module.timeline.presenter.PublishContract;
import com.elbevik.app.sst.module.timeline.presenter.PublishPresenter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class XiaoXueGrowPathPublishAct extends BaseIflytekActivity<PublishPresenter> implements
		PublishContract.View2 {

	@BindView(R.id.ib_head_back)
	ImageButton ibHeadBack;
	@BindView(R.id.tv_head_center_title)
	TextView tvHeadTitle;
	@BindView(R.id.btn_head_right)
	Button btnHeadRight;

	@BindView(R.id.et_content)
	EditText etContent;

	@BindView(R.id.gridView)
	GridImageEditView gridView;
	@BindView(R.id.layout_photo)
	LinearLayout layoutPhoto;// 图片布局

	@BindView(R.id.layout_root)
	LinearLayout layoutRoot;
	@BindView(R.id.layout_publish_condition)
	LinearLayout layoutPublishCondition;

	@BindView(R.id.ivVideoAdd)
	ImageView ivVideAdd;
	@BindView(R.id.ivVideoDel)
	ImageView ivVideoDel;
	@BindView(R.id.ivVideoCover)
	ImageView ivVideoCover;
	@BindView(R.id.tvVideoSeconds)
	TextView tvVideoSeconds;
	@BindView(R.id.layout_video)
	RelativeLayout layoutVideo;
	@BindView(R.id.layout_video_content)
	RelativeLayout layoutVideoContent;

	@BindView(R.id.typeRelativeLayout)
	RelativeLayout layoutType;
	@BindView(R.id.cbSmsSend)
	CheckBox cbSmsSend;
	@BindView(R.id.tvSendUser)
	TextView tvSendUser;
	@BindView(R.id.sendUserRelativeLayout)
	RelativeLayout layoutPublishUser;
	@BindView(R.id.tvSyncUser)
	TextView tvSyncUser;
	@BindView(R.id.syncRelativeLayout)
	RelativeLayout layoutWhoCanSee;
	@BindView(R.id.smsRelativeLayout)
	RelativeLayout layoutSms;

	@BindView(R.id.tvType)
	TextView tvType;
	@BindView(R.id.tv_skyk)
	TextView tvSync;
	@BindView(R.id.tv_content_length)
	TextView tvContentLength;
	@BindView(R.id.iv_micro)
	ImageView ivMicro;

	/**
	 * Runs prepareUpload and the offline save off the UI thread. It is created at the end of
	 * initView, so submitPublish can only work after initView has run.
	 */
	private TaskExecutor asyncHelper;

	private String fromName;// 发布人或回复人姓名
	private String userCode;// 用户的usercode
	private String schoolId;// 学校id
	/**
	 * Holds one class code, or several codes joined with "|" when more than one class is chosen.
	 */
	private String sendUserCode; // 发布人usercode, 老师可以选择班级，此处为选着班级id
	private String sendUserName;// 选择的班级名称
	private String title; // 标题
	private String from; // 从哪个界面发出
	/**
	 * Holds a numeric string ("0", "1" or "2" in the shown code). buildTimeLineItem passes it to
	 * Integer.parseInt, so it must be numeric whenever a local item is built.
	 */
	private String whoCanSee; // 可见范围

	/**
	 * The images shown in the grid and uploaded with the post. The image selector result replaces
	 * the whole list rather than merging into it.
	 */
	private ArrayList<ImageItem> imageItems = new ArrayList<ImageItem>();

	private boolean isPersonal; // 个人空间

	/**
	 * An empty string means the post has no video. validateInput and both submit branches test for
	 * emptiness, not for null.
	 */
	private String videoPath = ""; // 录制视频
	private String videoThumbPath = ""; // 视频缩略图
	private int videoLength;
	private ArrayList<GrowPathSelectClass> selectedUsers;

	/**
	 * Set only when from is "AdManager". In that mode a video is required, recording is capped at
	 * 60 seconds, and the screen closes with RESULT_OK without the refresh flags.
	 */
	private boolean isAdMode; // 广告模式
	private int identityType;
	private String activeId;

	// 是否是老师帐号
	private boolean isTeacherRole;
	private int categoryCode;// 发送的类型
	private int userRole;
	/**
	 * For these four space states, a value of 0 puts the matching space into the default sync
	 * range in updateSyncText. processLogic also uses personalSpaceState == 0 to decide whether to
	 * load class groups.
	 */
	private int schoolSpaceState;
	private int personalSpaceState;
	private int schoolClassSpaceState;
	private int classSpaceState;
	/**
	 * 1 reads images from the intent, 3 reads a recorded video, and 4 (the default in initView)
	 * hides both media sections.
	 */
	private int sendType;
	private String workType;
	private boolean smsEnabled;
	private boolean smsBlocked;

	/**
	 * Filled by buildTypeTitles in step with the title list, so a picker position indexes directly
	 * into it.
	 */
	private ArrayList<TypeMenu> typeMenus = new ArrayList<TypeMenu>();
	private String contentText;// 用于组装要保存的数据
	/**
	 * Set to true in prepareUpload when images exist and from is "Trends". Such images are copied
	 * to a queue folder and uploaded by the background service instead of presenter.uploadFiles.
	 */
	private boolean hasLocalImages;// 是否有本地图片要上传
	/**
	 * Name of the queue copy folder, taken from System.currentTimeMillis() as a string.
	 */
	private String queueDir;

	private TimeLineItem timeLineItem;
	private int timeLineSrc;
	private String syncRangeText = "";
	/**
	 * Sent to the sync screen and read back from it. While it stays true, a sync result leaves the
	 * class selection unchanged.
	 */
	private boolean isFirstSync = true;
	/**
	 * "1" or "0". buildTimeLineItem parses it into setIsMy. prepareUpload and the sync result may
	 * overwrite it.
	 */
	private String ownerFlag = "1";

	/**
	 * Built by splitting sendUserCode on "|" after a sync result, and sent back to the sync screen
	 * as "syncCode".
	 */
	private ArrayList<String> selectedClassIds = new ArrayList<String>();

	/**
	 * Rebuilt for each preview tap with compressed-or-original paths. prepareUpload refills it
	 * with queue-folder copies, which buildTimeLineItem then records as photo URLs.
	 */
	private ArrayList<String> imagePaths = new ArrayList<String>();

	private boolean schoolVisible = true;
	private boolean classVisible = true;
	private boolean personalVisible = true;
	private String offlineItemId;

	/**
	 * Starts this screen with from set to "Trends". The image list is attached only for sendType 1
	 * and the three video extras only for sendType 3; any other type carries neither.
	 */
	public static void launchFromFragment(Fragment fragment, int sendType,
			int timeLineSrc, String title, boolean isPersonal,
			ArrayList<ImageItem> images, String videoThumbPath,
			String videoPath, int videoLength) {
		Intent intent = new Intent(fragment.getActivity(),
				XiaoXueGrowPathPublishAct.class);
		intent.putExtra("title", title);
		intent.putExtra("isPersonal", isPersonal);
		intent.putExtra("sendType", sendType);
		intent.putExtra("timeLineSrc", timeLineSrc);
		intent.putExtra("from", "Trends");
		if (sendType == 1) {
			intent.putExtra("selectedPath", images);
		} else if (sendType == 3) {
			intent.putExtra("record_video_thumbnail", videoThumbPath);
			intent.putExtra("record_video_path", videoPath);
			intent.putExtra("record_video_length", videoLength);
		}
		fragment.getActivity().startActivity(intent);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.act_xiaoxue_growpath_publish;
	}

	@Override
	public PublishPresenter injectDependencies() {
		// The presenter is built with the userCode field as it stands when this is called.
		return createPresenter();
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);

		// Account values are read first because setupByFrom, called below, branches on
		// isTeacherRole, isPersonal, the space states and smsBlocked.
		schoolId = AccountPreferences.getSchoolCode(mAppContext);
		sendUserCode = AccountPreferences.getClassCode(mAppContext);
		fromName = AccountPreferences.getTrueNameValue(mAppContext);
		userCode = AccountPreferences.getUserCode(mAppContext);
		identityType = AccountPreferences.getUserType(mAppContext);
		smsBlocked = AccountPreferences.isSstGroingClosed(mAppContext);

		isTeacherRole = AppConfig.isTeacherAccount(this);
		userRole = AccountPreferences.getIdentity(mAppContext);
		schoolSpaceState = AccountPreferences.getSSTJsqxdtfx(mAppContext);
		personalSpaceState = AccountPreferences.getSSTJsbjdtfx(mAppContext);
		schoolClassSpaceState = AccountPreferences.getSSTJzqxdtfx(mAppContext);
		classSpaceState = AccountPreferences.getSSTJzbjdtfx(mAppContext);

		title = getIntent().getStringExtra("title");
		isPersonal = getIntent().getBooleanExtra("isPersonal", false);
		from = getIntent().getStringExtra("from");
		// A missing sendType becomes 4, the text-only layout. A missing timeLineSrc becomes 3.
		sendType = getIntent().getIntExtra("sendType", 4);
		timeLineSrc = getIntent().getIntExtra("timeLineSrc", 3);
		tvHeadTitle.setText(title);
		btnHeadRight.setVisibility(View.VISIBLE);
		btnHeadRight.setText("完成");

		// 获取短信默认配置，记录上次状态
		smsEnabled = AppSpUtil.getGrowPathPublishSms(mAppContext);
		// The checkbox and its label mirror the stored SMS preference, so the screen opens in the
		// state the user last chose.
		cbSmsSend.setChecked(AppSpUtil.getGrowPathPublishSms(mAppContext));
		cbSmsSend.setText(AppSpUtil.getGrowPathPublishSms(mAppContext) ? "发送短信提醒"
				: "不发短信提醒");

		// Must run after title, isPersonal, from and sendType are read, since it hides and shows
		// sections based on them and then computes the default sync range.
		setupByFrom();

		asyncHelper = new TaskExecutor();
	}

	@Override
	protected void processLogic() {
		// Students always publish to their own class from preferences. Teachers load their class
		// groups only when personalSpaceState is 0 and the identity is not 6; the list then comes
		// back through showClassGroups.
		if (!isTeacherRole) {
			sendUserCode = AccountPreferences.getClassCode(mAppContext);
			sendUserName = AccountPreferences.getClassName(mAppContext);
		} else if (personalSpaceState == 0
				&& AccountPreferences.getIdentity(mAppContext) != 6) {
			((PublishPresenter) getPresenter()).loadClassGroups(schoolId,
					userCode, identityType);
		}
	}

	@Override
	protected void initEvent() {
		etContent.addTextChangedListener(new ActivityTextWatcher(this));
		// Each toggle updates the label and smsEnabled, and persists the choice for the next time
		// the screen opens.
		cbSmsSend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					cbSmsSend.setText("发送短信提醒");
				} else {
					cbSmsSend.setText("不发短信提醒");
				}
				smsEnabled = isChecked;
				AppSpUtil.setGrowPathPublishSms(mAppContext, isChecked);
			}
		});

	}

	@Override
	protected void onInputLength(int length) {
		// Only the count before "/" is turned red once over the limit. For example, length 1030
		// gives "1030/1024" with "1030" in red; 500 gives plain "500/1024". The limit itself is
		// enforced in validateInput.
		String lengthTip = length + "/1024";
		// 设置输入的字数变色
		if (length > 1024) {
			AppUtil.setTextViewColor(lengthTip, 0, lengthTip.indexOf("/"),
					"#FF0000", tvContentLength);
		} else {
			tvContentLength.setText(length + "/1024");
		}
	}

	@Override
	protected void onRecognizedText(String recoText) {

		// Speech recognition results are inserted into the content field.
		insertSentence(etContent, recoText);

	}

	@OnClick({R.id.btn_head_right, R.id.ib_head_back, R.id.typeRelativeLayout,
			R.id.ivVideoAdd, R.id.ivVideoDel, R.id.layout_video_content,
			R.id.sendUserRelativeLayout, R.id.syncRelativeLayout,
			R.id.iv_micro })
	public void onClick(View v) {
		// A quick second tap is ignored, so one click cannot, for example, submit twice or open
		// two pickers.
		if (ViewUtils.isFastDoubleClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.iv_micro:// 语音录入
			etContent.requestFocus();
			playStartSound();
			break;
		case R.id.layout_video_content: // 播放视频
			MediaUtil.playVideo(this, videoPath);
			break;
		case R.id.ivVideoDel: // 删除视频
			// After confirmation, the recorded video and thumbnail files are deleted and videoPath
			// is emptied, so validation and submit treat the post as having no video.
			new CommonDialogUtils(this, 1, false, 17, "提示", "是否删除该视频", -1,
					"取消", "确定", "", new OnDialogListener() {
						@Override
						public void onNeutralButton() {

						}

						@Override
						public void onSure() {
							if (!StringUtils.isEmpty(videoPath)) {
								FileNameUtil.deleteFile(videoPath);
							}
							if (!StringUtils.isEmpty(videoThumbPath)) {
								FileNameUtil.deleteFile(videoThumbPath);
							}
							videoPath = "";
							layoutVideoContent.setVisibility(View.GONE);
							tvVideoSeconds.setVisibility(View.GONE);
							ivVideAdd.setVisibility(View.VISIBLE);
						}

						@Override
						public void onCancel() {
						}
					}, false, true);
			break;
		case R.id.ivVideoAdd:// 添加视频
			// The result comes back under request code 6. In ad mode the recorder is capped at 60
			// * 1000 = 60000 ms.
			Intent intent = new Intent(this, MediaRecorderActivity.class);
			if (isAdMode) {
				intent.putExtra("record_time_max", 60 * 1000);
			}
			startActivityForResult(intent, 6);
			break;
		case R.id.ib_head_back:
			confirmExit();
			break;
		case R.id.btn_head_right:
			// Without network the post is refused unless offline publishing is enabled. In that
			// case submitPublish takes its local-save branch.
			if (!SstTinkerApplicationLike.isOfflinePublish && !NetworkUtil.isNetworkConnected(mAppContext)) {
				showToast(R.drawable.bg_prompt_tip,
						getString(R.string.network_not_connected));
				return;
			}
			submitPublish();
			break;
		case R.id.sendUserRelativeLayout:// 选择班级
			// Opens class selection with the current selectedUsers. Case 9 of onActivityResult
			// parses a returned "chooseDatas" list into sendUserCode and sendUserName.
			XiaoXueSelectClassAct.start(this, true, "学生考勤", selectedUsers);
			break;
		case R.id.syncRelativeLayout:
			// The sync screen gets the current visibility flags and class ids so it can reopen in
			// the same state. Its answer is read in case 16 of onActivityResult.
			Intent syncIntent = new Intent(this, GrowPathSyncAct.class);
			syncIntent.putExtra("isPersonal", isPersonal);
			syncIntent.putExtra("syncCode", selectedClassIds);
			syncIntent.putExtra("isFirstSync", isFirstSync);
			syncIntent.putExtra("isSchoolCheck", schoolVisible);
			syncIntent.putExtra("isClassCheck", classVisible);
			syncIntent.putExtra("isPersonalCheck", personalVisible);
			syncIntent.putExtra("from", "GrowPathPublishAct");
			startActivityForResult(syncIntent, 16);
			break;
		case R.id.typeRelativeLayout:
			ArrayList<String> typeList = new ArrayList<String>();
			typeList.addAll(buildTypeTitles());
			// The picker position is used as an index into typeMenus, which buildTypeTitles fills
			// in the same order as typeList.
			AppUtil.showValuesPickerDialog(this, layoutRoot, title, typeList, 0,
					new OnSelectListener() {
						@Override
						public void onSelect(int pos) {
							TypeMenu menu = typeMenus.get(pos);
							tvType.setText(menu.getTitle());
							categoryCode = menu.getCategory();
						}
					});
			break;
		default:
			break;
		}

	}

	/**
	 * Assumes the "from" extra is present, since equals is called on it. "originally" takes its
	 * category from the intent (default GROWING) and shows the type picker. "fruitful" fixes
	 * REWARD and hides it. "AdManager" pre-fills content. Every other value is a normal grow-path
	 * post, laid out by role and send type.
	 */
	private void setupByFrom() {
		if (from.equals("originally")) {
			categoryCode = getIntent().getIntExtra("categoryEnum",
					PublishCategory.GROWING.getValue());

			// For the PAPER category the image grid is set up even when no images were passed in.
			if (categoryCode == PublishCategory.PAPER.getValue()) {
				setupGridView();
			} else {
				imageItems = (ArrayList<ImageItem>) getIntent()
						.getSerializableExtra("selectedPath");

				if (imageItems != null && imageItems.size() > 0) {
					setupGridView();
				}
			}
			String tmp = currentTypeTitle();
			tvType.setText(tmp);

			layoutVideo.setVisibility(View.GONE);
			layoutPhoto.setVisibility(View.VISIBLE);

			layoutPublishUser.setVisibility(View.GONE);
			layoutType.setVisibility(View.VISIBLE);
			layoutWhoCanSee.setVisibility(View.VISIBLE);
			layoutSms.setVisibility(View.GONE);
		} else if (from.equals("fruitful")) {
			categoryCode = PublishCategory.REWARD.getValue();

			imageItems = (ArrayList<ImageItem>) getIntent()
					.getSerializableExtra("selectedPath");

			if (imageItems != null && imageItems.size() > 0) {
				setupGridView();
			}
			layoutVideo.setVisibility(View.GONE);
			layoutPhoto.setVisibility(View.VISIBLE);

			layoutPublishUser.setVisibility(View.GONE);
			layoutType.setVisibility(View.GONE);
			layoutWhoCanSee.setVisibility(View.VISIBLE);
			layoutSms.setVisibility(View.GONE);
		} else {
			categoryCode = PublishCategory.GROWING.getValue();

			if (from.equals("AdManager")) {
				isAdMode = true;
				String content = getIntent().getStringExtra("content");
				activeId = getIntent().getStringExtra("active");

				// The "content" extra must be non-null here, because its length sets the cursor
				// and the counter text.
				etContent.setText(content);
				etContent.setSelection(content.length());
				tvContentLength.setText(content.length() + "/" + 1024);

				layoutVideo.setVisibility(View.GONE);
				ivVideAdd.setVisibility(View.VISIBLE);
				layoutPhoto.setVisibility(View.GONE);
				layoutPublishUser.setVisibility(View.GONE);
				layoutWhoCanSee.setVisibility(View.VISIBLE);
				layoutSms.setVisibility(View.GONE);
			} else {
				// Students, and teachers posting to their personal space, do not pick classes.
				// Only class-posting teachers see the class row and, unless SMS is blocked, the
				// SMS row.
				if (!isTeacherRole || (isTeacherRole && isPersonal)) {
					layoutPublishUser.setVisibility(View.GONE);
					layoutWhoCanSee.setVisibility(View.VISIBLE);
					layoutSms.setVisibility(View.GONE);
				} else {
					layoutPublishCondition.setVisibility(View.VISIBLE);
					layoutSms.setVisibility(smsBlocked ? View.GONE
							: View.VISIBLE);
				}

				setupBySendType();
			}
		}

		// Runs for every source, so syncRangeText, whoCanSee and the visibility flags get their
		// defaults before any sync result arrives.
		updateSyncText();

	}

	/**
	 * Builds the default sync label and whoCanSee from role and space states. For example, a
	 * teacher not in personal mode with school state 0 and personal state 0 gets "校园空间  个人空间" and
	 * whoCanSee "2". With school state 1 and personal state 0 the result is "个人空间" and "1". If
	 * neither state is 0, the label stays "" and whoCanSee keeps its prior value.
	 */
	private void updateSyncText() {
		if (isTeacherRole) {
			if (!isPersonal) {
				if (schoolSpaceState == 0) {
					syncRangeText = "校园空间  ";
					whoCanSee = "2";
					schoolVisible = true;
				}
				if (personalSpaceState == 0) {
					syncRangeText += "个人空间";
					personalVisible = true;
					if (schoolSpaceState == 1) {
						whoCanSee = "1";
						schoolVisible = false;
					}
				}
			} else {
				// Identity 6 can only sync to the school space. If that space is off, the
				// visibility row is hidden and schoolVisible is cleared.
				if (userRole == 6) {
					if (schoolSpaceState == 0) {
						syncRangeText = "校园空间  ";
						whoCanSee = "2";
						schoolVisible = true;
					} else {
						layoutWhoCanSee.setVisibility(View.GONE);
						schoolVisible = false;
					}
				} else {
					if (schoolSpaceState == 0) {
						syncRangeText = "校园空间  ";
						whoCanSee = "2";
						schoolVisible = true;
					}
					if (personalSpaceState == 0) {
						syncRangeText += "班级空间";
						if (schoolSpaceState == 0) {
							whoCanSee = "2";
						} else {
							whoCanSee = "1";
						}
						classVisible = true;
					}
				}
			}
		} else {
			// Students who are not in personal mode get no default here, and the label stays
			// empty.
			if (isPersonal) {
				if (from.equals("originally")
						|| from.equals("fruitful")) {
					if (classSpaceState == 0) {
						syncRangeText = "班级空间";
						whoCanSee = "1";
						classVisible = true;
						schoolVisible = false;
					} else {
						whoCanSee = "0";
						classVisible = false;
						schoolVisible = false;
					}
				} else {
					// For students, the combined school-and-class state takes priority over the
					// class-only state. With schoolClassSpaceState 1 and classSpaceState 0, the
					// result is "班级空间" with whoCanSee "1".
					if (schoolClassSpaceState == 0) {
						syncRangeText = "校园空间和班级空间  ";
						whoCanSee = "2";
						schoolVisible = true;
					} else if (classSpaceState == 0) {
						syncRangeText = "班级空间";
						classVisible = true;
						if (schoolClassSpaceState == 1) {
							whoCanSee = "1";
							schoolVisible = false;
						}
					}
				}
			}
		}
		tvSync.setText("同步到");
		tvSyncUser.setText(syncRangeText);
	}

	/**
	 * Sets up the media section from the launch intent. When no thumbnail is given, the video path
	 * itself is shown as the cover.
	 */
	private void setupBySendType() {
		if (sendType == 1) {
			imageItems = (ArrayList<ImageItem>) getIntent()
					.getSerializableExtra("selectedPath");
			setupGridView();
			layoutPhoto.setVisibility(View.VISIBLE);
			layoutVideo.setVisibility(View.GONE);
		} else if (sendType == 3) {
			videoPath = getIntent().getStringExtra("record_video_path");
			videoThumbPath = getIntent()
					.getStringExtra("record_video_thumbnail");
			videoLength = getIntent().getIntExtra("record_video_length", 0);
			if (StringUtils.isEmpty(videoThumbPath)) {
				videoThumbPath = videoPath;
			}
			ImageLoader.getInstance().displayImage("file://" + videoThumbPath,
					ivVideoCover, ImageOptionsUtil.optImageBig());
			// Integer division truncates the milliseconds, so 15800 becomes "15″".
			tvVideoSeconds.setText(videoLength / 1000 + "″");

			layoutPhoto.setVisibility(View.GONE);
			layoutVideo.setVisibility(View.VISIBLE);
		} else if (sendType == 4) {
			layoutVideo.setVisibility(View.GONE);
			layoutPhoto.setVisibility(View.GONE);
		}
	}

	/**
	 * The grid and the selector share one limit: 50 images for "Trends", 9 for every other source.
	 */
	public void setupGridView() {

		if (from.equals("Trends")) {
			gridView.setMaxSize(50);
		} else {
			gridView.setMaxSize(9);
		}

		gridView.setDataList(imageItems);
		gridView.setOnItemViewClickListener(new GridImageEditView.OnItemViewClickListener() {
			@Override
			public void onItemClick(int position) {
				if (ViewUtils.isFastDoubleClick()) {
					return;
				}
				imagePaths.clear();

				// Previews prefer the compressed file and fall back to the original path when no
				// compressed path is set.
				for (ImageItem imageItem : imageItems) {
					if (!StringUtils.isEmpty(imageItem.getCompressPath())) {
						imagePaths.add(imageItem.getCompressPath());
					} else {
						imagePaths.add(imageItem.getPath());
					}
				}

				SSTPhotoViewAct.start(XiaoXueGrowPathPublishAct.this, "", null,
						imagePaths, position, true, false);
			}

			@Override
			public void onAddClick() {

				if (ViewUtils.isFastDoubleClick()) {
					return;
				}
				Intent intent = new Intent(XiaoXueGrowPathPublishAct.this,
						SSTImageSelectorAct.class);
				intent.putExtra("show_camera", true);
				intent.putExtra("edit_meibai", true);
				intent.putExtra("edit_image", true);
				intent.putExtra("select_show_original",
						from.equals("Trends"));
				intent.putExtra("max_select_count",
						from.equals("Trends") ? 50 : 9);
				intent.putExtra("select_count_mode", 1);
				intent.putExtra("imageRootDir", "medias/image/");
				intent.putExtra("imageCompressDir", "medias/image/compress/");

				// The current list is passed as default_list2. The selector's answer, under
				// request code 4, replaces imageItems.
				if (!StringUtils.isEmpty(imageItems)) {
					intent.putExtra("default_list2", imageItems);
				}

				startActivityForResult(intent, 4);

			}

			@Override
			public void onItemDelete(int position) {
				// The item is removed from both the backing list and the grid view so the two stay
				// aligned by position.
				imageItems.remove(position);
				gridView.removeIndexImage(position);
			}


		});
	}

	/**
	 * Looks up the title of the menu whose category equals categoryCode. If several match, the
	 * last one wins; if none match, the result is "".
	 */
	private String currentTypeTitle() {
		ArrayList<TypeMenu> menus = TypeMenu.createMenus();
		String tmpTitle = "";
		for (TypeMenu menu : menus) {
			if (menu.getCategory() == categoryCode) {
				tmpTitle = menu.getTitle();
			}
		}
		return tmpTitle;
	}

	/**
	 * Leaves out the ORIGINALWORLD category. Each kept menu is appended to typeMenus at the same
	 * time as its title, which is what lets a picker position index typeMenus.
	 */
	private ArrayList<String> buildTypeTitles() {
		ArrayList<String> list = new ArrayList<String>();
		int menuSize = TypeMenu.createMenus().size();

		for (int i = 0; i != menuSize; i++) {
			TypeMenu menu = TypeMenu.createMenus().get(i);
			if (menu.getCategory() != PublishCategory.ORIGINALWORLD.getValue()) {
				typeMenus.add(menu);
				list.add(TypeMenu.createMenus().get(i).getTitle());
			}
		}
		return list;
	}

	/**
	 * Steps run in order: hide the keyboard, validate, disable the send button against
	 * resubmission, then show loading. The offline branch is taken only when offline publishing is
	 * enabled and there is no network.
	 */
	private void submitPublish() {
		NetworkUtil.hideKeyboard(mAppContext, etContent);
		if (!validateInput()) {
			return;
		}

		contentText = etContent.getText().toString();

		btnHeadRight.setEnabled(false);
		showLoading(getString(R.string.send_data_start));

		if (SstTinkerApplicationLike.isOfflinePublish
				&& !NetworkUtil.isNetworkConnected(mAppContext)) {
			asyncHelper.execute(new TaskExecutor.Task() {

				@Override
				protected Object doInBackground() {
					return executeTask();
				}

				@Override
				protected void onPostExecute(Object result) {
					onTaskResult((Boolean) result);
				}

				// In the offline branch the post is saved as a local TimeLineItem under a newly
				// generated id. Any exception while building or saving marks the task as failed.
				protected Boolean executeTask() {
					boolean success = prepareUpload();
					try {
						offlineItemId = AppUtil.generateTimeLineItemId();
						timeLineItem = buildTimeLineItem(offlineItemId,
								ownerFlag, whoCanSee, schoolId, userCode,
								categoryCode,
								PublishCategory.GROWING.getName(),
								sendUserCode, contentText, imagePaths,
								fromName, videoPath, sendUserName, "", 0, 0,
								"", "", "");
						((PublishPresenter) getPresenter()).saveLocalItem(
								timeLineItem, timeLineSrc);
					} catch (Exception e) {
						success = false;
						e.printStackTrace();
					}
					return success;
				}

				// On failure the loading is hidden and the send button is enabled again. On
				// success, queued images are handed to the upload service together with the saved
				// item and queueDir, and the screen closes at once.
				protected void onTaskResult(Boolean result) {
					hideLoading();
					if (result == null || !result) {
						btnHeadRight.setEnabled(true);
						return;
					}

					if (hasLocalImages) {
						Bundle args = new Bundle();
						args.putSerializable("extra.imageList", imageItems);
						args.putSerializable("extra.timeLineItem", timeLineItem);
						args.putSerializable("extra.queueDir", queueDir);
						AppUtil.startCoreDataService(mAppContext,
								ReceiverActionEnum.ACTION_UPLOAD_IMAGE, args);
					}
					finish();
				}
			});
		} else {
			asyncHelper.execute(new TaskExecutor.Task() {

				@Override
				protected Object doInBackground() {
					return executeTask();
				}

				@Override
				protected void onPostExecute(Object result) {
					onTaskResult((Boolean) result);
				}

				// The online branch only prepares files in the background. The presenter calls are
				// made on the UI thread in onTaskResult.
				protected Boolean executeTask() {
					return prepareUpload();
				}

				protected void onTaskResult(Boolean result) {
					try {
						if (result == null || !result) {
							hideLoading();
							btnHeadRight.setEnabled(true);
							return;
						}

						// Without queued images, any image or video goes through uploadFiles,
						// which continues in onUploadSuccess. A text-only post is published
						// directly, in short form for "MissionOnline" and in full form otherwise.
						if (!hasLocalImages) {
							if (imageItems.size() != 0
									|| !StringUtils.isEmpty(videoPath)) {
								((PublishPresenter) getPresenter()).uploadFiles(
										imageItems, videoPath, schoolId,
										userCode);
							} else {
								if (from.equals("MissionOnline")) {
									workType = getIntent().getStringExtra(
											"workType");
									((PublishPresenter) getPresenter())
											.publishTimeLineShort(userCode,
													schoolId, workType,
													contentText, "", videoPath,
													sendUserCode, sendUserName);
								} else {
									if (from.equals("originally")) {
										ownerFlag = "1";
										whoCanSee = "1";
									}
									((PublishPresenter) getPresenter())
											.publishTimeLineAlt(
													ownerFlag,
													whoCanSee,
													schoolId,
													userCode,
													categoryCode,
													sendUserCode,
													contentText,
													"",
													fromName,
													videoPath,
													sendUserName,
													AccountPreferences
															.getSchoolType(mAppContext),
													smsEnabled && !smsBlocked ? "1"
															: "0", activeId, 0,
													imageItems.size());
								}
							}
						} else {
							// With queued images, a video still goes through uploadFiles.
							// Otherwise the post is published with the image flag set to 1 and the
							// image count, and the images themselves are sent later by the upload
							// service.
							if (!StringUtils.isEmpty(videoPath)) {
								((PublishPresenter) getPresenter()).uploadFiles(
										imageItems, videoPath, schoolId,
										userCode);
							} else {
								((PublishPresenter) getPresenter())
										.publishTimeLineAlt(
												ownerFlag,
												whoCanSee,
												schoolId,
												userCode,
												categoryCode,
												sendUserCode,
												contentText,
												"",
												fromName,
												videoPath,
												sendUserName,
												AccountPreferences
														.getSchoolType(mAppContext),
												smsEnabled && !smsBlocked ? "1"
														: "0", activeId,
												hasLocalImages ? 1 : 0,
												hasLocalImages ? imageItems
														.size() : 0);
							}
						}

						// The send button is enabled again once the presenter call has been
						// issued. An exception in this block is swallowed without a toast.
						btnHeadRight.setEnabled(true);
					} catch (Exception ex) {

					}
				}
			});
		}
	}


	/**
	 * Ad mode returns RESULT_OK with no refresh. Students refresh and finish. Teachers with active
	 * SMS see the SMS dialog first and only leave from its neutral button; its sure and cancel
	 * buttons keep the screen open.
	 */
	private void exitAfterPublish() {
		if (isAdMode) {
			setResult(RESULT_OK, new Intent());
			finish();
			return;
		}

		if (!isTeacherRole) {
			refreshAndFinish(true);
		} else {
			if (smsEnabled && !smsBlocked) {
				AppUtil.showSendSmsDialog(this, getSupportFragmentManager(),
						sendUserName, new OnDialogListener() {
							@Override
							public void onSure() {
							}

							@Override
							public void onCancel() {
							}

							@Override
							public void onNeutralButton() {
								refreshAndFinish(true);
							}
						});
			} else {
				refreshAndFinish(true);
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 6: // 录制视频返回
			// Same display steps as setupBySendType for a video. Here the cover area is also shown
			// and the add button hidden, so only one video can be attached at a time.
			if (data != null && resultCode == RESULT_OK) {
				videoPath = data.getStringExtra("record_video_path");
				videoThumbPath = data.getStringExtra("record_video_thumbnail");
				videoLength = data.getIntExtra("record_video_length", 0);

				if (StringUtils.isEmpty(videoThumbPath)) {
					videoThumbPath = videoPath;
				}

				ImageLoader.getInstance().displayImage(
						"file://" + videoThumbPath, ivVideoCover,
						ImageOptionsUtil.optImageBig());
				tvVideoSeconds.setText(videoLength / 1000 + "″");

				layoutVideoContent.setVisibility(View.VISIBLE);
				tvVideoSeconds.setVisibility(View.VISIBLE);
				ivVideAdd.setVisibility(View.GONE);
			}
			break;
		case 9: // 选择班级
			// Joins the chosen classes with "|". For example, A(c1), B(c2), C(c3) give
			// sendUserCode "c1|c2|c3" and sendUserName "A|B|C", shown as "A,B,C". An empty result
			// leaves sendUserCode "", which validateInput rejects for non-personal posts.
			if (data != null && resultCode == RESULT_OK) {
				sendUserName = "";
				sendUserCode = "";
				selectedUsers = (ArrayList<GrowPathSelectClass>) data
						.getSerializableExtra("chooseDatas");
				if (!StringUtils.isEmpty(selectedUsers)) {
					if (selectedUsers.size() == 1) {
						sendUserName = selectedUsers.get(0).getName();
						sendUserCode = selectedUsers.get(0).getCode();
						tvSendUser.setText(sendUserName);
					} else {
						for (int i = 0; i < selectedUsers.size(); i++) {
							if (i == selectedUsers.size() - 1) {
								sendUserName += selectedUsers.get(
										selectedUsers.size() - 1).getName();
								sendUserCode += selectedUsers.get(
										selectedUsers.size() - 1).getCode();
							} else {
								sendUserName += selectedUsers.get(i).getName()
										+ "|";
								sendUserCode += selectedUsers.get(i).getCode()
										+ "|";
							}
						}

						tvSendUser.setText(sendUserName.replace("|", ","));
					}
				} else {
					tvSendUser.setText("暂未选择发送班级");
				}

			}
			break;
		case 4: // 选择照片
			// The selector's list replaces imageItems, and the grid is rebuilt from it.
			if (data != null && resultCode == RESULT_OK) {
				imageItems = (ArrayList<ImageItem>) data
						.getSerializableExtra("select_result2");
				setupGridView();
			}
			break;
		case 16:
			// Reads the chosen visibility. ownerFlag is forced to "1" for personal posts and
			// otherwise follows personalVisible.
			if (data != null && resultCode == RESULT_OK) {
				whoCanSee = data.getStringExtra("growingShareWhere");
				isFirstSync = data.getBooleanExtra("isFirstSync", isFirstSync);
				schoolVisible = data.getBooleanExtra("isSchoolCheck", true);
				classVisible = data.getBooleanExtra("isClassCheck", true);
				personalVisible = data.getBooleanExtra("isPersonalCheck", true);

				tvSyncUser.setText(data.getStringExtra("syncContent"));

				ArrayList<GrowPathClassList> classList = (ArrayList<GrowPathClassList>) data
						.getSerializableExtra("selectClassList");

				if (isPersonal) {
					ownerFlag = "1";
				} else {
					ownerFlag = personalVisible ? "1" : "0";
				}
				// Class choices are applied only to non-personal posts or to teachers, and only
				// after the first sync. Other personal posts fall back to the user's own class
				// from preferences.
				if (!isPersonal || isTeacherRole) {
					if (!isFirstSync) {
						if (classList.size() == 0) {
							selectedClassIds.clear();
							if (isPersonal) {
								sendUserCode = "";
								sendUserName = " ";
							}
						} else {
							// Codes are joined with "|". For example, classes c1 and c2 give
							// sendUserCode "c1|c2", and the split below turns that into
							// selectedClassIds ["c1", "c2"].
							sendUserCode = "";
							sendUserName = " ";
							if (classList.size() == 1) {
								sendUserName = classList.get(0).getName();
								sendUserCode = classList.get(0).getCode();
							} else if (classList.size() > 1) {
								for (int i = 0; i < classList.size(); i++) {
									if (i == classList.size() - 1) {
										sendUserName += classList
												.get(classList.size() - 1)
												.getName();
										sendUserCode += classList
												.get(classList.size() - 1)
												.getCode();
									} else {
										sendUserName += classList.get(i)
												.getName() + "|";
										sendUserCode += classList.get(i)
												.getCode() + "|";
									}
								}
							}

							selectedClassIds.clear();
							selectedClassIds = StringUtils.split(sendUserCode,
									"\\|");
						}
					}
				} else {
					sendUserCode = AccountPreferences.getClassCode(mAppContext);
					sendUserName = AccountPreferences.getClassName(mAppContext);
				}

			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back goes through the same confirmation dialog as the header back button.
		confirmExit();
	}

	@Override
	public void onPublishStart() {
		// Loading is shown here only for posts without images.
		if (imageItems.size() == 0) {
			showLoading(getString(R.string.send_data_start));
		}
	}

	@Override
	public void onRequestSuccess(final int requestCode, final List<String> list) {
		// For request code 80 with queued images, the returned ids are deduplicated through a
		// HashSet and joined with "|", then the trailing "|" is cut. For example, ["g1", "g1",
		// "g2"] gives "g1|g2", in HashSet order. A local item is then saved under that id and the
		// upload service starts. Both codes 80 and 35 then go to exitAfterPublish.
		if (requestCode == 80) {
			if (hasLocalImages) {
				if (StringUtils.isEmpty(list) || list == null) {
					return;
				}
				StringBuilder imageGrowId = new StringBuilder();
				HashSet<String> bigin = new HashSet<String>();
				for (String growId : list) {
					bigin.add(growId);
				}
				for (String s : bigin) {
					imageGrowId.append(s).append("|");
				}

				String growId = "";
				if (!StringUtils.isEmpty(imageGrowId.toString())
						&& imageGrowId.toString().endsWith("|")) {
					growId = imageGrowId.substring(0,
							imageGrowId.length() - 1);
				}

				timeLineItem = buildTimeLineItem(growId, ownerFlag, whoCanSee,
						schoolId, userCode, categoryCode,
						PublishCategory.GROWING.getName(), sendUserCode,
						etContent.getText().toString(), imagePaths, fromName,
						videoPath, sendUserName, "", 0, 0, "", "", "");
				((PublishPresenter) getPresenter()).saveLocalItem(
						timeLineItem, timeLineSrc);

				Bundle args = new Bundle();
				args.putSerializable("extra.imageList", imageItems);
				args.putString("extra.growId", growId);
				args.putString("extra.queueDir", queueDir);
				args.putInt("extra.is.sms", smsEnabled && !smsBlocked ? 1 : 0);
				AppUtil.startCoreDataService(mAppContext,
						ReceiverActionEnum.ACTION_UPLOAD_IMAGE, args);
			}

			exitAfterPublish();
		} else if (requestCode == 35) {
			exitAfterPublish();
		}
	}

	@Override
	public void showClassGroups(List<GrowPathClassList> classList) {
		// Receives the class list requested by loadClassGroups in processLogic.
		applyClassList(classList);
	}

	@Override
	public void onRequestError(int requestCode) {
		// Both request codes show the same failure toast. The send button and loading state are
		// not touched here.
		if (requestCode == 35) {
			showToast(R.drawable.bg_prompt_tip,
					getString(R.string.send_data_failure));
		} else if (requestCode == 80) {
			showToast(R.drawable.bg_prompt_tip,
					getString(R.string.send_data_failure));
		}
	}

	@Override
	public void onUploadSuccess(String photoUrls, String videoUrl) {
		((PublishPresenter) getPresenter()).publishTimeLineAlt(ownerFlag,
				whoCanSee, schoolId, userCode, categoryCode, sendUserCode,
				etContent.getText().toString(), photoUrls, fromName, videoUrl,
				sendUserName, AccountPreferences.getSchoolType(mAppContext),
				smsEnabled && !smsBlocked ? "1" : "0", activeId, 0, 0);
	}

	// 创建presenter
	public PublishPresenter createPresenter() {
		return new PublishPresenter(this, mAppContext, userCode);
	}

	/**
	 * Refresh flags are set here only when there are no queued images. prepareUpload has already
	 * set them on the submit path.
	 */
	private void refreshAndFinish(boolean show) {
		if (hasLocalImages) {
			finishWithResult(show);
		} else {
			if (show) {
				if (isPersonal) {
					AppSpUtil.setPersonalTrendsNeedRefresh(mAppContext, true);
				} else {
					AppSpUtil.setTrendsGrowPathNeedRefresh(mAppContext, true);
				}
			}
			finishWithResult(show);
		}
	}

	/**
	 * 班级列表返回解析
	 * 
	 * @param classList
	 */
	private void applyClassList(List<GrowPathClassList> classList) {
		// With one class, the selection is fixed and the class row is disabled. With several, a
		// personal teacher who is not identity 6 and has personalSpaceState 0 gets all of them,
		// for example c1 and c2 joined as "c1|c2" once the trailing "|" is cut. Otherwise the row
		// stays selectable and shows either the stored class or the "请选择发送班级" prompt that
		// validateInput checks for.
		try {
			if (StringUtils.isEmpty(classList) || classList.size() <= 0) {
				return;
			} else {
				if (classList.size() == 1) {
					layoutPublishUser.setEnabled(false);
					sendUserCode = classList.get(0).getCode();
					sendUserName = classList.get(0).getName();
					tvSendUser.setText(sendUserName);
				} else if (classList.size() > 1) {
					if (isPersonal
							&& AccountPreferences.getIdentity(mAppContext) != 6
							&& personalSpaceState == 0) {
						sendUserCode = "";
						sendUserName = "";
						for (GrowPathClassList aClassList : classList) {
							sendUserCode += aClassList.getCode() + "|";
							sendUserName += aClassList.getName() + "|";
						}
						sendUserCode = sendUserCode.substring(0,
								sendUserCode.length() - 1);
						sendUserName = sendUserName.substring(0,
								sendUserName.length() - 1);
					} else {
						layoutPublishUser.setEnabled(true);
						if (AccountPreferences.isIdentityFive(mAppContext)) {
							sendUserCode = AccountPreferences
									.getClassCode(mAppContext);
							sendUserName = AccountPreferences
									.getClassName(mAppContext);
							tvSendUser.setText(sendUserName);
						} else {
							tvSendUser.setText("请选择发送班级");
						}
					}
				} else {
					showToast(R.drawable.bg_prompt_tip, "尚无任课的班级，无法发送班级动态");
					finish();
					return;
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * On confirm, ad mode just finishes. Otherwise the compress folder is cleared and
	 * refreshAndFinish(false) deletes the recorded files and returns RESULT_OK without a success
	 * toast.
	 */
	private void confirmExit() {
		NetworkUtil.hideSoftInput(this, etContent);
		new CommonDialogUtils(XiaoXueGrowPathPublishAct.this)
				.showTextCompleteDialog(17,
						new OnDialogListener() {
							@Override
							public void onSure() {
								if (isAdMode) {
									finish();
									return;
								}
								AppUtil.clearCompressDir(mAppContext);
								refreshAndFinish(false);
							}

							@Override
							public void onCancel() {
							}

							@Override
							public void onNeutralButton() {
							}
						});
	}

	/**
	 * Besides returning the new item, it also stores it in the timeLineItem field. ownerFlag and
	 * whoCanSee must be numeric strings, and showFlag becomes the item's category.
	 */
	private TimeLineItem buildTimeLineItem(String growId, String ownerFlag,
			String whoCanSee, String schoolId, String ownUserCode, int showFlag,
			String categoryName, String classCode, String context,
			ArrayList<String> imagePaths, String trueName, String videoPath,
			String className, String publishUserId, int reAdNums,
			int userAccountType, String publishingMan, String sourceAppName,
			String remark) {
		timeLineItem = new TimeLineItem();
		if (!StringUtils.isEmpty(growId))
			timeLineItem.setId(growId);
		timeLineItem.setOwnerUserCode(ownUserCode);
		timeLineItem.setIsMy(Integer.parseInt(ownerFlag));
		timeLineItem.setShare(Integer.parseInt(whoCanSee));
		timeLineItem.setSchoolId(schoolId);
		timeLineItem.setUserId(ownUserCode);
		timeLineItem.setCategory(showFlag);
		timeLineItem.setCategoryName(categoryName);
		timeLineItem.setClassCode(classCode);
		timeLineItem.setContext(context);
		timeLineItem.setTruename(trueName);
		timeLineItem.setClassName(className);
		timeLineItem.setPublishUserId(publishUserId);
		timeLineItem.setRewardsStartCount(reAdNums);
		timeLineItem.setUserAccountType(userAccountType);
		// The send date is the current time, formatted at the moment the item is built.
		timeLineItem.setSendDate(DateUtils.format("yyyy-MM-dd HH:mm:ss"));
		timeLineItem.setIsCanDelete(0);
		timeLineItem.setAvatar(AccountPreferences.getAvatarValue(mAppContext));
		timeLineItem.setResendType(hasLocalImages ? 0 : 1);
		timeLineItem.setTimeLineSrc(timeLineSrc);

		if (!StringUtils.isEmpty(imagePaths) && imagePaths.size() > 0) {
			ArrayList<String> mList = new ArrayList<String>();
			String tmp;
			for (int i = 0; i < imagePaths.size(); i++) {
				tmp = "";
				if (hasLocalImages) {
					tmp = "file://" + imagePaths.get(i);
				}
				mList.add(tmp);
			}
			timeLineItem.setPhotoUrl(StringUtils.join(mList, "|"));
			timeLineItem.setUploadFileCount(mList.size());
		}

		if (!StringUtils.isEmpty(videoPath)) {
			timeLineItem.setVideoUrl(videoPath);
		}

		// The item counts as uploaded (1) only when there are no queued images and the network is
		// connected at build time.
		if (!hasLocalImages) {
			if (NetworkUtil.isNetworkConnected(this)) {
				timeLineItem.setIsUploaded(1);// 已上传
			} else {
				timeLineItem.setIsUploaded(0);// 本地
			}
		} else {
			timeLineItem.setIsUploaded(0);
		}

		if (smsEnabled && !smsBlocked) {
			timeLineItem.setIsSendSMS(1);
			timeLineItem.setSmsTitle("");
			timeLineItem.setSmsContent("");
		}
		if (isTeacherRole) {
			timeLineItem.setFrom(AccountPreferences
					.getTrueNameValue(mAppContext));
		} else {
			timeLineItem
					.setFrom(StringUtils.isEmpty(sourceAppName) ? AccountPreferences
							.getTrueNameValue(mAppContext) : sourceAppName);
		}

		timeLineItem.setIsTeacherDaiFa(0);
		return timeLineItem;
	}

	/**
	 * Deletes the recorded video and thumbnail files after publishing or exiting, clears the
	 * cached item, and returns RESULT_OK to the caller.
	 */
	private void finishWithResult(boolean show) {
		if (show) {
			showToast(getString(R.string.send_data_success), true);
		}
		if (!StringUtils.isEmpty(videoPath)) {
			File file = new File(videoPath);
			if (file.exists() && file.isFile()) {
				FileNameUtil.deleteFile(videoPath);
			}
		}
		if (!StringUtils.isEmpty(videoThumbPath)) {
			File file = new File(videoThumbPath);
			if (file.exists()) {
				FileNameUtil.deleteFile(videoThumbPath);
			}
		}
		this.timeLineItem = null;
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * Checks run in order and stop at the first failure. The network check comes first, then the
	 * ad-mode video check, then emptiness (nothing at all to post), then the class choice, and
	 * finally content longer than 1024 characters.
	 */
	private boolean validateInput() {
		if (!SstTinkerApplicationLike.isOfflinePublish && !NetworkUtil.isNetworkConnected(mAppContext)) {
			showToast(R.drawable.bg_prompt_tip,
					getString(R.string.network_not_connected));
			return false;
		}

		if (isAdMode && StringUtils.isEmpty(videoPath)) {
			showToast(R.drawable.bg_prompt_tip, "请先录制视频");
			return false;
		}

		contentText = etContent.getText().toString();
		if (imageItems.size() == 0 && StringUtils.isEmpty(videoPath)
				&& StringUtils.isEmpty(contentText)) {
			showToast(R.drawable.bg_prompt_tip, "请正确填写您要发布的内容");
			return false;
		}

		// A non-personal post with an empty sendUserCode is rejected. So is a visible class row
		// still showing the "请选择发送班级" prompt.
		if ((!isPersonal && StringUtils.isEmpty(sendUserCode))
				|| (tvSendUser.getText().toString().equals("请选择发送班级") && layoutPublishUser
						.getVisibility() == View.VISIBLE)) {
			showToast(R.drawable.bg_prompt_tip, "请正确选择发布班级");
			return false;
		}

		if (contentText.length() > 1024) {
			showToast(R.drawable.bg_prompt_tip,
					getString(R.string.publish_content_error));
			return false;
		}
		return true;
	}

	/**
	 * Runs on the background thread. For "Trends" posts with images, it copies each compressed
	 * file into a queue folder named by the current time and records the copy. If the copy returns
	 * an empty path, the original path is recorded instead. It also sets refresh flags from
	 * whoCanSee, and any exception makes it return false.
	 */
	private boolean prepareUpload() {
		try {
			if (imageItems.size() > 0 && from.equals("Trends")) {
				hasLocalImages = true;
				imagePaths.clear();
				// 把要上传的文件拷贝到缓存目录
				if (!StringUtils.isEmpty(imageItems)) {
					queueDir = System.currentTimeMillis() + "";
					for (int i = 0; i < imageItems.size(); i++) {
						ImageItem imageItem = imageItems.get(i);
						String filepath = imageItem.getCompressPath();
						filepath = AppUtil.copyFileToQueueDir(mAppContext,
								filepath, queueDir);
						imageItem.setCompressPath(filepath);
						imagePaths.add(!StringUtils.isEmpty(filepath) ? filepath
								: imageItem.getPath());
					}
				}
			}

			if (isPersonal) {
				// A personal post visible at level "1" or "2" also marks the grow-path timeline
				// for refresh, besides the personal space.
				if ("2".equals(whoCanSee) || "1".equals(whoCanSee)) { // 通知成长之路刷新数据
					AppSpUtil.setTrendsGrowPathNeedRefresh(mAppContext, true);
				}
				AppSpUtil.setPersonalTrendsNeedRefresh(mAppContext, true); // 通知个人空间刷新数据
			} else { // 通知成长之路刷新数据
				if ("0".equals(whoCanSee)) {
					AppSpUtil.setPersonalTrendsNeedRefresh(mAppContext, true);
				}

				AppSpUtil.setTrendsGrowPathNeedRefresh(mAppContext, true);
			}

			// "originally" posts are always published with ownerFlag "1" and whoCanSee "1",
			// whatever the sync screen chose.
			if (from.equals("MissionOnline")) {
				workType = getIntent().getStringExtra("workType");
			} else if (from.equals("originally")) {
				ownerFlag = "1";
				whoCanSee = "1";
			}
			return true;
		} catch (Exception ex) {

			return false;
		}
	}
}
