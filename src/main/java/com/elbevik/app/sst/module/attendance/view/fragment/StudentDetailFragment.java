/*
 * Lists attendance log entries in a RecyclerView inside a SwipeToLoadLayout: pull-to-refresh
 * reloads the first page and load-more fetches the next. The query lives in fields (queryMode,
 * member codes, an optional class, the date, and account values cached in createPresenter). These
 * are read at each call to TeacherAttendancePresenter.loadAttendanceList, and the presenter
 * reports back through onListLoaded, showSynDate, showMessage and stopRefreshing. Teacher accounts
 * change the query through AttendanceQueryAct, whose result feeds setQueryParams; parent accounts
 * change only the date, through the picker or the today icon. Tapping a log either plays its video
 * or opens its images.
 */
package com.elbevik.app.sst.module.attendance.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.android.common.widget.pickerview.DateTimePicker;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.base.BaseContract;
import com.elbevik.app.sst.base.BaseMvpFragment;
import com.elbevik.app.sst.common.constant.enums.AttendanceMediaType;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.CommonToast;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.common.widget.SimpleDividerItemDecoration;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.attendance.mvp.TeacherAttendanceContract;
import com.elbevik.app.sst.module.attendance.mvp.TeacherAttendancePresenter;
import com.elbevik.app.sst.module.attendance.model.LogList;
import com.elbevik.app.sst.module.attendance.view.activity.AttendanceQueryAct;
import com.elbevik.app.sst.module.attendance.view.adapter.StudentAttendanceAdapter;
import com.elbevik.app.sst.module.common.view.activity.AttendanceVideoPlayerAct;
import com.elbevik.app.sst.module.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.common.view.activity.SingVideoH5Act;
import com.elbevik.app.sst.module.timeline.model.GrowPathSelectClass;

import java.util.ArrayList;
import java.util.Date;

/**
 * Serves as both the swipe layout's refresh and load-more listener and as the presenter's view.
 * Each load reads the query fields below at the moment it is called.
 */
public class StudentDetailFragment extends BaseMvpFragment<TeacherAttendancePresenter> implements
        OnLoadMoreListener,
        OnRefreshListener, TeacherAttendanceContract.TeacherAttendanceView {

    @BindView(R.id.layout_attendance_teacher)
    View layoutTeacherQuery;

    @BindView(R.id.layout_attendance_student)
    View layoutStudentQuery;

    @BindView(R.id.line_of_student)
    View lineOfStudent;

    @BindView(R.id.tv_attendance_teacher_date)
    TextView tvTeacherDate;

    @BindView(R.id.tv_attenddance_student_date)
    TextView tvStudentDate;

    @BindView(R.id.tv_attendance_name)
    TextView tvName;

    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;

    @BindView(R.id.tv_attendance_query)
    TextView tvQuery;

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    @BindView(R.id.layout_root)
    View rootView;

    @BindView(R.id.iv_attendance_today)
    ImageView ivToday;

    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;

    private StudentAttendanceAdapter logAdapter;

    /**
     * Last date passed to showSynDate, which forwards it to the adapter.
     */
    private String headerText;
    /**
     * True when AccountPreferences reports that the stored user code matches personCode; used to
     * compute isSelfFlag.
     */
    private boolean isOwnAccount;
    /**
     * Chooses the empty-list image in updateEmptyView; getLayoutResId checks the same preference
     * directly.
     */
    private boolean isPreschool;

    private String loginCode;
    private String personCode;
    private String memberMails;
    private String memberNames;
    private String memberCodes;
    private int schoolId;

    /**
     * Query scope sent to loadAttendanceList: 2 when neither members nor a class are chosen, 3 for
     * a single class, 4 for chosen members. initView and setQueryParams set it; an account that is
     * neither teacher nor parent leaves it at 0.
     */
    private int queryMode;
    /**
     * Optional class filter. Its code is sent with each load, or an empty string when it is null.
     */
    private GrowPathSelectClass selectedClass;
    private String selectedDate;
    private int selectedYear;
    private int selectedMonth;
    private int classType;
    /**
     * 1 when the query targets the signed-in user's own record, otherwise 0.
     */
    private int isSelfFlag;

    @Override
    public TeacherAttendancePresenter injectDependencies() {
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        // Accounts of the special school type get a separate layout, and both layouts must contain
        // every view bound above.
        return AccountPreferences.isSchoolTypeSpecial(appContext) ? R.layout.fgmt_youer_attendance_detail
                : R.layout.fgmt_attendance_detail;
    }

    public TeacherAttendancePresenter createPresenter() {
        // Besides building the presenter, this caches the account values used by every load and
        // shows today's date and the default name label.
        personCode = AccountPreferences.getUserCode(appContext);
        schoolId = AccountPreferences.getUserType(appContext);
        loginCode = AccountPreferences.getSchoolCode(appContext);
        classType = AccountPreferences.getKqState(appContext);
        isOwnAccount = AccountPreferences.isSameUserCode(appContext, personCode);
        isPreschool = AccountPreferences.isSchoolTypeSpecial(appContext);
        selectedYear = NetworkUtil.px2dip(appContext, NetworkUtil.getScreenWidth(getActivity()));
        selectedMonth = NetworkUtil.px2dip(appContext, NetworkUtil.getScreenHeight(getActivity()));
        selectedDate = DateUtils.getCurrentTime("yyyy-MM-dd");
        tvStudentDate.setText(selectedDate);
        tvTeacherDate.setText(selectedDate);
        tvName.setText("全体学生");
        return new TeacherAttendancePresenter(getActivity(), this);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        // Teachers see the teacher query bar and start in mode 2. Parents see the student date bar
        // and start in mode 4, with their own user code as the member filter.
        if (AppConfig.isTeacherAccount(appContext)) { // 老师端
            queryMode = 2;
            layoutStudentQuery.setVisibility(View.GONE);
            lineOfStudent.setVisibility(View.GONE);
            layoutTeacherQuery.setVisibility(View.VISIBLE);
        } else if (AppConfig.isParentAccount(appContext)) { // 学生端或者家长端
            queryMode = 4;
            memberCodes = AccountPreferences.getUserCode(appContext);
            // Here memberCodes and personCode both come from getUserCode, so the flag simply
            // follows isOwnAccount.
            isSelfFlag = isOwnAccount && personCode.equals(memberCodes) ? 1 : 0;
            layoutStudentQuery.setVisibility(View.VISIBLE);
            lineOfStudent.setVisibility(View.VISIBLE);
            layoutTeacherQuery.setVisibility(View.GONE);
        }

        // Builds the adapter before the first load, so the list and the empty view already exist
        // when results arrive.
        onListLoaded();
        ViewUtils.startRefreshing(swipeToLoadLayout);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // The query text and the teacher bar open the same AttendanceQueryAct, passing the current
        // date and member filters; results return under request code 39.
        tvQuery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!ViewUtils.isFastClick()) {
                    Intent it = new Intent(context, AttendanceQueryAct.class);
                    it.putExtra("date", selectedDate);
                    it.putExtra("memberMails", memberMails);
                    it.putExtra("memberCodes", memberCodes);
                    it.putExtra("memberNames", memberNames);
                    it.putExtra("type", 2);
                    startActivityForResult(it, 39);
                }
            }
        });

        layoutTeacherQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ViewUtils.isFastClick()) {
                    Intent it = new Intent(context, AttendanceQueryAct.class);
                    it.putExtra("date", selectedDate);
                    it.putExtra("memberMails", memberMails);
                    it.putExtra("memberCodes", memberCodes);
                    it.putExtra("memberNames", memberNames);
                    it.putExtra("type", 2);
                    startActivityForResult(it, 39);
                }
            }
        });

        tvStudentDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker starts on selectedDate. The chosen day becomes the new selectedDate,
                // and the list reloads for it.
                AppUtil.showDateTimePickerDialog(getActivity(), rootView, DateTimePicker.PickerType.YEAR_MONTH_DAY,
                        "日期选择", DateUtils.parseDate(selectedDate), new DateTimePicker.OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date) {
                                selectedDate = DateUtils.formatDate(date, "yyyy-MM-dd");
                                tvStudentDate.setText(selectedDate);
                                ViewUtils.startRefreshing(swipeToLoadLayout);
                            }
                        });
            }
        });

        ivToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads only when the date shown is not already today.
                if (!DateUtils.isToday(selectedDate)) {
                    selectedDate = DateUtils.getCurrentTime("yyyy-MM-dd");
                    tvStudentDate.setText(selectedDate);
                    ViewUtils.startRefreshing(swipeToLoadLayout);
                }
            }
        });

        // This fragment itself handles both swipe gestures, through onRefresh and onLoadMore.
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case 39:
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // The query screen's extras replace all filters at once, and setQueryParams
                    // then derives queryMode from them.
                    setQueryParams(data.getStringExtra("memberMails"),
                            data.getStringExtra("memberCodes"),
                            data.getStringExtra("memberNames"),
                            data.getStringExtra("selectedDate"),
                            (GrowPathSelectClass) data.getSerializableExtra("selectedClass"));
                }
            }
            break;

        default:
            break;
        }
    }

    @Override
    public void onListLoaded() {
        // The first call creates the layout manager, the divider and the adapter; adding the
        // divider only here keeps it from stacking up on each reload. Later calls only call
        // notifyDataSetChanged.
        if (logAdapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,
                    false);
            recyclerView.addItemDecoration(new SimpleDividerItemDecoration(appContext));
            recyclerView.setLayoutManager(layoutManager);
            logAdapter = new StudentAttendanceAdapter(context,
                    ((TeacherAttendancePresenter) getPresenter()).getAttendanceList(), logListener);
            recyclerView.setAdapter(logAdapter);
        } else {
            logAdapter.notifyDataSetChanged();
        }

        updateEmptyView();
    }

    @Override
    public boolean isActive() {
        // True while the fragment is added to an activity.
        return isAdded();
    }

    @Override
    public void showSynDate(String date) {
        this.headerText = date;
        // Depends on logAdapter, which initView creates through onListLoaded.
        logAdapter.setCurrentDate(headerText);
    }


    @Override
    public void showMessage(String urlPath) {
        SingVideoH5Act.start(getActivity(), urlPath);
    }

    @Override
    public void stopRefreshing() {
        ViewUtils.stopRefreshing(swipeToLoadLayout);
    }

    @Override
    public void onDataEmpty() {
        super.onDataEmpty();
    }

    @Override
    public void onDestroyView() {
        try {
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
        } catch (Exception e) {
        }
        super.onDestroyView();
    }

    // Load more: the next page
    @Override
    public void onLoadMore() {
        // Without a network, the spinner is stopped at once, because no request is sent that could
        // stop it later.
        if (!NetworkUtil.isNetworkConnected(context)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            ViewUtils.stopRefreshing(swipeToLoadLayout);
        } else {
            ((TeacherAttendancePresenter) getPresenter()).loadAttendanceList(false, queryMode, personCode,
                    schoolId, (selectedClass == null ? "" : selectedClass.getCode()),
                    memberCodes, loginCode, selectedDate, classType, isSelfFlag);
        }
    }

    // Refresh: back to the first page
    @Override
    public void onRefresh() {
        // Same as onLoadMore, except that the first argument is true. With no class chosen, the
        // class code is sent as an empty string.
        if (!NetworkUtil.isNetworkConnected(context)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            ViewUtils.stopRefreshing(swipeToLoadLayout);
        } else {
            ((TeacherAttendancePresenter) getPresenter()).loadAttendanceList(true, queryMode, personCode,
                    schoolId, (selectedClass == null ? "" : selectedClass.getCode()),
                    memberCodes, loginCode, selectedDate, classType, isSelfFlag);
        }
    }

    /**
     * Called after each list update so that the empty view follows the adapter's item count.
     */
    private void updateEmptyView() {
        // The empty view is hidden only when logAdapter.getItemCount() is above zero. Preschool uses a
        // different empty image.
        if (logAdapter.getItemCount() > 0) {
            emptyLayout.hideEmptyLayout();
        } else {
            emptyLayout.showEmptyLayout(R.string.empty_no_message,
                    isPreschool ? R.drawable.img_empty : R.drawable.icon_empty);
        }
    }


    /**
     * Handles taps on a log row's media and images.
     */
    StudentAttendanceAdapter.OnLogClickListener logListener = new StudentAttendanceAdapter.OnLogClickListener() {
        @Override
        public void onPlayClick(View view, LogList log, int action) {
            // Logs with the VIDEO_DENGHONG action fetch their detail through the presenter, using
            // the log's device fields and card time. Every other action plays the video directly.
            if (action == AttendanceMediaType.VIDEO_DENGHONG.getValue()) {
                ((TeacherAttendancePresenter) getPresenter()).loadAttendanceDetail(selectedMonth, selectedYear,
                        log.getDengHoneMac(), log.getDenghongCNo(), log.getCardDayTime());
            } else {
                String serviceId = log.getMathId();
                // sign is true when the log's sign field is the string "0".
                boolean sign = log.getSign().equals("0");
                String unitTime = log.getUnixTime();
                // The player needs both a service id and a time; if either is empty, a toast is
                // shown instead of playing.
                if (StringUtils.isEmpty(serviceId) || StringUtils.isEmpty(unitTime)) {
                    CommonToast.showToast(context, R.drawable.bg_prompt_tip, "参数错误，无法播放，请联系管理员");
                } else {
                    AttendanceVideoPlayerAct.start(context, serviceId, sign, unitTime);
                }
            }
        }

        @Override
        public void onImageClick(View view, ArrayList<String> imgList) {
            // Opens the tapped log's image list in SSTPhotoViewAct.
            SSTPhotoViewAct.start(context, "", null, imgList, 0, true, false);
        }
    };

    /**
     * Example: an empty memberMails with a class chosen gives mode 3 and shows the class name. Any
     * non-empty memberMails gives mode 4, even when a class is also set, and recomputes isSelfFlag
     * from memberCodes.
     */
    public void setQueryParams(String memberMails, String memberCodes,
            String memberNames, String selectedDate,
            GrowPathSelectClass selectedClass) {
        this.memberMails = memberMails;
        this.memberCodes = memberCodes;
        this.memberNames = memberNames;
        this.selectedDate = selectedDate;
        this.selectedClass = selectedClass;
        // Only the teacher date label is updated here; tvStudentDate keeps its earlier text.
        tvTeacherDate.setText(selectedDate);
        if (StringUtils.isEmpty(memberMails) && selectedClass == null) {
            this.queryMode = 2;
            tvName.setText("全体学生");
        } else if (StringUtils.isEmpty(memberMails) && selectedClass != null) {
            this.queryMode = 3;
            tvName.setText(selectedClass.getName());
        } else {
            this.queryMode = 4;
            isSelfFlag = isOwnAccount && personCode.equals(memberCodes) ? 1 : 0;
            tvName.setText(memberNames);
        }
        // Starts a reload that uses the new filters.
        ViewUtils.startRefreshing(swipeToLoadLayout);
    }

}
