/*
 * Hosts the screen where a homework item is composed and published: a text body of up to 1024
 * characters, one kind of attachment (up to 9 images, one audio clip or one video), a mission
 * type, the target classes and an SMS flag. Pickers and recorders are started for a result, and
 * onActivityResult writes what they return into fields such as selectedMedia, audioPath, videoPath
 * and mediaType. Publishing goes through HomeworkSubmitPresenter. When there are attachments it
 * first calls uploadFiles, and showFiles then joins the returned paths and calls publishHomework;
 * with text alone it calls publishHomework directly. The presenter reports back through the view
 * methods, for example onPublishSuccess, onPublishFail, showUploadUrls and onRecordStart.
 */
package com.elbevik.app.sst.module.homework.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.app.model.MediaItem;
import com.elbevik.android.common.media.AudioPlayer;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.MediaUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.media.videorecorder.ui.CountDownRecorderActivity;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseIflytekActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.constant.enums.MissionPublishType;
import com.elbevik.app.sst.common.constant.enums.SendPopItem;
import com.elbevik.app.sst.common.dialog.CommonDialogUtils;
import com.elbevik.app.sst.common.listener.OnDialogListener;
import com.elbevik.app.sst.common.popup.MyPopupWindow;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.util.ShowPopWinUtil;
import com.elbevik.app.sst.common.widget.GridImageEditView;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.module.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.common.view.activity.SSTVideoSelectorAct;
import com.elbevik.app.sst.module.common.view.activity.XiaoXueSelectClassAct;
import com.elbevik.app.sst.module.homework.presenter.PublishContract;
import com.elbevik.app.sst.module.homework.presenter.HomeworkSubmitPresenter;
import com.elbevik.app.sst.module.timeline.model.GrowPathSelectClass;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The PublishView callbacks are used for this screen's own steps whatever their names say:
 * onPlayStart validates and publishes, onUploadEnd handles leaving, onUploadStart plays the video,
 * onRecordStop binds the image grid and showProgress renders the mission type.
 */
public class MissionPublishAct extends BaseIflytekActivity<HomeworkSubmitPresenter> implements PublishContract.PublishView {

    @BindView(R.id.ib_head_back)
    ImageButton ibBack;
    @BindView(R.id.tv_head_center_title)
    TextView tvTitle;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R.id.iv_mission_type)
    ImageView ivMissionType;
    @BindView(R.id.tv_mission_type)
    TextView tvType;
    @BindView(R.id.layout_mission_type)
    View layoutType;
    @BindView(R.id.tv_mission_desc)
    TextView tvDesc;
    @BindView(R.id.iv_micro)
    ImageView ivMicro;
    @BindView(R.id.editText)
    EditText etContent;

    @BindView(R.id.soundLinearLayout)
    LinearLayout soundLinearLayout;
    @BindView(R.id.ivSoundCover)
    ImageView ivSoundCover;// 语音封面
    @BindView(R.id.tvSoundSeconds)
    TextView tvSoundSeconds;// 语音时长
    @BindView(R.id.iv_mission_audio_delete)
    ImageView ivAudioDel;

    @BindView(R.id.videoLinearLayout)
    LinearLayout videoLinearLayout;
    @BindView(R.id.ivVideoCover)
    ImageView ivVideoCover;// 视频封面
    @BindView(R.id.ivVideoPlay)
    ImageView ivVideoPlay;// 视频播放按钮
    @BindView(R.id.tvVideoSeconds)
    TextView tvVideoSeconds;// 视频时长
    @BindView(R.id.iv_mission_video_delete)
    ImageView ivVideoDel;

    @BindView(R.id.gv_images)
    GridImageEditView gvImages;

    @BindView(R.id.tv_content_length)
    TextView tvContentLength;

    @BindView(R.id.sendUserRelativeLayout)
    View layoutReciever;
    @BindView(R.id.smsRelativeLayout)
    View layoutSms;
    @BindView(R.id.cbSmsSend)
    CheckBox cbSmsSend;// 短信提醒
    @BindView(R.id.syncRelativeLayout)
    View layoutSynchrous;
    @BindView(R.id.tvSendUser)
    TextView tvSendClass;// 选择班级
    @BindView(R.id.tv_notice_receiver)
    TextView tvReciever;

    final int initialMode = 0;
    final int secondMode = 1;
    /**
     * createPresenter fills these from AccountPreferences: schoolId from getUserCode, accountName
     * from getSchoolCode and accountRole from getTrueNameValue. The presenter calls receive
     * accountName and schoolId in the order each call site shows.
     */
    private String schoolId;
    private String accountName;
    private String accountRole;
    /**
     * The trimmed text from etContent, captured in onPlayStart or onUploadEnd. showFiles publishes
     * this captured value, not the live text.
     */
    private String content;
    /**
     * Starts as the class code from preferences and is overwritten by showUploadUrls. Case 9 of
     * onActivityResult resets it to "". An empty value blocks publishing in onPlayStart.
     */
    private String selectedClassId;
    private String classNames;
    /**
     * Receiver ids handed to publishHomework; set only by showUploadUrls, so it stays null until
     * that callback runs.
     */
    private String receiverIds;
    /**
     * The "|"-joined upload result from showFiles. On the text-only path it is passed as it
     * stands, which is null unless an earlier upload set it.
     */
    private String attachmentPaths;
    /**
     * Kind of attachment actually chosen: 1 images, 2 audio, 3 video, and 4 after onPublishFail;
     * it starts at 0. It is sent next to getMediaType(), which is derived from missionType
     * instead.
     */
    private int mediaType;
    private String videoPath;
    private String audioPath;
    private String audioDuration;
    /**
     * Set to 1 before the camera recorder and 2 before the local video picker, then passed to
     * deleteLocalFile as its source.
     */
    private int videoSource;
    /**
     * One list instance is shared with the image grid through setDataList and passed to the image
     * selector as the default selection. That is why results are applied with clear/addAll instead
     * of by replacing the reference.
     */
    private List<ImageItem> selectedMedia = new ArrayList<>();
    /**
     * Classes preselected in XiaoXueSelectClassAct. Case 9 replaces the contents only when the
     * returned list is non-empty.
     */
    private List<GrowPathSelectClass> selectedClasses;
    private AudioPlayer mediaPlayer = new AudioPlayer();// 语音播放器

    /**
     * Suppresses the file-deletion-failed toast in onRecordStart. onPublishSuccess clears it
     * before deleting recorded media, so a failed cleanup after publishing stays silent.
     */
    private boolean showDeleteToast = true;
    private boolean smsEnabled = true;// 短信开关
    /**
     * Starts true and is overwritten in createPresenter. While true the SMS row is hidden and the
     * flag sent to publishHomework is "0" even if smsEnabled is true.
     */
    private boolean smsHidden = true;// 隐藏短信开关
    private MissionPublishType missionType; // 任务类型，默认文字

    /**
     * Creating the presenter through createPresenter also loads the account values from
     * preferences as a side effect.
     */
    @Override
    public HomeworkSubmitPresenter injectDependencies() {
        return createPresenter();
    }

    /**
     * Starts the screen with no extras, so processLogic reads a null "chooseDatas" list when it is
     * opened this way.
     */
    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, MissionPublishAct.class));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_mission_publish;
    }

    /**
     * Sets the default WORD type and renders it with showProgress, then binds the image grid
     * through onRecordStop. The SMS checkbox starts from the value last saved with AppSpUtil.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvTitle.setText("发布作业");
        btnHeadRight.setVisibility(View.VISIBLE);
        btnHeadRight.setText("发布");
        missionType = MissionPublishType.WORD;
        showProgress();
        tvReciever.setText("选择班级");
        onRecordStop();

        // Uses smsHidden as it stands when initView runs; the checkbox state is still restored
        // either way.
        layoutSms.setVisibility(smsHidden ? View.GONE : View.VISIBLE);
        smsEnabled = AppSpUtil.getMissionAndChildTaskPublishSms(mAppContext);
        cbSmsSend.setChecked(smsEnabled);
        cbSmsSend.setText(smsEnabled ? "发送短信提醒" : "不发短信提醒");
    }

    /**
     * Shows the counter as num/1024. Past the limit only the number is coloured red: for num =
     * 1030, numText is "1030/1024" and indexOf("/") is 4, so the span 0 to 4 covers "1030".
     */
    @Override
    protected void onInputLength(final int num){
        String numText = num + "/1024";
        if(num>1024){
            AppUtil.setTextViewColor(numText, 0, numText.indexOf("/"), "#FF0000", tvContentLength);
        }else{
            tvContentLength.setText(num + "/1024");
        }
    }

    @Override
    protected void onRecognizedText(final String text){
        insertSentence(etContent, text);
    }

    @Override
    protected void initEvent() {
        // The base-class watcher is what drives onInputLength as the text changes.
        etContent.addTextChangedListener(new BaseIflytekActivity.ActivityTextWatcher(this));
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button runs the discard check in onUploadEnd instead of closing at
                // once.
                onUploadEnd();
            }
        });

        btnHeadRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header "发布" button runs validation and publishing in onPlayStart.
                onPlayStart();
            }
        });

        layoutType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TypeSelectAct gets the current type; the chosen type comes back as request code
                // 38.
                TypeSelectAct.start(MissionPublishAct.this, missionType);
            }
        });

        ivSoundCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 播放语音
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop(true);
                } else {
                    mediaPlayer.play(audioPath, ivSoundCover, false);
                }
            }
        });

        ivAudioDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback is stopped before the delete dialog, so audio does not keep playing
                // from a file the presenter may remove.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop(true);
                }
                confirmDelete(2, audioPath, videoPath, videoSource);
            }
        });

        // Tapping the cover or the play icon both play videoPath through onUploadStart.
        ivVideoCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUploadStart();
            }
        });

        ivVideoPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUploadStart();
            }
        });

        ivVideoDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete(3, audioPath, videoPath, videoSource);
            }
        });
        layoutReciever.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Current selectedClasses are passed as the preselection; the result arrives as
                // request code 9.
                XiaoXueSelectClassAct.start(MissionPublishAct.this, true, "学生考勤", selectedClasses);
            }
        });

        // 短信提醒切换
        cbSmsSend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    smsEnabled = true;
                    cbSmsSend.setText("发送短信提醒");
                } else {
                    smsEnabled = false;
                    cbSmsSend.setText("不发短信提醒");
                }
                // Each toggle is saved at once, so the next screen opened starts from the last
                // choice.
                AppSpUtil.setMissionAndChildTaskPublishSms(mAppContext, isChecked);
            }
        });

        ivMicro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focus moves to the content box before the base-class playStartSound is called.
                etContent.requestFocus();
                playStartSound();
            }
        });
    }
    @Override
    protected void processLogic() {
         // The list is a Serializable extra and may be null; buildClassSelection receives it as
         // is.
         selectedClasses = (List<GrowPathSelectClass>) getIntent().getSerializableExtra("chooseDatas");
        ((HomeworkSubmitPresenter) getPresenter()).buildClassSelection(selectedClasses);
        // 隐藏同步
        layoutSynchrous.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops audio when the screen leaves the foreground so playback does not continue behind
        // other screens.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes are 4 image selector, 6 camera recorder, 7 local video picker, 8 audio
        // recorder, 38 type selector and 9 class selector. Each branch checks RESULT_OK and
        // non-null data before reading extras; otherwise most branches show a cancel toast.
        switch (requestCode) {
            case 4:
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<ImageItem> imgList = (ArrayList<ImageItem>) data.getSerializableExtra("select_result2");
                    // The selector returns the full selection, including defaults passed in
                    // "default_list2", so the old list is replaced rather than appended to.
                    selectedMedia.clear();
                    selectedMedia.addAll(imgList);
                    // Rebinds the grid to the updated list and reinstalls its click handling.
                    onRecordStop();
                    mediaType = 1;
                    gvImages.setVisibility(View.VISIBLE);
                } else {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.cancel_select_photo));
                }
                break;

            case 6:
                if (resultCode == RESULT_OK && data != null) {
                    videoPath = data.getStringExtra("record_video_path");
                    String videoCoverPath = data.getStringExtra("record_video_thumbnail");
                    int videoLength = data.getIntExtra("record_video_length", 0);
                    // Shows the recorder's thumbnail file when it exists on disk; otherwise the
                    // video path itself is handed to the image loader for the cover.
                    if(new File(videoCoverPath).exists()){
                        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("file://" + videoCoverPath, ivVideoCover, ImageOptionsUtil.optImageBig());
                    }else{
                        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(videoPath, ivVideoCover, ImageOptionsUtil.optImageBig());
                    }
                    // The recorder reports length as an int (0 when the extra is missing) and it
                    // is widened to long for formatDuration.
                    tvVideoSeconds.setText(DateUtils.formatDuration((long) videoLength));
                    gvImages.setVisibility(View.GONE);
                    videoLinearLayout.setVisibility(View.VISIBLE);
                    mediaType = 3;
                } else {
                    showToast(R.drawable.bg_prompt_tip, "取消录制视频！");
                }
                break;

            case 7:
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<MediaItem> videoList = (ArrayList<MediaItem>) data.getSerializableExtra("selectedVideo");
                    // Only the first returned item is used. With an empty or missing thumbnail
                    // path, or a thumbnail file that is not on disk, the cover falls back to the
                    // video path.
                    if (!StringUtils.isEmpty(videoList) && videoList.size() > 0) {
                        MediaItem mediaItem = videoList.get(0);
                        videoPath = mediaItem.getPath();
                        String videoCoverPath = mediaItem.getThumbPath();
                        if (!StringUtils.isEmpty(videoCoverPath)) {
                            if (new File(videoCoverPath).exists()) {
                                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("file://" + videoCoverPath, ivVideoCover, ImageOptionsUtil.optImageBig());
                            } else {
                                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(videoPath, ivVideoCover, ImageOptionsUtil.optImageBig());
                            }
                        } else {
                            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(videoPath, ivVideoCover, ImageOptionsUtil.optImageBig());
                        }
                        // The picker's MediaItem supplies the duration directly, unlike the
                        // recorder branch, which reads it from an intent extra.
                        tvVideoSeconds.setText(DateUtils.formatDuration(mediaItem.getDuration()));
                        gvImages.setVisibility(View.GONE);
                        videoLinearLayout.setVisibility(View.VISIBLE);
                        mediaType = 3;
                    }
                } else {
                    showToast(R.drawable.bg_prompt_tip, "取消选择视频！");
                }
                break;

            case 8:
                if (resultCode == RESULT_OK && data != null) {
                    audioPath = data.getStringExtra("audioPath");
                    // The duration comes back as a ready-made string and is displayed unchanged.
                    // An empty path counts as a failed recording and leaves mediaType as it was.
                    audioDuration = data.getStringExtra("audioTime");
                    if (!StringUtils.isEmpty(audioPath)) {
                        mediaType = 2;
                        gvImages.setVisibility(View.GONE);
                        soundLinearLayout.setVisibility(View.VISIBLE);
                        tvSoundSeconds.setText(audioDuration);
                    } else {
                        showToast(R.drawable.bg_prompt_tip, "录音失败！");
                    }
                } else {
                    showToast(R.drawable.bg_prompt_tip, "取消录音！");
                }
                break;
            case 38:
                if (resultCode == RESULT_OK && data != null) {
                    // Only the type fields change here; showProgress redraws icon, name and
                    // description from the new value.
                    missionType = (MissionPublishType) data.getSerializableExtra("selectedType");
                    showProgress();
                }
                break;
            // 选择班级返回
            case 9:
                if (resultCode == RESULT_OK && data != null) {
                    // Names and id are cleared before rebuilding, so if no new callback sets them
                    // the empty id makes onPlayStart refuse to publish.
                    classNames = "";
                    selectedClassId = "";
                    List<GrowPathSelectClass> classList = (List<GrowPathSelectClass>) data.getSerializableExtra("chooseDatas");
                    // An empty or null result keeps the previous selection, which is then rebuilt
                    // again.
                    if (null != classList && classList.size() > 0) {
                        if (selectedClasses == null) {
                            selectedClasses = new ArrayList<>();
                        }
                        selectedClasses.clear();
                        selectedClasses.addAll(classList);
                    }
                    ((HomeworkSubmitPresenter) getPresenter()).buildClassSelection(selectedClasses);
                }
                break;
            default:
                break;
        }
    }


    /**
     * @param type      2表示语音，3表示视频
     * @param path      语音的路径
     * @param coverPath 视频的路径
     * @param source    1表示的是拍摄视频，2表示的是相册视屏
     */
    public void confirmDelete(final int type, final String path, final String coverPath, final int source) {
        // Only onSure acts: it asks the presenter to delete the given file. onRecordStart is the
        // callback that reports a failed deletion.
        new CommonDialogUtils(this, 1, false, Gravity.CENTER, "提示", "确定要删除吗？", -1, "取消", "确定", "", new OnDialogListener() {
            @Override
            public void onNeutralButton() {

            }

            @Override
            public void onSure() {
                ((HomeworkSubmitPresenter) getPresenter()).deleteLocalFile(type, path, coverPath, source);
            }

            @Override
            public void onCancel() {

            }
        }, false, true);
    }

    @Override
    public void onPlayStart() {
        // Checks run in this order: a class must be chosen, then the trimmed text must be at most
        // 1024 characters, then there must be an attachment or non-empty text.
        if (StringUtils.isEmpty(selectedClassId)) {
            showToast(R.drawable.bg_prompt_tip, "请选择班级\t");
        } else {
            content = etContent.getText().toString().trim();
            // This limit matches the 1024 shown by onInputLength. It is measured after trim, so
            // surrounding whitespace does not count.
            if (content.length() > 1024) {
                showToast(R.drawable.bg_prompt_tip, getString(R.string.publish_content_error));
            } else {
                // Any attachment sends the flow through uploadFiles first; publishing then
                // continues in showFiles, so text may be empty in this case.
                if (selectedMedia.size() != 0 || !StringUtils.isEmpty(audioPath) || !StringUtils.isEmpty(videoPath)) {
                    ((HomeworkSubmitPresenter) getPresenter()).uploadFiles(selectedMedia, audioPath, videoPath, accountName, schoolId);
                } else {
                    // Without attachments the post must carry text. The SMS value is "1" only when
                    // smsEnabled is true and smsHidden is false; for example true and true gives
                    // "0".
                    if (StringUtils.isEmpty(content)) {
                        showToast(R.drawable.bg_prompt_tip, "请正确输入内容");
                    } else {
                        ((HomeworkSubmitPresenter) getPresenter()).publishHomework(attachmentPaths, mediaType, getMediaType(), schoolId, accountName,
                                selectedClassId, content, receiverIds, smsEnabled && !smsHidden ? "1" : "0");
                    }
                }
            }

        }
    }

    /**
     * Reads the account values before the presenter is built. selectedClassId and classNames start
     * from the stored class until showUploadUrls replaces them.
     */
    public HomeworkSubmitPresenter createPresenter() {
        selectedClassId = AccountPreferences.getClassCode(mAppContext);
        classNames = AccountPreferences.getClassName(mAppContext);
        schoolId = AccountPreferences.getUserCode(mAppContext);
        accountRole = AccountPreferences.getTrueNameValue(mAppContext);
        accountName = AccountPreferences.getSchoolCode(mAppContext);
        // This is the only place smsHidden is set from preferences; initView and the publish calls
        // read it afterwards.
        smsHidden = AccountPreferences.isSstWorkClosed(mAppContext);
        return new HomeworkSubmitPresenter(this, mAppContext);
    }

    @Override
    public int getMediaType() {
        // Maps missionType to the code sent as the second type argument: PHOTO 1, AUDIO 2, VIDEO
        // 3, and WORD or any other value 4.
        int type = 4;
        if (missionType == MissionPublishType.PHOTO) {
            type = 1;
        } else if (missionType == MissionPublishType.AUDIO) {
            type = 2;
        } else if (missionType == MissionPublishType.VIDEO) {
            type = 3;
        } else if (missionType == MissionPublishType.WORD) {
            type = 4;
        }
        return type;
    }

    @Override
    public void showUploadUrls(StringBuffer classIds, StringBuffer names, StringBuffer chooseClassIds) {
        // Stores the presenter's class selection: names shown on screen, chooseClassIds kept as
        // receiverIds and classIds as the id that onPlayStart requires.
        this.classNames = names.toString();
        this.receiverIds = chooseClassIds.toString();
        this.selectedClassId = classIds.toString();
        tvSendClass.setText(classNames);
    }

    @Override
    public void onPublishFail() {
        // Hides the audio and video rows, shows the image grid again and clears both media paths,
        // so the next publish takes the image or text route. selectedMedia is left untouched.
        soundLinearLayout.setVisibility(View.GONE);
        videoLinearLayout.setVisibility(View.GONE);
        gvImages.setVisibility(View.VISIBLE);
        audioPath = null;
        videoPath = null;
        mediaType = 4;
    }

    @Override
    public void onRecordStart() {
        // Reached when a deletion reported by the presenter fails; showDeleteToast decides whether
        // the user is told.
        if (showDeleteToast) {
            showToast(R.drawable.bg_prompt_tip, "删除文件失败！");
        }
    }

    @Override
    public void onRecordStop() {
        // Hands the shared selectedMedia list to the grid and installs the grid callbacks;
        // initView and request 4 both call this.
        gvImages.setDataList(selectedMedia);
        gvImages.setOnItemViewClickListener(new GridImageEditView.OnItemViewClickListener() {
            @Override
            public void onItemClick(int position) {
                // The viewer gets the compressed paths in list order, so position indexes the same
                // image it does in the grid.
                ArrayList<String> paths = new ArrayList<String>();
                for (ImageItem imageInfo : selectedMedia) {
                    paths.add(imageInfo.getCompressPath());
                }
                SSTPhotoViewAct.start(MissionPublishAct.this, "", null, paths, position,
                        true, false);
            }

            @Override
            public void onAddClick() {
                // While no image is selected, the add button offers photo, audio, camera video or
                // local video. Once images exist it opens the image selector directly, so images
                // cannot be mixed with audio or video.
                if (selectedMedia.size() == 0) {
                    final List<SendPopItem> popItems = new ArrayList<>();
                    popItems.add(SendPopItem.XIAOXUE_PHOTO);
                    popItems.add(SendPopItem.AUDIO);
                    popItems.add(SendPopItem.XIAOXUE_VIDEO);
                    popItems.add(SendPopItem.XIAOXUE_LOCALVIDEO);
                    ShowPopWinUtil.showSendPop(MissionPublishAct.this, popItems, new MyPopupWindow.OnclickListner() {
                        @Override
                        public void onClick(int position) {
                            SendPopItem item = popItems.get(position);
                            if (item == SendPopItem.XIAOXUE_PHOTO) {
                                // 照片选择器
                                Intent intent1 = new Intent(MissionPublishAct.this, SSTImageSelectorAct.class);
                                intent1.putExtra("show_camera", true);
                                intent1.putExtra("max_select_count", 9);
                                intent1.putExtra("select_count_mode", 1);
                                intent1.putExtra("edit_image", true);
                                intent1.putExtra("edit_meibai", false);
                                intent1.putExtra("imageRootDir", "medias/image/");
                                intent1.putExtra("edit_meibai_clip", false);
                                intent1.putExtra("select_show_original", false);
                                intent1.putExtra("edit_clip_cropMode", 0);
                                intent1.putExtra("imageCompressDir", "medias/image/compress/");
                                // The current selection is passed as "default_list2" so the
                                // selector starts from it, with at most 9 images in total.
                                if (!StringUtils.isEmpty(selectedMedia)) {
                                    intent1.putExtra("default_list2",
                                            (ArrayList<ImageItem>) selectedMedia);
                                }

                                startActivityForResult(intent1, 4);
                            } else if (item == SendPopItem.AUDIO) {
                                AudioRecordAct.start(MissionPublishAct.this, AudioRecordAct.MAX_TIME);
                            } else if (item == SendPopItem.XIAOXUE_VIDEO) {
                                videoSource = 1;
                                Intent intent6 = new Intent(MissionPublishAct.this, CountDownRecorderActivity.class);
                                // The recorder is limited to 60000 ms, which is 60 seconds.
                                intent6.putExtra("duration", 60000L);
                                startActivityForResult(intent6, 6);
                            } else if (item == SendPopItem.XIAOXUE_LOCALVIDEO) {
                                videoSource = 2;
                                SSTVideoSelectorAct.start(MissionPublishAct.this, false);
                            }
                        }
                    });
                } else {
                    // 照片选择器
                    Intent intent1 = new Intent(MissionPublishAct.this, SSTImageSelectorAct.class);
                    // Same selector setup as the first branch of the popup, repeated for the case
                    // where images already exist.
                    intent1.putExtra("show_camera", true);
                    intent1.putExtra("max_select_count", 9);
                    intent1.putExtra("select_count_mode", 1);
                    intent1.putExtra("edit_image", true);
                    intent1.putExtra("edit_meibai", false);
                    intent1.putExtra("imageRootDir", "medias/image/");
                    intent1.putExtra("edit_meibai_clip", false);
                    intent1.putExtra("select_show_original", false);
                    intent1.putExtra("edit_clip_cropMode", 0);
                    intent1.putExtra("imageCompressDir", "medias/image/compress/");
                    if (!StringUtils.isEmpty(selectedMedia)) {
                        intent1.putExtra("default_list2",
                                (ArrayList<ImageItem>) selectedMedia);
                    }
                    startActivityForResult(intent1, 4);
                }
            }

            @Override
            public void onItemDelete(int position) {
                // Removes the item from both the backing list and the grid view so the two stay
                // aligned by position.
                selectedMedia.remove(position);
                gvImages.removeIndexImage(position);
            }
        });
    }


    @Override
    public void showProgress() {
        // The type enum supplies the icon resource, name and description shown in the type row.
        ivMissionType.setImageResource(missionType.getValue());
        tvType.setText(missionType.getName());
        tvDesc.setText(missionType.getDesc());
    }

    @Override
    public void hideProgress() {
        // Reports RESULT_OK to the caller and closes the screen.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onUploadEnd() {
        content = etContent.getText().toString().trim();
        // With no images, audio, video or text there is nothing to lose, so the screen closes
        // without asking.
        if (selectedMedia.size() == 0 && TextUtils.isEmpty(audioPath) && TextUtils.isEmpty(videoPath) && StringUtils.isEmpty(content)) {
            finish();
            return;
        }
        // Skips the dialog when the activity is already finishing, so it is not shown over a
        // closing window; the keyboard is hidden first.
        if (!this.isFinishing()) {
            NetworkUtil.hideKeyboard(this, etContent);
            new CommonDialogUtils(this, 1, false, Gravity.CENTER, "提示", "确定要放弃编辑吗？", -1, "取消", "确定", "", new OnDialogListener() {
                @Override
                public void onNeutralButton() {

                }

                @Override
                public void onSure() {
                    //清缓存
                    AppUtil.clearCompressDir(mAppContext);
                    // Confirming the discard clears the compressed-image cache before closing.
                    finish();
                }

                @Override
                public void onCancel() {

                }
            }, false, true);
        }

    }

    @Override
    public void showFiles(List<String> imagePaths) {
        // Upload results are joined with "|"; for example ["a.jpg","b.jpg"] becomes "a.jpg|b.jpg".
        // Publishing reuses the content captured earlier in onPlayStart.
        this.attachmentPaths = StringUtils.join(imagePaths, "|");
        ((HomeworkSubmitPresenter) getPresenter()).publishHomework(attachmentPaths, mediaType, getMediaType(), schoolId, accountName,
                selectedClassId, content, receiverIds, smsEnabled && !smsHidden ? "1" : "0");
    }

    @Override
    public void onPublishSuccess() {
        // Set before the media deletion below so that a failed cleanup does not show a toast after
        // a successful publish.
        showDeleteToast = false;
        // Only recorded audio or video files are deleted locally; for images the compress
        // directory is cleared instead.
        if (mediaType == 2 || mediaType == 3) {
            ((HomeworkSubmitPresenter) getPresenter()).deleteLocalFile(mediaType, audioPath, videoPath, videoSource);
        }
        //清缓存
        AppUtil.clearCompressDir(mAppContext);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onUploadStart() {
        // Plays the current videoPath with the system player through MediaUtil.
        MediaUtil.playVideo(this, videoPath);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the shared list when the screen is destroyed; the grid was given this same list.
        selectedMedia.clear();
    }

}
