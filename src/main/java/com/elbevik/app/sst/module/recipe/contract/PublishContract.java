/*
 * Pairs the view callbacks and presenter actions for publishing a recipe: images are uploaded
 * first, and the joined URL string returned by onUploadSuccess can then be passed to publish.
 */
package com.elbevik.app.sst.module.recipe.contract;

import com.elbevik.android.app.model.ImageItem;
import com.elbevik.app.sst.base.ViewContract;

import java.util.List;

public class PublishContract {

    public interface PublishView extends ViewContract.MvpView<RecipePublishPresenter> {
        void onPublishFailure();

        void onUploadSuccess(String urls);

        void onPublishSuccess();

        void showPublishing();
    }

    /**
     * Package-private, and implemented by RecipePublishPresenter in this package.
     */
    interface PublishActions {
        void uploadImages(boolean allowMultiple, List<ImageItem> selectedImages, String userId, String dataId);

        void publish(String schoolId, String userId, String userName, String title, String content, String urls, String unixTime, String msgSwitch);
    }

}
