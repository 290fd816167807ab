/*
 * Sends the final step of publishing photos: either updating an existing album's cover and name or
 * creating a new album. Both requests share one callback type that shows publishing on start,
 * failure on error and success on any response.
 */
package com.elbevik.app.sst.module.classalbum.presenter;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.module.classalbum.api.ClassAlbumApi;

public class PublishPresenter extends BasePresenter<PublishContract.PublishView> implements PublishContract.PublishCallback {

    private ClassAlbumApi albumApi;

    public PublishPresenter(PublishContract.PublishView mvpView) {
        super(mvpView);
        albumApi = new ClassAlbumApi(apiCenter);
    }

    @Override
    public void createView() {
    }

    @Override
    public void addPhotoToAlbum(String albumId, String school, String userCode, String coverUrl, String albumName) {
        // 请求码 137：修改相册封面
        albumApi.updateAlbumCover(TAG, albumId, school, userCode, coverUrl, albumName, new PublishResponseCallback<>(137));
    }

    @Override
    public void createNewAlbum(String albumName, String school, String userCode, String oldClassCode, String cover) {
        // 请求码 136：创建相册
        albumApi.createAlbum(TAG, albumName, school, userCode, oldClassCode, cover, new PublishResponseCallback<>(136));
    }

    /**
     * Request codes are local to this class. Here 136 means album creation, while
     * AlbumEditPresenter uses 136 for its class-album post.
     */
    class PublishResponseCallback<T> extends BaseRequestCallback<ApiResponse<T>> {

        private int requestCode;

        public PublishResponseCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            getView().showPublishing();
        }

        @Override
        public void onError(int errorCode, String errorMsg, String requestFailUrl) {
            getView().hideLoading();

            getView().showPublishFailed();
        }

        @Override
        public void onResponse(ApiResponse<T> response) {
            getView().hideLoading();

            // Both codes lead to the same onPublishSuccess, and any other code would only hide
            // loading.
            if (requestCode == 137) {

                getView().onPublishSuccess();
            } else if (requestCode == 136) {
                getView().onPublishSuccess();
            }
        }
    }
}
