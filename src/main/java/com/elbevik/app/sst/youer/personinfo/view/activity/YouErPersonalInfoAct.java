/*
 * Shows and edits a user's personal profile: avatar, parent message, birthday, blood value,
 * address, features, family members, family album cover and a health record. The launch intent
 * names the target user; buildPresenter reads it, creates a PersonInfoPresenter, and initView asks
 * that presenter to load the profile with saveItem. The presenter then drives the screen through
 * the ItemContract.View callbacks this class implements, where loadItems binds the AccountDetail
 * it holds. Picker edits of sex, blood and birthday are passed straight to saveDetails, using the
 * shared current values and their changed flags, while other rows open child screens whose results
 * come back through onActivityResult. The private checks canEdit, canOperate, isReadOnly and
 * isHealthRecordVisible decide which rows respond and how the views are decorated.
 */
package com.elbevik.app.sst.youer.personinfo.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.common.listener.OnSelectListener;
import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.android.common.widget.CircleImageView;
import com.elbevik.android.common.widget.CropImageView;
import com.elbevik.android.common.widget.pickerview.DateTimePicker;
import com.elbevik.android.common.widget.tag.FlowTagLayout;
import com.elbevik.android.common.widget.tag.TagAdapter;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.widget.recyclerstylemanager.FullyLinearLayoutManager;
import com.elbevik.app.sst.common.widget.recyclerstylemanager.LinearSpacingItemDecoration;
import com.elbevik.app.sst.module.account.manager.AccountFeatureManager;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.account.model.AccountDetail;
import com.elbevik.app.sst.module.account.model.UserHealth;
import com.elbevik.app.sst.module.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.module.honor.view.activity.DreamEditAct;
import com.elbevik.app.sst.youer.personinfo.presenter.ItemContract;
import com.elbevik.app.sst.youer.personinfo.presenter.PersonInfoPresenter;
import com.elbevik.app.sst.youer.personinfo.model.FeatureItem;
import com.elbevik.app.sst.youer.personinfo.view.adapter.FamilyAdapter;
import com.elbevik.app.sst.youer.personinfo.view.adapter.FeatureTagAdapter;

import java.util.ArrayList;
import java.util.Date;

/**
 * 备注：个人资料页面
 */
public class YouErPersonalInfoAct extends BaseAppMVPActivity<PersonInfoPresenter> implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, ItemContract.View {

    /**
     * Request codes for startActivityForResult, each matched in onActivityResult; the avatar
     * picker uses the literal 20 instead of a constant.
     */
    private static final int REQUEST_CODE_DREAM_EDIT = 0x01;
    /**
     * Result from MyFeatureAct; on RESULT_OK the whole profile is requested again through
     * saveItem.
     */
    private static final int REQUEST_CODE_REFRESH = 0x02;//查看更多属性刷新
    private static final int REQUEST_CODE_ADDRESS = 0x03;
    /**
     * Result from AllFamilyAct, carrying the album photo count and cover.
     */
    private static final int REQUEST_CODE_FAMILY_PHOTO = 0x04;

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;

    @BindView(R.id.layout_root)
    View rootView;

    //我的特点
    @BindView(R.id.layout_perinfo_feature)
    LinearLayout layoutFeature;

    @BindView(R.id.tag_my_feature)
    FlowTagLayout myFeature;

    @BindView(R.id.tv_no_feature)
    TextView tvNoFfeature;

    //我的家庭------------------------------------------------
    @BindView(R.id.layout_perinfo_myfamily)
    LinearLayout layoutMyfamily;

    @BindView(R.id.layout_all_family)
    LinearLayout allFamily;

    @BindView(R.id.line_my_family)
    View lineMyFamily;

    @BindView(R.id.my_family_recycler_view)
    RecyclerView myFamilyRecyclerView;

    @BindView(R.id.no_family)
    TextView tvNoFamily;

    @BindView(R.id.tv_userfamily_photo_count)
    TextView tvUserFamilyPhotoCount;

    @BindView(R.id.iv_userfamily_photo_cover)
    ImageView ivUserFamilyPhotoCover;

    //家长留言
    @BindView(R.id.layout_perinfo_parent_message)
    LinearLayout layoutParentMessage;

    @BindView(R.id.tv_dream_description)
    TextView dreamDescription;

    //地址
    @BindView(R.id.tvAddressValue)
    TextView tvAddressValue;

    //健康记录
    @BindView(R.id.layout_health_recode)
    View layoutHealthyRecode;

    @BindView(R.id.tv_edit_healthy_from)
    TextView tvHealthyFrom;

    @BindView(R.id.layout_show_health_recode)
    View layoutShowHealthRecode;

    @BindView(R.id.tv_height)
    TextView tvHeight;

    @BindView(R.id.tv_sight)
    TextView tvSight;

    @BindView(R.id.tv_weight)
    TextView tvWeight;

    @BindView(R.id.tv_blood)
    TextView tvBlood;

    @BindView(R.id.tv_no_health_data)
    View tvNoHealthData;

    //个人属性---------------------------------------------------
    @BindView(R.id.sex_group)
    RadioGroup sexGroup;
    @BindView(R.id.sex_tip)
    TextView sexTip;
    @BindView(R.id.sex_boy)
    RadioButton sexBoy;
    @BindView(R.id.sex_girl)
    RadioButton sexGirl;
    @BindView(R.id.tvBithValue)
    TextView tvBithValue;
    @BindView(R.id.tvBloodValue)
    TextView tvBloodValue;
    //-------------------------------------------------------------

    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;

    @BindView(R.id.iv_avatar_arrow_right)
    ImageView ivArrowRight;

    private ImageLoader imageLoader;
    private TagAdapter<FeatureItem> featureAdapter;
    private FamilyAdapter familyAdapter;
    /**
     * Launch parameters copied from the intent in buildPresenter; they are passed back to the
     * presenter on every reload, save and upload.
     */
    private String userCode;
    private String schoolType;
    private int accountType;
    private String studentUserId;
    private String cityCode, provinceCode;
    /**
     * City and county are stored as empty strings instead of null, so string concatenation in
     * bindAccountDetail does not insert the text null for them.
     */
    private String provinceName, cityName, countyName;
    private String address;
    /**
     * Filled in bindIdentityView and sent with avatar uploads.
     */
    private String schoolCode;
    private String healthInfoUrl;
    /**
     * True when the intent's userCode matches the stored one; bindIdentityView also requires the
     * stored account type to match, and because it combines with &&, once false it stays false on
     * later reloads.
     */
    public boolean isSelf = false;
    /**
     * Change flags sent with each saveDetails call; onItemsLoaded copies the flagged values into
     * the presenter's detail and then clears them, while showItemError code -98 clears them
     * without copying.
     */
    public boolean sexChanged = false;
    public boolean bloodChanged = false;
    public boolean birthdayChanged = false;
    public boolean avatarChanged = false;
    /**
     * Current blood and birthday as shown; after a picker selection the birthday is held as
     * yyyy-MM-dd.
     */
    private String blood, birthday;
    private String dream;
    /**
     * sex is the current selection and lastSex the value before the latest radio change; comparing
     * them in onCheckedChanged tells a real change from a repeated or programmatic one.
     */
    private int sex, lastSex;//sex: 0; 女孩 :1：男孩
    /**
     * Fixed once in buildPresenter and read by the permission checks at the end of the class.
     */
    private boolean isStudentAccount;
    private boolean hasEditPermission;

    @Override
    public PersonInfoPresenter injectDependencies() {
        // Delegates to buildPresenter, which also reads the intent extras, so those fields are set
        // by the time the presenter exists.
        return buildPresenter();
    }

    /**
     * The extra keys written here must match those read in buildPresenter; for example accountType
     * travels as userAccountType.
     */
    public static void start(Context context, String userCode, String schoolType, int accountType, String studentUserId, String healthInfoUrl) {
        Intent intent = new Intent(context, YouErPersonalInfoAct.class);
        intent.putExtra("userCode", userCode);
        intent.putExtra("schoolType", schoolType);
        intent.putExtra("userAccountType", accountType);
        intent.putExtra("studentUserId", studentUserId);
        intent.putExtra("studentHealthInfoUrl", healthInfoUrl);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_youer_personal_information;
    }

    /**
     * Reads the launch extras, with accountType defaulting to 0 when absent, then derives isSelf,
     * isStudentAccount and hasEditPermission once before creating the presenter with this activity
     * as its view.
     */
    public PersonInfoPresenter buildPresenter() {
        userCode = getIntent().getStringExtra("userCode");
        schoolType = getIntent().getStringExtra("schoolType");
        accountType = getIntent().getIntExtra("userAccountType", 0);
        studentUserId = getIntent().getStringExtra("studentUserId");
        healthInfoUrl = getIntent().getStringExtra("studentHealthInfoUrl");

        this.imageLoader = ImageLoader.getInstance();
        this.isSelf = AccountPreferences.isSameUserCode(mAppContext, userCode);
        this.isStudentAccount = AccountFeatureManager.isStudentType(accountType);
        this.hasEditPermission = AccountFeatureManager.isFeatureEnabled(mAppContext);

        return new PersonInfoPresenter(this, mAppContext);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        sexGroup.setOnCheckedChangeListener(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // The same saveItem call is repeated in onActivityResult to reload after child screens
        // change data.
        headTitle.setText("个人资料");
        ((PersonInfoPresenter) getPresenter()).saveItem(userCode, schoolType, accountType, studentUserId);
    }

    @Override
    public void loadItems() {
        // With no detail held by the presenter the screen is left untouched. The order matters:
        // bindAccountDetail picks the empty-message placeholder using isSelf before
        // bindIdentityView narrows it, and updateSexView must follow bindIdentityView so
        // isReadOnly sees the final isSelf.
        AccountDetail accountDetail = ((PersonInfoPresenter) getPresenter()).getAccountDetail();

        if (accountDetail != null) {
            bindAccountDetail(accountDetail);
            bindIdentityView(accountDetail);
            updateFeatureView();
            updateFamilyView();
            updateSexView(accountDetail.getSex());
            showHealthRecord(accountDetail.getUserHealth());
        }
    }

    private void bindAccountDetail(AccountDetail accountDetail) {
        // The default head image is chosen per userCode by ImageOptionsUtil.
        imageLoader.displayImage(accountDetail.getAvatar(), ivAvatar, ImageOptionsUtil.optDefaultUserHead(userCode));

        //家长留言
        if (!StringUtils.isEmpty(accountDetail.getDream())) {
            // A non-empty message is rendered through AppUtil.setTextByHtml with two leading
            // spaces; an empty one shows a placeholder in a lighter color, inviting text only when
            // the viewer is the owner.
            AppUtil.setTextByHtml(this, dreamDescription, "", "  " + accountDetail.getDream());
            dreamDescription.setTextColor(getResources().getColor(R.color.common_color_333333));
        } else {
            dreamDescription.setText(isSelf ? "给宝宝的一句话~" : "暂无内容~");
            dreamDescription.setTextColor(getResources().getColor(R.color.common_color_cccccc));
        }
        // Stored even when empty, so DreamEditAct opens with the current text.
        dream = accountDetail.getDream();

        //生日
        this.birthday = accountDetail.getBirthday();
        if (!StringUtils.isEmpty(birthday)) {
            // Values containing ':' carry a time part and are parsed and cut down to yyyy-MM-dd;
            // other values are shown as stored.
            if (birthday.contains(":"))
                tvBithValue.setText(DateUtils.format(DateUtils.parse(birthday), "yyyy-MM-dd"));
            else
                tvBithValue.setText(birthday);
        } else {
            tvBithValue.setText("未设置");
        }

        //血型
        this.blood = accountDetail.getBlood();
        tvBloodValue.setText(StringUtils.isEmpty(blood) ? "未设置" : blood);

        //家庭相册封面
        tvUserFamilyPhotoCount.setText("- " + accountDetail.getUserFamilyPhotoCount() + " -");
        imageLoader.displayImage(accountDetail.getUserFamilyPhotoCover(), ivUserFamilyPhotoCover, ImageOptionsUtil.optDefaultFamilyCoverImage());

        //地址
        this.provinceName = accountDetail.getProvinceName();
        this.cityName = StringUtils.isEmpty(accountDetail.getCityName()) ? "" : accountDetail.getCityName();
        this.countyName = StringUtils.isEmpty(accountDetail.getCountyName()) ? "" : accountDetail.getCountyName();
        this.address = accountDetail.getAddress();
        this.provinceCode = accountDetail.getProvinceCode();
        this.cityCode = accountDetail.getCityCode();

        // '未设置' appears only when both province and city codes are empty; with either code set,
        // the four name parts are joined with no separator.
        if (StringUtils.isEmpty(provinceCode) && StringUtils.isEmpty(cityCode)) {
            tvAddressValue.setText("未设置");
        } else {
            tvAddressValue.setText(provinceName + cityName + countyName + address);
        }
    }

    private void bindIdentityView(AccountDetail accountDetail) {
        // Owner status also requires the launch account type to equal the stored account type.
        this.isSelf = (this.accountType == AccountPreferences.getUserAccountType(mAppContext)) && this.isSelf;
        this.schoolCode = accountDetail.getSchoolCode();

        // Accounts in identity group D show the feature, family, message and health sections and
        // relabel the sex buttons; for other identities these views keep their layout visibility.
        if (AccountPreferences.isIdentityGroupD(accountDetail.getIdentity())) {
            layoutFeature.setVisibility(View.VISIBLE);
            allFamily.setVisibility(View.VISIBLE);
            layoutMyfamily.setVisibility(View.VISIBLE);
            lineMyFamily.setVisibility(View.VISIBLE);
            layoutParentMessage.setVisibility(View.VISIBLE);
            layoutHealthyRecode.setVisibility(View.VISIBLE);
            sexTip.setText("我是");
            sexBoy.setText("小王子");
            sexGirl.setText("小公主");
        }

        // Read-only viewers lose the avatar arrow and the compound drawables on four value rows.
        if (isReadOnly()) {
            ivArrowRight.setVisibility(View.GONE);
            tvBloodValue.setCompoundDrawables(null, null, null, null);
            tvBithValue.setCompoundDrawables(null, null, null, null);
            tvNoFfeature.setCompoundDrawables(null, null, null, null);
            tvAddressValue.setCompoundDrawables(null, null, null, null);
        }
    }

    private void updateFeatureView() {
        // With no features the placeholder is shown; otherwise its text is blanked while it stays
        // visible, and the tag layout is filled by refreshFeatures.
        if (((PersonInfoPresenter) getPresenter()).getFeatures().size() <= 0) {
            tvNoFfeature.setVisibility(View.VISIBLE);
            myFeature.setVisibility(View.GONE);
        } else {
            tvNoFfeature.setText("");
            myFeature.setVisibility(View.VISIBLE);
            refreshFeatures();
        }
    }

    private void updateFamilyView() {
        // The list is built or refreshed only when the presenter has at least one family member.
        if (((PersonInfoPresenter) getPresenter()).getFamilies().size() > 0) {
            tvNoFamily.setVisibility(View.GONE);
            setupFamilyList();
        } else {
            tvNoFamily.setVisibility(View.VISIBLE);
        }
    }

    private void updateSexView(int sex) {
        // lastSex is set before the radio is checked, so an onCheckedChanged call triggered by
        // setChecked sees no difference and sends no save. Example: sex 0 checks the girl button,
        // and in read-only mode the boy button is hidden, leaving only the current value.
        this.lastSex = sex;
        this.sex = sex;
        final boolean operable = !isReadOnly();
        if (this.sex == 0) {
            sexGirl.setChecked(true);
            sexBoy.setVisibility(operable ? View.VISIBLE : View.GONE);
        } else {
            sexBoy.setChecked(true);
            sexGirl.setVisibility(operable ? View.VISIBLE : View.GONE);
        }
        // Both buttons are disabled when read-only, so the user cannot change the selection.
        sexBoy.setEnabled(operable);
        sexGirl.setEnabled(operable);
    }

    private void showHealthRecord(UserHealth userHealth) {
        // A null record shows the no-data view; otherwise each measure falls back to an '未测量' text
        // when empty.
        if (userHealth != null) {
            tvNoHealthData.setVisibility(View.GONE);
            layoutShowHealthRecode.setVisibility(View.VISIBLE);

            // The editor's name line appears only when the record carries a non-empty true name.
            if (!StringUtils.isEmpty(userHealth.getTrueName())) {
                tvHealthyFrom.setVisibility(View.VISIBLE);
                tvHealthyFrom.setText(String.format(getString(R.string.youer_person_who_edit_health), userHealth.getTrueName()));
            } else {
                tvHealthyFrom.setVisibility(View.GONE);
            }

            tvHeight.setText(StringUtils.isEmpty(userHealth.getHeight()) ? "身高值 未测量" : String.format(getString(R.string.youer_person_info_height), userHealth.getHeight()));
            // The two sight values are formatted together; a single missing one is replaced by
            // '未测量', and only when both are missing does the whole line read '视力值 未测量'.
            if (StringUtils.isEmpty(userHealth.getVALE()) && StringUtils.isEmpty(userHealth.getVARE()))
                tvSight.setText("视力值 未测量");
            else
                tvSight.setText(String.format(getString(R.string.youer_person_info_sight),
                        StringUtils.isEmpty(userHealth.getVALE()) ? "未测量" : userHealth.getVALE(),
                        StringUtils.isEmpty(userHealth.getVARE()) ? "未测量" : userHealth.getVARE()));
            tvWeight.setText(StringUtils.isEmpty(userHealth.getWeight()) ? "体重值 未测量" : String.format(getString(R.string.youer_person_info_weight), userHealth.getWeight()));
            tvBlood.setText(StringUtils.isEmpty(userHealth.getHematin()) ? "血色素 未测量" : String.format(getString(R.string.youer_person_info_blood), userHealth.getHematin()));
        } else {
            tvNoHealthData.setVisibility(View.VISIBLE);
            layoutShowHealthRecode.setVisibility(View.GONE);
        }
    }

    private void setupFamilyList() {
        // The first call sets up a horizontal list with spacing 5 and an adapter built from the
        // presenter's family list; later calls only call notifyDataSetChanged and do not hand the
        // adapter a new list.
        if (familyAdapter == null) {
            FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            LinearSpacingItemDecoration linearSpacingItemDecoration = new LinearSpacingItemDecoration(5);
            myFamilyRecyclerView.addItemDecoration(linearSpacingItemDecoration);
            myFamilyRecyclerView.setLayoutManager(layoutManager);
            familyAdapter = new FamilyAdapter(this, ((PersonInfoPresenter) getPresenter()).getFamilies());
            myFamilyRecyclerView.setAdapter(familyAdapter);
        } else {
            familyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showMessage(String avatarUrl) {
        // The URL's entries are dropped from both the memory and disk caches so displayImage
        // fetches it again instead of showing an older image cached under the same URL; the URL is
        // then saved in preferences and in the presenter's detail, and AppSpUtil's refresh-avatar
        // flag is set.
        avatarChanged = true;
        MemoryCacheUtils.removeFromCache(avatarUrl, ImageLoader.getInstance().getMemoryCache());
        com.nostra13.universalimageloader.utils.DiskCacheUtils.removeFromCache(avatarUrl, ImageLoader.getInstance().getDiskCache());

        ImageLoader.getInstance().displayImage(avatarUrl, ivAvatar, ImageOptionsUtil.optDefaultUserHead(userCode));
        AccountPreferences.saveAvatar(mAppContext, avatarUrl);

        if (((PersonInfoPresenter) getPresenter()).getAccountDetail() != null)
            ((PersonInfoPresenter) getPresenter()).getAccountDetail().setAvatar(avatarUrl);

        AppSpUtil.setRefreshAvatar(mAppContext, true);
    }

    @Override
    public void onItemsLoaded() {
        // Applies the flagged edits to the presenter's detail before the flags are cleared;
        // reversing the order would copy nothing.
        submitChanges();
        birthdayChanged = false;
        bloodChanged = false;
        sexChanged = false;
        avatarChanged = true;
        showToast("修改成功", true);
    }

    @Override
    public void showItemError(int errCode) {
        // -100 and -99 show a toast; -98 drops the pending change flags silently, so the failed
        // edit is never copied into the detail; any other code is ignored.
        switch (errCode) {
            case -100:
                showToast(R.drawable.bg_prompt_tip, "个人信息获取失败，请稍候再试!");
                break;
            case -99:
                showToast(R.drawable.bg_prompt_tip, "头像上传失败");
                break;
            case -98:
                birthdayChanged = false;
                bloodChanged = false;
                sexChanged = false;
                break;
        }
    }

    private void submitChanges() {
        // Copies only the flagged fields, so values not edited since the last success keep what
        // the detail already holds.
        if (((PersonInfoPresenter) getPresenter()).getAccountDetail() != null) {
            if (birthdayChanged)
                ((PersonInfoPresenter) getPresenter()).getAccountDetail().setBirthday(birthday);
            if (bloodChanged)
                ((PersonInfoPresenter) getPresenter()).getAccountDetail().setBlood(blood);
            if (sexChanged)
                ((PersonInfoPresenter) getPresenter()).getAccountDetail().setSex(sex);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only the two sex buttons are handled; any other id leaves sex as it was, and the text
        // colors mark the chosen button.
        switch (checkedId) {//sex: 0; 女孩 :1：男孩
            case R.id.sex_boy:
                sex = 1;
                sexBoy.setTextColor(getResources().getColor(R.color.common_color_ffa200));
                sexGirl.setTextColor(getResources().getColor(R.color.common_color_666666));
                break;
            case R.id.sex_girl:
                sex = 0;
                sexGirl.setTextColor(getResources().getColor(R.color.common_color_ffa200));
                sexBoy.setTextColor(getResources().getColor(R.color.common_color_666666));
                break;
        }
        // Example: lastSex 0, the user taps the boy button, sex becomes 1, and with canOperate
        // true saveDetails is sent with sexChanged true plus the current blood and birthday values
        // and flags.
        boolean canOperate = canOperate();
        if (sex != lastSex && canOperate) {
            sexChanged = true;
            ((PersonInfoPresenter) getPresenter()).saveDetails(userCode, sexChanged, sex, bloodChanged, blood, birthdayChanged, birthday);
        }
        // Updated even when no save is sent, so the next toggle is compared with the latest state.
        lastSex = sex;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_DREAM_EDIT://编辑梦想
                // Only a changed result is applied; the new text updates the view and the
                // presenter's detail but is not sent to the presenter from here.
                if (resultCode == RESULT_OK && data != null) {
                    boolean isContentChanged = data.getBooleanExtra("isContentChanged", false);
                    if (isContentChanged) {
                        dream = data.getStringExtra("dreamContent");
                        if (StringUtils.isEmpty(dream))
                            dreamDescription.setHint("给宝宝的一句话~");
                        AppUtil.setTextByHtml(this, dreamDescription, "",
                                "  " + dream);
                        dreamDescription.setTextColor(getResources().getColor(R.color.common_color_333333));

                        if (((PersonInfoPresenter) getPresenter()).getAccountDetail() != null)
                            ((PersonInfoPresenter) getPresenter()).getAccountDetail().setDream(dream);
                    }
                }
                break;
            case REQUEST_CODE_REFRESH:
                if (resultCode == RESULT_OK) {
                    ((PersonInfoPresenter) getPresenter()).saveItem(userCode, schoolType, accountType, studentUserId);
                }
                break;
            case REQUEST_CODE_ADDRESS://修改地址
                if (resultCode == RESULT_OK && data != null) {
                    // The address screen returns a whole AccountDetail, which replaces the
                    // presenter's copy rather than merging the address fields into it.
                    AccountDetail accountDetail = (AccountDetail) data.getSerializableExtra("accountDetail");
                    if (accountDetail != null) {
                        ((PersonInfoPresenter) getPresenter()).setAccountDetail(accountDetail);
                        tvAddressValue.setText(accountDetail.getProvinceName() + accountDetail.getCityName() + accountDetail.getCountyName() + accountDetail.getAddress());
                    }
                }
                break;
            // Avatar picker result; only the first selected image is uploaded, together with
            // userCode and the schoolCode set in bindIdentityView.
            case 20://修改头像
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<ImageItem> listImages = (ArrayList<ImageItem>) data.getSerializableExtra("select_result2");
                    if (!StringUtils.isEmpty(listImages) && listImages.size() > 0) {
                        ((PersonInfoPresenter) getPresenter()).uploadItem(listImages.get(0), userCode, schoolCode);
                    }
                }
                break;
            case REQUEST_CODE_FAMILY_PHOTO:
                // Updates both the album views and the presenter's detail; a missing count extra
                // reads as 0.
                if (resultCode == RESULT_OK && data != null) {
                    int count = data.getIntExtra("family_photoes", 0);
                    String cover = data.getStringExtra("cover_photo");
                    tvUserFamilyPhotoCount.setText("- " + count + " -");
                    imageLoader.displayImage(cover, ivUserFamilyPhotoCover, ImageOptionsUtil.optDefaultFamilyCoverImage());
                    //更新模型数据;
                    if (((PersonInfoPresenter) getPresenter()).getAccountDetail() != null) {
                        ((PersonInfoPresenter) getPresenter()).getAccountDetail().setUserFamilyPhotoCount(count);
                        ((PersonInfoPresenter) getPresenter()).getAccountDetail().setUserFamilyPhotoCover(cover);
                    }
                }
                break;
            // Reloads the profile on RESULT_OK in the same way as REQUEST_CODE_REFRESH.
            case 278:
                if (resultCode == RESULT_OK) {
                    ((PersonInfoPresenter) getPresenter()).saveItem(userCode, schoolType, accountType, studentUserId);
                }
                break;
        }
    }

    @OnClick({R.id.ib_head_back, R.id.layout_perinfo_birth, R.id.layout_perinfo_blood,
            R.id.layout_perinfo_feature, R.id.layout_perinfo_parent_message, R.id.layout_perinfo_address,
            R.id.layout_all_family, R.id.tv_dream_description, R.id.layout_account, R.id.layout_health_recode})
    @Override
    public void onClick(View v) {
        // Clicks are ignored whenever ViewUtils.isFastClick() returns true.
        if (!ViewUtils.isFastClick()) {
            switch (v.getId()) {
                case R.id.layout_perinfo_address://家庭地址
                    // Address editing needs a loaded detail and canEdit, since the detail itself
                    // is handed to AddressAct.
                    if (((PersonInfoPresenter) getPresenter()).getAccountDetail() != null && canEdit()) {
                        AddressAct.start(YouErPersonalInfoAct.this, ((PersonInfoPresenter) getPresenter()).getAccountDetail(), REQUEST_CODE_ADDRESS);
                    }
                    break;
                case R.id.ib_head_back://返回按钮
                    finish();
                    break;
                case R.id.layout_account://编辑头像
                    // Opens the image selector with camera, editing and a 1:1 crop; the result
                    // returns under request code 20.
                    if (canOperate()) {
                        Intent intent = new Intent(this, SSTImageSelectorAct.class);
                        intent.putExtra("show_camera", true);
                        intent.putExtra("max_select_count", 9);
                        intent.putExtra("select_count_mode", 0);
                        intent.putExtra("edit_image", true);
                        intent.putExtra("edit_meibai", true);
                        intent.putExtra("imageRootDir", "medias/image/");
                        intent.putExtra("edit_meibai_clip", true);
                        intent.putExtra("extra_edit_clip_crop_x", 1.0f);// 裁剪比例
                        intent.putExtra("extra_edit_clip_crop_y", 1.0f);// 裁剪比例
                        intent.putExtra("extra_compression_quality", 100);
                        intent.putExtra("edit_clip_cropMode", CropImageView.CropMode.RATIO_1_1.getId());
                        intent.putExtra("select_show_original", true);// 显示原图
                        intent.putExtra("crop_height", 0);
                        intent.putExtra("imageCompressDir", "medias/image/compress/");
                        startActivityForResult(intent, 20);
                    }
                    break;
                case R.id.layout_perinfo_birth://生日
                    // The picker starts at the current birthday, or at today's date when none is
                    // set.
                    String defaultValue = !StringUtils.isEmpty(birthday) ? birthday : DateUtils.formatNow("yyyy-MM-dd");
                    if (canOperate()) {
                        AppUtil.showDateTimePickerDialog(YouErPersonalInfoAct.this, rootView, DateTimePicker.PickerType.YEAR_MONTH_DAY, "选择生日", DateUtils.parseDate(defaultValue), new DateTimePicker.OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date) {
                                //选择后回调
                                String _date = DateUtils.format(date, "yyyy-MM-dd");

                                //检查是否发生变化
                                if (StringUtils.isEmpty(birthday) || !_date.equals(birthday)) {
                                    // A different date is stored and flagged; because birthday now
                                    // holds the formatted date, the else branch runs only if
                                    // formatting returned an empty string.
                                    YouErPersonalInfoAct.this.birthday = _date;
                                    YouErPersonalInfoAct.this.birthdayChanged = true;
                                    if (!StringUtils.isEmpty(birthday)) {
                                        tvBithValue.setText(birthday);
                                        ((PersonInfoPresenter) getPresenter()).saveDetails(userCode, sexChanged, sex, bloodChanged, blood, birthdayChanged, birthday);
                                    } else {
                                        tvBithValue.setText("未知");
                                        showToast(R.drawable.bg_prompt_tip, "你选择的生日日期不正确");
                                    }
                                }
                            }
                        });
                    }
                    break;
                case R.id.layout_perinfo_blood://血型
                    // selectedIndex stays 0 without a blood value, otherwise it becomes the
                    // value's position in the presenter's onItemsLoaded list, which also feeds the
                    // picker.
                    int selectedIndex = 0;
                    if (!StringUtils.isEmpty(blood)) {
                        selectedIndex = ((PersonInfoPresenter) getPresenter()).onItemsLoaded().indexOf(blood);
                    }
                    if (canOperate()) {
                        OnSelectListener selectionListener = new OnSelectListener() {
                            @Override
                            public void onSelect(int index) {
                                // Maps the picked index back to a value; only a first or different
                                // value is shown and saved.
                                String _blood = ((PersonInfoPresenter) getPresenter()).onItemsLoaded().get(index);
                                //比较是否发生变化
                                if (StringUtils.isEmpty(blood) || !(_blood.equals(blood))) {
                                    blood = _blood;
                                    bloodChanged = true;
                                    tvBloodValue.setText(blood);
                                    ((PersonInfoPresenter) getPresenter()).saveDetails(userCode, sexChanged, sex, bloodChanged, blood, birthdayChanged, birthday);
                                }
                            }
                        };
                        AppUtil.showValuesPickerDialog(YouErPersonalInfoAct.this, rootView, "选择血型",
                                ((PersonInfoPresenter) getPresenter()).onItemsLoaded(), selectedIndex, selectionListener);
                    }
                    break;
                case R.id.layout_perinfo_feature://特点
                    // Feature editing needs canEdit; MyFeatureAct answers under
                    // REQUEST_CODE_REFRESH, which triggers a reload.
                    if (canEdit()) {
                        MyFeatureAct.startMyFeature(this, userCode, schoolType,
                                accountType, studentUserId,
                                ((PersonInfoPresenter) getPresenter()).getFeatures(),
                                ((PersonInfoPresenter) getPresenter()).getFeatureNames(),
                                REQUEST_CODE_REFRESH);
                    }
                    break;
                case R.id.tv_dream_description:
                case R.id.layout_perinfo_parent_message://家长留言
                    if (canEdit()) {
                        // Passes the current message, or an empty string when no detail is loaded.
                        DreamEditAct.startForResult(this, ((PersonInfoPresenter) getPresenter()).getAccountDetail() != null ? dream : "", REQUEST_CODE_DREAM_EDIT);
                    }
                    break;
                case R.id.layout_all_family://全部家庭成员
                    // The family screen needs a loaded detail but no permission check.
                    if (((PersonInfoPresenter) getPresenter()).getAccountDetail() != null) {
                        AllFamilyAct.launch(this, ((PersonInfoPresenter) getPresenter()).getAccountDetail(), REQUEST_CODE_FAMILY_PHOTO);
                    }
                    break;
                case R.id.layout_health_recode:
                    // The health record opens whenever canOperate holds, which includes every
                    // viewer for whom the record is visible.
                    if (canOperate()) {
                        YouErHealthRecodeDetailAct.startWebDetail(this, healthInfoUrl, "健康记录", true);
                    }
                    break;
            }
        }
    }

    private boolean canEdit() {
        // Owner of the profile and the account feature enabled; gates address, features and the
        // parent message.
        return isSelf && hasEditPermission;
    }

    private boolean isHealthRecordVisible() {
        // True only for non-student accounts launched with a non-empty health record URL.
        return !isStudentAccount && !StringUtils.isEmpty(healthInfoUrl);
    }

    private boolean canOperate() {
        // Gates avatar, birthday, blood, sex and health record. Example: a non-student viewer
        // launched with a health URL can operate even when not the owner; without the URL this
        // reduces to canEdit.
        return isHealthRecordVisible() ? true : canEdit();
    }

    private boolean isReadOnly() {
        // Example: a student account is always read-only, since isHealthRecordVisible is false for
        // it; any viewer with a visible health record is never read-only.
        return !isHealthRecordVisible() && (isStudentAccount || !isSelf);
    }

    private void refreshFeatures() {
        // The adapter is created and attached once; each call then gives it the presenter's
        // current feature list.
        if (featureAdapter == null) {
            featureAdapter = new FeatureTagAdapter(mAppContext);
            myFeature.setAdapter(featureAdapter);
        }

        featureAdapter.setData(((PersonInfoPresenter) getPresenter()).getFeatures());
        featureAdapter.notifyDataSetChanged();
    }
}
