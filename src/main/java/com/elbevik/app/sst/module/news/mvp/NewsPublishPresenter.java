/*
 * Publishes a news post, optionally after uploading images. uploadImages keeps the form fields,
 * clears fileUrls and starts the upload. UploadCallback reports progress, joins the returned URLs
 * into fileUrls and then calls submitNews with the kept fields, whether the upload succeeded or
 * failed. submitNews sends whatever fileUrls holds at that moment, so a direct call made before
 * any upload sends null. SubmitCallback ends the loading state and, on success, shows a toast and
 * calls onSubmitSuccess.
 */
package com.elbevik.app.sst.module.news.mvp;

import android.content.Context;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.android.common.callback.UploadRequestCallback;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.common.constant.enums.UploadType;
import com.elbevik.app.sst.module.news.api.NewsApi;

import java.util.ArrayList;
import java.util.List;

public class NewsPublishPresenter extends BasePresenter<NewsPublishContract.View2> implements NewsPublishContract.Presenter {

    private Context context;
    private NewsApi newsApi;
    /**
     * Holds the '|'-joined URLs of the current upload. It is reset to null when each upload starts.
     */
    private String fileUrls = null;
    /**
     * These form fields are kept by uploadImages so the upload callbacks can submit them later;
     * submitNews itself uses its own arguments.
     */
    private String title;
    private String nacnt;
    private String stime;
    private String etime;
    private String address;
    private String school;
    private String userCode;
    private String username;
    private String trueName;
    private String type;

    public NewsPublishPresenter(NewsPublishContract.View2 view, Context context, String school, String userCode, String username, String trueName, String type) {
        super(view);
        this.context = context;
        this.school = school;
        this.userCode = userCode;
        this.username = username;
        this.trueName = trueName;
        this.type = type;
        newsApi = new NewsApi(apiCenter);
    }

    @Override
    public void createView() {

    }

    @Override
    public void submitNews(String title, String nacnt, String stime, String etime, String address) {
        newsApi.saveNews(TAG, type, school, username, trueName, fileUrls,
                title, nacnt, stime, etime, address,
                new SubmitCallback());
    }

    @Override
    public void uploadImages(ArrayList<ImageItem> imageItems, String title, String nacnt,
                             String stime, String etime, String address) {
        this.title = title;
        this.nacnt = nacnt;
        this.stime = stime;
        this.etime = etime;
        this.address = address;
        this.fileUrls = null;

        newsApi.uploadFiles(TAG,
                UploadType.FILE, imageItems, null, null, school, userCode,
                new UploadCallback());
    }

    class UploadCallback extends UploadRequestCallback {

        @Override
        public void onStart() {
            getView().showLoading(context.getString(R.string.load_data_start));
        }

        @Override
        public void onProgress(long current, long total) {
            // Progress is shown as a whole percentage; for example, current 512 of total 2048
            // gives 0.25 × 100, shown as 25%.
            getView().showLoading(
                    context.getString(R.string.send_data_start)
                            + (int) ((float) current / total * 100) + "%");
        }

        @Override
        public void onError(int errorCode, String message, String displayMessage) {
            // A failed upload still submits the post, with fileUrls still null from the start of
            // the upload.
            getView().hideLoading();
            submitNews(title, nacnt, stime, etime, address);
        }

        @Override
        public void onResponse(Object result) {
            handleUploadResult((ApiResponse<List<String>>) result);
        }

        public void handleUploadResult(ApiResponse<List<String>> response) {
            // With no URLs returned, thumb stays empty; for example, ["x.jpg","y.jpg"] builds
            // "x.jpg|y.jpg|", and the trailing '|' is cut to give "x.jpg|y.jpg".
            String thumb = "";
            List<String> files = response.getValue();
            // Uploaded file URLs are joined with '|'
            if (files != null && files.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (String url : files) {
                    sb.append(url).append("|");
                }
                if (sb.toString().endsWith("|")) {
                    thumb = sb.toString().substring(0, sb.length() - 1);
                } else {
                    thumb = sb.toString();
                }
            }
            // New URLs are added after any URLs already held with '|', for example "a|b" plus "c"
            // gives "a|b|c".
            if (StringUtils.isEmpty(fileUrls)) {
                fileUrls = thumb;
            } else {
                fileUrls = fileUrls + "|" + thumb;
            }
            submitNews(title, nacnt, stime, etime, address);
        }
    }

    class SubmitCallback extends BaseRequestCallback {

        @Override
        public void onStart() {
            getView().showLoading(context.getString(R.string.load_data_start));
        }

        @Override
        public void onError(int errorCode, String message, String displayMessage) {
            // On failure, the loading text is hidden and an error toast is shown.
            getView().hideLoading();
            getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.load_data_failure));
        }

        @Override
        public void onResponse(Object result) {
            handleSubmitResult((ApiResponse<String>) result);
        }

        public void handleSubmitResult(ApiResponse<String> response) {
            getView().hideLoading();
            // Any response that reaches onResponse counts as a success; the result value is not
            // read.
            getView().showToast(context.getResources().getString(R.string.send_data_success),true);
            getView().onSubmitSuccess();
        }
    }
}
