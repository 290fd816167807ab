/*
 * Form for adding one open-time entry: class, cameras, start and end times, and sound, record and
 * open flags. Each picker or checkbox writes its result into a field and sets dataChanged. The
 * header button runs checkInput and then hands the fields to the presenter. finishPage, the
 * contract's view callback, returns RESULT_OK after a short delay, and OpenDateAct then reloads
 * its pending list. Leaving with unsaved edits, and any press of the system back key, goes through
 * a discard confirmation.
 */
package com.elbevik.app.sst.module.videoclass.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.widget.pickerview.DateTimePicker;
import com.elbevik.android.common.widget.pickerview.DateTimePicker.OnTimeSelectListener;
import com.elbevik.android.common.widget.pickerview.DateTimePicker.PickerType;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.dialog.CommonDialogUtils;
import com.elbevik.app.sst.common.listener.OnDialogListener;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.common.view.activity.XiaoXueSelectClassAct;
import com.elbevik.app.sst.module.common.view.activity.YouErSelectClassAct;
import com.elbevik.app.sst.module.timeline.model.GrowPathSelectClass;
import com.elbevik.app.sst.module.videoclass.contract.OpenClassEditContract;
import com.elbevik.app.sst.module.videoclass.contract.OpenClassEditPresenter;
import com.elbevik.app.sst.module.videoclass.model.LiveCameraInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 添加开放时间
 * 
 */

public class OpenDateAddAct extends BaseAppMVPActivity<OpenClassEditPresenter> implements OpenClassEditContract.View {

	@BindView(R.id.layout_head)
	View layoutHead;
	@BindView(R.id.ib_head_back)
	ImageButton headBack;
	@BindView(R.id.tv_head_center_title)
	TextView headTitle;
	@BindView(R.id.btn_head_right)
	Button headRight;

	@BindView(R.id.layout_root)
	LinearLayout rootView;
	@BindView(R.id.className_layout)
	LinearLayout nameLayout;
	@BindView(R.id.tv_className)
	TextView classNameTv;
	@BindView(R.id.camera_layout)
	LinearLayout cameraLayout;
	@BindView(R.id.tv_camera)
	TextView cameraName;
	@BindView(R.id.startTime_layout)
	LinearLayout startTimeLayout;
	@BindView(R.id.tv_startTime)
	TextView startTime;
	@BindView(R.id.endTime_layout)
	LinearLayout endTimeLayout;
	@BindView(R.id.tv_endTime)
	TextView endTime;
	@BindView(R.id.cb_sound)
	CheckBox cbSound;
	@BindView(R.id.cb_record)
	CheckBox cbRecord;
	@BindView(R.id.cb_open)
	CheckBox cbOpen;

	/**
	 * createPresenter fills these from account preferences and the launch intent. userId holds the
	 * school code and userName the user code.
	 */
	private String userId, classCode, className, userName;
	private List<LiveCameraInfo> cameraList = new ArrayList<>();
	private String startTimeText;
	private String endTimeText;
	/**
	 * Built from the checked cameras as "id,ifAudit" pairs joined by "|". For example, cameras 3
	 * (audit 1) and 5 (audit 0) give "3,1|5,0".
	 */
	private String cameraIds;
	/**
	 * The three flags mirror their checkboxes as 1 for checked and 0 for unchecked, and are sent
	 * to the presenter in that form.
	 */
	private int soundEnabled = 0;
	private int recordEnabled = 0;
	private int openEnabled = 0;

	private DateTimePicker datePicker;
	/**
	 * False while any checked camera reports getIfLuBo() == 0; the record checkbox listener then
	 * refuses to be checked.
	 */
	private boolean cameraSupportsRecord = true;
	/**
	 * Set by every edit. Only the header back button reads it, to skip the discard dialog when
	 * nothing changed.
	 */
	private boolean dataChanged = false;
	/**
	 * Runs the delayed finish in finishPage. onDestroy clears and nulls it.
	 */
	private Handler handler = new Handler();

	/**
	 * Delegates to createPresenter, which also reads preferences and intent extras. Those fields
	 * are therefore set by the time the presenter exists.
	 */
	@Override
	public OpenClassEditPresenter injectDependencies() {
		return createPresenter();
	}

	/**
	 * Request code 101 is the one OpenDateAct.onActivityResult answers by reloading its pending
	 * tab.
	 */
	public static void start(Activity activity, String classCode, String className) {
		Intent intent = new Intent(activity, OpenDateAddAct.class);
		intent.putExtra("selectClassCode", classCode);
		intent.putExtra("selectClassName", className);
		activity.startActivityForResult(intent, 101);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.act_opendate_add;
	}

	public OpenClassEditPresenter createPresenter() {
		userId = AccountPreferences.getSchoolCode(mAppContext);
		userName = AccountPreferences.getUserCode(mAppContext);
		classCode = getIntent().getStringExtra("selectClassCode");
		className = getIntent().getStringExtra("selectClassName");
		return new OpenClassEditPresenter(this, mAppContext, userId, userName);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		headRight.setText("完成");
		headTitle.setText("添加开放时间");
		headRight.setVisibility(View.VISIBLE);
		// className was read from the intent in createPresenter.
		classNameTv.setText(className);
	}

	@OnClick(R.id.ib_head_back)
	void goBack(View view) {
		// Unedited forms close at once; edited ones ask first.
		if (dataChanged) {
			confirmDiscard();
		} else {
			finish();
		}
	}

	/** 完成按钮 */
	@OnClick(R.id.btn_head_right)
	void goSubmit(View view) {
		// The class name sent is the label's trimmed text, which class selection keeps in step
		// with classCode.
		if (checkInput()) {
			((OpenClassEditPresenter) getPresenter()).submitOpenClass(classCode, classNameTv.getText().toString().trim(), startTimeText, endTimeText, soundEnabled, recordEnabled, openEnabled, cameraIds);
		}
	}

	@Override
	protected void initEvent() {
		nameLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The class picker differs by school type; both are opened the same way.
				if (AccountPreferences.isSchoolTypeSpecial(mAppContext)) {
					YouErSelectClassAct.launchForResult(OpenDateAddAct.this, false, "学生考勤", null);
				} else {
					XiaoXueSelectClassAct.start(OpenDateAddAct.this, false, "学生考勤", null);
				}
			}
		});
		cameraLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(OpenDateAddAct.this, LiveCamerasAct.class);
				// The current list goes to the camera picker as a Serializable. The choice comes
				// back under request code 6 as "chooseDatas".
				intent.putExtra("cameraList", (Serializable) cameraList);
				startActivityForResult(intent, 6);
			}
		});

		startTimeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final Date mSelectTime;
				// The picker opens on the previous start time, or on the current time formatted to
				// the minute and parsed back.
				if (!StringUtils.isEmpty(startTimeText)) {
					mSelectTime = DateUtils.parseDate(startTimeText);
				} else {
					mSelectTime = DateUtils.parseDate(DateUtils.getCurrentTime("yyyy-MM-dd HH:mm"));
				}
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(new Date());
				int year = calendar.get(Calendar.YEAR);
				int month = calendar.get(Calendar.MONTH) + 1;
				AppUtil.showDateTimePickerDialog(OpenDateAddAct.this, rootView, PickerType.MONTH_DAY_HOUR_MIN, "时间选择", mSelectTime, new OnTimeSelectListener() {
					@Override
					public void onTimeSelect(Date date) {
						dataChanged = true;
						startTimeText = DateUtils.formatDate(date, "yyyy-MM-dd HH:mm");
						startTime.setText(startTimeText);
					}
				}, year, year, month, 12);
			}
		});

		endTimeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final Date mSelectTime;
				if (!StringUtils.isEmpty(endTimeText)) {
					mSelectTime = DateUtils.parseDate(endTimeText);
				} else {
					mSelectTime = DateUtils.parseDate(DateUtils.getCurrentTime("yyyy-MM-dd HH:mm"));
				}
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(new Date());
				int year = calendar.get(Calendar.YEAR);
				int month = calendar.get(Calendar.MONTH) + 1;
				// Unlike the start picker, this dialog is kept in datePicker so confirmDiscard can
				// dismiss it.
				datePicker = showDateTimePickerDialog(OpenDateAddAct.this, rootView, PickerType.MONTH_DAY_HOUR_MIN, "时间选择", mSelectTime, new OnTimeSelectListener() {
					@Override
					public void onTimeSelect(Date date) {
						dataChanged = true;
						String selectedText = DateUtils.formatDate(date, "yyyy-MM-dd HH:mm");
						// Without a start time the chosen end is dropped, though dataChanged is
						// already true.
						if (StringUtils.isEmpty(startTimeText)) {
							showToast(R.drawable.bg_prompt_tip, "请选择开始时间");
						} else {
							// End must be strictly after start, so an equal time is also rejected.
							// The label and endTimeText change only when the pair is valid.
							int minute = DateUtils.compareDateTime(startTimeText, selectedText);
							if (minute >= 0) {
								showToast(R.drawable.bg_prompt_tip, "开始时间不能大于等于结束时间");
							} else {
								endTimeText = selectedText;
								endTime.setText(endTimeText);
							}
						}
					}
				}, year, year, month, 12);
			}
		});

		cbSound.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				dataChanged = true;
				soundEnabled = b ? 1 : 0;
			}
		});

		cbRecord.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				// While any selected camera lacks recording, checking the box forces it back off.
				if (!cameraSupportsRecord && b) {
					// Unchecking here runs this listener again with b false, which stores
					// recordEnabled 0 and sets dataChanged.
					cbRecord.setChecked(false);
					showToast(R.drawable.bg_prompt_tip, "摄像头不支持录播功能");
				} else {
					dataChanged = true;
					recordEnabled = b ? 1 : 0;
				}
			}

		});

		cbOpen.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				dataChanged = true;
				openEnabled = b ? 1 : 0;
			}
		});
	}

	/**
	 * Start time is not checked directly. endTimeText is set only while startTimeText is
	 * non-empty, so a non-empty end implies a start was chosen.
	 */
	private boolean checkInput() {
		boolean isValid = false;
		if (StringUtils.isEmpty(classCode)) {
			showToast(R.drawable.bg_prompt_tip, "请选择班级");
		} else if (StringUtils.isEmpty(cameraIds)) {
			showToast(R.drawable.bg_prompt_tip, "请选择多媒体摄像头");
		} else if (StringUtils.isEmpty(endTimeText)) {
			showToast(R.drawable.bg_prompt_tip, "请选择结束时间");
		} else {
			isValid = true;
		}
		return isValid;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 6: // 多媒体
			if (data != null && resultCode == RESULT_OK) {
				dataChanged = true;
				// The returned list replaces cameraList, so the next camera-picker launch receives
				// it.
				cameraList = (List<LiveCameraInfo>) data.getSerializableExtra("chooseDatas");
				// A null or empty result leaves the previous cameraIds and label in place.
				if (cameraList != null && cameraList.size() > 0) {
					// Reset before the loop so the flag reflects only this selection.
					cameraSupportsRecord = true;
					String stringIds = "";
					String stringNames = "";
					for (int i = 0; i < cameraList.size(); i++) {
						if (cameraList.get(i).isCheck()) {
							stringIds = stringIds + cameraList.get(i).getId() + "," + cameraList.get(i).getIfAudit() + "|";
							stringNames = stringNames + cameraList.get(i).getCameraName() + ",";
							// cameraSupportsRecord is recomputed from the checked cameras on each
							// selection.
							if (cameraList.get(i).getIfLuBo() == 0) {
								cameraSupportsRecord = false;
							}
						}
					}
					if (!cameraSupportsRecord) {
						// Unchecking fires the record listener, which stores recordEnabled as 0.
						cbRecord.setChecked(false);
					}
					// If no camera is checked, both strings stay empty and the stored selection is
					// cleared.
					if (stringIds.length() > 0 && stringNames.length() > 0) {
						// Drops the trailing "|" from the ids and the trailing "," from the names.
						cameraIds = stringIds.substring(0, stringIds.length() - 1);
						cameraName.setText(stringNames.substring(0, stringNames.length() - 1));
					} else {
						cameraIds = "";
						cameraName.setText("");
					}
				}
			}
			break;
		case 9: // 班级
			if (data != null && resultCode == RESULT_OK) {
				dataChanged = true;
				// The class picker result carries a GrowPathSelectClass; its name fills the label
				// and its code replaces classCode.
				GrowPathSelectClass gradeClassInfo = (GrowPathSelectClass) data.getSerializableExtra("chooseDatas");
				if (gradeClassInfo != null) {
					classNameTv.setText(gradeClassInfo.getName());
					classCode = gradeClassInfo.getCode();
				}
			}
			break;
		}
	}

	private void confirmDiscard() {
		// 隐藏选择时间的对话框
		if (datePicker != null && datePicker.isShowing()) {
			datePicker.dismiss();
			datePicker = null;
		}
		new CommonDialogUtils(OpenDateAddAct.this, 1, false, Gravity.CENTER, "提示", "是否放弃添加", -1, "取消", "确定", "", new OnDialogListener() {
			@Override
			public void onNeutralButton() {
			}

			@Override
			public void onSure() {
				// Finishing without setResult gives the caller RESULT_CANCELED, so OpenDateAct
				// does not reload.
				finish();
			}

			@Override
			public void onCancel() {
			}
		}, false, true);
	}

	@Override
	public void onBackPressed() {
		// Always asks, even when dataChanged is false, unlike the header back button.
		confirmDiscard();
	}

	@Override
	public void finishPage() {
		// After 300 ms the activity returns RESULT_OK with an intent carrying no extras.
		// OpenDateAct's case 101 reacts only to that result code.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(OpenDateAddAct.this, OpenDateAct.class);
				setResult(RESULT_OK, intent);
				finish();
			}
		}, 300);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing pending callbacks keeps the delayed finish from running on a destroyed
		// activity.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		cameraList.clear();
	}

}
