package com.elbevik.app.sst.module.portal.mvp;

import android.content.Context;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.module.portal.api.PortalApi;
import com.elbevik.app.sst.module.portal.model.PortalModule;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Loads the portal home screen. createView fires three separate requests: the column list, the
 * background image and the school info. Each request gets its own ColumnCallback tagged with a
 * TYPE_ constant. The callback branches on that tag to cast the response value and pass it to the
 * matching view method. All three share one loading indicator: each start shows it, and each
 * completion or error hides it.
 */
public class ColumnPresenter extends BasePresenter<ColumnContract.ColumnView>implements
    ColumnContract.ColumnActions {

  /**
   * Request tags; loadContent acts only on TYPE_IMAGE and TYPE_SCHOOL, and any other value sends
   * nothing.
   */
  public static final int TYPE_IMAGE = 1;
  public static final int TYPE_SCHOOL = 2;
  public static final int TYPE_COLUMNS = 3;

  private PortalApi api;

  private Context context;

  private String rootUrl;

  public ColumnPresenter(ColumnContract.ColumnView view, Context context, String rootUrl) {
    super(view);
    this.context = context;
    this.rootUrl = rootUrl;
    // PortalApi needs the inherited apiCenter, so it is built only after super(view).
    this.api = new PortalApi(apiCenter);
  }

  @Override
  public void createView() {
    loadColumns();
    loadContent(TYPE_IMAGE);
    loadContent(TYPE_SCHOOL);
  }

  @Override
  public void loadColumns() {
    api.getColumns(TAG, rootUrl, new ColumnCallback<ArrayList<PortalModule>>(TYPE_COLUMNS));
  }

  @Override
  public void loadContent(int type) {
    if (type == TYPE_IMAGE) {
      api.getBackgroundUrl(TAG, rootUrl, new ColumnCallback<HashMap<String, String>>(type));
    } else if (type == TYPE_SCHOOL) {
      api.getSchoolInfo(TAG, rootUrl, new ColumnCallback<HashMap<String, String>>(type));
    }
  }

  class ColumnCallback<T> extends BaseRequestCallback<ApiResponse<T>> {

    private int requestType;

    public ColumnCallback(int requestType) {
      this.requestType = requestType;
    }

    @Override
    public void onStart() {
      getView().showLoading(context.getString(R.string.load_data_start));
    }

    @Override
    public void onError(int code, String error, String url) {
      getView().hideLoading();
      // The same generic failure toast is shown whatever request failed and whatever code or error
      // came back.
      getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.load_data_failure));
    }

    @Override
    public void onResponse(ApiResponse<T> response) {
      handleResult(response);
    }

    @Override
    public boolean isShowErrorMsg() {
      return false;
    }

    public void handleResult(ApiResponse<T> response) {
      ArrayList<PortalModule> value = null;
      HashMap<String, String> value2 = null;
      // Loading is hidden before the type check, so it is cleared even when the value turns out
      // null and nothing is shown.
      getView().hideLoading();

      if (requestType == TYPE_IMAGE) {
        try {
          // A value that is not a HashMap throws ClassCastException here; the catch swallows it
          // and leaves value2 null, so the view is not updated. The String type arguments are not
          // checked.
          value2 = (HashMap<String, String>) response.getValue();
        } catch (Exception e) {
          e.printStackTrace();
        }
        if (value2 != null) {
          // the server returns a path relative to the portal root
          String backUrl = value2.get("AndroidImageUrl");
          // The server path is joined to the root with no separator added: root R and
          // AndroidImageUrl /img/bg.png give the view R/img/bg.png.
          String imageUrl = rootUrl + backUrl;
          getView().showImage(imageUrl);
        }
      } else if (requestType == TYPE_SCHOOL) {
        try {
          value2 = (HashMap<String, String>) response.getValue();
        } catch (Exception e) {
          e.printStackTrace();
        }
        if (value2 != null) {
          String schoolName = value2.get("SchoolName");
          String schoolDescription = value2.get("SchoolDescription");
          // Values that StringUtils.isEmpty reports as empty are replaced by "" before they reach
          // the view.
          schoolName = StringUtils.isEmpty(schoolName) ? "" : schoolName;
          schoolDescription = StringUtils.isEmpty(schoolDescription) ? "" : schoolDescription;
          getView().showSchool(schoolName, schoolDescription);
        }
      } else if (requestType == TYPE_COLUMNS) {
        try {
          value = (ArrayList<PortalModule>) response.getValue();
        } catch (Exception e) {
          e.printStackTrace();
        }
        // A null list leaves the earlier columns on screen; an empty list is still passed on.
        if (value != null) {
          getView().showColumns(value);
        }
      }
    }
  }
}
