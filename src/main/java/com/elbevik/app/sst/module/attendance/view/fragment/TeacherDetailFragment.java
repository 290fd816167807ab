/*
 * Shows a paged, pull-to-refresh list of teacher attendance records for one date, with filters
 * chosen in AttendanceQueryAct. The presenter owns the record list and the adapter wraps that same
 * list, so after loading, the presenter's callbacks only need onListLoaded to redraw the list and
 * update the empty view. The query state (date, query type, selected class and member codes) lives
 * in fields set when the presenter is created and again on a query result. Both onRefresh and
 * onLoadMore send that state unchanged. Tapping a record either asks the presenter for a detail
 * load or opens a video player.
 */
package com.elbevik.app.sst.module.attendance.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.PresenterFragment;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.constant.enums.AttendanceMediaType;
import com.elbevik.app.sst.common.widget.CommonToast;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.attendance.mvp.ParentAttendanceContract;
import com.elbevik.app.sst.module.attendance.mvp.ParentAttendancePresenter;
import com.elbevik.app.sst.module.attendance.model.LogList;
import com.elbevik.app.sst.module.attendance.view.activity.AttendanceQueryAct;
import com.elbevik.app.sst.module.attendance.view.adapter.StudentAttendanceAdapter;
import com.elbevik.app.sst.module.attendance.view.adapter.TeacherAttendanceAdapter;
import com.elbevik.app.sst.module.common.view.activity.AttendanceVideoPlayerAct;
import com.elbevik.app.sst.module.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.common.view.activity.SingVideoH5Act;
import com.elbevik.app.sst.module.timeline.model.GrowPathSelectClass;

import java.util.ArrayList;

/**
 * 教师考勤
 */
public class TeacherDetailFragment extends PresenterFragment<ParentAttendancePresenter> implements
		OnRefreshListener, OnLoadMoreListener, ParentAttendanceContract.ParentAttendanceView {

	/**
	 * Request code for the query screen. onActivityResult handles results only for this code.
	 */
	public static final int REQUEST_QUERY = 0x01;

	@BindView(R.id.swipeToLoadLayout)
	SwipeToLoadLayout swipeToLoadLayout;
	@BindView(R.id.swipe_target)
	RecyclerView lvAttendance;
	@BindView(R.id.tv_attendance_teacher_date)
	TextView tvTeacherDate;
	@BindView(R.id.tv_attendance_query)
	TextView tvQuery;
	@BindView(R.id.tv_attendance_name)
	TextView tvName;
	@BindView(R.id.empty_layout)
	EmptyLayout emptyLayout;

	/**
	 * Starts as today's date in yyyy-MM-dd format and is replaced by the date the query screen
	 * returns.
	 */
	private String queryDate;
	private String queryKey;
	private TeacherAttendanceAdapter attendanceAdapter;
	private int roleType;
	private String userCode;
	private int campusId;
	private int schoolId;
	private int teacherId;
	private String schoolCode;

	private String memberNames;
	private String memberCodes;
	private String memberMails;
	private GrowPathSelectClass selectedClass; //选择的班级

	/**
	 * The default of 1 stands until onActivityResult picks another type from what the query screen
	 * returns.
	 */
	private int queryType = 1;//查询类型：1全体教师，4指定教师，5班级下所有教师

	@Override
	public ParentAttendancePresenter injectDependencies() {
		// createPresenter writes to tvTeacherDate, so the views must already be bound when this
		// runs.
		return createPresenter();
	}

	@Override
	protected int getLayoutId() {
		return AccountPreferences.isSchoolTypeSpecial(mActivity) ? R.layout.fgmt_attendance_youer_teacher_detail : R.layout.fgmt_attendance_teacher_detail;
	}

	public ParentAttendancePresenter createPresenter() {
		userCode = AccountPreferences.getUserCode(mActivity);
		roleType = AccountPreferences.getUserType(mActivity);
		schoolCode = AccountPreferences.getSchoolCode(mActivity);
		teacherId = AccountPreferences.getKqState(mActivity);
		Account account = AccountPreferences.loadAccount(mActivity);
		schoolId = NetworkUtil.px2dip(mActivity, NetworkUtil.getScreenWidth(getActivity()));
		campusId = NetworkUtil.px2dip(mActivity, NetworkUtil.getScreenHeight(getActivity()));
		queryDate = DateUtils.formatCurrentDate("yyyy-MM-dd");
		tvTeacherDate.setText(queryDate);
		return new ParentAttendancePresenter(getActivity(), this, account);
	}

	@Override
	protected void bindViews(View view) {
		super.bindViews(view);
		tvName.setText("全体教师");
		// On the first call this builds the adapter around the presenter's list, so the presenter
		// must already exist at this point.
		onListLoaded();
		ViewUtils.startRefresh(swipeToLoadLayout);
	}

	@Override
	protected void initData() {
		super.initData();
		tvQuery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The double-click guard prevents two query screens from opening from one burst of
				// taps.
				if (!ViewUtils.isFastDoubleClick()) {
					Intent intent = new Intent(mAppContext, AttendanceQueryAct.class);
					intent.putExtra("date", queryDate);
					intent.putExtra("memberMails", memberMails);
					intent.putExtra("memberCodes", memberCodes);
					intent.putExtra("memberNames", memberNames);
					intent.putExtra("type", 1);
					startActivityForResult(intent, REQUEST_QUERY);
				}
			}
		});
		swipeToLoadLayout.setOnRefreshListener(this);
		swipeToLoadLayout.setOnLoadMoreListener(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case REQUEST_QUERY:
				// A cancelled result or a result without data keeps the current filters and does
				// not trigger a reload.
				if (resultCode == Activity.RESULT_OK && data != null) {
					memberMails = data.getStringExtra("memberMails");
					memberCodes = data.getStringExtra("memberCodes");
					memberNames = data.getStringExtra("memberNames");
					queryDate = data.getStringExtra("selectedDate");
					selectedClass = (GrowPathSelectClass) data
							.getSerializableExtra("selectedClass");
					tvTeacherDate.setText(queryDate);
					// Selected members take precedence over a class. For example, if memberMails
					// is empty and a class is chosen, the type becomes 5 and the label shows the
					// class name. If memberMails is non-empty, the type becomes 4 even when a
					// class is also chosen.
					if (StringUtils.isEmpty(memberMails) && selectedClass == null) {
						tvName.setText("全体教师");
						queryType = 1;//查询全体教师的考勤
					} else if (StringUtils.isEmpty(memberMails)) {
						queryType = 5;//查询   5为查询班级下所有老师的考勤
						tvName.setText(selectedClass.getName());
					} else {
						queryType = 4;//查询   4为查询所选老师的考勤
						tvName.setText(memberNames);
					}
					// Restarts loading so that the list reflects the new date and filter.
					ViewUtils.startRefresh(swipeToLoadLayout);
				}
				break;
		}
	}

	/**
	 * 当前 Fragment 是否已添加到 Activity
	 */
	@Override
	public boolean isActive() {
		return isAdded();
	}

	/**
	 * 设置同步日期并刷新列表
	 * @param date 同步日期
	 */
	@Override
	public void showSynDate(String date) {
		// The date is kept in queryKey and passed to the adapter before the list is redrawn.
		queryKey = date;
		attendanceAdapter.setCurrentDate(queryKey);
		onListLoaded();
	}

	@Override
	public void showMessage(String errorMessage) {
		SingVideoH5Act.start(getActivity(), errorMessage);
	}

	@Override
	public void stopRefreshing() {
		ViewUtils.stopRefresh(swipeToLoadLayout);
	}

	@Override
	public void onListLoaded() {
		// The adapter is created only once. After that, a notify is enough, because the adapter
		// holds the presenter's list itself rather than a copy.
		if (attendanceAdapter == null) {
			LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
			lvAttendance.setLayoutManager(mLayoutManager);
			attendanceAdapter = new TeacherAttendanceAdapter(mAppContext, ((ParentAttendancePresenter) getPresenter()).getAttendanceList(), attendanceListener);
			lvAttendance.setAdapter(attendanceAdapter);
		} else {
			attendanceAdapter.notifyDataSetChanged();
		}
		updateEmptyView();
	}

	/**
	 * As a field initializer, this listener already exists when onListLoaded first builds the
	 * adapter.
	 */
	StudentAttendanceAdapter.OnLogClickListener attendanceListener = new StudentAttendanceAdapter.OnLogClickListener() {
		@Override
		public void onPlayClick(View view, LogList log, int type) {
			int value = AttendanceMediaType.VIDEO_DENGHONG.getValue();
			// Records of the VIDEO_DENGHONG type are loaded through the presenter using the
			// record's device fields. Every other type opens the player directly.
			if (type == value) {
				((ParentAttendancePresenter) getPresenter()).loadAttendanceDetail(campusId, schoolId, log.getDengHoneMac(), log.getDenghongCNo(), log.getCardDayTime());
			} else {
				try {
					String mathId = log.getMathId();
					// isSign is true only when the sign is "0". A null sign, or any other
					// exception in this block, is caught, and the tap then does nothing.
					boolean isSign = log.getSign().equals("0");
					String time = log.getUnixTime();
					// If the record has no id or no time, the user sees a toast and no player
					// opens.
					if (StringUtils.isEmpty(mathId) || StringUtils.isEmpty(time)) {
						CommonToast.showToast(mActivity, R.drawable.bg_prompt_tip, "参数错误，无法播放，请联系管理员");
					} else {
						AttendanceVideoPlayerAct.start(mActivity, mathId, isSign, time);
					}
				} catch (Exception e) {
				}
			}
		}

		@Override
		public void onImageClick(View view, ArrayList<String> imgs) {
			// Opens the photo viewer at index 0 of the record's images.
			SSTPhotoViewAct.start(mActivity, "", null, imgs, 0, true,false);
		}
	};

	@Override
	public void onDestroyView() {
		try {
			getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
		} catch (Exception ex) {
		}
		super.onDestroyView();
	}

	private void updateEmptyView() {
		// The empty layout is shown only when the adapter holds zero items.
		if (attendanceAdapter.getItemCount() > 0) {
			emptyLayout.hideEmptyLayout();
		} else {
			emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.icon_empty);
		}
	}

	/**
	 * Reloads from the start (first argument true). An empty class code is sent when no class is
	 * selected.
	 */
	@Override
	public void onRefresh() {
		// When offline, the user sees a toast and the spinner is stopped, so the refresh indicator
		// does not stay on.
		if (!NetworkUtil.isNetworkAvailable(mAppContext)) {
			showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
			ViewUtils.stopRefresh(swipeToLoadLayout);
		} else {
			((ParentAttendancePresenter) getPresenter()).loadAttendanceList(true, queryType, userCode, roleType, selectedClass == null ? "" : selectedClass.getCode(), memberCodes, schoolCode, queryDate, teacherId, 0);
		}
	}

	/**
	 * Same request as onRefresh, but with false as the first argument to append the next page.
	 */
	@Override
	public void onLoadMore() {
		// Offline handling is the same as in onRefresh, including stopping the indicator through
		// stopRefresh.
		if (!NetworkUtil.isNetworkAvailable(mAppContext)) {
			showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
			ViewUtils.stopRefresh(swipeToLoadLayout);
		} else {
			((ParentAttendancePresenter) getPresenter()).loadAttendanceList(false, queryType, userCode, roleType, selectedClass == null ? "" : selectedClass.getCode(), memberCodes, schoolCode, queryDate, teacherId, 0);
		}
	}

}
