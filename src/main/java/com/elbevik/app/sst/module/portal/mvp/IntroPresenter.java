package com.elbevik.app.sst.module.portal.mvp;

import android.content.Context;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.module.portal.api.PortalApi;

import java.util.HashMap;

/**
 * Loads or deletes one portal item, identified by key, depending on the action code given to
 * performAction. Each request carries an IntroCallback holding that code. The code picks the
 * loading text and the failure toast. On success it also decides whether to report the deletion or
 * to show the returned content and title.
 */
public class IntroPresenter extends BasePresenter<IntroContract.IntroView>implements
    IntroContract.ActionListener {

  /**
   * The action codes callers must pass to performAction; any other value sends no request.
   */
  private static final int REQUEST_DELETE_INTRODUCTION = 36;
  private static final int REQUEST_INTRODUCTION = 40;

  private PortalApi api;

  private Context context;

  private String rootUrl;

  private String key;

  public IntroPresenter(IntroContract.IntroView view, Context context, String rootUrl, String key) {
    super(view);
    this.context = context;
    this.rootUrl = rootUrl;
    this.key = key;
    this.api = new PortalApi(apiCenter);
  }

  @Override
  public void createView() {
  }

  @Override
  public void performAction(int action) {
    if (action == REQUEST_DELETE_INTRODUCTION) {
      // Deletion goes through the news delete endpoint, with key used as the id.
      api.deleteNews(TAG, rootUrl, key, new IntroCallback<String>(action));
    } else if (action == REQUEST_INTRODUCTION) {
      api.getIntroduction(TAG, rootUrl, key,
          new IntroCallback<HashMap<String, String>>(action));
    }
  }

  class IntroCallback<T> extends BaseRequestCallback<ApiResponse<T>> {

    private int requestType;

    public IntroCallback(int requestType) {
      this.requestType = requestType;
    }

    @Override
    public void onStart() {
      if (requestType == REQUEST_DELETE_INTRODUCTION) {
        getView().showLoading(context.getString(R.string.del_data_start));
      } else {
        getView().showLoading(context.getString(R.string.load_data_start));
      }
    }

    @Override
    public void onError(int code, String error, String url) {
      getView().hideLoading();
      if (requestType == REQUEST_DELETE_INTRODUCTION) {
        getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.del_data_failure));
      } else {
        getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.load_data_failure));
      }
    }

    @Override
    public void onResponse(ApiResponse<T> response) {
      handleResult(response);
    }

    public void handleResult(ApiResponse<T> response) {
      getView().hideLoading();
      if (requestType == REQUEST_DELETE_INTRODUCTION) {
        // Success is reported for any response that reaches onResponse; the returned string is not
        // inspected.
        getView().showToast(context.getString(R.string.del_data_success), true);
        getView().onDeleted();
      } else if (requestType == REQUEST_INTRODUCTION) {
        HashMap<String, String> value = null;
        try {
          // A value that is not a HashMap throws here and is swallowed, so the view gets no
          // content.
          value = (HashMap<String, String>) response.getValue();
        } catch (Exception e) {
          e.printStackTrace();
        }
        if (value != null) {
          String content = value.get("Content");
          String title = value.get("Title");
          // Missing keys reach the view as null.
          getView().showContent(content, title);
        }
      }
    }
  }

}
