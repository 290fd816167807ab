/*
 * Drives the album edit screen. Selected images are uploaded first. The UploadCallback reports
 * progress as a percentage, then joins the returned URLs and hands them to the view, which can
 * pass them on to addAlbumPhoto or addGrowing. Every other request shares one EditResponseCallback
 * type, keyed by a request code. Code 41 delivers the album list, and any other success is
 * reported to the view by its code.
 */
package com.elbevik.app.sst.module.classalbum.presenter;

import android.content.Context;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.app.base.api.PagedList;
import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.android.common.callback.UploadRequestCallback;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.module.classalbum.api.ClassAlbumApi;
import com.elbevik.app.sst.module.classalbum.model.ClassPhotoList;

import java.util.List;

public class AlbumEditPresenter extends BasePresenter<AlbumEditContract.AlbumEditView> implements AlbumEditContract.AlbumEditActions {

    private Context context;
    private ClassAlbumApi albumApi;

    /**
     * Holds the most recent "|"-joined upload result. It is overwritten on each upload that
     * returns at least one URL.
     */
    private String uploadedUrl;

    public AlbumEditPresenter(AlbumEditContract.AlbumEditView mvpView, Context context) {
        super(mvpView);
        this.context = context;

        albumApi = new ClassAlbumApi(apiCenter);
    }

    @Override
    public void createView() {

    }

    @Override
    public void addAlbumPhoto(String school, String userCode, String albumId, String photos) {

        // 请求码 80：添加相册照片
        albumApi.addAlbumPhoto(TAG, school, userCode, albumId, photos, new EditResponseCallback<>(80));
    }

    @Override
    public void addGrowing(boolean isLookPhoto, String isMy, String share, String schoolCode, String userCode, String classCodes, String userName, String photoUrl,
                           String className, String targetId, int userAccountType, String studentUserId, String relationName) {
        // 请求码 136：班级相册发布
        albumApi.addGrowing(TAG, isLookPhoto, isMy, share, schoolCode, userCode, classCodes, userName, photoUrl, className, targetId, userAccountType, studentUserId, relationName, new EditResponseCallback<>(136));
    }

    @Override
    public void getAlbumList(String school, String userCode, String oldClassCode, int currentPage) {
        // 请求码 41：获取相册列表
        albumApi.getAlbumList(TAG, school, userCode, oldClassCode, currentPage, new EditResponseCallback<>(41));
    }

    @Override
    public void uploadAlbumPhotos(List<ImageItem> selImageList, String schoolCode, String userCode) {
        // Only this call uses UploadCallback. All the other actions use EditResponseCallback with
        // their own request code.
        albumApi.uploadAlbumPhotos(TAG, selImageList, userCode, schoolCode, new UploadCallback());
    }

    class UploadCallback extends UploadRequestCallback<ApiResponse<List<String>>> {

        @Override
        public void onStart() {
        }

        @Override
        public void onProgress(long totalLength, long transferredLength) {
            // The percentage is computed in float and truncated, so 512 of 2048 bytes shows "25%".
            // With a zero total, the division gives NaN, which shows as 0, or infinity, which
            // shows as Integer.MAX_VALUE.
            getView().showLoading("发布中 " + (int) ((float) transferredLength / (float) totalLength * 100) + "%");
        }

        @Override
        public void onError(int errorCode, String errorMsg, String requestFailUrl) {

            // A failed upload only hides the loading text, and the view gets no separate failure
            // callback.
            getView().hideLoading();
        }

        @Override
        public void onResponse(ApiResponse<List<String>> result) {
            handleUploadResponse(result);
        }

        /**
         * On success the loading text stays up and the view takes over with the URLs. A null or
         * empty URL list, or any exception such as a null result, only hides the loading.
         */
        public void handleUploadResponse(ApiResponse<List<String>> result) {
            try {
                List<String> photoUrls = result.getValue();

                if (photoUrls != null && photoUrls.size() > 0) {

                    // For example, ["a.jpg", "b.jpg"] becomes "a.jpg|b.jpg".
                    uploadedUrl = StringUtils.join(photoUrls, "|");

                    getView().showUploadedUrls(uploadedUrl);

                    // The compress directory is cleared only after the URLs have been handed to
                    // the view.
                    AppUtil.clearCompressDir(context);
                } else {
                    getView().hideLoading();
                }
            } catch (Exception ee) {
                ee.printStackTrace();

                getView().hideLoading();
            }
        }
    }

    /**
     * One class serves all three request codes, and T only types the response value. Code 41 casts
     * that value back to PagedList<ClassPhotoList> itself.
     */
    class EditResponseCallback<T> extends BaseRequestCallback<ApiResponse<T>> {

        private int requestCode;

        public EditResponseCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onError(int errorCode, String errorMsg, String requestFailUrl) {
            getView().hideLoading();

            // Of the three codes, only 80 (adding photos) has a failure callback. Failures of 41
            // and 136 just hide the loading.
            if (requestCode == 80) {
                getView().onAddPhotoFailed();
            }
        }

        @Override
        public void onResponse(ApiResponse<T> response) {

            getView().hideLoading();

            // Code 41 bypasses onRequestSucceeded, so the view sees the album list through
            // showAlbums only.
            if (requestCode == 41) {

                try {
                    PagedList<ClassPhotoList> thePagedList =
                            (PagedList<ClassPhotoList>) response.getValue();
                    List<ClassPhotoList> albums = thePagedList.getList();

                    getView().showAlbums(albums);
                } catch (Exception ignored) {
                }
            } else {
                try {
                    // Codes 80 and 136 both land here, and the view tells them apart by the code.
                    getView().onRequestSucceeded(requestCode);
                } catch (Exception ignored) {
                }
            }
        }
    }
}
