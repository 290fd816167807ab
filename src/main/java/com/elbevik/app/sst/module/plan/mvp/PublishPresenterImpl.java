/*
 * Publishes a week plan in two steps driven by the view. uploadFiles sends the chosen files
 * through CommonApi and, on success, joins the returned URLs and hands them back to the view.
 * publish then sends AddPlan with all plan fields, including whatever file URL string the caller
 * passes in. Upload progress appears as a percentage in the loading text, and a failed publish
 * hides loading and calls the view's getMediaType.
 */
package com.elbevik.app.sst.module.plan.mvp;

import android.content.Context;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.android.common.callback.UploadRequestCallback;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.common.constant.enums.UploadType;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.module.common.api.CommonApi;
import com.elbevik.app.sst.module.plan.data.WeekPlanApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：发布（控制层）
 */
public class PublishPresenterImpl extends BasePresenter<PublishContract.PublishView> implements PublishContract.PublishPresenter {

    private WeekPlanApi planApi;

    /**
     * Result of the last successful upload: the returned URLs joined with "|".
     */
    private String uploadedUrls;

    private List<ImageItem> files = new ArrayList<>();

    private Context context;

    public PublishPresenterImpl(PublishContract.PublishView view, Context context) {
        super(view);
        this.context = context;
        planApi = new WeekPlanApi(apiCenter);
    }

    @Override
    public void createView() {

    }

    // region: public methods
    @Override
    public void publish( String schoolCode, String userId, String classCode, String title, String content, String trueName, String className, String fileUrl, String isSms) {
        planApi.addPlan(TAG, schoolCode, userId, classCode, title, content, trueName, className, fileUrl, isSms, new PublishCallback(80));
    }

    @Override
    public void uploadFiles(boolean isRenew, List<ImageItem> files, String schoolCode, String userId) {
        // Stores the caller's list reference itself in the files field, not a copy.
        this.files = files;
        CommonApi.getInstance(apiCenter).uploadFilesWithFlag(TAG, UploadType.FILE, isRenew, files, null, null, schoolCode, userId, new UploadCallback());
    }
    // endregion

    class UploadCallback extends UploadRequestCallback<ApiResponse<List<String>>> {

        @Override
        public void onProgress(long current, long total) {
            // 当前上传进度值
            int progress = (int) ((float) current / total * 100);
            // Casting to float avoids integer division: current 512 of total 2048 gives 0.25 * 100
            // = 25, shown as "发布中 25%".
            getView().showLoading("发布中 " + progress + "%");
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onError(int errorNo, String strMsg, String rawData) {
            getView().hideLoading();
        }

        @Override
        public void onResponse(ApiResponse<List<String>> response) {
            try {
                List<String> ufUrls = response.getValue();
                if (ufUrls != null && ufUrls.size() > 0) {
                    // For URLs ["a.jpg", "b.pdf"] this gives "a.jpg|b.pdf".
                    uploadedUrls = StringUtils.join(ufUrls, "|");
                    getView().onFilesUploaded(uploadedUrls);
                    // The compression directory is cleared only after an upload that returned at
                    // least one URL.
                    AppUtil.clearCompressDir(context);
                } else {
                    // A null or empty URL list only hides loading; the view gets no
                    // onFilesUploaded call.
                    getView().hideLoading();
                }
            } catch (Exception e) {
                // Any exception while handling the reply, including one thrown by the view, also
                // ends in hidden loading.
                e.printStackTrace();
                getView().hideLoading();
            }
        }
    }

    class PublishCallback<T> extends BaseRequestCallback<ApiResponse<T>> {

        private int requestType;

        public PublishCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onStart() {
            // Unlike the other callbacks in this module, onStart here shows its state without
            // checking requestType.
            getView().showPublishing();
        }

        @Override
        public void onError(int errorNo, String strMsg, String rawData) {
            getView().hideLoading();
            getView().getMediaType();
        }

        @Override
        public void onResponse(ApiResponse<T> response) {
            getView().hideLoading();
            // The request type 80 given in publish is passed through to the view unchanged.
            getView().onPublishSucceeded(requestType);
        }
    }
}
