/*
 * Shows a DialogPlus list of grades and classes at the top of the screen for choosing a class, and
 * passes the current class name to the adapter. The constructor stores the list and the current
 * codes, then shows the dialog at once. showPop first works out the grade code and the selected
 * class name. It then uses a linked grade-and-class adapter when AccountPreferences reports the
 * special school type, and a plain class adapter otherwise. isShowed is set true after show and
 * cleared by the dismiss listener.
 */
package com.elbevik.app.sst.common.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.listener.OnClassASListener;
import com.elbevik.app.sst.common.listener.OnClassClickedListener;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.common.model.WinChooseClass;
import com.elbevik.app.sst.module.common.model.WinChooseGrade;
import com.elbevik.app.sst.module.common.view.adapter.GradeClassChooserAdapter;
import com.elbevik.app.sst.module.common.view.adapter.PrimaryClassChooserAdapter;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.Holder;
import com.orhanobut.dialogplus.ListHolder;
import com.orhanobut.dialogplus.OnCancelListener;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.OnDismissListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 教师点击选择班级弹出班级选择列表框
 * 
 */
public class SelecteClassTopDialog {

	private List<WinChooseGrade> classGradeList = new ArrayList<WinChooseGrade>();
	
	/**
	 * May be empty when passed in; showPop can fill it in from classCode.
	 */
	private String selectedGradeCode;
	
	private String classCode;

	// 表示正在显示班级选择弹出框
	private boolean isShowed = false;
	
	private Activity context;
	
	public SelecteClassTopDialog(Activity context, List<WinChooseGrade> list, String selectedGradeCode , String classCode,Boolean isWholeSchool, OnClassASListener mlistener){
		this.classGradeList = list;
		this.selectedGradeCode = selectedGradeCode;
		this.classCode = classCode;
		this.context = context;
		showPop(isWholeSchool, mlistener);
	}
	/**
	 * 班级列表展示
	 */
	private void showPop(Boolean isWholeSchool, OnClassASListener mlistener) {
		// A null list shows nothing.
		if (null != classGradeList && classGradeList.size() >= 0) {

			// 当前选中的班级名称
			String selectedClassName = "";
			
			// 如果年级Code没传，根据班级Code获取默认年级Code，方便定位
			if(!isWholeSchool && StringUtils.isEmpty(selectedGradeCode) && !StringUtils.isEmpty(classCode)){
				// Runs only outside whole-school mode, and only when the grade code is empty and
				// the class code is known. AppUtil then supplies the grade that holds classCode,
				// so the loop below can find the class name.
				selectedGradeCode = AppUtil.getDefaultGradeCode(classCode,  classGradeList);
			}
			
			// 获取班级名称
			for (WinChooseGrade classGradeInfo : classGradeList) {
				
				// 通过班级Code确定班级名称
				if (!StringUtils.isEmpty(classCode) 
						&& classGradeInfo.getGradeCode().equals(selectedGradeCode)) {
					
					// Scans every class in the matching grade and keeps the last name whose code
					// equals classCode. An empty classCode, no grade matching selectedGradeCode,
					// or no matching class leaves selectedClassName empty.
					for (WinChooseClass classInfo : classGradeInfo
							.getClassList()) {
						selectedClassName = classInfo.getCode().equals(classCode) ? classInfo.getName()
								: selectedClassName;
					}
				}
			}

			// 定义Holder,Dialog内容容器
			Holder holder = new ListHolder();

			// Only the header's back icon closes the dialog; other header clicks are ignored.
			OnClickListener backListener = new OnClickListener() {
				@Override
				public void onClick(DialogPlus dialog, View view) {
					switch (view.getId()) {
					case R.id.iv_class_back:
						dialog.dismiss();
						break;
					}

				}
			};

			// Dismisses explicitly on cancel, so the dismiss listener below runs and clears
			// isShowed.
			OnCancelListener cancelListener = new OnCancelListener() {

				@Override
				public void onCancel(DialogPlus dialog) {
					dialog.dismiss();
				}

			};

			DialogPlusBuilder builder = DialogPlus.newDialog(context);
			builder.setContentHolder(holder).setHeader(R.layout.dialog_header_seleteclass)
					.setCancelable(true)
					.setGravity(Gravity.TOP)
					.setContentBackgroundResource(R.color.class_backgroud)
					.setOnClickListener(backListener)
					.setOnCancelListener(cancelListener)
					.setOnDismissListener(new OnDismissListener() {
						@Override
						public void onDismiss(DialogPlus dialog) {
							isShowed = false;
						}
					})
					.setExpanded(false)
					.setContentHeight(ViewGroup.LayoutParams.MATCH_PARENT);

			// The special school type gets the linked adapter, a footer and a visible header line.
			// The plain path has no footer and hides the line.
			if (AccountPreferences.isSchoolTypeSpecial(context)) {
				// 年级，班级联动列表

				final GradeClassChooserAdapter mGradeClassAdapter = new GradeClassChooserAdapter(context, classGradeList,
						mlistener, null, selectedClassName, isWholeSchool);
				builder.setAdapter(mGradeClassAdapter)
						.setFooter(R.layout.dialog_footer_seleteclass);
				final DialogPlus dialog = builder.create();
				// The header view must contain line_top. It is shown only in the linked layout.
				dialog.getHeaderView().findViewById(R.id.line_top)
					.setVisibility(View.VISIBLE);
				dialog.show();
				isShowed = true;

				// mlistener is handed to the adapter, and this hook only closes the dialog after a
				// class tap.
				mGradeClassAdapter.setOnClassClickedListener(new OnClassClickedListener() {
					@Override
					public void onClick() {
						dialog.dismiss();
					}
				});
			} else {
				// 单纯班级列表

				final PrimaryClassChooserAdapter mPrimaryClassAdapter = new PrimaryClassChooserAdapter(context, classGradeList,
						mlistener, null, selectedClassName,isWholeSchool);
				// The plain class adapter also receives selectedClassName and isWholeSchool.
				builder.setAdapter(mPrimaryClassAdapter);
				final DialogPlus dialog = builder.create();
				dialog.getHeaderView().findViewById(R.id.line_top)
					.setVisibility(View.GONE);
				dialog.show();
				isShowed = true;

				mPrimaryClassAdapter.setOnClassClickedListener(new OnClassClickedListener() {

					@Override
					public void onClick() {
						dialog.dismiss();
					}
				});

			}

			// The ListHolder's inflated view is cast to ListView after show. A transparent
			// selector removes the press highlight on rows.
			ListView listView = (ListView) holder.getInflatedView();
			listView.setSelector(R.color.transparent);

		}
	}

	/**
	 * Returns true from show until the dialog is dismissed.
	 */
	public boolean getIsShowed() {
		return isShowed;
	}
}
