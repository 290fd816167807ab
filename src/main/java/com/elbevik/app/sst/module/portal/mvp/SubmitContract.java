package com.elbevik.app.sst.module.portal.mvp;

import com.elbevik.android.app.model.ImageItem;
import com.elbevik.app.sst.base.ViewContract;

import java.util.List;

/**
 * Defines the news publishing view, which is told of submission and shown the server's message,
 * and the actions to check input, submit directly, or upload images first and then submit.
 */
public interface SubmitContract {

  public interface SubmitView extends ViewContract.MvpView<SubmitPresenter> {

    void onSubmitted();

    void showMessage(String title);
  }

  public interface SubmitActions {

    void validate(String title, String contentStr);

    /**
     * 提交
     */
    void submit(String title, String contentStr, String imageUrl);

    void uploadFilesAndSubmit(List<ImageItem> mFileList, String title, String contentStr);
  }

}
