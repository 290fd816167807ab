/*
 * Displays a user's profile from an AccountDetail passed in the launching intent: avatar, sex,
 * blood type and birthday, with age and constellation derived from the birthday. Editing is
 * allowed only when the profile belongs to the signed-in user. Each picker writes the new value
 * into a field, sets that field's changed flag and calls savePersonalInfo, which passes all values
 * and flags to ProfilePresenter.updateProfile. The presenter replies through onUpdateSuccess,
 * which copies the flagged values into accountDetail, or through onUpdateFailure, which redisplays
 * accountDetail; both callbacks clear the flags. Avatar changes go through SSTImageSelectorAct and
 * ProfilePresenter.uploadAvatar, and on exit sendResult hands back accountDetail only when
 * something was saved.
 */
package com.elbevik.app.sst.module.honor.view.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.common.listener.OnSelectListener;
import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.android.common.widget.CircleImageView;
import com.elbevik.android.common.widget.CropImageView;
import com.elbevik.android.common.widget.pickerview.DateTimePicker;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.account.model.AccountDetail;
import com.elbevik.app.sst.module.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.module.honor.presenter.ProfileContract;
import com.elbevik.app.sst.module.honor.presenter.ProfilePresenter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.ArrayList;
import java.util.Date;

public class MyInformationAct extends BaseAppMVPActivity<ProfilePresenter> implements ProfileContract.ProfileView {
    private String avatarUrl;
    private String bloodType;
    private String birthday;
    private String currentUserId;
    /**
     * Built in showUserInfo only when the account has no avatar, using a role-based placeholder
     * for the loading, empty and failed states.
     */
    private DisplayImageOptions avatarOptions;
    private AccountDetail accountDetail;
    private String schoolCode;
    private String userId;
    private int userType;
    /**
     * Also serves as the selected position in the gender picker, because onSelect stores the
     * picked index directly as sex.
     */
    private int sex;
    private int age;

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.layout_root)
    View rootView;
    @BindView(R.id.layout_item_userinfo)
    RelativeLayout layoutUserInfo;
    @BindView(R.id.userinfo_arrow)
    ImageView userinfoArrow;
    @BindView(R.id.layout_user_sex)
    RelativeLayout layoutSex;
    @BindView(R.id.user_sex_arrow)
    ImageView userSexArrow;
    @BindView(R.id.layout_user_blood_type)
    RelativeLayout layoutBloodType;
    @BindView(R.id.user_blood_type_arrow)
    ImageView userBloodTypeArrow;
    @BindView(R.id.layout_user_birthday)
    RelativeLayout layoutBirthday;
    @BindView(R.id.user_birthday_arrow)
    ImageView userBirthdayArrow;
    @BindView(R.id.iv_user_headimg)
    CircleImageView ivHead;
    @BindView(R.id.tv_user_sex)
    TextView tvSex;
    @BindView(R.id.tv_user_blood_type)
    TextView tvBloodType;
    @BindView(R.id.tv_user_birthday)
    TextView tvBirthday;
    @BindView(R.id.tv_user_age)
    TextView tvAge;
    @BindView(R.id.tv_user_constellation)
    TextView tvConstellation;
    /**
     * True only when the profile's userId matches the signed-in user. All four click handlers
     * check it, so someone else's profile is read-only.
     */
    public boolean editable = false;
    /**
     * These three flags tell updateProfile which values to send. The pickers set them, and both
     * presenter callbacks clear them.
     */
    public boolean sexChanged = false;
    public boolean bloodTypeChanged = false;
    public boolean birthdayChanged = false;
    /**
     * Set after a successful profile update or avatar upload; sendResult returns data only when
     * this is true.
     */
    public boolean dataChanged = false;

    @Override
    public ProfilePresenter injectDependencies() {
        return providePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_my_information;
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        this.headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // sendResult must run before finish so that the result is set while the activity
                // is still alive.
                MyInformationAct.this.sendResult();
                MyInformationAct.this.finish();
            }
        });
        this.layoutUserInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ViewUtils.isFastClick filters out repeated taps so the selector is not opened
                // twice.
                if (!ViewUtils.isFastClick() && MyInformationAct.this.editable) {
                    Intent intent = new Intent(MyInformationAct.this, SSTImageSelectorAct.class);

                    intent.putExtra("show_camera", true);//打开相机

                    intent.putExtra("max_select_count", 9);
                    intent.putExtra("select_count_mode", 0);
                    intent.putExtra("edit_image", true);
                    intent.putExtra("edit_meibai", false);
                    intent.putExtra("imageRootDir", "medias/image/");
                    intent.putExtra("edit_meibai_clip", true);
                    intent.putExtra("extra_edit_clip_crop_x", 1.0f);
                    intent.putExtra("extra_edit_clip_crop_y", 1.0f);
                    intent.putExtra("extra_compression_quality", 100);
                    intent.putExtra("edit_clip_cropMode", CropImageView.CropMode.RATIO_1_1.getId());
                    intent.putExtra("select_show_original", true);
                    intent.putExtra("imageCompressDir", "medias/image/compress/");


                    // Request code 20 must match the check in onActivityResult, which uploads only
                    // the first returned item.
                    MyInformationAct.this.startActivityForResult(intent, 20);
                }
            }
        });
        this.layoutSex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyInformationAct.this.editable) {
                    OnSelectListener onItemClickListener = new OnSelectListener() {
                        @Override
                        public void onSelect(int i) {
                            // Picking the current value again does nothing, so no request is sent.
                            if (MyInformationAct.this.sex != i) {
                                MyInformationAct.this.sex = i;
                                MyInformationAct.this.sexChanged = true;
                                MyInformationAct.this.tvSex.setText(AppUtil.getSexDescription(MyInformationAct.this.sex));
                                MyInformationAct.this.savePersonalInfo(22);
                            }
                        }
                    };
                    AppUtil.showValuesPickerDialog(MyInformationAct.this, MyInformationAct.this.rootView, "选择性别", ((ProfilePresenter) MyInformationAct.this.getPresenter()).getGenders(), MyInformationAct.this.sex, onItemClickListener);
                }
            }
        });
        this.layoutBloodType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts at 0 when no blood type is set; otherwise the picker opens at the current
                // value's position in the presenter's list.
                int selectedIndex = 0;
                if (!StringUtils.isEmpty(MyInformationAct.this.bloodType)) {
                    selectedIndex = ((ProfilePresenter) MyInformationAct.this.getPresenter()).getBloodTypes().indexOf(MyInformationAct.this.bloodType);
                }
                if (MyInformationAct.this.editable) {
                    OnSelectListener onItemClickListener = new OnSelectListener() {
                        @Override
                        public void onSelect(int position) {
                            String selected = (String) ((ProfilePresenter) MyInformationAct.this.getPresenter()).getBloodTypes().get(position);
                            // Saves when there was no previous value or when the pick differs from
                            // it.
                            if (StringUtils.isEmpty(MyInformationAct.this.bloodType) || !selected.equals(MyInformationAct.this.bloodType)) {
                                MyInformationAct.this.bloodType = selected;
                                MyInformationAct.this.bloodTypeChanged = true;
                                MyInformationAct.this.tvBloodType.setText(MyInformationAct.this.bloodType);
                                MyInformationAct.this.savePersonalInfo(22);
                            }
                        }
                    };
                    AppUtil.showValuesPickerDialog(MyInformationAct.this, MyInformationAct.this.rootView, "选择血型", ((ProfilePresenter) MyInformationAct.this.getPresenter()).getBloodTypes(), selectedIndex, onItemClickListener);
                }
            }
        });
        this.layoutBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on the stored birthday, or on today's date in yyyy-MM-dd form
                // when none is set.
                String initialDate = !StringUtils.isEmpty(MyInformationAct.this.birthday) ? MyInformationAct.this.birthday : DateUtils.getCurrentDate("yyyy-MM-dd");
                if (MyInformationAct.this.editable) {
                    AppUtil.showDateTimePickerDialog(MyInformationAct.this, MyInformationAct.this.rootView, DateTimePicker.PickerType.YEAR_MONTH_DAY, "选择生日", DateUtils.parseDate(initialDate), new DateTimePicker.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date) {
                            // Both sides of the comparison are yyyy-MM-dd strings, so picking the
                            // same day again triggers no save.
                            String selected = DateUtils.formatDate(date, "yyyy-MM-dd");
                            if (StringUtils.isEmpty(MyInformationAct.this.birthday) || !selected.equals(MyInformationAct.this.birthday)) {
                                String previousBirthday = MyInformationAct.this.birthday;
                                boolean previousChanged = MyInformationAct.this.birthdayChanged;
                                MyInformationAct.this.birthday = selected;
                                MyInformationAct.this.birthdayChanged = true;
                                // updateBirthday returns false for a negative age. In that case,
                                // birthday and birthdayChanged are restored.
                                if (MyInformationAct.this.updateBirthday(MyInformationAct.this.birthday)) {
                                    // At this point updateBirthday has already refreshed the age,
                                    // constellation and birthday labels.
                                    MyInformationAct.this.savePersonalInfo(22);
                                } else {
                                    MyInformationAct.this.birthday = previousBirthday;
                                    MyInformationAct.this.birthdayChanged = previousChanged;
                                    MyInformationAct.this.showToast(R.drawable.bg_prompt_tip, "你选择的生日日期不正确");
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Key code 4 is KeyEvent.KEYCODE_BACK, so the back key sends the result and closes the
        // screen. The method returns false for every key.
        switch (i) {
            case 4:
                sendResult();
                finish();
                break;
        }
        return false;
    }

    private void sendResult() {
        if (this.dataChanged) {
            Intent intent = new Intent();
            intent.putExtra("accountDetail", this.accountDetail);
            // -1 is Activity.RESULT_OK. When nothing was saved no result is set, and the caller
            // receives RESULT_CANCELED with no data.
            setResult(-1, intent);
        }
    }

    @Override
    protected void processLogic() {
        // Without an AccountDetail the method stops here; editable stays false, so every click
        // handler does nothing.
        this.accountDetail = (AccountDetail) getIntent().getSerializableExtra("accountDetail");
        if (this.accountDetail == null) {
            showToast(R.drawable.bg_prompt_tip, "信息获取失败，请稍后再试!");
            return;
        }
        this.schoolCode = this.accountDetail.getSchoolCode();
        this.userId = this.accountDetail.getUserId();
        this.sex = this.accountDetail.getSex();
        this.currentUserId = AccountPreferences.getUserCode(this.mAppContext);
        // Compares the profile's userId with the stored user code; the result decides both arrow
        // visibility and whether editing is allowed.
        this.editable = AccountPreferences.isSameUserCode(this.mAppContext, this.userId);
        if (this.editable) {
            this.userinfoArrow.setVisibility(View.VISIBLE);
            this.userBloodTypeArrow.setVisibility(View.VISIBLE);
            this.userSexArrow.setVisibility(View.VISIBLE);
            this.userBirthdayArrow.setVisibility(View.VISIBLE);
        } else {
            this.userinfoArrow.setVisibility(View.INVISIBLE);
            this.userBloodTypeArrow.setVisibility(View.GONE);
            this.userSexArrow.setVisibility(View.GONE);
            this.userBirthdayArrow.setVisibility(View.GONE);
        }
        // Uses the person's real name in the title when one is present, and the plain title
        // otherwise.
        this.headTitle.setText(StringUtils.isEmpty(this.accountDetail.getTrueName()) ? "个人档案" : this.accountDetail.getTrueName() + "的个人档案");
        ((ProfilePresenter) getPresenter()).loadGenders();
        ((ProfilePresenter) getPresenter()).loadBloodTypes();
        showUserInfo();
    }

    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        ArrayList arrayList;
        super.onActivityResult(i, i2, intent);
        // Uploads only when the result comes from request 20, is RESULT_OK and carries a non-empty
        // "select_result2" list; the first item is uploaded for currentUserId and schoolCode.
        if (i == 20 && i2 == -1 && intent != null && !StringUtils.isEmpty(arrayList = (ArrayList) intent.getSerializableExtra("select_result2")) && arrayList.size() > 0) {
            ((ProfilePresenter) getPresenter()).uploadAvatar((ImageItem) arrayList.get(0), this.currentUserId, this.schoolCode);
        }
    }

    public ProfilePresenter providePresenter() {
        return new ProfilePresenter(this, this.mAppContext);
    }

    /**
     * Sends all three current values, each with its changed flag, with sex converted to a string.
     * The int argument is forwarded unchanged, and every call here passes 22.
     */
    public void savePersonalInfo(int i) {
        ((ProfilePresenter) getPresenter()).updateProfile(i, this.userId, this.sexChanged, String.valueOf(this.sex), this.bloodTypeChanged, this.bloodType, this.birthdayChanged, this.birthday);
    }

    @Override
    public void onUpdateSuccess() {
        // Must run before the flags are cleared, because it reads them to decide which values to
        // copy into accountDetail.
        saveChangedFields();
        this.birthdayChanged = false;
        this.bloodTypeChanged = false;
        this.sexChanged = false;
        this.dataChanged = true;
        showToast("修改成功", true);
    }

    @Override
    public void onUpdateFailure() {
        // accountDetail still holds the last saved values, so clearing the flags and redisplaying
        // it throws away the edits shown on screen.
        this.birthdayChanged = false;
        this.bloodTypeChanged = false;
        this.sexChanged = false;
        showUserInfo();
        // showUserInfo updates the age, constellation and birthday labels only for a non-empty
        // birthday, so this resets them to "未知" when none is stored.
        if (StringUtils.isEmpty(this.birthday)) {
            updateBirthday(this.birthday);
        }
    }

    @Override
    public void onAvatarUploaded(String str) {
        showToast("头像上传成功", true);
        this.dataChanged = true;
        // The avatar is evicted from ImageLoader's memory and disk caches under its URL so that
        // the same URL loads the new picture instead of the cached one.
        MemoryCacheUtils.removeFromCache(str, ImageLoader.getInstance().getMemoryCache());
        DiskCacheUtils.removeFromCache(str, ImageLoader.getInstance().getDiskCache());
        AccountPreferences.saveAvatar(this.mAppContext, str);
        this.accountDetail.setAvatar(str);
        ImageLoader.getInstance().displayImage(str, this.ivHead, ImageOptionsUtil.optDefaultUserHead(this.userId));
        // Stores the new avatar in preferences and accountDetail, then raises AppSpUtil's
        // refresh-avatar flag.
        AppSpUtil.setRefreshAvatar(this.mAppContext, true);
    }

    @Override
    public void onUploadFailure() {
        showToast(R.drawable.bg_prompt_tip, "头像上传失败");
    }

    /**
     * Refreshes every displayed field from accountDetail and resets the birthday, sex and
     * bloodType fields to its values.
     */
    private void showUserInfo() {
        if (this.accountDetail == null) {
            showToast(R.drawable.bg_prompt_tip, "个人信息错误");
            return;
        }
        this.avatarUrl = this.accountDetail.getAvatar();
        if (StringUtils.isEmpty(this.avatarUrl)) {
            this.userType = this.accountDetail.getUserType();
            int userAvatarByRole = Account.getUserAvatarByRole(this.userType);
            this.avatarOptions = new DisplayImageOptions.Builder().showImageOnLoading(userAvatarByRole).showImageForEmptyUri(userAvatarByRole).showImageOnFail(userAvatarByRole).cacheInMemory(true).build();
        }
        ImageLoader.getInstance().displayImage(this.avatarUrl, this.ivHead, this.avatarOptions);
        this.birthday = this.accountDetail.getBirthday();
        if (!StringUtils.isEmpty(this.birthday)) {
            // A value with a time part is parsed as a date-time and reformatted to yyyy-MM-dd,
            // which drops the time.
            if (this.birthday.contains(":")) {
                this.birthday = DateUtils.formatDate(DateUtils.parseDateTime(this.birthday), "yyyy-MM-dd");
            }
            // The return value is ignored here; for a negative age the labels keep their previous
            // text.
            updateBirthday(this.birthday);
        }
        this.sex = this.accountDetail.getSex();
        this.tvSex.setText(AppUtil.getSexDescription(this.sex));
        this.bloodType = this.accountDetail.getBlood();
        // An empty blood type is shown as "未知".
        this.tvBloodType.setText(StringUtils.isEmpty(this.bloodType) ? "未知" : this.bloodType);
    }

    private void saveChangedFields() {
        if (this.birthdayChanged) {
            this.accountDetail.setBirthday(this.birthday);
        }
        if (this.bloodTypeChanged) {
            this.accountDetail.setBlood(this.bloodType);
        }
        if (this.sexChanged) {
            this.accountDetail.setSex(this.sex);
        }
    }

    /**
     * Assigns birthday before validating, so on a false return the field holds the rejected value
     * and the caller must restore it; the labels are left untouched in that case.
     */
    private boolean updateBirthday(String str) {
        this.birthday = str;
        if (!StringUtils.isEmpty(this.birthday)) {
            Date parseDate = DateUtils.parseDate(this.birthday);
            this.age = ((ProfilePresenter) getPresenter()).calculateAge(parseDate);
            if (this.age < 0) {
                return false;
            }
            this.tvAge.setText("" + this.age);
            // Date.getMonth is zero-based, so adding 1 gives months 1 to 12; when parsing yields
            // null, month 1 and day 0 are passed.
            this.tvConstellation.setText(((ProfilePresenter) getPresenter()).getConstellation((parseDate != null ? parseDate.getMonth() : 0) + 1, parseDate != null ? parseDate.getDate() : 0));
            this.tvBirthday.setText(this.birthday);
        } else {
            // An empty birthday shows "未知" for age, constellation and birthday, and the method
            // returns true.
            this.tvAge.setText("未知");
            this.tvConstellation.setText("未知");
            this.tvBirthday.setText("未知");
        }
        return true;
    }
}
