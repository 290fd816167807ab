/*
 * Drives the avatar screen. uploadAvatar sends one image through db.uploadFiles, and
 * AvatarUploadCallback turns progress into a percentage loading text and turns the result into
 * either the new avatar or an error toast. fetchAvatarUrl asks db.getGotoPayUrl for a string,
 * which AvatarUrlCallback hands to showUploadedAvatar. The StateWatcher created in the constructor
 * is started by pauseUpload and stopped by resumeUpload; once createView has set its listener,
 * each change it reports runs clearPatchCache, which starts a PatchManager update check.
 * setClearCompressFlag does not read its argument and calls db.checkAppUpdate.
 */
package com.elbevik.app.sst.module.account.presenter;

import android.content.Context;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.android.common.callback.StateWatcher;
import com.elbevik.android.common.callback.UploadRequestCallback;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.constant.enums.UploadType;
import com.elbevik.app.sst.common.listener.OnCallback;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.module.common.classselect.BaseLoginPresenter;
import com.elbevik.app.sst.tinker.PatchManager;

import java.util.ArrayList;
import java.util.List;

public class AvatarUploadPresenter extends BaseLoginPresenter<AvatarUploadContract.AvatarUploadContractView> implements AvatarUploadContract.AvatarUploadContractPresenter {

    private Context context3;
    /**
     * Starts as the URL given to the constructor and is replaced by the first URL of each
     * successful upload.
     */
    private String avatarUrl;
    private StateWatcher uploader;
    /**
     * Reused for every upload; it is cleared and refilled so each request carries exactly the one
     * selected image.
     */
    private List<ImageItem> selectedFiles = new ArrayList();

    public AvatarUploadPresenter(AvatarUploadContract.AvatarUploadContractView mvpView, Context context, String avatarUrl) {
        super(mvpView, context);
        this.context3 = context;
        this.avatarUrl = avatarUrl;

        // Created once per presenter, but its change listener is attached only in createView, so
        // changes reach clearPatchCache only after that call.
        uploader = new StateWatcher(context3);
    }

    @Override
    public void createView() {

        uploader.setListener(new StateWatcher.OnChangeListener() {
            @Override
            public void onChange() {
                clearPatchCache();
            }
        });

    }

    @Override
    public void destroyView() {
        super.destroyView();

    }

    @Override
    public void pauseUpload() {
        if (uploader != null) {
            uploader.startWatch();
        }
    }

    @Override
    public void resumeUpload() {
        if (uploader != null) {
            uploader.stopWatch();
        }
    }

    @Override
    public void uploadAvatar(ImageItem item, String userCode, String groupCode) {
        selectedFiles.clear();
        selectedFiles.add(item);
        // 上传用户头像
        db.uploadFiles(TAG, UploadType.AVATAR, selectedFiles, "", "", groupCode, userCode, new AvatarUploadCallback());
    }

    @Override
    public void setClearCompressFlag(boolean clearFlag) {
        // clearFlag is not read; every call runs the same update check with true.
        db.checkAppUpdate(context3, true);
    }

    @Override
    public void clearPatchCache() {
        // The callback body is empty, so the outcome of the check causes no view change here.
        PatchManager.getInstance(context3).checkUpdate(new OnCallback() {
            @Override
            public void onResult() {

            }
        });
    }

    public void fetchAvatarUrl(String userCode, String groupCode) {
        db.getGotoPayUrl(TAG, userCode, groupCode, new AvatarUrlCallback());
    }

    /**
     * 上传头像回调
     */
    private class AvatarUploadCallback extends UploadRequestCallback {

        @Override
        public void onResponse(Object result) {
            handleUploadResult((ApiResponse<List<String>>) result);
        }

        @Override
        public void onProgress(long uploadedSize, long totalSize) {
            // The float division keeps the fraction before scaling: 512 of 2048 bytes gives 0.25,
            // then 25, which appears in the loading text as 25%.
            int pget = (int) (((float) uploadedSize / totalSize) * 100);
            getView().showLoading("发布中 " + pget + "%");
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onError(int errorType, String errorCode, String errorMessages) {
            // Every upload error ends the loading text and shows the same fixed failure toast as
            // an empty result does.
            getView().hideLoading();
            getView().showToast(R.drawable.bg_prompt_tip, "头像上传失败，请检查网络或重新选择！");
        }

        public void handleUploadResult(ApiResponse<List<String>> response) {
            // Loading is hidden before the try block, so it is dismissed even when reading the
            // response throws.
            getView().hideLoading();
            // Any exception in this block is caught silently, which also skips clearing the
            // compressed-image directory at its end.
            try {
                List<String> picUrlList = response.getValue();
                // A list with no entries counts as a failed upload; otherwise only the first entry
                // is used.
                if (StringUtils.isEmpty(picUrlList) || picUrlList.size() <= 0) {
                    getView().showToast(R.drawable.bg_prompt_tip, "头像上传失败，请检查网络或重新选择！");
                } else {
                    avatarUrl = picUrlList.get(0);
                    if (!StringUtils.isEmpty(avatarUrl)) {
                        // Evicting the URL from Universal Image Loader's memory and disk caches
                        // makes showAvatar load the image again instead of reusing a copy cached
                        // under the same URL.
                        com.nostra13.universalimageloader.utils.MemoryCacheUtils.removeFromCache(avatarUrl, com.nostra13.universalimageloader.core.ImageLoader.getInstance().getMemoryCache());
                        com.nostra13.universalimageloader.utils.DiskCacheUtils.removeFromCache(avatarUrl, com.nostra13.universalimageloader.core.ImageLoader.getInstance().getDiskCache());
                        getView().showAvatar(avatarUrl);
                    } else {
                        getView().showToast(R.drawable.bg_prompt_tip, "头像上传失败，请检查网络或重新选择！");
                    }
                }
                // 清除压缩图片
                AppUtil.clearCompressDir(context3);
            } catch (Exception e) {

            }
        }

    }

    /**
     * Handles the reply to fetchAvatarUrl; onError is empty, so the view gets no call when this
     * request fails.
     */
    private class AvatarUrlCallback extends BaseRequestCallback {

        @Override
        public void onResponse(Object result) {
            handleUrlResult((ApiResponse<String>) result);
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onError(int errorType, String errorCode, String errorMessages) {
        }

        public void handleUrlResult(ApiResponse<String> response) {
            try {
                String item = response.getValue();
                // The value is passed on as returned, null included; an exception is only printed,
                // not shown to the user.
                getView().showUploadedAvatar(item);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
