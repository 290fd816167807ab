package com.elbevik.app.sst.module.classalbum.presenter;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.app.base.api.PagedList;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.module.classalbum.api.ClassAlbumApi;
import com.elbevik.app.sst.module.classalbum.model.ClassPhotoList;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for the class album list. albums is the list the view reads, and destroyView clears
 * it.
 */
public class AlbumListPresenter extends BasePresenter<AlbumListContract.View> implements AlbumListContract.Presenter {
	
	private ClassAlbumApi api;	
	private List<ClassPhotoList>  albums = new ArrayList<>();

	public AlbumListPresenter(AlbumListContract.View view) {
        super(view);
        api = new ClassAlbumApi(apiCenter);
    }
	
	public List<ClassPhotoList> getAlbums() {
		return albums;
	}

	@Override
	public void createView() {
		getView().showAlbums();
	}

	@Override
	public void destroyView() {
		super.destroyView();
		albums.clear();
	}

	@Override
	public void loadAlbums(boolean isRefresh, String school, String userCode, String classCode) {
		// A refresh restarts at page 1; otherwise the current page inherited from BasePresenter is
		// requested.
		if (isRefresh)
			currentPage = 1;

		// 41：查询相册列表
		api.getAlbumList(TAG, school, userCode, classCode, currentPage, new AlbumCallback(41));
	}
	
	class AlbumCallback<T> extends BaseRequestCallback {

        private int requestType;

        public AlbumCallback(int requestType) {
			this.requestType = requestType;
		}

        @Override
        public void onStart() {
        	// Only request 41 shows the progress view, but loading is hidden for every request
        	// type on a response or an error.
        	if(requestType == 41){
        		getView().showLoadingProgress();
        	}
        }

        @Override
        public void onResponse(Object baseResponse) {
			ApiResponse<T> response = (ApiResponse<T>) baseResponse;
            handleResponse(response);
        }

        @Override
        public void onError(int errorCode, String errorMessage, String errorDetail) {
        	getView().hideLoading();
            if(requestType == 41){
            	getView().showError();
            	getView().hideRefresh();
            }
        }

        public void handleResponse(ApiResponse<T> response) {
        	getView().hideLoading();
			if (requestType == 41) {
				try {
                    // The value is taken to be a PagedList of albums. Any exception from the cast
                    // or the calls below is caught, and the remaining calls are then skipped.
                    PagedList<ClassPhotoList> result = (PagedList<ClassPhotoList>)response.getValue(); 
                    onDataResponse(albums, result, null);
                    getView().showAlbums();
                    getView().showEmpty();
                    getView().hideRefresh();
                } catch (Exception e) {}
			}
        }
    }

}
