/*
 * Drives a homework publish screen: it uploads chosen files through the common API, keeps the
 * returned URLs, sends the homework record through the homework API, and reports each outcome to
 * the view. Two inner callbacks carry the results. UploadCallback fills uploadedUrls, and
 * SubmitCallback reads that list only to decide whether to show its own loading text. The
 * presenter also joins a class selection into three strings and deletes a recorded local media
 * file, telling the view which branch was taken. uploadedUrls is emptied when the view is
 * destroyed.
 */
package com.elbevik.app.sst.module.homework.presenter;

import android.content.Context;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.android.common.callback.UploadRequestCallback;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.common.constant.enums.UploadType;
import com.elbevik.app.sst.module.common.api.CommonApi;
import com.elbevik.app.sst.module.homework.api.HomeworkApi;
import com.elbevik.app.sst.module.timeline.model.GrowPathSelectClass;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HomeworkSubmitPresenter extends BasePresenter<PublishContract.PublishView> implements PublishContract.PublishActions {
    private Context context;
    private HomeworkApi homeworkModel;
    private CommonApi commonModel;
    /**
     * URLs from the last successful upload; each upload result replaces the whole list instead of
     * adding to it.
     */
    private List<String> uploadedUrls = new ArrayList<>();

    public HomeworkSubmitPresenter(PublishContract.PublishView view, Context context) {
        super(view);
        this.context = context;
        this.homeworkModel = new HomeworkApi(apiCenter);
        this.commonModel = CommonApi.getInstance(apiCenter);
    }

    @Override
    public void createView() {

    }

    @Override
    public void destroyView() {
        super.destroyView();
        // Emptying the list here means a later view starts with no upload results.
        uploadedUrls.clear();
    }

    /**
     * mediaType 2 selects audioUrl and any other value selects videoUrl. On the video path a
     * sourceFlag of 2 reports to the view and returns before anything is deleted. Otherwise the
     * file is deleted, and the view hears onPublishFail when delete returns true and onRecordStart
     * when it returns false, which includes a file that does not exist.
     */
    public void deleteLocalFile(int mediaType, String audioUrl, String videoUrl, int sourceFlag) {
        File file;
        if (mediaType == 2) {
            file = new File(audioUrl);
        } else {
            file = new File(videoUrl);
            if (sourceFlag == 2) {
                getView().onPublishFail();
                return;
            }
        }
        if (file.delete()) {
            getView().onPublishFail();
        } else {
            getView().onRecordStart();
        }
    }

    /**
     * Joins the classes in list order into three strings: codes separated by "|", names separated
     * by ",", and names again separated by "|". For classes A (code 1) and B (code 2) the view
     * receives "1|2", "A,B" and "A|B". An empty list yields three empty buffers.
     */
    public void buildClassSelection(List<GrowPathSelectClass> classes) {
        StringBuffer codeBuffer = new StringBuffer();
        StringBuffer nameBuffer = new StringBuffer();
        StringBuffer plainBuffer = new StringBuffer();
        // Set after the first class, so separators go only between entries and never before the
        // first one.
        boolean isTargetSet = false;
        for (GrowPathSelectClass classroom : classes) {
            if (isTargetSet) {
                nameBuffer.append(",");
                codeBuffer.append("|");
                plainBuffer.append("|");
            } else {
                isTargetSet = true;
            }
            nameBuffer.append(classroom.getName());
            plainBuffer.append(classroom.getName());
            codeBuffer.append(classroom.getCode());
        }
        getView().showUploadUrls(codeBuffer, nameBuffer, plainBuffer);
    }

    @Override
    public void uploadFiles(List<ImageItem> files, String path, String method, String bucket, String type) {
        // Progress, the stored URLs and any failure all arrive on UploadCallback.
        this.commonModel.uploadFiles(TAG, UploadType.FILE, files, path, method, bucket, type, new UploadCallback());
    }

    @Override
    public void publishHomework(String userId, int mediaType, int category, String photoUrl, String descriptionText,
                                String soundUrl, String videoUrl, String uploadUrls, String defaultUrls) {
        // The category argument is passed after mediaType.
        this.homeworkModel.addHomeWork(TAG, userId, mediaType, category, photoUrl, descriptionText,
                soundUrl, videoUrl, uploadUrls, defaultUrls, new SubmitCallback());
    }

    /**
     * Handles the publish request; the response body is not read, and only success or failure
     * reaches the view.
     */
    class SubmitCallback<T> extends BaseRequestCallback {
        @Override
        public void onStart() {
            // The submit loading text appears only when no uploaded URLs are held, as happens when
            // publishing without a preceding successful upload.
            if (uploadedUrls.size() <= 0) {
                getView().showLoading(context.getString(R.string.submit_data_start));
            }
        }

        @Override
        public void onResponse(Object object) {
            ApiResponse<T> response = (ApiResponse<T>) object;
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

        public void handleSubmitResult(ApiResponse<T> response) {
            getView().hideLoading();
            getView().onPublishSuccess();
        }
    }

    /**
     * Receives upload progress and, on success, the list of stored file URLs.
     */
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
            // Turns the progress pair into a whole percentage for the loading text: 512 of 2048
            // gives 0.25, which is shown as 25.
            float progress = (float) i / max;
            getView().showLoading("发送中" + (int) (progress * 100) + "%");
        }

        @Override
        public void onError(int errorCode, String throwable, String message) {
            getView().hideLoading();
            getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.submit_data_failure));
        }

        public void handleUploadResult(ApiResponse<List<String>> response) {
            // Any exception here is printed and swallowed. A null value list throws in addAll
            // after the clear, which leaves uploadedUrls empty and skips showFiles.
            try {
                getView().hideLoading();
                List<String> newUrls = response.getValue();
                uploadedUrls.clear();
                uploadedUrls.addAll(newUrls);
                getView().showFiles(uploadedUrls);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
