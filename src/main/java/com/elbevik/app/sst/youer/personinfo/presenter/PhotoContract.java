/*
 * Contract for the family photo screen: the presenter pages through photos, deletes them, sets the
 * cover, uploads files and submits uploaded names. The view receives the list, the cover path,
 * upload results, error codes, and empty or finished states.
 */
package com.elbevik.app.sst.youer.personinfo.presenter;

import com.elbevik.android.app.model.ImageItem;
import com.elbevik.app.sst.base.MvpView;
import com.elbevik.app.sst.module.common.model.UserPhoto;

import java.util.List;

public interface PhotoContract {

	 interface Presenter {
		void loadPhotos(boolean isDialog, List<UserPhoto> list);

		void deletePhoto(String photoUrlList);

		void setCoverPhoto(String imageType, String photoUrl);

		void loadPhotoNames(String photos);

		void uploadPhotos(int type, List<ImageItem> files);
	}

	 interface View extends MvpView<PhotoPresenter> {
		void showPhotoList(List<UserPhoto> photos);
		void onPhotosLoaded();
		void onCoverSet();
		void onDeleteSuccess();
		void onImageDeleted(String imageUrl);
		void onUploadError(int errorCode);
		void onUploadedNames(String names);
		void onUploaded(String filePath);
		void showCoverPath(String coverPath);
		void showEmptyView();
		void onLoadFinished();
	}
}
