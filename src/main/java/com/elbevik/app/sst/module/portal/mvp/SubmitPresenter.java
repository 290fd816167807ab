package com.elbevik.app.sst.module.portal.mvp;

import android.content.Context;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.android.common.callback.UploadRequestCallback;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.module.portal.api.PortalApi;

import java.util.List;

/**
 * Publishes a school news item. uploadFilesAndSubmit saves title and content in fields and uploads
 * the images. UploadCallback then calls submit, passing the returned value as the image URL, or an
 * empty one if the upload fails. submit sends the saved key, user and author values through
 * AddNews, and SubmitCallback shows the server's result message. The saved fields are shared by
 * every upload in flight, so a second call before the first upload ends replaces what the first
 * one will submit.
 */
public class SubmitPresenter extends BasePresenter<SubmitContract.SubmitView>implements
    SubmitContract.SubmitActions {

  private static final int REQUEST_SCHOOL_NEWS_ADD = 80;

  private Context context;

  private PortalApi api;

  /**
   * Fixed for the presenter's lifetime; submit sends userType, userId and userName as kt, u and
   * un.
   */
  private String userType;
  private String userId;
  private String userName;
  private String rootUrl;
  private String author;
  private String key;
  /**
   * Set only by uploadFilesAndSubmit and read by UploadCallback, because the upload result arrives
   * after the call that knew these values has returned.
   */
  private String content;
  private String title;

  public SubmitPresenter(SubmitContract.SubmitView view, Context context, String uroot,
      String author, String userId, String userName, String key, String userType) {
    super(view);
    this.context = context;
    this.rootUrl = uroot;
    this.author = author;
    this.userId = userId;
    this.userName = userName;
    this.key = key;
    this.userType = userType;
    api = new PortalApi(apiCenter);
  }

  @Override
  public void createView() {
  }

  @Override
  public void validate(String title, String contentStr) {
    // Checks the title before the content and shows a toast for the first one StringUtils finds
    // empty; there is no return value.
    if (StringUtils.isEmpty(title)) {
      getView().showToast(R.drawable.bg_prompt_tip, "请输入标题");
      return;
    }
    if (StringUtils.isEmpty(contentStr)) {
      getView().showToast(R.drawable.bg_prompt_tip, "请输入内容");
      return;
    }
  }

  @Override
  public void submit(String title, String contentStr, String imageUrl) {
    // Called directly with an image URL, or by UploadCallback once the upload ends.
    api.addNews(TAG, rootUrl, imageUrl, key, userType, userId, userName, title, author,
        contentStr, new SubmitCallback<String>(REQUEST_SCHOOL_NEWS_ADD));
  }

  @Override
  public void uploadFilesAndSubmit(List<ImageItem> mFileList, String title, String contentStr) {
    this.title = title;
    this.content = contentStr;
    // The text is not sent yet; it waits in the fields until the upload callback fires.
    api.uploadFile(TAG, rootUrl, mFileList, new UploadCallback<String>());
  }

  class SubmitCallback<T> extends BaseRequestCallback<ApiResponse<T>> {

    private int requestType;

    public SubmitCallback(int requestType) {
      this.requestType = requestType;
    }

    @Override
    public void onStart() {
      if (requestType == REQUEST_SCHOOL_NEWS_ADD) {
        getView().showLoading(context.getString(R.string.submit_data_start));
      }
    }

    @Override
    public void onError(int code, String error, String url) {
      getView().hideLoading();
      if (requestType == REQUEST_SCHOOL_NEWS_ADD) {
        getView().showToast(R.drawable.bg_prompt_tip,
            context.getString(R.string.submit_data_failure));
      }
    }

    @Override
    public void onResponse(ApiResponse<T> response) {
      handleResult(response);
    }

    public void handleResult(ApiResponse<T> response) {
      getView().hideLoading();
      if (requestType == REQUEST_SCHOOL_NEWS_ADD) {
        // The server's result message is shown for any response that reaches onResponse, whatever
        // it says.
        getView().showMessage(response.getResultMessage());
      }
    }
  }

  class UploadCallback<T> extends UploadRequestCallback<ApiResponse<T>> {

    @Override
    public void onStart() {
      getView().showLoading(context.getString(R.string.submit_data_start));
    }

    @Override
    public void onError(int code, String error, String url) {
      getView().hideLoading();
      // the news is still submitted, only without an image
      submit(title,content,"");
    }

    @Override
    public void onResponse(ApiResponse<T> response) {
      handleResult(response);
    }

    @Override
    public void onProgress(long count, long sum) {
      // Shows the truncated share of sum sent so far: count 512 of sum 2048 gives 0.25 * 100 = 25,
      // so the text reads 25%.
      getView().showLoading("发布中 " + (int) (count / (float) sum * 100) + "%");
    }

    public void handleResult(ApiResponse<T> response) {
      getView().hideLoading();
      // Starts as "", so a value that is not a String throws, is swallowed and submits without an
      // image, just like a failed upload.
      String value = "";
      try {
        value = (String) response.getValue();
      } catch (Exception e) {
      }
      submit(title,content,value);
    }
  }
}
