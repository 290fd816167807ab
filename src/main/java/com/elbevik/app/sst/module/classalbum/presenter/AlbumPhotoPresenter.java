/*
 * Pages through one album's photos and groups them by creation day for the album photo screen. The
 * album, school, user and class come from the constructor and are reused on every request. Each
 * list response with photos is merged into photoMap, keyed by day, while dateList keeps the days
 * in first-seen order. A page-1 response clears both first. A local broadcast receiver, registered
 * in createView and unregistered in destroyView, removes a deleted image from the map, redraws,
 * and deletes it on the server.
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

public class AlbumPhotoPresenter extends BasePresenter<AlbumContract.AlbumView> implements AlbumContract.AlbumActions {

    private Context context;
    private ClassAlbumApi albumApi;
    private DeleteReceiver deleteReceiver;

    private String albumId;
    private String userCode;
    private String school;
    private String oldClassCode;

    /**
     * Set only from page-1 responses. It limits how far currentPage advances.
     */
    private int totalPages;

    /**
     * Each value holds that day's photos in arrival order. Entries are removed by the delete
     * receiver and cleared on refresh or teardown.
     */
    private Map<String, List<ClassPhotoDetail>> photoMap = new HashMap<>();
    /**
     * Holds each day key once, in the order it first appeared across the loaded pages.
     */
    private List<String> dateList = new ArrayList<>();

    public AlbumPhotoPresenter(AlbumContract.AlbumView mvpView, Context context, String albumId, String school, String userCode, String oldClassCode) {
        super(mvpView);
        this.context = context;
        this.albumId = albumId;
        this.school = school;
        this.userCode = userCode;
        this.oldClassCode = oldClassCode;

        albumApi = new ClassAlbumApi(apiCenter);
    }

    public Map<String, List<ClassPhotoDetail>> getPhotoMap() {
        return photoMap;
    }

    public List<String> getDateList() {
        return dateList;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    @Override
    public void createView() {

        // The view is refreshed before the receiver is registered. A delete broadcast arriving
        // after registration can then redraw at once.
        getView().refreshPhotoList();

        registerDeleteReceiver();
    }

    @Override
    public void destroyView() {
        super.destroyView();

        // The receiver is unregistered before the data is cleared, so a late broadcast cannot
        // redraw from emptied collections.
        unregisterDeleteReceiver();
        photoMap.clear();
        dateList.clear();
    }

    @Override
    public void loadPhotos(boolean isShowLoading) {

        // true restarts at page 1, which also makes the response clear the grouped data. false
        // fetches the next page that earlier responses advanced to.
        if (isShowLoading) {
            this.currentPage = 1;
        }
        // 请求码 41：获取照片列表
        albumApi.getAlbumPhotoList(TAG, albumId, school, userCode, oldClassCode, currentPage, "2", new PhotoListRequestCallback<>(41));
    }

    @Override
    public void deletePhoto(String photoId) {
        // 请求码 36：删除照片
        albumApi.deleteAlbumPhoto(TAG, albumId, photoId, school, userCode, new PhotoListRequestCallback<>(36));
    }

    class PhotoListRequestCallback<T> extends BaseRequestCallback<ApiResponse<T>> {

        private int requestCode;

        public PhotoListRequestCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            // Loading is shown for both the list and the delete request.
            getView().showLoadingFor(requestCode);
        }

        @Override
        public void onError(int errorCode, String errorMsg, String requestFailUrl) {
            // A failed delete (36) only hides loading. The photo already removed locally by the
            // receiver is not put back.
            getView().hideLoading();

            if (requestCode == 41) {
                getView().onLoadFinished();
                getView().showLoadFailed();
            }
        }

        @Override
        public void onResponse(ApiResponse<T> response) {

            getView().hideLoading();

            if (requestCode == 41) {

                try {
                    PagedList<ClassPhotoDetail> pagedList = (PagedList<ClassPhotoDetail>) response.getValue();

                    List<ClassPhotoDetail> iPhotoList = pagedList.getList();

                    // The page-1 check uses currentPage as it stands when the response arrives. A
                    // refresh therefore replaces the grouped data and takes a fresh totalPages.
                    if (currentPage == 1) {
                        totalPages = pagedList.getTotalPage();

                        photoMap.clear();
                        dateList.clear();
                    }

                    // The day key is everything before the first space in createDate. A date
                    // without a space makes indexOf return -1, so substring throws. The catch then
                    // reports a load failure, while photos already grouped from this page stay in
                    // the map.
                    if (!StringUtils.isEmpty(iPhotoList) && iPhotoList.size() > 0) {
                        // 按创建日期分组
                        for (ClassPhotoDetail photo : pagedList.getList()) {
                            String itemDate = photo.getCreateDate().substring(0, photo.getCreateDate().indexOf(" "));
                            itemDate = itemDate.trim();

                            // An existing day gets the photo appended. A new day gets its own list
                            // and is appended to dateList, so dateList never holds a key twice.
                            if (photoMap.containsKey(itemDate)) {
                                List<ClassPhotoDetail> photoDetails = photoMap.get(itemDate);
                                photoDetails.add(photo);

                                photoMap.put(itemDate, photoDetails);
                            } else {
                                List<ClassPhotoDetail> photoDetails = new ArrayList<>();
                                photoDetails.add(photo);

                                photoMap.put(itemDate, photoDetails);

                                dateList.add(itemDate);
                            }
                        }

                        // Tells the view whether this was page 1 and passes the URL of the page's
                        // first photo.
                        getView().setDeleteResult(currentPage == 1, iPhotoList.get(0).getPhotoUrl());

                        // With totalPages 3, pages 1, 2 and 3 advance currentPage to 2, 3 and 4. A
                        // request for page 4 then comes back empty and shows "no more pages".
                        if (currentPage <= totalPages) {
                            currentPage++;
                        }
                    } else {
                        // An empty result on page 1 (or 0) means the album has no photos. On a
                        // later page it means paging has reached the end.
                        if (currentPage == 1 || currentPage == 0) {
                            getView().showEmptyPage();
                        } else {
                            getView().showNoMorePages();
                        }
                    }

                    getView().onLoadFinished();
                } catch (Exception ee) {
                    // Any exception, such as a null value or a bad createDate, ends loading and
                    // shows the failure state, like a network error.
                    getView().onLoadFinished();
                    getView().showLoadFailed();
                }
            } else if (requestCode == 36) {
                // A finished delete only notifies the view, because the receiver has already
                // removed the photo locally.
                getView().onDeleteFinished();
            }
        }
    }

    private void registerDeleteReceiver() {
        // The receiver instance is created once and reused if createView runs again.
        if (deleteReceiver == null) {
            deleteReceiver = new DeleteReceiver();
        }
        // LocalBroadcastManager delivers only broadcasts sent inside this app with this exact
        // action string.
        IntentFilter intentFilter = new IntentFilter("action.photo.view.DeleteAction");
        LocalBroadcastManager.getInstance(context).registerReceiver(deleteReceiver, intentFilter);
    }

    private void unregisterDeleteReceiver() {
        // Uses the same instance that was registered, so the registration can be matched and
        // removed.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(deleteReceiver);
    }

    private class DeleteReceiver extends BaseBroadcastReceiver {

        @Override
        public void onAction(String action, String module, Bundle bundle) {

            // Both the action and the module must match before the bundle is read, so other delete
            // broadcasts on this action are ignored.
            if (action.equals(ReceiverActionEnum.ACTION_DELETE_IMAGE.getAction()) &&
                    module.equals(ReceiverModuleEnum.RECV_MUDULE_DELETE_IMAGE.getModule())) {

                String flag = bundle.getString("flag");
                // The bundle must carry flag "delete" and a non-empty deleteImageUrl. Otherwise
                // nothing changes.
                if (!StringUtils.isEmpty(flag) && flag.equals("delete")) {

                    String imageUrl = bundle.getString("deleteImageUrl");
                    if (!StringUtils.isEmpty(imageUrl)) {

                        // Every day's list is searched. The break below leaves only the inner
                        // loop, so at most one match per day is removed, and a match can be
                        // removed from several days.
                        for (List<ClassPhotoDetail> iPhotoList : getPhotoMap().values()) {
                            for (int j = 0; j < iPhotoList.size(); j++) {
                                String eImageUrl = iPhotoList.get(j).getPhotoUrl();
                                if (imageUrl.equals(eImageUrl)) {
                                    String photoId = iPhotoList.get(j).getPhotoId();
                                    // The photo is removed locally before the server call. A day
                                    // whose list becomes empty keeps its key in photoMap and
                                    // dateList.
                                    iPhotoList.remove(j);

                                    getView().refreshPhotoList();

                                    // Reuses the presenter's delete path with request code 36, so
                                    // the view sees loading and then onDeleteFinished.
                                    deletePhoto(photoId);

                                    // Sets a stored flag recording that a class photo was deleted
                                    // and a refresh is needed. It is set as soon as the local
                                    // removal happens, before the server replies.
                                    AppSpUtil.setClassPhotoDelNeedRefresh(context, true);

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
