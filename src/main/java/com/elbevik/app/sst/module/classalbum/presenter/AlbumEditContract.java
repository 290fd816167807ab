/*
 * Pairs the album edit view with the actions AlbumEditPresenter implements: uploading selected
 * images, adding URLs to an album, publishing a class-album post and fetching the album list.
 */
package com.elbevik.app.sst.module.classalbum.presenter;

import com.elbevik.android.app.model.ImageItem;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.module.classalbum.model.ClassPhotoList;

import java.util.List;

public class AlbumEditContract{

    public interface AlbumEditView extends ViewContract.MvpView<AlbumEditPresenter> {

        void showAlbums(List<ClassPhotoList> thePagedList);

        /**
         * Receives the code of a finished call other than the list fetch: AlbumEditPresenter sends
         * 80 after adding photos and 136 after publishing.
         */
        void onRequestSucceeded(int requestCode);

        void onAddPhotoFailed();

        /**
         * Receives the uploaded photo URLs joined into one string with "|" between them.
         */
        void showUploadedUrls(String urls);

    }

    interface AlbumEditActions {
        void addAlbumPhoto(String school, String userCode, String albumId, String photos);

        void addGrowing(boolean isLookPhoto, String isMy, String share, String schoolCode, String userCode, String classCodes, String userName, String photoUrl,
                        String className, String targetId, int userAccountType, String studentUserId, String relationName);

        void getAlbumList(String school, String userCode, String oldClassCode, int currentPage);

        void uploadAlbumPhotos(List<ImageItem> selImageList, String schoolCode, String userCode);
    }
}
