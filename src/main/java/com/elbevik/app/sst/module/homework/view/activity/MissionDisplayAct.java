/*
 * Shows a pull-to-refresh list of homework missions, either the teacher's own published missions
 * or those a teacher assigned, depending on whether the account is a teacher account. Refresh and
 * load-more ask the presenter for data. The presenter calls back showInitialState, onLoadEnd,
 * onDeleteSuccess and onRequestFinished to update the list, the swipe state and the empty view.
 * Item taps open the detail screen for a result, and deletions go through a confirmation dialog;
 * both record the tapped index in position, which later callbacks read back.
 */
package com.elbevik.app.sst.module.homework.view.activity;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.common.media.AudioPlayer;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.dialog.CommonDialogUtils;
import com.elbevik.app.sst.common.listener.OnDialogListener;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.homework.model.MissionDetail;
import com.elbevik.app.sst.module.homework.model.StudentInfo;
import com.elbevik.app.sst.module.homework.presenter.DetailContract;
import com.elbevik.app.sst.module.homework.presenter.DetailPresenter;
import com.elbevik.app.sst.module.homework.view.adapter.MissionDetailAdapter;

/**
 * 通用作业列表，自己发布的和老师布置的都用此类
 */

public class MissionDisplayAct extends BaseAppMVPActivity<DetailPresenter> implements OnLoadMoreListener,
        OnRefreshListener, DetailContract.DetailView {

    @BindView(R.id.empty_layout)
    EmptyLayout emptyLayout;
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.swipe_target)
    RecyclerView lvMissions;//作业列表
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    /**
     * Assigned from AppConfig.isTeacherAccount in createPresenter; true selects the self-published
     * title and adapter mode, and skips the student id extra in onItemClick.
     */
    private boolean isSelfPublished;//是学生还是老师自己发布的作业
    private MissionDetailAdapter missionAdapter;

    private String userId; // 用户Id
    private AudioPlayer audioPlayer = new AudioPlayer();
    /**
     * Shared across callbacks: onSure and onItemClick write it, while onDeleteSuccess and
     * onActivityResult read it as an index into the presenter's missions list.
     */
    private int position;//用户点击的作业项的位置

    /**
     * Becomes true once a deletion is confirmed; the back button returns RESULT_OK only when it is
     * set.
     */
    private boolean resultChanged = false;//作业列表是否有改动

    @Override
    public DetailPresenter injectDependencies() {
        // createPresenter also assigns userId and isSelfPublished as side effects, so those fields
        // are filled whenever the presenter is created this way.
        return createPresenter();
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MissionDisplayAct.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_mission_display;
    }

    @Override
    protected void initEvent() {

        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resultChanged) {
                    setResult(RESULT_OK);
                }
                finish();
            }
        });
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Depends on isSelfPublished, which is set only inside createPresenter.
        headTitle.setText(isSelfPublished?"我发布的作业":"老师布置的作业");
    }

    @Override
    protected boolean needLogin() {
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stops playback started from a list item when the screen leaves the foreground.
        if (this.audioPlayer.isPlaying()) {
            this.audioPlayer.stop(true);
        }

    }

    @Override
    protected void processLogic() {
        AppSpUtil.setIsXiaoXueRead(mAppContext,true);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // Swiping starts enabled here; onLoadEnd turns it off.
        ViewUtils.enableSwipe(swipeToLoadLayout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Matches the request code that onItemClick passes to startActivityForResult.
            case 18://从作业详情传过来的
                if (resultCode == RESULT_OK) {//更新当前位置点击的作业的状态
                    // Guards against a stale index if the list shrank after the tap; with 3
                    // missions and position 3, nothing is marked.
                    if (((DetailPresenter) getPresenter()).getMissions().size() > position) {
                        ((MissionDetail) ((DetailPresenter) getPresenter()).getMissions().get(position)).setIsSubmited(true);
                        missionAdapter.notifyDataSetChanged();
                    }
                }
                break;
            default:
                break;
        }
    }

    public DetailPresenter createPresenter() {
        userId = AccountPreferences.getUserCode(mAppContext);
        isSelfPublished = AppConfig.isTeacherAccount(this);
        return new DetailPresenter(this, mAppContext,isSelfPublished);

    }

    @Override
    public void showInitialState() {
        // The first call builds the adapter over the presenter's missions and wires the listeners.
        // Later calls only notify the adapter, which is how onDeleteSuccess redraws after removing
        // an item.
        if(missionAdapter==null) {

            missionAdapter = new MissionDetailAdapter(this, ((DetailPresenter) getPresenter()).getMissions(), isSelfPublished, audioPlayer);
            lvMissions.setLayoutManager(new LinearLayoutManager(mAppContext));
            lvMissions.setAdapter(missionAdapter);

            missionAdapter.setListener(new MissionDetailAdapter.OnDetailActionListener() {
                @Override
                public void onDelete(final int position) {
                    if (!isFinishing()) {
                        new CommonDialogUtils(MissionDisplayAct.this, 1, false, Gravity.CENTER, "提示",
                                "确定要删除吗？", -1, "取消", "确定", "",
                                new OnDialogListener() {

                                    @Override
                                    public void onSure() {//删除选项
                                        // Stored so onDeleteSuccess removes this same index once
                                        // the presenter reports success.
                                        MissionDisplayAct.this.position = position;
                                        ((DetailPresenter) getPresenter()).deleteHomeWork(36, userId, ((MissionDetail) ((DetailPresenter) getPresenter()).getMissions().get(MissionDisplayAct.this.position)).getId());
                                        // Set when the user confirms, before the delete request's
                                        // outcome is known.
                                        resultChanged = true;
                                    }

                                    @Override
                                    public void onNeutralButton() {
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                }, false, true);
                    }
                }

                @Override
                public void onItemClick(int position) {
                    // Ignores taps that ViewUtils.isFastClick reports as too quick, so one burst
                    // of taps opens a single detail screen.
                    if (!ViewUtils.isFastClick()) {
                        MissionDisplayAct.this.position = position;
                        MissionDetail detail = (MissionDetail) ((DetailPresenter) getPresenter()).getMissions().get(MissionDisplayAct.this.position);
                        Intent intent = new Intent(MissionDisplayAct.this, PublishedMissionDetailAct.class);
                        if (!isSelfPublished) {
                            // Reads the student entry at the mission's index, so for assigned
                            // homework the students list must line up index by index with the
                            // missions list.
                            intent.putExtra("userMissionId", ((StudentInfo) ((DetailPresenter) getPresenter()).getStudents().get(MissionDisplayAct.this.position)).getId());
                        }
                        intent.putExtra("missionId", detail.getId());
                        // Routes the result to onActivityResult, which marks this mission as
                        // submitted on RESULT_OK.
                        startActivityForResult(intent, 18);
                    }
                }
            });
        }else{
            missionAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadEnd() {
        // The presenter calls this through the view contract; it turns off the swipe gestures
        // enabled in processLogic.
        ViewUtils.disableSwipe(swipeToLoadLayout);
    }

    @Override
    public void onDeleteSuccess() {
        ((DetailPresenter) getPresenter()).getMissions().remove(position);
        showInitialState();
    }

    @Override
    public void onRequestFinished() {
        // Needs missionAdapter to exist, so showInitialState must have run first; a count of zero
        // shows the empty placeholder instead of the list.
        if (missionAdapter.getItemCount() > 0){
            emptyLayout.hideEmptyLayout();
        }else{
            emptyLayout.showEmptyLayout(R.string.empty_no_message, R.drawable.icon_empty);
        }
    }

    /**
     * Refresh passes 1 as the last argument and load-more passes 2; that value is the only
     * difference between the two requests.
     */
    @Override
    public void onRefresh() {
        ((DetailPresenter) getPresenter()).loadHomeWorks(41, userId,isSelfPublished, 1);
    }

    @Override
    public void onLoadMore() {
        ((DetailPresenter) getPresenter()).loadHomeWorks(41, userId, isSelfPublished, 2);
    }

}
