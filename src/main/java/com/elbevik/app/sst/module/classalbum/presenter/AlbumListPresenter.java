/*
 * Loads and deletes class albums for the album list screen. Pages of albums go into the albums
 * list, which the view reads through getAlbums. Both requests share AlbumListCallback, keyed by
 * request code: 41 for the list and 36 for deletion. Every callback first checks isViewActive, so
 * results that arrive while the view reports itself inactive are dropped.
 */
package com.elbevik.app.sst.module.classalbum.presenter;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.app.base.api.PagedList;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.module.classalbum.api.ClassAlbumApi;
import com.elbevik.app.sst.module.classalbum.model.ClassPhotoList;

import java.util.ArrayList;
import java.util.List;

public class AlbumListPresenter extends BasePresenter<AlbumListContract.AlbumListView> implements AlbumListContract.AlbumListActions {

    private ClassAlbumApi albumApi;
    /**
     * Filled by the inherited onDataResponse after each list response and cleared in destroyView.
     * It is shared with the view through getAlbums.
     */
    private List<ClassPhotoList> albums = new ArrayList<>();

    public AlbumListPresenter(AlbumListContract.AlbumListView mvpView) {
        super(mvpView);

        albumApi = new ClassAlbumApi(apiCenter);
    }

    public List<ClassPhotoList> getAlbums() {
        return albums;
    }

    /**
     * currentPage is inherited, and this class changes it only by resetting it to 1 in loadAlbums.
     */
    public int getCurrentPage() {
        return currentPage;
    }

    @Override
    public void createView() {

        getView().showAlbumList();
    }

    @Override
    public void destroyView() {
        super.destroyView();

        // The list is cleared after the base teardown, so an adapter still holding it sees it
        // empty.
        albums.clear();
    }

    @Override
    public void loadAlbums(boolean isShowLoading, String school, String userCode, String oldClassCode) {

        // Passing true restarts from page 1. Passing false requests whatever page the inherited
        // currentPage holds.
        if (isShowLoading) {
            this.currentPage = 1;
        }
        // 请求码 41：获取相册列表
        albumApi.getAlbumList(TAG, school, userCode, oldClassCode, currentPage, new AlbumListCallback<>(41));
    }

    @Override
    public void deleteAlbum(String school, String userCode, String albumId) {
        // 请求码 36：删除相册
        albumApi.deleteAlbum(TAG, school, userCode, albumId, new AlbumListCallback<>(36));
    }

    class AlbumListCallback<T> extends BaseRequestCallback<ApiResponse<T>> {

        private int requestCode;

        public AlbumListCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            // onStart shows loading for both codes. View2, for example, shows its spinner only for
            // 41.
            if (getView().isViewActive()) {
                getView().showLoadingFor(requestCode);
            }
        }

        @Override
        public void onError(int errorCode, String errorMsg, String requestFailUrl) {

            // On failure the view hides both loading forms before being told which request failed,
            // so the error state is not covered by a spinner.
            if (getView().isViewActive()) {
                getView().hideLoading();
                getView().hideLoadingIndicator();
                getView().showLoadFailed(requestCode);
            }
        }

        @Override
        public void onResponse(ApiResponse<T> response) {

            if (getView().isViewActive()) {
                getView().hideLoading();

                if (requestCode == 41) {

                    try {
                        PagedList<ClassPhotoList> pagedList =
                                (PagedList<ClassPhotoList>) response.getValue();

                        // The response page and the shared albums list go to the inherited
                        // onDataResponse before the emptiness check. The view therefore redraws
                        // from albums, not from the raw page.
                        onDataResponse(albums, pagedList, null);

                        // An empty page calls onDataEmpty instead of showLoadSuccess. Either way,
                        // the list is then redrawn and the indicator hidden.
                        if (!StringUtils.isEmpty(pagedList.getList())) {
                            getView().showLoadSuccess(requestCode);
                        } else {
                            getView().onDataEmpty();
                        }

                        getView().showAlbumList();

                        getView().hideLoadingIndicator();
                    } catch (Exception ignored) {
                    }
                } else {

                    // Code 36 (album deleted) only reports success. This presenter does not remove
                    // the album from albums or reload.
                    getView().showLoadSuccess(requestCode);
                }
            }
        }
    }
}
