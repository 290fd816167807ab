/*
 * Shows a grid of publish options as a dialog fragment placed at the top of the screen.
 * newInstance packs the column count and item list into the arguments. onCreateDialog reads them
 * back, builds a full-width dialog with no title, finds the views and calls init, which sets up
 * the grid adapter and the cancel icon. Tapping a cell dismisses the fragment and reports the cell
 * position through OnclickListner, set with setOnclickListner.
 */
package com.elbevik.app.sst.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.elbevik.android.common.widget.CustomGridView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.module.common.model.SendPopItemInfo;
import com.elbevik.app.sst.module.common.view.adapter.SendPopAdapter;

import java.util.ArrayList;
import java.util.List;

public class PublishTypeSelDialogFrag extends DialogFragment {

	private OnclickListner listener;

	private Context context;
	private CustomGridView gridView;
	private ImageView ivCancel;
	private SendPopAdapter mAapter;
	private List<SendPopItemInfo> bottonList = new ArrayList<SendPopItemInfo>();
	private int numColumns;


	/**
	 * 创建一个DialogFragment的实例
	 */
	public static PublishTypeSelDialogFrag newInstance(
			int numColumns,List<SendPopItemInfo> pbottonList) {
		PublishTypeSelDialogFrag dialogFrag = new PublishTypeSelDialogFrag();
		Bundle bundle = new Bundle();
		bundle.putInt("numColumns",	numColumns);
		// The cast requires the caller to pass an ArrayList, or it throws ClassCastException. The
		// items are stored in the arguments Bundle as Parcelables.
		bundle.putParcelableArrayList("bottonList", (ArrayList<SendPopItemInfo>) pbottonList);
		dialogFrag.setArguments(bundle);
		return dialogFrag;
	}

	@Override
	@NonNull
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The arguments are read each time the dialog is built, so a recreated fragment gets the
		// same columns and items again.
		numColumns = getArguments().getInt("numColumns");
		bottonList = getArguments().getParcelableArrayList("bottonList");

		Dialog dialog = new Dialog(getActivity(), R.style.Bottom_Dialog_Style);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_publish_type_sel);
		dialog.setCanceledOnTouchOutside(true);
		Window win = dialog.getWindow();
		WindowManager.LayoutParams params = win.getAttributes();
		// TOP gravity and FILL_PARENT width stretch the window across the top edge.
		params.gravity = Gravity.TOP;
		params.width = ViewGroup.LayoutParams.FILL_PARENT;
		win.setAttributes(params);
		// context, gridView and ivCancel must be assigned before init, because init uses all of
		// them.
		context = getActivity();
		gridView = (CustomGridView) dialog.findViewById(R.id.gridView);
		ivCancel = (ImageView) dialog.findViewById(R.id.iv_cancel);
		init();
		return dialog;
	}

	private void init() {
		ivCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		mAapter=new SendPopAdapter(context, bottonList);
		gridView.setAdapter(mAapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> av, View view, int position,
					long id) {
				// With no listener set, a tap does nothing and the dialog stays open.
				if (null != listener){
					dismiss();
					listener.onClick(position);
				}
			}
		});
		gridView.setNumColumns(numColumns);

	}

	public void setOnclickListner(OnclickListner mlistener) {
		listener = mlistener;
	}


	/**
	 * 监听回调
	 */
	public interface OnclickListner {
		public void onClick(int i);
	}
	/**
	 * gridView is assigned only in onCreateDialog, so this call relies on the dialog having been
	 * created.
	 */
	public void setNumColumns(int numColumns){
		gridView.setNumColumns(numColumns);
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		// Adds the fragment with commitAllowingStateLoss, so showing it after the host has saved
		// its state does not throw. If any exception is raised, it is caught and ignored, and the
		// dialog simply does not appear.
		try {
			FragmentTransaction ft = manager.beginTransaction();
			ft.add(this, tag);
			ft.commitAllowingStateLoss();
		} catch (Exception e) {
			
		}
	}
}
