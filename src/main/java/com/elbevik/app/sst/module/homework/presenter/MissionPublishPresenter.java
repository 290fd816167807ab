/*
 * Handles a student's mission submission. Chosen files are uploaded through the common API, and
 * their returned URLs are kept and shown to the view. submitMission then sends the mission with
 * its photo list, note and media URL through the homework API. Upload progress appears as a
 * percentage loading message, while the submit callback shows its own loading text only when no
 * uploaded URLs are held. deleteLocalFile removes a recorded audio or video file and reports the
 * outcome.
 */
package com.elbevik.app.sst.module.homework.presenter;

import android.content.Context;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.android.common.callback.UploadRequestCallback;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.common.constant.enums.MissionPublishType;
import com.elbevik.app.sst.common.constant.enums.UploadType;
import com.elbevik.app.sst.module.common.api.CommonApi;
import com.elbevik.app.sst.module.homework.api.HomeworkApi;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MissionPublishPresenter extends BasePresenter<MissionPublishContract.View2> implements MissionPublishContract.Presenter {
    /**
     * Replaced by each upload result; SubmitCallback checks only its size to decide whether to
     * show the submit loading text.
     */
    private List<String> uploadedUrls = new ArrayList<>();
    private Context context;
    private CommonApi commonModel;
    private HomeworkApi missionModel;

    public MissionPublishPresenter(MissionPublishContract.View2 view, Context context) {
        super(view);
        this.context = context;
        this.missionModel = new HomeworkApi(apiCenter);
        this.commonModel = CommonApi.getInstance(apiCenter);
    }

    @Override
    public void createView() {
    }

    @Override
    public void destroyView() {
        super.destroyView();
        uploadedUrls.clear();
    }

    @Override
    public void uploadFiles(List<ImageItem> files, String path, String method, String bucket, String type) {
        this.commonModel.uploadFiles(TAG, UploadType.FILE, files, path, method, bucket, type, new UploadCallback());
    }

    @Override
    public void submitMission(MissionPublishType missionType, String userId, String classId, String photoList,
                              String note, String mediaUrl) {
        this.missionModel.submitHomeWork(TAG, missionType, userId, classId, photoList, note, mediaUrl, new SubmitCallback());
    }

    /**
     * Only AUDIO and VIDEO touch the file system; any other type returns without calling the view.
     * For VIDEO with type 2, the view is told the file was deleted without deleting it. Otherwise
     * onFileDeleted or onFileDeleteFailed follows File.delete's result, which is false for a
     * missing file.
     */
    public void deleteLocalFile(MissionPublishType missionType, String voice, String video, int type) {
        File file = null;
        if (missionType == MissionPublishType.AUDIO) {
            file = new File(voice);
        } else if (missionType == MissionPublishType.VIDEO) {
            file = new File(video);
            if (type == 2) {
                getView().onFileDeleted();
                return;
            }
        } else {
            return;
        }
        boolean result = file.delete();
        if (result) {
            getView().onFileDeleted();
        } else {
            getView().onFileDeleteFailed();
        }
    }

    class SubmitCallback extends BaseRequestCallback {
        @Override
        public void onStart() {
            // Shows the submit loading text only when no uploaded URLs are held.
            if (uploadedUrls.size() <= 0) {
                getView().showLoading(context.getString(R.string.submit_data_start));
            }
        }

        @Override
        public void onResponse(Object object) {
            // The String value is never read; only the fact of success reaches the view.
            ApiResponse<String> response = (ApiResponse<String>) object;
            handleSubmitResult(response);
        }

        @Override
        public void onError(int errorCode, String throwable, String message) {
            getView().hideLoading();
            getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.submit_data_failure));
        }

        @Override
        public boolean isShowErrorMsg() {
            return false;
        }

        public void handleSubmitResult(ApiResponse<String> response) {
            getView().hideLoading();
            getView().onPublishSuccess();
        }
    }

    class UploadCallback extends UploadRequestCallback {
        @Override
        public void onStart() {
        }

        @Override
        public void onResponse(Object object) {
            ApiResponse<List<String>> response = (ApiResponse<List<String>>) object;
            handleUploadResult(response);
        }

        @Override
        public void onProgress(long i, long max) {
            // 3 of 4 gives 0.75, which is shown as 75.
            float progress = (float) i / max;
            getView().showLoading("发送中" + (int) (progress * 100) + "%");
        }

        @Override
        public void onError(int errorCode, String throwable, String message) {
            getView().hideLoading();
            getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.submit_data_failure));
        }

        public void handleUploadResult(ApiResponse<List<String>> response) {
            // A null value list throws after the clear, which leaves uploadedUrls empty and skips
            // showUploadedFiles; the exception is printed and swallowed.
            try {
                getView().hideLoading();
                List<String> newUrls = response.getValue();
                uploadedUrls.clear();
                uploadedUrls.addAll(newUrls);
                getView().showUploadedFiles(uploadedUrls);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
