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

    /**
     * The album picker's view. It takes the list callbacks under its own names: the spinner only
     * for the list request (41), the list and its empty state after every result, the error page
     * after a failed list request.
     */
    interface View2 extends AlbumListView {

        void showAlbums();

        void showLoading2();

        void showError();

        void showEmpty();

        void hideRefresh();

        @Override
        default boolean isViewActive() {
            return true;
        }

        @Override
        default void showAlbumList() {
            showAlbums();
        }

        @Override
        default void showLoadingFor(int requestCode) {
            if (requestCode == 41) {
                showLoading2();
            }
        }

        @Override
        default void showLoadFailed(int requestCode) {
            if (requestCode == 41) {
                showError();
            }
        }

        @Override
        default void showLoadSuccess(int requestCode) {
        }

        @Override
        default void hideLoadingIndicator() {
            showEmpty();
            hideRefresh();
        }
    }
}
