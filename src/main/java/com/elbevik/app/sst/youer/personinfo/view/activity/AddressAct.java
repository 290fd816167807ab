/*
 * Edits the signed-in user's home address, which is a province, city and county chosen from a
 * three-level picker plus a free-text detail line. The caller opens the screen for a result and
 * may pass an AccountDetail. The region data comes from the presenter's AddressObj, which is
 * loaded after a storage-permission grant if it is not already cached. Picker selections update
 * the shared region fields and the regionChanged flag. Saving passes these fields to the
 * presenter's updatePersonInfo, which answers through onUpdateSuccess or onUpdateError. Leaving
 * with unsaved edits, by the back button or the header back icon, first asks for confirmation.
 */
package com.elbevik.app.sst.youer.personinfo.view.activity;

import android.Manifest;
import android.app.Activity;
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

import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.widget.pickerview.OptionsPicker;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppActivity;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.dialog.CommonDialogUtils;
import com.elbevik.app.sst.common.listener.OnDialogListener;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.account.model.AccountDetail;
import com.elbevik.app.sst.youer.personinfo.model.AddressObj;
import com.elbevik.app.sst.youer.personinfo.model.Country;
import com.elbevik.app.sst.youer.personinfo.presenter.AddressContract;
import com.elbevik.app.sst.youer.personinfo.presenter.AddressPresenter;

import java.util.List;

public class AddressAct extends BaseAppMVPActivity<AddressPresenter>
        implements AddressContract.View {

    /**
     * These fields hold the region being saved. The picker fills the names and codes; on save, if
     * the picker was never confirmed, they are copied from accountDetail.
     */
    private String accountId, provinceCode, cityCode, countyCode, provinceName, cityName, countyName, address, schoolId;
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;

    @BindView(R.id.root_view)
    View rootView;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_detail)
    EditText tvDetail;

    /**
     * Becomes true only when the picker confirms a selection. It never resets, so after any pick
     * the address counts as modified even if the same region was chosen again.
     */
    private boolean regionChanged = false;
    /**
     * This is the baseline detail text for the unsaved-changes check. It stays empty unless
     * initView finds a stored province, so any non-empty detail then counts as a change.
     */
    private String originalAddress = "";

    private AccountDetail accountDetail;

    @Override
    public AddressPresenter injectDependencies() {
        return createPresenter();
    }

    /**
     * The AccountDetail extra is added only when it is non-null. The edited copy comes back
     * through onActivityResult under the same "accountDetail" key, with the given actionCode.
     */
    public static void start(Activity activity, AccountDetail accountDetail, int actionCode) {
        Intent intent = new Intent(activity, AddressAct.class);
        if (accountDetail != null) {
            intent.putExtra("accountDetail", accountDetail);
        }
        activity.startActivityForResult(intent, actionCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_select_address;
    }

    /**
     * Besides building the presenter, this fills accountId, schoolId and accountDetail. The save
     * handler reads them, and so does initView for the prefill.
     */
    public AddressPresenter createPresenter() {
        accountId = AccountPreferences.getUserCode(mAppContext);
        schoolId = AccountPreferences.getSchoolType(mAppContext);
        accountDetail = (AccountDetail) getIntent().getSerializableExtra("accountDetail");
        return new AddressPresenter(this, this, accountDetail);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        headTitle.setText("家庭地址");
        headRight.setVisibility(View.VISIBLE);
        headRight.setText("保存");

        // Prefilling happens only when a province name is stored. Otherwise tvCity keeps its
        // layout text, which the save handler compares against the placeholder string.
        if (accountDetail != null && !StringUtils.isEmpty(accountDetail.getProvinceName())) {
            tvCity.setText(accountDetail.getProvinceName() + accountDetail.getCityName() + accountDetail.getCountyName());
            originalAddress = accountDetail.getAddress();
            tvDetail.setText(originalAddress);
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        tvCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRegionClick();
            }
        });

        tvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvDetail.setCursorVisible(true);
            }
        });

        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden before the possible confirmation dialog, so the dialog
                // does not open over the soft input.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                confirmLeave();
            }
        });

        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                address = tvDetail.getText().toString().trim();

                // Saving is refused when there is no account data or when tvCity still shows the
                // province-city-district placeholder, meaning no region was ever displayed.
                if (accountDetail == null || "省、市、区".equals(tvCity.getText().toString().trim())) {
                    showToast(R.drawable.bg_prompt_tip, "请选择省市区");
                } else if (StringUtils.isEmpty(address)) {
                    showToast(R.drawable.bg_prompt_tip, "请填写详细地址");
                } else {
                    // Without a picker selection the region fields may still be null. Copying the
                    // stored values lets updatePersonInfo resend the existing region alongside a
                    // changed detail line.
                    if (!regionChanged) {
                        provinceName = accountDetail.getProvinceName();
                        cityName = accountDetail.getCityName();
                        countyName = accountDetail.getCountyName();
                        provinceCode = accountDetail.getProvinceCode();
                        cityCode = accountDetail.getCityCode();
                        countyCode = accountDetail.getCountyCode();
                    }

                    // When nothing changed, the screen just finishes with no network call and no
                    // result set.
                    if (isAddressModified()) {
                        ((AddressPresenter) getPresenter()).updatePersonInfo(accountId, provinceName, provinceCode,
                                cityName, cityCode, countyName, countyCode, address, schoolId);
                    } else {
                        finish();
                    }
                }
            }
        });
    }

    /**
     * The address counts as changed if a region was picked or the trimmed detail text differs from
     * the original. For example, an original of "A" with the field showing " A " is unchanged,
     * because of the trim.
     */
    private boolean isAddressModified() {
        return regionChanged || !originalAddress.equals(tvDetail.getText().toString().trim());
    }

    /**
     * There are three outcomes. Cached picker data opens the picker at once. If the area data is
     * not ready yet (isAreaData false), only a loading toast is shown. Otherwise storage
     * permission is requested before the presenter loads the data.
     */
    private void onRegionClick() {
        NetworkUtil.hideSoftInput(AddressAct.this, tvDetail);
        if (((AddressPresenter) getPresenter()).getAddressObj() != null) {
            showAddress();
        } else {
            if (!AccountPreferences.isAreaData(mAppContext)) {
                showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_start));
            } else {
                requestStoragePermission();
            }
        }
    }

    /**
     * This is part of the view contract. isFinishing guards against showing the picker on a
     * closing activity. The picker opens at the indices the presenter remembers from the last
     * selection.
     */
    @Override
    public void showAddress() {
        if (!isFinishing()) {
            final AddressObj addressObj = ((AddressPresenter) getPresenter()).getAddressObj();
            AppUtil.showValuesPickerDialog(AddressAct.this, rootView, "",
                    addressObj.getProvinceList(),
                    addressObj.getCityLists(),
                    addressObj.getDistinctList(),
                    ((AddressPresenter) getPresenter()).getProvinceIndex(),
                    ((AddressPresenter) getPresenter()).getCityIndex(),
                    ((AddressPresenter) getPresenter()).getCountyIndex(),
                    new OptionsPicker.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3) {

                            // The indices are stored back on the presenter so the next picker
                            // opens at this selection.
                            regionChanged = true;
                            ((AddressPresenter) getPresenter()).setProvinceIndex(options1);
                            ((AddressPresenter) getPresenter()).setCityIndex(options2);
                            ((AddressPresenter) getPresenter()).setCountyIndex(options3);

                            provinceName = addressObj.getPrvObjs().get(options1).getPrvname();
                            cityName = addressObj.getCityObjs().get(options1).get(options2).getCityname();

                            // The county list can be empty for a province and city pair. In that
                            // case the county name and code become "" instead of indexing into an
                            // empty list.
                            List<Country> countries = addressObj.getCountyObjs().get(options1).get(options2);
                            countyName = countries.size() > 0 ? countries.get(options3).getCountyname() : "";

                            // The generic city or county names 市辖区 and 县 are blanked so they do
                            // not appear in the displayed text. For example, province P, city 市辖区
                            // and county C display as "PC".
                            if ("市辖区".equals(cityName) || "县".equals(cityName))
                                cityName = "";
                            if ("市辖区".equals(countyName) || "县".equals(countyName))
                                countyName = "";

                            // The codes are taken from the same indices as the names, so a blanked
                            // name still keeps its code.
                            provinceCode = addressObj.getPrvObjs().get(options1).getPrvcode();
                            cityCode = addressObj.getCityObjs().get(options1).get(options2).getCitycode();
                            countyCode = countries.size() > 0 ? countries.get(options3).getCountycode() : "";

                            tvCity.setText(provinceName + cityName + countyName);
                        }
                    });
        }
    }

    /**
     * This writes the saved region and detail back into accountDetail, returns it with RESULT_OK
     * under the key that start() uses, and closes the screen. It dereferences accountDetail, which
     * the save handler only allows when it is non-null.
     */
    @Override
    public void onUpdateSuccess() {
        showToast("保存成功", true);

        accountDetail.setProvinceCode(provinceCode + "");
        accountDetail.setProvinceName(provinceName);
        accountDetail.setCityCode(cityCode + "");
        accountDetail.setCityName(cityName);
        accountDetail.setCountyCode(countyCode + "");
        accountDetail.setCountyName(countyName);
        accountDetail.setAddress(address);

        Intent intent = new Intent();
        intent.putExtra("accountDetail", accountDetail);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onUpdateError() {
        showToast(R.drawable.bg_prompt_tip, "保存失败");
    }

    private void confirmLeave() {
        if (!isFinishing()) {
            if (isAddressModified()) {
                // The dialog's confirm button discards the edits and finishes; cancel keeps the
                // user on the screen.
                new CommonDialogUtils(this, 1, false, Gravity.CENTER,
                        "提示", "您的家庭住址已修改，确定放弃修改吗?", -1, "取消", "确定", "", new OnDialogListener() {
                    @Override
                    public void onSure() {
                        finish();
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onNeutralButton() {

                    }
                }, false, true);
            } else {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        confirmLeave();
    }

    /**
     * The same request code 9 is used for the permission request and for the settings alert. A
     * grant triggers the presenter's loadAddressData.
     */
    private void requestStoragePermission() {
        String[] permissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        performCodeWithPermission(getString(R.string.permission_app_storage), 9,
                permissions, new BaseAppActivity.PermissionCallback() {
                    @Override
                    public void onPermissionGranted() {
                        ((AddressPresenter) getPresenter()).loadAddressData();
                    }

                    @Override
                    public void onPermissionDenied(Boolean isNeverAsk) {
                        // A permanent denial shows an alert pointing to the app settings and keeps
                        // the screen open. A plain denial shows a toast and closes the screen.
                        if (isNeverAsk) {
                            alertAppSetPermission(getString(R.string.permission_not_ask_again), 9);
                        } else {
                            showToast(R.drawable.bg_prompt_tip, getString(R.string.permission_deny_tip));
                            finish();
                        }
                    }
                });
    }
}
