/*
 * Shows a non-cancellable dialog that plays a frame animation, picking one of two animations from
 * the isChild argument, and closes it by itself three seconds after show. show adds the fragment
 * with commitAllowingStateLoss and starts a CountDownTimer that holds the fragment only weakly, so
 * onFinish dismisses the dialog only if the fragment is still reachable.
 */
package com.elbevik.app.sst.common.dialog;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.widget.ImageView;

import com.elbevik.app.sst.R;

import java.lang.ref.WeakReference;

public class SignDialogFrag extends DialogFragment {

	private Dialog dialog = null;

	/**
	 * The flag travels in the arguments Bundle, so it survives fragment re-creation.
	 */
	public static SignDialogFrag newInstance(boolean isChild) {
		SignDialogFrag dialogFrg = new SignDialogFrag();
		Bundle args = new Bundle();
		args.putBoolean("isChild", isChild);
		dialogFrg.setArguments(args);
		return dialogFrg;
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		boolean isChild = getArguments().getBoolean("isChild", false);
		dialog = new Dialog(getActivity(), R.style.DialogStyle);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_sign);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);

		ImageView iv = (ImageView) dialog.findViewById(R.id.iv_sign_anim);
		// The chosen drawable must be an AnimationDrawable, since the next statement casts it and
		// starts it.
		iv.setImageResource(isChild ? R.drawable.sign_dialog_youer_anim : R.drawable.sign_dialog_xiaoxue_anim);
		((AnimationDrawable) iv.getDrawable()).start();
		return dialog;
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		try {
			FragmentTransaction ft = manager.beginTransaction();
			ft.add(this, tag);
			ft.commitAllowingStateLoss();
			// The 3000 ms count starts at commit time, not when the dialog appears; any exception
			// from the transaction is ignored.
			new MyCountDownTimer(this, 3000, 1000).start();
		} catch (Exception e) {
		}
	}

	private void dissmissDialog() {
		// Does nothing if the dialog was never created or is already closed.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	private static class MyCountDownTimer extends CountDownTimer {
		WeakReference<SignDialogFrag> weakReference;

		public MyCountDownTimer(SignDialogFrag signDialogFrag, long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			weakReference = new WeakReference<>(signDialogFrag);
		}

		@Override
		public void onTick(long l) {
		}

		@Override
		public void onFinish() {
			SignDialogFrag signDialogFrag = weakReference.get();
			if (signDialogFrag != null) {
				signDialogFrag.dissmissDialog();
			}
		}
	}
}
