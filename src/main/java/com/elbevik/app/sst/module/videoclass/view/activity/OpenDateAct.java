/*
 * Shows a class's open-time entries in three tabs labelled pending, approved and rejected. Each
 * tab is a YouErOpenDateFragment built with index 0, 1 or 2. The tab listener swaps tabs in one
 * fragment transaction: it hides every existing fragment, then adds the chosen one on first use or
 * shows it again. The header button opens OpenDateAddAct with the class code and name taken from
 * the launch intent, and a successful result reloads the pending tab. selectedTab, set from a
 * returned state, makes the next visit to the approved or rejected tab build a new fragment.
 */
package com.elbevik.app.sst.module.videoclass.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.android.common.widget.segmented.SegmentedGroup;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppActivity;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.youer.videoclass.view.fragment.YouErOpenDateFragment;

/**
 * 开放时间列表
 * 
 */
public class OpenDateAct extends BaseAppActivity {

	@BindView(R.id.layout_head)
	View layoutHead;
	@BindView(R.id.ib_head_back)
	ImageButton headBack;
	@BindView(R.id.tv_head_center_title)
	TextView headTitle;
	@BindView(R.id.btn_head_right)
	Button headRight;

	@BindView(R.id.layout_head_tab)
	View layoutHeadTab;
	@BindView(R.id.rg_tab)
	SegmentedGroup rgTab;
	@BindView(R.id.rb_left)
	RadioButton rbLeft;
	@BindView(R.id.rb_center)
	RadioButton rbCenter;
	@BindView(R.id.rb_right)
	RadioButton rbRight;

	/**
	 * The three tab fragments are created lazily, so each stays null until its tab is first
	 * selected; hideFragments and onActivityResult rely on those null checks.
	 */
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	private YouErOpenDateFragment centerFragment;
	private YouErOpenDateFragment leftFragment;
	private YouErOpenDateFragment rightFragment;

	/**
	 * Set only in onActivityResult from the "state" extra. A value of 1 or 2 makes the matching
	 * tab discard its fragment on its next selection, and the value then goes back to 0.
	 */
	private int selectedTab = 0;// 审核结果状态 （0：正常 1：通过 2：不通过）

	private String classCode;
	private String className;

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets a caller pass a non-Activity context. processLogic reads the two
	 * extra keys back.
	 */
	public static void start(Context context, String classCode, String className) {
		Intent intent = new Intent(context, OpenDateAct.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("selectClassCode", classCode);
		intent.putExtra("selectClassName", className);
		context.startActivity(intent);
	}

	// 不保存状态
	@Override
	public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.act_opendate;
	}

	@OnClick(R.id.ib_head_back)
	public void goBack(View view) {
		finish();
	}

	@Override
	protected void initEvent() {
		headRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				OpenDateAddAct.start(OpenDateAct.this, classCode, className);
			}
		});

		rgTab.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each tab change uses a fresh transaction. Hiding all fragments first leaves only
				// the chosen one visible.
				fragmentTransaction = fragmentManager.beginTransaction();
				hideFragments(fragmentTransaction);
				switch (checkedId) {
				case R.id.rb_left:
					if (leftFragment == null) {
						leftFragment = YouErOpenDateFragment.newInstance(0);
						fragmentTransaction.add(R.id.layout_frame, leftFragment);
					} else {
						fragmentTransaction.show(leftFragment);
					}
					break;
				case R.id.rb_center:
					// Example: a result sets selectedTab to 1. Picking the approved tab then drops
					// the old reference and adds a new fragment with index 1, so it loads from
					// scratch. The reset to 0 makes later visits reuse that fragment.
					if (selectedTab == 1) {
						selectedTab = 0;
						centerFragment = null;
					}
					if (centerFragment == null) {
						centerFragment = YouErOpenDateFragment.newInstance(1);
						fragmentTransaction.add(R.id.layout_frame, centerFragment);
					} else {
						fragmentTransaction.show(centerFragment);
					}
					break;
				case R.id.rb_right:
					if (selectedTab == 2) {
						selectedTab = 0;
						rightFragment = null;
					}
					if (rightFragment == null) {
						rightFragment = YouErOpenDateFragment.newInstance(2);
						fragmentTransaction.add(R.id.layout_frame, rightFragment);
					} else {
						fragmentTransaction.show(rightFragment);
					}
					break;
				}
				// commitAllowingStateLoss does not throw when the activity state has already been
				// saved.
				fragmentTransaction.commitAllowingStateLoss();
			}
		});
	}

	@Override
	protected void processLogic() {
		if (AccountPreferences.isSchoolTypeSpecial(mAppContext)) {
			rgTab.setTintColor(getResources().getColor(R.color.tab_selected_youer), getResources().getColor(R.color.white));
		}
		headTitle.setText("开放时间管理");
		headRight.setText("添加");
		// fragmentManager must be assigned before rbLeft is checked, because the tab listener
		// begins its transaction with it.
		fragmentManager = getSupportFragmentManager();

		rbLeft.setText("待审核");
		rbCenter.setText("审核通过");
		rbRight.setText("不通过");

		// When the tab listener is already registered, checking rbLeft runs it, which adds the
		// pending fragment as the first visible tab.
		rbLeft.setChecked(true);
		classCode = getIntent().getStringExtra("selectClassCode");
		className = getIntent().getStringExtra("selectClassName");
		// The add button shows only when either account check passes.
		headRight.setVisibility((AccountPreferences.isUserLiveAdd(mAppContext) || AccountPreferences.isIdentityOne(mAppContext)) ? View.VISIBLE : View.GONE);
	}

	// 隐藏fragment
	private void hideFragments(FragmentTransaction transaction) {
		// Fragments not yet created are skipped, so the first tab change hides nothing.
		if (centerFragment != null) {
			transaction.hide(centerFragment);
		}
		if (leftFragment != null) {
			transaction.hide(leftFragment);
		}
		if (rightFragment != null) {
			transaction.hide(rightFragment);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 99:
			if (resultCode == RESULT_OK && leftFragment != null) {
				// The parsed state takes effect only on a later switch to the center or right tab;
				// the pending list reloads right away.
				selectedTab = StringUtils.toInt(data.getStringExtra("state"));
				leftFragment.reloadData();
			}
			break;
		// 101 is the request code OpenDateAddAct.start uses, so saving a new entry refreshes the
		// pending list.
		case 101:
			if (resultCode == RESULT_OK && leftFragment != null) {
				leftFragment.reloadData();
			}
			break;
		}
	}

}
