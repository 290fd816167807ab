/*
 * Shows one account's profile (avatar, name, school, class, sex, blood type, and a birthday with
 * its derived age and constellation text). When the account is the signed-in user's own, it also
 * lets them change the avatar, sex, blood type and birthday. processLogic decides editability,
 * asks the presenter for the gender and blood-type lists and then for the account detail; the
 * presenter answers through showProfile, which fills the views and the local sex, bloodType and
 * birthday fields. Each picker changes one local field, sets its changed flag and calls
 * requestProfile(22), which passes all three flags and values to updateProfile. onProfileUpdated
 * copies the flagged values into the presenter's account detail before clearing the flags, and
 * onLoadFailed only clears them. An avatar change runs through the image selector, then
 * uploadAvatar, then showAvatar.
 */
package com.elbevik.app.sst.module.honor.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.ImageLoader;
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
import com.elbevik.app.sst.module.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.module.honor.presenter.ProfileContract2;
import com.elbevik.app.sst.module.honor.presenter.ProfilePresenter2;

import java.util.Date;
import java.util.List;

/**
 * The presenter is kept by the base class and read back through getPresenter(), which is cast to
 * ProfilePresenter2 at every use.
 */
public class PersonalInfoOfTeacherAct extends
        BaseAppMVPActivity<ProfilePresenter2> implements ProfileContract2.View2 {


    /**
     * currentUserCode is the signed-in account's code, read from preferences and sent with avatar
     * uploads; userCode comes from the launching intent and names the profile that is shown and
     * edited.
     */
    private String currentUserCode, userCode;
    /**
     * True only when userCode belongs to the signed-in user; each edit handler checks it before
     * opening a picker or the image selector.
     */
    public boolean editable;

    /**
     * Each flag is set when a picker returns a value different from the current one, and it is
     * cleared in onProfileUpdated and in onLoadFailed; updateProfile receives all three flags on
     * every call, not just the flag for the field just edited.
     */
    public boolean sexChanged;
    public boolean birthdayChanged;
    public boolean bloodTypeChanged;
    /**
     * sex holds the value returned by the sex picker or by getSex(), and starts at 2 until
     * showProfile replaces it; age is recomputed by showBirthday, and a negative result makes the
     * chosen date count as rejected.
     */
    private int sex = 2, age;
    /**
     * birthday is kept as yyyy-MM-dd text; bloodType is one of the presenter's blood-type strings,
     * or empty.
     */
    private String birthday, bloodType;

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;

    @BindView(R.id.ib_head_back)
    ImageButton headBack;

    @BindView(R.id.layout_frame)
    View rootView;

    @BindView(R.id.layout_personal_userinfo)
    View layoutUserInfo;

    @BindView(R.id.layout_personal_user_blood_type)
    View layoutBloodType;

    @BindView(R.id.layout_personal_user_sex)
    View layoutSex;

    @BindView(R.id.layout_personal_user_birthday)
    View layoutBirthday;

    @BindView(R.id.iv_personal_user_headimg)
    CircleImageView ivHead;

    @BindView(R.id.tv_personal_user_name)
    TextView tvName;

    @BindView(R.id.tv_personal_user_grade)
    TextView tvGrade;

    @BindView(R.id.tv_personal_user_school)
    TextView tvSchool;

    @BindView(R.id.tv_personal_user_sex)
    TextView tvSex;

    @BindView(R.id.tv_personal_user_blood_type)
    TextView tvBloodType;

    @BindView(R.id.tv_personal_user_birthday)
    TextView tvBirthday;

    @BindView(R.id.tv_personal_user_blood_type_arrow)
    ImageView tvBloodTypeArrow;

    @BindView(R.id.tv_personal_user_sex_arrow)
    ImageView tvSexArrow;

    @BindView(R.id.tv_personal_user_birthday_arrow)
    ImageView tvBirthdayArrow;

    @BindView(R.id.tv_personal_user_arrow)
    ImageView tvUserArrow;

    @BindView(R.id.tv_personal_user_age)
    TextView tvAge;

    @BindView(R.id.tv_personal_user_constellation)
    TextView tvConstellation;

    @Override
    public ProfilePresenter2 injectDependencies() {
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_personal_info;
    }

    @Override
    protected void initEvent() {

        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        layoutUserInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are dropped only on this row, so the selector activity is not
                // started twice.
                if (ViewUtils.isFastClick()) {
                    return;
                }
                if (editable) {
                    // The extras set up the selector with a camera option, up to 9 picks, editing,
                    // and a 1:1 crop at full compression quality; onActivityResult uses only the
                    // first item that comes back.
                    Intent intent = new Intent(PersonalInfoOfTeacherAct.this, SSTImageSelectorAct.class);
                    intent.putExtra("show_camera", true);
                    intent.putExtra("max_select_count", 9);
                    intent.putExtra("select_count_mode", 0);
                    intent.putExtra("edit_image", true);
                    intent.putExtra("edit_meibai", false);
                    intent.putExtra("imageRootDir", "medias/image/");
                    //头像裁剪
                    intent.putExtra("edit_meibai_clip", true);
                    intent.putExtra("extra_edit_clip_crop_x", (float) 1.0);
                    intent.putExtra("extra_edit_clip_crop_y", (float) 1.0);
                    intent.putExtra("extra_compression_quality", 100);
                    intent.putExtra("edit_clip_cropMode", CropImageView.CropMode.RATIO_1_1.getId());
                    intent.putExtra("select_show_original", true);
                    intent.putExtra("crop_height", 0);
                    intent.putExtra("imageCompressDir", "medias/image/compress/");
                    // onActivityResult checks for request code 20; if the code here changed, the
                    // result would be left unhandled.
                    startActivityForResult(intent, 20);

                }
            }
        });

        layoutSex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editable) {
                    OnSelectListener picker = new OnSelectListener() {
                        @Override
                        public void onSelect(int value) {
                            // This picker returns the sex value itself rather than a list
                            // position, so it is compared directly with sex; choosing the current
                            // value does nothing.
                            if (sex != value) {
                                sex = value;
                                sexChanged = true;
                                tvSex.setText(AppUtil.getSexDescription(sex));
                                requestProfile(22);
                            }
                        }
                    };
                    // getGenders() relies on loadGenders() having been called in processLogic; sex
                    // is passed as the preselected entry.
                    AppUtil.showValuesPickerDialog(PersonalInfoOfTeacherAct.this, rootView, "性别选择", ((ProfilePresenter2) getPresenter()).getGenders(), sex, picker);
                }
            }
        });

        layoutBloodType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // indexOf gives -1 when bloodType is not in the list; when there is no blood type,
                // the picker starts at index 0.
                int index = 0;
                if (!StringUtils.isEmpty(bloodType)) {
                    index = ((ProfilePresenter2) getPresenter()).getBloodTypes().indexOf(bloodType);
                }
                if (editable) {
                    OnSelectListener picker = new OnSelectListener() {
                        @Override
                        public void onSelect(int itemPosition) {
                            // This picker returns a list position, so the value is looked up in
                            // the same list the dialog showed.
                            String type = (String) ((ProfilePresenter2) getPresenter()).getBloodTypes().get(itemPosition);
                            // An empty current value always counts as a change, so the first
                            // choice is always sent.
                            if (StringUtils.isEmpty(bloodType) || !type.equals(bloodType)) {
                                bloodType = type;
                                bloodTypeChanged = true;
                                tvBloodType.setText(bloodType);
                                requestProfile(22);
                            }
                        }
                    };
                    AppUtil.showValuesPickerDialog(
                            PersonalInfoOfTeacherAct.this, rootView, "选择血型", ((ProfilePresenter2) getPresenter()).getBloodTypes(), index, picker);
                }
            }
        });

        layoutBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no birthday yet, the picker opens on today's date, formatted and parsed
                // with the same yyyy-MM-dd pattern that is used for storage.
                String currentTime = StringUtils.isEmpty(birthday) ? DateUtils.formatNow("yyyy-MM-dd") : birthday;
                if (editable) {
                    AppUtil.showDateTimePickerDialog(
                            PersonalInfoOfTeacherAct.this, rootView, DateTimePicker.PickerType.YEAR_MONTH_DAY,
                            "选择生日", DateUtils.parseDate(currentTime),
                            new DateTimePicker.OnTimeSelectListener() {
                                @Override
                                public void onTimeSelect(Date date) {
                                    String time = DateUtils.formatDate(date, "yyyy-MM-dd");
                                    // The dates are compared as formatted text, so picking the
                                    // same day again sends no update.
                                    if (StringUtils.isEmpty(birthday) || !time.equals(birthday)) {
                                        birthday = time;
                                        birthdayChanged = true;
                                        // showBirthday stores the date and refreshes age and
                                        // constellation; when it returns false for a negative age,
                                        // only a toast is shown and no request is sent, while the
                                        // birthday field and its flag still hold the chosen date.
                                        if (showBirthday(birthday)) {
                                            requestProfile(22);
                                        } else {
                                            showToast(R.drawable.bg_prompt_tip, "你选择的生日日期不正确");
                                        }
                                    }
                                }
                            });
                }
            }
        });

    }

    @Override
    protected void processLogic() {
        headTitle.setText("我的档案");
        currentUserCode = AccountPreferences.getUserCode(mAppContext);
        userCode = getIntent().getStringExtra("userCode");
        // An empty userCode closes the screen with a toast; any other value carries on to load.
        if ("".equals(userCode)) {
            showToast(R.drawable.bg_prompt_tip, "信息获取失败，请稍后再试!");
            finish();
        } else {
            // isSelf decides editability once, here; the click handlers and showProfile all read
            // this field afterwards.
            editable = AccountPreferences.isSelf(mAppContext, userCode);
            if (editable) {//是本人
                tvUserArrow.setVisibility(View.VISIBLE);
                tvSexArrow.setVisibility(View.VISIBLE);
                tvBloodTypeArrow.setVisibility(View.VISIBLE);
                tvBirthdayArrow.setVisibility(View.VISIBLE);

            } else {
                tvUserArrow.setVisibility(View.GONE);
                tvSexArrow.setVisibility(View.GONE);
                tvBloodTypeArrow.setVisibility(View.GONE);
                tvBirthdayArrow.setVisibility(View.GONE);
            }
            ((ProfilePresenter2) getPresenter()).loadGenders();
            ((ProfilePresenter2) getPresenter()).loadBloodTypes();
            // The gender and blood-type lists are requested before the profile so the pickers have
            // data; code 81 routes to loadAccountDetail, whose result arrives in showProfile.
            requestProfile(81);
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only handles the selector started with code 20, and only when it returned OK with data.
        if (requestCode == 20 && resultCode == Activity.RESULT_OK && data != null) {
            List<ImageItem> imageItems = (List<ImageItem>) data.getSerializableExtra("select_result2");
            if (!StringUtils.isEmpty(imageItems) && imageItems.size() > 0) {
                // Only the first selected item is uploaded, together with both user codes; the
                // resulting URL comes back through showAvatar.
                ImageItem src = imageItems.get(0);
                ((ProfilePresenter2) getPresenter()).uploadAvatar(src, userCode, currentUserCode);
            }
        }
    }

    /**
     * Dispatches on the code: 22 sends the edit state, with sex turned into text by concatenation
     * (1 becomes "1"); 81 loads the account detail; any other code does nothing.
     */
    public void requestProfile(int requestCode) {
        if (requestCode == 22) {
            ((ProfilePresenter2) getPresenter()).updateProfile(requestCode, userCode, sexChanged, sex + "", bloodTypeChanged, bloodType, birthdayChanged, birthday);
        } else if (requestCode == 81) {
            ((ProfilePresenter2) getPresenter()).loadAccountDetail(userCode);
        }
    }

    @Override
    public void showProfile() {
        // All values come from the presenter's account detail; when it is null, only an error
        // toast is shown.
        if (((ProfilePresenter2) getPresenter()).getAccountDetail() != null) {
            // The title becomes the true name followed by a suffix, or a fixed title when the name
            // is empty.
            String username = StringUtils.isEmpty(((ProfilePresenter2) getPresenter()).getAccountDetail().getTrueName()) ? "个人档案" : ((ProfilePresenter2) getPresenter()).getAccountDetail().getTrueName() + "的个人档案";
            headTitle.setText(username);
            ImageLoader.getInstance().displayImage(
                    ((ProfilePresenter2) getPresenter()).getAccountDetail().getAvatar(), ivHead,
                    ImageOptionsUtil.optDefaultUserHead(userCode));
            String serverBirthday = ((ProfilePresenter2) getPresenter()).getAccountDetail().getBirthday();
            // Only the text before the first space is kept, so "1990-03-15 00:00:00" becomes
            // "1990-03-15"; a null value passes through and shows the unknown placeholders; the
            // boolean result is ignored here.
            showBirthday(serverBirthday != null && serverBirthday.indexOf(" ") >= 0 ? serverBirthday.substring(0, serverBirthday.indexOf(" ")) : serverBirthday);
            // sex and bloodType are overwritten from the server without touching the changed
            // flags.
            sex = ((ProfilePresenter2) getPresenter()).getAccountDetail().getSex();
            tvSex.setText(AppUtil.getSexDescription(sex));
            bloodType = ((ProfilePresenter2) getPresenter()).getAccountDetail().getBlood();
            // An empty blood type shows placeholder text, but the field itself stays empty, so the
            // blood-type picker opens at index 0.
            tvBloodType.setText(!StringUtils.isEmpty(bloodType) ? bloodType : "未知");
            tvName.setText(((ProfilePresenter2) getPresenter()).getAccountDetail().getTrueName());
            tvSchool.setText(((ProfilePresenter2) getPresenter()).getAccountDetail().getSchoolName());
            tvGrade.setText(((ProfilePresenter2) getPresenter()).getAccountDetail().getClassName());
            // For non-owners the three rows are also disabled, in addition to the hidden arrows
            // and the editable checks in the click handlers.
            if (!editable) {
                layoutSex.setEnabled(false);
                layoutBloodType.setEnabled(false);
                layoutBirthday.setEnabled(false);
            }
        } else {
            showToast(R.drawable.bg_prompt_tip, "个人信息错误");
        }

    }

    @Override
    public void onProfileUpdated() {
        // saveChanges has to run before the flags are cleared, because it reads them to decide
        // which fields to copy into the account detail.
        saveChanges();
        birthdayChanged = false;
        bloodTypeChanged = false;
        sexChanged = false;
    }

    @Override
    public void onLoadFailed() {
        // Nothing is copied on failure, so the account detail keeps its old values while the views
        // and local fields keep the edited ones.
        birthdayChanged = false;
        bloodTypeChanged = false;
        sexChanged = false;
    }

    @Override
    public void showAvatar(String url) {
        if (!StringUtils.isEmpty(url)) {
            // 清除旧头像的内存与磁盘缓存
            com.nostra13.universalimageloader.utils.MemoryCacheUtils.removeFromCache(url, ImageLoader.getInstance().getMemoryCache());
            com.nostra13.universalimageloader.utils.DiskCacheUtils.removeFromCache(url, ImageLoader.getInstance().getDiskCache());
            // Evicting the URL from both caches first makes this display fetch the image again,
            // even when the new avatar has the same URL as the old one.
            ImageLoader.getInstance().displayImage(
                    url, ivHead, ImageOptionsUtil.optDefaultUserHead(userCode));
            // The URL is also written to preferences and to the cached account detail, so later
            // reads see the new avatar.
            AccountPreferences.saveAvatar(mAppContext, url);
            if (((ProfilePresenter2) getPresenter()).getAccountDetail() != null) {
                ((ProfilePresenter2) getPresenter()).getAccountDetail().setAvatar(url);
            }
            //标记头像需要刷新
            AppSpUtil.setRefreshAvatar(mAppContext, true);
        }
    }

    public ProfilePresenter2 createPresenter() {
        // The activity is passed for both constructor parameters.
        return new ProfilePresenter2(this, this);
    }

    /**
     * Copies only the flagged values into the presenter's account detail, and does nothing when
     * the detail is null.
     */
    private void saveChanges() {
        if (((ProfilePresenter2) getPresenter()).getAccountDetail() != null) {
            if (birthdayChanged) {
                ((ProfilePresenter2) getPresenter()).getAccountDetail().setBirthday(birthday);
            }
            if (bloodTypeChanged) {
                ((ProfilePresenter2) getPresenter()).getAccountDetail().setBlood(bloodType);
            }
            if (sexChanged) {
                ((ProfilePresenter2) getPresenter()).getAccountDetail().setSex(sex);
            }
        }
    }

    /**
     * Assigns birthday first; for a non-empty date it derives the age and returns false without
     * touching the views when that age is negative, otherwise it fills age, constellation and
     * birthday; an empty date shows placeholders; both of those paths return true.
     */
    private boolean showBirthday(String data) {
        birthday = data;
        if (!StringUtils.isEmpty(birthday)) {
            Date datetime = DateUtils.parseDate(birthday);
            age = ((ProfilePresenter2) getPresenter()).calculateAge(datetime);
            if (age < 0) {
                return false;
            }
            tvAge.setText(age + "");
            // Date.getMonth() is zero-based, hence the +1: for 15 March getMonth() is 2, so (3,
            // 15) is passed; a null parse result falls back to (1, 0).
            tvConstellation.setText(((ProfilePresenter2) getPresenter()).getConstellation((datetime != null ? datetime.getMonth() : 0) + 1, datetime != null ? datetime.getDate() : 0));

            tvBirthday.setText(birthday);
        } else {
            tvAge.setText("未知");
            tvConstellation.setText("未知");

            tvBirthday.setText("未知");
        }
        return true;
    }
}
