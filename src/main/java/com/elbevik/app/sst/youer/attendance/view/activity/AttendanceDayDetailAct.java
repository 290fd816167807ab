/*
 * Shows one kindergarten attendance day. The YouErAttendance passed in the launching Intent
 * supplies the title date, and account values read in processLogic are handed to
 * AttendanceHomePresenter.loadHomeList. The presenter answers through showHomeList, which binds
 * the first AttendanceHome into a header row and its logs into a LogListAdapter, or through
 * onDataEmpty, which shows the no-data text instead. A log click either opens a local video player
 * or asks the presenter for a play URL, which comes back through showPayUrl and opens in
 * SingVideoH5Act.
 */
package com.elbevik.app.sst.youer.attendance.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.constant.enums.AttendanceMediaType;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.CommonToast;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.attendance.model.AttendanceHome;
import com.elbevik.app.sst.module.attendance.model.LogList;
import com.elbevik.app.sst.module.attendance.view.adapter.StudentAttendanceAdapter;
import com.elbevik.app.sst.module.common.view.activity.AttendanceVideoPlayerAct;
import com.elbevik.app.sst.module.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.common.view.activity.SingVideoH5Act;
import com.elbevik.app.sst.youer.attendance.presenter.AttendanceHomeContract;
import com.elbevik.app.sst.youer.attendance.presenter.AttendanceHomePresenter;
import com.elbevik.app.sst.youer.attendance.model.YouErAttendance;
import com.elbevik.app.sst.youer.attendance.view.adapter.LogListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述:幼儿园考勤信息
 */

public class AttendanceDayDetailAct  extends BaseAppMVPActivity<AttendanceHomePresenter> implements AttendanceHomeContract.AttendanceHomeView {

    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.tv_no_data)
    TextView noData;

    /**
     * Holds both the inflated header view and the log rows of the adapter.
     */
    @BindView(R.id.lv_attendance_video)
    RecyclerView lv_attendance_video;
    /**
     * Lives in the header view, not the activity layout, so it is found in processLogic rather
     * than bound by ButterKnife; it stays hidden until showHomeList runs.
     */
    RelativeLayout layoutAttendance;
    private TextView usernameText;
    private TextView timeText;

    private LogListAdapter adapter;

    /**
     * Collects the day's logs in bindDetail and is handed to the adapter; onDestroy clears it.
     */
    private List<LogList> logList= new ArrayList<LogList>();
    private String dateTitle;
    private String userToken;
    private String userId;
    private String classId;
    private String schoolId;
    private int studentId;
    private int teacherId;
    /**
     * Screen sizes after NetworkUtil.pxToDp, used only as arguments to loadPayUrl.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Stored as 1 or 0 and passed to loadHomeList as an int flag.
     */
    private int hasPermission;

    /**
     * First argument of showHomeList, forwarded to the adapter by bindDetail.
     */
    private String dateStr;

    private YouErAttendance dayAttendance;
    private AttendanceHome attendanceHome;

    /**
     * The day travels as a Serializable extra under the key dayAttendance; processLogic reads it
     * back with the same key and casts it, so the key must match in both places.
     */
    public static void start(Activity activity,YouErAttendance dayAttendance) {
        Intent intent = new Intent(activity, AttendanceDayDetailAct.class);
        intent.putExtra("dayAttendance", dayAttendance);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_attendance_date_detail;
    }

    @Override
    public AttendanceHomePresenter injectDependencies() {
        return providePresenter();
    }

    @Override
    protected void processLogic() {
        // Requires the extra set by start; both the title and the date string sent to the
        // presenter come from it.
        dayAttendance = (YouErAttendance) getIntent().getSerializableExtra("dayAttendance");
        dateTitle = dayAttendance.getMonth() + "月" + dayAttendance.getDay() + "日";
        headTitle.setText(dateTitle);

        screenWidth = NetworkUtil.pxToDp(this, NetworkUtil.getScreenWidth(this));
        screenHeight = NetworkUtil.pxToDp(this, NetworkUtil.getScreenHeight(this));
        // 7 is added after conversion, and only loadPayUrl sees the adjusted height.
        screenHeight=screenHeight+7;
        // The account values read here are only stored to be forwarded, by position, to
        // loadHomeList at the end of this method.
        userId = AccountPreferences.getUserCode(this.mAppContext);
        userToken = AccountPreferences.getSchoolCode(this.mAppContext);
        classId = AccountPreferences.getSchoolType(this.mAppContext);

        studentId = AccountPreferences.getUserAccountType(this.mAppContext);
        schoolId = AccountPreferences.getFamilyStudentUserId(this.mAppContext);
        teacherId = AccountPreferences.getKqState(this.mAppContext);
        // hasPermission is 1 when AccountPreferences.isSameUserCode accepts userId, otherwise 0.
        hasPermission = AccountPreferences.isSameUserCode(mAppContext,userId) ? 1 : 0;
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        lv_attendance_video.setLayoutManager(layoutManager);

        // adapterListener is a field initializer, so it already exists when the adapter is built
        // here.
        adapter =new LogListAdapter(this, adapterListener);
        lv_attendance_video.setAdapter(adapter);

        // The header is inflated without a parent and given to the adapter, which shows it above
        // the log rows; its child views are looked up here because the ButterKnife binding only
        // covers the activity's own views.
        View headerView =  LayoutInflater.from(this).inflate(R.layout.layout_include_attendance_date_detail_header, null, false);
        adapter.setHeaderView(headerView);

        usernameText = (TextView) headerView.findViewById(R.id.tv_attendance_username);
        timeText = (TextView) headerView.findViewById(R.id.tv_attendance_time);
        layoutAttendance = (RelativeLayout) headerView.findViewById(R.id.layout_attendance);

        // Hidden before loading, so no header shows while waiting or after onDataEmpty.
        layoutAttendance.setVisibility(View.GONE);

        ((AttendanceHomePresenter) getPresenter()).loadHomeList(userId, userToken, dayAttendance.getDateStr(), classId, studentId, schoolId, teacherId, hasPermission);
    }

    /**
     * Handles the two kinds of click that log rows report: play requests and image taps.
     */
    StudentAttendanceAdapter.OnLogClickListener adapterListener = new StudentAttendanceAdapter.OnLogClickListener() {

        @Override
        public void onPlayClick(View view, LogList log, int type) {
            // For VIDEO_DENGHONG the presenter is asked for a play URL with the screen size and
            // the log's device and card-time fields; the answer arrives in showPayUrl.
            if (type == AttendanceMediaType.VIDEO_DENGHONG.getValue()) {
                ((AttendanceHomePresenter) getPresenter()).loadPayUrl(screenHeight ,screenWidth, log.getDengHoneMac(), log.getDenghongCNo(), log.getCardDayTime());
            } else {
                String videoUrl = log.getMathId();
                // A sign of "0" becomes the permission flag passed to the player.
                boolean hasPermiss = log.getSign().equals("0");
                String videoTime = log.getUnixTime();

                // Both the video id and its time are needed; if either is empty a toast is shown
                // and no player opens.
                if (StringUtils.isEmpty(videoUrl) || StringUtils.isEmpty(videoTime)) {
                    CommonToast.showToast(mAppContext, R.drawable.bg_prompt_tip, "参数错误，无法播放，请联系管理员");
                } else {
                    AttendanceVideoPlayerAct.start(mAppContext, videoUrl, hasPermiss, videoTime);
                }
            }
        }

        @Override
        public void onImageClick(View view, ArrayList<String> list) {
            // Opens the photo viewer on the tapped log's image list, starting at index 0.
            SSTPhotoViewAct.start(mAppContext, "", null, list, 0, true, false);
        }
    };

    /**
     * Needs attendanceHome from showHomeList and the header views from processLogic; the logs are
     * appended to logList, then the list, the KqState user type and dateStr are pushed into the
     * adapter.
     */
    private void bindDetail(){
        usernameText.setText(attendanceHome.getTrueName());
        // The header time is year, month and day joined with 年, 月 and 日, passed through
        // AppUtil.getSpannableTextView.
        SpannableString spannableString = AppUtil.getSpannableTextView(dayAttendance.getYear() + "年" + dayAttendance.getMonth() + "月" + dayAttendance.getDay() + "日", 0, 0, false, false);
        timeText.setText(spannableString);

        logList.addAll(attendanceHome.getLogList());
        adapter.setLogs(logList);
        adapter.setUserType(attendanceHome.getKqState());
        adapter.setDate(dateStr);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void showHomeList(String t, List<AttendanceHome> list) {
        // Stored before bindDetail so the adapter receives the date string from this call.
        dateStr = t;
        noData.setVisibility(View.GONE);
        // The header is shown whenever results arrive, even when the list is empty and nothing
        // gets bound.
        layoutAttendance.setVisibility(View.VISIBLE);

        // Only the first AttendanceHome is used; any further entries are ignored.
        if (list != null && list.size() > 0) {
            attendanceHome = list.get(0);
            List<LogList> logLists = attendanceHome.getLogList();
            attendanceHome.setLogList(logLists);
            bindDetail();
        }
    }

    @Override
    public void showPayUrl(String url) {
        // Receives the URL requested in onPlayClick and opens it in SingVideoH5Act.
        SingVideoH5Act.start(this, url);
    }

    @Override
    public void onDataEmpty() {
        super.onDataEmpty();
        // Swaps the header for the no-data text.
        noData.setVisibility(View.VISIBLE);
        layoutAttendance.setVisibility(View.GONE);
    }

    public AttendanceHomePresenter providePresenter() {
        // The activity serves as both arguments of the presenter's constructor.
        return new AttendanceHomePresenter(this, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the log list the adapter was given.
        logList.clear();
    }
}
