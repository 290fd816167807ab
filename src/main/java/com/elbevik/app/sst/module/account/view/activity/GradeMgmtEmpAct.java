/*
 * Shows the members of one class or department in two grids and lets the user act on them. Setup
 * reads account preferences and the launch extras into fields and builds an InvitationPresenter;
 * each pull-to-refresh asks it for members. The presenter answers through the EmployeeView
 * callbacks, which refill yesEmployees and noEmployees in place so the two adapters holding those
 * lists stay current. Tapping a member opens a bottom action sheet whose items depend on the
 * member's isBindToken, the special school mode and identity checks; the items dial, invite, open
 * a profile or toggle the member's grow state. A radio group mirrors an audit flag kept in
 * preferences and sends a change to the presenter only when the choice differs from the stored
 * value, while the invite button, after confirmation, invites listed members without a bound
 * token.
 */
package com.elbevik.app.sst.module.account.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.android.common.widget.CustomGridView;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.dialog.ActionBottomDialog;
import com.elbevik.app.sst.common.dialog.ActionItem;
import com.elbevik.app.sst.common.dialog.CommonDialogUtils;
import com.elbevik.app.sst.common.listener.OnDialogListener;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.account.model.Employee;
import com.elbevik.app.sst.module.account.presenter.EmployeeContract;
import com.elbevik.app.sst.module.account.presenter.InvitationPresenter;
import com.elbevik.app.sst.module.account.view.adapter.EmployeeAdapter;
import com.elbevik.app.sst.module.common.model.WinChooseClass;
import com.elbevik.app.sst.module.timeline.view.activity.UserHomeAct;
import com.elbevik.app.sst.youer.personinfo.view.activity.YouErPersonalInfoAct;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：班级成员 描述：邀请好友
 */
public class GradeMgmtEmpAct extends BaseAppMVPActivity<InvitationPresenter> implements
		RadioGroup.OnCheckedChangeListener,
		OnRefreshListener, EmployeeContract.EmployeeView {

	/**
	 * Member scope read from the "contactType" extra, defaulting to 2; 2 sets the class-members
	 * title and dials getJzTel, while 1 and 3 set the internal-members title and dial getTel1.
	 */
	private int contactType = 2;
	private String schoolCode;
	private String classId;
	private String ownerUserCode;
	private String deptCode;
	private String deptName;
	private String ownDeptCode;
	private EmployeeAdapter adapterYes;
	private EmployeeAdapter adapterNo;
	/**
	 * Kept false until the first showClassChooser finishes, so only audit changes made after that
	 * point make showCount raise its success toast.
	 */
	private boolean showSaveToast = false;

	/**
	 * Both lists are handed to the adapters in processLogic and must only be mutated in place
	 * (clear and addAll), never reassigned, or the grids would keep showing the old instances.
	 */
	private List<Employee> yesEmployees = new ArrayList<Employee>();
	private List<Employee> noEmployees = new ArrayList<Employee>();
	/**
	 * Created lazily on the first member tap and reused for every later tap.
	 */
	private ActionBottomDialog actionDialog;
	/**
	 * Set in getLayoutResId; processLogic and showEmployeeActions read it, so the layout must be
	 * chosen before they run.
	 */
	private boolean isYouErMode;

	/**
	 * The extras written here are read back in buildPresenter under the same keys.
	 */
	public static void start(Activity mActivity, int type, String deptCode, String deptName) {
		Intent intent = new Intent(mActivity, GradeMgmtEmpAct.class);
		intent.putExtra("contactType", type);
		intent.putExtra("deptCode", deptCode);
		intent.putExtra("deptName", deptName);
		mActivity.startActivity(intent);
	}

	@Override
	public InvitationPresenter injectDependencies() {
		return buildPresenter();
	}

	@Override
	protected int getLayoutResId() {
		// Besides choosing the layout, this is where isYouErMode is fixed for the rest of the
		// screen.
		isYouErMode = AccountPreferences.isSchoolTypeSpecial(mAppContext);
		return isYouErMode ? R.layout.act_youer_grade_mgmt_emp : R.layout.act_grade_mgmt_emp;
	}

	/**
	 * Loads the account and intent values into fields before creating the presenter; every later
	 * presenter call passes these fields, so they stay fixed for the screen's life.
	 */
	public InvitationPresenter buildPresenter() {
		ownerUserCode = AccountPreferences.getUserCode(mAppContext);
		ownDeptCode = AccountPreferences.getClassCode(mAppContext);
		classId = AccountPreferences.getSchoolCode(mAppContext);
		schoolCode = AccountPreferences.getTrueNameValue(mAppContext);
		userType = AccountPreferences.getSchoolType(mAppContext);
		// A missing extra keeps the current field value, 2.
		contactType = getIntent().getIntExtra("contactType", contactType);
		deptCode = getIntent().getStringExtra("deptCode");
		deptName = getIntent().getStringExtra("deptName");
		return new InvitationPresenter(this, mAppContext);
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		rbstate.setOnCheckedChangeListener(this);
		mRefreshScrollView.setOnRefreshListener(this);
		mRefreshScrollView.setLoadMoreEnabled(false);
		// The refresh listener is attached just above, so the refresh started here goes through
		// onRefresh, which makes the first member request.
		mRefreshScrollView.setRefreshing(true);
	}

	@Override
	protected void processLogic() {
		if (!StringUtils.isEmpty(deptName)) {
			headTitle.setText(deptName);
		}
		// Any contactType other than 1, 2 or 3 leaves the title as laid out.
		if(contactType == 2){
			tvTitle.setText("班级成员");
		}else if(contactType == 1 || contactType == 3){
			tvTitle.setText("内部成员");
		}
		refreshAuditState();
		// The audit panel appears only outside special mode, and only for identity one viewing a
		// class list (contactType 2) or identity five viewing their own class; then selectClass
		// fetches the current audit flag, which returns through showClassChooser.
		if(!isYouErMode && ((AccountPreferences.isIdentityOne(mAppContext) && contactType == 2) || (AccountPreferences.isIdentityFive(mAppContext) && deptCode.equals(ownDeptCode)))){
			layoutAudit.setVisibility(View.VISIBLE);
			viewLine1.setVisibility(View.VISIBLE);
			((InvitationPresenter) getPresenter()).selectClass(classId, deptCode);//显示审核状态

		}else{
			layoutAudit.setVisibility(View.GONE);
			viewLine1.setVisibility(View.GONE);
		}
		// INVISIBLE rather than GONE keeps the button's space in the layout.
		if (AccountPreferences.isInviteDisabled(mAppContext))
			tvInvite.setVisibility(View.INVISIBLE);

		else
			tvInvite.setVisibility(View.VISIBLE);

		// The boolean flag differs between the two adapters; each wraps the very list it will
		// display.
		adapterYes = new EmployeeAdapter(mAppContext, yesEmployees, false);
		adapterNo = new EmployeeAdapter(mAppContext, noEmployees, true);

		gvEmpYes.setAdapter(adapterYes);
		gvEmpNo.setAdapter(adapterNo);

		// Each grid shows its own text view while its list is empty.
		gvEmpYes.setEmptyView(tvEmpYesNodata);
		gvEmpNo.setEmptyView(tvEmpNodata);
	}

	@Override
	protected void onDestroy() {
		// Clears the shared lists before the base teardown runs.
		yesEmployees.clear();
		noEmployees.clear();
		super.onDestroy();
	}

	/**
	 * Calling this while the sheet is showing only dismisses it; otherwise it rebuilds the item
	 * list for this member and shows the sheet at the bottom. isReg selects the registered-member
	 * menu; onClickedUser passes true when isBindToken is 1.
	 */
	private void showEmployeeActions(final Employee employee, boolean isReg) {
		// Grow state 1 maps to 1 and chooses the label that later calls updateGrowState(0); any
		// other state chooses the label that calls updateGrowState(1).
		int isAllow = (employee.getGrowState() == 1) ? 1 : 0;
		final List<ActionItem> data = new ArrayList<>();
		if (actionDialog == null)
			actionDialog = new ActionBottomDialog(this);
		if (actionDialog.isShowing())
			actionDialog.dismiss();
		else {
			// Unregistered members get a dial item for teacher accounts plus the invite item.
			if (!isReg) {
				if (AppConfig.isTeacherAccount(this)) {
					data.add(new ActionItem(R.color.common_color_3693d5, "拨打电话"));
				}
				data.add(new ActionItem(R.color.common_color_333333, "邀请TA开通平安校园"));
				if (data.size() > 0) {
					actionDialog.setDataList(data);
					actionDialog.setActionItemClickListener(new ActionBottomDialog.ActionItemClickListener() {
						@Override
						public void onItemClick(int position, ActionItem actionItem) {
							// Dispatch is by the item's text, so each case label must match the
							// text given to its ActionItem exactly.
							switch (actionItem.text) {
								case "邀请TA开通平安校园": {// 邀请TA使用应用
									// User codes recorded by showNames after an invite are checked
									// here, so the same member is refused while the stored list
									// holds their code.
									if (AccountPreferences.getInvitedUserCodes(mAppContext).contains(employee.getUserCode())) {
										showToast(R.drawable.bg_prompt_tip,"今天已经邀请过了！");
										return;
									}
									List<String> userCodes = new ArrayList<String>();
									List<String> phoneNumbers = new ArrayList<String>();
									userCodes.add(employee.getUserCode());
									phoneNumbers.add(employee.getMailNumber());
									inviteUsers(userCodes, phoneNumbers);
									break;
								}
								case "拨打电话":
									String tel = "";
									// contactType 1 or 3 dials getTel1 and 2 dials getJzTel; any
									// other type leaves tel empty and shows the no-number toast.
									if (contactType == 1 || contactType == 3) {
										tel = employee.getTel1();
									} else if (contactType == 2) {
										tel = employee.getJzTel();
									}

									if (!StringUtils.isEmpty(tel)) {
										NetworkUtil.callPhone(GradeMgmtEmpAct.this, tel);
									} else {
										showToast(R.drawable.bg_prompt_tip,"暂未取得手机号码");
									}
									break;
							}
						}
					});
				}
			} else {
				// The profile-edit item appears only in special mode, for identity group A, in the
				// user's own class.
				if (isYouErMode && AccountPreferences.isIdentityGroupA(mAppContext) && deptCode.equals(ownDeptCode)) {
					data.add(new ActionItem(R.color.common_color_3693d5, "编辑个人资料"));
				}
				if (AppConfig.isTeacherAccount(this)) {
					data.add(new ActionItem(R.color.common_color_3693d5, "拨打电话"));
				}
				// Identity one, or identity five in their own class, also gets the grow-state
				// toggle after the home-page item; everyone else gets only the home-page item.
				if ( (AccountPreferences.isIdentityFive(mAppContext) && deptCode.equals(ownDeptCode)) || AccountPreferences.isIdentityOne(mAppContext)) {
					String state = "";
					if (isAllow == 1) {
						state = "解除禁言";
					} else {
						state = "禁止TA发言";
					}
					data.add(new ActionItem(R.color.common_color_333333, "进TA的空间"));
					data.add(new ActionItem(R.color.common_color_333333, state));
				}else {
					data.add(new ActionItem(R.color.common_color_333333, "进TA的空间"));
				}
				if (data.size() > 0) {
					actionDialog.setDataList(data);
					actionDialog.setActionItemClickListener(new ActionBottomDialog.ActionItemClickListener() {
						@Override
						public void onItemClick(int position, ActionItem actionItem) {
							switch (actionItem.text) {
								case "拨打电话":
									String tel = "";
									if (contactType == 1 || contactType == 3) {
										tel = employee.getTel1();
									} else if (contactType == 2) {
										tel = employee.getJzTel();
									}

									if (!StringUtils.isEmpty(tel)) {
										NetworkUtil.callPhone(GradeMgmtEmpAct.this, tel);
									} else {
										showToast(R.drawable.bg_prompt_tip,"暂未取得手机号码");
									}
									break;
								case "进TA的空间":
									UserHomeAct.start(GradeMgmtEmpAct.this, employee.getUserCode(), 0, "");
									break;
								case "禁止TA发言":
									updateGrowState(1, employee.getUserCode(), "grow");
									break;
								case "解除禁言":
									updateGrowState(0, employee.getUserCode(), "grow");
									break;
								case "编辑个人资料":
									YouErPersonalInfoAct.start(GradeMgmtEmpAct.this, employee.getUserCode(), employee.getSchoolType(), employee.getUserAccountType(), employee.getStudentUserId(),employee.getHealthUrl());
									break;
							}
						}
					});
				}
			}
			// Both menus are shown without a title and with a cancel button.
			actionDialog.setShowTitle(false);
			actionDialog.setShowCancelBtn(true);
			actionDialog.show(true, Gravity.BOTTOM);
		}
	}

	//<editor-fold desc="数据同步">
	private void updateGrowState(int state, String userCode, String moudleCode){
		((InvitationPresenter) getPresenter()).selectGroup(userCode, classId, state, moudleCode);
	}
	//</editor-fold>

	private void inviteUsers(List<String> userCodes, List<String> phones) {
		((InvitationPresenter) getPresenter()).sendNotice(ownerUserCode, userCodes, phones, schoolCode, classId);
	}

	/**
	 * Ends the pull-to-refresh animation once a presenter request completes.
	 */
	@Override
	public void onRequestDone() {
		ViewUtils.stopRefresh(mRefreshScrollView);
	}

	/**
	 * Refills the first grid's list in place so adapterYes, which holds this same list, sees the
	 * new rows.
	 */
	@Override
	public void showEmployees(List<Employee> list) {
		yesEmployees.clear();
		yesEmployees.addAll(list);
		adapterYes.notifyDataSetChanged();
	}

	/**
	 * Same as showEmployees, for the second grid; inviteAllEmployees reads this list.
	 */
	@Override
	public void showSelectedEmployees(List<Employee> list) {
		noEmployees.clear();
		noEmployees.addAll(list);
		adapterNo.notifyDataSetChanged();
	}

	/**
	 * Stores the fetched audit flag, then updates the radio buttons with the toast flag off.
	 * Because the preference now matches, the onCheckedChanged fired by setChecked sends no
	 * request; afterwards showSaveToast is turned on so later user changes report success.
	 */
	@Override
	public void showClassChooser(WinChooseClass wcc) {
		AccountPreferences.saveClassAuditState(mAppContext, wcc.getSSTDataAudit() == 1);
		this.showSaveToast = false;
		refreshAuditState();
		this.showSaveToast = true;
	}

	/**
	 * Saves the audit flag returned after loadEmployeeGroup so onCheckedChanged compares against
	 * the new value next time.
	 */
	@Override
	public void showCount(int auditState) {
		if (showSaveToast) {
			showToast("修改成功！", true);
		}
		AccountPreferences.saveClassAuditState(mAppContext, auditState == 1);
	}

	/**
	 * Records each invited user code so the single-member invite action refuses to repeat it.
	 */
	@Override
	public void showNames(List<String> items) {
		for (String userCode : items) {
			AccountPreferences.addInvitedUserCode(mAppContext, userCode);
		}
	}

	//<editor-fold desc="view">

	@Override
	public void onLoadDone() {
		// Shows the loading text when either list is still empty.
		if (yesEmployees.size() <= 0 || noEmployees.size() <= 0) {
			showLoading(getString(R.string.load_data_start));
		}
	}

	@Override
	public void hideDialog() {
		mRefreshScrollView.setRefreshing(true);
	}

	//</editor-fold>

	@Override
	public void onRefresh() {
		((InvitationPresenter) getPresenter()).selectEmployees(contactType, classId, deptCode, userType);
	}

	/**
	 * Checks the button matching the stored audit flag; setChecked can fire onCheckedChanged,
	 * which sends a request only if the choice differs from that flag.
	 */
	private void refreshAuditState() {
		if(AccountPreferences.isClassAuditState(mAppContext)){
			rbStateYes.setChecked(true);
		}else{
			rbStateNo.setChecked(true);
		}
	}

	@OnClick(R.id.ib_head_back)
	public void goBack(View view) {
		finish();
	}

	/**
	 * Both grids share this handler; the parent id picks the list, and position indexes it
	 * directly because each adapter wraps that same list.
	 */
	@OnItemClick({R.id.gv_emp_yes, R.id.gv_emp_none})
	public void onClickedUser(AdapterView<?> parent, View view, int position, long id) {
		Employee item = null;
		if (parent.getId() == R.id.gv_emp_yes)
			item = yesEmployees.get(position);
		else
			item = noEmployees.get(position);
		if (item.getIsBindToken() == 1) {
			showEmployeeActions(item, true);
		} else {
			showEmployeeActions(item, false);
		}
	}

	@OnClick(R.id.tv_grade_invite)
	public void onekeyInvite(View view) {
		// Ignores a rapid second tap before opening the confirm dialog; only the confirm button
		// starts the invite.
		if (ViewUtils.isFastClick()) return;
		new CommonDialogUtils(this, 1, false, Gravity.CENTER, "提示", getString(R.string.invit_user_confirm), -1, "取消", "确定", "", new OnDialogListener() {
			@Override
			public void onSure() {
				inviteAllEmployees();
			}

			@Override
			public void onCancel() {
			}

			@Override
			public void onNeutralButton() {

			}
		}, false, true);
	}

	/**
	 * Example: stored flag true and the no-button checked gives planAuditState 0, and true differs
	 * from false, so loadEmployeeGroup is sent; checking the yes-button instead matches and sends
	 * nothing. Any other id counts as 0.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		boolean isAudit = AccountPreferences.isClassAuditState(mAppContext);
		int planAuditState;
		if(checkedId == R.id.rb_audit_yes){
			planAuditState = 1;
		}else if(checkedId == R.id.rb_audit_no){
			planAuditState = 0;
		}else{
			planAuditState= 0;
		}
		if( isAudit != (planAuditState == 1) ){
			((InvitationPresenter) getPresenter()).loadEmployeeGroup(ownerUserCode, classId, planAuditState, deptCode);
		}
	}

	@BindView(R.id.tv_head_center_title)
	TextView headTitle;
	@BindView(R.id.swipeToLoadLayout)
	com.aspsine.swipetoloadlayout.SwipeToLoadLayout mRefreshScrollView;
	@BindView(R.id.gv_emp_yes)
	CustomGridView gvEmpYes;
	@BindView(R.id.tv_emp_yes_nodata)
	TextView tvEmpYesNodata;
	@BindView(R.id.gv_emp_none)
	CustomGridView gvEmpNo;
	@BindView(R.id.tv_emp_no_nodata)
	TextView tvEmpNodata;
	@BindView(R.id.layout_audit)
	LinearLayout layoutAudit;
	@BindView(R.id.tv_grade_title)
	TextView tvTitle;
	@BindView(R.id.tv_grade_invite)
	TextView tvInvite;
	@BindView(R.id.view_1)
	View viewLine1;
	@BindView(R.id.rg_audit_state)
	RadioGroup rbstate;
	@BindView(R.id.rb_audit_yes)
	RadioButton rbStateYes;
	@BindView(R.id.rb_audit_no)
	RadioButton rbStateNo;

	/**
	 * Set in buildPresenter and passed to selectEmployees on each refresh.
	 */
	private String userType;

	/**
	 * Only the second grid's members are scanned. Example: A with isBindToken 1, the current user,
	 * and an unbound B give codes [B] with B's mail number, the two lists staying index-aligned.
	 * With nobody left, the toast depends on whether the first grid has members.
	 */
	private void inviteAllEmployees() {
		try {
			List<String> codeList = new ArrayList<String>();
			List<String> phoneNumbers = new ArrayList<String>();
			for (Employee emp : noEmployees) {
				if (emp.getIsBindToken() == 1)
					continue;
				if (emp.getUserCode().equals(ownerUserCode))
					continue;
				codeList.add(emp.getUserCode());
				phoneNumbers.add(emp.getMailNumber());
			}
			// 如果都安装了客户端，提示
			if (codeList.size() > 0) {
				inviteUsers(codeList, phoneNumbers);
			} else if (yesEmployees.size() > 0) {
				showToast(R.drawable.bg_prompt_tip,"班级成员已全部安装客户端");
			} else {
				showToast(R.drawable.bg_prompt_tip,"班级下没有成员");
			}
		} catch (Exception e2) {
		}
	}
}
