/*
 * Declares the mission publish screen's view callbacks and the two requests
 * MissionPublishPresenter serves: uploading chosen files, and submitting the mission with its
 * photo and media URLs.
 */
package com.elbevik.app.sst.module.homework.presenter;

import com.elbevik.android.app.model.ImageItem;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.constant.enums.MissionPublishType;

import java.util.List;

public interface MissionPublishContract {
    interface View2 extends ViewContract.MvpView<MissionPublishPresenter> {
        void showUploadedFiles(List<String> files);

        void showPublishStart();

        void onPublishSuccess();

        void onFileDeleted();

        void onFileDeleteFailed();

        void hideProgress();
    }

    interface Presenter {
        void uploadFiles(List<ImageItem> files, String path, String method, String bucket, String type);

        /**
         * The presenter passes every argument unchanged to the homework API's submit call.
         */
        void submitMission(MissionPublishType missionType, String userId, String classId, String photoList,
                           String note, String mediaUrl);
    }
}
