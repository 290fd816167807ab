/*
 * Supplies a profile editor with the gender and blood-type option lists and computes age and star
 * sign locally. It also sends profile updates, loads account details and uploads a single avatar
 * image. ProfileCallback handles update (code 22) and detail (code 81) replies. Both codes show a
 * loading message on start and hide it on error or reply. AvatarUploadCallback reports upload
 * progress and shows the first returned URL. destroyView empties the cached lists.
 */
package com.elbevik.app.sst.module.honor.presenter;

import android.content.Context;

import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.android.common.callback.UploadRequestCallback;
import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.common.constant.enums.UploadType;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.module.account.model.AccountDetail;
import com.elbevik.app.sst.module.common.api.CommonApi;
import com.elbevik.app.sst.module.honor.api.HonorApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ProfilePresenter2 extends BasePresenter<ProfileContract2.View2> implements ProfileContract2.Presenter{

    private HonorApi honorApi;

    private CommonApi commonApi;

    private Context context;

    private AccountDetail accountDetail;

    /**
     * loadBloodTypes copies these labels into bloodTypeOptions in this order.
     */
    private String[] bloodTypeNames =new String[]{"A型","B型","AB型","O型","其他"} ;

    private ArrayList<ImageItem> avatarFiles;

    /**
     * Both lists start empty and stay empty until loadGenders or loadBloodTypes is called.
     * getGenders and getBloodTypes return the live lists.
     */
    private ArrayList<String> genders, bloodTypeOptions;

    public ProfilePresenter2(ProfileContract2.View2 view, Context context) {
        super(view);
        this.avatarFiles = new ArrayList<>();
        this.genders = new ArrayList<>();
        this.bloodTypeOptions = new ArrayList<>();
        this.context = context;
        honorApi = new HonorApi(apiCenter);
        commonApi = CommonApi.getInstance(apiCenter);
    }

    @Override
    public void createView() {

    }
    @Override
    public void destroyView() {
        super.destroyView();
        avatarFiles.clear();
        genders.clear();
        bloodTypeOptions.clear();
    }

    @Override
    public void loadGenders() {
        // Appends without clearing, so calling this again adds both labels a second time. Index 0
        // and index 1 hold these two labels in this order.
        genders.add("女");
        genders.add("男");
    }
    @Override
    public void loadBloodTypes() {
        // Also appends on each call. Only destroyView empties the list.
        Collections.addAll(bloodTypeOptions, bloodTypeNames);
    }
    @Override
    public int calculateAge(Date birthday) {
        Date currentDate = DateUtils.parse(DateUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
        // If parsing the formatted current time returns null, the current time counts as 0, and
        // the day difference becomes negative for any later birthday.
        long currentTime = currentDate != null ? currentDate.getTime() : 0;
        long difference = (currentTime - birthday.getTime()) / (24 * 60 * 60 * 1000);

        // Whole days divided by 365, ignoring leap days. For example, 7300 days gives 20, and 7299
        // days gives 19. birthday must be non-null.
        return (int) ((difference - (difference % 365)) / 365);
    }
    @Override
    public String getConstellation(int month, int day) {
        final String[] dict = new String[]{
                "摩羯座", // 一月
                "水瓶座", // 二月
                "双鱼座", // 三月
                "白羊座", // 四月
                "金牛座", // 五月
                "双子座", // 六月
                "巨蟹座", // 七月
                "狮子座", // 八月
                "处女座", // 九月
                "天秤座", // 十月
                "天蝎座", // 十一月
                "射手座", // 十二月
                "摩羯座"  // 一月连接处
        };
        final int[] splitDay = {
                21, 20, 21, 21, 22,
                22, 23, 24, 24, 24,
                23, 22
        };

        // month runs from 1 to 12 and indexes splitDay. A day before the split date keeps the
        // earlier sign. For example, month 1, day 15 gives 15 < 21, so dict[0]. Month 12, day 25
        // is not below 22, so it picks dict[12], which repeats the first entry. A month outside 1
        // to 12 throws ArrayIndexOutOfBoundsException.
        return dict[day < splitDay[month - 1] ? month - 1 : month];
    }
    @Override
    public void updateProfile(int gender, String signature, boolean genderChanged, String birthday, boolean birthdayChanged,
                              String constellation, boolean constellationChanged, String bloodType) {
        // Concatenating with "" turns a null birthday into the text "null".
        honorApi.updateUserProfile(TAG, gender, signature, genderChanged,
                            birthday+"", birthdayChanged,
                            constellation, constellationChanged,
                            bloodType, new ProfileCallback(22));
    }

    @Override
    public void loadAccountDetail(String accountId) {
        commonApi.getUserInfo(TAG, accountId, new ProfileCallback(81));
    }

    @Override
    public void uploadAvatar(ImageItem avatarFile, String accountId, String loginName) {
        // The list is reused for each call, so it holds exactly the one chosen file. The flag and
        // zip tag are sent empty.
        avatarFiles.clear();
        avatarFiles.add(avatarFile);
        commonApi.uploadFiles(TAG, UploadType.AVATAR, avatarFiles, "", "", loginName, accountId, new AvatarUploadCallback());
    }

    class ProfileCallback<T> extends BaseRequestCallback{
        private int requestType;
        public ProfileCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onStart() {
            // Code 22 shows a fixed in-progress message. Every other code shows the generic
            // loading string.
            if (requestType == 22) {
                getView().showLoading("修改中，请稍后...");
            } else {
                getView().showLoading(context.getResources().getString(R.string.load_data_start));
            }
        }

        @Override
        public void onResponse(Object result) {
            ApiResponse<T> response = (ApiResponse<T>) result;
            handleResponse(response);
        }

        @Override
        public boolean isShowErrorMsg() {
            return false;
        }

        @Override
        public void onError(int errorCode, String errorMessage, String errorType) {
            // Both branches hide loading, and only a failed detail load also tells the view the
            // load failed.
            if (requestType == 22) {
                getView().hideLoading();
            } else {
                getView().hideLoading();
                getView().onLoadFailed();
            }
        }

        public void handleResponse(ApiResponse<T> response) {
            if (requestType == 22) {
                getView().hideLoading();
                getView().onProfileUpdated();
                getView().showToast("修改成功", true);
            } else {
                getView().hideLoading();
                try {
                    // As in the detail handling elsewhere, a failed cast leaves the field's
                    // earlier value, and the null check below tests that value.
                    accountDetail = (AccountDetail) response.getValue();
                } catch (Exception e) {
                }
                if (accountDetail == null) {
                    getView().showToast(R.drawable.bg_prompt_tip, "信息获取失败，请稍后再试!");
                } else {
                    getView().showProfile();
                }
            }
        }
    }

    public ArrayList<String> getGenders() {
        return genders;
    }

    public ArrayList<String> getBloodTypes() {
        return bloodTypeOptions;
    }

    public AccountDetail getAccountDetail() {
        return accountDetail;
    }

    class AvatarUploadCallback extends UploadRequestCallback {

        @Override
        public void onResponse(Object result) {
            ApiResponse<List<String>> response = (ApiResponse<List<String>>) result;
            handleAvatarResponse(response);
        }

        @Override
        public void onProgress(long currentSize, long totalSize) {
            int percent = (int) (currentSize / (float) totalSize * 100);
            getView().showLoading("提交中 " + percent + "%");
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onError(int errorCode, String errorMessage, String errorType) {
            getView().hideLoading();
            getView().showToast(R.drawable.bg_prompt_tip, "头像上传失败");
        }

        public void handleAvatarResponse(ApiResponse<List<String>> response) {
            getView().hideLoading();
            try {
                List<String> avatarFileUrls = response.getValue();
                // Only the first returned URL is shown, and only when the list has entries.
                if (!StringUtils.isEmpty(avatarFileUrls) && avatarFileUrls.size() > 0) {
                    getView().showAvatar(avatarFileUrls.get(0));
                }
                // Runs after the view update. An exception thrown earlier in the try block skips
                // this call.
                AppUtil.clearCompressDir(context);
            } catch (Exception e) {
            }
        }

    }

}
