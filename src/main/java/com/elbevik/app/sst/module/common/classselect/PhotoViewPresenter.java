/*
 * Sends two independent requests from the photo viewer and reports each outcome to the CommonView,
 * first checking that the view is still attached. Collecting reads the saved account on each call
 * and sends its school, class and family values with the image. Saving downloads the image URL to
 * the given folder under the given name. Start and progress events are ignored, so the view hears
 * only how each request ended.
 */
package com.elbevik.app.sst.module.common.classselect;

import android.content.Context;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.android.common.listener.OnDownloadListener;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.timeline.api.GrowingApi;

/**
 * Photo viewer actions: collect an image into the user's growth records (AddGrowing2, the same
 * "collect" the trends lists send, with the image as photourl) and save an image to the download
 * folder. The view hears onShow after a collect, onHide after a save and onReset on failure.
 */
public class PhotoViewPresenter extends BasePresenter<CommonContract.CommonView> {

    /**
     * Used to read the saved account each time an image is collected.
     */
    private Context context;
    private GrowingApi growingApi;

    public PhotoViewPresenter(CommonContract.CommonView view, Context context) {
        super(view);
        this.context = context;
        // The API is built on the base presenter's apiCenter, so both requests go through it and
        // are tagged with TAG.
        growingApi = new GrowingApi(apiCenter);
    }

    @Override
    public void createView() {
    }

    /**
     * targetId and category pass straight through to addGrowing2. The image goes in the URL
     * argument, and the text argument is null.
     */
    public void collectImage(String targetId, int category, String imgUrl) {
        // Read on every call, so the values sent match the account saved at that moment.
        Account account = AccountPreferences.loadAccount(context);
        growingApi.addGrowing2(TAG, "1", 2, account.getUserId(), account.getSchoolCode(),
                account.getOldClassCode(), null, imgUrl, account.getSchoolType(), account.getUserAccountType(),
                account.getFamilyStudentUserId(), account.getRelationship(), category, targetId,
                new BaseRequestCallback<ApiResponse<String>>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onResponse(ApiResponse<String> response) {
                        // The null check skips the callback when the view has gone before the
                        // reply arrives.
                        if (getView() != null) getView().onShow();
                    }

                    @Override
                    public void onError(int errorCode, String message, String result) {
                        if (getView() != null) getView().onReset();
                    }
                });
    }

    public void saveImage(String imgUrl, String dir, String fileName) {
        apiCenter.download(TAG, imgUrl, dir, fileName, new OnDownloadListener() {
            @Override
            public void onDownloadComplete() {
                // A completed save calls onHide, not onShow, so the view can tell the two
                // successes apart.
                if (getView() != null) getView().onHide();
            }

            @Override
            public void onProgress(long current, long count) {
            }

            @Override
            public void onError(int errorCode, String message, String savePath) {
                // A failed save, like a failed collect, ends in onReset.
                if (getView() != null) getView().onReset();
            }
        });
    }
}
