/*
 * Drives the upload-queue screen and a single current queue whose images are sent one at a time.
 * submitImages saves images through SaveImagesTask, which starts uploadNextImage when nothing is
 * running. QueueImageCallback advances after each success, and when the list runs out
 * findNextQueue picks the next stored queue in state 0 for switchQueue to load. Pause, resume and
 * cancel cancel tagged requests on the shared ApiManager and rewrite states in UploadQueueStore.
 * currentQueue, isUploading and isFirstUpload are shared by these paths and the callbacks.
 */
package com.elbevik.app.sst.module.common.classselect;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.app.base.net.ApiManager;
import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.common.callback.UploadRequestCallback;
import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.StringUtils;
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
import com.elbevik.app.sst.module.common.api.UploadQueueStore;
import com.elbevik.app.sst.module.common.model.UploadImage;
import com.elbevik.app.sst.module.common.model.UploadImageInfo;
import com.elbevik.app.sst.module.common.model.UploadQueueInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description: 上传队列管理类
 */

public class UploadQueuePresenter extends BasePresenter<UploadQueueContract.QueueView> {

    final int batchSize = 1;// 批量上传大小
    /**
     * While true, the next successful image's server result is saved as the queue picture, and the
     * callback then clears it.
     */
    private boolean isFirstUpload = true;//是否是第一次提交，默认是true
    /**
     * Keeps SaveImagesTask from starting a second chain; set when an image is sent, cleared on
     * error, pause, cancel or when a queue runs out.
     */
    private boolean isUploading = false;   //上传队列中是否有任务，默认没有
    private boolean isNewQueue = false;     //默认是添加在队列的
    private Context context;
    private UploadQueueStore uploadDao;
    private ApiManager uploader;
    /**
     * Replaced by a stored queue in SaveImagesTask or switchQueue; until then a blank
     * UploadQueueInfo.
     */
    private UploadQueueInfo currentQueue;    //当前上传队列
    private List<ImageItem> selectedImages = new ArrayList<>();    //当前列表的图片基本数据
    /**
     * Backs the list view; loadTasks rebuilds it and updateTask swaps single rows.
     */
    private List<UploadQueueInfo> queueList = new ArrayList<>();    //队列列表（上传队列页面）
    private String accountId;

    /**
     * accountId stays null with this constructor, and the upload paths use
     * AccountPreferences.getUserCode instead.
     */
    public UploadQueuePresenter() {
        context = SstTinkerApplicationLike.instance;
        uploadDao = new UploadQueueStore();
        if (currentQueue == null)
            currentQueue = new UploadQueueInfo();
        uploader = ApiManager.getInstance();
    }

    /**
     * accountId only feeds loadTasks; uploads look the user up through
     * AccountPreferences.getUserCode.
     */
    public UploadQueuePresenter(UploadQueueContract.QueueView view, Context context, String accountId) {
        super(view);
        this.context = context;
        this.accountId = accountId;
        uploadDao = new UploadQueueStore();
        currentQueue = new UploadQueueInfo();
        uploader = ApiManager.getInstance();
    }

    @Override
    public void createView() {
        if (getView() != null) {
            loadTasks();
        }
    }

    public List<UploadQueueInfo> getQueueList() {
        return queueList;
    }

    /**
     * 加载当前用户的上传队列
     */
    public void loadTasks() {
        // Cleared before reloading so deleted queues disappear; a null result from the store
        // leaves the list empty.
        queueList.clear();
        List<UploadQueueInfo> queues = uploadDao.getQueues(accountId);
        if (queues != null) {
            queueList.addAll(queues);
        }
        if (getView() != null) {
            getView().refreshList();
            getView().updateEmptyView();
        }
    }

    /**
     * 队列操作：3 暂停，4 继续（重新）上传
     */
    public void handleAction(int action, UploadQueueInfo queueInfo) {
        // Pausing the queue now uploading cancels its requests and calls switchQueue with no
        // target, which marks its unfinished images 4 and the queue 3, or 2 if fully counted.
        // Pausing any other queue only writes state 3, and the list is then reloaded from the
        // store.
        if (queueInfo == null) return;
        if (action == 3) {
            if (currentQueue != null && queueInfo.getId().equals(currentQueue.getId())) {
                releaseUploader();
                switchQueue(null, false);
            } else {
                uploadDao.updateQueueState(queueInfo.getId(), 3, null);
            }
        } else if (action == 4) {
            resumeUpload(queueInfo.getId());
        }
        loadTasks();
    }

    /**
     * 删除队列
     */
    public void removeTask(String queueId) {
        // Deletes the stored queue and reloads the list.
        uploadDao.deleteQueue(queueId);
        loadTasks();
    }

    /**
     * 取消正在上传的队列
     */
    public void cancelUpload(String queueId) {
        // Acts only on the current queue: requests are cancelled and isUploading cleared, but no
        // state is written. queueId must be non-null.
        if (currentQueue != null && queueId.equals(currentQueue.getId())) {
            releaseUploader();
            isUploading = false;
        }
    }

    /**
     * 用新的队列信息替换列表中的旧项
     */
    public void updateTask(UploadQueueInfo queueInfo, UploadQueueInfo newQueueInfo) {
        // indexOf relies on UploadQueueInfo.equals; a miss or a null replacement changes nothing.
        int index = queueList.indexOf(queueInfo);
        if (index >= 0 && newQueueInfo != null) {
            queueList.set(index, newQueueInfo);
            if (getView() != null) getView().refreshItem(index);
        }
    }


    @Override
    public void destroyView() {
        super.destroyView();
    }

    /**
     * 更新队列状态
     */
    public void updateQueueState() {
        // Writes -1 when fewer images are counted than the total and 2 when they match.
        if (currentQueue != null) {
            if (currentQueue.getTotal() != currentQueue.getCurrent()) {
                uploadDao.updateQueueState(currentQueue.getId(), -1, null);
            } else {
                uploadDao.updateQueueState(currentQueue.getId(), 2, null);
            }
        }
    }

    /**
     * 释放上传器
     */
    private void releaseUploader() {
        // Cancels the current queue's tagged requests, or all of them with no current queue, then
        // drops the reference; uploadImage fetches ApiManager again.
        if (uploader != null) {
            if (currentQueue != null) {
                uploader.cancel(currentQueue.getId());
            } else {
                uploader.cancelAll();
            }
            uploader = null;
        }
    }

    /**
     * 切换上传队列
     *
     * @param queueInfo 要切换到的队列
     */
    private void switchQueue(UploadQueueInfo queueInfo, boolean isResume) {
        // Closes the current queue under its lock: clears isUploading, marks each image not in
        // state 5 as 4, and sets the queue to 3, or to 2 with a forced resume when fully counted.
        // A new queue loads only when one is given and resuming.
        if (currentQueue != null) {//当前队列不为空
            synchronized (currentQueue) { //保证在同步块中，多线程不会出现交错执行的情况
                this.isUploading = false;
                // 更新未完成的图片状态
                for (UploadImageInfo item : currentQueue.getUploadImageInfos()) {
                    if (item.getState() != 5) {
                        item.setState(4);
                        uploadDao.updateImageState(item.getId(), 4, null, null);
                    }
                }
                if (currentQueue.getCurrent() != currentQueue.getTotal()) {
                    uploadDao.updateQueueState(currentQueue.getId(), 3, null);
                } else {// 图片全部上传成功
                    uploadDao.updateQueueState(currentQueue.getId(), 2, null);
                    isResume = true;
                }
                if (queueInfo != null && isResume) {
                    currentQueue = queueInfo;
                    // A queue still in state 0 sets isFirstUpload so its next successful image
                    // sets the queue picture.
                    if (currentQueue.getState() == 0) {
                        isFirstUpload = true;
                    }
                    // Reread from the store so images added since the queue was listed are
                    // included.
                    queueInfo = uploadDao.getQueue(
                            currentQueue.getUserId(), currentQueue.getId());
                    List<UploadImageInfo> uploadImageInfos = queueInfo.getUploadImageInfos();
                    List<Integer> indexList = new ArrayList<Integer>();
                    List<String> pahtList = new ArrayList<String>();
                    // Counts images in state 5 and removes that many from the front, relying on
                    // finished images sitting at the head; for example, states [5, 5, 3, 0] leave
                    // [3, 0].
                    for (UploadImageInfo item : uploadImageInfos) {
                        if (item.getState() == 5)
                            indexList.add(uploadImageInfos.indexOf(item));
                        pahtList.add(item.getImageLocalPath());
                    }
                    if (indexList.size() > 0) {
                        for (int i = 0; i < indexList.size(); i++) {
                            uploadImageInfos.remove(0);
                        }
                    }
                    // The reloaded list replaces the current one in place, the queue goes to state
                    // 1 and sending resumes at the new head.
                    currentQueue.getUploadImageInfos().clear();
                    currentQueue.getUploadImageInfos().addAll(uploadImageInfos);
                    uploadDao.updateQueueState(currentQueue.getId(), 1,
                            null);
                    uploadNextImage();
                }
            }
        } else {
            // Same load without a current queue, so no lock is taken.
            if (queueInfo != null && isResume) {
                currentQueue = queueInfo;
                isFirstUpload = currentQueue.getState() == 0 ? true
                        : false;
                queueInfo = uploadDao.getQueue(
                        currentQueue.getUserId(), currentQueue.getId());
                List<UploadImageInfo> uploadImageInfos = queueInfo.getUploadImageInfos();
                List<Integer> indexList = new ArrayList<Integer>();
                List<String> pahtList = new ArrayList<String>();
                for (UploadImageInfo item : uploadImageInfos) {
                    if (item.getState() == 5)
                        indexList.add(uploadImageInfos.indexOf(item));
                    pahtList.add(item.getImageLocalPath());
                }
                if (indexList.size() > 0) {
                    for (int i = 0; i < indexList.size(); i++) {
                        uploadImageInfos.remove(0);
                    }
                }
                currentQueue.getUploadImageInfos().clear();
                currentQueue.getUploadImageInfos().addAll(uploadImageInfos);
                uploadDao.updateQueueState(currentQueue.getId(), 1, null);
                uploadNextImage();
            }
        }
    }

    /**
     * 重新上传
     */
    public void resumeUpload(String tempId) {
        // A queue in state 2 with every image counted is skipped silently; any other goes through
        // switchQueue, which first closes the current queue. A null tempId does nothing.
        if (tempId != null) {
            UploadQueueInfo queueInfo = uploadDao.getQueue(AccountPreferences.getUserCode(context), tempId);
            if (queueInfo != null) {
                if (!(queueInfo.getState() == 2 && queueInfo.getCurrent() == queueInfo.getTotal())) {
                    switchQueue(queueInfo, true);
                }
            } else {
                CommonToast.showToast(context, R.drawable.bg_prompt_tip, "该队列已删除，无法继续上传");
            }
        }
    }

    // 上传下一张图片
    private void uploadNextImage() {
        // Sends the head while images remain and the count is short of the total; a head already
        // in state 5 sends nothing and moves nowhere. Otherwise findNextQueue takes over, so the
        // chain passes from queue to queue with no caller.
        if (currentQueue.getUploadImageInfos().size() > 0
                && currentQueue.getCurrent() != currentQueue.getTotal()) {
            UploadImageInfo imageInfo = currentQueue.getUploadImageInfos().get(0);
            if (imageInfo.getState() != 5) {
                isUploading = true;
                uploadImage(imageInfo);
            }
        } else {
            isUploading = false;
            findNextQueue(currentQueue.getId());
        }
    }

    /**
     * 上传图片
     *
     * @param imageInfo 要上传的图片
     */
    private synchronized void uploadImage(final UploadImageInfo imageInfo) {
        // Tagged with the current queue id for cancelling; the uploader is fetched again because
        // releaseUploader nulls it.
        try {
            // 创建分块上传参数集合
            HashMap<String, File> fileParams = new HashMap<String, File>();
            HashMap<String, String> params = new HashMap<String, String>();
            // 添加图片到分块上传参数集合
            fileParams.put("image", new File(imageInfo.getImageLocalPath()));
            params.put("Cmd", UploadType.FILE.getValue());
            params.put("category", PublishCategory.GROWING.getValue() + "");
            params.put("growId", currentQueue.getId());
            if (uploader == null)
                uploader = ApiManager.getInstance();
            uploader.uploadAsync(currentQueue.getId(), AppApiCenter.serverUrl("http://i.upload.example/v1/rat/UploadFile"), null, params,
                    fileParams, new TypeToken<ApiResponse<List<String>>>() {
                    }, new QueueImageCallback(imageInfo));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查找下一个队列
     *
     * @param tempId 当前队列id
     */
    private void findNextQueue(String tempId) {
        // Picks the first stored queue in state 0 other than the one just finished; with none,
        // switchQueue(null, true) only closes the current queue.
        List<UploadQueueInfo> queueInfos = uploadDao
                .getQueues(AccountPreferences.getUserCode(context));
        UploadQueueInfo queueInfo = null;
        for (UploadQueueInfo queue : queueInfos) {  //查询未上传的队列
            if (queue.getState() == 0 && !queue.getId().equals(tempId)) {
                queueInfo = queue;
                break;
            }
        }
        switchQueue(queueInfo, true);
    }

    /**
     * Each image becomes an UploadImage stamped with the day string; SaveImagesTask gets "1", the
     * queue id and the date. With no images this becomes resumeUpload(tempId).
     */
    public synchronized void submitImages(ArrayList<ImageItem> result, String tempId) {
        if (result != null && result.size() > 0) {
            List<UploadImage> imageList = new ArrayList<UploadImage>();
            selectedImages.clear();
            selectedImages.addAll(result);
            for (ImageItem item : result) {
                UploadImage path = new UploadImage();
                path.setPath(item.getCompressPath());
                path.setTime(DateUtils.formatNow("yyyy-MM-dd"));
                imageList.add(path);
            }
            new SaveImagesTask(imageList).execute("1", tempId, DateUtils.formatNow("yyyy-MM-dd"));
        } else {
            resumeUpload(tempId);
        }
    }


    /**
     * Bound to one image; results are checked against currentQueue because a pause or switch can
     * replace it while the request is in flight.
     */
    private class QueueImageCallback extends
            UploadRequestCallback<ApiResponse<List<String>>> {
        private UploadImageInfo imageInfo;

        QueueImageCallback(UploadImageInfo imageInfo) {
            this.imageInfo = imageInfo;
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
            // Marks the image 3 and its queue -1, clears isUploading only if that queue is still
            // current, and broadcasts failure; nothing more is sent until a resume.
            uploadDao.updateImageState(imageInfo.getId(), 3,
                    null, null);
            uploadDao.updateQueueState(imageInfo.getQueueId(), -1, null);
            if (imageInfo.getQueueId().equals(currentQueue.getId()))
                isUploading = false;
            Bundle bundle = new Bundle();
            bundle.putSerializable("extra.queueInfo.data", currentQueue);
            bundle.putBoolean("extra.queueInfo.result", false);
            AppUtil.sendBroadcast(context, ReceiverActionEnum.ACTION_UPLOAD_IMAGE, ReceiverModuleEnum.RECV_MUDULE_UPLOAD_IMAGE, bundle);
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
            try {
                List<String> result = response.getValue();
                if (result != null && result.size() > 0) {
                    // Only the first success after isFirstUpload was set stores its result as the
                    // queue picture.
                    if (isFirstUpload) {
                        uploadDao.updateQueuePic(imageInfo.getQueueId(), result.get(0));
                        isFirstUpload = false;
                    }
                    // 更新图片完成状态
                    uploadDao.updateImageState(imageInfo.getId(), 5, 100,
                            result.get(0));
                    // Store updates come before the currentQueue check, so a result for a queue
                    // switched away is still recorded but does not drive the chain.
                    uploadDao.updateQueueState(imageInfo.getQueueId(), 1,
                            1);
                    if (!imageInfo.getQueueId().equals(currentQueue.getId())) {
                        return;
                    }
                    // With one image left in memory but a stored count still short of the total,
                    // the queue is reloaded through switchQueue instead of closed.
                    UploadQueueInfo storedQueue = uploadDao.getQueue(currentQueue.getUserId(),
                            currentQueue.getId());
                    // Images added to this queue while it was running are only in the store, so
                    // the queue is reloaded from there to send them.
                    if (currentQueue.getUploadImageInfos().size() == 1 && storedQueue != null
                            && storedQueue.getCurrent() != storedQueue.getTotal()) {
                        currentQueue.getUploadImageInfos().remove(0);// 移除第一张
                        switchQueue(storedQueue, true);
                        return;
                    }
                    // One image left means this success finished the queue: state 2 and a true
                    // broadcast. The head is then removed and the count copied from the store, and
                    // with no stored queue the list is cleared so uploadNextImage moves on.
                    if (currentQueue.getUploadImageInfos().size() == 1) {// 上传完成
                        uploadDao.updateQueueState(imageInfo.getQueueId(), 2, null);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("extra.queueInfo.data", currentQueue);
                        bundle.putBoolean("extra.queueInfo.result", true);// 成功后设置为true
                        AppUtil.sendBroadcast(context, ReceiverActionEnum.ACTION_UPLOAD_IMAGE,
                                ReceiverModuleEnum.RECV_MUDULE_UPLOAD_IMAGE, bundle);
                    }
                    if (currentQueue.getUploadImageInfos().size() > 0) {
                        currentQueue.getUploadImageInfos().remove(0);// 移除第一张
                    }
                    if (currentQueue != null) {
                        if (storedQueue != null) {
                            currentQueue.setCurrent(storedQueue.getCurrent());
                        } else {
                            currentQueue.getUploadImageInfos().clear();
                        }
                    }
                    uploadNextImage();
                } else {
                    // A response without a value stops the chain and marks the image as failed.
                    uploadDao.updateImageState(imageInfo.getId(), 3, null, null);
                    // isUploading is cleared only for the current queue, letting a later
                    // SaveImagesTask start a new chain.
                    uploadDao.updateQueueState(imageInfo.getQueueId(), -1, null);
                    if (imageInfo.getQueueId().equals(currentQueue.getId()))
                        isUploading = false;
                }
            } catch (Exception e) {
            }
        }

    }

    /**
     * Takes the result code, queue id and day string; only code 1 does work. currentQueue is
     * replaced only when nothing is uploading, so images added to a running queue are found later
     * by the reload in QueueImageCallback.
     */
    class SaveImagesTask extends AsyncTask<String, Integer, Void> {
        private List<UploadImage> imageList = new ArrayList<UploadImage>();
        private int resultCode;

        public SaveImagesTask(List<UploadImage> imageList) {
            this.imageList = imageList;
        }

        @Override
        protected Void doInBackground(String... params) {
            resultCode = StringUtils.parseInt(params[0], 0);
            if (resultCode == 1) {
                String tempId = params[1];// 队列id
                String time = params[2];
                if (isNewQueue) {// 新建队列
                    uploadDao.changeQueueId(currentQueue.getId(), tempId);
                    isNewQueue = false;
                } else {
                    uploadDao.addQueueImages(tempId, imageList, time);
                }
                UploadQueueInfo queueInfo = uploadDao.getQueue(
                        AccountPreferences.getUserCode(context), tempId);
                if (queueInfo != null && !isUploading)
                    currentQueue = queueInfo;
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the main thread after the save; with no chain running it resets
            // isFirstUpload, sets isUploading and sends from currentQueue's head.
            if (resultCode == 1) {
                // 检查是否有任务正在执行
                if (!isUploading) {
                    isFirstUpload = true;
                    isUploading = true;
                    // 开始上传图片
                    uploadNextImage();
                }
            }
        }
    }
}
