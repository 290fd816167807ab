/*
 * Defines the two sides of an MVP pair for a photo screen. The presenter pushes account detail, an
 * avatar URL, photo pages and joined upload URLs to View2. The view drives loading, uploading,
 * submitting and deleting through Presenter.
 */
package com.elbevik.app.sst.module.honor.presenter;

import com.elbevik.android.app.model.ImageItem;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.module.common.model.UserPhoto;

import java.util.List;

public interface HonorContract {

    interface View2 extends ViewContract.MvpView<HonorPhotoPresenter> {

        void showAccountDetail();

        void showAvatar(String avatarUrl);

        void showPhotos(List<UserPhoto> photoList);

        void showUploadedUrls(String urls);

        void showPhotoList();

        void onPhotoLoadFinished();
        /**
         * HonorPhotoPresenter's response and error handlers check this before updating the view,
         * so replies that arrive while the view is inactive change nothing on screen.
         */
        boolean isActive();

    }

    interface Presenter {
        void loadAccountDetail(String accountId);
        void uploadPhotos(List<ImageItem> fileList, String flag, String fileZipTag, String accountId, String loginName);
        void loadPhotoList(boolean refresh, String accountId, String classId);
        void submitHonor(String accountId, int imageType, String imageUrl);
        void deletePhoto(String photoId);
    }

}
