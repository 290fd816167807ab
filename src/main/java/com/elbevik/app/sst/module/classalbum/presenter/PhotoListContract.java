/*
 * Declares a paged album photo list. The view reports whether it is active and shows loading,
 * failure, empty and end-of-pages states. The actions load an album's photos or reload them with a
 * photo type.
 */
package com.elbevik.app.sst.module.classalbum.presenter;

import com.elbevik.app.sst.base.ViewContract;

public interface PhotoListContract {

    interface PhotoListView extends ViewContract.MvpView<PhotoListPresenter> {

        boolean isViewActive();

        void showPhotoList();

        void showLoadingFor(int requestCode);

        void showLoadFailed(int requestCode);

        void hideLoadingIndicator();

        void showEmptyAlbum();

        void showEmptyPage();

        void showNoMorePages();

        void onRefreshDone();
    }

    interface PhotoListActions {
        void loadAlbumPhotos(String userCode, String school, String oldClassCode, String albumId);

        void reloadAlbumPhotos(boolean isShowLoading, String userCode, String school, String oldClassCode, String albumId, String fcType);
    }
}
