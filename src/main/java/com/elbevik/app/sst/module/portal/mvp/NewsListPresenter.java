package com.elbevik.app.sst.module.portal.mvp;

import android.content.Context;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.app.base.api.PagedList;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.module.portal.api.PortalApi;
import com.elbevik.app.sst.module.portal.model.PortalInform;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through school news for one key. Refresh and retry reset currentPage to 1, while load-more
 * requests whatever page currentPage holds. onDataResponse merges each response into the shared
 * items list, and then the view redraws. currentPage and onDataResponse belong to BasePresenter,
 * so that class decides how pages advance and whether items are replaced or appended. The view
 * reads the same list through getItems.
 */
public class NewsListPresenter extends BasePresenter<ListContract.ListView>implements
    ListContract.ListActions {

  private static final int REQUEST_SCHOOL_NEWS = 41;

  /**
   * Handed out by reference through getItems, so the view sees every merge; cleared in
   * destroyView.
   */
  private List<PortalInform> items = new ArrayList<>();

  private Context context;

  private PortalApi api;

  private String rootUrl;
  private String key;

  public NewsListPresenter(ListContract.ListView view, Context context, String rootUrl,
      String key) {
    super(view);
    this.context = context;
    this.rootUrl = rootUrl;
    this.key = key;
    api = new PortalApi(apiCenter);
  }

  @Override
  public void createView() {
  }

  private void loadPage() {
    api.getNews(TAG, rootUrl, key, currentPage, new ListCallback<PagedList<PortalInform>>(REQUEST_SCHOOL_NEWS));
  }

  @Override
  public void onRefresh() {
    currentPage = 1;
    loadPage();
  }

  @Override
  public void onRetry() {
    // Retry does the same as refresh and starts again from page 1.
    currentPage = 1;
    loadPage();
  }

  @Override
  public void onLoadMore() {
    // The page is not changed here; the page requested is whatever onDataResponse left in
    // currentPage.
    loadPage();
  }

  class ListCallback<T> extends BaseRequestCallback<ApiResponse<T>> {

    private int requestType;

    public ListCallback(int requestType) {
      this.requestType = requestType;
    }

    @Override
    public void onStart() {
      // The full loading text shows only while the list is empty, so a refresh or load-more over
      // existing items relies on the view's own refresh indicator.
      if (requestType == REQUEST_SCHOOL_NEWS && items.size() <= 0) {
        getView().showLoading(context.getString(R.string.load_data_start));
      }
    }

    @Override
    public void onError(int code, String error, String url) {
      getView().finishRefresh();
      getView().hideLoading();
      if (requestType == REQUEST_SCHOOL_NEWS) {
        getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.load_data_failure));
      }
      // onDataEmpty runs after every error, even when items already hold earlier pages.
      getView().onDataEmpty();
    }

    @Override
    public void onResponse(ApiResponse<T> response) {
      handleResult(response);
    }

    public void handleResult(ApiResponse<T> response) {
      getView().hideLoading();
      getView().finishRefresh();
      if (requestType == REQUEST_SCHOOL_NEWS) {
        PagedList<PortalInform> value = null;
        try {
          value = (PagedList<PortalInform>) response.getValue();
        } catch (Exception e) {
          e.printStackTrace();
        }
        // Only a non-null page is merged, but refreshList runs either way so the list redraws
        // after the refresh ends.
        if (value != null) {
          onDataResponse(items, value, null);
        }
        getView().refreshList();
      }
    }
  }

  public List<PortalInform> getItems() {
    return items;
  }

  @Override
  public void destroyView() {
    super.destroyView();
    // Clearing after super.destroyView empties the list, so if the presenter is reused its onStart
    // shows loading again.
    items.clear();
  }
}
