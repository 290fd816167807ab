/*
 * Backs the profile edit screen. It keeps the option lists the view reads, computes age and star
 * sign locally, and sends network work through two clients: HonorApi for profile updates and
 * CommonApi for avatar upload. The lists start empty, and loadGenders and loadBloodTypes fill
 * them. destroyView clears them along with the pending avatar list. Each request owns its own
 * callback instance, which maps progress, success and failure onto ProfileView calls.
 */
package com.elbevik.app.sst.module.honor.presenter;

import android.content.Context;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.android.common.callback.UploadRequestCallback;
import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.common.constant.enums.UploadType;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.module.common.api.CommonApi;
import com.elbevik.app.sst.module.honor.api.HonorApi;
import com.elbevik.app.sst.module.honor.presenter.ProfileContract.ProfileActions;
import com.elbevik.app.sst.module.honor.presenter.ProfileContract.ProfileView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 荣耀个人资料 Presenter
 */
public class ProfilePresenter extends BasePresenter<ProfileView> implements ProfileActions {

    private Context context;
    private CommonApi commonApi;
    private HonorApi honorApi;

    /**
     * Filled only by loadGenders; index 0 is "女" and index 1 is "男".
     */
    private ArrayList<String> genders = new ArrayList<>();
    private String [] bloodTypes = new String [] {"A型", "B型", "AB型", "O型", "其他"};
    /**
     * A copy of bloodTypes made by loadBloodTypes; it is this list, not the array, that
     * getBloodTypes returns.
     */
    private ArrayList<String> bloodTypeOptions = new ArrayList<>();

    /**
     * Reused for every upload; it holds just the one image passed to the latest uploadAvatar call.
     */
    private List<ImageItem> avatarFiles = new ArrayList<>();

    public ProfilePresenter(ProfileView view, Context context) {
        super(view);
        this.context = context;
        honorApi = new HonorApi(apiCenter);
        commonApi = CommonApi.getInstance(apiCenter);
    }

    /**
     * Returns the live list rather than a copy, so the view sees later loads and the clearing done
     * by destroyView.
     */
    public ArrayList<String> getGenders() {
        return genders;
    }

    public ArrayList<String> getBloodTypes() {
        return bloodTypeOptions;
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
        // Appends on each call, so calling it twice without destroyView leaves four entries.
        genders.add("女");
        genders.add("男");
    }

    @Override
    public void loadBloodTypes() {
        Collections.addAll(bloodTypeOptions, bloodTypes);
    }

    @Override
    public int calculateAge(Date date) {
        // Formats the current time as text and parses it back. If parsing yields null, 0 is used
        // as the current time, which makes the result negative.
        Date d = DateUtils.parseDate(DateUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
        long days = ((d != null ? d.getTime() : 0) - date.getTime()) / 86400000L;
        // Whole days are divided into 365-day years, rounding down, with leap days ignored. For
        // example, 3,700 days gives 3,700 % 365 = 50, then 3,650 / 365 = 10.
        return (int) ((days - days % 365) / 365);
    }

    @Override
    public String getConstellation(int month, int day) {
        //星座名称
        String[] constellationArr = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座",
                "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
        //星座分隔日
        int[] constellationEdgeDay = {21, 20, 21, 21, 22, 22, 23, 24, 24, 24, 23, 22};
        String constellation = "";
        // Days before the month's edge day take the sign at month-1, and days from the edge on
        // take the one at month. For example, month 1 with day 10 gives index 0, and with day 25
        // gives index 1. Month 12 with day 25 gives index 12, which is why the name array has 13
        // entries with the first sign repeated at the end.
        if (day < constellationEdgeDay[month - 1]) {
            constellation = constellationArr[month - 1];
        } else {
            constellation = constellationArr[month];
        }
        return constellation;
    }

    @Override
    public void updateProfile(int flag, String userCode, boolean isSex, String sex,
                              boolean isBlood, String blood, boolean isBirthday, String birthday) {
        honorApi.updateUserProfile(TAG, flag, userCode, isSex, sex, isBlood, blood,
                isBirthday, birthday, new ProfileUpdateCallback());
    }

    @Override
    public void uploadAvatar(ImageItem imageItem, String schoolCode, String userCode) {
        // Clearing first makes the upload carry only this image, not any image left over from an
        // earlier call.
        avatarFiles.clear();
        avatarFiles.add(imageItem);
        commonApi.uploadFiles(TAG, UploadType.AVATAR, avatarFiles, "", "", userCode, schoolCode,
                new AvatarUploadCallback());
    }

    class ProfileUpdateCallback extends BaseRequestCallback<ApiResponse<String>> {

        @Override
        public void onResponse(ApiResponse<String> response) {
            // Any response reaching here is treated as success without checking its value.
            handleUpdateResult((ApiResponse<String>) response);
        }

        @Override
        public void onStart() {
            getView().showLoading("修改中，请稍后...");
        }

        public void handleUpdateResult(ApiResponse<String> response) {
            getView().hideLoading();
            getView().onUpdateSuccess();
        }

        @Override
        public void onError(int statusCode, String message, String errorDesc) {
            getView().hideLoading();
            getView().onUpdateFailure();
        }

        @Override
        public boolean isShowErrorMsg() {
            // Returns false; update failures are shown only through onUpdateFailure.
            return false;
        }

    }

    class AvatarUploadCallback extends UploadRequestCallback<ApiResponse<List<String>>> {

        @Override
        public void onStart() {

        }

        @Override
        public void onProgress(long transferedBytes, long totalBytes) {
            // The ratio of bytes sent to total is turned into a whole percent; for example, 512 of
            // 2,048 bytes gives 0.25 and shows "25%".
            float progress =(float) transferedBytes/totalBytes;
            String str = "提交中 " + (int)(progress*100) + "%";
            getView().showLoading(str);
        }

        @Override
        public void onResponse(ApiResponse<List<String>> response) {
            handleUploadResult((ApiResponse<List<String>>) response);
        }

        public void handleUploadResult(ApiResponse<List<String>> response) {
            getView().hideLoading();
            try {
                List<String> urls = response.getValue();
                // Only the first returned URL goes to the view, and an empty or null list reports
                // nothing.
                if (!StringUtils.isEmpty(urls) && urls.size() > 0) {
                    getView().onAvatarUploaded(urls.get(0));
                }
                // The compress directory is cleared after a successful upload; any exception in
                // this block, including one thrown by the view callback, is swallowed, which skips
                // the clearing.
                AppUtil.clearCompressDir(context);
            } catch (Exception e) {
            }
        }

        @Override
        public void onError(int statusCode, String message, String errorDesc) {
            getView().hideLoading();
            getView().onUploadFailure();
        }

    }

}
