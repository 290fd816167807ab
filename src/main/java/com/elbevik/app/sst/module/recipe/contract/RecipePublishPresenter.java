/*
 * Runs the recipe publish steps for a PublishView. uploadImages sends the chosen images through
 * CommonApi, and UploadCallback reports progress as a percentage, joins the returned URLs with "|"
 * and passes them to onUploadSuccess. publish posts the text, URLs and flags through
 * RecipeApi.addRecipe, and PublishCallback maps the outcome to onPublishSuccess or
 * onPublishFailure. Every callback path except a successful upload hides loading.
 */
package com.elbevik.app.sst.module.recipe.contract;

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
import com.elbevik.app.sst.module.recipe.contract.PublishContract.PublishActions;
import com.elbevik.app.sst.module.recipe.contract.PublishContract.PublishView;
import com.elbevik.app.sst.module.recipe.data.RecipeApi;

import java.util.ArrayList;
import java.util.List;

public class RecipePublishPresenter extends BasePresenter<PublishView> implements PublishActions {

    private Context context;

    private RecipeApi recipeApi;

    /**
     * Holds the last joined upload result, set only when the server returns at least one URL.
     */
    private String uploadedUrls;
    /**
     * Replaced by the list passed to uploadImages, not a copy of it.
     */
    private List<ImageItem> selectedImages = new ArrayList<>();

    public RecipePublishPresenter(PublishView view, Context context) {
        super(view);
        this.context = context;
        recipeApi = new RecipeApi(apiCenter);
    }

    @Override
    public void createView() {

    }

    @Override
    public void publish(String schoolId, String userId, String userName, String title, String content, String urls, String unixTime, String msgSwitch) {
        // Each call builds a new PublishCallback, so the showPublishing and hideLoading calls are
        // paired per request.
        recipeApi.addRecipe(TAG, schoolId, userId, userName, title, content, urls, unixTime, msgSwitch, new PublishCallback());
    }

    @Override
    public void uploadImages(boolean allowMultiple, List<ImageItem> selectedImages, String userId, String dataId) {
        this.selectedImages = selectedImages;
        CommonApi.getInstance(apiCenter).uploadFilesWithFlag(TAG, UploadType.FILE, allowMultiple,
                selectedImages, null, null, userId, dataId, new UploadCallback());
    }

    class PublishCallback<T> extends BaseRequestCallback {

        @Override
        public void onStart() {
            // The view shows its publishing state when the request begins.
            getView().showPublishing();
        }

        @Override
        public void onResponse(Object object) {
            onPublishResult((ApiResponse<T>) object);
        }

        @Override
        public void onError(int errorType, String errorCode, String message) {
            getView().hideLoading();
            getView().onPublishFailure();
        }

        public void onPublishResult(ApiResponse<T> response) {
            getView().hideLoading();
            // Any response that reaches this point is reported as success without reading its
            // value.
            getView().onPublishSuccess();
        }

    }

    class UploadCallback extends UploadRequestCallback {

        @Override
        public void onStart() {

        }

        @Override
        public void onResponse(Object object) {
            onUploadResult((ApiResponse<List<String>>) object);
        }

        @Override
        public void onError(int errorType, String errorCode, String message) {
            // An upload error only hides loading, and no other view callback is made.
            getView().hideLoading();
        }

        @Override
        public void onProgress(long current, long total) {
            // Float division keeps the fraction. For example, current 512 of total 2048 gives
            // 0.25, then 25, so the text ends in "25%".
            getView().showLoading("发布中 " + (int) (((float) current / total) * 100) + "%");
        }

        public void onUploadResult(ApiResponse<List<String>> response) {
            try {
                List<String> values = response.getValue();
                if (values != null && values.size() > 0) {
                    // For example, ["a.jpg","b.jpg"] becomes "a.jpg|b.jpg".
                    uploadedUrls = StringUtils.join(values, "|");
                    getView().onUploadSuccess(uploadedUrls);
                    // The compress directory is cleared only after a non-empty upload result.
                    AppUtil.clearCompressDir(context);
                } else {
                    // A null or empty URL list hides loading without calling onUploadSuccess.
                    getView().hideLoading();
                }
            } catch (Exception e) {
                e.printStackTrace();
                getView().hideLoading();
            }
        }

    }
}
