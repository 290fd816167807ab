/*
 * Shows one filtered list of a mission's students in a grid, with a count header and, for one
 * filter, a button that opens the remind screen. The filter comes from the searchType argument set
 * by newInstance. createPresenter reads that filter along with the mission id, content, class code
 * and join count from the host activity's intent, and these fields feed every later request and
 * label. Pull-to-refresh and load-more both call the presenter's submitReview, which reports back
 * through the ReviewContract.View2 callbacks: onReviewSuccess fills or refreshes the grid,
 * showReviewCount updates the header, and onReviewFailure resets the swipe layout.
 */
package com.elbevik.app.sst.module.homework.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.android.common.widget.CustomGridView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.PresenterFragment;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.account.view.activity.FeedBackAct;
import com.elbevik.app.sst.module.homework.presenter.ReviewContract;
import com.elbevik.app.sst.module.homework.presenter.StudentListPresenter;
import com.elbevik.app.sst.module.homework.model.MissionCompleted;
import com.elbevik.app.sst.module.homework.model.StudentInfo;
import com.elbevik.app.sst.module.homework.view.adapter.StudentAdapter;
import com.elbevik.app.sst.module.homework.view.activity.SubmittedMissionDetailAct;

public class StudentsGridFragment extends PresenterFragment<StudentListPresenter> implements OnRefreshListener, OnLoadMoreListener, ReviewContract.View2 {

    private static String searchTypeKey = "searchType";
    @BindView(R.id.tv_mission_finished)
    TextView tvFinished;
    @BindView(R.id.tv_mission_remind)
    TextView tvRemind;
    @BindView(R.id.swipe_target)
    ScrollView gvChooseStudent;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    @BindView(R.id.gv_data_list)
    CustomGridView gvStudent;

    private StudentAdapter adapter;
    private String userId;
    /**
     * For values 1 and 2 the reported count is also stored in finishedCount. Value 3 lists
     * students who have not submitted, so taps show a toast instead and the remind button can
     * appear.
     */
    private int searchType;
    private int finishedCount;
    private String missionId;
    private String classCode;
    /**
     * Kept as the raw intent string and only concatenated into the header, so it is never parsed
     * as a number.
     */
    private String joinCount;
    private String missionContent;

    @Override
    public StudentListPresenter injectDependencies() {
        return createPresenter();
    }

    /**
     * The type is stored in the arguments so it survives fragment recreation and createPresenter
     * can read it back.
     */
    public static Fragment newInstance(int searchType) {
        Fragment fragment = new StudentsGridFragment();
        Bundle args = new Bundle();
        args.putInt(searchTypeKey, searchType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fgmt_students_grid;
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        // Called here before any data arrives so the adapter exists once the views are bound;
        // later calls from the presenter only notify it.
        onReviewSuccess();
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        ViewUtils.setupSwipeLayout(swipeToLoadLayout);
    }

    @Override
    protected void initData() {

        // The remind screen gets the mission id, class code and content that createPresenter read.
        // They are read at click time, so whatever values the fields hold then are sent.
        tvRemind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FeedBackAct.class);
                intent.putExtra("comeFrom", 2);
                intent.putExtra("missionId", missionId);
                intent.putExtra("classCode", classCode);
                intent.putExtra("remindContent", missionContent);
                startActivity(intent);
            }
        });
    }

    /**
     * Holds the last count shown for search types 1 and 2. It stays 0 for type 3, which never
     * assigns it.
     */
    public int getFinishedCount() {
        return finishedCount;
    }

    @Override
    public boolean isReviewEnabled() {
        // True only while the fragment is attached to its activity.
        return isAdded();
    }

    @Override
    public void onReviewSuccess() {
        // The adapter is built once over the presenter's student list, and positions in its click
        // callback index that same list.
        if (adapter == null) {
            adapter = new StudentAdapter(getActivity(), ((StudentListPresenter) getPresenter()).getStudents());
            gvStudent.setAdapter(adapter);
            adapter.setOnItemClickListener(new StudentAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    try {
                        // search type 3 lists students who have not submitted
                        if (searchType != 3) {
                            StudentInfo student = (StudentInfo) ((StudentListPresenter) getPresenter()).getStudents().get(position);
                            if (student != null) {
                                MissionCompleted missionCompleted = student.getSubmitHomeWorkInfo();
                                SubmittedMissionDetailAct.launch(getActivity(), missionCompleted.getId());
                            }
                        } else {
                            showToast(R.drawable.bg_prompt_tip, "该学生未完成作业！");
                        }
                    } catch (Exception e) {
                        //do nothing
                    }
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onReviewFailure() {
        ViewUtils.resetSwipeLayout(swipeToLoadLayout);
    }

    @Override
    public void showReviewCount(int count) {
        String title;
        // Example: with searchType 1, count 5 and joinCount "20", the header shows 5/20 between
        // its prefix and suffix, and finishedCount becomes 5.
        if (searchType == 1) {
            title = "已完成" + count + "/" + joinCount + "人";
            this.finishedCount = count;
        } else if (searchType == 2) {
            title = "已阅读" + count + "/" + joinCount + "人";
            this.finishedCount = count;
        } else {
            title = "未提交" + count + "/" + joinCount + "人";
        }
        tvFinished.setText(title);
    }

    @Override
    public void setReviewChecked(boolean isChecked) {
        // The remind button is visible only when checked and searchType is 3. Otherwise it is
        // INVISIBLE, so it keeps its place in the layout.
        if (isChecked) {
            tvRemind.setVisibility(searchType == 3 ? View.VISIBLE : View.INVISIBLE);
        } else {
            tvRemind.setVisibility(View.INVISIBLE);
        }
    }

    public StudentListPresenter createPresenter() {
        // getArguments must be non-null here, so the fragment has to be created through
        // newInstance.
        searchType = getArguments().getInt(searchTypeKey);
        userId = AccountPreferences.getUserCode(context);
        missionId = getActivity().getIntent().getStringExtra("missionId");
        missionContent = getActivity().getIntent().getStringExtra("missionContent");
        classCode = getActivity().getIntent().getStringExtra("classCode");
        // Extras the host activity did not set leave these fields null.
        joinCount = getActivity().getIntent().getStringExtra("jionCount");
        return new StudentListPresenter(this, context);
    }

    /**
     * Load-more passes 2 as the last argument and refresh passes 1; all other arguments are the
     * same.
     */
    @Override
    public void onLoadMore() {
        ((StudentListPresenter) getPresenter()).submitReview(userId, missionId, classCode, searchType, 2);
    }

    @Override
    public void onRefresh() {
        ((StudentListPresenter) getPresenter()).submitReview(userId, missionId, classCode, searchType, 1);
    }

    /**
     * The null check covers calls made before the views are bound or after they are cleared.
     */
    public void scrollToTop() {
        if (gvChooseStudent != null) {
            gvChooseStudent.smoothScrollTo(0, 0);
        }
    }

}
