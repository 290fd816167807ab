/*
 * Form for composing a new activity. It collects a title, an address, content capped at 150 units,
 * begin and end times from a picker, and up to nine images from a selector. Preview sends the
 * typed fields to the detail screen in preview mode. Submit validates the same fields and also
 * checks the time order, then hands everything to the presenter. The presenter uploads the images
 * first when any are selected; otherwise it submits the text directly. The presenter reports back
 * through onSubmitSuccess or onSubmitFailed: success returns RESULT_OK to the caller and finishes,
 * and onSubmitFailed doubles as the routine that rebinds the image grid.
 */
package com.elbevik.app.sst.module.news.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.android.common.widget.pickerview.DateTimePicker;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.dialog.CommonDialogUtils;
import com.elbevik.app.sst.common.listener.OnDialogListener;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.GridImageEditView;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.module.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.news.mvp.NewsPublishContract;
import com.elbevik.app.sst.module.news.mvp.NewsPublishPresenter;
import com.elbevik.app.sst.module.news.model.Activitis;

import java.util.ArrayList;
import java.util.Date;

/**
 * Description:发布活动
 */

public class ActivitiesPublishAct extends BaseAppMVPActivity<NewsPublishPresenter> implements NewsPublishContract.View2 {

    private TextView titleText;
    private Button rightButton;
    private ImageButton backButton;
    private View headLayout;

    private GridImageEditView imageEditView;
    private TextView beginTimeText;
    private TextView endTimeText;
    private TextView contentCountText;
    private TextView previewText;
    private EditText titleEdit;
    private EditText addressEdit;
    private EditText contentEdit;
    private LinearLayout beginTimeLayout;
    private LinearLayout endTimeLayout;

    private String regionId;
    private String schoolId;
    private String classId;
    private String deptId;

    private String activityTitle;
    private String activityAddress;
    private String activityContent;
    private String beginTime;
    private String endTime;
    private DateTimePicker pickerView;

    /**
     * Starts empty and never null here; a selector result replaces the whole list, and deletions
     * in the grid remove items from it by index.
     */
    private ArrayList<ImageItem> selectedImages = new ArrayList<>();

    @Override
    public NewsPublishPresenter injectDependencies() {
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_activities_publish;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headLayout = findViewById(R.id.layout_head);
        backButton = (ImageButton) findViewById(R.id.ib_head_back);
        titleText = (TextView) findViewById(R.id.tv_head_center_title);
        rightButton = (Button) findViewById(R.id.btn_head_right);
        rightButton.setText("完成");
        rightButton.setVisibility(View.VISIBLE);
        titleText.setText("发布活动");
        imageEditView = (GridImageEditView) findViewById(R.id.gv_images);

        beginTimeText = (TextView) findViewById(R.id.tv_activity_begin_time);
        endTimeText = (TextView) findViewById(R.id.tv_activity_end_time);
        previewText = (TextView) findViewById(R.id.tv_activity_preview);
        contentCountText = (TextView) findViewById(R.id.tv_activity_content_count);
        titleEdit = (EditText) findViewById(R.id.et_activity_title);
        addressEdit = (EditText) findViewById(R.id.et_activity_address);
        contentEdit = (EditText) findViewById(R.id.et_activity_content);
        beginTimeLayout = (LinearLayout) findViewById(R.id.layout_activity_begin_time);
        endTimeLayout = (LinearLayout) findViewById(R.id.layout_activity_end_time);

        // Both times default to the current moment, formatted with the same pattern the pickers
        // and submitActivity parse. The format strings must stay identical, or parseDate and
        // compareDate will misread the labels.
        beginTime = endTime = DateUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss");
        beginTimeText.setText(beginTime);
        endTimeText.setText(endTime);

        // Called here only to bind the still-empty image list and the grid's click listener before
        // any selection is made.
        onSubmitFailed();
        contentEdit.addTextChangedListener(contentWatcher);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An open time picker is dismissed and dropped before the confirm dialog appears,
                // so the two never overlap.
                if (pickerView != null && pickerView.isShowing()) {
                    pickerView.dismiss();
                    pickerView = null;
                }
                CommonDialogUtils dialogUtils = new CommonDialogUtils(ActivitiesPublishAct.this);
                dialogUtils.showTextCompleteDialog(Gravity.CENTER, new OnDialogListener() {
                    @Override
                    public void onNeutralButton() {
                    }

                    @Override
                    public void onSure() {
                        // Confirming discards the form: compressed image copies are cleared and
                        // the screen finishes without setting a result, so the list screen
                        // receives no RESULT_OK and does not refresh.
                        AppUtil.clearCompressDir(mAppContext);
                        finish();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        });

        beginTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the current begin time; a selection rewrites both the stored
                // string and the label that submitActivity reads back.
                pickerView = showDateTimePickerDialog(ActivitiesPublishAct.this, findViewById(R.id.layout_root),
                        DateTimePicker.PickerType.MONTH_DAY_HOUR_MIN, "开始时间选择", DateUtils.parseDate(beginTime, "yyyy-MM-dd HH:mm:ss"),
                        new DateTimePicker.OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date) {
                                beginTime = DateUtils.formatDate(date, "yyyy-MM-dd HH:mm:ss");
                                beginTimeText.setText(beginTime);
                            }
                        }, 1970, 2100, 1, 12);
            }
        });

        endTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The end picker also opens on beginTime, and a selection writes only endTime and
                // its label.
                pickerView = showDateTimePickerDialog(ActivitiesPublishAct.this, findViewById(R.id.layout_root),
                        DateTimePicker.PickerType.MONTH_DAY_HOUR_MIN, "结束时间选择", DateUtils.parseDate(beginTime, "yyyy-MM-dd HH:mm:ss"),
                        new DateTimePicker.OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date) {
                                endTime = DateUtils.formatDate(date, "yyyy-MM-dd HH:mm:ss");
                                endTimeText.setText(endTime);
                            }
                        }, 1970, 2100, 1, 12);
            }
        });

        previewText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preview re-reads every field and applies the same emptiness checks as submit in
                // the same order, but it does not check that the begin time precedes the end time.
                if (!ViewUtils.isFastDoubleClick()) {
                    activityTitle = titleEdit.getText().toString();
                    activityAddress = addressEdit.getText().toString();
                    activityContent = contentEdit.getText().toString();
                    beginTime = beginTimeText.getText().toString();
                    endTime = endTimeText.getText().toString();
                    if (StringUtils.isEmpty(activityTitle)) {
                        showToast("请先输入活动标题");
                    } else if (StringUtils.isEmpty(activityAddress)) {
                        showToast("请先输入活动地址");
                    } else if (StringUtils.isEmpty(activityContent)) {
                        showToast("请先输入活动内容");
                    } else if (StringUtils.isEmpty(beginTime)) {
                        showToast("请先输入开始时间");
                    } else if (StringUtils.isEmpty(endTime)) {
                        showToast("请先输入结束时间");
                    } else {
                        // The preview object carries only schoolId and the typed fields; images go
                        // separately as a path list under "FileUrl" and only when at least one is
                        // selected.
                        Activitis activity = new Activitis();
                        activity.setSchool(schoolId);
                        activity.setAddress(activityAddress);
                        activity.setContent(activityContent);
                        activity.setTitle(activityTitle);
                        activity.setStartDate(beginTime);
                        activity.setEndDate(endTime);
                        Intent intent = new Intent(ActivitiesPublishAct.this, ActivitiesDetailAct.class);
                        intent.putExtra("yulan", true);
                        intent.putExtra("activity", activity);
                        if (selectedImages != null && selectedImages.size() > 0)
                            intent.putStringArrayListExtra("FileUrl", toPathList(selectedImages));
                        // Started without a request code, because a preview returns nothing this
                        // screen needs.
                        startActivity(intent);
                    }
                }
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Network availability is checked before validation, so an offline tap only shows
                // the error toast and leaves the form untouched.
                if (hasNetwork())
                    submitActivity();
                else
                    showToast(getString(R.string.http_exception_error));
            }
        });
    }

    /**
     * Reads four account values into fields; schoolId is also reused by the preview object, and
     * the presenter receives all four plus the fixed "1".
     */
    public NewsPublishPresenter createPresenter() {
        schoolId = AccountPreferences.getSchoolCode(mAppContext);
        classId = AccountPreferences.getUserCode(mAppContext);
        deptId = AccountPreferences.getUsername(mAppContext);
        regionId = AccountPreferences.getTrueName(mAppContext);
        return new NewsPublishPresenter(this, mAppContext, schoolId, classId, deptId, regionId, "1");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Matches the request code 4 passed from onAddClick. The returned list replaces
            // selectedImages instead of being merged, and the grid is rebound. A cancel or missing
            // data only shows a toast and keeps the old selection.
            case 4:
                if (resultCode == RESULT_OK && data != null) {
                    selectedImages = (ArrayList<ImageItem>) data.getSerializableExtra("select_result2");
                    onSubmitFailed();
                } else {
                    showToast("取消选图");
                }
                break;
        }
    }

    private void previewImage(int position) {
        // Paths come from toPathList, so the viewer shows the compressed copy when one exists and
        // opens at the tapped grid index.
        SSTPhotoViewAct.start(mAppContext, "", null, toPathList(selectedImages), position, true, false);
    }

    private void submitActivity() {
        activityTitle = titleEdit.getText().toString();
        activityAddress = addressEdit.getText().toString();
        activityContent = contentEdit.getText().toString();
        beginTime = beginTimeText.getText().toString();
        endTime = endTimeText.getText().toString();
        // The first empty field wins, checked in the order title, address, content, begin, end.
        // The time-order check runs only after all of them are filled.
        if (StringUtils.isEmpty(activityTitle)) {
            showToast("你没有输入标题");
        } else if (StringUtils.isEmpty(activityAddress)) {
            showToast("你没有输入地址");
        } else if (StringUtils.isEmpty(activityContent)) {
            showToast("你没有输入内容");
        } else if (StringUtils.isEmpty(beginTime)) {
            showToast("你没有输入开始时间");
        } else if (StringUtils.isEmpty(endTime)) {
            showToast("你没有输入结束时间");
        } else if (DateUtils.compareDate(beginTime, endTime) > 0) {
            showToast("开始时间不得晚于结束时间");
        } else {
            // The loading indicator goes up before either presenter call. With images,
            // uploadImages receives all the text fields so the text can be submitted after the
            // upload.
            showLoading("发送中");
            if (selectedImages.size() > 0) {
                ((NewsPublishPresenter) getPresenter()).uploadImages(selectedImages, activityTitle, activityContent, beginTime, endTime, activityAddress);
            } else {
                ((NewsPublishPresenter) getPresenter()).submitNews(activityTitle, activityContent, beginTime, endTime, activityAddress);
            }
        }
    }

    // Caps the content at maxLength and shows the remaining count
    private TextWatcher contentWatcher = new TextWatcher() {
        private int selectionStart;
        private int selectionEnd;
        // Limit measured with StringUtils.calculateLength rather than String.length, and shown as
        // the remaining count.
        int maxLength = 150;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The cursor range is captured before any deletion so that the trimming loop knows
            // where the newly typed text ends.
            selectionStart = contentEdit.getSelectionStart();
            selectionEnd = contentEdit.getSelectionEnd();
            // Detached while editing, because s.delete below changes the text and would
            // otherwise call this watcher again from inside itself.
            contentEdit.removeTextChangedListener(contentWatcher);
            if (StringUtils.calculateLength(s) > maxLength) {
                showToast(R.drawable.bg_prompt_tip, "长度达到最大值了!");
            }
            // Removes one character just before the cursor per pass until the text fits. For
            // example, with 153 units and the cursor at the end, where each character counts as
            // one, three passes delete the last three characters and leave 150.
            while (StringUtils.calculateLength(s.toString()) > maxLength) {
                s.delete(selectionStart - 1, selectionEnd);
                selectionStart--;
                selectionEnd--;
            }
            contentEdit.setSelection(selectionStart);
            // The remaining allowance is recomputed from the trimmed text, so after trimming the
            // counter shows 0.
            int canInput = (int) (maxLength - StringUtils.calculateLength(s));
            contentCountText.setText("" + canInput);
            contentEdit.addTextChangedListener(contentWatcher);
        }
    };

    @Override
    public void onSubmitFailed() {
        // Rebinds both the data and the listener, which is why it serves as the initial setup and
        // as the refresh after a selector result, as well as the failure callback.
        imageEditView.setDataList(selectedImages);
        imageEditView.setOnItemViewClickListener(new GridImageEditView.OnItemViewClickListener() {
            @Override
            public void onItemClick(int position) {
                previewImage(position);
            }

            @Override
            public void onAddClick() {
                // Opens the selector with a cap of nine and the current selection as the default
                // list, under request code 4, which onActivityResult handles.
                startImageSelector(ActivitiesPublishAct.this, true, 9, 1, true, true, selectedImages, false, 4);
            }

            @Override
            public void onItemDelete(int position) {
                // The list and the grid are trimmed at the same index so that grid positions keep
                // mapping to selectedImages.
                selectedImages.remove(position);
                imageEditView.removeIndexImage(position);
            }
        });
    }

    @Override
    public void onSubmitSuccess() {
        // RESULT_OK is what the list screen's request 35 waits for before it refreshes.
        setResult(Activity.RESULT_OK);
        AppUtil.clearCompressDir(mAppContext);
        finish();
    }

    /**
     * Produces one path per image in selection order, preferring the compressed path and falling
     * back to the original when the compressed one is empty, so indexes match the grid.
     */
    private ArrayList<String> toPathList(ArrayList<ImageItem> listImages) {
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < listImages.size(); i++) {
            ImageItem item = listImages.get(i);
            String path = item.getCompressPath();
            if (!StringUtils.isEmpty(path)) {
                paths.add(path);
            } else {
                paths.add(item.getPath());
            }
        }
        return paths;
    }

    public void startImageSelector(Activity activity, boolean showCamera,
                                   int maxSelectCount, int selectCountMode,
                                   boolean showLocalPictures, boolean isOpenEditImage,
                                   ArrayList<ImageItem> selectedList, boolean editMeibaiClip, int reqCode) {
        // 启动图片选择器
        Intent intent = new Intent(activity, SSTImageSelectorAct.class);
        // 是否显示拍摄图片
        intent.putExtra("show_camera", showCamera);
        // 最大可选择图片数量
        intent.putExtra("max_select_count", maxSelectCount);
        // 选择模式（单选 / 多选）
        intent.putExtra("select_count_mode", selectCountMode);
        // Extras are mapped as they stand: showLocalPictures goes to "edit_image" and
        // isOpenEditImage goes to "edit_meibai".
        intent.putExtra("edit_image", showLocalPictures);
        intent.putExtra("edit_meibai", isOpenEditImage);
        intent.putExtra("imageRootDir", "medias/image/");
        // 是否开启美白修图
        intent.putExtra("edit_meibai_clip", editMeibaiClip);
        intent.putExtra("select_show_original", false);
        // 默认选择图片集合
        if (!StringUtils.isEmptyCollection(selectedList)) {
            // The current selection is passed only when it is non-empty, so the first pick starts
            // with nothing preselected.
            intent.putExtra("default_list2", selectedList);
        }

        intent.putExtra("imageCompressDir", "medias/image/compress/");
        // 启动图片选择器
        activity.startActivityForResult(intent, reqCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The selection is emptied once the screen is destroyed.
        selectedImages.clear();
    }
}
