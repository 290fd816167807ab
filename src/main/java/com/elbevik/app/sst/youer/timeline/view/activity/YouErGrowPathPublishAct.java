/*
 * Drives a compose-and-publish screen for a grow-path timeline post made of text plus either
 * photos or one recorded video, with a category, a star rating, a target class or set of
 * recipients, a sync scope and an SMS option. launch packs the media and the sync object into
 * Intent extras. initView reads account preferences and those extras, and processLogic settles the
 * target class, sometimes by asking the presenter for class groups. Picker screens report back
 * through onActivityResult by request code and overwrite shared fields such as classCode,
 * shareScope, mediaList and category. submitPublish validates the input and prepares data on a
 * TaskExecutor, then either saves an offline item or calls the presenter. The presenter answers
 * through onUploadSuccess, onRequestSuccess and onRequestError, and success ends in
 * onPublishFinished, refreshAndFinish and finishPublish.
 */
package com.elbevik.app.sst.youer.timeline.view.activity;

import android.app.Activity;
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
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.common.task.TaskExecutor;
import com.elbevik.android.common.util.BitmapUtil;
import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.FileNameUtil;
import com.elbevik.android.common.util.MediaUtil;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.android.common.media.videorecorder.ui.MediaRecorderActivity;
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
import com.elbevik.app.sst.module.common.view.activity.YouErSelectClassAct;
import com.elbevik.app.sst.module.timeline.model.GrowPathClassList;
import com.elbevik.app.sst.module.timeline.model.GrowPathSelectClass;
import com.elbevik.app.sst.module.timeline.model.SelectSendType;
import com.elbevik.app.sst.module.timeline.model.TimeLineItem;
import com.elbevik.app.sst.module.timeline.presenter.PublishContract;
import com.elbevik.app.sst.module.timeline.presenter.PublishPresenter;
import com.elbevik.app.sst.module.timeline.view.activity.GrowPathSyncAct;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Acts as the PublishContract.View2 for a PublishPresenter, which the base activity obtains
 * through injectDependencies. All publishing state lives in the mutable fields below, which many
 * callbacks share.
 */
public class YouErGrowPathPublishAct extends BaseIflytekActivity<PublishPresenter> implements PublishContract.View2 {

    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R.id.tv_content_length)
    TextView tvContentLength;

    @BindView(R.id.iv_micro)
    ImageView ivMicro;

    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tvType)
    TextView tvType;
    @BindView(R.id.layout_send_type)
    RelativeLayout layoutSendType;
    @BindView(R.id.tv_send_type)
    TextView tvSendType;
    @BindView(R.id.iv_arrow6)
    ImageView ivSendTypeArrow;
    @BindView(R.id.tvSendUser)
    TextView tvSendUser;
    @BindView(R.id.typeRelativeLayout)
    RelativeLayout layoutType;
    @BindView(R.id.syncRelativeLayout)
    RelativeLayout layoutSync;
    @BindView(R.id.sendUserRelativeLayout)
    RelativeLayout layoutSendUser;
    @BindView(R.id.tvSyncUser)
    TextView tvSyncUser;
    @BindView(R.id.gridView)
    GridImageEditView gridView;
    @BindView(R.id.layout_photo)
    LinearLayout layoutPhoto;

    @BindView(R.id.ivVideoCover)
    ImageView ivVideoCover;
    @BindView(R.id.layout_video_content)
    RelativeLayout layoutVideoContent;
    @BindView(R.id.ivVideoAdd)
    ImageView ivVideoAdd;
    @BindView(R.id.tvVideoSeconds)
    TextView tvVideoSeconds;
    @BindView(R.id.layout_video)
    RelativeLayout layoutVideo;

    @BindView(R.id.smsRelativeLayout)
    RelativeLayout layoutSms;
    @BindView(R.id.cbSmsSend)
    CheckBox cbSmsSend;
    @BindView(R.id.ivArrow2)
    ImageView ivSyncArrow;
    @BindView(R.id.view_square)
    View viewSquare;

    // 评分
    @BindView(R.id.layout_score)
    RelativeLayout layoutScore;
    @BindView(R.id.ratingBar)
    RatingBar ratingBar;

    @BindView(R.id.layout_prompt)
    LinearLayout layouPrompt;


    /**
     * Snapshot of the edit text, taken in submitPublish just before background work starts, and
     * used by the offline save and the text-only publish.
     */
    private String content;
    /**
     * Filled from AccountPreferences.getIdentity; initSyncState treats the value 6 as a case with
     * only the school-space option.
     */
    private int userType;
    /**
     * Starts as PublishCategory.GROWING's value and is replaced by the type picked in the
     * request-19 result, together with categoryName.
     */
    private int category; // 发布内容的类型
    private String categoryName;
    /**
     * Sent to GrowPathSyncAct under "syncCode" and rebuilt in the request-16 result by splitting
     * classCode on "|".
     */
    private ArrayList<String> syncCodes = new ArrayList<>(); // 同步班级的Code

    /**
     * Scratch list that is rebuilt before each use: for the photo viewer in getMediaType and for
     * the queued copies in prepareSendData.
     */
    private ArrayList<String> photoPaths = new ArrayList<>(); // 选择的图片集合
    /**
     * Its order must match the grid's, because onItemDelete removes the same index from both.
     */
    private ArrayList<ImageItem> mediaList = new ArrayList<>();
    private String trueName; // 真实姓名
    private String schoolId; // 当前登录的园所Id
    /**
     * May hold several class codes joined by "|", for example "A|B", when more than one class is
     * chosen.
     */
    private String classCode;// 班级code
    /**
     * Only prepareSendData assigns this, in teacher mode for non-personal posts; it is empty for a
     * class post and the user's own code for an object post.
     */
    private String ownerUserCode;
    private String className; // 班级名字

    /**
     * Holds the account type from getUserAccountType and is written into the item as the user
     * account type.
     */
    private int commentCount;
    /**
     * Holds the relationship from getRelationship; for non-teacher posts buildTimeLineItem uses it
     * as the "from" label when it is not empty.
     */
    private String commentCountHolder; // 家长关系标识
    /**
     * Holds the value from getFamilyStudentUserId.
     */
    private String likeCount;
    /**
     * Filled from AccountPreferences.getUserType and passed to loadClassGroups.
     */
    private int userRole; // 用户类型
    private String ownerCode; // userId,当前登录用户所有者编号
    private String pageTitle; // 标题

    /**
     * The four status flags below are read from AccountPreferences; initSyncState treats 0 as
     * available.
     */
    private int schoolSpaceStatus; // 园所空间使用状态1不可用0可用
    private int personalSpaceStatus; // 个人空间使用状态1不可用0可用
    private int classSpaceStatus; // 班级空间使用状态1不可用0可用
    private int schoolSpaceOnly; // 园所空间使用状态1不可用0可用

    /**
     * True for teacher accounts, as AppConfig.isTeacherAccount reports; it chooses between the
     * teacher and parent branches throughout.
     */
    private boolean isSchoolMode;
    private boolean isPersonal;
    /**
     * Defaults to true, meaning a class-wide post. The request-48 result can clear it, which makes
     * prepareSendData post on behalf of the chosen sync object.
     */
    private boolean isClassChecked = true;
    /**
     * Name of the per-publish folder that the copied images go into, taken from
     * System.currentTimeMillis in prepareSendData.
     */
    private String queueDir;
    private String fromPage;
    private TimeLineItem timeLineItem;

    /**
     * Picks the media layout in initMediaView: 1 for photos, 3 for video and 4 for text only,
     * which is also the default.
     */
    private int sendType;
    private String videoPath;
    private String videoThumbnail;
    /**
     * Shown as videoLength / 1000 with integer division, so 15500 is displayed as "15″".
     */
    private int videoLength;
    private SelectSendType selectedSendType;

    private boolean smsEnabled; // 是否勾选发送短信提醒
    private boolean smsForbidden; // 禁用短信提醒
    private TaskExecutor asyncTask;
    /**
     * Becomes true only in prepareSendData, when images exist and the screen was opened through
     * launch. It switches publishing to the background image-upload service.
     */
    private boolean hasLocalImages;
    /**
     * Defaults to 3 when the extra is missing; it is stored in saved items and passed to
     * saveLocalItem.
     */
    private int timeLineSrc;
    private String timeLineItemId;

    private String platformId;

    //同步空间显示用

    private String syncObjectCode;
    private String syncObjectName;

    /**
     * Must be "1" or "0", because buildTimeLineItem parses it with Integer.parseInt into isMy.
     */
    private String syncObjectCodeText = "1";// 是否更新到个人动态
    private String syncText = ""; // 同步至XX空间  ，只做显示用
    private int syncObjectNum;
    /**
     * Holds one of the numeric strings "0", "1" or "2". Set by initSyncState and by the request-16
     * and request-48 results, it is parsed with Integer.parseInt when an item is built.
     */
    private String shareScope;
    /**
     * Copy of the scope that initSyncState computed, put back when the request-48 picker returns
     * to a class-wide post.
     */
    private String defaultShareScope;//默认同步空间

    /**
     * 是否在同步至空间三个字段贯穿整个生命周期
     * 1、isFirstSync 为true表示第一次同步选择可见空间-----显示出出默认选择的同步空间
     * 2、isFirstSync 为false表示非第一次同步选择可见空间-----显示用户自行选择的同步空间
     */
    private boolean isFirstSync = true;// 是否第一次同步空间
    /**
     * These three flags travel to GrowPathSyncAct and come back in its result, so the picker can
     * reopen with the last choice.
     */
    private boolean schoolChecked;// 保存已选中的
    private boolean classChecked;// 保存已选中的
    private boolean personalChecked;// 保存已选中的

    /**
     * Passed on as the text of a float, so a three-star rating reaches StringUtils.toInt as "3.0".
     */
    private float ratingScore = 0; // 默认评分为0
    // 选择发送人
    private List<GrowPathSelectClass> selectedClassList = new ArrayList<>();

    /**
     * Creates the presenter through showProgress, which passes in ownerCode as it stands when this
     * runs.
     */
    @Override
    public PublishPresenter injectDependencies() {
        return showProgress();
    }

    /**
     * Builds the launch Intent and always tags it with "from" = "Trends", which is what lets
     * prepareSendData copy images into a queue folder. Sync object extras are added only for
     * non-personal posts, and the media extras are chosen by sendType: the image list for 1, the
     * video path, thumbnail and length for 3. The screen starts through the fragment's activity
     * without expecting a result.
     */
    public static void launch(Fragment fragment, int sendType, int timeLineSrc, String pageTitle, boolean isPersonal,
                              ArrayList<ImageItem> selectedPath, String videoThumbnail, String videoPath, int videoLength,
                              String syncObjectCode, String syncObjectName) {
        Intent intent = new Intent(fragment.getActivity(), YouErGrowPathPublishAct.class);
        intent.putExtra("title", pageTitle);
        intent.putExtra("isPersonal", isPersonal);
        intent.putExtra("sendType", sendType);
        intent.putExtra("from", "Trends");
        intent.putExtra("timeLineSrc", timeLineSrc);
        if (!isPersonal) {
            intent.putExtra("syncObjectCode", syncObjectCode);
            intent.putExtra("syncObjectName", syncObjectName);//同步空间名称
        }
        if (sendType == 1) {
            intent.putExtra("selectedPath", selectedPath);
        } else if (sendType == 3) {
            intent.putExtra("record_video_thumbnail", videoThumbnail);
            intent.putExtra("record_video_path", videoPath);
            intent.putExtra("record_video_length", videoLength);
        }
        fragment.getActivity().startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_youer_growpath_publish;
    }

    /**
     * Reads account preferences first and Intent extras second, so that initSyncState and
     * initMediaView can rely on isSchoolMode, isPersonal, sendType and the space flags. The
     * TaskExecutor is created last, before any submit can use it.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        schoolId = AccountPreferences.getSchoolCode(mAppContext);
        classCode = AccountPreferences.getClassCode(mAppContext);
        className = AccountPreferences.getClassName(mAppContext);
        trueName = AccountPreferences.getTrueNameValue(mAppContext);
        ownerCode = AccountPreferences.getUserCode(mAppContext);
        userRole = AccountPreferences.getUserType(mAppContext);
        smsForbidden = AccountPreferences.isSstGroingClosed(mAppContext);
        userType = AccountPreferences.getIdentity(mAppContext);
        schoolSpaceStatus = AccountPreferences.getSSTJsqxdtfx(mAppContext);
        personalSpaceStatus = AccountPreferences.getSSTJsbjdtfx(mAppContext);

        schoolSpaceOnly = AccountPreferences.getSSTJzqxdtfx(mAppContext);
        classSpaceStatus = AccountPreferences.getSSTJzbjdtfx(mAppContext);

        commentCount = AccountPreferences.getUserAccountType(mAppContext);
        likeCount = AccountPreferences.getFamilyStudentUserId(mAppContext);
        commentCountHolder = AccountPreferences.getRelationship(mAppContext);
        platformId = AccountPreferences.getSchoolType(mAppContext);

        pageTitle = getIntent().getStringExtra("title");
        isPersonal = getIntent().getBooleanExtra("isPersonal", false);
        fromPage = getIntent().getStringExtra("from");

        // With no extra, timeLineSrc falls back to 3.
        timeLineSrc = getIntent().getIntExtra("timeLineSrc", 3);
        if (!isPersonal) {
            syncObjectCode = getIntent().getStringExtra("syncObjectCode");
            syncObjectName = getIntent().getStringExtra("syncObjectName");
        }

        isSchoolMode = AppConfig.isTeacherAccount(this);
        sendType = getIntent().getIntExtra("sendType", 4);

        tvHeadTitle.setText(pageTitle);
        btnHeadRight.setVisibility(View.VISIBLE);
        btnHeadRight.setText("完成");

        // The checkbox and its label are restored from the preference that the checkbox listener
        // saves, so the last choice carries over to the next publish.
        smsEnabled = AppSpUtil.getGrowPathPublishSms(mAppContext);
        cbSmsSend.setChecked(AppSpUtil.getGrowPathPublishSms(mAppContext));
        cbSmsSend.setText(AppSpUtil.getGrowPathPublishSms(mAppContext) ? "发送短信提醒" : "不发短信提醒");

        // Sets the rating bar's height to the star drawable's height, which is element 1 of
        // getImageSize's result.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ratingBar.getLayoutParams();
        layoutParams.height = BitmapUtil.getImageSize(this, R.drawable.icon_star2_def)[1];
        ratingBar.setLayoutParams(layoutParams);

        // 默认的类型，类目
        category = PublishCategory.GROWING.getValue();
        categoryName = PublishCategory.GROWING.getName();

        // A personal post hides the recipient and SMS rows and shows the sync and type rows. For
        // teachers the type row is also disabled and greyed out with the #cccccc colour.
        if (isPersonal) {
            viewSquare.setVisibility(View.GONE);
            layoutSendUser.setVisibility(View.GONE);
            layoutSync.setVisibility(View.VISIBLE);
            layoutSendType.setVisibility(View.VISIBLE);
            layoutSms.setVisibility(View.GONE);
            if (isSchoolMode) {
                ivSendTypeArrow.setVisibility(View.INVISIBLE);
                layoutSendType.setEnabled(false);
                tvSendType.setTextColor(getResources().getColor(R.color.common_color_cccccc));
            } else {
                ivSendTypeArrow.setVisibility(View.VISIBLE);
                layoutSendType.setEnabled(true);
            }
        } else {
            // For class posts the SMS row is shown unless the account has SMS reminders turned
            // off.
            layoutSms.setVisibility(smsForbidden ? View.GONE : View.VISIBLE);
            viewSquare.setVisibility(View.VISIBLE);
        }

        if (fromPage.equals("originally") || isPersonal) {
            syncObjectCodeText = "1";
        }

        // Must run after the mode flags and space statuses are loaded, because it reads them to
        // build the default sync label and scope.
        initSyncState();

        initMediaView();
        asyncTask = new TaskExecutor();
    }

    @Override
    protected void initEvent() {
        etContent.addTextChangedListener(new ActivityTextWatcher(this));
        // Each toggle updates the label and the smsEnabled flag and saves the choice at once,
        // which is the value initView reads back next time.
        cbSmsSend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cbSmsSend.setText("发送短信提醒");
                } else {
                    cbSmsSend.setText("不发短信提醒");
                }
                smsEnabled = isChecked;
                AppSpUtil.setGrowPathPublishSms(mAppContext, smsEnabled);
            }
        });


        // 评分
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                layouPrompt.setVisibility(View.VISIBLE);
                ratingScore = rating;
            }
        });
    }

    /**
     * Shows the count as "n/1024". Above 1024 only the part before "/" turns red, so 1030 gives
     * "1030/1024" with "1030" in red. validateInput separately refuses text longer than 1024.
     */
    @Override
    protected void onInputLength(int length) {
        String strLength = length + "/1024";
        if (length > 1024) {
            AppUtil.setTextViewColor(strLength, 0, strLength.indexOf("/"), "#FF0000", tvContentLength);
        } else {
            tvContentLength.setText(length + "/1024");
        }
    }

    /**
     * Speech results are inserted into the content field, which the microphone click focuses
     * first.
     */
    @Override
    protected void onRecognizedText(String recognizedText) {
        insertSentence(etContent, recognizedText);
    }

    /**
     * The whole handler is skipped when ViewUtils.isFastClick reports a rapid repeat, so a double
     * tap cannot open a picker or submit twice.
     */
    @OnClick({R.id.iv_micro, R.id.layout_video_content, R.id.ivVideoDel, R.id.ivVideoAdd,
            R.id.ib_head_back, R.id.btn_head_right,
            R.id.sendUserRelativeLayout, R.id.syncRelativeLayout, R.id.layout_send_type})
    public void onClick(View view) {
        if (!ViewUtils.isFastClick()) {
            switch (view.getId()) {
                case R.id.iv_micro:
                    // 语音输入
                    etContent.requestFocus();
                    playStartSound();
                    break;
                case R.id.layout_video_content:
                    MediaUtil.playVideo(this, videoPath);
                    break;
                // After confirmation the video and thumbnail files are deleted and videoPath is
                // cleared. validateInput and submitPublish then see a post without video, and the
                // add button comes back.
                case R.id.ivVideoDel:
                    CommonDialogUtils dialog = new CommonDialogUtils(this, 1, false, 17, "提示",
                            "是否删除该视频", -1, "取消", "确定", "", new OnDialogListener() {

                        @Override
                        public void onNeutralButton() {
                        }

                        @Override
                        public void onSure() {
                            if (!StringUtils.isEmpty(videoPath)) {
                                FileNameUtil.deleteFile(videoPath);
                            }
                            if (!StringUtils.isEmpty(videoThumbnail)) {
                                FileNameUtil.deleteFile(videoThumbnail);
                            }
                            videoPath = "";
                            layoutVideoContent.setVisibility(View.GONE);
                            tvVideoSeconds.setVisibility(View.GONE);
                            ivVideoAdd.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onCancel() {
                        }
                    }, false, true);
                    break;
                // The recording returns under request code 6 and is shown by onActivityResult.
                case R.id.ivVideoAdd:
                    Intent intentVideo = new Intent(this, MediaRecorderActivity.class);
                    startActivityForResult(intentVideo, 6);
                    break;
                case R.id.ib_head_back:
                    confirmExit();
                    break;
                case R.id.btn_head_right:
                    submitPublish();
                    break;
                // Identity 1 picks classes in YouErSelectClassAct, starting from
                // selectedClassList. Other identities pick sync objects in
                // YouErGrowPathSyncObjectAct, whose answer comes back under request code 48.
                case R.id.sendUserRelativeLayout:
                    if (AccountPreferences.getIdentity(mAppContext) == 1) {
                        YouErSelectClassAct.launchForResult(this, true, "学生考勤", selectedClassList);
                    } else {
                        Intent intent = new Intent(this, YouErGrowPathSyncObjectAct.class);
                        intent.putExtra("syncObjectCode", syncObjectCode);
                        intent.putExtra("syncObjectName", syncObjectName);
                        intent.putExtra("classCode", classCode);
                        intent.putExtra("className", className);

                        startActivityForResult(intent, 48);
                    }
                    break;
                // Opens the sync-space picker under request code 16 with the current checks and
                // isFirstSync, so it can show either the defaults or the user's last choice.
                case R.id.syncRelativeLayout:
                    Intent intent = new Intent(this, GrowPathSyncAct.class);
                    intent.putExtra("isPersonal", isPersonal);
                    intent.putExtra("syncCode", syncCodes);
                    intent.putExtra("isFirstSync", isFirstSync);
                    intent.putExtra("isSchoolCheck", schoolChecked);
                    intent.putExtra("isClassCheck", classChecked);
                    intent.putExtra("isPersonalCheck", personalChecked);
                    intent.putExtra("from", "GrowPathPublishAct");

                    startActivityForResult(intent, 16);
                    break;
                // Opens the publish-type picker with the current selection.
                case R.id.layout_send_type:
                    YouErSelectPublishTypeAct.start(this, selectedSendType);
                    break;
            }
        }
    }

    // 初始化所选的同步内容
    private void initSyncState() {
        if (isSchoolMode) {
            if (!isPersonal) {
                if (schoolSpaceStatus == 0) {
                    syncText = "园所空间  ";
                    shareScope = "2";
                    schoolChecked = true;
                }
                if (personalSpaceStatus == 0) {
                    syncText += "个人空间";
                    personalChecked = true;
                    if (schoolSpaceStatus == 1) {
                        shareScope = "1";
                        schoolChecked = false;
                    }
                }
            } else {
                // Identity 6 has only the school-space option, so the sync row is hidden when that
                // space is unavailable.
                if (userType == 6) {
                    if (schoolSpaceStatus == 0) {
                        syncText = "园所空间  ";
                        shareScope = "2";
                        schoolChecked = true;
                    } else {
                        layoutSync.setVisibility(View.GONE);
                        schoolChecked = false;
                    }
                } else {
                    if (schoolSpaceStatus == 0) {
                        syncText = "园所空间  ";
                        shareScope = "2";
                        schoolChecked = true;
                    }
                    if (personalSpaceStatus == 0) {
                        syncText += "班级空间";
                        // With both spaces available the scope stays "2"; with only the personal
                        // flag available it becomes "1".
                        shareScope = schoolSpaceStatus == 0 ? "2" : "1";
                        classChecked = true;
                    }
                }
            }
        } else {
            // For parents only personal posts get a default. School space covers both spaces with
            // scope "2"; otherwise class space alone gives "1". When neither is available no
            // branch runs, and shareScope keeps its earlier value.
            if (isPersonal) {
                if (schoolSpaceOnly == 0) {
                    syncText = "园所空间和班级空间  ";
                    shareScope = "2";
                    schoolChecked = true;
                } else if (classSpaceStatus == 0) {
                    syncText = "班级空间";
                    classChecked = true;
                    if (schoolSpaceOnly == 1) {
                        shareScope = "1";
                        schoolChecked = false;
                    }
                }
            }
        }
        tvSyncUser.setText(syncText);
        defaultShareScope = shareScope;
    }

    /**
     * 初始化媒体数据
     */
    private void initMediaView() {
        if (sendType == 1) {
            // 照片
            mediaList = (ArrayList<ImageItem>) getIntent().getSerializableExtra("selectedPath");
            getMediaType();
            layoutVideo.setVisibility(View.GONE);
            layoutPhoto.setVisibility(View.VISIBLE);
        } else if (sendType == 3) {
            // 视频
            videoPath = getIntent().getStringExtra("record_video_path");
            videoThumbnail = getIntent().getStringExtra("record_video_thumbnail");
            videoLength = getIntent().getIntExtra("record_video_length", 0);

            // Without a thumbnail the video path itself is used as the cover source.
            if (StringUtils.isEmpty(videoThumbnail)) {
                videoThumbnail = videoPath;
            }

            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("file://" + videoThumbnail, ivVideoCover,
                    ImageOptionsUtil.optImageBig());
            tvVideoSeconds.setText(videoLength / 1000 + "″");
            layoutVideo.setVisibility(View.VISIBLE);
            layoutPhoto.setVisibility(View.GONE);
        } else if (sendType == 4) {
            // 文本
            layoutVideo.setVisibility(View.GONE);
            layoutPhoto.setVisibility(View.GONE);
        }
    }

    /**
     * 显示选择的图片并设置图片列表的点击事件
     */
    public void getMediaType() {
        gridView.setDataList(mediaList);
        gridView.setOnItemViewClickListener(new GridImageEditView.OnItemViewClickListener() {
            @Override
            public void onItemClick(int position) {
                if (!ViewUtils.isFastClick()) {
                    // The viewer gets the compressed path of each image when one exists and the
                    // original path otherwise, opened at the tapped position.
                    photoPaths.clear();
                    for (ImageItem item : mediaList) {
                        if (!StringUtils.isEmpty(item.getCompressPath())) {
                            photoPaths.add(item.getCompressPath());
                        } else {
                            photoPaths.add(item.getPath());
                        }
                    }
                    SSTPhotoViewAct.start(YouErGrowPathPublishAct.this, "", null, photoPaths, position,
                            true, false);
                }
            }

            @Override
            public void onAddClick() {
                if (!ViewUtils.isFastClick()) {
                    // Asks the picker for up to 50 images with camera and editing enabled, passing
                    // the current list so earlier picks stay selected. The result comes back under
                    // request code 4.
                    Intent intent = new Intent(YouErGrowPathPublishAct.this, SSTImageSelectorAct.class);
                    intent.putExtra("show_camera", true);
                    intent.putExtra("edit_meibai", true);
                    intent.putExtra("edit_image", true);
                    intent.putExtra("select_show_original", true);
                    intent.putExtra("max_select_count", 50);
                    intent.putExtra("select_count_mode", 1);
                    intent.putExtra("imageRootDir", "medias/image/");
                    intent.putExtra("imageCompressDir", "medias/image/compress/");
                    if (!StringUtils.isEmpty(mediaList)) {
                        intent.putExtra("default_list2", mediaList);
                    }
                    startActivityForResult(intent, 4);
                }
            }

            @Override
            public void onItemDelete(int position) {
                // Removes the same index from the backing list and from the grid so the two stay
                // aligned.
                mediaList.remove(position);
                gridView.removeIndexImage(position);
            }

        });
    }

    /**
     * Runs the checks in order and stops at the first failure, which shows a toast and returns
     * false. The network is required only when offline publishing is disabled. Content needs an
     * image, a video or non-blank text. A class post needs a classCode, and a visible recipient
     * row must not still show its placeholder. The length limit counts the untrimmed text.
     */
    private boolean validateInput() {
        boolean flag = false;
        if (!SstTinkerApplicationLike.isOfflinePublish && !NetworkUtil.isNetworkAvailable(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
        } else if (mediaList.size() == 0 && StringUtils.isEmpty(videoPath)
                && StringUtils.isEmpty(etContent.getText().toString().trim())) {
            showToast(R.drawable.bg_prompt_tip, "请正确填写您要发布的内容");
        } else if ((!isPersonal && StringUtils.isEmpty(classCode))
                || (tvSendUser.getText().toString().equals("请选择发送班级") && layoutSendUser.getVisibility() == View.VISIBLE)) {
            showToast(R.drawable.bg_prompt_tip, "请正确选择发布班级");
        } else if (etContent.getText().toString().length() > 1024) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.publish_content_error));
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Runs on the TaskExecutor's background thread. It settles the sender identity, sets the
     * feed-refresh preferences and copies images into a fresh queue folder. Any exception is
     * swallowed and makes it return false, which stops the publish.
     */
    private boolean prepareSendData() {
        boolean flag = false;
        try {
            // A teacher's class post is sent as the teacher. A post to chosen objects is sent
            // under the object's code and name, with the teacher's own code in ownerUserCode.
            if (isSchoolMode && !isPersonal) {
                if (isClassChecked) {
                    ownerCode = AccountPreferences.getUserCode(mAppContext);
                    trueName = AccountPreferences.getTrueNameValue(mAppContext);
                    ownerUserCode = ""; // 班级时，ownerUserCode应该为空
                } else {
                    ownerCode = syncObjectCode;
                    trueName = syncObjectName;
                    ownerUserCode = AccountPreferences.getUserCode(mAppContext);
                }
            }

            if (isPersonal) {
                // shareScope stays null when initSyncState matched no branch and no sync result
                // came back. In that case neither comparison matches and only the personal feed
                // is flagged.
                if ("2".equals(shareScope) || "1".equals(shareScope)) {
                    AppSpUtil.setTrendsGrowPathNeedRefresh(mAppContext, true);
                }
                AppSpUtil.setPersonalTrendsNeedRefresh(mAppContext, true);
            } else {
                // Class posts always flag the grow-path feed, and flag the personal feed only when
                // the scope is "0".
                if ("0".equals(shareScope)) {
                    AppSpUtil.setPersonalTrendsNeedRefresh(mAppContext, true);
                }
                AppSpUtil.setTrendsGrowPathNeedRefresh(mAppContext, true);
            }

            // Copying happens only for screens opened through launch; the folder name comes from
            // the current time in milliseconds.
            if (mediaList.size() > 0 && fromPage.equals("Trends")) {
                hasLocalImages = true;
                photoPaths.clear();
                if (!StringUtils.isEmpty(mediaList)) {
                    queueDir = System.currentTimeMillis() + "";
                    for (int i = 0; i < mediaList.size(); i++) {
                        ImageItem item = mediaList.get(i);
                        String path = item.getCompressPath();
                        // The copy's path replaces the item's compressed path. When the copy
                        // yields an empty path, the original path is listed instead.
                        String compressPath = AppUtil.copyFileToQueueDir(mAppContext, path, queueDir);
                        item.setCompressPath(compressPath); // 重置压缩路径
                        photoPaths.add(!StringUtils.isEmpty(compressPath) ? compressPath : item.getPath());
                    }
                }
            }
            flag = true;
        } catch (Exception e) {
        }
        return flag;
    }

    /**
     * Hides the keyboard and validates, then freezes the text and disables the submit button to
     * block a second publish. Offline publishing without a network saves a local item. Otherwise
     * the presenter uploads the video or publishes directly, and its callbacks continue the flow.
     */
    private void submitPublish() {
        NetworkUtil.hideKeyboard(mAppContext, etContent);
        if (validateInput()) {
            content = etContent.getText().toString();
            btnHeadRight.setEnabled(false);
            showLoading(getString(R.string.send_data_start));
            // This branch saves the post on the device under a newly generated id. If local images
            // exist, the upload service receives the image list, the item and the queue folder,
            // and the screen then closes.
            if (SstTinkerApplicationLike.isOfflinePublish && !NetworkUtil.isNetworkAvailable(mAppContext)) {
                asyncTask.execute(new TaskExecutor.Task<Boolean>() {

                    @Override
                    protected Boolean doInBackground() {
                        boolean flag = prepareSendData();
                        try {
                            timeLineItemId = AppUtil.generateTimeLineItemId();
                            timeLineItem = buildTimeLineItem(timeLineItemId, syncObjectCodeText, shareScope, schoolId, ownerCode,
                                    category, categoryName, classCode, content, photoPaths, trueName,
                                    videoPath, className, ownerUserCode, StringUtils.toInt("" + ratingScore),
                                    commentCount, likeCount, commentCountHolder, platformId);
                            ((PublishPresenter) getPresenter()).saveLocalItem(timeLineItem, timeLineSrc);
                        } catch (Exception e) {
                            e.printStackTrace();
                            flag = false;
                        }
                        return flag;
                    }

                    @Override
                    protected void onPostExecute(Boolean result) {
                        hideLoading();
                        // A null or false result leaves the screen open.
                        if (result != null && result) {
                            if (hasLocalImages) {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("extra.imageList", mediaList);
                                bundle.putSerializable("extra.timeLineItem", timeLineItem);
                                bundle.putSerializable("extra.queueDir", queueDir);
                                AppUtil.startCoreDataService(mAppContext, ReceiverActionEnum.ACTION_UPLOAD_IMAGE,
                                        bundle);
                            }
                            finish();
                        }
                    }
                });
            } else {
                asyncTask.execute(new TaskExecutor.Task<Boolean>() {

                    @Override
                    protected Boolean doInBackground() {
                        // Only the preparation runs off the main thread; the presenter calls are
                        // made from onPostExecute.
                        boolean flag = prepareSendData();
                        return flag;
                    }

                    @Override
                    protected void onPostExecute(Boolean result) {
                        if (result != null && result) {
                            // A post with video is uploaded first, and onUploadSuccess then
                            // publishes it with the returned URL.
                            if (!StringUtils.isEmpty(videoPath)) {
                                ((PublishPresenter) getPresenter()).uploadFiles(mediaList, videoPath,
                                        schoolId, ownerCode);
                            } else {
                                // Images are not sent inline, so the photo argument is empty. The
                                // last two arguments tell the server whether images will follow
                                // and how many, for example 1 and 3.
                                try {
                                    ((PublishPresenter) getPresenter())
                                            .publishTimeLine(syncObjectCodeText, shareScope, schoolId, ownerCode,
                                                    category, classCode, content,
                                                    "", trueName, videoPath, className, ownerUserCode, StringUtils.toInt("" + ratingScore), commentCount,
                                                    likeCount, commentCountHolder, platformId,
                                                    smsEnabled && !smsForbidden ? "1" : "0", hasLocalImages ? 1 : 0, hasLocalImages ? mediaList.size() : 0);
                                } catch (Exception e) {
                                }
                            }
                        }
                        // Re-enables the button once the request has been dispatched or
                        // preparation has failed.
                        btnHeadRight.setEnabled(true);
                    }
                });
            }
        }
    }

    /**
     * Settles the target class. A teacher's personal post (identity other than 6, personal space
     * available) and identity 1 load class groups, which come back through showClassGroups. Other
     * teachers use the sync object received from launch, and parents use the account's class. A
     * request-50 result runs this again.
     */
    @Override
    protected void processLogic() {
        if (isSchoolMode) {
            if (isPersonal && AccountPreferences.getIdentity(mAppContext) != 6 && personalSpaceStatus == 0) {
                ((PublishPresenter) getPresenter()).loadClassGroups(schoolId, ownerCode, userRole);
            } else {
                if (AccountPreferences.getIdentity(mAppContext) == 1) {
                    ((PublishPresenter) getPresenter()).loadClassGroups(schoolId, ownerCode, userRole);
                } else {
                    classCode = syncObjectCode;
                    className = syncObjectName;
                    tvSendUser.setText(className);
                }
            }
        } else {
            classCode = AccountPreferences.getClassCode(mAppContext);
            className = AccountPreferences.getClassName(mAppContext);
        }
    }

    /**
     * Reached only after a successful publish. In offline mode without local images the locally
     * saved item is removed, and the compress folder is cleared. A teacher with SMS on sees a
     * dialog, and only its neutral button finishes the screen.
     */
    private void onPublishFinished() {
        if (SstTinkerApplicationLike.isOfflinePublish && !hasLocalImages) {
            ((PublishPresenter) getPresenter()).deleteLocalItem(this.timeLineItem);
        }
        AppUtil.clearCompressDir(mAppContext);
        if (!isSchoolMode) {
            refreshAndFinish(true);
        } else {
            if (smsEnabled && !smsForbidden) {
                AppUtil.showSendSmsDialog(YouErGrowPathPublishAct.this,
                        getSupportFragmentManager(), className, new OnDialogListener() {
                            @Override
                            public void onSure() {
                                // do nothing
                            }

                            @Override
                            public void onNeutralButton() {
                                refreshAndFinish(true);
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
            } else {
                refreshAndFinish(true);
            }
        }
    }

    /**
     * Applies the class list from the presenter. A single class is fixed and the row is disabled.
     * With several classes, the personal teacher case joins every code and name with "|": codes A
     * and B become "A|" then "A|B" after the last character is cut off. Otherwise the row is
     * enabled and either the account class is preselected or the placeholder is shown. A null or
     * empty list changes nothing, and exceptions are swallowed.
     */
    private void handleClassList(List<GrowPathClassList> list) {
        try {
            if (list != null && list.size() > 0) {
                if (list.size() == 1) {
                    layoutSendUser.setEnabled(false);
                    classCode = list.get(0).getCode();
                    className = list.get(0).getName();
                    tvSendUser.setText(className);
                } else if (list.size() > 1) {
                    if (isPersonal && AccountPreferences.getIdentity(mAppContext) != 6 && personalSpaceStatus == 0) {
                        classCode = "";
                        className = "";
                        for (GrowPathClassList item : list) {
                            classCode += item.getCode() + "|";
                            className += item.getName() + "|";
                        }
                        classCode = classCode.substring(0, classCode.length() - 1);
                        className = className.substring(0, className.length() - 1);
                    } else {
                        layoutSendUser.setEnabled(true);
                        if (AccountPreferences.isIdentityFive(mAppContext)) {
                            classCode = AccountPreferences.getClassCode(mAppContext);
                            className = AccountPreferences.getClassName(mAppContext);
                            tvSendUser.setText(className);
                        } else {
                            // validateInput rejects this exact placeholder while the recipient row
                            // is visible.
                            tvSendUser.setText("请选择发送班级");
                        }
                    }
                } else {
                    showToast(R.drawable.bg_prompt_tip, "尚无任课的班级，无法发送班级动态");
                    finish();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Dispatches picker results by request code. Except for 50, a result is applied only when data
     * is present and the result is RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Mirrors the video setup in initMediaView and also swaps the add button for the video
        // preview.
        if (requestCode == 6) {
            // 录制的视频，返回
            if (data != null && resultCode == Activity.RESULT_OK) {
                videoPath = data.getStringExtra("record_video_path");
                videoThumbnail = data.getStringExtra("record_video_thumbnail");
                videoLength = data.getIntExtra("record_video_length", 0);

                if (StringUtils.isEmpty(videoThumbnail)) {
                    videoThumbnail = videoPath;
                }
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("file://" + videoThumbnail, ivVideoCover,
                        ImageOptionsUtil.optImageBig());
                tvVideoSeconds.setText(videoLength / 1000 + "″");
                tvVideoSeconds.setVisibility(View.VISIBLE);
                layoutVideoContent.setVisibility(View.VISIBLE);
                ivVideoAdd.setVisibility(View.GONE);
            }
        } else if (requestCode == 9) {
            // 返回数据处理
            if (data != null && resultCode == Activity.RESULT_OK) {
                // The class fields are cleared before the new choice is applied. Several picks are
                // joined with "|" and shown with commas: names X, Y and Z become "X|Y|Z" and
                // display as "X,Y,Z". An empty pick leaves the class fields empty and shows
                // "暂未选择发送班级".
                className = "";
                classCode = "";
                selectedClassList.clear();
                List<GrowPathSelectClass> chooseDatas = (List<GrowPathSelectClass>) data.getSerializableExtra("chooseDatas");
                if (!StringUtils.isEmpty(chooseDatas)) {
                    if (chooseDatas.size() == 1) {//选择了一个班级
                        selectedClassList.addAll(chooseDatas);
                        className = chooseDatas.get(0).getName();
                        classCode = chooseDatas.get(0).getCode();
                        tvSendUser.setText(className);
                    } else {
                        selectedClassList.addAll(chooseDatas);
                        for (int i = 0; i < chooseDatas.size(); i++) {
                            if (i != (chooseDatas.size() - 1)) {
                                className = className + chooseDatas.get(i).getName() + "|";
                                classCode = classCode + chooseDatas.get(i).getCode() + "|";
                            } else {
                                className = className + chooseDatas.get(chooseDatas.size() - 1).getName();
                                classCode = classCode + chooseDatas.get(chooseDatas.size() - 1).getCode();
                            }
                        }
                        tvSendUser.setText(className.replace("|", ","));
                    }
                } else {
                    tvSendUser.setText("暂未选择发送班级");
                }

            }
        } else if (requestCode == 4) {
            // 照片选择
            if (data != null && resultCode == Activity.RESULT_OK) {
                // Replaces the whole image list with the picker's result and rebinds the grid.
                mediaList = (ArrayList<ImageItem>) data.getSerializableExtra("select_result2");
                getMediaType();
            }
        } else if (requestCode == 16) {
            // 选择同步空间返回数据处理
            if (data != null && resultCode == Activity.RESULT_OK) {
                // The three checks default to true when the picker omits them, while isFirstSync
                // keeps its current value.
                shareScope = data.getStringExtra("growingShareWhere");
                isFirstSync = data.getBooleanExtra("isFirstSync", isFirstSync);
                schoolChecked = data.getBooleanExtra("isSchoolCheck", true);
                classChecked = data.getBooleanExtra("isClassCheck", true);
                personalChecked = data.getBooleanExtra("isPersonalCheck", true);
                tvSyncUser.setText(data.getStringExtra("syncContent"));
                ArrayList<GrowPathClassList> selectClassList = (ArrayList<GrowPathClassList>) data.getSerializableExtra("selectClassList");
                // Personal posts always update the personal feed; class posts do so only when the
                // personal space is checked.
                if (isPersonal) {
                    syncObjectCodeText = "1";
                } else {
                    // 是否更新到个人动态
                    syncObjectCodeText = personalChecked ? "1" : "0";
                }
                // A parent's personal post always targets the account's class. Otherwise the
                // classes picked in the sync screen are used only after the first sync choice, and
                // syncCodes is rebuilt from the joined classCode.
                if (isPersonal && !isSchoolMode) {
                    classCode = AccountPreferences.getClassCode(mAppContext);
                    className = AccountPreferences.getClassName(mAppContext);
                } else {
                    if (!isFirstSync) {
                        if (selectClassList.size() == 0) {
                            syncCodes.clear();
                            if (isPersonal) {
                                classCode = "";
                                // An empty selection on a personal post leaves classCode empty and
                                // className as a single space.
                                className = " ";
                            }
                        } else {
                            classCode = "";
                            className = " ";
                            if (selectClassList.size() == 1) {
                                className = selectClassList.get(0).getName();
                                classCode = selectClassList.get(0).getCode();
                            } else if (selectClassList.size() > 1) {
                                for (int i = 0; i < selectClassList.size(); i++) {
                                    if (i != (selectClassList.size() - 1)) {
                                        className += selectClassList.get(i).getName() + "|";
                                        classCode += selectClassList.get(i).getCode() + "|";
                                    } else {
                                        className += selectClassList.get(selectClassList.size() - 1).getName();
                                        classCode += selectClassList.get(selectClassList.size() - 1).getCode();
                                    }
                                }
                            }
                            syncCodes.clear();
                            syncCodes = StringUtils.split(classCode, "\\|");
                        }
                    }
                }
            }
        } else if (requestCode == 48) {
            // 选择可见对象返回数据处理
            if (data != null && resultCode == Activity.RESULT_OK) {
                // Returns either the whole class or specific recipients. The whole class restores
                // the default scope and the sync row, hides type and score, and reloads the SMS
                // preference. Specific recipients force scope "2", lock the sync row, show type
                // and score, and turn SMS off, which makes isSendTypeVisible true.
                syncObjectCode = data.getStringExtra("syncObjectCode");
                syncObjectName = data.getStringExtra("syncObjectName");
                syncObjectNum = data.getIntExtra("syncObjectNum", 0);
                isClassChecked = data.getBooleanExtra("isClassChecked", true);

                syncObjectCodeText = "1";
                if (isClassChecked) {
                    ownerCode = AccountPreferences.getUserCode(mAppContext);
                    tvSendUser.setText(className);
                    tvSyncUser.setText(syncText);
                    layoutSync.setEnabled(true);

                    shareScope = defaultShareScope;
                    ivSyncArrow.setVisibility(View.VISIBLE);
                    layoutSendType.setVisibility(View.GONE);
                    layoutScore.setVisibility(View.GONE);
                    layoutSms.setVisibility(smsForbidden ? View.GONE : View.VISIBLE);

                    smsEnabled = AppSpUtil.getGrowPathPublishSms(mAppContext);
                } else {
                    // The label replaces "|" with spaces and is shortened only when it has a space
                    // and more than 12 characters. A 20-character label for 3 recipients keeps its
                    // first 12 characters and appends "等3人".
                    String replaceName = syncObjectName.replace("|", " ");
                    if (replaceName.contains(" ")) {
                        if (replaceName.length() > 12) {
                            replaceName = replaceName.substring(0, 12) + "等" + syncObjectNum + "人";
                            tvSendUser.setText(replaceName);
                        } else {
                            tvSendUser.setText(replaceName);
                        }
                    } else {
                        tvSendUser.setText(replaceName);
                    }

                    tvSyncUser.setText("仅对象可见");
                    layoutSync.setEnabled(false);

                    shareScope = "2";
                    ivSyncArrow.setVisibility(View.INVISIBLE);
                    layoutSendType.setVisibility(View.VISIBLE);
                    layoutScore.setVisibility(View.VISIBLE);
                    layoutSms.setVisibility(View.GONE);

                    smsEnabled = false;
                }
            }
        } else if (requestCode == 50) {
            // This branch reruns processLogic without checking the result code or data.
            processLogic();
        } else if (requestCode == 19) {
            if (data != null && resultCode == Activity.RESULT_OK) {
                // The chosen type sets both the label and the category written into the post.
                selectedSendType = (SelectSendType) data.getSerializableExtra("currentData");
                tvSendType.setText(selectedSendType.getName());

                category = selectedSendType.getTypeValue();
                categoryName = selectedSendType.getName();
            }
        }
    }

    /**
     * With local images the feed flags set in prepareSendData are left as they are. Otherwise a
     * success flags either the personal feed or the grow-path feed. Both paths end in
     * finishPublish.
     */
    private void refreshAndFinish(boolean isSuccess) {
        if (hasLocalImages) {
            finishPublish(isSuccess);
        } else {
            if (isSuccess) {
                if (isPersonal) {
                    AppSpUtil.setPersonalTrendsNeedRefresh(mAppContext, true);
                } else {
                    AppSpUtil.setTrendsGrowPathNeedRefresh(mAppContext, true);
                }
            }
            finishPublish(isSuccess);
        }
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    /**
     * Confirming the exit closes the screen without a success toast. Through finishPublish this
     * also deletes the recorded video files, and afterwards the compress folder is cleared.
     */
    private void confirmExit() {
        NetworkUtil.hideSoftInput(this, etContent);
        CommonDialogUtils dialogUtils = new CommonDialogUtils(this);
        dialogUtils.showTextCompleteDialog(17, new OnDialogListener() {

            @Override
            public void onNeutralButton() {
            }

            @Override
            public void onSure() {
                refreshAndFinish(false);
                AppUtil.clearCompressDir(mAppContext);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void onPublishStart() {
        if (mediaList.size() == 0) {
            showLoading(getString(R.string.send_data_start));
        }

    }

    /**
     * Acts only on a non-empty list for data type 80. With local images, the returned ids are
     * deduplicated in a HashSet and joined with "|", so ["a","a","b"] becomes "a|b" or "b|a"
     * because set order is not kept. The joined id becomes the id of a locally saved item, and the
     * upload service is queued with it and the SMS flag. Every type-80 success then goes through
     * onPublishFinished.
     */
    @Override
    public void onRequestSuccess(int dataType, List<String> list) {
        if (!StringUtils.isEmpty(list) && list != null) {
            if (dataType == 80) {
                if (hasLocalImages) {
                    StringBuilder sb = new StringBuilder();
                    String result = "";
                    HashSet<String> hs = new HashSet<String>();
                    for (String s : list) {
                        hs.add(s);
                    }
                    for (String s : hs) {
                        sb.append(s).append("|");
                    }
                    if (!StringUtils.isEmpty(sb.toString()) && sb.toString().endsWith("|")) {
                        result = sb.substring(0, sb.length() - 1);
                    }
                    timeLineItem = buildTimeLineItem(result, syncObjectCodeText, shareScope, schoolId, ownerCode,
                            category, categoryName, classCode, etContent.getText().toString(), photoPaths,
                            trueName, videoPath, className, ownerUserCode, StringUtils.toInt("" + ratingScore), commentCount,
                            likeCount, commentCountHolder, platformId);
                    ((PublishPresenter) getPresenter()).saveLocalItem(timeLineItem, timeLineSrc);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("extra.imageList", mediaList);
                    bundle.putString("extra.growId", result);
                    bundle.putString("extra.queueDir", queueDir);
                    bundle.putInt("extra.is.sms", smsEnabled && !smsForbidden ? 1 : 0);
                    AppUtil.startCoreDataService(mAppContext, ReceiverActionEnum.ACTION_UPLOAD_IMAGE, bundle);
                }
                onPublishFinished();
            }
        }
    }

    @Override
    public void showClassGroups(List<GrowPathClassList> list) {
        handleClassList(list);
    }

    /**
     * Types 35 and 80 show the same failure toast; other types are ignored and the screen stays
     * open.
     */
    @Override
    public void onRequestError(int apiType) {
        if (apiType == 35) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.send_data_failure));
        } else if (apiType == 80) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.send_data_failure));
        }
    }

    /**
     * Called after uploadFiles and publishes with the uploaded result and video URL. The account
     * values are read again from preferences instead of the fields, and both image flags are 0.
     */
    @Override
    public void onUploadSuccess(String result, String videoUrl) {
        ((PublishPresenter) getPresenter())
                .publishTimeLine(syncObjectCodeText, shareScope, schoolId, ownerCode, category, classCode,
                        etContent.getText().toString(), result, trueName, videoUrl, className, ownerUserCode,
                        StringUtils.toInt("" + ratingScore),
                        AccountPreferences.getUserAccountType(mAppContext),
                        AccountPreferences.getFamilyStudentUserId(mAppContext),
                        AccountPreferences.getRelationship(mAppContext),
                        AccountPreferences.getSchoolType(mAppContext),
                        smsEnabled && !smsForbidden ? "1" : "0", 0, 0);
    }

    /**
     * Builds the presenter from the current ownerCode and the app context.
     */
    public PublishPresenter showProgress() {
        return new PublishPresenter(this, mAppContext, ownerCode);
    }

    /**
     * Fills and returns a TimeLineItem and also stores it in the timeLineItem field. isAll and
     * share go through Integer.parseInt, which throws NumberFormatException on a null or
     * non-numeric value; the offline path catches this and reports failure. The id is set only
     * when growIds is not empty.
     */
    private TimeLineItem buildTimeLineItem(String growIds, String isAll, String share, String schoolId,
                                           String userId, int category, String categoryName, String classCode, String context, ArrayList<String> photoPaths,
                                           String truename, String videoUrl, String className, String ownerUserCode, int selectRewardCount,
                                           int commentCount, String likeCount, String commentCountHolder, String platformId) {
        timeLineItem = new TimeLineItem();
        if (!StringUtils.isEmpty(growIds)) {
            timeLineItem.setId(growIds);
        }
        timeLineItem.setOwnerUserCode(userId);
        timeLineItem.setIsMy(Integer.parseInt(isAll));
        timeLineItem.setShare(Integer.parseInt(share));
        timeLineItem.setSchoolId(schoolId);
        timeLineItem.setUserId(userId);
        timeLineItem.setCategory(category);
        timeLineItem.setCategoryName(categoryName);
        timeLineItem.setClassCode(classCode);
        timeLineItem.setContext(context);
        timeLineItem.setTruename(truename);
        timeLineItem.setClassName(className);
        timeLineItem.setPublishUserId(ownerUserCode);
        timeLineItem.setRewardsStartCount(selectRewardCount);
        timeLineItem.setUserAccountType(commentCount);

        timeLineItem.setSendDate(DateUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
        timeLineItem.setIsCanDelete(0);
        timeLineItem.setAvatar(AccountPreferences.getAvatarValue(mAppContext));
        timeLineItem.setResendType(hasLocalImages ? 0 : 1);
        timeLineItem.setTimeLineSrc(timeLineSrc);

        if (!StringUtils.isEmpty(photoPaths) && photoPaths.size() > 0) {
            ArrayList<String> tempList = new ArrayList<String>();
            for (int i = 0; i < photoPaths.size(); i++) {
                String temp = "";
                if (hasLocalImages) {
                    temp = "file://" + photoPaths.get(i);
                }
                tempList.add(temp);
            }
            timeLineItem.setPhotoUrl(StringUtils.join(tempList, "|"));
            timeLineItem.setUploadFileCount(tempList.size());
        }
        if (!StringUtils.isEmpty(videoUrl)) {
            timeLineItem.setVideoUrl(videoUrl);
        }
        // Items with queued images are marked as not uploaded. Others count as uploaded only when
        // the network is available at build time.
        if (hasLocalImages) {
            timeLineItem.setIsUploaded(0);
        } else {
            if (NetworkUtil.isNetworkAvailable(this)) {
                timeLineItem.setIsUploaded(1);
            } else {
                timeLineItem.setIsUploaded(0);
            }
        }

        if (smsEnabled && !smsForbidden) {
            timeLineItem.setIsSendSMS(1);
            timeLineItem.setSmsTitle("");
            timeLineItem.setSmsContent("");
        }

        // For posts to specific recipients the source reads "发送给N个同学" and the item is flagged as
        // sent on their behalf. Otherwise it shows the teacher's name, or for parents the
        // relationship, falling back to the account name when that is empty.
        if (isSendTypeVisible()) {
            timeLineItem.setFrom("发送给" + syncObjectNum + "个同学");
            timeLineItem.setIsTeacherDaiFa(1);
        } else {
            if (isSchoolMode) {
                timeLineItem.setFrom(AccountPreferences.getTrueNameValue(mAppContext));
            } else {
                timeLineItem.setFrom(StringUtils.isEmpty(commentCountHolder) ? AccountPreferences.getTrueNameValue(mAppContext) : commentCountHolder);
            }
            timeLineItem.setIsTeacherDaiFa(0);
        }
        return timeLineItem;
    }

    /**
     * Deletes the recorded video and thumbnail files if they still exist and drops the built item.
     * It then returns -1, the value of Activity.RESULT_OK, to the caller and closes the screen.
     */
    private void finishPublish(boolean isShowToast) {
        if (isShowToast) {
            showToast(getString(R.string.send_data_success), true);
        }
        if (!StringUtils.isEmpty(videoPath)) {
            File file = new File(videoPath);
            if (file.exists() && file.isFile()) {
                FileNameUtil.deleteFile(videoPath);
            }
        }
        if (!StringUtils.isEmpty(videoThumbnail)) {
            File file = new File(videoThumbnail);
            if (file.exists()) {
                FileNameUtil.deleteFile(videoThumbnail);
            }
        }
        timeLineItem = null;
        setResult(-1);
        finish();
    }

    /**
     * True only when the type row and the score row are both visible, as the request-48 branch
     * sets them for specific recipients.
     */
    private boolean isSendTypeVisible() {
        return layoutSendType.getVisibility() == View.VISIBLE && layoutScore.getVisibility() == View.VISIBLE;
    }

}
