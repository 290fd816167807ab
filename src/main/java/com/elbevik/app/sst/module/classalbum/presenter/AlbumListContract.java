package com.elbevik.app.sst.module.classalbum.presenter;

import com.elbevik.app.sst.base.ViewContract;

/**
 * Contract between the album list screen and AlbumListPresenter.
 */
public interface AlbumListContract {

    interface AlbumListActions {
        void loadAlbums(boolean isShowLoading, String school, String userCode, String oldClassCode);

        void deleteAlbum(String school, String userCode, String albumId);
    }

    interface AlbumListView extends ViewContract.MvpView<AlbumListPresenter> {

        /**
         * The presenter's callbacks touch the view only while this returns true.
         */
        boolean isViewActive();

        void showAlbumList();

        void showLoadingFor(int requestCode);

        void showLoadFailed(int requestCode);

        void showLoadSuccess(int requestCode);

        void hideLoadingIndicator();
    }
}
