/*
 * Lets the user pick where a post is synced and returns that choice to the caller. initView reads
 * account permissions and intent extras, then initCheckBoxes shows or hides the school, class and
 * personal rows according to the source, the account type and the permissions. For teacher
 * personal posts it may ask the presenter for class groups, and those come back through the View2
 * callbacks initView2 and showClassGroups into the adapter. On confirm, onClick builds the display
 * text syncContent and a shareCode ("2" for school, "1" for class, "0" for personal or none) from
 * the checkbox flags, the visible rows and the checked classes, and returns them with RESULT_OK.
 */
package com.elbevik.app.sst.module.timeline.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.timeline.model.GrowPathClassList;
import com.elbevik.app.sst.module.timeline.presenter.ClassListContract;
import com.elbevik.app.sst.module.timeline.presenter.ClassListPresenter;
import com.elbevik.app.sst.module.timeline.view.adapter.ClassSyncAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 同步内容选择页
 */
public class GrowPathSyncAct extends BaseAppMVPActivity<ClassListPresenter> implements ClassListContract.View2{

    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.layout_school)
    RelativeLayout layoutSchool;
    @BindView(R.id.cbSchool)
    CheckBox cbSchool;
    @BindView(R.id.layout_class)
    RelativeLayout layoutClass;
    @BindView(R.id.cbClass)
    CheckBox cbClass;
    @BindView(R.id.layout_personal)
    RelativeLayout layoutPersonal;
    @BindView(R.id.cbPersonal)
    CheckBox cbPersonal;

    private ClassSyncAdapter adapter;
    private boolean isPersonal;//是个人分享:true；班级分享:false
    private String syncContent = "";//同步内容，最终显示
    /**
     * Starts at "2". In ClassPhotoPublish mode initCheckBoxes overwrites it from the "share"
     * extra, and confirm sets it to "2", "1" or "0" and returns it as "growingShareWhere".
     */
    private String shareCode = "2";//分享对象参数
    private String fromSource;//页面来源
    /**
     * Filled on confirm with the checked rows of the class list and returned as "selectClassList".
     */
    private ArrayList<GrowPathClassList> selectedClasses = new ArrayList<>();
    /**
     * Replaced by the "syncCode" extra; showClassGroups reads only its size.
     */
    private ArrayList<String> selectedNames = new ArrayList<>();
    /**
     * These three flags start from intent extras (true when an extra is absent) and then follow
     * the checkbox listeners until confirm.
     */
    private boolean isSchoolChecked;//是否选择了同步到学校
    private boolean isClassChecked;//是否选择了同步到班级
    private boolean isPersonalChecked;//是否选择了同步到个人

    private boolean isFirstSync;//如果标记为第一次进入，那么班级列表的初始状态都为选中
    /**
     * A value of 6 skips the class list and gives shareCode "0" for teacher personal posts.
     */
    private int classType;//用户身份
    /**
     * Holds the school code and is passed as the first argument to loadClassGroups.
     */
    private String userRole;//学校ID
    private String userId;
    /**
     * Holds the user type and is passed as the last argument to loadClassGroups.
     */
    private int schoolId;
    /**
     * True for teacher accounts; it selects the teacher branch in both initCheckBoxes and onClick.
     */
    private boolean hasSyncPermission;
    private int classPermission;//班级权限控制:同步班级空间：0:显示，1：隐藏
    private int schoolPermission;//校园权限控制:同步学校空间：0:显示，1：隐藏
    private int schoolHidden;//隐藏的权限控制：同步学校空间：0:显示，1：隐藏
    private int classHidden;//隐藏的权限控制：同步班级空间：0:显示，1：隐藏

    /**
     * Set only for non-teacher personal posts. When it is set, the school and class boxes exclude
     * each other, and confirm rewrites syncContent from shareCode.
     */
    private boolean isPhotoPublish;//只能单选一种同步方式

    @Override
    public ClassListPresenter injectDependencies() {
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_growpath_sync;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        userId = AccountPreferences.getUserCode(mAppContext);
        userRole = AccountPreferences.getSchoolCode(mAppContext);
        schoolId = AccountPreferences.getUserType(mAppContext);
        schoolPermission = AccountPreferences.getSSTJsqxdtfx(mAppContext);
        classPermission = AccountPreferences.getSSTJsbjdtfx(mAppContext);
        schoolHidden = AccountPreferences.getSSTJzqxdtfx(mAppContext);
        classHidden = AccountPreferences.getSSTJzbjdtfx(mAppContext);
        this.hasSyncPermission = AppConfig.isTeacherAccount(this);

        this.isPersonal = getIntent().getBooleanExtra("isPersonal",false);
        this.isFirstSync = getIntent().getBooleanExtra("isFirstSync", true);
        // Expects a "from" extra, because fromSource is dereferenced here and in every checkbox
        // listener.
        this.fromSource = getIntent().getStringExtra("from");
        classType = AccountPreferences.getIdentity(mAppContext);
        selectedNames = (ArrayList<String>) getIntent().getSerializableExtra("syncCode");
        isSchoolChecked = getIntent().getBooleanExtra("isSchoolCheck", true);
        isClassChecked = getIntent().getBooleanExtra("isClassCheck", true);
        isPersonalChecked = getIntent().getBooleanExtra("isPersonalCheck", true);
        if (fromSource.contains("ClassPhotoPublish") || !AccountPreferences.isSchoolTypeSpecial(mAppContext)) {
            tvHeadTitle.setText("同步到");
        } else {
            tvHeadTitle.setText("谁可以看");
        }
        btnHeadRight.setVisibility(View.VISIBLE);
        btnHeadRight.setText("确定");

        // Runs last because it depends on every value read above.
        initCheckBoxes();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // In single-choice mode, checking school unchecks class and personal. Those setChecked
        // calls fire the other listeners, which update their own flags, and the chain stops there
        // because a listener clears the others only when b is true.
        cbSchool.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if ((isPhotoPublish || fromSource.contains("ClassPhotoPublish")) && b){
                    cbClass.setChecked(false);
                    cbPersonal.setChecked(false);
                }
                isSchoolChecked = b;
            }
        });
        cbClass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if ((isPhotoPublish || fromSource.contains("ClassPhotoPublish")) && b){
                    cbSchool.setChecked(false);
                    cbPersonal.setChecked(false);
                }
                isClassChecked = b;
            }
        });
        // Personal never clears the other boxes, even in single-choice mode.
        cbPersonal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isPersonalChecked = b;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the adapter's own list, so toggling the item changes what the
                // adapter draws after notifyDataSetChanged.
                GrowPathClassList pathClassList = getClassGroups().get(position);
                pathClassList.setChecked(!pathClassList.isChecked());
                adapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right})
    public void onClick(View v) {
        if (!ViewUtils.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.ib_head_back:
                    finish();
                    break;
                case R.id.btn_head_right:
                    //右上角确定按钮点击的时候，根据当前选择情况更新分享对象参数和最终显示
                    if (fromSource.contains("ClassPhotoPublish")) {//成长相册发布单独处理
                        // Exactly one target is kept, by priority school, then class, then
                        // personal. For example, with school and class both checked, shareCode
                        // becomes "2" and class is unchecked, so the flags re-read below agree.
                        if (isSchoolChecked) {
                            syncContent += cbSchool.getText().toString() +" ";
                            shareCode = "2";
                            cbSchool.setChecked(true);
                            cbClass.setChecked(false);
                            cbPersonal.setChecked(false);
                        } else if (isClassChecked){
                            syncContent += cbClass.getText().toString() +" ";
                            shareCode = "1";
                            cbSchool.setChecked(false);
                            cbClass.setChecked(true);
                            cbPersonal.setChecked(false);
                        } else {
                            // Only a space is appended for the personal choice.
                            syncContent += " ";
                            shareCode = "0";
                            cbSchool.setChecked(false);
                            cbClass.setChecked(false);
                            cbPersonal.setChecked(true);
                        }
                    } else {
                        // Only rows that are both checked and visible add their label, and the
                        // class and personal labels are appended without a separator.
                        if (isSchoolChecked && layoutSchool.getVisibility() == View.VISIBLE){// 选择同步到了校园空间，并且展示了校园空间选择
                            syncContent += cbSchool.getText().toString() +" ";
                        }
                        if (isClassChecked && layoutClass.getVisibility() == View.VISIBLE){// 选择同步到了班级空间，并且展示了班级空间选择
                            syncContent += cbClass.getText().toString() ;
                        }
                        if (isPersonalChecked && layoutPersonal.getVisibility() == View.VISIBLE){// 选择同步到了私密
                            syncContent += cbPersonal.getText().toString();
                        } else if (adapter != null && adapter.getCount() > 0) {// 同步到班级下列表
                            // Skipped when personal is checked and visible; otherwise every
                            // checked class row is appended to selectedClasses.
                            for (int i=0; i < adapter.getCount(); i++){
                                if ((getClassGroups().get(i)).isChecked()){
                                    selectedClasses.add(getClassGroups().get(i));
                                }
                            }
                            // One class gives just its name. Otherwise the names follow a leading
                            // space and are comma-joined: A and B give " A,B", and no classes give
                            // " ".
                            String string = " ";
                            if (!StringUtils.isEmpty(selectedClasses) && selectedClasses.size() == 1) {
                                string = selectedClasses.get(0).getName();
                            } else {
                                for (int i=0;i < selectedClasses.size(); i++) {
                                    if (i == selectedClasses.size()-1){
                                        string += selectedClasses.get(i).getName();
                                    } else {
                                        string += selectedClasses.get(i).getName()+",";
                                    }
                                }
                            }
                            syncContent += string;
                        }

                        // A checked, visible school row wins with "2". Teachers then get "1" for
                        // non-personal posts; for personal posts they get "0" when classType is 6,
                        // "1" when any class row is checked, and "0" otherwise. Other accounts get
                        // "1" only for a checked, visible class row.
                        if (isSchoolChecked && layoutSchool.getVisibility() == View.VISIBLE) {//同步到学校
                            shareCode = "2";
                        } else if (hasSyncPermission) {// 老师账号没有隐藏
                            if (!isPersonal){// 班级空间和班级相册，默认同步到班级
                                shareCode = "1";
                            } else {// 个人空间和个人相册
                                if (classType == 6)
                                    shareCode = "0";
                                else if (adapter != null && adapter.getCheckedCount() > 0){
                                    shareCode = "1";
                                    isClassChecked = true;
                                } else {
                                    isClassChecked = false;
                                    shareCode = "0";
                                }
                            }
                        } else {// 家长账号隐藏了选项
                            if (isClassChecked && layoutClass.getVisibility() == View.VISIBLE) {// 同步到班级
                                shareCode = "1";
                            } else {
                                shareCode = "0";
                            }
                        }
                    }
                    // The returned flags are taken from the checkbox states as they stand at this
                    // point.
                    isSchoolChecked = cbSchool.isChecked();
                    isClassChecked = cbClass.isChecked();
                    isPersonalChecked = cbPersonal.isChecked();
                    //返回同步设置值
                    Intent intent = new Intent();
                    // The syncContent built above is replaced: "2" gives the combined
                    // school-and-class label, "1" gives the class label, and any other value gives
                    // empty text with shareCode forced to "0".
                    if (isPhotoPublish) {// 一次同步一种
                        if (shareCode.equals("2")){
                            syncContent = AccountPreferences.isSchoolTypeSpecial(mAppContext) ? "园所空间和班级空间" : "校园空间和班级空间";
                        } else if (shareCode.equals("1")){
                            syncContent = "班级空间";
                        } else {
                            syncContent = "";
                            shareCode = "0";
                        }
                    }

                    intent.putExtra("isSchoolCheck", isSchoolChecked);
                    intent.putExtra("isClassCheck", isClassChecked);
                    intent.putExtra("isPersonalCheck", isPersonalChecked);
                    intent.putExtra("growingShareWhere", shareCode);
                    intent.putExtra("syncContent", syncContent);
                    intent.putExtra("selectClassList", selectedClasses);
                    // Returned as false, which in showClassGroups means class checks follow the
                    // saved names instead of all being checked.
                    intent.putExtra("isFirstSync", false);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 根据权限和是否同步个人初始化checkbox选择状态
     */
    private void initCheckBoxes() {
        // The label depends on the school type; the ClassPhotoPublish and non-teacher personal
        // cases relabel it below.
        cbSchool.setText(AccountPreferences.isSchoolTypeSpecial(mAppContext) ? "园所空间" : "校园空间");
        // Checked states start from the intent flags, and the branches below may override them.
        cbSchool.setChecked(isSchoolChecked);
        cbClass.setChecked(isClassChecked);
        cbPersonal.setChecked(isPersonalChecked);
        if (fromSource.contains("ClassPhotoPublish")) {// 来自成长相册的发布
            // In this mode the "share" extra decides which box is checked; any value other than
            // "2", "1" or "0" leaves the flag-based states set above.
            shareCode = getIntent().getStringExtra("share");
            // The personal row and the class list are hidden, so personal is chosen only by
            // leaving both school and class unchecked.
            layoutPersonal.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            // A value of 0 means show; in this branch no value hides the checkbox.
            if (schoolPermission == 0){
                cbSchool.setText(AccountPreferences.isSchoolTypeSpecial(mAppContext) ? "园所空间和班级空间" : "校园空间和班级空间");
                cbSchool.setVisibility(View.VISIBLE);
            }
            if (classPermission == 0){
                cbClass.setText("班级空间");
                cbClass.setVisibility(View.VISIBLE);
            }
            // 根据传入的分享对象设置选中状态
            if (shareCode.equals("2")){
                cbSchool.setChecked(true);
                cbClass.setChecked(false);
                cbPersonal.setChecked(false);
            } else if (shareCode.equals("1")) {
                cbSchool.setChecked(false);
                cbClass.setChecked(true);
                cbPersonal.setChecked(false);
            } else if (shareCode.equals("0")) {
                cbSchool.setChecked(false);
                cbClass.setChecked(false);
                cbPersonal.setChecked(true);
            }
        } else if (hasSyncPermission) {// 老师账号没有隐藏
            if (!isPersonal){// 班级空间和班级相册，默认同步到班级
                // The class row is hidden for non-personal posts, and confirm sends these with "1"
                // unless school is chosen.
                layoutClass.setVisibility(View.GONE);
                if (schoolPermission == 1){
                    layoutSchool.setVisibility(View.GONE);
                }
            } else {// 个人空间和个人相册
                layoutPersonal.setVisibility(View.GONE);
                layoutClass.setVisibility(View.GONE);
                if (classType == 6) { // 不加载班级选择列表
                    if (schoolPermission == 1){
                        layoutSchool.setVisibility(View.GONE);
                    }
                } else {
                    if (schoolPermission == 1){
                        layoutSchool.setVisibility(View.GONE);
                    }
                    // Class groups load only when class sharing is allowed. Otherwise no adapter
                    // exists, so confirm sends "0" unless school is chosen.
                    if (classPermission == 0){
                        ((ClassListPresenter)getPresenter()).loadClassGroups(userRole, userId, schoolId);
                    }
                }
            }
        } else {// 家长账号隐藏了选项
            if (isPersonal) {
                // Non-teacher personal posts switch to single choice, where school means school
                // and class together.
                isPhotoPublish = true;
                cbSchool.setText(AccountPreferences.isSchoolTypeSpecial(mAppContext) ? "园所空间和班级空间" : "校园空间和班级空间");
            }
            // These hidden settings use 1 to mean hide.
            if (schoolHidden == 1){
                layoutSchool.setVisibility(View.GONE);
            }
            if (classHidden == 1){
                layoutClass.setVisibility(View.GONE);
            }
            layoutPersonal.setVisibility(View.GONE);
        }
    }

    /**
     * Called through ClassListContract.View2. The first call creates the adapter, and
     * showClassGroups depends on that adapter existing because it calls adapter.addAll.
     */
    @Override
    public void initView2() {
        if (adapter == null) {
            // getClassGroups returns a fresh empty list here because adapter is still null.
            adapter = new ClassSyncAdapter(this, getClassGroups());
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadStart() {
        // The loading indicator appears only while no class rows are shown.
        if (getClassGroups().size() <= 0)
            showLoading(getString(R.string.load_data_start));
    }

    @Override
    public void resetClassGroups() { showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_none));}

    @Override
    public void showClassGroups(List<GrowPathClassList> list) {
        // Check states are set before the rows are added. A first sync checks every row.
        // Otherwise, no saved names unchecks every row, a saved count equal to the list size
        // checks every row, and any other count (for example 2 of 5) keeps each item's own state.
        if (!StringUtils.isEmpty(list) && list.size() > 0) {
            if (!isFirstSync){
                if (selectedNames.size() == 0) {
                    for (GrowPathClassList classList : list) {
                        classList.setChecked(false);
                    }
                } else if (selectedNames.size() == list.size()) {
                    for (GrowPathClassList classList : list) {
                        classList.setChecked(true);
                    }
                }
            } else {
                for (GrowPathClassList classList : list) {
                    classList.setChecked(true);
                }
            }
            adapter.addAll(list);
        }
    }

    @Override
    public List<GrowPathClassList> getClassGroups() {
        // Returns the adapter's live list, so changes to its items appear after
        // notifyDataSetChanged. Without an adapter a fresh empty list is returned, and changes to
        // it are lost.
        return adapter != null ? adapter.dataList : new ArrayList<>();
    }

    /**
     * Also used by injectDependencies; it creates a presenter bound to this view.
     */
    public ClassListPresenter createPresenter() {
        return new ClassListPresenter(this);
    }
}
