/*
 * Declares both sides of the album photo screen. AlbumPhotoPresenter implements AlbumActions to
 * load pages and delete photos. It drives AlbumView with loading, empty, end-of-pages and
 * delete-result callbacks.
 */
package com.elbevik.app.sst.module.classalbum.presenter;

import com.elbevik.app.sst.base.ViewContract;

public interface AlbumContract {

    interface AlbumActions {
        void loadPhotos(boolean isShowLoading);

        void deletePhoto(String photoId);
    }

    interface AlbumView extends ViewContract.MvpView<AlbumPhotoPresenter> {

        void refreshPhotoList();

        void showLoadingFor(int requestCode);

        void showLoadFailed();

        void showEmptyPage();

        void showNoMorePages();

        void onLoadFinished();

        void onDeleteFinished();

        /**
         * AlbumPhotoPresenter calls this with whether the loaded page was page 1, plus the URL of
         * that page's first photo.
         */
        void setDeleteResult(boolean deleteResult, String imgUrl);

        boolean isDeleting();
    }
}
