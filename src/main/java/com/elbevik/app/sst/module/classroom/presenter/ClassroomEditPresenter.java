/*
 * Runs the two requests of the classroom edit screen: an image upload and a save of the classroom
 * fields. Each has its own callback that drives the loading indicator and tells the view how it
 * went. The two calls are independent here. The strings the upload returns reach the save only if
 * the view passes them back as imgUrls and imgNames.
 */
package com.elbevik.app.sst.module.classroom.presenter;

import android.content.Context;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.android.common.callback.UploadRequestCallback;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.module.classroom.api.ClassroomApi;

import java.util.List;

public class ClassroomEditPresenter extends BasePresenter<ClassroomEditContract.View2> implements ClassroomEditContract.Presenter {

    private ClassroomApi classroomApi;
    private Context context;

    public ClassroomEditPresenter(ClassroomEditContract.View2 view, Context context) {
        super(view);
        this.context = context;
        classroomApi = new ClassroomApi(apiCenter);
    }

    @Override
    public void createView() {
    }

    @Override
    public void destroyView() {
        super.destroyView();
    }

    @Override
    public void uploadImages(List<ImageItem> list, String userId, String schoolCode) {
        // A null or empty list sends nothing and no callback fires, so the view hears neither
        // success nor failure.
        if (list != null && list.size() > 0) {
            classroomApi.uploadClassroomFiles(TAG, list, userId, schoolCode,
                    new UploadCallback());
        }
    }

    @Override
    public void saveClassroom(String schoolCode, String userId, String classCode, String zhuTiId, String year, String term, String id, String imgUrls, String imgNames, String title, String context) {
        classroomApi.editClassroom(TAG, schoolCode, userId, classCode,
                zhuTiId, year, term, id, imgUrls,
                imgNames, title, context, new SaveCallback());
    }

    /**
     * 图片上传返回
     */
    class UploadCallback extends UploadRequestCallback<ApiResponse<List<String>>> {

        @Override
        public void onStart() {
        }

        @Override
        public void onResponse(ApiResponse<List<String>> response) {
            handleUploadResponse(response);
        }

        @Override
        public void onProgress(long currentCount, long totalCount) {
            // Progress is shown as a whole percent. For example, 512 of 2048 gives 0.25 * 100 =
            // 25, shown as "发布中 25%". Float division keeps the fraction from being truncated to 0
            // before the multiply.
            getView().showLoading("发布中 "
                    + (int) ((float) currentCount / totalCount * 100) + "%");
        }

        @Override
        public void onError(int errorNo, String strMsg, String rawMsg) {
            getView().hideLoading();
            getView().onSaveFailure(true);
        }

        public void handleUploadResponse(ApiResponse<List<String>> response) {
            try {
                // If getValue or a view call throws, the remaining steps, including hideLoading,
                // are skipped and the exception is only printed.
                List<String> result = response.getValue();
                getView().showUploadedImages(result);
                getView().hideLoading();
                getView().onUploadSuccess();
                // AppUtil.clearCompressDir runs last, only after the view has received the result.
                AppUtil.clearCompressDir(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 提交数据
     *
     */
    class SaveCallback extends BaseRequestCallback<ApiResponse<String>> {

        @Override
        public void onStart() {
            // The save shows its start message here, while the upload's indicator appears only
            // with the first progress report.
            getView().showLoading(context.getResources().getString(R.string.send_data_start));
        }

        @Override
        public void onError(int errorNo, String strMsg, String rawMsg) {
            getView().hideLoading();
            getView().onSaveFailure(false);
        }

        @Override
        public void onResponse(ApiResponse<String> response) {
            getView().hideLoading();
            getView().onSaveSuccess();
        }

    }

}
