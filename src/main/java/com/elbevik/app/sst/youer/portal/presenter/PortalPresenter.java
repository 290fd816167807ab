/*
 * Drives the portal photo screen: it loads a paged list of school photos for one resource and
 * owner type, and uploads newly chosen images. Both requests go through PortalApi with the server
 * address read from account preferences at call time, and their callbacks report progress and
 * results back to the view. The callbacks share two lists with the presenter, photos and the
 * parallel imageUrls. A load rebuilds them and an upload extends them, so the view reads them
 * through the getters after onPhotosLoaded or onPhotosUploaded.
 */
package com.elbevik.app.sst.youer.portal.presenter;

import android.content.Context;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.app.base.api.PagedList;
import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.android.common.callback.UploadRequestCallback;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.portal.api.PortalApi;
import com.elbevik.app.sst.module.portal.model.SchoolPhoto;

import java.util.ArrayList;
import java.util.List;

public class PortalPresenter extends BasePresenter<PortalContract.View2> implements PortalContract.Presenter {

    private Context context;

    private PortalApi photoService;
    private String resourceId;
    private String ownerType;
    private String ownerId;
    private String ownerName;

    /**
     * Image addresses in the same order as photos. Rebuilt after each load and appended to after
     * each upload.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();

    private List<SchoolPhoto> photos = new ArrayList<>();

    private ArrayList<ImageItem> selectedPhotos = new ArrayList<>();

    public PortalPresenter(PortalContract.View2 view, Context context, String resourceId, String ownerType, String ownerId, String ownerName) {
        super(view);

        this.context = context;
        this.resourceId = resourceId;
        this.ownerType = ownerType;
        this.ownerId = ownerId;
        this.ownerName = ownerName;

        photoService = new PortalApi(apiCenter);
    }

    @Override
    public void createView() {

    }

    /**
     * Returns the live list itself, which later callbacks keep changing.
     */
    public List<SchoolPhoto> getPhotos() {
        return photos;
    }

    public ArrayList<String> getImageUrls() {
        return imageUrls;
    }

    /**
     * A refresh restarts paging at page one. Otherwise the page requested is whatever the
     * inherited currentPage counter already holds.
     */
    @Override
    public void loadPhotos(Boolean refresh) {
        if (refresh) {
            //初始化页码
            currentPage = 1;
        }
        String schoolServer = AccountPreferences.getSchoolServer(context);
        // The action code 41 is the only one LoadCallback reacts to in its start, error and
        // response handlers.
        photoService.getPhotos(TAG, schoolServer, resourceId, ownerType, currentPage, new LoadCallback<List<SchoolPhoto>>(41));
    }

    /**
     * The server address is read again here rather than cached, so a changed school server is
     * picked up on the next call. selectedPhotos is refilled from the argument only after the
     * request has been started.
     */
    @Override
    public void uploadPhotos(ArrayList<ImageItem> photos) {
        String schoolServer = AccountPreferences.getSchoolServer(context);
        //上传图片
        photoService.uploadPhotos(TAG, schoolServer, resourceId, ownerType, photos, new UploadCallback());
        //存储原图片信息,用于显示
        selectedPhotos.clear();
        selectedPhotos.addAll(photos);
    }

    /**
     * Error and response both hide the loading indicator and, for action 41, call onPhotosLoaded,
     * so the view is told the load ended even on failure.
     */
    class LoadCallback<T> extends BaseRequestCallback {

        private int action;

        public LoadCallback(int action) {
            this.action = action;
        }

        @Override
        public void onStart() {
            if (action == 41) {
                getView().showLoading(context.getString(R.string.load_data_start));
            }
        }

        @Override
        public void onError(int errCode, String errMsg, String url) {
            getView().hideLoading();
            if (action == 41) {
                getView().onPhotosLoaded();
            }
        }

        @Override
        public void onResponse(Object response) {
            // The untyped response is cast to ApiResponse, so a response of another class fails
            // here with a ClassCastException.
            this.handleResponse((ApiResponse<T>) response);
        }

        public void handleResponse(ApiResponse<T> response)
        {
            getView().hideLoading();

            if (action == 41) {
                getView().onPhotosLoaded();

                //存储照片列表
                PagedList<SchoolPhoto> value = (PagedList<SchoolPhoto>) response.getValue();
                // The page value and the shared photos list go to the base presenter's
                // onDataResponse. imageUrls is then rebuilt from whatever photos holds afterwards,
                // so both lists stay index-aligned.
                onDataResponse(photos, value, null);

                imageUrls.clear();
                if (photos != null && photos.size() > 0) {
                    for (SchoolPhoto photo : photos) {
                        imageUrls.add(photo.getImageUrl());
                    }
                }
            }
        }
    }

    class UploadCallback extends UploadRequestCallback {

        @Override
        public void onProgress(long uploadedBytes, long totalBytes) {
            // The percentage is computed in float and then truncated: for example, 512 of 2048
            // bytes gives 0.25 × 100 = 25, and the text reads 发布中 25%.
            getView().showLoading("发布中 " + ((int) ((float) uploadedBytes / totalBytes * 100)) + "%");
        }

        @Override
        public void onStart() {
            getView().showLoading(context.getString(R.string.submit_data_start));
        }

        /**
         * On failure the compressed-image directory is not cleared, and both lists stay unchanged.
         */
        @Override
        public void onError(int errorNo, String strMsg, String url) {
            getView().hideLoading();
            getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.submit_data_failure));
        }

        @Override
        public void onResponse(Object response) {
            handleResponse((ApiResponse<String>) response);
        }

        public void handleResponse(ApiResponse<String> response) {

            getView().hideLoading();
            getView().showToast(context.getString(R.string.submit_data_success), true);

            // An empty value still counts as success: the toast shows and compressed files are
            // cleared, but nothing is added and onPhotosUploaded is not called.
            if (!StringUtils.isEmpty(response.getValue())) {

                //存储上传后的图片地址
                String urls[] = response.getValue().split("\\|");
                if (urls.length > 0) {
                    for(String s : urls) {
                        if (!StringUtils.isUrl(s)) {
                            s = AccountPreferences.getSchoolServer(context) + s;
                        }

                        SchoolPhoto photo = new SchoolPhoto();
                        photo.setImageUrl(s);

                        // Uploaded photos are appended to the existing lists rather than reloaded,
                        // which keeps photos and imageUrls aligned.
                        photos.add(photo);
                        imageUrls.add(s);
                    }

                    getView().onPhotosUploaded();
                }
            }

            //清除照片压缩图
            AppUtil.clearCompressDir(context);
        }
    }
}
