/*
 * Declares the upload and publish actions and the view callbacks for publishing homework, with the
 * view bound to HomeworkSubmitPresenter.
 */
package com.elbevik.app.sst.module.homework.presenter;

import com.elbevik.android.app.model.ImageItem;
import com.elbevik.app.sst.base.ViewContract;

import java.util.List;

public interface PublishContract {

    public static interface PublishActions {
        void uploadFiles(List<ImageItem> files, String userId, String schoolNo, String schProvinceId, String serviceType);

        void publishHomework(String param1, int paramCode, int paramCode1, String userId, String schoolNo, String schProvinceId, String schName, String className, String param6);
    }

    public static interface PublishView extends ViewContract.MvpView<HomeworkSubmitPresenter> {
        void showFiles(List<String> files);

        /**
         * The view gets the results as three separate buffers, one each for photo, audio and video
         * addresses.
         */
        void showUploadUrls(StringBuffer photoUrl, StringBuffer audiaUrl, StringBuffer videoUrl);

        int getMediaType();

        void showProgress();

        void hideProgress();

        void onUploadStart();

        void onUploadEnd();

        void onPublishSuccess();

        void onPublishFail();

        void onRecordStart();

        void onRecordStop();

        void onPlayStart();
    }

}
