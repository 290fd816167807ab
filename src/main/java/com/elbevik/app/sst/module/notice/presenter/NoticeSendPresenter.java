/*
 * Sends a new notice in up to two requests. When there are image attachments and no uploaded URLs
 * yet, it uploads them first; the upload reply stores the joined URLs and calls sendNotice again,
 * which now skips the upload and posts the notice. sendNotice saves every argument in fields
 * before branching so that this second call can be made. imageUrls is the state linking the two
 * steps, and it is cleared after each send attempt.
 */
package com.elbevik.app.sst.module.notice.presenter;

import android.content.Context;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.android.common.callback.UploadRequestCallback;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.notice.api.NoticeApi;
import com.elbevik.app.sst.module.notice.model.Notice;
import com.elbevik.app.sst.module.notice.presenter.NoticeSendContract.NoticeSendPresenterOps;
import com.elbevik.app.sst.module.notice.presenter.NoticeSendContract.NoticeSendView;

import java.util.ArrayList;
import java.util.List;

public class NoticeSendPresenter extends BasePresenter<NoticeSendView> implements NoticeSendPresenterOps {

    private Context context;
    private NoticeApi noticeApi;

    private ArrayList<ImageItem> attachments;

    private String title; // 标题
    private String content; // 正文内容
    private String targetType; // 发送范围
    private String classIds; // 班级 Ids
    private String groupIds; // 组 Ids
    private String teacherIds; // 老师 Ids
    private String parentIds; // 学生 Ids
    /**
     * Empty means the images still need uploading; it is set only by a successful upload and
     * cleared after the send succeeds or fails.
     */
    private String imageUrls; // 通知图片,由|分割
    private String remindTime; // 定时时间
    private boolean sendSms; //是否短信通知

    private Account account;

    public NoticeSendPresenter(NoticeSendView view, Context context, Account account) {
        super(view);
        this.context = context;
        this.account = account;
        noticeApi = new NoticeApi(apiCenter);
    }

    @Override
    public void createView() {

    }

    @Override
    public void sendNotice(ArrayList<ImageItem> attachments, String userId, String schoolCode, String title,
                           String context, String rangeType, String classIds, String groupIds, String tids,
                           String stuIds, String timingTiem, boolean smsSend) {
        this.attachments = attachments;
        this.title = title;
        this.content = context;
        this.targetType = rangeType;
        this.classIds = classIds;
        this.groupIds = groupIds;
        this.teacherIds = tids;
        this.parentIds = stuIds;
        this.remindTime = timingTiem;
        this.sendSms = smsSend;

        //是否发送消息
        String send = smsSend ? "1" : "0";

        //如果有图片且尚未上传，则先上传图片,否则直接发送通知
        if (attachments != null && attachments.size() > 0 && StringUtils.isEmpty(imageUrls)) {
            // The upload uses the userId and schoolCode arguments, while the notice send below
            // takes the user, mail number, school and name from the account.
            noticeApi.uploadImages(TAG, attachments, userId,
                    schoolCode, new UploadCallback());
        } else {
            noticeApi.sendNotice(TAG, account.getUserId(),
                    account.getMailNum(), account.getSchoolCode(), account.getTrueName(), title,
                    context, imageUrls, rangeType,
                    classIds, groupIds, tids, stuIds, timingTiem, send,
                    new SendCallback(80));
        }
    }


    class UploadCallback extends UploadRequestCallback {
        @Override
        public void onResponse(Object response) {
            ApiResponse<List<String>> result = (ApiResponse<List<String>>) response;
            handleUploadResult(result);
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onError(int errorType, String errorMsg, String msg) {
            getView().hideLoading();
            getView().showSendError(context.getString(R.string.upload_image_error));
        }

        @Override
        public void onProgress(long currentSize, long totalSize) {
            // Example: 512 of 2048 bytes gives 25, shown as the loading text followed by a percent
            // sign.
            int progress = (int) (currentSize / (float) totalSize * 100);
            getView().showLoading("发送中" + progress + "%");
        }

        public void handleUploadResult(ApiResponse<List<String>> result) {
            try {
                List<String> images = result.getValue();
                if (images != null && images.size() > 0) {
                    // Example: two returned paths a and b become "a|b".
                    imageUrls = StringUtils.join(images, "|");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // An empty or missing list leaves imageUrls empty, so the send stops with an error
            // instead of looping back into another upload.
            if (StringUtils.isEmpty(imageUrls)) {
                getView().hideLoading();
                getView().showSendError(context.getString(R.string.upload_image_error));
                return;
            }

            //开始发送通知
            sendNotice(attachments, account.getUserId(), account.getSchoolCode(), title, content, targetType, classIds, groupIds, teacherIds, parentIds, remindTime, sendSms);
        }

    }

    class SendCallback<T> extends BaseRequestCallback {
        private int requestType;

        @Override
        public void onResponse(Object response) {
            ApiResponse<T> result = (ApiResponse<T>) response;
            handleResult(result);
        }

        @Override
        public void onStart() {
            if (requestType == 80) {
                // After an upload the progress text is already showing, so the generic sending
                // text appears only for sends without images.
                if (StringUtils.isEmpty(imageUrls)) {
                    getView().showLoading(context.getString(R.string.send_data_start));
                }
            }
        }

        public SendCallback(int requestType) {
            super();
            this.requestType = requestType;
        }

        @Override
        public void onError(int errorType, String errorMsg, String msg) {
            getView().hideLoading();
            if (requestType == 80) {
                // The attachments may change before a retry, so the next send uploads them again.
                imageUrls = "";
                getView().showSendError(context.getString(R.string.send_data_failure));
            }
        }

        public void handleResult(ApiResponse<T> result) {
            getView().hideLoading();
            if (requestType == 80) {
                Notice note = null;
                try {
                    note = (Notice) result.getValue();
                } catch (Exception e) {
                }

                // Cleared so the next notice uploads its own images; onNoticeSent may receive null
                // if the value was not a Notice, and the compressed image folder is emptied
                // afterwards.
                imageUrls = "";
                getView().onNoticeSent(note);

                AppUtil.clearCompressDir(context);
            }
        }
    }

}
