/*
 * Lets a user submit a homework answer as photos, a recorded audio file or a video, depending on
 * the MissionPublishType passed in by launch. createPresenter reads the intent extras and account
 * values, and initView depends on them: it uses audioPath and publishType, which are assigned only
 * in createPresenter. The add button in the image grid opens an image picker, a video recorder or
 * selector, or an audio recorder, and onActivityResult stores what comes back. Submitting calls
 * uploadFiles on the presenter, then showUploadedFiles calls submitMission, then onPublishSuccess
 * removes the local media and finishes. Deleting a file asks for confirmation, then the presenter
 * reports back through onFileDeleted or onFileDeleteFailed.
 */
package com.elbevik.app.sst.module.homework.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.app.model.MediaItem;
import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.media.AudioPlayer;
import com.elbevik.android.common.media.videorecorder.ui.CountDownRecorderActivity;
import com.elbevik.android.common.util.MediaUtil;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.constant.enums.MissionPublishType;
import com.elbevik.app.sst.common.dialog.ActionBottomDialog;
import com.elbevik.app.sst.common.dialog.ActionItem;
import com.elbevik.app.sst.common.dialog.CommonDialogUtils;
import com.elbevik.app.sst.common.listener.OnDialogListener;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.widget.GridImageEditView;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.module.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.common.view.activity.SSTVideoSelectorAct;
import com.elbevik.app.sst.module.homework.presenter.MissionPublishContract;
import com.elbevik.app.sst.module.homework.presenter.MissionPublishPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MissionSubmitAct extends BaseAppMVPActivity<MissionPublishPresenter> implements MissionPublishContract.View2 {

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.btn_head_right)
    Button headRight;

    @BindView(R.id.soundLinearLayout)
    View layoutAudio;
    @BindView(R.id.videoLinearLayout)
    View layoutVideo;  //视频

    @BindView(R.id.gv_images)
    GridImageEditView gvImages;

    @BindView(R.id.ivSoundCover)
    ImageView ivAudioCover;
    @BindView(R.id.iv_mission_audio_delete)
    ImageView ivAudioDelete;

    @BindView(R.id.ivVideoCover)
    ImageView ivVideoCover;
    @BindView(R.id.ivVideoPlay)
    ImageView ivVideoPlay;
    @BindView(R.id.iv_mission_video_delete)
    ImageView ivVideoDelete;

    @BindView(R.id.tv_mission_audio_time)
    TextView tvAudioTime;
    @BindView(R.id.tvVideoSeconds)
    TextView tvVideoTime;


    /**
     * Uploaded image paths joined with "|" by showUploadedFiles, then passed to submitMission.
     */
    private String imagePaths;
    private String schoolId;
    private String classId;
    private String userId;
    private String audioPath;
    private String videoPath;

    private String missionId;
    private String submittedMissionId;

    private int videoSource;  // 视频来源(1，拍摄录像,2，从手机选择)
    private int audioDuration;  //语音文件的原始时长
    private MissionPublishType publishType;
    private ActionBottomDialog actionDialog;

    /**
     * Shared with the grid by hideProgress and replaced in place on each image selection, so the
     * grid and this list hold the same items.
     */
    private List<ImageItem> photoList = new ArrayList<>();
    private AudioPlayer audioPlayer = new AudioPlayer();
    /**
     * Assigned only when playback starts, so the stop paths rely on an earlier tap having started
     * playback.
     */
    private AnimationDrawable audioAnimation;
    /**
     * Set to false in onPublishSuccess so that delete callbacks arriving after the submit no
     * longer touch the views.
     */
    private boolean isActive = true;


    @Override
    public MissionPublishPresenter injectDependencies() {
        return createPresenter();
    }

    /**
     * Passes the recorded audio path and its duration, the publish type and both mission ids as
     * extras, which createPresenter reads back. With forResult set, the activity starts under
     * request code 80 and reports RESULT_OK after a successful submit.
     */
    public static void launch(Activity context, String audioPath, int audioDuration, MissionPublishType type, String missionId, String submittedMissionId, boolean forResult) {
        Intent intent = new Intent(context, MissionSubmitAct.class);
        intent.putExtra("audioPath", audioPath);
        intent.putExtra("audioTime", audioDuration);
        intent.putExtra("missionType", type);
        intent.putExtra("missionId", missionId);
        intent.putExtra("submittedMissionId", submittedMissionId);
        if (forResult) {
            context.startActivityForResult(intent, 80);
        } else {
            context.startActivity(intent);
        }

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_mission_submit;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText("提交作业");
        headRight.setText("提交");
        headRight.setVisibility(View.VISIBLE);

        // An audio path from the caller replaces the image grid with the audio panel. If an AUDIO
        // mission arrives without a path, the recording is treated as failed.
        if (!StringUtils.isEmpty(audioPath)) {
            gvImages.setVisibility(View.GONE);
            layoutAudio.setVisibility(View.VISIBLE);
        } else {
            if (publishType == MissionPublishType.AUDIO) {
                showToast(R.drawable.bg_prompt_tip, "录音失败！");
            }
        }

        // A null publish type, or any type other than these three, gets the image label.
        if (publishType == MissionPublishType.PHOTO) {
            gvImages.setAddBtnText("添加图片");
        } else if (publishType == MissionPublishType.AUDIO) {
            gvImages.setAddBtnText("添加音频");
        } else if (publishType == MissionPublishType.VIDEO) {
            gvImages.setAddBtnText("添加视频");
        } else {
            gvImages.setAddBtnText("添加图片");
        }

        // Here hideProgress binds photoList and the grid click handlers, so the grid works before
        // any image is chosen.
        hideProgress();
    }

    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPublishStart();
            }
        });

        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each type checks only its own media: a PHOTO submit with 0 photos shows a toast
                // and uploads nothing. A type outside the three goes straight to upload.
                if (publishType == MissionPublishType.PHOTO && photoList.size() == 0) {
                    showToast(R.drawable.bg_prompt_tip, "请选择图片！");
                } else if (publishType == MissionPublishType.AUDIO && StringUtils.isEmpty(audioPath)) {
                    showToast(R.drawable.bg_prompt_tip, "请录制声音！");
                } else if (publishType == MissionPublishType.VIDEO && StringUtils.isEmpty(videoPath)) {
                    showToast(R.drawable.bg_prompt_tip, "请添加视频！");
                } else {
                    ((MissionPublishPresenter) getPresenter()).uploadFiles(photoList, audioPath, videoPath, userId, classId);
                }
            }
        });

        ivAudioCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the cover toggles playback. The animated drawable is set before
                // getDrawable so that the cast to AnimationDrawable gets the animation.
                if (audioPlayer.isPlaying()) {
                    audioPlayer.stop();
                    audioAnimation.stop();
                    ivAudioCover.setImageResource(R.drawable.chatfrom_voice_playing);
                } else {
                    ivAudioCover.setImageResource(R.drawable.voice_from_icon_anim);
                    audioAnimation = (AnimationDrawable) ivAudioCover.getDrawable();
                    audioAnimation.start();

                    audioPlayer.play(audioPath);
                    audioPlayer.setOnPlayCompleteListener(new AudioPlayer.OnPlayCompleteListener() {
                        @Override
                        public void onPlayComplete() {
                            audioAnimation.stop();
                            ivAudioCover.setImageResource(R.drawable.chatfrom_voice_playing);
                        }
                    });
                }
            }
        });

        ivAudioDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both delete icons pass the current fields, and the presenter uses publishType
                // and videoSource to pick which file to remove.
                deleteFile(publishType, audioPath, videoPath, videoSource);
            }
        });

        ivVideoDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteFile(publishType, audioPath, videoPath, videoSource);
            }
        });

        ivVideoPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MediaUtil.playVideo(MissionSubmitAct.this, videoPath);
            }
        });

    }

    @Override
    public void onBackPressed() {
        // The back key goes through the same discard check as the header back button.
        showPublishStart();
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback when the screen leaves the foreground and puts the static icon back, the
        // same steps as a second tap on the cover.
        if (audioPlayer.isPlaying()) {
            audioPlayer.stop();
            audioAnimation.stop();
            ivAudioCover.setImageResource(R.drawable.chatfrom_voice_playing);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes: 4 is the image selector, 6 the video recorder, 7 the video selector list
        // and 8 the recorded audio.
        switch (requestCode) {
            case 4:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // The selector got the current selection as default_list2, so its result
                        // replaces the whole list. hideProgress then rebinds the grid.
                        ArrayList<ImageItem> tempList = (ArrayList<ImageItem>) data.getSerializableExtra("select_result2");
                        photoList.clear();
                        photoList.addAll(tempList);
                        hideProgress();
                    } else {
                        showToast(R.drawable.bg_prompt_tip, "获取图片失败");
                    }
                } else {
                    showToast(R.drawable.bg_prompt_tip, "取消选图");
                }
                break;

            case 6:
                if (resultCode == RESULT_OK && data != null) {
                    // For a recorded video, the path, thumbnail and length come back as separate
                    // extras, and the length falls back to 0 if it is missing.
                    videoPath = data.getStringExtra("record_video_path");
                    String thumbnail = data.getStringExtra("record_video_thumbnail");
                    int duration = data.getIntExtra("record_video_length", 0);

                    if (new File(thumbnail).exists()) {
                        ImageLoader.getInstance().displayImage("file://" + thumbnail, ivVideoCover, ImageOptionsUtil.optImageBig());
                    } else {
                        ImageLoader.getInstance().displayImage(videoPath, ivVideoCover, ImageOptionsUtil.optImageBig());
                    }
                    tvVideoTime.setText(DateUtils.formatDuration(duration));
                    gvImages.setVisibility(View.GONE);
                    layoutVideo.setVisibility(View.VISIBLE);
                } else {
                    showToast(R.drawable.bg_prompt_tip, "取消录制视频");
                }
                break;
            case 7:
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<MediaItem> selectedVideo = (ArrayList<MediaItem>) data.getSerializableExtra("selectedVideo");
                    // Only the first selected item is used, even if the list holds more.
                    if (!StringUtils.isEmptyCollection(selectedVideo) && selectedVideo.size() > 0) {
                        MediaItem mediaItem = selectedVideo.get(0);
                        videoPath = mediaItem.getPath();
                        String thumbnail = mediaItem.getThumbPath();
                        // The cover uses the thumbnail when it is set and exists on disk, and
                        // otherwise the video file itself.
                        if (!StringUtils.isEmpty(thumbnail)) {
                            if (new File(thumbnail).exists()) {
                                ImageLoader.getInstance().displayImage("file://" + thumbnail, ivVideoCover, ImageOptionsUtil.optImageBig());
                            } else {
                                ImageLoader.getInstance().displayImage("file://" + videoPath, ivVideoCover, ImageOptionsUtil.optImageBig());
                            }
                        } else {
                            ImageLoader.getInstance().displayImage("file://" + videoPath, ivVideoCover, ImageOptionsUtil.optImageBig());
                        }
                        tvVideoTime.setText(DateUtils.formatDuration(mediaItem.getDuration()));
                        gvImages.setVisibility(View.GONE);
                        layoutVideo.setVisibility(View.VISIBLE);
                    }
                } else {
                    showToast(R.drawable.bg_prompt_tip, "取消选择视频！");
                }
                break;

            case 8:
                if (resultCode == RESULT_OK && data != null) {
                    // An empty path in a successful result counts as a failed recording and leaves
                    // the grid showing.
                    audioPath = data.getStringExtra("audioPath");
                    if (!StringUtils.isEmpty(audioPath)) {
                        gvImages.setVisibility(View.GONE);
                        layoutAudio.setVisibility(View.VISIBLE);
                    } else {
                        showToast(R.drawable.bg_prompt_tip, "录音失败！");
                    }
                } else {
                    showToast(R.drawable.bg_prompt_tip, "取消录音！");
                }
                break;
        }
    }

    /**
     * 确认后删除文件
     */
    public void deleteFile(final MissionPublishType publishType, final String audioPath, final String videoPath, final int videoSource) {
        // The arguments are final copies, so onSure deletes the files that were current when the
        // dialog opened, even if the fields change while it is shown.
        new CommonDialogUtils(MissionSubmitAct.this, 1, false,
                Gravity.CENTER, "提示", "确认要删除文件吗？", Color.WHITE, "取消", "确定", "",
                new OnDialogListener() {
                    @Override
                    public void onSure() {
                        ((MissionPublishPresenter) getPresenter()).deleteLocalFile(publishType, audioPath, videoPath, videoSource);
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onNeutralButton() {
                    }
                }, false, true);
    }

    @Override
    public void showPublishStart() {
        // With no photo, audio or video there is nothing to lose, so the screen closes at once.
        // Otherwise the user must confirm discarding the edit.
        if (photoList.size() == 0
                && StringUtils.isEmpty(audioPath)
                && StringUtils.isEmpty(videoPath)) {
            finish();
        } else {
            // Skips the dialog if the activity is already finishing.
            if (!isFinishing()) {
                // The compress directory is cleared only once the user confirms.
                new CommonDialogUtils(MissionSubmitAct.this, 1, false,
                        Gravity.CENTER, "提示", "确认要放弃编辑吗？", Color.WHITE, "取消", "确定", "",
                        new OnDialogListener() {
                            @Override
                            public void onSure() {
                                AppUtil.clearCompressDir(mAppContext);
                                finish();
                            }

                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onNeutralButton() {

                            }
                        }, false, true);
            }
        }
    }

    @Override
    public void showUploadedFiles(List<String> imagePathLists) {
        // For example, ["a.jpg", "b.jpg"] becomes "a.jpg|b.jpg", which goes to submitMission along
        // with the ids read in createPresenter.
        imagePaths = StringUtils.join(imagePathLists, "|");
        ((MissionPublishPresenter) getPresenter()).submitMission(publishType, classId, schoolId, missionId, submittedMissionId, imagePaths);
    }

    @Override
    public void onPublishSuccess() {
        showToast(getString(R.string.submit_data_success), true);
        setResult(RESULT_OK);
        // Cleared before deleteLocalFile so that its callback neither resets views nor shows a
        // toast while the activity finishes.
        isActive = false;

        ((MissionPublishPresenter) getPresenter()).deleteLocalFile(publishType, audioPath, videoPath, videoSource);
        AppUtil.clearCompressDir(mAppContext);
        finish();
    }

    @Override
    public void onFileDeleted() {
        // Clears both paths and brings the grid back whichever file was removed, so a later submit
        // fails the type check until new media is added.
        if (isActive) {
            layoutAudio.setVisibility(View.GONE);
            layoutVideo.setVisibility(View.GONE);
            gvImages.setVisibility(View.VISIBLE);
            audioPath = null;
            videoPath = null;
        }
    }

    @Override
    public void onFileDeleteFailed() {
        if (isActive) {
            showToast(R.drawable.bg_prompt_tip, "删除文件失败！");
        }
    }

    @Override
    public void hideProgress() {
        // Called from initView and after each image selection to rebind the list and set up the
        // click handlers.
        gvImages.setDataList(photoList);

        gvImages.setOnItemViewClickListener(new GridImageEditView.OnItemViewClickListener() {
            @Override
            public void onItemClick(int position) {
                // The viewer gets the compressed paths in list order, so position matches the
                // tapped grid cell.
                ArrayList<String> photos = new ArrayList<>();
                for (ImageItem imageItem : photoList) {
                    photos.add(imageItem.getCompressPath());
                }

                SSTPhotoViewAct.start(MissionSubmitAct.this, "", null, photos, position, true, false);
            }

            @Override
            public void onAddClick() {
                // While the list is empty, the add button depends on the type. Once it holds
                // images, it always reopens the image selector with up to 9 images.
                if (photoList.size() == 0) {
                    if (publishType == MissionPublishType.PHOTO) {
                        Intent intent = new Intent(MissionSubmitAct.this, SSTImageSelectorAct.class);
                        intent.putExtra("show_camera", true);
                        intent.putExtra("max_select_count", 9);
                        intent.putExtra("select_count_mode", 1);
                        intent.putExtra("edit_image", true);
                        intent.putExtra("edit_meibai", false);
                        intent.putExtra("imageRootDir", "medias/image/");
                        intent.putExtra("edit_meibai_clip", false);
                        intent.putExtra("select_show_original", false);
                        intent.putExtra("imageCompressDir", "medias/image/compress/");
                        if (!StringUtils.isEmptyCollection(photoList)) {
                            intent.putExtra("default_list2", (ArrayList<ImageItem>) photoList);
                        }
                        startActivityForResult(intent, 4);
                    } else if (publishType == MissionPublishType.VIDEO) {
                        // The bottom dialog is created once and reused. A tap while it is showing
                        // only dismisses it.
                        if (actionDialog == null) {
                            actionDialog = new ActionBottomDialog(MissionSubmitAct.this);
                        }
                        if (actionDialog.isShowing()) {
                            actionDialog.dismiss();
                        } else {
                            List<ActionItem> dataList = new ArrayList<>();
                            ActionItem item1 = new ActionItem(R.color.common_color_333333, "拍摄录像");
                            ActionItem item2 = new ActionItem(R.color.common_color_333333, "从手机选择");
                            dataList.add(item1);
                            dataList.add(item2);
                            actionDialog.setDataList(dataList);
                            actionDialog.setActionItemClickListener(new ActionBottomDialog.ActionItemClickListener() {
                                @Override
                                public void onItemClick(int position, ActionItem actionItem) {
                                    // The choice is matched by label text. videoSource records 1
                                    // for a recording and 2 for a selected file, and deleteFile
                                    // passes it on.
                                    switch (actionItem.text) {
                                        case "拍摄录像":
                                            videoSource = 1;
                                            Intent videoIntent = new Intent(MissionSubmitAct.this, CountDownRecorderActivity.class);
                                            startActivityForResult(videoIntent, 6);
                                            break;
                                        case "从手机选择":
                                            videoSource = 2;
                                            SSTVideoSelectorAct.start(MissionSubmitAct.this, false);
                                            break;
                                    }
                                }
                            });
                            actionDialog.setShowTitle(false);
                            actionDialog.setShowCancelBtn(false);
                            actionDialog.show(true, Gravity.BOTTOM);
                        }
                    } else if (publishType == MissionPublishType.AUDIO) {
                        AudioRecordAct.start(MissionSubmitAct.this, AudioRecordAct.MAX_TIME);
                    }
                } else {
                    Intent intent = new Intent(MissionSubmitAct.this, SSTImageSelectorAct.class);
                    intent.putExtra("show_camera", true);
                    intent.putExtra("max_select_count", 9);
                    intent.putExtra("select_count_mode", 1);
                    intent.putExtra("edit_image", true);
                    intent.putExtra("edit_meibai", false);
                    intent.putExtra("imageRootDir", "medias/image/");
                    intent.putExtra("edit_meibai_clip", false);
                    intent.putExtra("select_show_original", false);
                    intent.putExtra("imageCompressDir", "medias/image/compress/");
                    if (!StringUtils.isEmptyCollection(photoList)) {
                        intent.putExtra("default_list2", (ArrayList<ImageItem>) photoList);
                    }
                    startActivityForResult(intent, 4);
                }

            }

            @Override
            public void onItemDelete(int position) {
                // Removes the item from both the list and the grid so that later positions stay
                // aligned.
                photoList.remove(position);
                gvImages.removeIndexImage(position);
            }
        });
    }

    /**
     * 创建相应的Presenter
     */
    public MissionPublishPresenter createPresenter() {
        // Fills the ids, type, mission ids and audio values from account preferences and the
        // launch intent before the presenter exists. initView uses these values.
        userId = AccountPreferences.getSchoolCode(mAppContext);
        classId = AccountPreferences.getUserCode(mAppContext);
        schoolId = AccountPreferences.getClassCode(mAppContext);
        publishType = (MissionPublishType) getIntent().getSerializableExtra("missionType");
        missionId = getIntent().getStringExtra("missionId");
        submittedMissionId = getIntent().getStringExtra("submittedMissionId");
        audioPath = getIntent().getStringExtra("audioPath");
        audioDuration = getIntent().getIntExtra("audioTime", 0);

        return new MissionPublishPresenter(this, mAppContext);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the shared photo list when the activity is destroyed.
        photoList.clear();
    }
}
