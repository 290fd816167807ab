/*
 * Declares the classroom edit screen's two presenter calls, image upload and save, and the view
 * callbacks that report the uploaded image strings and the outcome. In ClassroomEditPresenter,
 * onSaveFailure gets true when the upload failed and false when the save failed.
 */
package com.elbevik.app.sst.module.classroom.presenter;

import com.elbevik.android.app.model.ImageItem;
import com.elbevik.app.sst.base.ViewContract;

import java.util.List;

public interface ClassroomEditContract {

    interface Presenter {
        void uploadImages(List<ImageItem> list, String userId,
                          String schoolCode);

        void saveClassroom(String schoolCode, String userId,
                           String classCode, String zhuTiId, String year,
                           String term, String id, String imgUrls,
                           String imgNames, String title, String context);

    }

    interface View2 extends ViewContract.MvpView<ClassroomEditPresenter> {

        void showUploadedImages(List<String> listUrl);

        void onUploadSuccess();

        void onSaveSuccess();

        void onSaveFailure(boolean isUpload);
    }


}
