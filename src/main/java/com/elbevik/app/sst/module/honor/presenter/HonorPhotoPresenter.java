/*
 * Backs a photo screen. It loads one account's details, pages through that account's photos 15 at
 * a time, uploads picked images, submits a photo record and deletes photos. Replies come back
 * through PhotoCallback, keyed by a request code, or through UploadCallback for uploads. Their
 * results are written into this presenter's shared state (accountDetail, photos, imageUrls) and
 * then shown through the view. The view is expected to call createView, which registers a local
 * broadcast receiver, and destroyView, which unregisters it and empties the cached lists. While
 * registered, the receiver forwards a deleted image URL to the view.
 */
package com.elbevik.app.sst.module.honor.presenter;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.app.base.api.PagedList;
import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.android.common.callback.UploadRequestCallback;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseBroadcastReceiver;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.sst.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.sst.common.constant.enums.UploadType;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.module.account.model.AccountDetail;
import com.elbevik.app.sst.module.common.api.CommonApi;
import com.elbevik.app.sst.module.common.model.UserPhoto;
import com.elbevik.app.sst.module.honor.api.HonorApi;

import java.util.ArrayList;
import java.util.List;

public class HonorPhotoPresenter extends BasePresenter<HonorContract.View2> implements HonorContract.Presenter{
    private HonorApi honorApi;

    private CommonApi commonApi;

    private Activity activity;

    /**
     * Filled by the code-81 reply. The view reads it back through getAccountDetail after
     * showAccountDetail is called.
     */
    private AccountDetail accountDetail;

    /**
     * Holds the photos of every page loaded so far. It is replaced when page 1 arrives and
     * appended to for later pages.
     */
    private List<UserPhoto>  photos = new ArrayList<UserPhoto>();

    /**
     * Kept in step with photos by handlePhotoPage, which clears and appends both lists together.
     */
    private ArrayList<String> imageUrls = new ArrayList<String>();

    /**
     * After uploadPhotos, this field refers to the caller's own list object rather than a copy.
     * destroyView clears that list.
     */
    private List<ImageItem> uploadFiles;

    private ImageDeleteReceiver imageDeleteReceiver;

    public HonorPhotoPresenter(HonorContract.View2 view, Activity activity) {
        super(view);
        this.uploadFiles = new ArrayList<ImageItem>();
        this.activity = activity;
        this.honorApi = new HonorApi(apiCenter);
        this.commonApi = CommonApi.getInstance(apiCenter);
    }

    @Override
    public void createView() {
        registerReceiver();
    }

    @Override
    public void destroyView() {
        super.destroyView();

        if (imageDeleteReceiver != null) {
            // Unregistering and nulling the field lets a later createView build and register a
            // fresh receiver.
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(imageDeleteReceiver);
            imageDeleteReceiver = null;
        }
        photos.clear();
        imageUrls.clear();
        uploadFiles.clear();
    }

    @Override
    public void loadAccountDetail(String accountId) {
        commonApi.getUserInfo(TAG, accountId, new PhotoCallback(81));
    }

    @Override
    public void uploadPhotos(List<ImageItem> fileList, String flag, String fileZipTag, String accountId, String loginName) {
        // The field is replaced before the upload starts, so it always refers to the most recent
        // batch.
        this.uploadFiles = fileList;
        commonApi.uploadFiles(TAG, UploadType.FILE, fileList, flag, fileZipTag, accountId, loginName, new UploadCallback());
    }

    @Override
    public void loadPhotoList(boolean refresh, String accountId, String classId) {
        // A refresh restarts at page 1. Otherwise the request uses the page number that
        // handlePhotoPage moved forward last time.
        currentPage = refresh ? 1 : currentPage;
        // Code 41 with a fixed page size of 15.
        honorApi.getUserFamilyPhoto(TAG, accountId, classId, currentPage, 15, new PhotoCallback(41));
    }

    @Override
    public void submitHonor(String accountId, int honorType, String photoUrl) {
        // Code 280. On success, the reply's list of photos is passed straight to showPhotos.
        honorApi.addFamilyPhoto(TAG, accountId, honorType, photoUrl, new PhotoCallback(280));
    }

    @Override
    public void deletePhoto(String photoId) {
        // Code 36. Success and failure only show a toast. The cached lists are not changed here.
        honorApi.removeUserFamilyPhoto(TAG, photoId, new PhotoCallback(36));
    }

    /**
     * requestType selects the branch. The codes used are 81 for detail, 41 for a photo page, 280
     * for submit and 36 for delete.
     */
    class PhotoCallback<T> extends BaseRequestCallback {

        private int requestType;

        public PhotoCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onStart() {
            if(!getView().isActive()){
                return;
            }
        }

        @Override
        public void onResponse(Object result) {
            ApiResponse<T> response = (ApiResponse<T>) result;
            handleResponse(response);
        }

        @Override
        public boolean isShowErrorMsg() {
            return false;
        }

        @Override
        public void onError(int errorCode, String errorMessage, String errorType) {
            // Every error hides the loading indicator. After that, only a photo page also ends the
            // load state, and only a delete shows a failure toast.
            if(getView().isActive()) {
                getView().hideLoading();
                if(requestType == 81){

                }else if(requestType == 41) {
                    getView().onPhotoLoadFinished();
                }else if (requestType == 36){
                    getView().showToast(R.drawable.bg_prompt_tip, activity.getResources().getString(R.string.del_data_failure));
                }else if(requestType == 280){

                }
            }
        }

        public void handleResponse(ApiResponse<T> response) {
            if(getView().isActive()){
                getView().hideLoading();
                if(requestType == 81){
                    try {
                        // If this cast throws, the field keeps whatever value it held before, and
                        // the null check below tests that value.
                        accountDetail = (AccountDetail)response.getValue();
                    } catch (Exception e) {
                    }
                    if (accountDetail == null) {
                        getView().onDataEmpty();
                    } else {
                        getView().showAccountDetail();
                    }
                }else if(requestType == 41) {
                    PagedList<UserPhoto> pagedList = null;
                    try {
                         pagedList = (PagedList<UserPhoto>)response.getValue();
                    } catch (Exception e) {
                    }
                    // A missing or uncastable page skips the list update, but the two calls below
                    // still end the load.
                    if (pagedList != null) {
                        handlePhotoPage(pagedList);
                    }
                    getView().hideLoading();
                    getView().onPhotoLoadFinished();
                }else if (requestType == 36){
                    getView().showToast(activity.getResources().getString(R.string.del_data_success), true);
                }else if(requestType == 280){
                    getView().showToast(activity.getResources().getString(R.string.send_data_success), true);
                    List<UserPhoto> photos = null;
                    try {
                        photos = (List<UserPhoto>)response.getValue();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The view is updated only when the reply holds at least one photo. The
                    // success toast is shown either way.
                    if(photos != null && photos.size() > 0 ){
                         getView().showPhotos(photos);
                    }
                }
            }
        }
    }
    /**
     * Reports upload progress as a percentage in the loading text. On success it passes the
     * returned URLs to the view joined into one string.
     */
    class UploadCallback extends UploadRequestCallback {

        @Override
        public void onStart() {
            if(!getView().isActive()){
                return;
            }
        }

        @Override
        public void onResponse(Object result) {
            ApiResponse<List<String>> response = (ApiResponse<List<String>>) result;
            handleUploadResponse(response);
        }

        @Override
        public void onProgress(long currentSize, long totalSize) {
            // For example, 512 of 2048 bytes gives 0.25 × 100 = 25. If totalSize is 0, the float
            // division gives NaN or infinity, and the int cast turns that into 0 or
            // Integer.MAX_VALUE.
            int percent = (int) (currentSize / (float) totalSize * 100);
            getView().showLoading("发布中 " + percent + "%");
        }

        @Override
        public void onError(int errorCode, String errorMessage, String errorType) {
            if(getView().isActive()) {
                getView().hideLoading();
            }
        }

        public void handleUploadResponse(ApiResponse<List<String>> response) {
            if(getView().isActive()){
                try{
                    getView().hideLoading();
                    List<String> list = response.getValue();
                    // For example, URLs ["a", "b"] become "a|b". Any exception here is swallowed,
                    // which also skips clearing the compression directory below.
                    getView().showUploadedUrls(StringUtils.join(list, "|"));
                    AppUtil.clearCompressDir(activity);
                }catch(Exception e){

                }
            }
        }
    }
    /**
     * Uses the currentPage value that was sent with the request. Page 1 replaces both caches, and
     * later pages append to them. An empty page 1 clears the lists and shows an empty list, while
     * an empty later page signals that there is no more data.
     */
    private void handlePhotoPage(PagedList<UserPhoto> page) {
        List<UserPhoto> photoList = page.getList();
        if (photoList == null || photoList.size() == 0) {
            if (currentPage == 1) {
                photos.clear();
                imageUrls.clear();
                getView().showPhotoList();
            } else {
                getView().onDataNoMore();
            }
        } else  {
            if (currentPage == 1) {
                photos.clear();
                imageUrls.clear();
            }
            photos.addAll(UserPhoto.getUserPhotos(photoList));
            imageUrls.addAll(UserPhoto.imageUrlItems(photoList));
            getView().showPhotoList();
        }
        // The page number moves forward only when the server reports more pages. For example, page
        // 1 with hasNextPage true makes the next non-refresh call request page 2.
        if (page.hasNextPage()) {
            currentPage++;
        }

    }
    /**
     * 注册广播接收器
     */
    private void registerReceiver() {
        // An existing instance is reused, so repeated calls register the same object instead of
        // creating another.
        if (imageDeleteReceiver == null) {
            imageDeleteReceiver = new ImageDeleteReceiver();
        }
        IntentFilter mFilter = new IntentFilter(ReceiverActionEnum.ACTION_DELETE_IMAGE.getAction());
        LocalBroadcastManager.getInstance(activity).registerReceiver(imageDeleteReceiver, mFilter);
    }

    /**
     * Returns the live list, not a copy, so the caller sees later page updates and the clear done
     * by destroyView.
     */
    public List<UserPhoto> getPhotos() {
        return photos;
    }

    /**
     * Also returned live. It stays in the same order as getPhotos because both lists are filled
     * together.
     */
    public ArrayList<String> getImageUrls() {
        return imageUrls;
    }

    public AccountDetail getAccountDetail() {
        return accountDetail;
    }

    public void setAccountDetail(AccountDetail accountDetail) {
        this.accountDetail = accountDetail;
    }

    private class ImageDeleteReceiver extends BaseBroadcastReceiver {
        @Override
        public void onAction(String action, String moduleName, Bundle bundle) {
            // The receiver acts only when both the action and the module name match. It also needs
            // the bundle's "flag" value to equal "delete"; after that it hands "deleteImageUrl" to
            // showAvatar.
            if (action.equals(ReceiverActionEnum.ACTION_DELETE_IMAGE.getAction())
                    && moduleName.equals(ReceiverModuleEnum.RECV_MUDULE_DELETE_IMAGE.getModule())) {
                String opType = bundle.getString("flag");
                if(!StringUtils.isEmpty(opType) && opType.equals("delete")){
                    String deleteImageUrl = bundle.getString("deleteImageUrl");
                    getView().showAvatar(deleteImageUrl);
                }
            }
        }
    }
}
