package com.elbevik.app.sst.module.classalbum.presenter;

import com.elbevik.app.sst.base.ViewContract;

public interface AlbumListContract {

    interface View extends ViewContract.MvpView<AlbumListPresenter> {
		
		void showAlbums();
		
		void showLoadingProgress();

		void showError();

		void showEmpty();

		void hideRefresh();
		
	}
	
	interface Presenter{
		
		/**
		 * isRefresh true restarts at page 1; otherwise the presenter's current page is requested.
		 */
		void loadAlbums(boolean isRefresh, String school, String userCode, String classCode);
		
	}
}
