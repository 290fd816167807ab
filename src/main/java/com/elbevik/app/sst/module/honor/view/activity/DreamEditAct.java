/*
 * Lets the user edit one piece of text and hands the result back to the launching screen. The text
 * is a dream, or a parent's message when the school type is special. startForResult passes the
 * current text in the "dreamContent" extra, and processLogic loads it into the editor and keeps it
 * as the baseline for change detection. The header's right button sends non-empty text to
 * HonorInfoPresenter.updateExtension, and the presenter's onUpdateSuccess or onUpdateFailure
 * callback decides whether the screen closes. Back, from the header or the system, asks for
 * confirmation only when the editor text differs from the baseline.
 */
package com.elbevik.app.sst.module.honor.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.dialog.CommonDialogUtils;
import com.elbevik.app.sst.common.listener.OnDialogListener;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.honor.presenter.HonorInfoContract;
import com.elbevik.app.sst.module.honor.presenter.HonorInfoPresenter;

/**
 * The presenter created in providePresenter receives this activity as its view, so it calls back
 * into onUpdateSuccess and onUpdateFailure.
 */
public class DreamEditAct extends BaseAppMVPActivity<HonorInfoPresenter> implements HonorInfoContract.HonorInfoView {

	@BindView(R.id.tv_head_center_title)
	TextView headTitle;
	@BindView(R.id.ib_head_back)
	ImageButton headBack;
	@BindView(R.id.btn_head_right)
	Button headRight;
	@BindView(R.id.et_dream_content)
	EditText etDreamContent;
	private String currentUserId;
	/**
	 * Never null after processLogic, because a missing or empty extra is replaced by an empty
	 * string; handleBackPress relies on this when it calls equals on it.
	 */
	private String originalContent;
	/**
	 * Holds the editor text as last read by the Done click or by handleBackPress; onUpdateSuccess
	 * returns this value as the saved text.
	 */
	private String editedContent;
	/**
	 * Chosen in initView by school type and shown by the discard dialog in handleBackPress.
	 */
	private String confirmMessage;
	private boolean contentChanged = false;

	@Override
	public HonorInfoPresenter injectDependencies() {
		return providePresenter();
	}

	public HonorInfoPresenter providePresenter() {
		return new HonorInfoPresenter(this);
	}

	/**
	 * The context must be an Activity, because it is cast to start this screen for a result; the
	 * same request code comes back in the caller's onActivityResult.
	 */
	public static void startForResult(Context context, String dreamContent, int requestCode) {
		Intent intent = new Intent(context, DreamEditAct.class);
		intent.putExtra("dreamContent", dreamContent);
		((Activity) context).startActivityForResult(intent, requestCode);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.act_honor_dream_edit;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		headRight.setVisibility(View.VISIBLE);
		headRight.setText("完成");

		// Only the special school type also replaces the editor hint; the other branch keeps the
		// layout's hint.
		if (AccountPreferences.isSchoolTypeSpecial(mAppContext)) {
			headTitle.setText("家长寄语");
			etDreamContent.setHint("给宝宝的一句话~");
			confirmMessage = "您的家长寄语已修改，确定放弃修改吗？";
		}
		else{
			headTitle.setText("记录梦想");
			confirmMessage = "你的梦想已经修改，确定退出吗？";
		}
	}

	@Override
	protected void processLogic() {
		currentUserId = AccountPreferences.getUserCode(mAppContext);
		originalContent = getIntent().getStringExtra("dreamContent");
		// Non-empty text is rendered through AppUtil.setTextByHtml. Empty or missing text is
		// normalised to "" so that a later equals comparison has a non-null receiver.
		if (!StringUtils.isEmpty(originalContent)) {
			AppUtil.setTextByHtml(this, etDreamContent, "", originalContent);
		}
		else{
			originalContent = "";
			etDreamContent.setText("");
		}
	}

	@Override
	protected void initEvent() {
		headBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the soft keyboard before leaving; this uses the window token of whichever
				// view currently has focus.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				handleBackPress();
			}
		});

		headRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Read at click time. Empty text only shows a toast and sends no request, so the
				// screen stays open.
				editedContent = etDreamContent.getText().toString();
				if (StringUtils.isEmpty(editedContent)) {
					showToast(R.drawable.bg_prompt_tip, "请填写内容");
				} else {
					((HonorInfoPresenter) getPresenter()).updateExtension(currentUserId, editedContent);
				}
			}
		});
		AppUtil.addTextWatcher(this, etDreamContent, 140);
	}

	@Override
	public void onBackPressed() {
		handleBackPress();
	}

	private void handleBackPress() {
		// Skipping this when the activity is already finishing avoids showing a dialog or calling
		// finish a second time.
		if (!isFinishing()) {
			editedContent = etDreamContent.getText().toString();
			// Plain string equality, so any difference counts as a change: a baseline of "" and an
			// editor holding "a" opens the dialog, while identical text closes the screen at once.
			contentChanged = !originalContent.equals(editedContent);
			if (contentChanged) {
				// On confirm, the result is RESULT_OK with isContentChanged set and the baseline
				// text under "dreamContent", and the screen finishes. Cancel and the neutral
				// button do nothing, so the user stays in the editor.
				new CommonDialogUtils(DreamEditAct.this, 1, false, Gravity.CENTER, "提示", confirmMessage, -1, "取消", "确定", "",
						new OnDialogListener() {
							public void onSure() {
								Intent intent = new Intent();
								intent.putExtra("isContentChanged", true);
								intent.putExtra("dreamContent", originalContent);
								setResult(RESULT_OK,intent);
								DreamEditAct.this.finish();
							}

							public void onCancel() {
							}

							public void onNeutralButton() {
							}
						}, false, true);
			}
			else{
				finish();
			}
		}
	}

	@Override
	public void onUpdateSuccess() {
		// The caller receives the text that was just sent, taken from editedContent, together with
		// the isContentChanged flag.
		showToast("修改成功", true);
		Intent intent = new Intent();
		intent.putExtra("isContentChanged", true);
		intent.putExtra("dreamContent", editedContent);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onUpdateFailure() {
		// The screen stays open with the edited text in place, so the user can retry.
		showToast(R.drawable.bg_prompt_tip, "修改失败");
	}
}
