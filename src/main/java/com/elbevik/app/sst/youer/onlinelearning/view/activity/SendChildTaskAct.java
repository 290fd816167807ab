/*
 * Lets a teacher compose and publish a child task: a text body, target classes, an optional SMS
 * reminder, and one kind of attachment (the course entry, images, a video or courseware items).
 * Pickers return through onActivityResult, which rebuilds taskTypes and sets taskMode, the grid's
 * column count and the adapter mode together. Pressing the header button validates the input.
 * Image and video tasks then upload files through the presenter, and onFileUploaded publishes once
 * an empty upload result arrives; other tasks publish at once. Course data is loaded after storage
 * permission is granted, from the cache for the current month when present, and onPublished closes
 * the page and opens the task list page.
 */
package com.elbevik.app.sst.youer.onlinelearning.view.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.app.model.MediaItem;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.android.common.media.videorecorder.ui.MediaRecorderActivity;
import com.elbevik.android.common.widget.CustomGridView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.api.AppApiCenter;
import com.elbevik.app.sst.base.BaseAppActivity;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.dialog.CommonDialogUtils;
import com.elbevik.app.sst.common.listener.OnDialogListener;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.module.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.common.view.activity.SSTVideoSelectorAct;
import com.elbevik.app.sst.module.common.view.activity.SelectContactsAct;
import com.elbevik.app.sst.module.timeline.model.GrowPathSelectClass;
import com.elbevik.app.sst.youer.onlinelearning.presenter.OnlineCoursePresenterImpl;
import com.elbevik.app.sst.youer.onlinelearning.presenter.OnlineCourseContract;
import com.elbevik.app.sst.youer.onlinelearning.model.Course;
import com.elbevik.app.sst.youer.onlinelearning.model.CourseInfo;
import com.elbevik.app.sst.youer.onlinelearning.model.Courseware;
import com.elbevik.app.sst.youer.onlinelearning.model.TaskType;
import com.elbevik.app.sst.youer.onlinelearning.view.adapter.TaskImageAdapter;

import java.util.ArrayList;
import java.util.List;

public class SendChildTaskAct extends BaseAppMVPActivity<OnlineCoursePresenterImpl> implements OnlineCourseContract.OnlineCourseView {
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button rightBtn;
    @BindView(R.id.layout_head)
    View layoutHead;
    @BindView(R.id.view_line)
    View line;
    @BindView(R.id.gv_task_img)
    CustomGridView gridview;
    @BindView(R.id.et_task_content)
    EditText content;
    @BindView(R.id.tv_sel_class)
    TextView selClass;
    @BindView(R.id.tv_sel_sms)
    TextView selSms;
    @BindView(R.id.ll_sel_sms)
    LinearLayout layoutSms;

    /**
     * Month from AppUtil at startup; it keys the course cache and is compared with the stored
     * month in showCourses.
     */
    private int currentMonth;
    private String classCode;
    private String userId;
    private String userCode;
    private String schoolCode;
    private int userType;
    private String taskContent = "";
    /**
     * Built up by onFileUploaded as "path|" segments and reset to empty on each send attempt.
     */
    private String uploadedPaths = "";
    /**
     * Attachment kind: 1 course entry (the default), 2 images, 3 a single video, 4 courseware
     * items, as set by onActivityResult.
     */
    private int taskMode = 1;
    private String selectedClassCodes;
    private String selectedClassNames;
    private TaskImageAdapter taskAdapter;
    /**
     * Kept index-aligned with the adapter's image items so onImageRemoved can remove by the same
     * position.
     */
    private List<ImageItem> selectedImages = new ArrayList<>();
    private ArrayList<Courseware> selectedCoursewares = new ArrayList<>();
    private List<TaskType> taskTypes = new ArrayList<>();
    private List<String> uploadedUrls = new ArrayList<>();
    private CourseInfo courseInfo = new CourseInfo();
    private Course course = new Course();
    /**
     * The reminder is sent as "1" only when sendSms is true and smsHidden is false; for example,
     * smsHidden true always yields "0".
     */
    private boolean sendSms = true;
    private boolean smsHidden = true;

    @Override
    public OnlineCoursePresenterImpl injectDependencies() {
        return createPresenter();
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as the application context, start
     * this page.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SendChildTaskAct.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_sendchildtask;
    }

    @Override
    public void clearSelection() {

        // 收集待上传的图片或视频路径
        for (TaskType type : taskTypes) {
            // Image mode collects item image URLs and video mode collects the video URL; modes 1
            // and 4 add nothing.
            if (taskMode == 2) {
                uploadedUrls.add(type.getImgUrl());
            } else if (taskMode == 3) {
                uploadedUrls.add(type.getVoideUrl());
            }
        }

        if (taskMode == 2 || taskMode == 3) {
            String uploadedPath = null;
            if (uploadedUrls.size() > 0) {
                // 图片模式不传单个路径，视频模式取最后一个
                for (int i = 0; i < uploadedUrls.size(); i++) {
                    String upldImgUrl = uploadedUrls.get(i);
                    // After the loop the path is null in image mode and the last collected URL in
                    // video mode, so a single video item yields its own path.
                    uploadedPath = (taskMode == 2) ? null : upldImgUrl;
                }
            }

            ((OnlineCoursePresenterImpl) getPresenter()).uploadFiles(selectedImages, uploadedPath, null, schoolCode, userId);
        } else {
            ((OnlineCoursePresenterImpl) getPresenter()).publishCourse(selectedClassCodes, selectedClassNames, userId, schoolCode, taskContent, userCode, taskMode, uploadedPaths, courseInfo, taskTypes, selectedCoursewares, sendSms && !smsHidden ? "1" : "0", 3);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setText("完成");
        selSms.setText("发送短信提醒");
        headTitle.setText("发布任务");
        // Starts in course mode: one column, separator hidden, adapter mode 1, matching the
        // initial taskMode.
        gridview.setNumColumns(1);
        line.setVisibility(View.GONE);
        currentMonth = AppUtil.getMonth();
        taskAdapter = new TaskImageAdapter(this, taskTypes);
        taskAdapter.setMode(1);
        gridview.setAdapter(taskAdapter);
    }

    @OnClick(R.id.ib_head_back)
    public void goBack(View v) {
        // Skips the exit dialog once the activity is already finishing.
        if (!isFinishing()) {
            confirmExit();
        }
    }

    @OnClick(R.id.ll_sel_class)
    public void goSelClass(View v) {
        if (!ViewUtils.isFastClick()) {
            // The picker result is read in onActivityResult case 1 from the classCodes and
            // classNames extras.
            SelectContactsAct.start(this, "class", selectedClassCodes, null, true, true, 1);
        }
    }

    @OnClick(R.id.ll_sel_sms)
    public void goSelSms(View v) {

        // The label text itself holds the toggle state, so the label and sendSms flip together
        // before the choice is saved for the next launch.
        if (selSms.getText().toString().trim().equals("发送短信提醒")) {
            selSms.setText("不发短信提醒");
            sendSms = false;
        } else {
            selSms.setText("发送短信提醒");
            sendSms = true;
        }

        AppSpUtil.setMissionAndChildTaskPublishSms(mAppContext, sendSms);
    }

    @OnClick(R.id.btn_head_right)
    public void goSendTask(View v) {
        if (!ViewUtils.isFastClick()) {
            // Takes the adapter's current items so removals made in the grid are counted before
            // deciding whether anything must be uploaded.
            taskTypes = taskAdapter.getItems();
            // Cleared so a retried send does not append to paths from an earlier attempt.
            uploadedPaths = "";
            // isPageVisible validates the text and class label and also stores the trimmed text in
            // taskContent, so it must run before publishing.
            if (isPageVisible()) {
                if (taskTypes.size() > 0) {
                    clearSelection();
                } else {
                    ((OnlineCoursePresenterImpl) getPresenter()).publishCourse(selectedClassCodes, selectedClassNames, userId, schoolCode, taskContent, userCode, taskMode, uploadedPaths, courseInfo, taskTypes, selectedCoursewares, sendSms && !smsHidden ? "1" : "0", 3);
                }
            }
        }
    }

    @Override
    protected void initEvent() {
        taskAdapter.setOnItemActionListener(new TaskImageAdapter.OnItemActionListener() {
            @Override
            public void onSelectPhotos(ArrayList<String> urls) {
                Intent intent = new Intent(SendChildTaskAct.this, SSTImageSelectorAct.class);
                intent.putExtra("show_camera", true);
                intent.putExtra("max_select_count", 9);
                intent.putExtra("select_count_mode", 1);
                intent.putExtra("edit_image", true);
                intent.putExtra("edit_meibai", true);
                intent.putExtra("imageRootDir", "medias/image/");
                intent.putExtra("edit_meibai_clip", false);
                intent.putExtra("select_show_original", false);
                intent.putExtra("imageCompressDir", "medias/image/compress/");
                if (!StringUtils.isListEmpty(selectedImages)) {
                    intent.putExtra("default_list2", (ArrayList) selectedImages);
                }
                startActivityForResult(intent, 4);
            }

            @Override
            public void onSelectOldVideo() {
                Intent intent =
                        new Intent(SendChildTaskAct.this, MediaRecorderActivity.class);
                // Recorder output is handled in onActivityResult case 6.
                startActivityForResult(intent, 6);
            }

            @Override
            public void onSelectCourseware(boolean back, String courseId, int num) {
                Intent intent = new Intent(SendChildTaskAct.this, CoursewareAct.class);
                intent.putExtra("courseId", courseId);
                // The current courseware selection is passed in; the picker answers with request
                // code 83, either RESULT_OK with a list or result code 84 with a single course
                // entry.
                intent.putExtra("selectCount", num);
                intent.putExtra("isLeft", back);
                intent.putExtra("selectedList", selectedCoursewares);
                startActivityForResult(intent, 83);
            }

            @Override
            public void onSelectLocalVideo() {
                SSTVideoSelectorAct.start(SendChildTaskAct.this, false);
            }

            @Override
            public void onPreviewImage(ArrayList<String> urls, int position) {
                SSTPhotoViewAct.start(SendChildTaskAct.this, "", null, urls, position, true, false);
            }

            @Override
            public void onImageRemoved(int pos) {
                // Bounds-checked because the adapter may report positions of items that have no
                // matching entry in selectedImages.
                if (selectedImages.size() > pos) {
                    selectedImages.remove(pos);
                }
            }

            @Override
            public void onCoursewareRemoved(int position) {
                if (selectedCoursewares.size() > position) {
                    selectedCoursewares.remove(position);
                }
            }
        });
    }

    @Override
    protected void processLogic() {
        // userId receives the account user code and userCode the account's true-name value; both
        // are passed on to the presenter as named here.
        userId = AccountPreferences.getUserCode(mAppContext);
        userCode = AccountPreferences.getTrueNameValue(mAppContext);
        userType = AccountPreferences.getUserType(mAppContext);
        classCode = AccountPreferences.getClassCode(mAppContext);
        schoolCode = AccountPreferences.getSchoolCode(mAppContext);
        smsHidden = AccountPreferences.isSstWorkClosed(mAppContext);
        // When the account flag is set, the SMS row is hidden and the reminder is forced off in
        // every publish call.
        layoutSms.setVisibility(smsHidden ? View.GONE : View.VISIBLE);
        sendSms = AppSpUtil.getMissionAndChildTaskPublishSms(mAppContext);
        selSms.setText(sendSms ? "发送短信提醒" : "不发短信提醒");
        // Reads any cached course for this month, then asks the presenter for the course list;
        // results come back through showCourses and showClasses.
        showLoading(getString(R.string.load_data_start));
        loadCourses(false, null);
        ((OnlineCoursePresenterImpl) getPresenter()).loadCourseList(userId, schoolCode, userType, 2);
    }

    /**
     * With isRefresh true and non-empty JSON the course data is written to the cache; otherwise
     * the cached course for class, user and month is parsed, or course type 1 is requested when
     * the cache is empty.
     */
    public void loadCourses(final boolean isRefresh, final String courseJson) {
        String[] perms = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // Nine is the permission request code, reused by alertAppSetPermission when the user is
        // sent to the settings screen.
        performCodeWithPermission(getString(R.string.permission_app_storage),
                9, perms, new BaseAppActivity.PermissionCallback() {
                    @Override
                    public void onPermissionGranted() {
                        if (isRefresh && !StringUtils.isEmpty(courseJson)) {
                            ((OnlineCoursePresenterImpl) getPresenter()).cacheCourse(classCode, userId, currentMonth, courseJson);
                        } else {
                            course = ((OnlineCoursePresenterImpl) getPresenter()).getCourse(classCode, userId, currentMonth);
                            if (course != null) {
                                // Posting defers parsing of the cached JSON to a later pass of the
                                // main looper instead of running it inside the permission
                                // callback.
                                new Handler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ((OnlineCoursePresenterImpl) getPresenter()).loadCoursesFromJson(course.getCourseJson());
                                    }
                                });
                            } else {
                                ((OnlineCoursePresenterImpl) getPresenter()).loadCourseByType(1);
                            }
                        }
                    }

                    @Override
                    public void onPermissionDenied(Boolean hasPermission) {
                        // When hasPermission is true the user is prompted to grant access in
                        // settings; otherwise a toast is shown and the page closes, since course
                        // loading depends on storage.
                        if (hasPermission) {
                            alertAppSetPermission("需要获取这些权限才能继续使用", 9);
                        } else {
                            showToast(R.drawable.bg_prompt_tip,
                                    getString(R.string.permission_deny_tip));
                            SendChildTaskAct.this.finish();
                        }
                    }
                });
    }

    public OnlineCoursePresenterImpl createPresenter() {
        return new OnlineCoursePresenterImpl(this);
    }

    @Override
    public boolean isPageVisible() {
        boolean result = false;

        taskContent = content.getEditableText().toString().trim();
        if (StringUtils.isEmpty(taskContent)) {
            showToast(R.drawable.bg_prompt_tip, "内容不可为空!");
        } else if (StringUtils.isEmpty(selClass.getText().toString().trim())) {
            showToast(R.drawable.bg_prompt_tip, "班级不可为空!");
        } else {
            result = true;
        }

        return result;
    }

    @Override
    public void onPublished() {
        // Sets the refresh flag before closing, then opens the task list page built from the
        // account's user, type, school and account class code, not the selected classes.
        showToast("发布成功", true);
        AppSpUtil.setRefreshChildUp(mAppContext, true);
        finish();
        String url = AppApiCenter.serverUrl("http://i.school.example/childtask/Home/List?UserId=" + userId
                + "&UserType=" + userType + "&SchoolCode="
                + schoolCode + "&ClassCode=" + classCode);
        ChildTaskHtmlAct.start(mAppContext, false, "2", url, "亲子任务");
    }

    @Override
    public void showCourses(List<Course> courses, String courseJson) {

        // A non-empty list makes the first course's first entry the single task item, which
        // requires getKechengList to have at least one element.
        if (!StringUtils.isListEmpty(courses)) {
            taskTypes.clear();
            List<CourseInfo> infos = courses.get(0).getKechengList();
            courseInfo = infos.get(0);
            TaskType type = new TaskType();
            type.setImgUrl(infos.get(0).getPics());
            taskTypes.add(type);
            taskAdapter.notifyDataSetChanged();
            taskAdapter.setCourseInfo(courseInfo);
        } else {
            int cm = AppSpUtil.getChildeMonth(mAppContext);
            // An empty result refreshes the cache at most once per month: the JSON is cached and
            // the stored month updated, so a second empty result in the same month does nothing.
            if (cm != currentMonth) {
                loadCourses(true, courseJson);
                AppSpUtil.setChildeMonth(mAppContext, currentMonth);
            }
        }
    }

    @Override
    public void showClasses(List<GrowPathSelectClass> clss) {
        // Defaults to the first returned class, or to the account's own class when the list is
        // null or empty.
        if (clss != null && clss.size() > 0) {
            selectedClassCodes = clss.get(0).getCode();
            selectedClassNames = clss.get(0).getName();
        } else {
            selectedClassCodes = AccountPreferences.getClassCode(mAppContext);
            selectedClassNames = AccountPreferences.getClassName(mAppContext);
        }

        selClass.setText(selectedClassNames);
    }

    @Override
    public void onFileUploaded(String uploadPaths) {
        if (!StringUtils.isEmpty(uploadPaths)) {
            uploadedPaths += uploadPaths + "|";
        } else {
            AppUtil.clearCompressDir(mAppContext);
            ((OnlineCoursePresenterImpl) getPresenter()).publishCourse(selectedClassCodes, selectedClassNames, userId, schoolCode, taskContent, userCode, taskMode, uploadedPaths, courseInfo, taskTypes, selectedCoursewares, sendSms && !smsHidden ? "1" : "0", 3);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case 1:
                // Minus one is Activity.RESULT_OK. The label shows names as returned, while the
                // stored names use "|" in place of commas, so "A,B" is shown as "A,B" and sent as
                // "A|B".
                if (data != null && resultCode == -1) {
                    String bjCodes = data.getStringExtra("classCodes");
                    String bjNames = data.getStringExtra("classNames");
                    selectedClassCodes = bjCodes;
                    selClass.setText(bjNames);
                    // With empty names the label is cleared, but selectedClassNames keeps its
                    // earlier value.
                    if (!StringUtils.isEmpty(bjNames)) {
                        bjNames = bjNames.replaceAll(",", "|");
                        selectedClassNames = bjNames;
                    }
                }
                break;
            case 4:
                if (data != null && resultCode == -1) {
                    ArrayList<ImageItem> images = (ArrayList<ImageItem>) data
                            .getSerializableExtra("select_result2");
                    // The selection is always replaced, but taskMode and the grid change only when
                    // the picker returned at least one image.
                    selectedImages.clear();
                    selectedImages.addAll(images);
                    List<TaskType> types = new ArrayList<>();
                    if (!StringUtils.isListEmpty(images)) {
                        for (ImageItem imageItem : images) {
                            TaskType type = new TaskType();
                            // The compressed copy, not the original, becomes the item image.
                            type.setImgUrl(imageItem.getCompressPath());
                            types.add(type);
                        }
                    }
                    if (!StringUtils.isListEmpty(types)) {
                        taskTypes.clear();
                        taskTypes.addAll(types);
                        taskMode = 2;
                        gridview.setNumColumns(3);
                        line.setVisibility(View.VISIBLE);
                        taskAdapter.notifyDataSetChanged();
                        taskAdapter.setMode(2);
                    }
                }
                break;
            case 7:
                if (resultCode == RESULT_OK) {
                    ArrayList<MediaItem> videos = (ArrayList<MediaItem>) data.getSerializableExtra("selectedVideo");
                    // Only the first returned video is used, and any selected images are dropped
                    // because a task holds one kind of attachment.
                    if (!StringUtils.isListEmpty(videos) && videos.size() > 0) {
                        MediaItem mediaItem = videos.get(0);
                        String path = mediaItem.getPath();
                        String thumbPath = mediaItem.getThumbPath();
                        TaskType type = new TaskType();
                        type.setVoideUrl(path);
                        type.setImgUrl(thumbPath);
                        type.setTimeLength(mediaItem.getDuration());
                        selectedImages.clear();
                        taskTypes.clear();
                        taskTypes.add(type);
                        taskMode = 3;
                        gridview.setNumColumns(1);
                        line.setVisibility(View.VISIBLE);
                        taskAdapter.notifyDataSetChanged();
                        taskAdapter.setMode(taskMode);
                    }
                }
                break;
            case 6:
                if (resultCode == RESULT_OK) {
                    String ecordVideoPath =
                            data.getStringExtra("record_video_path");
                    String ecordVideoThumbnail =
                            data.getStringExtra("record_video_thumbnail");
                    // Duration defaults to 0 when the recorder omits it, and the item is added
                    // only if both the video path and the thumbnail are present.
                    int videoDuration =
                            data.getIntExtra("record_video_length", 0);

                    if (!StringUtils.isEmpty(ecordVideoPath) && !StringUtils.isEmpty(ecordVideoThumbnail)) {

                        TaskType type = new TaskType();
                        type.setVoideUrl(ecordVideoPath);
                        type.setImgUrl(ecordVideoThumbnail);
                        type.setTimeLength(videoDuration);
                        selectedImages.clear();
                        taskTypes.clear();
                        taskTypes.add(type);
                        taskMode = 3;
                        gridview.setNumColumns(1);
                        line.setVisibility(View.VISIBLE);
                        taskAdapter.notifyDataSetChanged();
                        taskAdapter.setMode(taskMode);
                    }
                }
                break;
            case 83:
                if (resultCode == RESULT_OK) {
                    List<Courseware> selectedList = (List<Courseware>) data.getSerializableExtra("wareList");
                    if (!StringUtils.isListEmpty(selectedList)) {
                        // Courseware replaces the current attachment, and each item shows its
                        // picture and title in a two-column grid.
                        selectedCoursewares.clear();
                        selectedCoursewares.addAll(selectedList);
                        List<TaskType> types = new ArrayList<>();
                        for (Courseware courseware : selectedList) {
                            TaskType type = new TaskType();
                            type.setImgUrl(courseware.getPics());
                            type.setName(courseware.getTitle());
                            types.add(type);
                        }
                        taskTypes.clear();
                        taskTypes.addAll(types);
                        taskMode = 4;
                        gridview.setNumColumns(2);
                        line.setVisibility(View.VISIBLE);
                        taskAdapter.notifyDataSetChanged();
                        taskAdapter.setMode(taskMode);
                    }
                } else if (resultCode == 84) {
                    courseInfo = (CourseInfo) data.getSerializableExtra("courseInfo");
                    if (courseInfo != null) {
                        TaskType type = new TaskType();
                        type.setImgUrl(courseInfo.getPics());
                        taskTypes.clear();
                        taskTypes.add(type);
                        taskMode = 1;
                        gridview.setNumColumns(1);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        gridview.setLayoutParams(params);
                        line.setVisibility(View.GONE);
                        taskAdapter.notifyDataSetChanged();
                        taskAdapter.setCourseInfo(courseInfo);
                        taskAdapter.setMode(1);
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * 是否退出确认
     */
    private void confirmExit() {
        // Hides the keyboard first so it does not stay over the dialog.
        NetworkUtil.hideSoftInput(this, content);
        CommonDialogUtils comdia = new CommonDialogUtils(this);
        comdia.showTextCompleteDialog(Gravity.CENTER, new OnDialogListener() {
            @Override
            public void onSure() {
                finish();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onNeutralButton() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Clearing the lists after super.onDestroy releases the selections held by this instance.
        super.onDestroy();
        selectedImages.clear();
        taskTypes.clear();
        selectedCoursewares.clear();
        uploadedUrls.clear();
    }
}
