/*
 * Pairs the publish view's publishing, failure and success states with the two actions
 * PublishPresenter implements: update an existing album's cover, or create a new album.
 */
package com.elbevik.app.sst.module.classalbum.presenter;

import com.elbevik.app.sst.base.ViewContract;

public interface PublishContract {

    interface PublishView extends ViewContract.MvpView<PublishPresenter> {

        void showPublishing();

        void showPublishFailed();

        void onPublishSuccess();
    }

    interface PublishCallback {

        void addPhotoToAlbum(String albumId, String school, String userCode, String coverUrl, String albumName);

        void createNewAlbum(String name, String school, String userCode, String oldClassCode, String cover);
    }
}
