/*
 * Shows a class's live classroom video. processLogic reads the account's class from
 * AccountPreferences and requests the open-classroom list, tagged 55 on ResponseHandler.
 * handleClassroomList keeps only the first entry as openClassroom, and refreshClassroomView copies
 * its cameras into cameraList. One camera is then played through one of two players: a DH camera
 * first needs a URL from attendanceApi.getPayUrl (tag 260, passed to openUrl); any other camera
 * goes straight to playVideo. A delayed runnable tears playback down when the open period ends and
 * reloads the list. Picking another class in the dialog resets classCode and reloads.
 */
package com.elbevik.app.sst.module.videoclass.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.app.base.api.PagedList;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.android.common.widget.HorizontalListView;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.api.AppApiCenter;
import com.elbevik.app.sst.common.constant.enums.VideoCompany;
import com.elbevik.app.sst.common.dialog.SelecteClassTopDialog;
import com.elbevik.app.sst.common.listener.OnClassASListener;
import com.elbevik.app.sst.common.listener.OnGetClassListListener;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.common.api.CommonApi;
import com.elbevik.app.sst.module.common.model.WinChooseClass;
import com.elbevik.app.sst.module.common.model.WinChooseGrade;
import com.elbevik.app.sst.module.videoclass.manager.VideoClassApi;
import com.elbevik.app.sst.module.videoclass.model.LiveCameraInfo;
import com.elbevik.app.sst.module.videoclass.model.OpenClassroom;
import com.elbevik.app.sst.module.videoclass.view.adapter.LiveCameraAdapter;
import com.elbevik.app.sst.youer.attendance.api.AttendanceApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 课堂直播
 *
 */
public class RealVideoPlayAct extends BaseRealPlayAct {

	private TextView timeText;
	private LinearLayout liveTimeLayout;
	private LinearLayout cameraSelectLayout;
	private HorizontalListView videoListView;
	private Button historyButton;
	private View tipLayout;

	/**
	 * Filled by the loadGradeList callback and read by ensureGradeSelection and the class dialog;
	 * an empty list makes the dialog trigger another load instead of opening.
	 */
	private List<WinChooseGrade> gradeList = new ArrayList<WinChooseGrade>();
	/**
	 * Backing list of cameraAdapter; refreshClassroomView refills it in place so the adapter keeps
	 * the same reference, and playCameraAt and fetchCameraToken index into it.
	 */
	private List<LiveCameraInfo> cameraList = new ArrayList<LiveCameraInfo>();
	private LiveCameraAdapter cameraAdapter;

	private VideoClassApi classroomApi;
	private AttendanceApi attendanceApi;
	private CommonApi classListApi;
	private String accountId;
	private String schoolId;
	private String classCode;
	private String gradeCode;
	private String className;

	/**
	 * First classroom of the latest list response; null until a response arrives, and the tap,
	 * resume and play paths read it.
	 */
	private OpenClassroom openClassroom;
	/**
	 * Position in cameraList of the camera being played; reset to 0 whenever a new classroom list
	 * is handled.
	 */
	private int selectedIndex = 0;
	/**
	 * Screen width converted from pixels to dp, sent as the width argument of getPayUrl.
	 */
	private int screenWidthDp;

	/**
	 * Takes no extras; the class to show comes from AccountPreferences in processLogic.
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, RealVideoPlayAct.class);
		context.startActivity(intent);
	}

	// Fixed test camera; not called
	private void setTestCamera() {
		LiveCameraInfo info = new LiveCameraInfo();
		info.setDeviceId("689399ff84b247eda86b20d7b4a630c4504938085");
		info.setCameraName("C2S(504938085)");
		info.setCameraId("4cdc225ebcb0464ab93b4f904a989d89");
		info.setDeviceSerial("504938085");
		info.setVideoPicURL("https://i.ys7.com/assets/imgs/public/companyDevice.jpeg");
		info.setStatus(1);
		info.setCameraPass("YOUR_CAMERA_PASS");
		currentCamera = info;
	}

	/**
	 * History button and tip start hidden; the manage button is shown, labelled, only for teacher
	 * accounts.
	 */
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		timeText = (TextView) findViewById(R.id.tv_item_time);
		cameraSelectLayout = (LinearLayout) findViewById(R.id.ly_live_select_camera);
		liveTimeLayout = (LinearLayout) findViewById(R.id.ly_item_live_time);
		videoListView = (HorizontalListView) findViewById(R.id.hl_item_videos);
		historyButton = (Button) findViewById(R.id.btn_item_history);
		historyButton.setVisibility(View.GONE);
		tipLayout = findViewById(R.id.ly_item_tip);
		tipLayout.setVisibility(View.GONE);
		if (AppConfig.isTeacherAccount(mAppContext)) {
			manageButton.setText("管理");
			manageButton.setVisibility(View.VISIBLE);
		} else {
			manageButton.setVisibility(View.GONE);
		}
	}

	protected void initEvent() {
		super.initEvent();
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (!ViewUtils.isFastClick()) {
					// The player is stopped and released only when playState is not 2; in either
					// case the activity finishes.
					if (playState != 2) {
						stopVideo();
						releasePlayer();
					}
					finish();
				}
			}
		});
		manageButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (!ViewUtils.isFastClick()) {
					OpenDateAct.start(mAppContext, classCode, className);
				}
			}
		});
		classSelectButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (!ViewUtils.isFastClick()) {
					showClassSelectDialog();
				}
			}
		});
		historyButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (!ViewUtils.isFastClick()) {
					// Passes null for hasPreviousRecord while no classroom is loaded, so
					// VisualRecordAct.start leaves that extra out.
					VisualRecordAct
							.start(mAppContext,
									openClassroom == null ? null : openClassroom
											.hasPreviousRecord(), classCode, className);
				}
			}
		});
		videoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
				// Outside the open period a tap plays nothing; it switches back to the Ezviz
				// player and refreshClassroomView shows the tip instead.
				if (!openClassroom.hasInOpenPeroid()) {
					switchToEzvizPlayer();
					refreshClassroomView();
					return;
				}

				selectedIndex = position;
				currentCamera = cameraList.get(selectedIndex);
				needReload = true;
				// selectedIndex, currentCamera and needReload are set even for the camera already
				// checked, but only an unchecked camera starts playback: a DH camera at position 2
				// goes through fetchCameraToken(2), any other through playCameraAt(2).
				if (!currentCamera.isCheck()) {
					if(currentCamera.getCompany() == VideoCompany.DH.getValue()){
						switchToDhPlayer();
						fetchCameraToken(selectedIndex);
					}else {
						switchToEzvizPlayer();
						playCameraAt(selectedIndex);
					}
					// Each camera whose id equals the chosen one becomes checked and every other
					// is cleared, so the strip highlights one selection after
					// notifyDataSetChanged.
					for (LiveCameraInfo info : cameraList) {
						info.setCheck(info.getId().equals(currentCamera.getId()));
					}
					cameraAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * The APIs are built before any request, and the adapter is attached before either load. With
	 * no stored class, loadOpenClassrooms shows the no-class state at once, and
	 * ensureGradeSelection later picks a class from the grade list and loads again.
	 */
	protected void processLogic() {
		super.processLogic();
		classroomApi = new VideoClassApi(new AppApiCenter());
		classListApi = CommonApi.getInstance(new AppApiCenter());
		attendanceApi = new AttendanceApi(new AppApiCenter());

		screenWidthDp = NetworkUtil.px2dip(this, NetworkUtil.getScreenWidth(this));

		accountId = AccountPreferences.getUserCode(mAppContext);
		classCode = AccountPreferences.getClassCode(mAppContext);
		schoolId = AccountPreferences.getSchoolCode(mAppContext);
		className = AccountPreferences.getClassName(mAppContext);
		if (!StringUtils.isEmpty(className)) {
			titleText.setText(className);
		} else {
			titleText.setText("开放课堂");
		}
		cameraAdapter = new LiveCameraAdapter(mAppContext, cameraList);
		videoListView.setAdapter(cameraAdapter);
		// When class selection is disabled the grade list is never requested, so only the stored
		// class can be shown.
		if (AccountPreferences.isClassSelectDisabled(mAppContext)) {
			classSelectButton.setClickable(false);
			gradeSelectLayout.setVisibility(View.GONE);
		} else {
			gradeSelectLayout.setVisibility(View.VISIBLE);
			classSelectButton.setClickable(true);
			loadGradeList();
		}
		loadOpenClassrooms();
	}

	private void loadOpenClassrooms() {
		// Without a class code no request is sent. Otherwise the list response comes back through
		// ResponseHandler tag 55 into handleClassroomList.
		if(StringUtils.isEmpty(this.classCode)){
			switchToEzvizPlayer();
			showNoClassState();
		}else{
			classroomApi.getOpenClassList(TAG, schoolId, accountId, 1,
					classCode, 1, 15, new ResponseHandler(55));
		}
	}

	/**
	 * refreshClassroomView must run before playback because it fills cameraList, which
	 * playCameraAt and fetchCameraToken index. Any exception here, from parsing or indexing, falls
	 * back to the no-class state.
	 */
	protected void handleClassroomList(List<OpenClassroom> dataList) {
		try {
			if(dataList != null && dataList.size() > 0) {
				openClassroom = dataList.get(0);
				refreshClassroomView();
				selectedIndex = 0;
				if (openClassroom.hasInOpenPeroid()) {
					// The delay uses the server time from the response's sync date, not the device
					// clock. Example: server time 10:00:00 and end 10:45:00 give 2,700,000 ms. An
					// end at or before server time schedules nothing.
					endTimeMillis = DateUtils.parseMillis(openClassroom.getEndDate());
					if (endTimeMillis - serverTimeMillis > 0) {
						// 当前时间小于结束时间才启动监听
						handler.postDelayed(new Runnable() {
							public void run() {
								showToast(R.drawable.bg_prompt_tip, "播放时间已结束");
								refreshClassroomView();
								switchToEzvizPlayer();
								showNoClassState();
								if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
									topBar.setVisibility(View.VISIBLE);
									bottomBar.setVisibility(View.VISIBLE);
									setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
								}
								loadOpenClassrooms();
							}
						}, endTimeMillis - serverTimeMillis);
					}
					// Reads the company from the classroom's own list at selectedIndex 0, the same
					// entry just copied into cameraList.
					if(openClassroom.getCameraList() != null && openClassroom.getCameraList().get(selectedIndex).getCompany() == VideoCompany.DH.getValue()){
						switchToDhPlayer();
						fetchCameraToken(selectedIndex);
					}else{
						switchToEzvizPlayer();
						playCameraAt(selectedIndex);
					}
				}
			}else{
				switchToEzvizPlayer();
				showNoClassState();
			}
		} catch (Exception e) {
			e.printStackTrace();
			switchToEzvizPlayer();
			showNoClassState();
		}
	}

	/**
	 * Resets to the player being visible, then switches to the tip outside the open period. The
	 * camera strip appears only with more than one camera: one camera hides it, three show it. The
	 * next-live line is set whether or not the period is open; a null classroom only shows an
	 * error toast.
	 */
	protected void refreshClassroomView() {
		playerLayout.setVisibility(View.VISIBLE);
		tipLayout.setVisibility(View.GONE);

		if (openClassroom != null){
			if (!openClassroom.hasInOpenPeroid()) {
				tipLayout.setVisibility(View.VISIBLE);
				playerLayout.setVisibility(View.GONE);
				cameraSelectLayout.setVisibility(View.GONE);
			} else {
				tipLayout.setVisibility(View.GONE);
				playerLayout.setVisibility(View.VISIBLE);
				if(openClassroom.getCameraList() != null  && openClassroom.getCameraList().size() > 0) {
					cameraList.clear();
					cameraList.addAll(openClassroom.getCameraList());
					cameraAdapter.notifyDataSetChanged();
					cameraSelectLayout.setVisibility(cameraList.size() > 1 ? View.VISIBLE : View.GONE);
				}else{
					cameraList.clear();
					cameraAdapter.notifyDataSetChanged();
					cameraSelectLayout.setVisibility(View.GONE);
				}
			}
			if (openClassroom.hasNextLive()) {
				liveTimeLayout.setVisibility(View.VISIBLE);
				timeText.setText(openClassroom.getNextPlayString());
			} else {
				liveTimeLayout.setVisibility(View.GONE);
				timeText.setText(getString(R.string.no_next_live));
			}
		} else {
			showToast(R.drawable.bg_prompt_tip, getString(R.string.realplay_openclass_error));
		}
	}

	/**
	 * Does nothing on an empty list. It copies the classroom's voice flag and video name onto the
	 * camera before playVideo, and aborts with a toast when the device serial is empty. It needs
	 * openClassroom to be set and index to be below cameraList.size().
	 */
	private void playCameraAt(int index) {
		if(cameraList.size() > 0){
			currentCamera = cameraList.get(index);
			if(currentCamera == null) {
				showToast(R.drawable.bg_prompt_tip,	getString(R.string.realplay_camera_error));
				return;
			}

			currentCamera.setVoiceEnable(openClassroom.isVoiceEnable());
			currentCamera.setCameraTitle(openClassroom.getVideoName());
			if (StringUtils.isEmpty(currentCamera.getDeviceSerial())) {
				showToast(R.drawable.bg_prompt_tip, "摄像头配置错误[序列号DeviceSerial为空]，请联系管理员！");
				return;
			}
			playVideo();
		}
	}

	/**
	 * Requests a playback URL from the camera's device serial and camera number, with
	 * screenWidthDp and 200 as the size arguments; the answer arrives as tag 260 and is passed to
	 * openUrl.
	 */
	private void fetchCameraToken(int index) {
		if(cameraList.size() > 0){
			currentCamera = cameraList.get(index);
			if(currentCamera == null) {
				showToast(R.drawable.bg_prompt_tip,	getString(R.string.realplay_camera_error));
				return;
			}

			attendanceApi.getPayUrl(this, TAG, screenWidthDp, 200, currentCamera.getDeviceSerial(), currentCamera.getCameraNo(), "", new ResponseHandler(260));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Acts only while the player view is visible. Inside the open period it resumes and
		// reloads the player; otherwise it drops back to the Ezviz player and the tip.
		if (player != null && player.getVisibility() == View.VISIBLE) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				if(openClassroom.hasInOpenPeroid()) {
					player.onResume();
					player.reload();
				} else {
					switchToEzvizPlayer();
					refreshClassroomView();
				}
			}
		}
	}

	protected void showNoClassState() {
		liveTimeLayout.setVisibility(View.GONE);
		cameraSelectLayout.setVisibility(View.GONE);
		playerLayout.setVisibility(View.GONE);
		tipLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * An empty or null result hides grade selection but still calls ensureGradeSelection. The call
	 * is wrapped so an exception thrown while starting the request is only logged.
	 */
	public void loadGradeList() {
		try {
			classListApi.loadGradeClassList(false, new OnGetClassListListener() {
				@Override
				public void getClassList(List<WinChooseGrade> lists) {
					if (lists != null && lists.size() > 0) {
						gradeList.clear();
						gradeList.addAll(lists);
					} else {
						gradeSelectLayout.setVisibility(View.GONE);
					}
					ensureGradeSelection();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Picks a class only when none is stored: the first class of the first grade, which then sets
	 * the title and loads its classrooms. With an empty gradeList, get(0) throws and the catch
	 * leaves the selection unset.
	 */
	private void ensureGradeSelection() {
		List<WinChooseClass> cList = null;
		WinChooseGrade gradeDto = null;
		try {
			if (StringUtils.isEmpty(classCode)) {
				gradeDto = gradeList.get(0);
				if (gradeDto != null) {
					gradeCode = gradeDto.getGradeCode();
					cList = gradeDto.getClassList();
					if (cList != null && cList.size() > 0) {
						classCode = cList.get(0).getCode();
						className = cList.get(0).getName();
						titleText.setText(className);
						loadOpenClassrooms();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		int identity = AccountPreferences.getIdentity(mAppContext);
		// For identity 5 gradeCode is recomputed from the current classCode through
		// AppUtil.getDefaultGradeCode, after any automatic pick above.
		if (identity == 5) {
			gradeCode = AppUtil.getDefaultGradeCode(classCode, gradeList);
		}
	}

	private void showClassSelectDialog() {
		// Before any grades have loaded, a tap only starts loadGradeList, so the dialog opens on a
		// later tap.
		if (gradeList != null && gradeList.size() > 0) {
			new SelecteClassTopDialog(this, gradeList, gradeCode, classCode,
					false, new OnClassASListener() {
						public void onClick(String CC, String gradeCode,
                                            String CN, String pciture) {
							// A pick without a grade code is refused with a toast and changes
							// nothing.
							if (StringUtils.isEmpty(gradeCode)) {
								showToast(R.drawable.bg_prompt_tip, "请选择班级");
								return;
							}
							classCode = CC;
							// The listener parameter hides the field of the same name, so the
							// field must be qualified with the outer instance.
							RealVideoPlayAct.this.gradeCode = gradeCode;
							titleText.setText(CN);
							className = CN;

							// Playback stops and needReload is set before the new class's list is
							// requested, so the next camera plays afresh.
							stopVideo();
							switchToEzvizPlayer();
							needReload = true;
							loadOpenClassrooms();
						}
					});
		} else {
			loadGradeList();

		}
	}

	/**
	 * responseCode tags each request so one callback class can serve both: 55 is the classroom
	 * list, 260 the playback URL.
	 */
	class ResponseHandler<T> extends BaseRequestCallback {

		private int responseCode;

		public ResponseHandler(int responseCode) {
			super();
			this.responseCode = responseCode;
		}

		public void onStart() {
		}

		@SuppressWarnings("unchecked")
		public void onResponse(Object response) {
			ApiResponse<T> resp = (ApiResponse<T>) response;
			handleResponse(resp);
		}

		/**
		 * Only a failed classroom-list request changes the screen, to a toast and the no-class
		 * state; other failures do nothing.
		 */
		public void onError(int errorType, String errorCode, String message) {
			if (responseCode == 55) {
				showToast(R.drawable.bg_prompt_tip,
						getString(R.string.load_data_failure));
				switchToEzvizPlayer();
				showNoClassState();
			}
		}

		@SuppressWarnings("unchecked")
		public void handleResponse(ApiResponse<T> response) {
			if (responseCode == 55) {
				PagedList<OpenClassroom> classroomList = null;
				try {
					// If the cast fails, classroomList stays null and the response is ignored; if
					// only the date parse fails, the list is still handled with the previous
					// serverTimeMillis.
					classroomList = (PagedList<OpenClassroom>) response.getValue();
					serverTimeMillis = DateUtils.parseMillis(response.getSynDate());
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (classroomList != null) {
					List<OpenClassroom> dataList = classroomList.getList();
					handleClassroomList(dataList);
				}
			} else if (responseCode == 148) {

			} else if (responseCode == 260){
				// A non-empty string value is treated as the stream URL and passed to openUrl.
				if (!StringUtils.isEmpty(response.getValue().toString())){
					openUrl(response.getValue().toString());
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Both lists are emptied after the base teardown; they are the adapter's and dialog's
		// data, not copies.
		super.onDestroy();
		if (gradeList != null) {
			gradeList.clear();
		}
		if (cameraList != null) {
			cameraList.clear();
		}
	}
}
