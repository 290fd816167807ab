/*
 * Declares what PhotoDetailPresenter may call on the cover picker screens, and the one load
 * request those screens make.
 */
package com.elbevik.app.sst.module.classalbum.presenter;

import com.elbevik.app.sst.base.ViewContract;

/**
 * Contract between the cover picker screens and PhotoDetailPresenter.
 */
public interface PhotoDetailContract {

    /**
     * Callbacks for each outcome of a page load: loading started, an error, the end of a refresh,
     * photos to show, an empty album, or no further pages.
     */
    interface View extends ViewContract.MvpView<PhotoDetailPresenter> {

        void showLoading();

        void showError();

        void hideRefresh();

        void showPhotos();

        void showEmptyAlbum();

        void showNoMorePages();
    }

    /**
     * Unlike View, this interface does not extend any ViewContract type.
     */
    interface Presenter {

        /**
         * isRefresh true restarts at page 1. The strings are the album id, school, user code,
         * old class code and photo type, in that order.
         */
        void loadPhotos(boolean isRefresh, String userId, String vipAlbumId, String classId, String vipCreateAlbumUserCode, String type);
    }
}
