/*
 * Lets a user compose a notice from typed or dictated text, up to nine images, a set of recipients
 * and a needs-signing choice, then hands it to NoticeSendPresenter. Recipients arrive as intent
 * extras, first from the starting intent and later from results with code 23, and
 * onAttachmentPicked turns them into the receiver label. Images come back from the selector with
 * code 4 and are rebound to the grid by clearForm. submit checks the network, then showProgress
 * validates the receiver and content, disables the done button and sends. The presenter answers
 * with onNoticeSent, which sets the shared success flag and closes, or with showSendError, which
 * re-enables the button.
 */
package com.elbevik.app.sst.module.notice.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseIflytekActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.dialog.CommonDialogUtils;
import com.elbevik.app.sst.common.listener.OnDialogListener;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.GridImageEditView;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.module.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.notice.model.Notice;
import com.elbevik.app.sst.module.notice.presenter.NoticeSendContract;
import com.elbevik.app.sst.module.notice.presenter.NoticeSendPresenter;

import java.util.ArrayList;

public class NoticePublishAct extends BaseIflytekActivity<NoticeSendPresenter> implements NoticeSendContract.NoticeSendView {

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.gv_images)
    GridImageEditView gvImages;
    @BindView(R.id.et_notice_content)
    EditText etContent;
    @BindView(R.id.tv_content_length)
    TextView tvContentLength;
    @BindView(R.id.iv_notice_receiver)
    TextView tvReceiver;
    @BindView(R.id.iv_notice_arrow)
    ImageView ivArrow;
    @BindView(R.id.cb_notice_sign)
    CheckBox cbNoticeSign;

    /**
     * Images chosen in the selector; null until the first selection returns, and handed to the
     * grid in clearForm.
     */
    private ArrayList<ImageItem> selectedImages;
    private String content;
    /**
     * Fixed title passed to sendNotice for every notice.
     */
    private String defaultTitle = "新通知";
    private String receiverText = "";
    private String groupId;
    private String classCodes;
    private String deptCodes;
    private String customDeptCodes;
    private String classNames;
    private String memberMails;
    private String memberNames;
    private String groupName;
    /**
     * Loaded in getMediaType; showProgress takes the user id and school code from it.
     */
    private Account account;

    @Override
    public NoticeSendPresenter injectDependencies() {
        // Building the presenter also loads account, which showProgress needs later.
        return getMediaType();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_notice_publish;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText("发布通知");
        headRight.setVisibility(View.VISIBLE);
        headRight.setText("完成");
        ivArrow.setVisibility(View.GONE);

        cbNoticeSign.setChecked(false);
        cbNoticeSign.setText("不需要签收");
        etContent.requestFocus();
        etContent.addTextChangedListener(new ActivityTextWatcher(this));
        clearForm();
        onAttachmentPicked(getIntent());
    }

    @Override
    protected void onInputLength(int length) {
        // Only the colour depends on the 1024 mark. For 1030 characters the text is "1030/1024"
        // and indexOf("/") is 4, so the span from 0 to 4, the count before the slash, turns red.
        String text = length + "/1024";
        if (length > 1024) {
            AppUtil.setTextViewColor(text, 0, text.indexOf("/"), "#FF0000", tvContentLength);
        } else {
            tvContentLength.setText(length + "/1024");
        }
    }

    @Override
    protected void onRecognizedText(String text) {
        // Speech results go into the content field through the base class's insertSentence.
        insertSentence(etContent, text);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Keeps the label in step with the check state; initView sets the matching unchecked
        // label.
        cbNoticeSign.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cbNoticeSign.setText("需要签收");
                } else {
                    cbNoticeSign.setText("不需要签收");
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both codes need RESULT_OK and non-null data, so a cancelled pick leaves the current
        // images and recipients as they were.
        switch (requestCode) {
            case 4:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        // The returned list replaces the earlier selection entirely, since the
                        // current list was sent to the selector as its default.
                        selectedImages = (ArrayList<ImageItem>) data.getSerializableExtra("select_result2");
                        clearForm();
                    }
                }
                break;
            case 23:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        onAttachmentPicked(data);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttachmentPicked(Intent data) {
        // Every recipient field is overwritten, so a result missing an extra sets that field to
        // null.
        groupId = data.getStringExtra("groupId");
        classCodes = data.getStringExtra("classCodes");
        deptCodes = data.getStringExtra("deptCodes");
        customDeptCodes = data.getStringExtra("customDeptCodes");
        classNames = data.getStringExtra("classNames");
        memberMails = data.getStringExtra("memberMails");
        memberNames = data.getStringExtra("memberNames");

        groupName = data.getStringExtra("groupName");
        // receiver label: the group name, else class names and/or member names
        if (!StringUtils.isEmpty(groupId) && !StringUtils.isEmpty(groupName)) {
            receiverText = groupName;
        } else {
            if (!StringUtils.isEmpty(classNames)) {
                if (!StringUtils.isEmpty(memberNames)) {
                    receiverText = classNames + "|" + memberNames;
                } else {
                    receiverText = classNames;
                }
            } else {
                // With no class names this may be empty or null; TextView.setText(null) leaves the
                // label blank, and showProgress then refuses to send.
                receiverText = memberNames;
            }
            // The label also becomes groupName, so sendNotice gets a name even without a group;
            // for example, classNames "A" and memberNames "B" give "A|B".
            groupName = receiverText;
        }
        tvReceiver.setText(receiverText);
    }

    @Override
    public void clearForm() {
        // Rebinds the grid to the current selection and reinstalls its listeners; this runs on
        // start and after each selector result.
        gvImages.setDataList(selectedImages);
        gvImages.setOnItemViewClickListener(new GridImageEditView.OnItemViewClickListener() {
            @Override
            public void onAddClick() {
                Intent intent = new Intent(NoticePublishAct.this, SSTImageSelectorAct.class);
                intent.putExtra("show_camera", true);
                // Caps the selection at nine images; request code 4 routes the result to
                // onActivityResult.
                intent.putExtra("max_select_count", 9);
                intent.putExtra("select_count_mode", 1);
                intent.putExtra("edit_image", true);
                intent.putExtra("edit_meibai", false);
                intent.putExtra("imageRootDir", "medias/image/");
                intent.putExtra("imageCompressDir", "medias/image/compress/");
                intent.putExtra("edit_meibai_clip", false);
                // The current images go to the selector as its default list.
                if (!StringUtils.isEmpty(selectedImages)) {
                    intent.putExtra("default_list2", selectedImages);
                }
                startActivityForResult(intent, 4);
            }

            @Override
            public void onItemDelete(int position) {
                // Removes the image from both the list and the grid, so positions stay aligned for
                // later deletes and previews.
                selectedImages.remove(position);
                gvImages.removeIndexImage(position);
            }

            @Override
            public void onItemClick(int position) {
                previewImage(position);
            }
        });
    }

    @Override
    public void onNoticeSent(Notice notice) {
        headRight.setEnabled(true);
        // NoticeListAct.onResume checks this flag and reloads its list.
        AppSpUtil.setNoticeSendSuccess(mAppContext, true);
        showToast(getString(R.string.send_data_success), true);
        // A result is set only when the presenter returns the notice; the screen closes either
        // way.
        if (notice != null) {
            Intent result = new Intent();
            result.putExtra("newNotice", notice);
            setResult(Activity.RESULT_OK, result);
        }
        finish();
    }

    @Override
    public void showSendError(String s) {
        // Re-enables the button that showProgress disabled, so the user can retry.
        headRight.setEnabled(true);
        showToast(R.drawable.bg_prompt_tip, s);
    }

    public NoticeSendPresenter getMediaType() {
        account = AccountPreferences.loadAccount(mAppContext);
        return new NoticeSendPresenter(this, mAppContext, account);
    }

    @Override
    public void onBackPressed() {
        // System back goes through the same confirm dialog as the header back button.
        goBack(null);
    }

    @OnClick({R.id.ib_head_back})
    public void goBack(View view) {
        NetworkUtil.hideSoftInput(this, etContent);
        CommonDialogUtils dialogUtils = new CommonDialogUtils(this);
        dialogUtils.showTextCompleteDialog(17, new OnDialogListener() {
            @Override
            public void onSure() {
                // Confirming discards the draft: the compress directory is cleared and the screen
                // closes. Cancel keeps the user editing.
                AppUtil.clearCompressDir(mAppContext);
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

    @OnClick({R.id.btn_head_right})
    public void submit(View view) {
        if (ViewUtils.isFastDoubleClick()) {
            return;
        }
        // Validation and sending run only when a network is present.
        if (hasNetwork()) {
            showProgress();
        } else {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.http_exception_error));
        }
    }

    @OnClick({R.id.iv_micro})
    public void startMicro(View view) {
        // Focuses the content field so dictated text lands there.
        etContent.requestFocus();
        playStartSound();
    }

    private void previewImage(int position) {
        ArrayList<String> selected = new ArrayList<>();
        for (ImageItem item : selectedImages) {
            // Uses the compressed copy when it exists, otherwise the original path; the list keeps
            // the selection order, so position indexes it directly.
            selected.add(StringUtils.isEmpty(item.getCompressPath()) ? item.getPath() : item.getCompressPath());
        }
        SSTPhotoViewAct.start(this, "", null, selected, position, true, false);
    }

    private void showProgress() {
        content = etContent.getText().toString();
        // The receiver text is trimmed, so a label made only of spaces counts as empty.
        String noticeReceiver = tvReceiver.getText().toString().trim();
        if (StringUtils.isEmpty(noticeReceiver)) {
            showToast(R.drawable.bg_prompt_tip, "请选择接收人");
        } else if (StringUtils.isEmpty(content)) {
            showToast(R.drawable.bg_prompt_tip, "请填写内容");
        } else {
            // Stays disabled until onNoticeSent or showSendError runs, which blocks a second send
            // while one is pending.
            headRight.setEnabled(false);
            boolean needSign = cbNoticeSign.isChecked();
            ((NoticeSendPresenter) getPresenter()).sendNotice(selectedImages, account.getUserId(), account.getSchoolCode(), defaultTitle, content, groupId, groupName, classCodes, deptCodes, customDeptCodes, memberMails, needSign);
        }
    }
}
