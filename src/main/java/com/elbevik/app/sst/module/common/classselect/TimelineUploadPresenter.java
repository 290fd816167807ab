/*
 * Uploads images for timeline posts through stored upload queues and a pending list. A publish
 * request either saves new images as a queue in UploadQueueStore and adds it to pendingQueues, or,
 * with no images, reloads a stored queue and either requeues its unfinished images or posts the
 * timeline item first. In the second case the images are uploaded under the id the server returns.
 * uploadNext polls one queue and uploadQueueImages sends its head image; ImageUploadCallback
 * removes that head on each result and either sends the next image or closes the queue, broadcasts
 * the outcome and calls uploadNext again.
 */
package com.elbevik.app.sst.module.common.classselect;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.app.base.net.ApiManager;
import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.common.task.TaskExecutor;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.android.common.callback.UploadRequestCallback;
import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.FileNameUtil;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.SstTinkerApplicationLike;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.common.api.AppApiCenter;
import com.elbevik.app.sst.common.constant.enums.PublishCategory;
import com.elbevik.app.sst.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.sst.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.sst.common.constant.enums.UploadType;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.CommonToast;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.common.api.UploadQueueStore;
import com.elbevik.app.sst.module.common.model.UploadImage;
import com.elbevik.app.sst.module.common.model.UploadImageInfo;
import com.elbevik.app.sst.module.common.model.UploadQueueInfo;
import com.elbevik.app.sst.module.timeline.api.GrowingApi;
import com.elbevik.app.sst.module.timeline.api.TimeLineItemDao;
import com.elbevik.app.sst.module.timeline.model.TimeLineItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Description: 成长中心上传队列管理类
 */

public class TimelineUploadPresenter extends BasePresenter<UploadQueueContract.QueueView> {
    /**
     * A concurrent queue because executor tasks add to it while uploadNext polls it from
     * callbacks; a queue leaves it as soon as its first image is about to be sent.
     */
    private ConcurrentLinkedQueue<UploadQueueInfo> pendingQueues = new ConcurrentLinkedQueue<>();
    /**
     * Read once in the constructor; its user id keys every store lookup and cache delete in this
     * class.
     */
    private Account currentAccount;
    private Context context;
    private GrowingApi timelineApi;
    /**
     * Shared ApiManager; each request is tagged with its queue id, so releaseUploader can cancel
     * one queue's requests.
     */
    private ApiManager uploader;
    private UploadQueueStore uploadDao;
    private TimeLineItemDao timelineCache;

    /**
     * Uses the application instance as context, so no activity is held, and builds its own store,
     * API and cache objects.
     */
    public TimelineUploadPresenter() {
        context = SstTinkerApplicationLike.instance;
        uploadDao = new UploadQueueStore();
        uploader = ApiManager.getInstance();
        currentAccount = AccountPreferences.loadAccount(context);
        timelineApi = new GrowingApi(new AppApiCenter());
        timelineCache = new TimeLineItemDao();
    }

    @Override
    public void createView() {

    }


    @Override
    public void destroyView() {
        super.destroyView();
    }

    /**
     * Each queue still waiting is set to -1 if fewer images are counted than its total and to 2 if
     * they match, then dropped and its tagged requests cancelled. The final cancelAll also stops
     * the queue already polled out and sending. Removing inside the loop works because
     * ConcurrentLinkedQueue iterators are weakly consistent.
     */
    public void pauseAllUploads() {
        for (UploadQueueInfo queueInfo : pendingQueues) {
            if (queueInfo != null) {
                if (queueInfo.getTotal() != queueInfo.getCurrent()) {
                    uploadDao.updateQueueState(queueInfo.getId(), -1, null);
                } else {
                    uploadDao.updateQueueState(queueInfo.getId(), 2, null);
                }
            }
            pendingQueues.remove(queueInfo);
            releaseUploader(queueInfo);
        }
        releaseUploader(null);
    }

    /**
     * With a queue, cancels only requests tagged with its id; with null, cancels every request on
     * the shared ApiManager.
     */
    private void releaseUploader(UploadQueueInfo queueInfo) {
        if (uploader != null) {
            if (queueInfo != null) {
                uploader.cancel(queueInfo.getId());
            } else {
                uploader.cancelAll();
            }
        }
    }

    /**
     * 提交成长中心发布，这个信息有多个，需要区分,图片队列id和动态id
     */
    public synchronized void submitTimelinePublish(ArrayList<ImageItem> result, String tempId, TimeLineItem item, String accountName, int smsNotice) {
        // Four cases. A tempId with images appends them to that queue, and a tempId without images
        // resumes that stored queue. No tempId with images creates a queue keyed by item's id with
        // isReuseTempId true, and no tempId and no images posts the item first. item must be
        // non-null whenever tempId is empty.
        if (!StringUtils.isEmpty(tempId)) { //队列Id不为空
            if (result != null && result.size() > 0) {
                uploadImagesAndSave(result, tempId, false, accountName, smsNotice);
            } else {
                resumeOrSubmit(tempId, null);
            }
        } else {//队列Id为空
            if (result != null && result.size() > 0) {
                uploadImagesAndSave(result, item.getId(), true, accountName, smsNotice);
            } else {
                resumeOrSubmit(null, item);
            }
        }
    }


    /**
     * 处理新添加的上传队列或者重新上传的队列
     */
    private synchronized void uploadImagesAndSave(final ArrayList<ImageItem> result, final String anId, final boolean isReuseTempId, final String accountName, final int smsNotice) {
        // Store writes run on the executor's background thread; onPostExecute then calls
        // uploadNext whatever the write result was, so a failed save still lets other pending
        // queues proceed.
        executor.execute(new TaskExecutor.Task<Boolean>() { //将图片相关数据存入数据库
            @Override
            protected void onPostExecute(Boolean aBoolean) {
                onTaskResult(aBoolean);
            }

            @Override
            protected Boolean doInBackground() {
                return runTask();
            }

            protected Boolean runTask() {
                // One yyyy-MM-dd day string stamps every image and the queue record.
                String time = DateUtils.formatNow("yyyy-MM-dd"); //上传时间
                List<UploadImage> list = new ArrayList<>();
                for (ImageItem o : result) {
                    UploadImage uploadImage = new UploadImage();
                    uploadImage.setPath(o.getCompressPath());
                    uploadImage.setTime(time);
                    list.add(uploadImage);
                }
                // Queue and image rows are written separately; only when both succeed is the queue
                // read back, with its image records and ids, and made pending for the callbacks to
                // update.
                boolean success = uploadDao.addQueue(anId, accountName, list, currentAccount.getUserId(), time, isReuseTempId, smsNotice);
                boolean imageSuccess = uploadDao.addQueueImages(anId, list, time);
                if (success && imageSuccess) { //添加队列成功
                    UploadQueueInfo queueInfo = uploadDao.getQueue(
                            currentAccount.getUserId(), anId);
                    pendingQueues.add(queueInfo);//队列里面添加新的发送
                }
                return success && imageSuccess;
            }

            protected void onTaskResult(Boolean aBoolean) {
                uploadNext();
            }
        });
    }

    /**
     * 上传下一个队列
     */
    private synchronized void uploadNext() {
        // poll removes the queue before its first image goes out, so from here on only the
        // callbacks carry it forward.
        if (pendingQueues.size() > 0) {
            UploadQueueInfo queueInfo = pendingQueues.poll();
            uploadQueueImages(queueInfo);
        }
    }

    /**
     * 上传队列中的图片
     */
    private synchronized void uploadQueueImages(UploadQueueInfo queueInfo) {
        // Always sends index 0 because every callback removes the head after a result; an empty
        // list starts no request, so nothing advances from this queue.
        if (queueInfo != null && queueInfo.getUploadImageInfos().size() > 0) {
            UploadImageInfo imageInfo = queueInfo.getUploadImageInfos().get(0);
            uploadImage(imageInfo, queueInfo);
        }
    }

    /**
     * 上传图片
     */
    private synchronized void uploadImage(final UploadImageInfo imageInfo, final UploadQueueInfo queueInfo) {
        // Builds a multipart request with the file under "image" and the queue id as growId, plus
        // the SMS flag, app id and version name. After a timeline post that queue id is the id the
        // server returned, and the same id tags the request for cancelling.
        try {
            // 创建分块上传参数集合
            HashMap<String, File> fileParams = new HashMap<String, File>();
            HashMap<String, String> params = new HashMap<String, String>();
            // 添加图片到分块上传参数集合
            fileParams.put("image", new File(imageInfo.getImageLocalPath()));
            params.put("Cmd", UploadType.FILE.getValue());
            params.put("category", PublishCategory.GROWING.getValue() + "");
            params.put("growId", queueInfo.getId());//动态id
            params.put("issms", queueInfo.getIsSms() + "");
            params.put("appsource", context.getString(R.string.app_id));
            params.put("ver", NetworkUtil.getVersionName(context));

            uploader.uploadAsync(queueInfo.getId(), AppApiCenter.serverUrl("http://i.upload.example/v1/rat/UploadFile"), null, params,
                    fileParams, new TypeToken<ApiResponse<List<String>>>() {
                    }, new ImageUploadCallback(imageInfo, queueInfo));
        } catch (Exception e) {
            // A failure here only prints the trace; no callback is registered, so this queue's
            // chain does not advance.
            e.printStackTrace();
        }
    }


    /**
     * 将队列中未完成的图片重新加入上传
     */
    private synchronized void requeueUnfinished(final UploadQueueInfo queueInfo) {
        // The background task returns an error flag, and onPostExecute turns true into the
        // invalid-queue toast.
        executor.execute(new TaskExecutor.Task<Boolean>() {
            @Override
            protected void onPostExecute(Boolean o) {
                onTaskResult(o);
            }

            @Override
            protected Boolean doInBackground() {
                return runTask();
            }

            protected Boolean runTask() {
                boolean error = false;
                if (queueInfo != null) {
                    List<UploadImageInfo> uploadImageInfos = queueInfo.getUploadImageInfos();
                    List<UploadImageInfo> unfinishedImages = new ArrayList<>();//未完成上传的图片
                    for (UploadImageInfo item : uploadImageInfos) {
                        // Keeps each image not in state 5, the state a successful upload writes,
                        // so sent images are not sent again.
                        if (item.getState() != 5) {
                            unfinishedImages.add(item);
                        }
                    }
                    // When unfinished images remain, the queue is trimmed to them, set to state 1
                    // and queued. For example, a queue of 4 with 2 done goes back with the other
                    // 2; with none left the toast is shown.
                    if (!StringUtils.isEmpty(unfinishedImages)) {
                        queueInfo.setUploadImageInfos(unfinishedImages);   //将未完成的图片存进更新，重新提交
                        uploadDao.updateQueueState(queueInfo.getId(), 1, null);
                        pendingQueues.add(queueInfo);//队列里面添加新的发送
                        uploadNext();
                    } else { //未完成上传的图片为0
                        error = true;
                    }
                } else {
                    error = true;
                }
                return error;
            }

            protected void onTaskResult(Boolean o) {
                if (o) {
                    CommonToast.showToast(context, R.drawable.bg_prompt_tip, "该队列已失效，无法继续上传");
                }
            }

        });
    }

    /**
     * 处理客户意愿提交的上传，重新上传和直接提交
     *
     * @param tempId       重新上传的队列id，直接提交时为空
     * @param timeLineItem 如果重新上传，该对象为空
     */
    private synchronized void resumeOrSubmit(final String tempId, final TimeLineItem timeLineItem) {
        // Reads the store on the executor; the returned flag only drives the failure toast.
        executor.execute(new TaskExecutor.Task<Boolean>() {
            @Override
            protected void onPostExecute(Boolean o) {
                onTaskResult(o);
            }

            @Override
            protected Boolean doInBackground() {
                return runTask();
            }

            protected Boolean runTask() {
                boolean error = false;
                if (tempId != null) { //队列Id不为空
                    UploadQueueInfo info = uploadDao.getQueue(
                            currentAccount.getUserId(), tempId);
                    if (info != null) {
                        // A queue is resumed unless it is both in state 2 and fully counted; a
                        // finished queue is left alone with no toast.
                        if (info.getState() != 2 //未上传成功
                                || info.getCurrent() != info.getTotal()) {
                            requeueUnfinished(info);
                        }
                    } else { //无队列数据
                        error = true;
                    }
                } else { //直接提交的图片
                    // Without tempId the queue is found by the timeline item's id, the key
                    // uploadImagesAndSave used when it created the queue with isReuseTempId true.
                    UploadQueueInfo info = uploadDao.getQueue(
                            currentAccount.getUserId(), timeLineItem.getId());
                    // Stored image paths are copied into ImageItem compress paths so the same
                    // files can be saved again once the post succeeds; the post goes first.
                    if (info != null && info.getState() != 2) {
                        //重新上传，区分直接提交
                        ArrayList<ImageItem> tempItems = new ArrayList<>();
                        for (UploadImageInfo item : info.getUploadImageInfos()) {
                            ImageItem tempItem = new ImageItem();
                            tempItem.setCompressPath(item.getImageLocalPath());
                            tempItems.add(tempItem);
                        }
                        // The item's fields go out with the account's family student id,
                        // relationship and school type; the result arrives in
                        // TimelineSubmitCallback.
                        timelineApi.publishGrowing(TAG, timeLineItem.getIsMy() + "", timeLineItem.getShare() + ""
                                , timeLineItem.getSchoolId(), timeLineItem.getUserId(), timeLineItem.getCategory()
                                , timeLineItem.getClassCode(), timeLineItem.getContext(), timeLineItem.getPhotoUrl()
                                , timeLineItem.getTruename(), timeLineItem.getVideoUrl(), timeLineItem.getClassName()
                                , timeLineItem.getPublishUserId(), timeLineItem.getRewardsStartCount(), timeLineItem.getUserAccountType()
                                , currentAccount.getFamilyStudentUserId(), currentAccount.getRelationship(), currentAccount.getSchoolType()
                                , timeLineItem.getIsSendSMS() + "", timeLineItem.getResendType(), (int) timeLineItem.getUploadFileCount()
                                , new TimelineSubmitCallback(info, tempItems, timeLineItem));
                    } else {
                        // A missing queue, or one already in state 2, gives the generic failure
                        // toast.
                        error = true;
                    }
                }
                return error;
            }

            protected void onTaskResult(Boolean o) {
                if (o) {
                    CommonToast.showToast(context, R.drawable.bg_prompt_tip,
                            "上传失败");
                }
            }
        });
    }

    /**
     * Bound to one image and its queue; both success and error remove the queue's head, then
     * either send the next image or close the queue and start the next pending one.
     */
    private class ImageUploadCallback extends
            UploadRequestCallback<ApiResponse<List<String>>> {
        private UploadImageInfo imageInfo;
        private UploadQueueInfo queueInfo;

        ImageUploadCallback(UploadImageInfo imageInfo, UploadQueueInfo queueInfo) {
            this.imageInfo = imageInfo;
            this.queueInfo = queueInfo;
        }

        @Override
        public void onStart() {
            uploadDao.updateImageState(imageInfo.getId(), 1,
                    null, null);
        }

        @Override
        public void onResponse(ApiResponse<List<String>> response) {
            handleUploadResult(response);
        }

        @Override
        public void onError(int errorCode, String message, String result) {
            // A failed image is marked 3 and dropped, and the rest of the queue still uploads;
            // when it was the last image, the queue is closed as failed.
            if (queueInfo != null) {
                queueInfo.getUploadImageInfos().remove(0);
                uploadDao.updateImageState(imageInfo.getId(), 3,
                        null, null);
                if (queueInfo.getUploadImageInfos().size() > 0) {//上传下一张
                    uploadQueueImages(queueInfo);
                } else {
                    //处理全部传输图片的流程；更新状态为-1【没传完】，缓存更新里面的sendType为2，发广播出去，上传下一发送队列
                    uploadDao.updateQueueState(imageInfo.getQueueId(), -1, null); //失败，-1
                    // Resend type 2 is written to the cached timeline item with the queue's id.
                    timelineCache.updateResendType(queueInfo.getId(), 2); //2，失败
                    Bundle bundle = new Bundle();
                    // Receivers read the queue under extra.queueInfo.data and the outcome under
                    // extra.queueInfo.result; the success path uses the same keys with true.
                    bundle.putSerializable("extra.queueInfo.data", queueInfo);
                    bundle.putBoolean("extra.queueInfo.result", false);
                    AppUtil.sendBroadcast(context, ReceiverActionEnum.ACTION_UPLOAD_IMAGE,
                            ReceiverModuleEnum.RECV_MUDULE_UPLOAD_IMAGE, bundle);
                    uploadNext(); //上传下一个发送队列
                }
            }
        }

        @Override
        public void onProgress(long totalBytes, long remainingBytes) {

        }

        /**
         * 处理上传结果
         *
         * @param response 上传接口返回
         */
        public void handleUploadResult(ApiResponse<List<String>> response) {
            // Any exception, including a null response, is printed and swallowed, and then no next
            // request is sent.
            try {
                List<String> result = response.getValue();
                if (queueInfo != null) {
                    // The head is removed once the result is checked. An empty result is handled
                    // as a failed image, so the queue moves on.
                    if (result != null && result.size() > 0) {
                        queueInfo.getUploadImageInfos().remove(0);// 移除第一张
                        // 更新图片完成状态
                        uploadDao.updateImageState(imageInfo.getId(), 5, 100,
                                result.get(0));
                        if (queueInfo.getUploadImageInfos().size() > 0) {//上传下一张
                            // While images remain, the queue is set to state 1 with 1 as the extra
                            // argument, and the new head is sent.
                            uploadDao.updateQueueState(imageInfo.getQueueId(), 1,
                                    1);
                            uploadQueueImages(queueInfo);
                        } else {// 上传完成
                            // Last image done: state 2, the local media and cached timeline item
                            // are deleted, success is broadcast and the next pending queue starts.
                            uploadDao.updateQueueState(imageInfo.getQueueId(), 2, null);
                            deleteLocalMedia(queueInfo.getName(), queueInfo.getId());//删除本地图片
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("extra.queueInfo.data", queueInfo);
                            bundle.putBoolean("extra.queueInfo.result", true);// 成功后设置为true
                            AppUtil.sendBroadcast(context, ReceiverActionEnum.ACTION_UPLOAD_IMAGE,
                                    ReceiverModuleEnum.RECV_MUDULE_UPLOAD_IMAGE, bundle);
                            uploadNext(); //上传下一个发送队列
                        }
                    } else {
                        // Routed through onError so head removal and queue closing are shared with
                        // network failures.
                        onError(0, null, null);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Deletes the entry named after the queue under the app's medias/upload/ storage path, then
     * the cached timeline item with that id for the current user. An exception in the file step is
     * printed and skips the cache delete.
     */
    private void deleteLocalMedia(String path, String id) {
        try {
            String recordPath = AppConfig.getStoragePath(context, "medias/upload/");
            File temFile = new File(recordPath + path);
            FileNameUtil.deleteFile(temFile);
            timelineCache.deleteItem(currentAccount.getUserId(), id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the result of posting the timeline item; the returned ids become the key of a new
     * image queue.
     */
    class TimelineSubmitCallback extends
            BaseRequestCallback<ApiResponse<List<String>>> {
        private UploadQueueInfo queueInfo;
        private ArrayList<ImageItem> images = new ArrayList<>();
        private TimeLineItem timelineItem;

        public TimelineSubmitCallback(UploadQueueInfo queueInfo, ArrayList<ImageItem> images, TimeLineItem timelineItem) {
            this.queueInfo = queueInfo;
            this.images = images;
            this.timelineItem = timelineItem;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onResponse(ApiResponse<List<String>> response) {
            handleUploadResult(response);
        }

        @Override
        public void onError(int errorCode, String message, String result) {
            // A failed post only shows a toast; the queue and cached item stay as they were.
            CommonToast.showToast(context, R.drawable.bg_prompt_tip,
                    "上传失败");
        }

        /**
         * 处理上传结果
         *
         * @param response 发布接口返回
         */
        public void handleUploadResult(ApiResponse<List<String>> response) {
            try {
                // Returned ids are joined with "|": [a, b, c] gives a|b|c, [a] gives a and an
                // empty list gives "". The joined string replaces the cached item's id and the old
                // queue is set to 2. The images are then saved as a new queue under that id with
                // isReuseTempId false, which starts their upload.
                StringBuilder idString = new StringBuilder();
                List<String> result = response.getValue();
                if (result.size() == 1) {
                    idString.append(result.get(0));
                } else {
                    for (int i = 0; i < result.size(); i++) {
                        if (i != result.size() - 1)
                            idString.append(result.get(i)).append("|");
                        else
                            idString.append(result.get(i));
                    }
                }
                //更新缓存数据，【动态添加成功后，将本地缓存的数据的id+】
                timelineCache.replaceId(timelineItem, idString.toString().trim());

                //更新队列上传完成状态
                uploadDao.updateQueueState(queueInfo.getId(), 2, null);

                //再次调用上传接口
                uploadImagesAndSave(images, idString.toString().trim(), false, queueInfo.getName(), queueInfo.getIsSms());
            } catch (Exception e) {
            }
        }
    }

}
