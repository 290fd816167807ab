/*
 * Loads an album's photos page by page for a list view, grouping them by day in the same way as
 * PhotoDetailPresenter, and sends photo deletions. createView registers a local DeleteReceiver and
 * destroyView unregisters it and empties the groups, so the two calls come in pairs.
 * reloadAlbumPhotos sends request 41 and loadAlbumPhotos sends delete request 36; both share
 * PhotoCallback, which touches the view only while isViewActive is true. When a delete broadcast
 * carries an image URL, the receiver removes the matching photo from photoGroups and calls
 * loadAlbumPhotos for it.
 */
package com.elbevik.app.sst.module.classalbum.presenter;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.app.base.api.PagedList;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.base.BaseBroadcastReceiver;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.sst.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.module.classalbum.api.ClassAlbumApi;
import com.elbevik.app.sst.module.classalbum.model.ClassPhotoDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoListPresenter extends BasePresenter<PhotoListContract.PhotoListView> implements PhotoListContract.PhotoListActions {
    /**
     * Used for the LocalBroadcastManager calls and for AppSpUtil.
     */
    private Context context;
    private ClassAlbumApi api;
    /**
     * Created on the first registration and reused on any later one.
     */
    private DeleteReceiver deleteReceiver;

    /**
     * These constructor values, not the arguments of reloadAlbumPhotos, are what DeleteReceiver
     * sends with each delete request.
     */
    private String userId;
    private String classCode;

    private int totalPage;

    private Map<String, List<ClassPhotoDetail>> photoGroups = new HashMap<>();

    private List<String> dates = new ArrayList<>();

    public PhotoListPresenter(PhotoListContract.PhotoListView view, Context context, String userId, String classCode) {
        super(view);
        this.context = context;
        this.userId = userId;
        this.classCode = classCode;
        this.api = new ClassAlbumApi(apiCenter);
    }

    public Map<String, List<ClassPhotoDetail>> getPhotoGroups() {
        return photoGroups;
    }

    public List<String> getDates() {
        return dates;
    }

    /**
     * After a non-empty page has been handled, this points at the next page to fetch.
     */
    public int getCurrentPage() {
        return currentPage;
    }

    @Override
    public void createView() {
        getView().hideLoadingIndicator();
        registerReceiver();
    }

    @Override
    public void destroyView() {
        super.destroyView();
        unregisterReceiver();
        photoGroups.clear();
        dates.clear();
    }

    @Override
    public void reloadAlbumPhotos(boolean isRefresh, String school, String userCode, String albumId, String classCode, String date) {
        // Without a refresh, the page reached by the last non-empty response is requested.
        if (isRefresh)
            currentPage = 1;

        // 41：查询相册照片列表
        api.getAlbumPhotoList(TAG, school, userCode, albumId, classCode, currentPage, date, new PhotoCallback(41));
    }

    @Override
    public void loadAlbumPhotos(String albumId, String photoId, String userId, String classCode) {
        // 36：删除相册照片
        api.deleteAlbumPhoto(TAG, albumId, photoId, userId, classCode, new PhotoCallback(36));
    }

    private void registerReceiver(){
        if (deleteReceiver == null) {
            deleteReceiver = new DeleteReceiver();
        }
        // The filter matches only this action string. onAction then checks the action and module
        // it receives against the enum values.
        IntentFilter intentFilter = new IntentFilter("action.photo.view.DeleteAction");
        LocalBroadcastManager.getInstance(context).registerReceiver(deleteReceiver,intentFilter);
    }

    //解除注册广播接收器
    private void unregisterReceiver(){
        LocalBroadcastManager.getInstance(context).unregisterReceiver(deleteReceiver);
    }

    class PhotoCallback<T> extends BaseRequestCallback{

        private int requestType;

        public PhotoCallback(int requestType) {
            this.requestType=requestType;
        }

        @Override
        public void onStart() {
            // requestType is passed on so the view can show a different loading state for a load
            // (41) and a delete (36).
            if(getView().isViewActive()){
            	getView().showLoadingFor(requestType);
            }
        }

        @Override
        public void onResponse(Object baseResponse) {
            ApiResponse<T> response = (ApiResponse<T>) baseResponse;
            handleResponse(response);
        }

        @Override
        public void onError(int errorCode, String errorMessage, String errorDetail) {
            // The list is shown again even on failure, and the failure is reported per request
            // type.
            if(getView().isViewActive()){
                getView().hideLoading();
                getView().showPhotoList();
                getView().showLoadFailed(requestType);
            }
        }

        public void handleResponse(ApiResponse<T> response) {
            if(getView().isViewActive()) {
                getView().hideLoading();
                // Only 41 carries paged data. Any other type, here the delete request 36, ends in
                // showEmptyPage after loading is hidden.
                if (requestType == 41) {
                    PagedList<ClassPhotoDetail> result = (PagedList<ClassPhotoDetail>) response.getValue();
                    List<ClassPhotoDetail> list = result.getList();
                    // A page-1 response replaces totalPage and discards the old groups before
                    // appending.
                    if (currentPage == 1) {
                        totalPage = result.getTotalPage();
                        photoGroups.clear();
                        dates.clear();
                    }

                    if(null != list && list.size() > 0){
                        for (ClassPhotoDetail photoDetail : result.getList()) {
                            // For "a b" the key is "a". Unlike in PhotoDetailPresenter, no catch
                            // surrounds this loop.
                            String date = photoDetail.getCreateDate().substring(0, photoDetail.getCreateDate().indexOf(" ")).trim();
                            if (photoGroups.containsKey(date)) {
                                List<ClassPhotoDetail> photoDetails = photoGroups.get(date);
                                photoDetails.add(photoDetail);
                                photoGroups.put(date, photoDetails);
                            } else {
                                List<ClassPhotoDetail> photoDetails = new ArrayList<ClassPhotoDetail>();
                                photoDetails.add(photoDetail);
                                photoGroups.put(date, photoDetails);
                                dates.add(date);
                            }
                        }
                        // After a non-empty page, showEmptyAlbum is called and currentPage
                        // advances, up to totalPage + 1.
                        getView().showEmptyAlbum();
                        if (currentPage <= totalPage)
                            currentPage++;
                    }else {
                        // An empty first page (or page 0) calls showNoMorePages, and an empty
                        // later page calls onRefreshDone. showPhotoList below runs in both cases.
                        if (currentPage == 1 || currentPage == 0) {
                            getView().showNoMorePages();//隐藏列表，显示空页面
                        }else {
                            getView().onRefreshDone();
                        }
                    }
                    getView().showPhotoList();
                }else {
                    getView().showEmptyPage();
                }
            }
        }
    }

    //接收删除图片的广播
    private class DeleteReceiver extends BaseBroadcastReceiver {
        @Override
        public void onAction(String action, String module, Bundle intent ) {
            // The action and the module must both match before the bundle is read.
            if(action.equals(ReceiverActionEnum.ACTION_DELETE_IMAGE.getAction()) && module.equals(ReceiverModuleEnum.RECV_MUDULE_DELETE_IMAGE.getModule())){
                String flag = intent.getString("flag");
                // A missing or empty flag ends handling; among flag values, only "delete" leads to
                // any work.
                if(StringUtils.isEmpty(flag)) {
                    return;
                }
                if(flag.equals("delete")){ //删除
                    String deleteImageUrl = intent.getString("deleteImageUrl");
                    if(!StringUtils.isEmpty(deleteImageUrl)){
                        // Every day group is searched. The break leaves only the inner loop, so a
                        // matching URL in another group is also removed and gets its own delete
                        // request. A group emptied this way stays in photoGroups, and its key
                        // stays in dates.
                        for (List<ClassPhotoDetail> photoDetails : photoGroups.values()) {
                            for (int i = 0; i < photoDetails.size(); i++) {
                                if(deleteImageUrl.equals(photoDetails.get(i).getPhotoUrl())){
                                    String photoId = photoDetails.get(i).getPhotoId();
                                    String albumId = photoDetails.get(i).getAlbumId();
                                    // The photo leaves the local list before the delete request is
                                    // sent, and the refresh flag below is set at once, whatever
                                    // the server's reply turns out to be.
                                    photoDetails.remove(i);
                                    getView().hideLoadingIndicator();
                                    loadAlbumPhotos(albumId,photoId,userId,classCode);
                                    AppSpUtil.setClassPhotoDelNeedRefresh(context,true);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

}
