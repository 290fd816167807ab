/*
 * Drives the online-learning tab: it shows the latest homework, the homework count and badge, the
 * student's latest study record and a grid of learning apps, with a teacher layout and a student
 * layout. All data comes from HomeworkDetailPresenter, which this class creates in
 * createPresenter. The presenter's requestData is triggered by pull-to-refresh, onResume and
 * returning activities, and the presenter then fills the screen through the show* callbacks of
 * MissionContract.MissionView. Click handlers read the presenter's cached mission detail, learning
 * list and image URLs rather than keeping copies here. A shared-preferences read flag links
 * initView, the current-mission click, onResume and onRefresh.
 */
package com.elbevik.app.sst.module.frame.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.android.common.util.VideoUtil;
import com.elbevik.android.common.widget.CustomGridView;
import com.elbevik.android.common.widget.RemindView;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.PresenterFragment;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.constant.enums.MissionPublishType;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.common.view.activity.BrowserViewAct;
import com.elbevik.app.sst.module.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.common.view.activity.XiaoXueSelectClassAct;
import com.elbevik.app.sst.module.frame.interaction.MissionContract;
import com.elbevik.app.sst.module.frame.interaction.HomeworkDetailPresenter;
import com.elbevik.app.sst.module.frame.view.activity.MainFrameAct;
import com.elbevik.app.sst.module.homework.model.Learning;
import com.elbevik.app.sst.module.homework.model.StudyTrack;
import com.elbevik.app.sst.module.homework.view.activity.HappyLearningAct;
import com.elbevik.app.sst.module.homework.view.activity.MissionDisplayAct;
import com.elbevik.app.sst.module.homework.view.activity.MissionPublishAct;
import com.elbevik.app.sst.module.homework.view.activity.MissionRecordAct;
import com.elbevik.app.sst.module.homework.view.activity.PublishedMissionDetailAct;
import com.elbevik.app.sst.module.homework.view.adapter.LearningAdapter;
import com.elbevik.app.sst.module.portal.view.activity.PortalMainAct;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MissionOnlineFragment extends PresenterFragment<HomeworkDetailPresenter>
        implements OnRefreshListener, MissionContract.MissionView {
    @BindView(R.id.ib_head_back)
    ImageButton headLeft;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;

    /**
     * Homework badge: hidden for teachers, shown to students while unseen homework exists, and
     * hidden again once the student opens the current mission or the homework list.
     */
    @BindView(R.id.bv_count)
    RemindView bvCount;

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    ScrollView svRefresh;

    @BindView(R.id.layout_mission_current)
    View layoutMissionCurrent;
    @BindView(R.id.layout_mission_no_more)
    View layoutMissionNoMore;
    @BindView(R.id.layout_mission_count)
    View layoutMissionCount;
    @BindView(R.id.tv_mission_count)
    TextView tvCount;
    @BindView(R.id.iv_mission_state)
    ImageView ivState;
    @BindView(R.id.tv_mission_participater)
    TextView tvParticipater;
    @BindView(R.id.tv_mission_publish)
    TextView tvPublish;

    @BindView(R.id.iv_mission_cover)
    ImageView ivCover;
    @BindView(R.id.tv_mission_content)
    TextView tvContent;
    @BindView(R.id.tv_mission_teacher)
    TextView tvTeacher;
    @BindView(R.id.tv_mission_type)
    TextView tvType;
    @BindView(R.id.iv_mission_type)
    ImageView ivType;
    @BindView(R.id.tv_mission_time)
    TextView tvTime;

    @BindView(R.id.tv_mission_need_explain)
    TextView tvNeedExplain;
    @BindView(R.id.layout_mission_audio)
    View layoutMissionAudio;
    @BindView(R.id.iv_mission_audio_cover)
    ImageView ivAudioCover;

    @BindView(R.id.layout_mission_video)
    View layoutMissionVideo;
    @BindView(R.id.iv_mission_video_cover)
    ImageView ivVideoCover;
    @BindView(R.id.iv_mission_play)
    ImageView ivPlay;

    @BindView(R.id.lauout_mission_cover)
    View layoutMissionCover;

    @BindView(R.id.layout_missiont_no_record)
    View layoutMissionNoRecord;
    @BindView(R.id.layout_mission_record)
    View layoutMissionRecord;
    @BindView(R.id.tv_mission_more_record)
    TextView tvRecordMore;
    @BindView(R.id.tv_mission_record_text)
    TextView tvRecordText;
    @BindView(R.id.tv_mission_record_content)
    TextView tvRecordContent;
    @BindView(R.id.iv_mission_record_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_mission_record_time)
    TextView tvRecordTime;

    @BindView(R.id.gv_mission_learning)
    CustomGridView gvLearning;
    @BindView(R.id.tv_mission_learning)
    TextView tvLearning;
    @BindView(R.id.tv_mission_remind_one)
    TextView tvRemindOne;
    @BindView(R.id.tv_mission_remind_two)
    TextView tvRemindTwo;
    @BindView(R.id.layout_operation_guide)
    View layoutOperationGuide;
    @BindView(R.id.layout_mission_need_explain)
    View layoutNeedExplain;
    @BindView(R.id.tv_mission_operate_guide)
    TextView tvOperateGuide;

    /**
     * Assigned only in createPresenter; the same three values go to the presenter's constructor
     * and again into every requestData call.
     */
    private String classId;
    /**
     * Defaults to false until createPresenter runs, so initView builds the student layout if it is
     * called before the presenter is created.
     */
    private boolean isTeacher;
    private String userId;
    /**
     * Built lazily on the first showLoadedContent; later loads do not pass a new list and only
     * call notifyDataSetChanged.
     */
    private LearningAdapter learningAdapter;

    /**
     * One player per fragment; the audio cover click toggles it between stop and play.
     */
    private com.elbevik.android.common.media.AudioPlayer audioPlayer = new com.elbevik.android.common.media.AudioPlayer();

    public static final int MODE_ONE = 1, MODE_TWO = 2, MODE_THREE = 3;

    /**
     * Delegates to createPresenter, which also fills userId, classId and isTeacher as a side
     * effect.
     */
    @Override
    public HomeworkDetailPresenter injectDependencies() {
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fgmt_maintab_mission_work;
    }

    @Override
    protected void initView(View currentView) {
        // The base class must run first, because the bound views used below are not available
        // until it has run.
        super.initView(currentView);
        headTitle.setText("在线学习");
        headLeft.setImageResource(R.drawable.nav_portal_bg_xiaoxue);
        headRight.setText("发作业");
        // Clears the read flag on every view creation, so onResume will not reload until the user
        // opens the current mission again.
        AppSpUtil.setIsXiaoXueRead(context, false);

        // Teachers get publishing controls and no study record; students get the badge and the
        // record section instead.
        if (isTeacher) {
            int identity = AccountPreferences.getIdentity(context);
            tvCount.setText("我发布的作业");
            bvCount.setVisibility(View.GONE);
            layoutMissionRecord.setVisibility(View.GONE);
            tvRecordText.setVisibility(View.GONE);
            tvLearning.setText("你的学生都在学");
            tvRemindOne.setText("你还没有发布过电子作业");
            tvRemindTwo.setText("发布电子作业，即时了解作业情况，便于课堂讲解");
            // identity 6: teacher without any class, may not publish homework
            if (identity == 6) {
                headRight.setVisibility(View.GONE);
                tvPublish.setVisibility(View.GONE);
                tvRemindOne.setVisibility(View.GONE);
                tvRemindTwo.setText("你没有带任何班级，没有发布作业的权限");
            } else {
                headRight.setVisibility(View.VISIBLE);
                tvPublish.setVisibility(View.VISIBLE);
            }
            layoutOperationGuide.setVisibility(View.GONE);
        } else {
            tvCount.setText("老师布置的作业");
            bvCount.setVisibility(View.VISIBLE);
            headRight.setVisibility(View.GONE);
            layoutMissionRecord.setVisibility(View.VISIBLE);
            tvPublish.setVisibility(View.GONE);
            tvLearning.setText("同学们都在学");
        }

        // The portal shortcut is shown only when the portal option in AccountPreferences is
        // enabled.
        headLeft.setVisibility(AccountPreferences.isOpenPortal(context) ? View.VISIBLE : View.GONE);

        swipeToLoadLayout.setOnRefreshListener(this);
        // Only pull-to-refresh is used, and it leads to onRefresh; this screen has no paging.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        ViewUtils.initSwipeLayout(swipeToLoadLayout);
    }

    @Override
    protected void initEvent() {
        headLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isFastClick guards against double taps opening the same screen twice; the other
                // handlers use it the same way.
                if (!ViewUtils.isFastClick())
                    PortalMainAct.start(activity);
            }
        });

        // The header button and the in-page publish link start the same multi-select class picker
        // with request code 9, and case 9 in onActivityResult continues the flow.
        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ViewUtils.isFastClick()) {
                    Intent intent = new Intent(activity, XiaoXueSelectClassAct.class);
                    intent.putExtra("isMultiSelect", true);
                    intent.putExtra("selectType", "学生考勤");
                    startActivityForResult(intent, 9);
                }
            }
        });

        tvPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ViewUtils.isFastClick()) {
                    Intent intent = new Intent(activity, XiaoXueSelectClassAct.class);
                    intent.putExtra("isMultiSelect", true);
                    intent.putExtra("selectType", "学生考勤");
                    startActivityForResult(intent, 9);
                }
            }
        });

        layoutMissionCurrent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ViewUtils.isFastClick()) {
                    // Returns without action until the presenter has loaded a mission, for example
                    // before the first response or when no homework exists.
                    if (((HomeworkDetailPresenter) getPresenter()).getMissionDetail() == null)
                        return;

                    // Marks the homework as seen: the badge is hidden, the activity gets status
                    // 20, and the read flag is set so the next onResume reloads the data.
                    bvCount.setVisibility(View.GONE);
                    ((MainFrameAct)getActivity()).onStatus(20);
                    AppSpUtil.setIsXiaoXueRead(context, true);

                    // The student id is passed only for a non-teacher whose student info has a
                    // non-empty id; teachers and students without an id open the detail with null.
                    if (((HomeworkDetailPresenter) getPresenter()).getStudentInfo()!=null && !isTeacher && !StringUtils.isEmpty(((HomeworkDetailPresenter) getPresenter()).getStudentInfo().getId())) {
                        PublishedMissionDetailAct.start(activity,
                                ((HomeworkDetailPresenter) getPresenter()).getMissionDetail().getId(), ((HomeworkDetailPresenter) getPresenter()).getStudentInfo().getId());
                    } else {
                        PublishedMissionDetailAct.start(activity, ((HomeworkDetailPresenter) getPresenter()).getMissionDetail().getId(), null);
                    }
                }
            }
        });

        layoutMissionCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ViewUtils.isFastClick()) {
                    bvCount.setVisibility(View.GONE);
                    ((MainFrameAct)getActivity()).onStatus(20);
                    Intent intent = new Intent(activity, MissionDisplayAct.class);
                    // Request code 3: when this list closes with RESULT_OK, onActivityResult
                    // reloads the data.
                    startActivityForResult(intent, 3);
                }
            }
        });

        ivAudioCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (((HomeworkDetailPresenter) getPresenter()).getMissionDetail() == null)
                    return;
                // Toggles playback: a tap while audio plays stops it, and any other tap starts the
                // mission's sound URL with the cover view passed to the player.
                if (audioPlayer.isPlaying()) {
                    audioPlayer.stop(true);
                } else {
                    audioPlayer.play(((HomeworkDetailPresenter) getPresenter()).getMissionDetail().getSoundUrl(), ivAudioCover, false);
                }
            }
        });

        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (((HomeworkDetailPresenter) getPresenter()).getMissionDetail() == null)
                    return;
                VideoUtil.playVideo(activity, ((HomeworkDetailPresenter) getPresenter()).getMissionDetail().getVideoUrl());
            }
        });

        tvRecordMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the full study-record list, which showRecordCount advertises with its item
                // count.
                MissionRecordAct.start(activity);
            }
        });

        tvOperateGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the operation guide page in the in-app browser under the given title.
                BrowserViewAct.start(activity, "http://www.learning-portal.example/help/study.htm", "操作指南", false, true, false);
            }
        });

        gvLearning.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!ViewUtils.isFastClick()) {
                    // The position indexes the presenter's learning list, the same list the
                    // adapter received, so the grid cell and the list entry match.
                    Learning learning = (Learning) ((HomeworkDetailPresenter) getPresenter()).getLearningList().get(position);
                    HappyLearningAct.start(activity, learning.getAppName(), learning.getAppUrl(),
                            false, learning.getAppType(), false);
                }
            }
        });

        ivCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ViewUtils.isFastClick()) {
                    Intent intent = new Intent(activity, SSTPhotoViewAct.class);
                    // The cast requires getImageUrls to return an ArrayList at runtime; any other
                    // List type throws ClassCastException here.
                    intent.putExtra("imgPaths", (ArrayList) ((HomeworkDetailPresenter) getPresenter()).getImageUrls());
                    intent.putExtra("imageRootDir", "medias/image/");

                    intent.putExtra("isView", true);
                    // The viewer always opens at the first image, the one shown as the cover.
                    intent.putExtra("currentIndex", 0);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 3, 9 and 80 match the startActivityForResult calls in this class; other codes are
        // ignored.
        switch (requestCode) {
            case 3:
                if (resultCode == Activity.RESULT_OK) {
                    ((HomeworkDetailPresenter) getPresenter()).requestData(41, userId, classId, isTeacher, false);
                }
                break;
            case 9:
                if (resultCode == Activity.RESULT_OK) {
                    // A RESULT_OK with no intent carries no selection, so the method returns
                    // without a toast.
                    if (data == null) {
                        return;
                    }
                    // The picker returns its selected classes under "chooseDatas"; a non-empty
                    // list is forwarded unchanged to the publish screen, and an empty or missing
                    // list only shows a toast.
                    List selectedDatas = (List) data.getSerializableExtra("chooseDatas");
                    if (!StringUtils.isEmpty(selectedDatas)) {
                        Intent intent = new Intent(activity, MissionPublishAct.class);
                        intent.putExtra("chooseDatas", (Serializable) selectedDatas);
                        // Request code 80: a successful publish reloads the data so the new
                        // homework appears.
                        startActivityForResult(intent, 80);
                    } else {
                        showToast("班级选择失败");
                    }
                }
                break;
            case 80:
                if (resultCode == Activity.RESULT_OK) {
                    ((HomeworkDetailPresenter) getPresenter()).requestData(41, userId, classId, isTeacher, false);
                }
            default:
                break;
        }
    }

    /**
     * Reads the account values before constructing the presenter, because the constructor receives
     * them.
     */
    public HomeworkDetailPresenter createPresenter() {
        userId = AccountPreferences.getUserCode(context);
        classId = AccountPreferences.getSchoolCode(context);
        isTeacher = AppConfig.isTeacherAccount(activity);
        return new HomeworkDetailPresenter(this, context, isTeacher, userId, classId);
    }

    @Override
    public void onResume() {
        // Reloads only when the read flag is true, which after initView's reset means the user
        // opened the current mission while this view existed; true is then passed on to
        // requestData.
        Boolean isRead = AppSpUtil.getIsXiaoXueRead(context);
        if (isRead) {
            ((HomeworkDetailPresenter) getPresenter()).requestData(41, userId, classId, isTeacher, isRead);
            ((MainFrameAct)getActivity()).onStatus(20);
        }
        super.onResume();
    }

    /**
     * Reports whether the fragment is attached, so the presenter can tell whether this view can
     * still take updates.
     */
    @Override
    public boolean isViewActive() {
        return isAdded();
    }

    @Override
    public void showContentError() {
        // Stops the refresh spinner only; views filled by an earlier load stay as they were.
        ViewUtils.stopRefreshing(swipeToLoadLayout);
    }

    /**
     * For a teacher with homework, the count becomes a title, for example count 5 gives
     * "你已发布了5份作业". For a student, count 0 hides the badge and count 3 shows it with empty text and
     * passes 3 to the activity's bv_mission badge. If there is no count, the badge is hidden for
     * both roles.
     */
    @Override
    public void showCountState(boolean hasCount, int count) {
        if (hasCount) {
            if (isTeacher) {
                ivState.setVisibility(View.GONE);
                tvParticipater.setVisibility(View.VISIBLE);
                tvCount.setText("你已发布了" + count + "份作业");
                bvCount.setVisibility(View.GONE);
                ((MainFrameAct)getActivity()).onStatus(20);
            } else {
                ivState.setVisibility(View.VISIBLE);
                tvParticipater.setVisibility(View.GONE);
                tvCount.setText("老师布置的作业");
                bvCount.setText("");
                bvCount.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
                ((MainFrameAct)activity).updateCount(R.id.bv_mission, count);
            }
        } else {
            bvCount.setVisibility(View.GONE);
            ((MainFrameAct)getActivity()).onStatus(20);
        }
    }

    @Override
    public void showSubmitState(boolean isSubmit) {
        // Used for student status; a teacher never sees this icon because showCountState hides it
        // for teachers.
        ivState.setImageResource(isSubmit ? R.drawable.icon_submit : R.drawable.icon_submit_not);
    }

    @Override
    public void showEmptyState(boolean hasMission) {
        // hasMission also hides the need-explain block, so if this runs after showMissionType, a
        // teacher's explain hint shown there disappears again.
        if (hasMission) {
            layoutMissionCurrent.setVisibility(View.VISIBLE);
            layoutMissionNoMore.setVisibility(View.GONE);
            layoutNeedExplain.setVisibility(View.GONE);
        } else {
            layoutMissionCurrent.setVisibility(View.GONE);
            layoutMissionNoMore.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showDescription(String desc) {
        // A null or empty description is rendered as "" and the content view is hidden, so there
        // is no blank gap.
        AppUtil.setTextByHtml(activity, tvContent, "", StringUtils.isEmpty(desc) ? "" : desc);
        // Dereferences the mission detail without a check, so the presenter must have a loaded
        // mission before it calls this.
        tvTeacher.setText(((HomeworkDetailPresenter) getPresenter()).getMissionDetail().getTrueName());
        tvContent.setVisibility(StringUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showMissionType(MissionPublishType missionPublishType) {
        // PHOTO takes its label from the enum, while AUDIO and VIDEO use fixed labels. Any other
        // value, null included, falls to the written-homework branch.
        int drawableRes;
        if (missionPublishType == MissionPublishType.PHOTO) {
            drawableRes = R.drawable.btn_send_photo;
            tvType.setText(missionPublishType.getName());
        } else if (missionPublishType == MissionPublishType.AUDIO) {
            drawableRes = R.drawable.btn_send_record;
            tvType.setText("朗读作业");
        } else if (missionPublishType == MissionPublishType.VIDEO) {
            drawableRes = R.drawable.btn_send_video;
            tvType.setText("视频作业");
        } else {
            drawableRes = R.drawable.btn_send_written;
            tvType.setText("文字作业");
            // Written homework hides the submit-state icon and shows the need-explain block only
            // to teachers.
            ivState.setVisibility(View.GONE);
            layoutNeedExplain.setVisibility(isTeacher ? View.VISIBLE : View.GONE);
        }
        ivType.setImageResource(drawableRes);
    }

    @Override
    public void showJoinCount(int count) {
        tvParticipater.setText("已有" + count + "人参与");
    }

    @Override
    public void showCreateDate(String createDate) {
        tvTime.setText(createDate);
    }

    @Override
    public void showExplainHint(String hint) {
        tvNeedExplain.setText(hint);
    }

    @Override
    public void showImage(boolean hasImage, String imageCoverUrl) {
        // The cover is loaded uncompressed, so the photo viewer started from ivCover shows images
        // at the same quality.
        if (hasImage) {
            layoutMissionCover.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(imageCoverUrl, ivCover, ImageOptionsUtil.optImageBigUncompressed());
        } else {
            layoutMissionCover.setVisibility(View.GONE);
        }
    }

    @Override
    public void showVideo(boolean hasVideo, String videoCoverUrl) {
        if (hasVideo) {
            layoutMissionVideo.setVisibility(View.VISIBLE);
            String videoUrl = ((HomeworkDetailPresenter) getPresenter()).getMissionDetail().getVideoUrl();
            // When the cover URL is empty, the video URL itself is handed to the image loader as
            // the thumbnail source.
            if (!StringUtils.isEmpty(videoCoverUrl)) {
                ImageLoader.getInstance().displayImage(videoCoverUrl, ivVideoCover, ImageOptionsUtil.optImageBig());
            } else {
                ImageLoader.getInstance().displayImage(videoUrl, ivVideoCover, ImageOptionsUtil.optImageBig());
            }
        } else {
            layoutMissionVideo.setVisibility(View.GONE);
        }
    }

    @Override
    public void showRecordCount(int count) {
        // The count goes straight into the label, for example 4 gives "更多4条内容".
        tvRecordMore.setText("更多" + count + "条内容");
    }

    @Override
    public void showRecordState(boolean hasRecord) {
        // Exactly one of the record and no-record layouts is visible after this call.
        if (hasRecord) {
            layoutMissionRecord.setVisibility(View.VISIBLE);
            layoutMissionNoRecord.setVisibility(View.GONE);
        } else {
            layoutMissionRecord.setVisibility(View.GONE);
            layoutMissionNoRecord.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showStudyTrack(boolean hasStudyTrack, StudyTrack studyTrack) {
        if (hasStudyTrack) {
            String imageUrl = studyTrack.getAppIcon();
            tvRecordContent.setText(studyTrack.getContext());
            tvRecordTime.setText(studyTrack.getCreateTime());
            // An empty icon URL skips loading, so ivIcon keeps the image it already had.
            if (!StringUtils.isEmpty(imageUrl)) {
                ImageLoader.getInstance().displayImage(imageUrl, ivIcon, ImageOptionsUtil.optImageSmallUncompressed());
            }
        } else {
            // Without a study track, the text is cleared and the default icon is shown, so no
            // previous record stays on screen.
            tvRecordContent.setText("");
            tvRecordTime.setText("");
            ivIcon.setImageResource(R.drawable.btn_study_app_lion);
        }
    }

    @Override
    public void showLoadedContent() {
        // The grid gets its adapter once, and later calls reuse it.
        if (learningAdapter == null) {
            learningAdapter = new LearningAdapter(activity, ((HomeworkDetailPresenter) getPresenter()).getLearningList());
            gvLearning.setAdapter(learningAdapter);
        } else {
            learningAdapter.notifyDataSetChanged();
        }

        if (svRefresh != null) {
            // Scrolls back to the top after each load so the current mission is visible; the null
            // check covers an unbound view.
            svRefresh.scrollTo(0, 0);
        }
    }

    @Override
    public void onRefresh() {
        // Passes the current read flag, so a manual refresh and onResume send the same flag value
        // while the flag is true.
        Boolean isRead = AppSpUtil.getIsXiaoXueRead(context);
        ((HomeworkDetailPresenter) getPresenter()).requestData(41, userId, classId, isTeacher, isRead);
    }

    /**
     * Shows the badge with empty text as a plain marker; the null check covers calls made before
     * the views are bound.
     */
    public void showBadge(int badge) {
        if (bvCount != null) {
            bvCount.setText("");
            bvCount.setVisibility(View.VISIBLE);
        }
    }
}
