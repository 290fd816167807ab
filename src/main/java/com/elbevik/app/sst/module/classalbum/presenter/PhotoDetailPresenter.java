/*
 * Loads an album's photos one page at a time through ClassAlbumApi and groups them by the day part
 * of each CreateDate for the view. loadPhotos resets currentPage to 1 on a refresh and sends
 * request 41. The response reaches PhotoDetailCallback.handleResponse, which drops the old groups
 * when the page is 1, appends each photo under its day key, records each new key in dates in
 * first-seen order, and advances currentPage. The view reads the results through getPhotoGroups
 * and getDates, and destroyView empties both collections.
 */
package com.elbevik.app.sst.module.classalbum.presenter;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.app.base.api.PagedList;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.module.classalbum.api.ClassAlbumApi;
import com.elbevik.app.sst.module.classalbum.model.ClassPhotoDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoDetailPresenter extends BasePresenter<PhotoDetailContract.View> implements PhotoDetailContract.Presenter {

	private ClassAlbumApi api;

	/**
	 * Set only from a page-1 response. It caps how far currentPage can advance.
	 */
	private int totalPage;

    /**
     * The key is the text of CreateDate before its first space. A HashMap keeps no order, so dates
     * carries the display order.
     */
    private Map<String, List<ClassPhotoDetail>> photoGroups = new HashMap<>();

    /**
     * Each day key appears once, in the order it was first seen across all loaded pages.
     */
    private List<String> dates = new ArrayList<>();
	
	public PhotoDetailPresenter(PhotoDetailContract.View mvpView) {
		super(mvpView);
		api = new ClassAlbumApi(apiCenter);
	}

	/**
	 * Returns the field itself, so the caller sees later pages appended in place.
	 */
	public Map<String, List<ClassPhotoDetail>> getPhotoGroups() {
		return photoGroups;
	}

	public List<String> getDates() {
		return dates;
	}

	@Override
	public void createView() {
	}

	@Override
	public void destroyView() {
		super.destroyView();
		photoGroups.clear();
		dates.clear();
	}

	@Override
	public void loadPhotos(boolean isRefresh,String userId, String vipAlbumId, String classId, String vipCreateAlbumUserCode, String type) {
		// Without a refresh, currentPage stays where the last non-empty page left it, so the
		// request fetches the following page.
		if (isRefresh)
			currentPage = 1;

		// 41：查询相册照片列表
		api.getAlbumPhotoListByType(TAG, userId, vipAlbumId, classId,vipCreateAlbumUserCode, type,currentPage, new PhotoDetailCallback(41));
	}

    /**
     * requestType selects the branch in handleResponse. Only 41 has one; for any other value the
     * callback only hides the loading view.
     */
    class PhotoDetailCallback<T> extends BaseRequestCallback {

        private int requestType;

        public PhotoDetailCallback(int requestType) {
            this.requestType=requestType;
        }

        @Override
        public void onStart() {
            getView().showLoading();
        }

        @Override
        public void onResponse(Object baseResponse) {
            ApiResponse<T> response = (ApiResponse<T>) baseResponse;
            handleResponse(response);
        }

        @Override
        public void onError(int errorCode, String errorMessage, String errorDetail) {
            // currentPage is left unchanged here, so a retry asks for the same page again.
            getView().hideLoading();
            getView().showError();
            getView().hideRefresh();
        }


        public void handleResponse(ApiResponse<T> response) {
            getView().hideLoading();
            if (requestType == 41) {
                // Any exception in this block is caught, including one from a CreateDate that is
                // null or has no space. The rest of the page is then skipped and an error is shown.
                try{
                    PagedList<ClassPhotoDetail> result = (PagedList<ClassPhotoDetail>) response.getValue();
                    List<ClassPhotoDetail> list = result.getList();
                    // Page 1 means a fresh load, so the stored groups are discarded before
                    // appending. A refresh after two pages therefore leaves only page-1 photos.
                    if (currentPage == 1) {
                        totalPage = result.getTotalPage();
                        photoGroups.clear();
                        dates.clear();
                    }

                    if(null != list && list.size() > 0){
                        for (ClassPhotoDetail photoDetail : result.getList()) {
                            // For "a b" this gives "a". With no space, indexOf returns -1 and
                            // substring throws, which lands in the catch below.
                            String date = photoDetail.getCreateDate().substring(0, photoDetail.getCreateDate().indexOf(" ")).trim();
                            if (photoGroups.containsKey(date)) {
                                List<ClassPhotoDetail> photoDetails = getPhotoGroups().get(date);
                                photoDetails.add(photoDetail);
                                photoGroups.put(date, photoDetails);
                            } else {
                                List<ClassPhotoDetail> photoDetails = new ArrayList<ClassPhotoDetail>();
                                photoDetails.add(photoDetail);
                                photoGroups.put(date, photoDetails);
                                // Only new keys are appended to dates, so a day that continues
                                // onto the next page keeps its first position.
                                dates.add(date);
                            }
                        }
                        getView().showPhotos();
                        // With totalPage 3, currentPage goes from 3 to 4 and then stays at 4, so
                        // it never passes totalPage + 1.
                        if (currentPage <= totalPage)
                            currentPage++;
                    }else{
                        // An empty result on the first page (or at 0) means the album is empty; on
                        // a later page it means the list is exhausted.
                        if (currentPage == 1 || currentPage == 0){
                            getView().showEmptyAlbum();//隐藏列表，显示空页面
                        }else {
                            getView().showNoMorePages();
                        }
                    }
                    getView().hideRefresh();
                }catch (Exception e){
                    getView().showError();
                    getView().hideRefresh();
                }
            }
        }
    }
}
