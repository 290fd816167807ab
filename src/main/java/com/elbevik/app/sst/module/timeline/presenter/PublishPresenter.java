/*
 * Drives the publish screen: it uploads files, publishes a timeline entry through one of three
 * GrowingApi calls, loads class groups and keeps a local copy of an item through TimeLineItemDao.
 * Upload results arrive in UploadListener, which splits the returned values into uploadedUrls and
 * extraUrl and passes both to onUploadSuccess. Publish and class-list responses arrive in
 * ResponseCallback, tagged 35 for publishTimeLineShort, 80 for the other two publish calls and 55
 * for class groups. The presenter never starts a publish after an upload; that is left to the
 * receiver of onUploadSuccess.
 */
package com.elbevik.app.sst.module.timeline.presenter;

import android.content.Context;
import android.util.Log;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.android.common.callback.UploadRequestCallback;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.module.timeline.api.GrowingApi;
import com.elbevik.app.sst.module.timeline.api.TimeLineItemDao;
import com.elbevik.app.sst.module.timeline.model.GrowPathClassList;
import com.elbevik.app.sst.module.timeline.model.TimeLineItem;

import java.util.ArrayList;
import java.util.List;

public class PublishPresenter extends BasePresenter<PublishContract.View2> implements PublishContract.Presenter {

    private Context context;
    private String ownerUserCode;
    /**
     * uploadedUrls and extraUrl are set by the latest upload response and never reset, so a
     * response without an isUrl value keeps the previous extraUrl.
     */
    private String uploadedUrls;
    private String extraUrl;

    private List<ImageItem> uploadFiles = new ArrayList<ImageItem>();
    private GrowingApi timeLineApi;
    private TimeLineItemDao timeLineDao;

    public PublishPresenter(PublishContract.View2 view, Context context, String userCode) {
        super(view);
        this.context = context;
        // ownerUserCode is the owner that saveLocalItem stamps on each saved item.
        this.ownerUserCode = userCode;
        this.timeLineApi = new GrowingApi(apiCenter);
        this.timeLineDao = new TimeLineItemDao();
    }

    @Override
    public void createView() {
    }

    @Override
    public void publishTimeLineShort(String userCode, String classCode, String className, String userName, String content, String address, String imageUrls, String address1) {
        timeLineApi.addHomeWork(TAG, userCode, classCode, className, userName, content, address, imageUrls, address1, new ResponseCallback(35));
    }

    @Override
    public void publishTimeLineAlt(String userCode, String classCode, String className, String userName, int sendType, String content, String address, String imageUrls, String address1,
                                   String address2, String address3, String address4, String shareUrl, String address5, int type, int isMy) {
        timeLineApi.publishGrowingWithActive(TAG, userCode, classCode, className, userName, sendType, content, address, imageUrls, address1,
                address2, address3, address4, shareUrl, address5, type, isMy, new ResponseCallback(80));
    }

    @Override
    public void publishTimeLine(String userCode, String classCode, String className, String userName, int sendType, String content, String imageUrls, String host, String address,
                                String address1, String address2, String shareUrl, int shareType, int isMy, String title, String prepersonId, String secpersonIds, String replyperson, int serviceID, int contentSource) {
        // Parameters match the interface by position only. shareType goes through
        // StringUtils.toInt(shareType + ""), which turns the int into text and back before the
        // call.
        timeLineApi.publishGrowing(TAG, userCode, classCode, className, userName, sendType, content, imageUrls, host, address, address1, address2, shareUrl,
                StringUtils.toInt(shareType + ""), isMy, title, prepersonId, secpersonIds, replyperson, serviceID, contentSource, new ResponseCallback(80));
    }

    @Override
    public void uploadFiles(List<ImageItem> files, String userCode, String schCode, String title) {
        this.uploadFiles = files;
        timeLineApi.uploadGrowingFiles(TAG, files, userCode, schCode, title, new UploadListener());
    }

    @Override
    public void saveLocalItem(TimeLineItem item, int oldType) {
        List<TimeLineItem> items = new ArrayList<TimeLineItem>();
        items.add(item);
        // The item is wrapped in a one-element list, and onlyNewItem false skips the stored
        // batch-upload lookup, so the item is written with oldType as its source and ownerUserCode
        // as its owner.
        timeLineDao.saveBatch(items, oldType, ownerUserCode, false);
    }

    @Override
    public void deleteLocalItem(TimeLineItem item) {
        if (item != null) {
            // The delete matches the item's id and needs its UserId to equal the stored UserId or
            // ownerUserCode; a null item is ignored.
            timeLineDao.deleteItem(item.getUserId(), item.getId());
        }
    }

    @Override
    public void loadClassGroups(String userCode, String schCode, int userType) {
        timeLineApi.getSchoolClassList(TAG, userCode, schCode, userType, new ResponseCallback(55));
    }

    class UploadListener extends UploadRequestCallback {

        @Override
        public void onResponse(Object response) {
            handleUploadResult((ApiResponse<List<String>>) response);
        }

        @Override
        public void onProgress(long currentBytes, long totalBytes) {
            // The percent is currentBytes / totalBytes * 100 in float, truncated to int: 512 of
            // 2048 bytes gives 0.25 * 100 = 25, shown as 25%. A totalBytes of 0 gives NaN, shown
            // as 0, or Infinity, shown as 2147483647.
            getView().showLoading("发布中 " + (int) ((float) currentBytes / (float) totalBytes * 100) + "%");
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onError(int errorType, String errorCode, String errorMessage) {
            Log.d("ApiUploadListener", errorType + "/errorDetail = " + errorCode + "/errorMsg = " + errorMessage);
            getView().hideLoading();
        }

        public void handleUploadResult(ApiResponse<List<String>> response) {
            try {
                List<String> urls = response.getValue();
                // Values that StringUtils.isUrl accepts go to extraUrl, and the last one wins; all
                // others are joined with '|' and the trailing '|' is trimmed. For [a, b, c] where
                // only c passes, uploadedUrls is "a|b" and extraUrl is c; if every value passes,
                // uploadedUrls is empty. A null or empty list only hides loading, and
                // onUploadSuccess is not called.
                if (urls != null && urls.size() > 0) {
                    StringBuilder builder = new StringBuilder();
                    for (String s : urls) {
                        if (StringUtils.isUrl(s)) {
                            extraUrl = s;
                        } else {
                            builder.append(s).append("|");
                        }
                    }
                    if (builder.toString().endsWith("|")) {
                        uploadedUrls = builder.toString().substring(0, builder.length() - 1);
                    } else {
                        uploadedUrls = builder.toString();
                    }

                    getView().onUploadSuccess(uploadedUrls, extraUrl);
                    AppUtil.clearCompressDir(context);
                } else {
                    getView().hideLoading();
                }
            } catch (Exception e) {
                e.printStackTrace();
                getView().hideLoading();
            }
        }
    }

    class ResponseCallback<T> extends BaseRequestCallback {

        private int requestCode;

        public ResponseCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onResponse(Object response) {
            handleResult((ApiResponse<T>) response);
        }

        @Override
        public void onStart() {
            // Only the publish requests 80 and 35 notify onPublishStart; the class-group request
            // 55 starts silently.
            if (requestCode == 80 || requestCode == 35) {
                getView().onPublishStart();
            }
        }

        @Override
        public void onError(int errorType, String errorCode, String errorMessage) {
            Log.d("onError", errorType + "/errorDetail = " + errorCode + "/errorMsg = " + errorMessage);
            getView().hideLoading();
            getView().onRequestError(requestCode);
        }

        /**
         * Code 55 delivers class groups; every other code delivers its value as a string list to
         * onRequestSuccess with the code. Because two publish calls share 80, the view cannot tell
         * them apart. Cast failures are swallowed after hideLoading.
         */
        public void handleResult(ApiResponse<T> response) {
            getView().hideLoading();
            try {
                if (requestCode == 55) {
                    List<GrowPathClassList> schoolList = (List<GrowPathClassList>) response.getValue();
                    getView().showClassGroups(schoolList);
                } else {
                    List<String> list = (List<String>) response.getValue();
                    getView().onRequestSuccess(requestCode, list);
                }
            } catch (Exception e) {
            }
        }
    }
}
