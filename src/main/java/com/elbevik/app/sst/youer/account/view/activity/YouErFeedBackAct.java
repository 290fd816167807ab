/*
 * Collects a free-text suggestion and submits it together with account values read from
 * preferences. processLogic sets up the header, loads the school code, user code, class code, name
 * and mobile, and opens the keyboard. When the stored mobile is empty, it uses the phone number
 * that NetworkUtil reads instead. The submit button asks the presenter to validate the text and,
 * only if it passes, to submit it; onFeedbackSubmitted then closes the screen. Leaving through the
 * header back button or the back key asks for confirmation only when the field holds text.
 */
package com.elbevik.app.sst.youer.account.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.dialog.CommonDialogUtils;
import com.elbevik.app.sst.common.listener.OnDialogListener;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.youer.account.presenter.FeedbackContract;
import com.elbevik.app.sst.youer.account.presenter.FeedbackPresenter;

public class YouErFeedBackAct extends BaseAppMVPActivity<FeedbackPresenter> implements FeedbackContract.FeedbackView {
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;

    @BindView(R.id.btn_head_right)
    Button headRight;

    @BindView(R.id.et_seggustion)
    EditText etSuggestion;

    private String schoolId;

    private String userName;

    private String orgId;

    private String mobile;

    private String teacherId;

    private String content;

    @Override
    public FeedbackPresenter injectDependencies() {
        return createPresenter();
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, YouErFeedBackAct.class));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_youer_feedback;
    }

    @Override
    protected void processLogic() {
        headTitle.setText("帮助与反馈");
        headRight.setText("提交");
        headRight.setVisibility(View.VISIBLE);
        schoolId = AccountPreferences.getSchoolCode(mAppContext);
        teacherId = AccountPreferences.getUserCode(mAppContext);
        orgId = AccountPreferences.getClassCode(mAppContext);
        userName = AccountPreferences.getTrueNameValue(mAppContext);
        mobile = AccountPreferences.getMobile(mAppContext);

        // Opens the keyboard after the delay in setFieldError; with show true, the field supplies
        // only the context.
        setFieldError(true, etSuggestion);
        // An empty stored mobile is replaced with the number that NetworkUtil reports for the
        // device.
        if (StringUtils.isEmpty(mobile)) {
            mobile = NetworkUtil.getPhoneNumber(mAppContext);
        }
    }

    public FeedbackPresenter createPresenter() {
        return new FeedbackPresenter(this, this);
    }

    @Override
    public void onFeedbackSubmitted() {
        finish();
    }

    @Override
    public void setFieldError(final boolean show, final EditText field) {
        // The runnable runs 500 ms later, on the looper of the thread that created this Handler.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) field
                        .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (show) {
                    // toggleSoftInput flips the keyboard rather than forcing it open, so it hides
                    // a keyboard that is already showing.
                    imm.toggleSoftInput(0,
                            InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    // Hiding needs the field's window token, so the field must be attached by the
                    // time the runnable runs.
                    imm.hideSoftInputFromWindow(field.getWindowToken(), 0);
                }
            }
        }, 500);
    }

    @OnClick({R.id.ib_head_back})
    public void goBack(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard, then runs the same exit check as the back key.
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        confirmExit();
    }

    @OnClick({R.id.btn_head_right})
    public void goFinish(View view) {
        // Repeat taps that isFastDoubleClick flags are ignored.
        if (!ViewUtils.isFastDoubleClick()) {
            content = etSuggestion.getText().toString();
            // Only text the presenter accepts is submitted. The mail number is read from
            // preferences at that moment, not in processLogic.
            if (((FeedbackPresenter) getPresenter()).validateFeedback(content)) {
                ((FeedbackPresenter) getPresenter()).submitFeedback(schoolId, AccountPreferences.getMailNum(mAppContext), mobile, teacherId, userName, content);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour, so the screen closes only through confirmExit.
        confirmExit();
    }

    private void confirmExit() {
        if (!isFinishing()) {
            // Empty text closes the screen at once. Any text at all, even a single space, needs
            // confirmation first.
            if (etSuggestion.getText().toString().length() > 0) {
                if (!isFinishing()) {
                    new CommonDialogUtils(this, 1,
                            false, Gravity.CENTER, "提示", "是否放弃本次操作", -1,
                            "取消", "确定", "", new OnDialogListener() {

                        @Override
                        public void onSure() {
                            // Confirming discards the text and closes the screen; cancelling keeps
                            // the screen and its text.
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
            } else {
                finish();
            }
        }
    }
}
